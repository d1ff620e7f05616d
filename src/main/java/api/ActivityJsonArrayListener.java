package api;

import android.app.Activity;

import app.base.BaseActivity;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Listener for responses whose top level is a JSON array.
 */
public final class ActivityJsonArrayListener implements com.android.volley.Response.Listener
{
	public final Activity activity;
	public final ApiService apiService;

	public ActivityJsonArrayListener(final ApiService apiService, final Activity activity) {
		super();
		this.apiService = apiService;
		this.activity = activity;
	}

	@Override
	public final void onResponse(final Object result) {
		String response = (String) result;
		try {
			// The body is read once, as the server sent it: an object may carry a 403 code, and a
			// top-level array is wrapped so it can be read as an object. Other bodies are passed to
			// responseSuccess unchanged.
			final Object body = new JSONTokener(response).nextValue();
			if (body instanceof JSONObject && AppUtils.hasValue((JSONObject) body, "code") && "403".equalsIgnoreCase(((JSONObject) body).optString("code"))) {
				if (this.activity != null && !this.activity.isDestroyed()) {
					((BaseActivity)this.activity).signout(1900);
				}
				return;
			}
			if (body instanceof JSONArray) {
				response = "{ response : " + response + "}";
			}
		}
		catch (JSONException ex) {
			ex.printStackTrace();
		}
		this.apiService.hideProgress();
		this.apiService.callback.responseSuccess(response);
	}
}
