/*
 * Shows the organisations from the saved login info as a list and lets the user pick one. init
 * parses the stored login JSON, flags the organisation whose id matches the stored organisation
 * id, and passes the list to ChooseVPRecycleAdapter. A tap on a row calls back into chooseVP with
 * that row's position. If the organisation's employee user is enabled, getOrganizationInfo writes
 * the token, organisation id and default package id to preferences and requests the organisation
 * info. When the response has both statuses true, callHome opens VirtualPracticeDashboard once,
 * forwards this activity's extras to it, and finishes.
 */
package com.privonex.health.hp.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.controller.BaseActivity;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.dialog.FourViewCustomDialog;
import com.privonex.health.hp.home.adapter.ChooseVPRecycleAdapter;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.home.model.login_model.DoctorLogin;
import com.privonex.health.hp.home.model.login_model.Organisation;
import com.privonex.health.hp.home.service.LoginService;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChooseVPAccountActivity extends BaseActivity {


    ImageView imageViewInfo;
    RelativeLayout btnSignOut;
    /**
     * getExtra replaces this default with the "from" extra. init calls equalsIgnoreCase on it, so
     * the launching intent is expected to carry that extra.
     */
    String from = "";


    VerticalRecyclerView recycler_view;
    ChooseVPRecycleAdapter chooseVPRecycleAdapter;
    List<Organisation> dataSource;
    /**
     * Comes from the launching intent and is written to preferences as the auth token only when an
     * organisation is chosen.
     */
    String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtra must run before init, because init reads from.
        getExtra();
        init();
    }

    private void getExtra() {
        token = getIntent().getStringExtra("token");
        from = getIntent().getStringExtra("from");
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activty_choose_vp_account;
    }

    @Override
    protected String getActivityId() {
        return "ChooseVPAccountActivity";
    }

    @Override
    protected int setActionBarTitle() {
        return R.string.Choose_VP_Account_Activity;
    }

    @Override
    protected int[] setToolBarIcons() {
        // Four toolbar slots: only the first holds a drawable (the back icon), and the other three
        // are 0.
        int[] drawables = {R.drawable.logo_back, 0, 0, 0};
        return drawables;
    }

    @Override
    protected void onMenuMainButtonClick() {

    }

    @Override
    protected void onBackButtonCLick() {
        finish();
    }

    @Override
    protected void onSearchButtonClick(String querey) {

    }

    @Override
    protected void onMenuItemButtnCalick() {

    }

    @Override
    protected void searchInitialClicked() {

    }

    @Override
    protected void searchBackClicked() {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    void init() {
        imageViewInfo = (ImageView) findViewById(R.id.imageViewInfo);
        btnSignOut = (RelativeLayout) findViewById(R.id.btnSignOut);

        // When opened from the dashboard the sign-out button is made INVISIBLE rather than GONE,
        // so it still takes up its space in the layout.
        if (from.equalsIgnoreCase("VirtualPracticeDashboard")) {
            btnSignOut.setVisibility(View.INVISIBLE);
        } else {
            btnSignOut.setVisibility(View.VISIBLE);
        }

        recycler_view = (VerticalRecyclerView) findViewById(R.id.recycler_view);
        recycler_view.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        recycler_view.setInfoText(R.string.choose_vp_list_text_allergies_1, R.string.choose_vp_list__text_allergies_2, R.string.choose_vp_list_allergies_buton_text);
        // The list's action button is hidden, so the empty state shows only the image and the two
        // info texts.
        recycler_view.getDoActionButtonVList().setVisibility(View.GONE);
        dataSource = new ArrayList<>();
        try {
            // The stored login string is parsed with the shared ObjectMapper. If an IOException is
            // thrown, dataSource stays empty and chooseVPRecycleAdapter is never created.
            DoctorLogin loginObject = AppController.getObjectMapper().readValue(AppPreference.getLoginInfo(this), DoctorLogin.class);

            // Mark the organisation that is currently stored as selected
            String orgID = AppPreference.getOrganisationID(this);
            for (int i = 0; i < loginObject.getOrgList().size(); i++) {
                Organisation organisation = loginObject.getOrgList().get(i);
                // Every organisation's flag is rewritten, so stale selections are cleared. Any
                // organisation whose id equals the stored id, ignoring case, shows as selected.
                organisation.setSelected(orgID.equalsIgnoreCase(organisation.getId()));
            }


            // dataSource is a new list that holds the same Organisation objects, so the flags set
            // above are what the adapter reads.
            dataSource.addAll(loginObject.getOrgList());
            chooseVPRecycleAdapter = new ChooseVPRecycleAdapter(this, dataSource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        recycler_view.setAdapter(chooseVPRecycleAdapter);
        recycler_view.notifyDataSetChanged();


        btnSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sign out only finishes this activity; nothing is cleared from preferences here.
                finish();

            }
        });
    }


    /**
     * position indexes dataSource as handed over by the adapter's click listener. Any exception,
     * such as a missing employee user or an index out of range, is caught and printed, so the tap
     * then has no visible effect.
     */
    public void chooseVP(int position) {

        try {


            // A disabled employee account gets the disabled dialog and no request is sent.
            if (dataSource.get(position).getEmployeeUser().getStatus()) {
                getOrganizationInfo(false, dataSource.get(position));
                // The logo is stored straight after the request starts, without waiting for its
                // response.
                AppPreference.setCurrentVPProfileImage(dataSource.get(position).getLogo(), this);
            } else {
                showDisabledDoctor();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The preferences are written first because the URL below reads the organisation id and token
     * back from them. The result looks like GET_ORGANIZATION_INFO +
     * "&organizationId=<id>&deviceType=<type>&token=<token>". chooseVP passes false for
     * isProgressBar.
     */
    private void getOrganizationInfo(final boolean isProgressBar, Organisation organisation) {
        AppPreference.setAuthToken(token, this);
        AppPreference.setOrganisationID(organisation.getId(), this);
        AppPreference.setDefaultPackageId(organisation.getDefaultPackageId(), this);

        String url = ApiConstant.GET_ORGANIZATION_INFO + "&organizationId=" + AppPreference.getOrganisationID(this)
                + "&deviceType=" + ApiConstant.DEVICE_TYPE + "&token=" + AppPreference.getAuthToken(this);
        // The logged URL leaves out the token.
        Log.v("LOG", "17Oct2016  url " + ApiConstant.GET_ORGANIZATION_INFO + "&organizationId=" + AppPreference.getOrganisationID(this)
                + "&deviceType=" + ApiConstant.DEVICE_TYPE);

        LoginService.getInstance()
                .getOrganizationInfo(isProgressBar, this, new LoginService.ServiceListener<GetOrganizationInfo>() {
                            @Override
                            public void serviceSuccess(GetOrganizationInfo object) {
                                // Only a response with both statuses true moves on. Any other
                                // outcome, including serviceFailed, leaves the user on this list.
                                if (object.getStatus()) {
                                    Log.v("LOG", "17Oct2016  EmployeeUser isStatus " + object.getEmployeeUser().getStatus());


                                    if (object.getEmployeeUser().getStatus()) {
                                        Log.v("LOG", "17Oct2016  Status true");

                                        callHome();
                                    } else {
                                        Log.v("LOG", "17Oct2016  Status false");
                                    }
                                }
                            }

                            @Override
                            public void serviceFailed() {

                            }
                        }, url
                );
    }

    /**
     * Set on the first call to callHome so that later successful responses, for example from
     * repeated taps that each send a request, do not start the dashboard again.
     */
    boolean callHome = false;

    private void callHome() {
        Log.v("LOG", "17Oct2016  callHome ");

        if (!callHome) {

            track(AnalyticsEvents.EVENT_LOGIN);
            // The result is set before finish so the calling activity receives RESULT_OK.
            setResult(RESULT_OK, new Intent());
            callHome = true;

            Log.v("LOG", "17Oct2016  VirtualPracticeDashboard ");
            Intent intent = new Intent(ChooseVPAccountActivity.this, VirtualPracticeDashboard.class);
            // Extras such as token and from are forwarded to the dashboard unchanged.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            finish();

        }


    }


    private void showDisabledDoctor() {
        // Four texts are paired with four colours, and the third colour is 0. Both button
        // callbacks are empty, so choosing a button runs no code here.
        final FourViewCustomDialog dialog = new FourViewCustomDialog(this,
                new String[]{getResources().getString(R.string.dialog_login_doctor_desabled_title1),
                        getResources().getString(R.string.dialog_login_doctor_desabled_desc),
                        getResources().getString(R.string.dialog_login_doctor_desabled_button_1),
                        getResources().getString(R.string.dialog_login_doctor_desabled_button_2)},
                new int[]{getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary), 0, getResources().getColor(R.color.app_dialog_label_color)},
                new FourViewCustomDialog.OnBttonClickListener() {

                    @Override
                    public void positiveClicked() {

                    }

                    @Override
                    public void negativeClicked() {

                    }
                });
        // The window background is made transparent so only the dialog's own layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();


    }


    @Override
    protected void onResume() {
        super.onResume();
    }


}
