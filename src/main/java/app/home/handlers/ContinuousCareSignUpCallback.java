/*
 * Bridges the phone verification dialog's submit action to the sign-up screen, generating an OTP
 * each time submit is clicked.
 */
package app.home.handlers;

import app.dialog.VerifyPhoneDialog;

import com.privonex.health.hp.home.ContinuousCareSignUp;

public final class ContinuousCareSignUpCallback implements VerifyPhoneDialog.VerifyPhoneListener {

	public final ContinuousCareSignUp signUp;

	public ContinuousCareSignUpCallback(ContinuousCareSignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public void submitClicked() {
		signUp.generateOTP();
	}
}
