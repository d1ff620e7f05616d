/*
 * Completes the verification started by EmailVerificationClickListener. If the code is accepted,
 * it shows a success toast, records the account-verified analytics event tagged at=post-login, and
 * closes the screen with RESULT_OK. If the code is rejected or the call fails, it releases the
 * resendInProgress lock so another attempt can be made.
 */
package app.home.handlers;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.EmailVerificationPendingActivity;
import com.privonex.health.hp.home.registration.model.ValidateVerificationCodeResponseModel;

import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import app.network.RegistrationManager;
import app.util.AppUtils;

public final class EmailVerificationResponseCallback implements RegistrationManager.RegistrationCallback {
    public final EmailVerificationPendingActivity activity;

    public EmailVerificationResponseCallback(EmailVerificationPendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void serviceSuccess(Object responseObject) {
        ValidateVerificationCodeResponseModel responseModel = (ValidateVerificationCodeResponseModel) responseObject;
        if (responseModel.getStatus()) {
            AppUtils.showToast(this.activity, this.activity.getString(R.string.email_verification_success), Toast.LENGTH_SHORT);
            // The object returned by stopTimerWithProperties has its properties map tagged with
            // at=post-login.
            this.activity.stopTimerWithProperties(AnalyticsEvents.EVENT_ACCOUNT_VERIFIED).properties.put("at", "post-login");
            this.activity.setPeople(null);

            Intent intent = new Intent();
            // The screen that started this one gets the email and password back under the keys
            // "email" and "pass".
            intent.putExtra("email", this.activity.email);
            intent.putExtra("pass", this.activity.password);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else {
            // The lock is released before the message check, so a retry works even when the server
            // sends no message.
            this.activity.resendInProgress = false;

            // The server's message is shown only when it is not blank. Otherwise the rejection
            // gives no feedback.
            if (responseModel.getMsg() != null && !responseModel.getMsg().trim().isEmpty()) {
                AppUtils.showToast(this.activity, responseModel.getMsg(), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void serviceFailed() {
        this.activity.resendInProgress = false;
    }
}
