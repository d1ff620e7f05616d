/*
 * Lets the user add or edit a patient's postal address and phone numbers, then posts them to the
 * server. onCreate reads the patient from the intent, then after two chained 50 ms delays inflates
 * the address stub and then the contact stub, binds their views, and prefills them when the
 * patient already has data. The toolbar save button runs validate, which stops at the first
 * failing check, and only when every check passes does saveAddress send parallel key and value
 * arrays. The isSent flag blocks further submissions while a request is pending and is cleared
 * when the server rejects the save or the call fails. A successful save returns the saved model to
 * the caller as the activity result and closes the screen.
 */
package com.privonex.health.hp.modules.profile.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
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
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ContactNumber;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Location;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.User;
import com.privonex.health.hp.modules.profile.patient.model.CitiesModel;
import com.privonex.health.hp.modules.profile.patient.model.NameModel;
import com.privonex.health.hp.modules.profile.patient.model.SaveAddressModel;
import com.privonex.health.hp.modules.profile.patient.model.StatesModel;
import com.privonex.health.hp.modules.profile.patient.service.PatientProfileService;

import java.util.ArrayList;
import java.util.List;

public class AddAddressActivity extends BaseActivity {
    /**
     * Message shown when save is tapped while a request is still pending; it is loaded from
     * resources in init, so it is null before the delayed setup runs.
     */
    private String INFO_ADDING_PHR;
    private FloatingEditTextExt txtAddress;
    private FloatingEditTextExt txtStreet;
    private FloatingEditTextExt txtState;
    private FloatingEditTextExt txtCity;
    private FloatingEditTextExt txtPincode;
    private FloatingEditTextExt txtMobile;
    private FloatingEditTextExt txtHome;
    private FloatingEditTextExt txtOfficePhone;
    private DropDownView ddvCountry;
    /**
     * True from the moment saveAddress starts; reset to false only on a server rejection or a
     * failed call, so a successful save keeps it set until the screen closes.
     */
    private boolean isSent;
    private PatientProfileInfo patient;
    /**
     * The three IDs are sent with the address; init sets state and city to "0", and picking a new
     * country resets both to "0" again.
     */
    private String countryId;
    private String stateId;
    private String cityId;
    private DropDownView ddvMobileCode;
    private DropDownView ddvHomeCode;
    private DropDownView ddvOfficeCode;
    private FloatingMultiLineEditTextExt txtEmail;
    private RelativeLayout emailBase;


