/*
 * Error listener used by ApiService.put: hides progress, reports the error to the instance's
 * current callback, then lets AppUtils handle it for the activity.
 */
package api;

import android.app.Activity;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class FailureListener implements Response.ErrorListener {
    public final ApiService apiService;
    public final Activity activity;

    public FailureListener(ApiService apiService, Activity activity) {
        this.apiService = apiService;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // All three steps share one try, so a throwing callback skips handleNetworkError and the
        // exception is dropped.
        try {
            apiService.hideProgress();
            apiService.callback.responseFailure(error);
            AppUtils.handleNetworkError(error, activity);
        } catch (Exception e) {
        }
    }
}
