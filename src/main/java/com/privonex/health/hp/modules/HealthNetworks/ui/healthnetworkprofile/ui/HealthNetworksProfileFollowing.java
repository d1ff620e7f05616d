/*
 * Shows a screen listing the nodes that a given node follows, fetched once from the server when
 * the activity is created. onCreate runs four steps in a fixed order. setUpActionBar builds the
 * action bar and keeps its progress view, and init creates the empty model list with an adapter
 * bound to it. getExtras then picks the node id, and getProfileDetail builds the URL and starts
 * the fetch. The live-response callback parses the JSON into HealthNetworksFollowinModel objects,
 * appends them to the list the adapter was built with, and then refreshes the list view's empty
 * state.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui;

import android.os.Bundle;
import android.view.View;

import api.ContinuousCareController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.adapter.HealthNetworksFollowingAdapter;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowinModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthNetworksProfileFollowing extends BaseActivity {
    public VerticalListView listViewFollowing;
    /**
     * Created empty in init and handed to the adapter there. Only the live-response parser appends
     * to it and nothing clears it, so each successful parse adds to what is already there.
     */
    public ArrayList<HealthNetworksFollowinModel> healthNetworksFollowinModels;

    public HealthNetworksFollowingAdapter healthNetworksFollowingAdapter;
    /**
     * Taken from the custom action bar in setUpActionBar and later passed to the API controller,
     * so setUpActionBar has to run before getProfileDetail.
     */
    public View progressViewLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        getExtras();
        getProfileDetail();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_network_profile_following;
    }

    @Override
    public String getActivityId() {
        return "HealthNetworksProfileFollowing";
    }

    @Override
    public int setActionBarTitle() {
        // Returns 0; the visible title is set on the CustomActionBar in setUpActionBar instead.
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        // Differs from the CustomActionBar built in setUpActionBar, which sets the back icon in
        // its first slot and passes 0 for the other three.
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    /**
     * Left empty; going back is handled by the action bar listener installed in setUpActionBar,
     * which calls finish().
     */
    @Override
    public void onBackButtonCLick() {
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    private void setUpActionBar() {
        CustomActionBar mActionBar = new CustomActionBar(this);
        mActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        progressViewLayout = mActionBar.progressView;
        mActionBar.setTitle(R.string.health_networks_profile_following);
        // The same progress view is registered with the base activity here and is given to the API
        // controller in getProfileDetail.
        setProgressViewLayout(progressViewLayout);
        mActionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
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
            public void onSearchButtonClick(String text) {

            }
        });
    }

    /**
     * Starts empty and is overwritten by getExtras, which onCreate runs before getProfileDetail
     * reads it.
     */
    public String NODE_ID_FROM_SERVER_CALL = "";

    private void getExtras() {
        // Uses the intent's NODE_ID string extra when the bundle exists and that value is
        // non-null, and otherwise uses AppPrefs.getUserNodeId. Example: NODE_ID "abc" yields
        // "abc", while an intent with no extras yields the stored node id.
        NODE_ID_FROM_SERVER_CALL = (getIntent().getExtras() != null && getIntent().getExtras().getString("NODE_ID") != null) ? getIntent().getExtras().getString("NODE_ID") : AppPrefs.getUserNodeId(HealthNetworksProfileFollowing.this);
    }

    public void init() {
        healthNetworksFollowinModels = new ArrayList();
        listViewFollowing = (VerticalListView) findViewById(R.id.listViewFollowing);
        listViewFollowing.setInfoText(R.string.D_recommend_empty_text_1, R.string.recommend_empty_text_2, R.string.D_recommend_empty_buton_text);
        listViewFollowing.setMinCount(0);
        // The list view gets its empty-state texts and a minimum count of 0, and its action button
        // is hidden, so the empty state shows text only.
        listViewFollowing.getDoActionButtonVList().setVisibility(View.GONE);
        healthNetworksFollowingAdapter = new HealthNetworksFollowingAdapter(HealthNetworksProfileFollowing.this, listViewFollowing.getListViewCustom(), healthNetworksFollowinModels);
        listViewFollowing.setAdapter(healthNetworksFollowingAdapter);
    }

    private void getProfileDetail() {
        // For node id "abc" the URL is getFollowingList followed by "abc/0/1000"; the suffix is
        // fixed.
        String URL_TO_HIT = ApiEndpoints.getFollowingList + NODE_ID_FROM_SERVER_CALL + "/0/1000";
        ContinuousCareController mGeneralApiController = new ContinuousCareController(HealthNetworksProfileFollowing.this, URL_TO_HIT, progressViewLayout);
        // Only responseFromLive acts. An error or a cached response leaves the list exactly as
        // init created it.
        mGeneralApiController.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }
            @Override
            public void responseFromLiveError(String errorResponse) {

            }
            @Override
            public void responseFromCache(String response) {
            }

            private void parseApiResponse(String response) {
                try {
                    JSONObject jsobjInit = new JSONObject(response);
                    // A response is used only when its top-level status equals "0", compared as a
                    // string with case ignored. A missing or different status adds nothing and
                    // skips refreshEmptyState.
                    if (jsobjInit.has("status") && jsobjInit.optString("status").equalsIgnoreCase("0")) {

                        // When "response" has no value the loop is skipped, but refreshEmptyState
                        // still runs.
                        if (AppUtils.hasValue(jsobjInit, "response")) {
                            JSONArray jsonArray = jsobjInit.optJSONArray("response");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getJSONObject throws if an element is not an object. The catch
                                // below then ends parsing, keeping the models already added and
                                // skipping refreshEmptyState.
                                JSONObject mJsObject = jsonArray.getJSONObject(i);
                                HealthNetworksFollowinModel healthNetworksFollowinModel = new HealthNetworksFollowinModel();
                                // Each field is copied only when AppUtils.hasValue accepts its
                                // key, so rejected keys leave the model's default for that field.
                                if (AppUtils.hasValue(mJsObject, "name")) {
                                    healthNetworksFollowinModel.setName(mJsObject.optString("name"));
                                }
                                if (AppUtils.hasValue(mJsObject, "qualification")) {
                                    healthNetworksFollowinModel.setQualification(mJsObject.optString("qualification"));
                                }
                                if (AppUtils.hasValue(mJsObject, "created")) {
                                    healthNetworksFollowinModel.setCreated(mJsObject.optString("created"));
                                }
                                if (AppUtils.hasValue(mJsObject, "nodeId")) {
                                    healthNetworksFollowinModel.setNodeId(mJsObject.optString("nodeId"));
                                }
                                if (AppUtils.hasValue(mJsObject, "profileImg")) {
                                    healthNetworksFollowinModel.setProfileImg(mJsObject.optString("profileImg"));
                                }
                                if (AppUtils.hasValue(mJsObject, "type")) {
                                    healthNetworksFollowinModel.setType(mJsObject.optString("type"));
                                }
                                if (AppUtils.hasValue(mJsObject, "followedByUser")) {
                                    healthNetworksFollowinModel.setFollowedByUser(mJsObject.optBoolean("followedByUser"));
                                }
                                if (AppUtils.hasValue(mJsObject, "type")) {
                                    // The same "type" value is stored a second time in the
                                    // TYPE_HP_OR_OTHERS field.
                                    healthNetworksFollowinModel.setTYPE_HP_OR_OTHERS(mJsObject.optString("type"));
                                }
                                healthNetworksFollowinModels.add(healthNetworksFollowinModel);
                            }
                        }
                        // Runs after the loop so the list view sees the final number of models.
                        listViewFollowing.refreshEmptyState();


                    }

                } catch (Exception e) {
                }

            }
        });
    }
}
