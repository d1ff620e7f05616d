/*
 * Shows one logged consultation in detail and lets the note's author edit its clinical summary in
 * place. The encounter model arrives in the intent, and setValues fills the header from it right
 * away. getLogConsultationSummary then fetches the full summary, and setValuesFromServer rebuilds
 * every section from that response: appointment, reason, review note and history, patient,
 * attachments, prescriptions, goals, monitoring plan, invoice and lab orders. The edit button
 * switches between read mode and edit mode through the saveSummary flag. A second press sends the
 * note through LogService and then reloads the summary. getExtra must run before init, because
 * init reads the encounter's doctor id.
 */
package com.privonex.health.hp.modules.log_consultations.ui;

import android.graphics.drawable.ColorDrawable;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;


import app.base.BaseActivity;
import app.base.BaseModel;

import app.dialog.ThreeOptionDialog;

import app.attachments.AttachmentGridAdapter;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;
import api.ApiService;
import com.android.volley.VolleyError;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.BlackTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.log_consultations.log_service.LogService;
import com.privonex.health.hp.modules.log_consultations.model.EditReviewNoteResponse;
import com.privonex.health.hp.modules.log_consultations.model.Encounter;
import com.privonex.health.hp.modules.log_consultations.model.EncounterAdapterModel;
import com.privonex.health.hp.modules.log_consultations.model.Goals;
import com.privonex.health.hp.modules.log_consultations.model.History;
import com.privonex.health.hp.modules.log_consultations.model.LabOrder;
import com.privonex.health.hp.modules.log_consultations.model.LastInvoice;
import com.privonex.health.hp.modules.log_consultations.model.LogConsultationSummary;
import com.privonex.health.hp.modules.log_consultations.model.PrescriptionItems;
import com.privonex.health.hp.modules.log_consultations.model.RmSubscription;
import com.privonex.health.hp.modules.log_consultations.model.Trackable;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.patient_health_data.model.api.Illness;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientHealthDataActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen hooks such as the toolbar icons, the title and the layout come from the BaseActivity
 * overrides below. The lifecycle work starts in onCreate.
 */
public class LogConsultationDetal extends BaseActivity {

    /**
     * Set from the intent encounter in setValues and set again from the server's publish status.
     * When it is true, saving asks through a three-option dialog whether to publish or keep the
     * draft.
     */
    private boolean isDraft;
    /**
     * Label prefixes read once in init. addLayout's callers put them in front of a prescription's
     * quantity and its patient note.
     */
    private String PRESCRIBED_QUANTITY, NOTE_PATIENT;

    /**
     * Becomes true only after a lab order request returns a non-empty list. This stops later
     * summary reloads, such as the one after a save, from requesting and appending the lab rows
     * again.
     */
    private Boolean labOrderState=false;
    /**
     * Comes from the "MODEL" extra. Most methods dereference it and its encounter without a null
     * check, so the screen needs it present.
     */
    public EncounterAdapterModel encounterAdapterModel;
    private OrganizationInfoController organizationInfoController;
    /**
     * Either a Patient, whose fresh profile is fetched before navigating, or another BaseModel
     * that is forwarded as it is. onCreate falls back to the encounter's patient when the intent
     * supplies none.
     */
    public BaseModel patientProfileInfo ;
    public CompoundCheckBox checkBoxVisibility;
    public MediumTextViewSecondary textViewAssigned;
    public LinearLayout textViewBillingInvoiceBase, textViewPrescriptionsLabelBase,
            textViewPrescribedMonitoringPlanBase;
    public LinearLayout textViewHIstoryBase, textViewGoalsBase;
    public FloatingMultiLineEditTextExt textViewClinicalSummaryEdit;
    public SmallTextView prescribedMonitoringDate, prescribedMonitoringPayDetails,
            textViewAppointmentClinic, textViewAppointmentINfo;
    public TextViewBase lblPaymentStatus;
    public BlackTextView prescribedMonitoringName, textViewTotalAmount, textViewAppointmentTime;
    public LinearLayout goalsPrescribedMonitoring;
    public TextViewBase textViewVisiblePatient, lblError, textViewPayStatus;
    public BlackTextView textViewClinicalSummary, textViewResonForConsultation, textViewTitle,
            textViewSubTitle;
    public TextViewBase textViewTime;
    public MediumTextViewTertiary textViewpatientDetailName;
    public SmallTextView textViewpatientDetailSubTitle, textViewpatientDetailInfo, txtPatientMedication;
    public ImageView imageViewReport, imageViewCancelButton, imageViewEditButton, imageView20;
    public CachedCircularImageView imageViewHealthUser;
    public LinearLayout prescriptionBase, goalsBase, historyBaseLin, appointmenBase, chkBoxBase;

    private BaseActivity activity;
    public RelativeLayout patientClinicalSummaryBase, textViewClinicalSummaryBase, patientVisibleBase, lytIsDraft;
    private View patientDetailBase, subSection;
    private AttachmentGridAdapter attachImageAdapter;
    private View btnAddAttachment, lytBaseAttachment;
    private TextViewBase lblAttachments;
    private RelativeLayout attachmentBase;
    private ArrayList<AttachImageModel> attachImageModels;
    /**
     * Edit-mode flag. false means read mode, where the next edit-button press opens the editor.
     * true means edit mode, where the next press validates and saves. Only cancel or a successful
     * save resets it.
     */
    public boolean saveSummary=false;
    /**
     * Starts as "0" and is sent as commentId. It is replaced with the id of the first review note
     * once the summary arrives, so later saves target that note.
     */
    public String reviewNotesID="0";
    /**
     * The last visibility value confirmed by the server or by a successful save. Cancel uses it to
     * restore the indicator, so an unsaved checkbox change is not shown.
     */
    private boolean isReportVisibleToPatient;
    public View reasonBase;
    /**
     * Bold prefixes for the tracker rows. They are rebuilt before any row is added, because
     * addPrescribedMonitoringLayout concatenates them into every row.
     */
    private SpannableString TRACKER_LIST_DETAIL_1;
    private SpannableString TRACKER_LIST_DETAIL_2;

    private LinearLayout labBase;
    private LinearLayout textViewLabBase;

