/*
 * Lets the signed-in user change their password by entering the current one, a new one and a
 * confirmation, then sending them with the stored auth token through AllSettingsService. init
 * binds the views and installs focus and text listeners that run AppUtils.checkPasswordStrength on
 * the new password and store the result in UPDATING_PASSWORD. setAction wires up the help dialog
 * and the three show/hide toggles. The save button runs validate, which ends in
 * updatePasswordUsingToken. isSent and UPDATING_PASSWORD together decide whether save and back go
 * ahead or are answered with a toast, and a success code from the server signs the user out and
 * closes the screen.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.base.BaseActivity;
import app.dialog.FourViewDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.virtual_practice_settings.model.UpdatePasswordUsingTokenV3ResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

public class ChangePasswordActivity extends BaseActivity {
    private FloatingEditTextExt txtOldPassword, txtNewPassword, txtRePassword;
    private LinearLayout btnPasswordHint;
    public boolean isOldPasswordVisible, isNewPasswordVisible, isRe_NewPasswordVisible;
    private SmallTextView info_password;
    private ImageView showNewPassword, showOldPassword, showRePassword;
    private final int PASSWORD_MIN_LENGTH = 8;
    private final String TAG = getClass().getSimpleName();
    private final String PASSWORD_MISMATCH_ERROR = "password_mismatch_error";
    private final String PASSWORD_SAME = "password_same";
    private final String SUCCESS = "success";
    // Holds either the "updating password" message or the latest password strength check result
    private String UPDATING_PASSWORD;
    /**
     * True while a change request is in flight, and also after the new password fails the strength
     * check on focus loss; while it is true, the save button shows UPDATING_PASSWORD as a toast
     * instead of validating.
     */
    private boolean isSent;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_settings_change_password;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.vp_account_settings_change_password_title;
    }

    @Override
    public void onMenuMainButtonClick() {
        // Example: after a weak new password loses focus, isSent is true and UPDATING_PASSWORD
        // holds the strength message, so pressing save toasts that message until afterTextChanged
        // sees a passing password and clears isSent.
        if (!isSent) {
            validate();
        } else {
            AppUtils.showToast(ChangePasswordActivity.this, UPDATING_PASSWORD, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onBackButtonCLick() {
        preFinish();
    }

    @Override
    public int[] setToolBarIcons() {
        int[] imageResIds = new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
        return imageResIds;
    }

    @Override
    public String getActivityId() {
        return "ChangePasswordActivity";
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

    /**
     * Checks the fields in a fixed order and stops at the first problem, so only one error shows
     * at a time: old password empty, new password empty, new password strength, confirmation
     * empty, then new and confirmation compared after trimming. It calls updatePasswordUsingToken
     * only when all of these pass. Old and new being equal is not checked here; the focus listener
     * flags it, and the server can report it as PASSWORD_SAME.
     */
    private void validate() {
        // Clearing all three errors first means a message from an earlier attempt does not linger
        // once its field is fixed.
        txtNewPassword.setError("");
        txtOldPassword.setError("");
        txtRePassword.setError("");
        AppUtils.hideKeyboard(this);
        if (AppUtils.isEditTextEmpty(txtOldPassword.getEditText())) {
            txtOldPassword.setError(getString(R.string.error_text_password_error_empty));
        } else if (AppUtils.isEditTextEmpty(txtNewPassword.getEditText())) {
            info_password.setVisibility(View.GONE);
            txtNewPassword.setError(getString(R.string.error_text_password_error_empty));
        } else {
            // checkPasswordStrength returns the string "true" when the password passes; any other
            // value is shown directly as the field error.
            String checkPasswordStrenthResult = AppUtils.checkPasswordStrength(txtNewPassword.getText().toString(), this);
            if (checkPasswordStrenthResult.equals("true")) {
                if (AppUtils.isEditTextEmpty(txtRePassword.getEditText())) {
                    txtRePassword.setError(getResources().getString(R.string.error_text_password_error_empty));
                } else {
                    // The comparison is trimmed, so "abc12345 " and "abc12345" count as matching,
                    // and updatePasswordUsingToken also sends the trimmed values.
                    if (txtNewPassword.getText().trim().equals(txtRePassword.getText().trim())) {
                        updatePasswordUsingToken();
                    } else {
                        txtRePassword.setError(getString(R.string.error_text_passwords_not_matching));
                    }
                }
            } else {
                info_password.setVisibility(View.GONE);
                txtNewPassword.setError(checkPasswordStrenthResult);
            }
        }
    }

    /**
     * Must run after super.onCreate has inflated the layout, since every findViewById here expects
     * the views to exist.
     */
    private void init() {
        txtOldPassword = findViewById(R.id.txtOldPassword);
        txtNewPassword = findViewById(R.id.txtNewPassword);
        txtRePassword = findViewById(R.id.txtRePassword);
        btnPasswordHint = findViewById(R.id.btnPasswordHint);
        info_password = findViewById(R.id.info_password);
        info_password.setTextColor(getResources().getColor(R.color.app_label_color));
        showNewPassword = findViewById(R.id.showNewPassword);
        showOldPassword = findViewById(R.id.showOldPassword);
        showRePassword = findViewById(R.id.showRePassword);
        // Starts as the updating message, so preFinish compares against a real string even if no
        // strength check has run yet.
        UPDATING_PASSWORD = getString(R.string.vp_updating_password);
        isSent = false;
        txtNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks only when focus leaves the field, so typing is not interrupted by errors.
                if (!hasFocus) {
                    if (txtNewPassword.getText().trim().isEmpty()) {
                        info_password.setVisibility(View.GONE);
                        txtNewPassword.setError(getResources().getString(R.string.error_text_password_error_empty));
                    } else {
                        info_password.setVisibility(View.GONE);
                        UPDATING_PASSWORD = AppUtils.checkPasswordStrength(txtNewPassword.getText().toString(), ChangePasswordActivity.this);
                        if (UPDATING_PASSWORD.equals("true")) {
                            isSent = false;
                            if (txtNewPassword.getText().trim().equals(txtOldPassword.getText().trim()))
                                txtNewPassword.setError(getResources().getString(R.string.error_text_old_passwords_and_new_password_same));
                        } else {
                            // A failed check stores the strength message and sets isSent, which
                            // turns the save button into a toast of that message. It does not
                            // block back, because preFinish also requires the updating text.
                            isSent = true;
                            txtNewPassword.setError(UPDATING_PASSWORD);
                        }
                    }

                }
            }
        });
        // Re-runs the strength check on every edit, and only ever clears isSent, which it does
        // when the text now passes and which re-enables save; a still-weak password leaves isSent
        // as it was.
        txtNewPassword.textWatcher = new FloatingEditTextExt.FloatingEditTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                UPDATING_PASSWORD = AppUtils.checkPasswordStrength(txtNewPassword.getText().toString(), ChangePasswordActivity.this);
                if (UPDATING_PASSWORD.equals("true")) {
                    isSent = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        };
    }

    /**
     * Back is held with a toast only when UPDATING_PASSWORD holds the updating text and isSent is
     * true, the state updatePasswordUsingToken sets; a stored strength message on its own still
     * lets the screen close.
     */
    private void preFinish() {
        if (UPDATING_PASSWORD.equals(getString(R.string.vp_updating_password)) && isSent)
            AppUtils.showToast(ChangePasswordActivity.this, UPDATING_PASSWORD, Toast.LENGTH_SHORT);
        else
            finish();
    }

    @Override
    public void onBackPressed() {
        preFinish();
    }

    private void setAction() {
        btnPasswordHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoDialog(getString(R.string.vp_Help), getString(R.string.vp_password_help_v2));
            }
        });
        showOldPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each toggle flips its own visibility flag, so the three fields show or hide
                // independently of each other.
                isOldPasswordVisible = !isOldPasswordVisible;
                showPassword(txtOldPassword, isOldPasswordVisible, showOldPassword);
            }
        });
        showNewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNewPasswordVisible = !isNewPasswordVisible;
                showPassword(txtNewPassword, isNewPasswordVisible, showNewPassword);
            }
        });
        showRePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRe_NewPasswordVisible = !isRe_NewPasswordVisible;

                showPassword(txtRePassword, isRe_NewPasswordVisible, showRePassword);
            }
        });
    }

    /**
     * Switches the field between a visible text input type and a masked password type and swaps
     * the eye icon to match. Changing the input type can move the cursor, so the selection is put
     * back at the end of the text.
     */
    public void showPassword(FloatingEditTextExt editText, boolean passwordVisible, ImageView imageView) {
        int paddingstart = editText.getPaddingStart();
        int paddingEnd = editText.getPaddingEnd();
        if (passwordVisible) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            imageView.setImageResource(R.drawable.create_accnt_show_password);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imageView.setImageResource(R.drawable.create_user_accnt_hide_password);
        }
        editText.setSelection(editText.getText().length());
    }

    public void showInfoDialog(String title, String message) {

        FourViewDialog fourViewDialog;
        // The four text slots pair by index with the four colors below: title, message, an empty
        // third slot and the OK label. Both listener callbacks are empty.
        String[] data = {title, message, "", getString(R.string.health_networks_dialog_sorry_title_buton_ok)};
        int[] colors = {AppUtils.getColor2(this, R.color.app_label_color), AppUtils.getColor2(this, R.color.app_label_color_secondary), AppUtils.getColor2(this, R.color.app_dialog_label_color), AppUtils.getColor2(this, R.color.app_dialog_label_color)};
        fourViewDialog = new FourViewDialog(this, data, colors, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {

            }

            @Override
            public void negativeClicked() {

            }
        });

        WindowDialogHelper.showColoredPopup(Color.TRANSPARENT, fourViewDialog.getWindow(), fourViewDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setAction();
    }

    /**
     * Sets the updating message and isSent before the call, so save and back are held off until a
     * callback clears isSent. Parameters go as parallel name and value arrays matched by index,
     * with the passwords trimmed.
     */
    private void updatePasswordUsingToken() {
        UPDATING_PASSWORD = getString(R.string.vp_updating_password);
        isSent = true;
        String[] paramNames = {"currentPassword", "newPassword", "token"};
        String[] paramValues = {txtOldPassword.getText().trim(), txtNewPassword.getText().trim(), AppPrefs.getUserAuthToken(this)};
        AllSettingsService.getInstance().updatePasswordUsingTokenV3(this, paramNames, paramValues, new AllSettingsService.ServiceListener<UpdatePasswordUsingTokenV3ResponseModel>() {
            @Override
            public void serviceFailed() {
                isSent = false;
            }

            @Override
            public void serviceSuccess(UpdatePasswordUsingTokenV3ResponseModel updatePasswordUsingTokenV3ResponseModel) {
                // A false status skips the error-code handling and only re-enables save; a true
                // status with a non-blank errCode is routed to the matching field.
                if (updatePasswordUsingTokenV3ResponseModel.getStatus()) {
                    if (updatePasswordUsingTokenV3ResponseModel.getErrCode() != null && !updatePasswordUsingTokenV3ResponseModel.getErrCode().trim().isEmpty()) {
                        switch (updatePasswordUsingTokenV3ResponseModel.getErrCode()) {
                            case PASSWORD_MISMATCH_ERROR:
                                txtOldPassword.setError(updatePasswordUsingTokenV3ResponseModel.getErr());
                                break;
                            case PASSWORD_SAME:
                                info_password.setVisibility(View.GONE);
                                txtNewPassword.setError(updatePasswordUsingTokenV3ResponseModel.getErr());
                                break;
                            // Success returns early, leaving isSent set, and hands RESULT_OK to
                            // the caller before signing out and finishing.
                            case SUCCESS:
                                setResult(RESULT_OK);
                                signout(1901);
                                finish();
                                return;
                            // An unknown code falls through to clearing isSent, so save and back
                            // are allowed again.
                            default:
                                break;
                        }
                    }

                }
                // Reached on a false status, an empty errCode, a field error, or an unknown code.
                // It re-enables save.
                isSent = false;
            }
        });
    }
}
