/*
 * Drawer menu handler. The item whose title matches the switch_platform string switches platform,
 * and any other item's lowercased title goes to AppUtils.triggerPlatformIntent. Returning true
 * marks the item as selected.
 */
package app.home.handlers;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.privonex.health.hp.R;
import com.privonex.health.hp.home.VirtualPracticeDashboard;

import app.util.AppUtils;

public final class VirtualPracticeNavigationListener implements NavigationView.OnNavigationItemSelectedListener {
	public final VirtualPracticeDashboard dashboard;

	public VirtualPracticeNavigationListener(VirtualPracticeDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		// Matching uses the displayed title, so it follows the current locale's strings.
		if (menuItem.toString().equals(dashboard.getString(R.string.switch_platform))) {
			AppUtils.switchPlatform(dashboard);
		} else {
			AppUtils.triggerPlatformIntent(menuItem.toString().toLowerCase(), dashboard);
		}
		return true;
	}
}
