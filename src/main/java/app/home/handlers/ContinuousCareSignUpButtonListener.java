/*
 * Click handler for the sign-up button that runs field validation only while the screen's
 * dialogPending flag is set; clicks at other times are ignored.
 */
package app.home.handlers;

import android.view.View;

import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.home.ContinuousCareSignUp;

public final class ContinuousCareSignUpButtonListener implements RipplesButton.OnClickListener {

	public final ContinuousCareSignUp signUp;

	public ContinuousCareSignUpButtonListener(ContinuousCareSignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public void onClick(View v) {
		if (signUp.dialogPending) {
			ContinuousCareSignUp.validateFields(signUp);
		}
	}
}
