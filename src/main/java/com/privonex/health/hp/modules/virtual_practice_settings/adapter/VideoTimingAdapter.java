/*
 * Backs a ListView of per-day video consultation timings, with one row per VideoTimingModel. Each
 * row has a working checkbox, start and end time labels, an add button, a copy button and a
 * container of slot rows already added. The models list is the shared state: every click handler
 * edits it directly and then calls refreshAdapter, which rebinds the rows through getView and
 * resizes the ListView to fit all rows and slots. getView wraps each row in a ViewWrapre that
 * wires the row's controls and rebuilds its slot rows as ViewWrapre2 children from the model.
 * getTimeText lets callers add a slot from a visible row without using the row's add button.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.virtual_practice_settings.model.TimeSlot;
import com.privonex.health.hp.modules.virtual_practice_settings.model.VideoTimingModel;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import com.privonex.health.hp.managers.display.DisplayManager;

/**
 * Holds the activity for strings, toasts and the time dialog. It also holds the ListView whose
 * children getTimeText reads and whose height setListViewHeight sets.
 */
public class VideoTimingAdapter extends BaseAdapter {

    public BaseActivity activity;
    public ArrayList<VideoTimingModel> videoTimingModels;
    public LayoutInflater layoutInflater;
    public ListView listView;
    public DisplayManager displayManager;
    /**
     * Height in pixels of one line. The row header and each slot row take this much, so row and
     * list heights are multiples of it.
     */
    public int height=0;

    public VideoTimingAdapter(BaseActivity activity, ArrayList<VideoTimingModel> videoTimingModels, ListView listView) {
        this.activity = activity;
        this.videoTimingModels = videoTimingModels;
        this.layoutInflater = LayoutInflater.from(activity);
        this.listView = listView;
        displayManager =new DisplayManager(activity);
        // This is 8% of the display height; for example, a display 1000 pixels high gives 80.
        height = (int) (displayManager.height*0.08);

    }

    // Adds the time slot entered in the row at the given position; shows an error and returns false when it is incomplete or invalid.
    public boolean getTimeText(int i) {
        // getChildAt indexes the ListView's visible children, so i must match a row currently on
        // screen. That row's labels hold either the placeholder text or a picked time.
        View view = listView.getChildAt(i);
        ViewWrapre viewWrapre = new ViewWrapre(view, i);
        if (!viewWrapre.viewStartTime.getText().toString().equalsIgnoreCase("Start Time") && !viewWrapre.viewEndTime.getText().toString().equalsIgnoreCase("End Time")) {
            // Both labels are parsed with the 12-hour pattern into millisecond strings. The start
            // must be strictly earlier, so equal times fall through to the error below.
            if (Long.parseLong(AppUtils.toMillisString(viewWrapre.viewStartTime.getText().toString(), "hh:mm a")) < Long.parseLong(AppUtils.toMillisString(viewWrapre.viewEndTime.getText().toString(), "hh:mm a"))) {
                videoTimingModels.get(i).getTimeSlots().add(new TimeSlot(viewWrapre.viewStartTime.getText().toString(), viewWrapre.viewEndTime.getText().toString()));
                refreshAdapter();
                // Resetting to the placeholders makes the placeholder check above fail until new
                // times are picked.
                viewWrapre.viewStartTime.setText("Start Time");
                viewWrapre.viewEndTime.setText("End Time");
                return true;
            }
            // The day name comes from the week_days array at the same index, so the model order
            // must follow that array.
            AppUtils.showToast(activity, activity.getString(R.string.vp_cal_error_str2) + " " + activity.getResources().getStringArray(R.array.week_days)[i], Toast.LENGTH_SHORT);
            return false;
        }
        AppUtils.showToast(activity, activity.getString(R.string.vp_cal_error_str1) + " " + activity.getResources().getStringArray(R.array.week_days)[i], Toast.LENGTH_SHORT);
        return false;
    }

    /**
     * Caches one day row's views and attaches its click handlers for the given position. timeSlots
     * tracks the slot rows currently inflated into addedTimeLayout.
     */
    public class ViewWrapre {

