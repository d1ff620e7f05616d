/*
 * Shows one medication passed in through the intent, lets the user set how long it is taken for
 * and the prescribed quantity, and hands the updated medication back to the caller with its list
 * position. onCreate reads the extras, binds the views, wires the listeners, fills the form
 * through setValues and loads the item's history. The dropdown, its listener and setValues all set
 * the shared fields longTerm and durationTakenFor, which validate, getEndDate and
 * getUpdatedMedication then read. Saving writes the form into the medication before finishing.
 * Going back puts the original quantity back on the model instead. The edit button opens
 * AddMedicationSingleNew, and its result is loaded into the form again.
 */
package com.privonex.health.hp.modules.log_consultations.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import app.base.BaseActivity;
import app.base.BaseModel;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.History;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientHistory;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service.MedicalReportService;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.activity.AddMedicationSingleNew;
import com.privonex.health.hp.modules.patient_health_data.template.PHRHistoryController;

import java.util.ArrayList;
import java.util.Calendar;

public class PrescribeMedicationActivity extends BaseActivity {

    private LinearLayout lytFirstPrescribedDate, lytHistory, lytPrescribedFor, lytBy, btnEdit, btnHistory;
    private TextViewBase  lblMedicationName, lblHistory, lblError, txtDosageDetails1, txtDosageDetails2, txtFirstPrescribedDate, txtPrescribedFor, txtBy;
    private View historyBase;
    private PHRHistoryController historyController;
    private BaseModel patient;
    private MedicationModel medication;
    /**
     * prescribedDate changes format over its life. It arrives from the extras in "dd/MM/yyyy", and
     * setValues rewrites it as "dd MMM yyyy" for display. originalPrescribedQuantity keeps the
     * incoming quantity so that back navigation can restore it.
     */
    private String prescribedDate = null, originalPrescribedQuantity;
    /**
     * Set to -1 when the caller passes no "position" extra. setValues uses that value to pick the
     * "add" title instead of the "existing" one.
     */
    private Integer position;

    private DropDownView ddvTakeFor;
    private String durationTakenFor;  // will contain the ID of the item selected from Drop Down
    /**
     * These IDs are compared with the second comma-separated field of each
     * R.array.medicine_taken_for entry. They must match the values in that resource.
     */
    private final String TAKEN_FOR_DAYS = "1";
    private final String TAKEN_FOR_WEEK = "2";
    private final String TAKEN_FOR_LONG_TERM = "3";
    private FloatingEditTextExt txtTakeFor, txtQuantity, txtPrescriptionDate;
    /**
     * True when the selected duration is long-term. While it is set, the duration field is cleared
     * and locked, validation skips the duration check, and no end date is computed from the
     * duration.
     */
    private boolean longTerm;
    /**
     * Request code for AddMedicationSingleNew. onActivityResult accepts a result only when this
     * code comes back with RESULT_OK.
     */
    private final int EDIT_MEDICATION = 1993;
    private final String TAG = "PrescribeMedicationActivity";

