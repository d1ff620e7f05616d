/*
 * Holds a LineDropDownViewNew and its listener behind the empty dialog callback type, so
 * LineSelectionNewItemClickListener can cast back and reach both after a choice.
 */
package com.privonex.health.hp.customview.dropdown;

public final class LineSelectionNewForwarder implements LineSelectionNewDialog.LineSelectionNewDialogCallback {

    public LineSelectionNewForwarder(LineDropDownViewNew view, LineDropDownViewNew.LineDropDownNewSelectedListener callback) {
        this.view = view;
        this.callback = callback;

    }

    public final LineDropDownViewNew view;
    public final LineDropDownViewNew.LineDropDownNewSelectedListener callback;
}
