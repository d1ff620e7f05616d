/*
 * Binds one tracker log entry to a recycled list row. The constructor looks up each child view
 * once. setValuesView then fills the row from the entry's record item: time, review state, breach
 * alert, note, tracker icon and source indicator. setSourceIndicator decides which of two
 * indicator views shows the source icon, based on the entry's takenFrom code.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;

import app.util.AppUtils;

/**
 * findViewById returns null when the row layout lacks an id. Only the two indicators are
 * null-checked before use, so layouts bound by setValuesView must contain every other view looked
 * up here.
 */
public abstract  class WrapperTrackerEntries extends RecyclerViewHolder {
    private LinearLayout logRowTypeOneBase;
    private SmallTextView textViewTime;
    private SmallTextView textViewNoteText;
    private ImageView imageViewTrackerImage;
    private ImageView imageViewReviewed;
    private ImageView imageViewAlert;
    private ImageView indicator;
    private ImageView indicator2;
    private View btnReview;
    public WrapperTrackerEntries(View itemView) {
        super(itemView);
        // The lookups happen once per holder, so each later bind reuses these references instead
        // of searching the view hierarchy again.
        logRowTypeOneBase = (LinearLayout) itemView.findViewById(R.id.logRowTypeOneBase);
        textViewTime = (SmallTextView) itemView.findViewById(R.id.textViewTime);
        textViewNoteText = (SmallTextView) itemView.findViewById(R.id.textViewNoteText);
        imageViewTrackerImage = (ImageView) itemView.findViewById(R.id.imageViewTrackerImage);
        imageViewReviewed = (ImageView) itemView.findViewById(R.id.imageViewReviewed);
        imageViewAlert = (ImageView) itemView.findViewById(R.id.imageViewAlert);
        indicator = (ImageView) itemView.findViewById(R.id.indicator);
        indicator2 = (ImageView) itemView.findViewById(R.id.indicator2);
        btnReview = itemView.findViewById(R.id.btnReview);
    }

    /**
     * A null trackerBase leaves the row untouched, so a recycled holder keeps its old values; the
     * entry and its record item must be non-null, and view status is dereferenced without a null
     * check.
     */
    public void setValuesView(TrackerBase trackerBase, final BaseActivity activity) {
        if(trackerBase==null){
            return;
        }
        final Entry entry = trackerBase.getEntry();
        String time = entry.getPersonalHealthRecordItemEntry().getRecordedTimeTimezone();
        String date = entry.getPersonalHealthRecordItemEntry().getRecordedDateTimezone();
        String tmz = "";
        if(entry.getPersonalHealthRecordItemEntry().getTimezone()!=null && !entry.getPersonalHealthRecordItemEntry().getTimezone().trim().isEmpty()){
            tmz = time+" "+entry.getPersonalHealthRecordItemEntry().getTimezone().trim();
        }else{
            tmz = time;
        }
        getTextViewTime().setText(TextUtils.concat("@ ", tmz,", ", date));
        // Visibility is reset on every bind because the holder may have hidden the button for a
        // previous entry.
        getBtnReview().setVisibility(View.VISIBLE);

        // A view status of "0" gets the grey icon, and the button is hidden unless canReview is
        // true; a null canReview counts as false. Any other status gets the green icon and keeps
        // the button visible.
        if(entry.getViewStatus().equalsIgnoreCase("0")){
            if(trackerBase.getCanReview()!=null && trackerBase.getCanReview()){

            }else{
                getBtnReview().setVisibility(View.GONE);
            }
           getImageViewReviewed().setImageResource(R.drawable.vp_reviewed_icon_grey);
        }else{
            getImageViewReviewed().setImageResource(R.drawable.vp_reviewed_icon_green);
        }
        // A null breach flag counts as not breached. INVISIBLE keeps the icon's layout space, so
        // the row's width does not shift between entries.
        if(entry.getIsValueBreached()!=null && entry.getIsValueBreached()){
            getImageViewAlert().setVisibility(View.VISIBLE);
        }else{
            getImageViewAlert().setVisibility(View.INVISIBLE);
        }
        // The listener is replaced on each bind, so the dialog always opens with the activity
        // passed to the latest call.
        getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showValueBreachedDialog(activity);
            }
        });
        // A null or blank note hides the view without clearing its text. The old text stays in
        // place until a later entry with a note overwrites it.
        if(entry.getPersonalHealthRecordItemEntry().getData().getNote()==null || entry.getPersonalHealthRecordItemEntry().getData().getNote().trim().isEmpty()){
            getTextViewNoteText().setVisibility(View.GONE);
        }else{
            getTextViewNoteText().setText(entry.getPersonalHealthRecordItemEntry().getData().getNote());
            getTextViewNoteText().setVisibility(View.VISIBLE);
        }
        if(entry.getPersonalHealthRecordItemEntry().getTrackerName() != null && !entry.getPersonalHealthRecordItemEntry().getTrackerName().equalsIgnoreCase("Mood")) {
            getImageViewTrackerImage().setImageResource(TrackerUtils.getTrackerIcon(entry.getPersonalHealthRecordItemEntry().getTrackerName(), activity));
            getImageViewTrackerImage().setColorFilter(AppUtils.getColor2(activity, R.color.app_small_label_color));
        }
        getImageViewTrackerImage().setVisibility(View.VISIBLE);
        setSourceIndicator(entry.getPersonalHealthRecordItemEntry().getTakenFrom());
    }

    public View getBtnReview() {
        return btnReview;
    }

    public ImageView getImageViewAlert() {
        return imageViewAlert;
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

    public LinearLayout getLogRowTypeOneBase() {
        return logRowTypeOneBase;
    }

    public SmallTextView getTextViewNoteText() {
        return textViewNoteText;
    }

    public SmallTextView getTextViewTime() {
        return textViewTime;
    }

    /**
     * A null source code hides both indicators and skips the icon lookup.
     */
    private void setSourceIndicator(String imageURL){
        if(imageURL == null){
            if(indicator != null){
                indicator.setVisibility(View.GONE);
            }

            if(indicator2 != null){
                indicator2.setVisibility(View.GONE);
            }
            return;
        }
        // A result of 0 is treated as "no icon" below and hides whichever indicator would have
        // shown it.
        int resId = TrackerUtils.getTrackerSourceIndicator(imageURL);
        // These sources show their icon in the second indicator instead of the first
        if("5".equalsIgnoreCase(imageURL) || "6".equalsIgnoreCase(imageURL) ||
                "7".equalsIgnoreCase(imageURL) || "13".equalsIgnoreCase(imageURL) || "12".equalsIgnoreCase(imageURL) || "15".equalsIgnoreCase(imageURL) || "14".equalsIgnoreCase(imageURL) || "10".equalsIgnoreCase(imageURL) ||
        "11".equalsIgnoreCase(imageURL)){
            // For a code such as "5", the first indicator is hidden and the second indicator shows
            // the looked-up icon.
            if(indicator != null){
                indicator.setVisibility(View.GONE);
            }

            if(indicator2 != null){
                indicator2.setVisibility((resId == 0 ? View.GONE:View.VISIBLE));
                indicator2.setImageResource(resId);
            }
        }else {
            // Every code outside the listed set, including unknown codes, uses the first
            // indicator, and the second indicator is hidden.
            if(indicator != null){
                indicator.setVisibility((resId == 0 ? View.GONE:View.VISIBLE));
                indicator.setImageResource(resId);
            }

            if(indicator2 != null){
                indicator2.setVisibility(View.GONE);
            }
        }
    }
}
