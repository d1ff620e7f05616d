/*
 * Volley callback that writes the outcome of a registration post into the shared
 * DeviceRegistrationRequest: success stores the raw reply and parses its status, failure stores
 * the error. Each answer overwrites the fields set by the previous one.
 */
package device;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import api.ApiService;

/**
 * Reply of the device registration post sent by the dashboard. The result is kept on the request;
 * a failure is only logged, since registration is tried again the next time the dashboard opens.
 */
public final class DeviceRegistrationCallback implements ApiService.ResponseCallback {

    public static final String TAG = "DeviceRegistration";

    public final DeviceRegistrationRequest request;

    public DeviceRegistrationCallback(DeviceRegistrationRequest request) {
        this.request = request;
    }

    @Override
    public void responseSuccess(String result) {
        request.response = result;
        // Cleared so an earlier failure does not linger beside a new reply.
        request.error = null;
        try {
            // A reply without a status field counts as accepted; only an explicit false does not.
            request.registered = new JSONObject(result).optBoolean("status", true);
        } catch (Exception e) {
            // A body that is not JSON counts as refused, and the parse error is kept.
            request.registered = false;
            request.error = e;
        }
    }

    @Override
    public void responseFailure(VolleyError error) {
        request.registered = false;
        request.error = error;
        Log.e(TAG, "device registration failed", error);
    }
}
