/*
 * Holds the views of one tracker-log row that can show up to eight readings, and fills them from
 * an IndividualTrackerLogModel. The constructor finds every view once by id. setTypeNineView then
 * writes the tracker name, the readings, the sent date and recorded time, and a review status into
 * the views of the wraper it is given. It also shows a clickable comment area only when the model
 * carries a doctor's note. The rest are plain getters and setters over public fields.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.mytrackers.doaction.DialogActions;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperNine {

    /**
     * Container for the doctor's-note area; setTypeNineView shows it and attaches the dialog
     * listener only when a note exists.
     */
    public RelativeLayout commentFromUserBase;
	/**
	 * Value labels for readings one to eight, filled from getData through getDataEight.
	 */
	public MediumTextView textViewReadingOne, textViewReadingTwo, textViewReadingThree, textViewReadingFour, textViewReadingFive, textViewReadingSix, textViewReadingSeven, textViewReadingEight;
	/**
	 * The eight reading-type labels are bound here, but setTypeNineView does not write to them.
	 * textViewTime and textViewBaseText hold the recorded time and the "Sent at" line.
	 */
	public SmallTextView textViewReadingTypeOne, textViewReadingTypeTwo, textViewReadingTypeThree, textViewReadingTypeFour, textViewReadingTypeFive, textViewReadingTypeSix, textViewReadingTypeSeven, textViewReadingTypeEight, textViewTime, textViewBaseText;
	/**
	 * Shows the tracker name in bold.
	 */
	public SmallTextView textViewTitle;
	/**
	 * Shows "Reviewed" or "New" in a matching colour, based on the model's review comments.
	 */
	public MediumTextView textViewStatus;
	public View grayBaseLine;
	public ImageView imageViewArrow;
	
	/**
	 * Looks up each view by id in the inflated row view and stores it through its setter. The
	 * order of lookups has no effect.
	 */
	public WraperNine(View view) {
		super();
		
		setTextViewReadingTypeFive((SmallTextView) view.findViewById(R.id.textViewReadingTypeFive));
		setTextViewReadingFive((MediumTextView) view.findViewById(R.id.textViewReadingFive));
		
         setTextViewReadingTypeOne((SmallTextView) view.findViewById(R.id.textViewReadingTypeOne));
	     setTextViewReadingOne((MediumTextView) view.findViewById(R.id.textViewReadingOne));
	     setTextViewReadingTypeTwo((SmallTextView) view.findViewById(R.id.textViewReadingTypeTwo));
	     setTextViewReadingTwo((MediumTextView) view.findViewById(R.id.textViewReadingTwo));
	     setTextViewReadingTypeThree((SmallTextView) view.findViewById(R.id.textViewReadingTypeThree));
	     setTextViewReadingThree((MediumTextView) view.findViewById(R.id.textViewReadingThree));
	     setTextViewReadingTypeFour((SmallTextView) view.findViewById(R.id.textViewReadingTypeFour));
	     setTextViewReadingFour((MediumTextView) view.findViewById(R.id.textViewReadingFour));
	     setTextViewTime((SmallTextView) view.findViewById(R.id.textViewTime));
	     setTextViewBaseText((SmallTextView) view.findViewById(R.id.textViewBaseText));
	     // The title field is bound to the textViewAllergyTitle id.
	     setTextViewTitle((SmallTextView) view.findViewById(R.id.textViewAllergyTitle));
	     
	     setTextViewReadingTypeSix((SmallTextView) view.findViewById(R.id.textViewReadingTypeSix));
	     setTextViewReadingSix((MediumTextView) view.findViewById(R.id.textViewReadingSix));
	     
	     setTextViewReadingTypeSeven((SmallTextView) view.findViewById(R.id.textViewReadingTypeSeven));
	     setTextViewReadingSeven((MediumTextView) view.findViewById(R.id.textViewReadingSeven));
	     
	     setTextViewReadingTypeEight((SmallTextView) view.findViewById(R.id.textViewReadingTypeEight));
	     setTextViewReadingEight((MediumTextView) view.findViewById(R.id.textViewReadingEight));
	     
	     
	     setTextViewStatus((MediumTextView) view.findViewById(R.id.textViewStatus));
         setCommentFromUserBase((RelativeLayout) view.findViewById(R.id.commentFromUserBase));
         setImageViewArrow((ImageView) view.findViewById(R.id.imageViewArrow));
         // Bound as a plain View with no cast, since only its View behaviour is used.
         setGrayBaseLine(view.findViewById(R.id.grayBaseLine));
		
	}

	public MediumTextView getTextViewReadingOne() {
		return textViewReadingOne;
	}

	public MediumTextView getTextViewReadingTwo() {
		return textViewReadingTwo;
	}

	public MediumTextView getTextViewReadingThree() {
		return textViewReadingThree;
	}

	public MediumTextView getTextViewReadingFour() {
		return textViewReadingFour;
	}

	public MediumTextView getTextViewReadingFive() {
		return textViewReadingFive;
	}

	public SmallTextView getTextViewReadingTypeOne() {
		return textViewReadingTypeOne;
	}

	public SmallTextView getTextViewReadingTypeTwo() {
		return textViewReadingTypeTwo;
	}

	public SmallTextView getTextViewReadingTypeThree() {
		return textViewReadingTypeThree;
	}

	public SmallTextView getTextViewReadingTypeFour() {
		return textViewReadingTypeFour;
	}

	public SmallTextView getTextViewReadingTypeFive() {
		return textViewReadingTypeFive;
	}

	public SmallTextView getTextViewTitle() {
		return textViewTitle;
	}

	public void setTextViewReadingOne(MediumTextView textViewReadingOne) {
		this.textViewReadingOne = textViewReadingOne;
	}

	public void setTextViewReadingTwo(MediumTextView textViewReadingTwo) {
		this.textViewReadingTwo = textViewReadingTwo;
	}

	public void setTextViewReadingThree(MediumTextView textViewReadingThree) {
		this.textViewReadingThree = textViewReadingThree;
	}

	public void setTextViewReadingFour(MediumTextView textViewReadingFour) {
		this.textViewReadingFour = textViewReadingFour;
	}

	public void setTextViewReadingFive(MediumTextView textViewReadingFive) {
		this.textViewReadingFive = textViewReadingFive;
	}

	public void setTextViewReadingTypeOne(SmallTextView textViewReadingTypeOne) {
		this.textViewReadingTypeOne = textViewReadingTypeOne;
	}

	public void setTextViewReadingTypeTwo(SmallTextView textViewReadingTypeTwo) {
		this.textViewReadingTypeTwo = textViewReadingTypeTwo;
	}

	public void setTextViewReadingTypeThree(SmallTextView textViewReadingTypeThree) {
		this.textViewReadingTypeThree = textViewReadingTypeThree;
	}

	public void setTextViewReadingTypeFour(SmallTextView textViewReadingTypeFour) {
		this.textViewReadingTypeFour = textViewReadingTypeFour;
	}

	public void setTextViewReadingTypeFive(SmallTextView textViewReadingTypeFive) {
		this.textViewReadingTypeFive = textViewReadingTypeFive;
	}

	public SmallTextView getTextViewTime() {
		return textViewTime;
	}

	public void setTextViewTime(SmallTextView textViewTime) {
		this.textViewTime = textViewTime;
	}


	public void setTextViewTitle(SmallTextView textViewTitle) {
		this.textViewTitle = textViewTitle;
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

	public SmallTextView getTextViewBaseText() {
		return textViewBaseText;
	}

	public void setTextViewBaseText(SmallTextView textViewBaseText) {
		this.textViewBaseText = textViewBaseText;
	}

    /**
     * Fills the passed wraper, not necessarily this instance. The activity supplies colours and
     * the context for the comment dialog. The model's recorded time must be a decimal
     * epoch-millisecond string; Long.parseLong throws NumberFormatException otherwise, and nothing
     * here catches it.
     */
    public void setTypeNineView(final WraperNine wraper,
            final IndividualTrackerLogModel individualTrackerLogModel,
            final BaseActivity activity) {
        
        // Bold is reapplied on every call, so the title stays bold whatever typeface the view held
        // before.
        wraper.getTextViewTitle().setText(individualTrackerLogModel.getTrackerName());
        wraper.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);
        // Each reading getter's value is written as given. A null or empty value leaves that label
        // blank.
        wraper.getTextViewReadingOne().setText(individualTrackerLogModel.getData());
        wraper.getTextViewReadingTwo().setText(individualTrackerLogModel.getDataTwo());
        wraper.getTextViewReadingThree().setText(individualTrackerLogModel.getDataThree());
        wraper.getTextViewReadingFour().setText(individualTrackerLogModel.getDataFour());
        wraper.getTextViewReadingFive().setText(individualTrackerLogModel.getDataFive());
        wraper.getTextViewReadingSix().setText(individualTrackerLogModel.getDataSix());
        wraper.getTextViewReadingSeven().setText(individualTrackerLogModel.getDataSeven());
        wraper.getTextViewReadingEight().setText(individualTrackerLogModel.getDataEight());
        
        // The added date is shown as the model gives it; only the recorded time is reformatted.
        wraper.getTextViewBaseText().setText("Sent at " + individualTrackerLogModel.getAddedDate());
        // "hh:mm a" gives a 12-hour clock, so 21:05 shows as " at 09:05 PM" followed by a space
        // and the model's timezone text.
        wraper.getTextViewTime().setText( " at " + AppUtils.formatEpochMillis(Long.parseLong(individualTrackerLogModel.getRecordedTime()), "hh:mm a") + " " + individualTrackerLogModel.getTimezone());
        
        
        // A null review list leaves the status label with whatever text and colour it already had.
        // A non-empty list means "Reviewed" and an empty one means "New".
        if(individualTrackerLogModel.getReviewCommentses() != null){
            if(individualTrackerLogModel.getReviewCommentses().size() > 0){
                wraper.getTextViewStatus().setText("Reviewed");
                wraper.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_reviewed));
            }else{
                wraper.getTextViewStatus().setText("New");
                wraper.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_new));
            }
            
            
        }
        
        
        // The note counts only when it is non-null and has at least one character.
        if(individualTrackerLogModel.getDataNoteCommentFromDr() != null && individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0){
            wraper.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraper.getCommentFromUserBase().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    
                    // The listener captures the model passed to this call, so the dialog shows
                    // this row's note.
                    new DialogActions(activity).showComment(individualTrackerLogModel);
                    
                }
            });
        }else{
            // INVISIBLE keeps the area's space in the row layout. An invisible view receives no
            // taps, so a listener left from an earlier binding does not fire.
            wraper.getCommentFromUserBase().setVisibility(View.INVISIBLE);
        }
        
        
    }

	/**
	 * Readings six to eight follow the same getter and setter pattern as one to five.
	 */
	public MediumTextView getTextViewReadingSix() {
		return textViewReadingSix;
	}

	public void setTextViewReadingSix(MediumTextView textViewReadingSix) {
		this.textViewReadingSix = textViewReadingSix;
	}

	public MediumTextView getTextViewReadingSeven() {
		return textViewReadingSeven;
	}

	public void setTextViewReadingSeven(MediumTextView textViewReadingSeven) {
		this.textViewReadingSeven = textViewReadingSeven;
	}

	public MediumTextView getTextViewReadingEight() {
		return textViewReadingEight;
	}

	public void setTextViewReadingEight(MediumTextView textViewReadingEight) {
		this.textViewReadingEight = textViewReadingEight;
	}

	public SmallTextView getTextViewReadingTypeSix() {
		return textViewReadingTypeSix;
	}

	public void setTextViewReadingTypeSix(SmallTextView textViewReadingTypeSix) {
		this.textViewReadingTypeSix = textViewReadingTypeSix;
	}

	public SmallTextView getTextViewReadingTypeSeven() {
		return textViewReadingTypeSeven;
	}

	public void setTextViewReadingTypeSeven(SmallTextView textViewReadingTypeSeven) {
		this.textViewReadingTypeSeven = textViewReadingTypeSeven;
	}

	public SmallTextView getTextViewReadingTypeEight() {
		return textViewReadingTypeEight;
	}

	public void setTextViewReadingTypeEight(SmallTextView textViewReadingTypeEight) {
		this.textViewReadingTypeEight = textViewReadingTypeEight;
	}

	/**
	 * Bound in the constructor; setTypeNineView leaves the arrow as inflated.
	 */
	public ImageView getImageViewArrow() {
		return imageViewArrow;
	}

	public void setImageViewArrow(ImageView imageViewArrow) {
		this.imageViewArrow = imageViewArrow;
	}

	/**
	 * Returned as a plain View; setTypeNineView does not change it.
	 */
	public View getGrayBaseLine() {
		return grayBaseLine;
	}

	public void setGrayBaseLine(View grayBaseLine) {
		this.grayBaseLine = grayBaseLine;
	}

}
