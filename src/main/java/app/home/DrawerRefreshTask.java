/*
 * Wraps a syncState call on the drawer fragment's toggle in a Runnable so it can be posted and run
 * later; drawerToggle must be set by the time run executes.
 */
package app.home;

import com.privonex.health.hp.fragments.NavigationDrawerFragment;

public final class DrawerRefreshTask implements Runnable {
    public final NavigationDrawerFragment fragment;

    public DrawerRefreshTask(NavigationDrawerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.drawerToggle.syncState();
    }
}
