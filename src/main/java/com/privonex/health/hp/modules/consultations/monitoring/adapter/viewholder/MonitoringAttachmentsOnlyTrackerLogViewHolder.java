/*
 * Binds a tracker-log entry whose only content is its attachments, turning each into a thumbnail
 * model for a horizontal list. As in the other attachment holders, the adapter is built once
 * around the holder's list, and setValuesView clears and refills that list in place and then calls
 * updateUploadState. The base class binds its shared fields through super.setValuesView once the
 * tracker and its entry are non-null.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;

import app.attachments.AttachmentGridAdapter;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;

public class MonitoringAttachmentsOnlyTrackerLogViewHolder extends MonitoringTrackerLogBaseViewHolder {

    private HorizontalListView horizontalImageListView;
    private ArrayList<AttachImageModel> attachImageModels;
    private AttachmentGridAdapter attachImageAdapter;

    public AttachmentGridAdapter getAttachImageAdapter() {
        return attachImageAdapter;
    }

    public ArrayList<AttachImageModel> getAttachImageModels() {
        return attachImageModels;
    }

    public HorizontalListView getHorizontalImageListView() {
        return horizontalImageListView;
    }

    public MonitoringAttachmentsOnlyTrackerLogViewHolder(View itemView, final BaseActivity activity) {
        super(itemView);
        horizontalImageListView = (HorizontalListView) itemView.findViewById(R.id.horizontalImageListView);
        attachImageModels = new ArrayList<AttachImageModel>();
        attachImageAdapter = new AttachmentGridAdapter(activity, horizontalImageListView, attachImageModels);
        horizontalImageListView.setAdapter(attachImageAdapter);
    }

    @Override
    public void setValuesView(final TrackerBase trackerBase, final BaseActivity activity) {
        // Nothing is bound, the base fields included, when the tracker or its entry is null.
        if (trackerBase == null || trackerBase.getEntry() == null)
            return;
        PersonalHealthRecordItemEntry entry = trackerBase.getEntry().getPersonalHealthRecordItemEntry();
        super.setValuesView(trackerBase, activity);
        if (entry != null) {
            // Cleared in place because the adapter holds this list instance.
            attachImageModels.clear();
            // Base URL made of the attachment endpoint, the user's auth token and the entry id,
            // ending with an empty attachmentId parameter that each attachment completes.
            String attachmentUrl = ApiEndpoints.getPhrItemEntryAttachment + "&token=" + AppPrefs.getUserAuthToken(activity) + "&phrItemEntryId=" + entry.getId() + "&attachmentId=";
            if (entry.getAttachments() != null && !entry.getAttachments().isEmpty()) {
                for (AttachmentModel attachmentModel : entry.getAttachments()) {
                    AttachImageModel model = new AttachImageModel();
                    model.setAttachmentId(attachmentModel.getId());
                    model.setImageFilePath(attachmentModel.getTitle());
                    model.setTYPE("ON_BUBBLE");
                    model.setImageIconWidth(40);
                    model.setIsTempImage(false);
                    model.setQuestionContentId(entry.getId());
                    // For an attachment with id 7 the download URL is the base URL with "7" after
                    // "&attachmentId=".
                    model.setDownloadURL(attachmentUrl + attachmentModel.getId());
                    attachImageModels.add(model);
                }
            }
            // Refreshed on every bind, so an empty entry also drops the thumbnails of a recycled row.
            attachImageAdapter.updateUploadState();
        }
    }


}
