/*
 * Shows the signed-in user's email and masked phone number, fetched from the user-info endpoint,
 * and lets the user change the email, the phone number or the password. onCreate binds the views,
 * attaches the click listeners, fills the country-code dropdown and then requests the account
 * data. The email and phone sections each switch between a read-only display and an inline editor
 * by changing view visibility. Every save handler first validates input locally, then sends the
 * values with the stored auth token through ContinuousCareController, and only a live response
 * whose "status" is true shows a toast and resets the form; cache and error callbacks are empty.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import api.ContinuousCareController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.layout.RippleViewLayout3;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class receives layout, title, activity id and toolbar icons through the overridden
 * getters below, and the menu, search and back hooks are overridden here as well.
 */
public class MyAccountSettings extends BaseActivity {
    /**
     * View fields are public and stay null until init runs, so every other method depends on init
     * having been called first.
     */
    public MediumTextViewSecondary textViewEmailContent;
    public FloatingEditText textViewEmailContentEditText;
    public MediumTextView textViewEmailChange;
    public MediumTextView textViewEmailChangeCancel;
    public MediumTextView textViewEmailChangeSave;
    public RippleViewLayout3 paperButtonMobileNoBase;
    public MediumTextViewSecondary textViewMobileNoLabel;
    public MediumTextViewSecondary textViewMobileNoContent;
    /**
     * Both containers are visible only while their section is in edit mode; the handlers below
     * toggle them.
     */
    public LinearLayout baseRelativeMobileNoLabel, emailChangeBaseLayout;
    public DropDownView editTextPhoneCode;
    public FloatingEditText editTextPhoneNo;
    public LinearLayout mobileNoChangeBaseLayout;
    public MediumTextView textViewMobileNoChange;
    public MediumTextView mobileNoChangeCancel;
    public MediumTextView mobileNoChangeSave;
    /**
     * The three password fields have no edit mode of their own and are cleared both by Cancel and
     * after a successful update.
     */
    public FloatingEditText editTextOldPassword;
    public FloatingEditText editTextNewPassword;
    public FloatingEditText editTextRe_NewPassword;
    public MediumTextView textViewPasswordCancel;
    public MediumTextView textViewPasswordSave;

    @Override
    public int setActionBarTitle() {
        return R.string.vp_title_virtual_practice_account;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_my_account_settings_list_ui;
    }

    @Override
    public String getActivityId() {
        // The id is a fixed literal, so renaming the class does not change it.
        return "MyAccountSettings";
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setAction();
        setCountryCodeValues();
        getAccountSettings();
        AppUtils.hideKeyboard(this);
    }

    /**
     * findViewById returns null when an id is missing from the inflated layout, and the first
     * later call on that field would then throw NullPointerException.
     */
    public void init() {
        textViewEmailContent = findViewById(R.id.textViewEmailContent);
        textViewEmailContentEditText = findViewById(R.id.textViewEmailContentEditText);
        textViewEmailChange = findViewById(R.id.textViewEmailChange);
        textViewEmailChangeCancel = findViewById(R.id.textViewEmailChangeCancel);
        textViewEmailChangeSave = findViewById(R.id.textViewEmailChangeSave);
        emailChangeBaseLayout = findViewById(R.id.emailChangeBaseLayout);
        paperButtonMobileNoBase = findViewById(R.id.paperButtonMobileNoBase);
        textViewMobileNoLabel = findViewById(R.id.textViewMobileNoLabel);
        textViewMobileNoContent = findViewById(R.id.textViewMobileNoContent);
        baseRelativeMobileNoLabel = findViewById(R.id.baseRelativeMobileNoLabel);
        editTextPhoneCode = findViewById(R.id.editTextPhoneCode);
        editTextPhoneNo = findViewById(R.id.editTextPhoneNo);
        mobileNoChangeBaseLayout = findViewById(R.id.mobileNoChangeBaseLayout);
        textViewMobileNoChange = findViewById(R.id.textViewMobileNoChange);
        mobileNoChangeCancel = findViewById(R.id.mobileNoChangeCancel);
        mobileNoChangeSave = findViewById(R.id.mobileNoChangeSave);
        editTextOldPassword = findViewById(R.id.editTextOldPassword);
        editTextNewPassword = findViewById(R.id.editTextNewPassword);
        editTextRe_NewPassword = findViewById(R.id.editTextRe_NewPassword);
        textViewPasswordCancel = findViewById(R.id.textViewPasswordCancel);
        textViewPasswordSave = findViewById(R.id.textViewPasswordSave);
    }

