/*
 * Hides the soft keyboard once the watched code box holds any text, instead of moving focus on
 * like the other code-box watchers. This leaves the screen clear for the verify button, whose
 * listener reads all six boxes.
 */
package app.registration.listeners;

import android.text.Editable;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.home.registration.ui.ConfirmEmailAddressActivity;

import app.util.AppUtils;

/**
 * Hides the keyboard once the last code digit is entered.
 */
public final class OtpLastDigitWatcher implements FloatingEditTextExt.FloatingEditTextWatcher {

    public final ConfirmEmailAddressActivity activity;
    public OtpLastDigitWatcher(ConfirmEmailAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Tests the length after the edit, so emptying the box keeps the keyboard open.
        if (editable.length() > 0) AppUtils.hideKeyboard(activity);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }
}
