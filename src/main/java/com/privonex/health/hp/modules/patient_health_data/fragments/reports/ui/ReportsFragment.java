/*
 * Shows a patient's medical reports as a list grouped by year, with an empty-state view and an add
 * button. The patient ids are read from the fragment arguments in onCreateView, and init then
 * builds the list view and adapter. Reports are fetched through MedicalReportService on every
 * onResume, and the success callback flattens the response into header and value rows inside
 * reportsListModelList, which is the same list object the adapter holds. The add and detail
 * screens are opened for a result, and a result that asks for a refresh triggers another fetch.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.adapter.ReportsListRecyclerAdapter;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.MedicalTest;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientMedicalTest;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.ReportsListModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Value;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service.MedicalReportService;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientHealthDataActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportsFragment extends Fragment {
    /**
     * Set in onAttach and null until the fragment is attached; addNewMedicalReport and the view
     * setup in onCreateView both check it first.
     */
    public Context context;
    public VerticalRecyclerView listReports;
    /**
     * Flat row list shared by reference with the adapter: rows of view type 0 are year headers and
     * rows of type 1 carry a Value.
     */
    public List<ReportsListModel> reportsListModelList;
    private int lowerLimit = 0;
    private int upperLimit = 24;
    private int progression = 25;
    /**
     * Empty until onCreateView reads them from the arguments; they go into the request URL and
     * into the extras of the add and detail screens.
     */
    public String patientUserId = "", patientId = "";

    /**
     * Must run before any fetch result arrives, because the service callback uses both listReports
     * and reportsListModelList, which are created here.
     */
    public void init(View view) {
        listReports = view.findViewById(R.id.lstReportContent);
        listReports.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(context));
        listReports.setEmptyCaseImage(R.drawable.vp_patient_report_empty_case_image);
        listReports.setInfoText(R.string.medical_report_list_empty_text_1, R.string.medical_report_list_empty_text_2, R.string.medical_report_list_empty_button_text);

        // Without the add-report permission, the empty-state action button is hidden.
        if (!AppUtils.hasPermission("emp.patient_management.patient_medical_report.add"))
            listReports.hideActionButton();

        listReports.setActionButtonClickListener(new VerticalRecyclerView.ActionButtonClickListener() {
            @Override
            public void onActionButtonClicked() {
                addNewMedicalReport();
            }
        });

        reportsListModelList = new ArrayList<>();
        // The adapter keeps this exact list, so later changes must be made in place rather than by
        // assigning a new list. The ArrayList cast holds because the field was just created as
        // one, and the context cast requires the host activity to be a BaseActivity.
        ReportsListRecyclerAdapter adapter = new ReportsListRecyclerAdapter(((BaseActivity) context), this, (ArrayList<ReportsListModel>) reportsListModelList);
        listReports.setAdapter(adapter);
    }

    private void setAction() {
        listReports.setOnScrollChangeListener(new VerticalRecyclerView.ScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Passes true when dy is positive, meaning the list scrolled toward later rows, so
                // the host can react to the scroll direction; any other host is not notified.
                if (context instanceof PatientHealthDataActivity)
                    ((PatientHealthDataActivity) context).onScrolled(dy > 0);
            }
        });
    }

    /**
     * Rebuilds the rows in place: each MedicalTest adds a header row titled with its year,
     * followed by one row per Value. For example, tests for two years with two values and one
     * value give five rows: header, value, value, header, value. A null list returns early and
     * keeps the previous rows.
     */
    public void createReportList(List<MedicalTest> medicalTestList) {
        if (medicalTestList == null)
            return;

        // Clearing first stops repeated fetches from appending duplicate rows.
        reportsListModelList.clear();
        for (MedicalTest medicalTest : medicalTestList) {
            ReportsListModel reportsListModel = new ReportsListModel();
            reportsListModel.setViewType(0);
            reportsListModel.setTitle(medicalTest.getYear());
            reportsListModelList.add(reportsListModel);

            for (Value value : medicalTest.getValue()) {
                reportsListModel = new ReportsListModel();
                reportsListModel.setViewType(1);
                reportsListModel.setValue(value);
                reportsListModelList.add(reportsListModel);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_data_profile, container, false);

        // If any of these checks fails, init and setAction are skipped and the inflated view is
        // returned with no list setup.
        if (context != null && isAdded() && getArguments() != null) {
            patientUserId = getArguments().getString("PATIENTUSERIDID");
            patientId = getArguments().getString("PATIENTID");
            init(view);
            setAction();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching on every resume reloads the list whenever the fragment becomes visible again,
        // including after the add or detail screen closes.
        getPatientMedicalReports(true);
    }

    /**
     * Opens the add screen for a result; a RESULT_OK return makes onActivityResult reload the
     * list.
     */
    public void addNewMedicalReport() {
        if (context == null)
            return;

        Intent intent = new Intent(context, AddReportActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        startActivityForResult(intent, ADD_REPORT_REQUEST_CODE);
    }

    /**
     * The position must point to a value row (view type 1), since header rows are built without a
     * Value. Patient details are attached only when the host is a PatientHealthDataActivity.
     */
    public void openDetailView(int position) {
        Intent intent = new Intent(getContext(), DetailReportActivity.class);

        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);

        if (getActivity() instanceof PatientHealthDataActivity)
            intent.putExtra("patient", ((PatientHealthDataActivity) context).getPatientDetails());
        intent.putExtra("medicalTestId", reportsListModelList.get(position).getValue().getMedicalTestId());
        intent.putExtra("medicalTest", reportsListModelList.get(position).getValue());

        startActivityForResult(intent, VIEW_REPORT_REQUEST_CODE);
    }

    private static final int VIEW_REPORT_REQUEST_CODE = 1988;
    private static final int ADD_REPORT_REQUEST_CODE = 1998;
    private int count;

    /**
     * For the detail screen, the refresh depends on its boolean refreshList extra, while any OK
     * result from the add screen reloads the list. Cancelled results and other request codes
     * change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean refresh = false;
        switch (requestCode) {
            case VIEW_REPORT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK)
                    if (data != null)
                        refresh = data.getBooleanExtra("refreshList", false);
                break;

            case ADD_REPORT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK)
                    refresh = true;
                break;
        }

        if (refresh)
            getPatientMedicalReports(true);
    }

    private Fragment fragment;

    /**
     * The refresh flag is passed to the service unchanged. On success the rows are rebuilt and the
     * empty state is re-evaluated; on failure nothing happens, so the last rows shown stay in
     * place.
     */
    public void getPatientMedicalReports(boolean refresh) {
        // The organisation id is sent as a query parameter, built from the stored preferences; the
        // auth token goes in the request's Authorization header.
        String apiUrl = ApiEndpoints.getPatientMedicalTest + "patientUserId=" + patientUserId + "&patientId=" + patientId +
                "&organizationId=" + AppPrefs.getOrganisationId(context);
        MedicalReportService.getInstance().getMedicalReportList(refresh, ((BaseActivity) context), new MedicalReportService.ServiceListener<PatientMedicalTest>() {
            @Override
            public void serviceSuccess(PatientMedicalTest response) {
                createReportList(response.getMedicalTest());

                listReports.refreshEmptyState();
            }

            @Override
            public void serviceFailed(String message) {

            }
        }, apiUrl);
    }
}
