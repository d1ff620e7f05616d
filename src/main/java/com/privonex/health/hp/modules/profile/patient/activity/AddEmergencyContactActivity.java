/*
 * Shows a form for adding a new emergency contact to a patient, or editing or deleting an existing
 * one, and sends it to the server. The activity reads the patient and an optional contact from the
 * intent, then inflates four view stubs in a chain of delayed posts, binds their fields, wires the
 * buttons and fills the form when editing. Save from either the button or the toolbar goes through
 * validate, which on success calls saveEmergencyContact. The activity finishes with RESULT_OK when
 * the contact is saved or deleted. The isSent flag is shared by all save paths so that only one
 * request is in flight at a time.
 */
package com.privonex.health.hp.modules.profile.patient.activity;

import android.text.TextUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;


import app.base.BaseActivity;
import app.base.BaseModel;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ContactNumber;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.EmergencyContact;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Location;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.profile.patient.model.CitiesModel;
import com.privonex.health.hp.modules.profile.patient.model.NameModel;
import com.privonex.health.hp.modules.profile.patient.model.SaveEmergencyNumberResponse;
import com.privonex.health.hp.modules.profile.patient.model.StatesModel;
import com.privonex.health.hp.modules.profile.patient.service.PatientProfileService;

import java.util.ArrayList;
import java.util.List;

public class AddEmergencyContactActivity extends BaseActivity {

    /**
     * Contact being edited, read from the intent; null means add mode, which changes the title,
     * the toolbar icons and whether the delete and save buttons are shown.
     */
    private EmergencyContact contact;
    private PatientProfileInfo patient;
    /**
     * Country id sent with the save request: the default from AppPrefs, then the id of a matching
     * stored country name, then any country picked in the drop-down.
     */
    private String countryId;
    /**
     * Message shown when save is pressed again while a request is still pending; loaded in init,
     * so it is null until the stubs are inflated.
     */
    private String INFO_ADDING_PHR;
    /**
     * Set when a save request starts and cleared when it fails or the server reports a false
     * status, which blocks double submission.
     */
    private boolean isSent;

