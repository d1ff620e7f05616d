/*
 * Sign-up screen that collects email, country code, phone number and password and leads into phone
 * verification. onCreate calls init to look up the views, builds the toolbar, then attaches
 * handler objects that are given this activity, and prefills the country code from
 * AppUtils.getPhoneCallingCodeOrFetch. validateFields checks the fields in a fixed order. Once all
 * of them pass and proceedEnabled is true, it shows a VerifyPhoneDialog whose callback is given
 * this activity. generateOTP posts the registration request, and navigateToVerification opens
 * ContinuousCareMobileNoVerification with the number and auth flag, then closes this screen.
 */
package com.privonex.health.hp.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.graphics.Color;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;
import app.base.BaseActivity;
import app.dialog.VerifyPhoneDialog;
import app.home.handlers.ContinuousCareSignUpButtonListener;
import app.home.handlers.ContinuousCareSignUpCallback;
import app.home.handlers.ContinuousCareSignUpEditorActionListener;
import app.home.handlers.ContinuousCareSignUpResponseHandler;
import app.config.ApiEndpoints;
import api.ContinuousCareController;
import app.home.handlers.EmailFocusChangeListener;
import app.home.handlers.NoOpClickListener;
import app.home.handlers.PasswordFieldClickListener;
import app.home.handlers.SignUpDialogClickListener;
import app.home.handlers.TermsLinkClickListener;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.textview.LinkTypeText;

