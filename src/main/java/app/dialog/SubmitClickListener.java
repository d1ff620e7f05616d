/*
 * Submits the sign-up form of a ContinuousCareSignUp screen to the register endpoint when
 * VerifyPhoneDialog's OK is tapped, then closes the dialog.
 */
package app.dialog;

import android.view.View;

import app.config.ApiEndpoints;
import app.home.handlers.ContinuousCareSignUpCallback;
import app.home.handlers.ContinuousCareSignUpResponseHandler;
import app.util.AppUtils;
import api.ContinuousCareController;
import com.privonex.health.hp.home.ContinuousCareSignUp;

public final class SubmitClickListener implements View.OnClickListener {
    public final VerifyPhoneDialog owner;

    public SubmitClickListener(VerifyPhoneDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The dialog's listener must be a ContinuousCareSignUpCallback; any other listener type
        // makes this cast throw ClassCastException.
        ContinuousCareSignUp signUp = ((ContinuousCareSignUpCallback) owner.listener).signUp;

        signUp.setMixPanelEntry(new String[][]{{"type", "Clicked Register submit button"}});
        // Names and values pair by position: username is the trimmed email field, deviceType is
        // fixed at "1", and the response goes to ContinuousCareSignUpResponseHandler.
        new ContinuousCareController(signUp, ApiEndpoints.register, signUp.toolbarLayout).fetchWithParams(new String[]{"username", "password", "deviceType", "deviceId", "phone", "phoneCode", "appVersion"}, new String[]{signUp.emailField.getText().toString().trim(), signUp.passwordField.getText().toString().trim(), "1", AppUtils.getUserFcmId(signUp), signUp.phoneField.getText().toString().trim(), signUp.countryCodeField.getText().toString().trim(), AppUtils.getAppVersion(signUp)}, 0, new ContinuousCareSignUpResponseHandler(signUp));
        // The dialog closes right after the request is started, without waiting for the response.
        owner.dismiss();
    }
}
