/*
 * On a successful upload, hides the controller's progressView first and then calls onUploadSuccess
 * on the callback cast to UploadResultListener; the response bytes are not passed on. An
 * exception, such as one from a callback of another type, is printed and swallowed.
 */
package api;

import android.view.View;

import java.util.Objects;

import upload.UploadResultListener;

public final class UploadResponseListener implements com.android.volley.Response.Listener
{
	public final UploadController uploader;

	public UploadResponseListener(final UploadController uploader) {
		super();
		this.uploader = uploader;
	}

	@Override
	public final void onResponse(final Object result) {
		final com.android.volley.NetworkResponse networkResponse = (com.android.volley.NetworkResponse) result;
		try {
			Objects.toString(networkResponse);
			this.uploader.progressView.setVisibility(View.GONE);
			final UploadController.UploadCallback callback = this.uploader.callback;
			new String(networkResponse.data);
			((UploadResultListener)callback).onUploadSuccess();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
