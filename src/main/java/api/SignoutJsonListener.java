/*
 * Volley success listener for string responses. A body that parses as a JSON object with a "code"
 * of "403" (any letter case) triggers signout(1900) on the activity, if it is still alive, and
 * ends there without hiding progress or calling the callback. Any other body, including text that
 * is not JSON, hides the ApiService progress and goes unchanged to callback.responseSuccess.
 */
package api;

import android.app.Activity;

import app.base.BaseActivity;
import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignoutJsonListener implements com.android.volley.Response.Listener
{
	public final Activity activity;
	public final ApiService apiService;

	public SignoutJsonListener(final ApiService apiService, final Activity activity) {
		super();
		this.apiService = apiService;
		this.activity = activity;
	}

	@Override
	public final void onResponse(final Object result) {
		final String response = (String) result;
		try {
			final JSONObject jsonObject = new JSONObject(response);
			if (AppUtils.hasValue(jsonObject, "code") && "403".equalsIgnoreCase(jsonObject.optString("code"))) {
				if (this.activity != null && !this.activity.isDestroyed()) {
					((BaseActivity)this.activity).signout(1900);
				}
				return;
			}
		}
		catch (JSONException ex) {
			ex.printStackTrace();
		}
		this.apiService.hideProgress();
		this.apiService.callback.responseSuccess(response);
	}
}
