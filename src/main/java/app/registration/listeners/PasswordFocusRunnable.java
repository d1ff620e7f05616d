/*
 * When run, requests focus on the edit text inside the activity's password input and nothing more.
 * The activity must still hold that view.
 */
package app.registration.listeners;

import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

/**
 * Moves focus to the password field after the form has scrolled to the top, so the missing
 * password is what the user enters next.
 */
public final class PasswordFocusRunnable implements Runnable
{
	public final UserRegistrationActivity activity;

	public PasswordFocusRunnable(UserRegistrationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.passwordInput.getAppCompatEditText().requestFocus();
	}
}
