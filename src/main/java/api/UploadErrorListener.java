/*
 * On a failed upload, shows the generic something_went_wrong toast on the controller's activity,
 * prints the stack trace, reports onUploadFailure through the callback cast to
 * UploadResultListener, and only then hides progressView. If any step throws, the exception is
 * printed and the later steps, the hiding included, are skipped.
 */
package api;

import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;

import com.privonex.health.hp.R;

import upload.UploadResultListener;

public final class UploadErrorListener implements com.android.volley.Response.ErrorListener
{
	public final UploadController uploader;

	public UploadErrorListener(final UploadController uploader) {
		super();
		this.uploader = uploader;
	}

	@Override
	public final void onErrorResponse(final com.android.volley.VolleyError volleyError) {
		try
        {
            AppUtils.showToast(uploader.activity, uploader.activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
            volleyError.printStackTrace();
            volleyError.getLocalizedMessage();
            ((UploadResultListener)uploader.callback).onUploadFailure(volleyError);
            uploader.progressView.setVisibility(View.GONE);
        }
		catch (Exception exception)
        {
            exception.printStackTrace();
        }
	}
}
