/*
 * Collects a six-digit verification code sent by email during registration. onCreate reads the
 * CreateAccount from the "MODEL" extra, binds the views in init, and shows the account's email
 * address. It also wires the resend link, the verify button and one text watcher for each digit
 * field. When a screen started with request code 2018 comes back with RESULT_OK, the model it
 * returns is passed up with RESULT_OK and this screen closes. The system back key is ignored here.
 */
package com.privonex.health.hp.home.registration.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.registration.model.CreateAccount;

import app.registration.listeners.NoOpClickListener;
import app.registration.listeners.ResendCodeClickListener;
import app.registration.listeners.VerifyCodeClickListener;
import app.registration.listeners.OtpDigit1Watcher;
import app.registration.listeners.OtpDigit2Watcher;
import app.registration.listeners.OtpDigit3Watcher;
import app.registration.listeners.OtpDigit4Watcher;
import app.registration.listeners.OtpDigit5Watcher;
import app.registration.listeners.OtpLastDigitWatcher;

public class ConfirmEmailAddressActivity extends BaseActivity
{
    public CreateAccount createAccount;
    public RelativeLayout createAccountLayout, resendLayout;
    public FloatingEditTextExt codeInput1, codeInput2, codeInput3, codeInput4, codeInput5, codeInput6;
    public String enteredCode;
    public LinkTypeText resendLink;
    public TextViewBase verificationMailLabel;

    public boolean resendAllowed;

    public static final int NO_REQUEST_CODE = 0;

    @Override
    public final int getLayoutResourceId()
    {
        return R.layout.activity_conifrm_email_address;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Precondition: the screen must be started with a "MODEL" extra holding a CreateAccount;
        // otherwise getExtras returns null and this line throws.
        createAccount = (CreateAccount) getIntent().getExtras().getSerializable("MODEL");

        init();

        CreateAccount createAccount = this.createAccount;
        verificationMailLabel.setText(createAccount.getEmail());

        // The resend layout gets a click listener that does nothing, while the resend action
        // itself is on the link inside it.
        resendLayout.setOnClickListener(new NoOpClickListener());

        resendLink.setOnClickListener(new ResendCodeClickListener(this));

        createAccountLayout.setOnClickListener(new VerifyCodeClickListener(this));

        //handle text changes for OTP digits
        codeInput1.textWatcher = new OtpDigit1Watcher(this);
        // Each digit field has its own watcher class, and the sixth uses OtpLastDigitWatcher, so
        // each step can act on its own position in the code.
        codeInput2.textWatcher = new OtpDigit2Watcher(this);
        codeInput3.textWatcher = new OtpDigit3Watcher(this);
        codeInput4.textWatcher = new OtpDigit4Watcher(this);
        codeInput5.textWatcher = new OtpDigit5Watcher(this);
        codeInput6.textWatcher = new OtpLastDigitWatcher(this);
        setIgnoreSession(true);
    }

    @Override
    public final String getActivityId()
    {
        return "ConfirmEmailAddressActivity";
    }

    public final void init()
    {
        resendLink = (LinkTypeText) findViewById(R.id.btnRequestNewOneText);

        resendLayout = (RelativeLayout) findViewById(R.id.btnRequestNewOne);

        codeInput1 = (FloatingEditTextExt) findViewById(R.id.txtCode1);
        codeInput2 = (FloatingEditTextExt) findViewById(R.id.txtCode2);
        codeInput3 = (FloatingEditTextExt) findViewById(R.id.txtCode3);
        codeInput4 = (FloatingEditTextExt) findViewById(R.id.txtCode4);
        codeInput5 = (FloatingEditTextExt) findViewById(R.id.txtCode5);
        codeInput6 = (FloatingEditTextExt) findViewById(R.id.txtCode6);

        createAccountLayout = (RelativeLayout) findViewById(R.id.vpCreateAcount);

        verificationMailLabel = (TextViewBase) findViewById(R.id.textViewVerificationCodeMaild);

        // Each run of init starts with resending disallowed and no code entered.
        resendAllowed = false;

        enteredCode = "";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK answer from the screen opened with request code 2018 is forwarded. Any
        // other result keeps this screen open.
        if(requestCode == 2018 && resultCode == RESULT_OK)
        {
            // Assumes the returned Intent is non-null and carries a "MODEL" extra; otherwise this
            // line throws.
            CreateAccount createAccount = (CreateAccount)  data.getExtras().getSerializable("MODEL");
            Intent intent = new Intent();
            intent.putExtra("MODEL", createAccount);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    /**
     * Overriding back without calling super keeps the user on this screen when the system back key
     * is pressed.
     */
    @Override
    public final void onBackPressed()
    {

    }

    @Override
    public final void onMenuMainButtonClick()
    {

    }

    @Override
    public final void onMenuItemButtnCalick()
    {

    }

    @Override
    public final void onBackButtonCLick()
    {

    }

    @Override
    public final void onSearchButtonClick(String searchText)
    {

    }

    @Override
    public final void searchBackClicked()
    {

    }

    @Override
    public final void searchInitialClicked()
    {

    }

    @Override
    public final int setActionBarTitle()
    {
    return R.string.signup_Email_Address;
    }

    @Override
    public final int[] setToolBarIcons() {

        // No toolbar icons are shown on this screen.
        return new int[]{0, 0, 0, 0};
    }

}
