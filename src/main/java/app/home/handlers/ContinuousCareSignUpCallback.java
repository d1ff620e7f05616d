package app.home.handlers;

import app.dialog.SignUpDialog;

import com.privonex.health.hp.home.ContinuousCareSignUp;

public final class ContinuousCareSignUpCallback implements SignUpDialog.SubmitListener {

	public final ContinuousCareSignUp signUp;

	public ContinuousCareSignUpCallback(ContinuousCareSignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public void submitClicked() {
		// Submitting the sign-up dialog requests an OTP.
		signUp.generateOTP();
	}
}
