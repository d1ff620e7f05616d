/*
 * Handles a tap on a row of SelectionDialog's list. It looks up the tapped position in the
 * dialog's items, hands that model to the dialog's callback, then closes the dialog.
 */
package com.privonex.health.hp.customview.dropdown;

import android.view.View;
import android.widget.AdapterView;

import com.privonex.health.hp.models.DropDownModel;

public final class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    public DropDownItemClickListener(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    public final SelectionDialog dialog;

    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        SelectionDialog.SelectionCallback it = this.dialog.callback;
        DropDownModel actualValue = this.dialog.items.get(i);
        it.positiveClicked(actualValue);
        this.dialog.dismiss();
    }
}
