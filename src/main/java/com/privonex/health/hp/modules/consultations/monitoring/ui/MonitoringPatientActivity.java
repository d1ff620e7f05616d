/*
 * Shows one patient's monitoring package: a patient header with a tab fragment underneath.
 * onCreate reads the subscription and package extras, binds the views, sets the title from the
 * package name and requests the patient profile. A successful response fills the header, enables
 * its click when permitted and adds a MonitoringPatientFragment with the patient and package as
 * arguments. If the state is already saved, that add waits until onResumeFragments. Page changes
 * in that fragment update helpContext, which the help button passes to ActivityLauncher.showHelp.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.base.BaseActivity;
import app.base.BaseModel;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.modules.consultations.monitoring.model.Subscription;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_details.PatientDetailsController;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientHealthDataActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import app.common.ActivityLauncher;

public class MonitoringPatientActivity extends BaseActivity {

    /**
     * Request code for the tracker entry screen, shared with MonitoringGraphFragment, which starts
     * that screen and checks this code in onActivityResult.
     */
    public static final int REQUEST_CODE_TRACKER_ENTRY = 1990;

    private RipplesButton btnReload;
    private View loadingScreen, errorScreen;
    private Subscription subscription;
    private PatientDetailsController patientDetailsController;
    private PatientProfileInfo patient;

    private Bundle bundle;
    /**
     * Help page id sent to ActivityLauncher.showHelp. It starts at 14 and is changed by the
     * fragment's page listener.
     */
    private int helpContext;
    private com.privonex.health.hp.modules.consultations.monitoring.model.Package mPackage;
    private OrganizationInfoController organizationInfoController;
    /**
     * Set when the profile arrives after the state has been saved. onResumeFragments consumes it
     * and adds the fragment then.
     */
    private boolean pendingFragmentAdd;

    @Override
    public String getActivityId() {
        return "MonitoringPatientActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_monitoring_patient_detail;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.monitoring_detail_title;
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.showHelp(MonitoringPatientActivity.this, helpContext);
    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    /**
     * A full PatientProfileInfo replaces patient. A bare ProfileInfo is written into the existing
     * patient, so a successful fetch must already have set it, and the merged patient is then
     * passed to the header.
     */
    @Override
    public void updatePatientDetails(BaseModel baseModel) {
        if (baseModel instanceof PatientProfileInfo) {
            patient = (PatientProfileInfo) baseModel;
        } else if (baseModel instanceof ProfileInfo) {
            patient.setProfileInfo((ProfileInfo) baseModel);
            baseModel = patient;
        }
        patientDetailsController.setValues(baseModel);
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras come first because getPatientInfo reads the subscription. init must run before
        // setActionToButton, which uses btnReload.
        getExtras();
        init();
        setActionToButton();
        bundle = savedInstanceState;

        if (mPackage != null) {
            setValues(mPackage);
        }

        // Fetched on every create. The subscription extra must carry a patient, or building the
        // URL fails.
        getPatientInfo();
    }

    private void getExtras() {
        subscription = (Subscription) getIntent().getSerializableExtra("subscription");
        mPackage = (com.privonex.health.hp.modules.consultations.monitoring.model.Package) getIntent().getSerializableExtra("MonitoringPackage");
    }

    private void init() {
        patientDetailsController = new PatientDetailsController(this, findViewById(R.id.lytPatientDetails));
        loadingScreen = findViewById(R.id.loadingScreen);
        errorScreen = findViewById(R.id.errorScreen);
        btnReload = findViewById(R.id.btnReload);
        organizationInfoController = new OrganizationInfoController(this);
        helpContext = 14;
        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);
    }

    private void getPatientInfo() {
        String url = ApiEndpoints.getPatientProfileInfo + "patientId=" + subscription.getPatient().getId() +
                "&organizationId=" + AppPrefs.getOrganisationId(this) +
                "&token=" + AppPrefs.getUserAuthToken(this);
        // Hides any earlier error and shows the loading view, so the reload button can call this
        // method again.
        errorScreen.setVisibility(View.GONE);
        setProgressViewLayout(loadingScreen);
        PatientHealthDataServices.getInstance().getPatientProfileInfo(this, new PatientHealthDataServices.ServiceListener<PatientProfileInfo>() {
            @Override
            public void serviceFailed() {
                // The callback can arrive after the activity is gone, so views are touched only
                // while it is alive.
                if (!isDestroyed()) {
                    errorScreen.setVisibility(android.view.View.VISIBLE);
                }
            }

            @Override
            public void serviceSuccess(PatientProfileInfo patientProfileInfo) {
                if (isDestroyed()) {
                    return;
                }
                if (patientProfileInfo.getStatus()) {
                    patient = patientProfileInfo;
                    patientDetailsController.setValues(patientProfileInfo);
                    setAction();
                    // Committing a transaction after onSaveInstanceState throws
                    // IllegalStateException, so the add is deferred to onResumeFragments.
                    if (getSupportFragmentManager().isStateSaved()) {
                        pendingFragmentAdd = true;
                    } else {
                        addFragmentsToFrame(bundle);
                    }
                } else {
                    // A false status also shows the error screen, whose reload button retries.
                    if (!isDestroyed()) {
                        errorScreen.setVisibility(android.view.View.VISIBLE);
                    }
                }
            }
        }, url);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (pendingFragmentAdd) {
            // The flag is cleared before the add, so the deferred add runs only once.
            pendingFragmentAdd = false;
            addFragmentsToFrame(bundle);
        }
    }

    private void setActionToButton() {
        btnReload.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View view) {
                getPatientInfo();
            }
        });
    }

    private void addFragmentsToFrame(Bundle bundle) {
        // After the first load, progress moves from the full-screen loading view to the action bar
        // indicator.
        setProgressViewLayout(getApplicationActionBar().progressView);
        // Adds only when the container is empty, so a reload, or a fragment the FragmentManager
        // restored, does not get a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.containerMonitoringPatientDetails) == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle argument = new Bundle();
            argument.putSerializable("patient", patient);
            argument.putSerializable("package", mPackage);
            MonitoringPatientFragment monitoringPatientFragment = new MonitoringPatientFragment();
            monitoringPatientFragment.setArguments(argument);
            monitoringPatientFragment.setOnPageChangeListiner(new MonitoringPatientFragment.PageChangeListener() {

                @Override
                public void pageChanged(int position) {
                    // Pages 0, 1 and 2 map to help ids 14, 15 and 16. Any other position keeps the
                    // current id.
                    if(position == 0){
                        helpContext = 14;
                    }else if(position == 1){
                        helpContext = 15;
                    }else if(position == 2){
                        helpContext = 16;
                    }
                }

                @Override
                public void onApiResponseCallBack(String message) {

                }
            });
            transaction.replace(R.id.containerMonitoringPatientDetails, monitoringPatientFragment);
            transaction.commit();
        }
    }

    private int getActionIcon() {
        int actionIcon;
        // No action icon (0) unless the controller exists, the user has the consultation-note
        // permission and no AddLogConsultationActivity is already open. init creates the
        // controller just before it calls this.
        if (organizationInfoController == null || !AppUtils.hasPermission("emp.services.consultation_note.add") || containsActivity("AddLogConsultationActivity")) {
            actionIcon = 0;
        } else {
            actionIcon = R.drawable.vp_consult_detail_icon;
        }
        return actionIcon;
    }

    @Override
    public void onMenuItemButtnCalick() {
        // Opens the consultation log with consultationType 4, the current patient and a source tag
        // for this screen.
        Intent intent = new Intent(this, AddLogConsultationActivity.class);
        intent.putExtra("patient", this.patient);
        intent.putExtra("from", "monitoring_package_patient_detail");
        intent.putExtra("consultationType", 4);
        startActivity(intent);
    }

    private void setValues(com.privonex.health.hp.modules.consultations.monitoring.model.Package mPackage) {

        if (mPackage == null) {
            return;
        }

        // A null or blank package name keeps the resource title from setActionBarTitle.
        if (mPackage.getName() != null && !mPackage.getName().trim().isEmpty()) {
            setActionBarTitle(mPackage.getName());
        }
    }

    private void setAction() {
        // Without this permission the header stays unclickable. This runs after each successful
        // fetch and sets the listener again.
        if (AppUtils.hasPermission("emp.patient_management.details_access")) {
            patientDetailsController.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MonitoringPatientActivity.this, PatientHealthDataActivity.class);
                    intent.putExtra("patient", patient);
                    intent.putExtra("fragment", 0);
                    startActivity(intent);
                }
            });
        }
    }

}
