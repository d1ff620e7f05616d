/*
 * Shows a paged list of health network timeline entries and loads them in windows of record
 * indexes. onCreateView resets the window to 0–24, binds a ListAdapter to the shared
 * healthNetworkModels list and requests the first page through callHealthNetworkServerCall. That
 * method builds the URL from the user node id, the window and the UTC offset. Cache and live
 * replies both go to parseHelathNetworkResponse, which clears the list after a pull-to-refresh,
 * stops when the reported count is below lowerLimit, and otherwise appends the parsed models and
 * refreshes the adapter. loadNextIndex moves the window forward, and setListData replaces one
 * entry in place.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment;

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
import com.privonex.health.hp.home.ContinuousCareHome;
import com.privonex.health.hp.modules.HealthNetworks.healthadapter.ListAdapter;
import com.privonex.health.hp.modules.HealthNetworks.healthjsonparser.HealthNetworkRespParse;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class HealthNetworksFragment extends Fragment implements Serializable {

    public ListView listView;
    public ArrayList<HealthNetworkModel> healthNetworkModels;
    public ListAdapter listAdapter;
    /**
     * Both limits are moved together, so the window stays 25 records wide: 0–24, then 25–49, then
     * 50–74.
     */
    public int lowerLimit=0,upperLimit= 24;  //highest record index to be requested
    /**
     * Static reference, set to the most recently created instance in onCreate.
     */
    public static HealthNetworksFragment healthNetworksFragment;
    /**
     * Step that loadNextIndex adds to both limits; it equals the window width, upperLimit -
     * lowerLimit + 1 = 25.
     */
    public int progression=25;
    /**
     * Set by the swipe listener and consumed by the next parse with status "0", which clears the
     * list once and resets the flag. The fresh first page then replaces the old entries instead of
     * being appended to them.
     */
    public boolean pullToRefresh = false;
    public SwipeRefreshLayout mSwipeRefreshLayout;

    public HealthNetworksFragment() {
        // Required empty public constructor
    }

    public static HealthNetworksFragment newInstance(String paramvarcount) {
        HealthNetworksFragment fragment = new HealthNetworksFragment();
        Bundle args = new Bundle();
        args.putString("somedata", "somedata");                 //data for this fragment is passed as bundle parameters
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the key written by newInstance and discards the value; getArguments() is null
        // unless the fragment was built through newInstance, and then this call throws.
        getArguments().getString("somedata");         //get params with same keys
        healthNetworksFragment = this;
        // One key/value row handed to the host activity; the cast requires the host to be a
        // ContinuousCareHome.
        String[][] mixPanelEntry = {{"type", getResources().getString(R.string.Displayed_stream_list)}};
        ((ContinuousCareHome) getActivity()).setMixPanelEntry(mixPanelEntry);


    }
   /*********Initialising the views*********/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Resets the window each time the view is rebuilt, so coming back to the fragment starts
        // again from the first 25 records.
        lowerLimit =0;upperLimit = 24;
        View view = inflater.inflate(R.layout.pager_item_health_networks, container, false);
        healthNetworkModels = new ArrayList<>();
        listView = view.findViewById(R.id.listView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange,R.color.green,R.color.blue);
        // Pull-to-refresh goes back to window 0–24, marks the list for clearing and requests with
        // liveEnabled true and no progress layout.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lowerLimit = 0;
                upperLimit = 24;
                pullToRefresh = true;
                callHealthNetworkApi(true, false, false);


            }
        });
        // The adapter holds this same list instance, so appending to healthNetworkModels and
        // calling refreshList is how new rows appear.
        listAdapter = new ListAdapter((BaseActivity) getActivity(), healthNetworkModels);
        listView.setAdapter(listAdapter);




        // The first load passes liveEnabled false and asks for the host's progress layout; the
        // refresh path and the short-cache path pass liveEnabled true without it.
        callHealthNetworkApi(false, true, true);

        return view;
    }

    private void callHealthNetworkApi(boolean paramLiveEnabled, boolean paramProgInvisible, boolean paramroundBar) {
        callHealthNetworkServerCall(paramLiveEnabled, paramProgInvisible, paramroundBar);
    }

    private void callHealthNetworkServerCall(boolean paramLiveEnabled, boolean paramProgInvisible, boolean paramroundBar) {
        // Example: with lowerLimit 25 and upperLimit 49, the URL is getTimelineWithCount + nodeId
        // + "/25/49?timezoneOffset=" + the offset.
        String healthNetworkUrl = ApiEndpoints.getTimelineWithCount+ AppPrefs.getUserNodeId(getActivity())+"/"+lowerLimit+"/"+upperLimit+"?timezoneOffset="+ AppUtils.getUtcOffset();
        RelativeLayout rltv = null;
        // Only when paramroundBar is true is the host's progressViewLayout given to the
        // controller; otherwise it receives null.
        if(paramroundBar)
            rltv = ((ContinuousCareHome) getActivity()).progressViewLayout;
        ContinuousCareController continuousCareController = new ContinuousCareController(getActivity(), healthNetworkUrl, rltv);
        continuousCareController.liveEnabled = paramLiveEnabled;
        continuousCareController.fetch(paramProgInvisible, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String paramResponse) {
                try {
                    // Replies can arrive after the fragment has detached, so nothing is parsed or
                    // shown unless it is still attached to an activity.
                    if (getActivity() != null && isAdded()) {
                        if (paramResponse.length() < 100) {    // a short response is treated as no cache
                            // Falls through to a live request with liveEnabled true, so the list
                            // is filled from the server instead.
                            callHealthNetworkApi(true, false, false);
                        } else {
                            parseHelathNetworkResponse(paramResponse);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLive(String paramResponse) {
                try {
                    if (getActivity() != null && isAdded()) {
                        parseHelathNetworkResponse(paramResponse);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String paramResponse) {
                // Only stops the spinner; the list is left as it was.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /***********Below the json properties are set to the model******************/
    private void parseHelathNetworkResponse(String paramRespon) {
        paramRespon.length();   // fails fast on a null response
        try {
            JSONObject respMainJsonObject = new JSONObject(paramRespon);
            // Only a status of "0" goes through the clear and the count check. Any other status,
            // or a JSON error swallowed below, skips both and still reaches
            // HealthNetworkRespParse.
            if (respMainJsonObject.has("status") && respMainJsonObject.optString("status").equalsIgnoreCase("0")) {
                JSONObject respJsObeject = respMainJsonObject.getJSONObject("response");
                if(pullToRefresh){
                    healthNetworkModels.clear();
                    pullToRefresh = false;
                }

                if (AppUtils.hasValue(respJsObeject, "timeLineCount")) {
                    int timeLineCount = respJsObeject.optInt("timeLineCount");
                    // Example: after two loadNextIndex calls lowerLimit is 50; if timeLineCount is
                    // 40, the method returns here and no rows are added.
                    if (timeLineCount < lowerLimit) {
                        return;                     //return for no more record to fetch
                    }
                }
            }
        } catch (Exception e) {
        }
        /*****************Filling the list behind listAdapter**************/
        new HealthNetworkRespParse(paramRespon, new HealthNetworkRespParse.ResponseParsingListener() {
            @Override
            public void parsingFail(String paramError) {

            }
            @Override
            public void parsingSuccess(ArrayList<HealthNetworkModel> paramNotificationsModel) {
                // Appends to the list the adapter is bound to, then redraws; parsingFail leaves
                // the list unchanged.
                healthNetworkModels.addAll(paramNotificationsModel);
                listAdapter.refreshList();
            }
        });
    }

    /**
     * Example: window 0–24 becomes 25–49, then a live request with the progress layout is made;
     * pullToRefresh stays false, so the page is appended.
     */
    public void loadNextIndex(int paramITemPOs) {
        lowerLimit= lowerLimit+progression;
        upperLimit = upperLimit + progression;
        callHealthNetworkApi(true, false, true);
    }

    public void setListData(HealthNetworkModel healthNetworkModel, int pricePos) {
        try {
            // An out-of-range pricePos makes remove throw before anything changes; the catch
            // prints it and the list stays as it was.
            healthNetworkModels.remove(pricePos);
            healthNetworkModels.add(pricePos,healthNetworkModel);
            listAdapter.refreshList();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
