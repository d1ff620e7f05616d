/*
 * Listens to an animation on the bar. When it starts, the content layout's j view, and its k view
 * if visible, fade from opaque to transparent over bar.b milliseconds, with no delay and layout.l
 * as interpolator. When it ends, e() is called on the bar.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarHideListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;
    public final int duration;

    public SnackbarHideListener(BaseTransientBottomBar bar, int duration) {
        this.bar = bar;
        this.duration = duration;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // bar.j must be a SnackbarContentLayout, or this cast throws ClassCastException.
        SnackbarContentLayout layout = (SnackbarContentLayout) bar.j;
        int fadeDuration = bar.b;
        layout.j.setAlpha(1.0F);
        layout.j.animate().alpha(0.0F).setDuration(fadeDuration).setInterpolator(layout.l)
                .setStartDelay(0).start();
        // A k view that is not VISIBLE is neither reset to opaque nor animated.
        if (layout.k.getVisibility() == View.VISIBLE) {
            layout.k.setAlpha(1.0F);
            layout.k.animate().alpha(0.0F).setDuration(fadeDuration).setInterpolator(layout.l)
                    .setStartDelay(0).start();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        bar.e();
    }
}
