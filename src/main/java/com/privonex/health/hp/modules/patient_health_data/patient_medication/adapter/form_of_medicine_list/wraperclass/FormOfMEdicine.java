/*
 * Holds the icon, label and icon-background views of one medicine-form list row, looked up by id
 * once from the row's view when built, so an adapter can reach them later without searching the
 * view tree again.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.adapter.form_of_medicine_list.wraperclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;

public class FormOfMEdicine {

    public ImageView imageViewFormIcon;
    public MediumTextViewSecondary textViewFormLabel;
    public RelativeLayout formIconBase;

    /**
     * The view must be the inflated row layout; any id not found in it leaves that field null,
     * since findViewById returns null then.
     */
    public FormOfMEdicine(View view) {
        setImageViewFormIcon(view.findViewById(R.id.imageViewFormIcon));
        setTextViewFormLabel(view.findViewById(R.id.textViewFormLabel));
        setFormIconBase(view.findViewById(R.id.formIconBase));
    }

    public RelativeLayout getFormIconBase() {
        return formIconBase;
    }

    public ImageView getImageViewFormIcon() {
        return imageViewFormIcon;
    }

    public MediumTextViewSecondary getTextViewFormLabel() {
        return textViewFormLabel;
    }

    /**
     * The fields are also public, so callers can replace them here or directly.
     */
    public void setFormIconBase(RelativeLayout formIconBase) {
        this.formIconBase = formIconBase;
    }

    public void setImageViewFormIcon(ImageView imageViewFormIcon) {
        this.imageViewFormIcon = imageViewFormIcon;
    }

    public void setTextViewFormLabel(MediumTextViewSecondary textViewFormLabel) {
        this.textViewFormLabel = textViewFormLabel;
    }

}
