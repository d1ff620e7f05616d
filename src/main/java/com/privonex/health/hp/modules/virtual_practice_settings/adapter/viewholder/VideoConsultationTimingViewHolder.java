/*
 * Holds the views of one day's row in the video consultation timing list, and repaints the row's
 * icons to show whether that day is active. The constructor looks up each view once and seeds
 * clockButtons with the start and end clock icons. Callers can register further clock icons with
 * addClockButtons and unregister them with removeClockButtons. enableField then repaints every
 * registered icon together with the add and copy icons. The adapter reads the views through the
 * getters and stores the row position with setIndex.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hp.customview.textview.TextViewBase;

import java.util.ArrayList;
import java.util.List;

public class VideoConsultationTimingViewHolder extends RecyclerView.ViewHolder {
    private CompoundCheckBox cbxWorking;
    private TextViewBase lblDay;
    private TextViewBase lblStartTime;
    private TextViewBase lblEndTime;

    private RelativeLayout addTiming;
    private RelativeLayout copyTiming;
    private LinearLayout lytTimings;
    private RelativeLayout lytStartTime, lytEndTime;
    private ImageView imgStartTime, imgEndTime;
    private String START_DATE, END_DATE;
    private int index;
    private ImageView imgAddTiming, imgCopyTiming;

    /**
     * Clock icons that enableField repaints. The list starts with the start and end icons and
     * changes only through addClockButtons and removeClockButtons.
     */
    private List<ImageView> clockButtons;

    public VideoConsultationTimingViewHolder(View view) {

        super(view);
        cbxWorking = (CompoundCheckBox) view.findViewById(R.id.cbxWorking);
        lblDay = (TextViewBase) view.findViewById(R.id.lblDay);
        lblStartTime = (TextViewBase) view.findViewById(R.id.lblStartTime);
        lblEndTime = (TextViewBase) view.findViewById(R.id.lblEndTime);
        lblEndTime = (TextViewBase) view.findViewById(R.id.lblEndTime);
        addTiming = (RelativeLayout) view.findViewById(R.id.addTiming);
        copyTiming = (RelativeLayout) view.findViewById(R.id.copyTiming);
        lytStartTime = (RelativeLayout) view.findViewById(R.id.lytStartTime);
        lytEndTime = (RelativeLayout) view.findViewById(R.id.lytEndTime);
        imgStartTime = (ImageView) view.findViewById(R.id.imgStartTime);
        imgEndTime = (ImageView) view.findViewById(R.id.imgEndTime);
        imgAddTiming = (ImageView) view.findViewById(R.id.imgAddTiming);
        imgCopyTiming = (ImageView) view.findViewById(R.id.imgCopyTiming);
        lytTimings = (LinearLayout) view.findViewById(R.id.lytTimings);
        clockButtons = new ArrayList<>();
        clockButtons.add(imgStartTime);
        clockButtons.add(imgEndTime);
        // Both labels are resolved from string resources through the view's context when the
        // holder is created.
        START_DATE = view.getContext().getString(R.string.settings_video_consultations_start_time);
        END_DATE = view.getContext().getString(R.string.settings_video_consultations_end_time);
    }

    /**
     * There is no duplicate check. If the same icon is registered twice, enableField sets it
     * twice, and a single removeClockButtons call then removes only one of the two entries.
     */
    public void addClockButtons(ImageView imageView) {
        clockButtons.add(imageView);
    }

    /**
     * Changes only drawables, not visibility or click handling. Enabled shows red clocks and the
     * normal add and copy icons; disabled shows grey clocks and the disabled variants. Callers
     * decide whether taps on a disabled row should act.
     */
    public void enableField(boolean bEnabled) {
        for (ImageView imageView: clockButtons) {
            imageView.setImageResource(bEnabled?R.drawable.video_timingclock_red:R.drawable.video_timingclock_grey);
        }

        imgAddTiming.setImageResource(bEnabled?R.drawable.video_timingadd_timing:R.drawable.video_timingadd_timing_disabled);
        imgCopyTiming.setImageResource(bEnabled?R.drawable.apply_time_to_all:R.drawable.apply_time_to_all_disabled);
    }
    public RelativeLayout getAddTiming() {
        return addTiming;
    }

    public CompoundCheckBox getCbxWorking() {
        return cbxWorking;
    }

    public RelativeLayout getCopyTiming() {
        return copyTiming;
    }

    public ImageView getImgEndTime() {
        return imgEndTime;
    }

    public ImageView getImgStartTime() {
        return imgStartTime;
    }

    public int getIndex() {
        return index;
    }

    public TextViewBase getLblDay() {
        return lblDay;
    }

    public TextViewBase getLblEndTime() {
        return lblEndTime;
    }

    public TextViewBase getLblStartTime() {
        return lblStartTime;
    }

    public RelativeLayout getLytEndTime() {
        return lytEndTime;
    }

    public RelativeLayout getLytStartTime() {
        return lytStartTime;
    }

    public LinearLayout getLytTimings() {
        return lytTimings;
    }

    /**
     * List.remove(Object) drops the first entry equal to the icon. ImageView uses Object identity
     * for equality, so only that exact instance is removed. An icon that is not in the list leaves
     * the list unchanged.
     */
    public void removeClockButtons(ImageView imageView) {
        clockButtons.remove(imageView);
    }

    /**
     * Position stored for listeners that read getIndex. It stays 0 until the adapter sets it.
     */
    public void setIndex(int index) {
        this.index = index;
    }


}
