/*
 * Registration request whose silent flag is copied into the inherited ignoreResponses field at the
 * start of every call.
 */
package api;

import android.app.Activity;
import android.view.View;

/**
 * Registration request. A silent request does not show the server's error messages for its
 * response, so it can run while the user keeps typing.
 */
public final class ServiceRequest extends ContinuousCareController
{
	/**
	 * Set before call or callWithParams; changing it later does not affect a request already sent.
	 */
	public boolean silent;

	public ServiceRequest(final Activity activity, final String url, final View view) {
		super(activity, url, view);
	}

	public final void call(final boolean fromCache, final int authLevel, final LiveResponseCallback callback) {
		// Copied on each call rather than once, so the same request object can run silent and then
		// not silent.
		this.ignoreResponses = this.silent;
		fetch(fromCache, authLevel, callback);
	}

	public final void callWithParams(final String[] keys, final String[] values, final int authLevel, final LiveResponseCallback callback) {
		this.ignoreResponses = this.silent;
		fetchWithParams(keys, values, authLevel, callback);
	}
}
