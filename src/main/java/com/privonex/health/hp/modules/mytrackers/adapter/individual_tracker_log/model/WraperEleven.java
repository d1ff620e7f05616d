/*
 * Holds the three views of a simple log row and fills them from a log model. The constructor looks
 * up the title, content and type icon once, and setTypeElevenView then writes the model's title,
 * subject and image resource into the wrapper it is given.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;
import android.widget.ImageView;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperEleven {

	public MediumTextViewSecondary textViewTitle;
	public SmallTextView textViewContent;
	public ImageView imageViewTypeIcon;

	/**
	 * Binds into the views of the wrapper passed in, which need not be this instance;
	 * getImageResorce must give a drawable resource id, since it goes straight to
	 * setImageResource.
	 */
	public void setTypeElevenView(WraperEleven wraperEleven, IndividualTrackerLogModel individualTrackerLogModel, BaseActivity activity) {

		wraperEleven.getTextViewTitle().setText(individualTrackerLogModel.getTitle());
		wraperEleven.getTextViewContent().setText(individualTrackerLogModel.getSubject());
		wraperEleven.getImageViewTypeIcon().setImageResource(individualTrackerLogModel.getImageResorce());
	}

	public WraperEleven(View convertViewEleven) {

		// The title is found under id textViewAllergyTitle, the same id WraperEight uses, and cast
		// to MediumTextViewSecondary, so the row must hold a view of that type under that id.
		setTextViewTitle((MediumTextViewSecondary) convertViewEleven.findViewById(R.id.textViewAllergyTitle));
		setTextViewContent((SmallTextView) convertViewEleven.findViewById(R.id.textViewContent));
		setImageViewTypeIcon((ImageView) convertViewEleven.findViewById(R.id.imageViewTypeIcon));

	}

	/**
	 * Plain accessors and setters follow; setTypeElevenView reads the views through these getters.
	 */
	public ImageView getImageViewTypeIcon() {
		return imageViewTypeIcon;
	}

	public SmallTextView getTextViewContent() {
		return textViewContent;
	}

	public MediumTextViewSecondary getTextViewTitle() {
		return textViewTitle;
	}

	public void setImageViewTypeIcon(ImageView imageViewTypeIcon) {
		this.imageViewTypeIcon = imageViewTypeIcon;
	}

	public void setTextViewContent(SmallTextView textViewContent) {
		this.textViewContent = textViewContent;
	}

	public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
		this.textViewTitle = textViewTitle;
	}

}
