/*
 * Binds a date header row. The constructor finds the single date title view. setTypeThreeView
 * writes the model's recorded date into it in the tertiary label color.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.SubTitleTextView;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import app.util.AppUtils;

public class WraperThree {
    public SubTitleTextView textViewDateTitle;

    public WraperThree(View view) {

        setTextViewDateTitle((SubTitleTextView) view.findViewById(R.id.textViewDateTitle));


    }

    public void setTypeThreeView(final WraperThree wraperTwo, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {
        // The recorded date is formatted through AppUtils.formatTimestampInZone with a null zone
        // argument. The pattern dd MMM yyyy yields a two-digit day, an abbreviated month name and
        // a four-digit year.
        wraperTwo.getTextViewDateTitle().setText(AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedDate(), "dd MMM yyyy", null));
        wraperTwo.getTextViewDateTitle().setTextColor( activity.getResources().getColor(R.color.app_label_color_tertiary));
    }


    public SubTitleTextView getTextViewDateTitle() {
        return textViewDateTitle;
    }

    public void setTextViewDateTitle(SubTitleTextView textViewDateTitle) {
        this.textViewDateTitle = textViewDateTitle;
    }
}
