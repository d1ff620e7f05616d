/*
 * Moves a view with translation while an insets animation runs. onStart measures the view's
 * current screen Y and translates it by the gap to targetY. onProgress then lerps that stored
 * translation toward zero using the keyboard animation's interpolated fraction. targetY is read in
 * onStart but not set in this class, so it must be assigned before an animation starts; left at 0,
 * the offset is minus the screen Y.
 */
package app.bottomsheet;

import android.view.View;

import java.util.List;

import animation.Interpolation;
import insets.InsetsAnimation;
import insets.WindowInsetsInfo;

public final class SheetInsetsCallback extends InsetsAnimation.Callback {

    public final View view;
    public final int[] location = new int[2];
    public int targetY;
    public int translationY;

    public SheetInsetsCallback(View view) {
        this.view = view;
    }

    @Override
    public final InsetsAnimation.Bounds onStart(InsetsAnimation.Bounds bounds) {
        this.view.getLocationOnScreen(this.location);
        int screenY = this.location[1];
        // Example: targetY 900 and screen Y 600 give an offset of 300, so the view shifts down 300
        // px, then moves back to 0 as the fraction goes from 0 to 1.
        int offset = this.targetY - screenY;
        this.translationY = offset;
        this.view.setTranslationY(offset);
        return bounds;
    }

    @Override
    public final WindowInsetsInfo onProgress(WindowInsetsInfo insets, List<InsetsAnimation> list) {
        for (InsetsAnimation animation : list) {
            // Only follow the animation of the keyboard (IME) insets.
            if ((animation.impl.getTypeMask() & 8) != 0) {
                float fraction = animation.impl.getInterpolatedFraction();
                this.view.setTranslationY(Interpolation.lerp(this.translationY, 0, fraction));
                // Only the first matching animation drives the translation in each frame.
                break;
            }
        }
        return insets;
    }
}
