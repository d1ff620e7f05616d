/*
 * Lists a patient's procedures and leads to adding, viewing and deleting them. onCreate reads the
 * patient ids from the intent and loads the list. Three change paths reload the whole list from
 * the server: an add that returns RESULT_OK under request 1992, a detail screen that reports
 * phrUpdated under request 1991, and a confirmed delete. The procedures list is handed to the
 * adapter in init, and opening and deleting both index into it by position.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_procedure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.model.api.Procedure;
import com.privonex.health.hp.modules.patient_health_data.patient_procedure.adapter.ProcedureMainListAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_procedure.model.PatientProcedure;
import com.privonex.health.hp.modules.patient_health_data.patient_procedure.service.ProcedureService;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;
import app.common.ActivityLauncher;

public class PatientProcedureListActivity extends BaseActivity {

    //region COMPONENT VIEWS
    public VerticalListView listView;
    public FloatingActionButton imageViewAddNew;
    //endregion

    //region COMPONENT VARIABLES
    private OrganizationInfoController organizationInfoController;

    /**
     * The same object handed to the adapter in init; each load refills it in place instead of
     * reassigning the field.
     */
    public List<Procedure> procedures;
    public ProcedureMainListAdapter adapter;

    public String patientId;
    public String patientUserId;
    //endregion

    private int getActionIcon() {
        // Same rule as the detail screen: the consultation-note icon appears only with a
        // controller, the add-note permission, and no AddLogConsultationActivity reported open;
        // otherwise the result is 0.
        if(organizationInfoController != null)
            if (AppUtils.hasPermission("emp.services.consultation_note.add")) {

                if (!containsActivity("AddLogConsultationActivity")) {
                    return R.drawable.vp_consult_detail_icon;
                }
            }
        return 0;
    }
    private void init() {
        organizationInfoController = new OrganizationInfoController(this);
        imageViewAddNew = (FloatingActionButton) findViewById(R.id.imageViewAddNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.vp_procedure_empty_case);
        listView.setInfoText(R.string.procedure_empty_text_1, R.string.procedure_empty_text_2, R.string.procedure_button_text);
        // The empty state's own action button is hidden, leaving imageViewAddNew as the visible
        // way to add.
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        procedures = new ArrayList<>();
        adapter = new ProcedureMainListAdapter(this, procedures, listView.getListViewCustom());
        listView.setAdapter(adapter);
        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);

        // The add button shows only when the user has the add permission for patient health
        // profiles.
        imageViewAddNew.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_health_profile.add") ? View.VISIBLE : View.GONE);
    }

    private void getExtra() {
        // Requires extras on the launching intent; both ids are forwarded to every screen opened
        // from here.
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
    }

    private void setAction() {
        imageViewAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientProcedureListActivity.this, AddProcedureActivity.class);
                intent.putExtra("patientId", patientId);
                intent.putExtra("patientUserId", patientUserId);
                // Request 1992 makes onActivityResult reload the list once the editor returns
                // RESULT_OK.
                startActivityForResult(intent, 1992);
            }
        });
    }

    /**
     * Loads every procedure for the patient from the same endpoint the detail screen uses, but
     * without a procedureId. On success the list is cleared and refilled from the response and the
     * empty state is re-evaluated; on failure the old rows stay.
     */
    public void callPatientProceduresList(boolean isLoader){
        String url = ApiEndpoints.getPatientProcedure+ "patientUserId=" + patientUserId + "&patientId=" + patientId + "&" + "token=" + AppPrefs.getUserAuthToken(PatientProcedureListActivity.this);
        ProcedureService.getInstance().getProcedureList(isLoader, PatientProcedureListActivity.this, new ProcedureService.ServiceListener<PatientProcedure>() {
            @Override
            public void serviceSuccess(PatientProcedure object) {
                procedures.clear();
                procedures.addAll(object.getProcedure());
                listView.refreshEmptyState();
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    /**
     * selectedPosition must be a valid index into procedures. Both the Procedure and its id as
     * text are sent, so the detail screen can paint at once and then refetch.
     */
    public void openProcedureDetailActivity(int selectedPosition) {

        Intent intent = new Intent(PatientProcedureListActivity.this, PatientProcedureDetailActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("procedure", procedures.get(selectedPosition));
        intent.putExtra("procedureId", procedures.get(selectedPosition).getProcedureId() + "");
        // Request 1991 lets onActivityResult reload only when the detail screen reports a change.
        startActivityForResult(intent, 1991);
    }

    /**
     * y must be a valid index into procedures when this runs. The dialog is given
     * procedure-specific title and message strings plus that item's id, and only its success
     * callback reloads the list.
     */
    public void deletePHR(int y) {
        HealthDataDialog healthDataDialog = new HealthDataDialog(this);
        healthDataDialog.deletePHRItem(R.string.dialog_patient_health_data_title_procedure, R.string.dialog_patient_health_data_content_procedure, new PatientHealthDataServices.ServiceListener(){

            @Override
            public void serviceSuccess(Object object) {
                callPatientProceduresList(true);
            }

            @Override
            public void serviceFailed() {

            }
        }, procedures.get(y).getProcedureId());
    }

    @Override
    public int setActionBarTitle() {
        return R.string.my_procedure_title_bar_text;
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.launch(this, 21);
    }

    @Override
    public int[] setToolBarIcons() {
        int[] icons = {R.drawable.logo_back, 0, 0, HELP_ICON};
        return icons;
    }

    @Override
    public void onMenuItemButtnCalick() {
        // Opens the consultation log for this patient, marked as coming from the procedure list;
        // no result is awaited.
        Intent intent = new Intent(this, AddLogConsultationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("isFromPatient", true);
        intent.putExtra("from", "patient_procedure_list");
        startActivity(intent);
    }

    @Override
    public void onBackButtonCLick() {
        // Unlike the detail screen, this screen sets no result before finishing.
        finish();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_procedure;
    }

    @Override
    public String getActivityId() {
        return "PatientProcedureListActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        getExtra();
        setAction();
        callPatientProceduresList(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Check which request we're responding to
        if (requestCode == 1992) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // A new procedure changes the list, so the whole list is fetched again rather than
                // the item being inserted locally.
                callPatientProceduresList(true);
            }
        }  else if (requestCode == 1991) {
            // Refresh only when the detail screen reports a change
            if(data.getBooleanExtra("phrUpdated", false))
                callPatientProceduresList(true);
        }

    }
}
