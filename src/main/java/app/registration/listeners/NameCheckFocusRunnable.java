/*
 * When run, requests focus on the edit text inside the activity's password input and does nothing
 * else. The check comes from that field's focus listener.
 */
package app.registration.listeners;

import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

/**
 * Moves focus to the password field when the email and mobile number have not been confirmed as
 * free; leaving the field again runs that check (PasswordFocusChangeListener).
 */
public final class NameCheckFocusRunnable implements Runnable
{
	public final UserRegistrationActivity activity;

	public NameCheckFocusRunnable(UserRegistrationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.passwordInput.getAppCompatEditText().requestFocus();
	}
}
