/*
 * Binds a tracker entry row that shows an optional heart-rate and classification summary and a tap
 * target for the entry's attachments. The constructor looks up the views and gives the horizontal
 * image list an adapter built over a list held by this class. After the parent's bind,
 * setValuesView reads the entry's fields into a coloured summary of up to two lines, then rebuilds
 * the attachment lists and attaches a click listener that opens the gallery. Each bind sets
 * visibility for every view it touches, so values from a previous bind do not show.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.models.ECGModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;

import app.attachments.AttachmentGridAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

public class WraperAttachmentsOnlyTracker extends WrapperTrackerEntries {

	private HorizontalListView horizontalImageListView;
	private ArrayList<AttachImageModel> attachImageModels;
	private AttachmentGridAdapter attachImageAdapter;
	private LinearLayout lytAttachments;
	private TextViewBase textViewData;

	/**
	 * attachImageModels starts empty here and is cleared and refilled on each bind; the adapter is
	 * created only once, with that list.
	 */
	public WraperAttachmentsOnlyTracker(final View bubbleViewContainer, final BaseActivity activity) {
		super(bubbleViewContainer);
		horizontalImageListView = (HorizontalListView) bubbleViewContainer.findViewById(R.id.horizontalImageListView);
		attachImageModels = new ArrayList<AttachImageModel>();
		attachImageAdapter = new AttachmentGridAdapter(activity, horizontalImageListView, attachImageModels);
		horizontalImageListView.setAdapter(attachImageAdapter);

		lytAttachments = (LinearLayout) bubbleViewContainer.findViewById(R.id.lytAttachments);
		textViewData = (TextViewBase) bubbleViewContainer.findViewById(R.id.textViewData);

	}

	@Override
	public void setValuesView(TrackerBase trackerBase, final BaseActivity activity) {
		super.setValuesView(trackerBase, activity);
		// With no record entry the summary and attachment row are hidden and the listener is
		// removed.
		if (trackerBase.getEntry().getPersonalHealthRecordItemEntry() != null) {
			final PersonalHealthRecordItemEntry PHREntry = trackerBase.getEntry().getPersonalHealthRecordItemEntry();

			// The summary needs at least four fields, because the fourth (index 3) is read
			// directly: a list of one to three fields throws IndexOutOfBoundsException, while an
			// empty list skips to hiding the text.
			if (PHREntry.getData().getFields().size() != 0) {
				if (PHREntry.getData().getFields().get(3).getValue().equals("")
						|| PHREntry.getData().getFields().get(3).getValue().equals("null")) {
					textViewData.setVisibility(View.GONE);
				} else {
					textViewData.setVisibility(View.VISIBLE);
					SpannableString dataSpanString = new SpannableString("");
					ECGModel ecgModel = new ECGModel();
					// Heart rate and classification are built from the whole field list; the field
					// at index 3 only decides whether a summary is attempted.
					ecgModel = AppUtils.buildEcgModel(PHREntry.getData().getFields());
					// If neither the heart rate nor the classification is valid, the summary is
					// hidden.
					if (AppUtils.isValidValue(ecgModel.getHr() + "") || AppUtils.isValidValue(ecgModel.getClassification())) {
						if (AppUtils.isValidValue(ecgModel.getHr() + "")) {
							SpannableString span_label = new SpannableString(activity.getResources().getString(R.string.heart_rate) + ": ");
							span_label.setSpan(new ForegroundColorSpan(AppUtils.getColor(activity, R.color.app_small_label_color)), 0, span_label.length(), 0);
							SpannableString span_value = new SpannableString(ecgModel.getHr() + " " + ecgModel.getHeartrate_unit());
							span_value.setSpan(new ForegroundColorSpan(AppUtils.getColor(activity, R.color.app_label_medium_color_tertiary)), 0, span_value.length(), 0);
							// The newline separator is added only when text already exists; at
							// this point the string is always empty, so the heart-rate line starts
							// the text.
							dataSpanString = new SpannableString(TextUtils.concat(dataSpanString, dataSpanString.toString().trim().isEmpty() ? "" : "\n", span_label, span_value));
						}


						// Example: with both values valid, the text is the heart-rate label, ": ",
						// rate and unit, a newline, then the classification label, ": " and
						// classification; with only a classification there is no leading newline.
						// Labels use app_small_label_color and values
						// app_label_medium_color_tertiary.
						if (AppUtils.isValidValue(ecgModel.getClassification())) {
							SpannableString span_label = new SpannableString(activity.getResources().getString(R.string.ecg_classification) + ": ");
							span_label.setSpan(new ForegroundColorSpan(AppUtils.getColor(activity, R.color.app_small_label_color)), 0, span_label.length(), 0);
							SpannableString span_value = new SpannableString(ecgModel.getClassification());
							span_value.setSpan(new ForegroundColorSpan(AppUtils.getColor(activity, R.color.app_label_medium_color_tertiary)), 0, span_value.length(), 0);
							dataSpanString = new SpannableString(TextUtils.concat(dataSpanString, !dataSpanString.toString().trim().isEmpty() ? "\n" : "", span_label, span_value));
						}
						textViewData.setText(dataSpanString);
					} else {
						textViewData.setVisibility(View.GONE);
					}
				}
			} else {
				textViewData.setVisibility(View.GONE);
			}

			// Cleared before refilling so attachments from an earlier bind are dropped.
			attachImageModels.clear();
			// A new list for each bind, captured by the click listener below, so each listener
			// opens only this entry's attachments.
			final ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();
			if (PHREntry.getAttachments() != null && !PHREntry.getAttachments().isEmpty()) {
				for (AttachmentModel attachmentModel : PHREntry.getAttachments()) {
					AttachImageModel attachImageModel = new AttachImageModel();
					attachImageModel.setAttachmentId(attachmentModel.getId());
					attachImageModel.setImageFilePath(attachmentModel.getTitle());
					attachImageModel.setTYPE("ON_BUBBLE");
					attachImageModel.setImageIconWidth(40);
					attachImageModel.setIsTempImage(false);
					attachImageModel.setQuestionContentId(PHREntry.getId());
					attachImageModel.setDownloadURL(attachmentModel.getLink());
					attachImageModels.add(attachImageModel);
					System.out.println(attachmentModel.getTrackerLink() + "090908");
					Attachments attachments = new Attachments();
					attachments.setId(attachmentModel.getId());
					attachments.setTitle(attachmentModel.getTitle());
					// The gallery URL is built from the tracker link, entry id and attachment id
					// with the "TRACKER" kind, while the image model keeps the plain link as its
					// download URL.
					String url = AppUtils.buildAttachmentUrl(activity, attachmentModel.getTrackerLink(), PHREntry.getId(), attachmentModel.getId(), "TRACKER");
					attachments.setUrl(url);
					attachmentsArrayList.add(attachments);
				}
			}

			// The horizontal image list is hidden on every bind, so attachments are reached only
			// by tapping lytAttachments.
			horizontalImageListView.setVisibility(View.GONE);
			if (!attachImageModels.isEmpty()) {
				lytAttachments.setVisibility(View.VISIBLE);
				lytAttachments.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AppUtils.openGallery(activity, attachmentsArrayList, PHREntry.getTrackerName());
					}
				});
			} else {
				lytAttachments.setVisibility(View.GONE);
			}
		} else {
			// With no entry, the click listener is also cleared, so a reused row cannot open the
			// gallery of an earlier entry.
			textViewData.setVisibility(View.GONE);
			lytAttachments.setVisibility(View.GONE);
			lytAttachments.setOnClickListener(null);
		}
	}


	/**
	 * Returns the image list found in the constructor, which setValuesView keeps hidden.
	 */
	public HorizontalListView getHorizontalImageListView() {
		return horizontalImageListView;
	}

}
