/*
 * AsyncTask whose background step only publishes progress. The real work, refreshing the dashboard
 * badges when a current fragment exists, runs on the UI thread in onProgressUpdate.
 */
package app.home.handlers;

import android.os.AsyncTask;

import com.privonex.health.hp.home.VirtualPracticeDashboard;

public final class VirtualPracticeProgressTask extends AsyncTask<Void, Void, Void> {
	public final VirtualPracticeDashboard dashboard;

	public VirtualPracticeProgressTask(VirtualPracticeDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final Void doInBackground(Void... params) {
		this.publishProgress();
		return null;
	}

	@Override
	public final void onProgressUpdate(Void... item) {
		super.onProgressUpdate(item);
		if (dashboard.currentFragment != null) {
			dashboard.updateBadges();
		}
	}
}
