/*
 * Binds one tracker card in a list: the constructor looks up every child view once, and
 * setTypeZeroView then fills the card for a given Tracker and activity. Binding turns the
 * tracker's plot entries into a list of series sorted by recorded time, writes the last-entry
 * summary, and picks the graph type, which is text only, pie chart or line chart. The line path
 * runs setLineChart, plotLineChart, plotGraph and then populateLineChartWithData, which lays each
 * reading on a day-indexed x axis. The pie path runs setPieChart, plotPieChart and plotPieChat,
 * which turn counts of each reading id into percentage slices. The chart methods read fields that
 * only setTypeZeroView assigns (activity, wraperZero, TRACKER_ID, graphValueModelsArray), so that
 * method must run before any chart is drawn or any chart callback fires.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.base.BaseActivity;

import com.privonex.health.hp.managers.chart.XAxisDateValueFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.switchview.Switch;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.mytrackers.models.GraphValueModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.PlotEntrie;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.Tracker;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.Value;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import sleep.TrackerMarkerView;

import app.util.AppUtils;

public class WraperZero extends RecyclerViewHolder implements OnChartGestureListener, OnChartValueSelectedListener, TrackerConstants, AddTrackerConstant {
    /**
     * Trackable id of the bound tracker, set in setTypeZeroView. populateLineChartWithData reads
     * it to choose the "5" entry label format and to filter series through
     * AppUtils.shouldShowField.
     */
    private String TRACKER_ID;
    private ImageView trackerIcon;
    private SmallTextView textViewLastUpdateDate;
    /**
     * Holder passed into setTypeZeroView. Chart setup, pie setup and the value-selected callback
     * reach their views through it, so it must be set before any of them run.
     */
    private WraperZero wraperZero;
    private LineChart chartTracker;
    private PieChart pieChartTracker;
    /**
     * One inner list per plotted series, each sorted by recorded time. It is null when the tracker
     * has no plot entries. If parsing throws, the assignment is skipped and the list from the
     * previous bind stays in place.
     */
    private ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray=new ArrayList<>();
    private MediumTextView textViewLastReadingValue;
    private RelativeLayout timeTopLayoutFromDate;

    private SmallTextView textViewCurrentDate;
    private FloatingEditText editTextFromDate;
    private FloatingEditText editTextToDate;
    /**
     * Moves a date by whole calendar days using the default Calendar. For example, adding 1 to 31
     * Dec rolls over to 1 Jan of the next year, and a negative count moves backward.
     */
    private static Date addDays(Date date, int days)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, days); //minus number would decrement the days
        return cal.getTime();
    }
    private HorizontalListView horizontalImageListView;
    private RelativeLayout timeTopLayoutToDate;
    private int MAX_X_VALUE=30;
    private RelativeLayout switchBase;
    private RelativeLayout graphLayout;
    private String TAG = "GraphEntries 1111";
    private RelativeLayout dateSelectBase;
    /**
     * Highest numeric reading seen in the current line-chart pass. It is reset to -1 at the start
     * of each pass and then handed to getMaxYValue to size the y axis.
     */
    public float maxYValue=-1;
    /**
     * Wraps a Date in a Calendar that uses the default time zone and locale.
     */
    public static Calendar formDateToCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }



    /**
     * Orders readings by recorded time, earliest first. Explicit comparisons return -1, 0 or 1
     * without subtracting, so a large time gap cannot overflow the int result. Collections.sort is
     * stable, so readings with equal times keep their incoming order.
     */
    public class SortGraphReadingValue implements Comparator<GraphValueModel>
    {
        // Used for sorting in ascending order of
        // recorded time
        @Override
        public int compare (GraphValueModel i, GraphValueModel j) {
            if (i.getRecordedTime() < j.getRecordedTime()) {
                return -1;
            } else if (i.getRecordedTime() > j.getRecordedTime()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    private Switch switchShowInDBrd;
    private RelativeLayout trackerUpdateText;
    private MediumTextViewSecondary textViewTitle;
    private SmallTextView textViewMonitored;
    private BaseActivity activity;
    private TextViewBase emptyText;
    private LinearLayout lytAttachments;

    public ImageView getTrackerIcon() {
        return trackerIcon;
    }

    public void setTrackerIcon(ImageView trackerIcon) {
        this.trackerIcon = trackerIcon;
    }

    public RelativeLayout getTrackerUpdateText() {
        return trackerUpdateText;
    }

    public void setTrackerUpdateText(RelativeLayout trackerUpdateText) {
        this.trackerUpdateText = trackerUpdateText;
    }

    public MediumTextViewSecondary getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public SmallTextView getTextViewMonitored() {
        return textViewMonitored;
    }

    public void setTextViewMonitored(SmallTextView textViewMonitored) {
        this.textViewMonitored = textViewMonitored;
    }

    /**
     * Markers start switched off in setLineChart and are turned on by the first tapped point.
     * Nothing in this class turns them off again until the next setLineChart call.
     */
    @Override
    public void onValueSelected(com.github.mikephil.charting.data.Entry e, Highlight h) {
        wraperZero.getChartTracker().setDrawMarkers(true);
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    /**
     * Y-axis labels for tracker "5" only. Whole values get the hr string appended, so 8.0 shows as
     * "8" followed by that string. Fractional grid values such as 7.5 get an empty label. The
     * outer activity must already be set.
     */
    public class ClaimsYAxisValueFormatter extends ValueFormatter {

        public ClaimsYAxisValueFormatter() {
        }


        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            // A value equals its ceiling only when it is a whole number, so only whole-number grid
            // lines are labelled.
            if (value == Math.ceil(value)) {
                return (int)value + activity.getResources().getString(R.string.hr);
            } else {
                return "";
            }
        }
    }

    public RelativeLayout getGraphLayout() {
        return graphLayout;
    }

    public void setGraphLayout(RelativeLayout graphLayout) {
        this.graphLayout = graphLayout;
    }

    public RelativeLayout getDateSelectBase() {
        return dateSelectBase;
    }

    public void setDateSelectBase(RelativeLayout dateSelectBase) {
        this.dateSelectBase = dateSelectBase;
    }

    public RelativeLayout getSwitchBase() {
        return switchBase;
    }

    public void setSwitchBase(RelativeLayout switchBase) {
        this.switchBase = switchBase;
    }

    public RelativeLayout getTimeTopLayoutFromDate() {
        return timeTopLayoutFromDate;
    }

    public void setTimeTopLayoutFromDate(RelativeLayout timeTopLayoutFromDate) {
        this.timeTopLayoutFromDate = timeTopLayoutFromDate;
    }

    public RelativeLayout getTimeTopLayoutToDate() {
        return timeTopLayoutToDate;
    }

    public void setTimeTopLayoutToDate(RelativeLayout timeTopLayoutToDate) {
        this.timeTopLayoutToDate = timeTopLayoutToDate;
    }

    public Switch getSwitchShowInDBrd() {
        return switchShowInDBrd;
    }

    public void setSwitchShowInDBrd(Switch switchShowInDBrd) {
        this.switchShowInDBrd = switchShowInDBrd;
    }

    public FloatingEditText getEditTextFromDate() {
        return editTextFromDate;
    }

    public void setEditTextFromDate(FloatingEditText editTextFromDate) {
        this.editTextFromDate = editTextFromDate;
    }

    public FloatingEditText getEditTextToDate() {
        return editTextToDate;
    }

    public void setEditTextToDate(FloatingEditText editTextToDate) {
        this.editTextToDate = editTextToDate;
    }

    public SmallTextView getTextViewLastUpdateDate() {
        return textViewLastUpdateDate;
    }

    public void setTextViewLastUpdateDate(SmallTextView textViewLastUpdateDate) {
        this.textViewLastUpdateDate = textViewLastUpdateDate;
    }

    public SmallTextView getTextViewCurrentDate() {
        return textViewCurrentDate;
    }

    public void setTextViewCurrentDate(SmallTextView textViewCurrentDate) {
        this.textViewCurrentDate = textViewCurrentDate;
    }

    public MediumTextView getTextViewLastReadingValue() {
        return textViewLastReadingValue;
    }

    public void setTextViewLastReadingValue(MediumTextView textViewLastReadingValue) {
        this.textViewLastReadingValue = textViewLastReadingValue;
    }

    /**
     * Looks up every child view once per holder. The casts assume the layout declares these ids
     * with these view types; a wrong type throws ClassCastException here.
     */
    public WraperZero(View itemView) {
        super(itemView);
        setChartTracker((LineChart) itemView.findViewById(R.id.chartTracker));
        setTextViewTitle((MediumTextViewSecondary) itemView.findViewById(R.id.textViewAllergyTitle));
        setTextViewLastUpdateDate((SmallTextView)itemView.findViewById(R.id.textViewLastUpdateDate));
        setTextViewCurrentDate((SmallTextView)itemView.findViewById(R.id.textViewCurrentDate));
        setTextViewMonitored((SmallTextView)itemView.findViewById(R.id.textViewMonitored));
        setTimeTopLayoutFromDate((RelativeLayout)itemView.findViewById(R.id.timeTopLayoutFromDate));
        setEditTextFromDate((FloatingEditText)itemView.findViewById(R.id.editTextFromDate));
        setEditTextToDate((FloatingEditText)itemView.findViewById(R.id.editTextToDate));
        setTimeTopLayoutToDate((RelativeLayout)itemView.findViewById(R.id.timeTopLayoutToDate));
        setSwitchShowInDBrd((Switch)itemView.findViewById(R.id.switchShowInDBrd));
        setSwitchBase((RelativeLayout)itemView.findViewById(R.id.switchBase));
        setDateSelectBase((RelativeLayout)itemView.findViewById(R.id.dateSelectBase));
        setTrackerUpdateText((RelativeLayout)itemView.findViewById(R.id.trackerUpdateText));
        setPieChartTracker((PieChart)itemView.findViewById(R.id.pieChartTracker));
        setGraphLayout((RelativeLayout)itemView.findViewById(R.id.graphLayout));
        setTrackerIcon((ImageView)itemView.findViewById(R.id.trackerIcon));
        setTextViewLastReadingValue((MediumTextView)itemView.findViewById(R.id.textViewLastReadingValue));
        horizontalImageListView = itemView.findViewById(R.id.horizontalImageListView);
        emptyText = itemView.findViewById(R.id.emptyText);
        lytAttachments = itemView.findViewById(R.id.lytAttachments);
    }

    public PieChart getPieChartTracker() {
        return pieChartTracker;
    }

    public void setPieChartTracker(PieChart pieChartTracker) {
        this.pieChartTracker = pieChartTracker;
    }

    public LineChart getChartTracker() {
        return chartTracker;
    }

    public void setChartTracker(LineChart chartTracker) {
        this.chartTracker = chartTracker;
    }

    public HorizontalListView getHorizontalImageListView() {
        return horizontalImageListView;
    }

    public TextViewBase getEmptyText() {
        return emptyText;
    }

    /**
     * Binding happens in order: visibility and header text first, then parsing into
     * graphValueModelsArray, then the last-entry summary, then the chart. The chart step reads the
     * parsed series, so parsing has to come before it. isLastEntry only decides whether the
     * date-range click listeners are attached.
     */
    public void setTypeZeroView(WraperZero wraperZero, Tracker tracker,
                                BaseActivity activity, boolean isLastEntry) {
        this.wraperZero = wraperZero;
        this.activity = activity;
        // Inside TrackerLogActivity both the update text and the title are hidden. Every other
        // activity shows both.
        if (this.activity instanceof TrackerLogActivity) {
            getTrackerUpdateText().setVisibility(View.GONE);
        } else {
            getTrackerUpdateText().setVisibility(View.VISIBLE);
        }
        String trackerType = tracker.getTrackerTypeName();
        String trackerID = tracker.getTrackerType();

        String trackerName = tracker.getName();
        getTrackerIcon().setImageResource(TrackerUtils.getTrackerIcon(tracker.getName(), activity));
        getTrackerIcon().setColorFilter(AppUtils.getColor2(activity, R.color.app_small_label_color));
        wraperZero.getTextViewMonitored().setTextColor(AppUtils.getColor2(activity, R.color.app_tracker_log_list_reviewed));
        wraperZero.getTextViewTitle().setText(AppUtils.translateTrackerLabel(activity, tracker.getName()));
        if (this.activity instanceof TrackerLogActivity) {
            wraperZero.getTextViewTitle().setVisibility(View.GONE);
        } else {
            wraperZero.getTextViewTitle().setVisibility(View.VISIBLE);
        }
        wraperZero.getTextViewCurrentDate().setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd MMM yyyy", null));
        // Cleared before setLastEntryInGraph so a recycled holder does not keep showing the
        // previous tracker's reading when the last entry is missing or the summary step throws.
        wraperZero.getTextViewLastReadingValue().setText("");
        wraperZero.getTextViewLastUpdateDate().setText("");

        wraperZero.getEmptyText().setVisibility(View.GONE);

        // Must be assigned before the chart is built, because populateLineChartWithData reads it
        // for every reading.
        TRACKER_ID = tracker.getTrackableId();
        try{
            if (tracker.getPlotEntries() != null) {
                // Tracker "5" is rebuilt from the whole tracker by AppUtils.buildGraphValues into
                // a single series. Any other tracker gets one series per plot entry. Both branches
                // are only reached when getPlotEntries is non-null.
                if (tracker.getTrackableId().equals("5")) {
                    graphValueModelsArray = parsePlotEntriesSleep(tracker);
                } else {
                    graphValueModelsArray = parsePlotEntries(tracker.getPlotEntries());
                }
            } else {
                graphValueModelsArray = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Any failure while writing the last-entry summary is swallowed, so the chart below is
            // still configured.
            setLastEntryInGraph(wraperZero, tracker.getTrackableId(), tracker.getLastEntry(), tracker);
        } catch (Exception ignored) {}
        // Graph type 1 or 2 is a text-only card with both charts hidden, and 3 shows the pie
        // chart. Every other value shows the line chart.
        String trackerCode = AppUtils.getTrackerCode(tracker.getName(), tracker.getTrackableId());
        int graphType = TrackerUtils.getGraphTypeForTracker(trackerCode);
        if (graphType == 1 || graphType == 2) {
            wraperZero.getChartTracker().setVisibility(View.GONE);
            wraperZero.getPieChartTracker().setVisibility(View.GONE);
        } else if (graphType != 3) {
            wraperZero.getChartTracker().setVisibility(View.VISIBLE);
            wraperZero.getPieChartTracker().setVisibility(View.GONE);
            setLineChart(tracker);
        } else {
            wraperZero.getChartTracker().setVisibility(View.GONE);
            wraperZero.getPieChartTracker().setVisibility(View.VISIBLE);
            setPieChart();
        }

        if (!isLastEntry) {
            setAction(activity);
        }
    }

    /**
     * Attaches click handlers to the from and to date rows. Each opens the activity's date dialog,
     * seeded with the date currently in its field, or today when the field is blank. The picked
     * date is always written to the field. When both fields are filled and the from date is later
     * than the to date, a toast warns the user, but neither field is changed back.
     */
    private void setAction(BaseActivity baseActivity) {
        getTimeTopLayoutFromDate().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                if (!getEditTextFromDate().getText().toString().trim().isEmpty()) {
                    calendar.setTimeInMillis(AppUtils.getMillisFromDate(getEditTextFromDate().getText().toString(), "dd MMM yyyy"));
                }
                baseActivity.showDateDialog(calendar, new BaseActivity.DateSetListener() {
                    @Override
                    public void onDateReceive(DatePicker picker, int year, int month, int dayOfMonth) {
                        getEditTextFromDate().setText(AppUtils.changeDateFormat(dayOfMonth + " " + month + " " + year, "dd MMM yyyy", "dd MM yyyy"));
                        // The check runs only when both fields hold text. Both are converted to
                        // milliseconds with the same "dd MMM yyyy" pattern and compared as longs.
                        if (getEditTextFromDate().getText().toString().length() != 0
                                && getEditTextToDate().getText().toString().length() != 0
                                && Long.parseLong(AppUtils.getMillisStringFromDate(getEditTextFromDate().getText().toString(), "dd MMM yyyy"))
                                > Long.parseLong(AppUtils.getMillisStringFromDate(getEditTextToDate().getText().toString(), "dd MMM yyyy"))) {
                            AppUtils.showToast(activity, activity.getResources().getString(R.string.error_text_form_date_greater_than_to_date), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
        getTimeTopLayoutToDate().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                if (!getEditTextToDate().getText().toString().trim().isEmpty()) {
                    calendar.setTimeInMillis(AppUtils.getMillisFromDate(getEditTextToDate().getText().toString(), "dd MMM yyyy"));
                }
                baseActivity.showDateDialog(calendar, new BaseActivity.DateSetListener() {
                    @Override
                    public void onDateReceive(DatePicker picker, int year, int month, int dayOfMonth) {
                        getEditTextToDate().setText(AppUtils.changeDateFormat(dayOfMonth + " " + month + " " + year, "dd MMM yyyy", "dd MM yyyy"));
                        if (getEditTextFromDate().getText().toString().length() != 0
                                && getEditTextToDate().getText().toString().length() != 0
                                && Long.parseLong(AppUtils.getMillisStringFromDate(getEditTextFromDate().getText().toString(), "dd MMM yyyy"))
                                > Long.parseLong(AppUtils.getMillisStringFromDate(getEditTextToDate().getText().toString(), "dd MMM yyyy"))) {
                            AppUtils.showToast(activity, activity.getResources().getString(R.string.error_text_form_date_greater_than_to_date), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the same format resource for every tracker code; the code argument does not change
     * the result.
     */
    private int getLastUpdatedDateTimeFormat(String trackerCode) {
        return R.string.graph_last_updated_date_time_format;
    }

    /**
     * Fills the chart on the UI thread, where the chart is drawn.
     */
    private void plotGraph(Tracker tracker, LineChart chart, ArrayList<ArrayList<GraphValueModel>> graphValueModels) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception thrown while filling the chart is printed and the chart keeps
                    // whatever it showed before. runOnUiThread runs this at once when already on
                    // the UI thread and otherwise posts it.
                    populateLineChartWithData(tracker.getTrackableId(), chart, graphValueModels);
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An empty series list, or any exception such as a null list, shows the empty-graph state
     * instead. An exception inside plotGraph's runnable is caught there and does not reach this
     * catch.
     */
    private void plotLineChart(Tracker tracker, LineChart chart, ArrayList<ArrayList<GraphValueModel>> list) {
        try{
            if(!list.isEmpty()){
                plotGraph(tracker, chart, list);
            } else {
                populateLineChartWithEmptyData(chart);
            }
        }catch(Exception e) {
            populateLineChartWithEmptyData(chart);
        }
    }

    /**
     * Sets the empty-graph message, then removes every data set and value and clears the chart, so
     * the chart falls back to drawing that message.
     */
    private void populateLineChartWithEmptyData(LineChart chart) {
        chart.setNoDataText(activity.getString(R.string.empty_graph));
        ChartData data = chart.getData();
        List e = data.getDataSets();
        if (e != null) {
            e.clear();
        }
        data.clearValues();
        chart.invalidate();
        chart.clear();
        chart.invalidate();
        chart.invalidate();
    }

    /**
     * Makes two passes over the series. The first pass finds the earliest and latest dates, the
     * highest reading and the largest per-series reading count, and these decide the day labels
     * and axis bounds. The second pass turns each reading into a chart Entry whose x is the index
     * of its day label plus a fraction of that day.
     */
    private void populateLineChartWithData(String trackableId, LineChart chart, ArrayList<ArrayList<GraphValueModel>> graphValueModels) {
        final List<String> xLabels = new ArrayList<>();
        List<ILineDataSet> dataSets = new ArrayList<>();
        maxYValue = -1;
        // Both bounds start at the opposite extreme, so the first numeric reading replaces each of
        // them.
        long toDateVal = Long.MIN_VALUE;

        long fromDateVal = Long.MAX_VALUE;

        long maxEntriesCount = Integer.MIN_VALUE;

        for (ArrayList<GraphValueModel> modelList : graphValueModels) {
            long entriesCount = 0;
            StringBuilder xaxisLabel = new StringBuilder();
            for (GraphValueModel model : modelList) {
                if(xaxisLabel.toString().trim().isEmpty()){
                    xaxisLabel.append(", ");
                }
                try {xaxisLabel.append(model.getReading().trim());}catch(Exception ignored){ignored.printStackTrace();}
                // "###" readings are left out of the bounds and counts. A reading that does not
                // parse as a float leaves the inner loop through continue before it is counted or
                // its date is used.
                if(!"###".equalsIgnoreCase(model.getReading().trim())) {
                    try {
                        Float.parseFloat(model.getReading());
                        // maxYValue is a field, not a local. It is reset at the start of each
                        // plot and keeps the highest reading of the current tracker.
                        if (Float.parseFloat(model.getReading()) > maxYValue) {
                            maxYValue = Float.parseFloat(model.getReading());
                        }
                    }catch (Exception ex) {
                        continue;
                    }
                    entriesCount++;
                    long date1 = model.getRecordedDate();

                    if (fromDateVal > date1) {
                        fromDateVal = date1;
                    }
                    if (toDateVal < date1) {
                        toDateVal = date1;
                    }
                }
                String chartTitle = modelList.isEmpty() ? "" : modelList.get(0).getTrackerEntryNamel();
                // entriesCount only grows within a series, so after the loops this holds the
                // numeric-reading count of the longest series.
                maxEntriesCount = Math.max(entriesCount, maxEntriesCount);
            }
        }
        // Pads one day on each side so the earliest and latest points do not sit on the axis
        // edges. For example, readings on 3 Mar and 6 Mar give a range from 2 Mar to 7 Mar, which
        // is 5 days.
        fromDateVal -= TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
        toDateVal  += TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);


        // Whole days between the padded bounds, with any partial day truncated.
        long entriesCountOnLineChart = TimeUnit.MILLISECONDS.toDays(toDateVal - fromDateVal);
        long difference = maxEntriesCount - entriesCountOnLineChart;

        // Widen the date range so it spans at least as many days as the longest series
        if (difference > 0) {
            // Example: a series with 10 readings over a 5-day span gives difference 5 and an
            // addition of 2 days (integer division). From moves back 2 days, and because 5 is odd,
            // to moves forward 3 days, so the span becomes 10 days.
            long additionRange = TimeUnit.MILLISECONDS.convert(difference/2, TimeUnit.DAYS);
            fromDateVal -= additionRange;
            additionRange = entriesCountOnLineChart % 2 == 0 ? additionRange : additionRange + TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
            toDateVal += additionRange;
        }

        String frommTimeString = "" + fromDateVal;
        String fromString = AppUtils.formatTimestampInZone(frommTimeString, "dd MMM yyyy", null);
        String toMIllisString = "" + (toDateVal);
        String toString = AppUtils.formatTimestampInZone(toMIllisString, "dd MMM yyyy", null);
        // Builds one "dd-MMM-yyyy" label per calendar day from the from date up to the to date. A
        // label's index in xLabels is that day's x position. The label is added before the break
        // check, so the list always has at least one label.
        Date maxDate = AppUtils.getDateFromMillis(toDateVal);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(AppUtils.getDateFromMillis(fromDateVal));
        Date currentDate = calendar.getTime();
        while (true) {
            xLabels.add(AppUtils.formatDateWithPattern(currentDate,"dd-MMM-yyyy"));
            if (!calendar.getTime().before(maxDate)) {
                break;
            }
            calendar.add(Calendar.DATE, 1);
            currentDate = calendar.getTime();
        }
        try {
            // Resets any zoom or pan left from a previous bind before the y bounds are set.
            chart.fitScreen();
            // Tracker "5" gets a y axis from 0 to at least 12, rounded up to a whole value. For
            // example, a highest reading of 9 gives 9 × 1.4 = 12.6, which becomes 13. A highest
            // reading of 7 gives 9.8, which becomes 10 and is raised to 12.
            if(trackableId.equals("5")) {
                double yAxis = Math.ceil(getMaxYValue(trackableId, maxYValue));
                chart.getAxisLeft().setAxisMinimum(0f);
                if(yAxis < 12) {
                    chart.getAxisLeft().setAxisMaximum(12f);
                }else {
                    chart.getAxisLeft().setAxisMaximum((float)yAxis);
                }
                chart.getAxisLeft().setValueFormatter(new ClaimsYAxisValueFormatter());
            }else {
                chart.getAxisLeft().setAxisMaximum(getMaxYValue(trackableId, maxYValue));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A reading becomes an Entry only if it is not "###" and AppUtils.shouldShowField accepts
        // its series name for this tracker. The Entry's data is its "hh:mm a" time, with
        // ",reading" appended for tracker "5". A reading that throws, for example because it does
        // not parse as a float, is dropped alone and the rest of the series is kept.
        for (ArrayList<GraphValueModel> modelList : graphValueModels) {
            ArrayList<com.github.mikephil.charting.data.Entry> entries = new ArrayList<>();
            for (GraphValueModel model : modelList) {
                if (!model.getReading().equalsIgnoreCase("###")
                        && AppUtils.shouldShowField(model.getTrackerEntryNamel(), TRACKER_ID)) {
                    try {
                        String format = AppUtils.reformatDateSafely(model.getGraphDateTime(), "hh:mm a");
                        if(TRACKER_ID.equals("5")) {
                            format = AppUtils.reformatDateSafely(model.getGraphDateTime(), "hh:mm a") + "," + model.getReading();
                        }
                        entries.add(new com.github.mikephil.charting.data.Entry(
                                xLabels.indexOf(AppUtils.reformatDateSafely(model.getGraphDateTime(), "dd-MMM-yyyy")) +
                                        AppUtils.getDayFraction(model.getGraphDateTime()),
                                Float.parseFloat(model.getReading()),
                                format));
                    }catch(Exception e) {

                    }
                }
            }

            // A series named "Basal Insulin" still gets its entries built, but it is left out of
            // the chart. An empty series is skipped.
            if (!modelList.isEmpty() && !modelList.get(0).getTrackerEntryNamel().trim().equalsIgnoreCase("Basal Insulin")) {
                LineDataSet lineDataSet = new LineDataSet(entries, modelList.get(0).getTrackerEntryNamel());
                lineDataSet.setLineWidth(2f);
                lineDataSet.setCircleRadius(3f);
                lineDataSet.setDrawValues(false);
                int colorInt = AppUtils.getTrackerColor(modelList.get(0).getTrackerEntryNamel().toString(), activity);
                lineDataSet.setColor(colorInt);
                lineDataSet.setCircleColor(colorInt);
                dataSets.add(lineDataSet);
            }
        }

        // The x axis runs from 0 to the label count, in steps of one day. setLabelCount(3, true)
        // forces exactly three evenly spaced labels, which XAxisDateValueFormatter maps back to
        // the day strings.
        chart.getXAxis().setAxisMinimum(0f);
        chart.getXAxis().setAvoidFirstLastClipping(false);
        chart.getXAxis().setValueFormatter(new XAxisDateValueFormatter(xLabels, chart));

        chart.getXAxis().setLabelCount(3, true);
        chart.getXAxis().setAxisMaximum(xLabels.size());
        chart.getXAxis().setGranularity(1f);
        // Sets the lower bound for every tracker. For tracker "5" it was already set to 0 above.
        chart.getAxisLeft().setAxisMinimum(0f);
        // The marker view gets the same day labels used for the x positions, plus the trackable
        // id.
        MarkerView mv = new TrackerMarkerView(activity, xLabels, trackableId);
        mv.setChartView(chart);
        chart.setMarker(mv);
        try {
            // setData replaces whatever the chart held before with the data sets kept above. An
            // empty dataSets list still produces a LineData and goes through the same path.
            LineData lineData = new LineData(dataSets);
            lineData.notifyDataChanged();
            chart.setData(lineData);
            chart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trackable ids 56 to 69, except 59 and 64, get a fixed maximum of 7. Any other tracker gets
     * 40% headroom above its highest reading, so 50 gives 70, and a highest reading of exactly 0
     * gives 15.
     */
    private float getMaxYValue(String trackableId, float maxYValue) {
        switch (trackableId) {
            case "56":
            case "57":
            case "58":
            case "60":
            case "61":
            case "62":
            case "63":
            case "65":
            case "66":
            case "67":
            case "68":
            case "69":
                return 7f;
            default:
                return maxYValue == 0 ? 15f : (float)(maxYValue * 0.4) + maxYValue;
        }
    }
    /**
     * Produces one series per plot entry, in the order the entries arrive. Each Value is copied
     * into a GraphValueModel whose series name is the translated plot-entry name, and each series
     * is then sorted by recorded time. An empty input list gives an empty result, which
     * plotLineChart shows as the empty graph. A plot entry with no values gives an empty series,
     * which the line chart skips.
     */
    private ArrayList<ArrayList<GraphValueModel>> parsePlotEntries(List<PlotEntrie> plotEntries) {
        ArrayList<ArrayList<GraphValueModel>> finalData = new ArrayList<>();
        for (PlotEntrie plotEntrie : plotEntries) {
            ArrayList<GraphValueModel> graphValueModels = new ArrayList<>();
            String name = plotEntrie.getName();
            int size = plotEntrie.getValue().size();
            for (Value value : plotEntrie.getValue()) {
                GraphValueModel graphValueModel = new GraphValueModel();

                graphValueModel.setId(value.getId());
                graphValueModel.setReading(value.getValue());
                graphValueModel.setRecordedDate(value.getRecordedDate());
                graphValueModel.setRecordedTime(value.getRecordedTime());
                graphValueModel.setTrackerEntryNamel(AppUtils.translateTrackerLabel(activity, plotEntrie.getName()));
                graphValueModel.setTimezone(value.getTimezone());
                graphValueModel.setRecordedDateTimezone(value.getRecordedDateTimezone());
                graphValueModel.setRecordedTimeTimezone(value.getRecordedTimeTimezone());
                graphValueModel.setGraphDateTime(value.getGraphDateTime());
                graphValueModels.add(graphValueModel);
            }

            Collections.sort(graphValueModels, new WraperZero.SortGraphReadingValue());
            finalData.add(graphValueModels);
        }

        return finalData;
    }

    /**
     * Always returns exactly one series, even when buildGraphValues yields no values. The outer
     * list is therefore never empty for tracker "5", so plotLineChart always takes the plotting
     * branch for it.
     */
    private ArrayList<ArrayList<GraphValueModel>> parsePlotEntriesSleep(Tracker tracker) {
        ArrayList<ArrayList<GraphValueModel>> finalData = new ArrayList<>();
        ArrayList<GraphValueModel> graphValueModels = new ArrayList<>();
        ArrayList<GraphValueModel> temp = AppUtils.buildGraphValues(tracker, activity);
        Collections.sort(temp, new WraperZero.SortGraphReadingValue());
        finalData.add(temp);

        return finalData;
    }

    /**
     * With no last entry, the reading, date and image views are hidden, and only text-only graph
     * types (1 or 2) show the empty text. Otherwise the date line is built from the entry's
     * recorded date, time and time zone, and the tracker code decides which helper formats the
     * reading.
     */
    private void setLastEntryInGraph(WraperZero holder, String trackableId, Entry lastEntry, Tracker tracker) {
        String trackerCode = AppUtils.getTrackerCode(tracker.getName(), trackableId);
        int graphType = TrackerUtils.getGraphTypeForTracker(trackerCode);
        if(null == lastEntry) {
            if (graphType == 1 || graphType == 2) {
                holder.getEmptyText().setVisibility(View.VISIBLE);
            }
            holder.getTextViewLastReadingValue().setVisibility(View.GONE);
            holder.getTextViewLastUpdateDate().setVisibility(View.GONE);
            holder.getHorizontalImageListView().setVisibility(View.GONE);
        } else {
            holder.getTextViewLastReadingValue().setVisibility(View.VISIBLE);
            holder.getTextViewLastUpdateDate().setVisibility(View.VISIBLE);
            PersonalHealthRecordItemEntry personalHealthRecordItemEntry = lastEntry.getPersonalHealthRecordItemEntry();
            holder.getTextViewLastUpdateDate().setText(
                    activity.getString(getLastUpdatedDateTimeFormat(trackerCode),
                            personalHealthRecordItemEntry.getRecordedDateTimezone(),
                            personalHealthRecordItemEntry.getRecordedTimeTimezone(),
                            personalHealthRecordItemEntry.getTimezone()
                    )
            );
            switch (trackerCode) {
                case "52":
                    // Code "52" hides the reading view but still sets its text. The ECG helper
                    // also receives lytAttachments and the reading view itself.
                    horizontalImageListView.setVisibility(View.GONE);
                    holder.getTextViewLastReadingValue().setVisibility(View.GONE);
                    holder.getTextViewLastReadingValue().setText(TrackerUtils.getECGTextForTracker(activity,
                            R.color.app_small_label_color, R.color.app_label_color,personalHealthRecordItemEntry, lytAttachments, holder.getTextViewLastReadingValue()));
                    break;
                case "9":
                    holder.getHorizontalImageListView().setVisibility(View.GONE);
                    holder.getTextViewLastReadingValue().setText(TrackerUtils.getMainTextForThyroidTracker(activity, personalHealthRecordItemEntry.getData().getFields(), R.color.app_small_label_color, R.color.app_label_color));
                    break;
                case "86":
                case "87":
                    // Codes "86" and "87" allow three lines at 14 sp for the metabolic summary.
                    // These settings remain on the view when the holder is later bound to another
                    // tracker.
                    holder.getTextViewLastReadingValue().setMaxLines(3);
                    holder.getTextViewLastReadingValue().setTextSize(14);
                    holder.getHorizontalImageListView().setVisibility(View.GONE);
                    holder.getTextViewLastReadingValue().setText(TrackerUtils.getMetabolic(activity, personalHealthRecordItemEntry.getData().getFields(), tracker.getName(), R.color.app_small_label_color, R.color.app_label_color));
                    break;
                case "75":
                    holder.getHorizontalImageListView().setVisibility(View.GONE);
                    holder.getTextViewLastReadingValue().setText(TrackerUtils.getMainTextForMenstrualCycle(activity, personalHealthRecordItemEntry.getData().getFields(), R.color.app_small_label_color, R.color.app_label_color));
                    break;
                default:
                    String currentFieldName = TrackerUtils.getTrackerUnitForField(activity, trackerCode);
                    String unitLabel = AppUtils.getWeightUnitLabel(currentFieldName, activity);
                    holder.getHorizontalImageListView().setVisibility(View.GONE);
                    // Graph type 2 lets the reading wrap to any number of lines, while every other
                    // type in this branch keeps it to one line.
                    holder.getTextViewLastReadingValue().setMaxLines(2 == graphType ? Integer.MAX_VALUE : 1);
                    TrackerUtils.setTrackerDataInfo(activity, personalHealthRecordItemEntry, holder.getTextViewLastReadingValue(), unitLabel, holder.getTrackerIcon(), true);
            }
        }
    }

    /**
     * Styles the line chart, then plots it. The loading text shows until data arrives, and markers
     * stay off until onValueSelected turns them on. The right axis is disabled and this holder
     * receives gesture and selection callbacks. Any exception during setup or plotting is printed
     * and the chart is left partly configured.
     */
    private void setLineChart(Tracker tracker) {
        try {
            LineChart chartTracker = wraperZero.getChartTracker();
            chartTracker.setDrawGridBackground(false);
            Description d = new Description();
            d.setText("");
            chartTracker.setDescription(d);
            chartTracker.setTouchEnabled(true);
            chartTracker.setDragEnabled(true);
            chartTracker.setScaleEnabled(true);
            chartTracker.setPinchZoom(false);
            chartTracker.setNoDataText(activity.getString(R.string.graph_entries_loading));

            chartTracker.setOnChartGestureListener(this);
            chartTracker.setOnChartValueSelectedListener(this);

            chartTracker.setDrawGridBackground(false);
            chartTracker.setDrawMarkers(false);

            chartTracker.setGridBackgroundColor(Color.parseColor("#ffffff"));

            XAxis xAxis = chartTracker.getXAxis();
            xAxis.setAxisLineColor(Color.parseColor("#a1a1a1"));
            xAxis.setTextColor(Color.parseColor("#818181"));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);

            YAxis yAxis = chartTracker.getAxisLeft();
            yAxis.setAxisLineColor(Color.parseColor("#a1a1a1"));
            yAxis.setGridColor(Color.parseColor("#b0b0b0"));
            yAxis.setTextColor(Color.parseColor("#818181"));
            yAxis.setDrawGridLines(true);


            YAxis yAxisRight = chartTracker.getAxisRight();
            yAxisRight.setDrawGridLines(false);
            yAxisRight.setDrawAxisLine(false);
            yAxisRight.setEnabled(false);

            chartTracker.setExtraBottomOffset(5f);
            Legend l = chartTracker.getLegend();
            l.setWordWrapEnabled(true);
            l.setForm(Legend.LegendForm.CIRCLE);

            l.setEnabled(true);
            plotLineChart(tracker, chartTracker, graphValueModelsArray);

            chartTracker.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPieChart() {
        // A missing or empty series list shows the empty text and hides the pie chart instead of
        // plotting it.
        if(graphValueModelsArray == null || graphValueModelsArray.isEmpty()) {
            getEmptyText().setVisibility(View.VISIBLE);
            wraperZero.getPieChartTracker().setVisibility(View.GONE);
        }else {
            plotPieChart();
        }
    }

    /**
     * Configures a donut pie chart with rotation enabled and no description or center text, then
     * adds the data. The 40 px extra right offset leaves room for the vertical legend placed at
     * the top right.
     */
    private void plotPieChart() {
        PieChart chart = wraperZero.getPieChartTracker();

        chart.setUsePercentValues(true);
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);

        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setDrawHoleEnabled(true);
        chart.setTransparentCircleColor(Color.WHITE);

        // Both radii are percentages of the pie radius, so the transparent ring at 51 sits inside
        // the hole at 58.
        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(51f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);

        // add a selection listener
        chart.setOnChartValueSelectedListener(this);

        chart.setCenterText("");

        try{
            plotPieChat(chart, graphValueModelsArray);
        }catch(Exception e){
            e.printStackTrace();
        }

        chart.setExtraRightOffset(40f);

        Legend l = chart.getLegend();
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
    }

    /**
     * Counts how often each model id occurs across all series, and each distinct id becomes one
     * slice worth its share times 100. For example, ids A, A, B give A 66.67 and B 33.33. Slice
     * order follows HashMap iteration, so it can differ between binds. The colors list is filled
     * in the same loop, so each color index matches its slice.
     */
    private void plotPieChat(PieChart pieChartTracker, ArrayList<ArrayList<GraphValueModel>> graphValueModels) {
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        ArrayList<String> pieEntriesLegend = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        Map<String, Integer> soldMap = new HashMap<>();
        int totalSold = 0;
        for (ArrayList<GraphValueModel> graphValueModel: graphValueModels) {
            for(GraphValueModel model: graphValueModel) {
                String atno = model.getId();
                soldMap.put(atno, (soldMap.containsKey(atno) ? soldMap.get(atno) : 0) + 1);
                totalSold++;
            }
        }

        for (String p : soldMap.keySet()) {
            Float percent = (float) soldMap.get(p) / totalSold * 100f;
            pieEntries.add(new PieEntry((percent), p));
            pieEntriesLegend.add(p);
            int color = activity.getResources().getColor(R.color.common_tracker);
            String[] moodTrackerOptionList = activity.getResources().getStringArray(R.array.mood_tracker);
            // Ids that match the first six mood_tracker entries, ignoring case, get their mood
            // color. Any other id keeps the common tracker color.
            if(p.equalsIgnoreCase(moodTrackerOptionList[0])) {
                color = activity.getResources().getColor(R.color.Depressed);
            }else if(p.equalsIgnoreCase(moodTrackerOptionList[1])) {
                color = activity.getResources().getColor(R.color.Sad);
            }else if(p.equalsIgnoreCase(moodTrackerOptionList[2])) {
                color = activity.getResources().getColor(R.color.Unhappy);
            }else if(p.equalsIgnoreCase(moodTrackerOptionList[3])) {
                color = activity.getResources().getColor(R.color.Fine);
            }else if(p.equalsIgnoreCase(moodTrackerOptionList[4])) {
                color = activity.getResources().getColor(R.color.Happy);
            }else if(p.equalsIgnoreCase(moodTrackerOptionList[5])) {
                color = activity.getResources().getColor(R.color.Excellent);
            }
            colors.add(color);
        }

        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Shows one decimal place with grouping and a " %" suffix, so 66.666 appears as "66.7 %".
        // The slices already sum to 100, so setUsePercentValues leaves the shown numbers
        // unchanged.
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                DecimalFormat df = new DecimalFormat("###,###,##0.0");
                return df.format(value)+ " %";
            }
        });
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieChartTracker.setData(data);
        // Clears any highlighted slice left from earlier data.
        pieChartTracker.highlightValues(null);

        // Slice names are not drawn on the pie; the legend shows them.
        pieChartTracker.setDrawSliceText(false);

        pieChartTracker.invalidate();
    }
}
