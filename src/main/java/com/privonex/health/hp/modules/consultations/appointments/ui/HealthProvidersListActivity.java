/*
 * Shows a searchable, paged list of healthcare providers and returns the chosen one to the calling
 * screen. Filters come from Intent extras (practice location, department, service offering, type),
 * where "-1" means no filter at that level. getProviderListNew posts these with the search key and
 * offset, and parseResponse appends the returned employees to doctorList, which DoctorAdapter
 * displays. onStart resets paging and loads the first page, typing in the SearchView restarts from
 * offset 0, and loadNextIndex moves the offset forward for later pages. All of these paths share
 * offset, maxVal, arrayListCountChk, searchKey and doctorList, so any reset has to update them
 * together.
 */
package com.privonex.health.hp.modules.consultations.appointments.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.consultations.appointments.adapter.DoctorAdapter;
import com.privonex.health.hp.modules.consultations.appointments.models.Doctor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;

/**
 * Implements DoctorAdapterListener, so the adapter can hand back the picked provider through
 * onProviderSelected and report list sizes through searchResultLength.
 */
public class HealthProvidersListActivity extends BaseActivity implements DoctorAdapter.DoctorAdapterListener {

    private RecyclerView recyclerView;
    private TextView tvError;
    private LinearLayout llEmpty;
    private SearchView searchView;
    private CustomActionBar actionBar;
    private View constraintLayout;


    private List<Doctor> doctorList;
    private DoctorAdapter mAdapter;

    /**
     * Keys for Intent extras. DOCTOR_MODEL carries the result back; the other keys name the
     * incoming filters, each holding an id or "-1".
     */
    public static String DOCTOR_MODEL = "doctor_model";
    public static String PROVIDERS_LIST = "providers_list";
    public static String DEPARTMENT_ID = "department_id";
    public static String PRACTICE_LOCATION = "practiceLocation";
    public static String SERVICE_OFFERINGS = "servicerOfferings";
    public static String TYPE = "type";

    /**
     * Filter lists are rebuilt on every request from the matching extra. Each holds one id, or is
     * empty when the extra is "-1", and is sent as a JSON array.
     */
    public ArrayList<String> branchIds;

    public ArrayList<String> departmentIds;

    public ArrayList<String> serviceOfferingIds;

    public ArrayList<String> offeringTypes;

    /**
     * Row offset sent with the request. It is 0 for the first page and is advanced only by
     * loadNextIndex.
     */
    public int offset = 0;

    /**
     * Page size, sent as numberOfRows and used as the step between offsets.
     */
    public int maxVal = 10;

    public boolean displayEnabledProfilesOnly = true;

    public String url = ApiEndpoints.adminEmployeeSearch;

    public String searchKey = "";

    public boolean searchFlag = false;

    public String branchIDString;

    public String departmentIdString;

    public String serviceOfferingIdString;

    public String offeringTypeString;

    /**
     * The list size for which a next page was last requested. Any size at or below this value does
     * not trigger another request.
     */
    public int arrayListCountChk = 0;

    /**
     * Marks which path started a request. Only SEARCH clears doctorList again when the response
     * arrives; START and PAGINATION append to it.
     */
    public enum ApiRequestFrom {

        START,

        SEARCH,

        PAGINATION
    }

