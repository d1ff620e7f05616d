/*
 * Holds the one title text view of a list row, resolved by id right after the row view is passed
 * to RecyclerViewHolder.
 */
package com.privonex.health.hp.modules.consultations.appointments.adapter.wraper;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;

public class AppointmetnListYearTitleViewHolder extends RecyclerViewHolder {

    public TextViewBase textViewTitle;

    public AppointmetnListYearTitleViewHolder(View onCreateViewHolder) {
        super(onCreateViewHolder);
        // The view found under this id must be a TextViewBase, or construction throws
        // ClassCastException.
        setTextViewTitle((TextViewBase) onCreateViewHolder.findViewById(R.id.textViewAllergyTitle));
    }

    public TextViewBase getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(TextViewBase textViewTitle) {
        this.textViewTitle = textViewTitle;
    }
}
