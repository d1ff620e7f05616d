/*
 * Runs when a row of LineSelectionNewDialog is tapped. It maps the position to the dialog's model,
 * clears the view's inputLayout error while leaving errorLabel untouched, calls the listener when
 * one exists and closes the dialog.
 */
package com.privonex.health.hp.customview.dropdown;

import android.view.View;
import android.widget.AdapterView;

import com.privonex.health.hp.models.DropDownModel;

public final class LineSelectionNewItemClickListener implements AdapterView.OnItemClickListener {
    public LineSelectionNewItemClickListener(LineSelectionNewDialog dialog) {
        this.dialog = dialog;
    }

    public final LineSelectionNewDialog dialog;

    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        LineSelectionNewDialog.LineSelectionNewDialogCallback it = this.dialog.callback;
        DropDownModel actualValue = this.dialog.items.get(i);
        // clear the view's error and pass the selection on
        LineSelectionNewForwarder forwarder = (LineSelectionNewForwarder) it;
        // The preceding cast requires a LineSelectionNewForwarder; another callback type throws
        // ClassCastException before this clear.
        forwarder.view.inputLayout.setError("");
        LineDropDownViewNew.LineDropDownNewSelectedListener listener = forwarder.callback;
        if (listener != null)
            listener.OnItemSelected(actualValue);
        this.dialog.dismiss();
    }
}