    /**
     * Registers eight click listeners: Change, Cancel and Save for email, the same three for
     * phone, and Save and Cancel for the password.
     */
    private void setAction() {

        textViewEmailChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters email edit mode by showing the editor container and input and hiding the
                // read-only address and its Change link.
                emailChangeBaseLayout.setVisibility(View.VISIBLE);
                textViewEmailContentEditText.setVisibility(View.VISIBLE);
                textViewEmailContent.setVisibility(View.GONE);
                textViewEmailChange.setVisibility(View.GONE);
                // The input starts empty each time it opens, so text left from an earlier
                // cancelled edit is discarded here rather than in Cancel.
                textViewEmailContentEditText.setText("");
                // Open The keyboard and focus to edit box
                textViewEmailContentEditText.requestFocus();
                // Focus is requested before showSoftInput because the keyboard attaches to the
                // focused view; SHOW_IMPLICIT is only a request that the input method may ignore.
                InputMethodManager imm = (InputMethodManager) textViewEmailContentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textViewEmailContentEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        textViewEmailChangeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores display mode without clearing the input, since the Change handler
                // clears it on the next open.
                emailChangeBaseLayout.setVisibility(View.GONE);
                textViewEmailContentEditText.setVisibility(View.GONE);
                textViewEmailContent.setVisibility(View.VISIBLE);
                textViewEmailChange.setVisibility(View.VISIBLE);
                AppUtils.hideKeyboard(MyAccountSettings.this);
            }
        });
        textViewEmailChangeSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard closes before validation, so it is already hidden when an error is
                // shown.
                AppUtils.hideKeyboard(MyAccountSettings.this);
                changeEmail();
            }
        });
        textViewMobileNoChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone edit mode also reveals the label row, which stays hidden in display mode.
                baseRelativeMobileNoLabel.setVisibility(View.VISIBLE);
                mobileNoChangeBaseLayout.setVisibility(View.VISIBLE);
                textViewMobileNoChange.setVisibility(View.GONE);
                textViewMobileNoContent.setVisibility(View.GONE);
                // Open The keyboard and focus to edit box
                editTextPhoneNo.requestFocus();
                InputMethodManager imm = (InputMethodManager) editTextPhoneNo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editTextPhoneNo, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Unlike the email section, the phone input is cleared on Cancel rather than when editing
        // opens.
        mobileNoChangeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseRelativeMobileNoLabel.setVisibility(View.GONE);
                mobileNoChangeBaseLayout.setVisibility(View.GONE);
                textViewMobileNoChange.setVisibility(View.VISIBLE);
                textViewMobileNoContent.setVisibility(View.VISIBLE);
                editTextPhoneNo.setText("");
                AppUtils.hideKeyboard(MyAccountSettings.this);
            }
        });
        mobileNoChangeSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the email Save, this does not hide the keyboard before validating.
                changePhoneNumber();
            }
        });

        textViewPasswordSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePassword();
            }
        });
        // Clearing does not reset any error shown earlier by showError on these fields.
        textViewPasswordCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextOldPassword.setText("");
                editTextNewPassword.setText("");
                editTextRe_NewPassword.setText("");
                AppUtils.hideKeyboard(MyAccountSettings.this);
            }
        });

    }

    public void setCountryCodeValues() {
        // Assumes a non-empty list; get(0) throws IndexOutOfBoundsException otherwise.
        ArrayList<DropDownModel> list = AppUtils.getCountryCodeList(this);
        // The default shows the first entry's display text up to its first comma, with no "+"
        // added, unlike a selection made later.
        editTextPhoneCode.setText(list.get(0).getText().split(",")[0]);
        // For a selected object "91,IN", the handler shows "+91"; that shown text is what
        // changePhoneNumber later sends as phoneCode.
        editTextPhoneCode.setupSelectionDialog(this, list, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                // The selected item's object is "code,ISO"; the code is shown with a "+".
                editTextPhoneCode.setText("+" + ((String) model.getObject()).split(",")[0]);
            }
        });
    }

    public void getAccountSettings() {
        // Only the stored auth token is sent; the parsed result fills the email and phone labels.
        ContinuousCareController controller = new ContinuousCareController(MyAccountSettings.this, ApiEndpoints.getUserInfo, getProgressViewLayout());

        String[] keyss = {"token"};
        String[] valuess = {AppPrefs.getUserAuthToken(MyAccountSettings.this)};
        controller.fetchWithParams(keyss, valuess, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLiveError(String response) {


            }

            @Override
            public void responseFromLive(String response) {


                parseApiResponse(response);
            }

            // Fields are read from status, then userAuth, then user; a missing key at any level
            // leaves the labels unchanged. A non-object value makes getJSONObject throw
            // JSONException, which is only printed.
            private void parseApiResponse(String soapResponse) {
                try {
                    JSONObject jsonObj = new JSONObject(soapResponse);
                    if (jsonObj.has("status") && jsonObj.optBoolean("status")) {
                        if (jsonObj.has("userAuth")) {
                            JSONObject userAuthJsonObject = jsonObj.getJSONObject("userAuth");
                            if (userAuthJsonObject.has("user")) {
                                JSONObject userJsonObject = userAuthJsonObject.getJSONObject("user");
                                String userName = "";
                                String newEmail = "";
                                // The username is shown as the account's email address.
                                if (AppUtils.hasValue(userJsonObject, "username")) {
                                    userName = userJsonObject.optString("username");
                                    textViewEmailContent.setText(userName);
                                }
                                if (AppUtils.hasValue(userJsonObject, "changeNewEmail")) {
                                    newEmail = userJsonObject.optString("changeNewEmail");
                                }
                                if (newEmail.length() == 0 || newEmail.equalsIgnoreCase("null")) {

                                } else if (newEmail.equalsIgnoreCase(userName)) {

                                } else {

                                }

                                String phoneCallingCode = "";
                                String phoneNumber = "";
                                // The calling code is read before the phone number because its
                                // length is used to strip the number's prefix.
                                if (AppUtils.hasValue(userJsonObject, "phoneCallingCode")) {
                                    phoneCallingCode = userJsonObject.optString("phoneCallingCode");
                                }
                                if (AppUtils.hasValue(userJsonObject, "phone")) {
                                    phoneNumber = userJsonObject.optString("phone");
                                    // Only the prefix length is removed, not checked against the
                                    // code: code "+1" and phone "+15551234567" leave "5551234567".
                                    // A phone shorter than the code makes substring throw
                                    // StringIndexOutOfBoundsException, which the JSONException
                                    // catch does not handle.
                                    phoneNumber = phoneNumber.substring(phoneCallingCode.length(), phoneNumber.length());
                                    StringBuilder yourString = new StringBuilder(phoneNumber);
                                    // Numbers longer than 4 characters are masked from index 1
                                    // through length/2: "5551234567" (length 10) masks indices 1
                                    // to 5 and becomes "5*****4567"; numbers of 4 characters or
                                    // fewer are shown in full.
                                    if (phoneNumber.length() > 4) {
                                        for (int i = 1; i < (phoneNumber.length() / 2) + 1; ++i) {
                                            yourString.setCharAt(i, '*');
                                        }
                                    }
                                    // The code is put back in front, so the label reads like
                                    // "+15*****4567".
                                    textViewMobileNoContent.setText(phoneCallingCode + yourString.toString());
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks run in order, empty and then format, and only the first failing check's error is
     * shown; the request is sent only if both pass.
     */
    private void changeEmail() {
        if (AppUtils.isEditTextEmpty(textViewEmailContentEditText)) {
            textViewEmailContentEditText.showError(getResources().getString(R.string.error_text_email_error_empty));
        } else if (!AppUtils.isValidEmail(textViewEmailContentEditText.getText().toString())) {
            textViewEmailContentEditText.showError(getResources().getString(R.string.error_text_email_error));
        } else {

            ContinuousCareController controller = new ContinuousCareController(this, ApiEndpoints.changeEmail, getProgressViewLayout());

            String[] keyss = {"newEmail", "token", "organizationId", "isFromAdmin"};
            // The organisation id comes from preferences, and isFromAdmin is always sent as the
            // text "true".
            String[] valuess = {textViewEmailContentEditText.getText().toString(), AppPrefs.getUserAuthToken(this), AppPrefs.getOrganisationId(this), "true"};
            controller.fetchWithParams(keyss, valuess, 1, new ContinuousCareController.LiveResponseCallback() {
                @Override
                public void responseFromCache(String response) {

                }

                @Override
                public void responseFromLiveError(String response) {


                }

                @Override
                public void responseFromLive(String response) {


                    parseApiResponse(response);
                }

                private void parseApiResponse(String soapResponse) {
                    try {
                        JSONObject jsonObj = new JSONObject(soapResponse);
                        if (jsonObj.has("status") && jsonObj.optBoolean("status")) {
                            String msg = jsonObj.optString("msg");
                            // optString returns "" for a missing "msg", so both a missing and a
                            // blank message fall back to the local success string.
                            if (msg.trim().isEmpty()) {
                                msg = getString(R.string.settings_email_change_success);
                            }
                            AppUtils.showToast(MyAccountSettings.this, msg, Toast.LENGTH_SHORT);

                            // Returns to display mode, but the read-only address still shows the
                            // old username; it is set only in getAccountSettings.
                            emailChangeBaseLayout.setVisibility(View.GONE);
                            textViewEmailContentEditText.setVisibility(View.GONE);
                            textViewEmailContent.setVisibility(View.VISIBLE);
                            textViewEmailChange.setVisibility(View.VISIBLE);
                            textViewEmailContentEditText.setText("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Validation allows 4 to 12 characters inclusive, counted on the raw text, so spaces count
     * toward the length.
     */
    private void changePhoneNumber() {
        if (AppUtils.isEditTextEmpty(editTextPhoneNo)) {
            editTextPhoneNo.showError(getResources().getString(R.string.error_text_password_error_empty));
        } else if (editTextPhoneNo.getText().length() < 4 || editTextPhoneNo.getText().length() > 12) {
            editTextPhoneNo.showError(getResources().getString(R.string.error_text_password_error_length));
        } else {

            ContinuousCareController controller = new ContinuousCareController(this, ApiEndpoints.changePhone, getProgressViewLayout());

            String[] keyss = {"phoneCode", "phone", "token"};
            // phoneCode is the dropdown's visible text, which includes "+" only after the user has
            // picked an entry.
            String[] valuess = {editTextPhoneCode.getText().toString(), editTextPhoneNo.getText().toString(), AppPrefs.getUserAuthToken(MyAccountSettings.this)};
            controller.fetchWithParams(keyss, valuess, 1, new ContinuousCareController.LiveResponseCallback() {
                @Override
                public void responseFromCache(String response) {

                }

                @Override
                public void responseFromLiveError(String response) {

                }

                @Override
                public void responseFromLive(String response) {

                    parseApiResponse(response);
                }

                private void parseApiResponse(String soapResponse) {
                    try {
                        JSONObject jsonObj = new JSONObject(soapResponse);

                        if (jsonObj.has("status") && jsonObj.optBoolean("status")) {

                            // The masked number label is not refreshed here; it keeps its previous
                            // text until getAccountSettings runs again.
                            AppUtils.showToast(MyAccountSettings.this, getString(R.string.settings_phone_no_change_success), Toast.LENGTH_SHORT);
                            baseRelativeMobileNoLabel.setVisibility(View.GONE);
                            mobileNoChangeBaseLayout.setVisibility(View.GONE);
                            textViewMobileNoChange.setVisibility(View.VISIBLE);
                            textViewMobileNoContent.setVisibility(View.VISIBLE);
                            editTextPhoneNo.setText("");


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Validation is a cascade: each field is checked only after the previous one passes, and
     * exactly one error is shown per tap. The old password's 6 to 16 limit counts raw characters,
     * while the new and confirm limits count characters after whitespace removal, so "abc def1"
     * passes as 7 characters.
     */
    private void updatePassword() {
        if (AppUtils.isEditTextEmpty(editTextOldPassword)) {
            editTextOldPassword.showError(getResources().getString(R.string.error_text_password_error_empty));
        } else if (editTextOldPassword.getText().length() < 6 || editTextOldPassword.getText().length() > 16) {
            editTextOldPassword.showError(getResources().getString(R.string.error_text_password_error_length));
        } else {
            if (AppUtils.isEditTextEmpty(editTextNewPassword)) {
                editTextNewPassword.showError(getResources().getString(R.string.error_text_password_error_empty));
            } else if (AppUtils.removeWhitespace(editTextNewPassword.getText()).toString().length() < 6 || AppUtils.removeWhitespace(editTextNewPassword.getText()).toString().length() > 16) {
                editTextNewPassword.showError(getResources().getString(R.string.error_text_password_error_length));
            } else {
                if (AppUtils.isEditTextEmpty(editTextRe_NewPassword)) {
                    editTextRe_NewPassword.showError(getResources().getString(R.string.error_text_password_error_empty));
                } else if (AppUtils.removeWhitespace(editTextRe_NewPassword.getText()).toString().length() < 6 || AppUtils.removeWhitespace(editTextRe_NewPassword.getText()).toString().length() > 16) {
                    editTextRe_NewPassword.showError(getResources().getString(R.string.error_text_password_error_length));
                } else {
                    if (editTextOldPassword.getText().length() == 0) {
                        editTextRe_NewPassword.showError(getResources().getString(R.string.error_text_password_error_empty));
                    } else if (!(editTextNewPassword.getText().toString().equals(editTextRe_NewPassword.getText().toString()))) {
                        editTextRe_NewPassword.showError(getResources().getString(R.string.error_text_passwords_not_matching));
                    } else if (editTextNewPassword.getText().toString().equalsIgnoreCase(editTextOldPassword.getText().toString())) {
                        editTextRe_NewPassword.showError(getResources().getString(R.string.error_text_old_passwords_and_new_password_same));
                    } else {
                        ContinuousCareController controller = new ContinuousCareController(this, ApiEndpoints.updatePasswordUsingToken, getProgressViewLayout());

                        String[] keyss = {"currentPassword", "newPassword", "token"};
                        // Passwords are sent as typed, not with whitespace removed.
                        String[] valuess = {editTextOldPassword.getText().toString(), editTextNewPassword.getText().toString(), AppPrefs.getUserAuthToken(this)};
                        controller.fetchWithParams(keyss, valuess, 1, new ContinuousCareController.LiveResponseCallback() {
                            @Override
                            public void responseFromCache(String response) {

                            }

                            @Override
                            public void responseFromLiveError(String response) {

                            }

                            @Override
                            public void responseFromLive(String response) {

                                parseApiResponse(response);
                            }

                            private void parseApiResponse(String soapResponse) {
                                try {
                                    JSONObject jsonObj = new JSONObject(soapResponse);

                                    // A false or missing status leaves all three fields filled, so
                                    // the user can correct them and retry.
                                    if (jsonObj.has("status") && jsonObj.optBoolean("status")) {

                                        AppUtils.showToast(MyAccountSettings.this, getString(R.string.settings_password_success), Toast.LENGTH_SHORT);
                                        editTextOldPassword.setText("");
                                        editTextNewPassword.setText("");
                                        editTextRe_NewPassword.setText("");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        }
    }


    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onSearchButtonClick(String queryText) {

    }

    @Override
    public int[] setToolBarIcons() {
        // Returns an array of four zeros.
        return new int[4];
    }

    public String replaceCharAt(String s, int pos, char c) {
        // Builds a new string with the character at pos replaced, for example ("abcd", 1, '*')
        // gives "a*cd"; pos must be from 0 to length minus 1, or substring throws.
        return s.substring(0, pos) + c + s.substring(pos + 1);
    }


}
