/*
 * Joins the six code boxes into one code when verify is tapped. A code shorter than six characters
 * gets an error toast. Otherwise it marks a request as running and passes the code and the account
 * token to RegistrationManager.validateVerificationCode. EmailVerificationSuccessListener then
 * handles the reply. While resendAllowed is true, a tap only shows the stored status message.
 */
package app.registration.listeners;

import android.view.View;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.registration.ui.ConfirmEmailAddressActivity;

import app.network.RegistrationManager;
import app.util.AppUtils;

public final class VerifyCodeClickListener implements View.OnClickListener {

    public final ConfirmEmailAddressActivity activity;
    public VerifyCodeClickListener(ConfirmEmailAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.resendAllowed) {
            // Each box is trimmed before joining, e.g. boxes "1","2","","4","5","6" give "12456",
            // 5 characters, which is rejected below.
            String code = activity.codeInput1.getText().trim() + activity.codeInput2.getText().trim() + activity.codeInput3.getText().trim() + activity.codeInput4.getText().trim() + activity.codeInput5.getText().trim() + activity.codeInput6.getText().trim();
    	    // Only a minimum is checked, so a code longer than six characters is still sent.
    	    if (code == null || code.trim().isEmpty() || code.trim().length() < 6) {
    	        AppUtils.showToast(activity, activity.getString(R.string.vp_confirm_err_empty_code), Toast.LENGTH_SHORT);
    	    } else {
                AppUtils.hideKeyboard(activity);
                // Blocks further verify or resend taps until EmailVerificationSuccessListener
                // clears the flag on failure; enteredCode holds the "verifying" status text.
                activity.resendAllowed = true;
                activity.enteredCode = activity.getString(R.string.email_verification_verifying_email);
                String[] keys = {"otp", "token"};
                String[] values = {code, activity.createAccount.getToken()};
                RegistrationManager manager = RegistrationManager.getInstance();
                manager.validateVerificationCode(activity, keys, values, new EmailVerificationSuccessListener(activity));
            }
        } else {
            // A null or blank message gives no toast.
            if (activity.enteredCode != null && !activity.enteredCode.trim().isEmpty()) {
                AppUtils.showToast(activity, activity.enteredCode, Toast.LENGTH_SHORT);
            }
        }
    }
}
