/*
 * Shows the patient dashboard as a list with one summary row followed by up to two graph rows, one
 * for each default tracker. Each resume waits half a second and then asks FetchCachedResponse for
 * the dashboard URL. The cached answer and the live answer both go through the same parser, which
 * clears and refills the shared model list and then refreshes the list view. Along the way the
 * parser stores the user's unit settings and the default tracker pair, filling a missing first or
 * second tracker from a built-in pair before reading ids, titles and monitored flags. The chart
 * listener callbacks are empty.
 */
package com.privonex.health.hp.fragments.healthdata;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.appconstant.JSONConstant;
import app.base.BaseActivity;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.home.ContinuousCareHome;
import com.privonex.health.hp.managers.internet.FetchCachedResponse;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.managers.utils.Utils;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hp.modules.mytrackers.doaction.DefaultTrackersManagement;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthDataDashboard extends Fragment implements OnChartValueSelectedListener, OnChartGestureListener, JSONConstant {
    String userResp;
    VerticalListView listView;
    /**
     * The backing list is shared with the adapter from init. parseResponse clears and refills this
     * same instance rather than replacing it, so the adapter keeps seeing the current rows.
     */
    ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;

    IndividualTrackerLogAdapter individualTrackerLogAdapter;

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_health_data_dashboard_class_view, container, false);
        init(v);
        return v;
    }

    public static HealthDataDashboard newInstance(String somedata) {
        HealthDataDashboard f = new HealthDataDashboard();

        Bundle args = new Bundle();
        args.putString("somedata", "somedata");
        f.setArguments(args);


        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments().getString("somedata");


    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this page fetches the dashboard again.
        callLog();
    }

    void callLog() {
        // A Handler created with no arguments binds to the calling thread's looper. Because
        // onResume runs on the main thread, run executes there too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The half-second delay can outlast the fragment. The activity check skips the
                // fetch once the fragment has detached, and any exception from the fetch is only
                // printed.
                if (getActivity() != null)
                    try {
                        getDashboardLog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }, 500);
    }

    /**
     * Called from onCreateView before the list is shown. The adapter gets the still-empty model
     * list and the inner list view, and the empty state hides its action button.
     */
    void init(View view) {
        listView = (VerticalListView) view.findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_graph_icon);
        listView.setInfoText(R.string.No_Graph_entry_empty_text_1, R.string.No_Graph_entry_empty_text_2, R.string.No_Graph_entry_empty_buton_text);
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        individualTrackerLogModels = new ArrayList<>();
        // The host activity must be an app.base BaseActivity, or this cast throws.
        individualTrackerLogAdapter = new IndividualTrackerLogAdapter((BaseActivity) getActivity(), individualTrackerLogModels, listView.getListViewCustom(), "");

        listView.setAdapter(individualTrackerLogAdapter);
    }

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

    void getDashboardLog() {
        // The auth token is appended right after GET_PATIENT_DASHBOARD, followed by the device
        // type parameter.
        String url = ApiConstant.GET_PATIENT_DASHBOARD + AppPreference.getAuthToken(getActivity()) + "&deviceType=" + ApiConstant.DEVICE_TYPE;
        // the auth token is left out of the log
        Log.v("LOG", "31Dec2015 url " + ApiConstant.GET_PATIENT_DASHBOARD);
        // The host must be a ContinuousCareHome, whose progress view is passed in; any other
        // activity makes this cast throw.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), url, false, ((ContinuousCareHome) getActivity()).getProgressViewLayout());

        // Each callback rebuilds the list completely. If both a cached and a live answer arrive,
        // the later one replaces the earlier rows.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String jsonString) {
                Log.v("LOG", "31Dec2015 responseFromCache " + jsonString);
                // Callbacks may arrive after the fragment has detached. Returning early avoids
                // calls on a null activity and touching a list view that is no longer shown.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                try {

                    parseResponse(jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void parseResponse(String jsonString) {
                try {
                    JSONObject responseJsonObject = new JSONObject(jsonString);
                    // If the status check fails or status is not true, the method returns before
                    // the clear, so the rows already shown stay in place.
                    if (!Utils.checkHasOrNull(responseJsonObject, "status") || !responseJsonObject.optBoolean("status"))
                        return;
                    individualTrackerLogModels.clear();
                    // The first row always carries the whole response with view type 14. Graph
                    // rows added below use view type 0.
                    IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
                    individualTrackerLogModel.setResponse(responseJsonObject.toString());
                    individualTrackerLogModel.setViewType(14);
                    individualTrackerLogModels.add(individualTrackerLogModel);
                    JSONArray defaultTracker;
                    String graphPlotEntriesOneId = "";
                    String graphPlotEntriesTwoId = "";
                    boolean isMonitoredOne = false;
                    boolean isMonitoredTwo = false;
                    // Unit settings are saved before any rows are built. The activity check guards
                    // against detaching while parsing.
                    if (Utils.checkHasOrNull(responseJsonObject, "userSettings") && getActivity() != null)
                        AppPreference.setUserUnitSettings(responseJsonObject.optJSONObject("userSettings").toString(), getActivity());
                    if (Utils.checkHasOrNull(responseJsonObject, "defaultTrackers")) {

                        // Three repairs follow, in order. If both slots are missing, the whole
                        // array is replaced by the built-in pair; otherwise slot 1 and then slot 0
                        // are filled one at a time. For example, a response holding only a first
                        // tracker keeps it at index 0 and gets the built-in second entry at index
                        // 1.
                        defaultTracker = responseJsonObject.optJSONArray("defaultTrackers");
                        // missing trackers are filled in with the Weight and Blood Pressure defaults
                        if (defaultTracker.optJSONObject(0) == null && defaultTracker.optJSONObject(1) == null) {
                            Log.v("LOG", "01Feb2015 defaultTrackers.optJSONObject(0) defaultTrackers.optJSONObject(1)==null");
                            String defaultTracers = "[{id:11064,name:\"Weight\",itemType:1,trackerType:3,trackableId:2,trackerTypeName:\"Weight\",version:0,isMonitored:false},{id:841277,name:\"Blood Pressure\",itemType:1,trackerType:2,trackableId:1,trackerTypeName:\"Blood Pressure\",version:0,isMonitored:false}]";
                            JSONArray defaultTrackerJsonArray = new JSONArray(defaultTracers);
                            responseJsonObject.put("defaultTrackers", defaultTrackerJsonArray);
                            defaultTracker = responseJsonObject.optJSONArray("defaultTrackers");
                        }
                        if (defaultTracker.optJSONObject(1) == null) {
                            String defaultTracers = "[{id:11064,name:\"Weight\",itemType:1,trackerType:3,trackableId:2,trackerTypeName:\"Weight\",version:0,isMonitored:false},{id:841277,name:\"Blood Pressure\",itemType:1,trackerType:2,trackableId:1,trackerTypeName:\"Blood Pressure\",version:0,isMonitored:false}]";
                            JSONArray defaultTrackerJsonArray = new JSONArray(defaultTracers);
                            // JSONArray.put at an index past the end pads the array with nulls.
                            // With a one-element array this simply appends at index 1.
                            defaultTracker.put(1, defaultTrackerJsonArray.optJSONObject(1));
                            responseJsonObject.put("defaultTrackers", defaultTracker);
                            defaultTracker = responseJsonObject.optJSONArray("defaultTrackers");
                            Log.v("LOG", "01Feb2015 defaultTrackers.optJSONObject(1)==null");
                        }
                        if (defaultTracker.optJSONObject(0) == null) {
                            String defaultTracers = "[{id:11064,name:\"Weight\",itemType:1,trackerType:3,trackableId:2,trackerTypeName:\"Weight\",version:0,isMonitored:false},{id:841277,name:\"Blood Pressure\",itemType:1,trackerType:2,trackableId:1,trackerTypeName:\"Blood Pressure\",version:0,isMonitored:false}]";
                            JSONArray defaultTrackerJsonArray = new JSONArray(defaultTracers);
                            // Only index 0 is replaced, so a tracker the server sent at index 1 is
                            // kept.
                            defaultTracker.put(0, defaultTrackerJsonArray.optJSONObject(0));
                            responseJsonObject.put("defaultTrackers", defaultTracker);
                            defaultTracker = responseJsonObject.optJSONArray("defaultTrackers");
                            Log.v("LOG", "01Feb2015 defaultTrackers.optJSONObject(1)==null");
                        }
                        if (getActivity() != null)
                            new DefaultTrackersManagement(((BaseActivity) getActivity())).setDefaultTracker(defaultTracker.toString());
                        // Ids and monitored flags are read only when there are exactly one or two
                        // entries. With three or more, both ids stay empty and both flags stay
                        // false.
                        if (defaultTracker.length() == 2) {
                            Log.v("LOG", "01Feb2015 defaultTrackers.length()==2");
                            try {
                                graphPlotEntriesOneId = defaultTracker.optJSONObject(0).optString("trackableId");
                                graphPlotEntriesTwoId = defaultTracker.optJSONObject(1).optString("trackableId");
                                isMonitoredOne = defaultTracker.optJSONObject(0).optBoolean("isMonitored");
                                isMonitoredTwo = defaultTracker.optJSONObject(1).optBoolean("isMonitored");
                                Log.v("LOG", "01Feb2015 graphPlotEntriesOneId " + graphPlotEntriesOneId);
                                Log.v("LOG", "01Feb2015 graphPlotEntriesTwoId " + graphPlotEntriesTwoId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (defaultTracker.length() == 1) {
                            graphPlotEntriesOneId = defaultTracker.optJSONObject(0).optString("trackableId");
                            isMonitoredOne = defaultTracker.optJSONObject(0).optBoolean("isMonitored");

                        }

                    }


                    // Each graph row stores the whole response with graphPlotEntries set to that
                    // tracker's points, so the adapter reads one key for either graph.
                    if (Utils.checkHasOrNull(responseJsonObject, "graphPlotEntriesOne")) {
                        individualTrackerLogModel = new IndividualTrackerLogModel();
                        if (Utils.checkHasOrNull(responseJsonObject, "graphPlotEntriesOne")) {
                            JSONArray jsonArray = responseJsonObject.optJSONArray("graphPlotEntriesOne");

                            if (Utils.checkHasOrNull(responseJsonObject, "defaultTrackers")) {
                                // The title comes from slot 0 of the repaired defaultTrackers,
                                // pairing graphPlotEntriesOne with the first tracker.
                                String trackerNames = responseJsonObject.optJSONArray("defaultTrackers").optJSONObject(0).optString("name");
                                individualTrackerLogModel.setGraphTitle(trackerNames);
                            }
                            // putOpt does nothing when the value is null, so if
                            // graphPlotEntriesOne is not an array, graphPlotEntries keeps whatever
                            // it held before.
                            responseJsonObject.putOpt("graphPlotEntries", responseJsonObject.optJSONArray("graphPlotEntriesOne"));
                            Log.v("LOG", "03Dec2015" + responseJsonObject.toString());
                            Log.v("LOG", "01Feb2015 graphPlotEntriesOneId " + graphPlotEntriesOneId);
                            Log.v("LOG", "01Feb2015 graphPlotEntriesTwoId " + graphPlotEntriesTwoId);
                            individualTrackerLogModel.setId(graphPlotEntriesOneId);
                            // The response is turned into a string here. That is before
                            // graphPlotEntries is overwritten for the second graph, so this row
                            // keeps only the first tracker's points.
                            individualTrackerLogModel.setResponse(responseJsonObject.toString());
                            individualTrackerLogModel.setViewType(0);
                            // The recorded date is the time of parsing, not the time of any entry.
                            individualTrackerLogModel.setRecordedDate(Utils.getCurrentDateInMilis());
                            individualTrackerLogModel.setGraphDashboard(true);
                            individualTrackerLogModel.setIsMonitored(isMonitoredOne);
                            individualTrackerLogModels.add(individualTrackerLogModel);
                        }

                    }

                    // The second graph follows the same steps, using slot 1 of defaultTrackers,
                    // graphPlotEntriesTwo, the second id and the second monitored flag.
                    if (Utils.checkHasOrNull(responseJsonObject, "graphPlotEntriesTwo")) {
                        individualTrackerLogModel = new IndividualTrackerLogModel();
                        if (Utils.checkHasOrNull(responseJsonObject, "graphPlotEntriesTwo")) {
                            JSONArray jsonArray = responseJsonObject.optJSONArray("graphPlotEntriesTwo");

                            if (Utils.checkHasOrNull(responseJsonObject, "defaultTrackers")) {
                                String trackerNames = responseJsonObject.optJSONArray("defaultTrackers").optJSONObject(1).optString("name");
                                individualTrackerLogModel.setGraphTitle(trackerNames);
                            }
                            // This overwrites the key set for the first graph. Only this row's
                            // string reflects the change.
                            responseJsonObject.putOpt("graphPlotEntries", responseJsonObject.optJSONArray("graphPlotEntriesTwo"));
                            Log.v("LOG", "03Dec2015" + responseJsonObject.toString());
                            individualTrackerLogModel.setId(graphPlotEntriesTwoId);
                            individualTrackerLogModel.setResponse(responseJsonObject.toString());
                            individualTrackerLogModel.setViewType(0);
                            individualTrackerLogModel.setRecordedDate(Utils.getCurrentDateInMilis());
                            individualTrackerLogModel.setGraphDashboard(true);
                            individualTrackerLogModel.setIsMonitored(isMonitoredTwo);
                            individualTrackerLogModels.add(individualTrackerLogModel);
                        }

                    }
                    // One refresh is made after all rows are added. A JSONException partway
                    // through skips it, leaving the model list partly refilled.
                    listView.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void responseFromLive(String jsonString) {
                // Uses the same guard and the same parser as the cache path, so live data replaces
                // the cached rows.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                try {

                    parseResponse(jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String error) {
            }
        });

    }

}
