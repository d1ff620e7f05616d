/*
 * Volley request base used for uploads: the constructor fixes the method and keeps the listeners
 * and body content type, parseNetworkResponse turns a received response into a success carrying
 * the whole NetworkResponse, and the deliver methods hand results straight to the stored
 * listeners. Subclasses such as UploadRequest supply the body, headers and params.
 */
package api;

/**
 * PUT request that passes the raw network response to its listener, with contentType as the
 * value of getBodyContentType().
 */
public class BinaryRequest extends com.android.volley.Request
{
	public com.android.volley.Response.Listener<com.android.volley.NetworkResponse> listener;
	public com.android.volley.Response.ErrorListener errorListener;
	public String contentType;

	public BinaryRequest(final String url, final String contentType, final com.android.volley.Response.Listener listener, final com.android.volley.Response.ErrorListener errorListener) {
		super(com.android.volley.Request.Method.PUT, url, errorListener);
		System.currentTimeMillis();
		this.listener = listener;
		this.errorListener = errorListener;
		this.contentType = contentType;
	}

	@Override
	public final String getBodyContentType() {
		return this.contentType;
	}

	@Override
	public final com.android.volley.Response<com.android.volley.NetworkResponse> parseNetworkResponse(final com.android.volley.NetworkResponse networkResponse) {
		try {
			// Only cache headers are parsed; the status, headers and bytes are left for the
			// listener to read, and an exception here becomes a ParseError.
			return com.android.volley.Response.success(networkResponse, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(networkResponse));
		}
		catch (Exception ex) {
			return com.android.volley.Response.error(new com.android.volley.ParseError(ex));
		}
	}

	@Override
	public final void deliverError(final com.android.volley.VolleyError volleyError) {
		this.errorListener.onErrorResponse(volleyError);
	}

	@Override
	public final void deliverResponse(final Object result) {
		final com.android.volley.NetworkResponse networkResponse = (com.android.volley.NetworkResponse) result;
		this.listener.onResponse(networkResponse);
	}
}
