/*
 * Holds one file upload's settings and starts it through the inner UploadAsyncTask: onPreExecute
 * shows progressView, then doInBackground turns the URL's query into params, builds an
 * UploadRequest with UploadResponseListener and UploadErrorListener, and adds it to
 * AppController's Volley queue. The task returns as soon as the request is queued; the listeners
 * later hide progressView and cast callback to UploadResultListener, so callback must be set to
 * one before the upload completes.
 */
package api;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import app.session.AppPrefs;

import com.privonex.health.hp.controller.AppController;

import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

public final class UploadController
{
	public String acl;
	public Activity activity;
	public UploadCallback callback;
	public String filePath;
	public String mimeType;
	public View progressView;
	public ThreadPoolExecutor executor;
	public String tagging;
	public String url;

	public UploadController(final Activity activity, final String filePath, final String url, final String tagging, final String acl, final String mimeType, final View progressView) {
		super();
		this.activity = activity;
		this.filePath = filePath;
		this.url = url;
		this.progressView = progressView;
		this.tagging = tagging;
		this.acl = acl;
		this.mimeType = mimeType;
	}

	public interface UploadCallback
	{
	}

	public final class UploadAsyncTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		public final Void doInBackground(final Void... array) {
			AppPrefs.getUserAuthToken(UploadController.this.activity);
			final UploadController controller = UploadController.this;
			final String uploadUrl = UploadController.this.url;
			final String filePath = UploadController.this.filePath;
			final HashMap params = new HashMap();
			// the query parameters of the upload URL become the request parameters
			final String[] query = uploadUrl.replace("?", "##").split("##");
			final String[] pairs = query.length > 1 ? query[1].split("&") : new String[0];
			for (int i = 0; i < pairs.length; ++i) {
				final String[] keyValue = pairs[i].split("=");
				params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
			}
			final com.android.volley.Request request = new UploadRequest(controller, uploadUrl, UploadController.this.mimeType, new UploadResponseListener(controller), new UploadErrorListener(controller), params, filePath);
			// Each attempt may take up to 120000 ms (two minutes), with Volley's default retry
			// count and backoff multiplier, since a whole file is sent.
			request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(120000, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			AppController.getInstance().addToRequestQueue(request);
			return null;
		}

		@Override
		public final void onPostExecute(final Void void1) {
			super.onPostExecute(void1);
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			UploadController.this.progressView.setVisibility(View.VISIBLE);
		}
	}
}
