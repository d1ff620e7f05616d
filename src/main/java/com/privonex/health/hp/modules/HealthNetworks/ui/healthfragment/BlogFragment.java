/*
 * Shows a paged list of blog posts and tips for the user's organisation, but only when the
 * "emp.blog.view" permission is held. onCreate binds the views, sets up swipe-to-refresh and
 * starts the first fetch. callHealthNetworkServerCall builds an offset/max URL and passes live
 * replies to parseHelathNetworkResponse. That method stores the reply's end and total counters and
 * appends the parsed rows to healthNetworkModels, the list listAdapter reads. loadNextIndex moves
 * the offset window forward and fetches again only while the stored end is below the total.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ContinuousCareController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.HealthNetworks.healthadapter.ListAdapter;
import com.privonex.health.hp.modules.HealthNetworks.healthjsonparser.BlogResponseParser;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class BlogFragment extends BaseActivity implements Serializable {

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
     * Holds the most recently created instance: newInstance returns it when set, and onCreate
     * overwrites it with whichever activity was created last.
     */
    public static BlogFragment healthNetworksFragment;
    /**
     * Backing list shared with listAdapter. Each parsed reply appends to it, setListData replaces
     * single rows, and only a swipe refresh empties it.
     */
    public ArrayList<HealthNetworkModel> healthNetworkModels;
    public RelativeLayout baseListViewEmpty;
    public ImageViewBase imageViewListViewEmpty;
    public MediumTextViewSecondary vListVIewTextSub;
    public ListAdapter listAdapter;
    public ListView listView;
    /**
     * Offset and max query values for the next request: 0 and 24 for the first page, each raised
     * by progression (25) on every loadNextIndex call.
     */
    public int lowerLimit = 0;
    public int upperLimit = 24;
    /**
     * end and timeLineCountC are copied from the reply's "end" and "timeLineCount". Both start at
     * 0, so loadNextIndex fetches nothing until a reply has set them.
     */
    public int progression = 25, end, timeLineCountC;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public boolean pullToRefresh = false;

    /**
     * Returns the cached static instance if there is one; otherwise it constructs a new one and
     * caches it.
     */
    public static BlogFragment newInstance(String from) {
        if (healthNetworksFragment != null) {
            return healthNetworksFragment;
        }
        healthNetworksFragment = new BlogFragment();
        return healthNetworksFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        healthNetworksFragment = this;
        lowerLimit = 0;
        upperLimit = 24;
        imageViewListViewEmpty = (ImageViewBase) findViewById(R.id.imageViewListViewEmpty);
        healthNetworkModels = new ArrayList();
        listView = (ListView) findViewById(R.id.listView);
        vListVIewTextSub = (MediumTextViewSecondary) findViewById(R.id.vListVIewTextSub);
        baseListViewEmpty = (RelativeLayout) findViewById(R.id.baseListViewEmpty);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);

        // Without the permission no adapter is attached and no request is made; the empty view
        // shows the permission message instead.
        if(AppUtils.hasPermission("emp.blog.view")) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh restarts from offset 0 and empties the list before the call, so
                    // the new rows are not appended after the old ones. No cache and no progress
                    // view are used; the swipe spinner is cleared in the reply callbacks.
                    lowerLimit = 0;
                    upperLimit = 24;
                    pullToRefresh = true;
                    healthNetworkModels.clear();
                    callHealthNetworkApi(true, false, false);
                }
            });
            listAdapter = new ListAdapter(BlogFragment.this, healthNetworkModels);
            listView.setAdapter(listAdapter);
            // First load: live data is preferred, the cache is allowed and the progress view is
            // shown.
            callHealthNetworkApi(true, true, true);
        }else{
            imageViewListViewEmpty.setImageResource(R.drawable.phr_profile);
            vListVIewTextSub.setText(getString(R.string.permission_access));
            baseListViewEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.blog_fragment_health_networks;
    }

    @Override
    public String getActivityId() {
        return BlogFragment.class.getSimpleName();
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public int setActionBarTitle() {
        return R.string.blog_title_bar_text;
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
    public void searchBackClicked() {

    }

    private void callHealthNetworkApi(boolean livePriority, boolean canUseCache, boolean canShowProgress) {
        callHealthNetworkServerCall(livePriority, canUseCache, canShowProgress);
    }

    private void callHealthNetworkServerCall(boolean livePriority, boolean canUseCache, boolean canShowProgress) {
        String timelineUrl = ApiEndpoints.getTimelineWithCount;
        AppPrefs.getUserNodeId(BlogFragment.this);
        AppUtils.getUtcOffset();
        // Example: the first page's query ends with offset=0&max=24; after one loadNextIndex call
        // it ends with offset=25&max=49.
        String urlToCall = ApiEndpoints.getCombinedListOfPostsAndTips + "organizationId=" + AppPrefs.getOrganisationId(BlogFragment.this)
                + "&offset=" + lowerLimit + "&max=" + upperLimit + "&timezoneOffset=" + AppUtils.getUtcOffset();
        // A null holder means the controller is given no progress view.
        View loadHolder = null;
        if (canShowProgress) {
            loadHolder = getProgressViewLayout();
        }
        ContinuousCareController controller = new ContinuousCareController(BlogFragment.this, urlToCall, loadHolder);
        controller.liveEnabled = livePriority;
        // canUseCache goes to fetch, but cached replies reach responseFromCache, which ignores
        // them, so only live replies change the list.
        controller.fetch(canUseCache, 1, new ContinuousCareController.LiveResponseCallback() {
                    @Override
                    public void responseFromLive(String response) {
                        try {
                            parseHelathNetworkResponse(response);
                            // The empty-view subtitle becomes the no-blog text only after a live
                            // reply has been parsed.
                            mSwipeRefreshLayout.setRefreshing(false);
                            vListVIewTextSub.setText(getString(R.string.No_blog_empty_text));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void responseFromCache(String response) {

                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // On failure the empty view appears only when nothing has been loaded yet,
                        // so rows from earlier pages stay visible.
                        if (healthNetworkModels.isEmpty()) {
                            baseListViewEmpty.setVisibility(View.VISIBLE);
                        }
                        listAdapter.refreshList();
                    }
                });
    }

    /**
     * Reads the paging counters from a status "0" reply, then passes the full reply to
     * BlogResponseParser in every case. A malformed or non-zero-status reply leaves the counters
     * unchanged but still reaches the parser.
     */
    private void parseHelathNetworkResponse(String response) {
        int respLen = response.length();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                String statusKey = jsonObject.optString("status");
                if (statusKey.equalsIgnoreCase("0")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                    // Both counters are updated only when timeLineCount is present; end is read
                    // from the same nested "response" object.
                    if (AppUtils.hasValue(jsonObject1, "timeLineCount")) {
                        timeLineCountC = jsonObject1.optInt("timeLineCount");
                        end = jsonObject1.optInt("end");
                    }
                }
            }
        } catch (Exception e) {

        }
        new BlogResponseParser(response, new BlogResponseParser.ResponseParsingListener() {
            @Override
            public void parsingSuccess(ArrayList<HealthNetworkModel> healthNetworkModels1) {
                // Parsed rows are appended and never replace existing ones; the empty view is
                // shown or hidden based on the combined size.
                healthNetworkModels.addAll(healthNetworkModels1);
                if (healthNetworkModels.size() > 0) {
                    baseListViewEmpty.setVisibility(View.GONE);
                } else {
                    baseListViewEmpty.setVisibility(View.VISIBLE);
                }
                listAdapter.refreshList();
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
        // Both bounds move by progression, e.g. 0/24 to 25/49, even when no request follows, so
        // every call shifts the window further.
        lowerLimit = lowerLimit + progression;
        upperLimit = upperLimit + progression;
        // Fetches only while the end from the last reply is below its timeLineCount; while both
        // are still 0, no request is made.
        if(end < timeLineCountC) {
            callHealthNetworkApi(true, false, true);
        }
    }

}
