/*
 * Resets the email check state each time the watched email field is edited. Before the change it
 * clears emailChecked and shows the invalid-address icon. After the change it empties the password
 * field. RegistrationSubmitClickListener will not send the account request while emailChecked is
 * false, so any edit forces a new availability check.
 */
package app.registration.listeners;

import android.text.Editable;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

/**
 * Marks the email as unchecked when it changes and clears the password field.
 */
public final class EmailChangeWatcher implements com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt.FloatingEditTextWatcher
{
	public final UserRegistrationActivity activity;

	public EmailChangeWatcher(UserRegistrationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		// Runs after every edit, so the password must be typed again once the email changes.
		activity.passwordInput.setText("");
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// Only UsernameCheckResponseListener sets this back to true, after the server accepts the
		// new address.
		activity.emailChecked = false;
		activity.emailErrorImage.setImageResource(R.drawable.create_vp_accnt_invalid_email_address);
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
