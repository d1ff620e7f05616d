/*
 * Volley error listener for requests made from an Activity: it logs the error message, has the
 * ApiService hide its progress, passes the error and activity to AppUtils.handleNetworkError, then
 * reports it through callback.responseFailure. Any exception stops the remaining steps and is
 * swallowed.
 */
package api;

import android.app.Activity;

import app.util.AppUtils;

public final class ActivityErrorListener implements com.android.volley.Response.ErrorListener
{
	public final Activity activity;
	public final ApiService apiService;

	public ActivityErrorListener(final ApiService apiService, final Activity activity) {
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
