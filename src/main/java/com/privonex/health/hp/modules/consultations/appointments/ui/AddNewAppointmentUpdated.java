/*
 * Books a new appointment with one care provider for one patient. onCreate reads the provider,
 * organization, consultation type and an optional patient from the intent, binds the views in
 * init, then fetches the provider's details. That response drives a cascade: the first service is
 * auto-selected, which loads its branches, and the first branch is then picked, which loads the
 * price and the weekly timings. Choosing a date fetches that day's free slots, and choosing a slot
 * fills selectedTime. The patient is either passed in or chosen from a name-search popup, and the
 * save action checks the fields in a fixed order before sendData posts the booking and returns
 * result code 3001.
 */
package com.privonex.health.hp.modules.consultations.appointments.ui;

import android.graphics.Point;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.base.BaseModel;

import app.config.ApiEndpoints;

import app.dialog.FourViewDialog;
import app.dialog.MinDateRescheduleDialog;

import app.session.AppPrefs;

import app.util.AppUtils;

import api.ApiService;
import api.ContinuousCareController;

import com.privonex.health.hp.managers.popup.PopupWindowManager;

import com.android.volley.VolleyError;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditText;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.adapter.AutoCompleteAdapterAppointment;
import com.privonex.health.hp.modules.consultations.appointments.appointment_service.AppointmentService;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentDetails;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentTimingModel;
import com.privonex.health.hp.modules.consultations.appointments.models.AutoCompleteModelAppointment;
import com.privonex.health.hp.modules.consultations.appointments.models.BranchModel;
import com.privonex.health.hp.modules.consultations.appointments.models.ConsultationTimingsModel;
import com.privonex.health.hp.modules.consultations.appointments.models.EmployeeModel;
import com.privonex.health.hp.modules.consultations.appointments.models.PatientsByName;
import com.privonex.health.hp.modules.consultations.appointments.models.ServicesModel;
import com.privonex.health.hp.modules.consultations.appointments.parser.JsonParserAppointment;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.profile.patient.activity.PatientProfileActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in public fields that network callbacks and dropdown listeners both write, so
 * the order in which responses arrive decides what the later steps read.
 */
public class AddNewAppointmentUpdated extends BaseActivity {


    public static final String SOURCE_APPOINTMENT_SCREEN = "appointment_page";
    public static final String SOURCE_ADDING_LOG_CONSULTATION = "add_log_consultation";
    public static final String SOURCE_WEEK_PLANNER = "calender_view";

    /**
     * Holds either a Patient or a PatientProfileInfo, and every reader branches on instanceof. It
     * is null when no patient was passed, and the name field's text watcher sets it back to null
     * whenever the user edits the name by hand.
     */
    private BaseModel patient;
    /**
     * Raw calling code taken from the patient; onCreate prefixes it with "+" when it is not null.
     */
    public String phoneCallingCode = "";
    public String phone;
    /**
     * Filled from intent extras in onCreate, and Bundle.getString gives null for a missing key,
     * which replaces the empty default. TYPE picks physical or video behaviour by comparison with
     * PHYSICAL_CONSULTATION and VIDEO_CONSULTATION. PATIENT_ID stays empty until a patient is
     * known.
     */
    public String ORGANIZATIONID = "", DOCTORNAME = "", DOCTORNAME_UPDATED = "", DRID = "",
            DESIGNATION = "", DOCTOR_UUID = "", DESIGNATION_UPDATED = "", LOGOURL = "",
            TYPE = "", FROM = "", PATIENT_ID = "";
    /**
     * The chosen branch and service objects, set at the same points as the ids in
     * selectedPracticeLocation and selectedService; setConsultationTimings reads their names.
     */
    public BranchModel BRANCH_MODEL;
    public ServicesModel SERVICEMODEL;
    private boolean isFromConsultationLog;
    public TextViewBase textViewErrorMessageTimeSlot;
    public MediumTextViewSecondary textViewTimingsIn, textViewOrgTimeZone, note;
    public MediumTextView textViewDrName, textViewViaPhone;
    public SmallTextView textViewQualifications;
    public MediumTextViewSecondary textViewTitle3, textViewSpecialization;
    public RipplesButton imageViewCalander;
    public RipplesButton imageViewTime;
    public RipplesButton submitAddVideoAppointment;
    public FloatingEditText textViewChooseDoctorLabel, editTextAskQuestionFormAge,
            editTextPhoneNo, textViewChooseService, timeSlotDropDownLabel;
    public FloatingEditTextExt txtPatientName;
    public FloatingEditTextExt txtMobile;
    public SquareEditText editTextResonBookVideo;
    public LinearLayout linearLayoutBase;
    public LinkTypeText textViewConsultationTime, textViewShowPatientDetails;
    public CachedImageView imageViewUserImage;
    public DropDownView docOrConsultationDropDown, timeSlotDropDown, servicesDropdown, ddvMobileCode;
    public ArrayList<AppointmentTimingModel> appointmentTimingModels;
    public ArrayList<ConsultationTimingsModel> consultationTimingsModelsIntent;
    public ImageView imgSearch;
    /**
     * True from the moment sendData starts until the request fails. While it is set, the save
     * action only shows a wait toast and cannot start a second booking.
     */
    private boolean addingAppointment;

    public RelativeLayout
            relativeLayout7,
            relativeLayoutTime,
            relativeLayout8,
            relativeLayout6,
            relativeLayoutTiming,
            makeAppointmnetFreelayout,
            relativelayoutDate,
            relativeLayoutNote, editTextUserNameOverLay;

    /**
     * 1 means a paid appointment and 0 means the free checkbox is ticked; sendData sends
     * makeAppointmentFree "false" for 1 and "true" for 0.
     */
    public int makeAppFreeCheck = 1;
    /**
     * Organization time zone label built in getNoteFromServieOfferingConfig in the form "zone id
     * (zone name)", and passed to the timings screen.
     */
    public String timezoneId = "";
    public String employeeUUID = "";
    /**
     * Set to true by each live response callback in this screen (employee, metadata and slots).
     */
    public boolean isServerCallComplete = false;
    public String COST = "";

    /**
     * Twelve-hour text of the chosen slot, for example "01:30 PM", which the success toast
     * repeats.
     */
    public String startTime = "";
    /**
     * Parent account response and a flag for whether one exists, both set by getrelatedUserInfo
     * and forwarded to the patient profile screen.
     */
    public String parentDetails = "";
    public boolean primary = false;

    public String strOrgTimeZone = "";

    public CheckBox makeAppFreeCheckbox;
    public View progressViewLayout;
    public RelativeLayout txtPatientNameRel;

    public ListView listViewAutoSuggestion;
    public PopupWindowManager popupWindowManager;
    public AutoCompleteAdapterAppointment autoCompleteAdapter;
    public ArrayList<AutoCompleteModelAppointment> autoCompleteModels;
    public boolean autoCompletePopup = false;
    /**
     * When false, the next text change in the name field keeps the chosen patient instead of
     * clearing it. The watcher skips the clearing once and then resets the flag to true.
     */
    public boolean needRefresh = true;

