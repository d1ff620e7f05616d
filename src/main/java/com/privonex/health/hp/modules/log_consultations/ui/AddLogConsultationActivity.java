package com.privonex.health.hp.modules.log_consultations.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.base.BaseActivity;
import app.base.BaseModel;

import app.dialog.FourViewDialog;

import app.session.AppPrefs;

import app.util.ApiRequestParams;
import app.util.AppUtils;

import app.config.ApiEndpoints;
import app.config.AppCallback;

import api.ApiService;

import config.RequestCodes;

import com.android.volley.VolleyError;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.ChooseVideoOrAppointmentDialog;
import com.privonex.health.hp.modules.consultations.appointments.models.BranchModel;
import com.privonex.health.hp.modules.consultations.appointments.models.Consultation;
import com.privonex.health.hp.modules.consultations.appointments.models.EmployeeLocationModel;
import com.privonex.health.hp.modules.consultations.appointments.models.RequestedForEmployee;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.consultations.appointments.ui.AddNewAppointmentUpdated;
import com.privonex.health.hp.modules.consultations.monitoring.model.AddSubscriptionForPatient;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetAllMonitoredPackagesForOrganization;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.monitoring.model.Subscription;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringAddPatient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;
import com.privonex.health.hp.modules.log_consultations.adapter.AddLogConsultationMedicationSelectionAdapter;
import com.privonex.health.hp.modules.log_consultations.adapter.AddLogConsultationMonitoringPlanSelectionAdapter;
import com.privonex.health.hp.modules.log_consultations.dialog.MultiItemListDialog;
import com.privonex.health.hp.modules.log_consultations.log_service.LogService;
import com.privonex.health.hp.modules.log_consultations.model.Appointment;
import com.privonex.health.hp.modules.log_consultations.model.ConsultationDetailsSpec;
import com.privonex.health.hp.modules.log_consultations.model.GetAppointmentsForTheSpecifiedDayResponse;
import com.privonex.health.hp.modules.log_consultations.model.Goal;
import com.privonex.health.hp.modules.log_consultations.model.LabOrder;
import com.privonex.health.hp.modules.mydoctor.ui.DoctorsListActivityUpdated;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.medication_service.MedicationService;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.PatientMedication;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientHealthDataActivity;
import com.privonex.health.hp.modules.payment.model.Invoice;
import com.privonex.health.hp.modules.payment.model.ReportRecords;
import com.privonex.health.hp.modules.payment.ui.AddPaymentActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all form state as fields, because most of it is filled in by asynchronous service
 * callbacks and by results from child activities that arrive after onCreate has returned.
 */
public class AddLogConsultationActivity extends BaseActivity {
    public Context context;
    /**
     * Values a caller can pass as the "from" extra; updateDoctorDetails compares against the two
     * appointment-detail values, FROM_ADD_CONSULTAION_NOTE is sent as an analytics property after
     * a prescription is saved, and the rest are not read in this class.
     */
    public static final String FROM_PATIENT_LIST = "patient_list";
    public static final String FROM_PATIENT_DETAIL = "patient_detail";
    public static final String FROM_PATIENT_HEALTH_PROFILE = "patient_health_profile";
    public static final String FROM_PATIENT_LOG_CONSULTATIONS = "patient_log_consultations_list";
    public static final String FROM_PATIENT_HEALTH_CONDITION_LIST = "patient_health_condition_list";
    public static final String FROM_PATIENT_HEALTH_CONDITION_DETAIL = "patient_health_condition_detail";
    public static final String FROM_PATIENT_CONTRAINDICATION_LIST = "patient_contraindication_list";
    public static final String FROM_PATIENT_FAMILY_MEDICAL_HISTORY_LIST = "patient_family_medical_history_list";
    public static final String FROM_PATIENT_HOSPITALIZATION_LIST = "patient_hospitalization_list";
    public static final String FROM_PATIENT_HOSPITALIZATION_DETAIL = "patient_hospitalization_detail";
    public static final String FROM_PATIENT_SOCIAL_HISTORY_DETAIL = "patient_social_history_detail";
    public static final String FROM_PATIENT_ALLERGY_LIST = "patient_allergy_list";
    public static final String FROM_PATIENT_ALLERGY_DETAIL = "patient_allergy_detail";
    public static final String FROM_PATIENT_MEDICATION_LIST = "patient_medication_list";
    public static final String FROM_PATIENT_MEDICATION_DETAIL = "patient_medication_detail";
    public static final String FROM_PATIENT_PROCEDURE_LIST = "patient_procedure_list";
    public static final String FROM_PATIENT_PROCEDURE_DETAIL = "patient_procedure_detail";
    public static final String FROM_PATIENT_VACCINATION_LIST = "patient_vaccination_list";
    public static final String FROM_PATIENT_VACCINATION_DETAIL = "patient_vaccination_detail";
    /**
     * These two contain a %s placeholder, so a caller has to fill them with String.format before
     * using them as a "from" value.
     */
    public static final String FROM_PATIENT_TRACKER_LIST = "patient_%s_tracker_list";
    public static final String FROM_PATIENT_TRACKER_DETAIL = "patient_%s_tracker_detail";
    public static final String FROM_MONITORING_PACKAGE_PATIENT_DETAIL = "monitoring_package_patient_detail";
    public static final String FROM_PATIENT_TRACKER_GRAPH_LIST = "patient_tracker_graph_list";
    public static final String FROM_VIDEO_APPOINTMENT_DETAILS = "video_appointment_detail_screen";
    public static final String FROM_CLINIC_APPOINTMENT_DETAILS = "clinic_appointment_detail_screen";
    public static final String FROM_MAIN_LOG_CONSULTATION = "main_log_consultation";
    public static final String FROM_VIDEO_APPOINTMENT_COMPLETION = "video_appointment_log_consultation";
    public static final String FROM_ADD_CONSULTAION_NOTE = "Add Consultation Note";
    public static final String FROM_PATIENT_REPORT_LIST = "patient_report_list";
    public static final String FROM_PATIENT_HEALTH_JOURNAL_LIST = "patient_health_journal_list";
    public static final String FROM_PATIENT_MEDICAL_REPORT = "patient_medical_report";
    private static final String TAG = AddLogConsultationActivity.class.getSimpleName();

    /**
     * Request codes for child screens started for a result; onActivityResult routes on them with
     * an if-chain, so each must differ from the others and from the literal 2019 and 3001 codes
     * and the file chooser and camera codes checked first.
     */
    private static final int VIEW_PATIENT_DETAILS_REQUEST_CODE = 1786;
    private static final int ADD_CONSULTATION_DETAILS_REQUEST_CODE = 1887;
    private static final int ADD_MEDICATION_REQUEST_CODE = 1888;
    private static final int ADD_GOAL_REQUEST_CODE = 1889;
    private static final int ADD_MONITORING_PLAN_REQUEST_CODE = 1890;
    private static final int ADD_PAYMENT_REQUEST_CODE = 1892;
    private static final int EDIT_MEDICATION_REQUEST_CODE = 1988;
    private static final int EDIT_GOAL_REQUEST_CODE = 1989;
    private static final int ADD_LAB_REQUEST_CODE = 1891;
    private static final int EDIT_LAB_REQUEST_CODE = 1893;



    /**
     * Parsed from the stored organization JSON in init; when currentDoctor is null, its employee
     * user stands in as the doctor for names, UUIDs and the id that is submitted. An IOException
     * during parsing leaves it null.
     */
    private GetOrganizationInfo getOrganizationInfo = null;

    private ScrollView scrollView;
    private TextViewBase txtDocName, txtDocDetails, txtPatientDetails, txtPatientName, txtPaymentPrice, txtPaymentStatus, lblEmptyPayment, lblEmptyMonitoringPlan, txtNextAppointmentLocation, txtNextAppointmentDateTime, lblEmptyNextAppointment, txtPracticeLocation, lblTimeZone, txtAssociatedAppointment, txtMonitoringPlansDetail1, txtMonitoringPlansDetail2;
    private RelativeLayout  ddvDate, ddvTime, btnEditConsultationDetails, btnAddPrescription, btnAddTarget, btnAddLab, btnAddMonitoringPlan, btnAddAppointment, patientDetails, btnAddPayment, lytEmptyPrescription, lytEmptyGoal, lytEmptyLab, PatientDetailsBase;
    private LinearLayout prescriptionBase, targetBase, LabBase, monitoringBase, nextAppointmentBase, paymentBase;
    private TextViewBase btnSave, btnSaveDraft;
    private DropDownView ddvAssociatedAppointment;
    private CachedCircularImageView imgPatient;
    /**
     * Both start as "0" in init and are replaced when a next appointment or a payment comes back;
     * they are submitted as the "appointment" and "billInvoice" values.
     */
    private String appointmentId, invoiceId;
    private ImageView icnConsultationType;

    public CentralFileUploadView fileUploadView;
    private CompoundCheckBox cbxVisibility, cbxSendSummary;
    private FloatingEditTextExt txtDate, txtTime, txtReason;
    private FloatingMultiLineEditTextExt txtReviewNote;
    /**
     * Rebuilt each time the appointment dropdown is filled; entry 0 is always the synthetic "no
     * appointment" option whose object has id "-1".
     */
    public ArrayList<DropDownModel> dropDownStatus;

    /**
     * Holds either a Patient or a PatientProfileInfo; getPatientId, getPatientUserId and
     * setPatientDetails branch on the runtime type, and the profile response replaces whatever the
     * intent supplied.
     */
    private BaseModel patient;
    /**
     * Null means the logged-in employee from getOrganizationInfo acts as the doctor; a value comes
     * from the "doctor" extra or from the consultation-details screen.
     */
    private RequestedForEmployee currentDoctor;
    private String[] suppourtedFiles;
    private String employeeId;
    /**
     * An appointment id, or "-1" for none; init turns a missing extra into "-1", and the dropdown
     * selection overwrites it.
     */
    private String associatedAppointment = null;
    private String prescribedDate = null;
    private String appointmentReviewNote;
    private String logDate = null;
    private String logTime = null;
    private String associatedAppointmentDate = null;
    private String PRESCRIBED_QUANTITY;

    private LinearLayout lytPrescriptions;
    private ArrayList<AttachImageModel> attachImageModels;
    /**
     * Both dialogs stay null until their data loads, so the add buttons that open them do nothing
     * before then; each reload builds a new dialog in place of the old one.
     */
    private MultiItemListDialog medicationDialog;
    private MultiItemListDialog monitoringDialog;
    /**
     * "0" until a monitoring subscription is returned, and submitted as "rmSubscription".
     */
    private String monitoringId;
    /**
     * isFromPatient and ignoreFlow choose where the screen goes after a successful save; see the
     * success callback in concludeLogConsultationSession.
     */
    private boolean isFromPatient;
    private boolean ignoreFlow;
    private String from;
    /**
     * Set to true just before the save request is sent and back to false on failure or in
     * setDefaultValues; validate refuses a second submit while it is true.
     */
    private boolean ADDING_LOG_CONSULTATION;
    /**
     * These three lists stay in step with the rows in targetBase, LabBase and prescriptionBase,
     * and list positions are passed to the edit screens and used again to replace the edited item.
     */
    private List<Goal> addedGoals;
    private List<LabOrder> addedLab;
    private List<MedicationModel> addedMedications;
    /**
     * Chosen on the consultation-details screen; while it is null, getConsultationID submits "-1"
     * and the organization and city are left out of the detail line.
     */
    private Consultation currentConsultation;
    private String ERR_UPLOAD_INCOMPLETE;
    /**
     * Comes from the "practiceLocationId" extra, from the first branch the server lists, or from
     * the consultation-details result; an empty string means no branches were found. It is
     * submitted as "branchId" and also filters that day's appointments.
     */
    private String practicelocationid = null;
    private String practicelocationName = null;
    public String dropDownText = "";
    public ArrayList<String> praticelocationArry;
    private OrganizationInfoController organizationInfoController;
    /**
     * 1 to 5 select an icon and label in getConsultationIcon and getConsultationType; any other
     * value, including the default 0, gives no icon and no label.
     */
    private int consultationType;
    /**
     * Branch list built in getBrachDetails, one map per branch with "name" and "id" keys.
     */
    public ArrayList<HashMap<String, String>> arrayList;
    /**
     * Entries copied from R.array.array_branches; each is a comma-separated string whose field 1
     * is a numeric consultation type and whose field 2 is an offering key such as
     * VIDEO_CONSULTATION.
     */
    private ArrayList<String> consultationTypesarray;
    private ConsultationDetailsSpec consultationDetailsSpec;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: getExtra has to run before init, because init reads
        // appointmentReviewNote and associatedAppointment, and init has to run before
        // getBrachDetails, which writes into the bound views and may read getOrganizationInfo.
        super.onCreate(savedInstanceState);
        context = this;
        organizationInfoController = new OrganizationInfoController(AddLogConsultationActivity.this);
        Analytics.AnalyticsEvent addLogConsultation = trackWithProperties(AnalyticsEvents.EVENT_ADD_LOG_CONSULTATION_BUTTON_CLICKED);
        addLogConsultation.params.put("from", from);
        int flag = Analytics.analyticsFlag;

        // This timer is stopped by stopTimerWithProperties only when the save succeeds, so the
        // event measures the time from opening the screen to a saved note.
        startTimer(AnalyticsEvents.EVENT_LOG_CONSULTATION_ADDED);
        getExtra();
        init();
        getBrachDetails();

