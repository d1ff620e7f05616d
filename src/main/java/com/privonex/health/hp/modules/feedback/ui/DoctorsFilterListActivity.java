/*
 * Shows the health providers mapped to one patient so one can be picked for a feedback request.
 * onCreate reads the patient from the intent, binds the views, sets up the search box and then
 * requests the mapped providers. The success callback fills employeesArrayList and attaches a
 * ProviderListAdapter. Every keystroke filters that shared list into the adapter. onHpDetails
 * hands a chosen provider to RequestFeedbackDialog through a static field and closes the screen.
 */
package com.privonex.health.hp.modules.feedback.ui;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.util.AppUtils;

import api.ApiService;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.RequestFeedbackDialog;
import com.privonex.health.hp.modules.feedback.adapter.ProviderListAdapter;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.model.feedback.Employees;
import com.privonex.health.hp.modules.patient_health_data.model.feedback.FeedBackEmployee;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Objects;

public class DoctorsFilterListActivity extends BaseActivity {
    private View constraintLayout;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private LinearLayout llEmpty;
    private TextView tvError;
    /**
     * Same object as this, kept so the anonymous callbacks below can pass the activity without
     * qualifying this.
     */
    private BaseActivity activity;
    private ProviderListAdapter mAdapter;
    private CustomActionBar actionBar;
    private ObjectMapper objectMapper;
    private PatientProfileInfo patientProfileInfo;
    /**
     * The full list from the last successful fetch. filter searches this unfiltered list on every
     * keystroke, so deleting characters widens the results again.
     */
    private ArrayList<Employees> employeesArrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        objectMapper = AppController.getJsonMapper();
        // Must run before getFeedbackHPList, whose URL is built from this patient's UUID.
        getmIntent();
        // Views are bound here so the later fetch callback and filter can update them.
        init();
        getFeedbackHPList();
        setAction();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_providers_list;
    }

    @Override
    public String getActivityId() {
        return DoctorsFilterListActivity.class.getSimpleName();
    }

    @Override
    public int setActionBarTitle() {
        return R.string.feedback_select_hp;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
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
    public void onSearchButtonClick(String queryText) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }


    /**
     * Leaves the search box expanded, with a hint and the app font. The close icon empties it, and
     * each text change filters the list. Any exception during setup is caught silently, which can
     * leave the box only partly configured.
     */
    private void setUpSearchView() {
        try {
            //Get the SearchView and set the searchable configuration
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView = findViewById(R.id.searchView);
            // Assumes current activity is the searchable activity
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setMaxWidth(Integer.MAX_VALUE);

            EditText searchEditText = findViewById(R.id.search_src_text);
            ImageView imageClose = findViewById(R.id.search_close_btn);

            // Expanded and not iconified, so the text field shows at once instead of a search
            // icon.
            searchView.onActionViewExpanded();
            searchView.setIconifiedByDefault(false);
            searchView.setQueryHint(getString(R.string.search_doctor_by_name));
            searchEditText.setTypeface(Typeface.createFromAsset(getAssets(),
                    getResources().getString(R.string.app_font_path)));


            // Kind 0 makes this runnable call clearSearchFocus on the UI thread once the view's
            // queued work runs, after the expansion above.
            searchView.post(new SwitchRunnable(this,0));

            // Emptying the text fires onQueryTextChange with an empty string. That calls
            // filter(""), which matches every employee and restores the full list before the view
            // collapses.
            imageClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchEditText.setText("");
                    searchView.onActionViewCollapsed();
                    searchView.clearFocus();
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling, since
                    // filtering already happens on each change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    filter(newText);
                    return false;
                }
            });
        }catch (Exception c){
        }
    }

    // Entry point used by SwitchRunnable after the search view has been laid out
    public static void clearSearchFocus(DoctorsFilterListActivity activity) {
        activity.clearFocusIfNotFocused();
    }

    /**
     * Reached only through clearSearchFocus. It calls clearFocus only when isFocused is false for
     * the SearchView itself.
     */
    private void clearFocusIfNotFocused(){
        if (!searchView.isFocused()){
            searchView.clearFocus();
        }
    }

    /**
     * Keeps employees whose first name or designation contains the text, ignoring case. With
     * "car", an employee named "Carla" or with the designation "Cardiologist" matches. An empty
     * text matches everyone, because every string contains "".
     */
    private void filter(String text) {
        try {
            //new array list that will hold the filtered data
            ArrayList<Employees> filterdNames = new ArrayList<>();
            //looping through existing elements
            for (Employees s : employeesArrayList) {
                //if the existing elements contains the search input
                if (s.getFirstName().toLowerCase().contains(text.toLowerCase()) || s.getDesignation().toLowerCase().contains(text.toLowerCase())) {
                    //adding the element to filtered list
                    filterdNames.add(s);
                }
            }

            // A toast warns when nothing matches, but the adapter still receives the empty list,
            // so the rows clear.
            if (filterdNames.isEmpty()){
                Toast.makeText(this, activity.getText(R.string.search_doctor_empty_text_1), Toast.LENGTH_SHORT).show();
            }
            //calling a method of the adapter class and passing the filtered list
            mAdapter.filterList(filterdNames);
        } catch (Exception c) {
        }

    }

    private void setAction() {

    }

    /**
     * Reads the serialized patient stored under the key "patient". If the extra is absent, the
     * field stays null.
     */
    private void getmIntent() {
        patientProfileInfo = (PatientProfileInfo) getIntent().getSerializableExtra("patient");
    }

    private void init() {
        constraintLayout = findViewById(R.id.constraintLayout);
        recyclerView = findViewById(R.id.rvProviders);
        llEmpty = findViewById(R.id.llEmpty);
        tvError = findViewById(R.id.tvError);
        searchView = findViewById(R.id.searchView);
        setUpSearchView();
    }

    /**
     * Fetches adminPatientPath + UUID + "/mappings?mappedStatus=true", so a UUID "abc" gives
     * ...abc/mappings?mappedStatus=true. The action bar's progress view is passed along with the
     * request.
     */
    public void getFeedbackHPList() {
        String url = ApiEndpoints.adminPatientPath+patientProfileInfo.getProfileInfo().getUuid()+"/mappings?mappedStatus=true";
        ApiService apiService = new ApiService(url, false,activity.getProgressViewLayout());
        apiService.fetch(activity, 1, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String result) {
                try {
                    employeesArrayList = new ArrayList<>();
                    FeedBackEmployee data = objectMapper.readValue(result, FeedBackEmployee.class);
                    Objects.toString(data.getEmployees());
                    employeesArrayList = data.getEmployees();
                    // An empty list shows the llEmpty placeholder instead of the rows. The adapter
                    // is still attached below, so filter has one to update. A null employee list
                    // throws on size() and goes to the catch.
                    if (employeesArrayList.size() == 0) {
                        tvError.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        tvError.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }

                    // Each successful fetch builds a fresh adapter and layout manager, replacing
                    // any earlier ones.
                    mAdapter = new ProviderListAdapter(employeesArrayList, activity);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                } catch (Exception e) {
                    // A parse failure or a null employee list ends here. The list area is shown
                    // and the placeholder hidden, but this call attaches no adapter.
                    tvError.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                }

            }

            @Override
            public void responseFailure(VolleyError errorCode) {
                // Error reporting for a failed request is left to AppUtils.handleVolleyError.
                AppUtils.handleVolleyError(errorCode, activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Passes the chosen provider back by setting the static RequestFeedbackDialog.employees field
     * rather than an activity result, then finishes.
     */
    public void onHpDetails(Employees employeeLocation) {
        RequestFeedbackDialog.employees = employeeLocation;
        finish();
    }
}
