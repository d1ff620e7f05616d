/*
 * Shows one patient allergy. It first fills the screen from the model passed in the launching
 * intent, then fetches the allergy by id, redraws it, and loads its change history into a history
 * panel. getExtra reads the ids and the model, callPatientAllergyDetail fetches fresh data, and
 * setValues writes every field into the views; all three rely on init having found the views
 * first. The floating button opens the edit screen, and its result is redrawn and flagged so that
 * the result set on back press, through intentForCaller, tells the caller the record changed.
 * Scrolling down hides that button and scrolling up shows it.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_allergy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientHistory;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service.MedicalReportService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AllergyModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.Notes;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.adapter.PatientAllergyMedicationAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.allergy_service.PatientAllergyService;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.models.PatientAllergyDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.activity.MedicationDetailViewActivity;
import com.privonex.health.hp.modules.patient_health_data.template.PHRHistoryController;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.List;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.common.ActivityLauncher;
import app.session.AppPrefs;
import app.util.AppUtils;

public class PatientAllergyDetailActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    /**
     * Result intent handed back to the caller by preBackPressed; it gets "phrUpdated" set to true
     * only after a successful edit.
     */
    public Intent intentForCaller;
    public ImageView imageViewEdit;
    public FloatingActionButton floatingActionButton;
    public ScrollView scrollView;
    public String PATIENT_ID;
    public String patientUserId;
    /**
     * Id used by both the detail request and the history request; taken from the model when one is
     * passed, otherwise from the "allergyId" extra.
     */
    public String allergyId;
    public SmallTextView textViewReactionBy, textViewOccurance, textViewDiagnosedOn, textViewMedication, triggeredBy, textViewNotes;
    public RelativeLayout relativeLayout100;
    public LinearLayout textViewNotesBase;
    public ListView listViewMedicationList;
    /**
     * Model currently on screen; it is replaced by the fetched detail and by the edit screen's
     * result, and it is passed to the edit screen.
     */
    public AllergyModel allergy;
    public PatientAllergyMedicationAdapter patientHealthConditionMedicationAdapter;
    public MediumTextView textViewHealthConditionTitle;
    private OrganizationInfoController organizationInfoController;
    public PHRHistoryController historyController;
    public RelativeLayout lytHistoryBase;
    public View historyBase;
    /**
     * Placeholder shown for any missing value; it is loaded in init, so setValues must not run
     * before init.
     */
    private String NOT_SPECIFIED;
    /**
     * Fraction of the display height given to each medication row; the same value is handed to the
     * medication adapter.
     */
    public double SINGLE_CELL_HEIGHT = 0.05;

    /**
     * Sizes the medication list so it can hold every row inside the ScrollView, giving each row
     * SINGLE_CELL_HEIGHT of the display height.
     */
    public void setListHeight(List<?> mObjectList) {

        ViewGroup.LayoutParams params = listViewMedicationList.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a 1920 pixel tall display and 3 medications give 1920 * 0.05 * 3 = 288 pixels;
        // an empty list gives 0.
        int height = (int) (metrics.heightPixels * SINGLE_CELL_HEIGHT * mObjectList.size());
        params.height = height;
    }

    /**
     * Inflates one note row, fills in its date and text, and appends it to the notes container;
     * inflating with attachToRoot false and then calling addView adds the row exactly once.
     */
    private void addLayout(String date, String notesText) {

        View view = LayoutInflater.from(this).inflate(R.layout.vp_patient_helath_condition_notes_row, textViewNotesBase, false);
        SmallTextView textViewNotesDate, textViewNotesText;
        textViewNotesDate = (SmallTextView) view.findViewById(R.id.textViewNotesDate);
        textViewNotesText = (SmallTextView) view.findViewById(R.id.textViewNotesText);

        textViewNotesDate.setText(AppUtils.formatDateTime(date));
        textViewNotesText.setText(notesText);
        textViewNotesBase.addView(view);

    }

    /**
     * Opens the edit screen with the current model under request code 1993, which onActivityResult
     * matches.
     */
    private void editPHR() {

        Intent intent = new Intent(this, AddAllergyActivity.class);
        intent.putExtra("PATIENT_ID", PATIENT_ID);
        intent.putExtra("PATIENTUSERID", patientUserId);
        intent.putExtra("allergy", allergy);
        startActivityForResult(intent, 1993);
    }

    /**
     * Returns the consultation icon only when the controller exists, the consultation note add
     * permission is granted, and containsActivity does not report AddLogConsultationActivity;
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

        // Without extras all ids stay null, and the early return also skips the button visibility
        // update below.
        if (getIntent().getExtras() == null)
            return;

        PATIENT_ID = getIntent().getExtras().getString("PATIENT_ID");
        patientUserId = getIntent().getExtras().getString("patientUserId");
        allergy = (AllergyModel) getIntent().getExtras().getSerializable("allergy");

        // The id from the passed model is preferred; the separate extra is the fallback when only
        // an id was sent.
        if (allergy == null) {
            allergyId = getIntent().getExtras().getString("allergyId");
        } else {
            allergyId = allergy.getAllergyId();
        }

        // The edit button is visible only when a model exists, the model allows editing, and the
        // user holds the health profile edit permission; init must have found the button first.
        floatingActionButton.setVisibility(allergy != null && allergy.getCanEdit() ? (AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit") ? View.VISIBLE : View.GONE) : View.GONE);
    }

    /**
     * Requests the change history for this allergy. When at least one history entry arrives, it
     * adds the events of the first entry only and reveals the history panel.
     */
    private void getHistoryList(boolean showDialog) {

        // The token and ids are appended as they are, so allergyId must be set before this runs.
        String url = ApiEndpoints.getHistoryForPhrItem + "itemType=3&token=" + AppPrefs.getUserAuthToken(this) + "&itemId=" + this.allergyId;

        MedicalReportService.getInstance().getHistoryList(showDialog, this, new MedicalReportService.ServiceListener<PatientHistory>() {
            @Override
            public void serviceSuccess(PatientHistory obj) {
                // Missing or empty history leaves the panel as it was; callPatientAllergyDetail
                // hides the panel first so stale history is not shown.
                if (obj == null || obj.getHistory() == null || obj.getHistory().isEmpty())
                    return;

                historyController.addHistories(obj.getHistory().get(0).getEvents());
                lytHistoryBase.setVisibility(View.VISIBLE);

            }

            @Override
            public void serviceFailed(String error) {

            }
        }, url);

    }

    /**
     * Looks up every view, builds the controllers, and loads the placeholder text; the other setup
     * methods and setValues depend on this running first.
     */
    private void init() {

        organizationInfoController = new OrganizationInfoController(this);
        textViewReactionBy = (SmallTextView) findViewById(R.id.textViewReactionBy);
        textViewOccurance = (SmallTextView) findViewById(R.id.textViewOccurance);
        textViewNotesBase = (LinearLayout) findViewById(R.id.textViewNotesBase);
        listViewMedicationList = (ListView) findViewById(R.id.listViewMedicationList);
        textViewHealthConditionTitle = (MediumTextView) findViewById(R.id.textViewAllergyTitle);
        imageViewEdit = (ImageView) findViewById(R.id.imageViewEdit);
        textViewDiagnosedOn = (SmallTextView) findViewById(R.id.textViewDiagnosedOn);
        textViewMedication = (SmallTextView) findViewById(R.id.textViewMedication);
        triggeredBy = (SmallTextView) findViewById(R.id.textViewtriggeredBy);
        textViewNotes = (SmallTextView) findViewById(R.id.textViewNotes);
        relativeLayout100 = (RelativeLayout) findViewById(R.id.relativeLayout100);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        NOT_SPECIFIED = getResources().getString(R.string.vp_default_empty_text_not_specified);
        intentForCaller = new Intent();

        lytHistoryBase = (RelativeLayout) findViewById(R.id.lytHistoryBase);
        historyBase = findViewById(R.id.historyBase);
        historyController = new PHRHistoryController(historyBase);
        // The history panel starts hidden and is shown only by a successful history load.
        lytHistoryBase.setVisibility(View.GONE);
        // organizationInfoController is assigned above, so getActionIcon passes its null check
        // here.
        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);

    }

    /**
     * Last scroll position, read and updated by PatientAllergyDetailScrollListener.
     */
    int oldScrollY = 0;

    // Hides the edit button while scrolling down and shows it again when scrolling up
    final void onScroll(boolean scrollDown) {
        if (scrollDown) {
            floatingActionButton.hide();
        } else {
            floatingActionButton.show();
        }
    }

    /**
     * Both back paths call this before finishing, so the caller always receives RESULT_OK, with
     * "phrUpdated" present only after an edit.
     */
    private void preBackPressed() {

        setResult(RESULT_OK, intentForCaller);
    }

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
                // after 100 gives 20, so the button hides; 80 after 100 gives -20, so it shows.
                onScroll(scrollY - oldScrollY > 0);
            }
        });

    }

    /**
     * Fetches the allergy by id; mode is passed to the service unchanged, and after each success
     * the history is reloaded without a dialog.
     */
    public void callPatientAllergyDetail(boolean mode) {

        String url = ApiEndpoints.getPatientAllergy + "patientUserId=" + patientUserId + "&patientId=" + this.PATIENT_ID + "&allergyId=" + this.allergyId + "&token=" + AppPrefs.getUserAuthToken(this);

        PatientAllergyService.getInstance().getAllergyDetail(mode, this, new PatientAllergyService.ServiceListener<PatientAllergyDetail>() {
            @Override
            public void serviceSuccess(PatientAllergyDetail detail) {
                // Replaces the model from the intent with the fetched copy, then recomputes the
                // button visibility and redraws.
                PatientAllergyDetailActivity.this.allergy = detail.getAllergies();
                floatingActionButton.setVisibility(allergy != null && allergy.getCanEdit() ? (AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit") ? View.VISIBLE : View.GONE) : View.GONE);
                setValues(allergy);
                // The panel is hidden before the history reloads so that an empty result does not
                // leave old history on screen.
                lytHistoryBase.setVisibility(View.GONE);
                getHistoryList(false);
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    @Override
    public String getActivityId() {
        return "PatientAllergyDetailActivity";
    }

    @Override
    public int getLayoutResourceId() {

        return R.layout.vp_activity_patient_allergy_detail;
    }

    /**
     * Opens the medication read-only (CAN_EDIT false) under request code 1991; onActivityResult
     * does not act on that code.
     */
    public void goToMedicationDetail(MedicationModel model) {
        Intent intent = new Intent(this, MedicationDetailViewActivity.class);
        intent.putExtra("medication", model);
        intent.putExtra("patientUserId", this.patientUserId);
        intent.putExtra("patientId", this.PATIENT_ID);
        intent.putExtra("CAN_EDIT", false);
        startActivityForResult(intent, 1991);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed edit from editPHR is handled. The returned "allergy" redraws the
        // screen, the history reloads, and "phrUpdated" marks the result for the caller.
        if (requestCode == 1993 && resultCode == RESULT_OK) {
            this.allergy = (AllergyModel) data.getSerializableExtra("allergy");
            setValues(allergy);
            getHistoryList(false);
            intentForCaller.putExtra("phrUpdated", true);
        }
    }

    @Override
    public void onBackButtonCLick() {
        preBackPressed();
        finish();
    }

    @Override
    public void onBackPressed() {
        preBackPressed();
        super.onBackPressed();
    }

    /**
     * Order matters: init finds the views, getExtra needs the button and sets the ids, setAction
     * wires the listeners, and the detail request needs the ids.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        getExtra();
        setAction();


        // The request is asynchronous, so the passed model is drawn right away and overwritten
        // later when the fetched detail arrives.
        callPatientAllergyDetail(true);
        if (allergy != null) {
            setValues(allergy);
        }
    }

    @Override
    public void onMenuItemButtnCalick() {
        Intent intent = new Intent(this, AddLogConsultationActivity.class);
        intent.putExtra("patientId", PATIENT_ID);
        intent.putExtra("isFromPatient", true);
        intent.putExtra("from", "patient_allergy_detail");
        startActivity(intent);
    }

    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.launch(this, 26);
    }

    @Override
    public void onSearchButtonClick(String query) {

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

    /**
     * Writes every field of the model into the views, using NOT_SPECIFIED for a null or blank
     * value. It can be called repeatedly because the notes container is cleared and the medication
     * adapter is rebuilt on each call.
     */
    public void setValues(AllergyModel mModel) {

        if (mModel.getName() != null && !mModel.getName().trim().isEmpty()) {
            textViewHealthConditionTitle.setText(mModel.getName());
        } else {
            textViewHealthConditionTitle.setText(NOT_SPECIFIED);
        }
        // The diagnosed date is shown only when day, month and year are all present and non-blank;
        // the three parts are joined with single spaces and passed with both patterns to
        // AppUtils.formatDateString.
        if (mModel.getDiagnosedDate() != null && !mModel.getDiagnosedDate().trim().isEmpty() && mModel.getDiagnosedMonth() != null && !mModel.getDiagnosedMonth().trim().isEmpty() && mModel.getDiagnosedYear() != null && !mModel.getDiagnosedYear().trim().isEmpty()) {

            String date = mModel.getDiagnosedDate() + " " + mModel.getDiagnosedMonth() + " " + mModel.getDiagnosedYear();
            String outDate = AppUtils.formatDateString(date, "dd MMM yyyy", "dd MM yyyy");
            textViewDiagnosedOn.setText(outDate);

        } else {
            textViewDiagnosedOn.setText(NOT_SPECIFIED);
        }

        // The medication text view also shows the allergy name.
        if (mModel.getName() != null && !mModel.getName().trim().isEmpty()) {
            textViewMedication.setText(mModel.getName());
        } else {
            textViewMedication.setText(NOT_SPECIFIED);
        }

        if (mModel.getTriggeredBy() != null && !mModel.getTriggeredBy().trim().isEmpty()) {
            triggeredBy.setText(mModel.getTriggeredBy());
        } else {
            triggeredBy.setText(NOT_SPECIFIED);
        }

        // The medication section is shown only when the list has items; setListHeight runs before
        // setAdapter so the list is sized for every row.
        if (mModel.getMedications() != null && !mModel.getMedications().isEmpty()) {
            relativeLayout100.setVisibility(View.VISIBLE);
            patientHealthConditionMedicationAdapter = new PatientAllergyMedicationAdapter(this, mModel.getMedications(), listViewMedicationList, SINGLE_CELL_HEIGHT);
            setListHeight(mModel.getMedications());
            listViewMedicationList.setAdapter(patientHealthConditionMedicationAdapter);
        } else {
            relativeLayout100.setVisibility(View.GONE);
        }


        // Old note rows are cleared first so that each redraw does not append duplicates.
        textViewNotesBase.removeAllViews();
        if (mModel.getNotes() != null && !mModel.getNotes().isEmpty()) {

            // The single placeholder view is hidden when real notes exist and shown with
            // NOT_SPECIFIED otherwise.
            textViewNotes.setVisibility(View.GONE);
            for (Notes noteModel : mModel.getNotes()) {

                addLayout(AppUtils.formatDateString(noteModel.getDateCreated(), "dd MMM yyyy hh:mm a", "MMM dd yyyy HH:mm a"), noteModel.getNote());
            }
        } else {
            textViewNotes.setVisibility(View.VISIBLE);
            textViewNotes.setText(NOT_SPECIFIED);
        }

        if (mModel.getReaction() != null && !mModel.getReaction().trim().isEmpty()) {
            textViewReactionBy.setText(mModel.getReaction());
        } else {
            textViewReactionBy.setText(NOT_SPECIFIED);
        }
        if (mModel.getHowOftenItOccur() != null && !mModel.getHowOftenItOccur().trim().isEmpty()) {
            textViewOccurance.setText(mModel.getHowOftenItOccur());
        } else {
            textViewOccurance.setText(NOT_SPECIFIED);
        }
    }
}
