/*
 * Sends a new verification code when the resend link is tapped, using the account token, unless a
 * request is already marked as running. resendAllowed works as a busy flag shared with
 * VerifyCodeClickListener and EmailVerificationSuccessListener. When the flag is set, a tap only
 * repeats the stored status message as a toast. The reply goes through
 * ResendVerificationCodeResponseHandler to ResendCodeListener.
 */
package app.registration.listeners;

import android.view.View;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.home.registration.ui.ConfirmEmailAddressActivity;

import api.ServiceRequest;
import app.config.ApiEndpoints;
import app.network.RegistrationManager;
import app.network.ResendVerificationCodeResponseHandler;
import app.util.AppUtils;

public final class ResendCodeClickListener implements LinkTypeText.ClickListener {

    public final ConfirmEmailAddressActivity activity;
    public ResendCodeClickListener(ConfirmEmailAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.resendAllowed) {
            // Set before the call, so a second tap during the request shows the message instead of
            // sending again; enteredCode holds that status text here, not a code.
            activity.resendAllowed = true;
            activity.enteredCode = activity.getString(R.string.email_verification_resending_verification_code);
            String[] keys = {"token"};
            // The token comes from the account model created at registration.
            String[] values = {activity.createAccount.getToken()};
            RegistrationManager manager = RegistrationManager.getInstance();
            ((ServiceRequest) (manager.request = new ServiceRequest(activity, ApiEndpoints.resendVerificationCode, activity.getProgressViewLayout())))
                    .callWithParams(keys, values, 0, new ResendVerificationCodeResponseHandler(manager, new ResendCodeListener(activity)));
        } else {
            // A null or blank message gives no toast.
            if (activity.enteredCode != null && !activity.enteredCode.trim().isEmpty()) {
                AppUtils.showToast(activity, activity.enteredCode, Toast.LENGTH_SHORT);
            }
        }
    }
}
