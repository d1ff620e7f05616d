/*
 * When run, requests focus on the edit text inside the activity's email input and does nothing
 * else. The check itself comes from that field's focus listener.
 */
package app.registration.listeners;

import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

/**
 * Moves focus to the email field when its availability has not been confirmed; leaving the field
 * again runs the availability check (EmailFocusChangeListener).
 */
public final class EmailCheckFocusRunnable implements Runnable
{
	public final UserRegistrationActivity activity;

	public EmailCheckFocusRunnable(UserRegistrationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.emailInput.getAppCompatEditText().requestFocus();
	}
}
