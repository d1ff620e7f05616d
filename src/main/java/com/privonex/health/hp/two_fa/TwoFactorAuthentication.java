/*
 * Screen for setting up two-factor sign-in. onCreate first binds views and attaches click
 * listeners, each given this activity, then reads the login object, QR image URL and secret from
 * the intent extras. When two-factor is neither activated nor reset, the first page shows the QR
 * code and the secret for enrollment. Otherwise the second page is shown with a reset link, or
 * with a reset message when the login reports a reset. The help icon opens help topic 37, and both
 * back paths finish the activity held in AppUtils.currentActivity as well as this one.
 */
package com.privonex.health.hp.two_fa;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.OtpEditText;
import com.privonex.health.hp.customview.imageview.CachedBoxImageView;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.model.login_model.DoctorLogin;

import app.base.BaseActivity;
import app.common.ActivityLauncher;
import app.util.AppUtils;

import listeners.CopyCodeClickListener;
import listeners.NextClickListener;
import listeners.ResetClickListener;
import listeners.SkipClickListener;
import listeners.VerifyClickListener;

public class TwoFactorAuthentication extends BaseActivity {
    public TwoFactorAuthentication activity;
    public LinkTypeText resetButton;
    public TextViewBase skipButton;
    public RipplesButton nextButton, verifyButton;
    public ImageViewBase copyCodeImage, helpImage;
    public LinearLayout mainPortLayout, firstPage, secondPage;
    public DoctorLogin doctorLogin;
    public String qrCodeUrl, userSecret;
    public CachedBoxImageView qrCodeImage;
    public TextViewBase secretCodeText, titleHeader, resetButtonMessage;
    public CardView cardContainer;
    public OtpEditText otpEditText;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onMenuMainButtonClick() {
        // Index 37 selects helpRemoteSupportE in ActivityLauncher's table.
        ActivityLauncher.openLegalLink(TwoFactorAuthentication.this, 37);
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void onSearchButtonClick(String searchText) {
    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onBackPressed() {
        // Finishes the activity held in AppUtils.currentActivity, then runs the default back
        // handling for this one.
        AppUtils.currentActivity.finish();
        super.onBackPressed();
    }

    @Override
    public void onBackButtonCLick() {
        // The toolbar back button closes that activity and this one directly, without the default
        // back handling.
        AppUtils.currentActivity.finish();
        finish();
    }

    @Override
    public int setActionBarTitle() {
        return R.string.two_factor_header;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before init, which reads resources through activity; if it were still null,
        // init would throw NullPointerException.
        activity = TwoFactorAuthentication.this;
        init();

        Intent intent = getIntent();
        // Without extras the views keep their layout defaults. With extras, a doctorLogin entry is
        // required, because its flags are read right away.
        if (intent != null && intent.getExtras() != null) {
            doctorLogin = (DoctorLogin) intent.getExtras().getSerializable("doctorLogin");
            qrCodeUrl = intent.getExtras().getString("qrCodeUrl");
            userSecret = intent.getExtras().getString("userSecret");
            // The enrollment page appears only when two-factor is not yet activated and no reset
            // is reported.
            if (!doctorLogin.isHasActivated2FA() && !doctorLogin.isTwoFactorReset()) {
                firstPage.setVisibility(View.VISIBLE);
                secondPage.setVisibility(View.GONE);
                secretCodeText.setText(userSecret);
                qrCodeImage.imageOnLoadingError = R.drawable.loading;
                qrCodeImage.loadingImage = R.drawable.loading;
                qrCodeImage.loadImage(qrCodeUrl, 1);
                // Skip is shown only when two-factor is optional for team users and the prompt
                // setting is on. For example, mandatory false with prompt true shows it; every
                // other combination hides it.
                if (!doctorLogin.isIs_2FaMandatoryForTeamUsers() && doctorLogin.isPrompt2FaSettingForTeamUsers()) {
                    skipButton.setVisibility(View.VISIBLE);
                } else {
                    skipButton.setVisibility(View.GONE);
                }
            } else {
                firstPage.setVisibility(View.GONE);
                secondPage.setVisibility(View.VISIBLE);
                mainPortLayout.setVisibility(View.GONE);
                // The reset link is visible by default on the verify page and is swapped for the
                // message when a reset is reported.
                resetButton.setVisibility(View.VISIBLE);
                if (doctorLogin.isTwoFactorReset()) {
                    resetButton.setVisibility(View.GONE);
                    resetButtonMessage.setVisibility(View.VISIBLE);
                    resetButtonMessage.applyFormatting();
                    // Only the ripple color changes here; the click listener set in init stays
                    // attached.
                    verifyButton.setRippleColor(R.color.button_disabled);
                }
            }
        }
    }


    @Override
    public String getActivityId() {
        return "TwoFactorAuthentication";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_two_fa_authentication;
    }

    /**
     * Relies on the layout being in place and on activity already being set. Each click listener
     * receives this activity.
     */
    public void init() {
        titleHeader = findViewById(R.id.two_factor_title_header);
        TextViewBase orHeader = findViewById(R.id.two_factor_or_header);
        orHeader.applyFormatting();
        // LinkMovementMethod makes links in the title clickable, and their color comes from
        // app_label_color.
        titleHeader.setMovementMethod(LinkMovementMethod.getInstance());
        titleHeader.setLinkTextColor(activity.getResources().getColor(R.color.app_label_color));
        titleHeader.applyFormatting();
        qrCodeImage = findViewById(R.id.img_qr_code);
        secretCodeText = findViewById(R.id.two_factor_code);
        copyCodeImage = findViewById(R.id.img_copy_code);
        skipButton = findViewById(R.id.skipButton);
        nextButton = findViewById(R.id.nextButton);
        verifyButton = findViewById(R.id.verifyButton);
        otpEditText = findViewById(R.id.et_otp);
        resetButtonMessage = findViewById(R.id.resetButtonMessage);

        mainPortLayout = findViewById(R.id.mainPort);
        firstPage = findViewById(R.id.page1);
        secondPage = findViewById(R.id.page2);
        resetButton = findViewById(R.id.resetButton);


        nextButton.setOnClickListener(new NextClickListener(this));
        verifyButton.setOnClickListener(new VerifyClickListener(this));
        skipButton.setOnClickListener(new SkipClickListener(this));
        resetButton.setOnClickListener(new ResetClickListener(this));
        copyCodeImage.setOnClickListener(new CopyCodeClickListener(this));

    }


}
