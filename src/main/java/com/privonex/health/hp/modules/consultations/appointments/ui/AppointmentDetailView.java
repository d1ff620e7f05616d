/*
 * Shows the details of one appointment and builds a row of action buttons whose contents depend on
 * the appointment's state and the user's permissions. onCreate reads the appointment id from the
 * "ID" extra, binds the views and requests the details. The success callback stores the
 * appointment in singleAppointment, then calls setUI, which fills the views and calls
 * setFabMenuIcons to rebuild the action row, and then setValue, which shows the phone number. A
 * tap on an action item goes to doAction, which works out the action from the item's label and
 * hands it to a DoAction dialog, an AppointmentService call, a PDF viewer or the consultation
 * logging screen. Confirm, cancel, reschedule and no-show successes re-render through setUI and
 * set RESULT_OK.
 */
package com.privonex.health.hp.modules.consultations.appointments.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiService;
import api.ContinuousCareController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.FourViewDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionMenu;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.consultations.appointments.action.DoAction;
import com.privonex.health.hp.modules.consultations.appointments.appointment_service.AppointmentService;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.ViewFeedbackDialog;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentDetails;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.User;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import com.privonex.health.hp.managers.utils.DTOConverter;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * init() calls findViewById straight after super.onCreate, so the base class must already have set
 * the content view by the time onCreate returns.
 */
public class AppointmentDetailView extends BaseActivity {
    /**
     * Set to this in onCreate before init() runs, because init() uses it for tinting and colour
     * lookups. It is also passed to the feedback helpers and dialogs.
     */
    public BaseActivity activity;


    public RelativeLayout menuAppointmentBaseRel;
    public LinearLayout menuAppointmentBase;
    /**
     * setUI toggles these rows: base2 holds the reason, base6 the service offering, base7 the
     * bill-consultation link and baseOrganizationNote the note. init() hides base4 only; base3 is
     * looked up and not used again in the shown code.
     */
    public LinearLayout base2, base3, base6, baseOrganizationNote, base4, base7;

    public FloatingActionMenu menuAppointment;
    public TextView textViewName;
    public TextView textViewExtraInfo;
    public MediumTextViewSecondary textViewNote;
    public MediumTextViewSecondary textViewDrName;
    public MediumTextViewSecondary textViewHospitalName;
    public MediumTextViewSecondary textViewTime;
    public MediumTextViewSecondary textView_serviceoffering;
    public ImageView imageViewStatus ;
    public LinkTypeText bill_service;
    public MediumTextViewSecondary textViewAppointmentStatus;
    public MediumTextViewSecondary textViewAppointmentTime;
    public MediumTextViewSecondary textViewAppointmentDate;
    public TextViewBase textViewAppointmentTimeDiff;
    public CachedCircularImageView imageViewPatient;

    /**
     * Stays null until the details request succeeds, and only that callback replaces it. doAction,
     * setFabMenuIcons, canAppointmentBeConfirmed and the consultation-log launch all read this
     * field.
     */
    public SingleAppointment singleAppointment;
    public OrganizationInfoController organizationInfoController;

    /**
     * Read from the "ID" intent extra. It goes into the details URL and into the
     * chargeConsultation post body.
     */
    public String singleAppointmentId = "";
    private final int ADD_CONSULTATION_LOG_REQUEST_CODE = 1881;
    public MediumTextViewSecondary textVieworganizationNote;
    public LinearLayout viewFeedback;
    public RatingBar ratingView;
    private TextViewBase linkFeedback;
    /**
     * setFabMenuIcons fills this from the appointment's employee interaction rating. It becomes
     * "REQUESTED" after a first feedback request succeeds. In states "8" and "10" it chooses the
     * feedback item's label, and the value "COMPLETED" hides that item.
     */
    public String feedback_state = "";
    private ImageView iconFeedback;
    public MediumTextViewSecondary txtscheduled;
    public TextViewBase paymentstatus_emplo;
    private android.widget.LinearLayout layPhone;
    private android.widget.TextView  textPhone;

    /**
     * Built in setValue as the optional calling code, a space and the number. The layPhone click
     * handler reads it when tapped, so it dials whatever value is current at that moment.
     */
    public String phone = "";
    /**
     * Binds every view and creates the OrganizationInfoController. It must run after activity is
     * assigned, because the tint and colour calls below dereference activity.
     */
    private void init() {




        organizationInfoController = new OrganizationInfoController(this);
        menuAppointmentBaseRel = findViewById(R.id.menuAppointmentBaseRel);
        menuAppointmentBase = findViewById(R.id.menuAppointmentBase);
        base2 = findViewById(R.id.base2);
        base3 = findViewById(R.id.base3);
        base6 = findViewById(R.id.base6);
        base4 = findViewById(R.id.base4);
        base7 = findViewById(R.id.base7);

        // When isDoctorVP() is true, base4 is removed from the layout and setUI never shows it
        // again.
        if (organizationInfoController.isDoctorVP())
              base4.setVisibility(View.GONE);

        textVieworganizationNote=findViewById(R.id.textVieworganizationNote);
        baseOrganizationNote = findViewById(R.id.baseOrganizationNote);

        menuAppointment = findViewById(R.id.menuAppointment);
        textViewName = findViewById(R.id.textViewName);
        textViewExtraInfo = findViewById(R.id.textViewExtraInfo);
        textViewNote = findViewById(R.id.textViewNote);
        textViewDrName = findViewById(R.id.textViewDrName);
        textViewHospitalName = findViewById(R.id.textViewHospitalName);
        textViewTime = findViewById(R.id.textViewTime);
        textView_serviceoffering = findViewById(R.id.textView_serviceoffering);
        bill_service = findViewById(R.id.textView_bill_service);
        paymentstatus_emplo = findViewById(R.id.paymentstatus_emplo);
        textViewAppointmentStatus = findViewById(R.id.textViewAppointmentStatus);
        imageViewStatus = findViewById(R.id.imageViewStatus);
        textViewAppointmentTime = findViewById(R.id.textViewAppointmentTime);
        textViewAppointmentDate = findViewById(R.id.textViewAppointmentDate);
        textViewAppointmentTimeDiff = findViewById(R.id.textViewAppointmentTimeDiff);
        imageViewPatient = findViewById(R.id.imageViewPatient);
        txtscheduled=findViewById(R.id.txtscheduled);

        ratingView=findViewById(R.id.ratingView);
        viewFeedback=findViewById(R.id.viewFeedback);
        iconFeedback=findViewById(R.id.iconFeedback);
        linkFeedback=findViewById(R.id.linkFeedback);
        AppUtils.tintIcon(R.drawable.app_feedback, activity, R.color.app_title_bar_text_color);
        // Greys the feedback icon by applying a colour filter directly to the ImageView.
        iconFeedback.setColorFilter(activity.getColor(R.color.ecg_gray));


        layPhone = findViewById(R.id.layPhone);
        textPhone = findViewById(R.id.textPhone);

    }

