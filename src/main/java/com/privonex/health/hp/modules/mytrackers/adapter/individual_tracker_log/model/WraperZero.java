/*
 * Draws one tracker's history as a chart inside a list row, and in full mode lets the user change
 * the date range, open the tracker's update screen and choose whether the tracker shows on the
 * dashboard. setTypeZeroView is the entry point. It stores the model, activity and id, parses the
 * model's JSON "graphPlotEntries" into graphValueModelsArray, and then builds either a pie chart
 * (for mood titles) or a line chart from that shared list. Picking new dates calls
 * getTrackerEntryGraph, which merges the server's entries into the model's response and calls
 * setTypeZeroView again. The setup code reaches the chart widgets through the wraperZero field, so
 * setTypeZeroView must run before any chart or network method.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.base.BaseActivity;

import sleep.TrackerMarkerView;

import app.config.ApiEndpoints;

import app.dialog.FourViewDialog;

import app.session.AppPrefs;

import app.util.AppUtils;

import api.ContinuousCareController;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.switchview.Switch;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.mytrackers.doaction.DefaultTrackersManagement;
import com.privonex.health.hp.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hp.modules.mytrackers.models.GraphValueModel;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hp.modules.mytrackers.parser.MainParser;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the row's views and is registered as the gesture and value listener on both charts.
 * Construct it with the row's root view, then call setTypeZeroView.
 */
public class WraperZero implements OnChartGestureListener, OnChartValueSelectedListener {
    /**
     * Containers bound in the constructor. The two date layouts and trackerUpdateText get click
     * listeners in setAction. switchBase and dateSelectBase are only stored here.
     */
    public RelativeLayout timeTopLayoutToDate, timeTopLayoutFromDate, trackerUpdateText, switchBase, dateSelectBase;
    /**
     * Assigned by setTypeZeroView. The pie, line, dialog and network code all read resources and
     * preferences from it, so it must be set before any of them runs.
     */
    public BaseActivity activity;
    /**
     * Pie slice labels indexed by reading minus one: reading "1" maps to the first label and
     * reading "6" to the sixth. Only the eight positions exist, so a reading is valid here only if
     * it parses to a number from 1 to 8.
     */
    public String[] mParties = new String[]{
            "Depressed/ Awful", "Sad", "Unhappy", "Fine", "Happy", "Excellent/ Ecstatic", "Party G", "Party H"
    };

    public FloatingEditText editTextFromDate;
    public FloatingEditText editTextToDate;
    public SmallTextView textViewMonitored;
    public MediumTextView textViewTitle;
    public SmallTextView textViewLastUpdateDate, textViewCurrentDate;
    public LineChart chartTracker;
    public PieChart pieChartTracker;
    public Switch switchShowInDBrd;
    /**
     * Series parsed from the model's JSON. Each inner list is one series and is read as oldest to
     * newest: element 0 fills the from date and the last element fills the to date and the
     * last-updated text. The pie chart uses only the first series.
     */
    public ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray = new ArrayList<>();
    /**
     * Count of x-axis days. setValue overwrites it on every draw with the size of the generated
     * day list, and the label lists are sized from it.
     */
    public int MAX_X_VALUE = 30;
    /**
     * Tracker id placed straight after the graph endpoint in the request URL.
     */
    public String TRACKER_ID;
    /**
     * Builds the pie data from the first series. Each distinct reading becomes one slice whose
     * value is that reading's share of all readings, as a percentage.
     */
    private void setData(int count, float range, PieChart chartTracker,ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray) {
        // Any empty outer or inner list throws here. setPieChart catches that, so the chart keeps
        // its styling but gets no new data.
        Date date1 = new Date(graphValueModelsArray.get(0).get(0).getRecordedDate() + 0);
        Date date2 = new Date(graphValueModelsArray.get(0).get(graphValueModelsArray.get(0).size() - 1).getRecordedDate());
        // The date fields and the last-updated text show the first and last entries in their
        // timezone-formatted form, matching what setValue does for the line chart.
        if (getEditTextFromDate() != null)
            getEditTextFromDate().setText(graphValueModelsArray.get(0).get(0).getRecordedDateTimezone());


        if (getEditTextToDate() != null) {
            getEditTextToDate().setText(graphValueModelsArray.get(0).get(graphValueModelsArray.get(0).size() - 1).getRecordedDateTimezone());
            getTextViewLastUpdateDate().setText(activity.getResources().getString(R.string.Last_updated_on) + graphValueModelsArray.get(0).get(graphValueModelsArray.get(0).size() - 1).getRecordedDateTimezone());
        }

        // entries and xVals are filled in step, so xVals.get(rindex) is always the label just
        // added for this slice.
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<String> totalValus = new ArrayList<String>();

        // Gathers every reading as a string. Counting is done on these strings, so "4" and "04"
        // would be counted as separate values.
        for (GraphValueModel item : graphValueModelsArray.get(0)) {
            totalValus.add(item.getReading());
        }
        for (String total : totalValus) {
        }

        int rindex = 0;

        // Iterates over the distinct readings. A HashSet gives no defined order, so slice order
        // can differ from the order the readings were recorded.
        for (String s : new HashSet<>(totalValus)) {
            // Example: readings "4","4","5","6" give frequency 2 for "4". The next line computes 2
            // / 4 * 100 = 50 percent. "5" and "6" each get 25 percent.
            float frequency = Collections.frequency(totalValus, s);
            // The frequency is already a float, so the division is floating point and does not
            // truncate to zero.
            float percentage = frequency / totalValus.size() * 100;
            // A reading that is not an integer throws NumberFormatException. A value outside 1 to
            // 8 indexes past mParties. Either case aborts the whole pie build through
            // setPieChart's catch.
            xVals.add(mParties[Integer.parseInt(s) - 1]);
            entries.add(new PieEntry(percentage, xVals.get(rindex)));
            rindex++;

        }

        // The data set has an empty label, so the legend shows only the slice names taken from
        // each PieEntry.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // Joins several library palettes plus one extra colour into one list. Slices take colours
        // in order from this list.
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
        colors.add(Color.rgb(51, 181, 229));

        // setColors on the data set controls slice colours. The separate white value text is set
        // on PieData below.
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Formats values with a percent sign. setPieChart also turns on setUsePercentValues, and
        // because the slice values already add up to about 100, the chart's recomputed percentages
        // match them.
        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chartTracker.setData(data);

        // Clears any slice highlighted from an earlier draw of this reused row before the redraw.
        chartTracker.highlightValues(null);

        // Slice names are not drawn on the slices. They appear only in the legend that setPieChart
        // places at the top right.
        chartTracker.setDrawSliceText(false);
        chartTracker.invalidate();

    }