    @Override
    public String getActivityId() {
        return "HealthProvidersListActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_providers_list;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.select_provider;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setUpSearchView();
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreate and on every return to the foreground, so the list is
        // rebuilt from offset 0 each time with an empty search key.
        doctorList.clear();
        offset = 0;
        arrayListCountChk = 0;
        searchKey = "";
        searchView.onActionViewCollapsed();
        getProviderListNew(ApiRequestFrom.START);
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }


    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }


    private void init() {
        /*Variable Declarations*/
        constraintLayout = (View) findViewById(R.id.constraintLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rvProviders);
        llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
        tvError = (TextView) findViewById(R.id.tvError);
        doctorList = new ArrayList<>();
        // The adapter is given doctorList itself, so later clear and add calls on the list,
        // followed by notifyDataSetChanged, change what is shown.
        mAdapter = new DoctorAdapter(this, (ArrayList<Doctor>) doctorList, this);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds the list from a provider JSON array passed in the PROVIDERS_LIST extra instead of
     * from the server. It keeps only entries with a "Doctor" role (setRoles) and, unless the
     * department id is "-1", only those in that department. Any JSONException switches the screen
     * to the error view.
     */
    private void getProviderList() {
        String id = getIntent().getStringExtra(DEPARTMENT_ID);
        String employeeListResponse = getIntent().getStringExtra(PROVIDERS_LIST);
        try {
            JSONArray employee = new JSONArray(employeeListResponse);
            doctorList.clear();
            for (int i = 0; i < employee.length(); i++) {
                JSONArray userRolesArray = new JSONArray();
                JSONObject empObject;
                empObject = employee.getJSONObject(i);
                // getJSONArray throws when "userRoles" is missing, which sends the whole parse to
                // the catch block.
                userRolesArray = empObject.getJSONArray("userRoles");
                boolean chx = setRoles(userRolesArray);
                if (chx)  {
                    JSONObject result = employee.getJSONObject(i);
                    Doctor doctor = new Doctor(result, HealthProvidersListActivity.this);
                    if (id.equalsIgnoreCase("-1")) {
                        doctorList.add(doctor);
                    } else {
                        boolean depChk = false;
                        List<String> depArray = doctor.getDepartmentIds();

                        for (String dep : depArray) {
                            if (dep.equalsIgnoreCase(id)) {
                                depChk = true;
                            }
                        }

                        if (depChk)
                            doctorList.add(doctor);

                    }
                }
            }

            // Three display states: the list, the empty panel when nothing matched, and tvError
            // when parsing failed. Exactly one of them is visible at a time.
            if (doctorList.size() == 0) {
                tvError.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                tvError.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            tvError.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);

        }
    }

    /**
     * Posts the search request. For example, PRACTICE_LOCATION "5" with DEPARTMENT_ID "-1" sends
     * branchIds ["5"] and departmentIds []. On success, parseResponse adds the page to doctorList.
     * A failure response, or an exception while building the request, leaves the list unchanged.
     */
    private void getProviderListNew(ApiRequestFrom from) {

        try {
            branchIds = new ArrayList<>();
            departmentIds = new ArrayList<>();
            serviceOfferingIds = new ArrayList<>();
            offeringTypes = new ArrayList<>();

            String[] fields = new String[]{"academics", "departments"};
            String[] appRoles = new String[]{"EMPLOYEE_PROVIDER"};

            branchIDString = getIntent().getStringExtra(PRACTICE_LOCATION);
            if (!branchIDString.equals("-1"))
            branchIds.add(branchIDString);

            departmentIdString = getIntent().getStringExtra(DEPARTMENT_ID);
            if (!departmentIdString.equals("-1"))
                departmentIds.add(departmentIdString);

            serviceOfferingIdString = getIntent().getStringExtra(SERVICE_OFFERINGS);
                if (!serviceOfferingIdString.equals("-1"))
                    serviceOfferingIds.add(serviceOfferingIdString);

            offeringTypeString = getIntent().getStringExtra(TYPE);
            if (!offeringTypeString.equals("-1"))
                offeringTypes.add(offeringTypeString);

                // Keys and values are matched by position, so both arrays must keep the same order
                // and length when a field is added.
                new ApiService(url, false, getProgressViewLayout()).postJson(HealthProvidersListActivity.this,
                        new String[]{"searchKey", "offset", "branchIds", "departmentIds", "serviceOfferingIds",
                                "offeringTypes", "displayEnabledProfilesOnly", "appRoles", "includeCount", "numberOfRows", "adminApproved",
                                "organizationId", "fields", "improvePerformance"},
                        new Object[]{searchKey, offset, new JSONArray(branchIds),
                                new JSONArray(departmentIds), new JSONArray(serviceOfferingIds),
                                new JSONArray(offeringTypes), displayEnabledProfilesOnly,
                                new JSONArray(Arrays.asList(appRoles)), true, maxVal, 1, AppPrefs.getOrganizationUuid(this),
                                new JSONArray(Arrays.asList(fields)), true}, 1,
                        new ApiService.ResponseCallback() {
                            @Override
                            public void responseSuccess(String Response) {
                                // The SEARCH path already cleared the list before sending.
                                // Clearing again here drops anything added between the send and
                                // the response, so the list shows only this search's results.
                                if (from == ApiRequestFrom.SEARCH)
                                    doctorList.clear();
                                parseResponse(Response);
                            }

                            @Override
                            public void responseFailure(VolleyError error) {

                            }
                        });

        } catch (Exception e) {

        }



    }


    // Requests the next page only once per list size reported by the adapter
    public void loadNextIndex(int listSize) {
        // Worked example: with maxVal 10, a reported size of 10 gives offset 0+10 = 10 and stores
        // 10. A second report of 10 does nothing, and a later report of 20 gives offset 20. The
        // offset is computed from the previously stored count, before it is updated.
        if (arrayListCountChk < listSize) {
            offset = arrayListCountChk + maxVal;
            getProviderListNew(ApiRequestFrom.PAGINATION);
            arrayListCountChk = listSize;
        }
    }

    @Override
    public void onProviderSelected(Doctor doctor) {
        // Puts the Doctor in the result Intent under DOCTOR_MODEL and closes, so the caller
        // receives it with RESULT_OK.
        clearFocusIfUnfocused();
        Intent i = new Intent();
        i.putExtra(DOCTOR_MODEL, doctor);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    private void setUpSearchView() {
        //Store attached activity's meta data in a searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) findViewById(R.id.searchView);
        // Links the SearchView to this activity's searchable configuration from SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        final EditText searchEditText = (EditText) findViewById(R.id.search_src_text);
        final ImageView txtCircle = (ImageView) findViewById(R.id.search_close_btn);
        // Kept expanded and non-iconified, so the text field is always visible instead of a search
        // icon.
        searchView.onActionViewExpanded();
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.search_doctor_by_name));

        Typeface tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.app_font_path));
        searchEditText.setTypeface(tf);

        // Posted so the focus check runs after the view is attached and laid out, not during
        // onCreate.
        searchView.post(() -> clearFocusIfUnfocused());

        txtCircle.setOnClickListener(v -> {
            // Clearing the text fires onQueryTextChange with an empty string, which reloads the
            // unfiltered list from offset 0.
            searchEditText.setText("");
            searchView.onActionViewCollapsed();
            searchView.clearFocus();

        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false lets SearchView handle submit itself. Searching is driven
                // entirely by text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchKey = newText;
                // Queries of one or two characters are stored in searchKey but do not send a
                // request. For example, "ab" waits, "abc" searches, and clearing to "" reloads
                // everything. A search resets paging so the first page comes back at offset 0.
                if (newText.length() > 2 || newText.length() == 0) {
                    searchFlag = true;
                    offset = 0;
                    maxVal = 10;
                    arrayListCountChk = 0;
                    doctorList.clear();
                    getProviderListNew(ApiRequestFrom.SEARCH);
                }

                return false;
            }
        });
    }

    /**
     * isFocused is true only when the SearchView itself holds focus, not its inner text field.
     * clearFocus is called only when that check is false.
     */
    private void clearFocusIfUnfocused() {

        if (!searchView.isFocused()) {
            searchView.clearFocus();
        }
    }

    /**
     * Called with a size reported by the adapter. It switches between the list and the empty panel
     * and always hides tvError.
     */
    @Override
    public void searchResultLength(int length) {

        if (length == 0) {
            tvError.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            tvError.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a separate CustomActionBar with its own listener, whose back action closes this
     * screen. The other callbacks do nothing.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(HealthProvidersListActivity.this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.select_provider);
        actionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                HealthProvidersListActivity.this.finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }
        });

        actionBar.searchListener = new CustomActionBar.ActionBarSearchListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        };
    }

    /**
     * Reads the "employees" array from the response object and adds a Doctor for each entry to
     * doctorList without clearing it first, so paging appends. The caller decides when to clear. A
     * missing key or malformed JSON shows tvError; Doctors added before the failure stay in the
     * list.
     */
    private void parseResponse(String Response) {
        JSONArray employee = null;
        try {
            JSONObject empObject = new JSONObject(Response);
            employee = empObject.getJSONArray("employees");

            for (int i = 0; i < employee.length(); i++) {
                JSONArray userRolesArray = new JSONArray();
                // getJSONArray throws if an entry has no "userRoles" array, which ends parsing
                // through the catch block.
                userRolesArray = employee.getJSONObject(i).getJSONArray("userRoles");

                JSONObject result = employee.getJSONObject(i);
                Doctor doctor = new Doctor(result, HealthProvidersListActivity.this);

                    // Server results are filtered again on the client. For example, department "7"
                    // keeps a Doctor whose department ids are ["3","7"], compared
                    // case-insensitively, and "-1" keeps every Doctor.
                    if (departmentIdString.equalsIgnoreCase("-1")) {
                        doctorList.add(doctor);
                    } else {
                        boolean depChk = false;
                        List<String> depArray = doctor.getDepartmentIds();

                        for (String dep : depArray) {
                            if (dep.equalsIgnoreCase(departmentIdString)) {
                                depChk = true;
                            }
                        }

                        if (depChk)
                            doctorList.add(doctor);

                }
            }

            if (doctorList.size() == 0) {
                tvError.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                tvError.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            tvError.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true as soon as any role object's "name" equals "Doctor", ignoring case. It returns
     * false for an empty array, for no match, or if reading a role throws.
     */
    public Boolean setRoles(JSONArray appRolesArray) {
        try {
            for (int i = 0; i < appRolesArray.length(); i++) {

                String frontDeskRole = appRolesArray.getJSONObject(i).getString("name");
                if (frontDeskRole.equalsIgnoreCase("Doctor"))
                    return true;

            }
        } catch (Exception e) {

        }
        return false;
    }

}