    public GetOrganizationInfo getOrganizationInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, the ids stay empty strings and no patient is loaded, so the screen opens
        // in search mode.
        if (getIntent().getExtras() != null) {
            ORGANIZATIONID = getIntent().getExtras().getString("ORGANIZATIONID");
            LOGOURL = getIntent().getExtras().getString("LOGOURL");
            DOCTOR_UUID = getIntent().getExtras().getString("DOCTOR_UUID");
            TYPE = getIntent().getExtras().getString("TYPE");
            FROM = getIntent().getExtras().getString("FROM");
            // The PATIENT extra may be either model. Each branch keeps the passed object for
            // immediate use and starts getPatientInfo, whose success later replaces patient with
            // the fetched profile.
            if (getIntent().getSerializableExtra("PATIENT") instanceof Patient) {
                patient = (Patient) getIntent().getSerializableExtra("PATIENT");
                getPatientInfo(patient.getId());
            } else if (getIntent().getSerializableExtra("PATIENT") instanceof PatientProfileInfo) {
                PatientProfileInfo patientProfileInfo = (PatientProfileInfo) getIntent().getSerializableExtra("PATIENT");
                patient = patientProfileInfo;
                getPatientInfo(patientProfileInfo.getProfileInfo().getId());
            }
        }
        isFromConsultationLog = getIntent().getBooleanExtra("isFromConsultationLog", false);
        // These run even without extras, because both helpers return an empty string for a null
        // patient.
        phoneCallingCode = getPatientPhoneCallingCode(patient);
        phone = getPatientPhone(patient);
        try {
            // The organization info is parsed from stored JSON. On IOException it stays null, and
            // getAppointmentPatientList reads it to choose the employee filter for the search.
            getOrganizationInfo = AppController.getInstance().fromJson(AppPrefs.getOrganizationInfoJson(AppController.getAppContext()), GetOrganizationInfo.class);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // init must run before anything below, because it binds every view the patient pre-fill
        // uses. It also sets the device's default calling code, which the patient branch may then
        // override.
        init();

        String mobileCallingCode = AppUtils.getPhoneCallingCodeOrFetch(AddNewAppointmentUpdated.this);
        // With a known patient, the name field is filled and locked, the search icon is hidden and
        // the phone is pre-filled. Without one, the name container is hidden and the search icon
        // is shown.
        if (patient != null) {
            if (phoneCallingCode != null) {
                // Example: a stored "91" becomes "+91", and a stored "+44" becomes "++44", which
                // setCode collapses back to "+44". A null code is left null and falls back to the
                // device code below.
                phoneCallingCode = "+" + phoneCallingCode;
            }
            if (patient instanceof Patient) {
                txtMobile.setText(phone);
                // The "null" test catches a code whose text was the word null, which would
                // otherwise show as "+null"; a code of just "+" passes and is shown as is.
                ddvMobileCode.setText(((phoneCallingCode != null && !phoneCallingCode.contains("null") && !phoneCallingCode.trim().isEmpty()) ? phoneCallingCode : mobileCallingCode));
                setCode(ddvMobileCode.getText());
                txtPatientNameRel.setVisibility(View.VISIBLE);
                imgSearch.setVisibility(View.GONE);
                txtPatientName.setText(((Patient) patient).getFullName());
                // Places the cursor after the last character of the locked name.
                txtPatientName.getAppCompatEditText().setSelection(((Patient) patient).getFullName().length());
                txtPatientName.setEditable(false);
                PATIENT_ID = patient.getId();
                // Asks whether this patient has a parent account; the answer decides the details
                // link and what goToPatientDetail forwards.
                getrelatedUserInfo(patient.getUuid());
            } else if (patient instanceof PatientProfileInfo) {
                txtMobile.setText(phone);
                // Unlike the Patient branch, this check does not reject a code that contains
                // "null".
                ddvMobileCode.setText((phoneCallingCode != null && !phoneCallingCode.trim().isEmpty()) ? phoneCallingCode : mobileCallingCode);
                setCode(ddvMobileCode.getText());
                txtPatientNameRel.setVisibility(View.VISIBLE);
                imgSearch.setVisibility(View.GONE);
                txtPatientName.setText(((PatientProfileInfo) patient).getProfileInfo().getFullName());
                txtPatientName.getAppCompatEditText().setSelection(((PatientProfileInfo) patient).getProfileInfo().getFullName().length());
                txtPatientName.setEditable(false);
                PATIENT_ID = ((PatientProfileInfo) patient).getProfileInfo().getId();
                // PATIENT_ID comes from the nested profile info, while the parent lookup uses the
                // outer object's uuid.
                getrelatedUserInfo(patient.getUuid());
            }
        } else {
            txtPatientNameRel.setVisibility(View.GONE);
            imgSearch.setVisibility(View.VISIBLE);
        }
        // The keyboard is hidden and focus is moved to the image, so the screen does not open with
        // a text field focused.
        AppUtils.hideKeyboard(this);
        // Starts the employee fetch whose response builds the services, branches, listeners and
        // search popup.
        getResponseFromApi();
        findViewById(R.id.imageViewUserImage).requestFocus();
    }

    private void getPatientInfo(String patientId) {
        // The patient id, organization id and auth token all travel as query parameters of a GET
        // URL.
        String url = ApiEndpoints.getPatientProfileInfo + "patientId=" + patientId + "&organizationId="
                + AppPrefs.getOrganisationId(this) + "&token=" + AppPrefs.getUserAuthToken(this);
        PatientHealthDataServices.getInstance().getPatientProfileInfo(this, new PatientHealthDataServices.ServiceListener<PatientProfileInfo>() {
            @Override
            public void serviceFailed() {

            }

            @Override
            public void serviceSuccess(PatientProfileInfo patientProfileInfo) {
                // Only success replaces the patient, and failure keeps the object from the intent.
                // The fields already shown on screen are not refreshed here.
                patient = patientProfileInfo;
            }
        }, url);
    }

    private void getResponseFromApi() {
        // employeeUUID is the provider id that the slot query and the booking request send later.
        employeeUUID = DOCTOR_UUID;
        String url = ApiEndpoints.ccEmployeePath + employeeUUID
                + "?fields=roles,branches,departments,offeringTypes,services,timings,branch-details,organization-time";
        ContinuousCareController controller = new ContinuousCareController(this, url, progressViewLayout);
        // Only the live response is acted on. The cache callback is empty, so nothing is filled
        // until the network answers, and a live error shows a toast and closes the screen.
        controller.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                isServerCallComplete = true;
                try {
                    new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw response is stored under EMPLOYEE_DETAILS in the CONTINUOUSCARE
                // preferences. commit writes synchronously, before getDetailsForEmployee starts
                // the cascade.
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("CONTINUOUSCARE", MODE_PRIVATE).edit();
                editor.putString("EMPLOYEE_DETAILS", response);
                editor.commit();
                getDetailsForEmployee(response);
            }

            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLiveError(String error) {
                // Without the employee details there is nothing to book with, so the screen
                // says so and closes.
                AppUtils.showToast(AddNewAppointmentUpdated.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                finish();
            }
        });

