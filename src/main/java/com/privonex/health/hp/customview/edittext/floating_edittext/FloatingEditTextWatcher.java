/*
 * Relays text-change events from a FloatingMultiLineEditTextExt to the owner's optional
 * TextChangeListener, and does its own view updates before forwarding. While text is being typed
 * it resets the input background tint and the error. After each change it clears the error and
 * shows the separate hint view only while the field is empty. The owner's listener and hint fields
 * are read on every callback, so they may be set or replaced at any time after this watcher is
 * attached.
 */
package com.privonex.health.hp.customview.edittext.floating_edittext;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.privonex.health.hp.R;

import app.util.AppUtils;

public final class FloatingEditTextWatcher implements TextWatcher {
    public final FloatingMultiLineEditTextExt owner;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        FloatingMultiLineEditTextExt.TextChangeListener textWatcher = owner.textChangeListener;
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
   }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (owner.getTextInputLayout().isErrorEnabled()) {
            // count is the number of characters inserted, so pure deletions (count 0) leave the
            // tint and error alone here; afterTextChanged still clears the error for them.
            if (count > 0) {
                owner.getAppCompatEditText().getBackground().setColorFilter(
                        AppUtils.getColor2(owner.context, R.color.app_label_color_secondary), PorterDuff.Mode.SRC_ATOP);
                owner.getTextInputLayout().setError("");
            }
        }

        FloatingMultiLineEditTextExt.TextChangeListener textWatcher = owner.textChangeListener;
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.getTextInputLayout().setError("");
        String hintMessage = owner.hintMessage;
        if (hintMessage != null && !hintMessage.trim().isEmpty()) {
            owner.getHintText().setVisibility(owner.getAppCompatEditText().getText().toString().isEmpty() ? View.VISIBLE : View.GONE);
        }
        FloatingMultiLineEditTextExt.TextChangeListener textWatcher = owner.textChangeListener;
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }

    }

    public FloatingEditTextWatcher(FloatingMultiLineEditTextExt ext) {
        this.owner = ext;
   }
}
