/*
 * Collects one hospitalization record for a patient, either new or prefilled for editing from a
 * serialized Hospitalization passed in the launching intent, along with the patient IDs. Two date
 * pickers fill the admission and discharge fields and check each pick against today and against
 * the other date. Attachments are handled by the embedded upload view. Saving validates the
 * fields, then sends parallel key and value arrays to HospitalizationService. A shared in-flight
 * flag blocks repeat saves, and leaving the screen with uploads still pending asks for
 * confirmation first.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.DatePickerDialog2;
import app.dialog.FourViewDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.model.api.Hospitalization;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.model.PatientHospitalizationDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.service.HospitalizationService;

import java.util.ArrayList;
import java.util.Calendar;

public class AddHospitalizationActivity extends BaseActivity {

    /**
     * The text fields and the upload view are bound in init, so they are null until onCreate has
     * called it.
     */
    private FloatingEditTextExt txtHospitalName;

    public CentralFileUploadView fileUploadView;
    private RelativeLayout timeTopLayoutStartDate;
    private RelativeLayout timeTopLayoutEndDate;
    private FloatingEditTextExt txtFrom;
    private FloatingEditTextExt txtTo;
    private FloatingEditTextExt txtTreatedBy;
    private FloatingEditTextExt txtFor;
    private TextViewBase errDates;

    /**
     * Message strings are read once from resources in init and reused by the toolbar save handler,
     * the pickers and the upload check.
     */
    private String INFO_ADDING_PHR;
    private String ERR_FUTURE_DATE;
    private String ERR_UPLOAD_INCOMPLETE;

    /**
     * True while a save request is in flight: it is set just before the service call and cleared
     * only when that call fails, so repeated taps on save show a notice instead of sending again.
     */
    private boolean ADDING_PHR;

    private String patientId;
    private String patientUserId;
    /**
     * Null when adding a new record; when present it switches the title to edit mode, prefills the
     * fields and supplies the id sent on save.
     */
    private Hospitalization hospitalization;
    /**
     * Holds the server-side attachments built from an existing record in setValues and handed to
     * the upload view.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    private ImageView btnAttachFile;

    @Override
    public void onBackPressed() {
        // The hardware back button goes through the same pending-upload check as the toolbar back
        // icon.
        preFinish();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_patient_hospitalizaion;
    }

    @Override
    public int setActionBarTitle() {
        // The choice depends on the hospitalization extra, so it is correct only after getExtra
        // has run.
        if (hospitalization == null) {
            return R.string.add_hospitalization_title_bar_text;
        } else {
            return R.string.edit_hospitalization_title_bar_text;
        }
    }

    @Override
    public int[] setToolBarIcons() {
        // Four toolbar slots: a back logo first, a save icon last, and 0 in the two middle slots.
        int toolbarBtns[] = {R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
        return toolbarBtns;
    }

    @Override
    public String getActivityId() {
        return "AddHospitalizationActivity";
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onSearchButtonClick(String input) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        // The result goes to the upload view before the base class sees it, so a file picked for
        // attachment reaches that view.
        fileUploadView.onActivityResult(requestCode,resultCode,i);
        super.onActivityResult(requestCode, resultCode, i);
    }

    @Override
    public void onMenuMainButtonClick() {
        // Saving runs validation only when no request is already in flight; otherwise the user
        // sees the in-progress message.
        if (!ADDING_PHR) {
            validate();
        } else {
            AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onBackButtonCLick() {
        preFinish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so hospitalization is already set for any
        // override the base class calls there, such as setActionBarTitle.
        getExtra();
        super.onCreate(savedInstanceState);
        // init runs after super.onCreate so that the views it looks up exist; setAction and
        // setValues need those fields to be non-null.
        init(savedInstanceState);
        setAction();
        if (hospitalization != null)
            setValues(hospitalization);
    }

    private void getExtra() {
        // With no extras, both patient IDs and hospitalization stay null and the screen opens in
        // add mode.
        if (getIntent().getExtras() == null) {
            return;
        }
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
        hospitalization = (Hospitalization) getIntent().getSerializableExtra("hospitalization");

    }

    private void init(Bundle savedInstanceState) {

        txtHospitalName = findViewById(R.id.txtHospitalName);
        fileUploadView = findViewById(R.id.fileUploadView);
        timeTopLayoutStartDate = findViewById(R.id.timeTopLayoutStartDate);
        timeTopLayoutEndDate = findViewById(R.id.timeTopLayoutEndDate);
        txtFrom = findViewById(R.id.txtFrom);
        txtTo = findViewById(R.id.txtTo);
        txtTreatedBy = findViewById(R.id.txtTreatedBy);
        txtFor = findViewById(R.id.txtFor);
        errDates = findViewById(R.id.errDates);

        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);
        ERR_FUTURE_DATE = getResources().getString(R.string.err_future_date);

        ADDING_PHR = false;
        btnAttachFile = findViewById(R.id.btnAttachFile);

        attachImageModels = new ArrayList<>();

        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }

    private void preFinish() {
        // If nothing is still uploading, the screen closes at once; otherwise the user must
        // confirm leaving through the warning dialog.
        if (!fileUploadView.hasPendingUploads()) {
            finish();
        } else {
            showDialog();
        }
    }

    private void showDialog() {

        // The texts are, in order, title, message, cancel label and OK label, and each matches the
        // color at the same index in the array below.
        String[] texts = {
                getString(R.string.vp_dialog_title_warning),
                getString(R.string.vp_dialog_incomplete_upload),
                getString(R.string.vp_dialog_button_cancel),
                getString(R.string.vp_dialog_button_ok),
        };

        int[] colors = {
                AppUtils.getColor2(this, R.color.app_label_color),
                AppUtils.getColor2(this, R.color.app_label_color_secondary),
                AppUtils.getColor2(this, R.color.app_dialog_label_color),
                AppUtils.getColor2(this, R.color.app_dialog_label_color)
        };

        FourViewDialog dialog = new FourViewDialog(this, texts, colors, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                // OK closes the screen even though uploads are still pending; cancel does nothing,
                // so the user stays on the form.
                finish();
            }

            @Override
            public void negativeClicked() {

            }
        });

        dialog.show();
    }


    private void setAction() {
        timeTopLayoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar defaultDate = Calendar.getInstance();
                if (!txtFrom.getText().trim().isEmpty()) {
                    // The field shows dates as "dd MMM yyyy", so that pattern is used to parse it
                    // back to millis.
                    defaultDate.setTimeInMillis(AppUtils.parseMillis(txtFrom.getText(), "dd MMM yyyy"));
                }
                Dialog datePickerDialog2 = new DatePickerDialog2(AddHospitalizationActivity.this, new DatePickerDialog2.DateSaveListener() {
                    @Override
                    public void saveClicked(String date, String fullDate) {
                        // The picker returns fullDate as "dd-MM-yyyy"; it is shown as "dd MMM
                        // yyyy", with the output pattern passed before the input pattern.
                        txtFrom.setText(AppUtils.formatDateString(fullDate, "dd MMM yyyy", "dd-MM-yyyy"));

                        if (AppUtils.isDateInFuture(fullDate, "dd-MM-yyyy")) {
                            txtFrom.setError(ERR_FUTURE_DATE);

                            // The end field is given an empty error only when it holds no message
                            // or a blank one, so a future-date message already on it is kept.
                            if (txtTo.getEditText().getError() == null || txtTo.getEditText().getError().toString().trim().isEmpty()) {
                                txtTo.setError("");
                            }
                        } else {
                            // With no valid end date there is nothing to compare against, so the
                            // listener returns early and any earlier date-order message stays
                            // visible.
                            if (txtTo.getText().trim().isEmpty() || AppUtils.isDateInFuture(txtTo.getText(), "dd MMM yyyy")) {
                                return;
                            }

                            // In this listener "from" holds the discharge time and "to" the
                            // admission just picked. For example, admission on the 5th and
                            // discharge on the 12th gives from >= to, so the end field's error is
                            // replaced with an empty one and the shared message is hidden.
                            long from = AppUtils.parseMillis(txtTo.getText(), "dd MMM yyyy");
                            long to = AppUtils.parseMillis(fullDate, "dd-MM-yyyy");

                            if (from >= to) {
                                txtTo.setError("");
                            } else {
                                // Returning here keeps errDates visible, because the GONE call
                                // below is skipped.
                                showInvalidDates();
                                return;
                            }
                        }

                        errDates.setVisibility(View.GONE);
                    }
                });
                datePickerDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog2.show();

            }
        });

        timeTopLayoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar defaultDate = Calendar.getInstance();
                if (!txtTo.getText().trim().isEmpty()) {
                    defaultDate.setTimeInMillis(AppUtils.parseMillis(txtTo.getText(), "dd MMM yyyy"));
                }
                Dialog datePickerDialog2 = new DatePickerDialog2(AddHospitalizationActivity.this, new DatePickerDialog2.DateSaveListener() {
                    @Override
                    public void saveClicked(String date, String fullDate) {
                        // This mirrors the admission listener: the picked discharge date is stored
                        // as "dd MMM yyyy", and a future date marks the discharge field.
                        txtTo.setText(AppUtils.formatDateString(fullDate, "dd MMM yyyy", "dd-MM-yyyy"));

                        if (AppUtils.isDateInFuture(fullDate, "dd-MM-yyyy")) {
                            txtTo.setError(ERR_FUTURE_DATE);

                            if (txtFrom.getEditText().getError() == null || txtFrom.getEditText().getError().toString().trim().isEmpty()) {
                                txtFrom.setError("");
                            }
                        } else {
                            if (txtFrom.getText().trim().isEmpty() || AppUtils.isDateInFuture(txtFrom.getText(), "dd MMM yyyy")) {
                                return;
                            }

                            long to = AppUtils.parseMillis(fullDate, "dd-MM-yyyy");
                            long from = AppUtils.parseMillis(txtFrom.getText(), "dd MMM yyyy");

                            // A discharge on or after the admission is accepted. For example,
                            // admission on the 12th and discharge on the 5th fails this test and
                            // shows the shared date-order error.
                            if (to >= from) {
                                txtFrom.setError("");
                            } else {
                                showInvalidDates();
                                return;
                            }
                        }

                        errDates.setVisibility(View.GONE);
                    }
                });
                datePickerDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog2.show();
            }
        });

    }

    private void setValues(Hospitalization hospitalization) {
        if (hospitalization.getHospitalName() != null && !hospitalization.getHospitalName().trim().isEmpty()) {
            txtHospitalName.setText(hospitalization.getHospitalName().trim());
        }
        if (hospitalization.getStartDate() != null && !hospitalization.getStartDate().trim().isEmpty()) {
            // Stored dates arrive as "dd/MM/yyyy" and are shown as "dd MMM yyyy", the pattern the
            // pickers and validate expect.
            txtFrom.setText(AppUtils.formatDateString(hospitalization.getStartDate().trim(), "dd MMM yyyy", "dd/MM/yyyy"));
        }
        if (hospitalization.getEndDate() != null && !hospitalization.getEndDate().trim().isEmpty()) {
            txtTo.setText(AppUtils.formatDateString(hospitalization.getEndDate().trim(), "dd MMM yyyy", "dd/MM/yyyy"));
        }
        if (hospitalization.getDoctorName() != null && !hospitalization.getDoctorName().trim().isEmpty()) {
            txtTreatedBy.setText(hospitalization.getDoctorName().trim());
        }
        if (hospitalization.getReason() != null && !hospitalization.getReason().trim().isEmpty()) {
            txtFor.setText(hospitalization.getReason().trim());
        }

        String url = ApiEndpoints.getPhrItemAttachment;
        String token = AppPrefs.getUserAuthToken(this);
        int id = hospitalization.getHospitalizationId();
        // Only a non-empty attachment list reaches the upload view; each item is marked as an
        // existing, non-temporary attachment.
        if(hospitalization.getAttachments()!=null && !hospitalization.getAttachments().isEmpty()){

            for(Attachments attachments : hospitalization.getAttachments()) {
                AttachImageModel attachImageModel = new AttachImageModel();
                attachImageModel.setAttachmentId(attachments.getId());
                attachImageModel.setImageFilePath(attachments.getTitle());
                attachImageModel.setTYPE("ON_ATTACHMENTS");
                attachImageModel.setIsTempImage(false);
                // The download URL is built from the attachment link, the hospitalization id as a
                // string, the attachment id and the "PHR" tag.
                attachImageModel.setDownloadURL(AppUtils.buildAttachmentUrl(this, attachments.getAttachmentLink(), "" + id, attachments.getId(), "PHR"));
                attachImageModels.add(attachImageModel);
            }

            fileUploadView.setAttachments(attachImageModels);

        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one problem is
     * flagged at a time: future dates, date order, the mandatory reason field, then pending
     * uploads.
     */
    private void validate() {
        AppUtils.hideKeyboard(this);
        //validations

        if(AppUtils.isDateInFuture(txtFrom.getText(),"dd MMM yyyy")){
            txtFrom.setError(getString(R.string.err_future_date));
            return;
        }

        if(AppUtils.isDateInFuture(txtTo.getText(),"dd MMM yyyy")){
            txtTo.setError(getString(R.string.err_future_date));
            return;
        }

        // Order is compared only when both dates are filled. For example, admission on the 12th
        // and discharge on the 5th gives a larger start time and shows the date-order error.
        if (!txtFrom.getText().trim().isEmpty() && !txtTo.getText().trim().isEmpty()
                && AppUtils.parseMillis(txtFrom.getText(), "dd MMM yyyy") > AppUtils.parseMillis(txtTo.getText(), "dd MMM yyyy")) {
            showInvalidDates();
            return;
        }

        // Among the text fields, only the reason field is required; hospital name and treating
        // doctor may be empty.
        if (AppUtils.isEditTextEmpty(txtFor.getEditText())) {
            txtFor.setError(getString(R.string.error_mandatory_field_missing));
            return;
        }

        if (fileUploadView.hasPendingUploads()){
            AppUtils.showToast(this,ERR_UPLOAD_INCOMPLETE,Toast.LENGTH_SHORT);
            return;
        }

        addPatientHospital();
    }

    private void showInvalidDates(){
        // A single space is set as the error on both date fields to mark them, while the actual
        // message appears once in errDates.
        errDates.setVisibility(View.VISIBLE);
        txtFrom.setError(" ");
        txtTo.setError(" ");
        errDates.setText(R.string.err_hospitalization_admission_date_after_discharge_date);
    }

    private void addPatientHospital() {
        String attachmentIds="";

        for(AttachImageModel attachImageModel:attachImageModels){
            attachmentIds += attachImageModel.getAttachmentId()+",";
        }

        if(attachmentIds.length()!=0){
            attachmentIds.substring(0, attachmentIds.length() - 1);
        }
        // Set before the request starts so that onMenuMainButtonClick rejects further saves until
        // the request fails or the screen closes.
        ADDING_PHR = true;

        // Keys and values are parallel arrays of twelve entries each; an entry added or moved in
        // one must be matched in the other.
        String[] keys = {"patientId","patientUserId",
                "hospitalizationId",
                "doctorName","hospitalName",
                "reason","startDateMs","endDateMs",
                "attachmentId","token",
                "timezoneOffset","tz"};

        String[] values = {patientId,patientUserId,
                hospitalization != null ? hospitalization.getHospitalizationId()+"" : "0",
                txtTreatedBy.getText().trim(),txtHospitalName.getText().trim(),
                txtFor.getText().trim(),
                AppUtils.formatDateString(txtFrom.getText().trim(),"dd-MM-yy","dd MMM yyyy"),
                AppUtils.formatDateString(txtTo.getText().trim(),"dd-MM-yy","dd MMM yyyy"),
                (!fileUploadView.getAttachImages().isEmpty()) ? AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()) : "0",
                AppPrefs.getUserAuthToken(this),
                AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        HospitalizationService.getInstance().addHospital(this, keys, values, new HospitalizationService.ServiceListener<PatientHospitalizationDetail>() {
            @Override
            public void serviceFailed() {
                // Resetting the flag lets the user retry; the form keeps its entered values.
                ADDING_PHR = false;
            }

            @Override
            public void serviceSuccess(PatientHospitalizationDetail model) {
                Intent intent = new Intent();
                // The saved record is returned to the caller with RESULT_OK. ADDING_PHR stays true
                // because the screen is closing.
                intent.putExtra("hospitalization",model.getHospitalization());
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }, ApiEndpoints.saveHospitalization);
    }

}
