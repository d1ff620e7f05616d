/*
 * Shows one patient's profile. The model comes in the launching Intent and is either a Patient
 * summary or a fuller PatientProfileInfo. Each section can be opened in an edit screen, the
 * patient's enabled status can be switched, and the user can resend verification or claim-account
 * messages. onCreate reads the extras, binds the views, attaches listeners and then fills them,
 * with the setValues overloads chosen by model type or by the result an edit screen returns. The
 * patient field is the shared state: it is handed to every edit screen, updated by status changes,
 * replaced by server refetches and returned to the caller on back. The isSent flag lets only one
 * resend, enable or disable request run at a time.
 */
package com.privonex.health.hp.modules.profile.patient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.base.BaseActivity;
import app.base.BaseModel;

import app.config.ApiEndpoints;

import app.dialog.FourViewDialog;

import app.common.ActivityLauncher;

import app.session.AppPrefs;

import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.customview.textview.BlackTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Category;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ContactNumber;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.EmergencyContact;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Insurance;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Location;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.User;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.references.UnitSettings;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.profile.patient.activity.kt.EditPatientRecordActivity;
import com.privonex.health.hp.modules.profile.patient.adapter.viewholder.PatientProfileViewHolder;
import com.privonex.health.hp.modules.profile.patient.model.SaveAddressModel;
import com.privonex.health.hp.modules.profile.patient.model.SaveInsuranceModel;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PatientProfileActivity extends BaseActivity
{
    private RelativeLayout relEditProfile;
    private CachedCircularImageView imgPatient;
    private TextViewTertiary txtName;
    private TextViewTertiary txtDetails1;
    private MediumTextViewSecondary txtContactNumber;
    private MediumTextViewSecondary txtEmail;
    private MediumTextViewSecondary txtAddress;

    private MediumTextViewSecondary txtStatus;
    private MediumTextViewSecondary txtPatientID;
    private MediumTextViewSecondary txtPID;
    private MediumTextViewSecondary txtPatientCategories;
    private MediumTextViewSecondary txtMonitoringPlans;

    private View row0;
    private ImageView icnError;
    private View btnError;
    private TextViewBase txtErrorButton;
    private TextViewBase txtError;

    private LinearLayout lstEmergencyContacts;
    private RelativeLayout lytEmptyEmergencyContacts;


    private RelativeLayout relEditAddress;


    private LinearLayout lytDetails2;
    private RelativeLayout lytDetails;
    private RelativeLayout lytBMI;

    private TextViewTertiary txtWeight;
    private TextViewTertiary txtHeight;
    private TextViewTertiary txtBMI;

    private ScrollView sclMainView;

    private RelativeLayout relFamily;
    private MediumTextViewSecondary lblFamilyStatus;
    private MediumTextViewSecondary lblEmail;
    private MediumTextViewSecondary lblPhone;
    private LinearLayout layEmail;
    private LinearLayout layPhone;

    private RelativeLayout relAddEmergencyContact;
    private RelativeLayout lytEmptyAddress;

    private RelativeLayout relAddInsurance;
    private LinearLayout lstInsurance;
    private RelativeLayout lytEmptyInsurance;



    /**
     * Placeholder text for empty values, loaded from resources in init. Until init runs it is
     * null, so every setValues call must come after init.
     */
    private String NOT_SPECIFIED;
    private String ENABLED;
    private String DISABLED;

    /**
     * The enable/disable switch. Its visibility and checked state are set mostly through
     * setPatientStatusValues, and the switch listener in setAction reverts it directly for primary
     * users.
     */
    private ThickSwitch patienrSwitchOnOff;

    /**
     * The true initializer is overwritten in getExtra, where a missing extra gives false. When
     * true, turning the switch off is refused with a toast instead of opening the disable dialog.
     */
    private boolean primaryUser = true;

    private ImageView imgEditAddress;

    /**
     * Holds either a Patient or a PatientProfileInfo; any other BaseModel subtype falls through
     * every instanceof check, so nothing is filled. After getPatientInfo succeeds it is a
     * PatientProfileInfo.
     */
    private BaseModel patient;
    /**
     * Set when a resend, enable or disable request starts and cleared in that request's success or
     * failure callback. While it is set, a new request only shows a loading toast.
     */
    private boolean isSent;


    private RelativeLayout layClientOrganization;
    private BlackTextView lblclient_organization;
    private MediumTextViewSecondary txtclient_organization;

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult. Each edit
     * screen needs its own value so its result reaches the right branch.
     */
    private final int SAVE_EMERGENCY_CONTACT = 4425;

    private RelativeLayout relEditPatient;
    private final int SAVE_ADDRESS = 4426;

    private final int SAVE_PROFILE = 4427;

    private final int SAVE_INSURANCE = 4428;

    private final int SAVE_PATIENT_RECORD = 4431;


    private ImageView imgEditPatient;

    /**
     * Dialog kinds passed as the info argument of the resource-id showDialog. Its negative and
     * positive handlers switch on these two values to restore the switch or send the request.
     */
    private final int ENABLE_PATIENT = 4429;

    private final int DISABLE_PATIENT = 4430;

    /**
     * Notice kinds compared in the switch statements of showInfo, prepareDialog and the
     * string-based showDialog. Any new kind needs a case in all three for its row, its dialog text
     * and its positive action.
     */
    private final int INFO_UNCLAIMED_ACCOUNT = 2;

    private final int INFO_NOT_VERIFIED_EMAIL = 5;

    private final int INFO_NOT_VERIFIED_PHONE = 6;

    /**
     * An empty string means the patient has no family link. Any other value is parsed as JSON by
     * setParentDetails, with relationshipType, note and a parentPatient object.
     */
    private String parentDetails = "";






    //organization info
    private OrganizationInfoController organizationInfoController;

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.vp_activity_patient_detail;
    }

    @Override
    public String getActivityId()
    {
        return "PatientProfileActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // getExtra runs before super.onCreate and before init and setValues, because init reads
        // parentDetails and setValues reads patient; both must be populated first.
        getExtra();
        super.onCreate(savedInstanceState);

        // Setting up Views

        init();

        // Setting Views' Actions

        setAction();

        // Getting and Setting Views' Values

        setValues();

        // new Handler() created here posts to the main thread's looper. The 100 ms delay lets the
        // scroll happen after the layout passes started by setValues, when the content height is
        // known, and it moves the view back to the top.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                sclMainView.scrollTo(0, 0);
            }
        }, 100);

    }



    /**
     * System back and the toolbar back button both go through beforePressingBack, so the caller
     * gets RESULT_OK and the current patient model either way.
     */
    @Override
    public void onBackPressed()
    {
        beforePressingBack();
    }

    @Override
    public void onBackButtonCLick()
    {
        beforePressingBack();
    }

    @Override
    public void onMenuMainButtonClick()
    {
        ActivityLauncher.launch(this, 20);
    }

    @Override
    public void onSearchButtonClick(String value)
    {

    }

    /**
     * The menu action flips the current status. enableOrDisablePatient picks the disable or enable
     * confirmation from getPatientStatus.
     */
    @Override
    public void onMenuItemButtnCalick()
    {
        enableOrDisablePatient();
    }

    @Override
    public void searchInitialClicked()
    {

    }

    @Override
    public void searchBackClicked()
    {

    }

    @Override
    public int setActionBarTitle()
    {
        return R.string.patient_profile_detail_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons()
    {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    /**
     * Returns patient as it stands now, including status changes and any model replaced by a
     * refetch, so the caller can refresh its list. RESULT_OK is sent even when nothing was edited.
     */
    private void beforePressingBack()
    {
        Intent intent = new Intent();
        intent.putExtra("patient", patient);
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * A true status means the patient is enabled, so the disable dialog is offered; false, or a
     * model of another type, offers enable.
     */
    private void enableOrDisablePatient()
    {
        if (getPatientStatus())
            showDialog(DISABLE_PATIENT,
                    R.string.dialog_patient_status_disable_title,
                    R.string.dialog_patient_status_disable_desc,
                    R.string.dialog_patient_status_button_text_disable);
        else
            showDialog(ENABLE_PATIENT,
                    R.string.dialog_patient_status_enable_title,
                    R.string.dialog_patient_status_enable_desc,
                    R.string.dialog_patient_status_button_text_enable);
    }

    /**
     * patient is null when the extra is missing. primaryUser defaults to false here, which
     * overrides the field initializer.
     */
    private void getExtra()
    {
        Intent intent = getIntent();
        patient = (BaseModel) intent.getSerializableExtra("patient");
        parentDetails = intent.getStringExtra("parentDetails");
        primaryUser = intent.getBooleanExtra("primaryUser",false);

    }

    /**
     * Fills the views from the model passed in the Intent, by its type.
     */
    private void setValues()
    {
        // Any other type, including null, leaves every view at its layout defaults.
        if (patient instanceof PatientProfileInfo)
            setValues((PatientProfileInfo) patient);
        else if (patient instanceof Patient)
            setValues((Patient) patient);
    }

    /**
     * Fills the screen from the summary model. Data the summary lacks, such as height, weight,
     * BMI, plans, contacts, address and insurance, is reset to "not specified" or shown through
     * the empty-section placeholders.
     */
    private void setValues(Patient patient)
    {
        if (patient == null)
            return;

        // The notice row is decided first. setValuesForInfoView wraps the summary's verification
        // flags so the same logic serves both model types.
        setValuesForInfoView(patient);


        txtName.setText(
                patient.getFullName() == null || patient.getFullName().trim().isEmpty() ?
                        NOT_SPECIFIED : patient.getFullName().trim());

        // Example: gender "F" and date of birth " D " give "F, D"; with no gender the text is just
        // "D" and has no comma. The gender is not trimmed, while the date of birth is.
        String details = patient.getGender() == null || patient.getGender().trim().isEmpty() ? "" : patient.getGender();
        details += patient.getDateOfBirth() == null || patient.getDateOfBirth().trim().isEmpty() ? "" : (details.trim().isEmpty() ? "" : ", ") + patient.getDateOfBirth().trim();

        txtDetails1.setText(details);

        // The gender drawable is set as both the loading image and the error image before
        // loadImage, so a slow or failed download shows the gender icon.
        int drawable = AppUtils.getGenderDrawableByName(this, patient.getGender());

        imgPatient.imageOnLoadingError = drawable;
        imgPatient.loadingImage = drawable;
        imgPatient.loadImage(patient.getUser().getProfileIcon(), 2);

        txtHeight.setText(NOT_SPECIFIED);
        txtWeight.setText(NOT_SPECIFIED);
        txtBMI.setText(NOT_SPECIFIED);

        setPatientStatusValues(patient.getStatus());

        txtPatientID.setText(patient.getMedicalRecordNumber() == null || patient.getMedicalRecordNumber().trim().isEmpty() ? NOT_SPECIFIED : patient.getMedicalRecordNumber().trim());
        txtPID.setText(patient.getPatientIdentificationNumber() == null || patient.getPatientIdentificationNumber().trim().isEmpty() ? NOT_SPECIFIED : patient.getPatientIdentificationNumber().trim());


        // The organization row is made visible only when the summary carries an organization;
        // otherwise it keeps its layout visibility.
        if(patient.getClientOrganization() != null)
        {
            layClientOrganization.setVisibility(View.VISIBLE);

            // Set Label
            lblclient_organization.setText(getResources().getString(R.string.client_organization) + " :");

            // Set Value
            txtclient_organization.setText(patient.getClientOrganization().getName());
        }



        txtMonitoringPlans.setText(NOT_SPECIFIED);

        String name = "";
        // Blank or null names are skipped, and a separator is added only once the text is
        // non-empty. For example, names " A ", "" and "B" give "A, B". An empty list falls back to
        // NOT_SPECIFIED.
        if (patient.getPatientCategories() != null && !patient.getPatientCategories().isEmpty())
        {
            for (Category category : patient.getPatientCategories())
            {
                if (category.getName() != null && !category.getName().trim().isEmpty())
                    name += (name.trim().isEmpty() ? "" : ", ") + category.getName().trim();
            }
        }

        txtPatientCategories.setText(name.trim().isEmpty() ? NOT_SPECIFIED : name);

        // The summary has no contact, address, emergency contact or insurance data, so these
        // sections are cleared and their empty placeholders and add icon are shown.
        txtContactNumber.setText("");
        txtEmail.setText("");
        txtEmail.setVisibility(View.GONE);
        txtAddress.setText("");
        imgEditAddress.setImageResource(R.drawable.vp_add_icon_red);
        lytEmptyAddress.setVisibility(View.VISIBLE);

        lstEmergencyContacts.removeAllViews();
        lytEmptyEmergencyContacts.setVisibility(View.VISIBLE);

        lstInsurance.removeAllViews();
        lytEmptyInsurance.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the screen from the full profile. It returns early without touching any view if the
     * outer model or its ProfileInfo is null; in the second case only the notice row has been set.
     */
    private void setValues(PatientProfileInfo patient)
    {
        if (patient == null)
            return;
        setValuesForInfoView(patient);

        // Unit preferences for height and weight, used only inside the block below. A null value
        // makes the unit lookup throw, and the catch then leaves the rows as they were set before
        // the exception.
        UserSettings settings = patient.getUserSettings();

        ProfileInfo profile = patient.getProfileInfo();

        if (profile == null)
            return;

        // 1
        txtName.setText(
                profile.getFullName() == null || profile.getFullName().trim().isEmpty() ?
                        NOT_SPECIFIED : profile.getFullName().trim());

        // Gender, date of birth and blood group are joined with ", " while skipping blanks. For
        // example, "M" with no date and blood group "O" gives "M, O".
        String details = profile.getGender() == null || profile.getGender().trim().isEmpty() ? "" : profile.getGender();
        details += profile.getDateOfBirth() == null || profile.getDateOfBirth().trim().isEmpty() ? "" : (details.trim().isEmpty() ? "" : ", ") + profile.getDateOfBirth().trim();
        details += profile.getBloodGroup() == null || profile.getBloodGroup().trim().isEmpty() ? "" : (details.trim().isEmpty() ? "" : ", ") + profile.getBloodGroup();

        txtDetails1.setText(details);

        // This block runs only when height or weight is present. When both are missing, the BMI
        // row and the weight sum keep their layout defaults.
        if (profile.getHeight() != null || profile.getWeight() != null)
        {
            try
            {
                // The unit table is parsed from a bundled JSON string on each call. A parse
                // failure lands in the catch below.
                UnitSettings units = AppController.getInstance().parseJson(JsonString.unitJson, UnitSettings.class);

                // Starts with three columns (height, weight, BMI). A missing height or weight
                // drops the sum to 2 and hides BMI, so height with no weight shows two columns and
                // no BMI.
                lytBMI.setVisibility(View.VISIBLE);
                lytDetails2.setWeightSum(3);

                if (profile.getHeight() != null)
                {
                    // The unit label is the text between the first parentheses of the unit name,
                    // so "Name (u)" becomes "u" and is shown as "<height> u". A name without
                    // parentheses makes substring throw, and the catch skips the remaining rows.
                    String unitString = units.getHeight().getValue(settings.getHeight());
                    unitString = unitString.substring(unitString.indexOf('(') + 1, unitString.indexOf(')'));
                    txtHeight.setText(profile.getHeight() + " " + unitString);
                }
                else
                {
                    txtHeight.setText(NOT_SPECIFIED);
                    lytDetails2.setWeightSum(2);
                    lytBMI.setVisibility(View.GONE);
                }

                if (profile.getWeight() != null)
                {
                    String unitString = units.getWeight().getValue(settings.getWeight());
                    unitString = unitString.substring(unitString.indexOf('(') + 1, unitString.indexOf(')'));
                    txtWeight.setText(profile.getWeight() + " " + unitString);
                }
                else
                {
                    txtWeight.setText(NOT_SPECIFIED);
                    lytDetails2.setWeightSum(2);
                    lytBMI.setVisibility(View.GONE);
                }

                // BMI is shown as stored, without a unit, and is independent of whether height and
                // weight are present.
                txtBMI.setText(profile.getBmi() != null ? "" + profile.getBmi() : NOT_SPECIFIED);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        setPatientStatusValues(profile.getStatus());

        txtPatientID.setText(profile.getMedicalRecordNumber() == null || profile.getMedicalRecordNumber().trim().isEmpty() ? NOT_SPECIFIED : profile.getMedicalRecordNumber().trim());
        txtPID.setText(
                profile.getPatientIdentificationNumber() == null || profile.getPatientIdentificationNumber().trim().isEmpty() ?
                        NOT_SPECIFIED : profile.getPatientIdentificationNumber().trim());

        String name = "";
        if (profile.getCategories() != null && !profile.getCategories().isEmpty())
        {
            for (Category category : profile.getCategories())
            {
                if (category.getName() != null && !category.getName().trim().isEmpty())
                    name += (name.trim().isEmpty() ? "" : ", ") + category.getName().trim();
            }
        }
        txtPatientCategories.setText(name.trim().isEmpty() ? NOT_SPECIFIED : name);

        // name is reused for the monitored plans and joined the same way as the categories. Null
        // or blank plan entries are skipped.
        name = "";
        if (patient.getMointoredPlans() != null && !patient.getMointoredPlans().isEmpty())
            for (String plan : patient.getMointoredPlans())
                if (plan != null && !plan.trim().isEmpty())
                    name += (name.trim().isEmpty() ? "" : ", ") + plan.trim();

        txtMonitoringPlans.setText(name.trim().isEmpty() ? NOT_SPECIFIED : name);

        // In this path the organization row is always shown, falling back to NOT_SPECIFIED when
        // there is no organization, unlike the Patient path.
        layClientOrganization.setVisibility(View.VISIBLE);

        // Set Label
        lblclient_organization.setText(getResources().getString(R.string.client_organization) + " :");

        // Set Value
        txtclient_organization.setText( patient.getProfileInfo().getClientOrganization() != null ? patient.getProfileInfo().getClientOrganization().getName() : NOT_SPECIFIED);

        // 2
        txtContactNumber.setVisibility(View.GONE);
        // Every contact row starts hidden, with the empty-address placeholder and the add icon.
        // Each section below that has data reveals itself, hides the placeholder and switches to
        // the edit icon, so the placeholder stays only when email, numbers and address are all
        // missing.
        txtEmail.setVisibility(View.GONE);
        txtAddress.setVisibility(View.GONE);
        lytEmptyAddress.setVisibility(View.VISIBLE);
        imgEditAddress.setImageResource(R.drawable.vp_add_icon_red);


        if (profile.getPatientEmail() != null && !profile.getPatientEmail().trim().isEmpty())
        {
            txtEmail.setText(profile.getPatientEmail().trim());
            txtEmail.setVisibility(View.VISIBLE);
            lytEmptyAddress.setVisibility(View.GONE);
            imgEditAddress.setImageResource(R.drawable.vp_edit_icon_grey);
        }

        if (profile.getUser() != null)
        {
            User user = profile.getUser();

            if (user.getContactNumbers() != null && !user.getContactNumbers().isEmpty())
            {
                String contact = "";
                for (ContactNumber number : user.getContactNumbers())
                {
                    String numer = "";
                    // Example: title "mobile", calling code "+1" and number " 5 " give "<mobile
                    // label> : +1 5". The calling code is added only when the number is non-blank.
                    // A title that getContactTitleString doesn't know still yields a " : " prefix.
                    numer += number.getTitle() == null || number.getTitle().isEmpty() ? "" : getContactTitleString(number.getTitle()) + " : ";
                    numer += number.getPhoneCallingCode() == null || number.getNumber() == null || number.getNumber().trim().isEmpty() ? "" : number.getPhoneCallingCode().trim();
                    numer += number.getNumber() == null || number.getNumber().trim().isEmpty() ? "" : (numer.trim().isEmpty() ? "" : " ") + number.getNumber().trim();

                    // Numbers that produce only blank text are left out, and the rest are joined
                    // one per line.
                    if (!numer.trim().isEmpty())
                        contact += (contact.trim().isEmpty() ? "" : "\n") + numer;
                }
                txtContactNumber.setVisibility(View.VISIBLE);
                txtContactNumber.setText(contact);
                lytEmptyAddress.setVisibility(View.GONE);
                imgEditAddress.setImageResource(R.drawable.vp_edit_icon_grey);
            }



            if (user.getUserLocation() != null)
            {
                Location location = user.getUserLocation();


                // Address parts are joined with ", " in a fixed order (address, street, city,
                // state, country, zip), and blank parts are skipped. For example, address "A",
                // city "C" and zip "Z" give "A, C, Z".
                String add = "";
                add += location.getAddress() == null || location.getAddress().trim().isEmpty() ? "" : location.getAddress();
                add += location.getStreet() == null || location.getStreet().trim().isEmpty() ? "" : (add.trim().isEmpty() ? "" : ", ") + location.getStreet();
                add += location.getCity() == null || location.getCity().trim().isEmpty() ? "" : (add.trim().isEmpty() ? "" : ", ") + location.getCity();
                add += location.getStateName() == null || location.getStateName().trim().isEmpty() ? "" : (add.trim().isEmpty() ? "" : ", ") + location.getStateName();
                add += location.getCountryName() == null || location.getCountryName().trim().isEmpty() ? "" : (add.trim().isEmpty() ? "" : ", ") + location.getCountryName();
                add += location.getZip() == null || location.getZip().trim().isEmpty() ? "" : (add.trim().isEmpty() ? "" : ", ") + location.getZip();

                if (!add.trim().isEmpty())
                {
                    txtAddress.setVisibility(View.VISIBLE);
                    txtAddress.setText(add);
                    lytEmptyAddress.setVisibility(View.GONE);
                    imgEditAddress.setImageResource(R.drawable.vp_edit_icon_grey);

                }

            }

            // The insurance list is rebuilt only when the user has a PHR. Otherwise the list and
            // its empty placeholder keep their current state.
            if (user.getPhr() != null)
            {
                List<Insurance> insurances = user.getPhr().getInsurances();
                lstInsurance.removeAllViews();
                setValues(insurances);
            }
        }


        // The gender drawable is set even when there is no user, so the placeholder shows whether
        // or not an image is loaded.
        int drawable = AppUtils.getGenderDrawableByName(this, profile.getGender());
        imgPatient.imageOnLoadingError = drawable;
        imgPatient.loadingImage = drawable;
        // The image loads only when the profile has a user.
        if (profile.getUser() != null)
            imgPatient.loadImage(profile.getUser().getProfileIcon(), 2);



        // This section is kept last because the empty case returns from the method.
        lstEmergencyContacts.removeAllViews();
        if (patient.getEmergencyContacts() == null || patient.getEmergencyContacts().isEmpty())
        {
            lytEmptyEmergencyContacts.setVisibility(View.VISIBLE);
            return;
        }

        lytEmptyEmergencyContacts.setVisibility(View.GONE);
        // The count is compared before it is incremented, so with 3 contacts the checks are 1==3,
        // 2==3 and 3==3, and only the third row gets isLastView(true).
        int childLength = patient.getEmergencyContacts().size();
        int childCount = 1;
        for (final EmergencyContact contact : patient.getEmergencyContacts())
            addLayout(contact, childCount++ == childLength);

    }

    /**
     * Only appends rows; callers must clear lstInsurance first or the rows repeat. Each row
     * receives its position so the edit icon can open that entry.
     */
    private void setValues(List<Insurance> insurances)
    {
        if (insurances == null || insurances.isEmpty())
            lytEmptyInsurance.setVisibility(View.VISIBLE);
        else
        {
            lytEmptyInsurance.setVisibility(View.GONE);
            int childLength = insurances.size();
            int childCount = 1;
            int index = 0;
            for (final Insurance contact : insurances)
                addLayout(contact, index++, childCount++ == childLength);
        }
    }

    /**
     * Applies the result returned by AddAddressActivity. Unlike the full-profile path, numbers are
     * shown without titles and joined with ", ", and the email row is left as it is.
     */
    private void setValues(SaveAddressModel address)
    {
        if (address == null)
            return;

        txtContactNumber.setVisibility(View.GONE);
        txtAddress.setVisibility(View.GONE);
        lytEmptyAddress.setVisibility(View.VISIBLE);
        imgEditAddress.setImageResource(R.drawable.vp_add_icon_red);

        if (address.getContactNumbers() != null && !address.getContactNumbers().isEmpty())
        {
            String contact = "";
            for (ContactNumber number : address.getContactNumbers())
            {
                String numer = "";
                numer += number.getPhoneCallingCode() == null || number.getNumber().trim().isEmpty() ? "" : number.getPhoneCallingCode().trim();
                numer += number.getNumber() == null || number.getNumber().trim().isEmpty() ? "" : (numer.trim().isEmpty() ? "" : " ") + number.getNumber().trim();

                // A number whose text is blank is skipped, so no stray separator appears between
                // the others.
                if (!numer.trim().isEmpty())
                    contact += (contact.trim().isEmpty() ? "" : ", ") + numer;
            }
            txtContactNumber.setVisibility(View.VISIBLE);
            txtContactNumber.setText(contact);
            lytEmptyAddress.setVisibility(View.GONE);
            imgEditAddress.setImageResource(R.drawable.vp_edit_icon_grey);

        }

        if (address.getUserLocation() != null)
        {
            Location location = address.getUserLocation();
            String add = "";
            add += location.getAddress() == null || location.getAddress().trim().isEmpty() ? "" : location.getAddress();
            add += location.getStreet() == null || location.getStreet().trim().isEmpty() ? "" : (add.trim().isEmpty() ? "" : ", ") + location.getStreet();
            add += location.getCity() == null || location.getCity().trim().isEmpty() ? "" : (add.trim().isEmpty() ? "" : ", ") + location.getCity();
            add += location.getStateName() == null || location.getStateName().trim().isEmpty() ? "" : (add.trim().isEmpty() ? "" : ", ") + location.getStateName();
            add += location.getCountryName() == null || location.getCountryName().trim().isEmpty() ? "" : (add.trim().isEmpty() ? "" : ", ") + location.getCountryName();
            add += location.getZip() == null || location.getZip().trim().isEmpty() ? "" : (add.trim().isEmpty() ? "" : ", ") + location.getZip();


            if (!add.trim().isEmpty())
            {
                txtAddress.setVisibility(View.VISIBLE);
                txtAddress.setText(add);
                lytEmptyAddress.setVisibility(View.GONE);
                imgEditAddress.setImageResource(R.drawable.vp_edit_icon_grey);
            }

        }
    }

    /**
     * Applies a basic-profile edit result. Only name, details and photo are updated; status, IDs,
     * contacts and the other rows keep their values.
     */
    private void setValues(ProfileInfo profile)
    {
        if (profile == null)
            return;

        // 1
        txtName.setText(
                profile.getFullName() == null || profile.getFullName().trim().isEmpty() ?
                        NOT_SPECIFIED : profile.getFullName().trim());

        String details = profile.getGender() == null || profile.getGender().trim().isEmpty() ? "" : profile.getGender();
        details += profile.getDateOfBirth() == null || profile.getDateOfBirth().trim().isEmpty() ? "" : (details.trim().isEmpty() ? "" : ", ") + profile.getDateOfBirth().trim();
        details += profile.getBloodGroup() == null || profile.getBloodGroup().trim().isEmpty() ? "" : (details.trim().isEmpty() ? "" : ", ") + profile.getBloodGroup();

        txtDetails1.setText(details);


        int drawable = AppUtils.getGenderDrawableByName(this, profile.getGender());
        imgPatient.imageOnLoadingError = drawable;
        imgPatient.loadingImage = drawable;

        // The image is loaded only when a user with a profile icon exists. Otherwise the gender
        // placeholder set above stays.
        if (profile.getUser() != null && profile.getUser().getProfileIcon() != null)
            imgPatient.loadImage(profile.getUser().getProfileIcon(), 2);
    }

    /**
     * Copies only the five fields the notice logic reads into a temporary PatientProfileInfo, so a
     * single method decides the notice row. The patient field is not changed.
     */
    private void setValuesForInfoView(Patient patient)
    {
        PatientProfileInfo patientProfileInfo = new PatientProfileInfo();
        patientProfileInfo.setProfileInfo(new ProfileInfo()
                .setStatus(patient.getStatus())
                .setHasPhone(patient.getHasPhone())
                .setIsPhoneVerified(patient.getIsPhoneVerified())
                .setHasEmail(patient.getHasEmail())
                .setIsEmailVerified(patient.getIsEmailVerified()));
        setValuesForInfoView(patientProfileInfo);
    }

    /**
     * The checks run in a fixed order: organization permission, then phone, then email. An
     * unverified phone wins over an unverified email. A null has-flag means no notice, and a null
     * verified flag counts as unverified.
     */
    private void setValuesForInfoView(PatientProfileInfo patient)
    {
        if (patient == null)
            return;

        if (!organizationInfoController.canChangePatientStatus() || patient.getProfileInfo() == null)
        {
            row0.setVisibility(View.GONE);
            return;
        }

        if (patient.getProfileInfo().getHasPhone() != null && patient.getProfileInfo().getHasPhone() && (patient.getProfileInfo().getIsPhoneVerified() == null || !patient.getProfileInfo().getIsPhoneVerified()))
        {
            showInfo(INFO_NOT_VERIFIED_PHONE);
            return;
        }
        if (patient.getProfileInfo().getHasEmail() != null && patient.getProfileInfo().getHasEmail() && (patient.getProfileInfo().getIsEmailVerified() == null || !patient.getProfileInfo().getIsEmailVerified()))
        {
            showInfo(INFO_NOT_VERIFIED_EMAIL);
            return;
        }

        row0.setVisibility(View.GONE);
    }

    /**
     * Returns "" when the model or email is missing, so it can be placed directly into dialog text
     * or a request.
     */
    private String getPatientEmail()
    {
        if (patient == null)
            return "";

        String email;
        if (patient instanceof PatientProfileInfo)
        {
            PatientProfileInfo profile = (PatientProfileInfo) patient;
            if (profile.getProfileInfo() == null || profile.getProfileInfo().getPatientEmail() == null)
                return "";
            email = profile.getProfileInfo().getPatientEmail();
        }
        else if (patient instanceof Patient)
        {
            Patient profile = (Patient) patient;
            if (profile.getPatientEmail() == null)
                return "";
            email = profile.getPatientEmail();
        }
        else
            return "";
        return email.trim();
    }

    /**
     * Joins the calling code and number with no separator, so "+1" and "5" give "+15". A missing
     * code adds nothing.
     */
    private String getPatientPhone()
    {
        if (patient == null)
            return "";

        String code = "";
        if (patient instanceof PatientProfileInfo)
        {
            PatientProfileInfo profile = (PatientProfileInfo) patient;
            if (profile.getProfileInfo() != null && profile.getProfileInfo().getPhoneCallingCode() != null)
                code = profile.getProfileInfo().getPhoneCallingCode();
        }
        else if (patient instanceof Patient)
        {
            Patient profile = (Patient) patient;
            if (profile.getPhoneCallingCode() != null)
                code = profile.getPhoneCallingCode();
        }
        return code.trim() + getPatientPhoneWithoutPhoneCallingCode();

    }

    /**
     * Returns null for a null or unknown model type. The id is sent with every status and resend
     * request.
     */
    private String getPatientId()
    {
        if (patient instanceof PatientProfileInfo)
        {
            return ((PatientProfileInfo) patient).getProfileInfo().getId();
        }
        else if (patient instanceof Patient)
        {
            return ((Patient) patient).getId();
        }
        return null;
    }

    /**
     * The bare number is what resendVerifyUserByUsername sends as the username for the phone
     * notice.
     */
    private String getPatientPhoneWithoutPhoneCallingCode()
    {
        if (patient == null)
            return "";

        String phone;
        if (patient instanceof PatientProfileInfo)
        {
            PatientProfileInfo profile = (PatientProfileInfo) patient;
            if (profile.getProfileInfo() == null || profile.getProfileInfo().getPhone() == null)
                return "";
            phone = profile.getProfileInfo().getPhone();
        }
        else if (patient instanceof Patient)
        {
            Patient profile = (Patient) patient;
            if (profile.getPhone() == null)
                return "";
            phone = profile.getPhone();
        }
        else
            return "";
        return phone.trim();
    }

    /**
     * The phone icon is the default, and only the email kind replaces it. An unknown kind returns
     * before row0 is shown, leaving the row as it was.
     */
    private void showInfo(int i)
    {
        @DrawableRes int icon = R.drawable.vp_patient_detail_mobile_not_verified;
        @StringRes int title, button = 0;

        switch (i)
        {
            case INFO_UNCLAIMED_ACCOUNT:
                title = R.string.patient_detail_info_unclaimed_account;
                button = R.string.patient_detail_info_not_claimed_button_text;
                break;
            case INFO_NOT_VERIFIED_EMAIL:
                icon = R.drawable.vp_patient_detail_email_not_verified_icn;
                title = R.string.patient_detail_info_email_not_verified;
                button = R.string.patient_detail_info_email_not_verified_button_text;
                break;
            case INFO_NOT_VERIFIED_PHONE:
                title = R.string.patient_detail_info_phone_not_verified;
                button = R.string.patient_detail_info_phone_not_verified_button_text;
                break;
            default:
                return;
        }

        row0.setVisibility(View.VISIBLE);

        icnError.setImageResource(icon);
        txtError.setText(title);

        if (button == 0)
            btnError.setVisibility(View.GONE);
        else
        {
            btnError.setVisibility(View.VISIBLE);
            txtErrorButton.setText(button);

        }
        // The listener is replaced on each call, so the button always opens the dialog for the
        // most recent notice.
        btnError.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                prepareDialog(i);
            }
        });

    }

    /**
     * Builds the dialog text for a notice kind, placing the patient's email or full phone into the
     * message as a format argument. The default branch returns, which is why button1 and button2
     * can be left unassigned in their declaration.
     */
    private void prepareDialog(final int info)
    {
        String title = "", message = "", button1, button2;
        switch (info)
        {
            case INFO_UNCLAIMED_ACCOUNT:
                title = getString(R.string.dialog_patient_detail_info_unclaimed_patient_title);
                message = getString(R.string.dialog_patient_detail_info_unclaimed_patient_message);
                button1 = getString(R.string.dialog_patient_detail_info_unclaimed_patient_confirm_button);
                button2 = getString(R.string.dialog_patient_health_data_button_cancel);
                break;
            case INFO_NOT_VERIFIED_EMAIL:
                title = getString(R.string.dialog_patient_detail_info_email_not_verified_title);
                message = getString(R.string.dialog_patient_detail_info_email_not_verified_desc, getPatientEmail());
                button1 = getString(R.string.dialog_patient_detail_info_email_not_verified_button_text_positive);
                button2 = getString(R.string.dialog_patient_detail_info_email_not_verified_button_text_negative);
                break;
            case INFO_NOT_VERIFIED_PHONE:
                title = getString(R.string.dialog_patient_detail_info_phone_not_verified_title);
                message = getString(R.string.dialog_patient_detail_info_phone_not_verified_desc, getPatientPhone());
                button1 = getString(R.string.dialog_patient_detail_info_phone_not_verified_button_text_positive);
                button2 = getString(R.string.dialog_patient_detail_info_phone_not_verified_button_text_negative);
                break;
            default:
                return;
        }
        showDialog(info, title, message, button1, button2);
    }

    /**
     * The dialog receives its values in the order title, description, negative, positive, with
     * colours in the same positions. Missing texts fall back to default resources, and the
     * negative button does nothing.
     */
    private void showDialog(final int info, String... texts)
    {
        String title = texts.length > 0 ? texts[0] : getString(R.string.dialog_patient_detail_info_title);
        String description = texts.length > 1 ? texts[1] : "";
        String positive = texts.length > 2 ? texts[2] : getString(R.string.dialog_patient_detail_info_default_confirm_button);
        String negative = texts.length > 3 ? texts[3] : getString(R.string.dialog_patient_health_data_button_cancel);

        String[] values;

        values = new String[]{title, description, negative, positive};

        int colors[] = new int[]{AppUtils.getColor2(this, R.color.app_label_color), AppUtils.getColor2(this, R.color.app_label_color_secondary),
                AppUtils.getColor2(this, R.color.app_dialog_label_color),
                AppUtils.getColor2(this, R.color.app_dialog_label_color)};

        final Dialog dialog = new FourViewDialog(this, values, colors, new FourViewDialog.FourViewListener()
        {
            @Override
            public void negativeClicked()
            {

            }

            @Override
            public void positiveClicked()
            {
                switch (info)
                {
                    case INFO_UNCLAIMED_ACCOUNT:
                        resendClaimAccountSMS();
                        break;
                    case INFO_NOT_VERIFIED_EMAIL:
                    case INFO_NOT_VERIFIED_PHONE:
                        resendVerifyUserByUsername(info);
                        break;
                }
            }
        });

        // The window gets a transparent background only when it exists, and the dialog is shown
        // only if the activity is still alive.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (!isDestroyed())
            dialog.show();
    }

    /**
     * The username is the phone number without its calling code for the phone notice, and the
     * email otherwise. isSent is cleared only in the two callbacks, so the next request has to
     * wait for one of them.
     */
    private void resendVerifyUserByUsername(int info)
    {
        if (isSent)
        {
            AppUtils.showToast(this, getString(R.string.patient_detail_info_not_claimed_toast_loading), Toast.LENGTH_SHORT);
            return;
        }

        isSent = true;

        String username;

        if (info == INFO_NOT_VERIFIED_PHONE)
            username = getPatientPhoneWithoutPhoneCallingCode();
        else
            username = getPatientEmail();

        // names and values are parallel arrays: values[i] is the value for the parameter names[i],
        // so both must change together.
        String[] names = new String[]{"username", "patientId", "ts", "token", "timezoneOffset", "tz"};
        String[] values = new String[]{username, getPatientId(), "123456789", AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        PatientHealthDataServices.getInstance().resendVerifyUserByUsername(this, names, values, new PatientHealthDataServices.ServiceListener<ResponseModel>()
        {
            @Override
            public void serviceSuccess(ResponseModel object)
            {
                // The failure text is the default and is replaced only when the response status is
                // true. The transport-failure callback shows the claim-account failure text for
                // both notice kinds.
                String toast = getString(info == INFO_NOT_VERIFIED_PHONE ? R.string.patient_detail_info_phone_not_verified_toast_failed : R.string.patient_detail_info_email_not_verified_toast_failed);
                if (object.getStatus())
                    toast = getString(info == INFO_NOT_VERIFIED_PHONE ? R.string.patient_detail_info_phone_not_verified_success : R.string.patient_detail_info_email_not_verified_success);
                AppUtils.showToast(PatientProfileActivity.this, toast, Toast.LENGTH_SHORT);

                isSent = false;
            }

            @Override
            public void serviceFailed()
            {
                String toast = getString(R.string.patient_detail_info_not_claimed_toast_failed);
                AppUtils.showToast(PatientProfileActivity.this, toast, Toast.LENGTH_SHORT);

                isSent = false;
            }
        }, ApiEndpoints.resendVerifyUserByUsername);
    }

    /**
     * Sends the claim-account request for the current patient id, guarded by the same isSent flag
     * as the other requests, and reports the response status in a toast.
     */
    private void resendClaimAccountSMS()
    {
        if (isSent)
        {
            AppUtils.showToast(this, getString(R.string.patient_detail_info_not_claimed_toast_loading), Toast.LENGTH_SHORT);
            return;
        }

        isSent = true;

        String[] names = new String[]{"patientId", "ts", "token", "timezoneOffset", "tz"};
        String[] values = new String[]{getPatientId(), "123456789", AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        PatientHealthDataServices.getInstance().resendClaimAccountSMS(this, names, values, new PatientHealthDataServices.ServiceListener<ResponseModel>()
        {
            @Override
            public void serviceSuccess(ResponseModel object)
            {
                String toast = getString(R.string.patient_detail_info_not_claimed_toast_failed);
                if (object.getStatus())
                    toast = getString(R.string.patient_detail_info_not_claimed_toast_success);
                AppUtils.showToast(PatientProfileActivity.this, toast, Toast.LENGTH_SHORT);

                isSent = false;
            }

            @Override
            public void serviceFailed()
            {
                String toast = getString(R.string.patient_detail_info_not_claimed_toast_failed);
                AppUtils.showToast(PatientProfileActivity.this, toast, Toast.LENGTH_SHORT);

                isSent = false;
            }
        }, ApiEndpoints.resendClaimAccountSms);
    }

    //start this activity to perform user actions
    public void saveEmergencyContactNumber()
    {
        Intent intent = new Intent(this, AddEmergencyContactActivity.class);
        intent.putExtra("patient", patient);
        startActivityForResult(intent, SAVE_EMERGENCY_CONTACT);
    }

    /**
     * Adding and editing share SAVE_EMERGENCY_CONTACT, so onActivityResult handles both the same
     * way.
     */
    public void saveEmergencyContactNumber(EmergencyContact contact)
    {
        Intent intent = new Intent(this, AddEmergencyContactActivity.class);
        intent.putExtra("patient", patient);
        intent.putExtra("contact", contact);
        startActivityForResult(intent, SAVE_EMERGENCY_CONTACT);
    }

    //start this activity to perform user actions
    public void saveAddress()
    {
        Intent intent = new Intent(this, AddAddressActivity.class);
        intent.putExtra("patient", patient);
        startActivityForResult(intent, SAVE_ADDRESS);
    }

    //start this activity to perform user actions
    public void editBasicProfile()
    {
        Intent intent = new Intent(this, AddBasicProfileActivity.class);
        intent.putExtra("patient", patient);
        startActivityForResult(intent, SAVE_PROFILE);
    }

    //start this activity to perform user actions
    public void editPatientProfile()
    {
        Intent intent = new Intent(this, EditPatientRecordActivity.class);
        intent.putExtra("patient", patient);
        startActivityForResult(intent, SAVE_PATIENT_RECORD);
    }

    //start this activity to perform user actions
    public void saveInsurance()
    {
        Intent intent = new Intent(this, AddInsuranceActivity.class);
        intent.putExtra("patient", patient);
        startActivityForResult(intent, SAVE_INSURANCE);
    }

    /**
     * index is the entry's position as passed in by setValues(List), so the edit screen can find
     * that insurance in the patient model.
     */
    public void saveInsurance(int index)
    {
        Intent intent = new Intent(this, AddInsuranceActivity.class);
        intent.putExtra("patient", patient);
        intent.putExtra("index", index);
        startActivityForResult(intent, SAVE_INSURANCE);
    }

    /**
     * Binds the views, loads the shared strings and applies permission gates. setParentDetails
     * runs last, once the family views are bound.
     */
    private void init()
    {
//start new controller for organization info
        organizationInfoController = new OrganizationInfoController(this);
        imgPatient = (CachedCircularImageView) findViewById(R.id.imgPatient);
        txtName = (TextViewTertiary) findViewById(R.id.txtName);
        txtDetails1 = (TextViewTertiary) findViewById(R.id.txtDetails1);
        txtContactNumber = (MediumTextViewSecondary) findViewById(R.id.txtContactNumber);
        txtEmail = (MediumTextViewSecondary) findViewById(R.id.txtEmail);
        txtAddress = (MediumTextViewSecondary) findViewById(R.id.txtAddress);

        txtStatus = (MediumTextViewSecondary) findViewById(R.id.txtStatus);
        txtPatientID = (MediumTextViewSecondary) findViewById(R.id.txtPatientID);
        txtPID = (MediumTextViewSecondary) findViewById(R.id.txtPID);
        txtPatientCategories = (MediumTextViewSecondary) findViewById(R.id.txtPatientCategories);
        txtMonitoringPlans = (MediumTextViewSecondary) findViewById(R.id.txtMonitoringPlans);

        txtHeight = (TextViewTertiary) findViewById(R.id.txtHeight);
        txtWeight = (TextViewTertiary) findViewById(R.id.txtWeight);
        txtBMI = (TextViewTertiary) findViewById(R.id.txtBMI);

        sclMainView = (ScrollView) findViewById(R.id.sclMainView);

        imgEditAddress = (ImageView) findViewById(R.id.imgEditAddress);
        lytDetails2 = (LinearLayout) findViewById(R.id.lytDetails2);
        lytDetails = (RelativeLayout) findViewById(R.id.lytDetails);
        lytBMI = (RelativeLayout) findViewById(R.id.lytBMI);
        lytEmptyAddress = (RelativeLayout) findViewById(R.id.lytEmptyAddress);
        lstEmergencyContacts = (LinearLayout) findViewById(R.id.lstEmergencyContacts);
        lytEmptyEmergencyContacts = (RelativeLayout) findViewById(R.id.lytEmptyEmergencyContacts);




        relEditProfile = (RelativeLayout) findViewById(R.id.relEditProfile);


        // The basic-profile edit row is hidden unless the user has this permission string. Edits
        // for address, contacts and insurance are not gated here.
        relEditProfile.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_basic_profile.edit") ?  View.VISIBLE : View.GONE);

        relEditAddress = (RelativeLayout) findViewById(R.id.relEditAddress);
        relAddEmergencyContact = (RelativeLayout) findViewById(R.id.relAddEmergencyContact);
        relAddInsurance = (RelativeLayout) findViewById(R.id.relAddInsurance);
        lstInsurance = (LinearLayout) findViewById(R.id.lstInsurance);
        lytEmptyInsurance = (RelativeLayout) findViewById(R.id.lytEmptyInsurance);

        NOT_SPECIFIED = getResources().getString(R.string.vp_default_empty_text_not_specified);

        ENABLED = getResources().getString(R.string.vp_enabled);
        DISABLED = getResources().getString(R.string.vp_disabled);

        patienrSwitchOnOff = (ThickSwitch) findViewById(R.id.patienrSwitchOnOff);

        row0 = findViewById(R.id.row0);
        btnError = findViewById(R.id.btnError);
        icnError = (ImageView) findViewById(R.id.icnError);
        txtErrorButton = (TextViewBase) findViewById(R.id.txtErrorButton);
        txtError = (TextViewBase) findViewById(R.id.txtError);

        relFamily = (RelativeLayout)findViewById(R.id.relFamily);
        lblFamilyStatus = (MediumTextViewSecondary)findViewById(R.id.lblFamilyStatus);
        lblEmail = (MediumTextViewSecondary)findViewById(R.id.lblEmail);
        lblPhone = (MediumTextViewSecondary)findViewById(R.id.lblPhone);
        layEmail =(LinearLayout) findViewById(R.id.layEmail);
        layPhone = (LinearLayout)findViewById(R.id.layPhone);




        layClientOrganization = (RelativeLayout)findViewById(R.id.layClientOrganization);
        lblclient_organization = (BlackTextView)findViewById(R.id.lblclient_organization);
        txtclient_organization = (MediumTextViewSecondary) findViewById(R.id.txtclient_organization);

        relEditPatient = (RelativeLayout)findViewById(R.id.relEditPatient);
        imgEditPatient = (ImageView) findViewById(R.id.imgEditPatient);

        // The family row is shown only for a non-empty parentDetails, and setParentDetails then
        // fills it.
        if(!parentDetails.equals(""))
        {
            relFamily.setVisibility(View.VISIBLE);
            setParentDetails();
        }

    }
    /**
     * Builds "<relation> <of> <first> <last> <indicator>". For "OTHER" the relation is the note.
     * Otherwise it is matched case-insensitively against the relation_type array, where each entry
     * is a comma-separated alias list whose first item is the display text: entry "X,y" with type
     * "Y" displays "X". Any exception is swallowed and leaves the views partly filled.
     */
    public void setParentDetails()
    {
        try {
            String relation = "";
            JSONObject obj = new JSONObject(parentDetails);
            if(AppUtils.hasValue(obj,"relationshipType")) {

                if(obj.getString("relationshipType").equalsIgnoreCase("OTHER"))
                    relation = obj.getString("note")+" "+getResources().getString(R.string.of);

                else {

                    final String checkValue = obj.getString("relationshipType");
                    String valueToDisplay = null;

                    if (checkValue != null && !checkValue.trim().isEmpty()) {
                        search:
                        for (String date : getResources().getStringArray(R.array.relation_type)) {
                            for (String value : date.split(",")) {
                                if (value.equalsIgnoreCase(checkValue.trim())) {
                                    valueToDisplay = date.split(",")[0];
                                    break search;
                                }
                            }

                        }
                    }
                    relation = valueToDisplay + " " + getResources().getString(R.string.of);
                }
            }

            // getJSONObject throws when parentPatient is absent, which skips all the lines below
            // through the empty catch.
            JSONObject patientObj = obj.getJSONObject("parentPatient");
            if(AppUtils.hasValue(patientObj,"firstName")) {
                // This text is replaced by the full relation sentence a few lines further down.
                lblFamilyStatus.setText(patientObj.getString("firstName"));
                relation+=" "+patientObj.getString("firstName");
            }
            if(AppUtils.hasValue(patientObj,"lastName"))
                relation+=" "+patientObj.getString("lastName");

            relation+=" "+getResources().getString(R.string.fa_familyuser_relationindicator);
            lblFamilyStatus.setText(relation);

            if(AppUtils.hasValue(patientObj,"email")) {
                lblEmail.setText(patientObj.getString("email"));
                layEmail.setVisibility(View.VISIBLE);
            }
            if(AppUtils.hasValue(patientObj,"phoneNumber")) {

                // Without a calling code, the number is appended after a space to whatever
                // lblPhone already shows.
                if(AppUtils.hasValue(patientObj,"phoneCallingCode"))
                lblPhone.setText(patientObj.getString("phoneCallingCode"));
                lblPhone.setText(lblPhone.getText().toString() + " " + patientObj.getString("phoneNumber"));
                layPhone.setVisibility(View.VISIBLE);
            }
        }catch (Exception e)
        {

        }

    }

    /**
     * One Events instance serves the four section rows and tells them apart by view id.
     */
    private void setAction()
    {
        Events events = new Events();
        relEditProfile.setOnClickListener(events);

        relEditAddress.setOnClickListener(events);
        relAddEmergencyContact.setOnClickListener(events);
        relAddInsurance.setOnClickListener(events);

        // Switching off asks to disable the patient, except for a primary user, where the switch
        // is forced back on with a toast. Switching on asks to enable. Cancelling either dialog
        // restores the previous position.
        patienrSwitchOnOff.setOncheckListener(new ThickSwitch.CheckListener()
        {
            @Override
            public void onCheck(ThickSwitch thickSwitch, boolean on)
            {
                if (!on)
                {
                    if(primaryUser)
                    {
                        AppUtils.showToast(PatientProfileActivity.this, getString(R.string.pa_disable_message), Toast.LENGTH_SHORT);
                        patienrSwitchOnOff.setChecked(true);
                    }
                    else
                    showDialog(DISABLE_PATIENT,
                            R.string.dialog_patient_status_disable_title,
                            R.string.dialog_patient_status_disable_desc,
                            R.string.dialog_patient_status_button_text_disable);
                } else
                    showDialog(ENABLE_PATIENT,
                            R.string.dialog_patient_status_enable_title,
                            R.string.dialog_patient_status_enable_desc,
                            R.string.dialog_patient_status_button_text_enable);
            }
        });

        // Editing the patient record needs both the basic-profile edit permission and the
        // record-edit permission.
        relEditPatient.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_basic_profile.edit") && AppUtils.hasPermission("emp.patient_management.patient_basic_profile.patientrecord_edit") ?
            View.VISIBLE : View.GONE);
        relEditPatient.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                editPatientProfile();
            }
        });
    }

    /**
     * Uses string resource ids for the enable/disable confirmation. The cancel button restores the
     * switch to the state it had before the toggle: false for an enable request, true for a
     * disable request. Confirming blanks the status and hides the switch while the request runs.
     * The dialog is made non-cancelable, so it can only be closed with one of its buttons.
     */
    private void showDialog(final int info, @StringRes final int... texts)
    {
        int title = texts.length > 0 ? texts[0] : R.string.dialog_patient_detail_info_title;
        int description = texts.length > 1 ? texts[1] : R.string.dialog_patient_detail_info_empty_message;
        int positive = texts.length > 2 ? texts[2] : R.string.dialog_patient_status_button_text_enable;
        int negative = texts.length > 3 ? texts[3] : R.string.dialog_patient_status_button_text_cancel;

        String[] values;

        values = new String[]{getResources().getString(title),
                getResources().getString(description),
                getResources().getString(negative),
                getResources().getString(positive)};

        int colors[] = new int[]{AppUtils.getColor2(this, R.color.app_label_color), AppUtils.getColor2(this, R.color.app_label_color_secondary),
                AppUtils.getColor2(this, R.color.app_dialog_label_color),
                AppUtils.getColor2(this, R.color.app_dialog_label_color)};

        final Dialog dialog = new FourViewDialog(this, values, colors, new FourViewDialog.FourViewListener()
        {
            @Override
            public void negativeClicked()
            {
                switch (info)
                {
                    case ENABLE_PATIENT:
                        setPatientStatusValues(false);
                        break;
                    case DISABLE_PATIENT:
                        setPatientStatusValues(true);
                        break;
                }
            }

            @Override
            public void positiveClicked()
            {
                setPatientStatusValues(null);
                switch (info)
                {
                    case ENABLE_PATIENT:
                        enablePatient();
                        break;
                    case DISABLE_PATIENT:
                        disablePatient();
                        break;
                }
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (!isDestroyed())
        {
            dialog.show();
            dialog.setCancelable(false);
        }
    }

    /**
     * Has three states. null shows empty text and a switch made INVISIBLE, keeping its space. true
     * or false shows the status text and shows the switch when the organization allows status
     * changes, and removes it otherwise. Without the enable/disable permission, the switch is
     * removed and the text is left as it is.
     */
    private void setPatientStatusValues(Boolean aBoolean)
    {
        if (AppUtils.hasPermission("emp.patient_management.patient_enable_disable.edit"))
        {

            if (aBoolean == null)
                txtStatus.setText("");
            else
                txtStatus.setText(aBoolean ? ENABLED : DISABLED);

            patienrSwitchOnOff.setVisibility(aBoolean == null ? View.INVISIBLE : (organizationInfoController.canChangePatientStatus() ? View.VISIBLE : View.GONE));
            if (aBoolean != null)
                patienrSwitchOnOff.setChecked(aBoolean);

        }
        else
        {
            patienrSwitchOnOff.setVisibility(View.GONE);
        }
    }

    /**
     * On a true response, both the model and the switch become enabled, and RESULT_OK is set here;
     * beforePressingBack also sets it later. A false response or a transport failure returns the
     * switch to disabled.
     */
    private void enablePatient()
    {
        if (isSent)
        {
            AppUtils.showToast(this, getString(R.string.patient_detail_info_not_claimed_toast_loading), Toast.LENGTH_SHORT);
            return;
        }

        isSent = true;

        String[] names = new String[]{"patientId", "ts", "token", "timezoneOffset", "tz"};
        String[] values = new String[]{getPatientId(), "123456789", AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        PatientHealthDataServices.getInstance().enablePatient(this, names, values, new PatientHealthDataServices.ServiceListener<ResponseModel>()
        {
            @Override
            public void serviceSuccess(ResponseModel object)
            {
                String toast = getString(R.string.patient_detail_info_enable_toast_failed);
                if (object.getStatus())
                {
                    setPatientStatus(true);
                    setResult(RESULT_OK);
                    setPatientStatusValues(true);
                    toast = getString(R.string.patient_detail_info_enable_toast_success);
                }
                else
                    setPatientStatusValues(false);
                AppUtils.showToast(PatientProfileActivity.this, toast, Toast.LENGTH_SHORT);

                isSent = false;
            }

            @Override
            public void serviceFailed()
            {
                setPatientStatusValues(false);
                String toast = getString(R.string.patient_detail_info_enable_toast_failed);
                AppUtils.showToast(PatientProfileActivity.this, toast, Toast.LENGTH_SHORT);

                isSent = false;
            }
        }, ApiEndpoints.enablePatient);
    }

    /**
     * Mirrors enablePatient but passes ApiEndpoints.disablePatient as the endpoint. On a false
     * response or a failure the switch returns to enabled. Unlike enablePatient, it does not call
     * setResult.
     */
    private void disablePatient()
    {
        if (isSent)
        {
            AppUtils.showToast(this, getString(R.string.patient_detail_info_not_claimed_toast_loading), Toast.LENGTH_SHORT);
            return;
        }

        isSent = true;

        String[] names = new String[]{"patientId", "ts", "token", "timezoneOffset", "tz"};
        String[] values = new String[]{getPatientId(), "123456789", AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        PatientHealthDataServices.getInstance().enablePatient(this, names, values, new PatientHealthDataServices.ServiceListener<ResponseModel>()
        {
            @Override
            public void serviceSuccess(ResponseModel object)
            {
                String toast = getString(R.string.patient_detail_info_disable_toast_failed);
                if (object.getStatus())
                {
                    setPatientStatus(false);
                    setPatientStatusValues(false);
                    toast = getString(R.string.patient_detail_info_disable_toast_success);
                }
                else
                    setPatientStatusValues(true);
                AppUtils.showToast(PatientProfileActivity.this, toast, Toast.LENGTH_SHORT);

                isSent = false;
            }

            @Override
            public void serviceFailed()
            {
                setPatientStatusValues(true);
                String toast = getString(R.string.patient_detail_info_disable_toast_failed);
                AppUtils.showToast(PatientProfileActivity.this, toast, Toast.LENGTH_SHORT);

                isSent = false;
            }
        }, ApiEndpoints.disablePatient);

    }

    /**
     * For a PatientProfileInfo both the outer model and its nested ProfileInfo are updated, so
     * whichever one a reader uses shows the new status. getPatientStatus reads the nested one.
     */
    private void setPatientStatus(boolean b)
    {
        if (patient instanceof Patient)
            ((Patient) patient).setStatus(b);
        else if (patient instanceof PatientProfileInfo)
        {
            ((PatientProfileInfo) patient).getProfileInfo().setStatus(b);
            ((PatientProfileInfo) patient).setStatus(b);
        }
    }

    /**
     * Returns false for a null or unknown model, which makes the menu action offer enable.
     */
    private boolean getPatientStatus()
    {
        if (patient instanceof Patient)
            return ((Patient) patient).getStatus();
        else if (patient instanceof PatientProfileInfo)
        {
            return ((PatientProfileInfo) patient).getProfileInfo().getStatus();
        }
        return false;
    }

    /**
     * The endpoint string is used as a prefix and the query begins directly with patientId=, so
     * the separator has to be part of the prefix. On success the fetched model replaces patient
     * and refills the screen; on failure the current values stay.
     */
    private void getPatientInfo(String patientId)
    {
        String url = ApiEndpoints.getPatientProfileInfo;
        url += "patientId=";
        url += patientId;
        url += "&organizationId=";
        url += AppPrefs.getOrganisationId(this);
        url += "&token=";
        url += AppPrefs.getUserAuthToken(this);
        PatientHealthDataServices.getInstance().getPatientProfileInfo(this, new PatientHealthDataServices.ServiceListener<PatientProfileInfo>()
        {
            @Override
            public void serviceSuccess(PatientProfileInfo object)
            {
                patient = object;
                setValues(object);
            }

            @Override
            public void serviceFailed()
            {

            }
        }, url);
    }

    /**
     * The private constructor means only this activity creates instances, which it does in
     * setAction.
     */
    public class Events implements View.OnClickListener
    {
        private Events()
        {
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.relEditProfile:
                    editBasicProfile();
                    break;
                case R.id.relEditAddress:
                    saveAddress();
                    break;
                case R.id.relAddEmergencyContact:
                    saveEmergencyContactNumber();
                    break;
                case R.id.relAddInsurance:
                    saveInsurance();
                    break;
            }
        }
    }


    /**
     * attachToRoot is false so the row gets layout params from lstEmergencyContacts without being
     * added twice; addView below attaches it. The edit icon reopens the add screen with this
     * contact.
     */
    private void addLayout(final EmergencyContact emergencyContact, boolean last)
    {
        View view = LayoutInflater.from(this).inflate(R.layout.vp_adapter_patient_emergency_contact, lstEmergencyContacts, false);
        PatientProfileViewHolder holder = new PatientProfileViewHolder(view);
        holder.bindViewHolder(emergencyContact);
        holder.isLastView(last);

        holder.getImgEdit().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveEmergencyContactNumber(emergencyContact);
            }
        });

        lstEmergencyContacts.addView(view);
    }

    /**
     * Reuses the emergency-contact row layout for an insurance entry. The attachment button
     * appears only when the attachment has a valid link, and it opens a one-item gallery whose
     * title is that same link. Errors while setting up the attachment are ignored, and the row is
     * still added.
     */
    private void addLayout(final Insurance insurance, final int index, boolean last)
    {
        View view = LayoutInflater.from(this).inflate(R.layout.vp_adapter_patient_emergency_contact, lstInsurance, false);
        PatientProfileViewHolder holder = new PatientProfileViewHolder(view);
        holder.bindViewHolder(insurance);
        holder.isLastView(last);

        try{
            if(insurance.getInsuranceAttachmentImage()!=null && AppUtils.isValidString(insurance.getInsuranceAttachmentImage().getLink()))
            {
                holder.gettextViewAttachment().setVisibility(View.VISIBLE);
                holder.gettextViewAttachment().setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ArrayList<Attachments> mListAttachments=new ArrayList<>();
                        Attachments model= new Attachments();
                        model.setUrl(insurance.getInsuranceAttachmentImage().getLink());
                        model.setTitle(insurance.getInsuranceAttachmentImage().getLink());
                        mListAttachments.add(model);
                        AppUtils.openGallery(PatientProfileActivity.this, mListAttachments, PatientProfileActivity.this.getResources().getString(R.string.patient_profile_detail_insurance));
                    }
                });
            }

        }catch (Exception e){}
        holder.getImgEdit().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveInsurance(index);
            }
        });

        lstInsurance.addView(view);

    }

    /**
     * Matches exactly and is case-sensitive, so "Home" or any other title returns "".
     */
    private String getContactTitleString(String title)
    {
        switch (title)
        {
            case "home":
                return getResources().getString(R.string.patient_edit_emergency_contact_home_phone);
            case "office":
                return getResources().getString(R.string.patient_edit_emergency_contact_office_phone);
            case "mobile":
                return getResources().getString(R.string.patient_edit_emergency_contact_mobile_number);
            default:
                return "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK results that carry data are handled. A cancelled edit or a result without
        // an Intent changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null)
        {
            switch (requestCode)
            {
                case SAVE_PATIENT_RECORD:
                    getPatientInfo(getPatientId());
                    break;
                case SAVE_EMERGENCY_CONTACT:
                    EmergencyContact contact = (EmergencyContact) data.getSerializableExtra("contact");

                    // Only the placeholder is hidden here. The contact rows themselves are rebuilt
                    // when the refetch result is passed to setValues(PatientProfileInfo).
                    lytEmptyEmergencyContacts.setVisibility(View.GONE);
                    break;
                case SAVE_ADDRESS:
                    // A missing address extra gives null, and that setValues returns without
                    // changing anything.
                    setValues((SaveAddressModel) data.getSerializableExtra("address"));
                    break;
                case SAVE_PROFILE:
                    // Here the "patient" extra is read as a ProfileInfo, not as the BaseModel this
                    // screen sent out.
                    setValues((ProfileInfo) data.getSerializableExtra("patient"));


                    break;
                case SAVE_INSURANCE:
                    SaveInsuranceModel model = (SaveInsuranceModel) data.getSerializableExtra("response");
                    if (model != null && model.getInsurances() != null)
                    {
                        // Clearing first is required because setValues(List) only appends; without
                        // it the rows would be duplicated.
                        lstInsurance.removeAllViews();
                        setValues(model.getInsurances());
                    }

                    getPatientInfo(getPatientId());


                    break;
            }

            // This runs after every RESULT_OK result with data, including the cases above that
            // already refetch, and it reads the id from whichever model type patient holds.
            getPatientInfo(getPatientId());
        }
    }
}
