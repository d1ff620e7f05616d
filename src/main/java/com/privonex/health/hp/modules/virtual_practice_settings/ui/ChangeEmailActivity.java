/*
 * Changes the account's email address, which requires the current password. Save runs validate,
 * which checks that the email is present and well formed and that the password is present. It then
 * posts the new email, password, token and organization id with isFromAdmin set to "true". The
 * reply's error code either marks the email or password field or, on "success", closes the screen
 * with RESULT_OK. The isSent flag blocks back and a second save while a request is pending.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.modules.virtual_practice_settings.model.ChangeEmailWithPasswordResponse;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import app.base.BaseActivity;
import app.session.AppPrefs;
import app.util.AppUtils;

public class ChangeEmailActivity extends BaseActivity {
    private FloatingMultiLineEditTextExt txtEmail;
    private FloatingEditTextExt txtPassword;
    private String UPDATING_EMAIL;
    /**
     * True from the moment a request starts until it fails or returns anything but the success
     * code; while true, back and save only show UPDATING_EMAIL.
     */
    private boolean isSent;
    /**
     * These three constants are matched exactly against the server's errCode in the switch, so
     * they must equal the server strings character for character.
     */
    private final String EMAIL_ALREADY_EXIST = "email_already_exist";
    private final String INCORRECT_PASSWORD = "incorrect_password";
    private final String SUCCESS = "success";

    @Override
    public String getActivityId() {
        return "ChangeEmailActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_settings_change_email;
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

    private void preFinish() {
        if (isSent) {
            AppUtils.showToast(this, UPDATING_EMAIL, Toast.LENGTH_SHORT);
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
        if (!isSent) {
            validate();
        } else {
            AppUtils.showToast(this, UPDATING_EMAIL, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public int setActionBarTitle() {
        return R.string.vp_update_email_address_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    private void init() {
        txtEmail = (FloatingMultiLineEditTextExt) findViewById(R.id.txtEmail);
        // The email field is cleared on start, so the user always types a new address.
        txtEmail.setText("");
        txtPassword = (FloatingEditTextExt) findViewById(R.id.txtPassword);
        isSent = false;
        UPDATING_EMAIL = getString(R.string.vp_updating_email);
    }

    private void updateEmailAddress() {
        // Set before the request so repeated saves are refused until the callback resets it.
        isSent = true;
        // keys and values are parallel arrays matched by index. The email is sent untrimmed.
        String[] keys = new String[]{"newEmail", "password", "token", "organizationId", "isFromAdmin"};
        String[] values = new String[]{txtEmail.getText().toString(), txtPassword.getText(), AppPrefs.getUserAuthToken(ChangeEmailActivity.this), AppPrefs.getOrganisationId(ChangeEmailActivity.this), "true"};

        AllSettingsService.getInstance().changeEmailWithPassword(this, keys, values, new AllSettingsService.ServiceListener<ChangeEmailWithPasswordResponse>() {
            @Override
            public void serviceSuccess(ChangeEmailWithPasswordResponse object) {
                if (object.getStatus()) {
                    // A true status alone does not mean success; the errCode decides. Field errors
                    // fall through to reset isSent. "success" finishes the screen. An unknown code
                    // also falls through to reset isSent. A false status or an empty code resets
                    // isSent.
                    if (object.getErrCode() != null && !object.getErrCode().trim().isEmpty()) {
                        // The emptiness check trims, but the switch compares the raw code, so a
                        // code with surrounding spaces matches no case and lands in default.
                        switch (object.getErrCode()) {
                            case EMAIL_ALREADY_EXIST:
                                txtEmail.setError(object.getErr());
                                break;
                            case INCORRECT_PASSWORD:
                                txtPassword.setError(object.getErr());
                                break;
                            case SUCCESS:
                                setResult(RESULT_OK);
                                // The toast shows the server's msg text, not a local string.
                                AppUtils.showToast(ChangeEmailActivity.this, object.getMsg(), Toast.LENGTH_SHORT);
                                finish();
                                return;
                            default:
                                break;
                        }
                    }
                }
                isSent = false;
            }

            @Override
            public void serviceFailed() {
                isSent = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        preFinish();
    }

    /**
     * Stops at the first failing check and marks only that field. For example, an email with a bad
     * format and an empty password only flags the email.
     */
    private void validate() {
        AppUtils.hideKeyboard(this);
        if (AppUtils.isEditTextEmpty(txtEmail.getEditText())) {
            txtEmail.setError(getString(R.string.error_text_email_error_empty));
        } else if (!AppUtils.isValidEmail(txtEmail.getText().toString())) {
            txtEmail.setError(getString(R.string.error_text_email_error));
        } else if (AppUtils.isEditTextEmpty(txtPassword.getEditText())) {
            txtPassword.setError(getString(R.string.error_text_password_error_empty));
        } else {
            updateEmailAddress();
        }
    }
}
