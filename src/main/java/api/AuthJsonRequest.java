package api;

import android.content.Context;

import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.controller.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON request sent with DELETE that attaches a User-agent header and, when a token is stored, a
 * bearer token.
 */
public final class AuthJsonRequest extends com.android.volley.toolbox.JsonObjectRequest
{
	public final Context context;
	public final ApiService apiService;

	public AuthJsonRequest(final ApiService apiService, final String url, final JSONObject jsonObject, final com.android.volley.Response.Listener listener, final com.android.volley.Response.ErrorListener errorListener, final Context context) {
		super(com.android.volley.Request.Method.DELETE, url, jsonObject, listener, errorListener);
		this.apiService = apiService;
		this.context = context;
	}

	@Override
	public final Map<String, String> getHeaders() {
		final HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("User-agent", AppUtils.getDeviceInfo(this.context));
		// the bearer token is only sent once the user is signed in
		if (!AppPrefs.getUserAuthToken(AppController.getInstance().getBaseContext()).equals("")) {
			// The token is read twice; if it changes between the two reads, the header carries the
			// newer value.
			headers.put("Authorization", new StringBuilder("Bearer ").append(AppPrefs.getUserAuthToken(AppController.getInstance().getBaseContext())).toString());
		}
		return headers;
	}
}
