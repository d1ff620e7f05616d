/*
 * Shows one health tracker as a chart row (line chart, pie chart or none) together with its latest
 * reading. setTypeZeroView is the entry point: it stores the holder, activity and tracker in
 * fields, turns the tracker's plot entries into the shared list of series graphValueModelsArray,
 * and then picks a chart from the graph type that TrackerUtils derives from the tracker type name.
 * The line chart path clears the chart and runs populateLineChartWithData through runOnUiThread;
 * that method builds a day-per-label x-axis from the recorded dates of all series. The pie path
 * counts readings by id and shows each id's share as a percentage. Outside the dashboard,
 * setAction wires from/to date pickers that warn when the from date falls after the to date.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.base.BaseActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.MarkerView;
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
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerConstants;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.PlotEntrie;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.Tracker;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.Value;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.highlight.Highlight;

import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import sleep.TrackerMarkerView;

import app.util.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MonitoringTrackerGraphViewHolder extends RecyclerViewHolder implements OnChartGestureListener, OnChartValueSelectedListener, TrackerConstants {
    /**
     * The holder passed to setTypeZeroView. The chart and text views are read through this
     * reference rather than through this, so whichever holder the caller passes is the one that
     * gets drawn.
     */
    private MonitoringTrackerGraphViewHolder viewHolder;
    private BaseActivity activity;
    private Tracker tracker;

    private HorizontalListView horizontalImageListView;
    private LineChart chartTracker;
    private PieChart pieChartTracker;
    private RelativeLayout graphLayout, graphLayoutBase;

    private MediumTextView textViewLastReadingValue;
    private MediumTextViewSecondary textViewTitle;
    private SmallTextView textViewLastUpdateDate, textViewCurrentDate, textViewMonitored;
    private RelativeLayout timeTopLayoutFromDate, timeTopLayoutToDate, trackerUpdateText;
    private RelativeLayout dateSelectBase, switchBase;
    private FloatingEditText editTextFromDate, editTextToDate;
    private ImageView trackerIcon;
    private Switch switchShowInDBrd;
    private boolean isDashboard;
    /**
     * Set from tracker.getTrackableId() on each bind. populateLineChartWithData reads this field,
     * not its trackerId parameter, both for field filtering and for the point label format.
     */
    private String TRACKER_ID;
    private TextViewBase emptyText;


    /**
     * One inner list per series, each sorted by recorded time. It is replaced with a new list on
     * every bind, and setLineChart and setPieChart both read it, so it must be filled before the
     * graph type switch runs.
     */
    private ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray = new ArrayList<>();

    private int MAX_X_VALUE = 30;
    private String TAG = "GraphEntries";
    /**
     * Hidden at construction. It is only handed on, to TrackerUtils.getECGTextForTracker, in the
     * reading type 1 branch of setLastEntryInGraph.
     */
    private LinearLayout lytAttachments;

    /**
     * Each child view is looked up once here. Every id must exist in the row layout:
     * lytAttachments is used straight away, so if findViewById returns null for it, construction
     * fails with a NullPointerException.
     */
    public MonitoringTrackerGraphViewHolder(View view) {
        super(view);
        setChartTracker((LineChart) view.findViewById(R.id.chartTracker));
        setTextViewTitle((MediumTextViewSecondary) view.findViewById(R.id.textViewAllergyTitle));
        setTextViewLastUpdateDate((SmallTextView) view.findViewById(R.id.textViewLastUpdateDate));
        setTextViewCurrentDate((SmallTextView) view.findViewById(R.id.textViewCurrentDate));
        setTextViewMonitored((SmallTextView) view.findViewById(R.id.textViewMonitored));
        setTimeTopLayoutFromDate((RelativeLayout) view.findViewById(R.id.timeTopLayoutFromDate));
        setEditTextFromDate((FloatingEditText) view.findViewById(R.id.editTextFromDate));
        setEditTextToDate((FloatingEditText) view.findViewById(R.id.editTextToDate));
        setTimeTopLayoutToDate((RelativeLayout) view.findViewById(R.id.timeTopLayoutToDate));
        setSwitchShowInDBrd((Switch) view.findViewById(R.id.switchShowInDBrd));
        setSwitchBase((RelativeLayout) view.findViewById(R.id.switchBase));
        setDateSelectBase((RelativeLayout) view.findViewById(R.id.dateSelectBase));
        setTrackerUpdateText((RelativeLayout) view.findViewById(R.id.trackerUpdateText));
        setPieChartTracker((PieChart) view.findViewById(R.id.pieChartTracker));
        setGraphLayout((RelativeLayout) view.findViewById(R.id.graphLayout));
        setTrackerIcon((ImageView) view.findViewById(R.id.trackerIcon));
        setTextViewLastReadingValue((MediumTextView) view.findViewById(R.id.textViewLastReadingValue));
        horizontalImageListView = view.findViewById(R.id.horizontalImageListView);
        emptyText = view.findViewById(R.id.emptyText);
        graphLayoutBase = view.findViewById(R.id.graphLayoutBase);
        lytAttachments = view.findViewById(R.id.lytAttachments);
        lytAttachments.setVisibility(View.GONE);
    }

    /**
     * Binds one tracker to this holder. The series are rebuilt on every bind, so a tracker without
     * plot entries shows no data.
     */
    public void setTypeZeroView(MonitoringTrackerGraphViewHolder viewHolder, Tracker tracker, BaseActivity activity, boolean isDashboard) {
        // Each bind overwrites the activity and tracker that the chart builders and the pie colour
        // lookup read later. The date dialog callbacks also read the activity field.
        this.viewHolder = viewHolder;
        this.activity = activity;
        this.tracker = tracker;

        // When the host is TrackerLogActivity, the update-text row is hidden. Every other host
        // shows it.
        if (activity instanceof TrackerLogActivity) {
            getTrackerUpdateText().setVisibility(View.GONE);
        } else {
            getTrackerUpdateText().setVisibility(View.VISIBLE);
        }

        String trackerTypeName = tracker.getTrackerTypeName();
        String trackerType = tracker.getTrackerType();
        String name = tracker.getName();

        // The icon resource is chosen by tracker name, then tinted with the small-label colour.
        getTrackerIcon().setImageResource(TrackerUtils.getTrackerIcon(tracker.getName(), activity));
        getTrackerIcon().setColorFilter(AppUtils.getColorCompat(activity, R.color.app_small_label_color));


        this.isDashboard = isDashboard;
        viewHolder.getTextViewMonitored().setTextColor(AppUtils.getColorCompat(activity, R.color.app_tracker_log_list_reviewed));
        viewHolder.getTextViewTitle().setText(AppUtils.translateTrackerLabel(activity, tracker.getName()));
        // Today's date comes from AppUtils.getCurrentTimeMillis, formatted as day, short month
        // name and four-digit year. The zone argument is passed as null.
        viewHolder.getTextViewCurrentDate().setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd MMM yyyy",null));
        // Clears the texts left over from any earlier bind. setLastEntryInGraph fills them again,
        // or hides them when there is no last entry.
        viewHolder.getTextViewLastReadingValue().setText("");
        viewHolder.getTextViewLastUpdateDate().setText("");
        getEmptyText().setVisibility(View.GONE);
        // This must be set before any chart is built, because the line chart build reads
        // TRACKER_ID, possibly later on the UI thread.
        TRACKER_ID = tracker.getTrackableId();

        // Resetting here means that a null plot-entry list, or an exception thrown while parsing,
        // leaves an empty list behind. The pie path turns that into the empty text; the line path
        // leaves the chart showing its no-data text.
        graphValueModelsArray = new ArrayList<>();
        try {
            if (tracker.getPlotEntries() != null) {
                // Trackable id "5" is built from the tracker through AppUtils.buildGraphValues
                // into one series. Other trackers get one series per plot entry. A failure leaves
                // no series.
                if (tracker.getTrackableId().equals("5"))
                    graphValueModelsArray = parsePlotEntriesSleep(tracker);
                else
                    graphValueModelsArray = parsePotEntries(tracker.getPlotEntries());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This id comes from the type name, not from getTrackableId. It chooses the graph type
        // here and is passed to setLastEntryInGraph, which works out the same graph type again to
        // decide on empty-state text.
        String trackerId = TrackerUtils.getTrackableIdFromName(tracker.getTrackerTypeName());
        int graphType = TrackerUtils.getGraphTypeForTracker(trackerId);
        switch (graphType) {
            case 1:
            case 2:
                viewHolder.getChartTracker().setVisibility(View.GONE);
                viewHolder.getPieChartTracker().setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.getChartTracker().setVisibility(View.GONE);
                viewHolder.getPieChartTracker().setVisibility(View.VISIBLE);
                setPieChart();
                break;
            default:
                viewHolder.getChartTracker().setVisibility(View.VISIBLE);
                viewHolder.getPieChartTracker().setVisibility(View.GONE);
                setLineChart(tracker);
                break;
        }


        // Runs in its own try, so a failure while showing the last entry leaves the chart already
        // set up; the exception is only printed.
        try {
            setLastEntryInGraph(viewHolder, trackerId, tracker.getLastEntry(), tracker);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The date-range click listeners are attached only off the dashboard. Each such bind
        // replaces the listeners set by the previous one.
        if (!isDashboard)
            setAction(activity);
    }

    /**
     * Styles the line chart on every bind, then hands the series to plotLineChart. Any exception
     * during styling skips the plot as well and is only printed.
     */
    private void setLineChart(Tracker tracker) {

        try {

            LineChart mChart = viewHolder.getChartTracker();

            Description description = new Description();
            description.setText("");
            mChart.setDrawGridBackground(false);
            mChart.setDescription(description);

            // enable touch gestures
            mChart.setTouchEnabled(true);

            // enable scaling and dragging
            mChart.setDragEnabled(true);
            mChart.setScaleEnabled(true);

            mChart.setPinchZoom(false);
            // This text shows whenever the chart holds no data, which is the state
            // populateLineChartWithEmptyData leaves it in.
            mChart.setNoDataText(activity.getString(R.string.empty_graph));
            mChart.setOnChartGestureListener(this);
            mChart.setOnChartValueSelectedListener(this);

            mChart.setDrawGridBackground(false);

            mChart.setGridBackgroundColor(Color.parseColor("#ffffff"));

            XAxis xAxis;
            xAxis = mChart.getXAxis();
            // colours and drawing flags of the x-axis
            xAxis.setAxisLineColor(Color.parseColor("#a1a1a1"));
            xAxis.setTextColor(Color.parseColor("#818181"));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);



            // // Y-Axis Style // //
            YAxis yAxis = mChart.getAxisLeft();
            {

                yAxis.setAxisLineColor(Color.parseColor("#a1a1a1"));
                yAxis.setGridColor(Color.parseColor("#b0b0b0"));
                yAxis.setTextColor(Color.parseColor("#818181"));
                yAxis.setDrawGridLines(true);


            }


            // Only the left axis is drawn. Its maximum and minimum are set later, in
            // populateLineChartWithData.
            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawAxisLine(false);
            rightAxis.setEnabled(false);

            // legend settings
            Legend l = mChart.getLegend();
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setWordWrapEnabled(true);
            l.setForm(Legend.LegendForm.CIRCLE);
            l.setEnabled(true);


            // Activity.runOnUiThread runs the build at once when called on the UI thread, so the
            // data is in place before this invalidate. From any other thread it is posted and
            // drawn later.
            plotLineChart(tracker, mChart, graphValueModelsArray);
            mChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * An empty outer list hides the pie chart, overriding the VISIBLE set by the caller, and shows
     * the empty text. A list that holds only empty series passes this check and gives a pie with
     * no slices.
     */
    private void setPieChart() {
        if (graphValueModelsArray.isEmpty()) {
            getEmptyText().setVisibility(View.VISIBLE);
            viewHolder.getPieChartTracker().setVisibility(View.GONE);
        } else {
            plotPieChart();
        }
    }

    /**
     * The plot entries are not read here. The whole tracker goes to AppUtils.buildGraphValues, and
     * the result comes back as a single series sorted by recorded time.
     */
    private ArrayList<ArrayList<GraphValueModel>> parsePlotEntriesSleep(Tracker tracker) {
        ArrayList<ArrayList<GraphValueModel>> graphValuesArray = new ArrayList<>();
        ArrayList<GraphValueModel> graphValues = new ArrayList<>();
        graphValues = AppUtils.buildGraphValues(tracker, activity);
        Collections.sort(graphValues, new SortGraphReadingValue());
        graphValuesArray.add(graphValues);

        return graphValuesArray;
    }

    /**
     * Builds one series per plot entry, in input order. A plot entry with no values gives an empty
     * series, which the line chart skips. A null value list throws, and setTypeZeroView's catch
     * then leaves the empty list from its reset.
     */
    private ArrayList<ArrayList<GraphValueModel>> parsePotEntries(List<PlotEntrie> plotEntries) {

        ArrayList<ArrayList<GraphValueModel>> graphValuesArray = new ArrayList<>();
        for (PlotEntrie plotEntry :
                plotEntries) {
            ArrayList<GraphValueModel> graphValues = new ArrayList<>();

            String plotName = plotEntry.getName();
            int size = plotEntry.getValue().size();
            for (Value entrie :
                    plotEntry.getValue()) {
                // Each Value is copied field by field, so the chart code only ever works with
                // GraphValueModel.
                GraphValueModel graphValueModel = new GraphValueModel();
                graphValueModel.setId(entrie.getId());
                graphValueModel.setReading(entrie.getValue());
                graphValueModel.setRecordedDate(entrie.getRecordedDate());
                graphValueModel.setRecordedTime(entrie.getRecordedTime());
                // The translated plot name becomes the series label. populateLineChartWithData
                // uses it for the legend, the colour, the shouldShowField filter and the Basal
                // Insulin check, so those comparisons are made against the translated text.
                graphValueModel.setTrackerEntryNamel(AppUtils.translateTrackerLabel(activity, plotEntry.getName()));
                graphValueModel.setTimezone(entrie.getTimezone());
                graphValueModel.setRecordedDateTimezone(entrie.getRecordedDateTimezone());
                graphValueModel.setGraphDateTime(entrie.getGraphDateTime());
                graphValues.add(graphValueModel);
            }
            // SortGraphReadingValue orders readings by ascending recorded time.
            Collections.sort(graphValues, new SortGraphReadingValue());
            graphValuesArray.add(graphValues);
        }

        return graphValuesArray;
    }

    /**
     * Builds the chart data on the UI thread, where the chart is drawn. Exceptions are only
     * printed.
     */
    private void plotGraph(Tracker tracker, LineChart mChart, ArrayList<ArrayList<GraphValueModel>> graphValueModels) {
        // The tracker, chart and series are captured by the runnable, so the build uses the
        // objects passed in even if the holder's fields change before it runs.
        Runnable graphPlot = new Runnable() {
            @Override
            public void run() {

                try {

                    // The id passed here is tracker.getTrackableId(). It sets the y-axis ceiling
                    // and is passed on to TrackerMarkerView.
                    populateLineChartWithData(tracker.getTrackableId(),mChart, graphValueModels);

                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                }
            }
        };
        activity.runOnUiThread(graphPlot);
    }

    /**
     * Works in two passes over all series. The first pass finds the largest reading, the earliest
     * and latest recorded dates, and the largest number of plotted readings in any one series;
     * from these it derives a padded date range and one x label per day. The second pass turns
     * each shown reading into an Entry whose x is the day's label index plus the fraction of that
     * day. The axes, the marker and the data are set at the end.
     */
    private void populateLineChartWithData(String trackerId, LineChart mChart, ArrayList<ArrayList<GraphValueModel>> graphValuesArray) {

        ArrayList<String> xVals = new ArrayList();
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        // These start at the opposite extremes, so the first usable reading replaces each of them.
        float maxReading = Float.MIN_VALUE;
        int maxEntry = Integer.MIN_VALUE;
        long minDate = Long.MAX_VALUE;
        long maxDate = Long.MIN_VALUE;

        // One day in milliseconds, 86,400,000. It is used as the padding on each side of the date
        // range.
        long bufferMillis = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
        for (ArrayList<GraphValueModel> values :
                graphValuesArray) {

            StringBuffer readingValues = new StringBuffer();
            int maxEntriesCurrent = 0;
            for (GraphValueModel entry :
                    values) {
                if (!readingValues.toString().trim().isEmpty()) {
                    readingValues.append(", ");
                }
                readingValues.append(entry.getReading().trim());
                // Readings equal to "###" in any case are left out of the maximum, the date range
                // and the count. A reading that does not parse as a float reaches continue at the
                // catch, so it is also left out of the range and count.
                if (!"###".equalsIgnoreCase(entry.getReading().trim())) {
                    float reading;

                    try {
                        reading = Float.parseFloat(entry.getReading());

                        if (reading > maxReading)
                            maxReading = reading;
                    } catch (Exception e) {
                        continue;
                    }

                    // The recorded date is used as milliseconds, the same unit as bufferMillis.
                    Long minimum = entry.getRecordedDate();
                    maxEntriesCurrent += 1;
                    if (minDate > minimum)
                        minDate = minimum;

                    if (maxDate < minimum)
                        maxDate = minimum;
                }
                if (!values.isEmpty()) {
                    String name = values.get(0).getTrackerEntryNamel();
                }


                // This runs inside the inner loop, so after every series maxEntry holds the
                // largest count of plotted readings found in any single series.
                if (maxEntriesCurrent > maxEntry)
                    maxEntry = maxEntriesCurrent;
            }
        }

        // Adds one day of padding on each side, so the first and last readings sit inside the axis
        // rather than on its edges.
        minDate -= bufferMillis;
        maxDate += bufferMillis;

        // Whole days in the padded range. Example: readings spread over 2 days, plus 2 days of
        // padding, gives 4.
        long maxEntriesMillis = TimeUnit.DAYS.convert(maxDate - minDate, TimeUnit.MILLISECONDS);
        if (maxEntry > maxEntriesMillis) {
            // When one series has more readings than there are days, the range grows. Example: 7
            // readings against 4 days gives (7 - 4) / 2 = 1 day by long division, taken off
            // minDate and added to maxDate.
            long percentage = TimeUnit.MILLISECONDS.convert((maxEntry - maxEntriesMillis) / 2, TimeUnit.DAYS);

            minDate -= percentage;
            // One more day goes on the end when the day count is odd. With 4 days nothing is
            // added; with 5 days the end gets an extra day.
            maxDate += percentage + (maxEntriesMillis % 2 != 0 ? TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS) : 0);
        }

        String currentDate1 = AppUtils.formatTimestampInZone("" + minDate, "dd MMM yyyy",null);
        String currentDate2 = AppUtils.formatTimestampInZone("" + maxDate, "dd MMM yyyy",null);

        Date dateEnd = AppUtils.getDateFromMillis(maxDate);

        // The Calendar starts at the padded start and steps one calendar day at a time, keeping
        // the same time of day.
        Calendar d = Calendar.getInstance();

        Date dateStart = AppUtils.getDateFromMillis(minDate);
        d.setTime(dateStart);
        Date received = d.getTime();
        // one label per day, up to the first day not before the end date
        while (true) {
            // Labels use dd-MMM-yyyy. The second pass looks points up by reformatting their dates
            // with this same pattern, so the two patterns must stay identical or indexOf will not
            // find the day.
            xVals.add(AppUtils.formatDateWithPattern(received, "dd-MMM-yyyy"));
            if (!d.getTime().before(dateEnd)) {
                break;
            }
            d.add(Calendar.DATE, 1);
            received = d.getTime();
        }

        int SIZE = xVals.size();

        try {
            // Resets any zoom or pan left from an earlier bind. It is wrapped in a try so that a
            // failure here does not stop the plot.
            mChart.fitScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Sets the y ceiling through getMaxYValue, either a fixed value or the largest reading
            // plus headroom.
            mChart.getAxisLeft().setAxisMaximum(getMaxYValue(trackerId, maxReading));
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (ArrayList<GraphValueModel> graphValues :
                graphValuesArray) {

            // Each series gets its own Entry list in the chart's own Entry type. The file's
            // tracker_log Entry import shadows the simple name, hence the full name here.
            ArrayList<com.github.mikephil.charting.data.Entry> yVals = new ArrayList<com.github.mikephil.charting.data.Entry>();

            for (GraphValueModel graphValueModel :
                    graphValues) {
                // A point is kept only when shouldShowField accepts the series label for
                // TRACKER_ID and the reading is not "###". A reading that fails to parse, or a
                // date that fails to reformat, is dropped from this series without any message.
                if (AppUtils.shouldShowField(graphValueModel.getTrackerEntryNamel(),TRACKER_ID) && !graphValueModel.getReading().equalsIgnoreCase("###")) {
                    try {
                        // The label is attached to the Entry as its data object. For TRACKER_ID
                        // "5" the reading is appended after a comma, for example a time followed
                        // by ",7.5".
                        String xLabel = AppUtils.reformatDateSafely(graphValueModel.getGraphDateTime(), "hh:mm a");
                         xLabel = TRACKER_ID.equals("5") ? AppUtils.reformatDateSafely(graphValueModel.getGraphDateTime(), "hh:mm a") +","+ graphValueModel.getReading() : xLabel;
                        // x is the index of the reading's day among the labels plus
                        // AppUtils.getDayFraction of the same timestamp. Example: a reading on the
                        // third label day with a fraction of 0.5 lands at x = 2.5. y is the
                        // reading parsed as a float.
                        yVals.add(new com.github.mikephil.charting.data.Entry(xVals.indexOf(AppUtils.reformatDateSafely(graphValueModel.getGraphDateTime(), "dd-MMM-yyyy"))
                                + AppUtils.getDayFraction(graphValueModel.getGraphDateTime()), Float.parseFloat(graphValueModel.getReading()), xLabel));


                    } catch (Exception e) {
                    }

                }

            }


            // A series named "Basal Insulin" is never drawn as a line. An empty series is
            // skipped.
            if (!graphValues.isEmpty() && !graphValues.get(0).getTrackerEntryNamel().trim().equalsIgnoreCase("Basal Insulin")) {
                LineDataSet set1;
                // The legend text is the label of the series' first reading, which parsePotEntries
                // gives to every reading in that series.
                set1 = new LineDataSet(yVals, graphValues.get(0).getTrackerEntryNamel());
                set1.setLineWidth(2f);
                set1.setCircleRadius(3f);
                set1.setDrawValues(false);

                // Line and circle colours come from the series label, so series with the same
                // label draw in the same colour.
                int col = AppUtils.getTrackerColor(graphValues.get(0).getTrackerEntryNamel().toString(), activity);
                set1.setColor(col);
                set1.setCircleColor(col);

                dataSets.add(set1);
            }
        }
        // The x range runs from 0 to the number of labels. Granularity 1 keeps labels on whole
        // days, and setLabelCount with true forces exactly three labels.
        mChart.getXAxis().setAxisMinimum(0f);
        mChart.getXAxis().setAvoidFirstLastClipping(false);
        // The formatter receives the same xVals list used for the x positions above, so the labels
        // and positions come from one list.
        mChart.getXAxis().setValueFormatter(new com.privonex.health.hp.managers.chart.XAxisDateValueFormatter(xVals, mChart));
        mChart.getXAxis().setLabelCount(3, true);
        mChart.getXAxis().setAxisMaximum(xVals.size());
        mChart.getXAxis().setGranularity(1f);
        // The y-axis always starts at zero, whatever the smallest reading is.
        mChart.getAxisLeft().setAxisMinimum(0f);


        // Every rebuild attaches a new marker, given the day labels and the trackable id.
        MarkerView mv = new TrackerMarkerView(activity, xVals, trackerId);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker

        try {
            // The data is set only after the axes are configured. If this throws, the exception is
            // printed and the chart keeps the cleared state from plotLineChart.
            LineData data = new LineData(dataSets);
            data.notifyDataChanged();
            mChart.setData(data);
            mChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the y-axis ceiling for a tracker id. The ids listed in the switch get a fixed
     * ceiling; every other id gets 40 percent headroom above the largest reading.
     */
    private float getMaxYValue(String trackerId, float maxYValue) {
        switch (trackerId) {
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
                // A fixed ceiling of 7 for the listed ids, whatever the readings are.
                return 7;
        }

        // Example: a largest reading of 120 gives 120 + 48 = 168.
        return maxYValue + (float) (maxYValue * 0.4);
    }

    /**
     * Empties the data sets and drops the chart's data reference so the chart shows its no-data
     * text. A chart with no data yet is left as it is.
     */
    private void populateLineChartWithEmptyData(LineChart mChart) {

        // Without data there is nothing to empty. This is the case for a freshly inflated chart.
        ChartData data = mChart.getData();
        if (data == null) {
            return;
        }

        List<ILineDataSet> sets = data.getDataSets();

        if (sets != null) {
            sets.clear();
        }
        data.clearValues();

        mChart.invalidate();

        // clear() drops the chart's data reference, and without data the chart draws the no-data
        // text set in setLineChart.
        mChart.clear();

        mChart.invalidate();
        mChart.invalidate();
    }

    /**
     * Sets up the pie chart's look and rotation, fills it through plotPieChat, and then lays out
     * the legend.
     */
    private void plotPieChart() {
        PieChart mChart = viewHolder.getPieChartTracker();

        // Slice values are drawn as percentages of the total. plotPieChat already supplies values
        // that add up to 100, so the result is the same.
        mChart.setUsePercentValues(true);
        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);

        // Friction used when a rotation fling slows down, as the library defines it.
        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.TRANSPARENT);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleRadius(51f);
        mChart.setHoleRadius(58f);

        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);

        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);

        mChart.setOnChartValueSelectedListener(this);

        mChart.setCenterText("");
        try {

            // Runs in a try so that the legend setup below still happens if filling the data
            // throws.
            plotPieChat(mChart, graphValueModelsArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Leaves room on the right for the vertical legend placed at the top right.
        mChart.setExtraRightOffset(40);
        // legend settings
        Legend l = mChart.getLegend();
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
    }

    /**
     * Counts how often each GraphValueModel id occurs across all series, then turns each distinct
     * id into a slice holding its share of the total. Example: ids A, A, B give A 66.67 and B
     * 33.33. Slices follow HashMap iteration order, not the order in which the ids first appear.
     */
    private void plotPieChat(PieChart mChart, ArrayList<ArrayList<GraphValueModel>> graphValuesArray) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<>();

        // Maps an id to its count. A repeated id increments its entry, and the first occurrence
        // starts at 1.
        HashMap<String, Integer> entryMap = new HashMap<>();
        int totalEntries = 0;
        for (ArrayList<GraphValueModel> values :
                graphValuesArray) {
            for (GraphValueModel value :
                    values) {
                String entry = value.getId();
                int count = 1;
                if (entryMap.containsKey(entry)) {
                    count = entryMap.get(entry);
                    count++;
                }
                entryMap.put(entry, count);
                totalEntries++;
            }
        }

        // totalEntries is at least 1 whenever this loop body runs, because each key was counted at
        // least once.
        for (String key :
                entryMap.keySet()) {
            float count = entryMap.get(key);

            // Share in percent. Example: a count of 2 out of 3 gives 66.67.
            count = (count / (float) totalEntries) * 100;

            entries.add(new PieEntry(count, key));
            labels.add(key);
            // Default slice colour. It is replaced only when the id text equals, ignoring case,
            // one of the first six items of the mood_tracker array.
            int color = activity.getResources().getColor(R.color.common_tracker);
            // The array must hold at least six items, or an id that matches none of the earlier
            // items would read past its end.
            String[] mood = activity.getResources().getStringArray(R.array.mood_tracker);
            if (key.equalsIgnoreCase(mood[0])) {
                color = activity.getResources().getColor(R.color.Depressed);

            } else if (key.equalsIgnoreCase(mood[1])) {
                color = activity.getResources().getColor(R.color.Sad);

            } else if (key.equalsIgnoreCase(mood[2])) {
                color = activity.getResources().getColor(R.color.Unhappy);

            } else if (key.equalsIgnoreCase(mood[3])) {
                color = activity.getResources().getColor(R.color.Fine);

            } else if (key.equalsIgnoreCase(mood[4])) {
                color = activity.getResources().getColor(R.color.Happy);

            } else if (key.equalsIgnoreCase(mood[5])) {
                color = activity.getResources().getColor(R.color.Excellent);
            }

            colors.add(color);
        }

        // An empty label keeps the data set itself out of the legend text.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Example: 66.666 is shown as "66.7 %". The pattern groups thousands and always keeps one
        // decimal.
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                DecimalFormat mFormat;
                mFormat = new DecimalFormat("###,###,##0.0");
                return mFormat.format(value) + " %";
            }
        });
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        // Clears any slice selection left from earlier data. Slice labels are switched off, so
        // only the percentages and the legend are shown.
        mChart.highlightValues(null);
        mChart.setDrawSliceText(false);
        mChart.invalidate();
    }

    /**
     * Fills the last-reading value and last-updated texts for the tracker, or sets up the empty
     * state when there is no last entry. The unit label comes from the id derived from the type
     * name; the graph type comes from trackerId.
     */
    private void setLastEntryInGraph(MonitoringTrackerGraphViewHolder holder, String trackerId, Entry lastEntry, Tracker tracker) {

        String trackableId = TrackerUtils.getTrackableIdFromName(tracker.getTrackerTypeName());

        String unit = TrackerUtils.getTrackerUnitForField(activity, trackableId);
        String unitLabel = AppUtils.getWeightUnitLabel(unit, activity);

        // This is recomputed here so that the no-entry branch can show empty text only for graph
        // types 1 and 2, the same types for which setTypeZeroView hides both charts.
        int graphType = TrackerUtils.getGraphTypeForTracker(trackerId);

        if (lastEntry != null) {
            holder.getTextViewLastReadingValue().setVisibility(View.VISIBLE);
            holder.getTextViewLastUpdateDate().setVisibility(View.VISIBLE);


            PersonalHealthRecordItemEntry entryData = lastEntry.getPersonalHealthRecordItemEntry();

            // The format resource receives the recorded date, then the recorded time, then the
            // timezone, in that order.
            int value = getLastUpdatedDateTimeFormat(trackerId);
            holder.getTextViewLastUpdateDate().setText(activity.getString(value, entryData.getRecordedDateTimezone(), entryData.getRecordedTimeTimezone(), entryData.getTimezone()));
            // For "75" the whole graph base layout is hidden, and the reading text is built from
            // the entry fields.
            if (trackableId.equals("75")) {
                holder.getHorizontalImageListView().setVisibility(View.GONE);
                graphLayoutBase.setVisibility(View.GONE);
                holder.getTextViewLastReadingValue().setText(TrackerUtils.getMainTextForMenstrualCycle(activity, entryData.getData().getFields(), R.color.app_small_label_color, R.color.app_label_medium_color_tertiary));

            } else if (trackableId.equals("86") || trackableId.equals("87")){
                // Ids "86" and "87" allow three lines at text size 14 for the metabolic summary.
                holder.getTextViewLastReadingValue().setMaxLines(3);
                holder.getTextViewLastReadingValue().setTextSize(14);
                holder.getHorizontalImageListView().setVisibility(View.GONE);
                holder.getTextViewLastReadingValue().setText(TrackerUtils.getMetabolic(activity, entryData.getData().getFields(), tracker.getName(), R.color.app_small_label_color, R.color.app_label_color));

            }else {
                // 0: thyroid, 1: ECG, 2: menstrual cycle, -1: any other tracker
                int readingType;
                // Both ids come from the same type name lookup in setTypeZeroView, so trackerId
                // here matches trackableId.
                switch (trackerId) {
                    case "9":
                        readingType = 0;
                        break;
                    case "52":
                        readingType = 1;
                        break;
                    case "75":
                        readingType = 2;
                        break;
                    default:
                        readingType = -1;
                        break;
                }
                // Every reading type below hides the horizontal image list before filling the
                // text.
                holder.getHorizontalImageListView().setVisibility(View.GONE);
                MediumTextView viewBase = holder.getTextViewLastReadingValue();
                switch (readingType) {
                    case 0:
                        viewBase.setText(TrackerUtils.getMainTextForThyroidTracker(activity, entryData.getData().getFields(), R.color.app_small_label_color, R.color.app_label_medium_color_tertiary));
                        break;
                    case 1:
                        // The reading view is hidden first. TrackerUtils.getECGTextForTracker
                        // receives that view and lytAttachments and produces the text set on it.
                        holder.getTextViewLastReadingValue().setVisibility(View.GONE);
                        viewBase = holder.getTextViewLastReadingValue();
                        viewBase.setText(TrackerUtils.getECGTextForTracker(activity, R.color.app_small_label_color, R.color.app_label_medium_color_tertiary, entryData,lytAttachments, holder.getTextViewLastReadingValue()));
                        break;
                    case 2:
                        viewBase.setText(TrackerUtils.getMainTextForMenstrualCycle(activity, entryData.getData().getFields(), R.color.app_small_label_color, R.color.app_label_medium_color_tertiary));
                        break;
                    default:
                        // Graph type 2 allows unlimited lines; every other type is limited to a
                        // single line.
                        viewBase.setMaxLines(2 == graphType ? Integer.MAX_VALUE : 1);
                        TrackerUtils.setTrackerDataInfo(activity, entryData, holder.getTextViewLastReadingValue(), unitLabel, holder.getTrackerIcon(), true);
                        break;
                }
            }
        } else {
            // For graph types 1 and 2 the empty text view becomes visible. The reading view's text
            // is set here too, but it is hidden again just below.
            if (graphType == 1 || graphType == 2){
                holder.getTextViewLastReadingValue().setText(R.string.tracker_graph_empty_text);
                holder.getTextViewLastReadingValue().setVisibility(View.VISIBLE);
                holder.getEmptyText().setVisibility(View.VISIBLE);
            }
            // Runs for every graph type when there is no last entry, so the reading, the update
            // date and the image list all end up hidden.
            holder.getTextViewLastReadingValue().setVisibility(View.GONE);
            holder.getTextViewLastUpdateDate().setVisibility(View.GONE);
            holder.getHorizontalImageListView().setVisibility(View.GONE);
        }
    }



    /**
     * Returns the same format resource for every tracker id; the parameter is not read.
     */
    private int getLastUpdatedDateTimeFormat(String trackerId) {
        return R.string.graph_last_updated_date_time_format;
    }

    /**
     * Both date rows open a date dialog seeded from the current field value. After a pick, the
     * date is written as dd MMM yyyy and, when both fields are filled, the from date is compared
     * with the to date. A later from date only produces a toast; the chosen values stay as they
     * are.
     */
    private void setAction(BaseActivity activity) {
        getTimeTopLayoutFromDate().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // An empty field leaves the dialog starting at today, from Calendar.getInstance().
                if (!getEditTextFromDate().getText().toString().trim().isEmpty())
                    calendar.setTimeInMillis(AppUtils.parseMillis(getEditTextFromDate().getText().toString(), "dd MMM yyyy"));

                // The dialog comes from the activity passed to setAction, while the toast below
                // reads the holder's activity field, which a later bind may have replaced.
                activity.showDateDialog(calendar, new BaseActivity.DateSetListener() {
                    @Override
                    public void onDateReceive(DatePicker view, int year, int month, int day) {
                        // BaseActivity already hands over the month as 1 to 12, which is how
                        // formatDateString reads "MM".
                        String date = day + " " + (month) + " " + year;
                        getEditTextFromDate().setText(AppUtils.formatDateString(date, "dd MMM yyyy", "dd MM yyyy"));
                        if (getEditTextFromDate().getText().toString().length() != 0 && getEditTextToDate().getText().toString().length() != 0) {
                            // Both fields are turned into milliseconds with the same pattern and
                            // compared as longs, so equal dates give no warning.
                            long fromDateValueLong = Long.parseLong(AppUtils.toMillisString(getEditTextFromDate().getText().toString(), "dd MMM yyyy"));
                            long toDateValueLong = Long.parseLong(AppUtils.toMillisString(getEditTextToDate().getText().toString(), "dd MMM yyyy"));
                            if (fromDateValueLong > toDateValueLong) {
                                // The toast only warns the user; nothing here clears the fields or
                                // blocks either value.
                                AppUtils.showToast(MonitoringTrackerGraphViewHolder.this.activity, MonitoringTrackerGraphViewHolder.this.activity.getResources().getString(R.string.error_text_form_date_greater_than_to_date), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });

            }
        });

        // Mirrors the from-date row, but writes the picked date into the to-date field and then
        // runs the same ordering check.
        getTimeTopLayoutToDate().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                if (!getEditTextToDate().getText().toString().trim().isEmpty())
                    calendar.setTimeInMillis(AppUtils.parseMillis(getEditTextToDate().getText().toString(), "dd MMM yyyy"));
                activity.showDateDialog(calendar, new BaseActivity.DateSetListener() {
                    @Override
                    public void onDateReceive(DatePicker view, int year, int month, int day) {
                        String date = day + " " + (month) + " " + year;
                        getEditTextToDate().setText(AppUtils.formatDateString(date, "dd MMM yyyy", "dd MM yyyy"));
                        if (getEditTextFromDate().getText().toString().length() != 0 && getEditTextToDate().getText().toString().length() != 0) {
                            long fromDateValueLong = Long.parseLong(AppUtils.toMillisString(getEditTextFromDate().getText().toString(), "dd MMM yyyy"));
                            long toDateValueLong = Long.parseLong(AppUtils.toMillisString(getEditTextToDate().getText().toString(), "dd MMM yyyy"));
                            if (fromDateValueLong > toDateValueLong) {
                                AppUtils.showToast(MonitoringTrackerGraphViewHolder.this.activity, MonitoringTrackerGraphViewHolder.this.activity.getResources().getString(R.string.error_text_form_date_greater_than_to_date), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns a new Date shifted by the given number of calendar days, using a Calendar in the
     * default time zone.
     */
    private static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, days); //minus number would decrement the days
        return cal.getTime();
    }

    /**
     * setLineChart registers this holder as the line chart's gesture listener, and each gesture
     * callback below has an empty body.
     */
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
     * Both charts register this holder for value selection. Selecting or deselecting a point has
     * no effect beyond what the chart itself draws.
     */
    @Override
    public void onValueSelected(com.github.mikephil.charting.data.Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * The chart is cleared first, then the plot is built on the UI thread. An empty list never
     * starts a plot, so the no-data text is shown.
     */
    private void plotLineChart(Tracker tracker, LineChart mChart, ArrayList<ArrayList<GraphValueModel>> graphValueModels) {
        try {
            populateLineChartWithEmptyData(mChart);
            if (!graphValueModels.isEmpty()) {
                plotGraph(tracker, mChart, graphValueModels);
            }

        } catch (Exception e) {
            populateLineChartWithEmptyData(mChart);
        }
    }

    /**
     * Plain accessors over the views found in the constructor. The setters only swap the stored
     * reference.
     */
    public Switch getSwitchShowInDBrd() {
        return switchShowInDBrd;
    }

    public MediumTextView getTextViewLastReadingValue() {
        return textViewLastReadingValue;
    }

    public MediumTextViewSecondary getTextViewTitle() {
        return textViewTitle;
    }

    public SmallTextView getTextViewLastUpdateDate() {
        return textViewLastUpdateDate;
    }

    public SmallTextView getTextViewCurrentDate() {
        return textViewCurrentDate;
    }

    public SmallTextView getTextViewMonitored() {
        return textViewMonitored;
    }

    public RelativeLayout getTimeTopLayoutFromDate() {
        return timeTopLayoutFromDate;
    }

    public FloatingEditText getEditTextFromDate() {
        return editTextFromDate;
    }

    public FloatingEditText getEditTextToDate() {
        return editTextToDate;
    }

    public RelativeLayout getTimeTopLayoutToDate() {
        return timeTopLayoutToDate;
    }

    public LineChart getChartTracker() {
        return chartTracker;
    }

    public void setChartTracker(LineChart chartTracker) {
        this.chartTracker = chartTracker;
    }

    public RelativeLayout getTrackerUpdateText() {
        return trackerUpdateText;
    }

    public ImageView getTrackerIcon() {
        return trackerIcon;
    }

    public void setTrackerIcon(ImageView trackerIcon) {
        this.trackerIcon = trackerIcon;
    }

    public void setTextViewLastReadingValue(MediumTextView textViewLastReadingValue) {
        this.textViewLastReadingValue = textViewLastReadingValue;
    }

    public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public void setTextViewLastUpdateDate(SmallTextView textViewLastUpdateDate) {
        this.textViewLastUpdateDate = textViewLastUpdateDate;
    }

    public void setTextViewCurrentDate(SmallTextView textViewCurrentDate) {
        this.textViewCurrentDate = textViewCurrentDate;
    }

    public void setTextViewMonitored(SmallTextView textViewMonitored) {
        this.textViewMonitored = textViewMonitored;
    }

    public void setTimeTopLayoutFromDate(RelativeLayout timeTopLayoutFromDate) {
        this.timeTopLayoutFromDate = timeTopLayoutFromDate;
    }

    public void setEditTextFromDate(FloatingEditText editTextFromDate) {
        this.editTextFromDate = editTextFromDate;
    }

    public void setEditTextToDate(FloatingEditText editTextToDate) {
        this.editTextToDate = editTextToDate;
    }

    public void setTimeTopLayoutToDate(RelativeLayout timeTopLayoutToDate) {
        this.timeTopLayoutToDate = timeTopLayoutToDate;
    }

    public void setSwitchShowInDBrd(Switch switchShowInDBrd) {
        this.switchShowInDBrd = switchShowInDBrd;
    }

    public RelativeLayout getSwitchBase() {
        return switchBase;
    }

    public void setSwitchBase(RelativeLayout switchBase) {
        this.switchBase = switchBase;
    }

    public RelativeLayout getDateSelectBase() {
        return dateSelectBase;
    }

    public void setDateSelectBase(RelativeLayout dateSelectBase) {
        this.dateSelectBase = dateSelectBase;
    }

    public void setTrackerUpdateText(RelativeLayout trackerUpdateText) {
        this.trackerUpdateText = trackerUpdateText;
    }

    public PieChart getPieChartTracker() {
        return pieChartTracker;
    }

    public void setPieChartTracker(PieChart pieChartTracker) {
        this.pieChartTracker = pieChartTracker;
    }

    public RelativeLayout getGraphLayout() {
        return graphLayout;
    }

    public void setGraphLayout(RelativeLayout graphLayout) {
        this.graphLayout = graphLayout;
    }

    /**
     * Orders readings by ascending recorded time. The < comparison unboxes both values, so a null
     * recorded time throws; during a bind that is caught in setTypeZeroView, which leaves no
     * series.
     */
    public class SortGraphReadingValue implements java.util.Comparator<GraphValueModel> {

        @Override
        public int compare(GraphValueModel leftSide, GraphValueModel rightSide) {
            // Returns -1 when the left time is earlier, 0 when the two are equal by equals(), and
            // 1 otherwise.
            return (leftSide.getRecordedTime() < rightSide.getRecordedTime() ? -1 :
                    (leftSide.getRecordedTime().equals(rightSide.getRecordedTime()) ? 0 : 1));
        }
    }

    /**
     * Wraps a Date in a Calendar set to the default time zone and locale.
     */
    public static Calendar formDateToCalendar(Date startDate) {
        Calendar date = Calendar.getInstance();
        date.setTime(startDate);

        return date;
    }

    public HorizontalListView getHorizontalImageListView() {
        return horizontalImageListView;
    }

    public TextViewBase getEmptyText() {
        return emptyText;
    }
}
