/*
 * Handles a click on the spinner's list: it sets the spinner's popupShowing flag to false and
 * passes the DropDownModel at the clicked position to the ItemSelectedListener.
 */
package com.privonex.health.hp.customview.dropdown.materialdropdown;

import android.view.View;
import android.widget.AdapterView;

import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;
import java.util.Objects;

public final class MaterialItemClickListener implements AdapterView.OnItemClickListener {
    public final MaterialDownView dropDownView;
    public final MaterialDownView.ItemSelectedListener listener;
    public final ArrayList<DropDownModel> items;

    public MaterialItemClickListener(MaterialDownView dropDownView,
                              MaterialDownView.ItemSelectedListener itemSelectionListener, ArrayList<DropDownModel> items) {
        super();
        this.dropDownView = dropDownView;
        listener = itemSelectionListener;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Throws if the spinner was never bound, before the flag is written.
        Objects.requireNonNull(this.dropDownView.spinner);
        this.dropDownView.spinner.popupShowing = false;
        // position indexes items directly, so items must hold the same entries in the same order
        // as the adapter. A position past its end throws IndexOutOfBoundsException.
        listener.OnItemSelected( items.get(position));
    }
}