    /**
     * Styles the line chart, starts its reveal animation and hands the data to setValue. Any
     * exception in this chain is printed and the method returns, leaving the chart as it was.
     */
    private void setLineChart() {
        try {
            // Reads the chart through the wraperZero field set in setTypeZeroView, not through
            // this object's own chartTracker.
            LineChart chartTracker = wraperZero.getChartTracker();
            chartTracker.setDrawGridBackground(false);
            Description d = new Description();
            d.setText("");
            chartTracker.setDescription(d);
            chartTracker.setTouchEnabled(true);
            chartTracker.setDragEnabled(true);
            chartTracker.setScaleEnabled(true);
            chartTracker.setPinchZoom(false);
            // Animates the chart's "phaseX" property from 0 to 1 over 2.5 seconds with an ease-in
            // curve. The update listener redraws each frame so the lines sweep in from the left.
            TimeInterpolator easing = Easing.EaseInQuad;
            ChartAnimator animator = chartTracker.getAnimator();
            Objects.requireNonNull(animator);
            ObjectAnimator phaseX =
                    ObjectAnimator.ofFloat(animator, "phaseX", 0.0F, 1.0F);
            phaseX.setInterpolator(easing);
            phaseX.setDuration(2500);
            phaseX.addUpdateListener(animation -> chartTracker.invalidate());
            phaseX.start();
            // Registers this object for gestures and value selection. Every callback below is
            // empty, so this has no effect beyond the library's built-in handling.
            chartTracker.setOnChartGestureListener(this);
            chartTracker.setOnChartValueSelectedListener(this);
            chartTracker.setDrawGridBackground(false);
            chartTracker.setGridBackgroundColor(Color.parseColor("#ffffff"));

            XAxis xAxis = chartTracker.getXAxis();
            xAxis.setAxisLineColor(Color.parseColor("#a1a1a1"));
            xAxis.setTextColor(Color.parseColor("#818181"));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);

            YAxis leftAxis = chartTracker.getAxisLeft();
            leftAxis.setAxisLineColor(Color.parseColor("#a1a1a1"));
            leftAxis.setGridColor(Color.parseColor("#b0b0b0"));
            leftAxis.setTextColor(Color.parseColor("#818181"));
            leftAxis.setDrawGridLines(true);

            YAxis rightAxis = chartTracker.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawAxisLine(false);
            rightAxis.setEnabled(false);

            Legend l = chartTracker.getLegend();
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setEnabled(true);


            // Data is loaded after axes and legend are styled, so setValue's axis limits override
            // nothing set earlier. It uses the graphValueModelsArray field as it stands after
            // setTypeZeroView.
            setValue(chartTracker, graphValueModelsArray);

            chartTracker.invalidate();
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
    }

    /**
     * Styles the pie as a ring and fills it through setData.
     */
    private void setPieChart() {
        // Like setLineChart, this depends on the wraperZero field already being assigned by
        // setTypeZeroView.
        PieChart chartTracker = wraperZero.getPieChartTracker();
        // Makes the chart show each slice as a percent of the total. The formatter in setData then
        // appends the percent sign.
        chartTracker.setUsePercentValues(true);
        Description d = new Description();
        d.setText("");
        chartTracker.setDescription(d);

        // A friction value close to 1 lets a spin carry on and slow down gradually.
        chartTracker.setDragDecelerationFrictionCoef(0.95f);

        // The 58 radius hole sits outside the 51 radius translucent circle, so the circle is
        // hidden behind the transparent hole.
        chartTracker.setDrawHoleEnabled(true);
        chartTracker.setHoleColor(Color.TRANSPARENT);
        chartTracker.setTransparentCircleColor(Color.WHITE);
        chartTracker.setHoleRadius(58f);
        chartTracker.setTransparentCircleRadius(51f);
        chartTracker.setDrawCenterText(true);
        chartTracker.setRotationAngle(0);
        chartTracker.setRotationEnabled(true);

        // Registers for value selection, but onValueSelected and onNothingSelected are empty.
        chartTracker.setOnChartValueSelectedListener(this);
        chartTracker.setCenterText("");
        // A bad or empty series fails inside setData. It is caught here so the animation and
        // legend setup below still run.
        try {
            setData(3, 100, chartTracker, graphValueModelsArray);
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        // Animates "phaseY" linearly from 0 to 1 over 1.5 seconds, which grows the slices in. Each
        // frame triggers a redraw.
        TimeInterpolator easing = Easing.Linear;
        ChartAnimator animator = chartTracker.getAnimator();
        Objects.requireNonNull(animator);
        ObjectAnimator phaseY = ObjectAnimator.ofFloat(animator, "phaseY", 0.0F, 1.0F);
        phaseY.setInterpolator(easing);
        phaseY.setDuration(1500);
        phaseY.addUpdateListener(animation -> chartTracker.invalidate());
        phaseY.start();

        // The legend lists slice names vertically at the top right. They come from the PieEntry
        // labels, since slice text is switched off.
        Legend l = chartTracker.getLegend();
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);


    }

