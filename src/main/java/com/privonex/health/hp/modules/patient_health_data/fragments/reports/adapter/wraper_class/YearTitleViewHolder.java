/*
 * Holds the single title text view of a year header row, found once by id in the constructor and
 * filled by ReportsListRecyclerAdapter with the model's title.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.adapter.wraper_class;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.models.RecyclerViewHolder;

public class YearTitleViewHolder extends RecyclerViewHolder {
    public MediumTextViewSecondary textViewTitle;

    public YearTitleViewHolder(View itemView) {
        super(itemView);
        // The header layout must declare this id as a MediumTextViewSecondary, or the cast fails
        // when the holder is built.
        setTextViewTitle((MediumTextViewSecondary) itemView.findViewById(R.id.textViewAllergyTitle));
    }

    public MediumTextViewSecondary getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
        this.textViewTitle = textViewTitle;
    }
}
