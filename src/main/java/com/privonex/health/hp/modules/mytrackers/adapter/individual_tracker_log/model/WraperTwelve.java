/*
 * Binds a subtitle row: the constructor finds one subtitle view, and setTypeTwelveView copies the
 * model's title into it unchanged.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.SubTitleTextView;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperTwelve {
    public SubTitleTextView textViewSubTitle;

    public WraperTwelve(View view) {
        setTextViewSubTitle((SubTitleTextView) view.findViewById(R.id.textViewSubTitle));
    }

    public SubTitleTextView getTextViewSubTitle() {
        return textViewSubTitle;
    }

    public void setTextViewSubTitle(SubTitleTextView textViewSubTitle) {
        this.textViewSubTitle = textViewSubTitle;
    }

    /**
     * Writes to the holder passed as wraperTwo, not to this. That holder's subtitle view must have
     * been found by its constructor, or the call throws NullPointerException. The color comes from
     * the activity's resources.
     */
    public void setTypeTwelveView(final WraperTwelve wraperTwo, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {
        wraperTwo.getTextViewSubTitle().setText(individualTrackerLogModel.getTitle());
        wraperTwo.getTextViewSubTitle().setTextColor( activity.getResources().getColor(R.color.app_label_color_tertiary));
    }
}
