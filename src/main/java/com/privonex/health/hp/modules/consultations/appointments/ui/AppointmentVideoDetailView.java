/*
 * Shows one video appointment to a provider and offers the actions its current state allows. It
 * reads the appointment id from the launching intent, fetches the details from the server, and
 * fills the layout with patient, schedule, fee, note and phone data. After each load, and after
 * each action that returns a new appointment, setFabMenuIcons clears the button row and rebuilds
 * it from the state id and the user's permissions. A tapped button reaches doAction, which picks
 * the action by comparing the button's caption text. For a pending video start, a once-a-minute
 * Handler countdown and a ListRefresherTask re-run the button logic until Start can be enabled.
 * Starting a session checks runtime permissions, requests session credentials, stores them in
 * OpenTokConfig and opens VideoConsultationActivity; an OK result from that screen or from the
 * log-consultation screen triggers a reload.
 */
package com.privonex.health.hp.modules.consultations.appointments.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;

import app.dialog.FourViewDialog;

import api.ContinuousCareController;

import api.ApiService;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionMenu;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.consultations.appointments.action.DoAction;
import com.privonex.health.hp.modules.consultations.appointments.appointment_service.AppointmentService;
import com.privonex.health.hp.modules.consultations.appointments.config.OpenTokConfig;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.ViewFeedbackDialog;
import com.privonex.health.hp.modules.consultations.appointments.helper.ListRefresherTask;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentDetails;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.consultations.appointments.models.VideoConsultationSession;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.User;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import com.privonex.health.hp.managers.utils.DTOConverter;

import java.util.Date;

import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

import com.android.volley.VolleyError;

import app.session.AppPrefs;

import app.config.ApiEndpoints;

/**
 * Implements ListRefresherTask.ProgressListener so the periodic refresher can hand back an
 * appointment through onProgressUpdate, which rebuilds the action buttons on this screen.
 */
public class AppointmentVideoDetailView extends BaseActivity implements ListRefresherTask.ProgressListener {

  /**
   * Floating menu container whose visibility is set per state in setFabMenuIcons and then again by
   * showOrHideAppointmentMenu, which hides it when it holds exactly two children.
   */
  public FloatingActionMenu menuAppointment;

  public TextView textViewName;

  public TextView textViewExtraInfo;

  public MediumTextViewSecondary textViewNote;

  /**
   * Clickable link that posts a charge request for the consultation; setUI attaches its listener
   * only when the appointment is unpaid and has no invoice.
   */
  public LinkTypeText bill_service;

  public MediumTextViewSecondary textViewDrName;

  public MediumTextViewSecondary textViewHospitalName;

  public MediumTextViewSecondary textViewTime;

  public MediumTextViewSecondary textViewAppointmentStatus;

  public ImageView imageViewStatus;

  public MediumTextViewSecondary textViewAppointmentTime;

  public MediumTextViewSecondary textViewAppointmentDate;

  public TextViewBase  textViewAppointmentTimeDiff;


  public TextViewBase  textViewAppointmentExtInfo;

  public MediumTextViewSecondary  txtscheduled;

  public CachedCircularImageView imageViewPatient;

  /**
   * Row that holds the countdown or the overdue text. Every setFabMenuIcons run hides it first,
   * and only the state "2" branch shows it again.
   */
  public RelativeLayout elapsedTimeBaseSbase6;
  public MediumTextViewSecondary textViewElapsedTime;

  /**
   * Feedback views; setFabMenuIcons fills the rating and shows viewFeedback only when the feedback
   * state reads "COMPLETED".
   */
  private RatingBar ratingView;
  private LinearLayout viewFeedback;
  private ImageView iconFeedback;
  private TextViewBase linkFeedback;

  /**
   * Container for the appointment reason; hidden when the reason is null or blank.
   */
  public RelativeLayout base2;


  /**
   * base5a holds the service offering line, and base7a is the billing container that setUI hides
   * and only a failed charge response shows again.
   */
  public RelativeLayout base5a;
  public RelativeLayout base7a;

  public MediumTextViewSecondary servicelocation;
  public RelativeLayout base3;

  public RelativeLayout base4;


  /**
   * Horizontal row that receives one weighted child per action button; it is cleared before every
   * rebuild.
   */
  public LinearLayout menuAppointmentBase;

  public RelativeLayout menuAppointmentBaseRel;

  /**
   * Container for the organization note; visible only when the note has non-blank text.
   */
  public RelativeLayout baseOrganizationNote;

  public MediumTextViewSecondary textVieworganizationNote;

  @Override
  public int setActionBarTitle() {
    return R.string.home_Clinic_details__Video_Appointments;
  }

  @Override
  public int[] setToolBarIcons() {
    return new int[]{R.drawable.logo_back, 0, 0,0};
  }

  @Override
  public void onBackButtonCLick() {
      finish();
  }

  @Override
  public void onBackPressed() {
      finish();
  }

  @Override
  public void onMenuItemButtnCalick() {

  }

  @Override
  public void onMenuMainButtonClick() {

  }

  @Override
  public void onSearchButtonClick(String editTextContent) {

  }

  @Override
  public void searchBackClicked() {


  }

  @Override
  public void searchInitialClicked() {

  }

    /**
     * Appointment from the most recent detail or action response, assigned at the start of setUI.
     * It stays null until the first successful load, so the button handlers and setValue depend on
     * that load.
     */
    public SingleAppointment singleAppointment;

  /**
   * Id taken from the "ID" extra; getAppointmentDetails sends it as appointmentId, and the charge
   * request captures it as well.
   */
  public String singleAppointmentId = "";

    /**
     * Formatted scheduled time; setUI assigns it only for rescheduled appointments that have both
     * a scheduled time and a scheduled date.
     */
    public String AppointmentTime;

  /**
   * Milliseconds left on the countdown, plus the runnable that reduces it by one minute on each
   * tick; both are replaced on each call to startElapsedTimeRunner.
   */
  public long elapsedTime;
  public Runnable elapsedTimeRunnable;
  /**
   * Holds this activity. onCreate assigns it before init runs, because init and several dialogs
   * and helpers read it.
   */
  private BaseActivity activity;

  /**
   * Set only for state "2" appointments whose requested date is today and whose start is still in
   * the future.
   */
  public Date lastSyncDate;

  private OrganizationInfoController organizationInfoController;

  private LinearLayout layPhone;
  private TextView textPhone;
  /**
   * Number shown on the phone row and dialed on tap. setValue builds it, and it stays empty until
   * an appointment with a phone number has loaded.
   */
  public String phone = "";



  /**
   * The launching intent must carry extras. If it has none, getExtras returns null and reading
   * "ID" throws, so this screen needs that extra to start.
   */
  public void getExtras(Intent intent) {
    Bundle bundle = intent.getExtras();
    singleAppointmentId = bundle.getString("ID");
  }


