/*
 * Abstract base for one tracker-log row. The constructor caches the row's views. setValuesView
 * fills the title, time line, review state, note, tracker icon and source indicator from a
 * TrackerBase's entry and its personal health record item entry. Subclasses override
 * setValuesView, call this version first and then bind their own extra views. setSourceIndicator
 * decides which of the two indicator views, if any, shows the source icon.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

import app.util.AppUtils;

public abstract class MonitoringTrackerLogBaseViewHolder extends RecyclerViewHolder {

    private SmallTextView               textViewTitle;
    private ImageView                   indicator;
    private SmallTextView               textViewTime;
    private ImageView                   imageViewTrackerImage;
    private ImageView                   imageViewReviewed;
    private SmallTextView               textViewNoteText;
    private View                        logRowTypeOneBase;
    /**
     * indicator and indicator2 are null-checked before every use, so a layout without either one
     * still binds.
     */
    private ImageView                   indicator2;
    private View                        btnReview;
    private View                        moreInfoBase;

    public void setValuesView(TrackerBase trackerLog, BaseActivity activity) {

        // Only a missing log, entry or item entry is guarded; later steps assume the view status
        // is non-null.
        if(trackerLog == null || trackerLog.getEntry() == null || trackerLog.getEntry().getPersonalHealthRecordItemEntry() == null) {
            return;
        }
        Entry entry = trackerLog.getEntry();
        // A null canReview counts as false.
        boolean canReview = trackerLog.getCanReview() == null ? false : trackerLog.getCanReview();

        if(entry.getPersonalHealthRecordItemEntry() != null) {

            PersonalHealthRecordItemEntry personalHealthRecordItemEntry = entry.getPersonalHealthRecordItemEntry();
            // The trimmed tracker name is passed through translateTrackerLabel before display. A
            // null or blank name sets empty text so a recycled row does not keep the previous
            // title.
            if(personalHealthRecordItemEntry.getTrackerName() != null && !personalHealthRecordItemEntry.getTrackerName().trim().isEmpty()) {
                getTextViewTitle().setText(AppUtils.translateTrackerLabel(activity, personalHealthRecordItemEntry.getTrackerName().trim()));
            } else {
                getTextViewTitle().setText("");
            }
        }

        // The item entry was checked at the start, so it is read directly here.
        String timeZone = entry.getPersonalHealthRecordItemEntry().getTimezone();
        // A null timezone becomes empty so the time line never prints "null" for it.
        if(timeZone == null) {
            timeZone = "";
        }

        String recordedDate = "";
        if(entry.getPersonalHealthRecordItemEntry().getRecordedDateTimezone() != null && !entry.getPersonalHealthRecordItemEntry().getRecordedDateTimezone().trim().isEmpty()) {
            recordedDate = ", " + entry.getPersonalHealthRecordItemEntry().getRecordedDateTimezone().trim();
        }

        getTextViewTime().setText("@ " + entry.getPersonalHealthRecordItemEntry().getRecordedTimeTimezone() + " " + timeZone.trim() + recordedDate);
        // The review button is reset to visible and the more-info section to hidden on every bind.
        // The button is hidden again below only in one case.
        getBtnReview().setVisibility(View.VISIBLE);
        getMoreInfoBase().setVisibility(View.GONE);
        // A view status of "0" gets the grey icon and keeps the review button only when canReview
        // is true. Any other status gets the green icon, and the button stays visible.
        if(entry.getViewStatus().equalsIgnoreCase("0")) {
            if(!canReview) {
                getBtnReview().setVisibility(View.GONE);
            }

            getImageViewReviewed().setImageResource(R.drawable.vp_reviewed_icon_grey);
        } else {
            getImageViewReviewed().setImageResource(R.drawable.vp_reviewed_icon_green);
        }


        // A null or blank note hides the note view; otherwise the note is shown untrimmed.
        if(entry.getPersonalHealthRecordItemEntry().getData().getNote() == null || entry.getPersonalHealthRecordItemEntry().getData().getNote().trim().isEmpty()) {
            getTextViewNoteText().setVisibility(View.GONE);
        } else {
            getTextViewNoteText().setText(entry.getPersonalHealthRecordItemEntry().getData().getNote());
            getTextViewNoteText().setVisibility(View.VISIBLE);
        }

        // For trackers other than "Mood", the icon comes from TrackerUtils and is tinted with the
        // small-label color. A "Mood" or null name leaves the image as it was, though it is still
        // made visible.
        if(entry.getPersonalHealthRecordItemEntry().getTrackerName() != null && !entry.getPersonalHealthRecordItemEntry().getTrackerName().equalsIgnoreCase("Mood"))
        {
            getImageViewTrackerImage().setImageResource(TrackerUtils.getTrackerIcon(entry.getPersonalHealthRecordItemEntry().getTrackerName(), activity));
            getImageViewTrackerImage().setColorFilter(AppUtils.getColor2(activity, R.color.app_small_label_color));

        }
        getImageViewTrackerImage().setVisibility(View.VISIBLE);
        setSourceIndicator(entry.getPersonalHealthRecordItemEntry().getTakenFrom());
    }

    /**
     * A null source hides both indicators. Otherwise at most one of them is shown, chosen by the
     * source code.
     */
    private void setSourceIndicator(String takenFrom){
        if (takenFrom == null){
            if(indicator != null){
                indicator.setVisibility(View.GONE);
            }
            if(indicator2!=null){
                indicator2.setVisibility(View.GONE);
            }
            return;
        }
        // A resource of 0 from TrackerUtils means no icon, so whichever indicator is selected is
        // hidden.
        int indicatorImage = TrackerUtils.getTrackerSourceIndicator(takenFrom);
        // these sources are shown with the second indicator, all others with the first
        if(takenFrom != null && ("5".equalsIgnoreCase(takenFrom) || "6".equalsIgnoreCase(takenFrom) || "7".equalsIgnoreCase(takenFrom) || "13".equalsIgnoreCase(takenFrom) || "14".equalsIgnoreCase(takenFrom) || "10".equalsIgnoreCase(takenFrom) || "12".equalsIgnoreCase(takenFrom) || "15".equalsIgnoreCase(takenFrom) || "11".equalsIgnoreCase(takenFrom))){
            // For example, a source of "7" with a non-zero resource shows indicator2 and hides
            // indicator. A source of "3" shows indicator and hides indicator2.
            if(indicator2 != null){
                indicator2.setVisibility(indicatorImage == 0 ? View.GONE : View.VISIBLE);
                indicator2.setImageResource(indicatorImage);
            }
            if(indicator != null){
                indicator.setVisibility(View.GONE);
            }
        }else {
            if(indicator != null){
                indicator.setVisibility(indicatorImage == 0 ? View.GONE : View.VISIBLE);
                indicator.setImageResource(indicatorImage);
            }
            if(indicator2 != null){
                indicator2.setVisibility(View.GONE);
            }
        }
    }


    public View getBtnReview() {
        return btnReview;
    }

    public ImageView getImageViewReviewed() {
        return imageViewReviewed;
    }

    public ImageView getImageViewTrackerImage() {
        return imageViewTrackerImage;
    }

    public ImageView getIndicator() {
        return indicator;
    }



    public ImageView getIndicator2() {
        return indicator2;
    }

    public View getLogRowTypeOneBase() {
        return logRowTypeOneBase;
    }

    public View getMoreInfoBase() {
        return moreInfoBase;
    }

    public SmallTextView getTextViewNoteText() {
        return textViewNoteText;
    }

    public SmallTextView getTextViewTime() {
        return textViewTime;
    }

    public SmallTextView getTextViewTitle() {
        return textViewTitle;
    }

    /**
     * Looks up every view by id once, so a subclass must inflate a layout that uses these ids.
     */
    public MonitoringTrackerLogBaseViewHolder(View itemView) {
        super(itemView);

        imageViewReviewed = (ImageView)itemView.findViewById(R.id.imageViewReviewed);
        imageViewTrackerImage = (ImageView)itemView.findViewById(R.id.imageViewTrackerImage);
        textViewTitle = (SmallTextView)itemView.findViewById(R.id.textViewTitle);
        textViewTime = (SmallTextView)itemView.findViewById(R.id.textViewTime);
        textViewNoteText = (SmallTextView)itemView.findViewById(R.id.textViewNoteText);
        logRowTypeOneBase = itemView.findViewById(R.id.logRowTypeOneBase);
        btnReview = itemView.findViewById(R.id.btnReview);
        moreInfoBase = itemView.findViewById(R.id.moreInfoBase);

        indicator = (ImageView)itemView.findViewById(R.id.indicator);
        indicator2 = (ImageView)itemView.findViewById(R.id.indicator2);
    }
}
