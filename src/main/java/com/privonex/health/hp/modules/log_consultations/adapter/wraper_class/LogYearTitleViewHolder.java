/*
 * Holds the single title text view of a year heading row in a list, found once in the constructor
 * and exposed through a public field and a getter and setter.
 */
package com.privonex.health.hp.modules.log_consultations.adapter.wraper_class;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;

public class LogYearTitleViewHolder extends RecyclerViewHolder{

	public TextViewBase textViewTitle;

	public LogYearTitleViewHolder(View itemView) {
		super(itemView);
		// Looked up by R.id.textViewAllergyTitle, so the heading layout must contain a
		// TextViewBase with that id.
		setTextViewTitle((TextViewBase) itemView.findViewById(R.id.textViewAllergyTitle));
	}

	/**
	 * @return the textViewTitle
	 */
	public TextViewBase getTextViewTitle() {
		return textViewTitle;
	}

	/**
	 * @param textViewTitle the textViewTitle to set
	 */
	public void setTextViewTitle(TextViewBase textViewTitle) {
		this.textViewTitle = textViewTitle;
	}
}
