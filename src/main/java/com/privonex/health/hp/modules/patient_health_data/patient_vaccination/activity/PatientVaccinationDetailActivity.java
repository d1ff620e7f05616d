/*
 * Shows one vaccination record of a patient, with its change history, and lets a permitted user
 * open it for editing. onCreate reads the patient ids and an optional serialized Vaccination from
 * the launching intent, and shows that object at once. It then reloads the record from the server
 * and, on success, loads the item's history. After an edit returns, the screen shows the returned
 * record, fetches again, and marks intentForCaller with phrUpdated. Both back paths hand
 * intentForCaller to the caller as RESULT_OK, so the list screen can tell whether to reload.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientHistory;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service.MedicalReportService;
import com.privonex.health.hp.modules.patient_health_data.model.api.Vaccination;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.model.PatientVaccinationDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.service.VaccinationService;
import com.privonex.health.hp.modules.patient_health_data.template.PHRHistoryController;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;
import app.common.ActivityLauncher;

public class PatientVaccinationDetailActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    public ScrollView scrollView;
    public FloatingActionButton floatingActionButton;
    public RelativeLayout lytHistoryBase;
    /**
     * Result returned to the caller on every back navigation; it carries phrUpdated=true only
     * after an edit came back with RESULT_OK.
     */
    private Intent intentForCaller;
    private OrganizationInfoController organizationInfoController;
    public MediumTextView txtDiseaseNameTitle;
    public MediumTextViewSecondary txtVaccinatedOn, txtVaccineName, txtDetails, txtLotNumber, txtNotes;
    private String patientId;
    private String patientUserId;
    private String vaccinationId;
    private Vaccination vaccination;
    /**
     * Placeholder text shown for any empty field, loaded from resources in init before any
     * setValues call.
     */
    private String NOT_SPECIFIED;
    public PHRHistoryController historyController;
    public View historyBase;
    /**
     * Last scroll offset; it is read and overwritten by VaccinationDetailScrollListener, not by
     * the listener set in setAction.
     */
    int oldScrollY = 0;

    @Override
    public String getActivityId() {
        return "PatientVaccinationDetailActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_vaccination_detail;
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
        // init must run first because getExtras and setAction use the views it finds, and
        // onActivityResult uses intentForCaller.
        init();
        getExtras();
        setAction();
        getVaccinationDetails(true);
        // Shows the record passed in by the list right away; the fetch started above replaces it
        // once the server answers.
        if (vaccination != null)
            setValues(vaccination);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1993 && resultCode == RESULT_OK) {
            // The edit screen returns the updated record under "vaccination"; it is shown before
            // the server copy arrives.
            vaccination = (Vaccination) intent.getSerializableExtra("vaccination");
            setValues(vaccination);
            getVaccinationDetails(true);
            intentForCaller.putExtra("phrUpdated", true);
        }
    }

    /**
     * Initialize views
     */
    private void init() {
        organizationInfoController = new OrganizationInfoController(this);
        txtDiseaseNameTitle = (MediumTextView) findViewById(R.id.txtDiseaseNameTitle);
        txtVaccinatedOn = (MediumTextViewSecondary) findViewById(R.id.txtVaccinatedOn);
        txtVaccineName = (MediumTextViewSecondary) findViewById(R.id.txtVaccineName);
        txtDetails = (MediumTextViewSecondary) findViewById(R.id.txtDetails);
        txtLotNumber = (MediumTextViewSecondary) findViewById(R.id.txtLotNumber);
        txtNotes = (MediumTextViewSecondary) findViewById(R.id.txtNotes);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);

        // Read once here so setValues does not look up the resource for each empty field.
        NOT_SPECIFIED = getResources().getString(R.string.vp_default_empty_text_not_specified);

        intentForCaller = new Intent();

        lytHistoryBase = (RelativeLayout) findViewById(R.id.lytHistoryBase);
        historyBase = findViewById(R.id.historyBase);

        historyController = new PHRHistoryController(historyBase);
        // Hidden until getHistoryList finds at least one history entry.
        lytHistoryBase.setVisibility(View.GONE);
        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);
    }

    /**
     * Get info
     */
    public void getExtras() {
        // getExtras() is expected to be non-null; this screen cannot open without patientId and
        // patientUserId extras.
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
        vaccination = (Vaccination) getIntent().getExtras().getSerializable("vaccination");
        // The id comes from the passed object when there is one, otherwise from the
        // "vaccinationId" string extra.
        vaccinationId = (vaccination == null ? getIntent().getExtras().getString("vaccinationId") : vaccination.getVaccinationId());


        // The edit button shows only when a record was passed in, it allows editing, and the user
        // has edit permission; onScroll uses the same rule before showing it again.
        floatingActionButton.setVisibility(vaccination != null && vaccination.getCanEdit() ?
                (AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit") ? View.VISIBLE : View.GONE) :
                View.GONE);
    }

    /**
     * Set actions to view
     */
    private void setAction() {
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editPHR();
            }
        });


        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A positive difference means the content moved down. For example, scrollY 120
                // after 100 gives 20, which hides the button, and 80 after 100 shows it if
                // allowed.
                onScroll(scrollY - oldScrollY > 0);
            }
        });

    }

    /**
     * Hide and show float button on the basis scroll
     */
    final void onScroll(boolean down) {
        // Scrolling down always hides the button, but scrolling up restores it only under the same
        // edit rule that getExtras applied.
        if (down)
            floatingActionButton.hide();
        else if (vaccination != null && vaccination.getCanEdit()
                && AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit"))
            floatingActionButton.show();
    }

    /**
     * Method is responsible for set values on view
     */
    private void setValues(Vaccination vaccination) {
        // Each field falls back to NOT_SPECIFIED when it is null or blank after trimming.
        if (vaccination.getDiseaseName() != null && !vaccination.getDiseaseName().trim().isEmpty()) {
            txtDiseaseNameTitle.setText(vaccination.getDiseaseName());
        } else {
            txtDiseaseNameTitle.setText(NOT_SPECIFIED);
        }

        if (vaccination.getVaccinatedDate() != null && !vaccination.getVaccinatedDate().trim().isEmpty()) {
            // The date is converted between the two patterns given to AppUtils.formatDateString
            // before it is shown.
            String date = AppUtils.formatDateString(vaccination.getVaccinatedDate(), "dd MMM yyyy", "dd/MM/yyyy");
            txtVaccinatedOn.setText(date);
        } else {
            txtVaccinatedOn.setText(NOT_SPECIFIED);
        }

        if (vaccination.getName() != null && !vaccination.getName().trim().isEmpty()) {
            txtVaccineName.setText(vaccination.getName());
        } else {
            txtVaccineName.setText(NOT_SPECIFIED);
        }

        if (vaccination.getDetails() != null && !vaccination.getDetails().trim().isEmpty()) {
            txtDetails.setText(vaccination.getDetails());
        } else {
            txtDetails.setText(NOT_SPECIFIED);
        }

        if (vaccination.getLot() != null && !vaccination.getLot().trim().isEmpty()) {
            txtLotNumber.setText(vaccination.getLot());
        } else {
            txtLotNumber.setText(NOT_SPECIFIED);
        }

        // Unlike the other fields, notes are not trimmed, so notes made only of spaces are shown
        // as they are.
        if (vaccination.getNotes() != null && !vaccination.getNotes().isEmpty()) {
            txtNotes.setText(vaccination.getNotes());
        } else {
            txtNotes.setText(NOT_SPECIFIED);
        }
    }

    @Override
    public void onBackPressed() {
        preBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onBackButtonCLick() {
        preBackPressed();
        finish();
    }

    @Override
    public void searchInitialClicked() {


    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onSearchButtonClick(String searchString) {


    }

    private void preBackPressed() {
        // Always RESULT_OK. The caller decides whether to refresh from the phrUpdated extra, not
        // from the result code.
        setResult(RESULT_OK, intentForCaller);
    }

    private void editPHR() {
        Intent intent = new Intent(this, AddVaccinationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);

        intent.putExtra("vaccination", vaccination);
        // Request code 1993 is matched in onActivityResult to apply the edited record.
        startActivityForResult(intent, 1993);
    }

    @Override
    public void onMenuItemButtnCalick() {
        // Opens the consultation log for this patient without waiting for a result. The "from" tag
        // names this screen as the source.
        Intent intent = new Intent(this, AddLogConsultationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("isFromPatient", true);
        intent.putExtra("from", "patient_vaccination_detail");
        startActivity(intent);
    }

    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.launch(this, 34);
    }

    /**
     * Fetches the vaccination details
     */
    public void getVaccinationDetails(boolean checkNetwork) {
        // Query values are appended as they are, together with the stored auth token. The
        // vaccinationId narrows the same endpoint that the list screen uses.
        String url = ApiEndpoints.getPatientVaccination + "patientUserId=" + patientUserId + "&patientId=" + patientId + "&vaccinationId=" + vaccinationId +
                "&token=" + AppPrefs.getUserAuthToken(this);
        VaccinationService.getInstance().getVaccinationDetail(checkNetwork, this, new VaccinationService.ServiceListener<PatientVaccinationDetail>() {
            @Override
            public void serviceSuccess(PatientVaccinationDetail patientVaccinationDetail) {
                // The server copy replaces the field, so later edits and scroll checks use the
                // latest canEdit value.
                vaccination = patientVaccinationDetail.getVaccination();
                setValues(vaccination);
                // History is hidden again on each reload and shows only if the history call below
                // returns entries.
                lytHistoryBase.setVisibility(View.GONE);
                getHistoryList(false);
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    /**
     * method is responsible for getting history
     */
    private void getHistoryList(boolean checkNetwork) {
        // itemId ties the history request to this vaccination.
        String url = ApiEndpoints.getHistoryForPhrItem + "itemType=10&patientId=" + patientId + "&token=" + AppPrefs.getUserAuthToken(this) + "&itemId=" + vaccinationId;
        MedicalReportService.getInstance().getHistoryList(checkNetwork, this, new MedicalReportService.ServiceListener<PatientHistory>() {
            @Override
            public void serviceSuccess(PatientHistory patientHistory) {
                if (patientHistory != null && patientHistory.getHistory() != null && !patientHistory.getHistory().isEmpty()) {
                    // Only the events of the first history entry are passed to the controller.
                    historyController.addHistories(patientHistory.getHistory().get(0).getEvents());
                    lytHistoryBase.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void serviceFailed(String error) {

            }
        }, url);
    }

    private int getActionIcon() {
        // The consult icon is offered only with the consultation-note add permission and when
        // containsActivity reports no AddLogConsultationActivity. Otherwise the method returns 0,
        // the same value used for the unused slots in setToolBarIcons.
        if (organizationInfoController != null &&
                AppUtils.hasPermission("emp.services.consultation_note.add") &&
                !containsActivity("AddLogConsultationActivity")) {
            return R.drawable.vp_consult_detail_icon;
        }
        return 0;
    }
}
