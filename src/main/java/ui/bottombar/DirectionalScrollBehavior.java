/*
 * Tracks the direction of vertical nested scrolling and flinging for a coordinator-layout child
 * and forwards each direction to handleScrollDirection of BottomBarScrollBehavior. Two running
 * totals are kept: accumulatedDy for consumed scroll, which also updates lastDirection, and
 * scrollOffset for the dy passed to o. Each total restarts from zero when the sign of movement
 * reverses. The remaining overrides pass insets through unchanged, save an empty state or do
 * nothing.
 */
package ui.bottombar;

import android.os.Parcelable;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import k0.l0_2;

public abstract class DirectionalScrollBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public int scrollOffset = 0;
    public int accumulatedDy = 0;
    public int lastDirection = 0;

    public DirectionalScrollBehavior() {
    }

    @Override
    public final l0_2 c(l0_2 insets) {
        return insets;
    }

    @Override
    public final void q() {
    }

    @Override
    public final Parcelable t(View child) {
        return View.BaseSavedState.EMPTY_STATE;
    }

    @Override
    public final boolean u(int nestedScrollAxes) {
        // Accepts only axis flags that contain the bit with value 2; for example 2 or 3 return
        // true, 1 returns false.
        return (nestedScrollAxes & 2) != 0;
    }

    @Override
    public final void w() {
    }

    /**
     * Sets lastDirection from the sign of velocityY, 1 for positive and -1 otherwise, including
     * zero, and forwards it at once. The cast requires the runtime class to be
     * BottomBarScrollBehavior; otherwise a ClassCastException is thrown.
     */
    @Override
    public final boolean k(View child, float velocityY) {
        int direction = velocityY > 0  ? 1 : -1;
        lastDirection = direction;
        // the direction is handled by the concrete subclass
        ((BottomBarScrollBehavior) this).handleScrollDirection(child, direction);
        return true;
    }

    @Override
    public final boolean l(View child) {
        return false;
    }

    /**
     * lastDirection changes only when consumed scroll runs against the running total. For example,
     * accumulatedDy -30 with dyConsumed 10 resets the total to 0 and sets direction 1, and the
     * total then becomes 10. While the total is 0, as on the first call, lastDirection keeps its
     * value (initially 0), and that value is forwarded.
     */
    @Override
    public final void m(View child, int dyConsumed) {
        if (dyConsumed > 0 && accumulatedDy < 0) {
            accumulatedDy = 0;
            lastDirection = 1;
        } else if (dyConsumed < 0 && accumulatedDy > 0){
            accumulatedDy = 0;
            lastDirection = -1;
        }
        accumulatedDy += dyConsumed;
        ((BottomBarScrollBehavior) this).handleScrollDirection(child, lastDirection);
    }

    @Override
    public final void o(int dy) {
        // For example, scrollOffset 40 with dy -5 resets it to 0 and leaves -5; a dy of the same
        // sign keeps adding.
        if(dy > 0 && scrollOffset < 0 || dy < 0 && scrollOffset > 0)
        {
            scrollOffset = 0;
        }

        scrollOffset += dy;
    }

}