    private LinearLayout lytButtons;
    private RelativeLayout btnDelete, btnSave;
    private FloatingEditTextExt txtName, txtRelation, txtMobile, txtHome, txtOfficePhone, txtAddress, txtStreet,
            txtPincode, txtState, txtCity, txtRemarks;
    private DropDownView ddvCountry, ddvMobileCode, ddvHomeCode, ddvOfficeCode;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_detail_add_emergency_contact_perf;
    }

    @Override
    public String getActivityId() {
        return AddEmergencyContactActivity.class.getSimpleName();
    }

    @Override
    public int setActionBarTitle() {
        // A null contact means a new entry, so the add title is used; otherwise the edit title.
        return contact == null ? R.string.patient_add_emergency_contact_title_bar_text :
                R.string.patient_edit_emergency_contact_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons() {
        // The add-mode array puts the save icon in the fourth slot. In edit mode that slot is 0,
        // so saving goes through the on-screen button instead.
        int toolbar = R.drawable.logo_back;
        int menu = R.drawable.notifications_save_icon;
        int[] imagesResId = {toolbar, 0, 0, menu};

        int bar = R.drawable.logo_back;
        int[] images = {bar, 0, 0, 0};
        return contact != null ? images : imagesResId;
    }

    @Override
    public void onMenuMainButtonClick() {
        // btnSave is assigned only in init, after the last delayed stub inflation, so a tap before
        // the form is built is ignored.
        if(btnSave == null) return;
        if(!isSent) validate();
        else AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String keyword) {

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setActionBarTitle and setToolBarIcons read contact, so the extras are read before
        // super.onCreate, which may call them.
        getExtra();
        super.onCreate(savedInstanceState);
        // Inflate the view stubs one at a time, 50 ms apart, then set up the screen
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each stub is inflated in its own post, so views from stub 1 exist before stub 2
                // and so on. init must run after all four, because it uses ddvCountry and the
                // phone-code views, and setValues needs every field.
                inflateViewStub(R.id.ViewStub1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inflateViewStub(R.id.ViewStub2);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                inflateViewStub(R.id.ViewStub3);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        inflateViewStub(R.id.ViewStub4);
                                        init();
                                        setAction();
                                        if(contact != null) setValues(contact);
                                    }
                                }, 50);
                            }
                        }, 50);
                    }
                }, 50);
            }
        }, 50);
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    /**
     * When the "patient" extra is missing or of another type, a toast is shown and finish is
     * requested; the contact extra is still read afterwards.
     */
    private void getExtra() {
        BaseModel baseModel = (BaseModel)getIntent().getSerializableExtra("patient");
        if(baseModel instanceof  PatientProfileInfo) patient = (PatientProfileInfo) baseModel;
        else {
            AppUtils.showToast(this, "Please connect to Internet and try again", Toast.LENGTH_SHORT);
            finish();
        }
        // A missing "contact" extra gives null, which puts the screen in add mode.
        contact = (EmergencyContact)getIntent().getSerializableExtra("contact");
    }

    /**
     * Inflates the given stub and passes the inflated view to the matching initialiser. The ids
     * are resolved inside that view, so each call must come after its stub is inflated.
     */
    private void inflateViewStub(int viewStubId) {
        ViewStub viewStub = findViewById(viewStubId);
        View view = viewStub.inflate();
        switch (viewStubId) {
            case R.id.ViewStub1:
                initialiseNameRelation(view);
                break;
            case R.id.ViewStub2:
                initialiseAddress(view);
                break;
            case R.id.ViewStub3:
                initialiseContactNumber(view);
                break;
            case R.id.ViewStub4:
                initialiseRemarks(view);
                break;
            default:break;
        }
    }

    private void initialiseNameRelation(View view) {
        txtName = view.findViewById(R.id.txtName);
        txtRelation = view.findViewById(R.id.txtRelation);
    }

    private void initialiseAddress(View view) {
        txtAddress = view.findViewById(R.id.txtAddress);
        txtStreet = view.findViewById(R.id.txtStreet);
        txtState = view.findViewById(R.id.txtState);
        txtCity = view.findViewById(R.id.txtCity);
        txtPincode = view.findViewById(R.id.txtPincode);
        ddvCountry = view.findViewById(R.id.ddvCountry);
    }

    private void initialiseContactNumber(View view) {
        txtMobile = view.findViewById(R.id.txtMobile);
        txtHome = view.findViewById(R.id.txtHome);
        txtOfficePhone = view.findViewById(R.id.txtOfficePhone);
        ddvMobileCode = view.findViewById(R.id.ddvMobileCode);
        ddvHomeCode = view.findViewById(R.id.ddvHomeCode);
        ddvOfficeCode = view.findViewById(R.id.ddvOfficeCode);
    }

    private void initialiseRemarks(View view) {
        txtRemarks = view.findViewById(R.id.txtRemarks);
    }

    private void init() {
        lytButtons = findViewById(R.id.lytButtons);
        btnDelete = findViewById(R.id.btnDelete);
        btnSave = findViewById(R.id.btnSave);

        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);

        // Starts from the default country and its id; setValues may later replace both when
        // editing.
        countryId = AppPrefs.getDefaultCountryId(this);
        ddvCountry.setText(AppPrefs.getDefaultCountry(this));
        isSent = false;

        // Fills the country drop-down from the list that AppUtils.loadCountries returns; the
        // argument is not used by getCountries.
        getCountries(true);
        setPhoneCode(ddvMobileCode);
        setPhoneCode(ddvHomeCode);
        setPhoneCode(ddvOfficeCode);

        // Delete and save buttons appear only when editing an existing contact; deleteContact
        // reads contact, so it is reachable only in that mode.
        if(contact == null) lytButtons.setVisibility(View.GONE);
        else lytButtons.setVisibility(View.VISIBLE);
    }

    /**
     * Copies a stored contact into the form. Each field is set only when the value is non-null and
     * not blank, so blank values leave the defaults set by init, such as the default country and
     * phone codes.
     */
    private void setValues(EmergencyContact model) {
        if(model == null) return;
        if(model.getName() != null && !model.getName().trim().isEmpty()) {
            txtName.setText(model.getName());
        }
        if(model.getRelation() != null && !model.getRelation().trim().isEmpty()) {
            txtRelation.setText(model.getRelation());
        }
        if(model.getLocation() != null && !model.getLocation().isEmpty()) {
            // Only the first location is shown; any others are ignored.
            Location location = model.getLocation().get(0);

            if(location.getAddress() != null && !location.getAddress().trim().isEmpty()) {
                txtAddress.setText(location.getAddress());
            }
            if(location.getStreet() != null && !location.getStreet().trim().isEmpty()) {
                txtStreet.setText(location.getStreet());
            }
            if(location.getCountryName() != null && !location.getCountryName().trim().isEmpty()) {
                ddvCountry.setText(location.getCountryName());
                List<NameModel> countries = AppUtils.loadCountries(this);
                if(countries != null) {
                    // Matches the trimmed stored name against each country, ignoring case, so
                    // "india " would match "India". Later matches overwrite earlier ones; with no
                    // match, countryId keeps the default from init.
                    for(NameModel country : countries) {
                        if(location.getCountryName().trim().equalsIgnoreCase(country.getName())) {
                            countryId = country.getId();
                        }
                    }
                }
            }
            if(location.getStateName() != null && !location.getStateName().trim().isEmpty()) {
                txtState.setText(location.getStateName());
            }
            if(location.getCity() != null && !location.getCity().trim().isEmpty()) {
                txtCity.setText(location.getCity());
            }
            if(location.getZip() != null && !location.getZip().trim().isEmpty()) {
                txtPincode.setText(location.getZip());
            }
        }
        if(model.getContactNumbers() != null && !model.getContactNumbers().isEmpty()) {
            for(ContactNumber number : model.getContactNumbers()) {
                // Type 1 fills the office field, 2 the home field and 3 the mobile field; other
                // types are skipped, and a later number of the same type overwrites an earlier
                // one.
                switch (number.getNumberType()) {
                    case 1:
                        setNumbers(number, ddvOfficeCode, txtOfficePhone);
                        break;
                    case 2:
                        setNumbers(number, ddvHomeCode, txtHome);
                        break;
                    case 3:
                        setNumbers(number, ddvMobileCode, txtMobile);
                        break;
                }
            }
        }
        if(model.getNotes()!= null && !model.getNotes().trim().isEmpty()) {
            txtRemarks.setText(model.getNotes().trim());
        }
    }

    /**
     * Unlike setValues, a blank number or calling code clears the field, so the default code set
     * by setPhoneCode is replaced with an empty string.
     */
    private void setNumbers(ContactNumber number, DropDownView ddv, FloatingEditTextExt text) {
        if(number == null) return;
        if(number.getNumber() != null && !number.getNumber().trim().isEmpty()) {
            text.setText(number.getNumber().trim());
        } else text.setText("");
        if(number.getPhoneCallingCode() != null && !number.getPhoneCallingCode().trim().isEmpty()) {
            ddv.setText(number.getPhoneCallingCode().trim());
        } else ddv.setText("");
    }

    private void setAction() {

        // Delete and save listeners are attached only after init has bound the buttons.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteContact();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isSent) validate();
                else AppUtils.showToast(AddEmergencyContactActivity.this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);
            }
        });
    }

    private void deleteContact() {
        // Asks for confirmation through HealthDataDialog, which runs the delete for the contact's
        // id. Only success finishes the screen with RESULT_OK and an empty intent; on failure the
        // screen stays open.
        new HealthDataDialog(this)
                .deletePHRItem(R.string.dialog_delete_patient_emergency_contact_title, R.string.dialog_delete_patient_emergency_contact_content,
                        new PatientHealthDataServices.ServiceListener() {

                            @Override
                            public void serviceFailed() {

                            }

                            @Override
                            public void serviceSuccess(Object data) {
                                setResult(RESULT_OK, new Intent());
                                finish();
                            }
                        }, contact.getEmergencyContactId());
    }

    private void saveEmergencyContact() {
        // Set before the request so a second tap during the call shows INFO_ADDING_PHR instead of
        // sending again.
        isSent = true;
        // Keys and values are parallel arrays of 22 entries matched by position, so adding a field
        // means inserting it at the same index in both. A new contact sends an empty
        // emergencyContactId. Each phone code is sent only when its number field is non-empty, so
        // an empty home number sends "" for both phonePhoneCode and phone.
        PatientProfileService.getInstance().saveEmergencyContact(this, new String[]{
                "patientId", "patientUserId", "emergencyContactId", "name", "relation", "mobilePhoneCode", "mobile",
                "phonePhoneCode", "phone", "workPhonePhoneCode", "workPhone", "address", "street", "zip", "city",
                "stateName", "countryName", "countryId", "notes",
                "token", "timezoneOffset", "tz"}, new String[]{
                patient.getProfileInfo().getId(), patient.getProfileInfo().getUser().getId(),
                contact != null ? contact.getEmergencyContactId() : "", txtName.getText().toString().trim(), txtRelation.getText().toString().trim(),
                TextUtils.isEmpty(txtMobile.getText()) ? "" : ddvMobileCode.getText().trim(),
                txtMobile.getText().trim(),
                TextUtils.isEmpty(txtHome.getText()) ? "" : ddvHomeCode.getText().trim(), txtHome.getText().trim(),
                !TextUtils.isEmpty(txtOfficePhone.getText()) ? ddvOfficeCode.getText().trim() : "",
                txtOfficePhone.getText().trim(),
                txtAddress.getText().toString().trim(), txtStreet.getText().toString().trim(),
                txtPincode.getText().toString().trim(), txtCity.getText().toString().trim(),
                txtState.getText().toString().trim(), ddvCountry.getText().toString().trim(), countryId.trim(),
                txtRemarks.getText().toString().trim(),
                AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()

        }, new PatientProfileService.ServiceListener<SaveEmergencyNumberResponse>() {

            @Override
            public void serviceFailed() {
                // Clearing the flag lets the user retry after a failed request.
                isSent = false;
            }

            @Override
            public void serviceSuccess(SaveEmergencyNumberResponse response) {
                // On a true status the saved data returned by response.getNumbers is passed back
                // under "contact"; on false the screen stays open and save is allowed again.
                if (response.getStatus()) {
                    Intent intent = new Intent();
                    intent.putExtra("contact", response.getNumbers());
                    setResult(RESULT_OK, intent);
                    finish();
                } else isSent = false;
            }

        }, ApiEndpoints.saveEmergencyNumber);
    }

    /**
     * Sets the field to the default calling code from AppUtils, then lets the user pick from the
     * country code list. Called once for each of the three phone-code fields.
     */
    public void setPhoneCode(final DropDownView dropDownView) {
        ArrayList<DropDownModel> countryCodeList = AppUtils.getCountryCodeList(this);
        dropDownView.setText(AppUtils.getPhoneCallingCodeOrFetch(this));
        dropDownView.setupSelectionDialog(this, countryCodeList, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                // Uses the text before the first comma of the selected item's object, prefixed
                // with "+"; an object "X,Y" shows "+X".
                dropDownView.setText("+" + ((String)model.getObject()).split(",")[0]);
            }
        });
    }

    /**
     * A null or empty list returns early, leaving the country drop-down without a selection
     * dialog.
     */
    private void addCountriesToDropDownView(List<NameModel> countryList) {
        if (countryList == null || countryList.isEmpty()) {
            return;
        }
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
        for(NameModel country : countryList) {
            DropDownModel model = new DropDownModel();
            // The country id is stored as the item object so a selection can update countryId
            // without a second lookup.
            model.setObject(country.getId());
            model.setText(country.getName());
            dropDownModels.add(model);
        }
        ddvCountry.setupSelectionDialog(this, dropDownModels, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                ddvCountry.setText(model.getText());
                // countryId changes when a country is picked here. Until then it keeps the
                // default from AppPrefs, or the id that setValues matched to a stored country name.
                countryId = (String)model.getObject();
            }
        });
    }

    /**
     * Loads countries through AppUtils.loadCountries, the same source setValues uses to match a
     * stored country name.
     */
    private void getCountries(boolean forceRefresh) {
        addCountriesToDropDownView(AppUtils.loadCountries(this));
    }

    /**
     * Builds items from the states and, when editing a contact, requests cities for each state
     * whose name matches the contact's first location state name, ignoring case.
     */
    private void addStatesToDropDownView(List<NameModel> stateList) {
        if (stateList == null || stateList.isEmpty()) {
            return;
        }
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
        for(NameModel model : stateList) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(model.getId());
            dropDownModel.setText(model.getName());
            dropDownModels.add(dropDownModel);

            // Checked for each state so a city request is made only when a stored location exists.
            if(contact != null && contact.getLocation() !=null && !contact.getLocation().isEmpty()) {
                if(model.getName().equalsIgnoreCase(contact.getLocation().get(0).getStateName())) {
                    getCities(true, model.getId());
                }
            }
        }
    }

    /**
     * countryCode is passed as the countryId query value; on success the states go to
     * addStatesToDropDownView, and a failure is ignored.
     */
    private void getStates(boolean forceRefresh, String countryCode) {
        // The token and id are appended to the endpoint string as extra query parameters, so the
        // endpoint must already end in a form that accepts "&" pairs.
        String url = ApiEndpoints.getStatesInCountry + "&token=" + AppPrefs.getUserAuthToken(this) + "&countryId=" + countryCode;
        PatientProfileService.getInstance().getStatesList(forceRefresh, this, new PatientProfileService.ServiceListener<StatesModel>() {

            @Override
            public void serviceFailed() {

            }

            @Override
            public void serviceSuccess(StatesModel data) {
                addStatesToDropDownView(data.getStates());
            }
        }, url);
    }

    /**
     * Returns early on a null or empty list; otherwise builds one item per city with the city id
     * as its object.
     */
    private void addCitiesToDropDownView(List<NameModel> cityList) {
        if (cityList == null || cityList.isEmpty()) {
            return;
        }
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
        for(NameModel model : cityList) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(model.getId());
            dropDownModel.setText(model.getName());
            dropDownModels.add(dropDownModel);
        }
    }

    /**
     * Requests cities for one state id, using the same query-string pattern as getStates; on
     * success the result goes to addCitiesToDropDownView, and a failure is ignored.
     */
    private void getCities(boolean forceRefresh, String stateId) {
        String url = ApiEndpoints.getCitiesInState + "&token=" + AppPrefs.getUserAuthToken(this) + "&stateId=" + stateId;
        PatientProfileService.getInstance().getCitiesList(forceRefresh, this, new PatientProfileService.ServiceListener<CitiesModel>() {

            @Override
            public void serviceFailed() {

            }

            @Override
            public void serviceSuccess(CitiesModel data) {
                addCitiesToDropDownView(data.getCities());
            }

        }, url);
    }

    /**
     * Checks fields top to bottom and stops at the first problem, marking only that field, so the
     * user sees one error at a time. Only a full pass sends the save request.
     */
    private void validate() {
        AppUtils.hideKeyboard(this);

        // Name, relation, address, country, state, city and mobile are required; street, pincode,
        // home, office and remarks may be left empty.
        if(AppUtils.isEditTextEmpty(txtName.getEditText())) {
            txtName.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        if(AppUtils.isEditTextEmpty(txtRelation.getEditText())) {
            txtRelation.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        if(AppUtils.isEditTextEmpty(txtAddress.getEditText())) {
            txtAddress.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        if(AppUtils.isEditTextEmpty(ddvCountry.getEditText())) {
            ddvCountry.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        if(AppUtils.isEditTextEmpty(txtState.getEditText())) {
            txtState.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        if(AppUtils.isEditTextEmpty(txtCity.getEditText())) {
            txtCity.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        if(AppUtils.isEditTextEmpty(txtMobile.getEditText())) {
            txtMobile.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        // The mobile number is required and must also pass AppUtils.isValidPhoneNumber on its
        // trimmed text.
        if(!AppUtils.isValidPhoneNumber(txtMobile.getText().trim())) {
            txtMobile.setError(getString(R.string.error_invalid_number));
            return;
        }

        String homePhone = txtHome.getText().trim();
        // Home and office numbers are checked only when filled in, so an empty optional number
        // passes.
        if(!AppUtils.isEditTextEmpty(txtHome.getEditText()) && !AppUtils.isValidPhoneNumber(homePhone)) {
            txtHome.setError(getString(R.string.error_invalid_number));
            return;
        }
        String workPhone = txtOfficePhone.getText().trim();
        if(!AppUtils.isEditTextEmpty(txtOfficePhone.getEditText()) && !AppUtils.isValidPhoneNumber(workPhone)) {
            txtOfficePhone.setError(getString(R.string.error_invalid_number));
            return;
        }
        // Reached only after every check passes; saveEmergencyContact then sets isSent before the
        // request.
        saveEmergencyContact();
    }
}
