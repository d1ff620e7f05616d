/*
 * Volley error listener for callers that hold only a Context: it hides the ApiService progress,
 * lets AppUtils.handleNetworkError react for that context, then reports the error through
 * callback.responseFailure, swallowing any exception, which skips the steps after it.
 */
package api;

import android.content.Context;

import app.util.AppUtils;

import java.util.Objects;

public final class ContextErrorListener implements com.android.volley.Response.ErrorListener
{
	public final Context context;
	public final ApiService apiService;

	public ContextErrorListener(final ApiService apiService, final Context context) {
		super();
		this.apiService = apiService;
		this.context = context;
	}

	@Override
	public final void onErrorResponse(final com.android.volley.VolleyError volleyError) {
		try {
			Objects.toString(volleyError);
			this.apiService.hideProgress();
			AppUtils.handleNetworkError(volleyError, this.context);
			this.apiService.callback.responseFailure(volleyError);
		}
		catch (Exception ex) {}
	}
}
