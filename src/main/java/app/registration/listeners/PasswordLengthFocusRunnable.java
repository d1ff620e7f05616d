/*
 * When run, requests focus on the inner edit text of the activity's password input. It touches a
 * view, so it must run on the main thread.
 */
package app.registration.listeners;

import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

/**
 * Moves focus to the password field after the form has scrolled to the top, so a password of the
 * wrong length is corrected next.
 */
public final class PasswordLengthFocusRunnable implements Runnable
{
	public final UserRegistrationActivity activity;

	public PasswordLengthFocusRunnable(UserRegistrationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.passwordInput.getAppCompatEditText().requestFocus();
	}
}
