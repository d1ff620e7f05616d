/*
 * Wraps a one-shot horizontal slide. Build it with slideTo, optionally change duration, then call
 * start, which creates a fresh ObjectAnimator on each call.
 */
package animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Slides a view horizontally to a given x position; duration (ms) may be changed before start.
 */
public final class SlideAnimator {

    public final View view;
    public final float toX;
    /**
     * Read only when start runs, so a change made after start affects only the next slide.
     */
    public long duration = 250;

    public SlideAnimator(View view, float toX) {
        this.view = view;
        this.toX = toX;
    }

    public static SlideAnimator slideTo(View view, float toX) {
        return new SlideAnimator(view, toX);
    }

    public void start() {
        // Animates the same "x" property that ViewHelper.setX moves while dragging.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x", toX);
        animator.setDuration(duration);
        animator.start();
    }
}
