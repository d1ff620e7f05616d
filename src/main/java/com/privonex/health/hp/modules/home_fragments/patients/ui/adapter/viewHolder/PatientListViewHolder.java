/*
 * Caches the patient photo, name, and age-and-gender views of one patient list row, so binding
 * code skips repeated findViewById calls. The fields are private and have no setters, so they are
 * fixed once the constructor has found them.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.adapter.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;

public class PatientListViewHolder extends RecyclerView.ViewHolder {
    private CachedCircularImageView imageViewPatient;
    private MediumTextViewSecondary textViewName;
    private SmallTextView textViewAgeAndGender;

    /**
     * Each id must be present in the row layout; a missing one leaves its getter returning null.
     */
    public PatientListViewHolder(View view) {
        super(view);
        this.imageViewPatient = (CachedCircularImageView) view.findViewById(R.id.imageViewPatient);
        this.textViewName = (MediumTextViewSecondary) view.findViewById(R.id.textViewName);
        this.textViewAgeAndGender = (SmallTextView) view.findViewById(R.id.textViewAgeAndGender);
    }

    public CachedCircularImageView getImageViewPatient() {
        return this.imageViewPatient;
    }

    public SmallTextView getTextViewAgeAndGender() {
        return this.textViewAgeAndGender;
    }

    public MediumTextViewSecondary getTextViewName() {
        return this.textViewName;
    }
}
