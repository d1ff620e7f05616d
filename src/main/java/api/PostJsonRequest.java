/*
 * A JsonObjectRequest sent with HTTP PUT and the given JSON body, used by ApiService.put. Its
 * headers are built at send time: a User-agent from the activity, plus a Bearer Authorization
 * header when the token stored through the application context is non-empty.
 */
package api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.privonex.health.hp.controller.AppController;

import app.session.AppPrefs;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PostJsonRequest extends JsonObjectRequest {
    public final ApiService apiService;
    public final Activity activity;
    public PostJsonRequest(ApiService apiService, String url, JSONObject jsonObject, Response.Listener<JSONObject> stringListener,
                    Response.ErrorListener errorListener, Activity activity) {
        // PUT is fixed here; callers cannot choose the method.
        super(Request.Method.PUT, url, jsonObject, stringListener, errorListener);
        this.apiService = apiService;
        this.activity = activity;
    }
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        params.put("User-agent", AppUtils.getDeviceInfo(activity));
        // Read once, so the emptiness check and the header use the same value.
        String userAuthToken = AppPrefs.getUserAuthToken(AppController.getInstance().getBaseContext());
        boolean storedTokenNotEquals = !userAuthToken.equals("");
        if (storedTokenNotEquals) {
            params.put("Authorization", "Bearer " + userAuthToken);
        }
        return params;
    }

}
