/*
 * Gives get and post names to ContinuousCareController's fetch and fetchWithParams. Every argument
 * passes through unchanged.
 */
package api;

import android.app.Activity;
import android.view.View;

/**
 * Login-screen request: get reads through the cache like fetch, post sends form parameters like
 * fetchWithParams.
 */
public final class ApiRequest extends ContinuousCareController
{
	public ApiRequest(final Activity activity, final String url, final View view) {
		super(activity, url, view);
	}

	public final void get(final boolean fromCache, final int authLevel, final LiveResponseCallback callback) {
		fetch(fromCache, authLevel, callback);
	}

	public final void post(final String[] keys, final String[] values, final int authLevel, final LiveResponseCallback callback) {
		fetchWithParams(keys, values, authLevel, callback);
	}
}
