/*
 * Holds the views of one tracker-log list row and binds an IndividualTrackerLogModel into them.
 * The constructor finds the views once in the inflated row. setTypeFiveView then writes the title,
 * reading, unit and sent time, sets a Reviewed or New status, and shows a comment area. Tapping
 * that area opens the note through DialogActions. Unlike the other row holders, this row has no
 * attachment area.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.mytrackers.doaction.DialogActions;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import app.util.AppUtils;

public class WraperFive {

    /**
     * View references set by the constructor and read back through the getters during binding.
     */
    public SmallTextView textViewTitle;
    public MediumTextView textViewReading;
    public SmallTextView textViewTime;
    public SmallTextView textViewBaseText;
    public MediumTextView textViewReadingUnit;
    public MediumTextView textViewStatus;
    public RelativeLayout commentFromUserBase;
    public ImageView imageViewArrow;
    public View grayBaseLine;







    /**
     * Binds one model into the row. It needs the views found by the constructor, and the activity
     * supplies the status colors and the context for the comment dialog.
     */
    public void setTypeFiveView(WraperFive wraperFive, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {
        wraperFive.getTextViewTitle().setText(individualTrackerLogModel.getTrackerName());
        wraperFive.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);
        wraperFive.getTextViewReadingUnit().setText(individualTrackerLogModel.getDataUnit());
        wraperFive.getTextViewReading().setText(individualTrackerLogModel.getData());
        wraperFive.getTextViewBaseText().setText("Sent at " + individualTrackerLogModel.getAddedDate());
        // The recorded time must parse as a decimal epoch-millisecond string; otherwise
        // Long.parseLong throws NumberFormatException and the status and comment area are never
        // updated.
        String time = AppUtils.formatEpochMillis(Long.parseLong(individualTrackerLogModel.getRecordedTime()), "hh:mm a");
        wraperFive.getTextViewTime().setText(" Taken at " +  time + " "
                + individualTrackerLogModel.getTimezone());

        wraperFive.getTextViewTime().setText("");
        // With a null review list the status label keeps the text and color from the row's
        // previous binding. A list with one or more entries shows Reviewed, and an empty list
        // shows New.
        if(individualTrackerLogModel.getReviewCommentses()!=null) {
            if (individualTrackerLogModel.getReviewCommentses().size() > 0) {
                wraperFive.getTextViewStatus().setText("Reviewed");
                wraperFive.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_reviewed));
            }else
            {
                wraperFive.getTextViewStatus().setText("New");
                wraperFive.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_new));
            }
        }



        // The comment area appears only for a non-null, non-empty note; an empty string counts as
        // no note.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() != null && individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0) {
            wraperFive.getCommentFromUserBase().setVisibility(View.VISIBLE);
            // The listener holds this model and activity, and each rebinding replaces it, so a
            // reused row opens the current model's note; each tap builds a new DialogActions.
            wraperFive.getCommentFromUserBase().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DialogActions dialogActions = new DialogActions(activity);
                    dialogActions.showComment(individualTrackerLogModel);
                }
            });
        } else {
            // INVISIBLE keeps the area's layout space, so rows with and without notes stay
            // aligned.
            wraperFive.getCommentFromUserBase().setVisibility(View.INVISIBLE);
        }
    }




    /**
     * Finds each view once in the inflated row. The casts must match the view types in the layout,
     * and an id missing from the layout leaves its field null until binding fails on it.
     */
    public WraperFive(View convertView) {
        setTextViewReading((MediumTextView) convertView.findViewById(R.id.textViewReading));
        setTextViewTime((SmallTextView) convertView.findViewById(R.id.textViewTime));
        setTextViewBaseText((SmallTextView) convertView.findViewById(R.id.textViewBaseText));
        setTextViewTitle((SmallTextView) convertView.findViewById(R.id.textViewAllergyTitle));
        setTextViewReadingUnit((MediumTextView) convertView.findViewById(R.id.textViewReadingUnit));
        setTextViewStatus((MediumTextView) convertView.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) convertView.findViewById(R.id.commentFromUserBase));
        setImageViewArrow((ImageView) convertView.findViewById(R.id.imageViewArrow));
        setGrayBaseLine((View) convertView.findViewById(R.id.grayBaseLine));
    }


    public RelativeLayout getCommentFromUserBase() {
        return commentFromUserBase;
    }

    public View getGrayBaseLine() {
        return grayBaseLine;
    }

    public ImageView getImageViewArrow() {
        return imageViewArrow;
    }

    public SmallTextView getTextViewBaseText() {
        return textViewBaseText;
    }

    public MediumTextView getTextViewReading() {
        return textViewReading;
    }

    public MediumTextView getTextViewReadingUnit() {
        return textViewReadingUnit;
    }

    public MediumTextView getTextViewStatus() {
        return textViewStatus;
    }

    public SmallTextView getTextViewTime() {
        return textViewTime;
    }

    public SmallTextView getTextViewTitle() {
        return textViewTitle;
    }



    public void setCommentFromUserBase(RelativeLayout commentFromUserBase) {
        this.commentFromUserBase = commentFromUserBase;
    }

    public void setGrayBaseLine(View grayBaseLine) {
        this.grayBaseLine = grayBaseLine;
    }

    public void setImageViewArrow(ImageView imageViewArrow) {
        this.imageViewArrow = imageViewArrow;
    }

    public void setTextViewBaseText(SmallTextView textViewBaseText) {
        this.textViewBaseText = textViewBaseText;
    }

    public void setTextViewReading(MediumTextView textViewReading) {
        this.textViewReading = textViewReading;
    }

    public void setTextViewReadingUnit(MediumTextView textViewReadingUnit) {
        this.textViewReadingUnit = textViewReadingUnit;
    }

    public void setTextViewStatus(MediumTextView textViewStatus) {
        this.textViewStatus = textViewStatus;
    }

    public void setTextViewTime(SmallTextView textViewTime) {
        this.textViewTime = textViewTime;
    }

    public void setTextViewTitle(SmallTextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }
}
