/*
 * Shows a patient's family medical history as a list loaded from the server using the patient ids
 * and the stored auth token. The add button opens AddFamilyMedicalHistory with request code 1992,
 * and editPHR opens it for the chosen entry with 1993. A RESULT_OK from either reloads the list,
 * and a confirmed delete also reloads it. familyHistories is the list handed to the adapter, and
 * each load empties and refills it in place. A toolbar action opens the consultation note screen
 * for the patient.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_family_history.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.adapter.FamilyHistoryMainListAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.FamilyHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.PatientFamilyHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.service.FamilyHistoryService;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.common.ActivityLauncher;
import app.session.AppPrefs;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PatientFamilyHistoryListActivity extends BaseActivity {

    public FloatingActionButton imageViewAddNew;
    public VerticalListView listView;
    public FamilyHistoryMainListAdapter adapter;
    public String patientId, patientUserId;
    /**
     * Passed to the adapter in init; loads refill this same list rather than assigning a new one.
     */
    public List<FamilyHistory> familyHistories;
    private OrganizationInfoController organizationInfoController;


    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.showHelp(this, 28);
    }

    @Override
    public void onMenuItemButtnCalick() {
        // Opens the consultation note screen for this patient, marked as coming from the patient
        // family history list.
        Intent intent = new Intent(this, AddLogConsultationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("isFromPatient", true);
        intent.putExtra("from", "patient_family_medical_history_list");
        startActivity(intent);
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public int[] setToolBarIcons(){
        // Back icon first, help icon last, with the two middle slots passed as 0.
        return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_family_history;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.my_family_history_title_bar_text;
    }

    @Override
    public String getActivityId() {
        return "PatientFamilyHistoryActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getExtra must run before callPatientFamilyHistory, which builds its URL from the ids;
        // the click listener reads the ids only when tapped.
        super.onCreate(savedInstanceState);
        init();
        getExtra();
        setAction();
        callPatientFamilyHistory(true);
    }

    private void init(){
        organizationInfoController = new OrganizationInfoController(this);
        imageViewAddNew = (FloatingActionButton) findViewById(R.id.imageViewAddNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.vp_family_medical_history_empty_case);
        listView.setInfoText(R.string.family_history_empty_text_1, R.string.family_history_empty_text_2, R.string.family_history_button_text);
        // The empty-state action button stays hidden; adding is done only through the floating
        // button.
        listView.getDoActionButtonVList().setVisibility(View.GONE);

        familyHistories = new ArrayList<>();
        adapter = new FamilyHistoryMainListAdapter(this, familyHistories, listView.getListViewCustom());
        listView.setAdapter(adapter);
        // The third icon depends on getActionIcon, so organizationInfoController must be created
        // before this line.
        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);
        // The add button is shown only when the user holds the add permission for patient health
        // profiles.
        imageViewAddNew.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_health_profile.add").booleanValue() ? View.VISIBLE : View.GONE);
    }

    private int getActionIcon() {
        // Gives the consultation icon only when the controller exists, the user may add
        // consultation notes, and containsActivity does not report AddLogConsultationActivity;
        // otherwise 0.
        return organizationInfoController != null && AppUtils.hasPermission("emp.services.consultation_note.add")
                && !containsActivity(AddLogConsultationActivity.class.getSimpleName()) ? R.drawable.vp_consult_detail_icon : 0;
    }

    private void setAction(){
        imageViewAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientFamilyHistoryListActivity.this, AddFamilyMedicalHistory.class);
                intent.putExtra("patientId", patientId);
                intent.putExtra("patientUserId", patientUserId);
                // Request code 1992 marks an add, and onActivityResult checks for it.
                startActivityForResult(intent, 1992);
            }
        });
    }

    private void getExtra(){
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
    }

    public void callPatientFamilyHistory(boolean showDialog) {
        // Query parameters are appended straight after the endpoint, so ids "7" and "9" with token
        // T give endpoint + "patientUserId=7&patientId=9&token=T".
        String value = ApiEndpoints.getPatientFamilyHistory + "patientUserId" + "=" + patientUserId + "&" + "patientId" + "="
                + patientId + "&" + "token" + "=" + AppPrefs.getUserAuthToken(PatientFamilyHistoryListActivity.this);

        FamilyHistoryService.getInstance().getFamilyHistory(showDialog, this, new FamilyHistoryService.ServiceListener<PatientFamilyHistory>() {

            public void serviceSuccess(PatientFamilyHistory obj) {
                // Clearing first keeps repeated loads from duplicating entries; each key and value
                // is capitalized before being added.
                familyHistories.clear();
                List<FamilyHistory> familyHistoryList = obj.getFamilyHistory();
                for (FamilyHistory item : familyHistoryList) {
                    item.setKey(AppUtils.capitalizeFirst(item.getKey()));
                    item.setValue(AppUtils.capitalizeFirst(item.getValue()));
                    familyHistories.add(item);
                }
                listView.refreshEmptyState();
            }

            // On failure the list keeps whatever it showed before.
            public void serviceFailed() {

            }

        }, value);
    }

    /**
     * position indexes familyHistories; the entry's id is sent as text, and the list reloads only
     * after a successful delete.
     */
    public void deletePHR(int position){
        HealthDataDialog dialog = new HealthDataDialog(this);
        dialog.deletePHRItem(R.string.dialog_patient_health_data_title_family_medical_history,
                R.string.dialog_patient_health_data_content_family_medical_history, new PatientHealthDataServices.ServiceListener() {
            @Override
            public void serviceSuccess(Object obj) {
                callPatientFamilyHistory(true);
            }

            @Override
            public void serviceFailed() {

            }
        }, familyHistories.get(position).getFamilyhistoryid()+"");
    }

    public void editPHR(int position){
        Intent intent = new Intent(PatientFamilyHistoryListActivity.this, AddFamilyMedicalHistory.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("familyHistory", familyHistories.get(position));
        // Request code 1993 marks an edit; the selected entry object is passed so the form can be
        // pre-filled.
        startActivityForResult(intent, 1993);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from an add or an edit reloads the list; cancelled or unrelated results
        // leave it unchanged.
        if((requestCode == 1992 ||
                requestCode == 1993) && resultCode == RESULT_OK) {
            callPatientFamilyHistory(true);
        }
    }
}
