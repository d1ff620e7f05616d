/*
 * Shows a paged list of log entries for one tracker, identified by the TYPE, TRACKER_ID,
 * ALL_TRACKERS and ISMONITORED extras of the launching intent. onCreate builds the action bar,
 * reads the extras, binds the list adapter, wires the add button and fetches the first page.
 * getLog requests entries by offset and page size and rebuilds individualTrackerLogModels, putting
 * a graph row first for most tracker types. loadNextIndex, deleteLogEntry and gotoDetailView are
 * public entry points that page forward, delete and reload, or open an entry's detail. A RESULT_OK
 * from the add or detail screen resets paging and reloads.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import api.ContinuousCareController;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hp.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hp.modules.mytrackers.parser.MainParser;
import com.privonex.health.hp.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import app.config.ApiEndpoints;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import app.session.AppPrefs;

import app.util.AppUtils;

public class IndividualTrackerLogWithGraph extends BaseActivity {
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public VerticalListView listView;
    public ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;
    public IndividualTrackerLogAdapter individualTrackerLogAdapter;
    public FloatingCircleButton circleAddNewTrackerEntry;
    public View progressViewLayout;
    public CustomActionBar actionBar;
    public String ALL_TRACKERS = "";
    public boolean ISMONITORED=false;
    /**
     * Request code shared by the add-entry and detail screens, so onActivityResult reloads after
     * either one returns RESULT_OK.
     */
    public int ACTIVITY_RESULT_CODE=1991;
    /**
     * Offset sent as the offset query parameter; it starts at 0 and grows by upperLimit for each
     * page.
     */
    public int lowerLimit=0;
    /**
     * Despite its name, this is the page size sent as max, not an end index; both reload paths
     * reset it to 24.
     */
    public int upperLimit=24;
    /**
     * Total entry count from the last response's count field; it stays 0 until a response carries
     * it, so the first request is made with offset 0.
     */
    public int count;
    public int progression =25;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the action bar must exist before getExtras sets its title, TRACKER_ID
        // must be read before init hands it to the adapter, and init must find the add button
        // before setAction attaches its listener.
        setUpActionBar();
        getExtras();
        init();
        setAction();
        getLog(TRACKER_ID);
    }

    private void setAction() {
        circleAddNewTrackerEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentFactory intentFactory=new IntentFactory(IndividualTrackerLogWithGraph.this);
                // Builds the add-entry intent for this tracker type and passes the type and id as
                // extras; the result comes back to onActivityResult under the shared request code.
                Intent intent = intentFactory.getTrackerIntent(FIELD_TYPE);
                intent.putExtra("TYPE", FIELD_TYPE);
                intent.putExtra("TRACKER_ID", TRACKER_ID);
                startActivityForResult(intent, ACTIVITY_RESULT_CODE);

                // Records the click through the base class as key/value pairs: an event type
                // string and the tracker name.
                setMixPanelEntry(new String[][]{new String[]{"type", getResources().getString(R.string.Clicked_Add_Tracker_from_Trackers)}, new String[]{"Tracker Name", FIELD_TYPE}});
            }
        });
    }

    /**
     * Each string extra is copied only when present, so a missing one keeps its empty-string
     * default, and ISMONITORED falls back to false; setting the title needs actionBar, which
     * setUpActionBar creates first.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.titleView.setText(FIELD_TYPE);
            }

            if(getIntent().getExtras().getString("ALL_TRACKERS") !=null){
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }

            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            ISMONITORED = getIntent().getExtras().getBoolean("ISMONITORED",false);
        }
    }


    /**
     * Creates the custom action bar and hands its progress layout to the base class; getLog and
     * deleteLogEntry later pass that layout to ContinuousCareController. Back finishes the
     * activity, and the other callbacks do nothing.
     */
    private void setUpActionBar() {
        actionBar= new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        // Placeholder title; getExtras replaces it with TYPE when that extra is present.
        actionBar.setTitle(R.string.add_tracker_activity_title);

        progressViewLayout=actionBar.progressLayout;
        setProgressViewLayout(progressViewLayout);

        actionBar.setListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String query) {

            }
        });

        actionBar.searchListener = new CustomActionBar.ActionBarSearchListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        };
    }

    @Override
    public String getActivityId() {
        return "IndividualTrackerWithGraph";
    }

    public String getUSerSettings() {
        return "";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_individual_tracker_with_graph_ui;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit,0};
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    /**
     * These base-class callbacks have empty bodies; back is handled by the listener set in
     * setUpActionBar.
     */
    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void onBackButtonCLick() {

    }


    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    /**
     * Binds the list, sets its empty-state texts and hides its action button, then gives the
     * adapter the individualTrackerLogModels instance; getLog and the reload paths clear and
     * refill that same instance rather than replacing it.
     */
    public void init() {
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setInfoText(R.string.vp_tracker_ind_log_empty_text_1, R.string.vp_tracker_ind_log_empty_text_2, R.string.vp_tracker_ind_log_empty_buton_text);
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        circleAddNewTrackerEntry = (FloatingCircleButton) findViewById(R.id.circleAddNewTrackerEntry);
        individualTrackerLogModels = new ArrayList<>();
        individualTrackerLogAdapter = new IndividualTrackerLogAdapter(this, individualTrackerLogModels, listView.getListViewCustom(), TRACKER_ID);
        listView.setAdapter(individualTrackerLogAdapter);
    }

    /**
     * Sorts in descending string order of recorded date, ignoring case, because o2 is compared
     * with o1; for example, "b" sorts before "A".
     */
    public class IgnoreCaseComparator implements Comparator<IndividualTrackerLogModel> {

        @Override
        public int compare(IndividualTrackerLogModel o1, IndividualTrackerLogModel o2) {
            return o2.getRecordedDate().compareToIgnoreCase(o1.getRecordedDate());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Resets to offset 0 and page size 24 and clears the list, so a fresh first page replaces
        // everything after an add or a detail edit.
        if (requestCode==ACTIVITY_RESULT_CODE){
            if (resultCode==RESULT_OK){
                lowerLimit = 0;
                upperLimit = 24;
                individualTrackerLogModels.clear();
                getLog(TRACKER_ID);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Requests one page starting at lowerLimit with max upperLimit and does nothing once
     * lowerLimit passes the last known count. For example, with count 30, offset 0 and offset 24
     * are fetched, but at offset 48 the check 48 > 30 skips the request.
     */
    public void getLog(String trackerId) {

        if(lowerLimit>count)
        {
        }
        else {
            StringBuilder stringBuilder = new StringBuilder();
            // Produces a URL like
            // <endpoint>&trackableId=<id>&token=<token>&offset=24&max=24&timezoneOffset=<utc
            // offset>.
            WindowDialogHelper.appendAll(stringBuilder, ApiEndpoints.getEntriesForTrackable, "&trackableId=", trackerId, "&token=");
            stringBuilder.append(AppPrefs.getUserAuthToken(this)).append("&offset=").append(lowerLimit).append("&max=").append(upperLimit).append("&timezoneOffset=").append(AppUtils.getUtcOffset());
            final String URL = stringBuilder.toString();

            ContinuousCareController getTrackrtEntries = new ContinuousCareController(this, URL, getProgressViewLayout());
            // Only live responses are handled; cached and error responses are ignored, so a failed
            // request leaves the list unchanged.
            getTrackrtEntries.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
                @Override
                public void responseFromCache(String response) {
                }

                @Override
                public void responseFromLive(String response) {
                    parseResponse(response);
                }


                @Override
                public void responseFromLiveError(String response) {

                }

                private void parseResponse(String response)  {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);

                        // Updates count and returns before touching the list when the offset is
                        // past the total. A parse failure here only prints the trace, and the
                        // second parse below still runs.
                        if (AppUtils.hasValue(jsonObject, "count")) {
                            count = jsonObject.optInt("count");
                            if (lowerLimit > count) {

                                return;
                            }

                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();

                    }

                    // Parses the response again; the list is rebuilt only when status is present
                    // and true.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if(AppUtils.hasValue(jsonObject,"status")){
                            if (jsonObject.optBoolean("status")){

                                // keep the already loaded entries, skipping the first one
                                ArrayList<IndividualTrackerLogModel> allTrackerPreviousData = new ArrayList<>();
                                // The loop starts at 1 when this tracker type has a graph row,
                                // because index 0 held that row from the previous page.
                                boolean noGraphRow = FIELD_TYPE.equalsIgnoreCase("Skin Condition") || FIELD_TYPE.equalsIgnoreCase("Pain") || FIELD_TYPE.equalsIgnoreCase("Menstrual Cycle") || FIELD_TYPE.equalsIgnoreCase("Joint Stiffness");
                                for (int i=noGraphRow ? 0 : 1;i<individualTrackerLogModels.size();i++){

                                    allTrackerPreviousData.add(individualTrackerLogModels.get(i));

                                }
                                // Cleared only after the earlier entries are copied out, so rows
                                // from earlier pages survive the rebuild.
                                individualTrackerLogModels.clear();



                                IndividualTrackerLogModel individualTrackerLogModel;

                                // these tracker types get no graph entry
                                if(FIELD_TYPE.equalsIgnoreCase("Skin Condition") || FIELD_TYPE.equalsIgnoreCase("Pain") || FIELD_TYPE.equalsIgnoreCase("Menstrual Cycle") || FIELD_TYPE.equalsIgnoreCase("Joint Stiffness")){

                                }else {
                                    // The graph row has view type 0 and carries the whole raw
                                    // response, the current UTC time, the tracker id and the
                                    // monitored flag, so each new page replaces it with one built
                                    // from that page's response.
                                    individualTrackerLogModel=new IndividualTrackerLogModel();
                                    individualTrackerLogModel.setViewType(0);

                                    individualTrackerLogModel.setGraphTitle(FIELD_TYPE);
                                    individualTrackerLogModel.setResponse(response.toString());
                                    individualTrackerLogModel.setRecordedDate(AppUtils.getCurrentUtcTime());

                                    individualTrackerLogModel.setId(trackerId);
                                    individualTrackerLogModel.setIsMonitored(ISMONITORED);
                                    individualTrackerLogModels.add(individualTrackerLogModel);
                                }

                                MainParser mainParser = new MainParser();

                                ArrayList<IndividualTrackerLogModel> newIndividualData = new ArrayList<>();
                                // Parses this page into a separate list so the final order is
                                // graph row, earlier pages, then this page; for example, [graph,
                                // a, b] plus page [c] becomes [new graph, a, b, c].
                                mainParser.parseLogResp(response.toString(), newIndividualData, IndividualTrackerLogWithGraph.this);
                                individualTrackerLogModels.addAll(allTrackerPreviousData);
                                individualTrackerLogModels.addAll(newIndividualData);

                                // Lets the list view switch between its empty-state texts and the
                                // entries after the rebuild.
                                listView.refreshEmptyState();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

    /**
     * Each call moves the offset forward by one page of upperLimit (24) entries. For example,
     * offset 0 with max 24 becomes offset 24 with max 24, then offset 48 with max 24. The index
     * argument is not used.
     */
    public void loadNextIndex(int index) {
        lowerLimit=lowerLimit+upperLimit;

        getLog(TRACKER_ID);
    }


    /**
     * Deletes the entry at index in individualTrackerLogModels, where position 0 is the graph row
     * for graph types. On a true status it resets to offset 0 and max 24, clears the list and
     * reloads the first page; other responses and parse errors leave the list as it is.
     */
    public void deleteLogEntry(int index) {

        String entryId = individualTrackerLogModels.get(index).getId();

        final String URL = ApiEndpoints.deleteTrackerEntryForMonitor + "&trackerEntryId=" + entryId+"&token="+AppPrefs.getUserAuthToken(this)+"&timezoneOffset=" + AppUtils.getUtcOffset();

        ContinuousCareController deleteEntry = new ContinuousCareController(this, URL, getProgressViewLayout());
        deleteEntry.fetch(true, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {

            }

            private void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            lowerLimit = 0;
                            upperLimit = 24;
                            individualTrackerLogModels.clear();
                            getLog(TRACKER_ID);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Opens the detail screen with the type, the tracker id and the model at position as extras;
     * it returns under the shared request code, so a RESULT_OK reloads the list.
     */
    public void gotoDetailView(int position) {
        Intent intent=new Intent(IndividualTrackerLogWithGraph.this, TrackerDetailViewWithHistory.class);
        intent.putExtra("TYPE",FIELD_TYPE);
        intent.putExtra("TRACKER_ID",TRACKER_ID);
        intent.putExtra("MODEL",individualTrackerLogModels.get(position));
        startActivityForResult(intent,ACTIVITY_RESULT_CODE);
    }
}