        public List<ViewWrapre2> timeSlots;

        public RelativeLayout relativeLayoutBaseRow;
        public LinearLayout addedTimeLayout;
        public CompoundCheckBox checkBoxIsWorking;
        public SmallTextView viewDay;
        public SmallTextView viewStartTime;
        public SmallTextView viewEndTime;
        public ImageView addTiming;
        public ImageView imgStartTime;
        public ImageView imgEndTime;
        public int position;
        public ImageView copyTiming;

        public ViewWrapre(View view, int position) {
            relativeLayoutBaseRow = (RelativeLayout) view.findViewById(R.id.relativeLayoutBaseRow);
            addedTimeLayout = (LinearLayout) view.findViewById(R.id.addedTimeLayout);
            checkBoxIsWorking = (CompoundCheckBox) view.findViewById(R.id.checkBoxIsWorking);
            viewDay = (SmallTextView) view.findViewById(R.id.viewDay);
            viewStartTime = (SmallTextView) view.findViewById(R.id.viewStartTime);
            viewEndTime = (SmallTextView) view.findViewById(R.id.viewEndTime);
            addTiming = (ImageView) view.findViewById(R.id.addTiming);
            copyTiming = (ImageView) view.findViewById(R.id.copyTiming);
            imgStartTime = (ImageView) view.findViewById(R.id.imgStartTime);
            imgEndTime = (ImageView) view.findViewById(R.id.imgEndTime);
            timeSlots = new ArrayList<>();

            this.position = position;
            // Handlers are attached once here and capture this position.
            setAction(position);
        }

        /**
         * Switches the row's clock icons, and those of each inflated slot row, between red when
         * enabled and grey otherwise.
         */
        private void enableStartEndTime(boolean b) {
            imgStartTime.setImageResource(b ? R.drawable.video_timingclock_red : R.drawable.video_timingclock_grey);
            imgEndTime.setImageResource(b ? R.drawable.video_timingclock_red : R.drawable.video_timingclock_grey);
            for (ViewWrapre2 viewWrapre2 : timeSlots){
                viewWrapre2.enableField(b);
            }
        }

        /**
         * Drops the inflated slot rows. Passing true also collapses the container with GONE, which
         * getView does when the day has no slot list.
         */
        private void removeAllViews(boolean b) {

            timeSlots.clear();
            addedTimeLayout.removeAllViews();
            addedTimeLayout.setVisibility(b?View.GONE:View.VISIBLE);
        }

