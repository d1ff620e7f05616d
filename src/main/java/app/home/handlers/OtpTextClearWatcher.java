/*
 * Hides the soft keyboard as soon as its field contains any text, and leaves the text as it is.
 */
package app.home.handlers;

import android.text.Editable;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.home.EmailVerificationPendingActivity;

import app.util.AppUtils;

public final class OtpTextClearWatcher implements FloatingEditTextExt.FloatingEditTextWatcher {
    public final EmailVerificationPendingActivity activity;

    public OtpTextClearWatcher(EmailVerificationPendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit that leaves the field non-empty, so the keyboard is hidden again
        // after each further keystroke. Emptying the field does nothing.
        if (editable.length() > 0) {
            AppUtils.hideKeyboard(this.activity);
        }
    }
}
