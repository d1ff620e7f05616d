/*
 * Handles the reply to the account creation request for UserRegistrationActivity. Only a status of
 * true moves on to email confirmation, and the model travels on in the "MODEL" extra. A null or
 * false status shows the generic error toast.
 */
package app.registration.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.registration.model.CreateAccount;
import com.privonex.health.hp.home.registration.ui.ConfirmEmailAddressActivity;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import app.network.RegistrationManager;
import app.util.AppUtils;

/**
 * Result handler for the account creation request sent by {@link RegistrationSubmitClickListener}.<br>
 *
 * Once the account is created, opens {@link ConfirmEmailAddressActivity} to verify the emailed code;
 * its result comes back under request code 2017.
 */
public final class CreateAccountListener
	implements RegistrationManager.RegistrationCallback
{
	public final UserRegistrationActivity activity;

	public CreateAccountListener(UserRegistrationActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * A failed call does nothing: no toast is shown and the timers are left as they are.
	 */
	@Override
	public final void serviceFailed()
	{
	}

	@Override
	public final void serviceSuccess(Object object)
	{
		// The cast assumes the registration manager hands back a CreateAccount; any other type
		// throws ClassCastException.
		CreateAccount model = (CreateAccount) object;

		// A false status means the server refused the account, not that the network call failed.
		if (model.getStatus() != null && model.getStatus())
		{
			// Ends the timing of the first registration step and starts timing the verification.
			activity.stopTimer(AnalyticsEvents.EVENT_REGISTRATION_STEP_1);
			activity.startTimer(AnalyticsEvents.EVENT_ACCOUNT_VERIFIED);

			Intent intent = new Intent(activity, ConfirmEmailAddressActivity.class);
			intent.putExtra("MODEL", model);
			// Started for a result, so the confirmation screen can report back to this
			// registration screen.
			activity.startActivityForResult(intent, 2017);
		}
		else
		{
			AppUtils.showToast(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
		}
	}
}
