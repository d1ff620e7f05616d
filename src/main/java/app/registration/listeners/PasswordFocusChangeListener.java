/*
 * Checks the password when its field loses focus. A trimmed length outside 8 to 64 shows a length
 * message. Otherwise it calls UserRegistrationActivity.requestVerification with the email text and
 * the password, and hides the message.
 */
package app.registration.listeners;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

/**
 * Focus listener for the password field. It checks if the password is proper or not.
 */
public final class PasswordFocusChangeListener implements View.OnFocusChangeListener {

    public final UserRegistrationActivity activity;
    public PasswordFocusChangeListener(UserRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // The check uses trimmed text, e.g. "  abc1234  " trims to 7 characters and fails even
            // though the field holds 11.
            if (activity.passwordInput.getText().trim().length() < 8 || activity.passwordInput.getText().trim().length() > 64) {
                activity.passwordError.setVisibility(View.VISIBLE);
                activity.passwordError.setText(R.string.vp_confirm_Password_length);
            } else {
                // The untrimmed password is sent, so spaces around it are kept even though the
                // length check ignored them.
                UserRegistrationActivity.requestVerification(activity, activity.emailInput.getText().toString(), activity.passwordInput.getText().toString());
                activity.passwordError.setVisibility(View.INVISIBLE);
            }
        }
    }
}
