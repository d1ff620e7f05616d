/*
 * Fades content in for a show animation of the bar. On start, the content layout's j view, and its
 * k view when visible, go from transparent to opaque over bar.a milliseconds with layout.l as
 * interpolator. On end, f() is called on the bar.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarShowListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;

    public SnackbarShowListener(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // bar.j must be a SnackbarContentLayout, or this cast throws ClassCastException.
        SnackbarContentLayout layout = (SnackbarContentLayout) bar.j;
        int animationDuration = bar.c;
        int fadeDuration = bar.a;
        // Fade the content in during the last part of the show animation.
        layout.j.setAlpha(0.0F);
        // A delay of c − a plus a duration of a makes each fade finish c ms after start, so c =
        // 250 and a = 180 fade from 70 to 250 ms. If a is larger than c the delay is negative, and
        // setStartDelay rejects that with IllegalArgumentException.
        layout.j.animate().alpha(1.0F).setDuration(fadeDuration).setInterpolator(layout.l)
                .setStartDelay(animationDuration - fadeDuration).start();
        if (layout.k.getVisibility() == View.VISIBLE) {
            layout.k.setAlpha(0.0F);
            layout.k.animate().alpha(1.0F).setDuration(fadeDuration).setInterpolator(layout.l)
                    .setStartDelay(animationDuration - fadeDuration).start();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        bar.f();
    }
}
