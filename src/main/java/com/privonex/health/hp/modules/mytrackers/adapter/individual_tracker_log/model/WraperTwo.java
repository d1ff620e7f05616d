/*
 * Binds a posted entry row. The constructor finds a data view and a time view. setTypeTwoView puts
 * the model's data in the first, in bold, and a creator-and-timestamp line in the second.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import android.graphics.Typeface;
import android.view.View;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import app.util.AppUtils;

public class WraperTwo {
    public SmallTextView textViewData;
    public SmallTextView textViewTime;

    public WraperTwo(View view) {

        setTextViewData((SmallTextView) view.findViewById(R.id.textViewData));
        setTextViewTime((SmallTextView) view.findViewById(R.id.textViewTime));
    }

    public void setTypeTwoView(final WraperTwo wraperTwo, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {
        wraperTwo.getTextViewData().setText(individualTrackerLogModel.getData());
        wraperTwo.getTextViewData().setTypeface(Typeface.DEFAULT_BOLD);
        // The creation date is reformatted twice through AppUtils.reformatDate, once with hh:mm a
        // for a 12-hour time and once with dd MMM yyyy for day, short month and year. The result
        // reads as Posted by, the creator name, at 09:30 AM, then on and the date.
        wraperTwo.getTextViewTime().setText("Posted by " + individualTrackerLogModel.getCreatorName() + " at " + AppUtils.reformatDate(individualTrackerLogModel.getDateCreated(), "hh:mm a") + " on " + AppUtils.reformatDate(individualTrackerLogModel.getDateCreated(), "dd MMM yyyy"));
    }

    public SmallTextView getTextViewData() {
        return textViewData;
    }

    public void setTextViewData(SmallTextView textViewData) {
        this.textViewData = textViewData;
    }

    public SmallTextView getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewTime(SmallTextView textViewTime) {
        this.textViewTime = textViewTime;
    }
}
