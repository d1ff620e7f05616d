/*
 * Handles a row tap in LineSelectionDialog. It takes the model at the tapped position, clears the
 * owning view's inputLayout error, passes the model to the listener if one is set, then dismisses
 * the dialog.
 */
package com.privonex.health.hp.customview.dropdown;

import android.view.View;
import android.widget.AdapterView;

import com.privonex.health.hp.models.DropDownModel;

public final class LineSelectionItemClickListener implements AdapterView.OnItemClickListener {
    public LineSelectionItemClickListener(LineSelectionDialog dialog) {
        this.dialog = dialog;
    }

    public final LineSelectionDialog dialog;

    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        LineSelectionDialog.LineSelectionDialogCallback it = this.dialog.callback;
        DropDownModel actualValue = this.dialog.items.get(i);
        // clear the view's error and pass the selection on
        LineSelectionForwarder forwarder = (LineSelectionForwarder) it;
        // The cast above requires the dialog's callback to be a LineSelectionForwarder; any other
        // type throws ClassCastException before the error is cleared.
        forwarder.view.inputLayout.setError("");
        LineDropDownView.LineDropDownSelectedListener listener = forwarder.callback;
        if (listener != null)
            listener.OnItemSelected(actualValue);
        this.dialog.dismiss();
    }
}
