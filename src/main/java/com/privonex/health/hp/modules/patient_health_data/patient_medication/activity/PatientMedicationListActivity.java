/*
 * Shows a patient's medications in a list that a dropdown narrows to ongoing, all or past entries,
 * and opens screens to add, view and log a consultation, plus a delete dialog. onCreate wires the
 * views, reads the patient ids from the intent and then fetches; the fetch URL needs those ids, so
 * getExtra must come first. Each successful fetch stores the full list in
 * filltermedicationMainListModels and rebuilds the shown list, medicationMainListModels, through
 * getFillter, using the medicationStatus and value fields the dropdown last set. Adds, detail
 * edits and deletions all end by fetching again with refresh on.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;

import app.config.ApiEndpoints;

import app.session.AppPrefs;

import app.util.AppUtils;

import app.common.ActivityLauncher;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.customview.dropdown.materialdropdown.MaterialSpinner;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.adapter.MedicationMainListAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.medication_service.MedicationService;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.PatientMedication;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;

@SuppressWarnings("ConstantConditions")
public class PatientMedicationListActivity extends BaseActivity {

    public VerticalListView listView;
    public ArrayList<MedicationModel> medicationMainListModels;
    /**
     * This is the full, unfiltered result of the last fetch; medicationMainListModels is the
     * subset on screen, and adapter positions index into that subset.
     */
    public ArrayList<MedicationModel> filltermedicationMainListModels;

    public FloatingActionButton imageViewAddNew;
    public MedicationMainListAdapter medicationMainListAdapter;
    public MaterialSpinner dropDownLongTerm;

    public ArrayList<DropDownModel> dropDownLongTermsArray;
    public String PATIENT_ID = "";
    /**
     * Together with the empty value, this default makes the first load show only ongoing
     * medications, matching the current-medication info text set at the end of init.
     */
    public String medicationStatus = "Ongoing";
    public String value = "";

    private String patientUserId;
    private OrganizationInfoController organizationInfoController;

    @Override
    public int setActionBarTitle() {
        return R.string.my_medications_title_bar_text;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_medication;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onSearchButtonClick(String text) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.launch(this, 23);
    }

    @Override
    public void onMenuItemButtnCalick() {
        // Opens the consultation log for this patient, marking the launch as coming from the
        // patient medication list.
        Intent intent = new Intent(this, AddLogConsultationActivity.class);
        intent.putExtra("patientId",PATIENT_ID);
        intent.putExtra("isFromPatient", true);
        intent.putExtra("consultationType", 1);
        intent.putExtra("from", "patient_medication_list");
        startActivity(intent);
    }

    @Override
    public String getActivityId() {
        return "PatientMedicationListActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before the fetch because it creates the list view and the empty lists that
        // the fetch callback and getFillter use.
        init();
        getExtra();
        callPatientMedicationList(true);
        setAction();

    }
    public void callPatientMedicationList(boolean isrefrsh){
        // The query string is built by plain concatenation of patientUserId, PATIENT_ID and the
        // stored auth token; PATIENT_ID is an empty string when the launching intent carried none.
        String URl= ApiEndpoints.getPatientMedication+"patientUserId="+patientUserId+"&patientId="+PATIENT_ID+"&token="+AppPrefs.getUserAuthToken(this);
        MedicationService.getInstance().getMedicationList(isrefrsh, this, new MedicationService.ServiceListener<PatientMedication>() {
            @Override
            public void serviceSuccess(PatientMedication data) {
                medicationMainListModels=new ArrayList<>();
                filltermedicationMainListModels=new ArrayList<>();
                medicationMainListModels.addAll(data.getMedications());
                filltermedicationMainListModels.addAll(data.getMedications());
                getFillter(medicationStatus,value);
            }

            // A failed fetch leaves the previous lists and adapter on screen.
            @Override
            public void serviceFailed(String message) {
            }
        }, URl);
    }
    /**
     * position indexes the filtered list on screen, so the id sent to the dialog belongs to the
     * row the user pressed; a successful delete fetches everything again.
     */
    public void deletePHR(final int position) {
        HealthDataDialog healthDataDialog = new HealthDataDialog(this);
        healthDataDialog.deletePHRItem(R.string.dialog_patient_health_data_title_medication,R.string.dialog_patient_health_data_content_medication,
                new PatientHealthDataServices.ServiceListener(){
                    @Override
                    public void serviceSuccess(Object data) {
                        callPatientMedicationList(true);
                    }
                    @Override  public void serviceFailed() {
                    }
                },medicationMainListModels.get(position).getMedicationId());
    }
    // An empty value filters by status; any other value shows every medication.
    public void getFillter(String medicationStatus, String value){
        medicationMainListModels=new ArrayList<>();
        if(value.equals("")){
            for(int i=0;i<filltermedicationMainListModels.size();i++){
                // Status matching is an exact, case-sensitive String.equals against the dropdown's
                // Ongoing or Past.
                if(filltermedicationMainListModels.get(i).getMedicationStatus().equals(medicationStatus)){
                    medicationMainListModels.add(filltermedicationMainListModels.get(i));
                }
            }
            medicationMainListAdapter = new MedicationMainListAdapter(this, medicationMainListModels, listView.getListViewCustom(), this.value);
            listView.setAdapter(medicationMainListAdapter);
            listView.refreshEmptyState();

        }else{
            // Shares the full list's reference instead of copying it, so in this mode the shown
            // list and the full list are the same object.
            medicationMainListModels=filltermedicationMainListModels;
            medicationMainListAdapter = new MedicationMainListAdapter(this, medicationMainListModels, listView.getListViewCustom(), this.value);
            listView.setAdapter(medicationMainListAdapter);
            listView.refreshEmptyState();
        }

    }
    private void setAction() {
        imageViewAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1992 tells onActivityResult that this result comes from the add
                // screen.
                Intent intent = new Intent(PatientMedicationListActivity.this, AddMedicationSingleNew.class);
                intent.putExtra("patientUserId", patientUserId);
                intent.putExtra("patientId",PATIENT_ID);
                startActivityForResult(intent, 1992);
            }
        });
    }
    public void goToDetailView(int postion) {
        Intent intent = new Intent(this, MedicationDetailViewActivity.class);
        // Indexes the filtered list, like deletePHR, so the medication passed is the one in the
        // tapped row.
        intent.putExtra("medication",medicationMainListModels.get(postion));
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("patientId",PATIENT_ID);
        intent.putExtra("isType", true);
        startActivityForResult(intent, 1991);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1992 is the add screen, refreshed only when it returns RESULT_OK; 1991 is the detail
        // screen, refreshed only when it sets phrUpdated to true.
        if (requestCode == 1992) {
            if (resultCode == Activity.RESULT_OK) {
                callPatientMedicationList(true);
            }
        } else if (requestCode == 1991) {
            boolean isUpdate=data.getBooleanExtra("phrUpdated", false);
            if (isUpdate) {
                callPatientMedicationList(true);
            }
        }
    }

    private void getExtra() {
        // Expects the launching intent to carry extras; PATIENT_ID keeps its empty default when
        // the PATIENT_ID extra is absent.
        patientUserId = getIntent().getExtras().getString("patientUserId");
        if (getIntent().getExtras().getString("PATIENT_ID")!=null){
            PATIENT_ID = getIntent().getExtras().getString("PATIENT_ID");

        }
    }


    /**
     * Returns the consultation icon only when the organization controller exists, the
     * add-consultation permission is held, and containsActivity does not report
     * AddLogConsultationActivity; otherwise 0 goes into that icon slot.
     */
    private int getActionIcon() {

        if (organizationInfoController != null && AppUtils.hasPermission("emp.services.consultation_note.add")
                && !containsActivity("AddLogConsultationActivity")) {
            return R.drawable.vp_consult_detail_icon;
        }

        return 0;
    }

    private void init() {
        // Created first because getActionIcon, called further down, checks it for null.
        organizationInfoController=new OrganizationInfoController(this);
        imageViewAddNew=(FloatingActionButton)findViewById(R.id.imageViewAddNew);
        listView=(VerticalListView)findViewById(R.id.listView);
        dropDownLongTerm=(MaterialSpinner)findViewById(R.id.dropDownLongTerm);
        listView.setEmptyCaseImage(R.drawable.vp_medication_empty_case);
        // Overwritten by the setInfoText call at the end of init.
        listView.setInfoText(R.string.tracker_text_medication_1, R.string.tracker__text_medication__All_Past, R.string.tracker_medication_buton_text);
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        medicationMainListModels=new ArrayList<>();
        filltermedicationMainListModels=new ArrayList<>();
        // The add button is shown only with the add permission; setAction still attaches its click
        // handler either way.
        imageViewAddNew.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_health_profile.add")?View.VISIBLE:View.GONE);
        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);
        String[] ITEMS = getResources().getStringArray(R.array.dropDownLongTerm);
        dropDownLongTerm.setItems(ITEMS);
        dropDownLongTerm.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Position 0 shows Ongoing only, 1 shows everything, and 2 shows Past only;
                // position 1 still stores Ongoing, so the status is kept but ignored while value
                // is "all".
                if (position == 0) {
                    String medicationStatus = "Ongoing";
                    listView.setInfoText(R.string.tracker_text_medication_1, R.string.tracker_text_medication_current, R.string.tracker_medication_buton_text);
                    // The fields are updated before filtering so that a later fetch reapplies this
                    // same choice.
                    PatientMedicationListActivity.this.medicationStatus = medicationStatus;
                    PatientMedicationListActivity.this.value = "";
                    getFillter(medicationStatus, "");

                } else if (position == 1) {
                    String medicationStatus = "Ongoing";
                    listView.setInfoText(R.string.tracker_text_medication_1, R.string.tracker_text_medication_all, R.string.tracker_medication_buton_text);
                    PatientMedicationListActivity.this.medicationStatus = medicationStatus;
                    PatientMedicationListActivity.this.value = "all";
                    getFillter(medicationStatus, "all");

                } else if (position == 2) {
                    String medicationStatus = "Past";
                    listView.setInfoText(R.string.tracker_text_medication_1, R.string.tracker_text_medication_past, R.string.tracker_medication_buton_text);
                    PatientMedicationListActivity.this.medicationStatus = medicationStatus;
                    PatientMedicationListActivity.this.value = "";
                    getFillter(medicationStatus, "");

                }
            }
        });
        listView.setInfoText(R.string.tracker_text_medication_1, R.string.tracker_text_medication_current, R.string.tracker_medication_buton_text);
    }


}
