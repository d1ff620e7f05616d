/*
 * Handles the two buttons on the email verification screen. Request-new calls
 * resendVerificationCode(true). Verify joins the six code boxes into one code and sends it, with
 * the activity's authToken, through RegistrationManager; EmailVerificationResponseCallback handles
 * the answer. The activity's resendInProgress flag acts as one busy lock for both buttons. While
 * it is set, a tap on either button only repeats statusMessage as a toast.
 */
package app.home.handlers;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.EmailVerificationPendingActivity;

import app.network.RegistrationManager;
import app.util.AppUtils;

public final class EmailVerificationClickListener implements View.OnClickListener {
    public final EmailVerificationPendingActivity activity;

    public EmailVerificationClickListener(EmailVerificationPendingActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRequestNewOne: {
                // While busy, a tap shows the current status text. A null or blank message shows
                // nothing at all.
                if (!this.activity.resendInProgress) {
                    this.activity.resendVerificationCode(true);
                } else if (this.activity.statusMessage != null && !this.activity.statusMessage.trim().isEmpty()) {
                    AppUtils.showToast(this.activity, this.activity.statusMessage, Toast.LENGTH_SHORT);
                }
                break;
            }
            case R.id.btnVerifyEmailAddress: {
                if (!this.activity.resendInProgress) {
                    // Each box is trimmed before joining, so a box holding only spaces adds
                    // nothing to the code.
                    String btnVerifyEmailAddress = this.activity.codeInput1.getText().trim()
                            + this.activity.codeInput2.getText().trim()
                            + this.activity.codeInput3.getText().trim()
                            + this.activity.codeInput4.getText().trim()
                            + this.activity.codeInput5.getText().trim()
                            + this.activity.codeInput6.getText().trim();
                    // The length test decides: the joined code needs at least six characters. For
                    // example, boxes "1","2","","4","5","6" give "12456", which has five
                    // characters, so the empty-code toast is shown instead.
                    if (btnVerifyEmailAddress != null
                            && !btnVerifyEmailAddress.trim().isEmpty()
                            && btnVerifyEmailAddress.trim().length() >= 6) {
                        AppUtils.hideKeyboard(this.activity);
                        // The lock and status text are set before the request, so taps during the
                        // call only repeat the verifying message.
                        // EmailVerificationResponseCallback releases the lock when the code is
                        // rejected or the call fails.
                        this.activity.resendInProgress = true;
                        this.activity.statusMessage = this.activity.getString(R.string.email_verification_verifying_email);
                        // Keys and values are parallel arrays matched by position: otp gets the
                        // joined code, token gets the activity's authToken, and sendEmail gets the
                        // string "true".
                        RegistrationManager.getInstance().validateVerificationCode(
                                this.activity,
                                new String[]{
                                        "otp",
                                        "token",
                                        "sendEmail"
                                },
                                new String[]{
                                        btnVerifyEmailAddress,
                                        this.activity.authToken,
                                        "true"
                                },
                                new EmailVerificationResponseCallback(this.activity));
                    } else {
                        AppUtils.showToast(this.activity, this.activity.getString(R.string.vp_confirm_err_empty_code), Toast.LENGTH_SHORT);
                    }
                } else if (this.activity.statusMessage != null && !this.activity.statusMessage.trim().isEmpty()) {
                    AppUtils.showToast(this.activity, this.activity.statusMessage, Toast.LENGTH_SHORT);
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
