/*
 * Sets the popupShowing flag on a MaterialDownView's spinner to false whenever the
 * AutoCompleteTextView drop-down list is dismissed.
 */
package com.privonex.health.hp.customview.dropdown.materialdropdown;

import android.widget.AutoCompleteTextView;

public final class MaterialDismissListener implements AutoCompleteTextView.OnDismissListener {
    public final MaterialDownView dropDownView;


    public MaterialDismissListener(MaterialDownView dropDownView) {
        super();
        this.dropDownView = dropDownView;
    }

    @Override
    public final void onDismiss() {
        this.dropDownView.spinner.popupShowing = false;
    }
}
