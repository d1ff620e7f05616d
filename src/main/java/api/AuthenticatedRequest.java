/*
 * A GET StringRequest whose headers are built when Volley sends it: a User-agent from the given
 * activity and, when the app-wide stored token is non-empty, a Bearer Authorization header.
 * ApiService.getPublic creates one with its listeners.
 */
package api;

import android.app.Activity;

import app.session.AppPrefs;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.privonex.health.hp.controller.AppController;

import java.util.HashMap;
import java.util.Map;

public final class AuthenticatedRequest extends StringRequest {
    public final ApiService apiService;
    public final Activity activity;

    public AuthenticatedRequest(ApiService apiService, String url, Response.Listener<String> listener,
                        Response.ErrorListener errorListener, Activity activity) {
        // StringRequest's three-argument constructor uses GET.
        super(url, listener, errorListener);
        this.apiService = apiService;
        this.activity = activity;
    }
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        params.put("User-agent", AppUtils.getDeviceInfo(activity));
        // The token is read through the application's base context, so it does not depend on which
        // activity sent the request.
        if (!AppPrefs.getUserAuthToken(AppController.getInstance().getBaseContext()).equals("")) {
            String bearerToken = AppPrefs.getUserAuthToken(AppController.getInstance().getBaseContext());
            params.put("Authorization", "Bearer " + bearerToken);
        }
        return params;
    }
}
