/*
 * Handles the server reply that begins two-factor setup after login. It reads qrCodeUrl and
 * userSecret from the JSON and opens the two-factor screen with them and the DoctorLogin response
 * stored on the activity. Login is re-enabled whatever the outcome.
 */
package app.home.handlers;

import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.VirtualPracticeLoginWithPassword;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiService;
import com.android.volley.VolleyError;
import app.util.AppUtils;

public final class QrCodeResponseCallback implements ApiService.ResponseCallback {
    public final VirtualPracticeLoginWithPassword activity;

    public void responseSuccess(String successResponse) {
        try {
            JSONObject jsObject = new JSONObject(successResponse);
            String qrCodeUrl = jsObject.getString("qrCodeUrl");
            String userSecret = jsObject.getString("userSecret");
            // An empty qrCodeUrl skips navigation. A missing key makes getString throw
            // JSONException, which is swallowed. In both cases only loginEnabled changes.
            if (!qrCodeUrl.equals("")) {
                this.activity.openTwoFactorActivity(this.activity.doctorLoginResponse, qrCodeUrl, userSecret);
            }
        } catch (JSONException jSONException) {
        }
        // This line sits after the try block, so it also runs when parsing fails.
        this.activity.loginEnabled = true;
    }

    public void responseFailure(VolleyError error) {
        Objects.toString(error);
        // Login is re-enabled on failure as well.
        AppUtils.showToast(this.activity, this.activity.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
        this.activity.loginEnabled = true;
    }

    public QrCodeResponseCallback(VirtualPracticeLoginWithPassword owner) {
        super();
        this.activity = owner;
    }
}
