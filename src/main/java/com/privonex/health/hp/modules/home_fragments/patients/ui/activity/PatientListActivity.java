/*
 * Shows a paged, searchable list of approved patients from the patient search service and returns
 * the patient the user taps to the caller as the "patient" result extra. onCreate reads the launch
 * extras, builds the list view and an adapter that shares the patients list, and requests the
 * first page. Search and search-back reset the offsets and flag before asking again. When the
 * adapter binds the last row it calls callPatientListNextIndex, which moves the offset on by 25.
 * Each response appends approved patients, clearing the list first when flag is set, and stops
 * paging once the reported count falls below the offset.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.AllPatients;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.patient_service.PatientService;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.bundle.PatientListActivityBundle;
import com.privonex.health.hp.modules.home_fragments.patients.ui.adapter.PatientListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import app.common.ActivityLauncher;

public class PatientListActivity extends BaseActivity {

    /**
     * Values of the "context" extra; any value other than the two below makes init finish the
     * activity, and CONTEXT_NONE is what getExtra uses when the extra is absent.
     */
    public static final int CONTEXT_NONE = -1;
    public static final int CONTEXT_ADD_LOG_CONSULTATION = 1;
    public static final int CONTEXT_ADD_PATIENT_TO_MONITORING_PLAN = 2;

    /**
     * Read from the "patientList" extra in getExtra.
     */
    private PatientListActivityBundle bundle;

    private int context;
    /**
     * Sent as the avoidPatientsInPackage value of every search request. It becomes null when the
     * launch intent has no "contextId" extra.
     */
    private String contextId = "";

    private VerticalRecyclerView lstPatient;
    /**
     * The adapter holds this same list instance, so clearing or appending here changes the rows it
     * binds.
     */
    private List<Patient> patients;

    /**
     * upperLimit is sent as the request offset, and both limits step by progression on each next
     * page, so offsets run 0, 25, 50 and so on.
     */
    private int lowerLimit = 0;
    private int upperLimit = 0;
    private int progression = 25;
    /**
     * Once true, every call to callPatientListUpdated returns before sending anything, until a
     * search or search-back clears it.
     */
    private boolean limitExceeded = false;

    /**
     * Last search key sent; a call at offset 0 whose key equals this one, ignoring case, sends no
     * request.
     */
    private String searchKey = "null";

    // Set when the next service response should replace the current list.
    public boolean flag = true;

    @Override
    public String getActivityId() {
        return "PatientListActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_log_consultation_patient_list;
    }

    @Override
    public void onBackButtonCLick() {
        this.finish();
    }

    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.launch(this,18);
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_log_consultation_patient_list_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{ R.drawable.logo_back, R.drawable.search_icon, 0, HELP_ICON };
    }

    @Override
    public void onSearchButtonClick(String key) {
        // Paging is reset before the call, so the offset is 0. A key equal to the last one,
        // ignoring case, therefore sends no request, while any new key fetches page one and flag
        // makes its response replace the list.
        lowerLimit = 0;
        upperLimit = 0;
        limitExceeded = false;
        flag = true;
        callPatientListUpdated(false, key);
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void searchBackClicked() {
        // This is the same reset as a search, but with the key "" and swipeRefreshing true. If the
        // last key was already "", nothing is sent.
        lowerLimit = 0;
        upperLimit = 0;
        flag = true;
        limitExceeded = false;
        callPatientListUpdated(true, "");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The last key is kept, so paging goes on with it and a request with any other key,
        // including "", is not skipped as a repeat.
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideKeyboard(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtra must run before init, because init chooses the title and empty-state texts from
        // context.
        getExtra();
        init();
        patients.clear();
        callPatientListUpdated(true, "");
    }

    public GetOrganizationInfo getOrganizationInfo;

    /**
     * Wires the shared list to the adapter and fills the empty-state view from context. An unknown
     * context calls finish() and still reaches setInfoText, with the second text and button text
     * left at 0.
     */
    private void init() {
        lstPatient = findViewById(R.id.lstPatient);
        lstPatient.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this));

        patients = new ArrayList<>();
        PatientListAdapter patientListAdapter = new PatientListAdapter(this, patients);
        lstPatient.setAdapter(patientListAdapter);

        lstPatient.setEmptyCaseImage(R.drawable.vp_empty_patients_list);
        // The empty-state action button is always hidden here, whatever the context.
        lstPatient.getDoActionButtonVList().setVisibility(View.GONE);

        int emptyListText1 = R.string.patient_list_empty_text_1;
        int emptyListText2 = 0;
        int actionButtonText = 0;

        switch (context) {
            case CONTEXT_ADD_LOG_CONSULTATION:
                setActionBarTitle(getString(R.string.add_log_consultation_patient_list_title));

                emptyListText2 = R.string.add_log_consultation_patient_list_empty_text_2;
                actionButtonText = R.string.add_log_consultation_patient_list_empty_button_text;

                break;

            case CONTEXT_ADD_PATIENT_TO_MONITORING_PLAN:
                setActionBarTitle(getString(R.string.assign_patient_to_monitoring_plan_patient_list_title));

                emptyListText2 = R.string.assign_patient_to_monitoring_plan_patient_list_empty_text_2;
                actionButtonText = R.string.assign_patient_to_monitoring_plan_patient_list_empty_button_text;

                break;

            default:
                finish();
        }

        lstPatient.setInfoText(emptyListText1, emptyListText2, actionButtonText);
    }

    private void getExtra() {
        context = getIntent().getIntExtra("context", CONTEXT_NONE);
        contextId = getIntent().getStringExtra("contextId");
        // The cast throws ClassCastException if the extra holds some other Serializable type. A
        // missing extra leaves bundle null.
        bundle = (PatientListActivityBundle) getIntent().getSerializableExtra("patientList");
    }

    /**
     * position comes from the row's bind time. The chosen Patient is returned with RESULT_OK and
     * the activity closes.
     */
    public void onSelectingPatient(int position) {
        Intent intent = new Intent();
        intent.putExtra("patient", patients.get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Keeps approved patients in their original order in a new list. A null list from the response
     * throws at the loop.
     */
    private List<Patient> getUserApprovedPatients(List<Patient> patientsParam) {
        List<Patient> approvedPatients = new ArrayList<>();
        for (Patient _patient : patientsParam) {
            if (_patient.getIsUserApproved()) {
                approvedPatients.add(_patient);
            }
        }
        return approvedPatients;
    }

    /**
     * Moves to the next page, e.g. offset 0 becomes 25, and asks again with the current key.
     */
    public void callPatientListNextIndex() {
        lowerLimit += progression;
        upperLimit += progression;
        callPatientListUpdated(false, searchKey);
    }

    /**
     * Reloads organization info from preferences, applies the skip rules, then builds parallel key
     * and value arrays that pair up by index and sends them through PatientService.
     * swipeRefreshing is passed through unchanged.
     */
    public void callPatientListUpdated(boolean swipeRefreshing, String searchKeyParam) {
        try {
            // If parsing throws IOException, getOrganizationInfo keeps whatever value it already
            // had.
            getOrganizationInfo = AppController.getJsonParser().fromJson(AppPrefs.getOrganizationInfoJson(AppController.appContext), GetOrganizationInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (limitExceeded) {
            return;
        }

        // The repeat-key check only applies at offset 0, so callPatientListNextIndex, whose key
        // always equals searchKey, still sends its request.
        if (upperLimit == 0 && searchKey.equalsIgnoreCase(searchKeyParam)) {
            return;
        }
        // Both bounds go back to zero only for a new key, so a next-page request keeps its offset.
        if (!searchKey.equalsIgnoreCase(searchKeyParam)) {
            upperLimit = 0; // Refresh the upper limit to 0 every new search key.
            lowerLimit = 0; // Refresh the lower limit to 0 every new search key.
        }

        // The key is stored before the request is sent, so repeating it at offset 0 is skipped
        // even if this request fails.
        searchKey = searchKeyParam;
        String[] paramKey;
        String[] paramValue;
        String callingServiceName;
        // Both branches send the same thirteen parameters to the same endpoint. The second also
        // adds employeeUserId, the uuid of the employee user from organization info.
        if (getOrganizationInfo.getInGeneralPackage()) {
            paramKey = new String[]{"sortType", "avoidPatientsInPackage", "joinYear", "max", "token",
                    "orgId", "offset", "patientCategoryMultiSelect", "enabledStatusOnly", "isAdminApproved",
                    "searchString", "joinMonth", "includeCount"};
            // The values line up with paramKey by index: offset is upperLimit as text, and max is
            // 25, the same as progression.
            paramValue = new String[]{"6", contextId, "-1", "25",
                    AppPrefs.getUserAuthToken(getApplicationContext()),
                    AppPrefs.getOrganizationUuid(getApplicationContext()),
                    upperLimit + "", "",
                    "true", "0", searchKey, "-1", "true"};
            callingServiceName = ApiEndpoints.ccPatientSearch;
        } else {
            paramKey = new String[]{"sortType", "avoidPatientsInPackage", "joinYear", "max", "token",
                    "orgId", "offset", "patientCategoryMultiSelect", "enabledStatusOnly", "isAdminApproved",
                    "searchString", "joinMonth", "includeCount", "employeeUserId"};
            paramValue = new String[]{"6", contextId, "-1", "25",
                    AppPrefs.getUserAuthToken(getApplicationContext()),
                    AppPrefs.getOrganizationUuid(getApplicationContext()),
                    upperLimit + "", "",
                    "true", "0", searchKey, "-1", "true", getOrganizationInfo.getEmployeeUser().getUuid()};
            callingServiceName = ApiEndpoints.ccPatientSearch;
        }

        for (int i = 0; i < paramKey.length; i++) {
            String key = paramKey[i];
            String value = paramValue[i];
        }
        PatientService.getInstance().getAllPatientsUpdated(this, swipeRefreshing, paramKey, paramValue, new PatientService.ServiceListener<AllPatients>() {
            @Override
            public void serviceSuccess(AllPatients response) {

                // Example: at offset 50 a reported count of 40 gives 40 < 50, so paging stops. A
                // count of 60 lets the next page, at 75, be requested.
                if (response.getCount() < upperLimit) {
                    limitExceeded = true;
                }

                // Only the first response after a reset clears the list; later pages append.
                if (flag) {
                    patients.clear();
                    flag = false;
                }
                // Unapproved patients are dropped, so a page can add fewer than 25 rows.
                patients.addAll(getUserApprovedPatients(response.getPatients()));
                lstPatient.refreshEmptyState();
            }

            @Override
            public void serviceFailed() {
            }
        }, callingServiceName);
    }
}
