/*
 * Click handler that opens a browser at the admin portal address stored in AppPrefs followed by
 * the text consultation settings path from ApiEndpoints.
 */
package app.home.handlers;

import android.view.View;

import com.privonex.health.hp.home.NextVersionInfoActivity;

import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

public final class NextVersionStoreClickListener implements View.OnClickListener {

	public final NextVersionInfoActivity activity;

	public NextVersionStoreClickListener(NextVersionInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openUrlInBrowser(activity, AppPrefs.getAdminPortal(activity) + ApiEndpoints.textConsultationSettingsPath);
	}
}
