/*
 * Holds the date header row of the tracker list, finding its title view once in the constructor
 * and setting the given text on each bind.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

import android.view.View;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.models.RecyclerViewHolder;

public class WraperDateTitle extends RecyclerViewHolder {
    public MediumTextView textViewDateTitle;

    public WraperDateTitle(final View bubbleViewContainer) {
        super(bubbleViewContainer);
        setTextViewDateTitle((MediumTextView) bubbleViewContainer.findViewById(R.id.textViewDateTitle));
    }

    public MediumTextView getTextViewDateTitle() {
        return textViewDateTitle;
    }

    public void setTextViewDateTitle(MediumTextView textViewDateTitle) {
        this.textViewDateTitle = textViewDateTitle;
    }

    /**
     * The string argument is the title text itself; both values of isCallFromMyClinic set it
     * unchanged, and activity is not read.
     */
    public void setValuesView(String trackerBase, final BaseActivity activity, boolean isCallFromMyClinic) {
        if (isCallFromMyClinic) {
            getTextViewDateTitle().setText(trackerBase);
        } else {
            getTextViewDateTitle().setText(trackerBase);
        }
    }
}
