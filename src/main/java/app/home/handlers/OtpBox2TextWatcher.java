/*
 * Moves focus from the second code box to the third once the second holds text. This continues the
 * chain that lets the user type the code without touching each box.
 */
package app.home.handlers;

import android.text.Editable;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.home.EmailVerificationPendingActivity;

public final class OtpBox2TextWatcher implements FloatingEditTextExt.FloatingEditTextWatcher {
    public final EmailVerificationPendingActivity activity;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Fires after every edit that leaves the box non-empty. Clearing the box does not move
        // focus back.
        if (editable.length() > 0) {
            this.activity.codeInput3.requestFocus();
        }
    }

    public OtpBox2TextWatcher(EmailVerificationPendingActivity activity) {
        this.activity = activity;
    }
}