  /**
   * Binds every view and creates the organization controller. It must run after activity is
   * assigned, because the feedback icon tint reads activity.getColor.
   */
  private void init() {
    organizationInfoController = new OrganizationInfoController(this);

    elapsedTimeBaseSbase6 = findViewById(R.id.elapsedTimeBaseSbase6);
    menuAppointmentBase = findViewById(R.id.menuAppointmentBase);
    menuAppointmentBaseRel = findViewById(R.id.menuAppointmentBaseRel);
    base2 = findViewById(R.id.base2);
    base3 = findViewById(R.id.base3);
    base4 = findViewById(R.id.base4);
    servicelocation = findViewById(R.id.textViewservice_base);
    base5a = findViewById(R.id.base5a);
    base7a = findViewById(R.id.base7a);
    bill_service = findViewById(R.id.textView_bill_service);
    textViewElapsedTime = findViewById(R.id.textViewElapsedTime);
    textViewAppointmentExtInfo = findViewById(R.id.textViewAppointmentExtInfo);
    textVieworganizationNote = findViewById(R.id.textVieworganizationNote);
    baseOrganizationNote = findViewById(R.id.baseOrganizationNote);
    menuAppointment = findViewById(R.id.menuAppointment);
    textViewName = findViewById(R.id.textViewName);
    textViewExtraInfo = findViewById(R.id.textViewExtraInfo);
    textViewNote = findViewById(R.id.textViewNote);
    textViewDrName = findViewById(R.id.textViewDrName);
    textViewHospitalName = findViewById(R.id.textViewHospitalName);
    textViewTime = findViewById(R.id.textViewTime);
    textViewAppointmentStatus = findViewById(R.id.textViewAppointmentStatus);
    imageViewStatus = findViewById(R.id.imageViewStatus);
    textViewAppointmentTime = findViewById(R.id.textViewAppointmentTime);
    textViewAppointmentDate = findViewById(R.id.textViewAppointmentDate);
    textViewAppointmentTimeDiff = findViewById(R.id.textViewAppointmentTimeDiff);
    txtscheduled = findViewById(R.id.txtscheduled);
    imageViewPatient = findViewById(R.id.imageViewPatient);
    ratingView = findViewById(R.id.ratingView);
    viewFeedback = findViewById(R.id.viewFeedback);
    iconFeedback = findViewById(R.id.iconFeedback);
    linkFeedback = findViewById(R.id.linkFeedback);

    // Tints the feedback icon gray through activity; this line throws unless onCreate has already
    // set that field.
    iconFeedback.setColorFilter(activity.getColor(R.color.ecg_gray));

    // Clears the double-start guard so a freshly built screen can always begin a video session.
    videoSessionStarting = false;
    layPhone = findViewById(R.id.layPhone);
    textPhone = findViewById(R.id.textPhone);
  }


  /**
   * Builds a GET URL by appending the query directly to the endpoint string, so the endpoint value
   * must supply any separator before appointmentId. The timezone offset lets the server return
   * times for the device's zone.
   */
  private void getAppointmentDetails(boolean showProcessDialog){
    String url = ApiEndpoints.getAppointmentDetails;
    String params = "appointmentId=" + singleAppointmentId +
        "&timezoneOffset=" + AppUtils.getUtcOffset() +
        "&token=" + AppPrefs.getUserAuthToken(this);
    url += params;

     // On success, setUI runs before setValue because setValue reads the singleAppointment that
     // setUI assigns. On failure nothing changes and the layout keeps its current content.
     AppointmentService.getInstance().getAppointmentDetails(showProcessDialog, this, new AppointmentService.ServiceListener<AppointmentDetails>() {

      @Override
      public void serviceFailed(String fail) {

      }

      @Override
      public void serviceSuccess(AppointmentDetails t) {
        setUI(t);
        setValue();
      }
    }, url);

  }

  /**
   * Fills the detail views from a response. A null response returns at once and leaves the screen
   * untouched. The outer try catches any failure, so an exception partway through leaves the later
   * views unset instead of crashing the activity.
   */
  private void setUI(AppointmentDetails t) {


    if (t == null) {
      return;
    }
    // Assigned before anything else so that button handlers, setValue and the refresher all work
    // on this latest copy.
    singleAppointment = t.getAppointment();

    try {
      // Chooses the reference time: scheduled fields for a "rescheduled" state, requested fields
      // otherwise. A side without both values keeps the "0" defaults, so the Long.parseLong below
      // still gets a number.
      String stringStartTime = "0";
      String stringDate = "0";
      if (singleAppointment.getState().equalsIgnoreCase("rescheduled")) {
        if (singleAppointment.getScheduledTime() != null && singleAppointment.getScheduledDate() != null) {
          stringStartTime = singleAppointment.getScheduledTime();
          stringDate = singleAppointment.getScheduledDateString();
        }
      } else {
        if (singleAppointment.getRequestedTime() != null && singleAppointment.getRequestedDate() != null) {
          stringStartTime = singleAppointment.getRequestedTime();
          stringDate = singleAppointment.getRequestedDateString();
        }
      }
      String currentTimeString = AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(),"MM/dd/yyyy hh:mm a", null);
      // The start time is a count of minutes that formatMinutesAsTime turns into a clock string;
      // the date goes from MM/dd/yyyy to a long day-name form before the two are joined.
      String timeString = AppUtils.formatDateString(stringDate,"MM/dd/yyyy","dd MMMM yyyy, EEEE")+" "+AppUtils.formatMinutesAsTime(Long.parseLong(stringStartTime));

      AppUtils.getDaysBetween(currentTimeString, timeString);

    } catch (Exception e) {
      e.printStackTrace();
    }

