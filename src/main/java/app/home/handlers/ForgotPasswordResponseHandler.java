/*
 * Handles the forgot-password reply. A true status shows the activity's dialog. A false status or
 * a network error sets canSubmit so the request can be sent again. A reply without a status, and
 * any cache reply, change nothing.
 */
package app.home.handlers;

import com.privonex.health.hp.home.ContinuousCareForgotPassword;

import org.json.JSONException;
import org.json.JSONObject;

import api.ContinuousCareController;

/**
 * Generic handler for ForgotPassword response.
 *
 */
public final class ForgotPasswordResponseHandler implements ContinuousCareController.LiveResponseCallback {

	public final ContinuousCareForgotPassword activity;

	public ForgotPasswordResponseHandler(ContinuousCareForgotPassword activity) {
		this.activity = activity;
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
					activity.showDialog();
				} else {
					activity.canSubmit = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseFromLiveError(String errorResponse) {
		activity.canSubmit = true;
	}
}
