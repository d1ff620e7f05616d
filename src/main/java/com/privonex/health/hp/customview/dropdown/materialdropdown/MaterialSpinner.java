/*
 * Read-only drop-down built on MaterialAutoCompleteTextView: the constructor removes the key
 * listener and cursor, so the field reacts only to taps. Opening and closing are driven by the
 * click listener and mirrored in the public popupShowing flag. The dismiss listener and the
 * item-click wrapper reset that flag to false when the list closes some other way. setItems fills
 * the list, and setOnItemSelectedListener turns item clicks into OnItemSelectedListener calls.
 */
package com.privonex.health.hp.customview.dropdown.materialdropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.privonex.health.hp.R;

/**
 * Drop-down field that cannot be typed into: a tap opens or closes its list, and picking an item
 * shows it as the text. popupShowing tracks whether the list is open; the item and dismiss
 * listeners set on it (MaterialItemClickListener, MaterialDismissListener) clear it.
 */
public class MaterialSpinner extends MaterialAutoCompleteTextView {

    public interface OnItemSelectedListener {
        void onItemSelected(MaterialSpinner view, int position, long id, Object item);
    }

    public boolean popupShowing = false;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no key listener the keyboard cannot change the text; only setText or a picked item
        // can.
        setKeyListener(null);
        setCursorVisible(false);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on an open list closes it.
                if (popupShowing) {
                    dismissDropDown();
                } else {
                    showDropDown();
                }
                popupShowing = !popupShowing;
            }
        });
        // Touching outside closes the list without a click on the field.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
            }
        });
    }

    /**
     * Fills the list with the given texts and shows the first one, which counts as selected
     * until the user picks another.
     */
    public void setItems(String[] items) {
        setAdapter(new ArrayAdapter<>(getContext(), R.layout.layout_material_spinner, items));
        // An empty array leaves the text as it was, and a null array throws.
        if (items.length > 0) {
            // Passing false skips filtering, so setting the text does not narrow the list to
            // matching items.
            setText(items[0], false);
        }
    }

    /**
     * Replaces any earlier item-click listener. The listener is called on every pick without a
     * null check, so it must not be null. The item it gets is the adapter's entry, which is a
     * String when setItems filled the list.
     */
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupShowing = false;
                listener.onItemSelected(MaterialSpinner.this, position, id, parent.getItemAtPosition(position));
            }
        });
    }
}
