/*
 * Handles the reply to submitting a phone verification code. On a true status it stores the auth
 * token, or, when authToken is an object, the user's id, UUID, profile fields and node id, and
 * then closes the verification screen. On a false status it re-enables submission. For error code
 * 4 it also gathers the doctor and organization details and opens an AccountVerificationDialog.
 * Network errors only re-enable submission, and cache replies are ignored.
 */
package app.home.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.privonex.health.hp.home.ContinuousCareMobileNoVerification;

import org.json.JSONException;
import org.json.JSONObject;

import api.ContinuousCareController;
import app.verify.AccountVerificationDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

/**
 * Generic handler for ms verification verify response.
 *
 */
public final class ContinuousCareMobileLoginResponseHandler implements ContinuousCareController.LiveResponseCallback {

	public final ContinuousCareMobileNoVerification verification;

	public ContinuousCareMobileLoginResponseHandler(ContinuousCareMobileNoVerification verification) {
		this.verification = verification;
	}

	@Override
	public void responseFromCache(String jsonResponse) {
	}

	@Override
	public void responseFromLive(String jsonResponse) {
		try {
			JSONObject jObj = new JSONObject(jsonResponse);
			// A reply without a status key is dropped without re-enabling submission.
			if (jObj.has("status")) {
				if (jObj.optBoolean("status")) {
					if (AppUtils.hasValue(jObj, "authToken")) {
						JSONObject authObj = jObj.optJSONObject("authToken");
						// optJSONObject yields null when authToken is a plain string, and in that
						// case the string itself is stored as the token.
						if (authObj == null) {
							AppPrefs.setUserAuthToken(jObj.optString("authToken"), verification.activity);
						}
						// authToken is either the plain token string or an object holding the user.
						if (AppUtils.hasValue(authObj, "user")) {
							JSONObject userObj = authObj.getJSONObject("user");
							if (AppUtils.hasValue(userObj, "id")) {
								AppPrefs.setUserId(userObj.optString("id"), verification.activity);
							}
							// The same id saved through AppPrefs above is also written as
							// USER_UUID in the CONTINUOUSCARE preferences, with a synchronous
							// commit.
							if (AppUtils.hasValue(userObj, "id")) {
								String userUUID = userObj.optString("id");
								SharedPreferences prefs = verification.activity.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
								SharedPreferences.Editor prefsEditor = prefs.edit();
								prefsEditor.putString("USER_UUID", userUUID);
								prefsEditor.commit();
							}
							if (userObj.has("profileIcon"))
								AppUtils.updateProfileField("user_image", userObj.optString("profileIcon"));
							if (userObj.has("fullName"))
								AppUtils.updateProfileField("fullname", userObj.optString("fullName"));
							if (userObj.has("username"))
								AppUtils.updateProfileField("name", userObj.optString("username"));
							if (userObj.has("nodeId"))
								AppPrefs.setUserNodeId(userObj.optString("nodeId"), verification);
						}
					}
					// The screen closes on any true status, even when no authToken came back.
					verification.finish();
				} else {
					// Submission is re-enabled so the user can try again after a rejected reply.
					verification.submitEnabled = true;
					// The error code is matched as the string 4, ignoring case; any other code
					// only re-enables submission.
					if (AppUtils.hasValue(jObj, "errCode") && jObj.optString("errCode").equalsIgnoreCase("4")) {
						// Every field starts as an empty string, so the dialog still receives
						// values when keys are missing.
						String sourceUserId = "";
						String doctorFirstName = "";
						String doctorLastName = "";
						String destOrg = "";
						String destUserId = "";

						if (AppUtils.hasValue(jObj, "firstName"))
							doctorFirstName = jObj.optString("firstName");

						if (AppUtils.hasValue(jObj, "lastName"))
							doctorLastName = jObj.optString("lastName");

						if (AppUtils.hasValue(jObj, "organization"))
							destOrg = jObj.optString("organization");
						if (AppUtils.hasValue(jObj, "destUserId")) {
							destUserId = jObj.optString("destUserId");
						}
						if (AppUtils.hasValue(jObj, "sourceUserId")) {
							sourceUserId = jObj.optString("sourceUserId");
							// sourceUserId fills in verification.userId only while that id is
							// still empty, so an id that is already set is kept.
							if (verification.userId.length() == 0) {
								verification.userId = sourceUserId;
							}
						}

						final AccountVerificationDialog dialogCustomize = new AccountVerificationDialog(verification);
						// The doctor name is built with a leading space, so with only lastName
						// present the text is two spaces followed by the last name; the code the
						// user typed is passed along as well.
						dialogCustomize.showVerificationDialog(destOrg, " " + doctorFirstName + " " + doctorLastName, verification.otpInput.getText().toString(), sourceUserId, destUserId, verification.userId);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseFromLiveError(String errorResponse) {
		// A network error only restores submission; no message is shown here.
		verification.submitEnabled = true;
	}
}
