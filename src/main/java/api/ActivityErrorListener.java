package api;

import android.app.Activity;

import app.util.AppUtils;

/**
 * Error listener for requests tied to an Activity; logs the message, then hides progress before
 * the callback runs.
 */
public final class ActivityErrorListener implements t1.n_2.a_2
{
	public final Activity activity;
	public final ApiService apiService;

	public ActivityErrorListener(final ApiService apiService, final Activity activity) {
		super();
		this.apiService = apiService;
		this.activity = activity;
	}

	@Override
	public final void a(final t1.r_2 volleyError) {
		try {
			t1.s_2.b("APIInternetService", "APIInternetService Error: " + volleyError.getMessage());
			this.apiService.hideProgress();
			AppUtils.handleNetworkError(volleyError, this.activity);
			// Exceptions from the callback are swallowed here.
			this.apiService.callback.responseFailure(volleyError);
		}
		catch (Exception ex) {}
	}
}
