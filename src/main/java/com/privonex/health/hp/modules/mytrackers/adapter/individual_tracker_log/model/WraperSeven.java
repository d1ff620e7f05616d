/*
 * Binds a tracker-log entry that carries up to four readings to one list row. The constructor
 * resolves the row's widgets by id into public fields. setTypeSevenView later writes the tracker
 * name, the four data values, the sent and taken times, the review status and the doctor-note
 * badge into them. Unlike the single-reading row, it shows no unit text and handles no
 * attachments.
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

public class WraperSeven {
	public RelativeLayout commentFromUserBase;
	public ImageView imageViewArrow;
	public SmallTextView textViewTime;
	public MediumTextView textViewStatus;
	public SmallTextView textViewBaseText;
	/**
	 * The four reading fields show getData, getDataTwo, getDataThree and getDataFour, in that
	 * order.
	 */
	public MediumTextView textViewReadingOne;
	public MediumTextView textViewReadingTwo;
	public MediumTextView textViewReadingThree;
	public MediumTextView textViewReadingFour;
	public SmallTextView textViewReadingTypeOne;
	public SmallTextView textViewReadingTypeTwo;
	public SmallTextView textViewReadingTypeThree;
	public SmallTextView textViewReadingTypeFour;
	public SmallTextView textViewTitle;
	public View grayBaseLine;

	/**
	 * Writes only to the wraperSeven argument, never to this instance's fields, so any initialised
	 * instance can bind any row. It changes views, so it belongs on the UI thread, which Android
	 * requires for view updates.
	 */
	public void setTypeSevenView(final WraperSeven wraperSeven,
			final IndividualTrackerLogModel individualTrackerLogModel,
			final BaseActivity activity) {
		wraperSeven.getTextViewTitle().setText(
				individualTrackerLogModel.getTrackerName());
		wraperSeven.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);
		// The four values are written independently and without checks, so an entry with fewer
		// readings shows whatever the model returns for the missing ones.
		wraperSeven.getTextViewReadingOne().setText(
				individualTrackerLogModel.getData());
		wraperSeven.getTextViewReadingTwo().setText(
				individualTrackerLogModel.getDataTwo());
		wraperSeven.getTextViewReadingThree().setText(
				individualTrackerLogModel.getDataThree());
		wraperSeven.getTextViewReadingFour().setText(
				individualTrackerLogModel.getDataFour());
		wraperSeven.getTextViewBaseText().setText(
				"Sent at " + individualTrackerLogModel.getAddedDate());
		// Long.parseLong throws NumberFormatException unless getRecordedTime is a decimal
		// epoch-millisecond string. The prefix here is only " at ", so a reading at 09:30 shows as
		// " at 09:30 AM " plus the timezone text.
		wraperSeven
				.getTextViewTime()
				.setText(" at "+AppUtils
										.formatEpochMillis(Long
												.parseLong(individualTrackerLogModel
														.getRecordedTime()),
												"hh:mm a") + 
										" "
												+ individualTrackerLogModel.getTimezone());

		// Status is only shown when review comments are present
		if (individualTrackerLogModel.getReviewCommentses() != null) {

			// A non-empty list marks the entry Reviewed and an empty list marks it New. When the
			// list is null, neither branch runs, so the status text and colour keep whatever this
			// row last showed.
			if (individualTrackerLogModel.getReviewCommentses().size() > 0) {
				wraperSeven.getTextViewStatus().setText("Reviewed");
				wraperSeven.getTextViewStatus().setTextColor(
						activity.getResources().getColor(
								R.color.app_tracker_log_list_reviewed));

			} else {
				wraperSeven.getTextViewStatus().setText("New");
				wraperSeven.getTextViewStatus().setTextColor(
						activity.getResources().getColor(
								R.color.app_tracker_log_list_new));
			}

		}


		// The badge shows only for a non-null, non-empty doctor note; an empty string hides it
		// like null does.
		if (individualTrackerLogModel.getDataNoteCommentFromDr() != null
				&& individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0) {
			wraperSeven.getCommentFromUserBase().setVisibility(
					View.VISIBLE);

			// A new listener is installed on each bind and captures that bind's model. A recycled
			// row therefore opens the note of its current entry.
			wraperSeven.getCommentFromUserBase().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new DialogActions(activity).showComment(individualTrackerLogModel);
				}
				
			});
		} else {
			// INVISIBLE keeps the badge's layout space, so rows with and without notes line up the
			// same way.
			wraperSeven.getCommentFromUserBase().setVisibility(
					View.INVISIBLE);

		}
		
	}

	/**
	 * The lookups are independent of each other, so their order does not matter. A wrong widget
	 * type throws ClassCastException at once. A missing id leaves a null field that fails only
	 * when setTypeSevenView touches it. The title field uses the id textViewAllergyTitle.
	 */
	public WraperSeven(View view) {
		setTextViewReadingTypeOne((SmallTextView) view
				.findViewById(R.id.textViewReadingTypeOne));
		setTextViewReadingOne((MediumTextView) view
				.findViewById(R.id.textViewReadingOne));
		setTextViewReadingTypeTwo((SmallTextView) view
				.findViewById(R.id.textViewReadingTypeTwo));
		setTextViewReadingTwo((MediumTextView) view
				.findViewById(R.id.textViewReadingTwo));
		setTextViewReadingTypeThree((SmallTextView) view
				.findViewById(R.id.textViewReadingTypeThree));
		setTextViewReadingThree((MediumTextView) view
				.findViewById(R.id.textViewReadingThree));
		setTextViewReadingTypeFour((SmallTextView) view
				.findViewById(R.id.textViewReadingTypeFour));
		setTextViewReadingFour((MediumTextView) view
				.findViewById(R.id.textViewReadingFour));
		setTextViewTime((SmallTextView) view
				.findViewById(R.id.textViewTime));
		setTextViewBaseText((SmallTextView) view
				.findViewById(R.id.textViewBaseText));

		setTextViewTitle((SmallTextView) view
				.findViewById(R.id.textViewAllergyTitle));
		setTextViewStatus((MediumTextView) view
				.findViewById(R.id.textViewStatus));
		setCommentFromUserBase((RelativeLayout) view
				.findViewById(R.id.commentFromUserBase));
		setImageViewArrow((ImageView) view
				.findViewById(R.id.imageViewArrow));
		setGrayBaseLine((View) view.findViewById(R.id.grayBaseLine));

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

	public void setTextViewReadingTypeFour(
			SmallTextView textViewReadingTypeFour) {
		this.textViewReadingTypeFour = textViewReadingTypeFour;
	}

	public void setTextViewReadingTypeOne(SmallTextView textViewReadingTypeOne) {
		this.textViewReadingTypeOne = textViewReadingTypeOne;
	}

	public void setTextViewReadingTypeThree(
			SmallTextView textViewReadingTypeThree) {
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
