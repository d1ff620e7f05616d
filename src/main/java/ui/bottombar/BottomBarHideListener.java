/*
 * Once an animation stops, the bar's background view gets the stored colour and the overlay is
 * hidden. Ending and cancelling share the same reset, so an interrupted animation leaves the bar
 * in the same state as a finished one.
 */
package ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.privonex.health.hp.customview.bottombar.BottomBar;

/**
 * Listener which restores the BottomBar's background views once the animation ends or is cancelled
 */
public final class BottomBarHideListener extends AnimatorListenerAdapter {

    public final int backgroundColor;
    public final BottomBar bottomBar;

    public BottomBarHideListener(BottomBar bottomBar, int backgroundColor) {
        this.bottomBar = bottomBar;
        this.backgroundColor = backgroundColor;
    }

    @Override public final void onAnimationEnd(Animator animation) {
        restoreViews();
    }

    @Override public final void onAnimationCancel(Animator animation) {
        restoreViews();
    }

    public final void restoreViews() {
        bottomBar.backgroundView.setBackgroundColor(backgroundColor);
        bottomBar.backgroundOverlay.setVisibility(View.INVISIBLE);
        // Alpha returns to full opacity while the overlay is invisible, so whatever animates it
        // next starts from 1 instead of the value the animation left behind.
        bottomBar.backgroundOverlay.setAlpha(1.0f);
    }
}
