/*
 * Waits for the first global layout of a frame layout, then unregisters itself and asks the bottom
 * bar controller to update the given tab.
 */
package ui.bottombar;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.privonex.health.hp.customview.bottombar.BottomBarController;
import com.privonex.health.hp.customview.bottombar.BottomBarTab;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BottomBarTab tab;
    public final BottomBarController host;
    public final FrameLayout layout;

    public LayoutReadyListener(BottomBarController host, FrameLayout layout, BottomBarTab tab) {
        this.host = host;
        this.layout = layout;
        this.tab = tab;
    }

    @Override public final void onGlobalLayout() {
        // Removed before updateTab so the update runs only once, even if it triggers further
        // layout passes.
        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        host.updateTab(tab);
    }
}