        private void setAction(final int position) {
            // Checking starts the day with an empty slot list. Unchecking clears the list and
            // nulls it so that getView collapses the slot area, and only the unchecking branch
            // refreshes.
            checkBoxIsWorking.setOnClickListener(new CompoundCheckBox.CheckBoxClickListener() {
                @Override
                public void onClick(View view) {
                    if (((CompoundCheckBox) view).isChecked()) {
                        videoTimingModels.get(position).setTimeSlots(new ArrayList<TimeSlot>());
                        videoTimingModels.get(position).setWorking(true);
                        addTiming.setVisibility(View.VISIBLE);
                        copyTiming.setVisibility(View.VISIBLE);
                        enableStartEndTime(true);
                    } else {
                        videoTimingModels.get(position).getTimeSlots().clear();
                        videoTimingModels.get(position).setTimeSlots(null);
                        addTiming.setVisibility(View.INVISIBLE);
                        videoTimingModels.get(position).setWorking(false);
                        copyTiming.setVisibility(View.INVISIBLE);
                        enableStartEndTime(false);
                        refreshAdapter();
                    }
                }
            });
            copyTiming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copying needs at least one slot on the source day. Each other day marked
                    // working has its slots replaced by the same TimeSlot objects, and days not
                    // working are left untouched.
                    if (videoTimingModels.get(position).getTimeSlots().size() != 0) {
                        for (int i = 0; i < videoTimingModels.size(); i++) {
                            if (i != position) {
                                if (videoTimingModels.get(i).isWorking()) {
                                    videoTimingModels.get(i).getTimeSlots().clear();
                                    videoTimingModels.get(i).getTimeSlots().addAll(videoTimingModels.get(position).getTimeSlots());
                                }
                            }
                        }
                        refreshAdapter();
                    }
                }
            });
            addTiming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Unlike getTimeText, a placeholder still showing makes this a silent no-op. A
                    // start that is not before the end shows a toast instead.
                    if (!viewStartTime.getText().toString().equalsIgnoreCase("Start Time") && !viewEndTime.getText().toString().equalsIgnoreCase("End Time")) {

                        if (Long.parseLong(AppUtils.toMillisString(viewStartTime.getText().toString(), "hh:mm a")) < Long.parseLong(AppUtils.toMillisString(viewEndTime.getText().toString(), "hh:mm a"))) {
                            videoTimingModels.get(position).getTimeSlots().add(new TimeSlot(viewStartTime.getText().toString(), viewEndTime.getText().toString()));
                            refreshAdapter();
                            viewStartTime.setText("Start Time");
                            viewEndTime.setText("End Time");
                        } else {
                            AppUtils.showToast(activity, activity.getString(R.string.vp_Time_error), Toast.LENGTH_SHORT);

                        }
                    }
                }
            });
            viewStartTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Time dialogs open only while the day is checked as working.
                    if (checkBoxIsWorking.isChecked()) {
                        activity.showTimeDialog(new BaseActivity.TimeSetListener() {
                            @Override
                            public void onTimeReceive(TimePicker view, int hour, int minute) {
                                // The picker's hour and minute are joined without padding, so 14
                                // and 5 become "14:5". That string is then formatted with the
                                // "HH:mm" and "hh:mm a" patterns into the label.
                                viewStartTime.setText(AppUtils.formatDateString(hour + ":" + minute, "hh:mm a", "HH:mm"));
                            }
                        });
                    }
                }
            });
            viewEndTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (checkBoxIsWorking.isChecked()) {

                        activity.showTimeDialog(new BaseActivity.TimeSetListener() {
                            @Override
                            public void onTimeReceive(TimePicker view, int hour, int minute) {
                                viewEndTime.setText(AppUtils.formatDateString(hour + ":" + minute, "hh:mm a", "HH:mm"));

                            }
                        });


                    }
                }
            });
        }
    }

    /**
     * Wraps one added slot row. position is the owning day's index into videoTimingModels, and
     * timeSlot is the model entry the row shows.
     */
    public class ViewWrapre2 {
        public TimeSlot timeSlot;
        public int position;
        public ImageView deleteTiming;
        public SmallTextView viewStartTime;
        public SmallTextView viewEndTime;
        public ImageView imgStartTime;
        public ImageView imgEndTime;

        public ViewWrapre2(View view, int position, TimeSlot timeSlot) {
            this.timeSlot = timeSlot;
            this.position = position;
            viewStartTime = (SmallTextView) view.findViewById(R.id.viewStartTime);
            viewEndTime = (SmallTextView) view.findViewById(R.id.viewEndTime);
            deleteTiming = (ImageView) view.findViewById(R.id.deleteTiming);
            imgStartTime = (ImageView) view.findViewById(R.id.imgStartTime);
            imgEndTime = (ImageView) view.findViewById(R.id.imgEndTime);

            setAction();
        }

        private void setAction() {

            deleteTiming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the slot from that day's list by object, then refreshes so the day
                    // row is rebuilt without it.
                    videoTimingModels.get(position).getTimeSlots().remove(timeSlot);
                    refreshAdapter();
                }
            });
        }

        public void enableField(boolean b) {
            imgStartTime.setImageResource(b ? R.drawable.video_timingclock_red : R.drawable.video_timingclock_grey);
            imgEndTime.setImageResource(b ? R.drawable.video_timingclock_red : R.drawable.video_timingclock_grey);
        }
    }

    /**
     * Inflates a slot row against the container without attaching it, so the container's layout
     * params apply. It then tracks the wrapper and adds the view explicitly.
     */
    private void addLayout(ViewWrapre viewWrapre, final int position, TimeSlot timeSlot) {
        View vi = LayoutInflater.from(activity).inflate(R.layout.vp_adapter_video_timing_add_row, viewWrapre.addedTimeLayout, false);
        ViewWrapre2 viewWrapre2 = new ViewWrapre2(vi, position, timeSlot);

        viewWrapre2.viewStartTime.setText(timeSlot.getBeginTime());
        viewWrapre2.viewEndTime.setText(timeSlot.getEndTime());
        viewWrapre.timeSlots.add(viewWrapre2);
        viewWrapre.addedTimeLayout.addView(vi);
    }

    /**
     * Sums one line height per day plus one per slot, and sets the total as the ListView's fixed
     * height. For example, 7 days with 3 slots in total at 80 pixels gives 800.
     */
    private void setListViewHeight() {
        int h=0;
        for (VideoTimingModel videoTimingModel: videoTimingModels){
            h+=height+0;
            if (videoTimingModel.getTimeSlots()!=null) {
                for (TimeSlot timeSlot : videoTimingModel.getTimeSlots()) {
                    h+=height+0;
                }
            }
        }
        listView.getLayoutParams().height = h;
    }

    @Override
    public int getCount() {
        return videoTimingModels.size();
    }

    @Override
    public Object getItem(int i) {
        return videoTimingModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public ArrayList<VideoTimingModel> getVideoTimingModels() {
        return videoTimingModels;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewWrapre viewWrapre;
        if (view == null) {

            // A new row gets a fresh ViewWrapre stored as the view's tag, and recycled rows reuse
            // that tag.
            view = layoutInflater.inflate(R.layout.vp_adapter_video_timing_list_row, null);
            viewWrapre = new ViewWrapre(view, i);
            view.setTag(viewWrapre);
        } else {
            viewWrapre = (ViewWrapre) view.getTag();
        }

        viewWrapre.viewDay.setText(videoTimingModels.get(i).getWeekString());
        viewWrapre.checkBoxIsWorking.setChecked(videoTimingModels.get(i).isWorking());
        // Day names longer than three characters are cut to their first three, so "Monday" becomes
        // "Mon".
        if (videoTimingModels.get(i).getWeekString() != null && videoTimingModels.get(i).getWeekString().length() > 3) {
            viewWrapre.viewDay.setText(videoTimingModels.get(i).getWeekString().substring(0, 3));
        }

        // Slot rows are removed and re-inflated on every bind. The row height is one line plus one
        // per slot, so 2 slots at 80 pixels gives 240.
        if (videoTimingModels.get(i).getTimeSlots() != null) {
            viewWrapre.removeAllViews(false);
            viewWrapre.relativeLayoutBaseRow.getLayoutParams().height = (videoTimingModels.get(i).getTimeSlots().size()*height)+height;
            for (TimeSlot timeSlot : videoTimingModels.get(i).getTimeSlots()) {
                // Null entries in the slot list are skipped.
                if (timeSlot != null)
                    addLayout(viewWrapre, i, timeSlot);
            }
        } else {
            // A null slot list hides the container and makes the row one line high.
            viewWrapre.removeAllViews(true);
            viewWrapre.relativeLayoutBaseRow.getLayoutParams().height = height;
        }


        // Add and copy are hidden with INVISIBLE rather than GONE, so they keep their space in the
        // row.
        if (videoTimingModels.get(i).isWorking()) {
            viewWrapre.addTiming.setVisibility(View.VISIBLE);
            viewWrapre.copyTiming.setVisibility(View.VISIBLE);
            viewWrapre.enableStartEndTime(true);
        } else {
            viewWrapre.addTiming.setVisibility(View.INVISIBLE);
            viewWrapre.copyTiming.setVisibility(View.INVISIBLE);
            viewWrapre.enableStartEndTime(false);
        }
        return view;
    }

    /**
     * Every model change is followed by this call. notifyDataSetChanged rebinds the rows, and the
     * ListView height is recomputed from the current slot counts.
     */
    public void refreshAdapter() {

        notifyDataSetChanged();
        setListViewHeight();

    }
}
