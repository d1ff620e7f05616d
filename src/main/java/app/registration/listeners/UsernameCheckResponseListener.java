/*
 * Handles the reply to the email availability check that EmailFocusChangeListener sends. It sets
 * the activity's emailChecked flag, which RegistrationSubmitClickListener requires before
 * submitting, and it updates the email icon. A successful reply may still reject the address if
 * its code says the organization exists. A failed status shows the first server error, if one is
 * present.
 */
package app.registration.listeners;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.registration.model.CheckUserNameResponseModel;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

import api.ApiClient;

/**
 * Response handler for email availability check.<br>
 *
 * Provides visual feedback to user about it and/or displays errors.
 */
public final class UsernameCheckResponseListener implements ApiClient.ServiceCallback
{
	public final UserRegistrationActivity activity;

	public UsernameCheckResponseListener(UserRegistrationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void serviceFailed()
	{
		// A failed call leaves the address unchecked, so submission stays blocked until focus
		// leaves the field again and a new check succeeds.
		activity.emailChecked = false;
	}

	@Override
	public final void serviceSuccess(Object object)
	{
		CheckUserNameResponseModel model = (CheckUserNameResponseModel) object;

		if (model.getStatus())
		{
			// A success status with code "organization_exists", in any letter case, still means
			// the address is taken.
			if (model.getCode() != null && model.getCode().equalsIgnoreCase("organization_exists"))
			{
				activity.emailChecked = false;
				// The rejected address is added to the activity's history list.
				activity.history.add(activity.emailInput.getText());
				activity.emailErrorImage.setImageResource(R.drawable.create_vp_accnt_invalid_email_address);
				if (model.getErrMsg() != null)
				{
					activity.emailInput.setError(model.getErrMsg());
				}
			}
			else
			{
				// This is the only place among these listeners that sets emailChecked to true.
				activity.emailChecked = true;
				activity.emailErrorImage.setImageResource(R.drawable.create_vp_accnt_valid_email_address);
			}
		}
		else
		{
			// Only the first error in the list is shown; an empty list shows no error.
			if (model.getErr() != null && model.getErr().getErrors() != null && !model.getErr().getErrors().isEmpty() && model.getErr().getErrors().get(0) != null)
			{
				activity.emailErrorImage.setImageResource(R.drawable.create_vp_accnt_invalid_email_address);

				if (model.getErr().getErrors().get(0).getMessage() != null)
				{
					activity.emailInput.setError(model.getErr().getErrors().get(0).getMessage());
				}
			}
			// Any failed status clears the flag, whether or not an error message was shown.
			activity.emailChecked = false;
		}
	}
}
