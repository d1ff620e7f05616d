/*
 * Error listener that hides the ApiService progress indicators and passes the error to
 * AppUtils.handleNetworkError for the activity, without calling the ApiService callback.
 */
package api;

import android.app.Activity;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class DismissingErrorListener implements Response.ErrorListener {
    public final ApiService apiService;
    public final Activity activity;

    public DismissingErrorListener(ApiService apiService, Activity activity) {
        this.apiService = apiService;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any exception is swallowed; if hideProgress throws, handleNetworkError is skipped.
        try {
            apiService.hideProgress();
            AppUtils.handleNetworkError(error, activity);
        } catch (Exception e) {
        }
    }
}
