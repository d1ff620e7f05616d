/*
 * Shows the virtual practice account screen. On create it reads cached organization info, binds
 * the views and click handlers, then requests the current user's contact record and fills the
 * screen from the response. Edit buttons open separate editor activities for a result. When the
 * practice-name, email or account-details editor returns, the record is fetched again. Button
 * visibility is driven by three things: the response's editable flag, named permission checks, and
 * whether the cached organization info marks the user as an admin.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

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

public class MyAccountActivity extends BaseActivity {

    private TextViewBase txtVirtualPracticeId;
    private TextViewBase txtVirtualPracticeName;
    private TextViewBase txtEmail;
    private TextViewBase txtVerificationInfo1;
    private TextViewBase txtName;
    private TextViewBase txtMobile;
    private TextViewBase txtAddress;
    private TextViewBase txtTimeZone;
    private LinearLayout lytEmailVerificationInfo;
    private RelativeLayout lytPassword;
    private RelativeLayout btnEditVPName;
    private RelativeLayout btnEditName;
    private RelativeLayout btnEditEmail;
    private RelativeLayout btnEditPassword;
    private RelativeLayout btnEditMobile;
    private RelativeLayout btnEditAddress;
    private RelativeLayout btnEditTimezone;
    /**
     * Organization from the last response whose status was true; it is null until then, and that
     * null is what the two editors that take it receive if tapped earlier.
     */
    private GetContactForUserResponseModelOrganization organization;

    /**
     * Parsed from the preferences JSON in init; it stays null if parsing throws, which makes
     * isLoggedInAdmin return false.
     */
    private GetOrganizationInfo getOrganizationInfo;
    /**
     * Placeholder loaded in init, shown for name, mobile, address and time zone when the text
     * built for them is blank.
     */
    private String NOT_SPECIFIED;
    /**
     * Only the practice-name, email and account-details codes trigger a refetch in
     * onActivityResult; the password code does not.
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
    public void onSearchButtonClick(String newText) {
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_my_account_settings_v2;
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init must run first because setAction and the fetch callback use the views it looks up;
        // the fetch goes last so its callback finds every view bound.
        super.onCreate(savedInstanceState);
        init();
        setAction();
        getContactForUser();
    }


    @Override
    public int setActionBarTitle() {
        return R.string.vp_title_virtual_practice_account;
    }

    @Override
    public int[] setToolBarIcons() {
        // Only the first slot gets an icon, the back logo; the other three slots are 0.
        return new int[]{
                R.drawable.logo_back,
                0,
                0,
                0
        };
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }


    //region Init Methods
    private void init() {
        // Any parse failure is swallowed so the screen still opens, just without admin-only
        // controls.
        try {
            getOrganizationInfo = AppController.getInstance().fromJson(AppPrefs.getOrganizationInfoJson(this), GetOrganizationInfo.class);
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
        NOT_SPECIFIED = getString(R.string.vp_default_empty_text_not_specified);
    }

    /**
     * Returns the unboxed admin flag only when both the info and the flag are non-null; otherwise
     * false, which hides the practice-name editor.
     */
    private boolean isLoggedInAdmin() {
        if (getOrganizationInfo != null) {
            if (getOrganizationInfo.getIsAdmin() != null) {
                return getOrganizationInfo.getIsAdmin();
            }
        }

        return false;
    }

    /**
     * All seven buttons share one listener that dispatches on the clicked view's id.
     */
    private void setAction() {
        btnEditEmail.setOnClickListener(btnEditDetailsClick);
        btnEditPassword.setOnClickListener(btnEditDetailsClick);
        btnEditVPName.setOnClickListener(btnEditDetailsClick);
        btnEditName.setOnClickListener(btnEditDetailsClick);
        btnEditMobile.setOnClickListener(btnEditDetailsClick);
        btnEditAddress.setOnClickListener(btnEditDetailsClick);
        btnEditTimezone.setOnClickListener(btnEditDetailsClick);
    }

    //region Button Click Listener
    private View.OnClickListener btnEditDetailsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Name, mobile, address and time zone all open the same account-details editor; ids
            // not listed fall through and do nothing.
            switch (v.getId()) {
                case R.id.btnEditEmail: {
                    editEmail();
                    break;
                }
                case R.id.btnEditPassword: {
                    editPassword();
                    break;
                }
                case R.id.btnEditVPName: {
                    editVirtualPracticeName();
                    break;
                }
                case R.id.btnEditName:
                case R.id.btnEditMobile:
                case R.id.btnEditAddress:
                case R.id.btnEditTimezone: {
                    editAccountDetails();
                    break;
                }

            }
        }
    };

    private void getContactForUser() {
        // Token and organization id are read from preferences on each call, so every refetch uses
        // their current values.
        final String url = ApiEndpoints.getContactForUser +
                "token=" + AppPrefs.getUserAuthToken(this) +
                "&organizationId=" + AppPrefs.getOrganisationId(this);

        AllSettingsService.getInstance().getContactForUser(true, this, new AllSettingsService.ServiceListener<GetContactForUserResponseModel>() {
            @Override
            public void serviceSuccess(GetContactForUserResponseModel model) {

                // A false status leaves both the screen and the stored organization unchanged, as
                // does serviceFailed, which is empty.
                if (model.getStatus()) {
                    // Stored before setValue so any editor launched after this response gets the
                    // latest organization.
                    organization = model.getOrganization();
                    setValue(model);
                }

            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    private void editVirtualPracticeName() {
        Intent intent = new Intent(this, EditVirtualPracticeNameActivity.class);
        // The editor receives the organization from the last successful fetch; the email and
        // password editors receive no extras.
        intent.putExtra("organization", organization);
        startActivityForResult(intent, CHANGE_VP_NAME_REQUEST_CODE);
    }

    private void editEmail() {
        Intent intent = new Intent(this, ChangeEmailActivity.class);
        startActivityForResult(intent, CHANGE_EMAIL_REQUEST_CODE);

    }

    private void editPassword() {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivityForResult(intent, CHANGE_PASSWORD_REQUEST_CODE);
    }

    private void editAccountDetails() {
        Intent intent = new Intent(this, ChangeAccountDetailsActivity.class);
        intent.putExtra("organization", organization);
        startActivityForResult(intent, CHANGE_ACCOUNT_DETAILS_REQUEST_CODE);
    }

    private void setFormEditable(Boolean isEditable) {
        // A null flag leaves every button at whatever visibility it already has, unlike
        // setOwnerDetails, which treats null as false.
        if (isEditable == null) {
            return;
        }

        // Set parts of the screen that are editable.
        btnEditName.setVisibility(isEditable && AppUtils.hasPermission("emp.virtual_practice.name.edit") ? View.VISIBLE : View.GONE);
        // Each button needs both the editable flag and its own permission, so, for example,
        // editable true without the timezone permission hides only the timezone button.
        btnEditAddress.setVisibility(isEditable && AppUtils.hasPermission("emp.virtual_practice.business_address.edit") ? View.VISIBLE : View.GONE);
        btnEditTimezone.setVisibility(isEditable && AppUtils.hasPermission("emp.virtual_practice.timezone.edit") ? View.VISIBLE : View.GONE);
        btnEditEmail.setVisibility(isEditable && AppUtils.hasPermission("emp.user_management.change_email.edit") ? View.VISIBLE : View.GONE);
        // The password button needs both conditions, but the row below checks only the permission,
        // so with editable false the row stays visible while its button is hidden.
        btnEditPassword.setVisibility(isEditable && AppUtils.hasPermission("emp.user_management.change_password.edit") ? View.VISIBLE : View.GONE);
        // The password row is shown or hidden under the same permission as its button.
        lytPassword.setVisibility(AppUtils.hasPermission("emp.user_management.change_password.edit") ? View.VISIBLE : View.GONE);
        // Mobile editing is gated by a user-management permission rather than a virtual-practice
        // one, though it opens the same editor as name and address.
        btnEditMobile.setVisibility(isEditable && AppUtils.hasPermission("emp.user_management.mobile_app.edit") ? View.VISIBLE : View.GONE);
    }
    //endregion

    // region Helper Methods

    private void setValue(GetContactForUserResponseModel response) {
        // A null response changes nothing on screen.
        if (response == null) {
            return;
        }

        setOwnerDetails(response.getOrganization(), response.getIsEditable());
        setFormEditable(response.getIsEditable());

        // Depends only on the cached admin flag, not on the editable flag or any permission, and
        // is re-evaluated on every successful fetch.
        btnEditVPName.setVisibility(isLoggedInAdmin() ? View.VISIBLE : View.GONE);
    }

    private void setOwnerDetails(GetContactForUserResponseModelOrganization model, Boolean isEditable) {
        // With no organization, nothing is updated, not even the placeholders, so fields keep
        // their previous text.
        if (model == null) {
            return;
        }

        // Null is treated as not editable, which hides the pending-email notice below.
        if (isEditable == null) {
            isEditable = false;
        }

        // Id and name are written only when non-blank; otherwise they keep their previous text
        // instead of showing the placeholder.
        if (model.getOrgid() != null && !model.getOrgid().trim().isEmpty()) {
            txtVirtualPracticeId.setText(model.getOrgid().trim());
        }

        if (model.getName() != null && !model.getName().trim().isEmpty()) {
            txtVirtualPracticeName.setText(model.getName().trim());
        }

        String fullname = "";
        String mobileNumber = "";
        // Without a creator, fullname and mobileNumber stay empty and later show the placeholder,
        // while email and the verification notice keep their previous state.
        GetContactForUserResponseModelUser user = model.getCreator();
        if (user != null) {

            if (user.getUserName() != null && !user.getUserName().trim().isEmpty()) {
                txtEmail.setText(user.getUserName().trim());
            } else {
                // A blank username clears the email field rather than showing the placeholder.
                txtEmail.setText("");
            }

            // The notice about a pending email change appears only when editing is allowed and a
            // new address is set. The format string receives the intro text and that address, and
            // the result is rendered as HTML.
            if (isEditable &&
                    user.getChangeNewEmail() != null && !user.getChangeNewEmail().trim().isEmpty()) {
                lytEmailVerificationInfo.setVisibility(View.VISIBLE);
                txtVerificationInfo1.setText(
                        Html.fromHtml(
                                getString(
                                        R.string.vp_account_settings_update_email_address_info_format,
                                        getString(R.string.vp_account_settings_update_email_address_info_1),
                                        user.getChangeNewEmail()
                                )
                        )
                );
            } else {
                lytEmailVerificationInfo.setVisibility(View.GONE);
            }

            String honorific = "";
            if (user.getHonorific() != null) {
                honorific = AppUtils.getNameTitle(this, user.getHonorific());
            }
            fullname += honorific;

            // A separator is added only when something precedes it, so with title text T, first
            // name Ann and last name Lee the result is "T Ann Lee", and with no title it is "Ann
            // Lee" with no leading space.
            if (user.getFirstName() != null && !user.getFirstName().trim().isEmpty()) {
                fullname +=
                        (fullname.trim().isEmpty() ? "" : " ") +
                                user.getFirstName().trim();
            }

            if (user.getLastName() != null && !user.getLastName().trim().isEmpty()) {
                fullname +=
                        (fullname.trim().isEmpty() ? "" : " ") +
                                user.getLastName().trim();
            }


            // Calling code comes first, then the phone after a space: "+1" and "5550100" give "+1
            // 5550100"; a phone without a calling code is shown alone.
            if (user.getPhoneCallingCode() != null && !user.getPhoneCallingCode().trim().isEmpty()) {
                mobileNumber +=
                        user.getPhoneCallingCode().trim();
            }

            if (user.getPhone() != null && !user.getPhone().trim().isEmpty()) {
                mobileNumber +=
                        (mobileNumber.trim().isEmpty() ? "" : " ") +
                                user.getPhone().trim();
            }


        }

        String address = "";
        Location location = model.getLocation();
        if (location != null) {

            // Parts are joined with ", " in the order address, street, city, state, country, zip,
            // skipping blanks, so only city "Leeds" and zip "LS1" give "Leeds, LS1".
            if (location.getAddress() != null && !location.getAddress().trim().isEmpty()) {
                address += location.getAddress().trim();
            }

            if (location.getStreet() != null && !location.getStreet().trim().isEmpty()) {
                address +=
                        (address.trim().isEmpty() ? "" : ", ") +
                                location.getStreet().trim();
            }

            if (location.getCity() != null && !location.getCity().trim().isEmpty()) {
                address +=
                        (address.trim().isEmpty() ? "" : ", ") +
                                location.getCity().trim();
            }

            if (location.getStateName() != null && !location.getStateName().trim().isEmpty()) {
                address +=
                        (address.trim().isEmpty() ? "" : ", ") +
                                location.getStateName().trim();
            }

            if (location.getCountryName() != null && !location.getCountryName().trim().isEmpty()) {
                address +=
                        (address.trim().isEmpty() ? "" : ", ") +
                                location.getCountryName().trim();
            }

            if (location.getZip() != null && !location.getZip().trim().isEmpty()) {
                address +=
                        (address.trim().isEmpty() ? "" : ", ") +
                                location.getZip().trim();
            }

        }

        String timeZone = "";
        // The name is followed by the offset in parentheses: "IST" and "+05:30" give "IST
        // (+05:30)", and an offset alone gives "(+05:30)".
        if (model.getConfiguration() != null &&
                model.getConfiguration().getTimezone() != null) {
            OrganizationConfigurationTimeZone timezone =
                    model.getConfiguration().getTimezone();
            if (timezone != null) {

                if (timezone.getName() != null && !timezone.getName().trim().isEmpty()) {
                    timeZone += timezone.getName().trim();
                }

                if (timezone.getTimeDifference() != null && !timezone.getTimeDifference().trim().isEmpty()) {
                    timeZone += (timeZone.trim().isEmpty() ? "" : " ") +
                            "(" +
                            timezone.getTimeDifference().trim() +
                            ")";
                }

            }
        }

        // These four fields are always overwritten on each successful fetch, with the placeholder
        // whenever the built text is blank.
        txtName.setText(fullname.trim().isEmpty() ? NOT_SPECIFIED : fullname.trim());
        // The trimmed name is stored under "fullname" even when empty; the placeholder is used
        // only for display.
        AppUtils.updateProfileField("fullname", fullname.trim());
        txtMobile.setText(mobileNumber.trim().isEmpty() ? NOT_SPECIFIED : mobileNumber.trim());
        txtAddress.setText(address.trim().isEmpty() ? NOT_SPECIFIED : address.trim());
        txtTimeZone.setText(timeZone.trim().isEmpty() ? NOT_SPECIFIED : timeZone.trim());
    }

    //endregion
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The refetch runs whatever the result code is, so a cancelled edit also reloads the
        // record; the password request and any other code do nothing here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHANGE_VP_NAME_REQUEST_CODE:
            case CHANGE_EMAIL_REQUEST_CODE:
            case CHANGE_ACCOUNT_DETAILS_REQUEST_CODE: {
                getContactForUser();
                break;
            }
        }
    }

}
