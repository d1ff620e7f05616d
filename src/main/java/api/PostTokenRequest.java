/*
 * A PUT JsonObjectRequest like PostJsonRequest, except its Authorization header uses the token
 * passed to the constructor instead of one read from AppPrefs.
 */
package api;

import android.app.Activity;

import app.util.AppUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PostTokenRequest extends JsonObjectRequest {
    public final ApiService apiService;
    public final Activity activity;
    public final String token;

    public PostTokenRequest(ApiService apiService, String url, JSONObject jsonObject, Response.Listener<JSONObject> stringListener,
                     Response.ErrorListener errorListener, Activity activity, String token) {
        super(Request.Method.PUT, url, jsonObject, stringListener, errorListener);
        this.apiService = apiService;
        this.activity = activity;
        this.token = token;
    }
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        params.put("User-agent", AppUtils.getDeviceInfo(activity));
        // token must be non-null because equals is called on it; an empty token sends only the
        // User-agent header.
        boolean storedTokenNotEquals = !token.equals("");
        if (storedTokenNotEquals) {
            params.put("Authorization", "Bearer " + token);
        }
        return params;
    }

}
