/*
 * Bridges SelectionDialog back to DropDownView. When a row is chosen, it clears the view's input
 * error and passes the model to the screen's listener, if one was given.
 */
package com.privonex.health.hp.customview.dropdown;

import com.privonex.health.hp.models.DropDownModel;

public final class DropDownSelectionForwarder implements SelectionDialog.SelectionCallback {
    public void positiveClicked(DropDownModel selectedModel) {
        DropDownView dropDownView = this.view;
        dropDownView.inputLayout.setError("");
        DropDownView.DropDownSelectedListener listener = this.callback;
        // A null listener is allowed; the error is cleared either way.
        if (listener != null)
            listener.OnItemSelected(selectedModel);
    }


    public DropDownSelectionForwarder(DropDownView view, DropDownView.DropDownSelectedListener callback) {
        this.view = view;
        this.callback = callback;
    }

    public final DropDownView view;
    public final DropDownView.DropDownSelectedListener callback;
}
