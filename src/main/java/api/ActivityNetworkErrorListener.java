/*
 * Runs the same four steps as ActivityErrorListener, in the same order: log the Volley error
 * message, hide the ApiService progress, let AppUtils.handleNetworkError react for the activity,
 * then call callback.responseFailure. An exception in any step is caught silently and skips the
 * steps after it.
 */
package api;

import android.app.Activity;

import app.util.AppUtils;

public final class ActivityNetworkErrorListener implements com.android.volley.Response.ErrorListener
{
	public final Activity activity;
	public final ApiService apiService;

	public ActivityNetworkErrorListener(final ApiService apiService, final Activity activity) {
		super();
		this.apiService = apiService;
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(final com.android.volley.VolleyError volleyError) {
		try {
			com.android.volley.VolleyLog.e("APIInternetService", "APIInternetService Error: " + volleyError.getMessage());
			this.apiService.hideProgress();
			AppUtils.handleNetworkError(volleyError, this.activity);
			this.apiService.callback.responseFailure(volleyError);
		}
		catch (Exception ex) {}
	}
}
