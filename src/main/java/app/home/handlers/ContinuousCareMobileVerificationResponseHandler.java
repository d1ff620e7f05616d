/*
 * Handles the reply to a request to resend the verification code. A reply with a true status shows
 * a short toast confirming the resend. A false or missing status, a cache reply or a network error
 * gives no feedback, and JSON that cannot be parsed is only printed.
 */
package app.home.handlers;

import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.ContinuousCareMobileNoVerification;

import org.json.JSONException;
import org.json.JSONObject;

import api.ContinuousCareController;
import app.util.AppUtils;

/**
 * Generic handler for ms verification resend response.
 *
 */
public final class ContinuousCareMobileVerificationResponseHandler implements ContinuousCareController.LiveResponseCallback {

	public final ContinuousCareMobileNoVerification verification;

	public ContinuousCareMobileVerificationResponseHandler(ContinuousCareMobileNoVerification verification) {
		this.verification = verification;
	}

	@Override
	public void responseFromCache(String jsonResponse) {
	}

	@Override
	public void responseFromLive(String jsonResponse) {
		try {
			JSONObject jObj = new JSONObject(jsonResponse);
			if (jObj.has("status")) {
				if (jObj.optBoolean("status")) {
					// The toast text comes from string resources, so it follows the device
					// language.
					AppUtils.showToast(verification.activity,
							verification.activity.getResources().getString(R.string.signup_verification_no_resend),
							Toast.LENGTH_SHORT);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseFromLiveError(String errorResponse) {

	}
}
