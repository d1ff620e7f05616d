/*
 * Holds the views of a date-header row in a tracker log list. The constructor looks up the title,
 * the review and add-note buttons, and the review label and icon, and exposes them through
 * getters. setValuesView writes only the date text into the title.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;

public class MonitoringTrackerDateViewHolder extends RecyclerViewHolder {

	private MediumTextView textViewDateTitle;
	private LinearLayout btnReview;
	private LinearLayout btnAddNote;
	private TextViewBase lblReview;
	private ImageView icnReview;


	public LinearLayout getBtnAddNote() {
		return btnAddNote;
	}

	public LinearLayout getBtnReview() {
		return btnReview;
	}

	public ImageView getIcnReview() {
		return icnReview;
	}

	public TextViewBase getLblReview() {
		return lblReview;
	}

	public MediumTextView getTextViewDateTitle() {
		return textViewDateTitle;
	}

	public void setBtnReview(LinearLayout btnReview) {
		this.btnReview = btnReview;
	}

	public void setTextViewDateTitle(MediumTextView textViewDateTitle) {
		this.textViewDateTitle = textViewDateTitle;
	}

	/**
	 * Each view is looked up once here. Some are assigned through setters and others directly,
	 * with the same result.
	 */
	public MonitoringTrackerDateViewHolder(View itemView) {
		super(itemView);
		setTextViewDateTitle((MediumTextView)itemView.findViewById(R.id.textViewDateTitle));
		setBtnReview((LinearLayout)itemView.findViewById(R.id.btnReview));
		btnAddNote = (LinearLayout)itemView.findViewById(R.id.btnAddNote);
		lblReview = (TextViewBase) itemView.findViewById(R.id.lblReview);
		icnReview = (ImageView) itemView.findViewById(R.id.icnReview);

	}

	/**
	 * The date string is shown exactly as passed in, with no formatting; activity and canReview do
	 * not change what this method sets.
	 */
	public void setValuesView(String date, BaseActivity activity, boolean canReview)
	{
		getTextViewDateTitle().setText(date);
	}
}