public class ContinuousCareSignUp extends BaseActivity {
    public RelativeLayout toolbarLayout;
    public FloatingEditText emailField, phoneField, passwordField, countryCodeField;
    public RelativeLayout baseLayout, resendLayout;
    public static  final int MAX_PASSWORD_LENGTH_UNUSED = 0;
    public RipplesButton signUpButton;
    public LinkTypeText privacyPolicyText;
    /**
     * proceedEnabled must be true for validateFields to open the dialog; dialogPending is set
     * false just before the dialog is built.
     */
    public boolean proceedEnabled = true,dialogPending = true;
    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_cc_signup;
    }

    @Override
    public final String getActivityId() {
        return "ContinuousCareSignUp";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first: every listener below is attached to a field that init assigns, and
        // those fields are null until then.
        init();
        setUpActionBar();

        baseLayout.setOnClickListener(new NoOpClickListener());

        passwordField.setOnEditorActionListener(new ContinuousCareSignUpEditorActionListener(this));

        signUpButton.setOnClickListener(new ContinuousCareSignUpButtonListener(this));
        // Prefills the calling code so the user normally only types the local number;
        // validateFields still rejects an empty code.
        countryCodeField.setText(AppUtils.getPhoneCallingCodeOrFetch(this));

        resendLayout.setOnClickListener(new SignUpDialogClickListener(this));

        privacyPolicyText.setOnClickListener(new TermsLinkClickListener(this));

        passwordField.setOnClickListener(new PasswordFieldClickListener());
        emailField.setOnFocusChangeListener(new EmailFocusChangeListener(this));


    }
    public final void init() {
        baseLayout=findViewById(R.id.baseLayout);
        emailField = findViewById(R.id.editTextEmail);
        phoneField = findViewById(R.id.editTextPhoneNo);
        passwordField = findViewById(R.id.editTextPassword);
        countryCodeField = findViewById(R.id.editTextPhoneCode);
        resendLayout = findViewById(R.id.reloverLay);
        signUpButton = findViewById(R.id.signUpButton);
        privacyPolicyText = findViewById(R.id.textViewPrivacyPolicy);
    }

    public final void setUpActionBar() {

        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.signup_title_bar_text);
        toolbarLayout = actionBar.toolbarLayout;
        // Unlike the activity's own empty onBackButtonCLick override, this toolbar listener closes
        // the screen on back.
        actionBar.setListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {

                finish();
            }

            @Override
            public void onSearchButtonClick(String searchKey) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });
    }

    /**
     * Static and given the activity, so handler classes can call it with their stored reference.
     * Checks run in order and stop at the first failure, so only one error shows at a time: email
     * empty, email format, country code empty, phone empty or invalid, password empty, then
     * password length.
     */
    public static void validateFields(ContinuousCareSignUp signUp) {
       if (AppUtils.isEditTextEmpty(signUp.emailField)) {
            signUp.emailField.showError(signUp.getResources().getString(R.string.error_text_email_error_empty));
        } else if (!AppUtils.isValidEmail(signUp.emailField.getText().toString().trim())) {
            signUp.emailField.showError(signUp.getResources().getString(R.string.error_text_email_error));
        }
        else if(AppUtils.isEditTextEmpty(signUp.countryCodeField)) {
            // An empty country code shows its error on phoneField, not on countryCodeField.
            signUp.phoneField.showError(signUp.getResources().getString(R.string.error_text_country_code_error));
    }
        else if (AppUtils.isEditTextEmpty(signUp.phoneField) || !AppUtils.isValidPhoneNumber(signUp.phoneField.getText().toString().trim())) {
            // This branch runs when the phone field is empty or invalid, so an invalid number never
            // reaches the dialog.
            signUp.phoneField.showError(signUp.getResources().getString(R.string.error_invalid_number));
        } else if (AppUtils.isEditTextEmpty(signUp.passwordField)) {
            signUp.passwordField.showError(signUp.getResources().getString(R.string.error_text_password_error_empty));
        } else if (signUp.passwordField.getText().toString().trim().length()<6 || signUp.passwordField.getText().toString().trim().length() > 12) {
            signUp.passwordField.showError(signUp.getResources().getString(R.string.error_text_password_error_length));
        } else {

            // When proceedEnabled is false, valid input does nothing and no error is shown.
            if(signUp.proceedEnabled) {
                signUp.dialogPending = false;
                // Four strings handed to VerifyPhoneDialog in a fixed order: title, message,
                // edit-number label, OK label. The message appends the code directly after the
                // sent text, then a space and the number, so code "+1" and phone "5550100" end it
                // with "+1 5550100".
                String[] msgBoxStrings = { signUp.getResources().getString(R.string.signup_verify_phone_number),
                        signUp.getResources().getString(R.string.signup_verification_code_send)+
                                signUp.countryCodeField.getText().toString().trim() + " " + signUp.phoneField.getText().toString().trim(),
                        signUp.getResources().getString(R.string.signup_edit_number),
                        signUp.getResources().getString(R.string.signup_verification_ok)

                };
                // Colours run parallel to msgBoxStrings, one per string; only the message uses the
                // secondary label colour.
                int[] color = {
                        signUp.getResources().getColor(R.color.app_label_color),
                        signUp.getResources().getColor(R.color.app_label_color_secondary),
                        signUp.getResources().getColor(R.color.app_label_color),
                        signUp.getResources().getColor(R.color.app_label_color)

                };
                Dialog dialog = new VerifyPhoneDialog(signUp, msgBoxStrings, color,new ContinuousCareSignUpCallback(signUp));
                // Replaces the window's default background with a transparent one, so only the
                // dialog's own views are drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        }
    }
    /**
     * Sends the registration request for the entered email, password and number; the server
     * texts the verification code (OTP) to that number.
     */
    public final void generateOTP() {
        // The analytics entry is logged before the request, so it is recorded whether or not
        // registration succeeds.
        setMixPanelEntry(new String[][]{{"type", "Clicked Register submit button"}});
        // Keys and values are parallel arrays of seven. Every field is trimmed, deviceType is the
        // fixed string "1", and the response goes to ContinuousCareSignUpResponseHandler.
        new ContinuousCareController(this, ApiEndpoints.register, toolbarLayout).fetchWithParams(new String[]{"username", "password", "deviceType", "deviceId", "phone", "phoneCode", "appVersion"}, new String[]{emailField.getText().toString().trim(), passwordField.getText().toString().trim(), "1", AppUtils.getUserFcmId(this), phoneField.getText().toString().trim(), countryCodeField.getText().toString().trim(), AppUtils.getAppVersion(this)}, 0, new ContinuousCareSignUpResponseHandler(this));
    }
    public final void navigateToVerification(boolean isAuthRequired) {
        // MOBILENO is code, space, number, the form the verification screen shows and then strips
        // of whitespace. No USERID is passed, so that screen keeps its empty userId, and finish
        // removes sign-up from the back stack.
        Intent intent = new Intent(this, ContinuousCareMobileNoVerification.class);
        intent.putExtra("MOBILENO", countryCodeField.getText().toString().trim()+ " " + phoneField.getText().toString().trim());
        intent.putExtra("AUTH", isAuthRequired);
        startActivity(intent);
        finish();
    }
    @Override
    public final int setActionBarTitle() {
        return 0;
    }

    @Override
    public final int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public final void onSearchButtonClick(String searchKey) {

    }

    @Override
    public final void onMenuMainButtonClick() {

    }

    @Override
    public final void onMenuItemButtnCalick() {

    }

    @Override
    public final void onBackButtonCLick() {

    }

    @Override
    public final void searchInitialClicked() {

    }

    @Override
    public final void searchBackClicked() {

    }

}
