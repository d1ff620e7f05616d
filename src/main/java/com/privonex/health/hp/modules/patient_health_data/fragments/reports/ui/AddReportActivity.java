/*
 * Lets the user fill in a medical report and send it to the server, prefilled from the intent's
 * Value when editing. onCreate reads the patient ids and the optional report before the base class
 * builds the screen, init binds the fields and the date picker, and setValues copies an existing
 * report into them. The save button runs validate, which checks the name, the date and pending
 * uploads before addMedicalReport posts index-matched key and value arrays through
 * MedicalReportService. The ADDING_PHR flag is shared by the button handler and the request
 * callbacks so that only one save runs at a time.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientMedicalTestDetail;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Value;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service.MedicalReportService;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adds a medical report of the patient, or edits the one passed as "medicalTest". On success the
 * saved report goes back to the caller under "medicalTest" with RESULT_OK.
 */
public class AddReportActivity extends BaseActivity {
    private String patientId;
    private String patientUserId;
    /**
     * Null in add mode; when set, it switches the activity id, the title and the medicalTestId
     * sent on save.
     */
    private Value medicalTest;
    private FloatingEditTextExt txtTestName, txtTestTakenDate, txtTestCentre, txtPrescribedBy, txtTestResults, txtNotes;
    private CentralFileUploadView fileUploadView;
    /**
     * True from the moment a save request is sent until it fails or returns a false status; on
     * success the activity finishes with it still set.
     */
    private boolean ADDING_PHR;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_medical_report;
    }

    @Override
    public String getActivityId() {
        // Gives the right id only after onCreate has read medicalTest from the intent.
        return medicalTest == null ? "AddMedicalReportActivity" : "EditMedicalReportActivity";
    }

    @Override
    public int[] setToolBarIcons() {
        // Back icon first, save icon last; the two middle slots get 0.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public int setActionBarTitle() {
        return medicalTest == null ? R.string.add_medical_report_title_bar_text : R.string.edit_medical_report_title_bar_text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which asks for the title that depends on medicalTest.
        patientId = getIntent().getExtras().getString("patientId");
        // getExtras() must be non-null, so the screen has to be started with extras.
        patientUserId = getIntent().getExtras().getString("patientUserId");
        // Null when no report was passed, which puts the screen in add mode.
        medicalTest = (Value) getIntent().getSerializableExtra("medicalTest");
        super.onCreate(savedInstanceState);
        // init and setValues come after super.onCreate because they look up and fill views of this
        // screen's layout.
        init();
        if (medicalTest != null) {
            // Only in edit mode; in add mode every field starts empty.
            setValues(medicalTest);
        }
    }

    private void init() {
        txtTestName = findViewById(R.id.txtTestName);
        txtTestTakenDate = findViewById(R.id.txtTestTakenDate);
        txtTestCentre = findViewById(R.id.txtTestCentre);
        txtPrescribedBy = findViewById(R.id.txtPrescribedBy);
        txtTestResults = findViewById(R.id.txtTestResults);
        txtNotes = findViewById(R.id.txtNotes);
        fileUploadView = findViewById(R.id.fileUploadView);
        // Sets the attachment type string the upload view uses for this screen.
        fileUploadView.attachmentType = "MEDICAL_REPORT";
        // Starts with no save in flight.
        ADDING_PHR = false;
        txtTestTakenDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today, or on the date already shown, which is parsed back
                // from its dd MMM yyyy display form.
                Calendar calendar = Calendar.getInstance();
                if (!txtTestTakenDate.getText().trim().isEmpty()) {
                    calendar.setTimeInMillis(AppUtils.parseMillis(txtTestTakenDate.getText(), "dd MMM yyyy"));
                }
                showDateDialog(calendar, new BaseActivity.DateSetListener() {
                    @Override
                    public void onDateReceive(DatePicker picker, int year, int month, int dayOfMonth) {
                        // Joined with dashes to match the dd-MM-yyyy pattern passed to the two
                        // calls below.
                        String date = dayOfMonth + "-" + month + "-" + year;
                        // A report cannot be dated after today.
                        if (AppUtils.isDateInFuture(date, "dd-MM-yyyy")) {
                            // A rejected pick is not written, so the field keeps its previous
                            // date.
                            txtTestTakenDate.setError(getString(R.string.err_future_date));
                        } else {
                            // Shown as dd MMM yyyy; addMedicalReport turns this back into
                            // dd/MM/yyyy when saving.
                            txtTestTakenDate.setText(AppUtils.formatDateString(date, "dd MMM yyyy", "dd-MM-yyyy"));
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies an existing report into the form, trimming each text and skipping null fields so
     * those views keep their empty state.
     */
    private void setValues(Value report) {
        if (report.getName() != null) {
            txtTestName.setText(report.getName().trim());
        }
        // The server sends the date as dd/MM/yyyy.
        if (report.getTestTakenDate() != null && !report.getTestTakenDate().trim().isEmpty()) {
            // Converted into the dd MMM yyyy form that the date picker and addMedicalReport parse.
            txtTestTakenDate.setText(AppUtils.formatDateString(report.getTestTakenDate().trim(), "dd MMM yyyy", "dd/MM/yyyy"));
        }
        if (report.getTestCentre() != null) {
            txtTestCentre.setText(report.getTestCentre().trim());
        }
        if (report.getPrescribedBy() != null) {
            txtPrescribedBy.setText(report.getPrescribedBy().trim());
        }
        if (report.getTestResults() != null) {
            txtTestResults.setText(report.getTestResults().trim());
        }
        if (report.getNotes() != null) {
            txtNotes.setText(report.getNotes().trim());
        }
        // The upload view is only given attachments when there is at least one, so an empty list
        // leaves it untouched.
        if (report.getAttachments() != null && !report.getAttachments().isEmpty()) {
            ArrayList<AttachImageModel> attachImageModels = new ArrayList<>();
            // Existing attachments are non-temporary, so the upload view keeps them apart from new
            // uploads.
            for (Attachments attachment : report.getAttachments()) {
                AttachImageModel attachImageModel = new AttachImageModel();
                attachImageModel.setAttachmentId(attachment.getId());
                attachImageModel.setImageFilePath(attachment.getTitle());
                attachImageModel.setTYPE("ON_ATTACHMENTS");
                attachImageModel.setIsTempImage(false);
                // The download URL is built from the attachment link, the report id, the
                // attachment id and the PHR section key.
                attachImageModel.setDownloadURL(AppUtils.buildAttachmentUrl(this, attachment.getAttachmentLink(), report.getMedicalTestId(), attachment.getId(), "PHR"));
                attachImageModels.add(attachImageModel);
            }
            fileUploadView.setAttachments(attachImageModels);
        }
    }

    @Override
    public void onMenuMainButtonClick() {
        // Blocks a second submit while a save request is in flight.
        if (!ADDING_PHR) {
            validate();
        } else {
            // Tells the user the earlier save is still running instead of sending another.
            AppUtils.showToast(this, getResources().getString(R.string.info_adding_phr), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Checks the fields in screen order and stops at the first problem, so only one error shows at
     * a time.
     */
    private void validate() {
        AppUtils.hideKeyboard(this);
        if (AppUtils.isEditTextEmpty(txtTestName.getEditText())) {
            txtTestName.setError(getString(R.string.error_mandatory_field_missing));
            return;
        }
        if (txtTestTakenDate.getText().trim().isEmpty()) {
            txtTestTakenDate.setError(getString(R.string.error_mandatory_field_missing));
            return;
        }
        // A save is refused while the upload view still has files uploading, because
        // addMedicalReport reads the attachment ids from it.
        if (fileUploadView.hasPendingUploads()) {
            AppUtils.showToast(this, getResources().getString(R.string.err_upload_incomplete), Toast.LENGTH_SHORT);
            return;
        }
        addMedicalReport();
    }

    /**
     * Sends the form as two arrays matched by index, 13 entries each, so a key that is added or
     * removed needs its value at the same position.
     */
    private void addMedicalReport() {
        // Set before the request so that a second tap is refused while it runs.
        ADDING_PHR = true;
        String[] keys = {"patientId", "patientUserId", "medicalTestId", "name", "testTakenDate", "testCentre",
                "prescribedBy", "testResults", "notes", "attachmentId", "token", "timezoneOffset", "tz"};
        // medicalTestId "0" marks a new report and an edit sends the existing id; attachmentId is
        // "0" when nothing is attached, otherwise the joined ids of the upload view's images; the
        // date goes back to dd/MM/yyyy, the form setValues reads.
        String[] values = {patientId, patientUserId,
                medicalTest != null ? medicalTest.getMedicalTestId() : "0",
                txtTestName.getText().trim(),
                AppUtils.formatDateString(txtTestTakenDate.getText().trim(), "dd/MM/yyyy", "dd MMM yyyy"),
                txtTestCentre.getText().trim(),
                txtPrescribedBy.getText().trim(),
                txtTestResults.getText().trim(),
                txtNotes.getText().trim(),
                (!fileUploadView.getAttachImages().isEmpty()) ? AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()) : "0",
                AppPrefs.getUserAuthToken(this),
                AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        // Posted to the saveMedicalTest endpoint; the listener receives the parsed
        // PatientMedicalTestDetail.
        MedicalReportService.getInstance().addMedicalReport(this, keys, values, new MedicalReportService.ServiceListener<PatientMedicalTestDetail>() {
            @Override
            public void serviceSuccess(PatientMedicalTestDetail object) {
                // The null check guards the unboxing of the Boolean. On a true status the saved
                // report goes back to the caller and the screen closes; otherwise the flag is
                // cleared so the user can try again.
                if (object.getStatus() != null && object.getStatus()) {
                    Intent intent = new Intent();
                    intent.putExtra("medicalTest", object.getMedicalTest());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ADDING_PHR = false;
                }
            }

            @Override
            public void serviceFailed(String message) {
                // Clears the flag so the save button works again; nothing else is shown here.
                ADDING_PHR = false;
            }
        }, ApiEndpoints.saveMedicalTest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked or captured file goes to the upload view first.
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackButtonCLick() {
        // Closes without setting a result, so the caller gets RESULT_CANCELED.
        finish();
    }

    /**
     * These search and menu callbacks from BaseActivity do nothing on this screen.
     */
    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onSearchButtonClick(String query) {
    }
}
