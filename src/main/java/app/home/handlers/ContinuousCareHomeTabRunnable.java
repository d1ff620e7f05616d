/*
 * Runnable that switches the static home fragment's pager to a fixed tab and then refreshes the
 * drawer; it does nothing if either fragment is null when it runs.
 */
package app.home.handlers;

import com.privonex.health.hp.home.ContinuousCareHome;

public final class ContinuousCareHomeTabRunnable implements Runnable {
	public final ContinuousCareHome home;
	public final int tabIndex;
	public final boolean shouldNotify;

	public ContinuousCareHomeTabRunnable(ContinuousCareHome home, int tabIndex) {
		this.home = home;
		this.tabIndex = tabIndex;
		// This is the only constructor, so every instance refreshes the drawer after switching.
		this.shouldNotify = true;
	}

	@Override
	public void run() {
		if (ContinuousCareHome.homeFragment != null && home.drawerFragment != null) {
			ContinuousCareHome.homeFragment.viewPager.setCurrentItem(tabIndex);
			if (shouldNotify)
				home.drawerFragment.refresh();

		}
	}
}