    /**
     * Inflates one action item, sets its label from the title resource and its icon, and appends
     * it to menuAppointmentBase with weight 1. setFabMenuIcons later sets the weight sum to the
     * child count, so the items share the row equally: three items give a sum of 3 and a third of
     * the width each. The label text doubles as the action key that doAction compares against.
     */
    private void createFabMenuIconsAction(int title, int icon, boolean isEnabled) {
        getString(title);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.appointment_menu_sub_item, null);
        MediumTextViewSecondary textViewMenuSubItemText = view.findViewById(R.id.textViewMenuSubItemText);
        textViewMenuSubItemText.setText(getString(title));
        ImageView imageViewMenuSubItemImage = view.findViewById(R.id.imageViewMenuSubItemImage);
        imageViewMenuSubItemImage.setImageResource(icon);

        // Only enabled items get a click listener and the coral background. Disabled items get the
        // disabled background and do nothing when tapped.
        if (isEnabled) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doAction(view);
                }
            });
            ImageView imageViewMenuSubItemBackImage = view.findViewById(R.id.imageViewMenuSubItemBackImage);
            imageViewMenuSubItemBackImage.setImageResource(R.drawable.notification_circle_coral_overview);

        } else {
            ImageView imageViewMenuSubItemBackImage = view.findViewById(R.id.imageViewMenuSubItemBackImage);
            imageViewMenuSubItemBackImage.setImageResource(R.drawable.notification_circle_disabled_overview);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        view.setLayoutParams(params);
        menuAppointmentBase.addView(view);
    }

    /**
     * Finds the action by reading the tapped item's label and comparing it, ignoring case, with
     * string resources. The checks are separate ifs rather than an else-if chain, so a label that
     * matches several strings runs every matching branch. Changing a string resource changes both
     * the label and the match, so they stay in step.
     */
    private void doAction(View view) {
        MediumTextViewSecondary textViewMenuSubItemText = view.findViewById(R.id.textViewMenuSubItemText);
        if (textViewMenuSubItemText.getText().toString().equalsIgnoreCase(getString(R.string.appointment_confirm))) {
            // Confirm, cancel and reschedule all follow one pattern. On success with getStatus()
            // true, setUI re-renders from the returned details and RESULT_OK tells the caller
            // something changed. A false status or a failure leaves the screen unchanged.
            new DoAction(this).showConfirmAppointmentDialog("0", singleAppointment, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionSuccess(AppointmentDetails data) {
                    if (data.getStatus()) {
                        setUI(data);
                        setResult(Activity.RESULT_OK);

                    }
                }

                @Override
                public void actionFailed(AppointmentDetails data) {

                }
            });
        }
        if (textViewMenuSubItemText.getText().toString().equalsIgnoreCase(getString(R.string.appointment_confirm))) {
        }
        if (textViewMenuSubItemText.getText().toString().equalsIgnoreCase(getString(R.string.appointment_cancel))) {

            new DoAction(this).rejectAppointment(singleAppointment, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionSuccess(AppointmentDetails data) {
                    if (data.getStatus()) {
                        setUI(data);
                        setResult(Activity.RESULT_OK);

                    }
                }

                @Override
                public void actionFailed(AppointmentDetails data) {

                }
            });
        }
        if (textViewMenuSubItemText.getText().toString().equalsIgnoreCase(getString(R.string.appointment_reschedule))) {

            new DoAction(this).showRescheduleDialogUpdated(singleAppointment,true, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionSuccess(AppointmentDetails data) {
                    if (data.getStatus()) {
                        setUI(data);
                        setResult(Activity.RESULT_OK);

                    }
                }

                @Override
                public void actionFailed(AppointmentDetails data) {

                }
            });
        }
        if (textViewMenuSubItemText.getText().toString().equalsIgnoreCase(getString(R.string.appointment_not_visited))) {
            // Keys and values are parallel arrays, so the entry at each index in kwy pairs with
            // the entry at the same index in data.
            String[] kwy = {"appointmentId", "token"};
            String[] data = {singleAppointment.getUuid(), AppPrefs.getUserAuthToken(AppointmentDetailView.this)};
            AppointmentService.getInstance().adminMakeNoShowAppointment(AppointmentDetailView.this, kwy, data, new AppointmentService.ServiceListener<AppointmentDetails>() {

                @Override
                public void serviceSuccess(AppointmentDetails data) {
                    if (data.getStatus()) {
                        setUI(data);
                        setResult(Activity.RESULT_OK);

                    }

                }

                @Override
                public void serviceFailed(String error) {
                }
            }, ApiEndpoints.adminMakeNoShowAppointment);
        }
        // Runs only when the appointment has an encounter. The viewer URL joins the summary path,
        // the encounter id, the auth token and a fixed sourceType query parameter.
        if (textViewMenuSubItemText.getText().toString().equalsIgnoreCase(getString(R.string.appointment_View_Summary)) && singleAppointment.getEncounter() != null) {
            AppUtils.openPdfViewer(ApiEndpoints.logConsultationSummaryPdfLinkPath + singleAppointment.getEncounter().getId() + "?&token=" + AppPrefs.getUserAuthToken(AppointmentDetailView.this) + "&sourceType=4", AppointmentDetailView.this);
        }
        if (textViewMenuSubItemText.getText().toString().equalsIgnoreCase(getString(R.string.appointment_consult))) {
            logConsultAppointment();
        }
        // Compared with a literal rather than a string resource. It ends the video session, and
        // the response then triggers the consultation-log prompt.
        if (textViewMenuSubItemText.getText().toString().equalsIgnoreCase("Conclude")) {
            callVideoConsultationStop(singleAppointment, "doctor");
        }
        // All three feedback labels open the same dialog, and the label text is passed along so
        // the dialog can tell which one was tapped.
        if (textViewMenuSubItemText.getText().toString().equalsIgnoreCase(getString(R.string.feedback_request))||
                textViewMenuSubItemText.getText().toString().equalsIgnoreCase(getString(R.string.feedback_resend_request))  ||
                textViewMenuSubItemText.getText().toString().equalsIgnoreCase(getString(R.string.feedback_view_request))
        ) {

            new DoAction(this).showConfirmFeedbackDialog(textViewMenuSubItemText.getText().toString(),singleAppointment, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionSuccess(AppointmentDetails data) {

                    // Only the first request changes the state. Setting "REQUESTED" and rebuilding
                    // the menu swaps the item's label for whatever getFeedbackButtonText returns
                    // for that state. Resend and view leave the menu as it is.
                    if(textViewMenuSubItemText.getText().toString().equalsIgnoreCase(getString(R.string.feedback_request))) {
                        feedback_state ="REQUESTED";
                        setFabMenuIcons(singleAppointment);
                    }

                }

                @Override
                public void actionFailed(AppointmentDetails data) {

                }
            });
        }

        if (textViewMenuSubItemText.getText().toString().equalsIgnoreCase(getString(R.string.bill_small))) {
            viewBill();
        }
    }

    /**
     * Uses the invoice id and the patient id. showBillButton adds the bill item only when an
     * invoice is present, so getInvoice() is non-null whenever this item can be tapped.
     */
    private void viewBill() {
        AppUtils.openTrackerReport(AppointmentDetailView.this, singleAppointment.getInvoice().getId(), singleAppointment.getPatient().getId());
    }

    /**
     * Builds the end-session URL from the appointment id and token, then fetches it with
     * ignoreResponses set first. The cache and error callbacks do nothing, so only a live response
     * moves on to the session-ended dialog.
     */
    private void callVideoConsultationStop(SingleAppointment singleAppointment, String user) {


        String url = ApiEndpoints.endVideoSession + singleAppointment.getId() + "&token=" + AppPrefs.getUserAuthToken(this);

        ContinuousCareController openUrl = new ContinuousCareController(this, url, null);
        openUrl.ignoreResponses = true;
        openUrl.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String data) {

            }

            @Override
            public void responseFromLive(String data) {
                // The response body is not inspected, so any live response leads to the
                // session-ended dialog.
                parseVideoConsultationStopResponse(data);
            }


            @Override
            public void responseFromLiveError(String error) {

            }

            private void parseVideoConsultationStopResponse(String data) {

                logConsultation(singleAppointment);

            }
        });


    }


    /**
     * The URL carries the appointment id, the device UTC offset from AppUtils and the auth token.
     * A failure is ignored, which leaves the views as the layout defines them.
     */
    private void getAppointmentDetails(boolean showLoading) {


        String url = ApiEndpoints.getAppointmentDetails
                .concat("appointmentId=" + singleAppointmentId)
                .concat("&timezoneOffset=" + AppUtils.getUtcOffset())
                .concat("&token=" + AppPrefs.getUserAuthToken(this));

        AppointmentService.getInstance().getAppointmentDetails(showLoading, this, new AppointmentService.ServiceListener<AppointmentDetails>() {
            @Override
            public void serviceFailed(String error) {
            }

            @Override
            public void serviceSuccess(AppointmentDetails appointmentDetails) {
                // The field must be assigned before setUI, because setUI and setFabMenuIcons read
                // singleAppointment as well as the data passed in. setValue runs last and also
                // reads the field.
                singleAppointment = appointmentDetails.getAppointment();
                setUI(appointmentDetails);
                setValue();

            }
        }, url);
    }

    /**
     * A null argument returns at once. Everything else sits in one try block, so a null anywhere
     * in the chained getters, or an unparsable time, throws to the catch. The catch prints the
     * stack trace and skips every later update, including the menu rebuild at the end.
     */
    private void setUI(AppointmentDetails data) {

        if (data == null)
            return;


        try {
            if (data.getAppointment() != null) {

                imageViewStatus.setColorFilter(AppUtils.getAppointmentColor(data.getAppointment(), this));
                textViewAppointmentStatus.setTextColor(AppUtils.getAppointmentColor(data.getAppointment(), this));
            }

            if (data.getAppointment().getUser() != null) {
                User user = data.getAppointment().getUser();
                textViewName.setText(user.getName());
                // Joins date of birth, gender and blood group, adding ", " only when earlier text
                // exists. With no DOB, gender 2 and blood type 3 the result is "Female, AB+ve".
                // With no DOB, gender 1 and blood type 0 it is "Male, ", because getBloodGroup
                // returns "" for 0.
                String dob = "";
                String profile_image="";

                if (user.getPhr().getDateOfBirth() != null)
                    dob = user.getPhr().getDateOfBirth();
                if (user.getPhr().getGender() != null)
                    dob = dob + (dob.trim().isEmpty() ? "" : ", ") + getGender(user.getPhr().getGender());

                if (user.getPhr().getBloodType() != null)
                    dob = dob + (dob.trim().isEmpty() ? "" : ", ") + getBloodGroup(user.getPhr().getBloodType());

                // The extra-info line is hidden only when all three parts produced blank text.
                if (dob.trim().isEmpty()) {
                    textViewExtraInfo.setVisibility(View.GONE);
                } else {
                    textViewExtraInfo.setVisibility(View.VISIBLE);
                }
                textViewExtraInfo.setText(dob);

                // A gender-based drawable is the default image and also the error image, and a
                // loading drawable shows meanwhile. The remote profile image is requested only
                // when getProfileIcon() is non-null.
                imageViewPatient.setImageResource2(AppUtils.getGenderDrawable(user.getPhr().getGender()));
                imageViewPatient.setImageOnLoadingError(AppUtils.getGenderDrawable(user.getPhr().getGender()));
                imageViewPatient.setImageOnLoading(R.drawable.loading);
                if(user.getProfileIcon()!=null) {

                    profile_image=user.getProfileIcon();
                    imageViewPatient.loadImage(profile_image, 2);
                }
            }

            // The note row is shown only for a non-null note that is not blank after trimming.
            if (data.getAppointment().getOrganizationNote() != null && data.getAppointment().getOrganizationNote().trim().length() != 0){
                textVieworganizationNote.setText(data.getAppointment().getOrganizationNote());
                baseOrganizationNote.setVisibility(View.VISIBLE);
            }
            else {
                baseOrganizationNote.setVisibility(View.GONE);
            }

            // The fee text is shown in parentheses, in red when it contains "Unpaid"
            // (case-sensitive) and in the label colour otherwise. A null or blank fee leaves
            // paymentstatus_emplo with whatever text it already had.
            if(data.getAppointment().getConsultationFee()!=null && !data.getAppointment().getConsultationFee().trim().isEmpty())
            {

                if(data.getAppointment().getConsultationFee().contains("Unpaid")){
                    paymentstatus_emplo.setTextColor(getResources().getColor(R.color.app_badge_color_red));
                    paymentstatus_emplo.setText("("+data.getAppointment().getConsultationFee()+")");
                }
                else{
                    paymentstatus_emplo.setTextColor(getResources().getColor(R.color.app_label_color));
                    paymentstatus_emplo.setText("("+data.getAppointment().getConsultationFee()+")");
                }
            }

            // The reason row appears only for non-blank text.
            if (data.getAppointment().getReason() != null && !data.getAppointment().getReason().trim().isEmpty()) {
                base2.setVisibility(View.VISIBLE);
                textViewNote.setText(data.getAppointment().getReason());
            } else {
                base2.setVisibility(View.GONE);
            }

            // Shows the offering name followed by its duration in parentheses. A name "General"
            // with 30 minutes displays "General (30 <minutes label>)". A null getServiceOffering()
            // throws into the catch.
            if (data.getAppointment().getServiceOffering().getName() != null && !data.getAppointment().getServiceOffering().getName().trim().isEmpty()) {
                data.getAppointment().getServiceOffering().getName();
                base6.setVisibility(View.VISIBLE);
                String str = " ("+ data.getAppointment().getServiceOffering().getScheduledDurationInMins()  +" "+ getString(R.string.service_model_sheduled_minutes)+")";



                textView_serviceoffering.setText(data.getAppointment().getServiceOffering().getName()+str);
            } else {
                base6.setVisibility(View.GONE);
            }

            // The bill-consultation link needs payment status "1", no invoice, and a state other
            // than "3", "5" or "10". Even then the row is visible only with the any-bill
            // permission or when the stored bill-consultation preference is "1". In every other
            // case base7 is hidden.
            if (data.getAppointment().getPaymentStatus().equals("1") && data.getAppointment().getInvoice() ==null
                    &&
                    !data.getAppointment().getStateId().equals("3")  &&  !data.getAppointment().getStateId().equals("5")
                    &&  !data.getAppointment().getStateId().equals("10")
            ) {

                base7.setVisibility((AppUtils.hasPermission("emp.payment.any_bill.view") || AppPrefs.getBillConsultation(this).equals("1")
                        ? View.VISIBLE : View.GONE));

                bill_service.setText(R.string.Billconsultation);


                // Each setUI call installs a new listener. The token and appointment id arrays are
                // captured when the listener is created, not when it is clicked.
                bill_service.setOnClickListener(new LinkTypeText.ClickListener() {
                    public String[] name = {"token", "appointmentId"};
                    public String[] value = {AppPrefs.getUserAuthToken(getApplicationContext()), singleAppointmentId};

                    @Override
                    public void onClick(View view) {

                        ApiService apiService = new ApiService(ApiEndpoints.chargeConsultation, false, null);
                        // On success, a JSON "status" of true shows the created toast and hides
                        // the row, false shows the error toast and keeps the row, and a missing
                        // key does nothing. Unparsable JSON is only logged. A Volley failure
                        // toasts the error message.
                        apiService.post(getApplicationContext(), name, value, 1, new ApiService.ResponseCallback() {

                            @Override
                            public void responseFailure(VolleyError error) {
                                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void responseSuccess(String responsedata) {

                                try {
                                    JSONObject jsonObject = new JSONObject(responsedata);
                                    if (jsonObject.has("status"))
                                        if (jsonObject.getBoolean("status")) {

                                            Toast.makeText(getApplicationContext(), R.string.Invoicecreated, Toast.LENGTH_SHORT).show();
                                            base7.setVisibility(View.GONE);

                                        } else {
                                            Toast.makeText(getApplicationContext(), R.string.Invoicecreated_error, Toast.LENGTH_SHORT).show();
                                            base7.setVisibility(View.VISIBLE);
                                        }
                                }catch (JSONException e) {
                                    e.printStackTrace();


                                }

                            }
                        });
                    }
                });
            } else {
                base7.setVisibility(View.GONE);
            }

            if (data.getAppointment().getRequestedForEmployee() != null && data.getAppointment().getRequestedForEmployee().getName() != null) {
                textViewDrName.setText(data.getAppointment().getRequestedForEmployee().getName());
            }

            if (data.getAppointment().getOrganization().getName() != null) {
                textViewHospitalName.setText(data.getAppointment().getBranch().getName());
            }

            // The session duration is shown with a " min" suffix.
            if (data.getAppointment().getSessionDuration() != null) {
                textViewTime.setText(data.getAppointment().getSessionDuration() + " min");
            }
            // Underscores become spaces before capitalizeFirst runs, so "checked_in" is passed in
            // as "checked in".
            if (data.getAppointment().getEmployeeState() != null) {
                textViewAppointmentStatus.setText(AppUtils.capitalizeFirst(data.getAppointment().getEmployeeState().replace("_", " ")));
            }
            // Reads the field rather than data, which works because the details callback assigns
            // the field first.
            if (singleAppointment.getName() != null) {
                textViewAppointmentTimeDiff.setText("("+ AppUtils.getOrganizationTimezoneName(singleAppointment)+")");
            }



            // For a rescheduled appointment the main time and date come from the scheduled fields,
            // and txtscheduled shows the original requested date and time. Otherwise the requested
            // fields fill the main views and txtscheduled is cleared and hidden. Times are minute
            // counts parsed with Long.parseLong, so "570" is 9 h 30 min, and a non-numeric value
            // throws into the catch.
            if (data.getAppointment().getState().equalsIgnoreCase("rescheduled")) {

                if (data.getAppointment().getScheduledTime() != null && data.getAppointment().getScheduledDate() != null) {
                    textViewAppointmentTime.setText(AppUtils.formatMinutesAsTime(Long.parseLong(data.getAppointment().getScheduledTime())) +" "+ data.getAppointment().getTimezone());
                    textViewAppointmentDate.setText(data.getAppointment().getScheduledDateString());

                }

                txtscheduled.setVisibility(View.VISIBLE);
                txtscheduled.setText("Rescheduled from : "+data.getAppointment().getRequestedDateStringcc()+" @  "+AppUtils.formatMinutesAsTime(Long.parseLong(data.getAppointment().getRequestedTime())) +" "+ data.getAppointment().getTimezone());


            } else {
                if (data.getAppointment().getRequestedTime() != null && data.getAppointment().getRequestedDate() != null) {
                    textViewAppointmentTime.setText(AppUtils.formatMinutesAsTime(Long.parseLong(data.getAppointment().getRequestedTime())) +" "+ data.getAppointment().getTimezone());
                    textViewAppointmentDate.setText(data.getAppointment().getRequestedDateString());
                }
                txtscheduled.setText("");
                txtscheduled.setVisibility(View.GONE);

            }
            // The menu is rebuilt from the freshly received appointment, which matters after an
            // action changes the state.
            setFabMenuIcons(data.getAppointment());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The first part reads the feedback rating and state inside a try that swallows every
     * exception, so a missing rating just skips the feedback display. Rating state "COMPLETED"
     * shows viewFeedback, and its link opens ViewFeedbackDialog. The second part clears the action
     * row and the floating menu, adds items for the state, appends the bill item, sets the weight
     * sum and then shows or hides the menu.
     */
    private void setFabMenuIcons(SingleAppointment appointment) {

        try {
           // toString() on a null rating throws here, and the empty catch turns that into "no
           // feedback".
           if(AppUtils.isValidString(singleAppointment.getEmployeeInteractionRating().toString())) {

                feedback_state =singleAppointment.getEmployeeInteractionRating().getFeedBackState();

                ratingView.setRating(singleAppointment.getEmployeeInteractionRating().getRating());

                if (feedback_state.equalsIgnoreCase("COMPLETED")) {

                    viewFeedback.setVisibility(View.VISIBLE);

                    linkFeedback.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            ViewFeedbackDialog.display(getSupportFragmentManager(),singleAppointment,activity, singleAppointment.getEmployeeInteractionRating().getId());

                        }
                    });
                }



            }
       } catch (Exception e) {
        }

        // The switch below throws on a null stateId. When this method is called from setUI, that
        // catch absorbs it.
        String stateId = appointment.getStateId();

        // Clearing first means repeated calls, after an action or a feedback request, do not
        // duplicate items.
        menuAppointmentBase.removeAllViews();

        menuAppointment.close(true);
        List<FloatingActionButton> items = new ArrayList<FloatingActionButton>();
        // Children are collected first and removed afterwards, because removing them while
        // indexing would shift later children and skip some. menuButton and imageToggle are left
        // out so the menu keeps its own controls.
        for (int i = 0; i < menuAppointment.getChildCount(); i++) {
            View child = menuAppointment.getChildAt(i);
            if (child != menuAppointment.menuButton && (child != menuAppointment.imageToggle)
                    && (child instanceof FloatingActionButton)) {
                items.add((FloatingActionButton) child);
            }
        }
        // remove the existing menu buttons and keep the menu's button count in step
        for (FloatingActionButton fab : items) {
            menuAppointment.removeView(fab.getLabelView());
            menuAppointment.removeView(fab);
            menuAppointment.buttonsCount--;
        }


        // A stateId matching no case adds no state items and leaves menuAppointmentBaseRel's
        // visibility as it was. The bill item and the visibility logic after the switch still run.
        switch (stateId) {
            case "1":
                menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                    createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true);
                }
                if (AppUtils.hasPermission("emp.appointment.reschedule.add")) {
                    createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true);
                }
                // Confirm needs three things: canAppointmentBeConfirmed's time window, the confirm
                // permission and the appointment's own getShowConfirmButton flag.
                if (canAppointmentBeConfirmed(singleAppointment) && AppUtils.hasPermission("emp.appointment.confirm.add") && singleAppointment.getShowConfirmButton()) {
                    createFabMenuIconsAction(R.string.appointment_confirm, R.drawable.vp_confirm_icon, true);
                }

                break;
            case "2":
                menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                    createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true);
                }
                // The no-show item is added here with no permission check, and the same holds in
                // state "11".
                createFabMenuIconsAction(R.string.appointment_not_visited, R.drawable.vp_no_show_icon, true);
                if (appointment.getEncounter() == null && AppUtils.hasPermission("emp.services.clinic_consultation_availability")) {
                    createFabMenuIconsAction(R.string.appointment_consult, R.drawable.vp_consult_detail_icon, true);

                }

                break;
            case "3":
                // The INVISIBLE set on menuAppointment in states "3" and "5" is replaced by
                // showOrHideAppointmentMenu at the end of this method.
                menuAppointment.setVisibility(View.INVISIBLE);
                menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
                break;
            case "4":
                menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                    createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true);
                }
                if (AppUtils.hasPermission("emp.appointment.reschedule.add")) {
                    createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true);
                }
                if (canAppointmentBeConfirmed(singleAppointment) && singleAppointment.getShowConfirmButton() && AppUtils.hasPermission("emp.appointment.confirm.add")) {
                    createFabMenuIconsAction(R.string.appointment_confirm, R.drawable.vp_confirm_icon, true);
                }

                break;
            case "5":
                menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
                menuAppointment.setVisibility(View.INVISIBLE);
                break;
            case "6":
                menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                    createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true);
                }

               if (AppUtils.hasPermission("emp.appointment.reschedule.add")) {
                    createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true);
                }
                if (canAppointmentBeConfirmed(singleAppointment) && singleAppointment.getShowConfirmButton() && AppUtils.hasPermission("emp.appointment.confirm.add")) {
                    createFabMenuIconsAction(R.string.appointment_confirm, R.drawable.vp_confirm_icon, true);
                }

                break;


            case "8":
                // In states "8" and "10" the row starts invisible and is made visible only when
                // the summary or consult item is added. A feedback item added on its own sits in
                // an invisible row.
                menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
                if (AppUtils.isFeedbackEnabled(activity,"FEEDBACK_APPOINTMENT")&& !feedback_state.equalsIgnoreCase("COMPLETED")) {
                  createFabMenuIconsAction(AppUtils.getFeedbackButtonText(feedback_state), R.drawable.app_feedback, true);
                }
                if(AppUtils.hasPermission("emp.services.consultation_note.download_view"))
                {
                    menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                    createFabMenuIconsAction(R.string.appointment_View_Summary, R.drawable.vp_icn_view_summary, true);
                }

                if (appointment.getEncounter() == null && AppUtils.hasPermission("emp.services.consultation_note.add")) {
                    menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                    createFabMenuIconsAction(R.string.appointment_consult, R.drawable.vp_consultations_trigger_white, true);
                }
                break;

            case "10":
                menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
                if (AppUtils.isFeedbackEnabled(activity,"FEEDBACK_APPOINTMENT")&& !feedback_state.equalsIgnoreCase("COMPLETED")) {
                    createFabMenuIconsAction(AppUtils.getFeedbackButtonText(feedback_state), R.drawable.app_feedback, true);
                }
                if(AppUtils.hasPermission("emp.services.consultation_note.download_view"))
                {
                    menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                    createFabMenuIconsAction(R.string.appointment_View_Summary, R.drawable.vp_icn_view_summary, true);
                }

                if (appointment.getEncounter() == null && AppUtils.hasPermission("emp.services.consultation_note.add")) {
                    menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                    createFabMenuIconsAction(R.string.appointment_consult, R.drawable.vp_consultations_trigger_white, true);
                }

                break;

            case "11":
                menuAppointmentBaseRel.setVisibility(View.VISIBLE);

                if (AppUtils.hasPermission("emp.appointment.cancel.edit"))
                  createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true);

                  createFabMenuIconsAction(R.string.appointment_not_visited, R.drawable.vp_no_show_icon, true);

                if (AppUtils.hasPermission("emp.appointment.reschedule.add"))
                 createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true);

                 break;

            case "12":
                menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                    createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true);
                }
                if (AppUtils.hasPermission("emp.appointment.reschedule.add")) {
                    createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true);
                }
                break;
        }
        // The bill item is appended after the state items in every case, including states "3" and
        // "5" where the row is invisible.
        showBillButton(appointment);

        // Weight sum equals the item count, and each item has weight 1, so they split the row
        // evenly.
        menuAppointmentBase.setWeightSum(menuAppointmentBase.getChildCount());
        showOrHideAppointmentMenu();

    }

    /**
     * States "1" and "6" use the requested date and time, state "4" uses the scheduled ones, and
     * any other state returns false. The current time, formatted in the organisation's timezone,
     * and the appointment time are both compared as "dd MMM yyyy hh:mm a" strings. The result is
     * true when the difference is at least -900 seconds (-15 minutes): -600 passes and -1200
     * fails.
     */
    private boolean canAppointmentBeConfirmed(SingleAppointment singleAppointment) {
        if (singleAppointment == null || singleAppointment.getStateId() == null)
            return false;
        String appointmentDateTimeString = "";
        String stateId = singleAppointment.getStateId();

        switch (stateId) {
            case "1":
            case "6":
                appointmentDateTimeString = singleAppointment.getRequestedDateStringcc() + " " + AppUtils.formatMinutesAsTime(Long.parseLong(singleAppointment.getRequestedTime()));
                break;
            case "4":
                appointmentDateTimeString = singleAppointment.getScheduledDateStringcc() + " " + AppUtils.formatMinutesAsTime(Long.parseLong(singleAppointment.getScheduledTime()));
                break;
            default:
                return false;
        }

        long differenceInSeconds = AppUtils.getDateDifference(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd MMM yyyy hh:mm a", getAppointmentTimeZone(singleAppointment)), appointmentDateTimeString, "seconds", "dd MMM yyyy hh:mm a");

        return differenceInSeconds >= -900;
    }

    /**
     * Returns the organisation timezone name trimmed, or "" when the appointment, the timezone
     * object or the name is null or blank.
     */
    private String getAppointmentTimeZone(SingleAppointment appointment) {
        String timezone = "";
        if (appointment != null && appointment.getOrganizationTimezone() != null
                && appointment.getOrganizationTimezone().getName() != null &&
                !appointment.getOrganizationTimezone().getName().trim().isEmpty()) {
            timezone = appointment.getOrganizationTimezone().getName().trim();
        }
        return timezone;
    }

    /**
     * Codes 1 to 8 map to the blood-group labels in the switch. Codes 0 and -1 give an empty
     * string, and any other code gives the not-specified text. The caller checks for null before
     * this unboxing switch.
     */
    private String getBloodGroup(Integer bloodType) {
        switch (bloodType) {
            case 1:
                return "A+ve";
            case 2:
                return "B+ve";
            case 3:
                return "AB+ve";
            case 4:
                return "O+ve";
            case 5:
                return "A-ve";
            case 6:
                return "B-ve";
            case 7:
                return "AB-ve";
            case 8:
                return "O-ve";
            case 0:
            case -1:
                return "";
            default:
                return getResources().getString(R.string.vp_default_empty_text_not_specified);

        }
    }

    /**
     * 1 gives "Male", 2 gives "Female", and any other value gives the not-specified string
     * resource.
     */
    private String getGender(Integer gender) {
        switch (gender) {
            case 1:
                return "Male";
            case 2:
                return "Female";
            default:
                return getResources().getString(R.string.vp_default_empty_text_not_specified);
        }
    }

    /**
     * Two children are treated as having no action items, and then the whole floating menu is
     * removed from layout. Any other count shows it.
     */
    private void showOrHideAppointmentMenu() {
        if (menuAppointment.getChildCount() == 2) {
            menuAppointment.setVisibility(View.GONE);
        } else {
            menuAppointment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prefers the scheduled date string and falls back to the requested one. It returns false when
     * both are blank, and otherwise checks the date parsed with the "dd MMMM yyyy, EEEE" pattern.
     */
    private boolean isFutureDate(SingleAppointment singleAppointment) {
        String date = "";
        if (singleAppointment.getScheduledDateString() != null && !singleAppointment.getScheduledDateString().trim().isEmpty()) {
            date = singleAppointment.getScheduledDateString();
        } else if (singleAppointment.getRequestedDateString() != null && !singleAppointment.getRequestedDateString().trim().isEmpty()) {
            date = singleAppointment.getRequestedDateString();
        }
        return !date.trim().isEmpty() && AppUtils.isDateInFuture(date, "dd MMMM yyyy, EEEE");
    }

    /**
     * The bill item needs the any-bill permission, payment status "2" (ignoring case) and an
     * attached invoice. This is the mirror of setUI's charge link, which needs no invoice.
     */
    private void showBillButton(SingleAppointment singleAppointment) {
        if (AppUtils.hasPermission("emp.payment.any_bill.view")) {
            if (singleAppointment.getPaymentStatus().equalsIgnoreCase("2") && singleAppointment.getInvoice() != null) {
                createFabMenuIconsAction(R.string.bill_small, R.drawable.vp_bill_icon, true);
            }
        }
    }

    /**
     * Order matters. activity must be set before init() uses it, the id extra must be read before
     * the details URL is built, and setAction needs layPhone from init().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        getExtras(getIntent());
        init();
        setAction();
        getAppointmentDetails(false);
    }

    /**
     * The phone field is read at click time, so the handler dials the number setValue stores
     * later.
     */
    private void setAction() {

        layPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dialPhone(phone, activity);
            }
        });
    }

    /**
     * The phone row is shown only for a non-blank number, and a non-blank calling code is prefixed
     * with a space, as in "<code> <number>". With no number the row's visibility and phone are
     * left unchanged.
     */
    private void setValue() {
        if (singleAppointment.getUser() != null && singleAppointment.getUser().getPhone() != null && !singleAppointment.getUser().getPhone().trim().isEmpty()) {
            layPhone.setVisibility(View.VISIBLE);
            phone = (singleAppointment.getUser().getPhoneCallingCode() != null && !singleAppointment.getUser().getPhoneCallingCode().trim().isEmpty() ? singleAppointment.getUser().getPhoneCallingCode() + " " : "") + singleAppointment.getUser().getPhone();
            textPhone.setText(phone);
        }


    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_appointment_detail;
    }

    @Override
    public String getActivityId() {
        return "AppointmentDetailView";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.home_Clinic_details_Appointments;
    }

    @Override
    public int[] setToolBarIcons() {
        // The first slot holds the back logo and the remaining three slots are 0.
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }


    /**
     * Finishing keeps any RESULT_OK set earlier by a successful action.
     */
    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }


    /**
     * Throws if the intent carries no extras bundle. A missing "ID" key leaves singleAppointmentId
     * null.
     */
    public void getExtras(Intent intent) {
        singleAppointmentId = intent.getExtras().getString("ID");
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }


    /**
     * This overload uses the singleAppointment field. The one below takes the appointment passed
     * from the video-stop flow. Both convert it to a Patient first.
     */
    private void logConsultAppointment() {
        openAddLogConsultationForTheAppointment(DTOConverter.getPatientProfileInfo(singleAppointment));
    }

    private void logConsultAppointment(SingleAppointment singleAppointment) {
        openAddLogConsultationForTheAppointment(singleAppointment, DTOConverter.getPatientProfileInfo(singleAppointment));
    }

    /**
     * For video appointments the prescribed date is the session start, and for others it is the
     * requested date. The type also sets consultationType to 2 for video and 1 otherwise. The
     * value must be numeric epoch millis, because Long.parseLong runs on it before
     * startActivityForResult, and a non-numeric string throws before the screen opens.
     */
    private void openAddLogConsultationForTheAppointment(Patient patient) {


        String prescribedDateTimestamp;

        Intent intent = new Intent(AppointmentDetailView.this, AddLogConsultationActivity.class);
        if (singleAppointment.getType().equalsIgnoreCase("video")) {
            prescribedDateTimestamp = singleAppointment.getSessionStartDate().toString();
        } else {

            prescribedDateTimestamp = singleAppointment.getRequestedDate();
        }


        intent.putExtra("patient", patient);
        intent.putExtra("consultationType", "video".equalsIgnoreCase(singleAppointment.getType()) ? 2 : 1);
        intent.putExtra("doctor", singleAppointment.getRequestedForEmployee());
        intent.putExtra("employeeId", singleAppointment.getRequestedForEmployee().getUuid());
        intent.putExtra("appointmentID", singleAppointment.getId());
        intent.putExtra("appointment", singleAppointment);
        intent.putExtra("appointmentReviewNote", singleAppointment.getReviewNote());
        intent.putExtra("prescribedDate", prescribedDateTimestamp);
        intent.putExtra("from", "video_appointment_detail_screen");
        intent.putExtra("practiceLocationId", singleAppointment.getBranch().getId());
        intent.putExtra("practiceLocationName", singleAppointment.getBranch().getName());
        AppUtils.formatEpochMillis(Long.parseLong(prescribedDateTimestamp), "dd-MM-yy");
        startActivityForResult(intent, 1991);
    }

    /**
     * Follows the same steps as the overload above but reads every value from the given
     * appointment instead of the field.
     */
    private void openAddLogConsultationForTheAppointment(SingleAppointment appveradeDetail, Patient patient) {

        String prescribedDateTimestamp;

        Intent intent = new Intent(AppointmentDetailView.this, AddLogConsultationActivity.class);
        if (appveradeDetail.getType().equalsIgnoreCase("video")) {
            prescribedDateTimestamp = appveradeDetail.getSessionStartDate().toString();
        } else {

            prescribedDateTimestamp = appveradeDetail.getRequestedDate();
        }


        intent.putExtra("patient", patient);
        intent.putExtra("consultationType", "video".equalsIgnoreCase(appveradeDetail.getType()) ? 2 : 1);
        intent.putExtra("doctor", appveradeDetail.getRequestedForEmployee());
        intent.putExtra("employeeId", appveradeDetail.getRequestedForEmployee().getUuid());
        intent.putExtra("appointmentID", appveradeDetail.getId());
        intent.putExtra("appointment", appveradeDetail);
        intent.putExtra("appointmentReviewNote", appveradeDetail.getReviewNote());
        intent.putExtra("prescribedDate", prescribedDateTimestamp);
        intent.putExtra("from", "video_appointment_detail_screen");
        intent.putExtra("practiceLocationId", appveradeDetail.getBranch().getId());
        intent.putExtra("practiceLocationName", appveradeDetail.getBranch().getName());
        AppUtils.formatEpochMillis(Long.parseLong(prescribedDateTimestamp), "dd-MM-yy");
        startActivityForResult(intent, 1991);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    /**
     * The four labels and four colours are parallel arrays that FourViewDialog receives together.
     * Only the positive button acts, by opening consultation logging for the given appointment.
     */
    private void logConsultation(SingleAppointment singleAppointment) {
        String localizeLabels[] = {getResources().getString(R.string.video_consultation_session_ended), getResources().getString(R.string.video_consultation_session_ended_desc), getResources().getString(R.string.video_consultation_session_ended_button_close), getResources().getString(R.string.video_consultation_session_ended_button_consult)};
        int colors[] = {AppUtils.getColor2(this, R.color.app_label_color), AppUtils.getColor2(this, R.color.app_label_color_secondary), AppUtils.getColor2(this, R.color.app_dialog_label_color), AppUtils.getColor2(this, R.color.app_dialog_label_color)};
        Dialog fourViewDialog = new FourViewDialog(this, localizeLabels, colors, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {

                logConsultAppointment(singleAppointment);

            }

            @Override
            public void negativeClicked() {

            }
        });
        // The transparent window background lets the dialog's own layout define its visible shape.
        // setCancelable(false) after show() stops back presses and outside taps from dismissing
        // it.
        fourViewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        fourViewDialog.show();
        fourViewDialog.setCancelable(false);

    }
}
