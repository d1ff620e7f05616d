/*
 * Lets a user view and edit their contact details (title, first and last name, phone calling code
 * and number, address, country and time zone) and posts them to the settings service. onCreate
 * reads an organization extra, binds views and sets up the dropdowns with defaults, then fetches
 * the current contact and fills the fields. A user with the
 * "emp.virtual_practice.primary_user.edit" permission gets the organization creator's details. Any
 * other user gets the response's user details, and the address block is hidden. The save button
 * runs validate, which either marks the first bad field or sends every value. The isSent flag
 * blocks leaving and saving again while a request is pending.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.home.model.OrganizationInfo.OrganizationConfigurationTimeZone;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.models.Timezone;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Location;
import com.privonex.health.hp.modules.profile.patient.model.NameModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModelOrganization;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModelUser;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangeAccountDetailsActivity extends BaseActivity {

    /**
     * Value sent as "honorific" on save. "-1" means no title: the title picker clears its text
     * when that value is chosen. A server prefill replaces it with the stored honorific as a
     * string.
     */
    private String honorific = "-1";
    /**
     * Replaced in init by the default country id from AppPrefs, so "0" never reaches a request
     * unless init is skipped. It is later overwritten by a prefilled or picked country.
     */
    private String countryId = "0";
    private FloatingEditTextExt txtFirstName;
    private FloatingEditTextExt txtLastName;
    private FloatingEditTextExt txtMobile;
    private FloatingEditTextExt txtAddress;
    private FloatingEditTextExt txtStreet;
    private FloatingEditTextExt txtPincode;
    private FloatingEditTextExt txtCity;
    private FloatingEditTextExt txtState;
    private DropDownView ddvCountry;
    private DropDownView ddvTitle;
    private DropDownView ddvMobileCode;
    private DropDownView ddvTimezone;
    /**
     * Only the zone name is kept here. The time difference shown beside it in ddvTimezone is not
     * sent. It stays empty unless the server supplies a name or the user picks a zone.
     */
    private String timezone = "";
    /**
     * Loaded from R.array.name_title. Each entry must be "text,value", because
     * setTitleDropDownView reads the part after the first comma.
     */
    private String[] titles;
    private String UPDATING_ACCOUNT_DETAILS;
    /**
     * True from the start of a save until the request fails or returns a false status. While it is
     * true, back and save only show UPDATING_ACCOUNT_DETAILS.
     */
    private boolean isSent;
    private LinearLayout layAddress;
    private ImageViewBase indicatorImageView;
    private LinearLayout layMarker;
    /**
     * Starts as the intent extra. getContactForUser replaces it with the server's organization,
     * even a null one. setAccountValue reads its location.
     */
    private GetContactForUserResponseModelOrganization organization;

    private final String TAG = this.getClass().getSimpleName();

    @Override
    public String getActivityId() {
        return "ChangeAccountDetailsActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_settings_change_account_details;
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

    /**
     * Shared by the toolbar back button and the system back button, so a pending save keeps the
     * screen open either way.
     */
    private void preFinish() {
        if (isSent) {
            AppUtils.showToast(ChangeAccountDetailsActivity.this, UPDATING_ACCOUNT_DETAILS, Toast.LENGTH_SHORT);
        } else {
            finish();
        }
    }

    @Override
    public void onBackButtonCLick() {
        preFinish();
    }

    @Override
    public void onMenuMainButtonClick() {
        // Only validates when no save is in flight, so double taps cannot send two requests.
        if (!isSent) {
            validate();
        } else {
            AppUtils.showToast(ChangeAccountDetailsActivity.this, UPDATING_ACCOUNT_DETAILS, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getExtra reads only the intent. init uses findViewById, so it runs after super.onCreate.
        // getContactForUser comes last because its callback writes into the views that init binds.
        getExtra();
        super.onCreate(savedInstanceState);
        init();
        getContactForUser();
    }

    private void getExtra() {
        organization = (GetContactForUserResponseModelOrganization) getIntent().getSerializableExtra("organization");
    }

    @Override
    public int setActionBarTitle() {
        return R.string.vp_account_settings_change_account_details_title;
    }

    /**
     * Splits each title entry on commas: the first part is the shown text and the second is the
     * value kept as the model object. For example, "A,1" shows "A" and sets honorific to "1" when
     * picked.
     */
    private void setTitleDropDownView(DropDownView ddvTitle) {
        ArrayList<DropDownModel> models = new ArrayList<>();
        String[] split;
        for (String title : titles) {
            split = title.split(",");
            DropDownModel model = new DropDownModel();
            model.setObject(split[1]);
            model.setText(split[0]);
            models.add(model);
        }

        ddvTitle.setupSelectionDialog(this, models, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                honorific = model.getObject().toString();

                // honorific stays "-1" here, so "no title" is still sent on save; only the visible
                // text is blanked.
                if ("-1".equalsIgnoreCase(honorific.trim())) {
                    ddvTitle.setText("");
                } else {
                    ddvTitle.setText(model.getText());
                }
            }
        });
    }

    /**
     * Fills only the fields whose server value is non-null and not blank, trimming each one.
     * Fields without data keep what init set, such as the default country and phone code.
     */
    private void setValue(GetContactForUserResponseModelOrganization organization) {
        if (organization == null) {
            return;
        }

        //Personal Detail
        GetContactForUserResponseModelUser user = organization.getCreator();
        if (user != null) {
            user = organization.getCreator();
            if (user.getHonorific() != null) {
                // The title text comes from AppUtils.getNameTitle, while honorific keeps the raw
                // value converted to a string.
                ddvTitle.setText(AppUtils.getNameTitle(this, user.getHonorific()));
                honorific = "" + user.getHonorific();
            }

            if (user.getFirstName() != null && !user.getFirstName().trim().isEmpty()) {
                txtFirstName.setText(user.getFirstName().trim());
            }

            if (user.getLastName() != null && !user.getLastName().trim().isEmpty()) {
                txtLastName.setText(user.getLastName().trim());
            }

            if (user.getPhoneCallingCode() != null && !user.getPhoneCallingCode().trim().isEmpty()) {
                ddvMobileCode.setText(user.getPhoneCallingCode().trim());
            }

            if (user.getPhone() != null && !user.getPhone().trim().isEmpty()) {
                txtMobile.setText(user.getPhone().trim());
            }
        }

        //Address
        if (organization.getLocation() != null) {
            Location location = organization.getLocation();

            if (location.getAddress() != null && !location.getAddress().trim().isEmpty()) {
                txtAddress.setText(location.getAddress().trim());
            }

            if (location.getStreet() != null && !location.getStreet().trim().isEmpty()) {
                txtStreet.setText(location.getStreet().trim());
            }

            if (location.getCountryName() != null && !location.getCountryName().trim().isEmpty()) {
                ddvCountry.setText(location.getCountryName().trim());
            }

            if (location.getCountryId() != null && !location.getCountryId().trim().isEmpty()) {
                // The id is stored untrimmed, unlike the displayed name, and goes into the save
                // request as it arrived.
                countryId = location.getCountryId();
            }

            if (location.getStateName() != null && !location.getStateName().trim().isEmpty()) {
                txtState.setText(location.getStateName().trim());
            }


            if (location.getCity() != null && !location.getCity().trim().isEmpty()) {
                txtCity.setText(location.getCity().trim());
            }

            if (location.getZip() != null && !location.getZip().trim().isEmpty()) {
                txtPincode.setText(location.getZip().trim());
            }

        }

        //Time zone
        if (organization.getConfiguration() != null) {
            if (organization.getConfiguration().getTimezone() != null) {
                OrganizationConfigurationTimeZone tz = organization.getConfiguration().getTimezone();
                // Builds the label as name then time difference in parentheses. For example, name
                // "X" with difference "+01:00" gives "X (+01:00)", and a missing name gives
                // "(+01:00)". In that second case timezone keeps its earlier value.
                String result = "";

                if (tz.getName() != null && !tz.getName().trim().isEmpty()) {
                    result = tz.getName().trim();
                    timezone = tz.getName().trim();
                }

                if (tz.getTimeDifference() != null && !tz.getTimeDifference().trim().isEmpty()) {
                    result = result + ((result.trim().isEmpty()) ? "" : " ") + "(" + tz.getTimeDifference().trim() + ")";
                }
                ddvTimezone.setText(result.trim());
            }
        }

    }

    private void addCountriesToDropDownView(List<NameModel> countryList) {
        if (countryList == null || countryList.isEmpty()) {
            return;
        }

        ArrayList<DropDownModel> models = new ArrayList<>();

        for (NameModel country : countryList) {
            DropDownModel model = new DropDownModel();
            model.setObject(country.getId());
            model.setText(country.getName());
            models.add(model);
        }

        ddvCountry.setupSelectionDialog(this, models, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                ddvCountry.setText(model.getText());
                countryId = (String) model.getObject();
            }
        });
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon
        };
    }

    /**
     * The token and organizationId are appended straight after the endpoint constant, so that
     * constant must already end where a query string can start.
     */
    private void getContactForUser() {
        String url = ApiEndpoints.getContactForUser;
        url = url + "token=" + AppPrefs.getUserAuthToken(this);
        url = url + "&organizationId=" + AppPrefs.getOrganisationId(this);

        AllSettingsService.getInstance().getContactForUser(true, this, new AllSettingsService.ServiceListener<GetContactForUserResponseModel>() {
            @Override
            public void serviceSuccess(GetContactForUserResponseModel object) {
                // On a false status or a failed call nothing is filled, and the fields keep the
                // defaults from init.
                if (object.getStatus()) {
                    // Stored before the permission check, because setAccountValue also reads this
                    // field for the address.
                    organization = object.getOrganization();
                    // With the permission the form shows the organization creator's details;
                    // otherwise it shows the response's own user.
                    if (AppUtils.hasPermission("emp.virtual_practice.primary_user.edit")) {
                        if (organization != null) {
                            setValue(organization);
                        }
                    } else {
                        // The address views are hidden but are still filled and still sent on
                        // save. validate skips the address check for this case.
                        layAddress.setVisibility(View.GONE);
                        GetContactForUserResponseModelUser user = object.getUser();
                        // setAccountValue reads organization.getLocation() only when the
                        // organization set above is non-null.
                        setAccountValue(user);
                    }
                }
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    private void getCountries(boolean loader) {
    }

    /**
     * Binds every view before the helpers that use them run. Country text and countryId get
     * defaults from AppPrefs here, and a server prefill overwrites them only when it has a value.
     * indicatorImageView and layMarker must be bound before setAction attaches listeners to them.
     */
    private void init() {
        txtFirstName = (FloatingEditTextExt) findViewById(R.id.txtFirstName);
        txtLastName = (FloatingEditTextExt) findViewById(R.id.txtLastName);
        txtAddress = (FloatingEditTextExt) findViewById(R.id.txtAddress);
        txtMobile = (FloatingEditTextExt) findViewById(R.id.txtMobile);
        txtStreet = (FloatingEditTextExt) findViewById(R.id.txtStreet);
        txtState = (FloatingEditTextExt) findViewById(R.id.txtState);
        txtCity = (FloatingEditTextExt) findViewById(R.id.txtCity);
        layAddress = (LinearLayout) findViewById(R.id.layAddress);
        txtPincode = (FloatingEditTextExt) findViewById(R.id.txtPincode);
        ddvTitle = (DropDownView) findViewById(R.id.ddvTitle);
        ddvMobileCode = (DropDownView) findViewById(R.id.ddvMobileCode);
        ddvCountry = (DropDownView) findViewById(R.id.ddvCountry);
        ddvTimezone = (DropDownView) findViewById(R.id.ddvTimezone);
        countryId = AppPrefs.getDefaultCountryId(this);
        ddvCountry.setText(AppPrefs.getDefaultCountry(this));
        titles = getResources().getStringArray(R.array.name_title);
        UPDATING_ACCOUNT_DETAILS = getString(R.string.vp_changing_account_details);
        isSent = false;
        setTitleDropDownView(ddvTitle);
        setPhoneCode(ddvMobileCode);
        getCountries(true);
        setTimeZone(ddvTimezone);
        indicatorImageView = (ImageViewBase) findViewById(R.id.indicatorImageView);
        layMarker = (LinearLayout) findViewById(R.id.layMarker);
        setAction();
    }

    /**
     * keys and values are parallel arrays matched by index, 15 entries each. Adding or moving a
     * field means changing both at the same position.
     */
    private void saveContactInfoForUser() {

        // Set before the request is made, so back and save are blocked until the callback resets
        // it or the screen finishes.
        isSent = true;
        String[] keys = new String[]{
                "honorific",
                "firstName",
                "lastName",
                "address",
                "street",
                "zip",
                "city",
                "stateName",
                "countryId",
                "countryName",
                "phoneCallingCode",
                "phone",
                "timezone",
                "token",
                "organizationId"
        };

        String[] values = new String[]{
                honorific,
                txtFirstName.getText().trim(),
                txtLastName.getText().trim(),
                txtAddress.getText().trim(),
                txtStreet.getText().trim(),
                txtPincode.getText().trim(),
                txtCity.getText().trim(),
                txtState.getText().trim(),
                countryId,
                ddvCountry.getText().trim(),
                ddvMobileCode.getText().trim(),
                txtMobile.getText().trim(),
                timezone,
                AppPrefs.getUserAuthToken(this),
                AppPrefs.getOrganisationId(this)
        };

        AllSettingsService.getInstance().saveContactInfoForUser(this, keys, values, new AllSettingsService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel object) {
                // On success the screen returns RESULT_OK and closes. A false status only clears
                // isSent so the user can retry, with no message shown.
                if (object.getStatus()) {
                    setResult(RESULT_OK);
                    AppUtils.showToast(ChangeAccountDetailsActivity.this, getString(R.string.settings_account_details_success), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    isSent = false;
                }
            }

            @Override
            public void serviceFailed() {
                isSent = false;
            }
        });
    }

    /**
     * Same field filling as setValue, but the personal fields come from the given user and the
     * address comes from the organization field. It does nothing when user is null, which also
     * leaves the address unfilled.
     */
    private void setAccountValue(GetContactForUserResponseModelUser user) {
        if (user == null) {
            return;
        }

        if (user.getHonorific() != null) {
            ddvTitle.setText(AppUtils.getNameTitle(this, user.getHonorific()));
            honorific = "" + user.getHonorific();
        }

        if (user.getFirstName() != null && !user.getFirstName().trim().isEmpty()) {
            txtFirstName.setText(user.getFirstName().trim());
        }

        if (user.getLastName() != null && !user.getLastName().trim().isEmpty()) {
            txtLastName.setText(user.getLastName().trim());
        }

        if (user.getPhoneCallingCode() != null && !user.getPhoneCallingCode().trim().isEmpty()) {
            ddvMobileCode.setText(user.getPhoneCallingCode().trim());
        }

        if (user.getPhone() != null && !user.getPhone().trim().isEmpty()) {
            txtMobile.setText(user.getPhone().trim());
        }

        //Address
        if (organization != null && organization.getLocation() != null) {
            Location location = organization.getLocation();

            if (location.getAddress() != null && !location.getAddress().trim().isEmpty()) {
                txtAddress.setText(location.getAddress().trim());
            }

            if (location.getStreet() != null && !location.getStreet().trim().isEmpty()) {
                txtStreet.setText(location.getStreet().trim());
            }

            if (location.getCountryName() != null && !location.getCountryName().trim().isEmpty()) {
                ddvCountry.setText(location.getCountryName().trim());
            }

            if (location.getCountryId() != null && !location.getCountryId().trim().isEmpty()) {
                countryId = location.getCountryId();
            }

            if (location.getStateName() != null && !location.getStateName().trim().isEmpty()) {
                txtState.setText(location.getStateName().trim());
            }


            if (location.getCity() != null && !location.getCity().trim().isEmpty()) {
                txtCity.setText(location.getCity().trim());
            }

            if (location.getZip() != null && !location.getZip().trim().isEmpty()) {
                txtPincode.setText(location.getZip().trim());
            }

        }


    }

    /**
     * The initial text comes from AppUtils.getPhoneCallingCodeOrFetch. Each list item's object is
     * a comma-separated string, and the part before the first comma becomes the code. For example,
     * an object of "44,X" shows "+44". The shown text is what save sends.
     */
    private void setPhoneCode(DropDownView dropDownView) {
        ArrayList<DropDownModel> models = AppUtils.getCountryCodeList(this);
        dropDownView.setText(AppUtils.getPhoneCallingCodeOrFetch(this));
        dropDownView.setupSelectionDialog(this, models, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownView.setText("+" + ((String) model.getObject()).split(",")[0]);
            }
        });
    }

    /**
     * Each choice is shown as Timezone.toString(), but only its getName() is stored in timezone
     * for the request.
     */
    private void setTimeZone(DropDownView dropDownView) {
        List<Timezone> timezones = AppUtils.loadTimezones(this);

        ArrayList<DropDownModel> models = new ArrayList<>();
        for (Timezone tz : timezones) {
            DropDownModel model = new DropDownModel();
            model.setObject(tz);
            model.setText(tz.toString());
            models.add(model);
        }

        dropDownView.setupSelectionDialog(this, models, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                // The name is written to timezone before the label changes, so a save right after
                // picking sends the new zone.
                timezone = ((Timezone) model.getObject()).getName();
                dropDownView.setText(model.getText());
            }
        });

    }

    @Override
    public void onBackPressed() {
        preFinish();
    }

    /**
     * Checks in order: first name, last name, mobile empty, mobile format, then the address only
     * with the edit permission. It stops at the first failure. For example, if the first name is
     * filled and the last name is empty, only the last name shows an error and nothing is sent.
     */
    private void validate() {
        AppUtils.hideKeyboard(this);

        FloatingEditTextExt et = null;
        String error = null;

        if (AppUtils.isEditTextEmpty(txtFirstName.getEditText())) {
            et = txtFirstName;
            error = getString(R.string.error_mandatory_field_missing);
        } else if (AppUtils.isEditTextEmpty(txtLastName.getEditText())) {
            et = txtLastName;
            error = getString(R.string.error_mandatory_field_missing);
        } else if (AppUtils.isEditTextEmpty(txtMobile.getEditText())) {
            et = txtMobile;
            error = getString(R.string.error_mandatory_field_missing);
        } else if (!AppUtils.isValidPhoneNumber(txtMobile.getText())) {
            et = txtMobile;
            error = getString(R.string.error_invalid_number);
        } else if (AppUtils.hasPermission("emp.virtual_practice.primary_user.edit")) {
            if (AppUtils.isEditTextEmpty(txtAddress.getEditText())) {
                et = txtAddress;
                error = getString(R.string.error_mandatory_field_missing);
            }
        }


        // et and error are always assigned together, so either a field shows its error or the save
        // starts.
        if (et != null && error != null) {
            et.setError(error);
        } else {
            saveContactInfoForUser();
        }
    }

    /**
     * Tapping the indicator shows layMarker. Tapping the marker itself or anywhere on the base
     * layout hides it again.
     */
    public void setAction() {
        indicatorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layMarker.setVisibility(View.VISIBLE);
            }
        });

        layMarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layMarker.setVisibility(View.GONE);
            }
        });

        getBaseLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layMarker.setVisibility(View.GONE);
            }
        });
    }
}
