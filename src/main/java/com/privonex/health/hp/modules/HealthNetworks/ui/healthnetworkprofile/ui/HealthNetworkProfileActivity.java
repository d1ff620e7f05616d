/*
 * Shows the signed-in user's health network profile: a header with name, gender and date of birth,
 * username and avatar, plus a tabbed fragment below it. onCreate builds the action bar, binds the
 * views and their click handlers, then attaches the fragment and requests the profile from the
 * server. The profile JSON fills the public fields, and setData copies them into the header views.
 * A second JSON response, passed up from the fragment's callback, fills the following and
 * recommending counts. After the edit screen returns RESULT_OK, the profile is fetched again so
 * the header shows the changes.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;
import api.ContinuousCareController;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.hn_sliding_fragment.HealthNetworksSlidingTabFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthNetworkProfileActivity extends BaseActivity {
    public View progressViewLayout;
    public HealthNetworksSlidingTabFragment fragment;

    public TextView textViewName, textViewDet1, textViewDet2, textViewFollowing, textViewFollowers, textViewRecommended;
    public CachedImageView imageViewProfieImage;
    public RelativeLayout profileEditIconBase;
    public RipplesButton profileEditIcon;

    /**
     * Builds a CustomActionBar whose progress view is stored in progressViewLayout, so this must
     * run before getProfileDetail, which hands that view to the controller. Only its back button
     * does anything: it closes the screen.
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0,0,0);
        progressViewLayout = customActionBar.progressView;
        customActionBar.setTitle(R.string.health_networks_profile);

        setProgressViewLayout(progressViewLayout);
        customActionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onSearchButtonClick(String s) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });
    }

    /**
     * Binds the header views by id. It must run before setAction, setData and setFollowRecData,
     * which all use these fields. The profile image gets an error drawable and a loading drawable
     * before any image loads.
     */
    public void init(){
        profileEditIconBase = findViewById(R.id.profileEditIconBase);
        imageViewProfieImage = findViewById(R.id.imageViewProfieImage);
        imageViewProfieImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewProfieImage.imageOnLoadingError = R.drawable.default_doctor_icon_on_error;
        imageViewProfieImage.loadingImage = R.drawable.loading;

        textViewName = findViewById(R.id.textViewTitle2);
        textViewDet1 = findViewById(R.id.textViewDet1);
        textViewDet2 = findViewById(R.id.textViewDet2);

        textViewFollowing = findViewById(R.id.textViewFollowing);
        textViewFollowers = findViewById(R.id.textViewFollowers);
        textViewRecommended = findViewById(R.id.textViewRecommended);

        profileEditIcon = findViewById(R.id.profileEditIcon);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setAction and the fragment callback need the views that init binds, so the order of
        // these three calls matters.
        setUpActionBar();
        init();
        setAction();

        // The fragment is added only on first creation; after recreation the FragmentManager
        // restores it, and its listener is set again on the restored instance.
        FragmentManager fm = getSupportFragmentManager();
        // When the Activity is recreated, findFragmentById can return null if nothing was
        // restored. In that case no listener is set and no new fragment is added.
        fragment = savedInstanceState == null ? new HealthNetworksSlidingTabFragment()
                : (HealthNetworksSlidingTabFragment) fm.findFragmentById(R.id.containerHealth_n);
        if (fragment != null) {
            fragment.setOnPageChangeListiner(new HealthNetworksSlidingTabFragment.PageChangeListiner() {
                @Override
                public void pageChanged(int position) {

                }

                @Override
                public void onApiResponseCallBack(String response) {

                    // The fragment passes a raw response string up to this callback, and this
                    // Activity parses the counts from it.
                    setFollowRecData(response);

                }
            });
            if (savedInstanceState == null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.containerHealth_n, fragment);
                ft.commit();
            }
        }

        // Runs on every onCreate, including recreation, so the profile is requested again and not
        // read from saved state.
        getProfileDetail();

        setMixPanelEntry(new String[][]{
                new String[]{"type", getResources().getString(R.string.Viewed_timeline_tab)}
        });
    }

    /**
     * Builds the request URL by appending the stored auth token as a query parameter to the
     * profile endpoint. Only a live response is parsed. Cached responses and errors are ignored,
     * so on failure the header keeps whatever values it last showed.
     */
    private void getProfileDetail(){
        String myUrl = ApiEndpoints.getProfileInfo
                + "&token=" + AppPrefs.getUserAuthToken(HealthNetworkProfileActivity.this);

        new ContinuousCareController(HealthNetworkProfileActivity.this,myUrl, progressViewLayout).fetch(false,
                1,new ContinuousCareController.LiveResponseCallback() {

                    @Override
                    public void responseFromCache(String responseText) {

                    }

                    @Override
                    public void responseFromLive(String responseText) {
                        parseApiResponse(responseText);
                    }

                    @Override
                    public void responseFromLiveError(String error) {
                    }
                });

    }

    /**
     * All the string fields start as "" so setData can concatenate and measure them safely. DOB
     * starts as null and stays null until a response contains it.
     */
    public String name = "", profileIcon = "", dateOfBirth = "", gender = "", username = "", DOB;
    /**
     * Does nothing unless "status" is present and true. Each field is overwritten only when its
     * key has a value, so a refresh that omits a key keeps the earlier value. setData still runs
     * when profileInfo is missing and redraws the header with the current field values. A
     * malformed body is only logged.
     */
    private void parseApiResponse(String responseText) {
        JSONObject response;
        try {
            response = new JSONObject(responseText);

            if (response.has("status") && response.optBoolean("status")) {
                if (AppUtils.hasValue(response, "profileInfo")) {
                    JSONObject jObj = response.optJSONObject("profileInfo");

                    if (AppUtils.hasValue(jObj, "avatarName")) {
                        name = jObj.optString("avatarName");
                    }

                    if (AppUtils.hasValue(jObj, "avatarIcon")) {
                        profileIcon = jObj.optString("avatarIcon");
                    }

                    if (AppUtils.hasValue(jObj, "username")) {
                        username = jObj.optString("username");
                    }

                    if (AppUtils.hasValue(jObj, "personalHealthRecord")) {
                        JSONObject jsonObjPhRs = jObj.optJSONObject("personalHealthRecord");

                        if (AppUtils.hasValue(jsonObjPhRs, "dateOfBirth"))
                            dateOfBirth = jsonObjPhRs.optString("dateOfBirth");

                        // DOB is kept apart from dateOfBirth. Only DOB is sent to the edit screen,
                        // and only dateOfBirth is displayed.
                        if (AppUtils.hasValue(jsonObjPhRs, "DOB"))
                            DOB = jsonObjPhRs.optString("DOB");

                        if (AppUtils.hasValue(jsonObjPhRs, "gender"))
                            gender = jsonObjPhRs.optString("gender");
                    }
                }

                setData();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_network_profile;
    }

    @Override
    public String getActivityId() {
        return HealthNetworkProfileActivity.class.getSimpleName();
    }

    @Override
    public int setActionBarTitle() {
        // Returns 0, and the title is set on the CustomActionBar in setUpActionBar instead.
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        // Four slots in the order back, search, edit and a fourth slot left as 0.
        return new int[]{R.drawable.logo_back, R.drawable.search_icon,
                R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public void onSearchButtonClick(String text) {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    /**
     * Back presses from the CustomActionBar are handled by the listener in setUpActionBar, which
     * calls finish().
     */
    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    /**
     * Following and Recommended each open their own list screen and log an entry naming the tab.
     * The edit icon and its surrounding layout both route to userProfileEdit, so either tap target
     * opens the editor.
     */
    public void setAction(){
        textViewFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthNetworkProfileActivity.this, HealthNetworksProfileFollowing.class);
                startActivity(intent);

                setMixPanelEntry(new String[][]{
                        new String[]{"type", getResources().getString(R.string.Viewed_following_tab)}
                });
            }
        });

        textViewRecommended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthNetworkProfileActivity.this, HealthNetworksProfileRecommendList.class);
                startActivity(intent);

                setMixPanelEntry(new String[][]{
                        new String[]{"type", getResources().getString(R.string.Viewed_recommended_tab)}
                });
            }
        });

        profileEditIconBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfileEdit();
            }
        });

        profileEditIcon.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View v) {
                userProfileEdit();
            }
        });
    }

    public void setData(){
        textViewName.setText(name + "");

        // An empty gender, or the literal text "null", drops the gender prefix. For example,
        // gender "Female" with dateOfBirth d shows "Female , d", and an empty gender shows just d.
        if( gender.length()== 0 || gender.equalsIgnoreCase("null")){
            textViewDet1.setText(dateOfBirth + "");
        }else{
            textViewDet1.setText(gender + " , " + dateOfBirth + "");
        }

        textViewDet2.setText(username + "");
        // The avatar is loaded from the profileIcon string. The loading and error drawables set in
        // init cover the wait and any failure.
        imageViewProfieImage.loadImage(profileIcon, 2);
    }

    /**
     * Logs the click, then opens the editor with the current name, icon, DOB and gender. DOB can
     * be null if no response has supplied it yet. The request code ties the result back to
     * onActivityResult.
     */
    private void userProfileEdit() {
        setMixPanelEntry(new String[][]{
                new String[]{"type",
                        getResources().getString(R.string.Clicked_HN_Profile_Edit_from_HN_Profile)}
        });

        Intent intent = new Intent(HealthNetworkProfileActivity.this, HealthNetworkUserProfileEdit.class);
        intent.putExtra("AVATARNAME", name);
        intent.putExtra("AVATARICON", profileIcon);
        intent.putExtra("DOB", DOB);
        intent.putExtra("GENDER", gender);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }
    /**
     * Request code matched in onActivityResult. Changing it here changes both the launch and the
     * check.
     */
    public int ACTIVITY_RESULT_CODE = 1991;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the editor triggers a refetch. A cancelled edit leaves the header
        // as it is.
        if (requestCode == ACTIVITY_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            getProfileDetail();
        }
    }

    /**
     * Unlike the profile response, this one signals success with "status" equal to the string "0".
     * The counts are read from response.Node. If "response" or "Node" is not an object,
     * getJSONObject throws, the catch swallows it, and both labels keep their previous text.
     */
    public void setFollowRecData(String responce){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responce);

            if(jsonObject.has("status")) {
                if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                    jsonObject = jsonObject.getJSONObject("response");

                    if (AppUtils.hasValue(jsonObject, "Node")) {
                        jsonObject = jsonObject.getJSONObject("Node");

                        // A count of "12" shows as "12" followed by a space and the following
                        // label. A count of "0" shows only a leading space and the label, with no
                        // number. If the key is absent, the label is left unchanged.
                        if (AppUtils.hasValue(jsonObject, "followingCount")) {
                            textViewFollowing.setText(!jsonObject.optString("followingCount").equalsIgnoreCase("0") ?
                                    jsonObject.optString("followingCount") + " " + getResources().getString(R.string.health_networks_following) :
                                    " " + getResources().getString(R.string.health_networks_following));
                        }

                        // Same rule as the following count: a nonzero recommendingCount is
                        // prefixed to the recommend label, and "0" shows the label alone after a
                        // space.
                        if (AppUtils.hasValue(jsonObject, "recommendingCount")) {
                            textViewRecommended.setText(!jsonObject.optString("recommendingCount").equalsIgnoreCase("0") ?
                                    jsonObject.optString("recommendingCount") + " " + getResources().getString(R.string.health_networks_recommend) :
                                    " " + getResources().getString(R.string.health_networks_recommend));
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
    }

}
