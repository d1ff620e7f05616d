/*
 * Shows account settings for a virtual practice. On creation it binds the views, wires the edit
 * buttons, then requests the user's contact data using the stored auth token and organization id.
 * A successful response stores the organization and fills the screen. If the primary-user edit
 * permission is held, it shows the organization owner's details (ID, practice name, email, name,
 * phone, address, time zone); otherwise it shows the signed-in user's own name, email and phone.
 * Each edit control's visibility follows a permission string, and returning from the name, email
 * or account-details screens reloads the data.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.home.model.OrganizationInfo.OrganizationConfigurationTimeZone;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Location;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModelOrganization;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModelUser;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

public class MyAccountSettingsV2 extends BaseActivity {

    private TextViewBase txtVirtualPracticeId;
    private TextViewBase txtVirtualPracticeName;
    private TextViewBase txtEmail;
    private TextViewBase txtVerificationInfo1;
    private TextViewBase txtName;
    private TextViewBase txtMobile;
    private TextViewBase txtAddress;
    /**
     * Set on each successful contact response before setValue runs; passed to the edit screens as
     * an extra and read again by setValue for the email-verification banner.
     */
    private GetContactForUserResponseModelOrganization organization;
    private GetOrganizationInfo getOrganizationInfo;
    private TextViewBase txtTimeZone;
    private LinearLayout lytEmailVerificationInfo;
    private RelativeLayout btnEditEmail;
    private RelativeLayout btnEditName;
    private RelativeLayout btnEditPassword;
    private RelativeLayout btnEditVPName;
    private RelativeLayout lytPassword;
    private RelativeLayout btnEditMobile;
    private RelativeLayout btnEditAddress;
    private RelativeLayout btnEditTimezone;
    public View view1;
    public View view2;
    public TextViewBase textAccount;
    public TextViewBase textTimeZone;
    public RelativeLayout relVpName;
    public RelativeLayout relAddress;
    public RelativeLayout relTimeZone;
    /**
     * Localized placeholder loaded in init; shown whenever a composed name, phone, address, time
     * zone or email is blank after trimming.
     */
    private String NOT_SPECIFIED;
    /**
     * The four request codes are distinct so onActivityResult can tell which edit screen returned.
     */
    private final int CHANGE_VP_NAME_REQUEST_CODE = 1024;
    private final int CHANGE_EMAIL_REQUEST_CODE = 1025;
    private final int CHANGE_PASSWORD_REQUEST_CODE = 1026;
    private final int CHANGE_ACCOUNT_DETAILS_REQUEST_CODE = 1027;
    private final String TAG = getClass().getSimpleName();


    @Override
    public String getActivityId() {
        return "MyAccountSettingsV2";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_my_account_settings_v2;
    }

    @Override
    public int[] setToolBarIcons() {

        // Back logo in the first slot and zeros in the other three slots.
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onBackButtonCLick() {
            // Back simply closes this screen; any reload happens only on the caller's side.
            finish();
    }

    @Override
    public void onSearchButtonClick(String tag) {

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
    @Override
    public int setActionBarTitle() {
        // The same permission decides in setValue whether owner details or the user's own account
        // are shown, so title and content stay consistent.
        if (AppUtils.hasPermission("emp.virtual_practice.primary_user.edit"))
            return R.string.vp_title_virtual_practice_account;
        else
            return R.string.account_settings_title_bar_text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init must bind the views and load NOT_SPECIFIED before setAction attaches
        // listeners and before the response callback writes into the views.
        init();
        setAction();
        getContactForUser();
    }

    private void editVirtualPracticeName() {
        Intent i = new Intent(this, EditVirtualPracticeNameActivity.class);
        // Passes the last organization received; if no response has arrived yet this is still
        // null.
        i.putExtra("organization", organization);
        startActivityForResult(i, CHANGE_VP_NAME_REQUEST_CODE);
    }

    private void editEmail() {
        // Email and password screens get no extras, unlike the name and account-details screens.
        startActivityForResult(new Intent(this, ChangeEmailActivity.class), CHANGE_EMAIL_REQUEST_CODE);
    }

    private void editPassword() {
        startActivityForResult(new Intent(this, ChangePasswordActivity.class), CHANGE_PASSWORD_REQUEST_CODE);
    }

    private void editAccountDetails() {
        Intent i = new Intent(this, ChangeAccountDetailsActivity.class);
        i.putExtra("organization", organization);
        startActivityForResult(i, CHANGE_ACCOUNT_DETAILS_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the name, email or account-details screens regardless of resultCode, so
        // even a cancelled edit triggers a fresh request; returning from the password screen does
        // not reload.
        if (requestCode == CHANGE_VP_NAME_REQUEST_CODE || requestCode == CHANGE_EMAIL_REQUEST_CODE || requestCode == CHANGE_ACCOUNT_DETAILS_REQUEST_CODE)
            getContactForUser();
    }

    private void getContactForUser() {
        // Builds the request URL by appending the stored auth token and organization id as query
        // parameters to the contact endpoint.
        String url = ApiEndpoints.getContactForUser + "token=" + AppPrefs.getUserAuthToken(this) + "&organizationId=" + AppPrefs.getOrganisationId(this);
        AllSettingsService.getInstance().getContactForUser(true, this, new AllSettingsService.ServiceListener<GetContactForUserResponseModel>() {
            @Override
            public void serviceSuccess(GetContactForUserResponseModel result) {
                // Only a response with a true status updates the screen; a false status leaves the
                // previous values shown.
                if (result.getStatus()) {
                    // Assigned before setValue because setValue reads this field to find the
                    // creator for the verification banner.
                    organization = result.getOrganization();
                    setValue(result);
                }
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }


    private void init() {
        try {
            // Parses the cached organization-info JSON; any parse failure is caught and leaves
            // getOrganizationInfo null so the screen still builds.
            getOrganizationInfo = AppController.getJsonParser().fromJson(AppPrefs.getOrganizationInfoJson(this), GetOrganizationInfo.class);
        } catch (Exception e) {

        }
        txtVirtualPracticeId = findViewById(R.id.txtVirtualPracticeId);
        txtVirtualPracticeName = findViewById(R.id.txtVirtualPracticeName);
        txtEmail = findViewById(R.id.txtEmail);
        txtVerificationInfo1 = findViewById(R.id.txtVerificationInfo1);
        txtName = findViewById(R.id.txtName);
        txtMobile = findViewById(R.id.txtMobile);
        txtAddress = findViewById(R.id.txtAddress);
        txtTimeZone = findViewById(R.id.txtTimeZone);
        lytEmailVerificationInfo = findViewById(R.id.lytEmailVerificationInfo);
        lytPassword = findViewById(R.id.lytPassword);
        btnEditVPName = findViewById(R.id.btnEditVPName);
        btnEditName = findViewById(R.id.btnEditName);
        btnEditEmail = findViewById(R.id.btnEditEmail);
        btnEditPassword = findViewById(R.id.btnEditPassword);
        btnEditMobile = findViewById(R.id.btnEditMobile);
        btnEditAddress = findViewById(R.id.btnEditAddress);
        btnEditTimezone = findViewById(R.id.btnEditTimezone);
        textAccount = findViewById(R.id.textAccount);
        textTimeZone = findViewById(R.id.textTimeZone);
        relVpName = findViewById(R.id.relVpName);
        relAddress = findViewById(R.id.relAddress);
        relTimeZone = findViewById(R.id.relTimeZone);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        NOT_SPECIFIED = getString(R.string.vp_default_empty_text_not_specified);
    }


    private void setValue(GetContactForUserResponseModel result) {
        if (result == null)
            return;
        // Chooses the owner view or the personal view; in the personal view the account heading
        // text is replaced with the account-settings string.
        if (AppUtils.hasPermission("emp.virtual_practice.primary_user.edit")) {
            setOwnerDetails(result.getOrganization(), result.getIsEditable());}
        else {
            textAccount.setText(AppController.instance.getString(R.string.account_settings_text));
            setMyAccount(result.getUser());
        }
        // Applies the permission-based visibility of the edit buttons after the values are filled,
        // whichever view was chosen.
        setFormEditable(true);

        // Each row and button is shown or hidden from its own permission string, re-evaluated on
        // every response, so changes apply on each reload.
        btnEditVPName.setVisibility(AppUtils.hasPermission("emp.virtual_practice.name.edit") ? View.VISIBLE : View.GONE);
        relVpName.setVisibility(AppUtils.hasPermission("emp.virtual_practice.primary_user.edit") ? View.VISIBLE : View.GONE);
        relAddress.setVisibility(AppUtils.hasPermission("emp.virtual_practice.business_address.edit") ? View.VISIBLE : View.GONE);
        relTimeZone.setVisibility(AppUtils.hasPermission("emp.virtual_practice.timezone.edit") ? View.VISIBLE : View.GONE);
        textTimeZone.setVisibility(AppUtils.hasPermission("emp.virtual_practice.timezone.edit") ? View.VISIBLE : View.GONE);

        // Reads the stored organization field rather than the argument, so the banner is evaluated
        // for the organization's creator even in the personal view.
        GetContactForUserResponseModelUser creator = organization != null ? organization.getCreator() : null;
        if (creator != null) {
            // The banner appears only when editing is allowed and a pending new email is present;
            // the new address is inserted into an HTML format string and rendered with
            // Html.fromHtml.
            if (result.getIsEditable() && creator.getChangeNewEmail() != null && !creator.getChangeNewEmail().trim().isEmpty()) {
                lytEmailVerificationInfo.setVisibility(View.VISIBLE);
                txtVerificationInfo1.setText(Html.fromHtml(getString(R.string.vp_account_settings_update_email_address_info_format, getString(R.string.vp_account_settings_update_email_address_info_1), creator.getChangeNewEmail())));
            } else {
                lytEmailVerificationInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Composes each display value from optional parts, trimming every part and skipping null or
     * blank ones, then writes them to the views with NOT_SPECIFIED as fallback.
     */
    private void setOwnerDetails(GetContactForUserResponseModelOrganization organization, Boolean isEditable) {
        if (organization == null)
            return;

        // A null editable flag is treated as false, which hides the pending-email banner.
        if (isEditable == null)
            isEditable = false;

        String name = "";
        String mobile = "";
        String address = "";
        String timeZOne = "";

        // Set ID
        if (organization.getOrgid() != null && !organization.getOrgid().trim().isEmpty())
            txtVirtualPracticeId.setText(organization.getOrgid().trim());

        // Set Name
        if (organization.getName() != null && !organization.getName().trim().isEmpty())
            txtVirtualPracticeName.setText(organization.getName().trim());

        // Set Email, Mobile & Name
        GetContactForUserResponseModelUser creator = organization.getCreator();
        // Without a creator, email keeps its previous text and name and mobile stay empty, so both
        // show NOT_SPECIFIED.
        if (creator != null) {
            // Set Email
            if (creator.getUsername() != null && !creator.getUsername().trim().isEmpty()) {
                // Unlike setMyAccount, a blank username clears the field instead of showing
                // NOT_SPECIFIED.
                txtEmail.setText(creator.getUsername().trim());
            } else {
                txtEmail.setText("");
            }
            // Same banner rule as in setValue; both run for the owner view, and the later call in
            // setValue decides the final state.
            if (isEditable && creator.getChangeNewEmail() != null && !creator.getChangeNewEmail().trim().isEmpty()) {
                lytEmailVerificationInfo.setVisibility(View.VISIBLE);
                txtVerificationInfo1.setText(Html.fromHtml(getString(R.string.vp_account_settings_update_email_address_info_format, getString(R.string.vp_account_settings_update_email_address_info_1), creator.getChangeNewEmail())));
            } else {
                lytEmailVerificationInfo.setVisibility(View.GONE);
            }

            // Set honorific
            if (creator.getHonorific() != null)
               name = AppUtils.getNameTitle(this, creator.getHonorific());

            // Set first name
            if (creator.getFirstName() != null && !creator.getFirstName().trim().isEmpty())
                name += (name.trim().isEmpty() ? "" : " ") + creator.getFirstName().trim();

            // Set last name
            if (creator.getLastName() != null && !creator.getLastName().trim().isEmpty())
                name += (name.trim().isEmpty() ? "" : " ") + creator.getLastName().trim();

            // Set phone calling code
            if (creator.getPhoneCallingCode() != null && !creator.getPhoneCallingCode().trim().isEmpty())
                mobile = creator.getPhoneCallingCode().trim();

            // Set phone
            if (creator.getPhone() != null && !creator.getPhone().trim().isEmpty())
                mobile += (mobile.trim().isEmpty() ? "" : " ") + creator.getPhone().trim();
        }

        // Set address
        Location location = organization.getLocation();
        // Address parts join with comma and space in order address, street, city, state, country,
        // zip; e.g. street "12 Main St", city "Springfield", zip "12345" with the rest blank give
        // "12 Main St, Springfield, 12345".
        if (location != null) {
            // set address
            if (location.getAddress() != null && !location.getAddress().trim().isEmpty())
                address = location.getAddress().trim();

            // set street
            if (location.getStreet() != null && !location.getStreet().trim().isEmpty())
                address += (address.trim().isEmpty() ? "" : ", ") + location.getStreet().trim();

            // set city
            if (location.getCity() != null && !location.getCity().trim().isEmpty())
                address += (address.trim().isEmpty() ? "" : ", ") + location.getCity().trim();

            // set state
            if (location.getStateName() != null && !location.getStateName().trim().isEmpty())
                address += (address.trim().isEmpty() ? "" : ", ") + location.getStateName().trim();

            // set country
            if (location.getCountryName() != null && !location.getCountryName().trim().isEmpty())
                address += (address.trim().isEmpty() ? "" : ", ") + location.getCountryName().trim();

            // set zip
            if (location.getZip() != null && !location.getZip().trim().isEmpty())
                address += (address.trim().isEmpty() ? "" : ", ") + location.getZip().trim();
        }

        //set time zone
        if (organization.getConfiguration() != null && organization.getConfiguration().getTimezone() != null) {
            // Name and offset join as name followed by the bracketed offset, e.g. "Pacific" and
            // "-08:00" give "Pacific (-08:00)"; a blank name gives just "(-08:00)".
            OrganizationConfigurationTimeZone timezone = organization.getConfiguration().getTimezone();
            if (timezone != null) {
                // set name
                if (timezone.getName() != null && !timezone.getName().trim().isEmpty())
                    timeZOne = timezone.getName().trim();

                // set value
                if (timezone.getTimeDifference() != null && !timezone.getTimeDifference().trim().isEmpty())
                    timeZOne += (timeZOne.trim().isEmpty() ? "" : " ") + "(" + timezone.getTimeDifference().trim() + ")";
            }
        }


        // Show Name
        txtName.setText((name.trim().isEmpty()) ? NOT_SPECIFIED : name.trim());
        // Passes the trimmed name, possibly empty, to AppUtils under the key fullname; e.g. title
        // "Dr", first "Ann", last "Lee" give "Dr Ann Lee".
        AppUtils.updateProfileField("fullname", name.trim());

        // Show Mobile
        txtMobile.setText((mobile.trim().isEmpty()) ? NOT_SPECIFIED : mobile.trim());

        // Show Address
        txtAddress.setText((address.trim().isEmpty()) ? NOT_SPECIFIED : address.trim());

        // Show Timezone
        txtTimeZone.setText((timeZOne.trim().isEmpty()) ? NOT_SPECIFIED : timeZOne.trim());

    }

    /**
     * Fills only name, email and mobile for the signed-in user; the practice ID, name, address and
     * time-zone views are left as they are.
     */
    public void setMyAccount(GetContactForUserResponseModelUser user) {
        if (user == null)
            return;
        // Hides the two divider views, view1 and view2, in the personal view.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        String email = "";
        String name = "";
        String mobile = "";

        // Email is not trimmed here; trimming and the blank check happen when it is displayed.
        if (user.getUsername() != null)
            email = user.getUsername();
        if (user.getHonorific() != null)
            name = AppUtils.getNameTitle(this, user.getHonorific());

        // Set first name
        if (user.getFirstName() != null && !user.getFirstName().trim().isEmpty())
            name += (name.trim().isEmpty() ? "" : " ") + user.getFirstName().trim();

        // Set last name
        if (user.getLastName() != null && !user.getLastName().trim().isEmpty())
            name += (name.trim().isEmpty() ? "" : " ") + user.getLastName().trim();

        // Set phone calling code
        if (user.getPhoneCallingCode() != null && !user.getPhoneCallingCode().trim().isEmpty())
            mobile = user.getPhoneCallingCode().trim();

        // Set phone
        if (user.getPhone() != null && !user.getPhone().trim().isEmpty())
            mobile += (mobile.trim().isEmpty() ? "" : " ") + user.getPhone().trim();


        // Show Name
        txtName.setText((name.trim().isEmpty()) ? NOT_SPECIFIED : name.trim());
        // Same profile update as the owner path, so the fullname value follows whichever person is
        // shown.
        AppUtils.updateProfileField("fullname", name.trim());

        // Show username email
        txtEmail.setText((email.trim().isEmpty()) ? NOT_SPECIFIED : email.trim());

        // Show Mobile
        txtMobile.setText((mobile.trim().isEmpty()) ? NOT_SPECIFIED : mobile.trim());
    }


    /**
     * Attaches one shared listener to all seven edit buttons and dispatches on the clicked view's
     * id.
     */
    private void setAction() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btnEditVPName:
                        editVirtualPracticeName();
                        break;
                    case R.id.btnEditEmail:
                        editEmail();
                        break;
                    case R.id.btnEditPassword:
                        editPassword();
                        break;
                    // Name, mobile, address and time zone all open the same account-details
                    // screen, which receives the whole organization.
                    case R.id.btnEditName:
                    case R.id.btnEditMobile:
                    case R.id.btnEditAddress:
                    case R.id.btnEditTimezone:
                        editAccountDetails();
                        break;
                }
            }
        };
        btnEditEmail.setOnClickListener(click);
        btnEditPassword.setOnClickListener(click);
        btnEditVPName.setOnClickListener(click);
        btnEditName.setOnClickListener(click);
        btnEditMobile.setOnClickListener(click);
        btnEditAddress.setOnClickListener(click);
        btnEditTimezone.setOnClickListener(click);
    }

    /**
     * Sets visibility of each edit button from its permission; the name and mobile buttons share
     * one permission, and the password row and its button share another.
     */
    private void setFormEditable(Boolean isEditable) {
       btnEditName.setVisibility(AppUtils.hasPermission("emp.user_management.user_level_notification.edit") ? View.VISIBLE : View.GONE);
       btnEditAddress.setVisibility(AppUtils.hasPermission("emp.virtual_practice.business_address.edit") ? View.VISIBLE : View.GONE);
       btnEditTimezone.setVisibility(AppUtils.hasPermission("emp.virtual_practice.timezone.edit") ? View.VISIBLE : View.GONE);

       btnEditEmail.setVisibility(AppUtils.hasPermission("emp.user_management.change_email.edit") ? View.VISIBLE : View.GONE);
       btnEditPassword.setVisibility(AppUtils.hasPermission("emp.user_management.change_password.edit") ? View.VISIBLE : View.GONE);
       lytPassword.setVisibility(AppUtils.hasPermission("emp.user_management.change_password.edit") ? View.VISIBLE : View.GONE);
       btnEditMobile.setVisibility(AppUtils.hasPermission("emp.user_management.user_level_notification.edit") ? View.VISIBLE : View.GONE);


    }
}
