/*
 * Applies the server's answer to the sign-up email check. It sets the screen's proceedEnabled flag
 * from the isEmailValid field. When the address is already taken, it also shows an error and
 * clears the password.
 */
package app.home.handlers;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.ContinuousCareSignUp;

import org.json.JSONException;
import org.json.JSONObject;

import api.ContinuousCareController;

public final class EmailValidationCallback implements ContinuousCareController.LiveResponseCallback {
    public final ContinuousCareSignUp signUp;

    /**
     * Cached and error responses are ignored, so proceedEnabled keeps its previous value.
     */
    public void responseFromCache(String response) {
    }

    public void responseFromLiveError(String errorMessage) {
    }

    public void responseFromLive(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Acts only when status is true and isEmailValid is present; otherwise nothing
            // changes. For example, {"status":true,"isEmailValid":false} marks the email as
            // already in use.
            if (jsonObject.has("status") && jsonObject.optBoolean("status") && jsonObject.has("isEmailValid")) {
                if (jsonObject.optBoolean("isEmailValid")) {
                    this.signUp.proceedEnabled = true;
                    return;
                }
                this.signUp.proceedEnabled = false;
                this.signUp.emailField.showError(this.signUp.getResources().getString(R.string.error_text_email_error_exists));
                this.signUp.passwordField.setText("");
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and otherwise ignored.
            e.printStackTrace();
        }
    }

    public EmailValidationCallback(ContinuousCareSignUp owner) {
        super();
        this.signUp = owner;
    }
}
