/*
 * Shows one patient's detail screen for a staff user. It takes the patient, or only its id, from
 * the launching intent and fetches the full profile on every resume. Each successful fetch is
 * handed to a controller, an info banner, a two-factor reset panel and the toolbar icons. A
 * permission-filtered grid and card listeners open health data, consultations, billing and
 * questionnaires, passing the fetched profile along. Banner actions (re-enable the patient, resend
 * verification, open journal settings) go through a four-view dialog and share one in-flight flag.
 * Appointment booking is routed by the organization's enabled services and by whether the user is
 * an admin or a doctor.
 */
package com.privonex.health.hp.modules.patient_health_data.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.base.BaseActivity;
import app.base.BaseModel;
import app.config.ApiEndpoints;
import app.dialog.FourViewDialog;
import app.session.AppPrefs;
import app.util.AppUtils;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import com.android.volley.VolleyError;
import api.ApiService;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.dropdown.LineDropDownView;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.ChooseVideoOrAppointmentDialog;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.RequestFeedbackDialog;
import com.privonex.health.hp.modules.consultations.appointments.ui.AddNewAppointmentUpdated;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultations;
import com.privonex.health.hp.modules.mydoctor.ui.DoctorsListActivityUpdated;
import com.privonex.health.hp.modules.patient_health_data.adapter.MyHealthProfileAdapter;
import com.privonex.health.hp.modules.patient_health_data.model.api.MyHealthProfileModel;
import com.privonex.health.hp.modules.patient_health_data.patient_details.PatientDetailsController;
import com.privonex.health.hp.modules.patient_health_data.questionnaires.QuestionnairesActivity;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.payment.ui.PaymentMainListActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.HealthJournalSettingsActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientDetailsActivity extends BaseActivity {
    /**
     * Set only when the launching intent carries a serialized "patient" extra, otherwise null. It
     * is the object forwarded as "PATIENT" to the booking screens and as "patient" to the
     * log-consultation screen.
     */
    private Patient patient;
    /**
     * Taken from patient.getId() or from the "patientId" extra, and stays null if neither is
     * present. It is sent in the profile URL and in every enable or resend request.
     */
    private String patientId;
    /**
     * Holds the latest profile whose fetch reported status true, and is null until then. The name,
     * email and phone getters prefer it over patient, and the card and grid screens receive this
     * object rather than patient.
     */
    private PatientProfileInfo patientProfileInfo;
    private RelativeLayout loadingScreen;
    private RelativeLayout cardProfile;
    private RelativeLayout cardTracker;
    private RelativeLayout cardReport;
    private RelativeLayout cardJournal;
    private RelativeLayout cardConsultation;
    private RelativeLayout cardPayment;
    private RelativeLayout badgeProfile;
    private RelativeLayout badgeTrackers;
    private RelativeLayout badgeReport;
    private RelativeLayout badgeJournal;
    private RelativeLayout badgeConsultation;
    private RelativeLayout badgePayment;
    private ImageView icnError;
    private TextViewTertiary txtError;
    private TextViewTertiary txtErrorButton;
    private TextViewTertiary txtProfile;
    private TextViewTertiary txtTrackers;
    private TextViewTertiary txtReport;
    private TextViewTertiary txtJournal;
    private TextViewTertiary txtConsultation;
    private TextViewTertiary txtPayment;
    private View patientDetails;
    private PatientDetailsController patientDetailsController;
    private RelativeLayout errorScreen;
    private RipplesButton btnReload;
    private RelativeLayout btnError;
    private RelativeLayout row0;
    /**
     * In-flight guard shared by enablePatient, resendClaimAccountSMS and
     * resendVerifyUserByUsername. Each sets it before sending and clears it in both success and
     * failure callbacks, so a second tap during a request only shows a loading toast.
     */
    private boolean isSent;
    /**
     * Badge kinds accepted by setValuesForBadge. BADGE_QUESTIONNAIRE has no case there, so passing
     * it changes nothing.
     */
    private final int BADGE_PROFILE = 1;
    private final int BADGE_TRACKER = 2;
    private final int BADGE_REPORTS = 3;
    private final int BADGE_JOURNAL = 4;
    private final int BADGE_CONSULTATION = 5;
    private final int BADGE_PAYMENT = 6;
    private final int BADGE_QUESTIONNAIRE = 7;
    /**
     * Info kinds shared by showInfo (banner), prepareDialog (dialog texts) and showDialog
     * (positive action). The two health-journal kinds have no banner case and reach only the
     * dialog, from the journal card or tile.
     */
    private final int INFO_DISABLED = 1;
    private final int INFO_UNCLAIMED_ACCOUNT = 2;
    private final int INFO_ENABLE_DOC_HEALTH_JOURNAL = 3;
    private final int INFO_ENABLE_PAT_HEALTH_JOURNAL = 4;
    private final int INFO_NOT_VERIFIED_EMAIL = 5;
    private final int INFO_NOT_VERIFIED_PHONE = 6;
    /**
     * Request codes for the screens launched from the cards and tiles. onActivityResult does not
     * handle these three, but onResume refetches the profile when the user comes back.
     */
    private final int REQUEST_PAYMENT_LIST = 1990;
    private final int REQUEST_CONSULTATION_LIST = 1991;
    private final int REQUEST_PHR_DETAILS = 1992;
    /**
     * A RESULT_OK from journal settings re-initializes organization info, so the daily-log check
     * reads the new setting.
     */
    private final int REQUEST_HEALTH_JOURNAL_SETTINGS = 651;

    private GridView gridHealth;
    private ArrayList<MyHealthProfileModel> myHealthProfileModels;
    public MyHealthProfileAdapter myHealthProfileAdapter;
    /**
     * Set to this as the first step of onCreate, because init reads preferences and parses JSON
     * through it.
     */
    private BaseActivity activity;
    private FloatingActionButton btnAddLogConsultation;
    private String employeeId = "";
    private String practiceLocationId = "";
    /**
     * Set true by setFeedback and not cleared anywhere in this class. Once a fetch enables it, the
     * feedback icon keeps showing for the rest of this activity's life.
     */
    public boolean feedbackEnable = false;
    private RelativeLayout twofaLay;
    private LinkTypeText btnApprove,btnCancel;
    private LineDropDownView dropForHP;
    private LineDropDownView dropForHP_PL;
    private LineDropDownView dropForPL;
    private RadioButtonCustom feedback_for_hp;
    private RadioButtonCustom feedback_for_pl;
    private RadioButtonCustom feedback_for_vp;
    private OrganizationInfoController organizationInfoController;
    /**
     * Passed as the result code, not as a request code, when the user leaves through the toolbar
     * back button or the system back key.
     */
    private final int PATIENT_DETAIL_REQUEST_CODE = 1882;
    public DateTime dateTimeNow = null;

    private String feedbackLvl;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_patient_details;
    }

    @Override
    public String getActivityId() {
        return "PatientDetailsActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.patient_details_title_bar_text;
    }

    /**
     * This screen has no search, so the base activity's search callbacks are left empty.
     */
    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    /**
     * Runs after the base class handles the organization-info response and reloads the controller,
     * so checks like canChangePatientStatus see fresh data. The null check covers a callback
     * arriving before init() has created the controller.
     */
    @Override
    public void onOrganizationInfoCallComplete(String result) {
        super.onOrganizationInfoCallComplete(result);
        if (organizationInfoController != null) {
            organizationInfoController.initOrganizationInfo();
        }
    }

    /**
     * Slots are back, empty, empty and book-appointment; the last is 0 (no icon) without the
     * schedule-add permission. setFeedback later replaces the whole set, adding the feedback icon
     * in the third slot.
     */
    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, AppUtils.hasPermission("emp.appointment.schedule.add").booleanValue() ? R.drawable.book_an_appointment_white : 0};
    }

    /**
     * Reports PATIENT_DETAIL_REQUEST_CODE as the result code with an empty Intent, then closes the
     * screen.
     */
    @Override
    public void onBackButtonCLick() {
        setResult(PATIENT_DETAIL_REQUEST_CODE, new Intent());
        finish();
    }

    /**
     * A consent state of exactly 1 blocks booking with a toast. Any other value goes on to the
     * booking flow in showImageChooseDialog.
     */
    @Override
    public void onMenuMainButtonClick() {

        if (AppUtils.getConsentState(this) == 1) {

            AppUtils.showToast(this, getResources().getString(R.string.appointment_service_enable), Toast.LENGTH_SHORT);
        } else {
            showImageChooseDialog();
        }
    }

    /**
     * Parsed from the stored organization JSON in init(). It stays null when parsing throws, and
     * the booking and feedback paths check for that.
     */
    public GetOrganizationInfo getOrganizationInfo;

    /**
     * Refetches the profile each time the screen comes to the foreground, so edits made in any
     * launched screen show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPatientInfo();
    }

    /**
     * Request code 2019 is the one used when an admin is sent to the doctor list. The doctor and
     * organization it returns are forwarded, with patient, into the new-appointment screen, which
     * is started with 3001 exactly like the direct doctor path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any return with non-null extras continues into booking.
        if(requestCode == 2019 && data != null && data.getExtras() != null) {
            String organizationId = data.getExtras().getString("ORGANIZATIONID");
            String logoUrl = data.getExtras().getString("LOGOURL");
            String doctorUuid = data.getExtras().getString("DOCTOR_UUID");
            String from = data.getExtras().getString("FROM");
            String type = data.getExtras().getString("TYPE");

            Intent intent = new Intent(getApplicationContext(), AddNewAppointmentUpdated.class);
            intent.putExtra("ORGANIZATIONID",organizationId);
            intent.putExtra("LOGOURL",logoUrl);
            intent.putExtra("TYPE",type);
            intent.putExtra("DOCTOR_UUID",doctorUuid);
            intent.putExtra("FROM",from);
            intent.putExtra("PATIENT",patient);
            startActivityForResult(intent, 3001);
        }

        // Re-reads organization info only when the journal-settings screen returns RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == REQUEST_HEALTH_JOURNAL_SETTINGS) {
            organizationInfoController.initOrganizationInfo();
        }
    }


    /**
     * Sets the same result code as the toolbar back path before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        setResult(PATIENT_DETAIL_REQUEST_CODE, new Intent());
        super.onBackPressed();
        finish();
    }

    /**
     * Order matters. Extras are read before the base onCreate, and views are bound in init()
     * before setAction attaches listeners. setValuesForInfoView needs the
     * OrganizationInfoController that init() creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = this;
        getExtra();
        super.onCreate(savedInstanceState);
        init();
        setAction();
        // The fetch starts only in onResume, so at this point usually only the intent's patient is
        // available and the fetched profile is still null.
        if (patientProfileInfo != null) {
            setValuesForInfoView(patientProfileInfo);
        } else if (patient != null) {
            setValuesForInfoView(patient);
        }
        setGrid();
    }

    /**
     * Binds every view and creates both controllers. The loading screen is shown and the error
     * screen hidden; a successful fetch hides the former and a failed one shows the latter.
     */
    private void init() {
        dateTimeNow = new DateTime();
        patientDetails = findViewById(R.id.patientDetailViewBase);

        row0 = (RelativeLayout) findViewById(R.id.row0);
        loadingScreen = (RelativeLayout) findViewById(R.id.loadingScreen);
        btnError = (RelativeLayout) findViewById(R.id.btnError);
        cardProfile = (RelativeLayout) findViewById(R.id.cardProfile);
        cardTracker = (RelativeLayout) findViewById(R.id.cardTracker);
        cardReport = (RelativeLayout) findViewById(R.id.cardReport);
        cardJournal = (RelativeLayout) findViewById(R.id.cardJournal);
        cardConsultation = (RelativeLayout) findViewById(R.id.cardConsultation);
        cardPayment = (RelativeLayout) findViewById(R.id.cardPayment);
        badgeProfile = (RelativeLayout) findViewById(R.id.badgeProfile);
        badgeTrackers = (RelativeLayout) findViewById(R.id.badgeTrackers);
        badgeReport = (RelativeLayout) findViewById(R.id.badgeReport);
        badgeJournal = (RelativeLayout) findViewById(R.id.badgeJournal);
        badgeConsultation = (RelativeLayout) findViewById(R.id.badgeConsultation);
        badgePayment = (RelativeLayout) findViewById(R.id.badgePayment);
        icnError = (ImageView) findViewById(R.id.icnError);
        txtError = (TextViewTertiary) findViewById(R.id.txtError);
        txtErrorButton = (TextViewTertiary) findViewById(R.id.txtErrorButton);
        txtProfile = (TextViewTertiary) findViewById(R.id.txtProfile);
        txtTrackers = (TextViewTertiary) findViewById(R.id.txtTrackers);
        txtReport = (TextViewTertiary) findViewById(R.id.txtReport);
        txtJournal = (TextViewTertiary) findViewById(R.id.txtJournal);
        txtConsultation = (TextViewTertiary) findViewById(R.id.txtConsultation);
        txtPayment = (TextViewTertiary) findViewById(R.id.txtPayment);
        errorScreen = (RelativeLayout) findViewById(R.id.errorScreen);
        btnReload = (RipplesButton) findViewById(R.id.btnReload);
        gridHealth = (GridView) findViewById(R.id.gridHealth);
        btnAddLogConsultation = (FloatingActionButton) findViewById(R.id.btnAddLogConsultation);

        twofaLay = (RelativeLayout) findViewById(R.id.twofaLay);
        btnApprove = (LinkTypeText) findViewById(R.id.btnApprove);
        btnCancel = (LinkTypeText) findViewById(R.id.btnCancel);

        // Receives values from each successful fetch and from updatePatientDetails.
        patientDetailsController = new PatientDetailsController(this, patientDetails);
        isSent = false;
        loadingScreen.setVisibility(View.VISIBLE);
        errorScreen.setVisibility(View.GONE);
        organizationInfoController = new OrganizationInfoController(this);
        // The add-consultation-note button is shown only to users with the consultation_note.add
        // permission.
        btnAddLogConsultation.setVisibility(AppUtils.hasPermission("emp.services.consultation_note.add") ? View.VISIBLE : View.GONE);
        try {
            // If the stored organization JSON fails to parse, getOrganizationInfo stays null. The
            // booking and feedback paths then take it as no services and no patient feedback.
            getOrganizationInfo = AppController.getInstance().fromJson(AppPrefs.getOrganizationInfoJson(activity), GetOrganizationInfo.class);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A "patient" extra takes precedence over "patientId"; if both are absent, patient and
     * patientId stay null.
     */
    private void getExtra() {
        if (getIntent().hasExtra("patient")) {
            patient = (Patient) getIntent().getExtras().getSerializable("patient");
            patientId = patient.getId();
        } else if (getIntent().hasExtra("patientId")) {
            patientId = getIntent().getExtras().getString("patientId");
        }
    }

    /**
     * One Events instance serves all six cards and btnError. Events has no case for btnError, so
     * it does nothing until showInfo replaces its listener with one that opens the matching
     * dialog.
     */
    private void setAction() {
        Events events = new Events();
        // View.setOnClickListener marks the view clickable even for a null listener, so the
        // loading overlay takes taps instead of letting them reach the cards underneath.
        loadingScreen.setOnClickListener(null);
        btnError.setOnClickListener(events);
        cardProfile.setOnClickListener(events);
        cardTracker.setOnClickListener(events);
        cardReport.setOnClickListener(events);
        cardJournal.setOnClickListener(events);
        cardConsultation.setOnClickListener(events);
        cardPayment.setOnClickListener(events);

        // Retries the same fetch used by onResume.
        btnReload.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPatientInfo();
            }
        });

        // Sends the intent's patient, not the fetched profile, along with flags that mark the
        // launch as coming from this screen.
        btnAddLogConsultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientDetailsActivity.this, AddLogConsultationActivity.class);
                intent.putExtra("patient", patient);
                intent.putExtra("isFromPatient", true);
                intent.putExtra("from", "patient_detail");
                startActivity(intent);
            }
        });
    }

    /**
     * Organization-level switch checked before the journal screen can open.
     */
    private boolean isDailyLogFromPatientEnabledForDoc() {
        return organizationInfoController.isDailyLogFromPatientEnabledForDoc();
    }

    /**
     * The URL is built by plain concatenation: patient id, organization id and auth token are
     * appended as query parameters with no encoding here. A response with status true is handed
     * out in turn to the controller, setValues, the banner, the 2FA panel and the toolbar. Status
     * false or a transport failure shows the error screen.
     */
    public void getPatientInfo() {
        String url = ApiEndpoints.getPatientProfileInfo +
                "patientId=" + patientId +
                "&organizationId=" + AppPrefs.getOrganisationId(this) +
                "&token=" + AppPrefs.getUserAuthToken(this);
        PatientHealthDataServices.getInstance().getPatientProfileInfo(this, new PatientHealthDataServices.ServiceListener<PatientProfileInfo>() {
            @Override
            public void serviceSuccess(PatientProfileInfo infos) {
                if (infos.getStatus()) {
                    patientProfileInfo = infos;
                    patientProfileInfo.getStatus();
                    // The controller gets the profile before setValues hides the loading screen
                    // and badges.
                    patientDetailsController.setValues(patientProfileInfo);
                    setValues(patientProfileInfo);
                    setValuesForInfoView(patientProfileInfo);
                    // Shows the 2FA approval panel only for a pending reset request.
                    set2faSetting(patientProfileInfo);
                    // Rebuilds the toolbar icons from the new profile's status and the user's
                    // permissions.
                    setFeedback(patientProfileInfo);

                } else if (!isDestroyed()) {
                    onGetPatientProfileInfoFailure();
                }
            }

            @Override
            public void serviceFailed() {
                if (!isDestroyed()) {
                    onGetPatientProfileInfoFailure();
                }
            }
        }, url);


    }

    /**
     * Only makes the error screen visible; the loading screen's visibility is left unchanged.
     */
    private void onGetPatientProfileInfoFailure() {
        errorScreen.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only after a successful fetch. It hides the loading screen, recomputes the banner and
     * hides all six badges.
     */
    private void setValues(PatientProfileInfo patientProfileInfo) {
        loadingScreen.setVisibility(View.GONE);
        setValuesForInfoView(patientProfileInfo);
        hideAllBadges();
    }

    /**
     * Prefers the fetched profile. The intent patient is used only while no profile has been
     * fetched, so a fetched profile without a name gives "" rather than falling back. Example:
     * profile name "  Ann Lee " gives "Ann Lee".
     */
    private String getPatientName() {
        if (patientProfileInfo != null) {
            if (patientProfileInfo.getProfileInfo() != null && patientProfileInfo.getProfileInfo().getFullName() != null) {
                return patientProfileInfo.getProfileInfo().getFullName().trim();
            }
        } else if (patient != null && patient.getFullName() != null) {
            return patient.getFullName().trim();
        }
        return "";
    }

    /**
     * Same precedence as getPatientName. The result is shown in the email-verification dialog and
     * sent as the username for email verification.
     */
    private String getPatientEmail() {
        if (patientProfileInfo != null) {
            if (patientProfileInfo.getProfileInfo() != null && patientProfileInfo.getProfileInfo().getPatientEmail() != null) {
                return patientProfileInfo.getProfileInfo().getPatientEmail().trim();
            }
        } else if (patient != null && patient.getPatientEmail() != null) {
            return patient.getPatientEmail().trim();
        }
        return "";
    }

    /**
     * Same precedence rule, reading the nested user's id; any missing link gives "".
     */
    private String getPatientUserId() {
        if (patientProfileInfo != null) {
            if (patientProfileInfo.getProfileInfo() != null && patientProfileInfo.getProfileInfo().getUser() != null && patientProfileInfo.getProfileInfo().getUser().getId() != null) {
                return patientProfileInfo.getProfileInfo().getUser().getId().trim();
            }
        } else if (patient != null && patient.getUser() != null && patient.getUser().getId() != null) {
            return patient.getUser().getId().trim();
        }
        return "";
    }

    /**
     * Joins the trimmed calling code with the trimmed number and no separator. Example: code "+1"
     * and number " 5550100" give "+15550100". A missing code adds nothing, so the bare number is
     * returned.
     */
    private String getPatientPhone() {
        String phoneCallingCode = "";
        if (patientProfileInfo != null) {
            if (patientProfileInfo.getProfileInfo() != null && patientProfileInfo.getProfileInfo().getPhoneCallingCode() != null) {
                phoneCallingCode = patientProfileInfo.getProfileInfo().getPhoneCallingCode();
            }
        } else if (patient != null && patient.getPhoneCallingCode() != null) {
            phoneCallingCode = patient.getPhoneCallingCode();
        }
        return phoneCallingCode.trim() + getPatientPhoneWithoutPhoneCallingCode();
    }

    /**
     * The number alone, with no calling code, is what phone verification sends as the username.
     */
    private String getPatientPhoneWithoutPhoneCallingCode() {
        if (patientProfileInfo != null) {
            if (patientProfileInfo.getProfileInfo() != null && patientProfileInfo.getProfileInfo().getPhone() != null) {
                return patientProfileInfo.getProfileInfo().getPhone().trim();
            }
        } else if (patient != null && patient.getPhone() != null) {
            return patient.getPhone().trim();
        }
        return "";
    }

    /**
     * Maps a badge kind to its count text and badge layout, then sets the count and shows the
     * badge with an animation. Unmapped kinds return before any view is touched.
     */
    private void setValuesForBadge(int badgeType, int count) {
        TextViewTertiary textViewTertiary;
        RelativeLayout relativeLayout;
        switch (badgeType) {
            case BADGE_PROFILE:
                textViewTertiary = txtProfile;
                relativeLayout = badgeProfile;
                break;
            case BADGE_TRACKER:
                textViewTertiary = txtTrackers;
                relativeLayout = badgeTrackers;
                break;
            case BADGE_REPORTS:
                textViewTertiary = txtReport;
                relativeLayout = badgeReport;
                break;
            case BADGE_JOURNAL:
                textViewTertiary = txtJournal;
                relativeLayout = badgeJournal;
                break;
            case BADGE_CONSULTATION:
                textViewTertiary = txtConsultation;
                relativeLayout = badgeConsultation;
                break;
            case BADGE_PAYMENT:
                textViewTertiary = txtPayment;
                relativeLayout = badgePayment;
                break;
            default:
                return;
        }
        setupBadge(textViewTertiary, count);
        showBadges(relativeLayout);
    }

    private void setValuesForInfoView(Patient patient) {
        PatientProfileInfo patientProfileInfo = new PatientProfileInfo();
        patientProfileInfo.setProfileInfo(new ProfileInfo().setStatus(patient.getStatus())
                .setHasPhone(patient.getHasPhone())
                .setIsPhoneVerified(patient.getIsPhoneVerified())
                .setHasEmail(patient.getHasEmail())
                .setIsEmailVerified(patient.getIsEmailVerified()));
    }

    /**
     * Chooses the banner only when the user may change patient status and a profile is present.
     * Checks run in this order: disabled, then unverified phone, then unverified email, and the
     * first match wins. Null Booleans are read as false, so a null status counts as disabled and a
     * null verified flag as unverified. Example: status true, hasPhone true, isPhoneVerified null
     * gives the phone banner, and email is not checked.
     */
    private void setValuesForInfoView(PatientProfileInfo patientProfileInfo) {
        if (patientProfileInfo == null) {
            return;
        }
        if (organizationInfoController.canChangePatientStatus() && patientProfileInfo.getProfileInfo() != null) {

            // A true status with a verified phone and email falls through to hide the row.
            if (patientProfileInfo.getProfileInfo().getStatus() != null && patientProfileInfo.getProfileInfo().getStatus() == true) {
                //Verify Phone
                if (patientProfileInfo.getProfileInfo().getHasPhone() != null && patientProfileInfo.getProfileInfo().getHasPhone() == true
                        && (patientProfileInfo.getProfileInfo().getIsPhoneVerified() == null || patientProfileInfo.getProfileInfo().getIsPhoneVerified() == false)) {
                    showInfo(INFO_NOT_VERIFIED_PHONE);
                    return;
                }
                //Verify Email
                if (patientProfileInfo.getProfileInfo().getHasEmail() != null && patientProfileInfo.getProfileInfo().getHasEmail() == true
                        && (patientProfileInfo.getProfileInfo().getIsEmailVerified() == null || patientProfileInfo.getProfileInfo().getIsEmailVerified() == false)) {
                    showInfo(INFO_NOT_VERIFIED_EMAIL);
                    return;
                }
            } else {
                showInfo(INFO_DISABLED);
                return;
            }

        }
        // Reached when no banner applies or the user lacks the status permission, so any banner
        // shown earlier is removed.
        row0.setVisibility(View.GONE);
    }

    /**
     * Icon, message and button text depend on the kind. Unclaimed and unverified phone keep the
     * default mobile icon. Disabled has no button, so btnError becomes INVISIBLE and keeps its
     * space in the layout. Unknown kinds, including both journal kinds, return before row0 is
     * changed.
     */
    private void showInfo(int infoType) {
        int iconId = R.drawable.vp_patient_detail_mobile_not_verified;
        int messageId = 0;
        int buttonTextId = 0;
        switch (infoType) {
            case INFO_DISABLED:
                iconId = R.drawable.vp_patient_detail_disabled_patient_icn;
                messageId = R.string.patient_detail_info_disabled;
                buttonTextId = 0;
                break;
            case INFO_UNCLAIMED_ACCOUNT:
                messageId = R.string.patient_detail_info_unclaimed_account;
                buttonTextId = R.string.patient_detail_info_not_claimed_button_text;
                break;
            case INFO_NOT_VERIFIED_EMAIL:
                iconId = R.drawable.vp_patient_detail_email_not_verified_icn;
                messageId = R.string.patient_detail_info_email_not_verified;
                buttonTextId = R.string.patient_detail_info_email_not_verified_button_text;
                break;
            case INFO_NOT_VERIFIED_PHONE:
                messageId = R.string.patient_detail_info_phone_not_verified;
                buttonTextId = R.string.patient_detail_info_phone_not_verified_button_text;
                break;
            default:
                return;
        }
        row0.setVisibility(View.VISIBLE);
        icnError.setImageResource(iconId);
        txtError.setText(messageId);
        if (buttonTextId == 0) {
            btnError.setVisibility(View.INVISIBLE);
        } else {
            btnError.setVisibility(View.VISIBLE);
            txtErrorButton.setText(buttonTextId);
        }
        final int finalInfoType = infoType;
        // Replaces btnError's listener on each call, so the button always opens the dialog for the
        // banner currently shown.
        btnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prepareDialog(finalInfoType);
            }
        });
    }

    /**
     * Hides all six badges; setValues calls it after each successful fetch.
     */
    private void hideAllBadges() {
        badgeProfile.setVisibility(View.GONE);
        badgeTrackers.setVisibility(View.GONE);
        badgeReport.setVisibility(View.GONE);
        badgeJournal.setVisibility(View.GONE);
        badgeConsultation.setVisibility(View.GONE);
        badgePayment.setVisibility(View.GONE);
    }

    /**
     * Does nothing for a null or empty argument; otherwise each layout is shown with the scale-up
     * animation.
     */
    private void showBadges(RelativeLayout... relativeLayouts) {
        if (relativeLayouts == null || relativeLayouts.length == 0) {
            return;
        }
        for (RelativeLayout relativeLayout : relativeLayouts) {
            showBadge(true, relativeLayout);
        }
    }

    private void showBadge(boolean enableAnim, RelativeLayout relativeLayout) {
        if (enableAnim) {
            relativeLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fab_scale_up));
        }
        relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Counts above 99 show "99+" in list_row_5 size. Counts from 10 to 99 use list_row_3, and
     * anything up to 9, including 0 and negatives, uses list_row_2. Examples: 150 gives "99+", 42
     * gives "42" and 7 gives "7".
     */
    private void setupBadge(TextViewTertiary txtCount, int count) {
        if (count > 99) {
            txtCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.list_row_5_text));
            txtCount.setText("" + "99" + "+");
        } else {
            txtCount.setText("" + count);
            if (count > 9) {
                txtCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.list_row_3_text));
            } else {
                txtCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.list_row_2_text));
            }
        }
    }


    /**
     * Accepts a Patient, a full profile, or a bare ProfileInfo. A ProfileInfo is merged into the
     * stored profile, and the wrapper is passed on instead, so the stored profile must already be
     * set. Other model types reach the controller unchanged.
     */
    @Override
    public void updatePatientDetails(BaseModel baseModel) {
        if (baseModel instanceof Patient) {
            patient = (Patient) baseModel;
        } else if (baseModel instanceof PatientProfileInfo) {
            patientProfileInfo = (PatientProfileInfo) baseModel;
        } else if (baseModel instanceof ProfileInfo) {
            patientProfileInfo.setProfileInfo((ProfileInfo) baseModel);
            baseModel = patientProfileInfo;
        }
        patientDetailsController.setValues(baseModel);
    }

    /**
     * Click handler for the six cards. The profile, tracker, report and journal cards open
     * PatientHealthDataActivity at fragment 0 to 3; consultation and payment open their own lists.
     * Ids not listed, such as btnError, are ignored.
     */
    public class Events implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cardProfile:
                    openPatientHealthDataActivity(0);
                    // Only the profile card sends this analytics event, tagged with from =
                    // patient_detail, the same as the grid tile.
                    trackWithProperties(AnalyticsEvents.EVENT_HEALTH_PROFILE_BUTTON_CLICKED)
                            .properties.put("from", "patient_detail");
                    break;
                case R.id.cardTracker:
                    openPatientHealthDataActivity(1);
                    break;
                case R.id.cardReport:
                    openPatientHealthDataActivity(2);
                    break;
                case R.id.cardJournal:
                    openPatientHealthDataActivity(3);
                    break;
                case R.id.cardConsultation:
                    openPatientConsultation();
                    break;
                case R.id.cardPayment:
                    openPatientBilling();
                    break;
            }
        }

        /**
         * Private, so only code in this activity, namely setAction, creates the listener.
         */
        private Events() {
        }

    }

    /**
     * @param fragmentType Type of fragment opened in this activity.
     */
    private void openPatientHealthDataActivity(int fragmentType) {
        // Only the journal (fragment 3) is gated, by two checks in order: first the organization's
        // daily-log setting for doctors, then the patient's own sharing flag. The first check that
        // fails opens its matching dialog and nothing is launched; other fragments open directly.
        if (3 == fragmentType) {
            if (!isDailyLogFromPatientEnabledForDoc()) {
                prepareDialog(INFO_ENABLE_DOC_HEALTH_JOURNAL);
                return;
            }
            // Reads the fetched profile, so this check expects a successful fetch to have run
            // first.
            if (!patientProfileInfo.getProfileInfo().getShowDailyLogsToVp()) {
                prepareDialog(INFO_ENABLE_PAT_HEALTH_JOURNAL);
                return;
            }
        }
        Intent intent = new Intent(this, PatientHealthDataActivity.class);
        // The fetched profile is sent, not the intent patient.
        intent.putExtra("patient", patientProfileInfo);
        intent.putExtra("fragment", fragmentType);
        startActivityForResult(intent, REQUEST_PHR_DETAILS);
    }

    /**
     * Sends only the patient's UUID from the fetched profile.
     */
    private void openQuestionnaires() {
        Intent intent = new Intent(this, QuestionnairesActivity.class);
        intent.putExtra("patientUUID", patientProfileInfo.getProfileInfo().getUuid());
        startActivity(intent);
    }

    private void openPatientBilling() {
        Intent intent = new Intent(this, PaymentMainListActivity.class);
        intent.putExtra("patient", patientProfileInfo);
        startActivityForResult(intent, REQUEST_PAYMENT_LIST);
    }

    private void openPatientConsultation() {
        Intent intent = new Intent(this, LogConsultations.class);
        intent.putExtra("patient", patientProfileInfo);
        startActivityForResult(intent, REQUEST_CONSULTATION_LIST);
    }

    /**
     * Builds the four dialog strings for an info kind. The doctor-journal kind picks the admin
     * wording when the user can view journal settings, and the doctor wording otherwise. The
     * patient-journal kind leaves the negative text "", and since all four strings are always
     * passed, showDialog's defaults never apply here. Unknown kinds show no dialog.
     */
    private void prepareDialog(final int infoType) {
        String title = "";
        String message = "";
        String positiveButtonText = "";
        String negativeButtonText = "";
        switch (infoType) {
            case INFO_DISABLED:
                title = getString(R.string.dialog_patient_detail_info_disabled_patient_title);
                message = getString(R.string.dialog_patient_detail_info_disable_patient_message);
                positiveButtonText = getString(R.string.dialog_patient_detail_info_disabled_patient_confirm_button);
                negativeButtonText = getString(R.string.dialog_patient_health_data_button_cancel);
                break;
            case INFO_UNCLAIMED_ACCOUNT:
                title = getString(R.string.dialog_patient_detail_info_unclaimed_patient_title);
                message = getString(R.string.dialog_patient_detail_info_unclaimed_patient_message);
                positiveButtonText = getString(R.string.dialog_patient_detail_info_unclaimed_patient_confirm_button);
                negativeButtonText = getString(R.string.dialog_patient_health_data_button_cancel);
                break;
            case INFO_ENABLE_DOC_HEALTH_JOURNAL:
                if (AppUtils.hasPermission("emp.patient_management.patient_health_journal.view")) {
                    title = getString(R.string.dialog_patient_detail_info_enable_admin_health_journal_title);
                    message = getString(R.string.dialog_patient_detail_info_enable_admin_health_journal_message);
                    positiveButtonText = getString(R.string.dialog_patient_detail_info_enable_health_journal_admin_confirm_button);
                    negativeButtonText = getString(R.string.dialog_patient_detail_info_enable_health_journal_admin_cancel_button);
                } else {
                    title = getString(R.string.dialog_patient_detail_info_enable_doc_health_journal_title);
                    message = getString(R.string.dialog_patient_detail_info_enable_doc_health_journal_message);
                    positiveButtonText = getString(R.string.dialog_patient_detail_info_enable_health_journal_doc_confirm_button);
                    negativeButtonText = getString(R.string.dialog_patient_detail_info_enable_health_journal_doc_cancel_button);
                }
                break;
            case INFO_ENABLE_PAT_HEALTH_JOURNAL:
                title = getString(R.string.dialog_patient_detail_info_enable_pat_health_journal_title);
                // The patient's name, or "" if unknown, is formatted into the message.
                message = getString(R.string.dialog_patient_detail_info_enable_pat_health_journal_message, getPatientName());
                positiveButtonText = getString(R.string.dialog_patient_detail_info_enable_health_journal_pat_confirm_button);
                break;
            case INFO_NOT_VERIFIED_EMAIL:
                title = getString(R.string.dialog_patient_detail_info_email_not_verified_title);
                // The email or phone embedded in these messages comes from the same getters used
                // when resending.
                message = getString(R.string.dialog_patient_detail_info_email_not_verified_desc, getPatientEmail());
                positiveButtonText = getString(R.string.dialog_patient_detail_info_email_not_verified_button_text_positive);
                negativeButtonText = getString(R.string.dialog_patient_detail_info_email_not_verified_button_text_negative);
                break;
            case INFO_NOT_VERIFIED_PHONE:
                title = getString(R.string.dialog_patient_detail_info_phone_not_verified_title);
                message = getString(R.string.dialog_patient_detail_info_phone_not_verified_desc, getPatientPhone());
                positiveButtonText = getString(R.string.dialog_patient_detail_info_phone_not_verified_button_text_positive);
                negativeButtonText = getString(R.string.dialog_patient_detail_info_phone_not_verified_button_text_negative);
                break;
            default:
                return;
        }
        showDialog(infoType, title, message, positiveButtonText, negativeButtonText);
    }

    /**
     * Arguments are positional, and any missing from the end take defaults. Example: one string
     * gives that title, an empty message, the default confirm text and the cancel text.
     * FourViewDialog receives them as title, message, negative, positive, so the last two are
     * swapped relative to the argument order.
     */
    private void showDialog(int infoType, String... dialogData) {
        String title = dialogData.length > 0 ? dialogData[0] : getString(R.string.dialog_patient_detail_info_title);
        String message = dialogData.length > 1 ? dialogData[1] : "";
        String positiveButtonText = dialogData.length > 2 ? dialogData[2] : getString(R.string.dialog_patient_detail_info_default_confirm_button);
        String negativeButtonText = dialogData.length > 3 ? dialogData[3] : getString(R.string.dialog_patient_health_data_button_cancel);
        String[] buttonTexts = new String[]{title, message, negativeButtonText, positiveButtonText};
        // Colors line up with buttonTexts: title, then secondary for the message, then the dialog
        // label color for both buttons.
        int[] textColors = new int[]{AppUtils.getColor2(this, R.color.app_label_color),
                AppUtils.getColor2(this, R.color.app_label_color_secondary),
                AppUtils.getColor2(this, R.color.app_dialog_label_color),
                AppUtils.getColor2(this, R.color.app_dialog_label_color)};
        final int finalInfoType = infoType;
        // Positive runs the action for the info kind captured when the dialog was built; negative
        // runs nothing beyond the dialog's own handling.
        Dialog dialog = new FourViewDialog(this, buttonTexts, textColors, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                switch (finalInfoType) {
                    case INFO_DISABLED:
                        enablePatient();
                        break;
                    case INFO_UNCLAIMED_ACCOUNT:
                        resendClaimAccountSMS();
                        break;
                    case INFO_NOT_VERIFIED_EMAIL:
                    case INFO_NOT_VERIFIED_PHONE:
                        resendVerifyUserByUsername(finalInfoType);
                        break;
                    case INFO_ENABLE_DOC_HEALTH_JOURNAL:
                        enableHealthJournalForDoc();
                        break;
                    case INFO_ENABLE_PAT_HEALTH_JOURNAL:
                        enableHealthJournalForPat();
                        break;
                }
            }

            @Override
            public void negativeClicked() {

            }
        });
        // Clears the window's default background so only the dialog's own layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Skips showing a window for an activity that has already been destroyed.
        if (!isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Re-enables the patient server-side. On status true, the local profile is marked active and
     * RESULT_OK is set for the caller. The banner is then recomputed, so it may switch to the
     * phone or email banner or disappear. The loading toast blocks a second request while one is
     * pending.
     */
    private void enablePatient() {
        if (isSent) {
            AppUtils.showToast(this, getString(R.string.patient_detail_info_not_claimed_toast_loading), Toast.LENGTH_SHORT);
            return;
        }
        isSent = true;
        // Field names and values are parallel arrays, so entries must keep the same index order.
        String[] fields = new String[]{"patientId"
                , "ts"
                , "token"
                , "timezoneOffset"
                , "tz"};
        String[] values = new String[]{patientId
                , "123456789"
                , AppPrefs.getUserAuthToken(this)
                , AppUtils.getUtcOffset()
                , AppUtils.getTimeZoneId()};
        PatientHealthDataServices.getInstance().enablePatient(this, fields, values, new PatientHealthDataServices.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel response) {
                if (response.getStatus()) {
                    // Edits the stored profile directly so the banner updates without waiting for
                    // the next fetch.
                    patientProfileInfo.getProfileInfo().setStatus(true);
                    setResult(RESULT_OK);
                    setValuesForInfoView(patientProfileInfo);
                    AppUtils.showToast(PatientDetailsActivity.this, getString(R.string.patient_detail_info_enable_toast_success), Toast.LENGTH_SHORT);
                } else {
                    AppUtils.showToast(PatientDetailsActivity.this, getString(R.string.patient_detail_info_enable_toast_failed), Toast.LENGTH_SHORT);
                }
                isSent = false;
            }

            @Override
            public void serviceFailed() {
                AppUtils.showToast(PatientDetailsActivity.this, getString(R.string.patient_detail_info_enable_toast_failed), Toast.LENGTH_SHORT);
                isSent = false;
            }
        }, ApiEndpoints.enablePatient);
    }

    /**
     * Same guard and request shape as enablePatient, but the result only produces a success or
     * failure toast and no state changes.
     */
    private void resendClaimAccountSMS() {
        if (isSent) {
            AppUtils.showToast(this, getString(R.string.patient_detail_info_not_claimed_toast_loading), Toast.LENGTH_SHORT);
            return;
        }
        isSent = true;
        String[] fields = new String[]{"patientId"
                , "ts"
                , "token"
                , "timezoneOffset"
                , "tz"};
        String[] values = new String[]{patientId
                , "123456789"
                , AppPrefs.getUserAuthToken(this)
                , AppUtils.getUtcOffset()
                , AppUtils.getTimeZoneId()};
        PatientHealthDataServices.getInstance().resendClaimAccountSMS(this, fields, values, new PatientHealthDataServices.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel response) {
                if (response.getStatus()) {
                    AppUtils.showToast(PatientDetailsActivity.this, getString(R.string.patient_detail_info_not_claimed_toast_success), Toast.LENGTH_SHORT);
                } else {
                    AppUtils.showToast(PatientDetailsActivity.this, getString(R.string.patient_detail_info_not_claimed_toast_failed), Toast.LENGTH_SHORT);
                }
                isSent = false;
            }

            @Override
            public void serviceFailed() {
                AppUtils.showToast(PatientDetailsActivity.this, getString(R.string.patient_detail_info_not_claimed_toast_failed), Toast.LENGTH_SHORT);
                isSent = false;
            }
        }, ApiEndpoints.resendClaimAccountSms);
    }

    /**
     * For the phone kind the username is the number without calling code; for email it is the
     * address. Either may be "" when the profile lacks it. Success and status-false toasts depend
     * on the kind; a transport failure shows the not-claimed failure text for both kinds.
     */
    private void resendVerifyUserByUsername(final int infoType) {
        if (isSent) {
            AppUtils.showToast(this, getString(R.string.patient_detail_info_not_claimed_toast_loading), Toast.LENGTH_SHORT);
            return;
        }
        isSent = true;
        String email = getPatientEmail();
        String phone = getPatientPhoneWithoutPhoneCallingCode();
        String[] fields = new String[]{"username"
                , "patientId"
                , "ts"
                , "token"
                , "timezoneOffset"
                , "tz"};
        // Index 0 must remain the username to match "username" in fields.
        String[] values = new String[]{infoType == INFO_NOT_VERIFIED_PHONE ? phone : email
                , patientId
                , "123456789"
                , AppPrefs.getUserAuthToken(this)
                , AppUtils.getUtcOffset()
                , AppUtils.getTimeZoneId()};
        PatientHealthDataServices.getInstance().resendVerifyUserByUsername(this, fields, values, new PatientHealthDataServices.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel response) {
                if (response.getStatus()) {
                    AppUtils.showToast(PatientDetailsActivity.this, getString(infoType == INFO_NOT_VERIFIED_PHONE ? R.string.patient_detail_info_phone_not_verified_success : R.string.patient_detail_info_email_not_verified_success), Toast.LENGTH_SHORT);
                } else {
                    AppUtils.showToast(PatientDetailsActivity.this, getString(infoType == INFO_NOT_VERIFIED_PHONE ? R.string.patient_detail_info_phone_not_verified_toast_failed : R.string.patient_detail_info_email_not_verified_toast_failed), Toast.LENGTH_SHORT);
                }
                isSent = false;
            }

            @Override
            public void serviceFailed() {
                AppUtils.showToast(PatientDetailsActivity.this, getString(R.string.patient_detail_info_not_claimed_toast_failed), Toast.LENGTH_SHORT);
                isSent = false;
            }
        }, ApiEndpoints.resendVerifyUserByUsername);
    }

    /**
     * Users without the journal view permission get no action. Otherwise the settings screen
     * opens, and a RESULT_OK on return re-reads organization info in onActivityResult.
     */
    private void enableHealthJournalForDoc() {
        if (AppUtils.hasPermission("emp.patient_management.patient_health_journal.view")) {
            Intent intent = new Intent(activity, HealthJournalSettingsActivity.class);
            startActivityForResult(intent, REQUEST_HEALTH_JOURNAL_SETTINGS);
        }
    }

    private void enableHealthJournalForPat() {
    }

    /**
     * Reads the list of tile ids from an integer array resource and adds a tile for each id the
     * user's permissions allow. Each tile stores its id, so clicks dispatch by id and not by
     * position. Example: ids [1,2,6] where only the tracker permissions pass gives one tile at
     * position 0, and tapping it opens fragment 1.
     */
    public void setGrid() {
        myHealthProfileModels = new ArrayList<>();
        int profile_dir[] = getResources().getIntArray(R.array.patient_health_profile_list);

        MyHealthProfileModel profileModel;
        int icn = 0;
        // Every branch below assigns all four values, so nothing carries over from the previous
        // id. An empty title is what marks a tile as excluded.
        String title = "", subTitle = "";
        int color = 0;

        for (int index = 0; index < profile_dir.length; index++) {

            int value = profile_dir[index];

            // Ids 1 to 5 each need their own view permission plus details_access.
            if (1 == value && AppUtils.hasPermission("emp.patient_management.patient_health_profile.view") && AppUtils.hasPermission("emp.patient_management.details_access")) {
                icn = R.drawable.vp_patient_detail_patient_profile_icn;
                title = getResources().getString(R.string.patient_detail_health_profile_head);
                subTitle = getResources().getString(R.string.patient_detail_health_profile_sub);
                color = getResources().getColor(R.color.patient_detail_health_profile);
            } else if (2 == value && AppUtils.hasPermission("emp.patient_management.patient_tracker.view") && AppUtils.hasPermission("emp.patient_management.details_access")) {
                icn = R.drawable.vp_patient_detail_patient_tracker_icn;
                title = getResources().getString(R.string.patient_detail_health_profile_head);
                subTitle = getResources().getString(R.string.patient_detail_health_trackers_sub);
                color = getResources().getColor(R.color.patient_detail_health_trackers);
            } else if (3 == value && AppUtils.hasPermission("emp.patient_management.patient_medical_report_list.view") && AppUtils.hasPermission("emp.patient_management.details_access")) {
                icn = R.drawable.vp_patient_detail_medical_reports_icn;
                title = getResources().getString(R.string.patient_detail_medical_reports_head);
                subTitle = getResources().getString(R.string.patient_detail_medical_reports_sub);
                color = getResources().getColor(R.color.patient_detail_medical_reports);
            } else if (4 == value && AppUtils.hasPermission("emp.patient_management.patient_health_journal.view") && AppUtils.hasPermission("emp.patient_management.details_access")) {
                icn = R.drawable.vp_patient_detail_health_journal_icn;
                title = getResources().getString(R.string.patient_detail_health_journal_head);
                subTitle = getResources().getString(R.string.patient_detail_health_journal_sub);
                color = getResources().getColor(R.color.patient_detail_health_journal);
            } else if (5 == value && AppUtils.hasPermission("emp.services.consultation_note.list_view") && AppUtils.hasPermission("emp.patient_management.details_access")) {
                icn = R.drawable.vp_patient_detail_consultation_log_icn;
                title = getResources().getString(R.string.patient_detail_consultation_log_head);
                subTitle = getResources().getString(R.string.patient_detail_consultation_log_sub);
                color = getResources().getColor(R.color.patient_detail_health_consultation_log);
            } else if (7 == value && AppUtils.hasPermission("emp.patient_management.questionnaires.list_view")) {
                boolean quesEnabled = false;
                try {
                    String configValues = AppPrefs.getConfiguration(activity);
                    if (!configValues.equals("")) {
                        JSONObject jsonObject = new JSONObject(configValues);
                        if (AppUtils.hasValue(jsonObject, "questionnaireEnabled")) {
                            quesEnabled = jsonObject.getBoolean("questionnaireEnabled");
                        }
                    }
                } catch (Exception e) { }
                if (quesEnabled) {
                    icn = R.drawable.vp_patient_detail_questionnairet_icn;
                    title = getResources().getString(R.string.patient_detail_my_payments_head);
                    subTitle = getResources().getString(R.string.phr_heading_questionnaire);
                    color = getResources().getColor(R.color.patient_detail_questionnaires);
                } else {
                    icn = 0;
                    title = "";
                    subTitle = "";
                    color = 0;
                }
            } else if (6 == value && (AppUtils.hasPermission("emp.payment.any_bill.view") || AppPrefs.getBillConsultation(this).equals("1"))) {
                icn = R.drawable.vp_patient_detail_payment_icn;
                title = getResources().getString(R.string.patient_detail_my_payments_head);
                subTitle = getResources().getString(R.string.patient_detail_my_payments_sub);
                color = getResources().getColor(R.color.patient_detail_my_payments);
            } else {
                icn = 0;
                title = "";
                subTitle = "";
                color = 0;
            }

            // Only ids whose branch set a title become tiles, so the grid has no gaps for missing
            // permissions.
            if (!title.equals("")) {
                profileModel = new MyHealthProfileModel();
                profileModel.setItemId(value);
                profileModel.setResorceId(icn);
                profileModel.setText(title);
                profileModel.setSubTitle(subTitle);
                profileModel.setColor(color);
                myHealthProfileModels.add(profileModel);
            }
        }

        // The adapter and the click listener share the same list, so a position maps to the tile
        // shown there.
        myHealthProfileAdapter = new MyHealthProfileAdapter(activity, myHealthProfileModels);
        gridHealth.setAdapter(myHealthProfileAdapter);

        gridHealth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (myHealthProfileModels.get(position).getItemId()) {
                    case 1:
                        openPatientHealthDataActivity(0);
                        trackWithProperties(AnalyticsEvents.EVENT_HEALTH_PROFILE_BUTTON_CLICKED)
                                .properties.put("from","patient_detail");
                        break;
                    case 2:
                        openPatientHealthDataActivity(1);
                        break;
                    case 3:
                        openPatientHealthDataActivity(2);
                        break;
                    case 4:
                        openPatientHealthDataActivity(3);
                        break;
                    case 5:
                        openPatientConsultation();
                        break;
                    case 6:
                        openPatientBilling();
                        break;
                    case 7:
                        openQuestionnaires();
                        break;
                }
            }
        });
    }


    /**
     * Starts appointment booking. A service counts as enabled when its object is non-null. With
     * both enabled a chooser dialog asks physical or video; with one the flow goes straight there;
     * with none, or no organization info, a toast is shown. In each branch admins go to the doctor
     * list (request 2019), and non-admin doctors open the new-appointment screen with their own
     * organization, image and UUID. A user who is neither gets no action.
     */
    public void showImageChooseDialog() {
        boolean isPractice, isVideo;
        // Dereferences getOrganization() without a null check, so this requires parsed
        // organization info to include it.
        isPractice = getOrganizationInfo != null && getOrganizationInfo.getOrganization().getClinicService() != null;
        isVideo = getOrganizationInfo != null && getOrganizationInfo.getOrganization().getVideoService() != null;

        if (isPractice && isVideo) {
            Dialog dialog = new ChooseVideoOrAppointmentDialog(this, new ChooseVideoOrAppointmentDialog.OnButtonClickListener() {
                @Override
                public void negativeClicked() {
                }

                @Override
                public void selectAppointment() {
                    // Admin is checked first, so a user who is both admin and doctor still goes
                    // through the doctor list.
                    if (getOrganizationInfo.getIsAdmin()) {
                        Intent intent = new Intent(getApplicationContext(), DoctorsListActivityUpdated.class);
                        intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                        intent.putExtra("PATIENT",patient);
                        startActivityForResult(intent, 2019);
                    } else if (getOrganizationInfo.getIsDoc() && !getOrganizationInfo.getIsAdmin()) {
                        String uuid = getOrganizationInfo.getOrganization().getUuid();
                        // The logged-in user's own profile image is sent as the logo, and their
                        // employee UUID as the doctor.
                        String logoUrl = AppUtils.getProfileDetails().getUserProfileImage();
                        String doctorUuid = getOrganizationInfo.getEmployeeUser().getUuid();
                        Intent intent = new Intent(getApplicationContext(), AddNewAppointmentUpdated.class);
                        intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                        intent.putExtra("ORGANIZATIONID", uuid);
                        intent.putExtra("LOGOURL", logoUrl);
                        intent.putExtra("DOCTOR_UUID", doctorUuid);
                        intent.putExtra("PATIENT",patient);
                        startActivityForResult(intent, 3001);
                    }


                }

                @Override
                public void selectVideo() {
                    if (getOrganizationInfo.getIsAdmin()) {
                        Intent intent = new Intent(getApplicationContext(), DoctorsListActivityUpdated.class);
                        intent.putExtra("TYPE", "VIDEO_CONSULTATION");
                        intent.putExtra("PATIENT",patient);
                        startActivityForResult(intent, 2019);
                    } else if (getOrganizationInfo.getIsDoc() && !getOrganizationInfo.getIsAdmin()) {
                        String uuid = getOrganizationInfo.getOrganization().getUuid();
                        String logoUrl = AppUtils.getProfileDetails().getUserProfileImage();
                        String doctorUuid = getOrganizationInfo.getEmployeeUser().getUuid();
                        Intent intent = new Intent(getApplicationContext(), AddNewAppointmentUpdated.class);
                        intent.putExtra("TYPE", "VIDEO_CONSULTATION");
                        intent.putExtra("ORGANIZATIONID", uuid);
                        intent.putExtra("LOGOURL", logoUrl);
                        intent.putExtra("DOCTOR_UUID", doctorUuid);
                        intent.putExtra("PATIENT",patient);
                        startActivityForResult(intent, 3001);
                    }

                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } else if (isPractice) {
            if (getOrganizationInfo.getIsAdmin()) {
                Intent intent = new Intent(getApplicationContext(), DoctorsListActivityUpdated.class);
                intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                intent.putExtra("PATIENT",patient);
                startActivityForResult(intent, 2019);
            } else if (getOrganizationInfo.getIsDoc() && !getOrganizationInfo.getIsAdmin()) {
                String uuid = getOrganizationInfo.getOrganization().getUuid();
                String logoUrl = AppUtils.getProfileDetails().getUserProfileImage();
                String doctorUuid = getOrganizationInfo.getEmployeeUser().getUuid();
                Intent intent = new Intent(getApplicationContext(), AddNewAppointmentUpdated.class);
                intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                intent.putExtra("ORGANIZATIONID", uuid);
                intent.putExtra("LOGOURL", logoUrl);
                intent.putExtra("DOCTOR_UUID", doctorUuid);
                intent.putExtra("PATIENT",patient);
                startActivityForResult(intent, 3001);
            }
        } else if (isVideo) {
            if (getOrganizationInfo.getIsAdmin()) {
                Intent intent = new Intent(getApplicationContext(), DoctorsListActivityUpdated.class);
                intent.putExtra("TYPE", "VIDEO_CONSULTATION");
                intent.putExtra("PATIENT",patient);
                startActivityForResult(intent, 2019);
            } else if (getOrganizationInfo.getIsDoc() && !getOrganizationInfo.getIsAdmin()) {
                String uuid = getOrganizationInfo.getOrganization().getUuid();
                String logoUrl = AppUtils.getProfileDetails().getUserProfileImage();
                String doctorUuid = getOrganizationInfo.getEmployeeUser().getUuid();
                Intent intent = new Intent(getApplicationContext(), AddNewAppointmentUpdated.class);
                intent.putExtra("TYPE", "VIDEO_CONSULTATION");
                intent.putExtra("ORGANIZATIONID", uuid);
                intent.putExtra("LOGOURL", logoUrl);
                intent.putExtra("PATIENT",patient);
                intent.putExtra("DOCTOR_UUID", doctorUuid);
                startActivityForResult(intent, 3001);
            }
        } else {
            // Reached when neither service object is present, including when organization info
            // could not be parsed.
            AppUtils.showToast(this, getResources().getString(R.string.Doctor_not_enabled_In_person_video), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Shows the approval panel only when the user has a reset request whose approval status is
     * exactly "PENDING". Any exception, such as a null user or status, is swallowed and leaves the
     * panel unchanged. Only a successful approve or cancel response hides it.
     */
    public void set2faSetting(final PatientProfileInfo patientProfileInfo){
        try {
            if(patientProfileInfo.getProfileInfo().getUser().isTwoFactorReset()) {
                if (patientProfileInfo.getProfileInfo().getUser().getTwoFactorResetRequestApprovalStatus().equals("PENDING")) {
                    twofaLay.setVisibility(View.VISIBLE);

                    // Cancel sends "NOT_APPROVED" and approve sends "APPROVED", each with the
                    // profile captured when the panel was set up.
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            approveTwoFactorAuthentication("NOT_APPROVED",patientProfileInfo);
                        }
                    });

                    btnApprove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            approveTwoFactorAuthentication("APPROVED",patientProfileInfo);
                        }
                    });
                }
            }
        }catch (Exception ignored){
        }

    }

    /**
     * Sends a PUT with parallel keys and values: the organization UUID from preferences, the
     * patient user's UUID, the fixed user type "CUSTOMER" and the decision. A success hides the
     * panel and shows a message chosen by the decision. A failure shows the server's errorMessage,
     * or a generic message when the body isn't JSON with that key.
     */
    public void approveTwoFactorAuthentication(final String code,PatientProfileInfo patientProfileInfo){

        String urlTag = ApiEndpoints.twoFaResetApprove;

        String[] keys = new String[]{
                "organizationId",
                "userId",
                "userType",
                "approveResetRequestStatus"
        };

        Object[] values = new Object[]{
                AppPrefs.getOrganizationUuid(this),
                patientProfileInfo.getProfileInfo().getUser().getUuid(),
                "CUSTOMER",
                code
        };
        for (int index = 0; index < 4; index++) {
            keys.toString();
            values.toString();
        }

        final ApiService apiService = new ApiService(urlTag, false, getProgressViewLayout());
        apiService.put(this, keys, values, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String response) {

                String apprveMsg = getResources().getString(R.string.reset_2fa_approved_msg);
                String cancelMsg = getResources().getString(R.string.reset_2fa_canceled_msg);
                String resMsg=apprveMsg;
                // Any code other than exactly "APPROVED" gets the canceled message.
                if(!code.equals("APPROVED"))resMsg=cancelMsg;
                twofaLay.setVisibility(View.GONE);
                AppUtils.showToast(PatientDetailsActivity.this,resMsg,Toast.LENGTH_SHORT);

            }

            @Override
            public void responseFailure(VolleyError error) {
                try {
                    // new String(byte[]) decodes the error body with the platform's default
                    // charset.
                    String var = new String(error.networkResponse.data);
                    JSONObject jsonObject = new JSONObject(var);
                    AppUtils.showToast(PatientDetailsActivity.this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT);
                    jsonObject.getString("errorMessage");
                } catch (JSONException e) {
                    AppUtils.showToast(PatientDetailsActivity.this,getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT);
                }
            }


        });

    }

    /**
     * Opens the feedback request dialog for the stored profile, which is null if no fetch has
     * succeeded yet.
     */
    @Override
    public void onMenuItemButtnCalick() {
        RequestFeedbackDialog.display(activity.getSupportFragmentManager(), activity,patientProfileInfo);
    }

    /**
     * Enables feedback only when the "FEEDBACK_PATIENT_DETAIL" feature is on, the patient is
     * active and the user may add general feedback. It then rebuilds the toolbar as back, none,
     * feedback (if enabled) and book-appointment (if the user may schedule); 0 means no icon in
     * that slot.
     */
    public void setFeedback(PatientProfileInfo patientProfileInfo) {

        boolean patientDetailEnable = AppUtils.isFeedbackEnabled(activity, "FEEDBACK_PATIENT_DETAIL");

        if (patientDetailEnable && patientProfileInfo.getProfileInfo().getStatus() && AppUtils.hasPermission("emp.patient_feedback.admin_general_feedback.add")) {
            feedbackEnable = true;
        }

        // False when the organization info did not parse in init().
        boolean isPatientFeedbackEnable = getOrganizationInfo != null && getOrganizationInfo.getConfiguration().isPatientFeedbackEnabled();

        int logoBack = R.drawable.logo_back;
        int noIcon = 0;
        int feedbackIcon;
        int addApptIcon = R.drawable.book_an_appointment_white;

        feedbackIcon = R.drawable.app_feedback;
        AppUtils.tintIcon(feedbackIcon, this, R.color.patient_row_bg_color);
        if (!AppUtils.hasPermission("emp.appointment.schedule.add")) {
            addApptIcon = 0;
        }
        if (!feedbackEnable) {
            feedbackIcon = 0;
        }
        // Replaces the icons from setToolBarIcons, keeping the same slot order.
        getApplicationActionBar().setIcons(logoBack, noIcon, feedbackIcon, addApptIcon);
    }
}
