/*
 * Click handler that passes control from VerifyPhoneDialog back to the ContinuousCareSignUp
 * screen: it sets that screen's dialogPending flag, focuses its phone field, shows the keyboard
 * and dismisses the dialog.
 */
package app.dialog;

import android.view.View;

import app.home.handlers.ContinuousCareSignUpCallback;
import app.util.AppUtils;

import com.privonex.health.hp.home.ContinuousCareSignUp;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor public final class SignUpClickListener implements View.OnClickListener {

	public final VerifyPhoneDialog dialog;

	@Override
	public void onClick(View view) {
		// dialog.listener must be a ContinuousCareSignUpCallback, or this cast throws
		// ClassCastException.
		ContinuousCareSignUp signUp = ((ContinuousCareSignUpCallback) dialog.listener).signUp;
		signUp.dialogPending = true;
		signUp.phoneField.requestFocus();
		AppUtils.showKeyboard(signUp);
		dialog.dismiss();
	}

}
