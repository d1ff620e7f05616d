/*
 * Shows the followers of one health-network node in a vertical list. onCreate builds the action
 * bar, creates the model list and adapter, reads the node id from the NODE_ID extra and only then
 * fetches, because the request URL is built from that id. Each parsed follower is added to the
 * same ArrayList the adapter was given, and the list's empty state is refreshed after parsing. The
 * back icon finishes the screen; the other action-bar and base-activity hooks do nothing.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import api.ContinuousCareController;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.adapter.HealthNetworksFollowersListAdapter;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowersListModel;

import app.config.ApiEndpoints;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppUtils;

public class HealthNetworksProfileFollowersList extends BaseActivity{

    public VerticalListView listViewFollowing;
    public View progressViewLayout;
    public ArrayList<HealthNetworksFollowersListModel> healthNetworksFollowersListModels;
    public HealthNetworksFollowersListAdapter healthNetworksFollowersListAdapter;
    /**
     * Node id taken from the NODE_ID extra; it stays empty when the extra is missing, and an empty
     * id still goes into the URL.
     */
    public String NODE_ID_FROM_SERVER_CALL ="";



    private void setUpActionBar()
    {
        CustomActionBar customActionBar=new CustomActionBar(this);
        customActionBar.setButtonIcons(R.drawable.logo_back,0,0,0);

        // The action bar's progress view is kept here and passed to the fetch in getProfileDetail.
        progressViewLayout = customActionBar.progressView;
        customActionBar.setTitle(R.string.health_networks_profile_Followers);

        setProgressViewLayout(progressViewLayout);

        customActionBar.setListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {

                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String query) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        getExtras();
        getProfileDetail();

    }
    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_health_network_profile_followers;
    }

    /**
     * The model list must exist before the adapter is built, since the adapter gets this same
     * instance and parseApiResponse later adds to it. The minimum count is zero and the
     * empty-state action button is hidden, so an empty list shows only the info text.
     */
    public void init()
    {
        healthNetworksFollowersListModels =new ArrayList<>();
        listViewFollowing=findViewById(R.id.listViewFollowing);
        listViewFollowing.setInfoText(R.string.Followers_empty_text_1,R.string.Followers_empty_text_2,R.string.Followers_empty_buton_text);
        listViewFollowing.setMinCount(0);
        listViewFollowing.getDoActionButtonVList().setVisibility(View.GONE);
        healthNetworksFollowersListAdapter = new HealthNetworksFollowersListAdapter(this, listViewFollowing.getListViewCustom(), healthNetworksFollowersListModels);
        listViewFollowing.setAdapter(healthNetworksFollowersListAdapter);
    }

    private void getProfileDetail() {
        // Appends the node id and then "/0/1000", so a node id "abc" gives the endpoint followed
        // by "abc/0/1000".
        String url = ApiEndpoints.getFollowersList + NODE_ID_FROM_SERVER_CALL +"/"+"0/1000";


        ContinuousCareController continuousCareController = new ContinuousCareController(this, url, progressViewLayout);
        // The cache and error callbacks are empty, so only a live reply fills the list and a
        // failed request leaves it empty.
        continuousCareController.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String apiResponse) {

            }

            @Override
            public void responseFromLive(String apiResponse) {
                parseApiResponse(apiResponse);
            }

            @Override
            public void responseFromLiveError(String apiResponse) {

            }
        });
    }

    /**
     * Accepts the reply only when "status" reads as the string "0". Each follower's fields are
     * copied only when AppUtils.hasValue reports them, so missing fields keep the model's
     * defaults.
     */
    private void parseApiResponse(String apiResponse) {
        try {
            JSONObject resultJsonObject = new JSONObject(apiResponse);
            if (resultJsonObject.has("status")) {
                if (resultJsonObject.optString("status").equalsIgnoreCase("0")) {

                    if(AppUtils.hasValue(resultJsonObject,"response")){
                        JSONArray jsonArray=resultJsonObject.optJSONArray("response");
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject profileObject=jsonArray.getJSONObject(i);
                            HealthNetworksFollowersListModel healthNetworksFollowersListModel =new HealthNetworksFollowersListModel();
                            if(AppUtils.hasValue(profileObject,"name")){
                                healthNetworksFollowersListModel.setName(profileObject.optString("name"));
                            }
                            if(AppUtils.hasValue(profileObject,"qualification")){
                                healthNetworksFollowersListModel.setQualification(profileObject.optString("qualification"));
                            }
                            if(AppUtils.hasValue(profileObject,"created")){
                                healthNetworksFollowersListModel.setCreated(profileObject.optString("created"));
                            }
                            if(AppUtils.hasValue(profileObject,"nodeId")){
                                healthNetworksFollowersListModel.setNodeId(profileObject.optString("nodeId"));
                            }
                            if(AppUtils.hasValue(profileObject,"profileImg")){
                                healthNetworksFollowersListModel.setProfileImg(profileObject.optString("profileImg"));
                            }

                            if(AppUtils.hasValue(profileObject,"type")){
                                healthNetworksFollowersListModel.setType(profileObject.optString("type"));
                            }

                            if(AppUtils.hasValue(profileObject,"followedByUser")){
                                healthNetworksFollowersListModel.setFollowedByUser(profileObject.optBoolean("followedByUser"));
                            }
                            // "type" is read a second time and stored in a separate field of the
                            // same model.
                            if(AppUtils.hasValue(profileObject,"type")){
                                healthNetworksFollowersListModel.setTYPE_HP_OR_OTHERS(profileObject.optString("type"));
                            }
                            // Rows are appended without clearing, and this runs once per onCreate,
                            // so the list holds one copy of each follower.
                            healthNetworksFollowersListModels.add(healthNetworksFollowersListModel);
                        }

                    }
                    // Called once after the loop, even when the "response" array is absent.
                    listViewFollowing.refreshEmptyState();
                }
            }
        } catch (
                Exception e) {

        }
    }
    /**
     * Base-activity toolbar hooks are left empty; back is handled by the listener set in
     * setUpActionBar.
     */
    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public String getActivityId() {
        return "HealthNetworksProfileFollowers";
    }




    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void searchInitialClicked() {

    }


    @Override
    public void searchBackClicked() {

    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    /**
     * Reads only NODE_ID and must run before getProfileDetail builds its URL.
     */
    private void getExtras(){
        if(getIntent().getExtras()!=null)
        {
            if(getIntent().getExtras().getString("NODE_ID")!=null){
                NODE_ID_FROM_SERVER_CALL =getIntent().getExtras().getString("NODE_ID");
            }
        }
    }
}
