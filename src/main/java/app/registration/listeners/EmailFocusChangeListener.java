/*
 * Checks the email field when it loses focus. It shows an error for an empty, malformed or badly
 * sized address. A well-formed address is instead sent to the username availability endpoint. The
 * reply goes through CheckUserNameResponseHandler to UsernameCheckResponseListener, which sets the
 * activity's emailChecked flag and icon.
 */
package app.registration.listeners;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;

import api.ServiceRequest;
import app.config.ApiEndpoints;
import app.network.CheckUserNameResponseHandler;
import app.network.RegistrationManager;
import app.util.AppUtils;

/**
 * When the email field loses focus, validates the entered email and checks whether it is available.
 */
public final class EmailFocusChangeListener implements View.OnFocusChangeListener
{
	public final UserRegistrationActivity activity;

	public EmailFocusChangeListener(UserRegistrationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		// Resets the icon on every focus change, gained or lost; only a successful availability
		// reply turns it to the valid icon.
		activity.emailErrorImage.setImageResource(R.drawable.create_vp_accnt_invalid_email_address);

		// Gaining focus does nothing more; all checks run when the user leaves the field.
		if (!hasFocus)
		{
			if (DialogHelper.getTextLength(activity.emailInput) != 0)
			{
				if (AppUtils.isValidEmail(activity.emailInput.getText().toString())
						&& DialogHelper.getTextLength(activity.emailInput) > 5
						&& DialogHelper.getTextLength(activity.emailInput) < 255
				)
				{
					String parameter = activity.emailInput.getText().toString();
					// The raw field text is appended as a path segment and followed by "?".
					String url = ApiEndpoints.checkUsernameAvailability + "/" + parameter + "?";
					RegistrationManager manager = RegistrationManager.getInstance();
					UsernameCheckResponseListener listener = new UsernameCheckResponseListener(activity);
					String[] urls = {url};

					// The request is stored on the shared RegistrationManager and marked silent
					// before the call, and the handler receives the manager, the URL array and the
					// listener that updates the screen.
					ServiceRequest request = new ServiceRequest(activity, urls[0], activity.getProgressViewLayout());
					manager.request = request;
					request.silent = true;
					request.call(false, 0, new CheckUserNameResponseHandler(manager, urls, listener));
				}
				else
				{
					activity.emailErrorImage.setImageResource(R.drawable.create_vp_accnt_invalid_email_address);
					activity.emailInput.setError(activity.getResources().getString(R.string.error_text_email_error));
				}
			}
			else
			{
				activity.emailErrorImage.setImageResource(R.drawable.create_vp_accnt_invalid_email_address);
				// An empty field gets the mandatory-field message rather than the invalid-email
				// one.
				activity.emailInput.setError(activity.getResources().getString(R.string.error_mandatory_field_missing));
			}
		}
	}
}
