/*
 * Runs sign-up field validation when the keyboard sends Enter or the Done action. It returns false
 * so the editor's default handling still runs afterwards.
 */
package app.home.handlers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.privonex.health.hp.home.ContinuousCareSignUp;

public final class ContinuousCareSignUpEditorActionListener implements TextView.OnEditorActionListener {

	public final ContinuousCareSignUp signUp;

	public ContinuousCareSignUpEditorActionListener(ContinuousCareSignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// event can be null for IME actions, so it is checked before its key code is read.
		if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
			ContinuousCareSignUp.validateFields(signUp);
		}
		return false;
	}
}
