/*
 * Makes the same check as SignoutJsonListener: a JSON object body whose "code" equals "403",
 * ignoring case, signs out through the BaseActivity with 1900 when the activity exists and isn't
 * destroyed, and returns early. For every other response, parse failures included, the progress is
 * hidden and the raw string reaches callback.responseSuccess.
 */
package api;

import android.app.Activity;

import app.base.BaseActivity;
import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignoutJsonResponseListener implements com.android.volley.Response.Listener
{
	public final Activity activity;
	public final ApiService apiService;

	public SignoutJsonResponseListener(final ApiService apiService, final Activity activity) {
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
