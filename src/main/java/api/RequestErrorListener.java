/*
 * Error listener used by ApiService.getPublic: logs the message, hides progress, lets AppUtils
 * handle the error for the activity, then reports it to the callback.
 */
package api;

import android.app.Activity;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import lombok.RequiredArgsConstructor;

/**
 * Lombok generates a constructor taking apiService and then activity, in the order of the final
 * fields.
 */
@RequiredArgsConstructor public final class RequestErrorListener implements Response.ErrorListener {

    public final ApiService apiService;
    public final Activity activity;

    @Override
    public void onErrorResponse(VolleyError error) {
        // A throw in any step is swallowed and skips the steps after it, so the callback runs last
        // and only if the earlier steps succeed.
        try {
            VolleyLog.e("APIInternetService", "APIInternetService Error: " + error.getMessage());
            apiService.hideProgress();
            AppUtils.handleNetworkError(error, activity);
            apiService.callback.responseFailure(error);
        } catch (Exception e) {
        }
    }

}
