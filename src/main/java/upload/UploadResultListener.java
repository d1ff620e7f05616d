/*
 * Callbacks UploadController uses to report the end of one file transfer.
 */
package upload;

import api.UploadController;

import com.android.volley.VolleyError;

/**
 * Told when an upload queued by UploadController has finished or failed.
 */
public interface UploadResultListener extends UploadController.UploadCallback
{
	void onUploadSuccess();

	void onUploadFailure(VolleyError error);
}
