/*
 * Lists the patients subscribed to one monitoring package, with a status filter and a way to add a
 * patient to the plan. Everything depends on the "emp.monitoring_plans.patient_list.view"
 * permission: without it the list only shows a permission notice, hides the filter and never sends
 * a request. With it, the list reloads on resume, after a filter change, after returning from a
 * patient's detail screen and after a successful add. Each reload resets pagination and calls
 * getMonitoredPatientForPackage, which clears the shared subscriptions list and refills it. Adding
 * a patient takes two activities in turn: PatientListActivity returns the chosen patient, then
 * MonitoringAddPatient receives the package and that patient.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseActivity;
import app.session.AppPrefs;
import app.config.ApiEndpoints;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringPatientListAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetMonitoredPatientsForPackage;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.monitoring.model.Subscription;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.PatientListActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class MonitoringPatientListFragment extends Fragment {

    private VerticalRecyclerView lstRecyclerView;

    private DropDownView ddvFilterBy;
    private LinearLayout filterBase1;
    /**
     * Set from the same argument both in init and in onActivityCreated.
     */
    private Package mPackage;
    private String activeFilter;
    private String employeeUserID;
    /**
     * The adapter gets this list object, and every load clears and refills it rather than
     * assigning a new list.
     */
    private List<Subscription> subscriptions;

    /**
     * Becomes true once the server reports fewer patients than upperLimit, and then blocks further
     * requests until resetPaginationParameters runs.
     */
    private boolean limitExceeded = false;
    private int lowerLimit = 0;
    /**
     * Window size sent as max: 24 at first, then 49, 74 and so on after each getNextPage.
     */
    private int upperLimit = 24;

    private OrganizationInfoController organizationInfoController;

    public MonitoringPatientListFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            mPackage = (Package) getArguments().getSerializable(MonitoringPatientFragment.FRAGMENT_ARGUMENT_PACKAGE);
        }

        // Clearing an existing list keeps the package's subscriptions from being appended a second
        // time when this runs again.
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        } else {
            subscriptions.clear();
        }

        // The package's own subscriptions fill the list until the first server response replaces
        // them.
        if (AppUtils.hasPermission("emp.monitoring_plans.patient_list.view")) {
            if (mPackage != null && mPackage.getSubscriptions() != null) {
                this.subscriptions.addAll(mPackage.getSubscriptions());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vp_fragment_monitoring_patients, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips setup when the fragment is no longer attached to an activity.
        if (getActivity() != null && isAdded()) {
            init(view);
            setAction();
        }
    }

    private void init(View view) {
        organizationInfoController = new OrganizationInfoController(getContext());
        lstRecyclerView = view.findViewById(R.id.lstRecyclerView);
        ddvFilterBy = view.findViewById(R.id.ddvFilterBy);
        filterBase1 = view.findViewById(R.id.filterBase1);

        // init runs from onViewCreated, before onActivityCreated, so the package is first read
        // here for isPlanActive and the add button.
        if (getArguments() != null) {
            mPackage = (Package) getArguments().getSerializable(MonitoringPatientFragment.FRAGMENT_ARGUMENT_PACKAGE);
        }

        // The list is created here so the adapter receives it, and onActivityCreated later clears
        // and reuses this same object.
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        }

        lstRecyclerView.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        if (AppUtils.hasPermission("emp.monitoring_plans.patient_list.view")) {
            lstRecyclerView.setEmptyCaseImage(R.drawable.vp_empty_patients_list);
            // The second empty-state line depends on whether the organization may assign packages
            // to patients.
            lstRecyclerView.setInfoText(R.string.monitoring_patient_empty_text_1, organizationInfoController.canAssignPackageToPatient() ? R.string.monitoring_patient_empty_text_2 : R.string.monitoring_patient_empty_text_no_privilage_2, R.string.monitoring_patient_empty_button_text);
            // The add button appears only when assigning is allowed and the package is published.
            lstRecyclerView.getDoActionButtonVList().setVisibility((organizationInfoController.canAssignPackageToPatient() && isPlanActive()) ? View.VISIBLE : View.GONE);
            lstRecyclerView.setActionButtonClickListener(new VerticalRecyclerView.ActionButtonClickListener() {
                @Override
                public void onActionButtonClicked() {
                    showPatientListToAddPatientToMonitoringPlan();
                }
            });

            // Also sets activeFilter to the first option's value before the first request in
            // onResume reads it.
            setPatientStatusFilterDropDown(ddvFilterBy);
            MonitoringPatientListAdapter adapter = new MonitoringPatientListAdapter((BaseActivity) getActivity(), this, subscriptions);
            lstRecyclerView.setAdapter(adapter);
            // employeeUserID has to be set before onResume sends the first request, and
            // onViewCreated runs before onResume.
            getEmployeeUserID();
        } else {
            lstRecyclerView.setEmptyCaseImage(R.drawable.phr_profile);
            lstRecyclerView.setInfoText(R.string.monitoring_patient_empty_text_1, R.string.permission_access, R.string.monitoring_patient_empty_button_text);
            lstRecyclerView.getDoActionButtonVList().setVisibility(View.GONE);

            MonitoringPatientListAdapter adapter = new MonitoringPatientListAdapter((BaseActivity) getActivity(), this, subscriptions);
            lstRecyclerView.setAdapter(adapter);
            filterBase1.setVisibility(View.GONE);
            // No request is ever made in this branch, so the permission empty state is shown at
            // once.
            lstRecyclerView.refreshEmptyState();
        }
    }

    private boolean isPlanActive() {
        // False when the package or its status is null; true only for PACKAGE_STATUS_PUBLISHED.
        return mPackage != null && mPackage.getPackageStatus() != null && (mPackage.getPackageStatus() == Package.PACKAGE_STATUS_PUBLISHED) ? true : false;
    }

    private void setPatientStatusFilterDropDown(final DropDownView dropDownView) {
        ArrayList<DropDownModel> ddlOptionList = new ArrayList<>();
        String[] statusArray = getResources().getStringArray(R.array.monitoring_patient_status);
        // The first entry is the default: its label is shown and its value becomes the filter, so
        // an entry "X,1" shows X and filters by "1". An entry without a comma throws
        // ArrayIndexOutOfBoundsException.
        dropDownView.setText(statusArray[0].split(",")[0]);
        activeFilter = statusArray[0].split(",")[1];

        // each entry is "label,filterValue"
        for (int i = 0; i < statusArray.length; i++) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(statusArray[i].split(",")[1]);
            dropDownModel.setText(statusArray[i].split(",")[0]);
            ddlOptionList.add(dropDownModel);

        }

        dropDownView.setupSelectionDialog((BaseActivity) getActivity(), ddlOptionList, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel value) {
                dropDownView.setText(value.getText());
                activeFilter = (String) value.getObject();
                // "0" restores the default empty texts and the add-button rule, "1" and "2" show
                // filtered texts and hide the button, and any other value leaves the texts as they
                // were.
                switch (activeFilter) {
                    case "0":
                        lstRecyclerView.setInfoText(R.string.monitoring_patient_empty_text_1, organizationInfoController.canAssignPackageToPatient() ? R.string.monitoring_patient_empty_text_2 : R.string.monitoring_patient_empty_text_no_privilage_2, R.string.monitoring_patient_empty_button_text);
                        lstRecyclerView.getDoActionButtonVList().setVisibility((organizationInfoController.canAssignPackageToPatient() && isPlanActive()) ? View.VISIBLE : View.GONE);
                        break;
                    case "1":
                        lstRecyclerView.setInfoText(R.string.monitoring_patient_empty_text_1, R.string.monitoring_patient_empty_text_filtered_active_2, R.string.monitoring_patient_empty_button_text);
                        lstRecyclerView.getDoActionButtonVList().setVisibility(View.GONE);
                        break;
                    case "2":
                        lstRecyclerView.setInfoText(R.string.monitoring_patient_empty_text_1, R.string.monitoring_patient_empty_text_filtered_expired_2, R.string.monitoring_patient_empty_button_text);
                        lstRecyclerView.getDoActionButtonVList().setVisibility(View.GONE);
                        break;
                }

                // A filter change restarts from the first window before reloading.
                resetPaginationParameters();
                getMonitoredPatientForPackage(true);
            }
        });
    }

    private void setAction() {
    }

    /**
     * Request codes let onActivityResult tell apart which screen returned.
     */
    private final int PATIENT_DETAIL_REQUEST_CODE = 1090;

    public void onSelectingPatient(int position) {
        Intent intent = new Intent(getActivity(), MonitoringPatientActivity.class);
        // The position indexes the same subscriptions list that the adapter displays.
        intent.putExtra("subscription", this.subscriptions.get(position));
        intent.putExtra("MonitoringPackage", mPackage);
        startActivityForResult(intent, PATIENT_DETAIL_REQUEST_CODE);
    }

    private final int PATIENT_LIST_TO_ADD_PATIENT_REQUEST_CODE = 1091;
    private final int ADD_MONITORING_PLAN_REQUEST_CODE = 1092;

    public void showPatientListToAddPatientToMonitoringPlan() {
        Intent intent = new Intent(getActivity(), PatientListActivity.class);
        intent.putExtra("context", 2);
        intent.putExtra("contextId", mPackage.getId());
        // The chosen patient comes back in onActivityResult under
        // PATIENT_LIST_TO_ADD_PATIENT_REQUEST_CODE.
        startActivityForResult(intent, PATIENT_LIST_TO_ADD_PATIENT_REQUEST_CODE);
    }

    private void addPatientToMonitoringPlan(Patient patient) {
        Intent intent = new Intent(getActivity(), MonitoringAddPatient.class);
        intent.putExtra("package", mPackage);
        intent.putExtra("patient", patient);

        startActivityForResult(intent, ADD_MONITORING_PLAN_REQUEST_CODE);
    }

    private void getEmployeeUserID() {
        try {
            // Parses the organization JSON stored in preferences; on IOException the id falls back
            // to "0", which is still sent as employeeUserId, and other exceptions are not caught.
            GetOrganizationInfo user = AppController.getJsonMapper().readValue(AppPrefs.getOrganizationInfoJson(getContext()), GetOrganizationInfo.class);
            employeeUserID = user.getEmployeeUser().getId();
        } catch (IOException e) {
            employeeUserID = "0";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first window every time the fragment resumes, but only when the
        // permission is held.
        if (AppUtils.hasPermission("emp.monitoring_plans.patient_list.view")) {
            resetPaginationParameters();
            getMonitoredPatientForPackage(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (AppUtils.hasPermission("emp.monitoring_plans.patient_list.view")) {
            // A return from the detail screen reloads whatever its result code, a picker result
            // leads into the add screen, and the add screen's return reloads only on RESULT_OK.
            switch (requestCode) {
                case PATIENT_DETAIL_REQUEST_CODE:
                    resetPaginationParameters();
                    getMonitoredPatientForPackage(true);
                    break;

                case PATIENT_LIST_TO_ADD_PATIENT_REQUEST_CODE:
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            Patient patient = (Patient) data.getSerializableExtra("patient");
                            addPatientToMonitoringPlan(patient);
                        }
                    }
                    break;
                case ADD_MONITORING_PLAN_REQUEST_CODE:
                    if (resultCode == Activity.RESULT_OK) {
                        resetPaginationParameters();
                        getMonitoredPatientForPackage(true);
                    }
                    break;
            }
        }
    }

    /**
     * Restores the 24-item window and lets requests run again.
     */
    private void resetPaginationParameters() {
        limitExceeded = false;
        lowerLimit = 0;
        upperLimit = 24;
    }

    /*
     * get all the list of patient which bought the package
     **/
    public void getMonitoredPatientForPackage(boolean showLoadingPopUp) {
        // While set, this call does nothing, and so does getNextPage.
        if (limitExceeded) {
            return;
        }

        // offset is fixed at 0 and max is upperLimit, so each call fetches every subscription from
        // the start up to the current window size.
        String requestURL = ApiEndpoints.getMonitoredPatientsForPackage + "organizationId=" + AppPrefs.getOrganisationId(getActivity()) + "&packageId=" + this.mPackage.getId() + "&employeeUserId=" + employeeUserID + "&offset=" + 0 + "&max=" + this.upperLimit + "&activefilter=" + activeFilter + "&token=" + AppPrefs.getUserAuthToken(getActivity());
        MonitoringService.getInstance().getMonitoredPatientsForPackage(showLoadingPopUp, (BaseActivity) getActivity(),
                new MonitoringService.ServiceListener<GetMonitoredPatientsForPackage>() {
                    @Override
                    public void serviceSuccess(GetMonitoredPatientsForPackage res) {
                        // True only when a total is known and lies below the window: with
                        // upperLimit 24, a total of 10 stops paging, while a total of 30 leaves it
                        // false so getNextPage can widen the window to 49. A null response or
                        // count also gives false.
                        limitExceeded = (res == null || res.getTotalCount() == null || res.getTotalCount() >= upperLimit) ? false : true;
                        // Replaces the whole list contents, so a null response or null
                        // subscriptions leaves the list empty.
                        subscriptions.clear();
                        if (res != null && res.getSubscriptions() != null) {
                            subscriptions.addAll(res.getSubscriptions());
                        }
                        lstRecyclerView.refreshEmptyState();
                    }

                    @Override
                    public void serviceFailed(String msg) {

                    }
                }, requestURL);
    }

    /**
     * Moves both bounds forward by 25, for example 0/24 to 25/49, and then refetches with the
     * loading popup shown.
     */
    public void getNextPage() {
        this.lowerLimit += 25;
        this.upperLimit += 25;
        getMonitoredPatientForPackage(true);
    }
}
