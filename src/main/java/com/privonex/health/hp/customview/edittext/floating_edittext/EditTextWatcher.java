/*
 * A TextWatcher that sits between an edit field and a FloatingEditTextExt, clearing the error
 * state as text changes and forwarding each callback to the owner's optional textChangeListener.
 * The listener is read on every callback, so one assigned after this watcher is created still
 * receives events.
 */
package com.privonex.health.hp.customview.edittext.floating_edittext;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;

import com.privonex.health.hp.R;

public final class EditTextWatcher implements TextWatcher {
    public final FloatingEditTextExt owner;

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Acts only when errors are enabled and characters were inserted (count > 0). It re-tints
        // the field's background with the secondary label colour and clears the error text, while
        // pure deletions leave the tint as it is.
        if (this.owner.getTextInputLayout().isErrorEnabled() && count > 0) {
            this.owner.getAppCompatEditText().getBackground().setColorFilter(AppUtils.getColor2(this.owner.context, R.color.app_label_color_secondary), PorterDuff.Mode.SRC_ATOP);
            this.owner.getTextInputLayout().setError("");
        }

        FloatingEditTextExt.TextChangeListener listener = this.owner.textChangeListener;
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }

    }

    public EditTextWatcher(FloatingEditTextExt owner) {
        this.owner = owner;
    }

    public final void afterTextChanged(Editable s) {
        // Clears the error text after every change, whether or not errors are enabled.
        this.owner.getTextInputLayout().setError("");
        FloatingEditTextExt.TextChangeListener listener = this.owner.textChangeListener;
        if (listener != null) {
            listener.afterTextChanged(s);
        }

    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        FloatingEditTextExt.TextChangeListener listener = this.owner.textChangeListener;
        if (listener != null) {
            listener.beforeTextChanged(s, start, count, after);
        }

    }
}
