/*
 * Pairs a bottom-sheet behavior with a boolean settle flag as a layout listener; both are final
 * fields set once in the constructor.
 */
package app.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import layout.LayoutUtils;

public final class SheetSettleListener implements LayoutUtils.Listener {
    public final BottomSheetBehavior behavior;
    public final boolean settleFlag;

    public SheetSettleListener(BottomSheetBehavior behavior, boolean settleFlag) {
        this.behavior = behavior;
        this.settleFlag = settleFlag;
    }
}