        String jsonStringemp = AppPrefs.getEmployeeDetails(getApplicationContext());
    }

    /**
     * Converts "HH:MM" into minutes since midnight, returned as a string; for example "09:30"
     * gives 9*60+30 = "570". Text without a colon throws ArrayIndexOutOfBoundsException, and
     * non-numeric parts throw NumberFormatException.
     */
    public String onvertHH_MM_ToMin(String string) {
        String[] a = string.split(":"); // split out the hour / min
        int min = Integer.parseInt(a[0]) * 60 + Integer.parseInt(a[1]);
        return min + "";
    }

    /**
     * Gives the service label the requested width, a wrap-content height and a fixed 40-pixel
     * upward margin. validateText widens it to MATCH_PARENT before showing an error, and
     * setServicesDropdownList sets it back to WRAP_CONTENT.
     */
    private void changeTextViewChooseServiceWidth(int wrapContent) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(wrapContent, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, -40, 0, 0);
        textViewChooseService.setLayoutParams(param);
    }

    /**
     * Parses the weekly timings for one service at one branch from the employee JSON that
     * AppPrefs.getEmployeeDetails returns. setConsultationTimings opens the timings screen only
     * after this has produced a non-null list.
     */
    private void getConsultationTimings(String consultationId, String locationId) {
        String jsonStringemp = AppPrefs.getEmployeeDetails(getApplicationContext());

        consultationTimingsModelsIntent = JsonParserAppointment.parseConsultationTimings(jsonStringemp,
                consultationId
                , locationId);
    }

    /**
     * Runs once for each live employee response. setAction attaches listeners that use
     * popupWindowManager, which setAutoCompleteView creates right after. getServiceForEmployee
     * comes last because it auto-selects a service and a branch and then updates price and timings
     * views bound in init.
     */
    private void getDetailsForEmployee(String response) {
        EmployeeModel employeeModel = JsonParserAppointment.parseEmployeeDetails(response, this);
        setEmployee(employeeModel);
        getNoteFromServieOfferingConfig();
        setAction();
        setAutoCompleteView();
        getServiceForEmployee(response);
    }

    private void getNoteFromServieOfferingConfig() {
        // Fetches organization metadata in order to show the note configured for this consultation
        // TYPE and to build timezoneId. Errors are ignored, so the note stays hidden as init left
        // it.
        String url = ApiEndpoints.ccMetaData + AppPrefs.getOrganizationUuid(getApplicationContext())
                + "?fields=organization-details,branches,departments,Employees,subscription-info,question-config,tax-rates,roles,service-offerings,service-configs,branding-config,organization-date-time,offering-availability";
        ContinuousCareController controller = new ContinuousCareController(this, url, progressViewLayout);
        controller.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                isServerCallComplete = true;
                parseNote(response, TYPE);
            }

            @Override
            public void responseFromLiveError(String error) {

            }

            private void parseNote(String response, String type) {

                try {
                    // A JSONException from the note parser leaves the note view as it was, and the
                    // time zone parse below still runs.
                    setNote(JsonParserAppointment.parseNote(response, type));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject object = new JSONObject(response);
                    // timezoneId is only set when organizationDateTime is present. A missing
                    // timezone or name key throws inside the try and keeps the previous value.
                    if (object.has("organizationDateTime")) {
                        JSONObject organizationDateTime = object.getJSONObject("organizationDateTime");
                        String timezone = organizationDateTime.getString("timezone");
                        String description = organizationDateTime.getString("name");
                        timezoneId = timezone + " (" + description + ")";
                    }
                } catch (Exception ignored) {
                }

            }
        });

        String jsonStringemp = AppPrefs.getEmployeeDetails(getApplicationContext());

    }

    /**
     * Acts only when the response has status true. orgTimeZone is read before timeDifference so
     * that the timings sentence can embed it; if orgTimeZone is absent, the sentence uses whatever
     * strOrgTimeZone already held.
     */
    private void getOrgTimeZone(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (AppUtils.hasValue(object, "status") && object.optBoolean("status")) {
                if (AppUtils.hasValue(object, "orgTimeZone")) {
                    strOrgTimeZone = object.optString("orgTimeZone");
                    textViewOrgTimeZone.setText(strOrgTimeZone);
                }
                if (AppUtils.hasValue(object, "timeDifference")) {
                    String strTimeZoneDifferent = object.optString("timeDifference").trim();
                    textViewTimingsIn.setText(getString(R.string.appointment_timings, strOrgTimeZone, strTimeZoneDifferent));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the phone from whichever patient model is held, and returns an empty string for null
     * or any other type.
     */
    private String getPatientPhone(BaseModel patient) {
        if (patient != null) {
            if (patient instanceof Patient) {
                return ((Patient) patient).getPhone();
            } else if (patient instanceof PatientProfileInfo) {
                return ((PatientProfileInfo) patient).getProfileInfo().getPhone();
            }
        }
        return "";
    }

    /**
     * Same dispatch as getPatientPhone, but for the calling code; the model may still return null.
     */
    private String getPatientPhoneCallingCode(BaseModel patient) {
        if (patient != null) {
            if (patient instanceof Patient) {
                return ((Patient) patient).getPhoneCallingCode();
            } else if (patient instanceof PatientProfileInfo) {
                return ((PatientProfileInfo) patient).getProfileInfo().getPhoneCallingCode();
            }
        }
        return "";
    }

    private void getPracticeLocationForEmployee(String response, String mainId) {
        // Replaces the branch dropdown with the branches that offer the given service, and
        // auto-selects the first one.
        setPracticeLocationForEmployee(JsonParserAppointment.parsePracticeLocation(response, mainId));
    }

    private void getPriceForService(String serviceOfferingId, String branchId) {
        String jsonStringemp = AppPrefs.getEmployeeDetails(getApplicationContext());

        // The cost comes from the stored employee JSON for this service and branch pair. A null
        // cost or "0" hides the make-free option, and "250" shows it. Text that Float.valueOf
        // cannot parse, including an empty string, throws NumberFormatException.
        COST = JsonParserAppointment.parseCost(jsonStringemp,
                serviceOfferingId
                , branchId);

        if (COST != null && Float.valueOf(COST) != 0) {
            makeAppointmnetFreelayout.setVisibility(View.VISIBLE);

        } else
            makeAppointmnetFreelayout.setVisibility(View.GONE);
    }

    private void getServiceForEmployee(String response) {
        // The list is parsed twice, once for the emptiness test and again for use; only the second
        // copy is sorted and shown.
        if (!JsonParserAppointment.parseServicesList(response, TYPE).isEmpty()) {
            ArrayList<ServicesModel> serviceOfferingsList = JsonParserAppointment.parseServicesList(response, TYPE);
            // Sorts by lower-cased name so that case does not split the order; for example "ear
            // check" and "Blood test" become "Blood test", "ear check".
            serviceOfferingsList.sort(new Comparator<ServicesModel>() {
                @Override
                public int compare(ServicesModel text1, ServicesModel text2) {
                    return text1.getName().toLowerCase().compareTo(text2.getName().toLowerCase());
                }
            });
            setServicesDropdownList(serviceOfferingsList, response);
        } else {

            // A provider with no service for this TYPE gets a dialog whose OK closes the screen.
            // Any TYPE other than the two checked here gets no dialog, and the services dropdown
            // never gets a selection list.
            if (TYPE.equalsIgnoreCase("PHYSICAL_CONSULTATION")) {
                showCancelNote(getString(R.string.appointment_booking_no_mapped_service_clinic));
            } else if (TYPE.equalsIgnoreCase("VIDEO_CONSULTATION")) {
                showCancelNote(getString(R.string.appointment_booking_no_mapped_service_video));
            }
        }
    }

    private void getTimeSlots() {
        // Slots need both a service and a branch. selectedDate is sent as both start and end, so
        // the query covers exactly one day.
        if (selectedService != null && selectedPracticeLocation != null) {

            String url = ApiEndpoints.ccAvailableSlots + "branchId=" + selectedPracticeLocation
                    + "&serviceOfferingId=" + selectedService
                    + "&employeeId=" + employeeUUID
                    + "&startDate=" + selectedDate
                    + "&endDate=" + selectedDate
                    + "&currentTs=" + System.currentTimeMillis() / 1000
                    + "&timezoneOffsetInMins=" + (-TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000) + "&customAppId=" + ORGANIZATIONID;

            ContinuousCareController controller = new ContinuousCareController(this, url, progressViewLayout);
            controller.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
                @Override
                public void responseFromCache(String response) {

                }

                @Override
                public void responseFromLive(String response) {
                    isServerCallComplete = true;
                    parseTimeSlots(response);
                }

                private void parseTimeSlots(String response) {
                    // The parser receives selectedDate along with the response, and its list of
                    // minute values rebuilds the slot dropdown.
                    setTimeSlotDropDown(JsonParserAppointment.parseTimeSlots(response, selectedDate));
                }

                @Override
                public void responseFromLiveError(String error) {

                }
            });

            String jsonStringemp = AppPrefs.getEmployeeDetails(getApplicationContext());

        }
    }


    private void goToPatientDetail(BaseModel patient) {
        // Opens the profile only when the user holds the basic-profile view permission, and
        // otherwise does nothing. The parent details and primary flag set by getrelatedUserInfo go
        // along with the patient.
        if (AppUtils.hasPermission("emp.patient_management.patient_basic_profile.view")) {
            Intent intent = new Intent(this, PatientProfileActivity.class);
            intent.putExtra("patient", patient);
            intent.putExtra("parentDetails", parentDetails);
            intent.putExtra("primaryUser", primary);
            startActivity(intent);
        }
    }

    /**
     * Binds views and sets their starting state. The make-free row, the note and the slot error
     * start hidden until the price, note and empty-slot results show them.
     */
    private void init() {
        textViewTimingsIn = findViewById(R.id.textViewTimingsIn);
        textViewOrgTimeZone = findViewById(R.id.textViewOrgTimeZone);
        note = findViewById(R.id.note);
        textViewChooseDoctorLabel = findViewById(R.id.textViewChooseDoctorLabel);
        textViewChooseService = findViewById(R.id.textViewChooseService);
        textViewViaPhone = findViewById(R.id.textViewViaPhone);
        linearLayoutBase = findViewById(R.id.linearLayoutBase);
        relativeLayout7 = findViewById(R.id.relativeLayout7);
        relativeLayoutTime = findViewById(R.id.relativeLayoutTime);
        relativeLayout8 = findViewById(R.id.relativeLayout8);
        relativeLayout6 = findViewById(R.id.relativeLayout6);
        relativeLayoutTiming = findViewById(R.id.relativeLayout5);
        textViewConsultationTime = findViewById(R.id.textViewConsultationTime);
        imageViewUserImage = findViewById(R.id.imageViewUserImage);
        imageViewUserImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image first shows a loading drawable and then LOGOURL; setEmployee later reloads it
        // with the provider's profile icon.
        imageViewUserImage.setImageOnLoadingError(R.drawable.default_doctor_icon_on_error_2);
        imageViewUserImage.setLoadingImage(R.drawable.loading);
        imageViewUserImage.loadImage(LOGOURL, 2);
        textViewSpecialization = findViewById(R.id.textViewSpecialization);
        docOrConsultationDropDown = findViewById(R.id.docOrConsultationDropDown);
        timeSlotDropDown = findViewById(R.id.timeSlotDropDown);
        editTextAskQuestionFormAge = findViewById(R.id.editTextAskQuestionFormAge);
        appointmentTimingModels = new ArrayList<>();
        servicesDropdown = findViewById(R.id.servicesDropdown);
        textViewDrName = findViewById(R.id.textViewTitle2);
        timeSlotDropDownLabel = findViewById(R.id.timeSlotDropDownLabel);
        textViewShowPatientDetails = findViewById(R.id.textViewShowPatientDetails);
        textViewTitle3 = findViewById(R.id.textViewTitle3);
        textViewErrorMessageTimeSlot = findViewById(R.id.textViewErrorMessageTimeSlot);
        textViewErrorMessageTimeSlot.setTextColor(getResources().getColor(R.color.REJECTED_APPOINTMENT_COLOUR));
        textViewErrorMessageTimeSlot.setVisibility(View.GONE);
        textViewQualifications = findViewById(R.id.textViewQualifications);
        editTextUserNameOverLay = findViewById(R.id.editTextUserNameOverLay);
        makeAppointmnetFreelayout = findViewById(R.id.makeAppointmnetFreelayout);
        makeAppointmnetFreelayout.setVisibility(View.GONE);
        relativelayoutDate = findViewById(R.id.relativelayoutDate);
        relativeLayoutNote = findViewById(R.id.relativeLayoutNote);
        relativeLayoutNote.setVisibility(View.GONE);
        ddvMobileCode = findViewById(R.id.ddvMobileCode);
        makeAppFreeCheckbox = findViewById(R.id.makeAppFreeCheckbox);
        txtMobile = findViewById(R.id.txtMobile);
        imageViewCalander = findViewById(R.id.imageViewCalander);
        imageViewCalander.bringToFront();
        imageViewTime = findViewById(R.id.imageViewTime);
        imageViewTime.bringToFront();
        submitAddVideoAppointment = findViewById(R.id.submitAddVideoAppointment);
        editTextPhoneNo = findViewById(R.id.editTextPhoneNo);
        editTextResonBookVideo = findViewById(R.id.editTextResonBookVideo);

        // Both labels start blank; they serve as the error anchors that validateText uses.
        textViewChooseService.setText("");
        textViewChooseDoctorLabel.setText("");

        txtPatientNameRel = findViewById(R.id.txtPatientNameRel);
        txtPatientName = findViewById(R.id.txtPatientName);
        imgSearch = findViewById(R.id.imgSearch);
        // Resets both patient-entry flags so that the first hand edit of the name clears any
        // selection.
        addingAppointment = false;
        needRefresh = true;
        // Setting IME_ACTION_DONE on the name field lets the editor action listener in setAction
        // receive that action and run the search.
        txtPatientName.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Sets the device default calling code and the picker; onCreate may overwrite the code
        // with the patient's.
        setPhoneCode();

    }

    private void setAutoCompleteView() {
        // The popup's list view is inflated here without a parent, and the adapter receives it
        // together with the shared autoCompleteModels list, which makeNameList later fills.
        View viewAutoComplete = LayoutInflater.from(AddNewAppointmentUpdated.this).inflate(R.layout.custom_auto_complete_edittext, null);
        listViewAutoSuggestion = viewAutoComplete.findViewById(R.id.listViewAutoSuggestion);
        autoCompleteModels = new ArrayList<>();
        popupWindowManager = new PopupWindowManager(AddNewAppointmentUpdated.this);
        autoCompleteAdapter = new AutoCompleteAdapterAppointment(AddNewAppointmentUpdated.this, popupWindowManager, listViewAutoSuggestion, autoCompleteModels, txtPatientName);

        popupWindowManager.showAutoFillPopupOnWindow(autoCompleteAdapter, new Point());

        autoCompleteAdapter.setItemSelectListener(new AutoCompleteAdapterAppointment.OnListSelectListener() {
            @Override
            public void listItemSelected(String autotext, AutoCompleteModelAppointment autoCompleteModel) {
                // needRefresh goes false before setText, so that the text change this causes does
                // not clear the patient chosen just below.
                needRefresh = false;
                AppUtils.hideKeyboard(AddNewAppointmentUpdated.this);
                txtPatientName.setText(autotext);
                txtPatientName.getAppCompatEditText().setSelection(autotext.length());
                popupWindowManager.dismissPopup();

                // The cast holds because makeNameList stores a Patient as every suggestion's
                // object.
                PATIENT_ID = ((Patient) autoCompleteModel.getObject()).getId();
                patient = (Patient) autoCompleteModel.getObject();

                // Uses the patient's own calling code when it is non-blank, and otherwise the
                // device code; setCode then collapses any doubled "+".
                ddvMobileCode.setText(((Patient) patient).getPhoneCallingCode() != null && ((Patient) patient).getPhoneCallingCode().trim().length() != 0 ? ((Patient) patient).getPhoneCallingCode() : AppUtils.getPhoneCallingCodeOrFetch(AddNewAppointmentUpdated.this));
                txtMobile.setText(((Patient) patient).getPhone());
                setCode(ddvMobileCode.getText());
                getrelatedUserInfo(patient.getUuid());

                // The dismiss is repeated 250 ms later, after the text change from setText has
                // been handled.
                txtPatientName.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindowManager.dismissPopup();
                    }
                }, 250);

            }
        });
    }

    private void showCancelNote(String message) {

        if (message != null && !message.trim().isEmpty()) {
            // The four texts are a heading chosen by TYPE, the message, an empty negative label
            // and an OK label; the color array follows the same order.
            String[] text = new String[]{getString(TYPE.equalsIgnoreCase("VIDEO_CONSULTATION") ? R.string.appointment_booking_no_mapped_service_video_heading : R.string.appointment_booking_no_mapped_service_clinic_heading), message, "", getString(R.string.question_cancel_note_dialog_button_OK)};
            int[] colors = {AppUtils.getColor2(this, R.color.app_label_color), AppUtils.getColor2(this, R.color.app_label_color_secondary), AppUtils.getColor2(this, R.color.app_dialog_label_color), AppUtils.getColor2(this, R.color.app_dialog_label_color)};
            Dialog dialog = new FourViewDialog(this, text, colors, new FourViewDialog.FourViewListener() {
                @Override
                public void positiveClicked() {
                    // OK finishes the activity, because without a mapped service nothing can be
                    // booked.
                    finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Showing a dialog on a destroyed activity would fail, so it is only shown while the
            // activity is alive.
            if (!isDestroyed())
                dialog.show();
        }
    }

    private void validateText() {
        // Checks run in a fixed order (service, branch, date, time, patient), and only the first
        // missing field shows its error per tap.
        if (TextUtils.isEmpty(selectedService)) {
            changeTextViewChooseServiceWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            textViewChooseService.showError(getResources().getString(R.string.book_new_consultation_services_empty_error));
        } else if (TextUtils.isEmpty(selectedPracticeLocation)) {
            textViewChooseDoctorLabel.showError(getResources().getString(R.string.book_new_consultation_branch_empty_error));
        } else if (AppUtils.isEditTextEmpty(editTextAskQuestionFormAge)) {
            textViewErrorMessageTimeSlot.setVisibility(View.GONE);
            editTextAskQuestionFormAge.showError(getResources().getString(R.string.book_new_consultation_date_select));
        } else if (AppUtils.isEditTextEmpty(timeSlotDropDownLabel)) {
            textViewErrorMessageTimeSlot.setVisibility(View.GONE);
            timeSlotDropDownLabel.showError(getResources().getString(R.string.book_new_consultation_time_select));
        } else {

            // An empty name also clears PATIENT_ID. A typed name without a picked suggestion
            // already has an empty PATIENT_ID, because the text watcher cleared it, so both cases
            // get the same error.
            if (txtPatientName.getText().isEmpty()) {
                PATIENT_ID = "";
                txtPatientName.setError("Please provide a valid patient");

            } else if (PATIENT_ID.equalsIgnoreCase("")) {
                txtPatientName.setError("Please provide a valid patient");
            } else if (!isFromConsultationLog && AppUtils.isEditTextEmpty(txtPatientName.getAppCompatEditText())) {
                txtPatientName.setError(getResources().getString(R.string.error_mandatory_field_missing));
            } else {
                // All checks passed; canSubmit drops to false and the booking is sent.
                canSubmit = false;
                sendData();
            }
        }
    }

    public void getAppointmentLogList(boolean isShowProgressLoading, String str) {

        // A GET name search capped at 50 results, in which spaces in the search text are encoded
        // as %20.
        String url = ApiEndpoints.getPatientsByName + "organizationId=" + AppPrefs.getOrganisationId(this)
                + "&offset=0&max=50&token=" + AppPrefs.getUserAuthToken(this)
                + "&searchString=" + str.trim().replace(" ", "%20");
        AppointmentService.getInstance().getPatientsByName(isShowProgressLoading, AddNewAppointmentUpdated.this, new AppointmentService.ServiceListener<PatientsByName>() {
            @Override
            public void serviceSuccess(PatientsByName patientsByName) {

                // A response for a query that no longer matches the field is ignored; for example
                // a reply for "ann" arrives after the user has typed "anna".
                String autoCompleteText = txtPatientName.getText().trim().replace(" ", "%20");
                String apiText = str.trim().replace(" ", "%20");
                if (!autoCompleteText.equals(apiText))
                    return;

            }

            @Override
            public void serviceFailed(String message) {

            }
        }, url);
    }

    public void getAppointmentPatientList(boolean isShowProgressLoading, String str) {

        // A POST search capped at 100 results, with keys and values as parallel arrays that must
        // stay in the same order.
        String url = ApiEndpoints.patientV4Search;
        String[] keys = new String[]{"orgId", "offset", "max", "token", "searchString", "employeeUserId"};
        // employeeUserId is empty for an organization in the general package, which searches all
        // patients, and otherwise limits the search to this provider's patients.
        Object[] values = new Object[]{AppPrefs.getOrganisationId(this), "0", "100", AppPrefs.getUserAuthToken(this), str.trim(), getOrganizationInfo.getInGeneralPackage() ? "" : DOCTOR_UUID};

        AppointmentService.getInstance().getPatientsByNamePOST(AddNewAppointmentUpdated.this, isShowProgressLoading, keys, values, new AppointmentService.ServiceListener<PatientsByName>() {
            @Override
            public void serviceSuccess(PatientsByName patientsByName) {

                // Same stale-response guard as in getAppointmentLogList, comparing the trimmed,
                // space-encoded field text with the query.
                String autoCompleteText = txtPatientName.getText().trim().replace(" ", "%20");
                String apiText = str.trim().replace(" ", "%20");
                if (!autoCompleteText.equals(apiText))
                    return;

                //set adapter
                if (!patientsByName.getPatients().isEmpty()) {
                    makeNameList(patientsByName.getPatients(), str);

                } else {
                    // No match clears the suggestions, closes the popup, hides the details link
                    // and puts an error on a non-empty name field.
                    autoCompleteModels.clear();
                    popupWindowManager.dismissPopup();
                    textViewShowPatientDetails.setVisibility(View.GONE);
                    if (!txtPatientName.getText().toString().equals("")) {
                        AppUtils.hideKeyboard(AddNewAppointmentUpdated.this);
                        txtPatientName.setFocusable(true);
                        txtPatientName.setError(getResources().getString(R.string.empty_patient));
                    }
                }
            }

            @Override
            public void serviceFailed(String message) {

            }
        }, url);


    }

    /**
     * Rebuilds the shared suggestion list in place, so the adapter, which holds the same list,
     * sees the new items after refreshlist. Each suggestion shows the patient's full name and
     * carries the Patient object.
     */
    private void makeNameList(List<Patient> patients, String search) {
        autoCompleteModels.clear();
        for (int i = 0; i < patients.size(); i++) {
            AutoCompleteModelAppointment autoCompleteModel = new AutoCompleteModelAppointment();
            autoCompleteModel.setAutoText(patients.get(i).getFullName());
            autoCompleteModel.setObject(patients.get(i));
            autoCompleteModels.add(autoCompleteModel);
            textViewShowPatientDetails.setVisibility(View.VISIBLE);
        }
        if (autoCompleteModels.isEmpty()) {
            popupWindowManager.dismissPopup();
            textViewShowPatientDetails.setVisibility(View.GONE);
        } else txtPatientName.setError("");

        autoCompleteAdapter.refreshlist();
    }

    /**
     * Turns a JSON array of days into display rows. Example: a working day with slots 09:00-12:00
     * and 14:00-17:00 becomes "09:00 - 12:00\n14:00 - 17:00" followed by a space and
     * strOrgTimeZone. A non-working day shows the not-available string, and a day without
     * isWorking is added with no time.
     */
    private void parseQuestionListResponse(String response) {
        try {
            // The list is cleared first, so a second parse replaces the rows instead of appending
            // to them; a JSONException part-way keeps the rows added so far.
            appointmentTimingModels.clear();
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                AppointmentTimingModel model = new AppointmentTimingModel();
                JSONObject dayObject = jsonArray.getJSONObject(i);
                if (dayObject.has("day")) {
                    model.setWeek(dayObject.optString("day"));
                }
                if (dayObject.has("isWorking")) {
                    if (!dayObject.optBoolean("isWorking")) {
                        model.setTime(getString(R.string.settings_clinic_consultations_timings_not_available));
                    } else if (dayObject.has("timeSlot")) {
                        JSONArray timeSlots = dayObject.optJSONArray("timeSlot");
                        StringBuilder timings = new StringBuilder();
                        for (int j = 0; j < timeSlots.length(); j++) {
                            JSONObject timeSlot = timeSlots.getJSONObject(j);
                            // A newline goes in only once the first slot has been written, so the
                            // first slot has no leading line break.
                            if (!timings.toString().trim().isEmpty())
                                timings.append("\n");
                            timings.append(timeSlot.optString("beginTime"));
                            timings.append(" - ");
                            timings.append(timeSlot.optString("endTime"));
                        }
                        model.setTime(TextUtils.concat(timings.toString().trim(), " ", strOrgTimeZone).toString().trim());
                    }
                }
                appointmentTimingModels.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAction() {
        //select date
        relativelayoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });

        editTextUserNameOverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });

        imageViewCalander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });

        // The submit button goes through the same guarded path as the toolbar save action.
        submitAddVideoAppointment.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View v) {
                onMenuMainButtonClick();
            }
        });

        // The timings link and the timings row both open the weekly timings screen, if a service
        // and branch have been resolved.
        textViewConsultationTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConsultationTimings();
            }
        });

        relativeLayoutTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConsultationTimings();
            }
        });

        textViewShowPatientDetails.setOnClickListener(new LinkTypeText.ClickListener() {
            @Override
            public void onClick(View textView) {
                // The link does nothing until a patient is held.
                if (patient != null) {
                    goToPatientDetail(patient);
                }
            }
        });

        txtPatientName.getAppCompatEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done key runs the search with the current text and consumes the
                // event; other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    popupWindowManager.dismissPopup();
                    getAppointmentPatientList(false, txtPatientName.getText().toString());
                    return true;
                }
                return false;
            }
        });
        txtPatientName.getAppCompatEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // A text change that follows a suggestion pick is skipped once. Any other edit
                // drops the selected patient, resets the phone to the device code and empties the
                // number, so that a typed name is never booked against an earlier patient.
                if (!needRefresh) {
                    needRefresh = true;
                } else {
                    PATIENT_ID = "";
                    patient = null;
                    ddvMobileCode.setText(AppUtils.getPhoneCallingCodeOrFetch(AddNewAppointmentUpdated.this));
                    txtMobile.setText("");
                    setCode(ddvMobileCode.getText());
                    if (!autoCompletePopup) {
                        autoCompletePopup = true;
                    }
                }

                // Emptying the field closes the popup and hides the details link, whichever branch
                // ran above.
                if (sequence.length() == 0) {
                    popupWindowManager.dismissPopup();
                    textViewShowPatientDetails.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search icon closes any open popup before it runs a fresh search with the
                // field text.
                popupWindowManager.dismissPopup();
                getAppointmentPatientList(false, txtPatientName.getText().toString());
            }
        });
        // Removes any click listener from the name container.
        txtPatientNameRel.setOnClickListener(null);
    }

    private void setConsultationTimings() {
        // consultationTimingsModelsIntent is only set once a branch has been resolved, and
        // SERVICEMODEL and BRANCH_MODEL are set at the same points, so their names are available
        // here.
        if (consultationTimingsModelsIntent != null) {
            Intent intent = new Intent(AddNewAppointmentUpdated.this, ConsultationTimings.class);
            intent.putExtra("ConsultationTimingsModelsArray", consultationTimingsModelsIntent);
            intent.putExtra("name", DOCTORNAME_UPDATED);
            intent.putExtra("designation", DESIGNATION);
            intent.putExtra("selectedService", SERVICEMODEL.getName());
            intent.putExtra("selectedPracticeLocation", BRANCH_MODEL.getName());
            intent.putExtra("LOGOURL", LOGOURL);
            intent.putExtra("timezoneId", timezoneId);
            startActivity(intent);
        } else {
            AppUtils.showToast(AddNewAppointmentUpdated.this, "Please choose a Service and Practice Location", Toast.LENGTH_SHORT);
        }
    }

    private void setEmployee(EmployeeModel employeeModel) {
        // The name is built from the expanded honorific, the trimmed first name, a space and the
        // last name; DOCTORNAME_UPDATED is later passed to the timings screen.
        DOCTORNAME_UPDATED = AppUtils.expandNameTitle(AddNewAppointmentUpdated.this, employeeModel.getHonorific()) + employeeModel.getFirstName().trim() + " " + employeeModel.getLastName();
        DESIGNATION_UPDATED = employeeModel.getDesignation();
        textViewDrName.setText(DOCTORNAME_UPDATED);
        textViewTitle3.setText(DESIGNATION_UPDATED);

        imageViewUserImage.loadImage(employeeModel.getProfileIcon(), 2);
    }

    /**
     * Sizes a list view to show every row without scrolling. It sums each row's measured height
     * and adds one divider between each pair of rows; for example three 100-pixel rows with a
     * 2-pixel divider give 300 + 2*2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

        listView.requestLayout();
    }

    private void setNote(String text) {
        // A null value, an empty value or the literal text "null" hides both the note row and the
        // note.
        if (text != null && !text.isEmpty() && !text.equals("null")) {
            relativeLayoutNote.setVisibility(View.VISIBLE);
            note.setVisibility(View.VISIBLE);
            note.setText(text);
        } else {
            relativeLayoutNote.setVisibility(View.GONE);
            note.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches to the overload for the runtime type; null or any other type does nothing.
     */
    private void setPatientDetails(BaseModel patient) {
        if (patient instanceof Patient)
            setPatientDetails((Patient) patient);
        else if (patient instanceof PatientProfileInfo)
            setPatientDetails((PatientProfileInfo) patient);
    }

    private void setPracticeLocationForEmployee(ArrayList<BranchModel> branchModels) {

        ArrayList<DropDownModel> dropDownModelArrayList = new ArrayList<>();

        // No branch adds a single placeholder row whose object is the list, not a BranchModel, so
        // the selection listener ignores it and no branch gets selected.
        if (branchModels.isEmpty()) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setText("No Practice Location for the selected service");
            dropDownModel.setObject(branchModels);
            dropDownModelArrayList.add(dropDownModel);
        } else {
            // The first branch is auto-selected, and its price and weekly timings are loaded at
            // once, so a single-branch service needs no user pick.
            docOrConsultationDropDown.setText(branchModels.get(0).getName());
            selectedPracticeLocation = branchModels.get(0).getId();
            BRANCH_MODEL = branchModels.get(0);
            getPriceForService(selectedService, selectedPracticeLocation);
            getConsultationTimings(selectedService, selectedPracticeLocation);
        }

        for (BranchModel branchModel : branchModels) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setText(branchModel.getName());
            dropDownModel.setObject(branchModel);
            dropDownModelArrayList.add(dropDownModel);
        }
        docOrConsultationDropDown.setupSelectionDialog(this, dropDownModelArrayList, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                // Placeholder rows are ignored, so choosing them changes nothing.
                if (!(dropDownModel.getObject() instanceof BranchModel))
                    return;
                docOrConsultationDropDown.setText(((BranchModel) dropDownModel.getObject()).getName());
                BRANCH_MODEL = (BranchModel) dropDownModel.getObject();
                selectedPracticeLocation = ((BranchModel) dropDownModel.getObject()).getId();
                // A new branch invalidates the chosen date and slot, because slots depend on the
                // branch; the price and timings reload for the new pair.
                clearDateAndTime();
                getPriceForService(selectedService, selectedPracticeLocation);
                getConsultationTimings(selectedService, selectedPracticeLocation);
            }
        });
    }

    /**
     * Ids of the chosen service and branch, the date as dd-MM-yyyy from the date dialog, and the
     * slot as minutes since midnight in text form, for example "810".
     */
    public String selectedService, selectedPracticeLocation, selectedDate, selectedTime;

    /** Clears the picked date and time slot, whose slots depend on the service and branch. */
    private void clearDateAndTime() {
        // Blanking the date text also makes validateText ask for a date again before submission.
        textViewErrorMessageTimeSlot.setVisibility(View.GONE);
        selectedDate = "";
        selectedTime = "";
        timeSlotDropDownLabel.setText("");
        timeSlotDropDown.setText("");
        editTextAskQuestionFormAge.setText("");
    }

    @SuppressLint("StringFormatMatches")
    private void setServicesDropdownList(ArrayList<ServicesModel> serviceOfferingsList, String baseResponse) {

        ArrayList<DropDownModel> dropDownModelArrayList = new ArrayList<>();

        // No service gives a placeholder row whose object is not a ServicesModel, so the selection
        // listener ignores it.
        if (serviceOfferingsList == null || serviceOfferingsList.isEmpty()) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setText("No Services for the selected doctor");
            dropDownModel.setObject(serviceOfferingsList);
            dropDownModelArrayList.add(dropDownModel);
        } else {
            ServicesModel servicesModel = serviceOfferingsList.get(0);
            changeTextViewChooseServiceWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewChooseService.setText("");
            // The first service is shown with its duration, for example "Follow-up (15 min )",
            // while a later pick shows only the name.
            servicesDropdown.setText(servicesModel.getName() + " (" + servicesModel.getScheduledDurationInMins() + " min )");
            selectedService = serviceOfferingsList.get(0).getId();
            SERVICEMODEL = serviceOfferingsList.get(0);
            // Selecting the first service loads its branches, which in turn selects a branch and
            // loads the price and timings.
            getPracticeLocationForEmployee(baseResponse, selectedService);

            for (int i = 0; i < serviceOfferingsList.size(); i++) {
                ServicesModel service = serviceOfferingsList.get(i);
                DropDownModel dropDownModel = new DropDownModel();
                dropDownModel.setText(service.getName());
                dropDownModel.setObject(service);
                dropDownModelArrayList.add(dropDownModel);
            }
        }

        servicesDropdown.setupSelectionDialog(this, dropDownModelArrayList, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                if (!(dropDownModel.getObject() instanceof ServicesModel))
                    return;
                servicesDropdown.setText(((ServicesModel) dropDownModel.getObject()).getName());
                SERVICEMODEL = (ServicesModel) dropDownModel.getObject();
                selectedService = ((ServicesModel) dropDownModel.getObject()).getId();
                // A new service clears the date and slot, then reloads the branches for it, which
                // reselects the first branch.
                clearDateAndTime();
                getPracticeLocationForEmployee(baseResponse, SERVICEMODEL.getId());
            }
        });

    }

    /**
     * Each slot is a count of minutes since midnight. Example: 810 gives hours 13, which is 1 on
     * the 12-hour clock, and minutes 30, so the row reads "01:30 PM". 0 gives "12:00 AM" and 720
     * gives "12:00 PM".
     */
    private void setTimeSlotDropDown(ArrayList<Integer> timeSlots) {

        ArrayList<DropDownModel> dropDownModelArrayList = new ArrayList<>();
        timeSlotDropDownLabel.setText("");
        int MINUTES_PER_HOUR = 60;
        // No slots shows the error line, adds one empty placeholder and disables the dropdown, so
        // no time can be picked for this date.
        if (timeSlots.isEmpty()) {
            textViewErrorMessageTimeSlot.setVisibility(View.VISIBLE);
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(timeSlots);
            dropDownModelArrayList.add(dropDownModel);
            timeSlotDropDown.setEnabled(false);
        } else {
            timeSlotDropDown.setEnabled(true);
            for (int i = 0; i < timeSlots.size(); i++) {
                DropDownModel dropDownModel = new DropDownModel();
                int hours = timeSlots.get(i) / MINUTES_PER_HOUR;
                int hour_12_hours = hours % 12;
                hour_12_hours = (hour_12_hours == 0 ? 12 : hour_12_hours);
                int minutes = timeSlots.get(i) % MINUTES_PER_HOUR;
                dropDownModel.setText((hour_12_hours < 10 ? ("0" + hour_12_hours) : ("" + hour_12_hours)) + ":" + (minutes < 10 ? ("0" + minutes) : ("" + minutes)) + (hours >= 12 ? " PM" : " AM"));
                dropDownModel.setObject(timeSlots.get(i));
                dropDownModelArrayList.add(dropDownModel);
            }
        }

        timeSlotDropDown.setupSelectionDialog(this, dropDownModelArrayList, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                timeSlotDropDownLabel.setVisibility(View.VISIBLE);
                // Repeats the row formatting to build startTime, because the listener receives the
                // minute value, not the row text.
                int hours = (Integer) dropDownModel.getObject() / MINUTES_PER_HOUR;
                int hour_12_hours = hours % 12;
                hour_12_hours = (hour_12_hours == 0 ? 12 : hour_12_hours);
                int minutes = (Integer) dropDownModel.getObject() % MINUTES_PER_HOUR;
                startTime = (hour_12_hours < 10 ? ("0" + hour_12_hours) : ("" + hour_12_hours)) + ":" + (minutes < 10 ? ("0" + minutes) : ("" + minutes)) + (hours >= 12 ? " PM" : " AM");
                timeSlotDropDownLabel.setText(startTime);
                // selectedTime keeps the raw minute value as text, and sendData sends it as
                // appointmentTime.
                selectedTime = dropDownModel.getObject().toString();
            }
        });
    }

    public void checkbox_clicked(View view) {
        boolean checked = makeAppFreeCheckbox.isChecked();
        // A ticked box gives 0, and sendData then sends makeAppointmentFree as "true".
        makeAppFreeCheck = checked ? 0 : 1;
    }

    @Override
    public String getActivityId() {
        return "AddNewAppointmentUpdated";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_new_appointment_ui_updated;
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cancelled result is set whenever the screen stops or is destroyed; only the success
        // path in sendData sets code 3001 and finishes first.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        // Validation runs only while no booking is in flight; during one, a tap only gets a wait
        // toast.
        if (!addingAppointment)
            validateText();
        else
            AppUtils.showToast(this, getString(R.string.booking_appointment_wait_text), Toast.LENGTH_SHORT);
    }

    @Override
    public void onSearchButtonClick(String text) {

    }

    @Override
    public void onStop() {
        super.onStop();
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public int setActionBarTitle() {
        return R.string.Add_New_Appointment;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    /**
     * Starts true and is set to false by validateText just before sendData.
     */
    public boolean canSubmit = true;

    public void sendData() {
        // Set before the request is sent, so repeated taps are refused until serviceFailed resets
        // it.
        addingAppointment = true;
        String time = "";
        int seconds = Integer.parseInt(selectedTime);

        long hours = seconds / 3600;

        long minutes = ((seconds % 3600) / 60);

        long secs = seconds % 60;

        time = String.format("%02d:%02d:%02d", hours, minutes, secs);

        // The key and value arrays are parallel and must stay in the same order. type is "1" for
        // PHYSICAL_CONSULTATION and "2" for any other TYPE, the date is rewritten through
        // AppUtils.formatDateString, and the phone comes from the current picker and number field.
        AppointmentService.getInstance().addAppointment(this, new String[]{"organizationId", "serviceOfferingId", "branchId", "forEmployee", "appointmentDate", "appointmentTime", "reason", "employeeId", "departmentId", "phoneCallingCode", "phone",
                        "deviceType", "timezoneOffset", "type", "patientId", "bookedBy", "makeAppointmentFree", "authOrganizationId", "token", "tz"},
                new String[]{AppPrefs.getOrganizationUuid(this), selectedService, selectedPracticeLocation, "true", AppUtils.formatDateString(selectedDate, "dd/MM/yyyy", "dd-MM-yyyy"), selectedTime,
                        editTextResonBookVideo.getText().toString(), employeeUUID, "-1", ddvMobileCode.getText(), txtMobile.getText(), "1", AppUtils.getUtcOffset(), TYPE.equals("PHYSICAL_CONSULTATION") ? "1" : "2", PATIENT_ID, "2", makeAppFreeCheck == 1 ? "false" : "true", AppPrefs.getOrganisationId(this), AppPrefs.getUserAuthToken(this), AppUtils.getTimeZoneId()}, new AppointmentService.ServiceListener<AppointmentDetails>() {
                    @Override
                    public void serviceSuccess(AppointmentDetails appointmentDetails) {

                        // Only a status of true counts as a booking. The toast names the patient
                        // when the returned user has a name and otherwise uses the generic
                        // wording, and both repeat selectedDate and startTime.
                        if (appointmentDetails.getStatus() != null && appointmentDetails.getStatus()) {
                            // it is successfully returning status TRUE
                            if (appointmentDetails.getAppointment().getUser().getName() != null && !appointmentDetails
                                    .getAppointment().getUser().getName().equals("")) {
                                AppUtils.showToast(AddNewAppointmentUpdated.this, (TYPE.equalsIgnoreCase("VIDEO_CONSULTATION") ? getApplicationContext().getString(R.string.Your_appointment_type_video) : getApplicationContext().getString(R.string.Your_appointment_In_person)) + " " + getApplicationContext().getString(R.string.Your_appointment_with_name, appointmentDetails
                                        .getAppointment().getUser().getName()) + " " + selectedDate + " " + getApplicationContext().getString(R.string.Your_appointment_at) + " " + startTime, Toast.LENGTH_SHORT);
                            } else {
                                AppUtils.showToast(AddNewAppointmentUpdated.this, (TYPE.equalsIgnoreCase("VIDEO_CONSULTATION") ? getApplicationContext().getString(R.string.Your_appointment_type_video) : getApplicationContext().getString(R.string.Your_appointment_In_person)) + " " + getApplicationContext().getString(R.string.Your_appointment) + " " + selectedDate + " " + getApplicationContext().getString(R.string.Your_appointment_at) + " " + startTime, Toast.LENGTH_SHORT);
                            }

                            // The caller receives code 3001 with REFRESH_OR_NOT set to true and
                            // the created appointment.
                            Intent intent = new Intent();
                            intent.putExtra("REFRESH_OR_NOT", true);
                            intent.putExtra("appointment", appointmentDetails
                                    .getAppointment());
                            setResult(3001, intent);
                            finish();
                        }

                    }

                    @Override
                    public void serviceFailed(String message) {
                        // Clearing the flag lets the user retry after a failure.
                        addingAppointment = false;
                    }
                }, ApiEndpoints.addAppointment
        );
    }

    public void showDateDialog() {
        // The dialog returns the picked date as dd-MM-yyyy. It is shown as "dd MMM yyyy", and
        // selectedDate keeps the dd-MM-yyyy form for the slot query.
        Dialog minDateRescheduleDialog = new MinDateRescheduleDialog(AddNewAppointmentUpdated.this, new MinDateRescheduleDialog.MinDateSaveListener() {
            @Override
            public void saveClicked(String minDisplay, String minValue) {
                editTextAskQuestionFormAge.setText(AppUtils.formatDateString(minValue, "dd MMM yyyy", "dd-MM-yyyy"));
                selectedDate = AppUtils.formatDateString(minValue, "dd-MM-yyyy", "dd-MM-yyyy");
                // A new date drops the previous slot and fetches that day's slots, so a stale time
                // is never sent.
                textViewErrorMessageTimeSlot.setVisibility(View.GONE);
                timeSlotDropDown.setText("");
                timeSlotDropDownLabel.setText("");
                selectedTime = "";
                getTimeSlots();
            }
        });
        // A transparent window background lets the dialog layout draw its own shape.
        minDateRescheduleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        minDateRescheduleDialog.show();

    }

    public void setCode(String ddvMobileCodeText) {
        // Collapses a doubled plus from prefixing a code that already had one, for example "++91"
        // to "+91".
        ddvMobileCode.setText(ddvMobileCodeText.replace("++", "+"));
    }

    public void setPhoneCode() {
        // The picker lists the country codes. A pick uses the text before the first comma of the
        // item's string, prefixed with "+"; for example an item starting "44," gives "+44".
        ArrayList<DropDownModel> PhoneCodeModels = AppUtils.getCountryCodeList(this);
        ddvMobileCode.setText(AppUtils.getPhoneCallingCodeOrFetch(AddNewAppointmentUpdated.this));
        setCode(ddvMobileCode.getText());
        ddvMobileCode.setupSelectionDialog(AddNewAppointmentUpdated.this, PhoneCodeModels, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                ddvMobileCode.setText("+" + ((String) dropDownModel.getObject()).split(",")[0]);
                setCode(ddvMobileCode.getText());
            }
        });
    }

    /**
     * Lets other code set the name field; passing false keeps the current patient through the text
     * change that follows.
     */
    public void setText(String name, boolean needRefresh) {
        this.needRefresh = needRefresh;
        txtPatientName.setText(name);
    }

    /**
     * Exposes the progress view that this screen's fetch calls receive.
     */
    public View getProgressView() {
        return progressViewLayout;
    }

    public void getrelatedUserInfo(String patientUuid) {
        // Asks for the parent account of the given patient uuid.
        String careUrl = ApiEndpoints.relatedUser + patientUuid + "/getParent?";
        ApiService apiService = new ApiService(careUrl, false, getProgressViewLayout());
        apiService.fetch(this, 1, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                // A non-empty body is kept as parentDetails and marks primary as true; an empty
                // one sets primary to false but leaves any earlier parentDetails in place.
                if (!response.equals("")) {
                    parentDetails = response;
                    primary = true;
                } else
                    primary = false;

                // The details link is shown after any successful answer, whether or not a parent
                // exists.
                textViewShowPatientDetails.setVisibility(View.VISIBLE);
            }

            @Override
            public void responseFailure(VolleyError apiError) {

            }
        });
    }

}
