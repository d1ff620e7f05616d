/*
 * Edits the display name of the organization passed in the "organization" intent extra. onCreate
 * reads the extra, binds the name field and fills it in. The save button runs validate, which
 * sends a rename through AllSettingsService and closes with RESULT_OK on success. request_sent
 * keeps a second save from starting while a request is running.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.os.Bundle;
import android.widget.Toast;

import app.base.BaseActivity;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.models.ErrorResponse;
import com.privonex.health.hp.models.ErrorResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.ChangeOrganizationNameResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModelOrganization;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

public class EditVirtualPracticeNameActivity extends BaseActivity {
    private FloatingEditTextExt txtName;
    private GetContactForUserResponseModelOrganization organization;
    /**
     * Set when a rename request starts and cleared by onError or onFailure; on success the screen
     * finishes instead.
     */
    private boolean request_sent;
    private final String SUCCESS = "success";

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_edit_virtual_practice_name;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.vp_account_settings_edit_virtual_practice_name_title;
    }

    @Override
    public void onMenuMainButtonClick() {
        if (!request_sent) {
            validate();
        } else {
            AppUtils.showToast(this, getString(R.string.vp_account_settings_edit_virtual_practice_name_info), Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public int[] setToolBarIcons() {
        int[] imageResIds = new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
        return imageResIds;
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onSearchButtonClick(String searchTerm) {

    }

    @Override
    public String getActivityId() {
        return "EditVirtualPracticeNameActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the organization before super.onCreate; the name is filled in only after init has
        // bound txtName.
        getExtra();
        super.onCreate(savedInstanceState);
        init();
        if (organization != null)
            setValues(organization);
    }

    private void init() {
        txtName = findViewById(R.id.txtName);
    }

    private void getExtra() {
        Bundle bundle = getIntent().getExtras();
        organization = (GetContactForUserResponseModelOrganization) bundle.getSerializable("organization");
    }

    private void setValues(GetContactForUserResponseModelOrganization organization) {
        if (organization == null)
            return;
        if (organization.getName() != null && !organization.getName().trim().isEmpty())
            txtName.setText(organization.getName().trim());
    }

    /**
     * Checks in order: empty, shorter than 2 characters after trimming, then the pattern, which
     * needs an ASCII letter or digit first, followed by letters, digits, whitespace and . , : ' !
     * @ & - ( ) _ /. Example: "#Clinic" fails the pattern and starts with a non-alphanumeric, so
     * it gets the alphanumeric error. "Clinic#1" and "Éclair" also fail the pattern, but they
     * start with a letter by Character.isLetter, so they get the invalid-symbol error.
     */
    private void validate() {
        if (AppUtils.isEditTextEmpty(txtName.getEditText())) {
            txtName.setError(getString(R.string.error_mandatory_field_missing));
        } else if (txtName.getText().trim().length() < 2) {
            txtName.setError(getString(R.string.err_virtual_practice_name_length));
        } else {
            int errorResourceId = R.string.err_invalid_vp_name_invalid_symbol;
            String text = txtName.getText().trim();

            if (AppUtils.matchesRegex(text, "[a-zA-Z0-9]+[a-zA-Z0-9.\\s,:'!@&\\-()_/]*")) {
                updateVirtualPracticeName();

            } else {
                if ((Character.isLetter(text.charAt(0)) || Character.isDigit(text.charAt(0)))) {

                } else {
                    errorResourceId = R.string.err_invalid_vp_name_alphanumeric;
                }
                txtName.setError(getString(errorResourceId));
            }
        }
    }

    private void updateVirtualPracticeName() {
        request_sent = true;
        AppUtils.hideKeyboard(EditVirtualPracticeNameActivity.this);
        // A missing or blank org id is sent as an empty string; the call is still made.
        String organizationId = getOrganisationId(organization);
        String orgNames[] = {"organizationId", "organizationName", "token"};
        // Validation trimmed the name, but the value sent here is the field text as entered.
        String orgvalues[] = {organizationId, txtName.getText(), AppPrefs.getUserAuthToken(this)};
        AllSettingsService.getInstance().changeVirtualPracticeName(this, orgNames, orgvalues, new AllSettingsService.ResponseListener<ChangeOrganizationNameResponseModel>() {

            @Override
            public void onSuccess(ChangeOrganizationNameResponseModel response) {
                setResult(RESULT_OK);
                AppUtils.showToast(EditVirtualPracticeNameActivity.this, getString(R.string.vp_account_settings_edit_virtual_practice_name_success), Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onError() {
                request_sent = false;
            }

            @Override
            public void onFailure(ErrorResponseModel errorResponse) {
                request_sent = false;
                // Only errors for the organizationName field are shown and errors for other fields
                // are ignored, though request_sent is still cleared so save can be retried.
                for (ErrorResponse errorResponse1 : errorResponse.getErrors()) {
                    switch (errorResponse1.getField()) {
                        case "organizationName":
                            txtName.setError(errorResponse1.getMessage());
                            break;
                    }
                }
            }
        });
    }

    private String getOrganisationId(GetContactForUserResponseModelOrganization organization) {

        if (organization != null && organization.getOrgid() != null && !organization.getOrgid().trim().isEmpty())
            return organization.getOrgid().trim();
        return "";
    }
}
