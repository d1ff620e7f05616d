/*
 * Checks the sign-up email field each time it loses focus. A blank field or a badly formed address
 * gets an inline error. A well-formed address is sent to the server's email check, and
 * EmailValidationCallback handles the answer.
 */
package app.home.handlers;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.ContinuousCareSignUp;

import api.ContinuousCareController;
import app.config.ApiEndpoints;
import app.util.AppUtils;

public final class EmailFocusChangeListener implements View.OnFocusChangeListener {
    public final ContinuousCareSignUp signUp;

    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // A blank field is rejected locally, with no network call.
            if (AppUtils.isEditTextEmpty(this.signUp.emailField)) {
                this.signUp.emailField.showError(this.signUp.getResources().getString(R.string.error_text_email_error_empty));
            } else if (AppUtils.isValidEmail(this.signUp.emailField.getText().toString().trim())) {
                // The trimmed address is appended straight onto the isEmailValid endpoint string,
                // and the result arrives asynchronously.
                new ContinuousCareController(this.signUp, ApiEndpoints.isEmailValid + this.signUp.emailField.getText().toString().trim(), this.signUp.toolbarLayout).fetch(false, 0, new EmailValidationCallback(this.signUp));
            } else {
                this.signUp.emailField.showError(this.signUp.getResources().getString(R.string.error_text_email_error));
            }
        } else {
            // Focusing the email field again clears the password, so an edited email always needs
            // the password typed again.
            this.signUp.passwordField.setText("");
        }
    }

    public EmailFocusChangeListener(ContinuousCareSignUp owner) {
        super();
        this.signUp = owner;
    }
}
