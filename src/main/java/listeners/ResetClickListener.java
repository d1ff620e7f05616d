/*
 * Click handler of the two-factor screen's reset link. It posts the organization and user ids from
 * the activity's doctorLogin to the twoFaAccountReset endpoint through ApiService, which shows the
 * activity's progress layout. The reply counts as accepted only when its JSON has a true "status";
 * then the pending-reset state is shown and the verify button gets the disabled colour. Any other
 * reply, or a network failure, shows a generic error toast and leaves the screen unchanged.
 */
package listeners;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.privonex.health.hp.R;
import com.privonex.health.hp.two_fa.TwoFactorAuthentication;

import org.json.JSONObject;

import api.ApiService;
import app.config.ApiEndpoints;
import app.util.AppUtils;

/**
 * Asks for the account's 2FA to be reset (lost authenticator). Once the request is accepted the
 * reset link is replaced by the pending-reset message, as when the screen opens with a reset
 * already pending.
 */
public final class ResetClickListener implements View.OnClickListener {
    public final TwoFactorAuthentication activity;

    public ResetClickListener(TwoFactorAuthentication activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without login data there are no ids to send, so the click does nothing.
        if (activity.doctorLogin == null) {
            return;
        }
        // keys and values are parallel arrays: the i-th key names the i-th value.
        String[] keys = {"organizationId", "userId"};
        Object[] values = {activity.doctorLogin.getOrgUuid(), activity.doctorLogin.getUseruuid()};
        new ApiService(ApiEndpoints.twoFaAccountReset, false, activity.getProgressViewLayout())
                .postJson(activity.getApplicationContext(), keys, values, 0, new ApiService.ResponseCallback() {
                    @Override
                    public void responseSuccess(String result) {
                        // Starts false, so a reply that isn't JSON counts as refused.
                        boolean accepted = false;
                        try {
                            // optBoolean returns the false default when status is missing or not a
                            // boolean.
                            accepted = new JSONObject(result).optBoolean("status", false);
                        } catch (Exception e) {
                        }
                        if (!accepted) {
                            AppUtils.showToast(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                            return;
                        }
                        activity.resetButton.setVisibility(View.GONE);
                        activity.resetButtonMessage.setVisibility(View.VISIBLE);
                        activity.resetButtonMessage.applyFormatting();
                        // Only the ripple colour is set here, to mark the button as unavailable.
                        activity.verifyButton.setRippleColor(R.color.button_disabled);
                    }

                    @Override
                    public void responseFailure(VolleyError error) {
                        AppUtils.showToast(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                    }
                });
    }
}
