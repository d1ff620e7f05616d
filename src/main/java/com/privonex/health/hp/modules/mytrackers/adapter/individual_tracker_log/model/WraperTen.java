/*
 * Holds references to the widgets of one tracker log row and fills them from an
 * IndividualTrackerLogModel. The constructor looks every widget up once from the inflated row view
 * and stores it through its setter. setTypeTenView then reads those widgets back through the
 * getters, so the holder must be constructed before it is bound. Binding copies the model's name,
 * dates and up to four data values into text. It sets the reviewed or new status and shows or
 * hides the comment area. The activity supplies color resources and the context for the comment
 * dialog.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.mytrackers.doaction.DialogActions;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import app.util.AppUtils;

public class WraperTen {
    /**
     * Container toggled between VISIBLE and GONE by setTypeTenView, together with the fourth data
     * value shown in textViewReadingDetlThree.
     */
    public LinearLayout linearLayout7;
    public SmallTextView textViewReadingTypeThree;
    public SmallTextView textViewReadingDetlThree;
    public SmallTextView textViewReadingTypeTwo;
    public SmallTextView textViewReadingDetlTwo;
    public SmallTextView textViewReadingDetl;
    public SmallTextView textViewReadingType;
    public MediumTextView textViewReading;
    public SmallTextView textViewTime;
    public SmallTextView textViewBaseText;
    public SmallTextView textViewTitle;
    public MediumTextView textViewStatus;
    /**
     * Tappable area that opens the comment dialog; it is made INVISIBLE rather than GONE when
     * there is no comment, so the row keeps its size.
     */
    public RelativeLayout commentFromUserBase;
    public ImageView imageViewArrow;
    public View grayBaseLine;

    /**
     * Each lookup is cast to the field's widget type, so a layout whose id names a different
     * widget class throws ClassCastException here. An id absent from the layout stores null, and
     * setTypeTenView later fails with NullPointerException when it uses that widget. The title
     * field is filled from the textViewAllergyTitle id.
     */
    public WraperTen(View view) {
        setTextViewTime((SmallTextView) view.findViewById(R.id.textViewTime));
        setTextViewTitle((SmallTextView) view.findViewById(R.id.textViewAllergyTitle));
        setTextViewReading((MediumTextView) view.findViewById(R.id.textViewReading));
        setTextViewReadingType((SmallTextView) view.findViewById(R.id.textViewReadingType));
        setTextViewReadingDetl((SmallTextView) view.findViewById(R.id.textViewReadingDetl));
        setTextViewBaseText((SmallTextView) view.findViewById(R.id.textViewBaseText));

        setTextViewReadingTypeTwo((SmallTextView) view.findViewById(R.id.textViewReadingTypeTwo));
        setTextViewReadingDetlTwo((SmallTextView) view.findViewById(R.id.textViewReadingDetlTwo));

        setTextViewReadingTypeThree((SmallTextView) view.findViewById(R.id.textViewReadingTypeThree));
        setTextViewReadingDetlThree((SmallTextView) view.findViewById(R.id.textViewReadingDetlThree));
        setLinearLayout7((LinearLayout) view.findViewById(R.id.linearLayout7));
        setTextViewStatus((MediumTextView) view.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) view.findViewById(R.id.commentFromUserBase));
        setImageViewArrow((ImageView) view.findViewById(R.id.imageViewArrow));
        // Stored as a plain View, so no cast is needed.
        setGrayBaseLine(view.findViewById(R.id.grayBaseLine));

    }

    /**
     * Works on the holder passed as wraperTen, not on this; callers pass the holder whose views
     * should receive the data. Every model getter used here except getReviewCommentses and
     * getDataNoteCommentFromDr is called without a null check, so those values must be present.
     */
    public void setTypeTenView(final WraperTen wraperTen, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {
        wraperTen.getTextViewTitle().setText(individualTrackerLogModel.getTrackerName());
        wraperTen.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);

        // The added date is shown exactly as the model stores it, with no reformatting.
        wraperTen.getTextViewBaseText().setText("Sent at " + individualTrackerLogModel.getAddedDate());

        // The recorded time must be a decimal string of epoch milliseconds, because Long.parseLong
        // throws NumberFormatException on null, empty or non-numeric text. The pattern hh:mm a
        // gives a 12-hour time with an AM/PM marker. The result reads as " at 09:30 AM " followed
        // by the model's timezone text.
        wraperTen.getTextViewTime().setText(" at " + AppUtils.formatEpochMillis(Long.parseLong(individualTrackerLogModel.getRecordedTime()), "hh:mm a") + " " + individualTrackerLogModel.getTimezone());
        wraperTen.getTextViewReading().setText(individualTrackerLogModel.getData());

        wraperTen.getTextViewReadingDetl().setText(individualTrackerLogModel.getDataTwo());

        wraperTen.getTextViewReadingDetlTwo().setText(individualTrackerLogModel.getDataThree());

        // A null fourth value throws NullPointerException here. An empty one hides the whole
        // container with GONE, so it takes no space, and its text is not rewritten.
        if (individualTrackerLogModel.getDataFour().length() > 0) {
            wraperTen.getTextViewReadingDetlThree().setText(individualTrackerLogModel.getDataFour());
            wraperTen.getLinearLayout7().setVisibility(View.VISIBLE);
        } else {
            wraperTen.getLinearLayout7().setVisibility(View.GONE);
        }
        // When the review list is null the status view is left as it was. A list with at least one
        // entry shows Reviewed, and an empty list shows New, each in its own color resource.
        if (individualTrackerLogModel.getReviewCommentses() != null) {
            if (individualTrackerLogModel.getReviewCommentses().size() > 0) {
                wraperTen.getTextViewStatus().setText("Reviewed");
                wraperTen.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_reviewed));
            } else {
                wraperTen.getTextViewStatus().setText("New");
                wraperTen.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_new));
            }
        }
        // Null and empty comments are treated alike. An INVISIBLE view is not dispatched touch
        // events, so a listener left from an earlier bind cannot open the dialog.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() == null || individualTrackerLogModel.getDataNoteCommentFromDr().length() == 0) {
            wraperTen.getCommentFromUserBase().setVisibility(View.INVISIBLE);
        } else {
            wraperTen.getCommentFromUserBase().setVisibility(View.VISIBLE);
            // Each bind installs a new listener, replacing any earlier one. The listener captures
            // this bind's model and activity, so a tap shows the comment of the row as it is
            // currently bound.
            wraperTen.getCommentFromUserBase().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new DialogActions is created on every tap and given the model whose
                    // comment it shows.
                    new DialogActions(activity).showComment(individualTrackerLogModel);
                }
            });

        }

    }

    /**
     * The getters and setters are plain field access; the fields are public as well, so direct
     * assignment skips the setters with the same effect.
     */
    public SmallTextView getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewTime(SmallTextView textViewTime) {
        this.textViewTime = textViewTime;
    }

    public MediumTextView getTextViewReading() {
        return textViewReading;
    }

    public void setTextViewReading(MediumTextView textViewReading) {
        this.textViewReading = textViewReading;
    }

    public SmallTextView getTextViewReadingDetl() {
        return textViewReadingDetl;
    }

    public void setTextViewReadingDetl(SmallTextView textViewReadingDetl) {
        this.textViewReadingDetl = textViewReadingDetl;
    }

    public SmallTextView getTextViewBaseText() {
        return textViewBaseText;
    }

    public void setTextViewBaseText(SmallTextView textViewBaseText) {
        this.textViewBaseText = textViewBaseText;
    }

    public SmallTextView getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(SmallTextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public SmallTextView getTextViewReadingType() {
        return textViewReadingType;
    }

    public void setTextViewReadingType(SmallTextView textViewReadingType) {
        this.textViewReadingType = textViewReadingType;
    }

    public SmallTextView getTextViewReadingTypeTwo() {
        return textViewReadingTypeTwo;
    }

    public void setTextViewReadingTypeTwo(SmallTextView textViewReadingTypeTwo) {
        this.textViewReadingTypeTwo = textViewReadingTypeTwo;
    }

    public SmallTextView getTextViewReadingDetlTwo() {
        return textViewReadingDetlTwo;
    }

    public void setTextViewReadingDetlTwo(SmallTextView textViewReadingDetlTwo) {
        this.textViewReadingDetlTwo = textViewReadingDetlTwo;
    }

    public SmallTextView getTextViewReadingTypeThree() {
        return textViewReadingTypeThree;
    }

    public void setTextViewReadingTypeThree(SmallTextView textViewReadingTypeThree) {
        this.textViewReadingTypeThree = textViewReadingTypeThree;
    }

    public SmallTextView getTextViewReadingDetlThree() {
        return textViewReadingDetlThree;
    }

    public void setTextViewReadingDetlThree(SmallTextView textViewReadingDetlThree) {
        this.textViewReadingDetlThree = textViewReadingDetlThree;
    }

    public LinearLayout getLinearLayout7() {
        return linearLayout7;
    }

    public void setLinearLayout7(LinearLayout linearLayout7) {
        this.linearLayout7 = linearLayout7;
    }

    public MediumTextView getTextViewStatus() {
        return textViewStatus;
    }

    public void setTextViewStatus(MediumTextView textViewStatus) {
        this.textViewStatus = textViewStatus;
    }

    public RelativeLayout getCommentFromUserBase() {
        return commentFromUserBase;
    }

    public void setCommentFromUserBase(RelativeLayout commentFromUserBase) {
        this.commentFromUserBase = commentFromUserBase;
    }

    public ImageView getImageViewArrow() {
        return imageViewArrow;
    }

    public void setImageViewArrow(ImageView imageViewArrow) {
        this.imageViewArrow = imageViewArrow;
    }

    public View getGrayBaseLine() {
        return grayBaseLine;
    }

    public void setGrayBaseLine(View grayBaseLine) {
        this.grayBaseLine = grayBaseLine;
    }
}