    @Override
    public void onSearchButtonClick(String searchQuery) {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    /**
     * txtEmail is assigned only in init, which runs after the delayed stub inflation, so a tap
     * that comes before the fields are bound is ignored rather than reaching null views.
     */
    @Override
    public void onMenuMainButtonClick() {
        if (txtEmail == null) return;
        if (!isSent)
         validate();
        else
        AppUtils.showToast(this,INFO_ADDING_PHR, Toast.LENGTH_SHORT);
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public int setActionBarTitle() {
        // Returns the add title when isEmpty finds no saved contact numbers and no location, and
        // the edit title when either exists.
        return isEmpty() ? R.string.patient_add_address_title_bar_text : R.string.patient_edit_address_title_bar_text;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_detail_add_address_pref;
    }

    @Override
    public String getActivityId() {
        return "AddAddressActivity";
    }

    @Override
    public int[] setToolBarIcons() {
        // Four icon slots: the back icon first and the save icon last, with zero in the two middle
        // slots.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The patient is read before super.onCreate, so it is already assigned when the base setup
        // runs.
        getExtra();
        super.onCreate(savedInstanceState);

        // Inflate the address stub first, then the contact stub, before filling in values
        Handler handler = new Handler();
        // The second stub is inflated inside the first callback, so ViewStub3 and init always
        // follow ViewStub2; init needs ddvCountry from the address stub and the phone views from
        // the contact stub, and setValues writes into both.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inflateViewStub(R.id.ViewStub2);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inflateViewStub(R.id.ViewStub3);
                        init();
                        if (!isEmpty()) {
                            setValues(patient);
                        }
                    }
                }, 50);
            }
        }, 50);
    }

    private void getExtra() {
        // Only a PatientProfileInfo extra is accepted; a missing extra fails the instanceof test
        // too, and either case shows a connection toast and finishes the activity.
        BaseModel model = (BaseModel) getIntent().getSerializableExtra("patient");
        if (model instanceof PatientProfileInfo) {
            patient = (PatientProfileInfo) model;
        } else {
            AppUtils.showToast(AddAddressActivity.this, "Please connect to Internet and try again", Toast.LENGTH_SHORT);
            finish();
        }
    }

    private void saveAddress() {

        // Set before the request goes out, so further save taps only show the pending message.
        isSent = true;

        // The key and value arrays are paired by index, so any entry added to one must go at the
        // same position in the other. Each calling code is sent only when its number is non-empty;
        // for example an empty home number sends "" for both phonePhoneCode and phone. State and
        // city go out both as typed text and as stateId and cityId.
        PatientProfileService.getInstance().saveAddress(this,
                new String[]{
                        "patientId",
                        "patientUserId",
                        "address",
                        "street",
                        "city",
                        "stateName",
                        "countryName",
                        "zip",
                        "mobilePhoneCode",
                        "mobile",
                        "phonePhoneCode",
                        "phone",
                        "workPhonePhoneCode",
                        "workPhone",
                        "countryId",
                        "stateId",
                        "cityId",
                        "token",
                        "timezoneOffset",
                        "tz"
                },
                new String[]{
                        patient.getProfileInfo().getId(),
                        patient.getProfileInfo().getUser().getId(),
                        txtAddress.getText().trim(),
                        txtStreet.getText().trim(),
                        txtCity.getText().trim(),
                        txtState.getText().trim(),
                        ddvCountry.getText()
                                .toString()
                                .trim(),
                        txtPincode.getText().trim(),
                        txtMobile.getText().trim().isEmpty() ? "" : ddvMobileCode.getText().trim(),
                        txtMobile.getText()
                                .trim(),
                        txtHome.getText().trim().isEmpty() ? "" : ddvHomeCode.getText().trim(),
                        txtHome.getText()
                                .trim(),
                        txtOfficePhone.getText().trim().isEmpty() ? "" : ddvOfficeCode.getText().trim(),
                        txtOfficePhone.getText()
                                .trim(),
                        countryId,
                        stateId,
                        cityId,
                        AppPrefs.getUserAuthToken(this),
                        AppUtils.getUtcOffset(),AppUtils.getTimeZoneId()},
                new PatientProfileService.ServiceListener<SaveAddressModel>() {
                    @Override
                    public void serviceSuccess(SaveAddressModel model) {
                        // On a true status, the saved model goes back to the caller under
                        // "address" with RESULT_OK and the activity closes.
                        if (model.getStatus()) {
                            Intent intent = new Intent();
                            intent.putExtra("address", model);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        else
                        {
                            // Clears the flag so the user can correct the fields and save again
                            // after the server rejects the data; any exception thrown while
                            // showing the server's error text is caught and ignored.
                            isSent=false;
                            try {
                                AppUtils.showToast(AddAddressActivity.this,model.getErr(), Toast.LENGTH_SHORT);
                            }
                            catch (Exception e)
                            {

                            }
                        }
                    }

                    @Override
                    public void serviceFailed() {
                        // A failed call only re-enables saving; no message is shown here.
                        isSent = false;
                    }
                }, ApiEndpoints.saveContact);
    }

    /**
     * Returns the patient's saved location, or null when the patient, profile info or user is
     * missing.
     */
    public Location getUserLocation() {
        if (patient != null && patient.getProfileInfo() != null && patient.getProfileInfo().getUser() != null) {
            return patient.getProfileInfo().getUser().getUserLocation();
        }
        return null;
    }

    /**
     * Each NameModel becomes a DropDownModel holding the id as its object and the name as its
     * text; a null or empty list does nothing.
     */
    private void addCitiesToDropDownView(List<NameModel> citiesModels) {
        if (citiesModels != null && !citiesModels.isEmpty()) {
            ArrayList<DropDownModel> models = new ArrayList<>();
            for (NameModel countryModel : citiesModels) {
                DropDownModel model = new DropDownModel();
                model.setObject(countryModel.getId());
                model.setText(countryModel.getName());
                models.add(model);
            }
        }
    }

    /**
     * Builds dropdown items the same way and attaches them to the country dropdown. Choosing a
     * country shows its name, stores its id and resets stateId and cityId to "0", so IDs from the
     * earlier country are not sent with the new one.
     */
    private void addCountriesToDropDownView(List<NameModel> countryModelList) {
        if (countryModelList != null && !countryModelList.isEmpty()) {
            ArrayList<DropDownModel> models = new ArrayList<>();
            for (NameModel countryModel : countryModelList) {
                DropDownModel model = new DropDownModel();
                model.setObject(countryModel.getId());
                model.setText(countryModel.getName());
                models.add(model);
            }
            ddvCountry.setupSelectionDialog(this, models, new DropDownView.DropDownSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel model) {
                    ddvCountry.setText(model.getText());
                    countryId = (String) model.getObject();
                    stateId = "0";
                    cityId = "0";
                }
            });
        }
    }

    /**
     * For each state whose name matches the saved location's state name, ignoring case, a city
     * request is started for that state's id; each matching state triggers its own request.
     */
    private void addStatesToDropDownView(List<NameModel> stateModels) {
        if (stateModels != null && !stateModels.isEmpty()) {
            ArrayList<DropDownModel> models = new ArrayList<>();
            for (NameModel stateModel : stateModels) {
                DropDownModel model = new DropDownModel();
                model.setObject(stateModel.getId());
                model.setText(stateModel.getName());
                models.add(model);
                if (getUserLocation() != null && stateModel.getName().equalsIgnoreCase(getUserLocation().getStateName())) {
                    getCities(true, stateModel.getId());
                }
            }
        }
    }

    private void getCities(boolean show, String mStateId) {
        // The token and state id are appended to the endpoint string as extra query parameters; a
        // failed request is ignored silently.
        String url = ApiEndpoints.getCitiesInState + "&token=" + AppPrefs.getUserAuthToken(this) + "&stateId=" + mStateId;
        PatientProfileService.getInstance().getCitiesList(show, this, new PatientProfileService.ServiceListener<CitiesModel>() {
            @Override
            public void serviceSuccess(CitiesModel model) {
                addCitiesToDropDownView(model.getCities());
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    private void getCountries(boolean show) {
        // Countries come from AppUtils.loadCountries, the same list setValues searches when
        // matching a saved country name to its id.
        addCountriesToDropDownView(AppUtils.loadCountries(this));
    }

    private void getStates(boolean show, String mCountryId) {
        // Same URL pattern as getCities, with countryId appended; a successful response fills
        // states through addStatesToDropDownView, which may in turn request cities.
        String url = ApiEndpoints.getStatesInCountry + "&token=" + AppPrefs.getUserAuthToken(this) + "&countryId=" + mCountryId;
        PatientProfileService.getInstance().getStatesList(show, this, new PatientProfileService.ServiceListener<StatesModel>() {
            @Override
            public void serviceSuccess(StatesModel model) {
                addStatesToDropDownView(model.getStates());
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    /**
     * Inflates the stub with the given id and binds its views; an inflated ViewStub is replaced in
     * the layout, so each id can be inflated only once. Ids other than the two known stubs are
     * inflated without binding.
     */
    private void inflateViewStub(int id) {
        ViewStub stub = findViewById(id);
        View inflated = stub.inflate();
        switch (id) {
            case R.id.ViewStub2:
                initialiseAddress(inflated);
                break;
            case R.id.ViewStub3:
                initialiseContactNumber(inflated);
                break;
        }
    }

    /**
     * Looks up the email views from the activity layout, sets city and state to "0" and country to
     * the stored default, loads the country list and sets up the three calling-code dropdowns.
     */
    private void init() {

        txtEmail=findViewById(R.id.txtEmail);
        emailBase=findViewById(R.id.emailBase);

        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);
        cityId = "0";
        stateId = "0";
        countryId = AppPrefs.getDefaultCountryId(this);
        ddvCountry.setText(AppPrefs.getDefaultCountry(this));
        getCountries(true);

        setPhoneCode(ddvMobileCode);
        setPhoneCode(ddvHomeCode);
        setPhoneCode(ddvOfficeCode);

        // The email row is made visible only for a non-blank email; otherwise its visibility is
        // left as the layout defines it.
        if(patient.getProfileInfo().getPatientEmail()!=null && !patient.getProfileInfo().getPatientEmail().trim().isEmpty())
        {
            emailBase.setVisibility(View.VISIBLE);
           txtEmail.setText(patient.getProfileInfo().getPatientEmail().trim());
        }
        // Both the wrapper and its inner edit text are disabled and the row's click listener is
        // cleared, so the email is read-only here, though validate still checks its length.
        txtEmail.setEnabled(false);
        txtEmail.getAppCompatEditText().setEnabled(false);
        emailBase.setOnClickListener(null);
        // Sets the keyboard action on the last phone field to Done.
        txtOfficePhone.getAppCompatEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);

    }


    /**
     * Binds the address stub's views; it must run before init, which writes to ddvCountry.
     */
    private void initialiseAddress(View parent) {
        txtAddress = parent.findViewById(R.id.txtAddress);
        txtStreet = parent.findViewById(R.id.txtStreet);
        txtStreet = parent.findViewById(R.id.txtStreet);
        txtState = parent.findViewById(R.id.txtState);
        txtCity = parent.findViewById(R.id.txtCity);
        txtPincode = parent.findViewById(R.id.txtPincode);
        ddvCountry = parent.findViewById(R.id.ddvCountry);
    }

    /**
     * Binds the contact stub's number fields and their calling-code dropdowns.
     */
    private void initialiseContactNumber(View parent) {
        txtMobile = parent.findViewById(R.id.txtMobile);
        txtHome = parent.findViewById(R.id.txtHome);
        txtOfficePhone = parent.findViewById(R.id.txtOfficePhone);
        ddvMobileCode = parent.findViewById(R.id.ddvMobileCode);
        ddvHomeCode = parent.findViewById(R.id.ddvHomeCode);
        ddvOfficeCode = parent.findViewById(R.id.ddvOfficeCode);
    }

    /**
     * A null number leaves both views unchanged. A blank number clears the field, and a blank code
     * falls back to the default code; for example " 98765 " with code "" gives "98765" and the
     * default code.
     */
    private void setNumbers(ContactNumber number, DropDownView dropDownView, FloatingEditTextExt editText) {
        if (number == null) return;
        if (number.getNumber() != null && !number.getNumber().trim().isEmpty()) {
            editText.setText(number.getNumber().trim());
        } else {
            editText.setText("");
        }
        if (number.getPhoneCallingCode() != null && !number.getPhoneCallingCode().trim().isEmpty()) {
            dropDownView.setText(number.getPhoneCallingCode().trim());
        } else {
            dropDownView.setText(AppUtils.getPhoneCallingCodeOrFetch(AddAddressActivity.this));
        }
    }

    /**
     * The list comes from AppUtils.getCountryCodeList. Each item's object is a comma-separated
     * string whose first part is shown with a plus sign, so an object "44,..." displays "+44". The
     * default code is written again after setupSelectionDialog so it is the text shown once setup
     * is done.
     */
    private void setPhoneCode(final DropDownView dropDownView) {
        ArrayList<DropDownModel> list = AppUtils.getCountryCodeList(this);
        dropDownView.setText(AppUtils.getPhoneCallingCodeOrFetch(this));
        dropDownView.setupSelectionDialog(this, list, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownView.setText("+" + ((String) (model.getObject())).split(",")[0]);
            }
        });
        dropDownView.setText(AppUtils.getPhoneCallingCodeOrFetch(this));
    }

    /**
     * Returns true when the patient, profile info or user is missing, or when the user has no
     * contact numbers (null or empty list) and no location. One saved number without a location
     * gives false, which selects the edit title and triggers prefilling.
     */
    public boolean isEmpty() {
        if (patient != null && patient.getProfileInfo() != null && patient.getProfileInfo().getUser() != null) {
            User user = patient.getProfileInfo().getUser();
            return (user.getContactNumbers() == null || user.getContactNumbers().isEmpty()) && user.getUserLocation() == null;
        } else {
            return true;
        }
    }


    /**
     * Copies only non-blank values, trimmed, so blank saved fields keep the defaults set by init.
     * The saved country name is matched to the local country list ignoring case to set countryId,
     * and when several names match, the last one wins. State and city fill only their text fields,
     * so stateId and cityId stay "0".
     */
    private void setValues(PatientProfileInfo patientProfileInfo) {
        if (patientProfileInfo != null && patientProfileInfo.getProfileInfo() != null) {
            User user = patientProfileInfo.getProfileInfo().getUser();
            if (user != null) {
                if (user.getUserLocation() != null) {
                    Location location = user.getUserLocation();
                    if (location.getAddress() != null && !location.getAddress().trim().isEmpty()) {
                        txtAddress.setText(location.getAddress().trim());
                    }
                    if (location.getStreet() != null && !location.getStreet().trim().isEmpty()) {
                        txtStreet.setText(location.getStreet().trim());
                    }
                    if (location.getZip() != null && !location.getZip().trim().isEmpty()) {
                        txtPincode.setText(location.getZip().trim());
                    }
                    if (location.getCountryName() != null && !location.getCountryName().trim().isEmpty()) {
                        ddvCountry.setText(location.getCountryName().trim());
                        for (NameModel country : AppUtils.loadCountries(this)) {
                            if (location.getCountryName().trim().equalsIgnoreCase(country.getName())) {
                                countryId = country.getId();
                            }
                        }
                    }
                    if (location.getStateName() != null && !location.getStateName().trim().isEmpty()) {
                        txtState.setText(location.getStateName().trim());
                    }
                    if (location.getCity() != null && !location.getCity().trim().isEmpty()) {
                        txtCity.setText(location.getCity().trim());
                    }
                }
                if (user.getContactNumbers() != null && !user.getContactNumbers().isEmpty()) {
                    for (ContactNumber number : user.getContactNumbers()) {
                        // Type 1 fills the office field, 2 the home field and 3 the mobile field;
                        // any other type is skipped, and a later number of the same type
                        // overwrites an earlier one.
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
            }
        }
    }


    private void validate() {
        AppUtils.hideKeyboard(this);
        if (AppUtils.isEditTextEmpty(txtAddress.getEditText())) {
            txtAddress.setError(getResources().getString(R.string.error_mandatory_field_missing));
        }
        else if (AppUtils.isEditTextEmpty(ddvCountry.getEditText())) {
            ddvCountry.setError("Country missing");
        }
        else if (AppUtils.isEditTextEmpty(txtState.getEditText())) {
            txtState.setError("State missing");
        }
        else if (AppUtils.isEditTextEmpty(txtMobile.getEditText())) {
            txtMobile.setError("Required");
        }

        else if (!AppUtils.isEditTextEmpty(txtEmail.getEditText()) && txtEmail.getText().length() <= 4) {
            txtEmail.setError(getResources().getString(R.string.email_expected_range));
        }

        else {
            // The mobile number must pass AppUtils.isValidPhoneNumber, and each failed format
            // check returns before saveAddress is reached.
            String mobile = txtMobile.getText().trim();
            if (!AppUtils.isValidPhoneNumber(mobile)) {
                txtMobile.setError(getString(R.string.error_invalid_number));
                return;
            }


            String home = txtHome.getText().trim();
            // Home and office numbers are optional and are format-checked only when non-empty.
            if (!AppUtils.isEditTextEmpty(txtHome.getEditText()))
                if (!AppUtils.isValidPhoneNumber(home)) {
                    txtHome.setError(getString(R.string.error_invalid_number));
                    return;
                }

            String office = txtOfficePhone.getText().trim();
            if (!AppUtils.isEditTextEmpty(txtOfficePhone.getEditText()))
                if (!AppUtils.isValidPhoneNumber(office)) {
                    txtOfficePhone.setError(getString(R.string.error_invalid_number));
                    return;
                }
            saveAddress();
        }
    }
}
