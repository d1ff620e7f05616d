/*
 * Shows a paged list of provider employees from the admin employee search and returns the one the
 * user taps to the calling activity. onCreate reads TYPE, then init builds the list view, adapter
 * and refresh handler, setAction pairs the two filter radio buttons, and goToEmployeeList posts
 * the first search. Each successful response goes through parseDoctorsResponse, which appends to
 * myDoctorModels, the same list instance handed to the adapter. Swipe-to-refresh and loadNextIndex
 * both call goToEmployeeList again, and arrayListCountChk keeps one page from being requested
 * twice.
 */
package com.privonex.health.hp.modules.mydoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;

import api.ApiService;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorsListActivityUpdated extends BaseActivity {

    public RadioButtonCustom radioButtonName, radioButtonSomeSpecialisation;
    public RelativeLayout filtersTypeLayout, bottomBar;
    public RipplesButton inviteDrButton;
    public VerticalListView listViewDoctorList;
    public ArrayList<DoctorModelUpdated> myDoctorModels;
    public DoctorListAdapterUpdated myDoctorListAdapter;
    /**
     * Set just before a request is posted and when its success response arrives; the difference is
     * computed in the success callback.
     */
    private Long requestStartTime, responseTime;
    /**
     * Base offset for paging, added to the index passed to loadNextIndex; refresh also reloads
     * from it.
     */
    public int offset = 0;
    /**
     * Page size sent as numberOfRows in every search.
     */
    public int maxVal = 10;
    public boolean activityStatus = false;
    /**
     * Holds one of the two string codes the filter radio buttons write; this default matches the
     * specialisation button that init checks.
     */
    public String filterNameSpecialisation = "010";
    /**
     * Offering type from the launching intent; it is sent as the only offeringTypes entry, chooses
     * which employees the parser keeps, goes to the adapter and is returned in the result intent.
     */
    public String TYPE = "";

    /**
     * These three lists start empty and are put as they are into every search request.
     */
    public ArrayList<String> branchIds = new ArrayList<>();
    public ArrayList<String> departmentIds = new ArrayList<>();
    public ArrayList<String> serviceOfferingIds = new ArrayList<>();
    /**
     * Highest lastIndex already requested by loadNextIndex; refresh resets it to 0 so paging can
     * start again.
     */
    public int arrayListCountChk = 0;

    /**
     * Both timers start at 0 so the subtraction in the success callback never unboxes a null Long.
     */
    public DoctorsListActivityUpdated() {
        requestStartTime = 0l;
        responseTime = 0l;
    }
    @Override
    public String getActivityId() {
        return "DoctorsListActivityUpdated";
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_doctors_list_ui_updated;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.doctor_list;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }


    /**
     * Must run after TYPE is read, because the adapter is built with TYPE's value at that moment.
     */
    public void init() {
        inviteDrButton = findViewById(R.id.inviteDrButton);
        bottomBar = findViewById(R.id.buttomBar);
        filtersTypeLayout = findViewById(R.id.filtersTypeLayout);
        radioButtonName =  findViewById(R.id.radioButtonName);
        radioButtonName.setChecked(false);
        radioButtonSomeSpecialisation = findViewById(R.id.radioButtonSomeSpecialisation);
        radioButtonSomeSpecialisation.setChecked(true);
        // The list is created before the adapter, which is given this instance; parsing and
        // refresh then change the adapter's data by adding to or clearing this same list.
        myDoctorModels = new ArrayList<>();
        listViewDoctorList = findViewById(R.id.listViewDoctorList);
        listViewDoctorList.setInfoText(R.string.my_doctor_text_1, R.string.my_doctor_text_2, R.string.my_doctor_buton_text);
        listViewDoctorList.setMinCount(0);
        listViewDoctorList.getDoActionButtonVList().setVisibility(View.GONE);

        myDoctorListAdapter = new DoctorListAdapterUpdated(this, listViewDoctorList.getListViewCustom(), myDoctorModels,TYPE);

        listViewDoctorList.setAdapter(myDoctorListAdapter);


        SwipeRefreshLayout swr = listViewDoctorList.swipeRefreshLayout;
        listViewDoctorList.setRefreshEnabled(true);

        // A tap returns the chosen doctor rather than opening a screen: the extras go back to the
        // caller under result code 2019 and the activity closes.
        myDoctorListAdapter.setOnItemClickListener(new DoctorListAdapterUpdated.OnItemClickListener() {
            @Override
            public void itemClickListener(View view, int position) {
                try{
                    Intent it = new Intent();
                    myDoctorModels.get(position).getId();
                    it.putExtra("ORGANIZATIONID",AppPrefs.getOrganisationId(getApplicationContext()));

                    it.putExtra("LOGOURL",myDoctorModels.get(position).getLogoUrl());
                    it.putExtra("DOCTOR_UUID",myDoctorModels.get(position).getUuid());
                    it.putExtra("DOCTOR_ID",myDoctorModels.get(position).getId());
                    it.putExtra("TYPE",TYPE);
                    setResult(2019,it);
                    finish();

                }catch (Exception e){
                    e.printStackTrace();

                }

            }

        });

        // Clearing the list and the paging guard before reloading means the refreshed result
        // replaces the old rows instead of being appended to them.
        swr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                myDoctorModels.clear();
                arrayListCountChk = 0;
                goToEmployeeList(offset, maxVal);
            }
        });


    }

    /**
     * Each listener sets the other button to the opposite state so only one stays checked, and
     * only the button that becomes checked writes filterNameSpecialisation.
     */
    private void setAction() {
        radioButtonName.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                radioButtonSomeSpecialisation.setChecked(!checked);
                if(checked)
                    filterNameSpecialisation = "100";

            }
        });

        radioButtonSomeSpecialisation.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                radioButtonName.setChecked(!checked);
                if(checked)
                    filterNameSpecialisation = "010";
            }
        });


        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

    }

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
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onSearchButtonClick(String text) {

    }



    /**
     * The launching intent must carry extras: getExtras() returns null otherwise and reading TYPE
     * throws. TYPE is read before init because the adapter captures it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TYPE = getIntent().getExtras().getString("TYPE");
        init();
        setAction();
        goToEmployeeList(offset, maxVal);

    }

    /**
     * An empty or null response returns at once, before stopRefreshing is reached.
     */
    private void parseDoctorsResponse(String response, String type) {

        JSONObject jsonObject;
        if(response == null || response.length() == 0){
            return;
        }
        try {
            jsonObject = new JSONObject(response);

            // Each employee needs an offeringsTypes array; if one lacks it, getJSONArray throws
            // and the catch below ends parsing for the rest of the response, invites included.
            if (jsonObject.has("employees")) {
                JSONArray employeesArray = jsonObject.getJSONArray("employees");
                for (int i = 0; i < employeesArray.length(); i++) {
                    employeesArray.toString();
                    JSONObject empObject = employeesArray.getJSONObject(i);

                    DoctorModelUpdated doctorModel = new DoctorModelUpdated();

                    JSONArray offeringsTypes = empObject.getJSONArray("offeringsTypes");
                    for(int ct=0;ct<offeringsTypes.length();ct++){
                        if(offeringsTypes.get(ct).equals("QUESTIONS")){
                            doctorModel.setHasQAndA(true);
                        }else if(offeringsTypes.get(ct).equals("VIDEO_CONSULTATION")){
                            doctorModel.setHasVideoOnMobile(true);
                        }else if(offeringsTypes.get(ct).equals("PHYSICAL_CONSULTATION")){
                            doctorModel.setIsAppointments(true);
                        }
                    }


                    // Fields are copied only when the employee offers the requested type. Example:
                    // TYPE "PHYSICAL_CONSULTATION" with offeringsTypes ["VIDEO_CONSULTATION"] sets
                    // only the video flag, so isAppointments is false and no fields are set. For
                    // any other TYPE value neither branch runs.
                    if(type.equals("PHYSICAL_CONSULTATION")){
                        if(doctorModel.isAppointments()){
                            if (AppUtils.hasValue(empObject, "uuid")) {
                                doctorModel.setUuid( empObject.optString("uuid"));
                            }
                            doctorModel.getUuid();
                            if (AppUtils.hasValue(empObject, "firstName")) {
                                doctorModel.setFirstName( empObject.optString("firstName"));
                            }
                            if (AppUtils.hasValue(empObject, "lastName")) {
                                doctorModel.setLastName( empObject.optString("lastName"));
                            }
                            if (AppUtils.hasValue(empObject, "honorific")) {
                                doctorModel.setHonorofic( AppUtils.expandNameTitle(this, empObject.optString("honorific")));
                            }

                            if (AppUtils.hasValue(empObject, "profileIcon")) {
                                doctorModel.setLogoUrl( empObject.optString("profileIcon"));
                            }
                            if (AppUtils.hasValue(empObject, "id")) {
                                doctorModel.setId(empObject.optString("id"));
                            }
                            if (AppUtils.hasValue(empObject, "designation")) {
                                doctorModel.setDesignation( empObject.optString("designation"));
                            }

                            doctorModel.getFirstName();
                            doctorModel.getLastName();
                            doctorModel.getHonorofic();
                        }
                    }else if(type.equals("VIDEO_CONSULTATION")){
                        if(doctorModel.isHasVideoOnMobile()){
                            if (AppUtils.hasValue(empObject, "uuid")) {
                                doctorModel.setUuid( empObject.optString("uuid"));
                            }
                            doctorModel.getUuid();
                            if (AppUtils.hasValue(empObject, "firstName")) {
                                doctorModel.setFirstName( empObject.optString("firstName"));
                            }
                            if (AppUtils.hasValue(empObject, "lastName")) {
                                doctorModel.setLastName( empObject.optString("lastName"));
                            }
                            if (AppUtils.hasValue(empObject, "honorific")) {
                                doctorModel.setHonorofic( AppUtils.expandNameTitle(this, empObject.optString("honorific")));
                            }

                            if (AppUtils.hasValue(empObject, "profileIcon")) {
                                doctorModel.setLogoUrl( empObject.optString("profileIcon"));
                            }
                            if (AppUtils.hasValue(empObject, "id")) {
                                doctorModel.setId(empObject.optString("id"));
                            }
                            if (AppUtils.hasValue(empObject, "designation")) {
                                doctorModel.setDesignation( empObject.optString("designation"));
                            }

                            doctorModel.getFirstName();
                            doctorModel.getLastName();
                            doctorModel.getHonorofic();
                        }
                    }

                    // Only models whose uuid was set are added, so employees that do not match the
                    // type, or that match but lack a uuid value, do not reach the list.
                    if (doctorModel.getUuid() != null) {
                        myDoctorModels.add(doctorModel);
                    }
                }

            }
            // Invite entries are appended after the employees, tagged with view type 2, and added
            // without the uuid check. A field is skipped when its text is "null" in any case,
            // which also covers JSON null, since optString renders it as "null".
            if (AppUtils.hasValue(jsonObject, "inviteList")) {
                JSONArray listArray = jsonObject.getJSONArray("inviteList");
                for (int i = 0; i < listArray.length(); i++) {
                    DoctorModelUpdated doctorModel = new DoctorModelUpdated();
                    doctorModel.setViewType(2);
                    JSONObject inviteObject = listArray.getJSONObject(i);
                    if (inviteObject.has("doctorName") && inviteObject.optString("doctorName").equalsIgnoreCase("null") == false) {
                        doctorModel.setDrName(inviteObject.optString("doctorName"));
                    }
                    if (inviteObject.has("doctorEmail") && inviteObject.optString("doctorEmail").equalsIgnoreCase("null") == false) {
                        doctorModel.setDoctorEmail(inviteObject.optString("doctorEmail"));
                    }
                    if (inviteObject.has("doctorPhone") && inviteObject.optString("doctorPhone").equalsIgnoreCase("null") == false) {
                        doctorModel.setDoctorPhone(inviteObject.optString("doctorPhone"));
                    }
                    if (inviteObject.has("lastInviteSendOn") && inviteObject.optString("lastInviteSendOn").equalsIgnoreCase("null") == false) {
                        doctorModel.setLastInviteSendOn(inviteObject.optString("lastInviteSendOn"));
                    }
                    myDoctorModels.add(doctorModel);
                }
            }
            // The empty-state view is refreshed only when rows exist; the refresh indicator is
            // stopped for every response that parses.
            if(myDoctorModels.size() >0){
                listViewDoctorList.refreshEmptyState();
            }

            listViewDoctorList.stopRefreshing();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the next page only for an index beyond the last one requested. Example: with the
     * guard at 0 and lastIndex 10, it asks for offset 0 + 10 = 10 with 10 rows and stores 10, so a
     * repeated call with 10 does nothing.
     */
    public void loadNextIndex(int lastIndex) {
        if (arrayListCountChk < lastIndex) {
            int loadOffset = offset + lastIndex;
            goToEmployeeList(loadOffset, maxVal);
            arrayListCountChk = lastIndex;
        }
    }

    /**
     * The parameters shadow the fields of the same names. Keys and values are parallel arrays,
     * twelve each, matched by position, so an entry added to one must be added at the same place
     * in the other.
     */
    public void goToEmployeeList(int offset, int maxVal) {

        String[] providerTypeArray = new String[]{TYPE};
        String[] appRolesArray = new String[]{"EMPLOYEE_PROVIDER"};

        String[] listKeysToSend = new String[]{"offset", "offeringTypes",
                "organizationId", "appRoles", "numberOfRows", "branchIds", "departmentIds", "serviceOfferingIds", "displayEnabledProfilesOnly","includeCount","adminApproved","improvePerformance"};
        Object[] listValuesToSend = new Object[]{offset,  new JSONArray(Arrays.asList(providerTypeArray)),
                AppPrefs.getOrganizationUuid(getApplicationContext()), new JSONArray(Arrays.asList(appRolesArray)),
                maxVal, this.branchIds, this.departmentIds, this.serviceOfferingIds, true,true,1,true};

        String URL = ApiEndpoints.adminEmployeeSearch;
        // A field, not a local, so a request that overlaps another overwrites the start time and
        // the measured span runs from the latest start.
        requestStartTime = System.currentTimeMillis();
        new ApiService(URL, false, getProgressViewLayout())
                .postJson(this, listKeysToSend, listValuesToSend, 1, new ApiService.ResponseCallback() {
                    @Override
                    public void responseSuccess(String result) {
                        responseTime = System.currentTimeMillis();
                        Long millis = responseTime - requestStartTime;
                        // The parser filters with TYPE's value when the response arrives.
                        parseDoctorsResponse(result,TYPE);
                    }

                    @Override
                    public void responseFailure(VolleyError error) {

                        // On failure only the refresh indicator is stopped; rows already in the
                        // list stay.
                        listViewDoctorList.stopRefreshing();
                        Objects.toString(error);
                    }
                });
    }
}
