/*
 * Binds each day's timing model to a row and keeps the model and the visible labels in step as the
 * user picks times, adds or deletes slots, toggles the working box or copies one day to all. Every
 * picked time is checked against the other end of the same slot, reading the text on screen,
 * before the label and the slot object change. Placeholder labels loaded at construction mark
 * unset times, and the copy and validity helpers rely on them. Listeners find their day through
 * the holder's index, which each bind refreshes.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.dialog.FourViewDialog;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.virtual_practice_settings.adapter.viewholder.VideoConsultationTimingViewHolder;
import com.privonex.health.hp.modules.virtual_practice_settings.model.TimeSlot;
import com.privonex.health.hp.modules.virtual_practice_settings.model.VideoTimingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one row per weekday of the video consultation timings. Each row edits its first time slot
 * inline, and every further slot is added as an extra view inside the row's timings layout. Edits
 * go straight into the shared videoTimings list, which the settings screen saves.
 */
public class VideoConsultationTimingAdapter extends RecyclerView.Adapter<VideoConsultationTimingViewHolder> {

    /**
     * Supplies strings, colors, the time picker dialog and the toast context for as long as the
     * adapter lives.
     */
    private BaseActivity activity;

    /**
     * Held by reference and changed in place. The adapter never replaces this list, only the slot
     * lists inside its models.
     */
    private List<VideoTimingModel> videoTimings;

    /**
     * Twelve-hour pattern with an AM/PM marker, e.g. "02:05 PM". Every time is written to labels
     * and slots in this pattern and parsed back with it for comparisons.
     */
    private final String TIME_FORMAT = "hh:mm a";

    /**
     * The localized placeholder labels. A slot whose begin or end time still equals its label
     * counts as unset.
     */
    private String START_TIME;

    private String END_TIME;

    /**
     * The placeholder labels are read once here, so they use the locale that is active when the
     * adapter is built.
     */
    public VideoConsultationTimingAdapter(BaseActivity activity, List<VideoTimingModel> videoTimings) {
        this.activity = activity;
        this.videoTimings = videoTimings;
        START_TIME = activity.getString(R.string.settings_video_consultations_start_time);
        END_TIME = activity.getString(R.string.settings_video_consultations_end_time);
    }

