/*
 * Lists a patient's vaccinations, refreshes the list from the server, and opens screens to add,
 * view or delete entries. The vaccinations list object is shared with the adapter, so each fetch
 * clears and refills the same instance instead of replacing it. Adding returns under request code
 * 1992 and viewing under 1991. Either one triggers a reload when the other screen reports a
 * change.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.model.api.Vaccination;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.adapter.VaccinationMainListAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.model.PatientVaccination;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.service.VaccinationService;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;
import app.common.ActivityLauncher;

public class PatientVaccinationListActivity extends BaseActivity {

    public FloatingActionButton imageViewAddNew;
    public VerticalListView listView;
    public String patientId;
    public String patientUserId;
    private OrganizationInfoController organizationInfoController;
    /**
     * Created once in init and given to the adapter. Reassigning it would leave the adapter
     * showing the old list.
     */
    public List<Vaccination> vaccinations;
    public VaccinationMainListAdapter adapter;

    @Override
    public String getActivityId() {
        return "PatientVaccinationListActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_vaccination;
    }

    @Override
    public int[] setToolBarIcons() {
        int[] iconArray = {R.drawable.logo_back, 0, 0, HELP_ICON};
        return iconArray;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.my_vaccination_title_bar_text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        getExtra();
        setAction();
        callPatientVaccinationList(true);
    }

    /**
     * Initialize views
     */
    private void init() {
        organizationInfoController = new OrganizationInfoController(this);
        imageViewAddNew = (FloatingActionButton) findViewById(R.id.imageViewAddNew);
        listView = (VerticalListView) findViewById(R.id.listView);

        listView.setEmptyCaseImage(R.drawable.vp_vaccination_empty_case);
        listView.setInfoText(R.string.vaccination_empty_text_1, R.string.vaccination_empty_text_2, R.string.vaccination_button_text);
        // The empty-state action button is hidden; new entries are added only through
        // imageViewAddNew.
        listView.getDoActionButtonVList().setVisibility(View.GONE);

        vaccinations = new ArrayList<>();
        adapter = new VaccinationMainListAdapter(this, vaccinations, listView.getListViewCustom());
        listView.setAdapter(adapter);
        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);

        // Adding is offered only to users with the health-profile add permission.
        imageViewAddNew.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_health_profile.add") ? View.VISIBLE : View.GONE);
    }

    /**
     * Get extra
     */
    private void getExtra() {
        // The launching intent must carry extras with both patient ids, which every request and
        // child screen below uses.
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
    }

    /**
     * Set action
     */
    private void setAction() {
        imageViewAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientVaccinationListActivity.this, AddVaccinationActivity.class);
                intent.putExtra("patientId", patientId);
                intent.putExtra("patientUserId", patientUserId);
                startActivityForResult(intent, 1992);
            }
        });
    }

    /**
     * METHOD IS RESPOSIBLE FOR FETCH VACCINATION DATA
     */
    public void callPatientVaccinationList(boolean shouldCheckNet) {
        String url = ApiEndpoints.getPatientVaccination +
                "patientUserId=" + patientUserId + "&patientId=" + patientId + "&token=" + AppPrefs.getUserAuthToken(this);
        VaccinationService.getInstance().getVaccinationList(
                shouldCheckNet, this,
                new VaccinationService.ServiceListener<PatientVaccination>() {
                    @Override
                    public void serviceSuccess(PatientVaccination patientVaccination) {
                        vaccinations.clear();
                        // The list is refilled in place before refreshEmptyState, so the adapter
                        // and the empty-state view see the new contents.
                        vaccinations.addAll(patientVaccination.getVaccination());
                        listView.refreshEmptyState();
                    }

                    @Override
                    public void serviceFailed() {

                    }
                }, url);
    }

    @Override
    public void searchInitialClicked() {


    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.launch(this, 33);
    }

    @Override
    public void onSearchButtonClick(String searchString) {


    }

    @Override
    public void onMenuItemButtnCalick() {
        Intent intent = new Intent(this, AddLogConsultationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("isFromPatient", true);
        intent.putExtra("from", "patient_vaccination_list");
        startActivity(intent);

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    /**
     * position must be a valid index into vaccinations. The detail screen receives both the object
     * and its id as a string, so it can show data before its own fetch completes.
     */
    public void openVaccinationDetailActivity(int position) {
        Intent intent = new Intent(this, PatientVaccinationDetailActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("vaccination", vaccinations.get(position));
        intent.putExtra("vaccinationId", vaccinations.get(position).getVaccinationId() + "");
        startActivityForResult(intent, 1991);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1992 && resultCode == RESULT_OK) {
            callPatientVaccinationList(true);
        } else if (requestCode == 1991 && intent.getBooleanExtra("phrUpdated", false)) {
            callPatientVaccinationList(true);
        }

    }

    public void deletePHR(int position) {
        HealthDataDialog healthDataDialog = new HealthDataDialog(this);
        // The id is read from vaccinations at the time of the call. The list reloads only after
        // the delete service reports success.
        healthDataDialog.deletePHRItem(R.string.dialog_patient_health_data_title_vaccination, R.string.dialog_patient_health_data_content_vaccination, new PatientHealthDataServices.ServiceListener() {
            @Override
            public void serviceSuccess(Object servicesResponseObject) {
                callPatientVaccinationList(true);
            }

            @Override
            public void serviceFailed() {

            }
        }, vaccinations.get(position).getVaccinationId());
    }

    private int getActionIcon() {
        // Uses the same rule as the detail screen: the consult icon needs the add permission and
        // no AddLogConsultationActivity already open, otherwise 0.
        if (organizationInfoController != null &&
                AppUtils.hasPermission("emp.services.consultation_note.add") &&
                !containsActivity("AddLogConsultationActivity")) {
            return R.drawable.vp_consult_detail_icon;
        }
        return 0;
    }
}