    if (singleAppointment != null) {
      // The status icon and the status text take the same color, which getAppointmentColor works
      // out from the appointment.
      imageViewStatus.setColorFilter(AppUtils.getAppointmentColor(singleAppointment, this));
      textViewAppointmentStatus.setTextColor(AppUtils.getAppointmentColor(singleAppointment, this));
    }
    try {
      if (singleAppointment.getUser() != null) {
        User user = singleAppointment.getUser();
        textViewName.setText(user.getName());
        // Builds a summary from date of birth, gender and blood type, adding ", " only when text
        // is already present. For example, with no birth date, gender 2 and blood type 3 the
        // result is "Female, AB+ve".
        String otherData = "";
        if (user.getPhr().getDateOfBirth() != null) {
          otherData = user.getPhr().getDateOfBirth();
        }

        if (user.getPhr().getGender() != null) {
          // Gender codes outside 1 and 2 map to "" and are skipped, so an unknown code adds no
          // stray separator.
          if (!getGender(user.getPhr().getGender()).trim().isEmpty()) {
            otherData += (otherData.trim().isEmpty()) ? "" : ", ";
            otherData += getGender(user.getPhr().getGender());
          }
        }

        if (user.getPhr().getBloodType() != null) {
          if (!getBloodGroup(user.getPhr().getBloodType()).trim().isEmpty()) {
            otherData += (otherData.trim().isEmpty()) ? "" : ", ";
            otherData += getBloodGroup(user.getPhr().getBloodType());
          }
        }

        // Visibility is decided here, and the text itself is set further down with the same
        // otherData value.
        if(otherData.trim().isEmpty()){
          textViewExtraInfo.setVisibility(View.GONE);
        }else{
          textViewExtraInfo.setVisibility(View.VISIBLE);
        }

        // Shows the offering name followed by its duration in parentheses, for example "Follow-up
        // (30 <minutes label>)". A null or blank name hides the row.
        if (!(t.getAppointment().getServiceOffering().getName() == null) && !t.getAppointment().getServiceOffering().getName().trim().isEmpty()){
          String apoimentimername = "";
          base5a.setVisibility(View.VISIBLE);
          apoimentimername =  t.getAppointment().getServiceOffering().getName();
          String duration = " ("+ t.getAppointment().getServiceOffering().getScheduledDurationInMins()+" "+ getString(R.string.service_model_sheduled_minutes)+")";
          servicelocation.setText(apoimentimername + duration);



        }else {
          base5a.setVisibility(View.GONE);
        }
        // Bill the Consultation..
       if (t.getAppointment().getPaymentStatus().equals("1") && t.getAppointment().getInvoice() == null) {



         if(!t.getAppointment().getStateId().equals("3") && !t.getAppointment().getStateId().equals("5"))
         {
           base7a.setVisibility(View.GONE);
          bill_service.setText(R.string.Billconsultation);
          bill_service.setOnClickListener(new LinkTypeText.ClickListener() {

          // Parallel arrays in which name[i] pairs with value[i]. The token and the id are
          // captured once, when the listener is built, not at click time.
          public String[] name = {"token", "appointmentId"};
          public String[] value = {AppPrefs.getUserAuthToken(getApplicationContext()), singleAppointmentId};

          @Override
          public void onClick(View v) {
              // Posts the charge request. A JSON reply with "status" true reports success and
              // keeps base7a hidden, and a false status reports the error and shows base7a. A
              // reply without "status" does nothing, and malformed JSON is only printed.
              new ApiService(ApiEndpoints.chargeConsultation, false, null).post(getApplicationContext(),name, value, 1, new ApiService.ResponseCallback() {
              @Override
              public void responseSuccess(String msg) {
                try {
                  JSONObject json = new JSONObject(msg);
                  if (json.has("status")) {

                    if (json.getBoolean("status")) {
                      Toast.makeText(getApplicationContext(), R.string.Invoicecreated, Toast.LENGTH_SHORT).show();

                      base7a.setVisibility(View.GONE);

                    } else {
                      Toast.makeText(getApplicationContext(), R.string.Invoicecreated_error, Toast.LENGTH_SHORT).show();
                      base7a.setVisibility(View.VISIBLE);
                    }
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }

              @Override
              public void responseFailure(VolleyError err) {
                  // On a network failure, Volley's error message is shown as a short toast.
                  Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
              }
            });


          }
        });
       }else {
           base7a.setVisibility(View.GONE);
         }
        } else {
          base7a.setVisibility(View.GONE);
        }

        textViewExtraInfo.setText(otherData);

        // Sets the gender placeholder as both the default and the error image before the load
        // starts, so a placeholder shows while loading and when the profile image fails.
        imageViewPatient.setDefaultImage(AppUtils.getGenderDrawable(user.getPhr().getGender()));
        imageViewPatient.setErrorResource(AppUtils.getGenderDrawable(user.getPhr().getGender()));

        if (user.getProfileIcon() != null) {
          imageViewPatient.loadImage(user.getProfileIcon(), 2);
        }
      }

      // A null or whitespace-only note hides the container; any other text is shown as given.
      if (singleAppointment.getOrganizationNote() == null || singleAppointment.getOrganizationNote().trim().length() == 0) {
        baseOrganizationNote.setVisibility(View.GONE);
      } else {
        textVieworganizationNote.setText(singleAppointment.getOrganizationNote());
        baseOrganizationNote.setVisibility(View.VISIBLE);
      }

      // The fee is shown in parentheses. Text containing "Unpaid" is colored red and anything else
      // uses the label color. A null or blank fee leaves the view unchanged.
      if (!(t.getAppointment().getConsultationFee() == null) && !t.getAppointment().getConsultationFee().trim().isEmpty()) {
        if(t.getAppointment().getConsultationFee().contains("Unpaid"))
        {
          textViewAppointmentExtInfo.setTextColor(getResources().getColor(R.color.app_badge_color_red));
          textViewAppointmentExtInfo.setText("("+ t.getAppointment().getConsultationFee() + ")");
        }else {
          textViewAppointmentExtInfo.setTextColor(getResources().getColor(R.color.app_label_color));
          textViewAppointmentExtInfo.setText("("+ t.getAppointment().getConsultationFee() + ")");
        }
      }

      // A null or blank reason hides the reason container; otherwise the reason text is shown.
      if (singleAppointment.getReason() == null || singleAppointment.getReason().trim().isEmpty()) {
        base2.setVisibility(View.GONE);
      } else {
        base2.setVisibility(View.VISIBLE);
        textViewNote.setText(singleAppointment.getReason());
      }

      if (singleAppointment.getRequestedForEmployee() != null && singleAppointment.getRequestedForEmployee().getName() != null) {
        textViewDrName.setText(singleAppointment.getRequestedForEmployee().getName());
      }

      if (singleAppointment.getOrganization().getName() != null) {
        textViewHospitalName.setText(singleAppointment.getBranch().getName());
      }

      // The session duration is shown with a " min" suffix; for example 30 becomes "30 min".
      if (singleAppointment.getSessionDuration() != null) {
        textViewTime.setText(singleAppointment.getSessionDuration() + " min");
      }



      if (singleAppointment.getEmployeeState() != null) {
        // Underscores become spaces before capitalizeFirst, so "no_show" is passed in as "no
        // show".
        textViewAppointmentStatus.setText(AppUtils.capitalizeFirst(singleAppointment.getEmployeeState().replace("_", " ")));
      }
      if (singleAppointment.getName() != null) {
        textViewAppointmentTimeDiff.setText("("+AppUtils.getOrganizationTimezoneName(singleAppointment)+")");
      }

      // A rescheduled appointment shows where it moved from, using the original requested date and
      // time and its timezone. The main time and date then show the scheduled values.
      if (t.getAppointment().getState().equalsIgnoreCase("rescheduled")) {

        txtscheduled.setVisibility(View.VISIBLE);
        txtscheduled.setText("Rescheduled from : "+t.getAppointment().getRequestedDateStringcc()+" @  "+AppUtils.formatMinutesAsTime(Long.parseLong(t.getAppointment().getRequestedTime()))+" "+ t.getAppointment().getTimezone());


        if (t.getAppointment().getScheduledTime() != null && t.getAppointment().getScheduledDate() != null) {
          AppointmentTime = AppUtils.formatMinutesAsTime(Long.parseLong(t.getAppointment().getScheduledTime()));
          textViewAppointmentTime.setText(AppUtils.formatMinutesAsTime(Long.parseLong(t.getAppointment().getScheduledTime()))+" "+t.getAppointment().getTimezone());
          textViewAppointmentDate.setText(t.getAppointment().getScheduledDateString());
        }


      } else {
        txtscheduled.setText("");
        txtscheduled.setVisibility(View.GONE);
        if (t.getAppointment().getRequestedTime() != null && t.getAppointment().getRequestedDate() != null) {
          textViewAppointmentTime.setText(AppUtils.formatMinutesAsTime(Long.parseLong(t.getAppointment().getRequestedTime())) + " " + t.getAppointment().getTimezone());
          textViewAppointmentDate.setText(t.getAppointment().getRequestedDateString());
        }
      }

      // For state "2", rebuilds the requested start as date plus clock time. lastSyncDate is kept
      // only when that start is today and still ahead of now. Any parse failure is swallowed, and
      // the rest of setUI continues.
      if (singleAppointment.getStateId().equals("2")) {
        try {
          String startTime = AppUtils.formatTimestampInZone(singleAppointment.getRequestedDate(), "dd-MM-yyyy",null) + " " + AppUtils.formatMinutesAsTime(Long.parseLong(singleAppointment.getRequestedTime()));
          String timezone = singleAppointment.getTimezone();
          Date currentDate = AppUtils.getCurrentDateTime();
          Date startDate = AppUtils.parseDateTime(startTime);
          String  todaysDate = AppUtils.getTodayDate();
          String startDateApi = AppUtils.formatTimestampInZone(singleAppointment.getRequestedDate(), "d MMM yyyy", null);

          if (todaysDate.equals(startDateApi)) {//if the appointment is today

            if (currentDate.before(startDate)) {
              lastSyncDate = startDate;
            }
          }
        } catch (Exception e) {
        }
      }


      // Buttons are rebuilt last so they reflect the appointment that was just loaded.
      setFabMenuIcons(t.getAppointment());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Shows the phone row only when a non-blank number exists, prefixing the calling code and a
   * space when present. For example, code "+44" and number "12345" give "+44 12345". The row is
   * never hidden again once shown.
   */
  private void setValue(){
    if(singleAppointment != null && singleAppointment.getUser() != null && singleAppointment.getUser().getPhone() != null && !singleAppointment.getUser().getPhone().trim().isEmpty()){
      layPhone.setVisibility(View.VISIBLE);
      phone = (singleAppointment.getUser().getPhoneCallingCode() != null && !singleAppointment.getUser().getPhoneCallingCode().trim().isEmpty()) ? singleAppointment.getUser().getPhoneCallingCode() + " " : "";
      phone +=singleAppointment.getUser().getPhone();
      textPhone.setText(phone);
    }
  }



  /**
   * The dial listener reads the phone field when tapped, so it always uses whatever setValue last
   * stored.
   */
  private void setAction(){
    layPhone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dials the stored number, and passes activity as the context for the helper.
        AppUtils.dialPhone(phone,activity);
      }
    });
  }

