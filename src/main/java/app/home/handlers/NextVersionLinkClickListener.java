/*
 * Click handler that opens the URL given at construction in a browser, using the next-version info
 * activity as context.
 */
package app.home.handlers;

import android.view.View;

import com.privonex.health.hp.home.NextVersionInfoActivity;

import app.util.AppUtils;

public final class NextVersionLinkClickListener implements View.OnClickListener {

	public final NextVersionInfoActivity activity;
	public final String url;

	public NextVersionLinkClickListener(NextVersionInfoActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openUrlInBrowser(activity, url);
	}
}
