/*
 * Shows a read-only weekly summary of working hours in a RecyclerView, one row per
 * VideoTimingModel. Each bind builds the day label and a multi-line list of time ranges from the
 * model. When the day is not working, it shows a not-available message in a muted colour instead,
 * and rows alternate background colours.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.virtual_practice_settings.adapter.viewholder.WorkingHoursViewHolder;
import com.privonex.health.hp.modules.virtual_practice_settings.model.TimeSlot;
import com.privonex.health.hp.modules.virtual_practice_settings.model.VideoTimingModel;

import java.util.List;

import app.util.AppUtils;

public class WorkingHoursAdapter extends RecyclerView.Adapter<WorkingHoursViewHolder> {

    private List<VideoTimingModel> timings;
    private BaseActivity activity;
    /**
     * Not-available text, loaded once from resources in the constructor.
     */
    private String NOT_AVAILABLE;


    public WorkingHoursAdapter(BaseActivity activity, List<VideoTimingModel> timings) {
        this.activity = activity;
        this.timings = timings;
        NOT_AVAILABLE = activity.getString(R.string.settings_clinic_consultations_timings_not_available);
    }

    @Override
    public int getItemCount() {
        return timings.size();
    }

    @Override
    public WorkingHoursViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = activity.getLayoutInflater().inflate(R.layout.vp_adapter_consultation_settings_work_timings, null);
        return new WorkingHoursViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WorkingHoursViewHolder holder, int i) {
        VideoTimingModel day_ = timings.get(i);
        // A null entry leaves the holder without new content.
        if (day_ == null) {
            return;
        }
        day_.getWeekString();
        // The trimmed week name is shown only if it is longer than two characters; otherwise the
        // label is blank.
        String day = day_.getWeekString() != null && day_.getWeekString().trim().length() > 2 ? day_.getWeekString().trim() : "";
        String timeView = "";
        holder.getLblDay().setText(day);

        if (day_.getTimeSlots() != null) {
            for (TimeSlot timeSlot : day_.getTimeSlots()) {

                // Each slot with both begin and end non-blank adds one "begin - end" line. For
                // example, 09:00 AM to 12:00 PM and 02:00 PM to 05:00 PM give two lines.
                if (timeSlot.getBeginTime() != null && !timeSlot.getBeginTime().trim().isEmpty()) {
                    if (timeSlot.getEndTime() != null && !timeSlot.getEndTime().trim().isEmpty()) {
                        timeView += timeSlot.getBeginTime().trim() + " - " + timeSlot.getEndTime().trim() + "\n";
                    }
                }
            }
        }
        String timeTv;
        int color_;
        if (!day_.isWorking()) {
            timeTv = NOT_AVAILABLE;
            color_ = R.color.app_small_label_color;
        } else {
            // Trimming drops the trailing newline, and a working day with no usable slots shows
            // empty text.
            timeTv = timeView.trim();
            color_ = R.color.app_label_color_medium;
        }

        holder.getLblTiming().setText(timeTv);
        holder.getLblTiming().setTextColor(AppUtils.getColor2(activity, color_));

        // Even positions use the first background colour and odd positions the second.
        holder.itemView.setBackgroundColor(AppUtils.getColor2(activity, i % 2 == 0 ? R.color.clinic_settings_timings_color_1 : R.color.clinic_settings_timings_color_2));

    }
}
