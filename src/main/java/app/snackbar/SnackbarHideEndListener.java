/*
 * Calls e() on the bar once the animation it listens to ends. Android also reports an end after a
 * cancel, so a cancelled animation triggers the call too.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class SnackbarHideEndListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;
    public final int duration;

    public SnackbarHideEndListener(BaseTransientBottomBar bar, int duration) {
        this.bar = bar;
        this.duration = duration;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        bar.e();
    }
}