  /**
   * Guard against launching two sessions. startVideoSession sets it, and a service failure,
   * onActivityResult and init clear it.
   */
  private boolean videoSessionStarting = false;

  /**
   * Rebuilds the action row from the state id and the permissions. The refresher, the feedback
   * action and onProgressUpdate all call it again, so it first clears earlier buttons and timers.
   */
  public void setFabMenuIcons(SingleAppointment singleAppointment) {

      String employeeState = singleAppointment.getStateId();

      try {
        // Reads the rating and the feedback state. If the rating object is missing, toString
        // throws, the empty catch swallows it, and feedback_state keeps its previous value.
        if (AppUtils.isValidString(singleAppointment.getEmployeeInteractionRating().toString())) {
          feedback_state = singleAppointment.getEmployeeInteractionRating().getFeedBackState();
            ratingView.setRating(singleAppointment.getEmployeeInteractionRating().getRating());

          // Only a "COMPLETED" feedback shows the feedback view and wires the link that opens the
          // feedback dialog with the rating's id.
          if (feedback_state.equalsIgnoreCase("COMPLETED")) {
            viewFeedback.setVisibility(View.VISIBLE);

            linkFeedback.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                ViewFeedbackDialog.display(getSupportFragmentManager(), singleAppointment,
                    activity, singleAppointment.getEmployeeInteractionRating().getId());
              }
            });
          }
        }
      } catch (Exception e) {
      }

    // Clears the old buttons, hides the countdown and cancels any pending tick before deciding
    // again, so repeated calls do not stack buttons or timers.
    menuAppointmentBase.removeAllViews();
    elapsedTimeBaseSbase6.setVisibility(View.GONE);
      removeElapsedTimeHandler();
    String stringDate = "0";
    // Each state id selects its own set of buttons. An id that matches no case adds none, and only
    // the bill button may still be appended after the switch.
    switch (employeeState) {
      case "1":
          menuAppointmentBaseRel.setVisibility(View.VISIBLE);
        if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
          createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true,"",0);
        }

        if (AppUtils.hasPermission("emp.appointment.reschedule.add")) {
          createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true,"",0);
        }

        if (AppUtils.isAppointmentUpcoming(singleAppointment) &&
            singleAppointment.getShowConfirmButton()
            && AppUtils.hasPermission("emp.appointment.confirm.add")) {
          createFabMenuIconsAction(R.string.appointment_confirm, R.drawable.vp_confirm_icon, true,"",0);
        }

        break;

      case "2":
      {
        // Due time is seconds until the start. A positive value starts a countdown at value × 1000
        // ms; for example, 900 starts it at 900000. A zero or negative value shows the red overdue
        // text instead. A non-numeric value is swallowed by the catch.
        menuAppointmentBaseRel.setVisibility(View.VISIBLE);
          String  stringStartTime = "0";
          try {
            int x = Integer.parseInt(singleAppointment.getDuetime().toString());
            singleAppointment.getDuetime().toString();
            if(x >0) {
              this.startElapsedTimeRunner((singleAppointment.getDuetime() == null ? 0L : singleAppointment.getDuetime().longValue() * 1000L));
              this.getElapsedTime(singleAppointment);

              elapsedTimeBaseSbase6.setVisibility(View.VISIBLE);
            }
              else {
              elapsedTimeBaseSbase6.setVisibility(View.VISIBLE);
              int textColor = getColor(R.color.app_label_red_color);
              SpannableStringBuilder builder = new SpannableStringBuilder();

              String redTitle = getResources().getString(R.string.session_overdue);
              SpannableString bjective = new SpannableString(redTitle);
              bjective.setSpan(new ForegroundColorSpan(textColor), 0, redTitle.length(), 0);
              builder.append(bjective);
              textViewElapsedTime.setText(builder, TextView.BufferType.SPANNABLE);
                removeElapsedTimeHandler();
            }
          } catch (NumberFormatException nfe) {
          }
        singleAppointment.getDuetime().toString();



              // When paymentStatus is "2", the cancel and no-show buttons are offered, and a Start
              // button may be added. Any other payment status offers only cancel, if that is
              // permitted.
              if (singleAppointment.getPaymentStatus().equalsIgnoreCase("2")) {

              // Picks the same reference date as setUI: the scheduled date when rescheduled, the
              // requested date otherwise. The date stays "0" when a field is missing.
              if (singleAppointment.getState().equalsIgnoreCase("rescheduled")) {
                if (singleAppointment.getScheduledTime() != null && singleAppointment.getScheduledDate() != null) {
                  stringStartTime = singleAppointment.getScheduledTime();
                  stringDate = singleAppointment.getScheduledDateString();
                }
              } else {
                if (singleAppointment.getRequestedTime() != null && singleAppointment.getRequestedDate() != null) {
                  stringStartTime = singleAppointment.getRequestedTime();
                  stringDate = singleAppointment.getRequestedDateString();
                }
              }
              if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true,"",0);
              }
              createFabMenuIconsAction(R.string.appointment_not_visited, R.drawable.vp_no_show_icon, true,"",0);
              // Start appears only when the date has not expired in the organization's zone, the
              // user has the video permission, and the logged-in employee is the appointment's
              // doctor.
              if (AppUtils.isDateNotExpired(stringDate, AppUtils.getOrganizationTimezoneName(singleAppointment)) && AppUtils.hasPermission("emp.services.video_consultation_availability")) {
                if (organizationInfoController.getEmployeeUserId().equalsIgnoreCase(singleAppointment.getRequestedForEmployee().getId())) {
                  // When the appointment is due soon, a due time at or under the buffer gives an
                  // enabled Start. Otherwise Start is disabled with status 1. For example, with a
                  // 300-second buffer, 240 enables it and 600 does not. In both cases the
                  // refresher is stopped, because the countdown now drives the change.
                  if(AppUtils.isAppointmentDueSoon(singleAppointment)) {

String selectedDate = AppUtils.formatTimestampInZone(singleAppointment.getRequestedDate(), "dd-MM-yyyy", null);
String selectedStartTime = AppUtils.formatMinutesAsTime(Long.parseLong(singleAppointment.getRequestedTime()));


                    if (singleAppointment.getDuetime() <= getVideoStartBufferTime()) {
                      createFabMenuIconsAction(R.string.appointment_Start, R.drawable.play_appointment, true, "", 0);
                    } else {
                      String bufferText = " to start";
                      createFabMenuIconsAction(R.string.appointment_Start, R.drawable.play_appointment, false, DialogHelper.concatStrings(new StringBuilder(), this.getElapsedTime(singleAppointment), bufferText), 1);
                    }
                      if (listRefresherTask != null) {
                          listRefresherTask.stopExecute();
                      }
                  } else {
                    String bufferText = " to start";
                    // Not yet due soon: Start is disabled with status 0, and the one-minute
                    // refresher starts so the state is checked again.
                    createFabMenuIconsAction(R.string.appointment_Start, R.drawable.play_appointment, false, DialogHelper.concatStrings(new StringBuilder(), this.getElapsedTime(singleAppointment), bufferText), 0);
                    startFabButtonRefreshTask();
                  }
                }
              }
            } else {
              if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true,"",0);
              }

            }
        break;
      }
      // State "3" hides both the menu and its container, so no actions are offered.
      case "3":
        menuAppointment.setVisibility(View.INVISIBLE);
        menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
        break;

    case "4":
        // State "4" offers cancel, reschedule and, for an upcoming appointment whose confirm flag
        // is set, confirm, each guarded by its own permission.
        menuAppointmentBaseRel.setVisibility(View.VISIBLE);

        if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
          createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true,"",0);
        }

        if (AppUtils.hasPermission("emp.appointment.reschedule.add")) {
          createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true,"",0);
        }

      if (AppUtils.isAppointmentUpcoming(singleAppointment) &&
          singleAppointment.getShowConfirmButton()
          && AppUtils.hasPermission("emp.appointment.confirm.add")) {
          createFabMenuIconsAction(R.string.appointment_confirm, R.drawable.vp_confirm_icon, true,"",0);
     }

          break;

      // States "5", "9" and "11" share this branch and hide the menu and its container.
      case "5":
      case "9":
      case "11":
          menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
          menuAppointment.setVisibility(View.INVISIBLE);
        break;

      case "6":
          // State "6" offers the same cancel, reschedule and confirm set as states "1" and "4".
          menuAppointmentBaseRel.setVisibility(View.VISIBLE);
        if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
          createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true,"",0);
        }

        if (AppUtils.hasPermission("emp.appointment.reschedule.add")) {
          createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true,"",0);
        }

        if (AppUtils.isAppointmentUpcoming(singleAppointment) &&
            singleAppointment.getShowConfirmButton()
            && AppUtils.hasPermission("emp.appointment.confirm.add")) {
          createFabMenuIconsAction(R.string.appointment_confirm, R.drawable.vp_confirm_icon, true,"",0);
        }

        break;

      // State "7" starts with the container hidden and shows it only when a button is added.
      // Resume and Conclude use the same date, permission and doctor checks as Start. Their break
      // skips the consult button.
      case "7":
        menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
        if (singleAppointment.getState().equalsIgnoreCase("rescheduled")) {
          if (singleAppointment.getScheduledTime() != null && singleAppointment.getScheduledDate() != null) {
            stringDate = singleAppointment.getScheduledDateString();
          }
        } else {
          if (singleAppointment.getRequestedTime() != null && singleAppointment.getRequestedDate() != null) {
            stringDate = singleAppointment.getRequestedDateString();
          }
        }
        if (AppUtils.isDateNotExpired(stringDate, AppUtils.getOrganizationTimezoneName(singleAppointment)) && AppUtils.hasPermission("emp.services.video_consultation_availability")
            && organizationInfoController.getEmployeeUserId().equalsIgnoreCase(singleAppointment.getRequestedForEmployee().getId()))
        {
          menuAppointmentBaseRel.setVisibility(View.VISIBLE);
          createFabMenuIconsAction(R.string.appointment_Resume, R.drawable.play_appointment, true,"",0);
          createFabMenuIconsAction(R.string.appointment_Conclude, R.drawable.vp_confirm_icon, true,"",0);
          break;
        }
        if (AppUtils.hasPermission("emp.services.clinic_consultation_availability")) {
          menuAppointmentBaseRel.setVisibility(View.VISIBLE);
          createFabMenuIconsAction(R.string.appointment_consult, R.drawable.vp_consult_detail_icon, true,"",0);
        }


        break;

     // State "8" offers consult only while no encounter exists. A feedback button is added when
     // feedback is enabled and not completed, and its label comes from the current feedback_state.
     case "8":
       menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
       if (singleAppointment.getEncounter() == null ) {
         if(AppUtils.hasPermission("emp.services.clinic_consultation_availability")) {
         menuAppointmentBaseRel.setVisibility(View.VISIBLE);
           createFabMenuIconsAction(R.string.appointment_consult, R.drawable.vp_consult_detail_icon, true,"",0);
         }
        }
       if (AppUtils.isFeedbackEnabled(activity,"FEEDBACK_APPOINTMENT")
           && !this.feedback_state.equalsIgnoreCase("COMPLETED")) {
         createFabMenuIconsAction(AppUtils.getFeedbackButtonText(feedback_state),
             R.drawable.app_feedback, true,"",0);
       }
        break;

      // State "10" offers the summary when viewing is permitted, consult when no encounter exists
      // and adding is permitted, and the same feedback button as state "8".
      case "10":
          menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
          if (AppUtils.hasPermission("emp.services.consultation_note.download_view")) {
            menuAppointmentBaseRel.setVisibility(View.VISIBLE);
            createFabMenuIconsAction(R.string.appointment_View_Summary, R.drawable.vp_icn_view_summary, true,"",0);
          }
          if (singleAppointment.getEncounter() == null && AppUtils.hasPermission("emp.services.consultation_note.add")) {
            menuAppointmentBaseRel.setVisibility(View.VISIBLE);
            createFabMenuIconsAction(R.string.appointment_consult, R.drawable.vp_consult_detail_icon, true,"",0);
          }

            if (AppUtils.isFeedbackEnabled(activity,"FEEDBACK_APPOINTMENT")
                && !this.feedback_state.equalsIgnoreCase("COMPLETED")) {
          createFabMenuIconsAction(AppUtils.getFeedbackButtonText(feedback_state),
              R.drawable.app_feedback, true,"",0);
        }
        break;

      // State "12" forces the menu and container visible and offers reschedule and cancel.
      case "12":
        menuAppointment.setVisibility(View.VISIBLE);
        menuAppointmentBaseRel.setVisibility(View.VISIBLE);
        if (AppUtils.hasPermission("emp.appointment.reschedule.add")) {
          createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true,"",0);
        }

        if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
          createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true,"",0);
        }
        break;

      default:
        break;

    }
    // The bill button is appended after the state buttons. The weight sum then equals the child
    // count, so with three weight-1 buttons each takes one third of the row.
    showBillButton(singleAppointment);
    menuAppointmentBase.setWeightSum(menuAppointmentBase.getChildCount());
    showOrHideAppointmentMenu();
  }



  /**
   * Adds a Bill button when the user may view bills, paymentStatus is "2" and an invoice exists.
   * That invoice is what the bill action later opens.
   */
  private void showBillButton( SingleAppointment appointment){
    if (AppUtils.hasPermission("emp.payment.any_bill.view")) {
      if (appointment.getPaymentStatus().equalsIgnoreCase("2")  && appointment.getInvoice() != null) {
        createFabMenuIconsAction(R.string.bill_small, R.drawable.vp_bill_icon, true,"",0);
      }
    }
  }

  /**
   * Hides the floating menu when it has exactly two children and shows it for any other count,
   * overriding the visibility set in the switch.
   */
  private void showOrHideAppointmentMenu() {
    if (menuAppointment.getChildCount() == 2) {
      menuAppointment.setVisibility(View.GONE);
    } else {
      menuAppointment.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Inflates one action button with its caption, icon and a coral or disabled backdrop. The click
   * sends isEnable and status on to doAction, which identifies the action only by caption text, so
   * each action caption must be a distinct string.
   */
  private void createFabMenuIconsAction(int caption, final int drawable, final boolean isEnable, final String state, final int status) {
    String textCaption = getString(caption);
    // Inflated without a parent, so the layout params below are what give the button its equal
    // weight in the row.
    View menuSubItemView = LayoutInflater.from(this).inflate(R.layout.appointment_menu_sub_item, null);
    MediumTextViewSecondary textView = menuSubItemView.findViewById(R.id.textViewMenuSubItemText);
    textView.setText(getString(caption));
    ImageView imageView = menuSubItemView.findViewById(R.id.imageViewMenuSubItemImage);
    imageView.setImageResource(drawable);
    ImageView backImageView = menuSubItemView.findViewById(R.id.imageViewMenuSubItemBackImage);

    int menuImage = isEnable ? R.drawable.notification_circle_coral_overview : R.drawable.notification_circle_disabled_overview;
    backImageView.setImageResource(menuImage);


    menuSubItemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doAction(v, isEnable,status);
      }
    });
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.weight = 1.0f;
    menuSubItemView.setLayoutParams(params);
    menuAppointmentBase.addView(menuSubItemView);
  }

  /**
   * Replaces the row with cancel (if permitted), no-show and an enabled Start. The countdown calls
   * this once the remaining time falls inside the start buffer.
   */
  private void addButtonViews() {
    menuAppointmentBase.removeAllViews();
    if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
      createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true,"",0);
    }
        createFabMenuIconsAction(R.string.appointment_not_visited, R.drawable.vp_no_show_icon, true,"",0);
        createFabMenuIconsAction(R.string.appointment_Start, R.drawable.play_appointment, true,"",0);
    }

  /**
   * Remembers whether a start or a resume was requested, so the permission callback can continue
   * with the same choice.
   */
  public String state;

  public static final String STATE_RESUME = "resume";
  public static final String STATE_START = "start";

  /**
   * Reads the tapped button's caption and tests it against each action string, ignoring case. The
   * tests are separate ifs, so a tap runs every branch whose caption matches.
   */
  private void doAction(View v, boolean isEnable,int status) {
    MediumTextViewSecondary textView = v.findViewById(R.id.textViewMenuSubItemText);


    // Confirm opens the DoAction dialog. A success with status true reloads the views and sets
    // RESULT_OK so the calling screen can refresh; a failure is ignored.
    if (textView.getText().toString().equalsIgnoreCase(getString(R.string.appointment_confirm))) {
      DoAction doAction = new DoAction(this);
      doAction.showConfirmAppointmentDialog("0",singleAppointment, new DoAction.ActionListener<AppointmentDetails>() {
        @Override
        public void actionFailed(AppointmentDetails o) {

        }

        @Override
        public void actionSuccess(AppointmentDetails t) {
          if (t.getStatus()) {
            setUI(t);
            setResult(RESULT_OK);
          }
        }
      });
    }
    // Conclude calls the end-session endpoint, and a live reply leads on to the log-consultation
    // screen.
    if (textView.getText().toString().equalsIgnoreCase(getString(R.string.appointment_Conclude))) {
      callVideoConsultationStop(singleAppointment, "doctor");
    }

    // Cancel goes through DoAction's reject flow. A successful result refreshes the screen and
    // marks the result OK for the caller.
    if (textView.getText().toString().equalsIgnoreCase(getString(R.string.appointment_cancel))) {
      DoAction doAction = new DoAction(this);
      doAction.rejectAppointment(singleAppointment, new DoAction.ActionListener<AppointmentDetails>() {
        @Override
        public void actionFailed(AppointmentDetails o) {

        }

        @Override
        public void actionSuccess(AppointmentDetails o) {
          if (o.getStatus()) {
            setUI(o);
              setResult(RESULT_OK);
          }
        }
      });
    }

    // Reschedule opens DoAction's updated dialog, and a successful result refreshes the screen in
    // the same way.
    if (textView.getText().toString().equalsIgnoreCase(getString(R.string.appointment_reschedule))) {
      DoAction doAction = new DoAction(this);
      doAction.showRescheduleDialogUpdated(singleAppointment,true, new DoAction.ActionListener<AppointmentDetails>() {
        @Override
        public void actionFailed(AppointmentDetails o) {

        }

        @Override
        public void actionSuccess(AppointmentDetails o) {
          if (o.getStatus()) {
            setUI(o);
            setResult(RESULT_OK);
          }
        }
      });
    }

    // No-show posts the appointment uuid, not its id, together with the token. A true status
    // refreshes the screen and marks the result OK.
    if (textView.getText().toString().equalsIgnoreCase(getString(R.string.appointment_not_visited))) {
      String url = ApiEndpoints.adminMakeNoShowAppointment;
      String[] params = new String[2];
      params[0] = "appointmentId";
      params[1] = "token";
      String[] values = new String[2];
      values[0] = singleAppointment.getUuid();
      values[1] = AppPrefs.getUserAuthToken(this);
      AppointmentService.getInstance().adminMakeNoShowAppointment(this, params, values, new AppointmentService.ServiceListener<AppointmentDetails>() {
        @Override
        public void serviceFailed(String fail) {

        }

        @Override
        public void serviceSuccess(AppointmentDetails t) {
          if (t.getStatus()) {
            setUI(t);
            setResult(RESULT_OK);
          }
        }
      }, url);
    }

      // An enabled Start or Resume records the state and checks permissions with
      // CODE_VIDEO_CONSULTATION, the code onRequestPermissionsResult handles. When the check
      // passes and no session is starting, the session starts at once. A disabled button shows a
      // tooltip instead: the provider text for status 1 and the general text otherwise.
      if (textView.getText().toString().equalsIgnoreCase(getString(R.string.appointment_Start))
          || textView.getText().toString().equalsIgnoreCase(getString(R.string.appointment_Resume))) {
          if (isEnable) {
              state = textView.getText().toString().equalsIgnoreCase(getString(R.string.appointment_Start))? STATE_START : STATE_RESUME;
              if(BaseActivity.checkNeededPermissions(this, permissionListForVideo(), CODE_VIDEO_CONSULTATION)) {
                  if (!videoSessionStarting) {
                      startVideoSession(state);
                  }
              }
          } else {
            showTheStartButtonWillEnable(getString((status == 1 ? R.string.video_trigger_enable_tooltip_text_provider
                : R.string.info_appointment_to_start)));
          }
    }

    // Builds the summary PDF link from the encounter id, the token and a sourceType of 4. The link
    // opens only when an encounter exists.
    if (textView.getText().toString().equalsIgnoreCase(getString(R.string.appointment_View_Summary))
        && singleAppointment.getEncounter() != null) {
      String pdfPath = ApiEndpoints.logConsultationSummaryPdfLinkPath + singleAppointment.getEncounter().getId() +
          "?&token=" + AppPrefs.getUserAuthToken(this) + "&sourceType=4";
      AppUtils.openPdfViewer(pdfPath, this);
    }

    // Consult converts the appointment to a patient profile and opens the log-consultation form.
    if (textView.getText().toString().equalsIgnoreCase(getString(R.string.appointment_consult))) {
        logConsultAppointment();

    }

    // Opens the invoice report with the invoice id and the patient id; the Bill button exists only
    // when an invoice is present.
    if (textView.getText().toString().equalsIgnoreCase(getString(R.string.bill_small))) {
      AppUtils.openTrackerReport(this,singleAppointment.getInvoice().getId(),singleAppointment.getPatient().getId());
    }

    // All three feedback captions open the same dialog. After a success, only a "request" switches
    // feedback_state to REQUESTED and rebuilds the row, so the button label changes.
    if ((textView.getText().toString()).equalsIgnoreCase(getString(R.string.feedback_request))
       || (textView.getText().toString()).equalsIgnoreCase(getString(R.string.feedback_resend_request))
     || (textView.getText().toString()).equalsIgnoreCase(getString(R.string.feedback_view_request))) {
      DoAction doAction = new DoAction(activity);
      doAction.showConfirmFeedbackDialog(textView.getText().toString(), singleAppointment, new DoAction.ActionListener<AppointmentDetails>() {
        @Override public void actionFailed(AppointmentDetails o) {

        }

        @Override public void actionSuccess(AppointmentDetails t) {
          if ((textView.getText().toString()).equalsIgnoreCase(getString(R.string.feedback_request))) {
            feedback_state = "REQUESTED";
            setFabMenuIcons(singleAppointment);
          }
        }
      });
    }
  }


  /**
   * Android 12 (API 31) made BLUETOOTH_CONNECT a runtime permission, so it joins the camera and
   * microphone permissions only on those versions.
   */
  public static String[] permissionListForVideo() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){ //Android 12 and later
      return new String[] {
              Manifest.permission.CAMERA,
              Manifest.permission.RECORD_AUDIO,
              Manifest.permission.BLUETOOTH_CONNECT};
    } else {
      return new String[] {
              Manifest.permission.CAMERA,
              Manifest.permission.RECORD_AUDIO};
    }
  }
  /**
   * Request code that ties the permission check in doAction to the handler in
   * onRequestPermissionsResult.
   */
  public static final int CODE_VIDEO_CONSULTATION= 2033;

  /**
   * Creates the refresher only once, with a period of 1*60*1000 = 60000 ms and the current
   * appointment. Later calls do nothing while the field is non-null.
   */
  public void startFabButtonRefreshTask(){
    if(this.listRefresherTask == null){
      this.listRefresherTask = new ListRefresherTask(1*60*1000, singleAppointment,  this);
      this.listRefresherTask.executeOnExecutor();
    }
  }

  public ListRefresherTask listRefresherTask = null;
  public boolean startButtonEnabled = false;
  /**
   * Skips the rebuild once the activity is destroyed, since the refresher can report after the
   * views are gone.
   */
  @Override
  public void onProgressUpdate(SingleAppointment input) {
    if (!isDestroyed()) {
      setFabMenuIcons(input);
    }
  }

  // videoStartBufferTime - user configurable Video Start Buffer Time in Seconds
  public long videoStartBufferTime = 5 * 60;
  public long fiveMin = 5 * 60;

  /**
   * Returns the buffer in seconds. A stored preference is in minutes and is multiplied by 60; for
   * example, 10 gives 600. A stored 0 means the default of 300 seconds.
   */
  public long getVideoStartBufferTime() {
    videoStartBufferTime = 5 * 60;
    if (AppPrefs.getVideoBufferTime(activity) != 0)
    {
      videoStartBufferTime = 60 * AppPrefs.getVideoBufferTime(activity);
    }
    return videoStartBufferTime;
  }

  /**
   * Converts the due time from seconds to milliseconds before formatting; for example, 90 becomes
   * 90000. A null due time counts as 0.
   */
  private String getElapsedTime(SingleAppointment appointment) {
    long minutes = appointment.getDuetime() == null ? 0L : appointment.getDuetime().longValue() * 1000L;
    return AppUtils.formatDuration(minutes);
  }

  /**
   * FourViewDialog takes four slots: a blank title, the message, a blank slot and an OK button.
   * The colors array matches those slots by position, and the blank third slot gets 0.
   */
  private void showTheStartButtonWillEnable(String message) {
    String[] pathsArray = {""
        , message, ""
        , getString(R.string.ok)};
    int[] colors = {
        AppUtils.getColor2(this, R.color.app_label_color),
        AppUtils.getColor2(this, R.color.popup_gray),
        0,
        AppUtils.getColor2(this, R.color.app_label_color)
    };
    FourViewDialog dialog = new FourViewDialog(this, pathsArray, colors, null);
    WindowDialogHelper.showColoredPopup(0, dialog.getWindow(), dialog);
  }

  /**
   * Stops the refresher and drops any pending countdown tick, so neither touches this activity
   * after it is destroyed.
   */
  @Override
  public void onDestroy(){
  super.onDestroy();
    if(this.listRefresherTask != null){
      listRefresherTask.stopExecute();
    }
    removeElapsedTimeHandler();
  }

  @Override
  public  void onResume() {
    super.onResume();
  }

  /**
   * A Handler made with no argument binds to the looper of the thread that creates the activity,
   * which is the main thread, so ticks can update views.
   */
  public Handler elapsedTimeHandler = new Handler();

  private void removeElapsedTimeHandler() {
    elapsedTimeHandler.removeCallbacks(this.elapsedTimeRunnable);
  }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

  /**
   * Each tick shows the remaining time and then subtracts one minute. Once the remaining time is
   * at or under the buffer, it swaps in addButtonViews once, guarded by startButtonEnabled. For
   * example, 420000 ms with a 300-second buffer swaps on the second tick, when it reaches 300000.
   */
  private void startElapsedTimeRunner(long elapsedTime) {
    this.elapsedTime = elapsedTime;
    this.elapsedTimeRunnable = new Runnable() {
      @Override
      public void run() {
        try {
          if (AppointmentVideoDetailView.this.elapsedTime > 0L) {
              textViewElapsedTime.setText(getString(R.string.appointment_detail_due_time_info, AppUtils.formatDuration(AppointmentVideoDetailView.this.elapsedTime)));
              AppointmentVideoDetailView.this.elapsedTime -= (60 * 1000L);
              if (AppointmentVideoDetailView.this.elapsedTime <= getVideoStartBufferTime() * 1000L) {
                if (!startButtonEnabled) {
                  addButtonViews();
                  startButtonEnabled = true;
                }
              }
          } else {
              // When the time has run out, the countdown row is hidden and pending callbacks are
              // removed.
              elapsedTimeBaseSbase6.setVisibility(View.GONE);
              removeElapsedTimeHandler();
          }
        } catch (Exception e) {
          e.getMessage();
        } finally {
          // The finally block schedules the next tick one minute later after every run.
          elapsedTimeHandler.postDelayed(this,1*60* 1000L);
        }

      }
    };
    // Posting without a delay makes the first tick run right away, so the countdown text appears
    // at once.
    elapsedTimeHandler.post(elapsedTimeRunnable);
  }




  @Override
  public String getActivityId() {
    return AppointmentVideoDetailView.class.getSimpleName();
  }

  @Override public int getLayoutResourceId() {
    return R.layout.activity_appointment_detail_video;
  }

  /**
   * Order matters here: activity must be set before init, extras must be read before the load
   * because the id goes into the URL, and the phone listener is attached before data arrives
   * because it reads phone lazily.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = this;
    // Tints the shared feedback drawable before any feedback button is created with it.
    AppUtils.tintIcon(R.drawable.app_feedback, this, R.color.app_title_bar_text_color);
    getExtras(getIntent());
    init();
    setAction();
    getAppointmentDetails(false);
  }

  /**
   * Empty until a rating is read. States "8" and "10" compare it against "COMPLETED" to decide
   * whether to offer feedback.
   */
  public String feedback_state = "";

  /**
   * Continues a pending start only when every requested permission was granted. A single denial,
   * or an empty result array, ends the flow, and the user has to tap Start again.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      switch(requestCode) {
          case CODE_VIDEO_CONSULTATION:
              if (grantResults.length > 0) {
                  if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                      boolean canUserGranted = true;
                      for (int grantResult : grantResults) {
                          if (grantResult == PackageManager.PERMISSION_DENIED) {
                              canUserGranted = false;
                              break;
                          }
                      }
                      if (canUserGranted) {
                          if (!videoSessionStarting) {
                              startVideoSession(state);
                          }
                      }
                  }
              }
              break;
      }
  }

  /**
   * Request code that marks the video screen's result in onActivityResult.
   */
  public final int START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW =  1986;
  /**
   * Sets the guard before the request so a second tap cannot start a second session. It sends the
   * appointment id, the UTC offset and the token. A failure clears the guard, and a success keeps
   * it set until the video screen returns.
   */
  private void startVideoSession(final String state) {
      videoSessionStarting = true;
      trackWithProperties(AnalyticsEvents.EVENT_START_VIDEO_CONSULTATION_BUTTON_CLICKED)
              .properties.put("appointment_Id", singleAppointment.getId());

      String url = ApiEndpoints.getDoctorVideoConsultationSession;
      String[] params = new String[3];
      params[0] = "appointmentId";
      params[1] = "timezoneOffset";
      params[2] = "token";

      String[] value = new String[3];
      value[0] = singleAppointment.getId();
      value[1] = AppUtils.getUtcOffset();
      value[2] = AppPrefs.getUserAuthToken(this);
      AppointmentService.getInstance().startVideoSession(this, params, value, new AppointmentService.ServiceListener<VideoConsultationSession>() {
          @Override
          public void serviceFailed(String fail) {
              videoSessionStarting = false;
          }

          @Override
          public void serviceSuccess(VideoConsultationSession t) {
              parseVideoConsultationSessionResp(t , state);
          }
      }, url);
  }

  /**
   * Stores the key, session id and doctor token in OpenTokConfig's static fields before launching
   * the video screen. It passes the appointment, its id, duration, elapsed seconds and the start
   * or resume state as extras. Any failure is only printed.
   */
  private void parseVideoConsultationSessionResp(VideoConsultationSession videoConsultationSession , String state) {
    try {
      OpenTokConfig.API_KEY = videoConsultationSession.getKey();
      OpenTokConfig.SESSION_ID = videoConsultationSession.getAppointment().getSessionId();
      OpenTokConfig.TOKEN = videoConsultationSession.getAppointment().getDoctorToken();

      Intent intent = new Intent(this, VideoConsultationActivity.class);
      intent.putExtra("APPOINTMENT", singleAppointment);
      intent.putExtra("APPOINTMENTID", videoConsultationSession.getAppointment().getId());
      intent.putExtra("SESSIONDURATION", videoConsultationSession.getAppointment().getSessionDuration());
      intent.putExtra("SESSIONSECONDS", videoConsultationSession.getAppointment().getSessionSeconds());
        intent.putExtra("state",state);
      startActivityForResult(intent,START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Every result clears the start guard. An OK result from the video screen or from the
   * log-consultation screen is passed up to the caller and triggers a fresh load.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    videoSessionStarting = false;
    switch (requestCode) {
      case START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW:
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
          getAppointmentDetails(false);
        }
        break;
        case ADD_LOG_CONSULTATION:
          if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            getAppointmentDetails(false);
          }

        break;
    }
  }

  private final int ADD_LOG_CONSULTATION = 1991;
  /**
   * Builds a Patient from the loaded appointment through DTOConverter and opens the
   * log-consultation form for it.
   */
  private void logConsultAppointment() {
    Patient patient = DTOConverter.getPatientProfileInfo(singleAppointment);
    this.openAddLogConsultationForTheAppointment(patient);
  }

  /**
   * Passes the appointment context to the log form. consultationType is 2 for type "video" and 1
   * otherwise, and the session start date is passed only for video appointments, null otherwise.
   */
  private void openAddLogConsultationForTheAppointment(Patient patient) {
    Intent intent = new Intent(this, AddLogConsultationActivity.class);
    String prescribedDate = singleAppointment.getRequestedDate();
    String associatedAppointmentDate = singleAppointment.getType().equalsIgnoreCase("video")?singleAppointment.getSessionStartDate().toString():null;

    intent.putExtra("patient", patient);
    int consultationType = "video".equalsIgnoreCase(singleAppointment.getType())
        ? 2 : 1;
    intent.putExtra("consultationType", consultationType);
    intent.putExtra("doctor", singleAppointment.getRequestedForEmployee());
    intent.putExtra("employeeId", singleAppointment.getRequestedForEmployee().getUuid());
    intent.putExtra("appointmentID", singleAppointment.getId());
    intent.putExtra("appointment", singleAppointment);
    intent.putExtra("appointmentReviewNote",singleAppointment.getReviewNote());
    intent.putExtra("prescribedDate", prescribedDate);
    intent.putExtra("associatedAppointmentDate", associatedAppointmentDate);
    intent.putExtra("from", "video_appointment_detail_screen");
    intent.putExtra("practiceLocationId", singleAppointment.getBranch().getId());
    intent.putExtra("practiceLocationName", singleAppointment.getBranch().getName());

      // Started for a result so that an OK return reloads this screen through
      // ADD_LOG_CONSULTATION.
      startActivityForResult(intent, ADD_LOG_CONSULTATION);
  }

  /**
   * Maps blood-type codes 1 to 8 to labels and returns "" for any other code, which setUI treats
   * as absent. Callers check for null first, since a switch on a null Integer throws a
   * NullPointerException.
   */
  private String getBloodGroup(Integer bloodgroup) {
    switch (bloodgroup) {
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
    }
    return "";
  }

  /**
   * Code 1 gives "Male", code 2 gives "Female", and any other code gives "", which setUI leaves
   * out of the summary.
   */
  private String getGender(Integer gender) {
    switch (gender) {
      case 1:
        return "Male";
      case 2:
        return "Female";
    }
    return "";
  }

  // call the video consultation stop service when the doctor
  // clicks on the conclude button
  private void callVideoConsultationStop(SingleAppointment upcomingConfig, final String checkOutType) {
    // Appends the appointment id and then "&token=" directly to the endpoint. The controller is
    // told to ignore responses, and only a live reply is handled.
    String url = ApiEndpoints.endVideoSession + upcomingConfig.getId() +
        "&token=" + AppPrefs.getUserAuthToken(this);
    final ContinuousCareController cont = new ContinuousCareController(this, url, null);
    cont.ignoreResponses = true;
    cont.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
      @Override
      public void responseFromCache(String response) {

      }

      @Override
      public void responseFromLive(String response) {
        // A live reply goes to the parser, which does not inspect it and opens the
        // log-consultation form. Cached and error replies do nothing.
        parseVideoConsultationStopResponse(response);

      }

      @Override
      public void responseFromLiveError(String response) {

      }
    });

  }

  // parse video consultation stop response
  private void parseVideoConsultationStopResponse(String response) {
    // if call stop videoconsultaion service is success,log the appointment
    logConsultAppointment();

  }
}
