/*
 * Binds one tracker-log entry that carries ECG fields to a monitoring row: the heart rate and ECG
 * classification are built into one coloured text for the title view, and the entry's attachments
 * become thumbnail models for a horizontal list. The constructor wires an AttachmentGridAdapter to
 * the holder's own model list, and setValuesView clears and refills that same list before calling
 * updateUploadState. Each bind also builds a separate list of gallery items that the attachments
 * area opens when tapped. The base class binds its shared fields through super.setValuesView once
 * the tracker and its entry are non-null.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.models.ECGModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;

import app.attachments.AttachmentGridAdapter;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.util.AppUtils;
import app.session.AppPrefs;

public class MonitoringAttachmentsECGTrackerLogViewHolder extends MonitoringTrackerLogBaseViewHolder {

    private HorizontalListView horizontalImageListView;
    /**
     * The adapter holds this same list instance, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    private AttachmentGridAdapter attachImageAdapter;
    private SmallTextView textViewTitle;
    private RelativeLayout layoutOne;
    private LinearLayout lytAttachments;

    public AttachmentGridAdapter getAttachImageAdapter() {
        return attachImageAdapter;
    }

    /**
     * Returns the list the adapter was built with, not a copy.
     */
    public ArrayList<AttachImageModel> getAttachImageModels() {
        return attachImageModels;
    }

    public HorizontalListView getHorizontalImageListView() {
        return horizontalImageListView;
    }

    /**
     * The adapter is built around attachImageModels, so the list must be cleared and refilled in
     * place rather than replaced; the title stays hidden until there is text to show.
     */
    public MonitoringAttachmentsECGTrackerLogViewHolder(View itemView, final BaseActivity activity) {
        super(itemView);
        horizontalImageListView = itemView.findViewById(R.id.horizontalImageListView);
        textViewTitle = itemView.findViewById(R.id.textViewTitle);
        layoutOne = itemView.findViewById(R.id.layoutOne);
        lytAttachments = itemView.findViewById(R.id.lytAttachments);
        attachImageModels = new ArrayList<AttachImageModel>();
        attachImageAdapter = new AttachmentGridAdapter(activity, horizontalImageListView, attachImageModels);
        horizontalImageListView.setAdapter(attachImageAdapter);
        textViewTitle.setVisibility(View.GONE);
    }

    @Override
    public void setValuesView(final TrackerBase trackerBase, final BaseActivity activity) {
        // Returning here skips every view update, including the base class binding, so a recycled
        // row keeps its earlier content when the tracker or its entry is null.
        if (trackerBase == null || trackerBase.getEntry() == null) return;
        PersonalHealthRecordItemEntry entry = trackerBase.getEntry().getPersonalHealthRecordItemEntry();
        // The base binding runs even when the inner record is null; only the ECG and attachment
        // parts below depend on it.
        super.setValuesView(trackerBase, activity);
        if (entry != null) {
            ECGModel ecgModel = new ECGModel();
            // The heart rate, unit and classification all come from the model AppUtils builds out
            // of the entry's data fields.
            ecgModel = AppUtils.buildEcgModel(entry.getData().getFields());
            // Starts empty and grows by one part for each measurement present; if neither is
            // present it stays empty and the title is hidden further down.
            SpannableString measurementString = new SpannableString("");
            // The string check always passes once the number is turned into text, so in practice
            // only a non-zero heart rate shows this line; the layout visibility changes here only
            // in that case.
            if (AppUtils.isNotNullString(ecgModel.getHr() + "") && ecgModel.getHr() != 0) {
                layoutOne.setVisibility(View.GONE);
                textViewTitle.setVisibility(View.VISIBLE);
                CharSequence title = activity.getResources().getString(R.string.heart_rate) + ": ";
                SpannableString titleSpannable = new SpannableString(title);
                int titleColor = AppUtils.getColor2(activity, R.color.app_small_label_color);
                titleSpannable.setSpan(new ForegroundColorSpan(titleColor), 0, titleSpannable.length(), 0);
                // With a heart rate of 72 and a unit of "bpm" this gives "72 bpm", shown after the
                // coloured heart-rate label and ": ".
                CharSequence details = ecgModel.getHr() + " " + ecgModel.getHeartrate_unit();
                SpannableString detailsSpannable = new SpannableString(details);
                int detailsColor = AppUtils.getColor2(activity, R.color.app_label_medium_color_tertiary);
                detailsSpannable.setSpan(new ForegroundColorSpan(detailsColor), 0, detailsSpannable.length(), 0);

                // The newline is only added when earlier text is non-blank; heart rate is the
                // first part, so here it is joined with no break.
                CharSequence finalText = (TextUtils.concat(
                        measurementString, (measurementString.toString().trim().isEmpty() ? "" : "\n"),
                        titleSpannable, detailsSpannable));
                measurementString = new SpannableString(finalText);
            }
            if (AppUtils.isNotNullString(ecgModel.getClassification())) {
                CharSequence title = activity.getResources().getString(R.string.ecg_classification) + ": ";
                SpannableString titleSpannable = new SpannableString(title);
                int titleColor = AppUtils.getColor2(activity, R.color.app_small_label_color);
                titleSpannable.setSpan(new ForegroundColorSpan(titleColor), 0, titleSpannable.length(), 0);

                CharSequence details = ecgModel.getClassification();
                SpannableString detailsSpannable = new SpannableString(details);
                int detailsColor = AppUtils.getColor2(activity, R.color.app_label_medium_color_tertiary);
                detailsSpannable.setSpan(new ForegroundColorSpan(detailsColor), 0, detailsSpannable.length(), 0);

                // The classification label and value are appended straight after whatever
                // heart-rate text was built above.
                CharSequence finalText = (TextUtils.concat(
                        measurementString, "",
                        titleSpannable, detailsSpannable));
                measurementString = new SpannableString(finalText);
            }
            textViewTitle.setText(measurementString);
            // Visible only when at least one measurement line was built, which covers the case
            // where the heart-rate branch did not set visibility.
            textViewTitle.setVisibility(measurementString.length() > 0 ? View.VISIBLE : View.GONE);
            layoutOne.setVisibility(View.GONE);
            // Clearing drops thumbnails left in this list by the previous entry bound to a
            // recycled row.
            attachImageModels.clear();
            String attachmentUrl = ApiEndpoints.getPhrItemEntryAttachment + "&token=" + AppPrefs.getUserAuthToken(activity) + "&phrItemEntryId=" + entry.getId() + "&attachmentId=";
            // A new list is made on every bind and captured by the click listener below, so a tap
            // opens only this entry's attachments.
            final ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();
            if (entry.getAttachments() != null && !entry.getAttachments().isEmpty()) {
                for (AttachmentModel attachmentModel : entry.getAttachments()) {
                    AttachImageModel model = new AttachImageModel();
                    model.setAttachmentId(attachmentModel.getId());
                    // The attachment title is stored as the file path, and the attachment's own
                    // link as the download URL.
                    model.setImageFilePath(attachmentModel.getTitle());
                    model.setTYPE("ON_BUBBLE");
                    model.setImageIconWidth(40);
                    model.setIsTempImage(false);
                    model.setQuestionContentId(entry.getId());
                    model.setDownloadURL(attachmentModel.getLink());
                    attachImageModels.add(model);
                    System.out.println(attachmentModel.getTrackerLink() + "090908");

                    Attachments attachments = new Attachments();
                    attachments.setId(attachmentModel.getId());
                    attachments.setTitle(attachmentModel.getTitle());
                    // The gallery URL is built by AppUtils from the tracker link, the entry id,
                    // the attachment id and the "TRACKER" kind, separately from the thumbnail's
                    // download URL.
                    attachments.setUrl(AppUtils.buildAttachmentUrl(activity, attachmentModel.getTrackerLink(), entry.getId(), attachmentModel.getId(), "TRACKER"));
                    attachmentsArrayList.add(attachments);
                }

                // The attachments area is shown and given a listener only when the entry has at
                // least one attachment; the listener is replaced on each such bind.
                lytAttachments.setVisibility(View.VISIBLE);
                lytAttachments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openGallery(activity, attachmentsArrayList, entry.getTrackerName());
                    }
                });
            }
            // Runs after the list has been rebuilt so the adapter works from the new contents,
            // including when the list is now empty.
            attachImageAdapter.updateUploadState();
        }
    }


}
