/*
 * When run, requests focus on the inner AppCompatEditText of the last-name input. It touches a
 * view, so it must run on the main thread.
 */
package app.registration.listeners;

import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

/**
 * Moves focus to the last-name field after the form has scrolled to the top, so the empty last
 * name is what the user edits next.
 */
public final class LastNameFocusRunnable implements Runnable
{
	public final UserRegistrationActivity activity;

	public LastNameFocusRunnable(UserRegistrationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.lastNameInput.getAppCompatEditText().requestFocus();
	}
}