        getMonitoringPlans();
    }

    private void getExtra() {
        consultationTypesarray = new ArrayList<>();
        // Whichever patient type is passed, its profile is requested again by id; the response
        // replaces the patient and triggers the medication load and listener setup.
        if(getIntent().getSerializableExtra("patient") instanceof Patient)
        {
            patient = (Patient) getIntent().getSerializableExtra("patient");
            getPatientInfo(patient.getId());
        }
        else if(getIntent().getSerializableExtra("patient") instanceof PatientProfileInfo)
        {
            patient = (PatientProfileInfo) getIntent().getSerializableExtra("patient");
            getPatientInfo(((PatientProfileInfo) patient).getProfileInfo().getId());
        }

        // A bare "patientId" extra starts a separate profile request. If a patient object was also
        // passed, two requests run and whichever answers last sets the patient.
        if (getIntent().getStringExtra("patientId") != null){
            getPatientInfo(getIntent().getStringExtra("patientId"));
        }

        currentDoctor = (RequestedForEmployee) getIntent().getSerializableExtra("doctor");
        employeeId = getIntent().getStringExtra("employeeId");
        associatedAppointment = getIntent().getStringExtra("appointmentID");
        appointmentReviewNote = getIntent().getStringExtra("appointmentReviewNote");

        prescribedDate = getIntent().getStringExtra("prescribedDate");
        associatedAppointmentDate = getIntent().getStringExtra("associatedAppointmentDate");
        isFromPatient = getIntent().getBooleanExtra("isFromPatient", false);
        ignoreFlow = getIntent().getBooleanExtra("ignoreFlow", false);
        from = getIntent().getStringExtra("from");
        practicelocationid = getIntent().getStringExtra("practiceLocationId");
        practicelocationName = getIntent().getStringExtra("practiceLocationName");
        // The default 0 here means no type is shown; getBrachDetails may pick the type later from
        // the organization's offering types.
        consultationType = getIntent().getIntExtra("consultationType",0);
    }

    /**
     * Requests the organization's live monitoring packages for this patient. An empty list hides
     * the add button and drops the dialog; otherwise a selection dialog is built and the button
     * shown. On failure the button stays hidden as init left it.
     */
    private void getMonitoringPlans()
    {
        String url = ApiEndpoints.getAllMonitoredPackagesForOrganization
                + "organizationId=" + AppPrefs.getOrganisationId(AddLogConsultationActivity.this)
                + "&patientId=" + getPatientId()
                + "&token=" + AppPrefs.getUserAuthToken(AddLogConsultationActivity.this)
                + "&includeLiveOnly=" + true
                + "&avoidPatientId=" + getPatientId();
        MonitoringService.getInstance().getMonitoringPackagesForOrganisation(true, AddLogConsultationActivity.this,
                new MonitoringService.ServiceListener<GetAllMonitoredPackagesForOrganization>() {
                    @Override
                    public void serviceSuccess(GetAllMonitoredPackagesForOrganization response) {

                        if (response.getCcPackage().isEmpty()){
                            btnAddMonitoringPlan.setVisibility(View.GONE);
                            monitoringDialog = null;
                            lblEmptyMonitoringPlan.setText(getString(R.string.consultation_add_label_empty_monitoring_plan_text));
                        }else {
                            btnAddMonitoringPlan.setVisibility(View.VISIBLE);
                            prepareDialogForMonitoringPlanList(response.getCcPackage());
                            lblEmptyMonitoringPlan.setText(getString(R.string.consultation_add_label_monitoring_plan_empty_text));
                        }
                    }

                    @Override
                    public void serviceFailed(String response) {
                    }
                }, url);
    }

    /**
     * Called with the invoice returned by AddPaymentActivity; it hides the empty label and the add
     * button, so only one payment can be attached, and remembers the invoice id for submission.
     */
    private void updatePaymentDetails(ReportRecords invoice) {
        if (invoice == null){
            return;
        }
        lblEmptyPayment.setVisibility(View.GONE);
        btnAddPayment.setVisibility(View.GONE);
        paymentBase.setVisibility(View.VISIBLE);

        invoiceId = invoice.getId();
        // Builds the price prefix: a currency code longer than one character gets a trailing
        // space, and a single symbol does not. For example, "USD" with 12.5 shows "USD 12.50",
        // while "$" with 12.5 shows "$12.50".
        String currencyCode = invoice.getCurrencyCode() != null && !invoice.getCurrencyCode().trim().isEmpty() ? invoice.getCurrencyCode().trim() : "";
        currencyCode += !currencyCode.trim().isEmpty() ? currencyCode.length() > 1 ? " " : "" : "";
        // A missing or non-positive total is shown as 0.00.
        double amount = invoice.getTotalAmount() != null && invoice.getTotalAmount() > 0 ? invoice.getTotalAmount() : 0;
        txtPaymentPrice.setText(TextUtils.concat(currencyCode, String.format(AppUtils.locale, "%.02f", amount)));
        // A null status is mapped to -1, which getPaymentStatus turns into 0, so the status text
        // ends up empty.
        int paymentStatus = getPaymentStatus(invoice.getPaymentStatus() == null ? -1 : invoice.getPaymentStatus());
        String statusText = paymentStatus != 0 ? getString(paymentStatus) : "";
        txtPaymentStatus.setText(statusText);

    }

    /**
     * Fills the monitoring section from the subscription response of MonitoringAddPatient. The
     * first line holds the plan name; the second holds the subscribed-on label and date, then
     * either the free label or a price, then the payment status in brackets, with any missing part
     * dropped along with its separator.
     */
    private void updateMonitoringPlanDetails(AddSubscriptionForPatient response) {
        if (response == null){
            return;
        }
        lblEmptyMonitoringPlan.setVisibility(View.GONE);
        btnAddMonitoringPlan.setVisibility(View.GONE);
        monitoringBase.setVisibility(View.VISIBLE);

        Package mPackage = response.getContPackage();
        String planName = mPackage != null && response.getContPackage().getName() != null && !response.getContPackage().getName().trim().isEmpty() ? response.getContPackage().getName().trim() : "";
        String planDetail = "";
        if (response.getSubscription() != null){
            Subscription subscription = response.getSubscription();
            // monitoringId is set only when the response carries a subscription; otherwise "0" is
            // still submitted.
            monitoringId = subscription.getId();
            String subscribedDate = subscription.getLastRenewed() != null && !subscription.getLastRenewed().trim().isEmpty() ? getString(R.string.consultation_add_monitoring_subscribed_on) + " " + subscription.getLastRenewed() : "";
            if (subscription.getLastInvoice() != null){
                Invoice invoice = subscription.getLastInvoice();
                if (invoice.getIsFree() != null && invoice.getIsFree()){
                    String planPrice = getString(R.string.monitoring_detail_free);
                    planDetail = new StringBuilder().append(subscribedDate).append(subscribedDate.trim().isEmpty() ? "" : ", ").append(planPrice).toString().trim();
                }else {
                    planDetail = subscribedDate;
                    if (invoice.getTotalAmount() != null){
                        String currencyCode = invoice.getCurrencyCode() != null && !invoice.getCurrencyCode().trim().isEmpty() ? invoice.getCurrencyCode().trim() : "";
                        currencyCode += !currencyCode.trim().isEmpty() ? currencyCode.length() > 1 ? " " : "" : "";

                        // Same currency rule as in updatePaymentDetails; for example, a code "EUR"
                        // and a total of 20 give "EUR 20.00". With a date part and a status of 2,
                        // the line becomes the date part followed by ", EUR 20.00 (<paid label>)".
                        String planPrice = currencyCode + String.format(AppUtils.locale, "%.02f", invoice.getTotalAmount()).trim();
                        planDetail = new StringBuilder().append(planDetail).append(planDetail.trim().isEmpty() ? "" : ", ").append(planPrice).toString();
                    }
                    if (invoice.getPaymentStatus() != null && getPaymentStatus(invoice.getPaymentStatus()) != 0){
                        String paymentStatus = getString(getPaymentStatus(invoice.getPaymentStatus()));
                        planDetail = new StringBuilder().append(planDetail).append(planDetail.trim().isEmpty() ? "" : " ").append("(").append(paymentStatus).append(")").toString().trim();
                    }
                }
            }else {
                planDetail = subscribedDate;
            }
        }


        txtMonitoringPlansDetail1.setText(planName.trim());
        txtMonitoringPlansDetail2.setText(planDetail.trim());
    }

    /**
     * Runs once the practice location is known, whether from the extra, the branch list or the
     * consultation-details result. It refreshes the doctor card, loads that day's appointments,
     * and resets the date, time and submit guard to now.
     */
    private void setDefaultValues() {
        updateDoctorDetails();

        String time = AppUtils.getCurrentTimeMillis();
        String associatedAppointmentDate;

            // prescribedDate is parsed here as epoch milliseconds, and its day in dd-MM-yy form
            // selects which appointments are offered; without it, today's date is used.
            if (prescribedDate != null) {
            associatedAppointmentDate = AppUtils.formatEpochMillis(Long.parseLong(prescribedDate), "dd-MM-yy");
                getAppointmentForDate(AppUtils.formatEpochMillis(Long.parseLong(prescribedDate), "dd-MM-yy"));
            } else {
            getAppointmentForDate(AppUtils.formatEpochMillis(Long.parseLong(time), "dd-MM-yy"));
                associatedAppointmentDate = AppUtils.formatEpochMillis(Long.parseLong(time), "dd-MM-yy");

            }

        // logDate keeps the dd-MM-yyyy form, while the field shows dd MMM yyyy; the submit step
        // converts the shown text back to dd-MM-yyyy.
        logDate = AppUtils.formatTimestampInZone(time, "dd-MM-yyyy", null);
        txtDate.setText(AppUtils.formatTimestampInZone(time, "dd MMM yyyy", null));

        // Upper-cased 12-hour time, for example "09:05 AM", which getTime later turns into minutes
        // after midnight.
        logTime = AppUtils.formatTimestampInZone(time, "hh:mm a", null).toUpperCase();
        txtTime.setText(logTime);

        ADDING_LOG_CONSULTATION = false;
    }

    /**
     * Writes the doctor name, practice location, consultation icon and a detail line such as
     * "<type label>, <organization>, <city>", and hides each text view whose text is blank.
     */
    private void updateDoctorDetails() {
        // With no chosen doctor, the logged-in employee's name is shown, which needs
        // getOrganizationInfo to have been parsed in init.
        String doctorName = currentDoctor == null ? getOrganizationInfo.getEmployeeUser().getName() : currentDoctor.getName();
        txtDocName.setText(doctorName.trim());
        txtDocName.setVisibility(txtDocName.getText().toString().trim().isEmpty() ? View.GONE : View.VISIBLE);

        int consultIcondrawableResourceId = getConsultationIcon(consultationType);
        int consultTypeResourceId = getConsultationType(consultationType);

        txtPracticeLocation.setText(practicelocationName.trim());
        txtPracticeLocation.setVisibility(txtPracticeLocation.getText().toString().trim().isEmpty() ? View.GONE : View.VISIBLE);

        icnConsultationType.setImageResource(consultIcondrawableResourceId);

        String details = consultTypeResourceId == 0 ? "" : getString(consultTypeResourceId);
        if (currentConsultation != null) {
            if (currentConsultation.getOrganizationName() != null && !currentConsultation.getOrganizationName().trim().isEmpty()) {
                details = new StringBuilder().append(details).append(details.trim().isEmpty() ? "" : ", ").append(currentConsultation.getOrganizationName().trim()).toString();
            }
            if (currentConsultation.getLocation() != null && currentConsultation.getLocation().getCity() != null && !currentConsultation.getLocation().getCity().trim().isEmpty()) {
                details = new StringBuilder().append(details).append(!details.trim().isEmpty() ? ", " : "").append(currentConsultation.getLocation().getCity().trim()).toString();
            }
        }
        txtDocDetails.setText(details);
        txtDocDetails.setVisibility(details.trim().isEmpty() ? View.GONE : View.VISIBLE);

        // When the screen was opened from an appointment detail screen, the consultation details
        // cannot be edited.
        if (from.equals(FROM_VIDEO_APPOINTMENT_DETAILS) || from.equals(FROM_CLINIC_APPOINTMENT_DETAILS)) {
            btnEditConsultationDetails.setVisibility(View.GONE);
        }
    }

    /**
     * One Events instance serves as the click listener for every button and as the hierarchy
     * listener for the four section containers. Calling this again replaces the listeners with a
     * new instance.
     */
    private void setAction() {
        Events events = new Events();
        ddvDate.setOnClickListener(events);
        ddvTime.setOnClickListener(events);
        btnEditConsultationDetails.setOnClickListener(events);
        btnAddPrescription.setOnClickListener(events);
        btnAddTarget.setOnClickListener(events);
        btnAddLab.setOnClickListener(events);
        btnAddMonitoringPlan.setOnClickListener(events);
        btnAddAppointment.setOnClickListener(events);
        btnAddPayment.setOnClickListener(events);
        btnSaveDraft.setOnClickListener(events);
        btnSave.setOnClickListener(events);
        PatientDetailsBase.setOnClickListener(events);

        prescriptionBase.setOnHierarchyChangeListener(events);
        targetBase.setOnHierarchyChangeListener(events);
        LabBase.setOnHierarchyChangeListener(events);
        monitoringBase.setOnHierarchyChangeListener(events);
    }

    /**
     * Fetches the patient's profile with the organization id and auth token as query parameters,
     * and hands the result to the callbacks below.
     */
    private void getPatientInfo(String patientId) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiEndpoints.getPatientProfileInfo);
        urlBuilder.append("patientId=").append(patientId);
        urlBuilder.append("&organizationId=").append(AppPrefs.getOrganisationId(AddLogConsultationActivity.this));
        urlBuilder.append("&token=").append(AppPrefs.getUserAuthToken(AddLogConsultationActivity.this));
        String url = urlBuilder.toString();

        PatientHealthDataServices.getInstance().getPatientProfileInfo(AddLogConsultationActivity.this, new PatientHealthDataServices.ServiceListener<PatientProfileInfo>() {
            @Override
            public void serviceSuccess(PatientProfileInfo response) {
                patient = response;
                setPatientDetails(patient);
                callPatientMedicationList();
                // Click listeners are attached once the profile request ends, so the buttons do
                // nothing until then. Each load attaches them again.
                setAction();
            }

            @Override
            public void serviceFailed() {
                // A failed load keeps the patient the screen was opened with.
                setAction();
            }
        }, url);
    }

    /**
     * Loads the patient's medications. On success the prescription button appears, if the employee
     * has the add-prescription permission, and the selection dialog is rebuilt from the active
     * ones. It is called again after a medication is added, so the dialog reflects the new entry.
     */
    private void callPatientMedicationList() {
        String url = ApiEndpoints.getPatientMedication
                + "patientUserId=" + getPatientUserId()
                + "&patientId=" + getPatientId()
                + "&token=" + AppPrefs.getUserAuthToken(AddLogConsultationActivity.this);
        MedicationService.getInstance().getMedicationList(false, AddLogConsultationActivity.this, new MedicationService.ServiceListener<PatientMedication>() {
            @Override
            public void serviceSuccess(PatientMedication patientMedication) {
                if (AppUtils.hasPermission("emp.medication_prescription.add")){
                    btnAddPrescription.setVisibility(View.VISIBLE);
                }
                prepareDialogForMedicationList(getActiveMedicationsList(patientMedication.getMedications()));
            }

            @Override
            public void serviceFailed(String response) {

            }
        }, url);
    }

    /**
     * Keeps every medication whose status is not "Past", compared case-insensitively; an empty
     * input gives an empty list.
     */
    private List<MedicationModel> getActiveMedicationsList(List<MedicationModel> activeMedications) {
        ArrayList<MedicationModel> activeMedicationsList = new ArrayList<>();
        if (activeMedications.size() > 0){
            for (MedicationModel medicationItem: activeMedications){
                if (!medicationItem.getMedicationStatus().equalsIgnoreCase("Past")){
                    activeMedicationsList.add(medicationItem);
                }
            }
        }
        return activeMedicationsList;
    }

    /**
     * Builds the medication picker: up to six rows visible, with an add button that opens
     * AddMedicationToPrescriptionActivity through addNewMedication. It is built here but only
     * shown from onClickingAddPrescription.
     */
    private void prepareDialogForMedicationList(List<MedicationModel> activeMedications) {

        AddLogConsultationMedicationSelectionAdapter medicationAdapter = new AddLogConsultationMedicationSelectionAdapter(AddLogConsultationActivity.this, activeMedications);
        String dialogTitle = getString(R.string.consultation_add_medication_dialog_title);
        medicationDialog = new MultiItemListDialog(AddLogConsultationActivity.this, dialogTitle, new MultiItemListDialog.DialogAdapter() {
            @Override
            public RecyclerView.Adapter getListAdapter() {
                return medicationAdapter;
            }

            @Override
            public int getMaxItemVisible() {
                return 6;
            }

            @Override
            public boolean isAddEnabled() {
                return true;
            }

            @Override
            public int getAddButtonIcon() {
                return R.drawable.vp_add_icon_red;
            }

            @Override
            public String getAddButtonLabel() {
                return getString(R.string.consultation_add_medication_dialog_add_medication);
            }

            @Override
            public void onAddItemClicked() {
                addNewMedication();
            }

            @Override
            public String getActionButtonText() {
                return null;
            }
        });

        if (medicationDialog.getWindow() != null) medicationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds the monitoring plan picker from the packages, copied into an ArrayList for the
     * adapter. Add is reported as disabled to the dialog, and the add callback leads to
     * addNewMonitoringPlan.
     */
    private void prepareDialogForMonitoringPlanList(List<Package> packages) {

        ArrayList<Package> packageList = new ArrayList<>(packages);
        AddLogConsultationMonitoringPlanSelectionAdapter monitoringPlanAdapter = new AddLogConsultationMonitoringPlanSelectionAdapter(AddLogConsultationActivity.this, packageList);
        String dialogTitle = getString(R.string.consultation_add_monitoring_dialog_title);
        monitoringDialog = new MultiItemListDialog(AddLogConsultationActivity.this, dialogTitle, new MultiItemListDialog.DialogAdapter() {
            @Override
            public RecyclerView.Adapter getListAdapter() {
                return monitoringPlanAdapter;
            }

            @Override
            public int getMaxItemVisible() {
                return 6;
            }

            @Override
            public boolean isAddEnabled() {
                return false;
            }

            @Override
            public int getAddButtonIcon() {
                return R.drawable.vp_add_icon_red;
            }

            @Override
            public String getAddButtonLabel() {
                return getString(R.string.consultation_add_monitoring_dialog_add_custom_plan);
            }

            @Override
            public void onAddItemClicked() {
                addNewMonitoringPlan();
            }

            @Override
            public String getActionButtonText() {
                return null;
            }
        });

        if (monitoringDialog.getWindow() != null) monitoringDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the next appointment returned with request code 3001 and hides the add button, so only
     * one can be attached. The scheduled date and time win over the requested ones; for example, a
     * scheduled time of 570 and a date string give "9:30 AM, <date>".
     */
    private void updateAppointmentDetails(SingleAppointment response) {
        if (response == null){
            return;
        }
        lblEmptyNextAppointment.setVisibility(View.GONE);
        btnAddAppointment.setVisibility(View.GONE);
        nextAppointmentBase.setVisibility(View.VISIBLE);

        appointmentId = response.getId();
        String date = "";
        if (response.getScheduledDateStringcc() != null && !response.getScheduledDateStringcc().trim().isEmpty()){
            String time = getTimeFromRequestedTime(response.getScheduledTime());
            date = new StringBuilder().append(time).append(time.trim().isEmpty() ? "" : ", ").append(response.getScheduledDateStringcc()).toString();
        }else if (response.getRequestedDateStringcc() != null && !response.getRequestedDateStringcc().trim().isEmpty()){
            String time = getTimeFromRequestedTime(response.getRequestedTime());
            date = new StringBuilder().append(time).append(time.trim().isEmpty() ? "" : ", ").append(response.getRequestedDateStringcc()).toString();
        }

        String appointmentText = "";
        String appointmentPrefix = "";
        if (response.getOrganization() != null && response.getOrganization().getIsClinic() != null){
            // Clinic appointments show "@" and the branch name, other appointments show "With" and
            // the doctor name. When that name is blank, the location line is hidden.
            appointmentPrefix = response.getOrganization().getIsClinic() ? "@" : "With";
            if (response.getOrganization().getIsClinic()){
                appointmentText = response.getBranch().getName() != null ? response.getBranch().getName().trim() : "";
            }else {
                appointmentText = response.getRequestedForEmployee() != null && response.getRequestedForEmployee().getName() != null ? response.getRequestedForEmployee().getName().trim() : "";
            }
        }

        txtNextAppointmentLocation.setVisibility(appointmentText.trim().isEmpty() ? View.GONE : View.VISIBLE);
        txtNextAppointmentLocation.setText((appointmentPrefix + " " + appointmentText).trim());
        txtNextAppointmentDateTime.setText(date.trim());
    }

    /**
     * Turns one appointment into a dropdown entry whose text is "<type label> <time>, <dd MMM
     * yyyy> <timezone>", dropping blank parts. The type string is matched against the in-patient
     * and video resource strings.
     */
    public void setAppoinment(Appointment response)
    {
        DropDownModel model = new DropDownModel();
        Appointment appointment = response;
        model.setObject(appointment);

        String tType = "";
        if (response.getType() != null && !response.getType().trim().isEmpty()){
            if (response.getType().equalsIgnoreCase(getString(R.string.consultation_add_label_associated_appointment_in_patient))){
                tType = getString(R.string.consultation_add_label_associated_appointment_clinic_consultation);
            }else if (response.getType().equalsIgnoreCase(getString(R.string.consultation_add_label_associated_appointment_video))){
                tType = getString(R.string.consultation_add_label_associated_appointment_video_consultation);
            }
        }

        String date = tType;
        // Scheduled values take priority over requested ones. The time is added only together with
        // a date, so without a date the text is just the type label plus any timezone.
        if (response.getScheduledDate() != null && !response.getScheduledDate().trim().isEmpty()){
            String time = getTimeFromRequestedTime(response.getScheduledTime().trim());
            tType = new StringBuilder().append(tType).append(tType.trim().isEmpty() ? "" : " ").append(time).toString();
            date = new StringBuilder().append(tType).append(tType.trim().isEmpty() ? "" : ", ").append(AppUtils.formatTimestampInZone(response.getScheduledDate(), "dd MMM yyyy", null)).toString();

        }else if (response.getRequestedDate() != null && !response.getRequestedDate().trim().isEmpty() ){
            String time = getTimeFromRequestedTime(response.getRequestedTime().trim());
            tType = new StringBuilder().append(tType).append(tType.trim().isEmpty() ? "" : " ").append(time).toString();
            date = new StringBuilder().append(tType).append(tType.trim().isEmpty() ? "" : ", ").append(AppUtils.formatTimestampInZone(response.getRequestedDate(), "dd MMM yyyy", null)).toString();

        }
        if (response.getTimezone() != null && !response.getTimezone().trim().isEmpty())
        {
            date = new StringBuilder().append(date).append(date.trim().isEmpty() ? "" : " ").append(response.getTimezone().trim()).toString();
        }
        model.setText(date.trim());
        // The appointment the screen was opened for keeps its text as the dropdown label, and the
        // dropdown is disabled so that link cannot be changed.
        if (response.getId().equalsIgnoreCase(associatedAppointment))
        {
            dropDownText = date.trim();
            ddvAssociatedAppointment.setEnabled(false);

        }
        dropDownStatus.add(model);
    }

    /**
     * Collects the entries of R.array.array_branches whose offering key, field 2, matches one of
     * the organization's offering types. The video, clinic and question types also need their
     * booking preference set to "true", while remote monitoring needs no preference. Every
     * offering type is checked against every entry, so a repeated offering type adds its entry
     * twice.
     */
    public void setType(List<String> offeringTypes) {
        String[] arrays = getResources().getStringArray(R.array.array_branches);
        for (int i = 0; i < offeringTypes.size(); i++) {
            String calltype = offeringTypes.get(i);
            for (int j = 0; j < arrays.length; j++) {
                String calltypeArray = arrays[j];

                String consType = (arrays[j].split(","))[2];
                if ((calltype.equalsIgnoreCase("VIDEO_CONSULTATION") && consType.equalsIgnoreCase("VIDEO_CONSULTATION"))) {
                    if (AppPrefs.getCallBookingVideo(this).equals("true")) {
                        consultationTypesarray.add(calltypeArray);
                    }
                } else if ((calltype.equalsIgnoreCase("PHYSICAL_CONSULTATION") && consType.equalsIgnoreCase("PHYSICAL_CONSULTATION"))) {
                    if (AppPrefs.getCallBookingVideoClinic(this).equals("true")) {
                        consultationTypesarray.add(calltypeArray);
                    }
                } else if ((calltype.equalsIgnoreCase("QUESTIONS") && consType.equalsIgnoreCase("QUESTIONS"))) {
                    if (getSharedPreferences("CONTINUOUSCARE", MODE_PRIVATE).getString("CALLBOOKINGQUES", "").equals("true")) {
                        consultationTypesarray.add(calltypeArray);
                    }
                } else if ((calltype.equalsIgnoreCase("REMOTE_MONITORING") && consType.equalsIgnoreCase("REMOTE_MONITORING"))) {
                    consultationTypesarray.add(calltypeArray);
                }
            }
        }
        // Entry 4 is appended unconditionally, so the list is never empty after this call, which
        // getBrachDetails relies on when it reads entry 0. The array has to contain at least five
        // entries.
        consultationTypesarray.add(arrays[4]);

    }

    /**
     * If a practice location is already known, the defaults are applied at once. Otherwise it
     * fetches the employee's branches, picks the first, applies the defaults, and then works out
     * the consultation type and detail line. Repeated calls append to consultationTypesarray
     * again, but entry 0 stays the same.
     */
    private void getBrachDetails() {
        if (practicelocationid != null && !practicelocationid.trim().isEmpty()) {
            setDefaultValues();
            return;
        }

        String organizationID = AppPrefs.getOrganizationUuid(getApplicationContext());
        String EmployeeUid = AppPrefs.getEmployeeUuid(AddLogConsultationActivity.this);

        String URL = (ApiEndpoints.branchListByEmployeeV2 + EmployeeUid);

        LogService.getInstance().getPracticeLocationService(false, AddLogConsultationActivity.this, new LogService.ServiceListener<EmployeeLocationModel>() {
            @Override
            public void serviceSuccess(EmployeeLocationModel bookingModel) {

                arrayList = new ArrayList<>();

                for (int i = 0; i < bookingModel.getBranches().size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", ((BranchModel) bookingModel.getBranches().get(i)).getName());
                    map.put("id", ((BranchModel) bookingModel.getBranches().get(i)).getId());
                    arrayList.add(map);
                }

                loadDropDownViews_Branch(arrayList);
                setType(bookingModel.getOfferingTypes());

                // Field 1 of the first allowed entry is the fallback type number. For example, an
                // entry "x,2,VIDEO_CONSULTATION" gives 2, the video type.
                String[] callBookType = consultationTypesarray.get(0).split(",");

                // The fallback is used only when the intent has no "consultationType" extra at
                // all; an extra that is present wins, even if its value is 0.
                consultationType = getIntent().getIntExtra("consultationType", Integer.valueOf(callBookType[1]));

                String consulationType = String.valueOf(consultationType);
                int consultTypeResourceId = getConsultationType(Integer.valueOf(consulationType));
                int consultIcondrawableResourceId = getConsultationIcon(Integer.valueOf(consulationType));

                icnConsultationType.setImageResource(consultIcondrawableResourceId);

                String details = consultTypeResourceId == 0 ? "" : getString(consultTypeResourceId);
                if (currentConsultation != null) {
                    if (currentConsultation.getOrganizationName() != null && !currentConsultation.getOrganizationName().trim().isEmpty()) {
                        details = new StringBuilder().append(details).append(details.trim().isEmpty() ? "" : ", ").append(currentConsultation.getOrganizationName().trim()).toString();
                    }
                    if (currentConsultation.getLocation() != null && currentConsultation.getLocation().getCity() != null && !currentConsultation.getLocation().getCity().trim().isEmpty()) {
                        details = new StringBuilder().append(details).append(!details.trim().isEmpty() ? ", " : "").append(currentConsultation.getLocation().getCity().trim()).toString();
                    }
                }
                txtDocDetails.setText(details);
                txtDocDetails.setVisibility(details.trim().isEmpty() ? View.GONE : View.VISIBLE);


            }

            @Override
            public void serviceFailed() {

            }
        }, URL

        );
    }

    /**
     * Chooses the first branch as the practice location; with no branches, both id and name become
     * empty, so the location line is hidden and an empty branchId is submitted. setDefaultValues
     * must come after this assignment, because it reads the name.
     */
    private void loadDropDownViews_Branch(ArrayList<HashMap<String, String>> branches) {
        praticelocationArry = new ArrayList<>();
        if (branches.size() != 0) {
            practicelocationid = branches.get(0).get("id");
            practicelocationName = branches.get(0).get("name");
        } else {
            practicelocationid = "";
            practicelocationName = "";
        }
        setDefaultValues();
    }

    /**
     * The "-1" here stands for no consultation chosen yet, both in the submission and in the
     * payment screen's extra.
     */
    private String getConsultationID() {
        return currentConsultation == null ? "-1" : currentConsultation.getId();
    }

    /**
     * Maps consultation types 1 to 5 to their icons; any other value returns 0.
     */
    private int getConsultationIcon(int consultationType) {
        int drawableRc = 0;
        switch (consultationType) {
            case 1:
                drawableRc = R.drawable.log_con_clinic_consultation;
                break;
            case 2:
                drawableRc = R.drawable.log_con_video_consultation;
                break;
            case 3:
                drawableRc = R.drawable.log_con_patient_question;
                break;
            case 4:
                drawableRc = R.drawable.log_con_remote_monitoring;
                break;
            case 5:
                drawableRc = R.drawable.log_con_medical_reports_icon;
                break;
        }
        return drawableRc;
    }

    /**
     * Same type numbers as getConsultationIcon; 0 is returned for unknown types, and callers treat
     * 0 as no label.
     */
    private int getConsultationType(int consultationType) {
        int stringRc = 0;
        switch (consultationType) {
            case 1:
                stringRc = R.string.consultation_type_clinic_consultation;
                break;
            case 2:
                stringRc = R.string.consultation_type_video_consultation;
                break;
            case 3:
                stringRc = R.string.consultation_type_patient_question_followup;
                break;
            case 4:
                stringRc = R.string.consultation_type_remote_monitoring_followup;
                break;
            case 5:
                stringRc = R.string.consultation_type_medical_report_review;
                break;
        }
        return stringRc;
    }

    /**
     * Requests the appointments for the given dd-MM-yy day, filtered by patient, doctor UUID and
     * practice location, and with the device's UTC offset. The result fills the
     * associated-appointment dropdown.
     */
    private void getAppointmentForDate(String logDate) {

        // With no chosen doctor, the logged-in employee's UUID is used.
        String doctorID =  currentDoctor == null ? (getOrganizationInfo.getEmployeeUser().getUuid()):currentDoctor.getUuid();

        String URL = ApiEndpoints.getAppointmentsForSpecifiedDay
                + "patientId=" + getPatientId()
                + "&logDate=" + logDate
                + "&timezoneOffset=" + AppUtils.getUtcOffset()
                + "&token=" + AppPrefs.getUserAuthToken(AddLogConsultationActivity.this)
                + "&employeeId=" + doctorID
                + "&branchId=" + practicelocationid;

        LogService.getInstance().getAppointmentsForTheSpecifiedDay(true, AddLogConsultationActivity.this, new LogService.ServiceListener<GetAppointmentsForTheSpecifiedDayResponse>() {
            @Override
            public void serviceSuccess(GetAppointmentsForTheSpecifiedDayResponse response) {

                setAppointmentForSpecifiedDay(response.getAppointments());

            }

            @Override
            public void serviceFailed() {

            }
        }, URL

        );
    }

    @Override
    public String getActivityId() {
        return "AddLogConsultationActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.consultation_add_title;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_log_consultation;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{
                R.drawable.logo_back,
                0,
                0,
                0};
    }

    /**
     * Binds views and sets the starting state. Values that only arrive later, such as medications,
     * monitoring plans and listeners, are left hidden or unset here.
     */
    private void init() {
        txtDocName = findViewById(R.id.txtDocName);
        fileUploadView = findViewById(R.id.fileUploadView);
        txtDocDetails = findViewById(R.id.txtDocDetails);
        txtPatientName = findViewById(R.id.txtPatientName);

        txtPatientDetails = findViewById(R.id.txtPatientDetails);
        txtPracticeLocation = findViewById(R.id.txtPracticeLocation);
        lblTimeZone = findViewById(R.id.lblTimeZone);
        txtMonitoringPlansDetail1 = findViewById(R.id.txtMonitoringPlansDetail1);
        txtMonitoringPlansDetail2 = findViewById(R.id.txtMonitoringPlansDetail2);
        lblEmptyMonitoringPlan = findViewById(R.id.lblEmptyMonitoringPlan);
        txtNextAppointmentDateTime = findViewById(R.id.txtNextAppointmentDateTime);
        txtNextAppointmentLocation = findViewById(R.id.txtNextAppointmentLocation);
        lblEmptyNextAppointment = findViewById(R.id.lblEmptyNextAppointment);
        txtPaymentPrice = findViewById(R.id.txtPaymentPrice);
        txtPaymentStatus = findViewById(R.id.txtPaymentStatus);
        lblEmptyPayment = findViewById(R.id.lblEmptyPayment);
        btnSaveDraft = findViewById(R.id.btnSaveDraft);
        btnSave = findViewById(R.id.btnSave);
        btnEditConsultationDetails = findViewById(R.id.btnEditConsultationDetails);
        ddvDate = findViewById(R.id.ddvDate);
        ddvTime = findViewById(R.id.ddvTime);
        btnAddPrescription = findViewById(R.id.btnAddPrescription);
        lytPrescriptions = findViewById(R.id.lytPrescriptions);
        btnAddTarget = findViewById(R.id.btnAddTarget);
        btnAddLab = findViewById(R.id.btnAddLab);
        btnAddMonitoringPlan = findViewById(R.id.btnAddMonitoringPlan);
        btnAddAppointment = findViewById(R.id.btnAddAppointment);
        btnAddPayment = findViewById(R.id.btnAddPayment);
        lytEmptyPrescription = findViewById(R.id.lytEmptyPrescription);
        lytEmptyGoal = findViewById(R.id.lytEmptyGoal);
        PatientDetailsBase = findViewById(R.id.PatientDetailsBase);
        patientDetails = findViewById(R.id.patientDetails);
        prescriptionBase = findViewById(R.id.prescriptionBase);
        targetBase = findViewById(R.id.targetBase);
        LabBase = findViewById(R.id.LabBase);
        monitoringBase = findViewById(R.id.monitoringBase);
        nextAppointmentBase = findViewById(R.id.nextAppointmentBase);
        paymentBase = findViewById(R.id.paymentBase);
        ddvAssociatedAppointment = findViewById(R.id.ddvAssociatedAppointment);
        icnConsultationType = findViewById(R.id.icnConsultationType);
        scrollView = findViewById(R.id.scrollView);
        imgPatient = findViewById(R.id.imgPatient);
        txtDate = findViewById(R.id.txtDate);
        txtTime = findViewById(R.id.txtTime);
        txtReason = findViewById(R.id.txtReason);
        txtAssociatedAppointment = findViewById(R.id.txtAssociatedAppointment);
        txtReviewNote = findViewById(R.id.txtReviewNote);
        lytEmptyLab = findViewById(R.id.lytEmptyLab);
        if (appointmentReviewNote != null){
            txtReviewNote.setText(appointmentReviewNote);
        }
        else{
            // Without a note from the intent, the review note starts as a single space.
            txtReviewNote.setText(" ");
        }
        cbxVisibility = findViewById(R.id.cbxVisibility);
        cbxSendSummary = findViewById(R.id.cbxSendSummary);
        attachImageModels = new ArrayList<>();
        ERR_UPLOAD_INCOMPLETE = getString(R.string.err_upload_incomplete);
        addedGoals = new ArrayList<>();
        addedLab = new ArrayList<>();
        addedMedications = new ArrayList<>();
        // "0" marks that no invoice, appointment or subscription is attached, and is sent as such
        // if the section stays empty; the associated appointment uses "-1" instead.
        invoiceId = "0";
        appointmentId = "0";
        associatedAppointment = associatedAppointment == null ? "-1" : associatedAppointment;
        monitoringId = "0";

        txtAssociatedAppointment.setText(getString(R.string.consultation_add_label_no_associated_appointment));
        btnEditConsultationDetails.setVisibility(View.VISIBLE);
        // Hidden until the medication list and the monitoring plans have loaded.
        btnAddPrescription.setVisibility(View.GONE);
        btnAddMonitoringPlan.setVisibility(View.GONE);
        // Only employees with the schedule-appointment permission can attach a next appointment.
        btnAddAppointment.setVisibility(AppUtils.hasPermission("emp.appointment.schedule.add") ? View.VISIBLE : View.GONE);

        lblTimeZone.setText(getTimeZoneOfOrganisation());

        cbxVisibility.setChecked(false);
        cbxSendSummary.setChecked(false);
        patientDetails.setVisibility(View.GONE);

        PRESCRIBED_QUANTITY = getString(R.string.consultation_add_label_prescription_prescribed_quantity_label);
        suppourtedFiles = AppCallback.supportedFiles;
        try {
            getOrganizationInfo = AppController.getInstance().fromJson(AppPrefs.getOrganizationInfoJson(getApplicationContext()), GetOrganizationInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Payment needs either the view-any-bill permission or the bill-consultation preference
        // set to "1".
        btnAddPayment.setVisibility((AppUtils.hasPermission("emp.payment.any_bill.view") || AppPrefs.getBillConsultation(AddLogConsultationActivity.this).equals("1")) ? View.VISIBLE :  View.GONE);
    }

    private String getTimeZoneOfOrganisation() {
        return organizationInfoController.getOrganizationTimezoneCode();
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onBackButtonCLick() {
        // Both back paths go through preBackPressed, so an upload still in progress asks for
        // confirmation before the screen closes.
        preBackPressed();
    }

    @Override
    public void onSearchButtonClick(String text) {

    }

    @Override
    public void onBackPressed() {
        preBackPressed();
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    public void addNewMonitoringPlan() {

    }

    /**
     * Opens the new-medication screen. It shares ADD_MEDICATION_REQUEST_CODE with
     * addExitingMedicationToPrescription, so either result adds a prescription row and reloads the
     * medication list.
     */
    public void addNewMedication() {
        Intent addNewMedicationIntent = new Intent(this, AddMedicationToPrescriptionActivity.class);
        addNewMedicationIntent.putExtra("patientUserId", getPatientUserId());
        addNewMedicationIntent.putExtra("patientId", getPatientId());
        // The doctor extra is a name string taken from the chosen doctor or, failing that, the
        // logged-in employee.
        addNewMedicationIntent.putExtra("doctor", currentDoctor == null ? (getOrganizationInfo.getEmployeeUser().getName()):currentDoctor.getName());
        addNewMedicationIntent.putExtra("prescribedDate", prescribedDate);
        startActivityForResult(addNewMedicationIntent, ADD_MEDICATION_REQUEST_CODE);
    }

    /**
     * Opens PrescribeMedicationActivity for a medication the patient already has; the returned
     * medication is added as a new row through the shared request code.
     */
    public void addExitingMedicationToPrescription(MedicationModel patientMedication) {
        Intent addExistingMedicationIntent = new Intent(this, PrescribeMedicationActivity.class);
        addExistingMedicationIntent.putExtra("medication", patientMedication);
        addExistingMedicationIntent.putExtra("patient", patient);
        addExistingMedicationIntent.putExtra("prescribedDate", prescribedDate);
        startActivityForResult(addExistingMedicationIntent, ADD_MEDICATION_REQUEST_CODE);
    }

    /**
     * Opens the subscription screen for a package; the response comes back on
     * ADD_MONITORING_PLAN_REQUEST_CODE and fills the monitoring section.
     */
    public void openMonitoringPlanDetail(Package _package) {
        Intent monitoringAddPatientIntent = new Intent(this, MonitoringAddPatient.class);
        monitoringAddPatientIntent.putExtra("package", _package);
        monitoringAddPatientIntent.putExtra("patient", patient);
        startActivityForResult(monitoringAddPatientIntent, ADD_MONITORING_PLAN_REQUEST_CODE);
    }

    /**
     * Fills the patient card from a profile response, preferring the profile icon URL. The gender
     * drawable is used when there is no icon and is also the image shown when loading fails.
     */
    private void setPatientDetails(PatientProfileInfo response) {
        if (response == null || response.getProfileInfo() == null){
            return;
        }
        ProfileInfo profileInfo = response.getProfileInfo();
        int drawableResourceId = AppUtils.getGenderDrawableByName(AddLogConsultationActivity.this, profileInfo.getGender());
        imgPatient.imageOnLoadingError = drawableResourceId;
        imgPatient.loadingImage = R.drawable.loading;

        if (profileInfo.getUser() != null && profileInfo.getUser().getProfileIcon() != null && !profileInfo.getUser().getProfileIcon().trim().isEmpty()){
            setPatientDetails(profileInfo.getUser().getProfileIcon().trim(), profileInfo.getFullName(), profileInfo.getGender(), profileInfo.getDateOfBirth());
        }else {
            setPatientDetails(drawableResourceId, profileInfo.getFullName(), profileInfo.getGender(), profileInfo.getDateOfBirth());
        }
    }

    /**
     * Picks the overload from the runtime type of the stored patient; any other type leaves the
     * card unchanged.
     */
    private void setPatientDetails(BaseModel patient) {
        if(patient instanceof Patient)
            setPatientDetails((Patient) patient);
        else if(patient instanceof PatientProfileInfo)
            setPatientDetails((PatientProfileInfo) patient);
    }
    private void setPatientDetails(Patient response) {
        if (response == null){
            return;
        }

        int drawableResourceId = AppUtils.getGenderDrawableByName(AddLogConsultationActivity.this, response.getGender());
        imgPatient.imageOnLoadingError = drawableResourceId;
        imgPatient.loadingImage = R.drawable.loading;

        if (response.getUser() != null && response.getUser().getProfileIcon() != null && !response.getUser().getProfileIcon().trim().isEmpty()){
            setPatientDetails(response.getUser().getProfileIcon().trim(), response.getFullName(), response.getGender(), response.getDateOfBirth());
        }else {
            setPatientDetails(drawableResourceId, response.getFullName(), response.getGender(), response.getDateOfBirth());
        }
    }

    /**
     * Details are gender and date of birth, joined with ", " after skipping blank ones. For
     * example, gender "Female" with a blank birth date shows just "Female".
     */
    private void setPatientDetails(String imageUrl, String name, String... details) {
        if (imageUrl != null && !imageUrl.trim().isEmpty()){
            imgPatient.loadImage(imageUrl, 2);
        }
        setPatientNameAndDetails(name, details);
    }

    private void setPatientDetails(int drawableResourceId, String name, String... details) {
        imgPatient.loadImageResource(drawableResourceId);
        setPatientNameAndDetails(name, details);
    }

    private void setPatientNameAndDetails(String name, String... details) {
        // A blank name leaves the previous name text in place, and the detail text is always
        // overwritten.
        if (name != null && !name.trim().isEmpty()){
            txtPatientName.setText(name.trim());
        }
        StringBuilder detailsText = new StringBuilder();
        if (details != null) {
            for (String detail : details) {
                if (detail != null && !detail.trim().isEmpty()) {
                    if (!detailsText.toString().trim().isEmpty()) {
                        detailsText.append(", ");
                    }
                    detailsText.append(detail.trim());
                }
            }
        }
        txtPatientDetails.setText(detailsText);
        // The patient card is hidden when containsActivity reports that PatientHealthDataActivity
        // is in use, so the user does not reopen the screen they came from.
        if (containsActivity("PatientHealthDataActivity")) {
            patientDetails.setVisibility(View.GONE);
        } else {
            patientDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns "" when no patient is set, so requests built before the profile arrives carry an
     * empty patient id.
     */
    private String getPatientId() {
        if (patient == null){
            return "";
        }
        String patientId = "";
        if (patient instanceof Patient) {
            patientId = ((Patient) patient).getId();
        } else if (patient instanceof PatientProfileInfo) {
            patientId = ((PatientProfileInfo) patient).getProfileInfo().getId();
        }
        return patientId;
    }

    private String getPatientUserId() {
        if (patient == null){
            return "";
        }
        String patientUserId = "";
        // A Patient supplies the same id for the patient id and the user id, while a profile
        // supplies its user's id.
        if (patient instanceof Patient) {
            patientUserId = ((Patient) patient).getId();
        } else if (patient instanceof PatientProfileInfo) {
            patientUserId = ((PatientProfileInfo) patient).getProfileInfo().getUser().getId();
        }
        return patientUserId;
    }

    /**
     * Opens the health data screen on its first tab; the patient returned with
     * VIEW_PATIENT_DETAILS_REQUEST_CODE replaces the current one.
     */
    private void onClickingPatientDetails() {
        if (!containsActivity("PatientHealthDataActivity")) {
            Intent intent = new Intent(this, PatientHealthDataActivity.class);
            intent.putExtra("patient", patient);
            intent.putExtra("fragment", 0);
            startActivityForResult(intent, VIEW_PATIENT_DETAILS_REQUEST_CODE);
        }
    }

    private void onClickingDropDownDate() {
        Calendar currentDate = Calendar.getInstance();
        if (!txtDate.getText().trim().isEmpty())
            currentDate.setTimeInMillis(AppUtils.parseMillis(txtDate.getText(), "dd MMM yyyy"));
        // The dialog is given txtDate itself, and the submit step reads the log date back from
        // that field's text.
        DateCustomDialog(this, txtDate);
    }

    private void onClickingDropDownTime() {
        showTimeDialog(new TimeSetListener() {
            @Override
            public void onTimeReceive(TimePicker view, int selectedHour, int selectedMinute) {
                // The picker values are joined as "H:m" and reformatted; for example, 14 and 5
                // give "14:5", which is shown as "02:05 PM".
                txtTime.setText(AppUtils.formatDateString(selectedHour + ":" + selectedMinute, "hh:mm a", "HH:mm").toUpperCase());
            }
        });
    }

    /**
     * Hands the current choices to the details screen; its result replaces the doctor,
     * consultation, type and location, and then refreshes the card through getBrachDetails.
     */
    private void onClickingEditConsultationDetails() {

        Intent intent = new Intent(this, AddConsultationDetailsActivity.class);
        intent.putExtra("currentDoctor", currentDoctor);
        intent.putExtra("currentConsultation", currentConsultation);
        intent.putExtra("consultationType", consultationType);
        intent.putExtra("consultationDetailsSpec", consultationDetailsSpec);
        intent.putExtra("practiceLocation", practicelocationid);
        intent.putExtra("practiceLocationName", practicelocationName);


        startActivityForResult(intent, ADD_CONSULTATION_DETAILS_REQUEST_CODE);
    }

    private void onClickingAddTarget() {
        Intent intent = new Intent(this, AddGoalActivity.class);
        intent.putExtra("patient", patient);
        startActivityForResult(intent, ADD_GOAL_REQUEST_CODE);
    }

    /**
     * The cast here expects the patient to be a PatientProfileInfo, which holds once the profile
     * request has succeeded. The result returns on ADD_LAB_REQUEST_CODE.
     */
    private void onClickingAddLabOrder() {
        Intent intent = new Intent(this, AddLabOrderActivity.class);
        intent.putExtra("ProviderUUID",getOrganizationInfo.getEmployeeUser().getUuid());
        intent.putExtra("patientUUID",((PatientProfileInfo)patient).getProfileInfo().getUuid());
        intent.putExtra("branchId",practicelocationid);
        intent.putExtra("status","create");
        startActivityForResult(intent, ADD_LAB_REQUEST_CODE);
    }


    private void onClickingAddMonitoringPlan() {
        if (!isDestroyed()) {
            if (monitoringDialog != null) {
                monitoringDialog.show();
            }
        }
    }

    private void onClickingAddPayment() {
        Intent addPaymentIntent = new Intent(  AddLogConsultationActivity.this, AddPaymentActivity.class);
        addPaymentIntent.putExtra("patient", patient);
        addPaymentIntent.putExtra("isFromConsultationLog", true);
        addPaymentIntent.putExtra("consultationId", getConsultationID());
        addPaymentIntent.putExtra("practicelocation_id", practicelocationid);
        startActivityForResult(addPaymentIntent, ADD_PAYMENT_REQUEST_CODE);
    }

    /**
     * A prescribed date in the future blocks prescribing; the error is shown on the date field and
     * the page scrolls to the top where that field sits.
     */
    private void onClickingAddPrescription() {
        if (AppUtils.isDateInFuture(AppUtils.formatDateString(prescribedDate, "dd/MM/yyyy", "dd-MM-yy"), "dd/MM/yyy")) {
            txtDate.setError(getString(R.string.err_future_date));
            scrollView.scrollTo(0, 0);
            return;
        }
        if (!isDestroyed()) {
            if (medicationDialog != null) {
                medicationDialog.show();
            }
        }
    }

    private void onClickingSaveButton() {
        validate(false);
    }

    private void onClickingSaveDraftButton() {
        validate(true);
    }

    /**
     * Checks the prescribed date first and the review note second. Because of the else-if, only
     * the first failing check is flagged. Draft and final save share this path and differ only in
     * the saveAsDraft flag.
     */
    private void validate(boolean isSaveAsDraft) {
        AppUtils.hideKeyboard(this);
        boolean error = false;
        // formatDateString takes the value, the output pattern and the input pattern, as the log
        // date conversion at submit shows, so this turns a dd-MM-yy date into dd/MM/yyyy.
        String prescribedDate1FromText = AppUtils.formatDateString(prescribedDate, "dd/MM/yyyy", "dd-MM-yy");
        String dateFormat = "dd/MM/yyy";
        if (AppUtils.isDateInFuture(prescribedDate1FromText, dateFormat)) {
            txtDate.setError(getString(R.string.err_future_date));
            error = true;
        } else if (AppUtils.isEditTextEmpty(txtReviewNote.getEditText())) {
            txtReviewNote.setError(getString(R.string.error_mandatory_field_missing));
            error = true;
        }

        if (error) {
            return;
        }

        if (!ADDING_LOG_CONSULTATION) {
            Analytics.AnalyticsEvent saveButton = trackWithProperties(AnalyticsEvents.EVENT_LOG_CONSULTATION_CREATE_BUTTON_CLICKED);
            saveButton.params.put("isDraft", isSaveAsDraft);
            int flag = Analytics.analyticsFlag;
            // A save is refused with a toast while any attachment is still uploading, so the
            // submitted attachment ids cover only finished uploads.
            if (fileUploadView.hasPendingUploads()) {
                AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
            } else {
                concludeLogConsultationSession(isSaveAsDraft);
            }
        } else {
            AppUtils.showToast(this, getString(R.string.consultation_adding_consultation_info_text), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Builds the submission as two arrays matched by position, keys and values; inserting or
     * removing an entry in one array without the other shifts every later pairing.
     */
    public void concludeLogConsultationSession(final boolean isSaveAsDraft) {

        StringBuilder attachmentIds = new StringBuilder();
        if (attachImageModels != null && !attachImageModels.isEmpty()) {
            for (AttachImageModel attachImageModel : attachImageModels) {
                if (!attachmentIds.toString().trim().isEmpty()) {
                    attachmentIds.append(",");
                }
                attachmentIds.append(attachImageModel.getAttachmentId());
            }
        }
        // Lab order ids are joined with commas; for example, orders with ids 7 and 9 give "7,9",
        // and no orders give "".
        StringBuilder medicalTestIds = new StringBuilder();
        if (addedLab != null && !addedLab.isEmpty()) {
            for (LabOrder labOrder : addedLab) {
                if (!medicalTestIds.toString().trim().isEmpty()) {
                    medicalTestIds.append(",");
                }
                medicalTestIds.append(labOrder.getId());
            }
        }
        // The trimmed review note is wrapped in an absolute text-size span from the
        // list_row_3_text dimension before being added to the values.
        int reviewNoteFontSize = (int) getResources().getDimension(R.dimen.list_row_3_text);
        SpannableString ss = new SpannableString(txtReviewNote.getText().trim());
        ss.setSpan(new AbsoluteSizeSpan(reviewNoteFontSize), 0, txtReviewNote.getText().trim().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        CharSequence reviewNote = "";
        reviewNote = TextUtils.concat(reviewNote, "");
        reviewNote = TextUtils.concat(reviewNote, ss);

        // Set before the request goes out, so a second tap is rejected by validate until the
        // failure callback clears it.
        ADDING_LOG_CONSULTATION = true;

        String [] keys = {
                "organizationId",
                "patientId",
                "consultation",
                "doctor",
                "logDate",
                "logType",
                "consultationTime",
                "reason",
                "associatedAppointment",
                "reviewNote",
                "attachmentId",
                "isPatientVisible",
                "recordId",
                "isSendEmail",
                "medications",
                "goalIds",
                "isJsonResponse",
                "appointment",
                "rmSubscription",
                "billInvoice",
                "saveAsDraft",
                "token",
                "timezoneOffset",
                "tz",
                "branchId",
                "medicalTestIds"
        };
        // The submitted doctor id comes from the chosen doctor or, when none is set, the logged-in
        // employee.
        BaseModel user = currentDoctor == null ? (getOrganizationInfo.getEmployeeUser()):currentDoctor;
        String userId = user.getId();
        // Notable values: the shown date turned back into dd-MM-yyyy, the time as minutes after
        // midnight, attachment ids or "0" when there are none, visibility as "1" or "0", recordId
        // fixed at "-1", the medications as a JSON array string and the goals as "####"-terminated
        // ids.
        String[] values = {
                AppPrefs.getOrganisationId(AddLogConsultationActivity.this),
                getPatientId(),
                getConsultationID(),
                userId,
                AppUtils.formatDateString(txtDate.getText(), "dd-MM-yyyy", "dd MMM yyyy"),
                String.valueOf(consultationType),
                getTime(txtTime.getText()),
                txtReason.getText().trim(),
                associatedAppointment,
                reviewNote+"",
                fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                cbxVisibility.isChecked() ? "1" : "0",
                "-1",
                cbxSendSummary.isChecked() + "",
                getMedicationsJson(addedMedications),
                getGoalJson(addedGoals),
                "true",
                appointmentId,
                monitoringId,
                invoiceId,
                isSaveAsDraft + "",
                AppPrefs.getUserAuthToken(this),
                AppUtils.getUtcOffset(),
                AppUtils.getTimeZoneId(),
                practicelocationid,
                (!medicalTestIds.toString().trim().isEmpty() ? medicalTestIds.toString() : "")
        };

        String url = ApiEndpoints.concludeLogConsultationSession;
        LogService.getInstance().concludeLogConsultationSession(AddLogConsultationActivity.this, keys, values, new LogService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel response) {
                Analytics.AnalyticsEvent logConsultationAdded = stopTimerWithProperties(AnalyticsEvents.EVENT_LOG_CONSULTATION_ADDED);
                logConsultationAdded.params.put("isDraft", isSaveAsDraft);
                logConsultationAdded.params.put("visibleToPatient", cbxVisibility.isChecked());
                logConsultationAdded.params.put("emailToPatient", cbxSendSummary.isChecked());
                int flag = Analytics.analyticsFlag;
                if (addedMedications != null && !addedMedications.isEmpty()) {
                    trackWithProperties(AnalyticsEvents.EVENT_PRESCRIPTION_GENERATED_SUCCESSFULLY).params.put("from", FROM_ADD_CONSULTAION_NOTE);
                }
                // ignoreFlow just returns RESULT_OK to the caller. Otherwise, a save not started
                // from a patient opens the dashboard on tab 2 in a cleared task, and a save
                // started from a patient opens that patient's consultation list before this screen
                // finishes.
                if (ignoreFlow) {
                    setResult(RESULT_OK);
                } else {
                    if (!isFromPatient) {
                        Intent intent = new Intent(AddLogConsultationActivity.this, VirtualPracticeDashboard.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("tabPosition", 2);
                        startActivity(intent);
                        return;
                    } else {
                        Intent mIntent = new Intent(AddLogConsultationActivity.this, LogConsultations.class);
                        mIntent.putExtra("patient", patient);
                        startActivity(mIntent);
                    }
                }
                finish();
            }

            @Override
            public void serviceFailed() {
                // Clearing the guard lets the user submit again after a failed request.
                ADDING_LOG_CONSULTATION = false;
                Analytics.AnalyticsEvent logConsultation = trackWithProperties(AnalyticsEvents.EVENT_ADDED_LOG_CONSULTATION_FAILED);
                logConsultation.params.put("from", from);
                int flag = Analytics.analyticsFlag;
            }
        }, url);
    }

    /**
     * Despite the name, this builds no JSON: each goal id is followed by "####". For example, ids
     * 3 and 8 give "3####8####", and an empty list gives "".
     */
    private String getGoalJson(List<Goal> goals) {
        String json = "";
        if (goals != null && !goals.isEmpty()) {
            StringBuilder goalIds = new StringBuilder();
            for (Goal goal : goals) {
                goalIds.append(TextUtils.concat(goal.getId(), "####"));
            }
            json = goalIds.toString();
        }
        return json;
    }


    /**
     * Each medication becomes an object with id, start and end dates converted from dd/MM/yyyy to
     * dd-MM-yyyy, dosage, quantity and longTerm as 1 or 0. An empty end date stays "", and an
     * empty list gives "[]".
     */
    private String getMedicationsJson(List<MedicationModel> medications) {
        String json = "[]";
        if (medications != null && !medications.isEmpty()) {
            JSONArray medArr = new JSONArray();
            for (MedicationModel medication: medications){
                JSONObject item = new JSONObject();
                try {
                    item.put("medicationid", medication.getMedicationId());
                    item.put("startdate", AppUtils.formatDateString(medication.getStartDate(), "dd-MM-yyyy", "dd/MM/yyyy"));
                    item.put("enddate", medication.getEndDate().equals("") ? "" : AppUtils.formatDateString(medication.getEndDate(), "dd-MM-yyyy", "dd/MM/yyyy"));
                    item.put("dosage", medication.getMedicineDosage());
                    item.put("quantity", medication.getPrescribedQuantity());
                    item.put("longTerm", medication.getLongTerm() ? 1 : 0);
                    medArr.put(item);
                } catch (JSONException e) {
                    // On a JSONException the items built so far are returned, and the remaining
                    // medications are left out.
                    return medArr.toString();
                }
            }
            json = medArr.toString();
        }
        return json;
    }

    /**
     * Converts the shown 12-hour time into minutes after midnight; for example, "02:30 PM" gives
     * 14 * 60 + 30 = 870. A blank time gives "".
     */
    private String getTime(String time) {
        if (time != null && !time.trim().isEmpty()){
            Date date = AppUtils.getDateFromMillis(AppUtils.parseMillis(time, "hh:mm a"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hrs = calendar.get(Calendar.HOUR_OF_DAY) * 60;
            int ms = hrs + calendar.get(Calendar.MINUTE);
            return ms + "";
        }
        return "";
    }

    // The time is given in minutes after midnight.
    private String getTimeFromRequestedTime(String time) {
        // The hour is converted to 12-hour form without a leading zero, and the minutes are
        // zero-padded. For example, 0 gives "12:00 AM", 750 gives "12:30 PM" and 870 gives "2:30
        // PM". Blank input gives "", and non-numeric input gives "".
        StringBuilder timing = new StringBuilder();
        if (time != null && !time.trim().isEmpty()){
            try {
                int iTime = Integer.parseInt(time);
                int iHour = iTime / 60;
                timing.append(iHour % 12 == 0 ? 12 : iHour % 12).append(":");
                int iMin = iTime % 60;
                timing.append(String.format(AppUtils.locale, "%02d", iMin)).append(" ").append(iHour > 11 ? "PM" : "AM");
            } catch (NumberFormatException e) {
                return "";
            }
        }
        return timing.toString();
    }

    /**
     * Maps payment status codes 1 to 7 to label resources; any other code gives 0, and callers
     * treat 0 as no label.
     */
    private int getPaymentStatus(int paymentStatus) {
        int ret = 0;
        switch (paymentStatus) {
            case 1:
                ret = R.string.payment_payment_status_unpaid;
                break;
            case 2:
                ret = R.string.payment_payment_status_paid;
                break;
            case 3:
                ret = R.string.payment_payment_status_failed;
                break;
            case 4:
                ret = R.string.payment_payment_status_refunded;
                break;
            case 5:
                ret = R.string.payment_payment_status_cancelled;
                break;
            case 6:
                ret = R.string.payment_payment_status_pay_at_clinic;
                break;
            case 7:
                ret = R.string.log_consultation_list_free;
                break;
        }
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the file and image pickers belong to the upload view.
        if (requestCode == ApiRequestParams.FileChooser.REQUEST_CODE
                || requestCode == RequestCodes.CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                fileUploadView.onActivityResult(requestCode, resultCode, data);
            }
            return;
        }
        // Successful results with data are routed by request code. Each branch turns the returned
        // object into screen state or a row, and a null object is ignored by the update and add
        // methods it reaches.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == VIEW_PATIENT_DETAILS_REQUEST_CODE) {
                patient = (BaseModel) data.getSerializableExtra("patient");
                setPatientDetails(patient);
            } else if (requestCode == ADD_CONSULTATION_DETAILS_REQUEST_CODE) {
                currentDoctor = (RequestedForEmployee) data.getSerializableExtra("currentDoctor");
                currentConsultation = (Consultation) data.getSerializableExtra("currentConsultation");
                // A missing type in the result falls back to 1.
                consultationType = data.getIntExtra("consultationType", 1);
                practicelocationid = data.getStringExtra("practicelocation_id");
                practicelocationName = data.getStringExtra("practicelocation_name");
                // A non-blank location id makes getBrachDetails go straight to setDefaultValues,
                // which redraws the doctor card and reloads that day's appointments for the new
                // doctor and location.
                getBrachDetails();
            } else if (requestCode == ADD_MEDICATION_REQUEST_CODE) {
                addMedicationToPrescription((MedicationModel) data.getSerializableExtra("medication"));
                // The medication list is reloaded so the picker includes the medication that was
                // just added.
                callPatientMedicationList();
            } else if (requestCode == ADD_GOAL_REQUEST_CODE) {
                addGoalToGoals((Goal) data.getSerializableExtra("goal"));
            } else if (requestCode == ADD_MONITORING_PLAN_REQUEST_CODE) {
                updateMonitoringPlanDetails((AddSubscriptionForPatient) data.getSerializableExtra("response"));
            } else if (requestCode == ADD_PAYMENT_REQUEST_CODE) {
                ReportRecords response = (ReportRecords) data.getSerializableExtra("invoice");
                updatePaymentDetails(response);
            }else if (requestCode == EDIT_MEDICATION_REQUEST_CODE) {
                // A position of -1, when the result has none, appends the medication instead of
                // replacing one.
                refreshPrescriptionBase((MedicationModel) data.getSerializableExtra("medication"), data.getIntExtra("position", -1));
            }else if (requestCode == EDIT_GOAL_REQUEST_CODE) {
                refreshTargetBase((Goal) data.getSerializableExtra("goal"), data.getIntExtra("position", -1));
            }else if (requestCode == ADD_LAB_REQUEST_CODE)
            {
                addLabOrder((LabOrder) data.getSerializableExtra("laborder"));
            }
            else if (requestCode == EDIT_LAB_REQUEST_CODE)
            {
                LabOrder labOrder = (LabOrder) data.getSerializableExtra("laborder");
                String data1 = labOrder.toString();
                // The static type picks the LabOrder overload of refreshTargetBase, which rebuilds
                // the lab rows with the edited order at the same position.
                refreshTargetBase(labOrder, data.getIntExtra("position", -1));
            }
            else if (requestCode == 3001) {
                updateAppointmentDetails((SingleAppointment)data.getSerializableExtra("appointment"));
            }
            else if (requestCode == 2019) {
                if (data.getExtras()!=null) {
                    String ORGANIZATIONID = data.getExtras().getString("ORGANIZATIONID");
                    String LOGOURL = data.getExtras().getString("LOGOURL");
                    String DOCTOR_UUID = data.getExtras().getString("DOCTOR_UUID");
                    String FROM = data.getExtras().getString("FROM");
                    String TYPE = data.getExtras().getString("TYPE");
                    Intent intent = new Intent(getApplicationContext(), AddNewAppointmentUpdated.class);
                    intent.putExtra("ORGANIZATIONID",ORGANIZATIONID);
                    intent.putExtra("LOGOURL",LOGOURL);
                    intent.putExtra("TYPE",TYPE);
                    intent.putExtra("DOCTOR_UUID",DOCTOR_UUID);
                    intent.putExtra("FROM",FROM);
                    intent.putExtra("PATIENT",patient);
                    startActivityForResult(intent, 3001);
                }
            }
        }else if (data != null && data.getExtras() != null ) {
            if (requestCode == 2019) {
                    String ORGANIZATIONID = data.getExtras().getString("ORGANIZATIONID");
                    String LOGOURL = data.getExtras().getString("LOGOURL");
                    String DOCTOR_UUID = data.getExtras().getString("DOCTOR_UUID");
                    String FROM = data.getExtras().getString("FROM");
                    String TYPE = data.getExtras().getString("TYPE");
                    Intent intent = new Intent(getApplicationContext(), AddNewAppointmentUpdated.class);
                    intent.putExtra("ORGANIZATIONID",ORGANIZATIONID);
                    intent.putExtra("LOGOURL",LOGOURL);
                    intent.putExtra("TYPE",TYPE);
                    intent.putExtra("DOCTOR_UUID",DOCTOR_UUID);
                    intent.putExtra("FROM",FROM);
                    intent.putExtra("PATIENT",patient);
                    startActivityForResult(intent, 3001);
            }
            else if (requestCode == 3001) {
                updateAppointmentDetails((SingleAppointment)data.getSerializableExtra("appointment"));
            }
        }
        // Once any non-file result has been handled, the selection dialogs are closed so the
        // updated section is visible.
        dismissDialogs();
    }

    /**
     * Warns that uploads are unfinished; OK closes the screen and leaves those uploads behind,
     * while Cancel keeps the user here.
     */
    private void showDialog() {
        final String[] strings = {getString(R.string.vp_dialog_title_warning), getString(R.string.vp_dialog_incomplete_upload), getString(R.string.vp_dialog_button_cancel), getString(R.string.vp_dialog_button_ok)};
        final int[] colors = {AppUtils.getColor2(this, R.color.app_label_color),
                AppUtils.getColor2(this, R.color.app_label_color_secondary),
                AppUtils.getColor2(this, R.color.app_dialog_label_color),
                AppUtils.getColor2(this, R.color.app_dialog_label_color)};
        final Dialog dialog = new FourViewDialog(this, strings, colors, new FourViewDialog.FourViewListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {
                finish();
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    /**
     * Both dialogs may still be null if their data never loaded, and the isDestroyed check avoids
     * touching windows of a destroyed activity.
     */
    private void dismissDialogs() {
        if (!isDestroyed()) {
            if (medicationDialog != null) {
                medicationDialog.dismiss();
            }
            if (monitoringDialog != null) {
                monitoringDialog.dismiss();
            }
        }
    }

    /**
     * After confirmation, the row and its list entry are removed together, keeping
     * addedMedications in step with prescriptionBase; the removal also lets Events show the empty
     * placeholder when it was the last row.
     */
    private void showConfirmDialogToDeleteMedication(final View itemView, final MedicationModel medication) {
        String[] strings = {getString(R.string.consultation_add_consultation_delete_medication_dialog_title),getString(R.string.consultation_add_consultation_delete_medication_dialog_info),getString(R.string.consultation_add_consultation_delete_medication_dialog_no),getString(R.string.consultation_add_consultation_delete_medication_dialog_yes)};
        int[] colors = {AppUtils.getColor2(this, R.color.app_label_color),
                AppUtils.getColor2(this, R.color.app_label_color_secondary),
                AppUtils.getColor2(this, R.color.app_dialog_label_color),
                AppUtils.getColor2(this, R.color.app_dialog_label_color)};
        final Dialog dialog = new FourViewDialog(this, strings, colors, new FourViewDialog.FourViewListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {
                prescriptionBase.removeView(itemView);
                addedMedications.remove(medication);
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Adds one lab order row. The details read "<priority> <small by label> <due date>", or "<big
     * by label> <due date>" when there is no priority. Tapping the row edits the order, and delete
     * asks for confirmation before deleting it on the server.
     */
    private void addLabOrder(final LabOrder labOrder) {

        if (labOrder == null) {
            return;
        }

        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View layoutView = layoutInflater.inflate(R.layout.vp_row_consultation_log_lab, LabBase, false);
        TextViewBase txtName = layoutView.findViewById(R.id.txtName);
        TextViewBase txtDetails = layoutView.findViewById(R.id.txtDetails);
        RelativeLayout btnDelete = layoutView.findViewById(R.id.btnDelete);

        String testname = "";
        if (labOrder.getTestName() != null && !labOrder.getTestName().trim().isEmpty()) {
            testname = labOrder.getTestName().trim();
            txtName.setText(labOrder.getTestName().trim());
        } else {
            txtName.setText(testname);
        }
        String data = "";
        if (labOrder.getPriority() != null && !labOrder.getPriority().trim().isEmpty()) {
            data = AppUtils.getPriorityText(AddLogConsultationActivity.this,labOrder.getPriority()).trim();
        }
        if (labOrder.getDuedate() != null && !labOrder.getDuedate().trim().isEmpty()) {
            data = new StringBuilder().append(data).append(data.trim().isEmpty() ? getString(R.string.consultation_add_goal_layout_big_by) : new StringBuilder().append(" ").append(getString(R.string.consultation_add_goal_layout_small_by)).toString()).append(" ").append(labOrder.getDuedate()).toString();
        }

        txtDetails.setText(data);

        btnDelete.setVisibility(View.VISIBLE);

        layoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editLabOrder(labOrder);
                    }
                }
        );
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialogToDeleteLabOrder(layoutView, labOrder);
            }
        });
        // The view is added before the list entry; adding it fires onChildViewAdded, which hides
        // the empty lab placeholder.
        LabBase.addView(layoutView);
        addedLab.add(labOrder);
    }


    /**
     * Adds one prescription row and its list entry. The name gets the strength appended only when
     * getDosageStrength splits into exactly two comma parts with a non-blank first part and
     * getMedStr is non-blank.
     */
    private void addMedicationToPrescription(final MedicationModel medication) {
        if (medication == null){
            return;
        }
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View layoutView = layoutInflater.inflate(R.layout.vp_row_consultation_log_prescription, prescriptionBase, false);
        SmallTextView txtName = layoutView.findViewById(R.id.txtName);
        SmallTextView txtDetails = layoutView.findViewById(R.id.txtDetails);
        RelativeLayout btnDelete = layoutView.findViewById(R.id.btnDelete);

        String name = "";
        if (medication.getName() != null && !medication.getName().trim().isEmpty()){
            name = medication.getName().trim();
            if (medication.getDosageStrength() != null){
                String[] split = medication.getDosageStrength().split(",");
                if (split.length == 2 && !split[0].trim().isEmpty() && medication.getMedStr() != null && !medication.getMedStr().trim().isEmpty()){
                    name = new StringBuilder().append(name).append(" ").append(medication.getMedStr()).toString();
                }
            }
        }

        StringBuilder details = new StringBuilder();
        // Dosage lines separated by "<br/>" become newline-separated text, and the quantity line
        // comes last. For example, "1 tablet<br/>after food" with quantity 10 shows three lines,
        // the last being "<quantity label> 10".
        if (medication.getMedicineDosage() != null && !medication.getMedicineDosage().trim().isEmpty()){
            for (String item: medication.getMedicineDosage().split("<br/>")){
                if (item != null && !item.trim().isEmpty()){
                    if (!details.toString().trim().isEmpty()){
                        details.append("\n");
                    }
                    details.append(item.trim());
                }
            }
        }
        if (medication.getPrescribedQuantity() != null && !medication.getPrescribedQuantity().trim().isEmpty()){
            if (!details.toString().trim().isEmpty()){
                details.append("\n");
            }
            details.append(TextUtils.concat(PRESCRIBED_QUANTITY, " ", medication.getPrescribedQuantity().trim()));
        }

        txtName.setText(name);
        txtDetails.setText(details.toString().trim());

        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editMedication(medication);
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialogToDeleteMedication(layoutView, medication);
            }
        });

        prescriptionBase.addView(layoutView);
        addedMedications.add(medication);
    }

    /**
     * The position is found with indexOf, which is based on equals and returns the first match; it
     * is returned with the edited order so the row can be replaced in place.
     */
    private void editLabOrder(LabOrder labOrder) {
        Intent editLabOrderIntent = new Intent(this, AddLabOrderActivity.class);
        editLabOrderIntent.putExtra("labOrder", labOrder);
        editLabOrderIntent.putExtra("position", addedLab.indexOf(labOrder));
        editLabOrderIntent.putExtra("ProviderUUID",getOrganizationInfo.getEmployeeUser().getUuid());
        editLabOrderIntent.putExtra("patientUUID",((PatientProfileInfo)patient).getProfileInfo().getUuid());
        editLabOrderIntent.putExtra("branchId",practicelocationid);
        editLabOrderIntent.putExtra("status","edit");

        startActivityForResult(editLabOrderIntent, EDIT_LAB_REQUEST_CODE);
    }
    /**
     * Same pattern as editLabOrder: the index of the medication is sent and comes back with
     * EDIT_MEDICATION_REQUEST_CODE to replace that row.
     */
    private void editMedication(MedicationModel medication) {
        Intent editMedicationIntent = new Intent(this, PrescribeMedicationActivity.class);
        editMedicationIntent.putExtra("medication", medication);
        editMedicationIntent.putExtra("patient", patient);
        editMedicationIntent.putExtra("prescribedDate", prescribedDate);
        editMedicationIntent.putExtra("position", addedMedications.indexOf(medication));

        startActivityForResult(editMedicationIntent, EDIT_MEDICATION_REQUEST_CODE);
    }

    private void showConfirmDialogToDeleteLabOrder(final View itemView, final LabOrder deleteLaboratry) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(R.string.consultation_add_consultation_delete_Laborderdialog_title);
        builder.setMessage(R.string.consultation_add_consultation_delete_medication_dialog_info);
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callDeleteLabOrder(deleteLaboratry.getId(), itemView, deleteLaboratry);

            }
        };
        builder.setPositiveButton(R.string.consultation_add_consultation_delete_medication_dialog_yes, yesListener);
        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        builder.setNegativeButton(R.string.consultation_add_consultation_delete_medication_dialog_no, noListener);
        builder.create().show();
    }

    /**
     * Sends a DELETE for the lab order id with no parameters. The row and list entry are removed
     * only when the JSON "status" field equals "true"; other replies show an error toast, and
     * transport failures leave the row in place.
     */
    public void callDeleteLabOrder(String request, final View itemView, final LabOrder deleteLaboratry) {

        try {
            String url = ApiEndpoints.labTest + "/" + request;
            String[] keys = {};
            Object[] values = {};
            new ApiService(url, false, getProgressViewLayout()).delete(AddLogConsultationActivity.this, keys, values, new ApiService.ResponseCallback() {
                @Override
                public void responseSuccess(String response) {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        if (responseJson.getString("status").equals("true")) {
                            LabBase.removeView(itemView);
                            addedLab.remove(deleteLaboratry);
                            AppUtils.showToast(AddLogConsultationActivity.this, getString(R.string.lo_delete_success),Toast.LENGTH_SHORT);
                        }
                        else {
                            AppUtils.showToast(AddLogConsultationActivity.this, getString(R.string.lo_delete_error),Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void responseFailure(VolleyError error) {
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Adds one goal row whose details read "<description> <small by label> <date>", or "<big by
     * label> <date>" without a description, with the date formatted as dd MMM yyyy. Unlike
     * medications and lab orders, delete removes the goal at once, without a confirmation.
     */
    private void addGoalToGoals(final Goal goal) {
        if (goal == null){
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View layoutView = layoutInflater.inflate(R.layout.vp_row_consultation_log_goal, targetBase, false);
        SmallTextView txtGoal = layoutView.findViewById(R.id.txtGoal);
        SmallTextView txtDetails = layoutView.findViewById(R.id.txtDetails);
        RelativeLayout btnEdit = layoutView.findViewById(R.id.btnEditItem);
        RelativeLayout btnDelete = layoutView.findViewById(R.id.btnDeleteItem);

        String goalName = "";
        if (goal.getName() != null && !goal.getName().trim().isEmpty()) {
            goalName = goal.getName().trim();
            txtGoal.setText(goal.getName().trim());
        }else {
            txtGoal.setText(goalName);
        }

        String data = "";
        if (goal.getDescription() != null && !goal.getDescription().trim().isEmpty()) {
            data = goal.getDescription().trim();
        }
        if (goal.getProposedAchievementDate() != null && !goal.getProposedAchievementDate().trim().isEmpty()) {
            data = new StringBuilder().append(data).append(data.trim().isEmpty() ? getString(R.string.consultation_add_goal_layout_big_by) : new StringBuilder().append(" ").append(getString(R.string.consultation_add_goal_layout_small_by)).toString()).append(" ").append(AppUtils.formatTimestampInZone(goal.getProposedAchievementDate(), "dd MMM yyyy", null)).toString();
        }

        txtDetails.setText(data);

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editGoal(goal);
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                targetBase.removeView(layoutView);
                addedGoals.remove(goal);
            }
        });

        targetBase.addView(layoutView);
        addedGoals.add(goal);
    }

    /**
     * Replaces the goal at a position by clearing every row and list entry and re-adding them in
     * order, since addGoalToGoals appends to both the container and addedGoals. Clearing first
     * avoids duplicating each goal.
     */
    private void refreshTargetBase(Goal goal, int position){
        ArrayList<Goal> localGoalList = new ArrayList<>(addedGoals);

        targetBase.removeAllViews();
        addedGoals.clear();

        localGoalList.remove(position);
        localGoalList.add(position, goal);

        for (Goal localGoal: localGoalList){
            addGoalToGoals(localGoal);
        }
    }
    /**
     * Same rebuild as for goals, applied to the lab rows and addedLab.
     */
    private void refreshTargetBase(LabOrder labOrder, int position){

        int count = addedLab.size();
        ArrayList<LabOrder> localLabOrderList = new ArrayList<>(addedLab);

        LabBase.removeAllViews();
        addedLab.clear();

        localLabOrderList.remove(position);
        localLabOrderList.add(position, labOrder);

        for (LabOrder localLab : localLabOrderList){
            addLabOrder(localLab);
        }
    }

    /**
     * Same rebuild for prescriptions, except that position -1 appends the medication at the end.
     */
    private void refreshPrescriptionBase(MedicationModel medication, int position){
        ArrayList<MedicationModel> localMedicationList = new ArrayList<>(addedMedications);

        prescriptionBase.removeAllViews();
        addedMedications.clear();

        if (position == -1){
            localMedicationList.add(medication);
        }else {
            localMedicationList.remove(position);
            localMedicationList.add(position, medication);
        }

        for (MedicationModel localMedication: localMedicationList){
            addMedicationToPrescription(localMedication);
        }
    }
    private void editGoal(Goal goal) {
        Intent editGoalIntent = new Intent(this, AddGoalActivity.class);
        editGoalIntent.putExtra("patient", patient);
        editGoalIntent.putExtra("goal", goal);
        editGoalIntent.putExtra("position", addedGoals.indexOf(goal));
        startActivityForResult(editGoalIntent, EDIT_GOAL_REQUEST_CODE);
    }

    /**
     * With no appointments that day, the dropdown stays visible but disabled, showing the
     * no-appointment text.
     */
    private void setAppointmentForSpecifiedDay(List<Appointment> appointment){
        if (appointment !=null && !appointment.isEmpty()){
            ddvAssociatedAppointment.setEnabled(true);
            txtAssociatedAppointment.setVisibility(View.GONE);
            ddvAssociatedAppointment.setVisibility(View.VISIBLE);
            setAppointmentDropDownForSpecifiedDay(appointment, ddvAssociatedAppointment);

        }else {
            txtAssociatedAppointment.setVisibility(View.GONE);
            ddvAssociatedAppointment.setVisibility(View.VISIBLE);
            ddvAssociatedAppointment.setEnabled(false);
            ddvAssociatedAppointment.setText(getString(R.string.consultation_add_label_no_associated_appointment));
        }

    }

    /**
     * Fills the dropdown with the "none" entry (id "-1") and then only those appointments whose
     * type matches the current consultation type: in-patient appointments for type 1 and video
     * appointments for type 2. When nothing matches, the dropdown is disabled just as when the
     * list is empty.
     */
    private void setAppointmentDropDownForSpecifiedDay(List<Appointment> appointment, final DropDownView dropDownView){

        if(appointment==null || appointment.isEmpty())
            return;


        dropDownStatus = new ArrayList<>();
        DropDownModel model = new DropDownModel();
        Appointment none = new Appointment();
        none.setId("-1");
        model.setObject(none);
        model.setText(getString(R.string.consultation_add_label_no_associated_appointment_drop_down_item));
        dropDownStatus.add(model);

        for (int i =0;i < appointment.size(); i++)
        {
            if(appointment.get(i).getType().equals(getString(R.string.consultation_add_label_associated_appointment_in_patient)) && consultationType==1 )
            {
                setAppoinment(appointment.get(i));

            }else if(appointment.get(i).getType().equals(getString(R.string.consultation_add_label_associated_appointment_video)) && consultationType == 2)
            {
                setAppoinment(appointment.get(i));
            }

        }
        // With no preselected appointment, the label is the "none" entry; otherwise it is the text
        // that setAppoinment stored for the matching appointment.
        dropDownView.setText(associatedAppointment == null || "-1".equalsIgnoreCase(associatedAppointment) ? dropDownStatus.get(0).getText() : dropDownText);
        dropDownView.setupSelectionDialog(this, dropDownStatus, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel object) {
                Appointment appointment1 = (Appointment) object.getObject();
                // Choosing the "none" entry shows a separate label resource, and
                // associatedAppointment becomes "-1" again.
                dropDownView.setText("-1".equalsIgnoreCase(appointment1.getId().trim()) ? getString(R.string.consultation_add_label_no_associated_appointment_drop_down_label) : object.getText());
                associatedAppointment = appointment1.getId();

            }
        });
        if (dropDownStatus.size() == 1) {
            txtAssociatedAppointment.setVisibility(View.GONE);
            ddvAssociatedAppointment.setVisibility(View.VISIBLE);
            ddvAssociatedAppointment.setEnabled(false);
            ddvAssociatedAppointment.setText(getString(R.string.consultation_add_label_no_associated_appointment));
        }
    }

    /**
     * Closes at once when nothing is uploading; otherwise it asks first through showDialog.
     */
    private void preBackPressed(){
        if (!fileUploadView.hasPendingUploads()){
            finish();
        }else {
            showDialog();
        }
    }


    /**
     * Membership is checked with equals against the medications already added to this note.
     */
    public boolean isMedicationAdded(MedicationModel medicationModel){
        return medicationModel != null && addedMedications != null && addedMedications.contains(medicationModel);

    }

    /**
     * When the organization offers both clinic and video services, the user picks one; otherwise
     * the single available one is used. Employees allowed to see all doctors first pick a doctor
     * (request 2019, forwarded in onActivityResult), and the others book with themselves as the
     * doctor (request 3001).
     */
    public void showTypeChooseDialog(){

        boolean clinicVisit = getOrganizationInfo.getOrganization().getClinicService() !=null;
        boolean videoVisit = getOrganizationInfo.getOrganization().getVideoService() !=null;
        if(clinicVisit && videoVisit)
        {
            Dialog dialog = new ChooseVideoOrAppointmentDialog(this, new ChooseVideoOrAppointmentDialog.OnButtonClickListener() {
                @Override
                public void selectAppointment() {

                    if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {
                        Intent intent = new Intent(getApplication(), DoctorsListActivityUpdated.class);
                        intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                        intent.putExtra("PATIENT", patient);
                        startActivityForResult(intent, 2019);

                    }
                    else {
                        String mOrganizationId = getOrganizationInfo.getOrganization().getUuid();

                        String emp_profile_image = AppUtils.getProfileDetails().getUserProfileImage();
                        String doctorUuid = (getOrganizationInfo.getEmployeeUser()).getUuid();
                        Intent iU = new Intent(getApplication().getApplicationContext(), AddNewAppointmentUpdated.class);
                        iU.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                        iU.putExtra("ORGANIZATIONID", mOrganizationId);
                        iU.putExtra("LOGOURL", emp_profile_image);
                        iU.putExtra("DOCTOR_UUID", doctorUuid);
                        iU.putExtra("PATIENT", patient);
                        startActivityForResult(iU,3001);
                    }
                }

                @Override
                public void selectVideo() {

                    if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {
                        Intent intent = new Intent(getApplication(), DoctorsListActivityUpdated.class);
                        intent.putExtra("TYPE", "VIDEO_CONSULTATION");
                        intent.putExtra("PATIENT", patient);
                        startActivityForResult(intent, 2019);

                    }
                    else {
                        String mOrganizationId = getOrganizationInfo.getOrganization().getUuid();

                        String emp_profile_image = AppUtils.getProfileDetails().getUserProfileImage();
                        String doctorUuid = (getOrganizationInfo.getEmployeeUser()).getUuid();
                        Intent iU = new Intent(getApplication().getApplicationContext(), AddNewAppointmentUpdated.class);
                        iU.putExtra("TYPE", "VIDEO_CONSULTATION");
                        iU.putExtra("ORGANIZATIONID", mOrganizationId);
                        iU.putExtra("LOGOURL", emp_profile_image);
                        iU.putExtra("DOCTOR_UUID", doctorUuid);
                        iU.putExtra("PATIENT", patient);
                        startActivityForResult(iU,3001);
                    }
                }
                @Override
                public void negativeClicked() {
                }

            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
        else
        {
            if(clinicVisit)
            {
                if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {
                    // This doctor-list intent carries no PATIENT extra; the forward in
                    // onActivityResult adds the patient when it opens the booking screen.
                    Intent intent = new Intent(getApplication(), DoctorsListActivityUpdated.class);
                    intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                    startActivityForResult(intent, 2019);
                }
                else {
                    String mOrganizationId = getOrganizationInfo.getOrganization().getUuid();

                    String emp_profile_image = AppUtils.getProfileDetails().getUserProfileImage();
                    String doctorUuid = (getOrganizationInfo.getEmployeeUser()).getUuid();
                    Intent iU = new Intent(getApplication().getApplicationContext(), AddNewAppointmentUpdated.class);
                    iU.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                    iU.putExtra("ORGANIZATIONID", mOrganizationId);
                    iU.putExtra("LOGOURL", emp_profile_image);
                    iU.putExtra("DOCTOR_UUID", doctorUuid);
                    iU.putExtra("PATIENT", patient);
                    startActivityForResult(iU,3001);
                }
            }
            else
            {
                if(videoVisit)
                {
                    if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {
                        Intent intent = new Intent(getApplication(), DoctorsListActivityUpdated.class);
                        intent.putExtra("TYPE", "VIDEO_CONSULTATION");
                        startActivityForResult(intent, 2019);

                    }
                    else {

                        String mOrganizationId = getOrganizationInfo.getOrganization().getUuid();

                        String emp_profile_image = AppUtils.getProfileDetails().getUserProfileImage();
                        String doctorUuid = (getOrganizationInfo.getEmployeeUser()).getUuid();
                        Intent iU = new Intent(getApplication().getApplicationContext(), AddNewAppointmentUpdated.class);
                        iU.putExtra("TYPE", "VIDEO_CONSULTATION");
                        iU.putExtra("ORGANIZATIONID", mOrganizationId);
                        iU.putExtra("LOGOURL", emp_profile_image);
                        iU.putExtra("DOCTOR_UUID", doctorUuid);
                        iU.putExtra("PATIENT", patient);
                        startActivityForResult(iU,3001);
                    }
                }
                else{
                    // Neither service is enabled, so only a toast is shown.
                    String message = getResources().getString(R.string.Doctor_not_enabled_In_person_video);
                    AppUtils.showToast(this,message,Toast.LENGTH_SHORT );
                }
            }
        }
    }

    /**
     * Dispatches clicks by view id and tracks the section containers. Adding a row hides that
     * section's empty placeholder, and removing the last row shows it again. The DataSetObserver
     * methods only call through to the superclass.
     */
    public class Events extends DataSetObserver implements View.OnClickListener, ViewGroup.OnHierarchyChangeListener {
        private Events() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ddvDate:
                    onClickingDropDownDate();
                    break;
                case R.id.ddvTime:
                    onClickingDropDownTime();
                    break;
                case R.id.btnEditConsultationDetails:
                    onClickingEditConsultationDetails();
                    break;
                case R.id.btnAddPrescription:
                    onClickingAddPrescription();
                    break;
                case R.id.btnAddTarget:
                    onClickingAddTarget();
                    break;
                case R.id.btnAddLab:
                    onClickingAddLabOrder();
                    break;
                case R.id.btnAddMonitoringPlan:
                    onClickingAddMonitoringPlan();
                    break;
                case R.id.btnAddAppointment:
                // When getConsentState returns 1, booking is blocked with a toast instead of
                // opening the type chooser.
                if (AppUtils.getConsentState(AddLogConsultationActivity.this) == 1)
                    {
                        AppUtils.showToast(AddLogConsultationActivity.this,getResources().getString(R.string.appointment_service_enable), Toast.LENGTH_SHORT);
                    }
                    else{
                        showTypeChooseDialog();
                    }
                    break;
                case R.id.btnAddPayment:
                    onClickingAddPayment();
                    break;
                case R.id.btnSaveDraft:
                    onClickingSaveDraftButton();
                    break;
                case R.id.btnSave:
                    onClickingSaveButton();
                    break;
                case R.id.PatientDetailsBase:
                    onClickingPatientDetails();
                    break;
            }
        }

        @Override
        public void onChanged() {
            super.onChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }

        /**
         * For prescriptions, the empty layout is hidden and the list layout lytPrescriptions is
         * shown. For goals and lab orders, only the placeholder is hidden. For monitoring, both
         * the empty label and the add button are hidden, so a second plan cannot be added.
         */
        @Override
        public void onChildViewAdded(final View parent, final View child) {
            View emptyLayout = null;
            int emptyLayoutVisibility = View.GONE;
            switch (parent.getId()) {
                case R.id.prescriptionBase:
                    lytEmptyPrescription.setVisibility(View.GONE);
                    emptyLayout = lytPrescriptions;
                    emptyLayoutVisibility = View.VISIBLE;
                    break;
                case R.id.targetBase:
                    emptyLayout = lytEmptyGoal;
                    break;
                case R.id.LabBase:
                    emptyLayout = lytEmptyLab;
                    break;
                case R.id.monitoringBase:
                    lblEmptyMonitoringPlan.setVisibility(View.GONE);
                    emptyLayout = btnAddMonitoringPlan;
                    break;
            }
            if (emptyLayout != null) {
                emptyLayout.setVisibility(emptyLayoutVisibility);
            }
        }

        /**
         * Acts only when the container has just become empty. The monitoringBase case is not
         * handled here, so its add button stays hidden once a plan has been shown.
         */
        @Override
        public void onChildViewRemoved(final View parent, final View child) {
            boolean isParentContainer = parent instanceof ViewGroup;
            boolean isParentEmpty = false;
            if (isParentContainer) {
                isParentEmpty = ((ViewGroup) parent).getChildCount() == 0;
            }
            if (isParentEmpty) {
                View emptyLayout = null;
                switch (parent.getId()) {
                    case R.id.prescriptionBase:
                        lytEmptyPrescription.setVisibility(View.VISIBLE);
                        lytPrescriptions.setVisibility(View.GONE);
                        break;
                    case R.id.targetBase:
                        emptyLayout = lytEmptyGoal;
                        emptyLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.LabBase:
                        emptyLayout = lytEmptyLab;
                        emptyLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }
}