    /**
     * Fetches entries for a new date range and redraws. Callers pass start and end as millisecond
     * strings produced from the date fields.
     */
    public void getTrackerEntryGraph(String startDate, String endDate) {


        // The timezone offset goes with the request so the server can group entries by the user's
        // local day. The auth token comes from the stored preferences.
        String monitorLogUrl = ApiEndpoints.getTrackerEntriesForGraph + TRACKER_ID + "&startDate=" + startDate + "&endDate=" + endDate + "&token=" + AppPrefs.getUserAuthToken(activity) + "&timezoneOffset=" + AppUtils.getUtcOffset();

        // The activity's progress view is passed to the controller, so the request can show
        // progress in the activity.
        ContinuousCareController controller = new ContinuousCareController(activity, monitorLogUrl, activity.getProgressViewLayout());
        // Both the live and the cached response go through the same parser. A cached result can
        // draw first and a live one redraw afterwards.
        controller.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String $response) {
                parseResponse($response);
            }

            // Merges the returned entries into the model and redraws. A response without a true
            // "status", or one that fails to parse, leaves the current chart unchanged.
            private void parseResponse(String $response) {
                try {
                    JSONObject $root = new JSONObject($response);


                    if ($root.has("status")) {

                        if ($root.optBoolean("status")) {

                            // The new entries replace the "graphPlotEntries" key inside the
                            // model's stored JSON. Every other key in that JSON is kept.
                            JSONArray graphEntries = $root.optJSONArray("graphEntries");
                            // Reads individualTrackerLogModel, so setTypeZeroView must have run
                            // first or this throws and is silently caught.
                            JSONObject $root2 = new JSONObject(individualTrackerLogModel.getResponse());
                            $root2.put("graphPlotEntries", graphEntries);
                            individualTrackerLogModel.setResponse($root2.toString());

                            // Re-runs the full setup with the merged response. This reparses the
                            // series, redraws the chart and, outside the dashboard, registers
                            // setAction's listeners again.
                            setTypeZeroView(wraperZero, individualTrackerLogModel, activity, TRACKER_ID,isDashboard);

                        }

                    }
                } catch (Exception exception) {

                }
            }

            @Override
            public void responseFromCache(String $response) {
                parseResponse($response);

            }

