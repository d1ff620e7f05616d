/*
 * Moves focus from the fourth code box to the fifth once the fourth holds any text. This keeps
 * typing flowing through the code boxes in order.
 */
package app.home.handlers;

import android.text.Editable;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.home.EmailVerificationPendingActivity;

public final class OtpBox4TextWatcher implements FloatingEditTextExt.FloatingEditTextWatcher {
    public final EmailVerificationPendingActivity activity;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any length above zero moves focus on. Removing the text never sends focus back to an
        // earlier box.
        if (editable.length() > 0) {
            this.activity.codeInput5.requestFocus();
        }
    }

    public OtpBox4TextWatcher(EmailVerificationPendingActivity activity) {
        this.activity = activity;
    }
}
