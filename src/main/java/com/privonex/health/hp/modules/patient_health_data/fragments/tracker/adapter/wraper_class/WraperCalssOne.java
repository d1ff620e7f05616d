/*
 * Binds a tracker entry row that shows a reading and an attach icon. After the parent's bind,
 * setValuesView rebuilds attachmentsArrayList when an entry with a health record is present, wires
 * the icon to open the gallery with that list, and writes the reading text through TrackerUtils.
 * The list is a field kept across binds, and the click listener reads it when tapped, not when the
 * listener is set.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

import android.view.View;
import android.widget.LinearLayout;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;

import app.util.AppUtils;

public class WraperCalssOne extends WrapperTrackerEntries {

    /**
     * Public and reused by every bind; it is cleared only when the new entry has attachments, so
     * with none it keeps its previous contents while the attach icon is hidden.
     */
    public ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();

    public WraperCalssOne(final View bubbleViewContainer) {
        super(bubbleViewContainer);
        textViewReading = (MediumTextViewTertiary) bubbleViewContainer.findViewById(R.id.textViewReading);
        imageViewAttach = (LinearLayout) bubbleViewContainer.findViewById(R.id.imageViewAttach);
    }

    private MediumTextViewTertiary textViewReading;
    private LinearLayout imageViewAttach;


    @Override
    public void setValuesView(TrackerBase trackerBase, final BaseActivity activity) {
        super.setValuesView(trackerBase, activity);
        // Each level is null-checked; if any is null, none of this class's views change and
        // earlier values stay.
        if (trackerBase != null) {
            if (trackerBase.getEntry() != null) {
                if (null != trackerBase.getEntry().getPersonalHealthRecordItemEntry()) {
                    final PersonalHealthRecordItemEntry PHREntry = trackerBase.getEntry().getPersonalHealthRecordItemEntry();
                    if (PHREntry.getAttachments() != null && !PHREntry.getAttachments().isEmpty()) {
                        getAttachmentList(activity, PHREntry);
                        getImageViewAttach().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppUtils.openGallery(activity, attachmentsArrayList, PHREntry.getTrackerName());
                            }
                        });
                        getImageViewAttach().setVisibility(View.VISIBLE);
                    } else {
                        getImageViewAttach().setVisibility(View.GONE);
                    }
                    // The reading text is set whether or not the entry has attachments.
                    setValueText(PHREntry, activity);
                }
            }
        }
    }

    /**
     * Clears the shared list and appends one Attachments item per AttachmentModel, with a gallery
     * URL built from the tracker link, entry id and attachment id with the "TRACKER" kind.
     */
    private void getAttachmentList(BaseActivity activity, PersonalHealthRecordItemEntry PHREntry) {
        if (PHREntry.getAttachments() != null && !PHREntry.getAttachments().isEmpty()) {
            attachmentsArrayList.clear();
            for (AttachmentModel attachmentModel : PHREntry.getAttachments()) {
                AttachImageModel attachImageModel = new AttachImageModel();
                attachImageModel.setAttachmentId(attachmentModel.getId());
                attachImageModel.setImageFilePath(attachmentModel.getTitle());
                attachImageModel.setTYPE("ON_BUBBLE");
                attachImageModel.setImageIconWidth(40);
                attachImageModel.setIsTempImage(false);
                attachImageModel.setQuestionContentId(PHREntry.getId());
                attachImageModel.setDownloadURL(attachmentModel.getLink());
                System.out.println(attachmentModel.getTrackerLink() + "090908");
                Attachments attachments = new Attachments();
                attachments.setId(attachmentModel.getId());
                attachments.setTitle(attachmentModel.getTitle());
                String url = AppUtils.buildAttachmentUrl(activity, attachmentModel.getTrackerLink(), PHREntry.getId(), attachmentModel.getId(), "TRACKER");
                attachments.setUrl(url);
                attachmentsArrayList.add(attachments);
            }
        }
    }


    /**
     * The unit is found in two steps, tracker name to trackable id and then id to unit, and turned
     * into a label by getWeightUnitLabel; TrackerUtils then writes the reading into this class's
     * text view and the parent's tracker image view, with false as the last flag.
     */
    private void setValueText(PersonalHealthRecordItemEntry personalHealthRecordItemEntry, BaseActivity activity) {
        String unit = TrackerUtils.getTrackerUnitForField(activity, TrackerUtils.getTrackableIdFromName(personalHealthRecordItemEntry.getTrackerName()));
        String itemEntryTypeLabel = personalHealthRecordItemEntry.getItemEntryType();
        String trackerName = personalHealthRecordItemEntry.getTrackerName();
        TrackerUtils.setTrackerDataInfo(activity, personalHealthRecordItemEntry, getTextViewReading(),
                AppUtils.getWeightUnitLabel(unit, activity), getImageViewTrackerImage(),
                false);
    }

    /**
     * Getters read by setValuesView; both views are found once in the constructor.
     */
    public LinearLayout getImageViewAttach() {
        return imageViewAttach;
    }

    public MediumTextViewTertiary getTextViewReading() {
        return textViewReading;
    }

}
