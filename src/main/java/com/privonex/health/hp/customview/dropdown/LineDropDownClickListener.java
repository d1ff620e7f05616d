/*
 * Click handler for LineDropDownView's touch area that opens a LineSelectionDialog over the given
 * items. A LineSelectionForwarder carries the view and the listener so that a chosen row can reach
 * them.
 */
package com.privonex.health.hp.customview.dropdown;

import android.app.Dialog;
import android.view.View;

import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;

import app.base.BaseActivity;

import java.util.ArrayList;

public final class LineDropDownClickListener implements View.OnClickListener {
    public LineDropDownClickListener(LineDropDownView view, BaseActivity activity, ArrayList items, LineDropDownView.LineDropDownSelectedListener callback) {
        this.view = view;
        this.activity = activity;
        this.items = items;
        this.callback = callback;
    }

    public final LineDropDownView view;
    public final BaseActivity activity;
    public final ArrayList items;
    public final LineDropDownView.LineDropDownSelectedListener callback;

    /**
     * Checks the view's own enabled field, not View.isEnabled, so
     * LineDropDownView.setEnabled(false) makes taps do nothing.
     */
    public final void onClick(View it) {
        // Only when enabled
        if (view.enabled == true) {
            // build dialog to show
            final Dialog dg = new LineSelectionDialog(activity, items, new LineSelectionForwarder(view, callback));

            if (dg.getWindow() != null) {
                // Clears the default dialog window background so only the inflated layout is
                // drawn.
                dg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dg.show();
        }
    }

}
