/*
 * Binds one row per weekday to a list of VideoTimingModel. Each row has a working switch, the
 * first time slot in fixed start and end fields, and any further slots as inflated sub-rows. Every
 * edit writes straight into the list passed to the constructor, which is held by reference, so the
 * caller sees the changes. The localized start-time and end-time labels act as both on-screen
 * placeholders and the "unset" value inside a TimeSlot, and every validity check relies on that.
 * Apply to all copies one day's slots onto every day after checking them, and asks for
 * confirmation when other days already hold times.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.FourViewDialog;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.virtual_practice_settings.adapter.viewholder.PracticeLocationWorkingHoursViewHolder;
import com.privonex.health.hp.modules.virtual_practice_settings.model.TimeSlot;
import com.privonex.health.hp.modules.virtual_practice_settings.model.VideoTimingModel;

import app.base.BaseActivity;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row listeners are rebuilt on every bind and find their day through holder.getIndex(), not a
 * captured position.
 */
public class PracticeLocationWorkingHoursAdapter extends RecyclerView.Adapter<PracticeLocationWorkingHoursViewHolder> {

    private BaseActivity activity;

    /**
     * The caller's list, not a copy, so switch changes, time picks, added and deleted slots all
     * land in it.
     */
    private List<VideoTimingModel> videoTimings;

    /**
     * The pattern used to parse stored time strings when start and end are compared.
     */
    private final String TIME_FORMAT = "hh:mm a";

    /**
     * Read from resources in the constructor. A slot whose begin time equals this text, ignoring
     * case and trim, counts as having no start time.
     */
    private String START_TIME;

    private String END_TIME;


    /**
     * START_TIME and END_TIME are set here from the activity, so the adapter needs a live activity
     * at construction.
     */
    public PracticeLocationWorkingHoursAdapter(BaseActivity activity, List<VideoTimingModel> videoTimings) {

        this.activity = activity;
        this.videoTimings = videoTimings;
        START_TIME = activity.getString(R.string.add_practice_location_textfield_label_start_time);
        END_TIME = activity.getString(R.string.add_practice_location_textfield_label_end_time);

    }

