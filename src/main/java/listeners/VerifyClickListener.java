/*
 * Click handler of the two-factor screen's verify button. It reads the trimmed code from the OTP
 * field and posts it with the organization and user ids to twoFaValidate through ApiService, which
 * shows the activity's progress layout. Only the boolean "status" of the JSON reply is read. On
 * true the login continues on the password screen if that is the current activity, and this screen
 * closes; on false the invalid-code toast shows and the screen stays. A network failure shows the
 * generic error toast.
 */
package listeners;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.privonex.health.hp.R;
import com.privonex.health.hp.home.VirtualPracticeLoginWithPassword;
import com.privonex.health.hp.two_fa.TwoFactorAuthentication;

import org.json.JSONObject;

import api.ApiService;
import app.config.ApiEndpoints;
import app.util.AppUtils;

/**
 * Sends the code from the authenticator app for validation. A valid code lets the login go on
 * on the password screen that opened this one; while a 2FA reset is pending nothing is sent.
 */
public final class VerifyClickListener implements View.OnClickListener {
    public final TwoFactorAuthentication activity;

    public VerifyClickListener(TwoFactorAuthentication activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Missing login data and a pending reset both return at once, with no message.
        if (activity.doctorLogin == null || activity.doctorLogin.isTwoFactorReset()) {
            return;
        }
        // A null Editable counts as empty and surrounding spaces are trimmed, so " 123456 " is
        // sent as "123456" and a blank field is rejected before any request.
        String code = activity.otpEditText.getText() == null ? "" : activity.otpEditText.getText().toString().trim();
        if (code.isEmpty()) {
            AppUtils.showToast(activity, activity.getString(R.string.two_factor_invalid_code), Toast.LENGTH_SHORT);
            return;
        }
        // Parallel arrays: the i-th key names the i-th value.
        String[] keys = {"organizationId", "userId", "code"};
        Object[] values = {activity.doctorLogin.getOrgUuid(), activity.doctorLogin.getUseruuid(), code};
        new ApiService(ApiEndpoints.twoFaValidate, false, activity.getProgressViewLayout())
                .postJson(activity.getApplicationContext(), keys, values, 0, new ApiService.ResponseCallback() {
                    @Override
                    public void responseSuccess(String result) {
                        // Defaults to false, so a reply that isn't JSON, or has no boolean status,
                        // is treated as a wrong code.
                        boolean valid = false;
                        try {
                            valid = new JSONObject(result).optBoolean("status", false);
                        } catch (Exception e) {
                        }
                        if (!valid) {
                            AppUtils.showToast(activity, activity.getString(R.string.two_factor_invalid_code), Toast.LENGTH_SHORT);
                            return;
                        }
                        // If another screen is current, nothing continues the login, but this
                        // screen still closes.
                        if (AppUtils.currentActivity instanceof VirtualPracticeLoginWithPassword) {
                            ((VirtualPracticeLoginWithPassword) AppUtils.currentActivity).onLoginResponse(activity.doctorLogin);
                        }
                        activity.finish();
                    }

                    @Override
                    public void responseFailure(VolleyError error) {
                        // Server or network errors get the generic message instead of the
                        // invalid-code one; nothing clears the field, so the same code can be sent
                        // again.
                        AppUtils.showToast(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                    }
                });
    }
}