            // Live errors are ignored, so the chart keeps whatever was last drawn.
            @Override
            public void responseFromLiveError(String $response) {

            }
        });

    }

    /**
     * Model whose JSON response holds "graphPlotEntries". It is replaced in place by
     * getTrackerEntryGraph and read for title, id and trackable id.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * When true, setTypeZeroView skips setAction, so the dashboard copy gets no date pickers,
     * update link or switch handling.
     */
    public boolean isDashboard;

    /**
     * The holder whose views are styled and drawn. setLineChart and setPieChart read their charts
     * from it rather than from this object's own fields.
     */
    public WraperZero wraperZero;

    /**
     * Entry point that stores its arguments in fields, sets header text, parses the series and
     * picks the chart type. Every later chart, dialog and network call depends on these fields
     * being set here first.
     */
    public void setTypeZeroView(WraperZero wraperZero, IndividualTrackerLogModel individualTrackerLogModel, BaseActivity activity, String TRACKER_ID,boolean isDashboard) {
        this.wraperZero = wraperZero;
        this.activity = activity;
        this.individualTrackerLogModel = individualTrackerLogModel;
        this.TRACKER_ID = TRACKER_ID;
       String trackerId = individualTrackerLogModel.getTrackerName();
        String trackerTitle = individualTrackerLogModel.getGraphTitle();
        this.isDashboard = isDashboard;
        // The monitored label is only shown when the model says the tracker is monitored.
        wraperZero.getTextViewMonitored().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_reviewed));
        wraperZero.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);
        if (individualTrackerLogModel.isMonitored()) {
            wraperZero.getTextViewMonitored().setVisibility(View.VISIBLE);
        } else {
            wraperZero.getTextViewMonitored().setVisibility(View.GONE);
        }
        wraperZero.getTextViewTitle().setText(individualTrackerLogModel.getGraphTitle());
        // The current date is formatted as "dd MMM yyyy" from the app's current time, with a null
        // zone passed through to AppUtils.
        wraperZero.getTextViewCurrentDate().setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd MMM yyyy", null));

        // If the JSON lacks "graphPlotEntries" or parsing fails, graphValueModelsArray keeps its
        // previous value. On a first call that is the empty list set at construction.
        MainParser parser = new MainParser();
        try {
            JSONObject $root = new JSONObject(individualTrackerLogModel.getResponse());

            if (AppUtils.hasValue($root, "graphPlotEntries")) {
                JSONArray graphPlotEntries = $root.optJSONArray("graphPlotEntries");
                try {
                    // Replaces the whole series list with a newly parsed one. The pie and line
                    // builders both read this field.
                    this.graphValueModelsArray = parser.parseGraphValus2(graphPlotEntries.toString(), activity);
                } catch (Exception $exception) {
                    $exception.printStackTrace();
                }
                if (graphValueModelsArray != null) {
                    graphValueModelsArray.size();
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The title is compared ignoring case. "Mood" and "Mood Tracker" get the pie of reading
        // shares, and every other title gets the line chart over time.
        if (individualTrackerLogModel.getGraphTitle().equalsIgnoreCase("Mood") || individualTrackerLogModel.getGraphTitle().equalsIgnoreCase("Mood Tracker")) {

            // The unused chart is made INVISIBLE, not GONE, so it keeps its place in the layout
            // and both charts share the same area.
            wraperZero.getChartTracker().setVisibility(View.INVISIBLE);
            wraperZero.getPieChartTracker().setVisibility(View.VISIBLE);
            setPieChart();


        } else {
            wraperZero.getChartTracker().setVisibility(View.VISIBLE);
            wraperZero.getPieChartTracker().setVisibility(View.INVISIBLE);
            setLineChart();
        }
        // setAction attaches click and switch listeners. Because this method runs again after each
        // date-range reload, the listeners are re-attached each time.
        if (!isDashboard) {
            setAction(activity);
        }
    }

    /**
     * Builds one line per series over a day-by-day x axis. The axis starts at the first entry's
     * day and runs until 10 days after the last entry. If anything in that path throws, such as
     * get(0) on an empty list, the catch draws an empty 11-day axis instead.
     */
    public void setValue(LineChart chartTracker, ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray) {
        try {
            Date date1 = new Date(graphValueModelsArray.get(0).get(0).getRecordedDate() + 0);
            Date date2 = new Date(graphValueModelsArray.get(0).get(graphValueModelsArray.get(0).size() - 1).getRecordedDate());
            Date startDate = new Date(graphValueModelsArray.get(0).get(0).getRecordedDate());

            Date endDate = new Date(graphValueModelsArray.get(0).get(graphValueModelsArray.get(0).size() - 1).getRecordedDate());

            long diffInDays = (endDate.getTime() - startDate.getTime()) / 86400000;


            // Adds 10 days of empty axis after the last entry. addDays uses Calendar.add, which
            // rolls over month and year boundaries.
            Date nextDate = addDays(date2, 10);
            // The from and to fields hold the same first and last entry dates the pie chart uses.
            // The date pickers later read them back in the "dd MMM yyyy" format.
            if (getEditTextFromDate() != null)
                getEditTextFromDate().setText(graphValueModelsArray.get(0).get(0).getRecordedDateTimezone());
            if (getEditTextToDate() != null) {
                getEditTextToDate().setText(graphValueModelsArray.get(0).get(graphValueModelsArray.get(0).size() - 1).getRecordedDateTimezone());
                getTextViewLastUpdateDate().setText(activity.getResources().getString(R.string.Last_updated_on) + graphValueModelsArray.get(0).get(graphValueModelsArray.get(0).size() - 1).getRecordedDateTimezone());
            }


            ArrayList<Date> dates = new ArrayList<>();

            // The calendar starts at the first entry's exact time, so every generated day keeps
            // that clock time.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);

            int i = 0;
            // Adding zero days leaves the calendar as it is.
            cal.add(Calendar.DATE, i);
            // every day from the first entry up to and including the first day not before nextDate
            while (true) {
                // Adds the current day first and then tests it, so the day that reaches nextDate
                // is included. Example: first and last entries at the same clock time on day 1 and
                // day 5 give nextDate on day 15, which yields 15 days, day 1 through day 15.
                dates.add(cal.getTime());
                if (!cal.getTime().before(nextDate)) {
                    break;
                }
                cal.add(Calendar.DATE, 1);
            }

            // The x-axis size comes from the generated days, not from the number of readings.
            MAX_X_VALUE = dates.size();

            // Each series takes one of three palette colours, chosen by series index modulo 3. A
            // fourth series reuses the first colour.
            int[] COLORS = new int[]{ColorTemplate.VORDIPLOM_COLORS[0], ColorTemplate.VORDIPLOM_COLORS[1], ColorTemplate.VORDIPLOM_COLORS[2]};
            try {
                // Resets any zoom or pan left from an earlier draw of this reused chart before new
                // data is applied.
                chartTracker.fitScreen();
            } catch (Exception e1) {
                e1.printStackTrace();
            }


            // Day labels in "dd-MMM-yyyy" form. An entry's x value is its day's position in this
            // list.
            ArrayList<String> parties = new ArrayList<>();
            for (int i1 = 0; i1 < MAX_X_VALUE; i1++)
                parties.add(AppUtils.formatDateWithPattern(dates.get(i1), "dd-MMM-yyyy"));

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            // Starts at 1, so the y axis maximum is at least 1.4 even when every reading is 0 or
            // below.
            float maxValue = 1;
            for (int z = 0; z < graphValueModelsArray.size(); z++) {

                ArrayList<Entry> values = new ArrayList<Entry>();


                for (int i1 = 0; i1 < graphValueModelsArray.get(z).size(); i1++) {
                    // Readings of "###" are placeholders and produce no point. Their series still
                    // gets a data set.
                    if (graphValueModelsArray.get(z).get(i1).getReading().equalsIgnoreCase("###")) {

                    } else {
                        // A reading that does not parse as a float is skipped by the continue, so
                        // it neither raises the maximum nor adds a point.
                        try {
                            if (Float.parseFloat(graphValueModelsArray.get(z).get(i1).getReading()) > maxValue) {
                                maxValue = Float.parseFloat(graphValueModelsArray.get(z).get(i1).getReading());
                            }
                        } catch (Exception $exception) {
                            continue;
                        }

                        // The time of day in "hh:mm a" form is attached as the entry's data.
                        // TrackerMarkerView can show it when a point is selected.
                        String readableTime = AppUtils.reformatDateSafely(graphValueModelsArray.get(z).get(i1).getRecordedDate().toString(), "hh:mm a");
                        // x is the position of the entry's formatted day in parties, matched by
                        // string. Several readings on the same day share one x value.
                        values.add(new Entry(parties.indexOf(AppUtils.formatTimestampInZone(graphValueModelsArray.get(z).get(i1).getRecordedDate().toString(), "dd-MMM-yyyy", null)), Float.parseFloat(graphValueModelsArray.get(z).get(i1).getReading()), readableTime));
                        graphValueModelsArray.get(z).get(i1).getReading();
                        AppUtils.formatTimestampInZone(graphValueModelsArray.get(z).get(i1).getRecordedDate().toString(), "dd-MMM-yyyy", null);
                    }
                }
                // The legend name comes from the series' first element, so the series must not be
                // empty.
                String title = graphValueModelsArray.get(z).get(0).getTrackerEntryNamel();

                LineDataSet set1;
                set1 = new LineDataSet(values, title);
                set1.setLineWidth(2f);
                set1.setCircleRadius(3f);
                set1.setColor(COLORS[z % COLORS.length]);
                set1.setCircleColor(COLORS[z % COLORS.length]);
                dataSets.add(set1);


            }


            // Only pads when there are more series than day labels. The padding repeats the last
            // day label.
            if (parties.size() < dataSets.size()) {
                // The loop is inclusive and runs the difference plus two times. For example, 1
                // label and 3 series gives a difference of 2, so 4 labels are appended.
                for (int i1 = 0; i1 <= dataSets.size() - parties.size() + 1; i1++) {
                    parties.add(AppUtils.formatDateWithPattern(dates.get(MAX_X_VALUE - 1), "dd-MMM-yyyy"));
                }
            }
            try {

                // Leaves 40 percent headroom above the highest reading. For example, a maximum of
                // 50 gives an axis top of 70.
                chartTracker.getAxisLeft().setAxisMaximum((float) (maxValue + (maxValue * .4)));
            } catch (Exception $exception) {
                $exception.printStackTrace();
            }

            chartTracker.getXAxis().setAxisMinimum(0f);
            chartTracker.getXAxis().setAvoidFirstLastClipping(false);
            // The formatter turns each x index back into its label from parties. That is why
            // parties must cover every index up to the axis maximum.
            chartTracker.getXAxis().setValueFormatter(new com.privonex.health.hp.managers.chart.XAxisDateValueFormatter(parties, chartTracker));
            // Forces exactly three evenly spaced x labels, whatever the number of days.
            chartTracker.getXAxis().setLabelCount(3, true);
            // The x range runs from 0 to the label count. With 15 days, indices 0 to 14 hold data
            // and 15 is the right edge.
            chartTracker.getXAxis().setAxisMaximum(parties.size());
            chartTracker.getXAxis().setGranularity(1f);
            chartTracker.getAxisLeft().setAxisMinimum(0f);

            // The marker gets the same label list and the tracker's trackable id, so it can
            // describe whichever point is highlighted.
            MarkerView mv = new TrackerMarkerView(activity, parties, individualTrackerLogModel.getTrackableId());
            mv.setChartView(chartTracker);
            chartTracker.setMarker(mv);


            try {
                // create a data object with the data sets
                LineData data = new LineData(dataSets);
                // Tells the data to recompute its bounds before it is attached to the chart.
                data.notifyDataChanged();

                // set data
                chartTracker.setData(data);
                chartTracker.invalidate();


            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            // Fallback for any failure above, including an empty series list. It draws an empty
            // chart over the next 10 days so the row still shows axes.
            e.printStackTrace();
            try {
                // The current time comes back as a string and is parsed to a long. Only a
                // NumberFormatException from this fallback is caught.
                Date date1 = AppUtils.getDateFromMillis(Long.parseLong(AppUtils.getCurrentTimeMillis()));
                Date date2 = addDays(AppUtils.getDateFromMillis(Long.parseLong(AppUtils.getCurrentTimeMillis())), 10);

                ArrayList<Date> dates = new ArrayList<>();

                Calendar cal = Calendar.getInstance();
                cal.setTime(date1);
                int i = 0;

                cal.add(Calendar.DATE, i);
                // Same inclusive day loop as above. The start and end have the same clock time, so
                // it yields 11 days, day 0 through day 10.
                while (true) {
                    dates.add(cal.getTime());
                    if (!cal.getTime().before(date2)) {
                        break;
                    }
                    cal.add(Calendar.DATE, 1);
                }

                MAX_X_VALUE = dates.size();

                chartTracker.fitScreen();
                int[] COLORS = new int[]{ColorTemplate.VORDIPLOM_COLORS[0], ColorTemplate.VORDIPLOM_COLORS[1], ColorTemplate.VORDIPLOM_COLORS[2]};
                int COLORSlist = ColorTemplate.VORDIPLOM_COLORS[0];
                ArrayList<String> parties = new ArrayList<>();
                for (int i1 = 0; i1 < MAX_X_VALUE; i1++)
                    parties.add(AppUtils.formatDateWithPattern(dates.get(i1), "dd-MMM-yyyy"));


                ArrayList<ILineDataSet> dataSets = new ArrayList<>();


                // The data set has no entries and an empty title, so the chart shows axes and
                // labels but no line.
                ArrayList<Entry> values = new ArrayList<Entry>();


                String title = "";
                LineDataSet set1;
                set1 = new LineDataSet(values, title);
                set1.setLineWidth(2f);
                set1.setCircleRadius(3f);
                set1.setColor(COLORSlist);
                set1.setCircleColor(COLORSlist);
                dataSets.add(set1);


                // A fixed top of 100 is used because there are no readings to measure.
                chartTracker.getAxisLeft().setAxisMaximum(100);

                LineData data = new LineData(dataSets);
                // set data
                chartTracker.setData(data);
                chartTracker.invalidate();

            } catch (NumberFormatException except) {
                except.printStackTrace();
                return;
            }

        }
    }


    /**
     * Explains that the dashboard needs at least one entry. Pressing OK unchecks the switch.
     */
    public void showDialogAddLeastOneHealthDataEntry(Switch $switch) {
        String title = activity.getResources().getString(R.string.tracker_shown_on_dash_switch_off_warning_title);
        String message = activity.getResources().getString(R.string.tracker_Add_least_one_health_data_entry_to_display_graph_on_dashboard);
        String label = "";
        String okText = activity.getResources().getString(R.string.tracker_shown_on_dash_switch_off_warning_buton_ok);
        String[] textEntries = new String[]{title, message, label, okText};
        int[] textColors = new int[]{activity.getResources().getColor(R.color.app_label_color), activity.getResources().getColor(R.color.app_label_color_secondary), activity.getResources().getColor(R.color.app_dialog_label_color), activity.getResources().getColor(R.color.app_dialog_label_color)};
        // The four texts and colours line up by position: title, message, an empty label, then the
        // OK text.
        FourViewDialog fourViewDialog = new FourViewDialog(activity, textEntries, textColors, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                $switch.setChecked(false);
            }

            @Override
            public void negativeClicked() {
            }
        });

        // The dialog's window is handed to the shared helper, which shows it as a styled popup.
        WindowDialogHelper.showColoredPopup(0, fourViewDialog.getWindow(), fourViewDialog);

    }


    /**
     * Shown when the user tries to turn the dashboard switch off. Pressing OK switches it back on,
     * so the tracker stays on the dashboard.
     */
    public void showDialogSorry(Switch $switch) {
        String title = activity.getResources().getString(R.string.tracker_shown_on_dash_switch_off_warning_title);
        String message = activity.getResources().getString(R.string.tracker_shown_on_dash_switch_off_warning);
        String label = "";
        String okText = activity.getResources().getString(R.string.tracker_shown_on_dash_switch_off_warning_buton_ok);
        String[] textEntries = new String[]{title, message, label, okText};
        int[] textColors = new int[]{activity.getResources().getColor(R.color.app_label_color), activity.getResources().getColor(R.color.app_label_color_secondary), activity.getResources().getColor(R.color.app_dialog_label_color), activity.getResources().getColor(R.color.app_dialog_label_color)};
        FourViewDialog fourViewDialog = new FourViewDialog(activity, textEntries, textColors, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                $switch.setChecked(true);
            }

            @Override
            public void negativeClicked() {
            }
        });

        WindowDialogHelper.showColoredPopup(0, fourViewDialog.getWindow(), fourViewDialog);
    }

    /**
     * Binds every view from the row's layout by id. Charts and fields are only filled later by
     * setTypeZeroView.
     */
    public WraperZero(View $view) {
        this.setChartTracker($view.findViewById(R.id.chartTracker));
        this.setTextViewTitle($view.findViewById(R.id.textViewAllergyTitle));
        this.setTextViewLastUpdateDate($view.findViewById(R.id.textViewLastUpdateDate));
        this.setTextViewCurrentDate($view.findViewById(R.id.textViewCurrentDate));

        this.setTextViewMonitored($view.findViewById(R.id.textViewMonitored));
        this.setTimeTopLayoutFromDate($view.findViewById(R.id.timeTopLayoutFromDate));
        this.setEditTextFromDate($view.findViewById(R.id.editTextFromDate));
        this.setEditTextToDate($view.findViewById(R.id.editTextToDate));
        this.setTimeTopLayoutToDate($view.findViewById(R.id.timeTopLayoutToDate));
        this.setSwitchShowInDBrd($view.findViewById(R.id.switchShowInDBrd));
        this.setSwitchBase($view.findViewById(R.id.switchBase));
        this.setDateSelectBase($view.findViewById(R.id.dateSelectBase));
        this.setTrackerUpdateText($view.findViewById(R.id.trackerUpdateText));
        this.setPieChartTracker($view.findViewById(R.id.pieChartTracker));

    }

    /**
     * Returns a new Date shifted by the given number of days in the device's default calendar and
     * zone. The input Date is left unchanged.
     */
    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return cal.getTime();
    }

    /**
     * Wraps a Date in a default-zone Calendar.
     */
    public static Calendar formDateToCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * This and the other listener callbacks below are empty. Highlighted points are still shown
     * through the MarkerView set in setValue.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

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
     * Wires the full-view controls: the update link, the dashboard switch and the two date
     * pickers. Each picker reloads the graph once both dates are set and in order.
     */
    private void setAction(BaseActivity baseActivity) {

        // Opens the tracker's entry screen chosen by its title, passing the title as "TYPE" and
        // the model id as "TRACKER_ID". It then records an analytics entry through the activity.
        getTrackerUpdateText().setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new IntentFactory(WraperZero.this.activity).getTrackerIntent(individualTrackerLogModel.getGraphTitle());
                intent.putExtra("TYPE", individualTrackerLogModel.getGraphTitle());
                intent.putExtra("TRACKER_ID", individualTrackerLogModel.getId());

                WraperZero.this.activity.startActivity(intent);
                String[][] mixPanelData = {
                        {"type", WraperZero.this.activity.getResources().getString(R.string.Clicked_Update_Tracker_Link_from_Graph_Under_PHR_Tab)},
                        {"Tracker Name", individualTrackerLogModel.getGraphTitle()}
                };
                WraperZero.this.activity.setMixPanelEntry(mixPanelData);
            }
        });

        DefaultTrackersManagement defaultTrackersManagement = new DefaultTrackersManagement(activity);

        // The switch starts from the stored default-tracker state for this model's id, not from
        // any value in the model.
        if(defaultTrackersManagement.isDefaultTracker(individualTrackerLogModel.getId()))
            getSwitchShowInDBrd().setChecked(true);
        else
            getSwitchShowInDBrd().setChecked(false);

        // Turning the switch on needs at least one series. Without one, the add-an-entry dialog
        // appears and its OK unchecks the switch. Turning it off is never applied: the warning
        // dialog appears and the switch is set back to checked at once.
        getSwitchShowInDBrd().setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(Switch view, boolean isChecked) {
                // A non-empty outer list counts as having data, even if the inner series has no
                // readings.
                if (graphValueModelsArray != null) {
                    if (graphValueModelsArray.size() != 0) {

                        DefaultTrackersManagement defaultTrackersManagement = new DefaultTrackersManagement(activity);
                        if (isChecked){
                            String[][] mixPanelData = {
                                    {"type", activity.getResources().getString(R.string.Clicked_Show_on_Dashboard_from_Trackers)},
                                    {"Tracker Name", individualTrackerLogModel.getGraphTitle()}
                            };
                            activity.setMixPanelEntry(mixPanelData);
                            // Saves this tracker as a default one under its id and title.
                            defaultTrackersManagement.enableDefaultTracker(individualTrackerLogModel.getId(), individualTrackerLogModel.getGraphTitle());
                        }
                        else {
                            // The switch is forced back on straight away. The dialog's OK sets it
                            // on again, so the tracker stays on the dashboard.
                            showDialogSorry(view);
                            view.setChecked(true);
                        }


                    }else{
                        showDialogAddLeastOneHealthDataEntry(view);                    }

                }else{
                    showDialogAddLeastOneHealthDataEntry(view);
                }

            }
        });

        // Opens a date picker for the from date, then refetches if the range is valid.
        getTimeTopLayoutFromDate().setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // The picker starts at today unless the field already holds a date, which is
                // parsed with the "dd MMM yyyy" format the field is written in.
                Calendar $calendar = Calendar.getInstance();
                if (!getEditTextFromDate().getText().toString().trim().isEmpty()) {

                    $calendar.setTimeInMillis(AppUtils.parseMillis(getEditTextFromDate().getText().toString(), "dd MMM yyyy"));
                }
                baseActivity.showDateDialog($calendar, new BaseActivity.DateSetListener() {
                    @Override
                    public void onDateReceive(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // Builds "day month year" from the picker's numbers, reads it as "dd MM
                        // yyyy" and writes it back as "dd MMM yyyy", the format every other read
                        // of this field expects.
                        getEditTextFromDate().setText(AppUtils.formatDateString(dayOfMonth + " " + monthOfYear + " " + year, "dd MMM yyyy", "dd MM yyyy"));
                        // Nothing is fetched until both fields have text. A from date later than
                        // the to date shows an error toast instead.
                        if (getEditTextFromDate().getText().toString().length() != 0 && getEditTextToDate().getText().toString().length() != 0) {
                            // The comparison is inclusive, so a range of a single day is accepted.
                            if (Long.parseLong(AppUtils.toMillisString(getEditTextFromDate().getText().toString(), "dd MMM yyyy")) <= Long.parseLong(AppUtils.toMillisString(getEditTextToDate().getText().toString(), "dd MMM yyyy"))) {
                                getTrackerEntryGraph(AppUtils.toMillisString(getEditTextFromDate().getText().toString(), "dd MMM yyyy"), AppUtils.toMillisString(getEditTextToDate().getText().toString(), "dd MMM yyyy"));
                            } else {
                                AppUtils.showToast(activity, activity.getResources().getString(R.string.error_text_form_date_greater_than_to_date), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
            }
        });
        // Mirrors the from-date picker for the to field, with the same format, validation and
        // refetch.
        getTimeTopLayoutToDate().setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Calendar $calendar = Calendar.getInstance();
                if (!getEditTextToDate().getText().toString().trim().isEmpty()) {

                    $calendar.setTimeInMillis(AppUtils.parseMillis(getEditTextToDate().getText().toString(), "dd MMM yyyy"));
                }
                baseActivity.showDateDialog($calendar, new BaseActivity.DateSetListener() {
                    @Override
                    public void onDateReceive(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // The to field uses the same conversion as the from field, so both parse
                        // back in the same format for the range check.
                        getEditTextToDate().setText(AppUtils.formatDateString(dayOfMonth + " " + monthOfYear + " " + year, "dd MMM yyyy", "dd MM yyyy"));
                        if (getEditTextFromDate().getText().toString().length() != 0 && getEditTextToDate().getText().toString().length() != 0) {
                            if (Long.parseLong(AppUtils.toMillisString(getEditTextFromDate().getText().toString(), "dd MMM yyyy")) <= Long.parseLong(AppUtils.toMillisString(getEditTextToDate().getText().toString(), "dd MMM yyyy"))) {
                                getTrackerEntryGraph(AppUtils.toMillisString(getEditTextFromDate().getText().toString(), "dd MMM yyyy"), AppUtils.toMillisString(getEditTextToDate().getText().toString(), "dd MMM yyyy"));
                            } else {
                                AppUtils.showToast(activity, activity.getResources().getString(R.string.error_text_form_date_greater_than_to_date), Toast.LENGTH_SHORT);
                            }
                        }

                    }
                });
            }
        });

    }

    /**
     * Plain accessors for the bound views. The chart setup reads them through the wraperZero
     * field, and the constructor uses the setters.
     */
    public LineChart getChartTracker() {
        return chartTracker;
    }

    public RelativeLayout getDateSelectBase() {
        return dateSelectBase;
    }

    public FloatingEditText getEditTextFromDate() {
        return editTextFromDate;
    }

    public FloatingEditText getEditTextToDate() {
        return editTextToDate;
    }

    public PieChart getPieChartTracker() {
        return pieChartTracker;
    }

    public RelativeLayout getSwitchBase() {
        return switchBase;
    }

    public Switch getSwitchShowInDBrd() {
        return switchShowInDBrd;
    }

    public SmallTextView getTextViewCurrentDate() {
        return textViewCurrentDate;
    }

    public SmallTextView getTextViewLastUpdateDate() {
        return textViewLastUpdateDate;
    }

    public SmallTextView getTextViewMonitored() {
        return textViewMonitored;
    }

    public MediumTextView getTextViewTitle() {
        return textViewTitle;
    }

    public RelativeLayout getTimeTopLayoutFromDate() {
        return timeTopLayoutFromDate;
    }

    public RelativeLayout getTimeTopLayoutToDate() {
        return timeTopLayoutToDate;
    }

    public RelativeLayout getTrackerUpdateText() {
        return trackerUpdateText;
    }

    /**
     * Setters only swap the stored view reference. Listeners attached by setAction stay on the
     * views that were stored at the time it ran.
     */
    public void setChartTracker(LineChart chartTracker) {
        this.chartTracker = chartTracker;
    }

    public void setDateSelectBase(RelativeLayout dateSelectBase) {
        this.dateSelectBase = dateSelectBase;
    }

    public void setEditTextFromDate(FloatingEditText editTextFromDate) {
        this.editTextFromDate = editTextFromDate;
    }

    public void setEditTextToDate(FloatingEditText editTextToDate) {
        this.editTextToDate = editTextToDate;
    }

    public void setPieChartTracker(PieChart pieChartTracker) {
        this.pieChartTracker = pieChartTracker;
    }

    public void setSwitchBase(RelativeLayout switchBase) {
        this.switchBase = switchBase;
    }

    public void setSwitchShowInDBrd(Switch switchShowInDBrd) {
        this.switchShowInDBrd = switchShowInDBrd;
    }

    public void setTextViewCurrentDate(SmallTextView textViewCurrentDate) {
        this.textViewCurrentDate = textViewCurrentDate;
    }

    public void setTextViewLastUpdateDate(SmallTextView textViewLastUpdateDate) {
        this.textViewLastUpdateDate = textViewLastUpdateDate;
    }

    public void setTextViewMonitored(SmallTextView textViewMonitored) {
        this.textViewMonitored = textViewMonitored;
    }

    public void setTextViewTitle(MediumTextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public void setTimeTopLayoutFromDate(RelativeLayout timeTopLayoutFromDate) {
        this.timeTopLayoutFromDate = timeTopLayoutFromDate;
    }

    public void setTimeTopLayoutToDate(RelativeLayout timeTopLayoutToDate) {
        this.timeTopLayoutToDate = timeTopLayoutToDate;
    }

    public void setTrackerUpdateText(RelativeLayout trackerUpdateText) {
        this.trackerUpdateText = trackerUpdateText;
    }
}
