/*
 * Loads the signed-in user's timeline from the server in pages of 25 and shows it in a list with
 * pull-to-refresh and an empty-state view. Each response is first handed to apiResponseListener,
 * then checked for status and end of data, then parsed into HealthNetworkModel items appended to
 * the list the adapter shows. The window fields lowerLimit/upperLimit and the pullToRefresh flag
 * are shared by the refresh handler, loadNextIndex and the error callback. setApiCallBAck must be
 * called before the first response, because parsing calls the listener without a check.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.networkfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ContinuousCareController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.adapter.HealthNetworksListAdapter;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.timelineparser.HealthNetworkTimeLineRespParse;

import java.util.ArrayList;

import org.json.JSONObject;

public class HealthNetworksMyTimeLine extends Fragment{

    /**
     * Backing list shared with the adapter; parsed items are appended, setListData replaces items
     * in place, and a refresh clears it.
     */
    public ArrayList<HealthNetworkModel> healthNetworkModels;
    public ListView listView;
    public HealthNetworksListAdapter listAdapter;
    public RelativeLayout baseListViewEmptyHN;
    public SmallTextView textViewInfoText;
    /**
     * The window is inclusive, with upperLimit = lowerLimit + progression - 1; the first page is
     * 0..24 and the second is 25..49.
     */
    public int lowerLimit = 0;
    public int upperLimit = 24;
    public int progression = 25;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set in onCreate, so it points at the most recently created instance.
     */
    public static HealthNetworksMyTimeLine healthNetworksMyTimeLine;
    /**
     * Marks that the next successful status-"0" response should clear the old items before
     * appending; the error callback resets it.
     */
    public boolean pullToRefresh = false;

    public HealthNetworksMyTimeLine(){

    }


    public static HealthNetworksMyTimeLine newInstance(String someData) {
        HealthNetworksMyTimeLine timeLine = new HealthNetworksMyTimeLine();
        Bundle args = new Bundle();
        args.putString("somedata", "somedata");
        timeLine.setArguments(args);
        return timeLine;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String someTitle = getArguments().getString("somedata");
        healthNetworksMyTimeLine = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The window is reset here because the list is rebuilt empty just below, so loading starts
        // again from the first page.
        lowerLimit = 0;
        upperLimit = 24;
        View view = inflater.inflate(R.layout.fragment_health_networks_my_time_line_view, container, false);
        healthNetworkModels = new ArrayList();
        listView = (ListView) view.findViewById(R.id.listViewTimeLine);
        baseListViewEmptyHN = (RelativeLayout) view.findViewById(R.id.baseListViewEmptyHN);
        textViewInfoText = (SmallTextView) view.findViewById(R.id.textViewInfoText);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.activity_main_swipe_refresh_layout_TimeLine);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange,
                R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh returns to the first page and forces a live call that skips the cache
                // and passes no progress view, since the swipe spinner is already showing.
                lowerLimit = 0;
                upperLimit = 24;
                pullToRefresh = true;
                callHealthNetworkApi(true, false, false);
            }
        });



        listAdapter = new HealthNetworksListAdapter(((BaseActivity) getActivity()), healthNetworkModels,this);
        listView.setAdapter(listAdapter);
        // The first load may be served from cache and shows the activity's progress view.
        callHealthNetworkApi(false, true, true);
return view;
    }



    private void callHealthNetworkApi(boolean liveEnabled, boolean useCache, boolean loadProgress) {
        callHealthNetworkServerCall(liveEnabled, useCache, loadProgress);
    }

    public ApiResponseListener apiResponseListener;

    public void setApiCallBAck(ApiResponseListener apiCallBAck) {
        this.apiResponseListener = apiCallBAck;
    }



    private void callHealthNetworkServerCall(boolean liveEnabled, boolean useCache, boolean loadProgress) {
        // Requests the current window, for example endpoint + nodeId + "/0/24?timezoneOffset=" +
        // offset for the first page.
        String url = ApiEndpoints.getUserTimelineWithCount + AppPrefs.getUserNodeId(getActivity()) + "/" + lowerLimit+"/"+upperLimit+"?timezoneOffset="+AppUtils.getUtcOffset();
        View view=null;
        // The progress view is passed only when loadProgress is true; otherwise the controller
        // receives null.
        if(loadProgress){
            view = ((BaseActivity) getActivity()).getProgressViewLayout();
        }

        ContinuousCareController controller = new ContinuousCareController(getActivity(), url, view);
        controller.liveEnabled = liveEnabled;
        controller.fetch(useCache, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String string) {
                try {
                    // a short cached response holds no timeline, so fetch it live
                    if(string.length()<100){
                        callHealthNetworkApi(true,false, false);
                    }else {
                        parseHelathNetworkResponse(string);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLive(String string) {
                try {
                    parseHelathNetworkResponse(string);
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String errorString) {
                mSwipeRefreshLayout.setRefreshing(false);
                pullToRefresh = false;
                // step the window back so the failed page is requested again next time
                if (lowerLimit >= progression) {
                    lowerLimit = lowerLimit - progression;
                    upperLimit = upperLimit - progression;
                }
            }
        });
    }


    private void parseHelathNetworkResponse(String string) {
        // Every response reaches the listener, including non-zero statuses and pages past the end.
        apiResponseListener.onApiResponseCallBack(string);
        string.length();

        try {
            JSONObject responseFromIntent = new JSONObject(string);
            // The clear and end-of-data checks run only for status "0"; other responses skip them
            // but still go to the parser below.
            if (responseFromIntent.has("status")
                    && responseFromIntent.optString("status").equalsIgnoreCase("0")) {
                JSONObject response = responseFromIntent.getJSONObject("response");
                // The list is cleared only after a successful status, so a refresh that returns an
                // error keeps the items already shown.
                if(pullToRefresh){
                    healthNetworkModels.clear();
                    pullToRefresh = false;
                }

                if(AppUtils.hasValue(response, "timeLineCount")){

                    // For example, a timeLineCount of 30 with lowerLimit 50 returns here and
                    // appends nothing, while lowerLimit 25 goes on to parse.
                    if(response.optInt("timeLineCount")<lowerLimit){
                        //no more data available
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }





        // On success the new items are appended, the info text is hidden, and the empty-state view
        // stays visible only if the list is still empty; on failure nothing changes.
        new HealthNetworkTimeLineRespParse(string, new HealthNetworkTimeLineRespParse.ResponseParsingListener() {
            @Override
            public void parsingSuccess(ArrayList<HealthNetworkModel> healthNetworkModelArrayList) {
                healthNetworkModels.addAll(healthNetworkModelArrayList);
                listAdapter.refreshList();
                textViewInfoText.setVisibility(View.GONE);
                baseListViewEmptyHN.setVisibility(healthNetworkModels.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void parsingFail(String errorMsg) {
            }
        });
    }

    public void loadNextIndex(int index) {
        // Moves the window forward one page, for example from 0..24 to 25..49, then loads live
        // with a progress view; the error callback moves it back if the request fails.
        lowerLimit = lowerLimit + progression;
        upperLimit = upperLimit + progression;
        callHealthNetworkApi(true, false, true);
    }

    public void setListData(HealthNetworkModel healthNetworkModel, int parent) {
        // parent must lie within 0..size-1, otherwise remove throws IndexOutOfBoundsException;
        // removing and then inserting at the same index keeps the item's position.
        healthNetworkModels.remove(parent);
        healthNetworkModels.add(parent, healthNetworkModel);
        listAdapter.refreshList();
    }

    public interface ApiResponseListener{
        void onApiResponseCallBack(String response);
    }

}
