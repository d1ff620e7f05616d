/*
 * Shows the user's health network timeline in a VerticalListView, paging through the timeline
 * endpoint by start and end index. onCreate records a display entry and calls init to bind the
 * list, adapter and swipe-to-refresh; onResume then reloads the first page with the cache allowed.
 * callHealthNetworkServerCall sends both cached and live replies to parseHelathNetworkResponse.
 * That method clears the rows for first-page replies, stops when the start index passes the
 * reported total, and appends the rows parsed by HealthNetworkRespParse. loadNextIndex moves the
 * index window by 25 and fetches again.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ContinuousCareController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.customview.listview.VerticalSwipeRefreshLayout;
import com.privonex.health.hp.modules.HealthNetworks.healthadapter.ListAdapter;
import com.privonex.health.hp.modules.HealthNetworks.healthjsonparser.HealthNetworkRespParse;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class HealthNetworksActivity extends BaseActivity implements Serializable {

    public static final String TYPE_HEALTH_TIP = "health tip";
    public static final String TYPE_POST = "post";
    public static final String TYPE_ARTICLE = "article";

    public static final String FROM_DASHBOARD = "dashboard";
    public static final String FROM_STREAM = "stream";
    public static final String FROM_TIMELINE = "timeline";
    public static final String FROM_READ_MORE = "read more";
    public static final String FROM_DRAWER = "drawer";
    public static final String FROM_PUSH = "push";
    public static final String FROM_DETAIL = "detail";

    /**
     * Set to the latest created instance in onCreate.
     */
    public static HealthNetworksActivity healthNetworksFragment;
    public ArrayList<HealthNetworkModel> healthNetworkModels;
    public ListAdapter listAdapter;
    public VerticalListView listViewDoctorList;
    /**
     * Start and end indexes placed in the URL path: 0 and 24 for the first page, then moved
     * together by progression.
     */
    public int lowerLimit = 0;
    public int upperLimit = 24;
    public int progression = 25;
    public VerticalSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by a swipe refresh and cleared once a status "0" reply has emptied the list.
     */
    public boolean pullToRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        healthNetworksFragment = this;
        // Records one "type" entry whose value is the displayed-stream-list string resource.
        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Displayed_stream_list)}});
        // init only sets up the views; the first request comes from onResume, which the activity
        // lifecycle runs after onCreate.
        init();
    }

    public void init() {
        lowerLimit = 0;
        upperLimit = 24;
        healthNetworkModels = new ArrayList();
        listViewDoctorList = (VerticalListView) findViewById(R.id.listView);
        listViewDoctorList.setEmptyCaseImage(R.drawable.health_network);
        listViewDoctorList.setInfoText(R.string.health_networks_empty_text_1, R.string.health_networks_empty_text_2, R.string.health_networks_empty_buton_text);
        listViewDoctorList.setMinCount(0);
        listViewDoctorList.getDoActionButtonVList().setVisibility(View.GONE);
        mSwipeRefreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        // The refresh layout is a separate view here, so it is linked to the list view inside
        // listViewDoctorList.
        mSwipeRefreshLayout.setListView(listViewDoctorList.getListViewCustom());
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at index 0 without cache or progress view. The rows are
                // cleared when the status "0" reply arrives, not here.
                lowerLimit = 0;
                upperLimit = 24;
                pullToRefresh = true;
                callHealthNetworkApi(true, false, false);
            }
        });
        listAdapter = new ListAdapter(HealthNetworksActivity.this, healthNetworkModels);
        listViewDoctorList.setAdapter(listAdapter);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_networks_list_main;
    }

    @Override
    public String getActivityId() {
        return HealthNetworksActivity.class.getSimpleName();
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public int setActionBarTitle() {
        return R.string.home_my_health_networks;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String text) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on each resume; the rows already in the list are replaced once
        // the reply arrives.
        lowerLimit = 0;
        upperLimit = 24;
        // The resume load allows the cache and shows the progress view. A cached reply can be
        // followed by a live one, and as first-page replies each clears the list before adding.
        callHealthNetworkApi(true, true, true);
    }

    @Override
    public void searchBackClicked() {

    }

    private void callHealthNetworkApi(boolean livePriority, boolean canUseCache, boolean canShowProgress) {
        callHealthNetworkServerCall(livePriority, canUseCache, canShowProgress);
    }


    private void callHealthNetworkServerCall(boolean livePriority, boolean canUseCache, boolean canShowProgress) {
        String mWorkingUrl="";
        try {
            // Example: the first page's path ends in /0/24?timezoneOffset=..., and after one
            // loadNextIndex in /25/49. If building the URL throws, the empty string is handed to
            // the controller.
            mWorkingUrl = ApiEndpoints.getTimelineWithCount + AppPrefs.getUserNodeId(HealthNetworksActivity.this) + "/" + lowerLimit + "/" + upperLimit + "?timezoneOffset=" + AppUtils.getUtcOffset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        View loadHolder = null;
        if (canShowProgress) {
            loadHolder = getProgressViewLayout();
        }

        ContinuousCareController controller = new ContinuousCareController(HealthNetworksActivity.this, mWorkingUrl, loadHolder);
        controller.liveEnabled = livePriority;
        controller.fetch(canUseCache, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                try {
                    if (HealthNetworksActivity.this != null) {
                        parseHelathNetworkResponse(response);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromCache(String response) {
                try {
                    if (HealthNetworksActivity.this != null) {
                        // a very short cached response is not usable, so load live data instead
                        if (response.length() < 100) {
                            // Example: a cached reply of 60 characters triggers this live reload,
                            // while one of 100 or more is parsed as it is.
                            callHealthNetworkApi(true, false, false);
                        } else {
                            parseHelathNetworkResponse(response);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String response) {
                // On failure only the spinner stops; the existing rows stay.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });


    }


    /**
     * Handles both cached and live replies. The status check and clearing run first; any JSON
     * error there is swallowed, and the reply still goes to HealthNetworkRespParse.
     */
    private void parseHelathNetworkResponse(String response) {
        int respLen = response.length();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                String statusKey = jsonObject.optString("status");
                if (statusKey.equalsIgnoreCase("0")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                    // A first-page reply (a refresh, a resume, or the live reply after the cached
                    // one) replaces the rows, and only on status "0", so a failed refresh keeps
                    // the old rows.
                    if (pullToRefresh || lowerLimit == 0) {
                        healthNetworkModels.clear();
                        pullToRefresh = false;
                    }
                    if (AppUtils.hasValue(jsonObject1, "timeLineCount")) {
                        // A page that starts past the reported total is dropped without parsing,
                        // e.g. timeLineCount 30 with lowerLimit 50. The return ends the whole
                        // method, so nothing is appended.
                        if (jsonObject1.optInt("timeLineCount") < lowerLimit) {
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        new HealthNetworkRespParse(response, new HealthNetworkRespParse.ResponseParsingListener() {
            @Override
            public void parsingSuccess(ArrayList<HealthNetworkModel> healthNetworkModels1) {
                // Rows are appended to the list the adapter reads; refreshEmptyState is the only
                // refresh call made here.
                healthNetworkModels.addAll(healthNetworkModels1);
                listViewDoctorList.refreshEmptyState();
            }

            @Override
            public void parsingFail(String failMsg) {

            }
        });
    }

    /**
     * Replaces the row at pos in place. An out-of-range pos throws on remove before anything
     * changes, and the exception is printed and swallowed.
     */
    public void setListData(HealthNetworkModel healthNetworkModel, int pos) {
        try {
            healthNetworkModels.remove(pos);
            healthNetworkModels.add(pos, healthNetworkModel);
            listAdapter.refreshList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadNextIndex(int lastIndex) {
        // Both indexes move by 25, e.g. 0/24 to 25/49 to 50/74. No total check happens before the
        // request; a page past the end is dropped in parseHelathNetworkResponse instead.
        lowerLimit = lowerLimit + progression;
        upperLimit = upperLimit + progression;
        callHealthNetworkApi(true, false, true);
    }

}
