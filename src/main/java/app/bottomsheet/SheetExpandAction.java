/*
 * Wraps a bottom-sheet behavior and a fixed state value as a view action. Performing it passes
 * that state to the behavior's K method and returns true, so it always reports success.
 */
package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import action.ViewAction;

public final class SheetExpandAction implements ViewAction {
    public final BottomSheetBehavior behavior;
    /**
     * Fixed at construction, so every perform call passes the same value.
     */
    public final int state;

    @Override
    public final boolean perform(View view) {
        this.behavior.K(this.state);
        return true;
    }

    public SheetExpandAction(BottomSheetBehavior behavior, int i) {
        this.behavior = behavior;
        this.state = i;
    }
}
