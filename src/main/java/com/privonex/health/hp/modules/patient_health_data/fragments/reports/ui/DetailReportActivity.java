/*
 * Displays one patient medical report with its attachments, details and change history, and lets
 * the user edit, delete or download it. The report may arrive as a Value extra and be drawn at
 * once. It is then always reloaded by getDetailMedicalReport, whose success calls setValues again,
 * and each setValues call fetches the history list and rebuilds the history rows. Patient header
 * data comes from the patient extra or, when that is absent, from a profile request. Editing goes
 * through AddReportActivity with request code 1989, and each exit path goes through
 * preBackPressed, which hands the refreshList flag and the patient back to the caller.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.base.BaseActivity;
import app.base.BaseModel;
import app.config.ApiEndpoints;
import app.common.ActivityLauncher;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.mytrackers.doaction.DialogActions;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.DICOMImageFiles;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Event;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.History;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientHistory;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientMedicalTestDetail;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Value;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service.MedicalReportService;
import com.privonex.health.hp.modules.patient_health_data.patient_details.PatientDetailsController;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailReportActivity extends BaseActivity {
    /**
     * Identifiers read from the launching intent. medicalTestId comes from the medicalTest extra
     * when one is passed, otherwise from its own string extra, and it goes into the report,
     * history and attachment URLs.
     */
    private String patientId, patientUserId, medicalTestId;
    private LinearLayout HistoryBase;
    private SmallTextView txtHistory;
    private BaseModel patient;
    private HorizontalListView horizontalImageListView;
    private MediumTextView txtName;
    private ImageView imgAttachmentType;
    private MediumTextViewSecondary txtTestTakenDate;
    private SmallTextView txtPrescribedBy, txtTestCenter, txtTestResults, txtNotes;
    private View patientDetails;

    private View scrolBase, lytButtons, lytPrescribedBy, lytTestCenter;
    private RelativeLayout lytAttachments, btnEdit, btnDelete, btnDownload, attachmentBase, lytHistory;
    /**
     * Report currently on screen. setValues replaces it after the server load and after a
     * successful edit, and the edit, delete and download handlers read it.
     */
    private Value medicalTest;
    /**
     * Texts loaded from resources in init. The three history strings are format patterns that
     * generateContent fills with one (added), three (changed) and two (updated) arguments.
     */
    private String NOT_SPECIFIED, HISTORY_LOG_ADDED, HISTORY_LOG_CHANGED, HISTORY_LOG_UPDATED;
    private PatientDetailsController patientDetailsController;
    private TextViewBase textErrorMessage;
    private LinearLayout layErrorMessage;
    /**
     * Becomes true only after an edit returns RESULT_OK, and is sent back to the caller on back
     * navigation.
     */
    private boolean refreshList;
    private OrganizationInfoController organizationInfoController;

    @Override
    public int setActionBarTitle() {
        return R.string.detail_medical_report_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
    }

    /**
     * The consultation shortcut icon appears only when the user holds the consultation note add
     * permission and containsActivity reports no AddLogConsultationActivity; 0 means no icon.
     */
    private int getActionIcon() {
        return (organizationInfoController != null && AppUtils.hasPermission("emp.services.consultation_note.add") && !containsActivity(
                AddLogConsultationActivity.class.getSimpleName())) ? R.drawable.vp_consult_detail_icon : 0;
    }

    @Override
    public void onMenuItemButtnCalick() {
        // Passes whatever the patient field holds, which stays unset when the header was filled by
        // getPatientInfo instead of by an extra.
        Intent mIntent = new Intent(this, AddLogConsultationActivity.class);
        mIntent.putExtra("patient", patient);
        mIntent.putExtra("isFromPatient", true);
        mIntent.putExtra("from", "patient_medical_report");
        startActivity(mIntent);
    }

    private void getPatientInfo(String patientId) {
        // Only used when no patient extra was passed; the query carries the patient id, the
        // organisation id and the auth token.
        final String mUrl = ApiEndpoints.getPatientProfileInfo + "patientId=" + patientId + "&organizationId=" + AppPrefs.getOrganisationId(this) + "&token=" + AppPrefs.getUserAuthToken(this);
        PatientHealthDataServices.getInstance().getPatientProfileInfo(this, new PatientHealthDataServices.ServiceListener<PatientProfileInfo>() {
            @Override
            public void serviceSuccess(PatientProfileInfo mObject) {
                // The profile goes straight to the header controller and is not stored in the
                // patient field.
                patientDetailsController.setValues(mObject);
            }

            // Failures are ignored, so the header simply stays unfilled.
            @Override
            public void serviceFailed() {

            }
        }, mUrl);
    }


    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.launch(this, 36);
    }

    @Override
    public String getActivityId() {
        return DetailReportActivity.class.getSimpleName();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_detail_report;
    }


    /**
     * Every lookup calls getIntent().getExtras(), so the launching intent must carry an extras
     * bundle; the patient and medicalTest extras are optional Serializable objects.
     */
    private void getExtra() {
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
        patient = (BaseModel) getIntent().getExtras().getSerializable("patient");
        medicalTest = (Value) getIntent().getExtras().getSerializable("medicalTest");
        // The id inside a passed report wins; the separate medicalTestId string extra is only the
        // fallback when no report object was sent.
        medicalTestId = (medicalTest == null) ? getIntent().getExtras().getString("medicalTestId") : medicalTest.getMedicalTestId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read first, ahead of the base class setup, so the id and report fields are
        // set before anything else in onCreate runs.
        getExtra();
        super.onCreate(savedInstanceState);

        // init must run before setActions and setValues, which use the views and strings it binds.
        init();

        setActions();
        // A passed report is drawn immediately; the server copy requested below redraws it when it
        // arrives.
        if (medicalTest!=null)
        setValues(medicalTest);
        if (patient!=null)
        patientDetailsController.setValues(patient);
        else
            getPatientInfo(patientId);
        // The server load always runs, with a progress indicator, whether or not a report extra
        // was passed.
        getDetailMedicalReport(true);
    }


    private void setActions() {
        // Visibility by permission is set first; the click handlers below act only when the
        // current report allows the action.
        setPermission();

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A disallowed edit button stays visible but is greyed by setValues, and the click
                // then does nothing.
                if (medicalTest.getCanEdit())
                    editMedicalRecord();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (medicalTest.getCanDelete())
                    deleteMedicalRecord();
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No report flag is checked here; downloadMedicalRecord itself acts only on a PDF
                // first attachment.
                downloadMedicalRecord();
            }
        });

    }


    /**
     * Each button is hidden entirely without its permission, independent of the report's canEdit
     * and canDelete flags, which only change the colour.
     */
    public void setPermission() {
        btnEdit.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_medical_report.edit") ? View.VISIBLE : View.GONE);
        btnDelete.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_medical_report.delete") ? View.VISIBLE : View.GONE);
        btnDownload.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_medical_report.download") ? View.VISIBLE : View.GONE);
    }


    private void init() {
        // Created first so that getActionIcon sees a non-null controller when the action bar icons
        // are set at the end of init.
        organizationInfoController = new OrganizationInfoController(this);
        horizontalImageListView = (HorizontalListView) findViewById(R.id.horizontalImageListView);
        patientDetails = findViewById(R.id.lytPatientDetails);
        imgAttachmentType = (ImageView) findViewById(R.id.imgAttachmentType);
        txtName = (MediumTextView) findViewById(R.id.txtName);
        txtTestTakenDate = (MediumTextViewSecondary) findViewById(R.id.txtTestTakenDate);
        lytPrescribedBy = findViewById(R.id.lytPrescribedBy);
        lytTestCenter = findViewById(R.id.lytTestCenter);
        scrolBase = findViewById(R.id.scrolBase);
        lytButtons = findViewById(R.id.lytButtons);

        lytHistory = (RelativeLayout) findViewById(R.id.lytHistory);
        lytAttachments = (RelativeLayout) findViewById(R.id.lytAttachments);
        txtPrescribedBy = (SmallTextView) findViewById(R.id.txtPrescribedBy);
        txtTestCenter = (SmallTextView) findViewById(R.id.txtTestCenter);
        txtTestResults = (SmallTextView) findViewById(R.id.txtTestResults);
        txtNotes = (SmallTextView) findViewById(R.id.txtNotes);
        txtHistory = (SmallTextView) findViewById(R.id.txtHistory);
        HistoryBase = (LinearLayout) findViewById(R.id.HistoryBase);

        btnEdit = (RelativeLayout) findViewById(R.id.btnEdit);
        btnDelete = (RelativeLayout) findViewById(R.id.btnDelete);
        btnDownload = (RelativeLayout) findViewById(R.id.btnDownload);
        attachmentBase = (RelativeLayout) findViewById(R.id.attachmentBase);

        NOT_SPECIFIED = getResources().getString(R.string.vp_default_empty_text_not_specified);
        HISTORY_LOG_ADDED = getResources().getString(R.string.detail_medical_report_history_log_added);
        HISTORY_LOG_CHANGED = getResources().getString(R.string.detail_medical_report_history_log_changed);
        HISTORY_LOG_UPDATED = getResources().getString(R.string.detail_medical_report_history_log_updated);
        patientDetailsController = new PatientDetailsController(this, patientDetails);
        textErrorMessage = (TextViewBase) findViewById(R.id.textErrorMessage);
        layErrorMessage = (LinearLayout) findViewById(R.id.layErrorMessage);
        refreshList = false;
        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);

    }


    /**
     * Draws one report into the views. It can run several times (from the extra, from the server,
     * after an edit) and ends by requesting the history list.
     */
    private void setValues(Value medicalTest) {
        try {
            this.medicalTest = medicalTest;
            scrolBase.setVisibility(View.VISIBLE);
            lytButtons.setVisibility(View.VISIBLE);
            attachmentBase.setVisibility(View.VISIBLE);
            // Download starts greyed and switches to the active colour further down only for a PDF
            // first attachment.
            btnDownload.setBackgroundColor(AppUtils.getColor2(this, R.color.disabled_buttons_medical_report));
            // DICOM files take priority: when any exist the regular attachments are not shown, and
            // only the first DICOM file opens on tap.
            if (medicalTest.getDicomImageFiles() != null && !medicalTest.getDicomImageFiles().isEmpty()) {
                final DICOMImageFiles dicom = medicalTest.getDicomImageFiles().get(0);
                imgAttachmentType.setImageResource(R.drawable.vp_dicom_file_icon_grey);
                horizontalImageListView.setVisibility(View.GONE);
                lytAttachments.setVisibility(View.VISIBLE);

                lytAttachments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        viewAttachment(dicom);

                    }
                });
            } else if (medicalTest.getAttachments() != null && !medicalTest.getAttachments().isEmpty()) {

                // With two or more attachments, each one gets its URL built and is collected for
                // the gallery; with exactly one, the icon reflects its file extension instead of
                // the multi-file icon.
                if (medicalTest.getAttachments().size() > 1) {

                    imgAttachmentType.setImageResource(R.drawable.vp_multiple_file_attachment_icon_grey);

                    ArrayList<AttachImageModel> attachment_image_list = new ArrayList<AttachImageModel>();
                    final ArrayList<Attachments> attachment_image_list_ex = new ArrayList<Attachments>();

                    for (final Attachments attachmentEx : medicalTest.getAttachments()) {

                        AttachImageModel mAttachment_image_list = new AttachImageModel();
                        mAttachment_image_list.setAttachmentId(attachmentEx.getId());
                        mAttachment_image_list.setImageFilePath(attachmentEx.getTitle());
                        mAttachment_image_list.setTYPE("ON_BUBBLE");
                        mAttachment_image_list.setImageIconWidth(40);
                        mAttachment_image_list.setIsTempImage(false);

                        // buildAttachmentUrl combines the attachment link with the report id, the
                        // attachment id and the MEDICAL_REPORT type; the result is stored on the
                        // attachment object that is later handed to the gallery.
                        attachmentEx.setUrl(AppUtils.buildAttachmentUrl(this, attachmentEx.getAttachmentLink(),
                                medicalTestId, attachmentEx.getId(), "MEDICAL_REPORT"));

                        mAttachment_image_list.setDownloadURL(attachmentEx.getLink());

                        attachment_image_list.add(mAttachment_image_list);
                        attachment_image_list_ex.add(attachmentEx);

                    }

                    horizontalImageListView.setVisibility(View.GONE);
                    lytAttachments.setVisibility(View.GONE);
                    attachmentBase.setVisibility(View.VISIBLE);
                    // Tapping the attachment area opens the gallery over the full list, titled
                    // with the report name.
                    attachmentBase.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AppUtils.openGallery(DetailReportActivity.this, attachment_image_list_ex, medicalTest.getName());

                        }
                    });

                } else {
                    // Single attachment: the icon is picked from the extension of its file id.
                    final Attachments attachmentEx = medicalTest.getAttachments().get(0);
                    String extension = AppUtils.getFileExtension(attachmentEx.getFileId());
                    imgAttachmentType.setImageResource(AppUtils.getFileIconResource(extension));
                    horizontalImageListView.setVisibility(View.GONE);
                    lytAttachments.setVisibility(View.GONE);
                    attachmentBase.setVisibility(View.GONE);
                    lytAttachments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            viewAttachment(attachmentEx);

                        }
                    });

                    ArrayList<Attachments> attachment_image_list = new ArrayList<Attachments>();

                    attachmentEx.setUrl(AppUtils.buildAttachmentUrl(this, attachmentEx.getAttachmentLink(),
                            medicalTestId, attachmentEx.getId(), "MEDICAL_REPORT"));

                    attachment_image_list.add(attachmentEx);
                    // The attachment area is shown again here after being hidden a few lines up,
                    // and it opens the gallery with a one-item list.
                    attachmentBase.setVisibility(View.VISIBLE);
                    attachmentBase.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AppUtils.openGallery(DetailReportActivity.this, attachment_image_list, medicalTest.getName());

                        }
                    });

                }

                if (medicalTest.getAttachments() != null && !medicalTest.getAttachments().isEmpty()) {
                    // Case-sensitive suffix test on the first attachment's link. report.pdf
                    // enables the download colour, while report.PDF or scan.jpg leave it grey;
                    // downloadMedicalRecord uses the same test.
                    if (medicalTest.getAttachments().get(0).getLink().endsWith(".pdf")) {
                        btnDownload.setBackgroundColor(AppUtils.getColor2(this, R.color.button_bg_color));
                    }
                }

            } else {
                // No files at all: a generic icon from an empty extension, with every attachment
                // view hidden.
                imgAttachmentType.setImageResource(AppUtils.getFileIconResource(""));
                lytAttachments.setVisibility(View.GONE);
                attachmentBase.setVisibility(View.GONE);
                horizontalImageListView.setVisibility(View.GONE);
            }

            String name = medicalTest.getName();

            // Blank or whitespace-only values fall back to NOT_SPECIFIED. The action bar title
            // changes only for a real name and otherwise keeps the resource title.
            if (name != null && !name.trim().isEmpty()) {

                txtName.setText(name);
                setActionBarTitle(name);

            } else {

                txtName.setText(NOT_SPECIFIED);

            }

            String date = medicalTest.getTestTakenDate();

            if (date != null && !date.trim().isEmpty()) {

                // formatDateString is given the two patterns dd MMM yyyy and dd/MM/yyyy to
                // reformat the stored test date.
                txtTestTakenDate.setText(AppUtils.formatDateString(date, "dd MMM yyyy", "dd/MM/yyyy"));

            } else {

                txtTestTakenDate.setText(NOT_SPECIFIED);

            }

            String testResults = medicalTest.getTestResults();

            if (testResults != null && !testResults.trim().isEmpty()) {

                txtTestResults.setText(testResults);

            } else {

                txtTestResults.setText(NOT_SPECIFIED);

            }

            // Prescriber and test centre are shown trimmed, while results and notes keep their
            // original spacing.
            if (medicalTest.getPrescribedBy() != null && !medicalTest.getPrescribedBy().trim().isEmpty()) {

                txtPrescribedBy.setText(medicalTest.getPrescribedBy().trim());

            } else {
                txtPrescribedBy.setText(NOT_SPECIFIED);

            }

            if (medicalTest.getTestCentre() != null && !medicalTest.getTestCentre().trim().isEmpty()) {

                txtTestCenter.setText(medicalTest.getTestCentre().trim());

            } else {

                txtTestCenter.setText(NOT_SPECIFIED);

            }

            String notes = medicalTest.getNotes();

            if (notes != null && !notes.trim().isEmpty()) {

                txtNotes.setText(notes);

            } else {

                txtNotes.setText(NOT_SPECIFIED);

            }


            // Only the colour changes for disallowed actions. The buttons stay clickable, and
            // their listeners check the same flags.
            if (!medicalTest.getCanDelete())
                btnDelete.setBackgroundColor(AppUtils.getColor2(this, R.color.disabled_buttons_medical_report));

            if (!medicalTest.getCanEdit())
                btnEdit.setBackgroundColor(AppUtils.getColor2(this, R.color.disabled_buttons_medical_report));

            // History stays hidden until getHistoryList returns events; addHistories makes
            // lytHistory visible again.
            txtHistory.setVisibility(View.GONE);
            lytHistory.setVisibility(View.GONE);

            // Each render triggers a fresh history request.
            getHistoryList(true);


        } catch (Exception e) {

            // Any exception stops rendering where it happened and is only logged, leaving the
            // views partly filled.
            e.printStackTrace();

        }
    }

    /**
     * Opens the attachment link in the PDF viewer; a null attachment is ignored.
     */
    private void downloadAttachment(Attachments attachments) {

        if (attachments == null)
            return;

        String extension = AppUtils.getFileExtension(attachments.getFileId());
        AppUtils.openPdfViewer(attachments.getLink(), this);


    }

    private void downloadAttachment(DICOMImageFiles dicomImageFile) {


    }


    /**
     * png, jpg and jpeg (in any case) open in an image dialog; every other extension, including an
     * empty one, goes to the PDF viewer.
     */
    private void viewAttachment(Attachments attachments) {

        if (attachments == null)
            return;

        String extension = AppUtils.getFileExtension(attachments.getFileId());

        if (extension.equalsIgnoreCase("png") ||
                extension.equalsIgnoreCase("jpg") ||
                extension.equalsIgnoreCase("jpeg")) {

            DialogActions dialogActions = new DialogActions(this);

            dialogActions.showImageDialog(attachments.getLink());

        } else {

            AppUtils.openPdfViewer(attachments.getLink(), this);

        }
    }

    private void viewAttachment(DICOMImageFiles dicomImageFile) {

        // The DICOM dialog is driven by the report id, the file id and the file's frame count.
        new DialogActions(this).showDICOMImageDialog(medicalTestId, dicomImageFile.getId(), dicomImageFile.getTotalFrames());

    }

    /**
     * Clears old rows first so that repeated history loads do not stack duplicates. Only the first
     * History entry's events are listed, one row per event, followed by an empty row. The caller
     * guarantees the list is non-empty.
     */
    private void addHistories(List<History> list) {

        HistoryBase.removeAllViews();
        if (list.get(0).getEvents() != null && !list.get(0).getEvents().isEmpty()) {
            lytHistory.setVisibility(View.VISIBLE);
            for (Event item : list.get(0).getEvents()) {

                // The row date is the event's creation timestamp, turned into a string and
                // formatted as dd MMM yyyy; the time is added to the text by generateContent.
                addLayout(AppUtils.formatTimestampInZone(item.getDateCreated() + "", "dd MMM yyyy", null), generateContent(item));

            }
            addLayout("", "");
        }


    }

    /**
     * Builds one history sentence. Without a property name the result is empty. A new value plus a
     * real old value (not blank and not a dash) fills the changed pattern with name, old and new.
     * A new value with a blank or dash old value fills the updated pattern with name and new. No
     * new value gives the added pattern with the name only. For example, name Notes, old -, new
     * Normal gives the updated message.
     */
    private String generateContent(Event eventItem) {
        String returnValue = "";

        if (eventItem != null && (eventItem.getPropertyName() != null && !eventItem.getPropertyName().trim().isEmpty())) {

            String oldValue = eventItem.getOldValue();
            String newValue = eventItem.getNewValue();
            String propertyName = eventItem.getPropertyName().trim();
            String propertyMessage;

            if (newValue != null && !newValue.trim().isEmpty()) {

                if (oldValue != null && !oldValue.trim().isEmpty() && !oldValue.trim().equalsIgnoreCase("-"))
                    propertyMessage = String.format(HISTORY_LOG_CHANGED, new Object[]{propertyName, oldValue.trim(), newValue.trim()});
                else
                    propertyMessage = String.format(HISTORY_LOG_UPDATED, new Object[]{propertyName, newValue.trim()});
            } else
                propertyMessage = String.format(HISTORY_LOG_ADDED, new Object[]{propertyName});

            // A positive creation timestamp appends the time in the form @hh:mm a, for example
            // @09:15 AM.
            if (eventItem.getDateCreated() != null && eventItem.getDateCreated() > 0)
                propertyMessage = propertyMessage + AppUtils.formatTimestampInZone(eventItem.getDateCreated() + "", " @hh:mm a", null);

            returnValue = propertyMessage;

        }
        return returnValue;
    }

    private void addLayout(String date, String text) {
        // Inflated with HistoryBase as parent for layout parameters, then attached explicitly
        // below.
        View addView = LayoutInflater.from(this).inflate(R.layout.vp_patient_medical_reports_history_row, HistoryBase, false);
        SmallTextView dateTextView = (SmallTextView) addView.findViewById(R.id.textViewNotesDate);
        SmallTextView textTextView = (SmallTextView) addView.findViewById(R.id.textViewNotesText);

        dateTextView.setText(date);
        textTextView.setText(text);

        HistoryBase.addView(addView);
    }

    private void getDetailMedicalReport(boolean isShowProgress) {
        // The query carries both patient ids, the report id and the organisation id.
        final String mUrl =
                ApiEndpoints.getPatientMedicalTest + "patientUserId=" + patientUserId + "&patientId=" + patientId + "&medicalTestId=" + medicalTestId + "&organizationId=" + AppPrefs.getOrganisationId(this);

        MedicalReportService.getInstance().getMedicalReport(isShowProgress, this, new MedicalReportService.ServiceListener<PatientMedicalTestDetail>() {

            @Override
            public void serviceSuccess(PatientMedicalTestDetail mObject) {

                // The result is applied only when the status flag is true and a report is present;
                // otherwise the screen keeps what it already shows.
                if ((mObject != null) && (mObject.getStatus()) && (mObject.getMedicalTest() != null)) {

                    setValues(mObject.getMedicalTest());

                }

            }

            @Override
            public void serviceFailed(String message) {
                try {
                    // The failure message is parsed as JSON. An empty medicalTest array means the
                    // report no longer exists, and the deleted-report label is shown. A non-empty
                    // array leaves the screen unchanged, and text that cannot be parsed or lacks
                    // the key shows a generic error toast.
                    JSONObject response = new JSONObject(message);
                    JSONArray medicalTestArray = response.getJSONArray("medicalTest");
                    if (medicalTestArray.length() == 0) {
                        layErrorMessage.setVisibility(View.VISIBLE);
                        textErrorMessage.setText(getResources().getString(R.string.label_report_deleted));
                    }
                } catch (Exception e) {
                    AppUtils.showToast(DetailReportActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                }

            }

        }, mUrl);
    }

    private void getHistoryList(boolean isShowProgress) {

        // History is requested by item type and report id, together with the auth token.
        final String mUrl =
                ApiEndpoints.getHistoryForPhrItem + "itemType=6&token=" + AppPrefs.getUserAuthToken(this) + "&itemId=" + medicalTestId;

        MedicalReportService.getInstance().getHistoryList(isShowProgress, this, new MedicalReportService.ServiceListener<PatientHistory>() {

            @Override
            public void serviceSuccess(PatientHistory mObject) {

                if (mObject != null) {

                    // A missing or empty history leaves the section hidden as setValues left it;
                    // request failures below are ignored the same way.
                    if ((mObject.getHistory() != null) && (!mObject.getHistory().isEmpty())) {

                        addHistories(mObject.getHistory());

                    }

                }

            }

            @Override
            public void serviceFailed(String message) {

            }

        }, mUrl);
    }

    /**
     * Sends the current report to AddReportActivity for editing; request code 1989 is matched in
     * onActivityResult.
     */
    private void editMedicalRecord() {
        Intent intent = new Intent(this, AddReportActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("medicalTest", medicalTest);
        startActivityForResult(intent, 1989);
    }

    private void deleteMedicalRecord() {
        // The dialog handles confirmation and the delete request for medicalTestId. On success the
        // screen closes and tells the caller to refresh.
        final HealthDataDialog deleteMedicalReportDialog = new HealthDataDialog(this);
        deleteMedicalReportDialog.deletePHRItem(R.string.dialog_medical_report_title, R.string.dialog_medical_report_content, new PatientHealthDataServices.ServiceListener() {
            @Override
            public void serviceSuccess(Object mObject) {
                preBackPressed(true);
            }

            @Override
            public void serviceFailed() {

            }
        }, medicalTestId);
    }

    private void downloadMedicalRecord() {

        // Mirrors the PDF check in setValues: only a first attachment whose link ends in .pdf is
        // opened, and anything else does nothing.
        if (medicalTest != null) {
            if (medicalTest.getAttachments() != null && !medicalTest.getAttachments().isEmpty()) {

                if (medicalTest.getAttachments().get(0).getLink().endsWith(".pdf")) {
                    downloadAttachment(medicalTest.getAttachments().get(0));
                }
            }
        }
    }

    /**
     * Always returns RESULT_OK. Callers tell a real change apart by the refreshList extra, which
     * is true after a delete or a successful edit.
     */
    private void preBackPressed(boolean onSuccess) {
        Intent mIntent = new Intent();
        mIntent.putExtra("refreshList", onSuccess);
        mIntent.putExtra("patient", patient);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful edit, the returned report replaces the current one and is redrawn, which
        // also reloads history, and the caller's list is marked for refresh. data must be non-null
        // on this path.
        if (requestCode == 1989) {

            if (resultCode == RESULT_OK) {

                medicalTest = (Value) data.getSerializableExtra("medicalTest");
                setValues(medicalTest);
                refreshList = true;
            }

        }
    }

    @Override
    public void onBackButtonCLick() {
        // Both the toolbar back button and the system back key report refreshList.
        preBackPressed(refreshList);
    }


    @Override
    public void onBackPressed() {
        preBackPressed(refreshList);
    }

    @Override
    public void updatePatientDetails(BaseModel mBaseModel) {
        // A ProfileInfo update is merged into the patient when that is a PatientProfileInfo, and
        // the whole patient is shown. Otherwise the ProfileInfo is shown alone and not stored,
        // while any other model replaces the patient outright.
        if (mBaseModel instanceof ProfileInfo) {
            if (patient instanceof PatientProfileInfo) {
                ((PatientProfileInfo) patient).setProfileInfo((ProfileInfo) mBaseModel);
                mBaseModel = patient;
            }
        } else {
            patient = mBaseModel;
        }
        patientDetailsController.setValues(mBaseModel);
    }
}
