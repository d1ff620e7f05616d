/*
 * Fills a tracker-log row for a missed reading: the tracker name, the recorded time and date, a
 * tracker icon, and a fixed note saying the reading is missing. The views are looked up once in
 * the constructor and stored through setters, and setValuesView writes text to them on each bind.
 * When the entry has no inner record, the three texts are blanked.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

import app.util.AppUtils;

public class MonitoringMissedTrackerEntryViewHolder extends RecyclerViewHolder {

    /**
     * Despite their names these show the tracker name, the recorded time and the missing-reading
     * note.
     */
    private TextViewBase txtReviewBy, txtReviewDate, txtReviewNote;
    public ImageView trackerImage;

    public ImageView getTrackerImage() {
        return trackerImage;
    }

    public TextViewBase getTxtReviewBy() {
        return txtReviewBy;
    }

    public TextViewBase getTxtReviewDate() {
        return txtReviewDate;
    }

    public TextViewBase getTxtReviewNote() {
        return txtReviewNote;
    }

    public void setTrackerImage(ImageView trackerImage) {
        this.trackerImage = trackerImage;
    }

    public void setTxtReviewBy(TextViewBase txtReviewBy) {
        this.txtReviewBy = txtReviewBy;
    }

    public void setTxtReviewDate(TextViewBase txtReviewDate) {
        this.txtReviewDate = txtReviewDate;
    }

    public void setTxtReviewNote(TextViewBase txtReviewNote) {
        this.txtReviewNote = txtReviewNote;
    }


    public MonitoringMissedTrackerEntryViewHolder(final View itemView) {
        super(itemView);

        setTxtReviewBy((TextViewBase) itemView
                .findViewById(R.id.txtReviewBy));
        setTxtReviewNote((TextViewBase) itemView
                .findViewById(R.id.txtReviewNote));
        setTxtReviewDate((TextViewBase) itemView
                .findViewById(R.id.txtReviewDate));
        setTrackerImage((ImageView) itemView.findViewById(R.id.trackerImage));
    }

    /**
     * Does not call any base binding; only the views held here are updated.
     */
    public void setValuesView(Entry entry) {
        if (entry == null)
            return;

        if (entry.getPersonalHealthRecordItemEntry() != null) {
            PersonalHealthRecordItemEntry PersonalHealthRecordItemEntry = entry.getPersonalHealthRecordItemEntry();
            // A null or empty tracker name writes an empty string so a recycled row shows no old
            // name.
            if (PersonalHealthRecordItemEntry.getTrackerName() != null && !PersonalHealthRecordItemEntry.getTrackerName().isEmpty()) {

                getTxtReviewBy().setText(PersonalHealthRecordItemEntry.getTrackerName());

            } else
                getTxtReviewBy().setText("");

            String dateStr = "";
            // Only the time is checked for content; a missing date leaves just the time.
            // Produces, for example, "10:30 AM, 12 Jan".
            if (PersonalHealthRecordItemEntry.getRecordedTimeTimezone() != null && !PersonalHealthRecordItemEntry.getRecordedTimeTimezone().trim().isEmpty()) {
                dateStr = PersonalHealthRecordItemEntry.getRecordedTimeTimezone().trim() + (PersonalHealthRecordItemEntry.getRecordedDateTimezone() != null ? ", " + PersonalHealthRecordItemEntry.getRecordedDateTimezone().trim() : "");
            }

            // The icon is only set when a trackable id exists; otherwise the image view is left as
            // it was.
            if (entry.getPersonalHealthRecordItemEntry().getTrackableId() != null) {
                // AppUtils turns the tracker name and trackable id into a code, and TrackerUtils
                // maps that to a tracker name and then to an icon resource.
                String trackerName = AppUtils.getTrackerCode(entry.getPersonalHealthRecordItemEntry().getTrackerName(), entry.getPersonalHealthRecordItemEntry().getTrackableId());
                getTrackerImage().setImageResource(TrackerUtils.getTrackerIcon(TrackerUtils.getTrackerNameForId(trackerName), AppController.getAppContext()));
            }

            // The "@ " prefix is added only when there is a time to show, for example "@ 10:30 AM,
            // 12 Jan".
            if (dateStr.trim().isEmpty())
                getTxtReviewDate().setText("");
            else
                getTxtReviewDate().setText("@ " + dateStr);

            // The note is always the same string resource, whatever the entry holds.
            getTxtReviewNote().setText(AppController.getAppContext().getString(R.string.Tracker_reading_missing));

        } else {
            getTxtReviewBy().setText("");
            getTxtReviewDate().setText("");
            getTxtReviewNote().setText("");
        }
    }


}
