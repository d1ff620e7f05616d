/*
 * Handles the reply to the verification-code request that VerifyCodeClickListener starts through
 * RegistrationManager. On an accepted code it shows a toast, closes the verification analytics
 * timer, starts the step-3 timer and opens ConfirmAdminPortalUrl with the account model. On a
 * failed call or a rejected code it clears resendAllowed, which unblocks the verify and resend
 * buttons.
 */
package app.registration.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.registration.model.ValidateVerificationCodeResponseModel;
import com.privonex.health.hp.home.registration.ui.ConfirmAdminPortalUrl;
import com.privonex.health.hp.home.registration.ui.ConfirmEmailAddressActivity;

import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import app.network.RegistrationManager;
import app.util.AppUtils;

/**
 * Success handler for the "verify email" network call in {@link ConfirmEmailAddressActivity}.<br>
 *
 * Opens {@link ConfirmAdminPortalUrl} once the entered code is accepted.
 */
public final class EmailVerificationSuccessListener
	implements RegistrationManager.RegistrationCallback
{
	public final ConfirmEmailAddressActivity activity;

	public EmailVerificationSuccessListener(ConfirmEmailAddressActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void serviceFailed()
	{
		// VerifyCodeClickListener and ResendCodeClickListener set this to true while a request
		// runs and refuse new ones until it is false again.
		activity.resendAllowed = false;
	}

	@Override
	public final void serviceSuccess(Object object)
	{
		ValidateVerificationCodeResponseModel model = (ValidateVerificationCodeResponseModel) object;

		if (model.getStatus())
		{
			AppUtils.showToast(activity, activity.getString(R.string.vp_registration_second_step_completed), Toast.LENGTH_SHORT);
			// Ends the account-verified timer tagged with "at" = "registration" and then starts
			// the timer for the next step.
			activity.stopTimerWithProperties(AnalyticsEvents.EVENT_ACCOUNT_VERIFIED).properties.put("at", "registration");
			activity.startTimer(AnalyticsEvents.EVENT_REGISTRATION_STEP_3);

			Intent intent = new Intent(activity, ConfirmAdminPortalUrl.class);
			// The account model travels to the next screen under the "MODEL" extra, and its result
			// comes back under request code 2018.
			intent.putExtra("MODEL", activity.createAccount);
			activity.startActivityForResult(intent, 2018);
		}
		else
		{
			activity.resendAllowed = false;
			// A rejected code with a null or blank message clears the flag but shows no toast.
			if (model.getMsg() != null && model.getMsg().trim().length() != 0)
				AppUtils.showToast(activity, model.getMsg(), Toast.LENGTH_SHORT);
		}
	}
}
