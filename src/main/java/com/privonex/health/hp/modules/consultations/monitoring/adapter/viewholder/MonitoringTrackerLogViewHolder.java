/*
 * Binds a full tracker-log row with a reading, an alert icon and an attachment button on top of
 * the base log fields. setValuesView first runs the base binding. It then shows the alert when the
 * entry's value is breached, wires the attachment button to open the first attachment in a
 * gallery, and writes the reading through TrackerUtils.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;

import app.util.AppUtils;

public class MonitoringTrackerLogViewHolder extends MonitoringTrackerLogBaseViewHolder {

	private LinearLayout imageViewAttach;
	private ImageView imageViewAlert;
	private MediumTextViewTertiary textViewReading;

	public ImageView getImageViewAlert() {
		return imageViewAlert;
	}

	public LinearLayout getImageViewAttach() {
		return imageViewAttach;
	}

	public MediumTextViewTertiary getTextViewReading() {
		return textViewReading;
	}


	public MonitoringTrackerLogViewHolder(View itemView) {
		super(itemView);
		imageViewAttach = (LinearLayout)itemView.findViewById(R.id.imageViewAttach);
		imageViewAlert = (ImageView)itemView.findViewById(R.id.imageViewAlert);
		textViewReading = (MediumTextViewTertiary)itemView.findViewById(R.id.textViewReading);
	}

	private void setValueText(PersonalHealthRecordItemEntry healthRecordLog, BaseActivity activity){
		// The unit is resolved in two steps, from tracker name to trackable id and then to the
		// unit alias. setTrackerDataInfo then writes the formatted reading into textViewReading
		// and is given the tracker image view as well.
		String unitAliasName = TrackerUtils.getTrackerUnitForField(activity, TrackerUtils.getTrackableIdFromName(healthRecordLog.getTrackerName()));
		TrackerUtils.setTrackerDataInfo(activity, healthRecordLog, getTextViewReading(), unitAliasName, getImageViewTrackerImage(), false);
	}

	@Override
	public void setValuesView(TrackerBase trackerLog, BaseActivity activity) {

		// Only a missing log or entry returns early here. A missing item entry lets the base
		// return, but this method continues; the null checks on healthRecordLog below keep that
		// case from failing.
		if(trackerLog == null || trackerLog.getEntry() == null) {
			return;
		}
		super.setValuesView(trackerLog, activity);
		final PersonalHealthRecordItemEntry healthRecordLog = trackerLog.getEntry().getPersonalHealthRecordItemEntry();
		// Any exception while reading the breach flag hides the alert instead of propagating.
		try{
			if(trackerLog.getEntry().getIsValueBreached() != null && trackerLog.getEntry().getIsValueBreached()){
				getImageViewAlert().setVisibility(View.VISIBLE);
			}
			else{
				getImageViewAlert().setVisibility(View.GONE);
			}
		}
		catch (Exception e){
			e.printStackTrace();
			getImageViewAlert().setVisibility(View.GONE);
		}
		// The dialog listener is attached even when the alert is hidden; it can only fire while
		// the icon is visible.
		getImageViewAlert().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.showValueBreachedDialog(activity);
			}
		});
		if(healthRecordLog != null && healthRecordLog.getAttachments() != null && !healthRecordLog.getAttachments().isEmpty()) {
			// Only the first attachment is used, and it is cast to AttachmentModel. Its link is
			// copied into the source URL before the click listener is created.
			final AttachmentModel attachment = (AttachmentModel) healthRecordLog.getAttachments().get(0);
			attachment.setSourceUrl(attachment.getLink());
			getImageViewAttach().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					if (attachment != null) {
						ArrayList<Attachments> attachments = new ArrayList<Attachments>();
						Attachments att = new Attachments();
						// The gallery receives a one-item list whose URL is built from the tracker
						// link, the log id, the attachment id and the "TRACKER" type, with the
						// tracker name as the title.
						att.setUrl(AppUtils.buildAttachmentUrl(activity, attachment.getTrackerLink(), healthRecordLog.getId(), attachment.getId(), "TRACKER"));
						att.setId(attachment.getId());
						att.setTitle(attachment.getTitle());
						attachments.add(att);
						AppUtils.openGallery(activity, attachments, healthRecordLog.getTrackerName());
					}
				}
			});
			getImageViewAttach().setVisibility(View.VISIBLE);
		} else {
			getImageViewAttach().setVisibility(View.GONE);
		}

		// The reading is written only when the item entry exists; otherwise the reading view keeps
		// its previous text.
		if(healthRecordLog != null) {
			setValueText(healthRecordLog, activity);
		}

	}

}
