/*
 * Volley string request built with the plain StringRequest constructor (GET) that sends no extra
 * headers: getHeaders returns a new empty map on every call.
 */
package api;

import java.util.HashMap;
import java.util.Map;

public final class NoHeaderStringRequest extends com.android.volley.toolbox.StringRequest
{
	public NoHeaderStringRequest(final String url, final com.android.volley.Response.Listener listener, final com.android.volley.Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
	}

	@Override
	public final Map<String, String> getHeaders() {
		return new HashMap<>();
	}
}
