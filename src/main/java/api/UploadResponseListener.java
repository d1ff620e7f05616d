package api;

import java.util.Objects;

import upload.UploadResultListener;

/**
 * Upload success listener; hides the progress view and notifies the callback.
 */
public final class UploadResponseListener implements t1.n_2.b_2
{
	public final UploadController uploader;

	public UploadResponseListener(final UploadController uploader) {
		super();
		this.uploader = uploader;
	}

	@Override
	public final void a(final Object o) {
		final t1.i_2 networkResponse = (t1.i_2) o;
		try {
			Objects.toString(networkResponse);
			this.uploader.progressView.setVisibility(8);
			final UploadController.UploadCallback callback = this.uploader.callback;
			new String(networkResponse.b);
			((UploadResultListener)callback).onUploadSuccess();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
