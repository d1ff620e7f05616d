/*
 * Plain holder pairing a LineDropDownView with its selection listener. It implements the empty
 * dialog callback only so LineSelectionItemClickListener can cast back and read both fields.
 */
package com.privonex.health.hp.customview.dropdown;

public final class LineSelectionForwarder implements LineSelectionDialog.LineSelectionDialogCallback {

    public LineSelectionForwarder(LineDropDownView view, LineDropDownView.LineDropDownSelectedListener callback) {
        this.view = view;
        this.callback = callback;

    }

    public final LineDropDownView view;
    public final LineDropDownView.LineDropDownSelectedListener callback;
}