    @Override
    public PracticeLocationWorkingHoursViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_add_practice_location_working_hours, null);

        return new PracticeLocationWorkingHoursViewHolder(view);
    }

    /**
     * Sets every view from the model and then attaches fresh listeners, so a recycled holder shows
     * nothing from its previous day.
     */
    @Override
    public void onBindViewHolder(final PracticeLocationWorkingHoursViewHolder holder, final int position) {
        final VideoTimingModel model = videoTimings.get(position);
        // Stored so click handlers later resolve the current day through the holder.
        holder.setIndex(position);
        holder.getCbxWorking().setChecked(model.isWorking());
        // Rows alternate by position: even positions use color_1 and odd ones color_2. For
        // example, position 3 gives color_2.
        holder.itemView.setBackgroundColor(AppUtils.getColor2(activity, position % 2 == 0 ? R.color.add_practice_location_working_hour_color_1 : R.color.add_practice_location_working_hour_color_2));

        // A null week string shows as an empty label instead of failing.
        String weekDay = model.getWeekString() != null ? model.getWeekString().trim() : "";
        holder.getLblDay().setText(weekDay);
        // Slot 0 goes in the row's fixed fields and slots from 1 up become extra views. The extra
        // views are cleared first so a recycled holder does not keep another day's rows. When the
        // list is null or empty the fixed fields show the placeholder labels.
        holder.getLytTimings().removeAllViews();
        if (model.getTimeSlots() != null && !model.getTimeSlots().isEmpty()) {
            TimeSlot timeSlot = model.getTimeSlots().get(0);
            holder.getLblStartTime().setText(timeSlot.getBeginTime());
            holder.getLblEndTime().setText(timeSlot.getEndTime());
            for (int index = 1; index < model.getTimeSlots().size(); index++) {

                addViews(holder, model.getTimeSlots().get(index));

            }
        } else {
            holder.getLblStartTime().setText(START_TIME);
            holder.getLblEndTime().setText(END_TIME);
        }

        // Fields start enabled or disabled from the saved flag. The switch listener then keeps the
        // model and the fields in step.
        holder.enableField(model.isWorking());
        holder.getCbxWorking().setOncheckListener(new ThickSwitch.CheckListener() {
            @Override
            public void onCheck(ThickSwitch ts, boolean state) {
                holder.enableField(state);
                videoTimings.get(holder.getIndex()).setWorking(state);
            }
        });

        holder.getLytStartTime().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pickers open only while the day is switched on. Taps on a day that is off do
                // nothing.
                if (holder.getCbxWorking().checked) {
                    activity.showTimeDialog(new BaseActivity.TimeSetListener() {
                        @Override
                        public void onTimeReceive(TimePicker timePicker, int hour, int minute) {
                            // The picked hour and minute are joined without padding, so 14 and 5
                            // become "14:5" before formatDateString converts them.
                            String selectedTime = AppUtils.formatDateString(hour + ":" + minute, "hh:mm a", "HH:mm");
                            // Validated against the end label's current text, so an end label
                            // still showing its placeholder accepts any start.
                            if (isStartTimeValid(selectedTime, holder.getLblEndTime().getText().toString())) {

                                // The model is changed only after validation passes, so a rejected
                                // pick leaves both the slot and the label untouched.
                                firstSlot(holder.getIndex()).setBeginTime(selectedTime);
                                holder.getLblStartTime().setText(selectedTime);
                            } else {
                                AppUtils.showToast(activity, activity.getString(R.string.err_start_time_past_end_time), Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }
        });

        holder.getLytEndTime().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getCbxWorking().checked) {
                    activity.showTimeDialog(new BaseActivity.TimeSetListener() {
                        @Override
                        public void onTimeReceive(TimePicker timePicker, int hour, int minute) {
                            String selectedTime = AppUtils.formatDateString(hour + ":" + minute, "hh:mm a", "HH:mm");

                            if (isEndTimeValid(selectedTime, holder.getLblStartTime().getText().toString())) {

                                firstSlot(holder.getIndex()).setEndTime(selectedTime);
                                holder.getLblEndTime().setText(selectedTime);
                            } else {
                                AppUtils.showToast(activity, activity.getString(R.string.err_end_time_before_start_time), Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }
        });

        holder.getBtnAddTiming().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.getCbxWorking().checked) {


                    // A new slot starts with both placeholders, so Apply to all rejects it until
                    // both times are picked.
                    TimeSlot slot = new TimeSlot(START_TIME, END_TIME);
                    videoTimings.get(holder.getIndex()).getTimeSlots().add(slot);
                    addViews(holder, slot);
                }
            }
        });

        holder.getBtnApplyToAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.getCbxWorking().checked) {
                    // The order is: this day's slots must all be valid, then confirmation is
                    // needed only if another day already has a real time, then the copy runs.
                    if (!isAllTheFieldsInViewHolderValid(holder.getIndex())) {
                        AppUtils.showToast(activity, activity.getString(R.string.err_invalid_time_slot_to_copy), Toast.LENGTH_SHORT);
                    } else {

                        if (isOtherViewHoldersHaveValue(holder)) {
                            showConfirmationDialog(holder);
                        } else {
                            copyValesToOtherViewHolders(holder);
                        }

                    }

                }

            }
        });


    }


    /**
     * The strings and colors arrays are index-matched: title, description, no button, then yes
     * button.
     */
    private void showConfirmationDialog(final PracticeLocationWorkingHoursViewHolder holder) {
        String[] strings = new String[]{activity.getString(R.string.info_copy_time_overriding_title),activity.getString(R.string.info_copy_time_overriding_desc),activity.getString(R.string.info_copy_time_overriding_button_no),activity.getString(R.string.info_copy_time_overriding_button_yes)};
        int[] colors = new int[]{AppUtils.getColor2(activity,R.color.app_label_color),AppUtils.getColor2(activity,R.color.app_label_color_secondary),AppUtils.getColor2(activity,R.color.app_dialog_label_color),AppUtils.getColor2(activity,R.color.app_dialog_label_color)};

        // The negative choice does nothing, so every day keeps its current slots.
        Dialog dialog = new FourViewDialog(activity, strings, colors, new FourViewDialog.FourViewListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {
                copyValesToOtherViewHolders(holder);
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is shown only if the activity has not been destroyed.
        if(!activity.isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Each day gets its own list of its own TimeSlot copies, so editing a slot on one day after
     * copying leaves the other days as they are.
     */
    private void copyValesToOtherViewHolders(PracticeLocationWorkingHoursViewHolder exceptViewHolder) {
        // The source list is captured before the loop. When the source day's own model is replaced
        // inside the loop, the copies still come from its original slots.
        List<TimeSlot> timeSlots = videoTimings.get(exceptViewHolder.getIndex()).getTimeSlots();
        for (VideoTimingModel model : videoTimings) {
            List<TimeSlot> copies = new ArrayList<TimeSlot>();
            for (TimeSlot slot : timeSlots) {
                copies.add(new TimeSlot(slot.getBeginTime(), slot.getEndTime()));
            }
            // This also runs for the source day, which ends up with copies of its own slots.
            // Working flags are not copied.
            model.setTimeSlots(copies);
        }
        // A full rebind rebuilds every row and its sub-rows from the new lists.
        notifyDataSetChanged();
    }

    /**
     * All of a day's slots must have both times set and an end after the start. A day with an
     * empty slot list counts as valid.
     */
    public boolean isAllTheFieldsInViewHolderValid(int position) {
        for (TimeSlot slot : videoTimings.get(position).getTimeSlots()) {
            if (START_TIME.equalsIgnoreCase(slot.getBeginTime().trim())) {
                return false;
            }

            if (END_TIME.equalsIgnoreCase(slot.getEndTime().trim())) {
                return false;
            }

            if (!isEndTimeValid(slot.getEndTime().trim(), slot.getBeginTime().trim())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as any other day has a slot with a real start or end time. Days with no
     * slots add nothing.
     */
    private boolean isOtherViewHoldersHaveValue(PracticeLocationWorkingHoursViewHolder exceptViewHolder) {

        for (int index = 0; index < videoTimings.size(); index++) {

            if (index != exceptViewHolder.getIndex()) {
                List<TimeSlot> timeSlots = videoTimings.get(index).getTimeSlots();
                for (TimeSlot slot : timeSlots) {
                    if (!START_TIME.equalsIgnoreCase(slot.getBeginTime())) {
                        return true;
                    }
                    if (!END_TIME.equalsIgnoreCase(slot.getEndTime())) {
                        return true;
                    }

                }
            }

        }
        return false;
    }

    /** The day's first time slot; a day with no slot yet gets one, which the picked time then fills. */
    private TimeSlot firstSlot(int position) {
        // The day's slot list must be non-null here. An empty list gets a placeholder slot so the
        // picked time has somewhere to go.
        List<TimeSlot> timeSlots = videoTimings.get(position).getTimeSlots();
        if (timeSlots.isEmpty()) {
            timeSlots.add(new TimeSlot(START_TIME, END_TIME));
        }
        return timeSlots.get(0);
    }

    /**
     * Each sub-row's listeners close over its own TimeSlot object, so edits and deletes act on
     * that slot directly, not by position.
     */
    private void addViews(final PracticeLocationWorkingHoursViewHolder holder, final TimeSlot timeSlot) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without attaching so the row takes the container's layout params, then added
        // explicitly at the end.
        final View row = inflater.inflate(R.layout.vp_row_add_practice_location_time_slot, holder.getLytTimings(), false);
        RelativeLayout lytStartTime = (RelativeLayout) row.findViewById(R.id.lytStartTime);
        final TextViewBase lblStartTime = (TextViewBase) row.findViewById(R.id.lblStartTime);
        ImageView imgStartTime = (ImageView) row.findViewById(R.id.imgStartTime);
        RelativeLayout lytEndTime = (RelativeLayout) row.findViewById(R.id.lytEndTime);
        final TextViewBase lblEndTime = (TextViewBase) row.findViewById(R.id.lblEndTime);
        ImageView imgEndTime = (ImageView) row.findViewById(R.id.imgEndTime);
        RelativeLayout btnDelete = (RelativeLayout) row.findViewById(R.id.btnDeleteItem);

        imgStartTime.setImageResource(R.drawable.video_timingclock_red);
        imgEndTime.setImageResource(R.drawable.video_timingclock_red);

        lblStartTime.setText(timeSlot.getBeginTime());
        // Placeholder text is drawn in the small label color and a real time in the medium color.
        // Both labels use the same mapping.
        lblStartTime.setTextColor(AppUtils.getColor2(activity, START_TIME.equalsIgnoreCase(timeSlot.getBeginTime().trim()) ? R.color.app_small_label_color : R.color.app_label_color_medium));
        lblEndTime.setTextColor(AppUtils.getColor2(activity, !END_TIME.equalsIgnoreCase(timeSlot.getEndTime().trim()) ? R.color.app_label_color_medium : R.color.app_small_label_color));

        lblEndTime.setText(timeSlot.getEndTime());
        lytStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getCbxWorking().checked) {
                    activity.showTimeDialog(new BaseActivity.TimeSetListener() {
                        @Override
                        public void onTimeReceive(TimePicker timePicker, int hour, int minute) {
                            String selectedTime = AppUtils.formatDateString(hour + ":" + minute, "hh:mm a", "HH:mm");
                            // Checks against this sub-row's own end label, not the day's fixed
                            // fields.
                            if (isStartTimeValid(selectedTime, lblEndTime.getText().toString())) {

                                lblStartTime.setText(selectedTime);
                                lblStartTime.setTextColor(AppUtils.getColor2(activity, R.color.app_label_color_medium));
                                // The label color changes to the medium color because a real time
                                // has replaced the placeholder.
                                timeSlot.setBeginTime(selectedTime);
                            } else {
                                AppUtils.showToast(activity, activity.getString(R.string.err_start_time_past_end_time), Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }


            }
        });

        lytEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getCbxWorking().checked) {
                    activity.showTimeDialog(new BaseActivity.TimeSetListener() {
                        @Override
                        public void onTimeReceive(TimePicker timePicker, int hour, int minute) {
                            String selectedTime = AppUtils.formatDateString(hour + ":" + minute, "hh:mm a", "HH:mm");

                            if (isEndTimeValid(selectedTime, lblStartTime.getText().toString())) {

                                lblEndTime.setText(selectedTime);
                                lblEndTime.setTextColor(AppUtils.getColor2(activity, R.color.app_label_color_medium));
                                timeSlot.setEndTime(selectedTime);
                            } else {
                                AppUtils.showToast(activity, activity.getString(R.string.err_end_time_before_start_time), Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the first list element equal to this slot and then its view. The delete
                // works even when the day is switched off.
                videoTimings.get(holder.getIndex()).getTimeSlots().remove(timeSlot);
                holder.getLytTimings().removeView(row);
            }
        });
        holder.getLytTimings().addView(row);
    }

    @Override
    public int getItemCount() {
        // One row per day in the shared list.
        return videoTimings.size();
    }

    /**
     * Requires a start strictly earlier than the end. For example, "09:00 AM" against "09:00 AM"
     * parses to equal values and is rejected.
     */
    private boolean isStartTimeValid(String beginTime, String endTimeInString) {
        // An unset end time (still showing its placeholder label) accepts any start time
        if (END_TIME.equalsIgnoreCase(endTimeInString.trim())) {
            return true;
        }

        // Both strings are parsed with TIME_FORMAT, so only the time of day is compared.
        if (AppUtils.parseMillis(beginTime, TIME_FORMAT) >= AppUtils.parseMillis(endTimeInString, TIME_FORMAT)) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * The arguments come in end, start order, and the same strict rule applies: an end equal to
     * the start is rejected.
     */
    private boolean isEndTimeValid(String endtTime, String beginTimeInString) {
        // An unset start time (still showing its placeholder label) accepts any end time
        if (START_TIME.equalsIgnoreCase(beginTimeInString.trim())) {
            return true;
        }

        // Rejects when the parsed start is at or after the parsed end, so "10:00 AM" to "09:30 AM"
        // returns false.
        if (AppUtils.parseMillis(beginTimeInString, TIME_FORMAT) >= AppUtils.parseMillis(endtTime, TIME_FORMAT)) {
            return false;
        } else {
            return true;
        }

    }


}
