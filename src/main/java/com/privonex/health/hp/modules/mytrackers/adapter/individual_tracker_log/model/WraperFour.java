/*
 * Holds the views of one tracker-log list row and fills them from an IndividualTrackerLogModel.
 * The constructor finds the views once. setTypeFourView then writes the title, bold reading, unit
 * and times, plus a reading-type label built from the model's second and third data values. It
 * also sets a Reviewed or New status and shows a comment area when the model has a note. Tapping
 * that area opens the note through DialogActions.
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

public class WraperFour {

    /**
     * View references filled in by the constructor; binding reads them through the getters.
     */
    public SmallTextView textViewTitle;
    public MediumTextView textViewReading;
    public SmallTextView textViewTime;
    public SmallTextView textViewBaseText;
    public MediumTextView textViewReadingUnit;
    public SmallTextView textViewReadingType;
    public MediumTextView textViewStatus;
    public RelativeLayout commentFromUserBase;
    public ImageView imageViewArrow;
    public View grayBaseLine;







    /**
     * Binds one model into the row. It depends on the constructor having found every view, and it
     * uses the activity for status colors and as the context of the comment dialog.
     */
    public void setTypeFourView(WraperFour wraperFour, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {
        wraperFour.getTextViewTitle().setText(individualTrackerLogModel.getTrackerName());
        wraperFour.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);
        wraperFour.getTextViewReadingUnit().setText(individualTrackerLogModel.getDataUnit());
        wraperFour.getTextViewReading().setText(individualTrackerLogModel.getData());
        wraperFour.getTextViewReading().setTypeface(Typeface.DEFAULT_BOLD);
        wraperFour.getTextViewBaseText().setText("Sent at " + individualTrackerLogModel.getAddedDate());
        // Long.parseLong needs a decimal epoch-millisecond string and throws NumberFormatException
        // for anything else, including null, which stops the binding here.
        String time = AppUtils.formatEpochMillis(Long.parseLong(individualTrackerLogModel.getRecordedTime()), "hh:mm a");
        wraperFour.getTextViewTime().setText(" Taken at " +  time + " "
                + individualTrackerLogModel.getTimezone());
        // getDataThree must not be null, since its length is read. A non-empty value goes on its
        // own line above dataTwo: "Fasting" and "Before meal" give "Fasting\nBefore meal". An
        // empty value leaves just "Before meal".
        String temp = "";
        if (individualTrackerLogModel.getDataThree().length() != 0) {
            temp = individualTrackerLogModel.getDataThree() + "\n";
        }
        wraperFour.getTextViewReadingType().setText(temp + "" + individualTrackerLogModel.getDataTwo());

        // A null review list leaves the status label as it was, so a reused row keeps its previous
        // status. A non-empty list gives Reviewed, and an empty one gives New.
        if(individualTrackerLogModel.getReviewCommentses()!=null) {

            if (individualTrackerLogModel.getReviewCommentses().size() > 0) {
                wraperFour.getTextViewStatus().setText("Reviewed");
                wraperFour.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_reviewed));
            }else
            {
                wraperFour.getTextViewStatus().setText("New");
                wraperFour.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_new));
            }
        }



        // The comment area is shown only for a note that is non-null and has at least one
        // character.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() != null && individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0) {
            wraperFour.getCommentFromUserBase().setVisibility(View.VISIBLE);
            // The listener captures this model, so rebinding a reused row swaps in a listener for
            // the new model; a fresh DialogActions is created per tap.
            wraperFour.getCommentFromUserBase().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DialogActions dialogActions = new DialogActions(activity);
                    dialogActions.showComment(individualTrackerLogModel);
                }
            });
        } else {
            // INVISIBLE keeps the area's space, so rows with and without a note line up.
            wraperFour.getCommentFromUserBase().setVisibility(View.INVISIBLE);
        }


        if (individualTrackerLogModel.getDataNoteCommentFromDr() != null && individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0) {
            wraperFour.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraperFour.getCommentFromUserBase().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DialogActions dialogActions = new DialogActions(activity);
                    dialogActions.showComment(individualTrackerLogModel);
                }
            });
        } else {
            wraperFour.getCommentFromUserBase().setVisibility(View.INVISIBLE);
        }
    }




    /**
     * Finds each view once in the inflated row. Each cast must match the layout's view type, or a
     * ClassCastException is thrown here.
     */
    public WraperFour(View convertView) {
        setTextViewTitle((SmallTextView) convertView.findViewById(R.id.textViewAllergyTitle));
        setTextViewReading((MediumTextView) convertView.findViewById(R.id.textViewReading));
        setTextViewTime((SmallTextView) convertView.findViewById(R.id.textViewTime));
        setTextViewBaseText((SmallTextView) convertView.findViewById(R.id.textViewBaseText));
        setTextViewReadingUnit((MediumTextView) convertView.findViewById(R.id.textViewReadingUnit));
        setTextViewReadingType((SmallTextView) convertView.findViewById(R.id.textViewReadingType));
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

    public SmallTextView getTextViewReadingType() {
        return textViewReadingType;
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

    public void setTextViewReadingType(SmallTextView textViewReadingType) {
        this.textViewReadingType = textViewReadingType;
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
