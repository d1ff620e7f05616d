/*
 * Screen that asks the user for the phone verification code (OTP) and submits it. onCreate stores
 * the activity in the static instance field. It then calls init, which reads the MOBILENO, AUTH
 * and USERID extras and wires the resend, submit, skip and keyboard-action handlers. Last,
 * setUpActionBar builds the toolbar and saves its layout into toolbarLayout. submitOtp checks the
 * input and sends the verify request, guarded by submitEnabled, with the response going to
 * ContinuousCareMobileLoginResponseHandler; the resend link sends a separate request answered
 * through ContinuousCareMobileVerificationResponseHandler.
 */
package com.privonex.health.hp.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;


import api.ContinuousCareController;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.home.handlers.ContinuousCareMobileLoginResponseHandler;
import app.home.handlers.ContinuousCareMobileVerificationResponseHandler;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;

public class ContinuousCareMobileNoVerification extends BaseActivity {
    /**
     * Static reference to the most recently created instance of this screen, assigned in onCreate.
     */
    public static ContinuousCareMobileNoVerification instance = null;
    public LinkTypeText skipText, resendCodeText;
    public MediumTextViewSecondary subtitleText;
    public FloatingEditText otpInput;
    public RipplesButton submitButton;
    /**
     * userId defaults to the empty string and is only replaced when a USERID extra is present;
     * mobileNo stays null when no MOBILENO extra is passed.
     */
    public String mobileNo,userId="";
    /**
     * Set from the AUTH extra and false unless the caller passes true; it decides whether the skip
     * link is shown.
     */
    public boolean authRequired;
    public ContinuousCareMobileNoVerification activity;
    public RelativeLayout toolbarLayout;

    /**
     * Guards submitOtp against sending more than one verify request: it starts true and is set
     * false when the first request goes out.
     */
    public boolean submitEnabled = true;

    @Override
    public final String getActivityId() {
        return "ContinuousCareMobileNoVerification";
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_mobile_no_verification;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Both references are set before init, so the listeners created there can reach the
        // activity through the activity field.
        this.activity = this;
        instance = this;

        init();
        setUpActionBar();
    }

    public final void init() {
        skipText = findViewById(R.id.textViewSkip);
        resendCodeText = findViewById(R.id.viewTextResendCode);

        subtitleText = findViewById(R.id.viewTextSub1);
        TextView title1 = findViewById(R.id.viewTextTitle);
        otpInput = findViewById(R.id.viewTextSubjt);

        submitButton = findViewById(R.id.loginSubmit);


        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            if (getIntent().getExtras().getString("MOBILENO") != null) {
                // The subtitle is the verification-sent string, a space, then the number as
                // passed, e.g. a MOBILENO of "+1 5550100" ends the subtitle with "+1 5550100".
                subtitleText.setText(getResources().getString(R.string.signup_verification_code_has_send) + " " + getIntent().getExtras().getString("MOBILENO"));
                mobileNo =  getIntent().getExtras().getString("MOBILENO");
            }
            // Only a true AUTH value is copied, so authRequired keeps its default false otherwise.
            if (getIntent().getExtras().getBoolean("AUTH",false)) {
                authRequired =  getIntent().getExtras().getBoolean("AUTH",false);
            }
            if (getIntent().getExtras().getString("USERID") != null) {
                userId =  getIntent().getExtras().getString("USERID","");
            }

        }
        // INVISIBLE rather than GONE keeps the skip link's space in the layout when no auth is
        // required.
        skipText.setVisibility(authRequired?View.VISIBLE:View.INVISIBLE);
        resendCodeText.setOnClickListener(new LinkTypeText.ClickListener() {
            @Override
            public void onClick(View v) {
                setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Resend_otp_button_from_verify_phone_screen)}});


                    // The resend request sends the user id stored in AppPrefs, not the USERID
                    // extra. It reads toolbarLayout at click time, by which point setUpActionBar
                    // has already assigned it.
                    new ContinuousCareController(activity, ApiEndpoints.resendVerifyPhoneOtp, activity.toolbarLayout).fetchWithParams(new String[]{"userId"}, //KEY
                            new String[]{AppPrefs.getUserId(ContinuousCareMobileNoVerification.this)}, 0, new ContinuousCareMobileVerificationResponseHandler(ContinuousCareMobileNoVerification.this));

            }
        });
        submitButton.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View rippleView) {
                submitOtp();
            }
        });
        skipText.setOnClickListener(new LinkTypeText.ClickListener() {
            @Override
            public void onClick(View v) {
                // Skip only logs the analytics entry and closes the screen; an invisible view
                // takes no clicks, so this runs only when authRequired is true.
                setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Skip_button_from_verify_phone_scree)}});

                finish();
            }
        });

        otpInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {

                // Fires on an Enter key event or when the second argument equals IME_ACTION_DONE;
                // the analytics entry below is logged even when submitOtp only shows the
                // empty-input error.
                if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (keyCode == EditorInfo.IME_ACTION_DONE)) {
                    submitOtp();
                    setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_submit_button_from_verify_phone_screen)}});
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });


    }
    public final void submitOtp() {
        // The emptiness test trims, so input of only spaces shows the error and sends nothing.
        if (otpInput.getText().toString().trim().length() == 0) {
            otpInput.showError(getResources().getString(R.string.error_otp_empty));
        } else {

            if (submitEnabled) {
                submitEnabled = false;
                // The code is sent as entered, without trimming.
                final String otp = otpInput.getText().toString();
                // Sends the FCM device id, the code and the stored number passed through
                // AppUtils.removeWhitespace; null is given here where the resend call passes
                // toolbarLayout.
                new ContinuousCareController(activity, ApiEndpoints.verifyPhone, null).fetchWithParams(new String[]{"deviceId", "otp", "phone"}, //KEY
                        new String[]{AppUtils.getUserFcmId(activity), otp, AppUtils.removeWhitespace(mobileNo)}, 0, new ContinuousCareMobileLoginResponseHandler(ContinuousCareMobileNoVerification.this));
            }
        }
    }
    /**
     * Empty and without a call to super, so the system back key does nothing on this screen.
     */
    @Override
    public final void onBackPressed() {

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
    /**
     * Builds the toolbar with only the back icon and the verification title; NoOpActionBarListener
     * ignores every toolbar event, back included.
     */
    public final void setUpActionBar() {

        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.signup_mobile_no_verification);
        // Kept in a field so the resend request can pass it to ContinuousCareController.
        toolbarLayout = actionBar.toolbarLayout;
        actionBar.setListener(new NoOpActionBarListener());
    }
}
