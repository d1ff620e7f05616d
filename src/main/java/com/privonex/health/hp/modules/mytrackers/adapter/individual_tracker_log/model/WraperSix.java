/*
 * Binds a single-reading tracker-log entry whose time is shown as a start time. The constructor
 * caches the row's widgets in public fields. setTypeSixView then fills them with name, reading,
 * unit, sent and start times and review status, and shows a tappable doctor-note badge when a note
 * exists. The constructor has to run before the bind.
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

public class WraperSix {

	public RelativeLayout commentFromUserBase;
	public ImageView imageViewArrow;
	public SmallTextView textViewTime;
	public MediumTextView textViewStatus;
	public SmallTextView textViewBaseText;
	public MediumTextView textViewReading; 
	public MediumTextView textViewReadingUnit;
	public SmallTextView textViewTitle;
	public View grayBaseLine;
	/**
	 * Each found view is cast to its expected widget class; a mismatch throws ClassCastException
	 * here. A missing id leaves the field null until the bind touches it.
	 */
	public WraperSix(View view) {
		setTextViewTitle((SmallTextView) view.findViewById(R.id.textViewAllergyTitle));
		setTextViewReading((MediumTextView) view.findViewById(R.id.textViewReading));
		setTextViewTime((SmallTextView) view.findViewById(R.id.textViewTime));
		setTextViewBaseText((SmallTextView) view.findViewById(R.id.textViewBaseText));
		setTextViewReadingUnit((MediumTextView) view.findViewById(R.id.textViewReadingUnit));
		setTextViewStatus((MediumTextView) view.findViewById(R.id.textViewStatus));
		setCommentFromUserBase((RelativeLayout) view.findViewById(R.id.commentFromUserBase));
		setImageViewArrow((ImageView) view.findViewById(R.id.imageViewArrow));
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

/**
 * Reads and writes only the wraperSix argument; this instance's fields are not used by the bind.
 */
public void setTypeSixView(final WraperSix wraperSix,final IndividualTrackerLogModel individualTrackerLogModel,final BaseActivity activity){
wraperSix.getTextViewTitle().setText(individualTrackerLogModel.getTrackerName());
wraperSix.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);
wraperSix.getTextViewReadingUnit().setText(individualTrackerLogModel.getDataUnit());
wraperSix.getTextViewReading().setText(individualTrackerLogModel.getData());
wraperSix.getTextViewReading().setTypeface(Typeface.DEFAULT_BOLD);
wraperSix.getTextViewBaseText().setText("Sent at "+individualTrackerLogModel.getAddedDate());
// Long.parseLong throws NumberFormatException for a non-numeric recorded time. For valid epoch
// millis, a start at 18:45 shows as "Starting at 06:45 PM " plus the timezone text.
wraperSix.getTextViewTime().setText("Starting at "+AppUtils.formatEpochMillis(Long
		   .parseLong(individualTrackerLogModel.getRecordedTime()), "hh:mm a")+" "+individualTrackerLogModel.getTimezone());

// Status is only shown when review comments are present
if(individualTrackerLogModel.getReviewCommentses()!=null){
	
	// An empty list shows New. A null list skips this whole block, so a recycled row keeps its
	// earlier status text and colour.
	if(individualTrackerLogModel.getReviewCommentses().size()>0){
		wraperSix.getTextViewStatus().setText("Reviewed");
		wraperSix.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_reviewed));
		
	}
	else{
		wraperSix.getTextViewStatus().setText("New");
		wraperSix.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_new));
	}
	
}

// Both null and an empty note hide the badge.
if(individualTrackerLogModel.getDataNoteCommentFromDr()!=null
		&& individualTrackerLogModel.getDataNoteCommentFromDr().length()!=0){
	wraperSix.getCommentFromUserBase().setVisibility(View.VISIBLE);

	// The listener captures the model of this bind, so each rebind retargets the tap to the entry
	// now shown.
	wraperSix.getCommentFromUserBase().setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			new DialogActions(activity).showComment(individualTrackerLogModel);
		}
		
	});
	
}else{
	// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift between
	// entries.
	wraperSix.getCommentFromUserBase().setVisibility(View.INVISIBLE);
}
}
}
