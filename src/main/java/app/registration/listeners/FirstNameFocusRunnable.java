/*
 * When run, requests focus on the inner AppCompatEditText of the first-name input. It touches a
 * view, so it must run on the main thread.
 */
package app.registration.listeners;

import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

/**
 * Moves focus to the first-name field after the form has scrolled to the top, so the empty
 * first name is what the user edits next.
 */
public final class FirstNameFocusRunnable implements Runnable
{
	public final UserRegistrationActivity activity;

	public FirstNameFocusRunnable(UserRegistrationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.firstNameInput.getAppCompatEditText().requestFocus();
	}
}
