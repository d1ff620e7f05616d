/*
 * Animator listener that forwards each animated float to the object in the bottom-sheet behavior's
 * i field by calling setInterpolation on it.
 */
package app.bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import util.StringTrimUtils;

public final class SheetOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield Float values; an Integer animated value makes this cast throw.
        float value = (float) animation.getAnimatedValue();
        StringTrimUtils target = this.behavior.i;
        // When nothing is held there, the frame is skipped without error.
        if (target != null) {
            target.setInterpolation(value);
        }
    }

    public SheetOffsetUpdater(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }
}