    /**
     * Writes the form into the given model and returns that same object, so the caller's reference
     * is changed too. A long-term medication or an empty duration gets today's date as the end
     * date in "dd/MM/yyyy". Otherwise getEndDate's "dd MMM yyyy" result is converted to
     * "dd/MM/yyyy". For example, 10 in Days gives the prescription date plus ten days.
     */
    private MedicationModel getUpdatedMedication(MedicationModel inMedicationModel) {
        MedicationModel medicationModel = inMedicationModel;
        medicationModel.setLongTerm(isMedicationInLongTerm());
        medicationModel.setEndDate((isMedicationInLongTerm() || AppUtils.isEditTextEmpty(txtTakeFor.getEditText())) ? AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MM/yyyy", null) : AppUtils.formatDateString(getEndDate(), "dd/MM/yyyy", "dd MMM yyyy"));
        medicationModel.setPrescribedQuantity(txtQuantity.getText().trim());

        return medicationModel;
    }

    /**
     * Fills every view from the model and also resets prescribedDate, longTerm and
     * durationTakenFor. A null model leaves the screen unchanged.
     */
    private void setValues(MedicationModel medicationModel)
    {
        if (medicationModel == null)
            return;

        // set the medication name
        {
            String medicationText = "";

            if (medicationModel.getName() != null && !medicationModel.getName().trim().isEmpty()) {
                medicationText = medicationModel.getName().trim();
                if (medicationModel.getDosageStrength() != null) {
                    // Java's split drops trailing empty strings, so a value such as "500," yields
                    // one part. In that case no strength text is appended to the name.
                    final String[] dosageStrength = medicationModel.getDosageStrength().split(",");
                    // Dosage strength holds two comma-separated parts; append the strength text when present
                    if (dosageStrength.length == 2 && !dosageStrength[0].trim().isEmpty() &&
                            medicationModel.getMedStr() != null && !medicationModel.getMedStr().trim().isEmpty()) {
                        medicationText += " " + medicationModel.getMedStr().trim();
                    }
                }
            }
            lblMedicationName.setText(medicationText);
        }

        // set the Dosage details
        {
            String dosageDetails = "";
            if (medicationModel.getMedicineDosage() != null && !medicationModel.getMedicineDosage().trim().isEmpty()) {
                // Each "<br/>" segment becomes its own paragraph, separated by a blank line. For
                // example, "a<br/>b" is shown as "a", a blank line, then "b". The trim check stops
                // leading empty segments from adding separators at the top.
                final String[] temp = medicationModel.getMedicineDosage().split("<br/>");
                for (String str : temp) {
                    dosageDetails += (dosageDetails.trim().isEmpty() ? "" : "\n\n") + str;
                }
            }
            txtDosageDetails1.setText(dosageDetails);
        }

        // set the second dosage info
        if (medicationModel.getHowTaken() != null && !medicationModel.getHowTaken().trim().isEmpty()) {
            txtDosageDetails2.setVisibility(View.VISIBLE);
            txtDosageDetails2.setText(medicationModel.getHowTaken().trim());
        } else
            txtDosageDetails2.setVisibility(View.GONE);

        // the 'first prescribed date' ends up being the 'Start Date'
        lytFirstPrescribedDate.setVisibility(View.GONE);
        if (medicationModel.getStartDate() != null && !medicationModel.getStartDate().trim().isEmpty()) {
            lytFirstPrescribedDate.setVisibility(View.VISIBLE);
            txtFirstPrescribedDate.setText(AppUtils.formatDateString(medicationModel.getStartDate().trim(), "dd MMM yyyy", "dd/MM/yyyy"));
            // The start date is expected in "dd/MM/yyyy". It replaces the prescribedDate extra so
            // that the duration below is measured from the start date.
            prescribedDate = medicationModel.getStartDate().trim();
        } else
            lytFirstPrescribedDate.setVisibility(View.GONE);

        // Prescribed For
        if (medicationModel.getPrescribedFor() != null && !medicationModel.getPrescribedFor().trim().isEmpty()) {
            lytPrescribedFor.setVisibility(View.VISIBLE);
            txtPrescribedFor.setText(medicationModel.getPrescribedFor().trim());
        } else
            lytPrescribedFor.setVisibility(View.GONE);

        // Prescribed By
        if (medicationModel.getPrescribedBy() != null && !medicationModel.getPrescribedBy().trim().isEmpty()) {
            lytBy.setVisibility(View.VISIBLE);
            txtBy.setText(medicationModel.getPrescribedBy().trim());
        } else
            lytBy.setVisibility(View.GONE);

        // if start date is available show the date for prescribed date, otherwise today's date
        prescribedDate = prescribedDate != null ? AppUtils.formatDateString(prescribedDate, "dd MMM yyyy", "dd/MM/yyyy") : AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd MMM yyyy", null);
        txtPrescriptionDate.setText(prescribedDate);

        // show the 'taken for' data derived from the prescribed date and end date
        if (prescribedDate != null && !prescribedDate.trim().isEmpty())
        {
            longTerm = medicationModel.getLongTerm() != null && medicationModel.getLongTerm();
            if (longTerm) {
                txtTakeFor.setText("");
                txtTakeFor.clearFocus();
            } else
            {
                if (medicationModel.getEndDate() != null && !medicationModel.getEndDate().trim().isEmpty()) {
                    String _formatedStartDate = prescribedDate.trim();
                    // Slashes become dashes so that end dates stored with either separator both
                    // parse with the "dd-MM-yyyy" pattern.
                    String _formatedEndDate = medicationModel.getEndDate().trim().replaceAll("/", "-");

                    _formatedEndDate = AppUtils.formatDateString(_formatedEndDate, "dd MMM yyyy", "dd-MM-yyyy");

                    // The day count between start and end is shown as the duration. An end date
                    // before the start date is clamped to 0 rather than shown as a negative count.
                    Long _dif = (AppUtils.getDateDifference(_formatedStartDate, _formatedEndDate, "days", "dd MMM yyyy"));
                    if (_dif < 0) {
                        _dif = 0l;
                    }
                    txtTakeFor.setText(_dif + "");
                }
            }

            // The dropdown is always reset to Days or Long term here. A duration that was entered
            // in weeks is therefore shown again as a count of days.
            durationTakenFor = longTerm ? TAKEN_FOR_LONG_TERM : TAKEN_FOR_DAYS;
            ddvTakeFor.setText(getString(longTerm ? R.string.medication_taken_for_long_term : R.string.medication_taken_for_days));
            txtTakeFor.setEditable(!longTerm);
        }

        // An empty quantity in the model leaves the quantity the user has already typed in place.
        if (medicationModel.getPrescribedQuantity() != null && !medicationModel.getPrescribedQuantity().trim().isEmpty()) {
            txtQuantity.setText(medicationModel.getPrescribedQuantity().trim());
        }

        setActionBarTitle(getString(position == -1 ? R.string.consultation_add_prescribe_medication_title : R.string.consultation_add_existing_prescribe_medication_title));
    }

    @Override
    public String getActivityId() {
        return TAG;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_prescribe_medication;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.consultation_add_prescribe_medication_title;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && requestCode == EDIT_MEDICATION) {
            MedicationModel medicationModel = (MedicationModel) data.getSerializableExtra("medication");
            // This converts the display-format date back to "dd/MM/yyyy". Without it, setValues
            // would parse an already formatted string with the wrong pattern whenever the edited
            // model has no start date.
            prescribedDate = AppUtils.formatDateString(prescribedDate, "dd/MM/yyyy", "dd MMM yyyy");
            setValues(medicationModel);

            // keep the quantity entered on this screen
            medicationModel.setPrescribedQuantity(medication.getPrescribedQuantity());
            medication = medicationModel;
            // Reloads the history, because the edited model may carry a different medication ID.
            getHistoryList(true);
        }
    }

