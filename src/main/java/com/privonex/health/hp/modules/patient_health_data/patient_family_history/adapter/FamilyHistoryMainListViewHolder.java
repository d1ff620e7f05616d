/*
 * Caches the three child views of a family-history row, so the adapter looks them up only once per
 * inflated row. bindViewHolder writes an item's key as the heading and its value as the
 * subheading.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_family_history.adapter;

import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.FamilyHistory;

public class FamilyHistoryMainListViewHolder {

    private MediumTextView txtHeading;
    private MediumTextViewSecondary txtSubHeading;
    private ImageView imgEdit;

    /**
     * The casts assume the row layout declares these ids with these view types; a mismatch throws
     * ClassCastException here.
     */
    public FamilyHistoryMainListViewHolder(View rowView) {

        txtHeading              = (MediumTextView) rowView.findViewById(R.id.txtHeading);
        txtSubHeading           = (MediumTextViewSecondary) rowView.findViewById(R.id.txtSubHeading);
        imgEdit                 = (ImageView) rowView.findViewById(R.id.imgEdit);
    }


    public void bindViewHolder(FamilyHistory familyHistory) {
        this.txtHeading.setText(familyHistory.getKey());
        this.txtSubHeading.setText(familyHistory.getValue());
    }

    public ImageView getImgEdit() {
        return imgEdit;
    }

    public MediumTextView getTxtHeading() {
        return txtHeading;
    }

    public MediumTextViewSecondary getTxtSubHeading() {
        return txtSubHeading;
    }
}
