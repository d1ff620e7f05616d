/*
 * Binds a patient summary card to either a Patient or a PatientProfileInfo and wires its clicks,
 * edit button and enable/disable switch. Setting values disables the card, then a chain of network
 * calls works out the family relation. For a Patient the profile is fetched first to get its uuid,
 * while a PatientProfileInfo supplies it directly. getrelatedUserInfo asks for a parent and, if
 * none comes back, getUserList checks for related users. Every live response or error in that
 * chain ends in setValuePrimary, which re-enables the card. The results land in parentDetails and
 * primary, which the click handlers read when tapped and setPatientStatus uses to block disabling.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_details;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.base.BaseActivity;

import app.base.BaseModel;

import api.ContinuousCareController;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.User;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.references.UnitSettings;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;
import com.privonex.health.hp.modules.profile.patient.action.PatientProfileAction;
import com.privonex.health.hp.modules.profile.patient.activity.AddBasicProfileActivity;
import com.privonex.health.hp.modules.profile.patient.activity.PatientProfileActivity;

import java.io.IOException;
import java.util.Objects;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.VolleyError;

import app.config.ApiEndpoints;

import app.session.AppPrefs;

import api.ApiService;

public class PatientDetailsController {
    /**
     * The same request code is used for both the profile view and the edit screen, so the host
     * activity's result handling covers both.
     */
    public static final int REQUEST_CODE_VIEW_PATIENT_PROFILE = 1217;
    /**
     * ENABLE_PATIENT and DISABLE_PATIENT only pick which action showDialog performs in
     * setPatientStatus.
     */
    private final int ENABLE_PATIENT = 4429;
    private final int DISABLE_PATIENT = 4430;
    private View view;
    private BaseActivity activity;
    public ThickSwitch patienrSwitchOnOff;
    private CachedCircularImageView imageViewPatient;
    private TextViewTertiary txtPatientName;
    private TextViewTertiary txtAge;
    private TextViewTertiary txtDetails1;
    private TextViewTertiary txtDetails2;
    private TextViewBase txtNew;
    public RelativeLayout patientEditBase;
    public ImageViewBase imgFamily;
    /**
     * Raw body of the getParent response. It stays empty until that lookup returns a non-empty
     * body, and it is passed to the profile screen on click.
     */
    public String parentDetails="";
    /**
     * Becomes true when the user has related users, and nothing in this class sets it back to
     * false. While it is true, the switch cannot disable the patient.
     */
    public boolean primary = false;

    /**
     * Looks up the card's child views, then applies permission-based visibility; the card only
     * becomes interactive after setValues binds data.
     */
    public PatientDetailsController(BaseActivity activity, View view){
        this.view = view;
        this.activity = activity;
        init();
        loadDefaultValues();
    }

    private void init() {
        if (view == null) return;

        patienrSwitchOnOff = view.findViewById(R.id.patienrSwitchOnOff);
        patientEditBase = view.findViewById(R.id.patientEditBase);
        imageViewPatient = view.findViewById(R.id.imageViewPatient);
        txtPatientName = view.findViewById(R.id.txtPatientName);
        txtAge = view.findViewById(R.id.txtAge);
        txtDetails1 = view.findViewById(R.id.txtDetails1);
        txtDetails2 = view.findViewById(R.id.txtDetails2);
        txtNew = view.findViewById(R.id.txtNew);
        imgFamily = view.findViewById(R.id.imgFamily);

        // Hidden here, then shown again by loadDefaultValues only with the enable/disable
        // permission; the edit button needs the edit permission.
        patienrSwitchOnOff.setVisibility(View.GONE);
        patientEditBase.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_basic_profile.edit") ? View.VISIBLE : View.GONE);
    }

    private void loadDefaultValues() {
        patienrSwitchOnOff.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_enable_disable.edit") ?  View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        view.setOnClickListener(onClickListener);
    }

    /**
     * Called at the end of each relation lookup to undo the view.setEnabled(false) done when
     * values are bound, and to reapply the switch permission.
     */
    public void setValuePrimary(){
        view.setEnabled(true);
        loadDefaultValues();
    }

    public void setValues(BaseModel patient) {
        if (patient == null){
            return;
        }
        // A Patient starts the relation lookup inside setValues(Patient) via getProfileDetail,
        // whereas a PatientProfileInfo already carries the uuid and starts it here.
        if (patient instanceof Patient){
            ((Patient)patient).getFullName();
            setValues((Patient)patient);

        } else if (patient instanceof PatientProfileInfo){
            ((PatientProfileInfo)patient).getStatus();
            // A missing profileInfo throws here and is swallowed so binding still runs;
            // setValues(PatientProfileInfo) then returns early on the same null.
            try {
                getrelatedUserInfo(((PatientProfileInfo)patient).getProfileInfo().getUuid());
            }catch (Exception e){

            }
            setValues((PatientProfileInfo)patient);
        }
    }

    /**
     * For a PatientProfileInfo the switch follows the nested profileInfo status, while the
     * returned value comes from the outer object's status.
     */
    private boolean setPatientStatusInView(BaseModel patient) {
        if (patient instanceof Patient){
            patienrSwitchOnOff.setChecked(((Patient)patient).getStatus());
            return ((Patient)patient).getStatus();

        } else if (patient instanceof PatientProfileInfo){
            patienrSwitchOnOff.setChecked(((PatientProfileInfo)patient).getProfileInfo().getStatus());
            return ((PatientProfileInfo)patient).getStatus();
        } else {
            return false;
        }
    }

    private void setValues(Patient patient) {
        if (patient == null){
            return;
        }
        txtPatientName.setText(patient.getFullName());
        // The card stays unclickable until a relation lookup calls setValuePrimary.
        view.setEnabled(false);

        getProfileDetail(patient.getId());
        patienrSwitchOnOff.setChecked(patient.getStatus());

        // Builds the first detail line. For example, date of birth "1990-01-01" and gender "
        // Female " give "1990-01-01, Female"; with only a gender it is just "Female", and with
        // neither the line is hidden.
        String ageGender = "";


        if (patient.getDateOfBirth() != null) {
            ageGender = patient.getDateOfBirth().trim();
        }

        if (patient.getGender() != null && !patient.getGender().trim().isEmpty()) {
            ageGender += (!ageGender.trim().isEmpty() ? ", " : "") + patient.getGender().trim();
        }
        if (ageGender.trim().isEmpty()) {
            txtDetails1.setVisibility(View.GONE);
        } else {
            txtDetails1.setVisibility(View.VISIBLE);
            txtDetails1.setText(ageGender);
        }
        // This overload fills no second line, so it is hidden.
        txtDetails2.setVisibility(View.GONE);
        // The gender drawable serves as the initial image and the error fallback; a remote icon is
        // requested only when the user has a non-blank icon URL.
        int drawableID = AppUtils.getGenderDrawableByName(view.getContext(), patient.getGender());
        imageViewPatient.setImageResource2(drawableID);
        imageViewPatient.imageOnLoadingError = drawableID;
        imageViewPatient.loadingImage = R.drawable.app_user_neutral;
        if (patient.getUser() != null) {
            User user = patient.getUser();

            if (user.getProfileIcon() != null && !user.getProfileIcon().trim().isEmpty()) {
                imageViewPatient.loadImage(user.getProfileIcon(), 2);
            }
        }
        // parentDetails and primary are read when the card is tapped, not when it is bound, so
        // results from the async lookups that arrive later are still passed on.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.hasPermission("emp.patient_management.patient_basic_profile.view")) {
                    Intent intent = new Intent(view.getContext(), PatientProfileActivity.class);
                    intent.putExtra("patient", patient);
                    intent.putExtra("parentDetails",parentDetails);
                    intent.putExtra("primaryUser", primary);
                    activity.startActivityForResult(intent, REQUEST_CODE_VIEW_PATIENT_PROFILE);
                }
            }
        });

        patienrSwitchOnOff.setOncheckListener(new ThickSwitch.CheckListener() {
            @Override
            public void onCheck(ThickSwitch TS, boolean bool) {
                // Toggling calls setPatientStatus with the patient's id; a refused or failed
                // change flips the switch back.
                setPatientStatus(bool, patient.getId());
            }
        });
        patienrSwitchOnOff.setChecked(patient.getStatus());

        // txtNew shows only when isNewPatient is explicitly true; null hides it.
        txtNew.setVisibility(patient.getIsNewPatient() != null && patient.getIsNewPatient() ? View.VISIBLE : View.GONE);
    }

    private void getProfileDetail(String patientId) {
        // Organization id and auth token are taken from AppPrefs and appended as query parameters
        // alongside the patient id.
        String URL = ApiEndpoints.getPatientProfileInfo + "patientId=" + patientId + "&organizationId=" + AppPrefs.getOrganisationId(activity) + "&token=" + AppPrefs.getUserAuthToken(activity);
        ContinuousCareController controller = new ContinuousCareController(activity, URL, activity.getProgressViewLayout());
        // force is false. Only the live callback continues the chain, and a live error re-enables
        // the card through setValuePrimary.
        controller.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                // Only the live response is used here
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String message) {
                setValuePrimary();
            }

            private void parseApiResponse(String response) {
                try {
                    // A missing profileInfo object or uuid key throws a JSON exception, which
                    // re-enables the card instead of continuing the lookup.
                    JSONObject profileInfo = new JSONObject(response).getJSONObject("profileInfo");
                    getrelatedUserInfo(profileInfo.getString("uuid"));
                } catch (Exception e) {
                    setValuePrimary();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called from getrelatedUserInfo when getParent returns an empty body; checks whether this
     * user instead has related users.
     */
    public void getUserList(String id) {
        try {

            String URL = ApiEndpoints.relatedUser + AppPrefs.getOrganizationUuid(activity) + "/" + id + "/listAsDictionary?";
            ApiService service = new ApiService(URL, false, activity.getProgressViewLayout());
            service.fetch(activity, 1, new ApiService.ResponseCallback() {
                @Override
                public void responseSuccess(String responseBody) {
                    try {
                        JSONObject mResponse = new JSONObject(responseBody);
                        JSONArray relatedUsers = mResponse.getJSONArray("relatedUsers");
                        // Any non-empty relatedUsers array marks this user as primary, and an
                        // empty array leaves primary unchanged. A missing key goes to the catch,
                        // which also re-enables the card.
                        if (relatedUsers.length() != 0) {
                            primary = true;
                        }
                        setValuePrimary();
                    }catch (Exception e){
                        setValuePrimary();
                    }
                }
                @Override
                public void responseFailure(VolleyError errorMessage) {
                    Objects.toString(errorMessage);
                    setValuePrimary();
                }
            });
        }catch (Exception e){

        }
    }

    public void getrelatedUserInfo(String id) {
        try {

            String URL = ApiEndpoints.relatedUser + id + "/getParent?";
            ApiService service = new ApiService(URL, false, activity.getProgressViewLayout());
            service.fetch(activity, 1, new ApiService.ResponseCallback() {
                @Override
                public void responseSuccess(String responseBody) {

                    // A non-empty body means a parent exists: it is kept verbatim for the profile
                    // screen and the family icon is shown. An empty body falls through to the
                    // related-users check.
                    if (!responseBody.equals("")){
                        imgFamily.setVisibility(View.VISIBLE);
                        parentDetails = responseBody;
                        setValuePrimary();
                    }else {
                        getUserList(id);
                    }
                }
                @Override
                public void responseFailure(VolleyError errorMessage) {
                    Objects.toString(errorMessage);
                    setValuePrimary();
                }
            });
        }catch (Exception e){

        }
    }


    private void setValues(PatientProfileInfo patient) {
        if (patient == null){
            return;
        }
        UserSettings userSettings = patient.getUserSettings();
        ProfileInfo profileInfo = patient.getProfileInfo();
        // Without profileInfo nothing is bound and the card is not disabled.
        if (profileInfo == null) {
            return;
        }
        view.setEnabled(false);

        txtPatientName.setText(profileInfo.getFullName());
        patient.getStatus();
        setPatientStatusInView(patient);

        // Same scheme as the Patient overload plus blood group, e.g. "1990-01-01, Female, O+";
        // here the gender is appended untrimmed.
        String ageGender = "";
        if (profileInfo.getDateOfBirth() != null && !profileInfo.getDateOfBirth().trim().isEmpty()) {
            ageGender = profileInfo.getDateOfBirth().trim();
        }
        if (profileInfo.getGender() != null && !profileInfo.getGender().trim().isEmpty()) {
            ageGender += (ageGender.trim().isEmpty() ? "" : ", ")+ profileInfo.getGender();
        }
        if (profileInfo.getBloodGroup() != null && !profileInfo.getBloodGroup().trim().isEmpty()) {
            ageGender += (ageGender.trim().isEmpty() ? "" : ", ")+ profileInfo.getBloodGroup();
        }
        if (ageGender.trim().isEmpty()) {
            txtDetails1.setVisibility(View.GONE);
        } else {
            txtDetails1.setVisibility(View.VISIBLE);
            txtDetails1.setText(ageGender);
        }

        String  details2="";

        try {

            // User unit settings are saved to preferences only while the host activity is still
            // alive.
            if (userSettings != null && this.activity != null && !this.activity.isDestroyed()) {
                AppPrefs.setUserUnitSettings(userSettings.toString(), this.activity);
            }
            // Unit labels are looked up from JsonString.unitJson, and the text between parentheses
            // becomes the suffix. For example, a label "Centimeters (cm)" with height 170 gives
            // "Ht: 170 cm".
            UnitSettings unitSettings = AppController.getObjectMapper().readValue(JsonString.unitJson, UnitSettings.class);
            if (profileInfo.getHeight() != null && userSettings != null){
                // userSettings is checked for null here, because an NPE is not an IOException and
                // would not be caught by this block.
                String height = unitSettings.getHeight().getValue(userSettings.getHeight());
                details2 = "Ht: " + profileInfo.getHeight() + " "+height.substring(height.indexOf('(')+1, height.indexOf(')'));

            }
            if (profileInfo.getWeight() != null && userSettings != null){
                String weight = unitSettings.getWeight().getValue(userSettings.getWeight());
                // Weight is only appended after a height entry
                details2 += (details2.trim().isEmpty() ? "" : ", Wt: "+ profileInfo.getWeight()+" " +weight.substring(weight.indexOf('(')+1, weight.indexOf(')')));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // BMI is only added when the line already has text, which requires a height. For example,
        // "Ht: 170 cm, Wt: 65 kg, BMI: 22.5"; a BMI on its own leaves the second line hidden.
        if(profileInfo.getBmi() != null){
            details2 += (!details2.trim().isEmpty() ? ", BMI: "+profileInfo.getBmi() : "");
        }
        if (details2.trim().isEmpty()) {
            txtDetails2.setVisibility(View.GONE);
        } else {
            txtDetails2.setVisibility(View.VISIBLE);
            txtDetails2.setText(details2);
        }

        int drawableID = AppUtils.getGenderDrawableByName(view.getContext(), profileInfo.getGender());
        imageViewPatient.setImageResource2(drawableID);
        imageViewPatient.imageOnLoadingError = drawableID;
        imageViewPatient.loadingImage = R.drawable.app_user_neutral;
        // Unlike the Patient overload, the profile icon is loaded without checking the icon for
        // null or blank.
        if (profileInfo.getUser() != null) {
            imageViewPatient.loadImage(profileInfo.getUser().getProfileIcon(), 2);
        }
        // Same as the Patient overload, except that the whole PatientProfileInfo is passed as the
        // patient extra.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.hasPermission("emp.patient_management.patient_basic_profile.view")) {
                    Intent intent = new Intent(view.getContext(), PatientProfileActivity.class);
                    intent.putExtra("patient", patient);
                    intent.putExtra("parentDetails", parentDetails);
                    intent.putExtra("primaryUser", primary);
                    activity.startActivityForResult(intent, REQUEST_CODE_VIEW_PATIENT_PROFILE);
                }
            }
        });

        // Only this overload wires the edit button, and the permission is checked again at tap
        // time.
        patientEditBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.hasPermission("emp.patient_management.patient_basic_profile.edit")) {
                    Intent intent = new Intent(view.getContext(), AddBasicProfileActivity.class);
                    intent.putExtra("patient", patient);
                    activity.startActivityForResult(intent, REQUEST_CODE_VIEW_PATIENT_PROFILE);
                }
            }
        });

        patienrSwitchOnOff.setOncheckListener(new ThickSwitch.CheckListener() {
            @Override
            public void onCheck(ThickSwitch TS, boolean bool) {
                // The status change targets the nested profileInfo id, not an id on the outer
                // object.
                setPatientStatus(bool, patient.getProfileInfo().getId());
            }
        });
        patienrSwitchOnOff.setChecked(patient.getProfileInfo().getStatus());

        txtNew.setVisibility(profileInfo.getIsNewPatient() != null && profileInfo.getIsNewPatient() ? View.VISIBLE : View.GONE);
    }

    /**
     * A primary user cannot be disabled: the request is refused with a toast and the switch is put
     * back on. Enabling, or disabling a non-primary user, goes through a confirmation dialog.
     */
    private void setPatientStatus(boolean enable, String patientID) {

        if (primary && !enable){
            AppUtils.showToast(activity, activity.getString(R.string.pa_disable_message), Toast.LENGTH_SHORT);
            patienrSwitchOnOff.setChecked(!enable);
        }else {

            PatientProfileAction action = new PatientProfileAction(activity);
            // enable chooses the action code and the dialog's title, description and button text
            // together.
            action.showDialog(enable ? ENABLE_PATIENT : DISABLE_PATIENT, patientID, new PatientProfileAction.ActionListener<BaseModel>() {
                @Override
                public void onSuccess(BaseModel model) {
                    AppUtils.showToast(activity, activity.getString(enable ? R.string.patient_detail_info_enable_toast_success : R.string.patient_detail_info_disable_toast_success), Toast.LENGTH_SHORT);
                    // On success the host reloads the patient only when it is a
                    // PatientDetailsActivity; other hosts just see the toast.
                    if (activity instanceof PatientDetailsActivity){
                        ((PatientDetailsActivity) activity).getPatientInfo();
                    }
                }

                @Override
                public void onFailed(BaseModel model) {
                    // The switch is reverted on any failure, but the generic failure toast is
                    // shown only when no model comes back.
                    patienrSwitchOnOff.setChecked(!enable);
                    if (model == null) {

                        AppUtils.showToast(activity, activity.getString(enable ? R.string.patient_detail_info_enable_toast_failed : R.string.patient_detail_info_disable_toast_failed), Toast.LENGTH_SHORT);
                    }
                }
            }, enable ? R.string.dialog_patient_status_enable_title : R.string.dialog_patient_status_disable_title, enable ? R.string.dialog_patient_status_enable_desc : R.string.dialog_patient_status_disable_desc, enable ? R.string.dialog_patient_status_button_text_enable : R.string.dialog_patient_status_button_text_disable);
        }

    }


}
