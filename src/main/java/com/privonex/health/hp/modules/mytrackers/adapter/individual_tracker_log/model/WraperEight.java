/*
 * Holds the views of one tracker log row that shows five readings, and fills them from a log
 * model. The constructor looks up each child view of the inflated row once. setTypeEightView then
 * writes the tracker name, the five values, the sent date, the formatted record time with
 * timezone, a review status and the comment area into the wrapper it is given. The reading type
 * labels, the arrow and the gray line are looked up but not set there. When the comment area is
 * shown, tapping it opens the model's comment in a dialog.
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

public class WraperEight {

	/**
	 * Labels for the five readings; the constructor finds them, but setTypeEightView leaves their
	 * text as the layout has it.
	 */
	public SmallTextView textViewReadingTypeOne;
	public MediumTextView textViewReadingOne;
	public SmallTextView textViewReadingTypeTwo;
	public MediumTextView textViewReadingTwo;
	public SmallTextView textViewReadingTypeThree;
	public MediumTextView textViewReadingThree;
	public SmallTextView textViewReadingTypeFour;
	public MediumTextView textViewReadingFour;
	public SmallTextView textViewReadingTypeFive;
	public MediumTextView textViewReadingFive;
	public SmallTextView textViewTime;
	public SmallTextView textViewBaseText;
	public SmallTextView textViewTitle;
	public MediumTextView textViewStatus;
	public RelativeLayout commentFromUserBase;
	public ImageView imageViewArrow;
	public View grayBaseLine;

	/**
	 * Writes into the views of the wrapper passed in, which need not be this instance; the
	 * activity supplies the status colours and the context for the comment dialog.
	 */
	public void setTypeEightView(final WraperEight wraperEight, final IndividualTrackerLogModel individualTrackerLogModel,
			final BaseActivity activity) {

		wraperEight.getTextViewTitle().setText(individualTrackerLogModel.getTrackerName());
		// The title is made bold in code on every bind, whatever the layout sets.
		wraperEight.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);

		// Readings map in order: getData to field one, getDataTwo to field two, and so on through
		// getDataFive.
		wraperEight.getTextViewReadingOne().setText(individualTrackerLogModel.getData());
		wraperEight.getTextViewReadingTwo().setText(individualTrackerLogModel.getDataTwo());
		wraperEight.getTextViewReadingThree().setText(individualTrackerLogModel.getDataThree());
		wraperEight.getTextViewReadingFour().setText(individualTrackerLogModel.getDataFour());
		wraperEight.getTextViewReadingFive().setText(individualTrackerLogModel.getDataFive());

		// The added date is shown as the model holds it, unformatted, so a date string X reads
		// "Sent at X".
		wraperEight.getTextViewBaseText().setText("Sent at " + individualTrackerLogModel.getAddedDate());

		// The recorded time must be a decimal epoch millisecond string, or Long.parseLong throws;
		// the result reads " at ", then the time formatted with the pattern hh:mm a, a space, and
		// the model's timezone.
		wraperEight
				.getTextViewTime()
				.setText(" at "
						+ AppUtils.formatEpochMillis(Long.parseLong(individualTrackerLogModel.getRecordedTime()), "hh:mm a") + " "
						+ individualTrackerLogModel.getTimezone());

		// A null review list leaves the status text and colour as they were; an empty list marks
		// the entry New, and a list with at least one entry marks it Reviewed.
		if (individualTrackerLogModel.getReviewCommentses() != null) {
			if (individualTrackerLogModel.getReviewCommentses().size() > 0) {
				wraperEight.getTextViewStatus().setText("Reviewed");
				wraperEight.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_reviewed));
			} else {
				wraperEight.getTextViewStatus().setText("New");
				wraperEight.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_new));
			}
		}

		// Show the comment area only when there is a note
		if (individualTrackerLogModel.getDataNoteCommentFromDr() != null && individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0) {

			// The area is made visible and its listener is set only in this branch, where the note
			// is non-null and non-empty.
			wraperEight.getCommentFromUserBase().setVisibility(View.VISIBLE);
			wraperEight.getCommentFromUserBase().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each tap builds a new DialogActions for the activity and shows this row's
					// model.
					new DialogActions(activity).showComment(individualTrackerLogModel);
				}
			});
		} else {
			// INVISIBLE keeps the area's space, so rows with and without a note keep the same
			// layout.
			wraperEight.getCommentFromUserBase().setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Expects a row view that contains each id looked up below; each lookup runs once here, so
	 * later binding does not search the view tree again. The title comes from the view with id
	 * textViewAllergyTitle.
	 */
	public WraperEight(View convertViewEight) {
		setTextViewReadingTypeFive((SmallTextView) convertViewEight.findViewById(R.id.textViewReadingTypeFive));
		setTextViewReadingFive((MediumTextView) convertViewEight.findViewById(R.id.textViewReadingFive));
		setTextViewReadingTypeOne((SmallTextView) convertViewEight.findViewById(R.id.textViewReadingTypeOne));
		setTextViewReadingOne((MediumTextView) convertViewEight.findViewById(R.id.textViewReadingOne));
		setTextViewReadingTypeTwo((SmallTextView) convertViewEight.findViewById(R.id.textViewReadingTypeTwo));
		setTextViewReadingTwo((MediumTextView) convertViewEight.findViewById(R.id.textViewReadingTwo));
		setTextViewReadingTypeThree((SmallTextView) convertViewEight.findViewById(R.id.textViewReadingTypeThree));
		setTextViewReadingThree((MediumTextView) convertViewEight.findViewById(R.id.textViewReadingThree));
		setTextViewReadingTypeFour((SmallTextView) convertViewEight.findViewById(R.id.textViewReadingTypeFour));
		setTextViewReadingFour((MediumTextView) convertViewEight.findViewById(R.id.textViewReadingFour));
		setTextViewTime((SmallTextView) convertViewEight.findViewById(R.id.textViewTime));
		setTextViewBaseText((SmallTextView) convertViewEight.findViewById(R.id.textViewBaseText));
		setTextViewTitle((SmallTextView) convertViewEight.findViewById(R.id.textViewAllergyTitle));
		setTextViewStatus((MediumTextView) convertViewEight.findViewById(R.id.textViewStatus));
		setCommentFromUserBase((RelativeLayout) convertViewEight.findViewById(R.id.commentFromUserBase));
		setImageViewArrow((ImageView) convertViewEight.findViewById(R.id.imageViewArrow));
		setGrayBaseLine((View) convertViewEight.findViewById(R.id.grayBaseLine));
	}

	/**
	 * Plain accessors; setTypeEightView reaches every view through these getters rather than the
	 * fields.
	 */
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

	public MediumTextView getTextViewReadingFive() {
		return textViewReadingFive;
	}

	public MediumTextView getTextViewReadingFour() {
		return textViewReadingFour;
	}

	public MediumTextView getTextViewReadingOne() {
		return textViewReadingOne;
	}

	public MediumTextView getTextViewReadingThree() {
		return textViewReadingThree;
	}

	public MediumTextView getTextViewReadingTwo() {
		return textViewReadingTwo;
	}

	public SmallTextView getTextViewReadingTypeFive() {
		return textViewReadingTypeFive;
	}

	public SmallTextView getTextViewReadingTypeFour() {
		return textViewReadingTypeFour;
	}

	public SmallTextView getTextViewReadingTypeOne() {
		return textViewReadingTypeOne;
	}

	public SmallTextView getTextViewReadingTypeThree() {
		return textViewReadingTypeThree;
	}

	public SmallTextView getTextViewReadingTypeTwo() {
		return textViewReadingTypeTwo;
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

	/**
	 * Plain setters; the constructor fills every field through them.
	 */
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

	public void setTextViewReadingFive(MediumTextView textViewReadingFive) {
		this.textViewReadingFive = textViewReadingFive;
	}

	public void setTextViewReadingFour(MediumTextView textViewReadingFour) {
		this.textViewReadingFour = textViewReadingFour;
	}

	public void setTextViewReadingOne(MediumTextView textViewReadingOne) {
		this.textViewReadingOne = textViewReadingOne;
	}

	public void setTextViewReadingThree(MediumTextView textViewReadingThree) {
		this.textViewReadingThree = textViewReadingThree;
	}

	public void setTextViewReadingTwo(MediumTextView textViewReadingTwo) {
		this.textViewReadingTwo = textViewReadingTwo;
	}

	public void setTextViewReadingTypeFive(SmallTextView textViewReadingTypeFive) {
		this.textViewReadingTypeFive = textViewReadingTypeFive;
	}

	public void setTextViewReadingTypeFour(SmallTextView textViewReadingTypeFour) {
		this.textViewReadingTypeFour = textViewReadingTypeFour;
	}

	public void setTextViewReadingTypeOne(SmallTextView textViewReadingTypeOne) {
		this.textViewReadingTypeOne = textViewReadingTypeOne;
	}

	public void setTextViewReadingTypeThree(SmallTextView textViewReadingTypeThree) {
		this.textViewReadingTypeThree = textViewReadingTypeThree;
	}

	public void setTextViewReadingTypeTwo(SmallTextView textViewReadingTypeTwo) {
		this.textViewReadingTypeTwo = textViewReadingTypeTwo;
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
