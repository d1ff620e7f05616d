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
 * JSON request sent with method 3 that attaches a User-agent header and, when a token is stored, a
 * bearer token.
 */
public final class AuthJsonRequest extends u1.g_2
{
	public final Context context;
	public final ApiService apiService;

	public AuthJsonRequest(final ApiService apiService, final String s, final JSONObject jsonObject, final t1.n_2.b_2 listener, final t1.n_2.a_2 errorListener, final Context context) {
		super(3, s, jsonObject, listener, errorListener);
		this.apiService = apiService;
		this.context = context;
	}

	@Override
	public final Map<String, String> k() {
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		final String emptyString = ApiEndpoints.EMPTY_STRING;
		final String acl = this.apiService.acl;
		hashMap.put("User-agent", AppUtils.getDeviceInfo(this.context));
		// the bearer token is only sent once the user is signed in
		if (!AppPrefs.getUserAuthToken(AppController.getInstance().getBaseContext()).equals("")) {
			// The token is read twice; if it changes between the two reads, the header carries the
			// newer value.
			hashMap.put("Authorization", android.support.v4.media.c_2.c("Bearer ").append(AppPrefs.getUserAuthToken(AppController.getInstance().getBaseContext())).toString());
		}
		return hashMap;
	}
}
