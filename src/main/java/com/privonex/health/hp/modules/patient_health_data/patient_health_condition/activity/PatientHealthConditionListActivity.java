/*
 * Lists one patient's health conditions, lets the user narrow them by status, and opens screens to
 * add, view or delete a condition. onCreate builds the views and an adapter over the shared
 * illnesses list, reads the patient ids from the launching intent, then fetches the list. Each
 * successful fetch, add or delete refills illnesses in place and resets the adapter's filter to
 * All. The status dropdown re-filters the already loaded data without a network call.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.model.api.Illness;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.adapter.PatientHealthConditionMainListAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.PatientHealthCondition;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.patient_health_condition_service.PatientHealthConditionService;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import app.common.ActivityLauncher;

import java.util.ArrayList;

public class PatientHealthConditionListActivity extends BaseActivity {
    /**
     * Both ids default to an empty string and keep it when the intent does not carry them; they go
     * into the request URL and into every screen launched from here.
     */
    public String patientUserId = "";
    public String PATIENT_ID = "";
    public VerticalListView listView;
    public DropDownView healthConditionStatus;
    public FloatingActionButton imageViewAddNew;
    /**
     * The adapter is built over illnesses, so refilling that list and then calling setFilter is
     * how new data reaches the screen.
     */
    public PatientHealthConditionMainListAdapter patientAllergyMainListAdapter;
    public ArrayList<Illness> illnesses;
    private OrganizationInfoController organizationInfoController;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_helath_condition;
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }


    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.launch(this, 21);
    }

    @Override
    public void onSearchButtonClick(String text) {
    }

    @Override
    public void onMenuItemButtnCalick() {
        // Opens the consultation-note screen for this patient, marked as launched from patient
        // context and tagged with this list as its origin.
        Intent mIntent = new Intent(this, AddLogConsultationActivity.class);
        mIntent.putExtra("patientId", PATIENT_ID);
        mIntent.putExtra("isFromPatient", true);
        mIntent.putExtra("from", "patient_health_condition_list");
        this.startActivity(mIntent);

    }

    @Override
    public int setActionBarTitle() {
        return R.string.my_health_condition_title_bar_text;
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
    }

    @Override
    public String getActivityId() {
        return "PatientHealthConditionListActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first because the fetch callback and setAction use the adapter, list view
        // and button it creates; getAndsetExtras must run before the fetch because the URL carries
        // the ids.
        init();
        getAndsetExtras(getIntent());
        getPatientHealthCondition(true);
        setAction();
    }

    public void onItemClickListener(int position) {
        // Opens the detail screen with the Illness at this position in illnesses plus both ids;
        // request code 1991 lets onActivityResult reload when the detail screen reports
        // phrUpdated.
        Intent mIntent = new Intent(this, PatientHealthConditionDetailView.class);
        mIntent.putExtra("patientUserId", patientUserId);
        mIntent.putExtra("PATIENT_ID", PATIENT_ID);
        mIntent.putExtra("MODEL", illnesses.get(position));
        startActivityForResult(mIntent, 1991);
    }

    // 1992: returned from adding a condition, 1991: returned from the detail view
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode==1992){
            // Only a RESULT_OK from the add screen triggers a reload, so backing out of it leaves
            // the list as it is.
            if (resultCode==RESULT_OK){
                getPatientHealthCondition(true);
            }
        }else if (requestCode==1991){
            // The detail screen signals changes through the phrUpdated extra rather than the
            // result code; a missing extra reads as false, so no reload happens.
            if (data.getBooleanExtra("phrUpdated",false)){
                getPatientHealthCondition(true);
            }

        }
    }

    private void addNew() {
        // The add screen gets both ids; its RESULT_OK on request 1992 reloads the list.
        Intent mIntent = new Intent(this, com.privonex.health.hp.modules.patient_health_data.patient_health_condition.activity.AddHealthConditionActivity.class);
        mIntent.putExtra("patientUserId", patientUserId);
        mIntent.putExtra("PATIENT_ID", PATIENT_ID);
        startActivityForResult(mIntent, 1992);

    }

    public void getAndsetExtras(Intent mIntent) {
        // Each id is replaced only when its extra is present and non-null, so a missing extra
        // keeps the empty default.
        if (mIntent.getExtras() != null) {
            if (mIntent.getExtras().getString("patientUserId") != null) {
                patientUserId = mIntent.getExtras().getString("patientUserId");
            }
            if (mIntent.getExtras().getString("PATIENT_ID") != null) {
                PATIENT_ID = mIntent.getExtras().getString("PATIENT_ID");
            }
        }
    }

    private void init() {
        organizationInfoController = new OrganizationInfoController(this);
        healthConditionStatus = (DropDownView) findViewById(R.id.healthConditionStatus);
        // The dropdown starts on the All label, matching the All filter that every fetch applies.
        healthConditionStatus.setText(getResources().getString(R.string.patient_health_condition_ALL));
        imageViewAddNew = (FloatingActionButton) findViewById(R.id.imageViewAddNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.vp_health_condition_empty_case);
        listView.setInfoText(R.string.all_Health_Conditions_Logs_list_text_main_1, R.string.all_Health_Conditions_Logs_list__text_main_All_Past, R.string.all_Health_Conditions_Logs_list_main_buton_text);
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        illnesses = new ArrayList<Illness>();
        // The adapter keeps a reference to illnesses rather than a copy, so the clear and addAll
        // done after a fetch are what setFilter later filters.
        patientAllergyMainListAdapter = new PatientHealthConditionMainListAdapter(PatientHealthConditionListActivity.this, illnesses, listView.getListViewCustom());
        listView.setAdapter(patientAllergyMainListAdapter);
        setHealthConditionFilter(healthConditionStatus);
        // The second icon slot comes from getActionIcon; the floating add button is shown only to
        // users who hold the health-profile add permission.
        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);
        imageViewAddNew.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_health_profile.add") ? View.VISIBLE : View.GONE);
    }

    private int getActionIcon() {
        // The consult icon is used only when the controller exists, the user may add consultation
        // notes and containsActivity reports no AddLogConsultationActivity; any failed check gives
        // 0.
        return organizationInfoController != null
                && AppUtils.hasPermission("emp.services.consultation_note.add")
                && !containsActivity("AddLogConsultationActivity")
                ? R.drawable.vp_consult_detail_icon
                : 0;
    }

    private void setAction() {
        // The floating button and the list's action button both lead to the same add flow.
        imageViewAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNew();
            }
        });
        listView.setActionButtonClickListener(new VerticalListView.ActionButtonClickListener() {
            @Override
            public void onActionButtonClicked() {
                addNew();
            }
        });
    }

    private void setHealthConditionFilter(final DropDownView healthConditionStatus) {
        // Each filter string becomes a DropDownModel whose object and text are the same string,
        // and that text later drives the filtering.
        ArrayList<DropDownModel> stringArrayList = new ArrayList<>();
        for (String string : this.getResources().getStringArray(R.array.patient_health_condition_filter_string)) {
            DropDownModel testModel = new DropDownModel();
            testModel.setObject(string);
            testModel.setText(string);
            stringArrayList.add(testModel);
        }
        healthConditionStatus.setupSelectionDialog(this, stringArrayList, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                // Ongoing, in any letter case, switches the info text to the current wording;
                // every other choice, including All, uses the all/past wording.
                if (model.getText().equalsIgnoreCase("Ongoing")) {
                    listView.setInfoText(R.string.all_Health_Conditions_Logs_list_text_main_1, R.string.all_Health_Conditions_Logs_list__text_main_Current, R.string.all_Health_Conditions_Logs_list_main_buton_text);
                } else {
                    listView.setInfoText(R.string.all_Health_Conditions_Logs_list_text_main_1, R.string.all_Health_Conditions_Logs_list__text_main_All_Past, R.string.all_Health_Conditions_Logs_list_main_buton_text);
                }
                healthConditionStatus.setText(model.getText());
                // Filtering reuses the data already loaded, so choosing a status sends no request.
                patientAllergyMainListAdapter.setFilter(model.getText());
                listView.refreshEmptyState();

            }
        });
    }

    public void deletePHR(final int position) {
        // HealthDataDialog handles the confirmation and the delete request, keyed by the id of the
        // illness at this position; success refetches the whole list and failure leaves the screen
        // unchanged.
        new HealthDataDialog(PatientHealthConditionListActivity.this).deletePHRItem(R.string.dialog_patient_health_data_title_health_condition, R.string.dialog_patient_health_data_content_health_condition, new PatientHealthDataServices.ServiceListener() {
            @Override
            public void serviceFailed() {

            }

            @Override
            public void serviceSuccess(Object model) {
                getPatientHealthCondition(true);

            }
        }, "" + illnesses.get(position).getIllnessId());
    }

    public void getPatientHealthCondition(boolean isProgress) {
        // The query is concatenated onto the endpoint; for example, ids u1 and p9 give
        // patientUserId=u1&patientId=p9&token= followed by the stored auth token.
        String url = ApiEndpoints.getPatientHealthCondition + "patientUserId=" + patientUserId + "&patientId=" + PATIENT_ID + "&token=" + AppPrefs.getUserAuthToken(this);
        PatientHealthConditionService.getInstance().getPatientHealthConditionList(isProgress, this, new PatientHealthConditionService.ServiceListener<PatientHealthCondition>() {
            @Override
            public void serviceFailed() {

            }

            @Override
            public void serviceSuccess(PatientHealthCondition model) {
                // The list is cleared and refilled in place so the adapter's reference stays
                // valid; setFilter("All") then rebuilds the visible rows, so every condition is
                // shown after a reload.
                illnesses.clear();
                illnesses.addAll(model.getIllness());
                for (Illness illness : model.getIllness()) {
                    long illnessID = illness.getIllnessId();
                    String illnessName = illness.getName();
                    boolean deleteenable = illness.getCanDelete();
                }
                patientAllergyMainListAdapter.setFilter("All");
                listView.refreshEmptyState();

            }
        }, url);

    }
}
