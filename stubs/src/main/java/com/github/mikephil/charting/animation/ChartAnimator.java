// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: a small
// working replacement that keeps the chart data and draws it plainly; only the members the app calls.
package com.github.mikephil.charting.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/** Holds the animation phases a chart multiplies its drawing by (1 = fully shown). */
public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener listener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public float getPhaseX() { return mPhaseX; }
    public void setPhaseX(float phase) { mPhaseX = Math.max(0f, Math.min(1f, phase)); }
    public float getPhaseY() { return mPhaseY; }
    public void setPhaseY(float phase) { mPhaseY = Math.max(0f, Math.min(1f, phase)); }

    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        ObjectAnimator a = ObjectAnimator.ofFloat(this, "phaseX", 0f, 1f);
        a.setInterpolator(easing);
        a.setDuration(durationMillis);
        a.addUpdateListener(listener);
        a.start();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ObjectAnimator a = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
        a.setInterpolator(easing);
        a.setDuration(durationMillis);
        a.addUpdateListener(listener);
        a.start();
    }
}
