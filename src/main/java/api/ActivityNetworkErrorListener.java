package api;

import android.app.Activity;

import app.util.AppUtils;

/**
 * Activity-bound error listener; the order is log, hide progress, general network handling, then
 * the failure callback.
 */
public final class ActivityNetworkErrorListener implements t1.n_2.a_2
{
	public final Activity activity;
	public final ApiService apiService;

	public ActivityNetworkErrorListener(final ApiService apiService, final Activity activity) {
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
			// Exceptions from any step are swallowed.
			this.apiService.callback.responseFailure(volleyError);
		}
		catch (Exception ex) {}
	}
}