    @Override
    public void onBackButtonCLick() {
        onPressingBackButton();
    }

    @Override
    public void onBackPressed() {
        onPressingBackButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read first so that medication, prescribedDate and position are ready
        // before setValues runs. init has to come before setAction and setValues, because both of
        // them use the bound views.
        getExtra();
        super.onCreate(savedInstanceState);
        init();
        setAction();
        if (medication != null)
            setValues(medication);

        getHistoryList(true);
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        // save this prescription
        validate();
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

    /**
     * Copies the current duration, end date and quantity into the medication before launching the
     * editor, so the editor opens with what is on screen. The patient IDs are resolved from
     * whichever patient type was passed in.
     */
    private void editMedication() {
        Intent intent = new Intent(PrescribeMedicationActivity.this, AddMedicationSingleNew.class);

        MedicationModel medicationModel = medication;
        medicationModel = getUpdatedMedication(medicationModel);

        intent.putExtra("medication", medication = medicationModel);
        intent.putExtra("patientUserId", getPatientUserId());
        intent.putExtra("patientId", getPatientId());
        startActivityForResult(intent, EDIT_MEDICATION);
    }

    /**
     * Returns an empty string when the medication is long-term or the duration field is empty.
     * Otherwise it adds the typed number to the "dd MMM yyyy" prescription date. Days use
     * Calendar.DATE; weeks use Calendar.WEEK_OF_MONTH, so 2 weeks lands fourteen days later. Any
     * other selection also yields an empty string.
     */
    private String getEndDate() {
        if (isMedicationInLongTerm() || AppUtils.isEditTextEmpty(txtTakeFor.getEditText())) {
            return "";
        }
        else {
            int duration = 0;
            if (!AppUtils.isEditTextEmpty(txtTakeFor.getEditText())) {
                duration = Integer.parseInt(txtTakeFor.getText().trim());
            }
            if (durationTakenFor.equalsIgnoreCase(TAKEN_FOR_DAYS)) {
                return AppUtils.addToDate(txtPrescriptionDate.getText(), "dd MMM yyyy", duration, Calendar.DATE);
            } else if (durationTakenFor.equalsIgnoreCase(TAKEN_FOR_WEEK)) {
                return AppUtils.addToDate(txtPrescriptionDate.getText(), "dd MMM yyyy", duration, Calendar.WEEK_OF_MONTH);
            }
            else
                return "";
        }
    }

    private void getExtra() {
        patient = (BaseModel) getIntent().getSerializableExtra("patient");
        medication = (MedicationModel) getIntent().getSerializableExtra("medication");
        prescribedDate = getIntent().getStringExtra("prescribedDate");
        // Defaults to -1 when the caller sends no position.
        position = getIntent().getIntExtra("position", -1);

        // preserve the original value for the quantity
        if (medication != null)
            originalPrescribedQuantity = medication.getPrescribedQuantity();
    }

    private void getHistoryList(boolean isLoading)
    {
        String url = ApiEndpoints.getHistoryForPhrItem;
        // The query carries the item type, the stored auth token and the medication ID.
        url += "itemType=4" + "&token=" + AppPrefs.getUserAuthToken(PrescribeMedicationActivity.this) + "&itemId=" + getMedicationID();
        MedicalReportService.getInstance().getHistoryList(isLoading, this, new MedicalReportService.ServiceListener<PatientHistory>() {
            @Override
            public void serviceSuccess(PatientHistory lResp) {

                if (lResp != null)
                {
                    // Only the first History entry's events are added. The history row becomes
                    // visible only when at least one entry came back. A failed request leaves the
                    // section hidden.
                    if (lResp.getHistory() != null && !lResp.getHistory().isEmpty())
                    {
                        History historyModel = (History) lResp.getHistory().get(0);
                        historyController.addHistories(historyModel.getEvents());
                        lytHistory.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void serviceFailed(String message) {

            }
        }, url);
    }

    private String getMedicationID() {
        return medication == null ? null : medication.getMedicationId();
    }

    /**
     * The ID is resolved by the runtime type of the patient extra. Only Patient and
     * PatientProfileInfo are recognised, and any other type, or no patient, gives null.
     */
    private String getPatientId() {
        if (patient == null)
            return null;
        else if (patient instanceof Patient)
            return patient.getId();
        else if (patient instanceof PatientProfileInfo)
            return ((PatientProfileInfo) patient).getProfileInfo().getId();
        else
            return null;
    }

    /**
     * Same type dispatch as getPatientId, but it reads the linked user's ID instead.
     */
    private String getPatientUserId() {
        if (patient == null)
            return null;
        else if (patient instanceof Patient)
            return ((Patient) patient).getUser().getId();
        else if (patient instanceof PatientProfileInfo)
            return ((PatientProfileInfo) patient).getProfileInfo().getUser().getId();
        else
            return null;
    }

    private void init() {
        lblMedicationName = findViewById(R.id.lblMedicationName);
        txtDosageDetails1 = findViewById(R.id.txtDosageDetails1);
        txtDosageDetails2 = findViewById(R.id.txtDosageDetails2);
        txtPrescribedFor = findViewById(R.id.txtPrescribedFor);
        txtFirstPrescribedDate = findViewById(R.id.txtFirstPrescribedDate);
        txtBy = findViewById(R.id.txtBy);
        lblHistory = findViewById(R.id.lblHistory);
        lblError = findViewById(R.id.lblError);

        btnEdit = findViewById(R.id.btnEdit);
        lytFirstPrescribedDate = findViewById(R.id.lytFirstPrescribedDate);
        lytPrescribedFor = findViewById(R.id.lytPrescribedFor);
        lytBy = findViewById(R.id.lytBy);
        lytHistory = findViewById(R.id.lytHistory);
        btnHistory = findViewById(R.id.btnHistory);
        historyBase = findViewById(R.id.historyBase);

        txtPrescriptionDate = findViewById(R.id.txtPrescriptionDate);
        txtTakeFor = findViewById(R.id.txtTakeFor);
        txtQuantity = findViewById(R.id.txtQuantity);

        ddvTakeFor = findViewById(R.id.ddvTakeFor);

        // the prescription date is not editable
        txtPrescriptionDate.setEditable(false);

        // Preselects the entry whose label equals "Days", ignoring case, which initialises
        // durationTakenFor and longTerm. This has to come after txtTakeFor is bound, because the
        // call locks or unlocks that field.
        setDurationDropdown(ddvTakeFor, "Days");

        lytHistory.setVisibility(View.GONE);
        historyBase.setVisibility(View.GONE);
        // The controller is attached to historyBase, which starts hidden. Histories added later
        // stay out of sight until the history button is pressed.
        historyController = new PHRHistoryController(historyBase);
    }

    private boolean isMedicationInLongTerm() {
        return longTerm;
    }

    /**
     * Toggles the history panel and switches the label between "show" and "hide" to match.
     */
    private void onClickingHistory() {
        if (historyBase.getVisibility() == View.GONE) {
            lblHistory.setText(R.string.consultation_add_prescribe_medication_label_hide_history);
            historyBase.setVisibility(View.VISIBLE);
        } else {
            lblHistory.setText(R.string.consultation_add_prescribe_medication_label_show_history);
            historyBase.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the incoming quantity, but any end date and long-term flag already written by
     * editMedication remain on the returned object. The result is RESULT_OK only when the original
     * quantity was non-empty; otherwise it is RESULT_CANCELED.
     */
    private void onPressingBackButton() {
        Intent intent = new Intent();

        // revert the quantity to the original value
        medication.setPrescribedQuantity(originalPrescribedQuantity);

        intent.putExtra("medication", medication);
        intent.putExtra("position", position);
        setResult(originalPrescribedQuantity != null && !originalPrescribedQuantity.trim().isEmpty() ? RESULT_OK : RESULT_CANCELED, intent);

        finish();
    }

    // send the data back to the parent
    private void savePrescription() {
        Intent intent = new Intent();

        MedicationModel medicationModel = medication;
        medicationModel = getUpdatedMedication(medicationModel);
        // The medication field is pointed at the updated object, which is the same instance that
        // goes into the result intent.
        intent.putExtra("medication", medication = medicationModel);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setAction() {
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editMedication();
            }
        });
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingHistory();
            }
        });
        // Typing in the duration field hides the "duration missing" error that validate shows.
        txtTakeFor.textWatcher = new FloatingEditTextExt.FloatingEditTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                lblError.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lblError.setVisibility(View.GONE);
            }
        };
    }

    /**
     * A duration is required unless the medication is long-term, and a missing one shows lblError.
     * The quantity is always required, and a missing quantity sets an error on that field instead.
     * The prescription is saved only once both checks pass.
     */
    private void validate() {
        AppUtils.hideKeyboard(this);
        if (!longTerm) {
            if (AppUtils.isEditTextEmpty(txtTakeFor.getEditText())) {
                lblError.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (AppUtils.isEditTextEmpty(txtQuantity.getEditText())) {
            txtQuantity.setError(getString(R.string.error_mandatory_field_missing));
            return;
        }
        // save this prescription
        savePrescription();
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    /**
     * Each array entry is read as "label,id". For example, an entry "Days,1" becomes a
     * DropDownModel with the text "Days" and the object "1". Entries whose label matches val also
     * set the initial selection and the long-term state.
     */
    public void setDurationDropdown(DropDownView ddv, String val) {
        ArrayList<DropDownModel> arrPeriod = new ArrayList<>();

        String[] medTakenFor = getResources().getStringArray(R.array.medicine_taken_for);
        for (int i = 0; i < medTakenFor.length; i++) {
            DropDownModel _model = new DropDownModel();
            _model.setObject(medTakenFor[i].split(",")[1]);
            _model.setText(medTakenFor[i].split(",")[0]);
            if (val.equalsIgnoreCase(medTakenFor[i].split(",")[0])) {
                durationTakenFor = medTakenFor[i].split(",")[1];
                ddv.setText(medTakenFor[i].split(",")[0]);
                longTerm = durationTakenFor.equalsIgnoreCase(TAKEN_FOR_LONG_TERM);
                if (longTerm) {
                    txtTakeFor.setText("");
                    txtTakeFor.clearFocus();
                }
                txtTakeFor.setEditable(!longTerm);
            }
            arrPeriod.add(_model);
        }

        ddv.setupSelectionDialog(this, arrPeriod, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel data) {
                ddv.setText(data.getText());
                lblError.setVisibility(View.GONE);
                durationTakenFor = (String) data.getObject();
                longTerm = durationTakenFor.equalsIgnoreCase(TAKEN_FOR_LONG_TERM);
                if (longTerm) {
                    txtTakeFor.setText("");
                    txtTakeFor.clearFocus();
                }
                txtTakeFor.setEditable(!longTerm);
            }
        });
    }
}
