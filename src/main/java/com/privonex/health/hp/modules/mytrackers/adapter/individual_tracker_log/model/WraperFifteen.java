/*
 * Holds the views of one tracker-log list row and fills them from a single
 * IndividualTrackerLogModel. The constructor looks each view up once in the inflated row.
 * setTypeFifteenView then binds a model: it writes the title, reading, unit and the sent and taken
 * times, sets a review status, and shows or hides a comment area and an attachment area. Tapping
 * the comment area opens the note through DialogActions. Tapping the attachment area builds an
 * attachment URL and hands it to showImageDialog, which shows it in an ImageDialog.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;

import app.dialog.ImageDialog;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.mytrackers.doaction.DialogActions;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

public class WraperFifteen {

    /**
     * View references filled in by the constructor; the binding code reads them back through the
     * getters below.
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
    public RelativeLayout attachmentBase;







    /**
     * Binds one model into the row's views, so the constructor must have found the views first, or
     * a getter returns null and the first setText throws. The activity supplies colors and is the
     * context for the dialogs opened from the click listeners.
     */
    public void setTypeFifteenView(WraperFifteen wraperFifteen, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {
        wraperFifteen.getTextViewTitle().setText(individualTrackerLogModel.getTrackerName());
        wraperFifteen.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);
        wraperFifteen.getTextViewReadingUnit().setText(individualTrackerLogModel.getDataUnit());
        wraperFifteen.getTextViewReading().setText(individualTrackerLogModel.getData());
        wraperFifteen.getTextViewReading().setTypeface(Typeface.DEFAULT_BOLD);
        wraperFifteen.getTextViewBaseText().setText("Sent at " + individualTrackerLogModel.getAddedDate());
        // The recorded time must be a decimal epoch-millisecond string, because Long.parseLong
        // throws NumberFormatException on anything else, including null, and the rest of the row
        // then stays unbound.
        String time = AppUtils.formatEpochMillis(Long.parseLong(individualTrackerLogModel.getRecordedTime()), "hh:mm a");
        // Joins the parts with spaces, so a time of 09:05 AM and a timezone of IST give " Taken at
        // 09:05 AM IST", leading space included.
        wraperFifteen.getTextViewTime().setText(" Taken at " +  time + " "
                + individualTrackerLogModel.getTimezone());


        // A null review list leaves the status label untouched, so a reused row keeps its last
        // text and color; a list of two entries shows Reviewed, and an empty list shows New.
        if(individualTrackerLogModel.getReviewCommentses()!=null) {

            if (individualTrackerLogModel.getReviewCommentses().size() > 0) {
                wraperFifteen.getTextViewStatus().setText("Reviewed");
                wraperFifteen.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_reviewed));
            }else
            {
                wraperFifteen.getTextViewStatus().setText("New");
                wraperFifteen.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_new));
            }
        }


        if (individualTrackerLogModel.getDataNoteCommentFromDr() != null && individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0) {
            wraperFifteen.getCommentFromUserBase().setVisibility(View.VISIBLE);
            // The listener captures this model and activity, so binding the row again replaces it
            // with one for the new model; each tap builds a fresh DialogActions.
            wraperFifteen.getCommentFromUserBase().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DialogActions dialogActions = new DialogActions(activity);
                    dialogActions.showComment(individualTrackerLogModel);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the area's space in the layout, so rows line up
            // whether or not they carry a note.
            wraperFifteen.getCommentFromUserBase().setVisibility(View.INVISIBLE);
        }

        if (individualTrackerLogModel.getAttachments() != null && individualTrackerLogModel.getAttachments().size() > 0) {
            getAttachmentBase().setVisibility(View.VISIBLE);
            getAttachmentBase().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Only the first attachment id is sent, with the stored auth token and this
                    // entry's id appended. The URL is rebuilt on each tap, so it picks up the
                    // token current at that moment.
                    String url= ApiEndpoints.getPhrItemEntryAttachment + "&token=" + AppPrefs.getUserAuthToken(activity) + "&attachmentId=" + individualTrackerLogModel.getAttachments().get(0) + "&phrItemEntryId="+individualTrackerLogModel.getId();

                    showImageDialog(url, activity);
                }
            });
        } else {
            getAttachmentBase().setVisibility(View.INVISIBLE);
        }
    }




    /**
     * Shows the image at imgUrl in an ImageDialog over the activity. The text and color arrays are
     * parallel, four slots each: slot 0 is the heading, slots 1 and 2 are blank, and slot 3 is the
     * OK label.
     */
    public void showImageDialog(String imgUrl, final BaseActivity mContext) {
        String[] textArray = new String[4];

        textArray[0] = mContext.getResources().getString(R.string.ask_question_view_image_attachments);
        textArray[1] = "";
        textArray[2] = "";
        textArray[3] = mContext.getResources().getString(R.string.ask_question_view_image_ok);

        int[] textColors = new int[4];

        textColors[0] = mContext.getResources().getColor(R.color.app_label_color);
        textColors[1] = mContext.getResources().getColor(R.color.app_label_color_secondary);
        textColors[2] = mContext.getResources().getColor(R.color.app_label_color);
        textColors[3] = mContext.getResources().getColor(R.color.app_label_color);
        Dialog imageDialog = new ImageDialog(mContext, textArray, textColors, imgUrl, new ImageDialog.ImageDialogListener() {
            @Override
            public void positiveClicked() {

            }

            @Override
            public void negativeClicked() {

            }
        });
        // A transparent window background keeps the platform's default dialog frame from being
        // drawn behind the dialog's own layout.
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageDialog.show();
    }




    /**
     * Finds each row view once, so binding does not search the view tree again. Each cast must
     * match the view's type in the layout, or a ClassCastException is thrown here.
     */
    public WraperFifteen(View convertView) {
        setTextViewTitle((SmallTextView) convertView.findViewById(R.id.textViewAllergyTitle));
        setTextViewReading((MediumTextView) convertView.findViewById(R.id.textViewReading));
        setTextViewTime((SmallTextView) convertView.findViewById(R.id.textViewTime));
        setTextViewBaseText((SmallTextView) convertView.findViewById(R.id.textViewBaseText));
        setTextViewReadingUnit((MediumTextView) convertView.findViewById(R.id.textViewReadingUnit));
        setTextViewStatus((MediumTextView) convertView.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) convertView.findViewById(R.id.commentFromUserBase));
        setAttachmentBase((RelativeLayout) convertView.findViewById(R.id.attachmentBase));
        setImageViewArrow((ImageView) convertView.findViewById(R.id.imageViewArrow));
        setGrayBaseLine((View) convertView.findViewById(R.id.grayBaseLine));
    }

    public RelativeLayout getAttachmentBase() {
        return attachmentBase;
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

    public void setAttachmentBase(RelativeLayout attachmentBase) {
        this.attachmentBase = attachmentBase;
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
