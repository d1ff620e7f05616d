/*
 * Binds one tracker-log entry to the widgets of a single list row, and opens an image dialog for
 * the entry's first attachment. The constructor looks up each widget once from the inflated row
 * and keeps it in a public field. setTypeOneView then copies the model's name, reading, unit,
 * times and review state into those fields and wires the click handlers, so the constructor must
 * run before any bind. The handlers capture the model and activity of that bind, and each new bind
 * replaces them on the same widgets.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.Color;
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

public class WraperOne {
	public RelativeLayout commentFromUserBase;
	public RelativeLayout attachmentBase;
	public ImageView imageViewArrow;
	public SmallTextView textViewTime;
	public MediumTextView textViewStatus;
	public SmallTextView textViewBaseText;
	public MediumTextView textViewReading;
	public MediumTextView textViewReadingUnit;
	public SmallTextView textViewTitle;
	public View grayBaseLine;

	/**
	 * The argument wraperOne supplies the text and comment widgets, while the attachment block
	 * uses this instance's own attachmentBase. Both refer to one row only when called as
	 * w.setTypeOneView(w, model, activity). Every call sets visibility and status in both
	 * branches, so a reused row never keeps a previous entry's badge, icon or status.
	 */
	public void setTypeOneView(final WraperOne wraperOne,
			final IndividualTrackerLogModel individualTrackerLogModel,
			final BaseActivity activity) {
		wraperOne.getTextViewTitle().setText(
				individualTrackerLogModel.getTrackerName());
		wraperOne.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);
		wraperOne.getTextViewReadingUnit().setText(
				individualTrackerLogModel.getDataUnit());
		wraperOne.getTextViewReading().setText(
				individualTrackerLogModel.getData());
		wraperOne.getTextViewReading().setTypeface(Typeface.DEFAULT_BOLD);
		wraperOne.getTextViewBaseText().setText(
				"Sent at " + individualTrackerLogModel.getAddedDate());
		// getRecordedTime must be a decimal epoch-millisecond string, or Long.parseLong throws
		// NumberFormatException and the bind stops with later widgets unset. The pattern "hh:mm a"
		// gives a 12-hour time with a marker, so a reading at 14:05 shows as " Taken at 02:05 PM "
		// followed by the timezone text.
		wraperOne.getTextViewTime().setText(
				" Taken at "
						+ AppUtils
								.formatEpochMillis(Long
										.parseLong(individualTrackerLogModel
												.getRecordedTime()),
										"hh:mm a") + " "
						+ individualTrackerLogModel.getTimezone());

		// Status is only shown when review comments are present
		if (individualTrackerLogModel.getReviewCommentses() != null) {

			// An empty list shows New; a null list clears the status text.
			if (individualTrackerLogModel.getReviewCommentses().size() > 0) {
				// A single review comment is enough to mark the entry Reviewed; larger counts
				// change nothing.
				wraperOne.getTextViewStatus().setText("Reviewed");
				wraperOne
						.getTextViewStatus()
						.setTextColor(
								activity.getResources()
										.getColor(
												R.color.app_tracker_log_list_reviewed));

			} else {
				wraperOne.getTextViewStatus().setText("New");
				wraperOne
						.getTextViewStatus()
						.setTextColor(
								activity.getResources().getColor(
										R.color.app_tracker_log_list_new));
			}

		} else {
			wraperOne.getTextViewStatus().setText("");
		}

		// An empty note string is treated the same as a missing note, so the badge is hidden.
		if (individualTrackerLogModel.getDataNoteCommentFromDr() != null
				&& individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0) {
			wraperOne.getCommentFromUserBase().setVisibility(View.VISIBLE);

			// The listener captures this bind's model, so a tap opens the note of the entry the
			// row shows now, not one bound earlier.
			wraperOne.getCommentFromUserBase().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							new DialogActions(activity)
									.showComment(individualTrackerLogModel);
						}

					});
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout, so rows with and
			// without notes keep the same arrangement.
			wraperOne.getCommentFromUserBase().setVisibility(View.INVISIBLE);

		}
		// Only index 0 of the attachment list is ever used; further attachment ids have no effect
		// on this row.
		if (individualTrackerLogModel.getAttachments() != null
				&& individualTrackerLogModel.getAttachments().size() > 0) {

			getAttachmentBase().setVisibility(View.VISIBLE);

			// The URL is built inside onClick, so the auth token is read from AppPrefs at tap time
			// rather than at bind time. The query parts are joined by plain concatenation:
			// endpoint, token, first attachment id, entry id.
			getAttachmentBase().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Attachment image URL for the first attachment of this entry
							String url = ApiEndpoints.getPhrItemEntryAttachment
									+ "&token="
									+ AppPrefs
											.getUserAuthToken(activity)
									+ "&attachmentId="
									+ individualTrackerLogModel
											.getAttachments().get(0)
									+ "&phrItemEntryId="
									+ individualTrackerLogModel.getId();
							showImageDialog(url, activity);
						}

					});

		} else {

			getAttachmentBase().setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each lookup is cast to the widget type the layout is expected to hold; a different type
	 * throws ClassCastException here. A missing id leaves the field null and makes setTypeOneView
	 * fail with NullPointerException. The title field comes from the id textViewAllergyTitle.
	 */
	public WraperOne(View view) {
		setTextViewTitle((SmallTextView) view
				.findViewById(R.id.textViewAllergyTitle));
		setTextViewReading((MediumTextView) view
				.findViewById(R.id.textViewReading));
		setTextViewTime((SmallTextView) view
				.findViewById(R.id.textViewTime));
		setTextViewBaseText((SmallTextView) view
				.findViewById(R.id.textViewBaseText));
		setTextViewReadingUnit((MediumTextView) view
				.findViewById(R.id.textViewReadingUnit));
		setTextViewStatus((MediumTextView) view
				.findViewById(R.id.textViewStatus));
		setCommentFromUserBase((RelativeLayout) view
				.findViewById(R.id.commentFromUserBase));
		setAttachmentBase((RelativeLayout) view
				.findViewById(R.id.attachmentBase));
		setImageViewArrow((ImageView) view
				.findViewById(R.id.imageViewArrow));
		setGrayBaseLine((View) view.findViewById(R.id.grayBaseLine));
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

	/**
	 * Both listener callbacks are empty, so neither dialog button triggers any further action from
	 * this class.
	 */
	public void showImageDialog(final String imageUrl, final BaseActivity activity) {

		// There are four title slots, with the second and third left empty. titleTextColors below
		// pairs with them by position: the attachment title and the OK label use app_label_color,
		// and the second slot uses the secondary colour.
		String[] titles =
				{activity.getResources().getString(
						R.string.ask_question_view_image_attachments), "", "",
						activity.getResources().getString(
								R.string.ask_question_view_image_ok) };

		int[] titleTextColors =
				{ activity.getResources().getColor(
						R.color.app_label_color),
						activity.getResources().getColor(
								R.color.app_label_color_secondary),
						activity.getResources().getColor(
								R.color.app_label_color),
						activity.getResources().getColor(
								R.color.app_label_color) };

		Dialog dialog =
				new ImageDialog(activity, titles, titleTextColors, imageUrl,
						new ImageDialog.ImageDialogListener() {

							@Override
							public void positiveClicked() {

							}

							@Override
							public void negativeClicked() {

							}
						});

		// Transparent window background behind the dialog content
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The background is replaced before show(), so the first frame drawn already has the
		// transparent window.
		dialog.show();
	}

}