    @Override
    public VideoConsultationTimingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_video_consultation_timing_row, parent, false);
        return new VideoConsultationTimingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoConsultationTimingViewHolder holder, final int position) {
        final VideoTimingModel model = videoTimings.get(position);
        // Listeners read the row's model through holder.getIndex(), so a recycled holder updates
        // the day it is currently showing.
        holder.setIndex(position);
        // Clearing the old listener first stops setChecked from firing it during binding, so only
        // user taps write the flag into the model.
        holder.getCbxWorking().setOnCheckedChangeListener(null);
        holder.getCbxWorking().setChecked(model.isWorking());
        holder.getLblDay().setText(model.getWeekString() != null ? model.getWeekString().trim() : "");

        // Slot 0 goes in the row's fixed fields and slots from 1 up become extra views. The extra
        // views are cleared first so a recycled holder does not keep another day's rows.
        holder.getLytTimings().removeAllViews();
        // A day with a null or empty slot list gets no extra rows.
        if (model.getTimeSlots() != null && !model.getTimeSlots().isEmpty()) {
            TimeSlot timeSlot = model.getTimeSlots().get(0);
            holder.getLblStartTime().setText(timeSlot.getBeginTime());
            holder.getLblEndTime().setText(timeSlot.getEndTime());
            for (int index = 1; index < model.getTimeSlots().size(); index++) {
                addViews(holder, model.getTimeSlots().get(index));
            }
        }
        holder.enableField(model.isWorking());

        // Writes the flag to whichever day the holder shows at tap time. Unchecking keeps the
        // day's slots; it only blocks editing, since every edit listener checks the box first.
        holder.getCbxWorking().setOnCheckedChangeListener((buttonView, isChecked) -> {
            holder.enableField(isChecked);
            videoTimings.get(holder.getIndex()).setWorking(isChecked);
        });

        // Taps work only on a checked day. The picked time is checked against the end label's
        // current text, which may still be the placeholder.
        holder.getLytStartTime().setOnClickListener(view -> {
            if (holder.getCbxWorking().isChecked()) {
                activity.showTimeDialog(new BaseActivity.TimeSetListener() {
                    @Override
                    public void onTimeReceive(TimePicker timePicker, int hour, int minute) {
                        // The picker gives 24-hour values without padding ("14:5"), shown as
                        // "02:05 PM".
                        String selectedTime = AppUtils.formatDateString(hour + ":" + minute, TIME_FORMAT, "HH:mm");
                        // Example: the end label shows "05:00 PM". Picking 09:00 gives "09:00 AM",
                        // which is earlier, so it is stored. Picking 17:30 gives "05:30 PM", which
                        // is later, so the toast shows and neither label nor model changes.
                        if (isStartTimeValid(selectedTime, holder.getLblEndTime().getText().toString())) {
                            // firstSlot creates a slot when the day has none, so the first pick on
                            // an empty day still reaches the model.
                            firstSlot(videoTimings.get(holder.getIndex())).setBeginTime(selectedTime);
                            holder.getLblStartTime().setText(selectedTime);
                        } else {
                            AppUtils.showToast(activity, activity.getString(R.string.err_start_time_past_end_time), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });

        holder.getLytEndTime().setOnClickListener(view -> {
            if (holder.getCbxWorking().isChecked()) {
                activity.showTimeDialog(new BaseActivity.TimeSetListener() {
                    @Override
                    public void onTimeReceive(TimePicker timePicker, int hour, int minute) {
                        String selectedTime = AppUtils.formatDateString(hour + ":" + minute, TIME_FORMAT, "HH:mm");
                        // Equal times also fail, because the check is strict less-than. With start
                        // "10:00 AM", picking 10:00 shows the error toast.
                        if (isEndTimeValid(selectedTime, holder.getLblStartTime().getText().toString())) {
                            firstSlot(videoTimings.get(holder.getIndex())).setEndTime(selectedTime);
                            holder.getLblEndTime().setText(selectedTime);
                        } else {
                            AppUtils.showToast(activity, activity.getString(R.string.err_end_time_before_start_time), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });

        holder.getAddTiming().setOnClickListener(view -> {
            if (holder.getCbxWorking().isChecked()) {
                // New slots start with the placeholder labels, so they stay invalid until both
                // times are picked.
                TimeSlot slot = new TimeSlot(START_TIME, END_TIME);
                // The slot goes into the model list before its view is built. The same object is
                // handed to addViews, so edits in the new row write to it directly.
                videoTimings.get(holder.getIndex()).getTimeSlots().add(slot);
                // Only this view is added, with no rebind, so other rows keep their state.
                addViews(holder, slot);
            }
        });

        holder.getCopyTiming().setOnClickListener(view -> {
            if (holder.getCbxWorking().isChecked()) {
                // Copying needs real times on every slot of this day; the user confirms only when
                // another day already has a time that would be overwritten.
                if (!isAllTheFieldsInViewHolderValid(holder.getIndex())) {
                    AppUtils.showToast(activity, activity.getString(R.string.err_invalid_time_slot_to_copy), Toast.LENGTH_SHORT);
                } else if (isOtherViewHoldersHaveValue(holder)) {
                    showConfirmationDialog(holder);
                } else {
                    copyValuesToOtherViewHolders(holder);
                }
            }
        });
    }

    /**
     * Only the positive button copies. The negative one leaves every day as it was.
     */
    private void showConfirmationDialog(final VideoConsultationTimingViewHolder holder) {
        // Entries follow the dialog's order: title, description, negative label, positive label.
        // The colors array is indexed the same way.
        String[] strings = new String[]{activity.getString(R.string.info_copy_time_overriding_title), activity.getString(R.string.info_copy_time_overriding_desc), activity.getString(R.string.info_copy_time_overriding_button_no), activity.getString(R.string.info_copy_time_overriding_button_yes)};
        int[] colors = new int[]{AppUtils.getColor2(activity, R.color.app_label_color), AppUtils.getColor2(activity, R.color.app_label_color_secondary), AppUtils.getColor2(activity, R.color.app_dialog_label_color), AppUtils.getColor2(activity, R.color.app_dialog_label_color)};

        Dialog dialog = new FourViewDialog(activity, strings, colors, new FourViewDialog.FourViewListener() {
            @Override
            public void negativeClicked() {
            }

            @Override
            public void positiveClicked() {
                copyValuesToOtherViewHolders(holder);
            }
        });
        // Replaces the window's default background so only the dialog layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A destroyed activity gets no dialog, and in that case nothing is copied.
        if (!activity.isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Every day gets its own copy of the slots of the given row, so later edits of one day do not
     * change the others.
     */
    private void copyValuesToOtherViewHolders(VideoConsultationTimingViewHolder exceptViewHolder) {
        // The source list is read before the loop, because the loop also replaces this day's own
        // list with a fresh copy.
        List<TimeSlot> timeSlots = videoTimings.get(exceptViewHolder.getIndex()).getTimeSlots();
        for (VideoTimingModel model : videoTimings) {
            ArrayList<TimeSlot> copy = new ArrayList<TimeSlot>();
            for (TimeSlot slot : timeSlots) {
                copy.add(new TimeSlot(slot.getBeginTime(), slot.getEndTime()));
            }
            // Only slots change here; each day keeps its own working flag.
            model.setTimeSlots(copy);
        }
        // The full rebind rebuilds every row's extra views, so their listeners point at the new
        // slot objects rather than the replaced ones.
        notifyDataSetChanged();
    }

    /**
     * Whether every slot of the day at position has real times with the end after the start.
     */
    public boolean isAllTheFieldsInViewHolderValid(int position) {
        // A day with no slots passes. Example: "09:00 AM" to "05:00 PM" passes, while a slot whose
        // end still equals the end label fails.
        for (TimeSlot slot : videoTimings.get(position).getTimeSlots()) {
            if (START_TIME.equalsIgnoreCase(slot.getBeginTime().trim())) {
                return false;
            }
            if (END_TIME.equalsIgnoreCase(slot.getEndTime().trim())) {
                return false;
            }
            // The end time is passed first and the begin time second. A slot with equal times
            // fails.
            if (!isEndTimeValid(slot.getEndTime().trim(), slot.getBeginTime().trim())) {
                return false;
            }
        }
        return true;
    }

    private boolean isOtherViewHoldersHaveValue(VideoConsultationTimingViewHolder exceptViewHolder) {
        for (int index = 0; index < videoTimings.size(); index++) {
            if (index != exceptViewHolder.getIndex()) {
                for (TimeSlot slot : videoTimings.get(index).getTimeSlots()) {
                    // A slot counts as set when either time differs from its label, compared
                    // without trimming. For example, begin "09:00 AM" with the end label still in
                    // place returns true.
                    if (!START_TIME.equalsIgnoreCase(slot.getBeginTime()) || !END_TIME.equalsIgnoreCase(slot.getEndTime())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Adds the row of an extra slot to the day's timings layout; its clock icons follow the day's
     * enabled state through the holder.
     */
    private void addViews(final VideoConsultationTimingViewHolder holder, final TimeSlot timeSlot) {
        // Inflated against the timings layout so it gets that parent's layout params. It is
        // attached only at the end, after its listeners are set.
        final View row = LayoutInflater.from(activity).inflate(R.layout.vp_adapter_video_timing_add_row, holder.getLytTimings(), false);
        final SmallTextView viewStartTime = (SmallTextView) row.findViewById(R.id.viewStartTime);
        final SmallTextView viewEndTime = (SmallTextView) row.findViewById(R.id.viewEndTime);
        final ImageView imgStartTime = (ImageView) row.findViewById(R.id.imgStartTime);
        final ImageView imgEndTime = (ImageView) row.findViewById(R.id.imgEndTime);
        ImageView deleteTiming = (ImageView) row.findViewById(R.id.deleteTiming);

        // The icons are registered with the holder so it can reach them later; the delete listener
        // unregisters them.
        holder.addClockButtons(imgStartTime);
        holder.addClockButtons(imgEndTime);
        // The icon color comes from the stored working flag at the moment the row is built.
        boolean working = videoTimings.get(holder.getIndex()).isWorking();
        imgStartTime.setImageResource(working ? R.drawable.video_timingclock_red : R.drawable.video_timingclock_grey);
        imgEndTime.setImageResource(working ? R.drawable.video_timingclock_red : R.drawable.video_timingclock_grey);

        viewStartTime.setText(timeSlot.getBeginTime());
        viewEndTime.setText(timeSlot.getEndTime());

        viewStartTime.setOnClickListener(view -> {
            if (holder.getCbxWorking().isChecked()) {
                activity.showTimeDialog(new BaseActivity.TimeSetListener() {
                    @Override
                    public void onTimeReceive(TimePicker timePicker, int hour, int minute) {
                        String selectedTime = AppUtils.formatDateString(hour + ":" + minute, TIME_FORMAT, "HH:mm");
                        // Checked against this row's own end label, not against the model or the
                        // fixed fields.
                        if (isStartTimeValid(selectedTime, viewEndTime.getText().toString())) {
                            viewStartTime.setText(selectedTime);
                            // Writes into the slot object held in the day's list, so the model
                            // changes without an index lookup.
                            timeSlot.setBeginTime(selectedTime);
                        } else {
                            AppUtils.showToast(activity, activity.getString(R.string.err_start_time_past_end_time), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });

        viewEndTime.setOnClickListener(view -> {
            if (holder.getCbxWorking().isChecked()) {
                activity.showTimeDialog(new BaseActivity.TimeSetListener() {
                    @Override
                    public void onTimeReceive(TimePicker timePicker, int hour, int minute) {
                        String selectedTime = AppUtils.formatDateString(hour + ":" + minute, TIME_FORMAT, "HH:mm");
                        if (isEndTimeValid(selectedTime, viewStartTime.getText().toString())) {
                            viewEndTime.setText(selectedTime);
                            timeSlot.setEndTime(selectedTime);
                        } else {
                            AppUtils.showToast(activity, activity.getString(R.string.err_end_time_before_start_time), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });

        deleteTiming.setOnClickListener(view -> {
            // Removed by reference, so only this exact slot is dropped.
            videoTimings.get(holder.getIndex()).getTimeSlots().remove(timeSlot);
            holder.removeClockButtons(imgStartTime);
            holder.removeClockButtons(imgEndTime);
            // The row is detached without a rebind, and the other extra rows stay as they are.
            holder.getLytTimings().removeView(row);
        });
        holder.getLytTimings().addView(row);
    }

    @Override
    public int getItemCount() {
        return videoTimings.size();
    }

    /**
     * Returns the day's first slot, creating the slot list and an unset slot when none exist yet.
     */
    private TimeSlot firstSlot(VideoTimingModel model) {
        // Example: a day with a null list gets a new list holding one slot with both placeholder
        // labels. That slot is returned so the caller can set one end.
        if (model.getTimeSlots() == null) {
            model.setTimeSlots(new ArrayList<TimeSlot>());
        }
        if (model.getTimeSlots().isEmpty()) {
            model.getTimeSlots().add(new TimeSlot(START_TIME, END_TIME));
        }
        return model.getTimeSlots().get(0);
    }

    private boolean isStartTimeValid(String beginTime, String endTimeInString) {
        // An unset end time (still showing its placeholder label) accepts any start time.
        if (END_TIME.equalsIgnoreCase(endTimeInString.trim())) {
            return true;
        }
        // The comparison is strict, so equal times fail. Both strings are parsed with the
        // twelve-hour pattern, so "11:00 PM" counts as later than "01:00 AM".
        return AppUtils.parseMillis(beginTime, TIME_FORMAT) < AppUtils.parseMillis(endTimeInString, TIME_FORMAT);
    }

    private boolean isEndTimeValid(String endTime, String beginTimeInString) {
        // An unset start time (still showing its placeholder label) accepts any end time.
        if (START_TIME.equalsIgnoreCase(beginTimeInString.trim())) {
            return true;
        }
        // The same rule with the roles swapped: begin must be strictly before end.
        return AppUtils.parseMillis(beginTimeInString, TIME_FORMAT) < AppUtils.parseMillis(endTime, TIME_FORMAT);
    }
}
