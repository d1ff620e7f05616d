/*
 * Handles the reply to the resend request on ConfirmEmailAddressActivity. Both callbacks first
 * reset resendAllowed and clear enteredCode, so the screen ends in the same state whatever the
 * outcome. Only the toast depends on the model's status.
 */
package app.registration.listeners;

import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.registration.model.ResendVerificationCodeModel;
import com.privonex.health.hp.home.registration.ui.ConfirmEmailAddressActivity;

import app.network.RegistrationManager;
import app.util.AppUtils;

/**
 * Result handler for the "resend verification code" request sent by {@link ResendCodeClickListener}.<br>
 *
 * Clears the busy flag either way, so the link can be used again.
 */
public final class ResendCodeListener
	implements RegistrationManager.RegistrationCallback
{
	public final ConfirmEmailAddressActivity activity;

	public ResendCodeListener(ConfirmEmailAddressActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void serviceFailed()
	{
		// Cleared on failure as well as on success, so a failed resend leaves the screen exactly
		// as a successful one does.
		activity.resendAllowed = false;
		activity.enteredCode = "";
	}

	@Override
	public final void serviceSuccess(Object object)
	{
		ResendVerificationCodeModel model = (ResendVerificationCodeModel) object;

		activity.resendAllowed = false;
		activity.enteredCode = "";
		// A null status counts as failure, so the generic error toast is shown.
		if (model.getStatus() != null && model.getStatus())
		{
			AppUtils.showToast(activity, activity.getString(R.string.email_verification_resending_verification_code_success), Toast.LENGTH_SHORT);
		}
		else
		{
			AppUtils.showToast(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
		}
	}
}
