/*
 * Shows a screen listing recommended nodes for the node id stored in AppPrefs, loaded once when
 * the activity is created. onCreate builds the action bar first so its progress view exists, then
 * init prepares an empty model list with an adapter over it, and getProfileDetail starts the
 * request. Unlike the following screen, there is no intent extra here; the URL is always built
 * from the stored node id. The live-response callback turns each element of the "response" array
 * into a HealthNetworksFollowinModel, appends it to the adapter's list, and refreshes the list
 * view's empty state.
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
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.adapter.HealthNetworksREcommendedListAdapter;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowinModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthNetworksProfileRecommendList extends BaseActivity {
    public VerticalListView listViewRecommendList;
    /**
     * Filled only by parseApiResponse, by appending. init is what creates it empty, so init has to
     * run before the fetch is started.
     */
    public ArrayList<HealthNetworksFollowinModel> healthNetworksFollowinModels;

    public HealthNetworksREcommendedListAdapter healthNetworksFollowingAdapter;
    /**
     * Set in setUpActionBar and reused by the API controller as its progress view, which ties the
     * order of the two calls.
     */
    public View progressViewLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        getProfileDetail();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_networks_profile_recommend_list_ui;
    }

    @Override
    public String getActivityId() {
        return "HealthNetworksProfileFollowing";
    }

    @Override
    public int setActionBarTitle() {
        // The title comes from the CustomActionBar in setUpActionBar; this returns 0.
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    /**
     * Does nothing; the CustomActionBar listener's back handler finishes the activity instead.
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
        // Only the first slot gets an icon here; the icons returned by setToolBarIcons are not the
        // ones passed to this action bar.
        mActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        progressViewLayout = mActionBar.progressView;
        mActionBar.setTitle(R.string.health_networks_profile_recommend);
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

    public void init() {
        healthNetworksFollowinModels = new ArrayList();
        // The view is looked up by the listViewFollowing id, so the layout returned by
        // getLayoutResourceId has to contain a VerticalListView with that id.
        listViewRecommendList = (VerticalListView) findViewById(R.id.listViewFollowing);
        listViewRecommendList.setInfoText(R.string.following_empty_text_1, R.string.following_empty_text_2, R.string.following_empty_buton_text);
        listViewRecommendList.setMinCount(0);
        // The action button is hidden, so an empty list shows only the texts set on the line
        // above.
        listViewRecommendList.getDoActionButtonVList().setVisibility(View.GONE);
        healthNetworksFollowingAdapter = new HealthNetworksREcommendedListAdapter(HealthNetworksProfileRecommendList.this, listViewRecommendList.getListViewCustom(), healthNetworksFollowinModels);
        listViewRecommendList.setAdapter(healthNetworksFollowingAdapter);
    }

    private void getProfileDetail() {
        // No suffix is added: for a stored node id "abc" the URL is getRecommendedList followed by
        // "abc".
        String URL_TO_HIT = ApiEndpoints.getRecommendedList + AppPrefs.getUserNodeId(HealthNetworksProfileRecommendList.this);
        ContinuousCareController mGeneralApiController = new ContinuousCareController(HealthNetworksProfileRecommendList.this, URL_TO_HIT, progressViewLayout);
        // Error and cache responses are both ignored, so a failed call leaves an empty list whose
        // empty state is never refreshed by this code.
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
                    // Anything other than a status string equal to "0", with case ignored, is
                    // dropped without touching the list.
                    if (jsobjInit.has("status") && jsobjInit.optString("status").equalsIgnoreCase("0")) {

                        if (AppUtils.hasValue(jsobjInit, "response")) {
                            JSONArray jsonArray = jsobjInit.optJSONArray("response");
                            // Elements are appended in server order. A non-object element throws,
                            // and the catch below then stops the loop with earlier models kept.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mJsObject = jsonArray.getJSONObject(i);
                                HealthNetworksFollowinModel healthNetworksFollowinModel = new HealthNetworksFollowinModel();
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
                                // followedByUser is read with optBoolean, unlike the other fields,
                                // which are read as strings.
                                if (AppUtils.hasValue(mJsObject, "followedByUser")) {
                                    healthNetworksFollowinModel.setFollowedByUser(mJsObject.optBoolean("followedByUser"));
                                }
                                if (AppUtils.hasValue(mJsObject, "type")) {
                                    // "type" is written both to the type field and to
                                    // TYPE_HP_OR_OTHERS from the same value.
                                    healthNetworksFollowinModel.setTYPE_HP_OR_OTHERS(mJsObject.optString("type"));
                                }
                                healthNetworksFollowinModels.add(healthNetworksFollowinModel);
                            }
                        }
                        // Called only on status "0", after every element has been appended.
                        listViewRecommendList.refreshEmptyState();


                    }

                } catch (Exception e) {
                }

            }
        });
    }
}
