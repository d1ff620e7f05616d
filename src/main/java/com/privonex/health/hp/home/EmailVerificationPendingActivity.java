/*
 * Screen shown while an account's email is unverified, with six code boxes and controls to verify
 * or request a new code. onCreate calls init to look up the views and reset the resend state, then
 * reads token, email and pass from the intent. It gives one shared EmailVerificationClickListener
 * to both controls and a watcher to each box, then starts an analytics timer and requests a code
 * at once. resendVerificationCode posts the token through a ContinuousCareController stored on the
 * ApiClient singleton and tracks the request in resendInProgress and statusMessage.
 */
package com.privonex.health.hp.home;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import api.ContinuousCareController;

import app.organization.ApiClient;
import app.organization.ResponseCallback;

import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.home.handlers.EmailVerificationClickListener;
import app.home.handlers.OtpBox1TextWatcher;
import app.home.handlers.OtpBox2TextWatcher;
import app.home.handlers.OtpBox3TextWatcher;
import app.home.handlers.OtpBox4TextWatcher;
import app.home.handlers.OtpBox5TextWatcher;
import app.home.handlers.OtpTextClearWatcher;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.model.login_model.Organisation;
import com.privonex.health.hp.models.ResponseModel;

public class EmailVerificationPendingActivity extends BaseActivity {

    public static final int RESULT_NONE = 0;
    public TextViewBase emailLabel;
    public TextViewBase verifyEmailButton;
    public RelativeLayout requestNewLayout;
    public FloatingEditTextExt codeInput1,codeInput2,codeInput3,codeInput4,codeInput5,codeInput6;
    /**
     * Copied from the token extra; it is the only value sent when a code is requested.
     */
    public String authToken;
    public String email;
    public String password;
    /**
     * True while a code request is in flight; init sets it false and resendVerificationCode sets
     * it true.
     */
    public boolean resendInProgress;
    public String statusMessage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();

        authToken = getIntent().getStringExtra("token");
        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("pass");
        Organisation organisation = (Organisation) getIntent().getExtras().getSerializable("ORGANISATION");
        // A missing or blank email becomes the empty string, so emailLabel never receives null.
        if (email == null || email.trim().isEmpty()) {
            email = "";
        }




        //Setting Click Listeners
        EmailVerificationClickListener verificationClickListener = new EmailVerificationClickListener(this);

        verifyEmailButton.setOnClickListener(verificationClickListener);
        requestNewLayout.setOnClickListener(verificationClickListener);

        // Boxes one to five each get their own watcher class and the sixth gets
        // OtpTextClearWatcher; each is assigned to FloatingEditTextExt's textWatcher field rather
        // than added with addTextChangedListener.
        codeInput1.textWatcher = new OtpBox1TextWatcher(this);
        codeInput2.textWatcher = new OtpBox2TextWatcher(this);
        codeInput3.textWatcher = new OtpBox3TextWatcher(this);
        codeInput4.textWatcher = new OtpBox4TextWatcher(this);
        codeInput5.textWatcher = new OtpBox5TextWatcher(this);
        codeInput6.textWatcher = new OtpTextClearWatcher(this);


        emailLabel.setText(email);
        startTimer(AnalyticsEvents.EVENT_ACCOUNT_VERIFIED);
        // Requests a code as soon as the screen opens; false suppresses the success toast, which
        // only appears for calls made with true.
        resendVerificationCode(false);
    }


    public final void resendVerificationCode(final boolean showToast) {
        // resendInProgress is cleared on failure, but on success only when the response status is
        // true, so a false status leaves it set.
        resendInProgress = true;
        statusMessage = getString(R.string.email_verification_resending_verification_code);
        String url = ApiEndpoints.resendRegistrationCode;
        String[] keys = {"token"};
        String[] values = {authToken};
        ApiClient apiClient = ApiClient.getInstance();
        ApiClient.ServiceResultListener listener = new ApiClient.ServiceResultListener() {

                    @Override
                    public void serviceSuccess(Object res) {
                        // The result is cast to ResponseModel, so any other result type fails
                        // here.
                        if (((ResponseModel) res).getStatus()) {
                            if (showToast) {
                                AppUtils.showToast(EmailVerificationPendingActivity.this, getString(R.string.email_verification_resending_verification_code_success), Toast.LENGTH_SHORT);
                            }
                            resendInProgress = false;

                        }

                    }

                    @Override
                    public void serviceFailed() {
                        resendInProgress = false;
                    }
                };
        // The controller is stored as the client's current request, so ApiClient holds the
        // in-flight call that ResponseCallback reports on.
        String[] urls = {url};
        (apiClient.client = new ContinuousCareController(this, urls[0], getProgressViewLayout()))
                .fetchWithParams(keys, values, 0, new ResponseCallback(apiClient, urls, listener));
    }


    public final void init() {

        emailLabel = findViewById(R.id.lblEmailAddress);
        verifyEmailButton = findViewById(R.id.btnVerifyEmailAddress);
        requestNewLayout = findViewById(R.id.btnRequestNewOne);
        codeInput1 =  findViewById(R.id.txtCode1);
        codeInput2 =  findViewById(R.id.txtCode2);
        codeInput3 =  findViewById(R.id.txtCode3);
        codeInput4 =  findViewById(R.id.txtCode4);
        codeInput5 =  findViewById(R.id.txtCode5);
        codeInput6 =  findViewById(R.id.txtCode6);

        // Resets the resend state; onCreate calls init before its first resendVerificationCode,
        // which sets the flag back to true.
        resendInProgress = false;
        statusMessage = "";
    }

    @Override
    public final String getActivityId() {
        return "EmailVerificationPendingActivity";
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.vp_activity_email_verification_pending;
    }


    @Override
    public final void onBackButtonCLick() {
        finish();
    }

    @Override
    public final void onSearchButtonClick(String s) {

    }

    @Override
    public final void onMenuMainButtonClick() {

    }

    @Override
    public final void onMenuItemButtnCalick() {

    }

    @Override
    public final void searchInitialClicked() {

    }

    @Override
    public final void searchBackClicked() {

    }


    @Override
    public final int setActionBarTitle() {
        return R.string.email_verification_title;
    }

    @Override
    public final int[] setToolBarIcons() {
        // Returns four zero entries, matching the length of the four-entry icon arrays the other
        // screens return.
        return new int[4];
    }
}
