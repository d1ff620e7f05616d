/*
 * When run, requests focus on the edit text inside the activity's email input. It holds the
 * activity reference until the runnable is dropped.
 */
package app.registration.listeners;

import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

/**
 * Moves focus to the email field after the form has scrolled to the top, so the missing email is
 * what the user enters next.
 */
public final class EmailFocusRunnable implements Runnable
{
	public final UserRegistrationActivity activity;

	public EmailFocusRunnable(UserRegistrationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.emailInput.getAppCompatEditText().requestFocus();
	}
}
