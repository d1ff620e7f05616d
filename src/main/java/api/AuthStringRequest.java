/*
 * Volley string request, sent with the default method of this StringRequest constructor (GET),
 * whose headers are rebuilt each time Volley asks for them: a User-agent from
 * AppUtils.getDeviceInfo for the activity, plus an Authorization bearer header when the stored
 * user token is non-empty.
 */
package api;

import android.app.Activity;

import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.controller.AppController;

import java.util.HashMap;
import java.util.Map;

public final class AuthStringRequest extends com.android.volley.toolbox.StringRequest
{
	public final Activity activity;
	public final ApiService apiService;

	public AuthStringRequest(final ApiService apiService, final String url, final com.android.volley.Response.Listener listener, final com.android.volley.Response.ErrorListener errorListener, final Activity activity) {
		super(url, listener, errorListener);
		this.apiService = apiService;
		this.activity = activity;
	}

	@Override
	public final Map<String, String> getHeaders() {
		final HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("User-agent", AppUtils.getDeviceInfo(this.activity));
		// the bearer token is only sent once the user is signed in
		if (!AppPrefs.getUserAuthToken(AppController.getInstance().getBaseContext()).equals("")) {
			// The token is read when Volley asks for headers, not when the request is built, so a
			// token stored after construction is still sent.
			headers.put("Authorization", new StringBuilder("Bearer ").append(AppPrefs.getUserAuthToken(AppController.getInstance().getBaseContext())).toString());
		}
		return headers;
	}
}
