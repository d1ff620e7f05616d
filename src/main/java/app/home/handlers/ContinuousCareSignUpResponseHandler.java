/*
 * Handles the reply to a sign-up request. When the status is true and an authToken is present, it
 * stores the token and copies the user id and profile fields from an embedded user object if there
 * is one. It then goes to verification with true. Without a token it stores any userId and goes to
 * verification with false. A false status or a network error sets dialogPending, so the sign-up
 * button validates again.
 */
package app.home.handlers;

import com.privonex.health.hp.home.ContinuousCareSignUp;

import org.json.JSONException;
import org.json.JSONObject;

import api.ContinuousCareController;
import app.session.AppPrefs;
import app.util.AppUtils;

/**
 * Generic handler for signup response.
 *
 */
public final class ContinuousCareSignUpResponseHandler implements ContinuousCareController.LiveResponseCallback {

	public final ContinuousCareSignUp signUp;

	public ContinuousCareSignUpResponseHandler(ContinuousCareSignUp signUp) {
		this.signUp = signUp;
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
					if (AppUtils.hasValue(jObj, "authToken")) {
						if (AppUtils.hasValue(jObj, "authToken")) {
							// optString stores whatever authToken holds, so an object token is
							// saved as its JSON text.
							AppPrefs.setUserAuthToken(jObj.optString("authToken"), signUp);
						}
						// authToken may be a plain string, which holds no user.
						JSONObject authObj = jObj.optJSONObject("authToken");
						if (AppUtils.hasValue(authObj, "user")) {
							JSONObject userObj = authObj.getJSONObject("user");
							if (AppUtils.hasValue(userObj, "id")) {
								AppPrefs.setUserId(userObj.optString("id"), signUp);
							}
							if (userObj.has("profileIcon"))
								AppUtils.updateProfileField("user_image", userObj.optString("profileIcon"));
							if (userObj.has("fullName"))
								AppUtils.updateProfileField("fullname", userObj.optString("fullName"));
							if (userObj.has("username"))
								AppUtils.updateProfileField("name", userObj.optString("username"));
							if (userObj.has("nodeId"))
								AppPrefs.setUserNodeId(userObj.optString("nodeId"), signUp);
						}
						// The flag records which branch ran: true here when a token came back,
						// false below when none did.
						signUp.navigateToVerification(true);
					} else {
						if (AppUtils.hasValue(jObj, "userId")) {
							AppPrefs.setUserId(jObj.optString("userId"), signUp);
						}
						signUp.navigateToVerification(false);
					}
				} else {
					// Setting dialogPending lets the sign-up button listener run validation again.
					signUp.dialogPending = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseFromLiveError(String errorResponse) {
		signUp.dialogPending = true;
	}
}
