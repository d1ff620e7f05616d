/*
 * Lists a patient's allergies and leads to the add, detail and delete actions. onCreate reads the
 * ids, then callPatientAllergyList loads allergies into the ArrayList that init handed to the
 * adapter, refilling it in place. A finished add (request 1992) reloads the list, as does a return
 * from the detail screen carrying "phrUpdated" (request 1991) and a confirmed delete.
 * openAllergyDetailActivity and deletePHR take a row position into that list.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_allergy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.model.api.AllergyModel;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.adapter.PatientAllergyMainListAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.allergy_service.PatientAllergyService;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.models.PatientAllergy;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.common.ActivityLauncher;
import app.session.AppPrefs;
import app.util.AppUtils;

public class PatientAllergyListActivity extends BaseActivity {

    public VerticalListView listView;
    public PatientAllergyMainListAdapter patientAllergyMainListAdapter;
    public FloatingActionButton imageViewAddNew;
    /**
     * Backing list given to the adapter in init; only init assigns it, and later loads clear and
     * refill it.
     */
    public ArrayList<AllergyModel> allergies;
    /**
     * Defaults to an empty string, which is then used in URLs and extras when the intent has no
     * PATIENT_ID.
     */
    public String PATIENT_ID = "";
    private String patientUserId;
    private OrganizationInfoController organizationInfoController;

    /**
     * Same rule as the detail screen: it returns the consultation icon only with the consultation
     * note add permission and when containsActivity does not report AddLogConsultationActivity;
     * otherwise it returns 0.
     */
    private int getActionIcon() {

        int actionIcon = 0;
        if (organizationInfoController != null) {
            if (AppUtils.hasPermission("emp.services.consultation_note.add") && !containsActivity("AddLogConsultationActivity")) {
                actionIcon = R.drawable.vp_consult_detail_icon;
            }
        }
        return actionIcon;
    }

    private void getExtra() {

        // Extras must be present here; PATIENT_ID is overwritten only when its extra is non-null.
        this.patientUserId = getIntent().getExtras().getString("patientUserId");
        if (getIntent().getExtras().getString("PATIENT_ID") != null) {
            PATIENT_ID = getIntent().getExtras().getString("PATIENT_ID");
        }
    }

    private void init() {
        organizationInfoController = new OrganizationInfoController(this);
        imageViewAddNew = (FloatingActionButton) findViewById(R.id.imageViewAddNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.vp_allergies_empty_case);
        listView.setInfoText(R.string.tracker_text_Allergy_1, R.string.tracker__text_Allergy_2,
                R.string.tracker_Allergy_buton_text);
        // The empty state's own action button is hidden, so new allergies are added through
        // imageViewAddNew.
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        allergies = new ArrayList<>();
        patientAllergyMainListAdapter = new PatientAllergyMainListAdapter(this, allergies, listView.getListViewCustom());
        listView.setAdapter(patientAllergyMainListAdapter);
        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);


        // The add button is shown only when the user holds the health profile add permission.
        imageViewAddNew.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_health_profile.add") ? View.VISIBLE : View.GONE);

    }

    private void setAction() {

        imageViewAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PatientAllergyListActivity.this, AddAllergyActivity.class);
                intent.putExtra("PATIENTUSERID", patientUserId);
                intent.putExtra("PATIENT_ID", PATIENT_ID);
                // onActivityResult matches request 1992 and reloads the list after an add.
                startActivityForResult(intent, 1992);
            }
        });
    }

    /**
     * Fetches every allergy of the patient from the same endpoint as the detail screen, without
     * allergyId, and replaces the list contents; mode is passed to the service unchanged.
     */
    public void callPatientAllergyList(boolean mode) {

        String url = ApiEndpoints.getPatientAllergy + "patientUserId=" + patientUserId + "&patientId=" + PATIENT_ID + "&token=" + AppPrefs.getUserAuthToken(this);

        PatientAllergyService.getInstance().getAllergyList(mode, this, new PatientAllergyService.ServiceListener<PatientAllergy>() {
            @Override
            public void serviceSuccess(PatientAllergy patientHealthCondition) {
                // Clear followed by addAll keeps the same list object the adapter was built with;
                // refreshEmptyState then updates the view for the new contents.
                allergies.clear();
                allergies.addAll(patientHealthCondition.getAllergies());
                listView.refreshEmptyState();
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    /**
     * position must be a valid index into allergies. The allergy's id is read when the dialog is
     * created, and a successful delete reloads the whole list.
     */
    public void deletePHR(int position) {

        HealthDataDialog healthDataDialog = new HealthDataDialog(this);
        healthDataDialog.deletePHRItem(R.string.dialog_patient_health_data_title_allergy,
                R.string.dialog_patient_health_data_content_allergy, new PatientHealthDataServices.ServiceListener() {
                    @Override
                    public void serviceSuccess(Object object) {
                        callPatientAllergyList(true);
                    }

                    @Override
                    public void serviceFailed() {

                    }
                }, allergies.get(position).getAllergyId());
    }

    @Override
    public String getActivityId() {
        return "PatientAllergyListActivity";
    }

    @Override
    public int getLayoutResourceId() {

        return R.layout.vp_activity_patient_allergy;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1992 && resultCode == RESULT_OK) {
            callPatientAllergyList(true);
        } else if (requestCode == 1991 && data.getBooleanExtra("phrUpdated", false)) {
            callPatientAllergyList(true);
        }
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        getExtra();
        // The load runs after getExtra so the URL carries the ids.
        callPatientAllergyList(true);
        setAction();
    }

    @Override
    public void onMenuItemButtnCalick() {
        Intent intent = new Intent(this, AddLogConsultationActivity.class);
        intent.putExtra("patientId", PATIENT_ID);
        intent.putExtra("isFromPatient", true);
        intent.putExtra("consultationType", 1);
        intent.putExtra("from", "patient_allergy_list");
        startActivity(intent);
    }

    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.launch(this, 21);
    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    /**
     * Passes both the model and its id as a String; the detail screen draws the model at once and
     * then refetches by that id.
     */
    public void openAllergyDetailActivity(int position) {
        Intent intent = new Intent(this, PatientAllergyDetailActivity.class);

        intent.putExtra("PATIENT_ID", PATIENT_ID);
        intent.putExtra("patientUserId", this.patientUserId);
        intent.putExtra("allergy", allergies.get(position));
        intent.putExtra("allergyId", "" + allergies.get(position).getAllergyId());
        startActivityForResult(intent, 1991);
    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public int setActionBarTitle() {
        return R.string.my_allergies_title_bar_text;
    }


    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
    }

}