    /**
     * Looks up all views and prepares the attachment strip and the label strings. It needs
     * encounterAdapterModel and the encounter's doctor, because the last statement reads the
     * doctor id.
     */
    private void init() {

        organizationInfoController = new OrganizationInfoController(this);
        subSection=findViewById(R.id.subSection);
        patientDetailBase = findViewById(R.id.patientDetailBase);
        textViewHIstoryBase = findViewById(R.id.textViewHIstoryBase);
        textViewBillingInvoiceBase = findViewById(R.id.textViewBillingInvoiceBase);
        textViewPrescribedMonitoringPlanBase = findViewById(R.id.textViewPrescribedMonitoringPlanBase);
        textViewGoalsBase = findViewById(R.id.textViewGoalsBase);
        textViewPrescriptionsLabelBase = findViewById(R.id.textViewPrescriptionsLabelBase);
        historyBaseLin = findViewById(R.id.historyBaseLin);
        appointmenBase = findViewById(R.id.appointmenBase);
        textViewAppointmentTime = findViewById(R.id.textViewAppointmentTime);
        textViewAppointmentClinic = findViewById(R.id.textViewAppointmentClinic);
        textViewAppointmentINfo = findViewById(R.id.textViewAppointmentINfo);
        checkBoxVisibility = findViewById(R.id.checkBoxVisibility);
        chkBoxBase = findViewById(R.id.chkBoxBase);
        patientClinicalSummaryBase = findViewById(R.id.patientClinicalSummaryBase);
        textViewClinicalSummaryBase = findViewById(R.id.textViewClinicalSummaryBase);
        patientVisibleBase = findViewById(R.id.patientVisibleBase);
        reasonBase = findViewById(R.id.reasonBase);
        lytIsDraft = findViewById(R.id.lytIsDraft);
        imageViewCancelButton = findViewById(R.id.imageViewCancelButton);
        imageViewEditButton = findViewById(R.id.imageViewEditSaveButton);
        textViewClinicalSummaryEdit = findViewById(R.id.textViewClinicalSummaryEdit);
        prescribedMonitoringName = findViewById(R.id.prescribedMonitoringName);
        prescribedMonitoringDate = findViewById(R.id.prescribedMonitoringDate);
        prescribedMonitoringPayDetails = findViewById(R.id.prescribedMonitoringPayDetails);
        goalsPrescribedMonitoring = findViewById(R.id.goalsPrescribedMonitoring);
        textViewTotalAmount = findViewById(R.id.textViewTotalAmount);
        textViewPayStatus = findViewById(R.id.textViewPayStatus);
        goalsBase = findViewById(R.id.goalsBase);
        prescriptionBase = findViewById(R.id.prescriptionBase);
        textViewpatientDetailSubTitle = findViewById(R.id.textViewpatientDetailSubTitle);
        textViewpatientDetailInfo = findViewById(R.id.textViewpatientDetailInfo);
        txtPatientMedication = findViewById(R.id.txtPatientMedication);
        imageViewHealthUser = findViewById(R.id.imageViewHealthUser);
        // Neutral placeholders until setValuesFromServer swaps in a placeholder chosen by gender.
        imageViewHealthUser.imageOnLoadingError = R.drawable.app_user_neutral;
        imageViewHealthUser.loadingImage = R.drawable.app_user_neutral;
        textViewpatientDetailName = findViewById(R.id.textViewpatientDetailName);
        textViewClinicalSummary = findViewById(R.id.textViewClinicalSummary);
        textViewResonForConsultation = findViewById(R.id.textViewResonForConsultation);
        textViewTitle = findViewById(R.id.textViewReportTitle);

        imageViewReport = findViewById(R.id.imageViewReport);

        imageView20 = findViewById(R.id.imageView20);
        textViewVisiblePatient = findViewById(R.id.textViewVisiblePatient);
        lblPaymentStatus = findViewById(R.id.lblPaymentStatus);

        lblError = findViewById(R.id.lblError);
        textViewSubTitle = findViewById(R.id.textViewSubTitle);
        textViewAssigned = findViewById(R.id.textViewAssigned);
        textViewTime = findViewById(R.id.textViewTime);
        lytBaseAttachment = findViewById(R.id.lytBaseAttachment);
        btnAddAttachment = findViewById(R.id.btnAddAttachment);
        lblAttachments = findViewById(R.id.lblAttachments);
        attachmentBase = findViewById(R.id.attachmentBase);

        HorizontalListView horizontalListView = findViewById(R.id.horizontalImageListView);
        // The adapter is given this same list instance. setValuesFromServer clears and refills it
        // in place rather than replacing it.
        attachImageModels = new ArrayList<>();
        attachImageAdapter = new AttachmentGridAdapter(this, horizontalListView, attachImageModels);
        horizontalListView.setAdapter(attachImageAdapter);
        PRESCRIBED_QUANTITY = getString(R.string.consultation_add_label_prescription_prescribed_quantity_label);
        NOTE_PATIENT = getString(R.string.consultation_add_label_prescription_prescribed_note_label);
        labBase = findViewById(R.id.labBase);
        textViewLabBase = findViewById(R.id.textViewLabBase);

        // Both checks must pass: the user has the edit permission and is the encounter's doctor.
        // The id comparison uses equals on the employee user id, so that id must be non-null.
        imageViewEditButton.setVisibility(AppUtils.hasPermission(
                "emp.services.consultation_note.edit_unsigned_note").booleanValue() &&
                organizationInfoController.getEmployeeUserId().equals(encounterAdapterModel.getEncounter().getDoctor().getId()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getActivityId() {
        return "LogConsultationDetal";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_log_consultation_detail_view;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.vp_Log_Consultations_detais;
    }

    @Override
    public int[] setToolBarIcons() {
        // Four toolbar slots: back on the left, two empty ones and the PDF download icon last.
        // setValuesFromServer later resets the last slot according to the download permission.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.vp_payment_download_pdf_icon};
    }

    @Override
    public void onMenuMainButtonClick() {
        // Builds the PDF link from the endpoint, "/", the encounter id, the auth token and a fixed
        // sourceType query value. For encounter id 57 the path ends in
        // "/57?token=<token>&sourceType=4". Nothing happens when the model or its encounter is
        // null.
        if (encounterAdapterModel != null && encounterAdapterModel.getEncounter()!=null)
            AppUtils.openPdfViewer(ApiEndpoints.logConsultationSummaryPdfLink
                            + "/" + encounterAdapterModel.getEncounter().getId() + "?token="
                            + AppPrefs.getUserAuthToken(this)
                            + "&sourceType=4"
                    , this);
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String searchKey) {

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The extras must be read before init and setValues dereference the
        // model, and the views must exist before the listeners and values are set.
        super.onCreate(savedInstanceState);
        activity = this;
        getExtra();
        init();
        setAction();
        setValues();
        // Without a "patient" extra, the patient embedded in the encounter is used for the
        // patient-detail click.
        if (patientProfileInfo == null)
            patientProfileInfo = encounterAdapterModel.getEncounter().getPatient();
        // The detailed sections appear only after this asynchronous call succeeds. If it fails,
        // only the header from setValues is shown.
        getLogConsultationSummary();
    }

    private void setAction() {
        // A Patient model triggers a profile request and navigates from its callback. Any other
        // model is forwarded directly to the health data screen with fragment index 0. A null
        // model makes the tap do nothing.
        patientDetailBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (patientProfileInfo != null) {
                    if (patientProfileInfo instanceof Patient) {
                        getPatientInfo((Patient)patientProfileInfo);
                    } else {
                        Intent intent = new Intent(LogConsultationDetal.this, PatientHealthDataActivity.class);
                        intent.putExtra("patient", patientProfileInfo);
                        intent.putExtra("fragment", 0);
                        startActivity(intent);
                    }
                }
            }
        });

        // Any edit to the summary hides the empty-text error that the save press may have shown.
        textViewClinicalSummaryEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lblError.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lblError.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                lblError.setVisibility(View.INVISIBLE);
            }
        });

        // One button toggles between entering edit mode and saving. The saveSummary field records
        // which of the two the next press does.
        imageViewEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First press: the read-only text becomes INVISIBLE, so it keeps its space, and
                // the editor, the visibility checkbox and the save icon take its place.
                if (saveSummary==false){
                    imageViewCancelButton.setVisibility(View.VISIBLE);
                    imageViewEditButton.setImageResource(R.drawable.edit_summary_save);
                    textViewClinicalSummary.setVisibility(View.INVISIBLE);
                    patientVisibleBase.setVisibility(View.GONE);
                    textViewClinicalSummaryEdit.setVisibility(View.VISIBLE);
                    chkBoxBase.setVisibility(View.VISIBLE);
                    AppUtils.showKeyboard(LogConsultationDetal.this);
                    saveSummary=true;
                    setEditAttachmentEnabled(true);
                } else {
                    AppUtils.hideKeyboard(LogConsultationDetal.this);
                    // An empty summary shows the error and returns at once. This keeps edit mode
                    // on and skips the attachment toggle below.
                    if (AppUtils.isEditTextEmpty(textViewClinicalSummaryEdit.getEditText())) {
                        lblError.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        // A draft asks whether to publish or keep it a draft. An already published
                        // note saves at once with publishLog true and the checkbox mapped to 1 or
                        // 0.
                        if (isDraft) {
                            showDialogToConfirmSave();
                        } else {
                            saveSummary(textViewClinicalSummaryEdit.getText(),
                                    (checkBoxVisibility.isChecked() ? 1 : 0), true);
                        }
                    }
                    // The save request is asynchronous. Edit mode ends only in saveSummary's
                    // success callback, so after a failed request or a dialog cancel the screen
                    // stays in edit mode.
                    setEditAttachmentEnabled(false);
                }
            }
        });
        // Returns to read mode without saving. The editor's text is not reset, so a later edit
        // starts from what was typed. The indicator is restored from the last confirmed
        // visibility.
        imageViewCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(LogConsultationDetal.this);
                saveSummary = false;
                imageViewCancelButton.setVisibility(View.INVISIBLE);
                imageViewEditButton.setImageResource(R.drawable.vp_edit_icon_grey);
                textViewClinicalSummary.setVisibility(View.VISIBLE);
                patientVisibleBase.setVisibility(View.VISIBLE);
                changeVisibleToPatientStatus(isReportVisibleToPatient);
                textViewClinicalSummaryEdit.setVisibility(View.INVISIBLE);
                chkBoxBase.setVisibility(View.GONE);
                lblError.setVisibility(View.INVISIBLE);
                setEditAttachmentEnabled(false);
            }
        });
    }

    private void setEditAttachmentEnabled(boolean enable) {

    }

    private void showDialogToConfirmSave() {
        // The option strings are positional: title, info, then the labels for buttons 1 to 3. The
        // cols array gives the colour for each entry at the same index.
        String[] options = new String[]{getString(R.string.log_consultation_list_save_review_note_dialog_title),
                getString(R.string.log_consultation_list_save_review_note_dialog_info),
                getString(R.string.log_consultation_list_save_review_note_dialog_button1_save),
                getString(R.string.log_consultation_list_save_review_note_dialog_button2_save_draft),
                getString(R.string.log_consultation_list_save_review_note_dialog_button3_cancel)};
        int[] cols = new int[]{R.color.app_label_color, R.color.app_label_color_secondary, R.color.app_dialog_label_color,
                R.color.app_dialog_label_color, R.color.app_dialog_label_color};
        // Option 1 saves with publishLog true and option 2 with false, both using the current text
        // and checkbox. Option 3 does nothing, so the screen stays in edit mode.
        Dialog dialog = new ThreeOptionDialog(this, options, cols, new ThreeOptionDialog.ThreeOptionListener() {
            @Override
            public void onOption1ButtonClick() {
                saveSummary(textViewClinicalSummaryEdit.getText(), (checkBoxVisibility.isChecked() ? 1 : 0), true);
            }

            @Override
            public void onOption2ButtonClick() {
                saveSummary(textViewClinicalSummaryEdit.getText(),(checkBoxVisibility.isChecked() ? 1 : 0), false);
            }

            @Override
            public void onOption3ButtonClick() {

            }
        });
        // A transparent window background lets the dialog's own layout draw its shape.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Showing a dialog for an activity that has already been destroyed is not possible, so the
        // call is skipped in that state.
        if (!isDestroyed()) {
            dialog.show();
        }
    }

    private void getExtra() {
        // Without extras both fields stay null, but the later setup steps dereference
        // encounterAdapterModel, so callers must always pass "MODEL".
        if (getIntent().getExtras() != null) {
            encounterAdapterModel = (EncounterAdapterModel) getIntent().getExtras().getSerializable("MODEL");
            patientProfileInfo = (BaseModel) getIntent().getSerializableExtra("patient");
        }
    }

    private void getPatientInfo(Patient kp) {
        // The profile request URL carries the patient id, the organisation id stored in
        // preferences and the auth token as query parameters.
        final String url = ApiEndpoints.getPatientProfileInfo
                + "patientId=" + kp.getId()
                + "&organizationId=" + AppPrefs.getOrganisationId(this)
                + "&token=" + AppPrefs.getUserAuthToken(this);
        PatientHealthDataServices.getInstance().getPatientProfileInfo(this, new PatientHealthDataServices.ServiceListener<PatientProfileInfo>() {
            @Override
            public void serviceSuccess(PatientProfileInfo mine) {
                Intent intent = new Intent(LogConsultationDetal.this, PatientHealthDataActivity.class);
                intent.putExtra("patient", mine);
                intent.putExtra("fragment", 0);
                startActivity(intent);
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    private void saveSummary(String summary, int isVisibleForPatient, boolean isDraftSave) {
        // The size span does not survive the string conversion two lines down, so message ends up
        // with the same characters as summary.
        SpannableString ssb = new SpannableString(summary);
        ssb.setSpan(new AbsoluteSizeSpan((int) (getResources().getDimension(R.dimen.list_row_3_text))), 0, summary.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String message = "" + TextUtils.concat("", "", ssb);
        // params and values are parallel arrays paired by index. For example, a visible note saved
        // as published sends visibility "1" and publishLog "true". commentId carries
        // reviewNotesID, which is "0" until a note id is known.
        String params[] = new String[]{"commentId", "messageText",
                "visibility", "timezoneOffset", "token", "publishLog", "encounterId"};
        String values[] = new String[]{reviewNotesID,
                message, isVisibleForPatient + "", AppUtils.getUtcOffset(), AppPrefs.getUserAuthToken(this)
                , isDraftSave + "", encounterAdapterModel.getEncounter().getId()};

        LogService.getInstance().saveSummary(this, params, values, new LogService.ServiceListener<EditReviewNoteResponse>() {
            @Override
            public void serviceSuccess(EditReviewNoteResponse response) {
                // Only a true status leaves edit mode. The edit icon is then set to the disabled
                // journal icon, and the summary is reloaded. A false status leaves everything in
                // edit mode.
                if (response.getStatus()) {
                    saveSummary = false;
                    imageViewCancelButton.setVisibility(View.INVISIBLE);
                    imageViewEditButton.setImageResource(R.drawable.journal_edit_icon_disabled);
                    textViewClinicalSummary.setVisibility(View.VISIBLE);
                    textViewClinicalSummaryEdit.setVisibility(View.GONE);
                    chkBoxBase.setVisibility(View.GONE);
                    patientVisibleBase.setVisibility(View.VISIBLE);

                    // The new visibility is taken from the value sent, not from the response, and
                    // becomes the value that cancel restores.
                    isReportVisibleToPatient = isVisibleForPatient==1;
                    changeVisibleToPatientStatus(isReportVisibleToPatient);

                    if (response.getComment()!=null && response.getComment().getMessageText() != null) {
                        textViewClinicalSummary.setText(response.getComment().getMessageText().trim());
                    } else {
                        textViewClinicalSummary.setText("");
                    }
                    // The reload refreshes the draft flag, the note id, the history and the other
                    // sections from the server after the save.
                    getLogConsultationSummary();
                }
            }

            @Override
            public void serviceFailed() {

            }
        }, ApiEndpoints.editReviewNote);
    }
    /**
     * Fills the header from the intent encounter before any server data arrives, so the screen
     * shows something while the summary loads.
     */
    private void setValues() {
        Encounter encounter = encounterAdapterModel.getEncounter();
        textViewTitle.setText(AppUtils.translateInvoiceType(activity, encounter.getTypeTxt()));
        String doctor = "";
        String assisted = "";
        String assistedBy = "";
        if (encounter.getDoctor() != null && encounter.getDoctor().getName() != null &&
                !encounter.getDoctor().getName().trim().isEmpty()) {
            doctor = encounter.getDoctor().getName().trim();
        }
        // When the consultation has an organisation name, the subtitle becomes doctor plus "@ "
        // plus that name. Doctor "A. Smith" with "North Clinic" gives "A. Smith @ North Clinic".
        // With no doctor name it gives "@ North Clinic".
        if (encounter.getConsultation() != null && encounter.getConsultation().getOrganizationName() != null &&
                !encounter.getConsultation().getOrganizationName().trim().isEmpty()) {
            assisted = encounter.getConsultation().getOrganizationName().trim();
            assistedBy = doctor;
            assistedBy += (!assistedBy.trim().isEmpty() ? " " : "") + "@ " + assisted;
            doctor = assistedBy;
        }
        textViewSubTitle.setText(doctor);
        textViewTime.setText(encounter.getDateCreatedTimezone());
        // The icon is chosen by a case-insensitive match on the type text, which must be non-null.
        // Any type not listed falls back to the medical reports icon.
        if (encounter.getTypeTxt().equalsIgnoreCase("Clinic Consultation")) {
            imageViewReport.setImageResource(R.drawable.log_con_clinic_consultation);
        } else if (encounter.getTypeTxt().equalsIgnoreCase("Medical Report Review")) {
            imageViewReport.setImageResource(R.drawable.log_con_medical_reports_icon);
        } else if (encounter.getTypeTxt().equalsIgnoreCase("Remote Monitoring Followup")) {
            imageViewReport.setImageResource(R.drawable.log_con_remote_monitoring);
        } else if (encounter.getTypeTxt().equalsIgnoreCase("Video Consultation")) {
            imageViewReport.setImageResource(R.drawable.log_con_video_consultation);
        } else if (encounter.getTypeTxt().equalsIgnoreCase("Patient Question Followup")) {
            imageViewReport.setImageResource(R.drawable.log_con_patient_question);
        } else {
            imageViewReport.setImageResource(R.drawable.log_con_medical_reports_icon);
        }
        // A draft tints the icon and shows the draft badge. Otherwise a filter of 0 clears the
        // tint. setValuesFromServer repeats this with the server's status.
        if ("draft".equalsIgnoreCase(encounter.getPublishStatus())) {
            isDraft = true;
            imageViewReport.setColorFilter(AppUtils.getColor2(this, R.color.consultation_log_draft));
            lytIsDraft.setVisibility(View.VISIBLE);
        } else {
            isDraft = false;
            imageViewReport.setColorFilter(0);
            lytIsDraft.setVisibility(View.GONE);
        }
    }

    /**
     * A null summary returns early, leaving subSection hidden and only the header visible.
     */
    private void setValuesFromServer(LogConsultationSummary summary) {
        if (summary == null)
            return;
        subSection.setVisibility(View.VISIBLE);

        // The PDF slot keeps its icon only with the download permission. Otherwise 0 is passed for
        // that slot.
        setActionBarIcons(R.drawable.logo_back, 0, 0,AppUtils.hasPermission("emp.services.consultation_note.download_view").booleanValue()? R.drawable.vp_payment_download_pdf_icon:0);
        if (summary.getAppointment() != null) {
            appointmenBase.setVisibility(View.VISIBLE);
            // A rescheduled appointment shows its scheduled date and time, and any other state
            // shows the requested ones. The state must be non-null. The time string goes through
            // Long.parseLong, so it must be a decimal integer.
            if(summary.getAppointment().getState().equalsIgnoreCase("rescheduled")) {
                if (summary.getAppointment().getScheduledTime() != null && summary.getAppointment().getScheduledDateStringcc() != null) {

                    textViewAppointmentTime.setText(TextUtils.concat(summary.getAppointment().getScheduledDateStringcc(), ", "
                            , AppUtils.formatMinutesAsTime(Long.parseLong(summary.getAppointment().getScheduledTime()))
                            , " ", summary.getAppointment().getTimezone()));
                }
            }
            else {

                if (summary.getAppointment().getRequestedTime() != null && summary.getAppointment().getRequestedDateStringcc() != null) {

                    textViewAppointmentTime.setText(TextUtils.concat(summary.getAppointment().getRequestedDateStringcc(), ", "
                            , AppUtils.formatMinutesAsTime(Long.parseLong(summary.getAppointment().getRequestedTime()))
                            , " ", summary.getAppointment().getTimezone()));
                }
            }

            if (summary.getAppointment().getOrganization() != null && summary.getAppointment().getOrganization().getName() != null &&
                    !summary.getAppointment().getOrganization().getName().trim().isEmpty()) {
                // The clinic line is prefixed with "@ " to match the header subtitle. A blank
                // organisation name hides the line.
                textViewAppointmentClinic.setText(TextUtils.concat("@ ", summary.getAppointment().getOrganization().getName()));
                textViewAppointmentClinic.setVisibility(View.VISIBLE);
            } else {
                textViewAppointmentClinic.setVisibility(View.GONE);
            }
            if (summary.getAppointment().getReason() == null || summary.getAppointment().getReason().trim().isEmpty()) {
                textViewAppointmentINfo.setVisibility(View.GONE);
            } else {
                textViewAppointmentINfo.setText(summary.getAppointment().getReason());
                textViewAppointmentINfo.setVisibility(View.VISIBLE);
            }
        } else {
            appointmenBase.setVisibility(View.GONE);
        }

        if (summary.getEncounter() != null) {
            try {
                // The lab order count arrives as a string. A count that is missing or not numeric
                // throws and is swallowed, which skips the lab request. A nonzero count fetches
                // the lab orders only if no earlier fetch filled them.
                if (Integer.valueOf(summary.getEncounter().getLabOrderCount())!=0&&!labOrderState) {
                    getLabOrderList();
                }
            } catch (Exception e){}

            if (summary.getEncounter().getReason() == null || summary.getEncounter().getReason().length() == 0) {
                reasonBase.setVisibility(View.GONE);
            } else {
                textViewResonForConsultation.setText(summary.getEncounter().getReason());
                reasonBase.setVisibility(View.VISIBLE);
            }
            try {
                // A failure while reading the assisted user is swallowed, so the other sections
                // still render.
                if (summary.getEncounter().getAssistedTeamUser() != null) {
                    textViewAssigned.setText(getString(R.string.assisted_by) + " " + summary.getEncounter().getAssistedTeamUser().getName());
                    textViewAssigned.setVisibility(View.VISIBLE);
                } else {
                    textViewAssigned.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            // Only the first review note is shown and edited. Its text, its id and its visibility
            // fill both the read-only view and the editor.
            if (summary.getEncounter().getReviewNotes() != null && summary.getEncounter().getReviewNotes().size() != 0) {
                patientClinicalSummaryBase.setVisibility(View.VISIBLE);
                textViewClinicalSummaryBase.setVisibility(View.VISIBLE);
                String summaryMessage = summary.getEncounter().getReviewNotes().get(0).getMessageText();
                SpannableString ssb = new SpannableString(summary.getEncounter().getReviewNotes().get(0).getMessageText());
                ssb.setSpan(new AbsoluteSizeSpan((int) (getResources().getDimension(R.dimen.list_row_3_text))), 0,
                        summaryMessage.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                summaryMessage = "" + TextUtils.concat("", "", ssb);
                textViewClinicalSummaryEdit.setText(summaryMessage);
                // Puts the cursor at the end of the loaded text, so typing continues the existing
                // summary.
                textViewClinicalSummaryEdit.getEditText().setSelection(textViewClinicalSummaryEdit.getText().length());
                // Storing this id makes the next save update the same note instead of sending "0".
                reviewNotesID = summary.getEncounter().getReviewNotes().get(0).getId();
                checkBoxVisibility.setChecked(summary.getEncounter().getReviewNotes().get(0).getIsPatientVisible()==1);
                textViewClinicalSummary.setText(summaryMessage);
                patientVisibleBase.setVisibility(View.VISIBLE);
                isReportVisibleToPatient = summary.getEncounter().getReviewNotes().get(0).getIsPatientVisible()==1;
                changeVisibleToPatientStatus(isReportVisibleToPatient);

                // Clearing first keeps a reload, such as the one after a save, from duplicating
                // the history rows. This runs only when review notes exist.
                historyBaseLin.removeAllViews();

                //PATIENT HISTORY

                if (summary.getEncounter().getReviewNotes().get(0).getHistory() == null || summary.getEncounter().getReviewNotes().get(0).getHistory().size() == 0) {
                    // INVISIBLE rather than GONE keeps the history label's space in the layout.
                    textViewHIstoryBase.setVisibility(View.INVISIBLE);
                } else {

                    for (History history : summary.getEncounter().getReviewNotes().get(0).getHistory())
                        addLayoutHistory(history.getDateCreated(), history.getHistory());


                    textViewHIstoryBase.setVisibility(View.VISIBLE);
                }

            }

            // FOR PATIENT INFORMATION
            if (summary.getEncounter().getPatient() != null) {
                patientDetailBase.setVisibility(View.VISIBLE);
                Patient patient = summary.getEncounter().getPatient();
                textViewpatientDetailName.setText(patient.getFullName());

                // The placeholder chosen by gender is used while loading, on error and as the
                // first image. A remote icon is requested only when the profile icon is not blank.
                int genderDrawable = AppUtils.getGenderDrawableByName(this, patient.getGender());
                imageViewHealthUser.imageOnLoadingError = genderDrawable;
                imageViewHealthUser.loadingImage = genderDrawable;
                imageViewHealthUser.setImageResource2(genderDrawable);
                if (patient.getProfileIcon() != null && !patient.getProfileIcon().trim().isEmpty()) {
                    imageViewHealthUser.loadImage(patient.getProfileIcon(), 2);
                }
                // Joins gender and birth date with ", " only when both are present. Gender
                // "Female" and birth date D give "Female, D". A missing gender gives just D. If
                // both are blank the line is hidden.
                StringBuilder stringBuilderSubTitle = new StringBuilder();
                if (patient.getGender() != null && !patient.getGender().trim().isEmpty()) {
                    stringBuilderSubTitle.append(patient.getGender().trim());
                }
                if (patient.getDateOfBirth() != null && !patient.getDateOfBirth().trim().isEmpty()) {
                    stringBuilderSubTitle.append(stringBuilderSubTitle.toString().trim().isEmpty() ? "" : ", ");
                    stringBuilderSubTitle.append(patient.getDateOfBirth().trim());
                }
                if (stringBuilderSubTitle.toString().trim().isEmpty()) {

                    textViewpatientDetailSubTitle.setVisibility(View.GONE);
                } else {
                    textViewpatientDetailSubTitle.setText(stringBuilderSubTitle);
                    textViewpatientDetailSubTitle.setVisibility(View.VISIBLE);
                }

                // Joins the illness names with ", " and counts them. A count above 1 picks the
                // plural label, and a count of 0 hides the line.
                StringBuilder illnessList = new StringBuilder();
                int illnessCount = 0;
                if (patient.getIllness() != null && !patient.getIllness().isEmpty()) {
                    illnessCount = 0;
                    for (Illness illness : patient.getIllness()) {
                        if (!illnessList.toString().trim().isEmpty())
                            illnessList.append(", ");
                        illnessList.append(illness.getName());
                        illnessCount++;
                    }
                }
                int healthConditionTextId = R.string.log_consultation_detail_label_one_health_condition;
                if(illnessCount>1)
                    healthConditionTextId = R.string.log_consultation_detail_label_many_health_condition;
                textViewpatientDetailInfo.setText(getFormattedLabelValue(getString(healthConditionTextId), illnessList));
                textViewpatientDetailInfo.setVisibility(illnessCount==0? View.GONE: View.VISIBLE);

                StringBuilder medicationList = new StringBuilder();
                int medicationCount = 0;
                // Medication names are joined the same way. The strength text is appended only
                // when getDosageStrength splits on commas into exactly two parts with a non-blank
                // first part, so "10,mg" qualifies and "10" does not.
                if (patient.getMedication() != null && !patient.getMedication().isEmpty()) {
                    medicationCount = 0;
                    for (MedicationModel medication : patient.getMedication()) {
                        if (!medicationList.toString().trim().isEmpty())
                            medicationList.append(", ");
                        medicationList.append(medication.getName());
                        if(medication.getDosageStrength()!=null){
                            String[] strings = medication.getDosageStrength().split(",");
                            if(strings.length==2 && !strings[0].trim().isEmpty()){
                                medicationList.append(" ");
                                medicationList.append(medication.getMedStr());
                            }
                        }
                        medicationCount++;
                    }
                }  else {
                    // With no medications the empty-state text is appended, but the count stays 0,
                    // so the line below is hidden anyway.
                    medicationList.append(getString(R.string.log_consultation_detail_empty_medication));
                }
                int medicationTextId = R.string.log_consultation_detail_label_one_medication;
                if(medicationCount>1)
                    medicationTextId = R.string.log_consultation_detail_label_many_medication;

                txtPatientMedication.setText(TextUtils.concat(getString(medicationTextId), " ", medicationList));
                txtPatientMedication.setVisibility(medicationCount==0? View.GONE: View.VISIBLE);
            }

            // The draft state is decided again from the server, so the edit flow uses the current
            // publish status after each reload.
            if ("draft".equalsIgnoreCase(summary.getEncounter().getPublishStatus())) {
                isDraft = true;
                imageViewReport.setColorFilter(AppUtils.getColor2(this, R.color.consultation_log_draft));
                lytIsDraft.setVisibility(View.VISIBLE);
            } else {
                isDraft = false;
                imageViewReport.setColorFilter(0);
                lytIsDraft.setVisibility(View.GONE);
            }

            // For Attachments
            if (summary.getEncounter().getAttachments() == null || summary.getEncounter().getAttachments().isEmpty()) {
                lytBaseAttachment.setVisibility(View.GONE);
            } else {
                lytBaseAttachment.setVisibility(View.VISIBLE);
                int size = summary.getEncounter().getAttachments().size();
                int labelText = size==1?R.string.log_consultation_list_title_attachment_singular
                        :R.string.log_consultation_list_title_attachment_plural;
                lblAttachments.setText(labelText);
                // The shared adapter list is cleared and refilled in place, so reloads replace the
                // thumbnails rather than appending to them.
                attachImageModels.clear();
                // A second list, holding the server objects with a built URL, feeds the gallery. A
                // new list and click listener are created on each reload, so the gallery always
                // opens the latest set.
                ArrayList<Attachments> attachImages = new ArrayList<>();
                for (Attachments file : summary.getEncounter().getAttachments()) {
                    AttachImageModel attachImageModel = new AttachImageModel();
                    attachImageModel.setAttachmentId(file.getId());
                    attachImageModel.setImageFilePath(file.getTitle());
                    attachImageModel.setTYPE("ON_BUBBLE");
                    attachImageModel.setImageIconWidth(40);
                    attachImageModel.setIsTempImage(false);
                    attachImageModel.setQuestionContentId(summary.getEncounter().getId());
                    attachImageModel.setDownloadURL(file.getLink());
                    attachImageModels.add(attachImageModel);

                    // The gallery URL is built from the attachment link, the encounter id and the
                    // attachment id, under the fixed "CONSULTATION_NOTE" type.
                    String url = AppUtils.buildAttachmentUrl(this, file.getAttachmentLink(),
                            summary.getEncounter().getId(),
                            file.getId(), "CONSULTATION_NOTE");
                    file.setUrl(url);
                    attachImages.add(file);
                }

                attachmentBase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openGallery(LogConsultationDetal.this, attachImages, getString(R.string.vp_Log_Consultations_detais));
                    }
                });
            }
        }


        // These three containers are cleared before the rebuild so reloads do not duplicate their
        // rows. The lab rows are cleared separately in the lab request's callback.
        prescriptionBase.removeAllViews();
        goalsBase.removeAllViews();
        goalsPrescribedMonitoring.removeAllViews();
        // The label is hidden only when the prescription or its items are null. An empty items
        // list shows the label with no rows.
        if (summary.getPrescription() == null || summary.getPrescription().getItems() == null ) {
            textViewPrescriptionsLabelBase.setVisibility(View.GONE);
        } else {
            textViewPrescriptionsLabelBase.setVisibility(View.VISIBLE);
            for (PrescriptionItems item : summary.getPrescription().getItems()) {
                // Each "<br/>" in the dosage becomes a line break. The quantity line goes on a new
                // line only when the dosage is non-blank, so "1 tab<br/>daily" with quantity "10"
                // gives three lines. getQuantity must be non-null.
                String duration = item.getDosage() == null ? "" : item.getDosage().replaceAll("<br/>", "\n").trim();
                CharSequence stringDosageResult = TextUtils.concat(duration, duration.toString().trim().isEmpty() ? "" : "\n"
                        , getFormattedLabelValue(PRESCRIBED_QUANTITY, item.getQuantity().trim()));
                CharSequence stringNotesResult = "";

                // The patient note line is added only for non-blank instructions. Otherwise it
                // stays the empty string, which addLayout checks for.
                if((item.getMedication().getHowTaken()!=null) && (!item.getMedication().getHowTaken().trim().isEmpty())) {
                    stringNotesResult = getFormattedLabelValue(NOTE_PATIENT, item.getMedication().getHowTaken());
                }

                // The description is the medication name plus its strength text, using the same
                // two-part rule as the patient's medications. A blank name gives an empty title.
                String description = "";
                if (item.getMedication().getName() != null && !item.getMedication().getName().trim().isEmpty()) {
                    description = item.getMedication().getName().trim();
                    if(item.getMedication().getDosageStrength()!=null){
                        String[] strings = item.getMedication().getDosageStrength().split(",");
                        if(strings.length==2 && !strings[0].trim().isEmpty()){
                            if(item.getMedication().getMedStr()!=null && !item.getMedication().getMedStr().trim().isEmpty()) {
                                description += " " + item.getMedication().getMedStr().trim();
                            }
                        }
                    }
                }
                addLayout(description.trim(), stringDosageResult, stringNotesResult);

            }
        }

        if (summary.getGoals() == null || summary.getGoals().size() == 0) {
            textViewGoalsBase.setVisibility(View.GONE);
        } else {

            for (Goals goals : summary.getGoals()) {
                String goalName = "", goalDescription = "", goalDate = "";
                goalName = (goals.getName() != null ? goals.getName().trim() : "");
                goalDescription = (goals.getDescription() != null ? goals.getDescription().trim() : "");
                if (goals.getProposedAchievementDateTxt() != null && !goals.getProposedAchievementDateTxt().trim().isEmpty()) {
                    // The goal date is rewritten between the two patterns. If that yields blank
                    // text, the raw date text is shown instead.
                    goalDate = AppUtils.formatDateString(goals.getProposedAchievementDateTxt()
                            , "dd MMM yyyy"
                            , "dd-MMM-yyyy");
                    if(goalDate.trim().isEmpty()){
                        goalDate = goals.getProposedAchievementDateTxt()!=null?goals.getProposedAchievementDateTxt().trim():"";
                    }
                }


                // A goal whose name, description and date are all blank adds no row.
                if (!goalName.trim().isEmpty() || !goalDescription.trim().isEmpty() || !goalDate.trim().isEmpty()) {
                    addGoalLayout(goalName, goalDescription, goalDate);
                }

            }
            // The label depends on the number of rows added, and addGoalLayout still adds rows
            // whose date is blank.
            textViewGoalsBase.setVisibility(goalsBase.getChildCount()==0? View.GONE: View.VISIBLE);
        }

        // Tracker rows are built only when the subscription, its package and its trackables are
        // all present.
        if (summary.getEncounter() != null && summary.getEncounter().getRmSubscription() != null
                && summary.getEncounter().getRmSubscription().getCcPackage() != null
                && summary.getEncounter().getRmSubscription().getCcPackage().getTrackables() != null) {

            // The bold prefixes must exist before the loop below, because every row concatenates
            // them.
            TRACKER_LIST_DETAIL_1 = new SpannableString(getString(R.string.log_consultation_detail_rm_trackers_update));
            TRACKER_LIST_DETAIL_2 = new SpannableString(getString(R.string.log_consultation_detail_rm_trackers_review));
            TRACKER_LIST_DETAIL_1.setSpan(new StyleSpan(Typeface.BOLD), 0, TRACKER_LIST_DETAIL_1.length(), 0);

            TRACKER_LIST_DETAIL_2.setSpan(new StyleSpan(Typeface.BOLD), 0, TRACKER_LIST_DETAIL_2.length(), 0);

            for (Trackable trackable : summary.getEncounter().getRmSubscription().getCcPackage().getTrackables()) {
                addPrescribedMonitoringLayout(trackable.getName(), trackable.getTrackerInstruction()
                        , trackable.getFrequencyOfMonitoring());
            }
        }
        if (summary.getBillingInvoice() == null || summary.getBillingInvoice().getTotalAmount() == null
                || summary.getBillingInvoice().getTotalAmount().trim().isEmpty()) {
            textViewBillingInvoiceBase.setVisibility(View.GONE);
        } else {

            // The currency code is followed by a space only when it is longer than one character.
            // "USD" with "120" gives "USD 120", "$" with "120" gives "$120", and a blank code
            // gives "120".
            CharSequence currency = TextUtils.concat(summary.getBillingInvoice().getCurrencyCode() != null && !summary.getBillingInvoice().getCurrencyCode().trim().isEmpty() ?
                            summary.getBillingInvoice().getCurrencyCode().trim() + (summary.getBillingInvoice().getCurrencyCode().trim().length() <= 1 ? "" : " ")
                            : ""
                    , summary.getBillingInvoice().getTotalAmount().trim());
            textViewTotalAmount.setText(currency.toString().trim());
            textViewPayStatus.setText(TextUtils.concat("(",summary.getBillingInvoice().getPaymentStatusText().trim(),")"));
            textViewPayStatus.setText(TextUtils.concat("(",summary.getBillingInvoice().getPaymentStatusText(),")"));
            // Each status code picks a colour resource. Codes 1, 3 and 5 get the unpaid colour, 2
            // and 6 the paid colour, and 4 the draft colour. Any other code leaves color at 0, so
            // the text keeps its current colour.
            if (summary.getBillingInvoice().getPaymentStatus() != null) {
                int color = 0;
                switch (summary.getBillingInvoice().getPaymentStatus()) {
                    case 1:
                    case 3:
                    case 5:
                        color = R.color.consultation_log_payment_unpaid;
                        break;
                    case 2:
                    case 6:
                        color = R.color.consultation_log_payment_paid;
                        break;
                    case 4:
                        color = R.color.consultation_log_payment_draft;
                        break;
                }
                if (color != 0)
                    textViewPayStatus.setTextColor(AppUtils.getColor2(this, color));
            }

            textViewBillingInvoiceBase.setVisibility(View.VISIBLE);
        }
        // The monitoring plan needs the subscription's package to be non-null, because its name is
        // read without a check.
        if (summary.getEncounter() == null || summary.getEncounter().getRmSubscription() == null) {
            textViewPrescribedMonitoringPlanBase.setVisibility(View.GONE);
        } else {
            RmSubscription rmSubscription = summary.getEncounter().getRmSubscription();
            prescribedMonitoringName.setText(rmSubscription.getCcPackage().getName());
            LastInvoice invoice = rmSubscription.getLastInvoice();
            if (invoice != null) {
                // The line starts with the last-renewed epoch time formatted as "dd MMM yyyy". ",
                // " and the formatted invoice number follow only when that number is non-blank.
                StringBuilder stringBuilder = new StringBuilder(AppUtils.formatEpochMillis(rmSubscription.getLastRenewed(), "dd MMM yyyy"));
                if (invoice.getInvoiceNumber() != null && !invoice.getInvoiceNumber().trim().isEmpty()) {
                    stringBuilder.append(", ").append(getString(R.string.payment_invoice_number, invoice.getInvoiceNumber().trim()));
                }
                prescribedMonitoringDate.setText(stringBuilder);

                StringBuilder amount = new StringBuilder();
                String notationStr = "";
                if (invoice.getCurrencyCode() != null && !invoice.getCurrencyCode().trim().isEmpty()) {
                    String currString = invoice.getCurrencyCode().trim();
                    String[] currncs = getResources().getStringArray(R.array.vp_currency_notations);
                    // the first notation entry listing the currency code wins
                    search:
                    for (String c : currncs) {
                        // Each array entry is a comma-separated list whose first item is the
                        // notation. Every item, the first one included, is compared with the code
                        // without regard to case. For entry "N,AAA,BBB", code "bbb" yields "N".
                        String[] s = c.split(",");
                        for (String code : s) {
                            if (code.equalsIgnoreCase(currString)) {
                                notationStr = c.split(",")[0];
                                break search;
                            }
                        }
                    }
                }
                // The notation goes in front of the raw total, or nothing when no entry matched. A
                // total of exactly "0" shows empty text. getTotalAmount must be non-null here.
                amount.append(notationStr).append(invoice.getTotalAmount());
                prescribedMonitoringPayDetails.setText(invoice.getTotalAmount().trim().equalsIgnoreCase("0") ? "" : amount.toString());
            }
            // Runs even when invoice is null, so the status label is hidden in that case.
            setMonitoringPlanPaymentStatus(invoice);
            textViewPrescribedMonitoringPlanBase.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Each goal becomes one inflated row. A blank date hides the whole row, but it is still added
     * to goalsBase. A blank subtitle hides only the subtitle line.
     */
    private void addGoalLayout(String title, String subtitle, String date) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View rm = inflater.inflate(R.layout.vp_log_consultation_detail_goal_row, goalsBase, false);
        TextViewBase textViewGoalTitle = rm.findViewById(R.id.textViewGoalTitle);
        TextViewBase textViewSubGoalTitle = rm.findViewById(R.id.textViewSubGoalTitle);
        TextViewBase textViewTargetDate = rm.findViewById(R.id.textViewTargetDate);

        textViewGoalTitle.setText(title);
        textViewSubGoalTitle.setVisibility(subtitle.trim().isEmpty()?View.GONE:View.VISIBLE);
        textViewSubGoalTitle.setText(subtitle);
        textViewTargetDate.setText(date);
        rm.setVisibility((date==null || date.trim().isEmpty())?View.GONE:View.VISIBLE);
        goalsBase.addView(rm);
    }

    /**
     * Each trackable becomes one row. The title, the update instruction and the review frequency
     * each show only when non-blank. The update and review lines are prefixed with the bold labels
     * built by the caller.
     */
    private void addPrescribedMonitoringLayout(String title, String subtitle, String date) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View rm = inflater.inflate(R.layout.vp_log_consultation_detail_prescribed_monitoring_row, goalsPrescribedMonitoring, false);
        SmallTextView TextViewMonitoringTitle = rm.findViewById(R.id.textViewMonitoringTitle);
        TextViewBase txtUpdate = rm.findViewById(R.id.txtUpdate);
        TextViewBase txtReview = rm.findViewById(R.id.txtReview);
        ImageView imageViewMonitoringTrackerImage = rm.findViewById(R.id.imageViewMonitoringTrackerImage);
        // The tracker icon is looked up from the title, before the title is checked for blank
        // text.
        imageViewMonitoringTrackerImage.setImageResource(TrackerUtils.getTrackerIcon(title, this));

        if (title != null && !title.trim().isEmpty()) {
            TextViewMonitoringTitle.setVisibility(View.VISIBLE);
            TextViewMonitoringTitle.setText(title);
        } else {
            TextViewMonitoringTitle.setVisibility(View.GONE);
        }

        if (subtitle != null && !subtitle.trim().isEmpty()) {
            txtUpdate.setVisibility(View.VISIBLE);
            txtUpdate.setText(TextUtils.concat(TRACKER_LIST_DETAIL_1, " ", subtitle));
        } else {
            txtUpdate.setVisibility(View.GONE);

        }

        if (date != null && !date.trim().isEmpty()) {
            txtReview.setVisibility(View.VISIBLE);
            txtReview.setText(TextUtils.concat(TRACKER_LIST_DETAIL_2, " ", date));
        } else {
            txtReview.setVisibility(View.GONE);

        }

        goalsPrescribedMonitoring.addView(rm);
    }

    /**
     * Fills one lab order row. Every LabOrder field is trimmed without a null check, so all of
     * them must be non-null. Each label is shown only when its value is non-blank.
     */
    private void addLabLayout(LabOrder labOrder){
        LayoutInflater inflater = LayoutInflater.from(this);
        View rm = inflater.inflate(R.layout.vp_log_consultation_detail_lab_row, labBase, false);
        BlackTextView textViewTextName = rm.findViewById(R.id.textViewTextName);
        SmallTextView textReason = rm.findViewById(R.id.textReason);
        BlackTextView textViewSub = rm.findViewById(R.id.textViewSub);
        SmallTextView textViewSupportingLabel = rm.findViewById(R.id.textViewSupportingLabel);
        BlackTextView textViewSupporting = rm.findViewById(R.id.textViewSupporting);
        SmallTextView textViewNoteLabel = rm.findViewById(R.id.textViewNoteLabel);
        BlackTextView textViewNoteValue = rm.findViewById(R.id.textViewNoteValue);
        BlackTextView textViewPriority = rm.findViewById(R.id.textViewPriority);
        SmallTextView textViewTargetDateLabel = rm.findViewById(R.id.textViewTargetDateLabel);
        BlackTextView textViewTargetDate = rm.findViewById(R.id.textViewTargetDate);

        textViewTextName.setText(labOrder.getTestName());
        textViewSub.setText(labOrder.getTestReason());
        textReason.setVisibility(labOrder.getTestReason().trim().isEmpty()?View.GONE:View.VISIBLE);
        textViewSub.setVisibility(labOrder.getTestReason().trim().isEmpty()?View.GONE:View.VISIBLE);
        textViewSupporting.setText(labOrder.getSupporting());
        textViewSupportingLabel.setVisibility(labOrder.getSupporting().trim().isEmpty()?View.GONE:View.VISIBLE);
        textViewSupporting.setVisibility(labOrder.getSupporting().trim().isEmpty()?View.GONE:View.VISIBLE);
        textViewNoteValue.setText(labOrder.getInstructions());
        textViewNoteLabel.setVisibility(labOrder.getTestReason().trim().isEmpty()?View.GONE:View.VISIBLE);
        textViewNoteLabel.setVisibility(labOrder.getInstructions().trim().isEmpty()?View.GONE:View.VISIBLE);
        textViewNoteValue.setVisibility(labOrder.getInstructions().trim().isEmpty()?View.GONE:View.VISIBLE);
        // The priority string is passed to AppUtils to get the display category.
        textViewPriority.setText(AppUtils.getPriorityCategory(this, labOrder.getPriority()));
        textViewTargetDateLabel.setVisibility(labOrder.getDuedate().trim().isEmpty()?View.GONE:View.VISIBLE);
        textViewTargetDate.setVisibility(labOrder.getDuedate().trim().isEmpty()?View.GONE:View.VISIBLE);
        // A blank due date shows empty text. Otherwise the date is rewritten between the "dd MMM
        // yyyy" and "dd-MM-yyyy" patterns.
        textViewTargetDate.setText(labOrder.getDuedate().trim().isEmpty()?"":AppUtils.formatDateString(labOrder.getDuedate(),"dd MMM yyyy","dd-MM-yyyy"));
        labBase.addView(rm);
    }

    /**
     * One prescription row. The title is trimmed, so it must be non-null.
     */
    private void addLayout(String title, CharSequence dosage, CharSequence notes) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View rm = inflater.inflate(R.layout.vp_log_consultation_detail_prescription_row, prescriptionBase, false);
        TextViewBase textViewNotesDate = rm.findViewById(R.id.textViewNotesDate);
        SmallTextView textViewNotesText = rm.findViewById(R.id.textViewNotesText);
        SmallTextView textViewNotes = rm.findViewById(R.id.textViewNotes);
        textViewNotesDate.setText(title.trim());
        textViewNotesText.setText(dosage);
        // The notes view is made visible only when notes is not the plain empty String passed when
        // there are no instructions.
        if(!notes.equals("")) {
            textViewNotes.setVisibility(View.VISIBLE);
            textViewNotes.setText(notes);
        }
        prescriptionBase.addView(rm);
    }

    /**
     * One history row. The date and the message are trimmed, so both must be non-null.
     */
    private void addLayoutHistory(String title, String message) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View rm = inflater.inflate(R.layout.vp_log_consultation_detail_history_row, historyBaseLin, false);
        SmallTextView textViewNotesDate = rm.findViewById(R.id.textViewNotesDate);
        SmallTextView textViewNotesText = rm.findViewById(R.id.textViewNotesText);
        textViewNotesDate.setText(title.trim());
        textViewNotesText.setText(message.trim());
        historyBaseLin.addView(rm);
    }

    /**
     * Colours the label and the value differently and joins them with one space. Label "Qty" with
     * value "10" gives "Qty 10". A blank label returns only the value, a blank value returns only
     * the label, and both blank return "".
     */
    private CharSequence getFormattedLabelValue(CharSequence label, CharSequence value){

        String lb = label == null ? "" : label.toString().trim();
        String vl = value == null ? "" : value.toString().trim();
        SpannableString ssLabel = new SpannableString(lb);
        SpannableString ssVAlue = new SpannableString(vl);
        ssLabel.setSpan(new ForegroundColorSpan(AppUtils.getColor2(this, R.color.app_small_label_color)),
                0, lb.length(), 0);
        ssVAlue.setSpan(new ForegroundColorSpan(AppUtils.getColor2(this, R.color.app_label_color_medium)),
                0, vl.length(), 0);
        CharSequence finalDescription;
        if (TextUtils.isEmpty(lb) && TextUtils.isEmpty(vl)) {
            finalDescription = "";
        } else if (TextUtils.isEmpty(lb)) {
            finalDescription = ssVAlue;
        } else if (TextUtils.isEmpty(vl)) {
            finalDescription = ssLabel;
        } else {
            finalDescription = TextUtils.concat(ssLabel, " ", ssVAlue);
        }
        return finalDescription;
    }

    private void getLabOrderList() {
        // The lab orders are looked up by the encounter's uuid, not by the numeric id that the
        // summary request uses.
        final String url = ApiEndpoints.labOrderList+"encounterId="+encounterAdapterModel.getEncounter().getUuid();


        ApiService apiService = new ApiService(url, false, activity.getProgressViewLayout());
        apiService.fetch(activity, 1, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The response nests the orders: labOrderList holds orders, and each order's
                    // labOrderItems become rows. An empty list leaves labOrderState false, so a
                    // later summary load asks again.
                    JSONArray data = json.getJSONArray("labOrderList");
                    if (data.length() != 0) {
                        labOrderState =true;
                        // The old rows are cleared only once data is confirmed, so an empty
                        // response keeps what was shown before.
                        labBase.removeAllViews();
                        textViewLabBase.setVisibility(View.VISIBLE);
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject pObj = data.getJSONObject(i);
                            JSONArray jArr = pObj.getJSONArray("labOrderItems");
                            for (int u = 0; u < jArr.length(); u++) {
                                JSONObject object = jArr.getJSONObject(u);
                                LabOrder labOrder = new LabOrder();
                                labOrder.setId(object.getString("id"));
                                labOrder.setTestName(object.getString("name"));
                                labOrder.setTestReason(object.getString("reason"));
                                labOrder.setSupporting(object.getString("supportingInfo"));
                                labOrder.setInstructions(object.getString("patientInstructions"));
                                labOrder.setPriority(object.getString("prority"));
                                labOrder.setDuedate(object.getString("dueDate"));
                                // The rows are added while parsing. An exception part way through,
                                // such as a missing key, is swallowed and leaves the rows added so
                                // far on screen.
                                addLabLayout(labOrder);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(VolleyError error) {
            }
        });
    }

    /**
     * Called from onCreate and after each successful save. Each call rebuilds the sections through
     * setValuesFromServer, and a failure leaves the current views unchanged.
     */
    private void getLogConsultationSummary() {
        final String url = ApiEndpoints.getLogConsultationSummary
                + "encounterId=" + encounterAdapterModel.getEncounter().getId()
                + "&token=" + AppPrefs.getUserAuthToken(this);

        LogService.getInstance().getLogConsultationSummary(true, this,
                new LogService.ServiceListener<LogConsultationSummary>() {
            @Override
            public void serviceSuccess(LogConsultationSummary response) {
                setValuesFromServer(response);
            }


            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    /**
     * Sets the eye icon, the text and the colour together, so the indicator always matches a
     * single boolean.
     */
    private void changeVisibleToPatientStatus(boolean isPublishToPatient) {
        if (isPublishToPatient) {
            imageView20.setImageResource(R.drawable.vp_consultation_visible_to_patient);
            textViewVisiblePatient.setText(R.string.log_consultation_list_visible_to_patient);
            textViewVisiblePatient.setTextColor(AppUtils.getColor2(this, R.color.consultation_visible_to_patient));
        } else {
            imageView20.setImageResource(R.drawable.vp_consultation_not_visible_to_patient);
            textViewVisiblePatient.setText(R.string.log_consultation_list_not_visible_to_patient);
            textViewVisiblePatient.setTextColor(AppUtils.getColor2(this, R.color.consultation_not_visible_to_patient));
        }
    }

    /**
     * A null invoice hides the label. A total of exactly "0" shows the free message in the paid
     * colour. Otherwise status 1 shows unpaid and status 2 shows paid, and any other status keeps
     * the free message and paid colour set on the first line.
     */
    private void setMonitoringPlanPaymentStatus(LastInvoice invoice) {
        if (invoice == null) {
            lblPaymentStatus.setVisibility(View.GONE);
        } else {
            lblPaymentStatus.setVisibility(View.VISIBLE);
            int msg = R.string.log_consultation_list_free, color = R.color.consultation_log_payment_paid;
            if (invoice.getTotalAmount() != null && invoice.getTotalAmount().trim().equalsIgnoreCase("0")) {
                msg = R.string.log_consultation_list_free;
                color = R.color.consultation_log_payment_paid;
            } else {
                Integer paymentStatus = invoice.getPaymentStatus();
                switch (paymentStatus) {
                    case 1:
                        msg = R.string.log_consultation_list_unpaid;
                        color = R.color.consultation_log_payment_unpaid;
                        break;
                    case 2:
                        msg = R.string.log_consultation_list_paid;
                        color = R.color.consultation_log_payment_paid;
                        break;
                }
            }
            lblPaymentStatus.setText(msg);
            lblPaymentStatus.setTextColor(AppUtils.getColor2(this, color));
        }
    }

}
