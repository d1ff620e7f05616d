/*
 * Collects the password for a username and organisation chosen on an earlier screen, posts a login
 * request, and then either opens two-factor screens or stores the session and fetches organisation
 * info. onCreate reads both models from the intent extras, and init binds the views and wires
 * every click. validateText checks the field and hands off to handleAction, which posts the login
 * with a DoctorLoginServiceCallback. routeAfterLogin, onLoginResponse, fetchTwoFactorStatus and
 * openTwoFactorActivity are public entry points that take a DoctorLogin reply. The loginEnabled
 * flag is the shared gate against repeated submits, and each request replaces the request held by
 * the ApiClient singleton.
 */
package com.privonex.health.hp.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.FourViewDialog;
import app.home.handlers.LoginServiceCallback;
import app.home.handlers.QrCodeResponseCallback;
import app.home.handlers.VirtualPracticeDialogCallbackNoOp;
import app.home.handlers.DoctorLoginServiceCallback;
import app.organization.ApiClient;
import app.organization.LoginCallback;
import app.organization.OrganisationCallback;
import app.session.OrganizationSession;
import app.session.AppPrefs;
import app.util.AppUtils;

import api.ApiRequest;
import api.ApiService;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.home.login_models.DoctorValidationWithUserName;
import com.privonex.health.hp.home.model.login_model.DoctorLogin;
import com.privonex.health.hp.home.model.login_model.Organisation;
import com.privonex.health.hp.home.registration.model.CreateAccount;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;
import com.privonex.health.hp.two_fa.TwoFactorAuthentication;

import java.util.Objects;

public class VirtualPracticeLoginWithPassword extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Gates the login button. handleAction clears it when the login request is posted. It is set
     * true again after a failed reply, when the two-factor screen opens, and on returns with
     * request codes 1999 and 1034.
     */
    public boolean loginEnabled = true;
    public boolean flag = false;
    public FloatingEditText passwordEditText;
    public TextViewBase emailTextView, forgotPasswordTextView;
    public CompoundCheckBox rememberMeCheckBox;
    public DoctorValidationWithUserName doctorValidation;
    public Organisation organisation;
    public TextViewTertiary titleTextView;
    public CachedImageView providerIconView;
    public RipplesButton loginButton;
    public RelativeLayout progressLayout;
    /**
     * Toggled by the eye icon. True means the password is shown as plain text.
     */
    public boolean passwordVisible = false;
    public ImageView showPasswordImageView;
    /**
     * Copied from a successful reply just before loadProfileAfterLogin runs, which puts it into
     * the organisation-info URL as the token parameter.
     */
    public String authToken;
    /**
     * Set to this in onCreate, so callbacks and the reply handlers can use the activity instance
     * directly.
     */
    public VirtualPracticeLoginWithPassword activity;
    /**
     * fetchTwoFactorStatus reads the organisation and user uuids from this field, not from its
     * argument, so it must be non-null before that method's non-activated branch runs.
     */
    public DoctorLogin doctorLoginResponse = null;
    /**
     * Set by LoginServiceCallback when it opens the dashboard, so a repeated reply does not open
     * it twice.
     */
    public boolean dashboardOpened = false;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Bundle bundle = getIntent().getExtras();
        // Both extras are required, because init dereferences organisation and doctorValidation
        // without null checks. A missing extras bundle fails on this line.
        doctorValidation = (DoctorValidationWithUserName) bundle.getSerializable("DOCTORORGMODEL");
        organisation = (Organisation) bundle.getSerializable("ORGANISATION");
        // The temporary organisation id is stored only for a non-blank id. For example, an id of "
        // " is skipped.
        if (organisation != null &&
                organisation.getId() != null &&
                !organisation.getId().trim().isEmpty()) {
            AppPrefs.setTempOrganisationId(this, organisation.getId());
        }
        init();
        // Runs after init, so the views are already bound when the controller state is reset.
        AppController.getInstance().reset();
        // The field always starts empty, whatever the view held before.
        passwordEditText.setText("");
    }
    public final void init() {
        emailTextView = (TextViewBase) findViewById(R.id.lytTextEmailAddressText);
        providerIconView = (CachedImageView) findViewById(R.id.imageViewProviderIcon);
        titleTextView = (TextViewTertiary) findViewById(R.id.inFoTextTitle);
        providerIconView.imageOnLoadingError = (R.drawable.clinic_vp_default_icon);
        providerIconView.loadingImage = (R.drawable.clinic_vp_default_icon);
        providerIconView.loadImage(organisation.getLogo(), 1);
        emailTextView.setText(doctorValidation.getUsername());
        titleTextView.setText(organisation.getName());
        titleTextView.setTextColor(AppUtils.getColor2(this,R.color.app_label_color_tertiary));
        progressLayout = (RelativeLayout) findViewById(R.id.progressBase);
        showPasswordImageView = (ImageView) findViewById(R.id.showPassword);
        // Setting a listener, even a null one, makes the overlay clickable. It then swallows taps,
        // so the controls underneath can't be pressed while a request is in flight.
        progressLayout.setOnClickListener(null);
        progressLayout.setVisibility(View.GONE);
        // Registers the overlay with the base activity. Each request below gets it back through
        // getProgressViewLayout to show progress.
        setProgressViewLayout(progressLayout);

        passwordEditText = (FloatingEditText) findViewById(R.id.editTextPassword);
        passwordEditText.setTextColor(AppUtils.getColor2(this,R.color.app_label_color_tertiary));
        forgotPasswordTextView = (TextViewBase) findViewById(R.id.textViewForgotPass);

        loginButton = (RipplesButton) findViewById(R.id.loginButton);
        rememberMeCheckBox = (CompoundCheckBox) findViewById(R.id.cbxRememberMe);

        loginButton.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View view) {
                // Submits only while no login is pending and the phone-state permission check
                // returns true.
                if (loginEnabled && checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                    validateText();
                }
            }
        });

        RelativeLayout registerLink = (RelativeLayout) findViewById(R.id.textViewContinuousCareSignUpButton);
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                    // Action 2425 opens registration. The empty user and password arguments are
                    // not read for this action.
                    handleAction(2425, "", "");
                }
            }
        });


        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                    handleAction(2424, "", "");
                }
            }
        });

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both a hardware Enter key event and the keyboard's Done action submit the form.
                // Returning false leaves the editor's default handling in place.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                        validateText();
                    }
                }
                return false;
            }
        });

        showPasswordImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the flag and keeps the new value for the branch below.
                boolean isVisible = passwordVisible = !passwordVisible;
                passwordEditText.getPaddingStart();
                passwordEditText.getPaddingEnd();
                int iconRes;
                if (isVisible) {
                    // The email-address variation has no password masking, so the text shows in
                    // the clear. Switching back to the password variation masks it again.
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    iconRes = R.drawable.create_accnt_show_password;
                } else {
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iconRes = R.drawable.create_user_accnt_hide_password;
                }
                showPasswordImageView.setImageResource(iconRes);
                // keep the cursor at the end after the input type changes
                passwordEditText.setSelection(passwordEditText.getText().length());
            }
        });

    }

    /**
     * Hides the keyboard first. A blank or whitespace-only password shows an inline error and
     * sends nothing. Otherwise the trimmed text is sent, so "  abc " goes out as "abc".
     */
    public final void validateText() {
        AppUtils.hideKeyboard(this);

        if (passwordEditText.getText().toString().trim().isEmpty()) {
            passwordEditText.showError(getResources().getString(R.string.error_text_password_error_empty));
            return;
        }

        handleAction(2423, doctorValidation.getUsername(), passwordEditText.getText().toString().trim());
    }
    /**
     * Dispatches on an action code: 2423 logs in, 2424 opens forgot-password, 2425 opens
     * registration. There is no default case, so any other code does nothing.
     */
    public final void handleAction(int action, String userId, String pass) {

        switch (action) {

            case 2423:
                // Cleared before the request is posted, so a second tap or Enter can't send
                // another login while the first is pending.
                loginEnabled = false;
                final ApiClient client = ApiClient.getInstance();
                // Parallel to paramValue: the key at each index names the value at the same index,
                // and both arrays hold seven entries.
                final String[] keys = new String[]{
                        "username",
                        "password",
                        "deviceId",
                        "appVersion",
                        "deviceName",
                        "deviceType",
                        "organizationId"
                };

                // the password is sent Base64-encoded
                String encodedPassword = pass.trim();
                try {
                    // Base64 of the password bytes in the platform default charset, with NO_WRAP
                    // keeping it on one line. For example, "abc" becomes "YWJj". If encoding
                    // throws, the trimmed plain text is sent instead.
                    encodedPassword = Base64.encodeToString(encodedPassword.getBytes(), Base64.NO_WRAP);
                } catch (Exception e) {
                }

                final String[] paramValue = new String[]{
                        userId,
                        encodedPassword,
                        AppUtils.getUserFcmId(this),
                        AppUtils.getAppVersion(this),
                        "Android",
                        "1",
                        organisation.getId(),
                };
                DoctorLoginServiceCallback loginCallback = new DoctorLoginServiceCallback(this);
                String[] urls = {ApiEndpoints.doctorLoginUrl};
                // Replaces the request held by the shared ApiClient and attaches the progress
                // overlay.
                client.request = new ApiRequest(this, urls[0], getProgressViewLayout());
                // The raw reply goes to LoginCallback, which is given the same client and URL
                // list, together with the DoctorLoginServiceCallback bound to this activity.
                client.request.post(keys, paramValue, 0, new LoginCallback(client, urls, loginCallback));
                break;

            case 2424:
                startActivity(new Intent(this, ContinuousCareForgotPassword.class));
                break;
            case 2425:
                Intent signUpIntent = new Intent(this, UserRegistrationActivity.class);
                // Request code 201 is handled in onActivityResult, which logs in with the password
                // the registration screen returns.
                startActivityForResult(signUpIntent, 201);
                setMixPanelEntry(new String[][]{{"type", getString(R.string.Clicked_register_button_from_login_screen)}});
        }
    }

    @Override
    public final String getActivityId() {
        return "VirtualPracticeLoginWithPassword";
    }

    @Override
    public final void onBackButtonCLick() {
        // The toolbar back button and the system back key both close the screen with
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public final void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public final void onMenuItemButtnCalick() {

    }

    @Override
    public final void onMenuMainButtonClick() {

    }

    @Override
    public final void onSearchButtonClick(String containt) {

    }

    @Override
    public final void searchInitialClicked() {

    }

    @Override
    public final void searchBackClicked() {

    }


    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final int setActionBarTitle() {
        return R.string.login_title_bar_text;
    }

    @Override
    public final int[] setToolBarIcons() {
        // Only the first toolbar slot gets a drawable, the back logo.
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_cc_login_with_password;
    }

    /**
     * Request code 201 comes from registration and 1034 from the email-verification screen opened
     * in onLoginResponse. Code 1999 finishes this screen on RESULT_OK. Otherwise it unticks
     * remember-me and re-enables login.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 201:
                // This branch ignores resultCode. Any returned MODEL fills the password field and
                // submits at once.
                if (data != null && data.getExtras() != null && data.getExtras().getSerializable("MODEL") != null) {
                    CreateAccount createAccount = (CreateAccount) data.getExtras().getSerializable("MODEL");
                    passwordEditText.setText(createAccount.getPass());
                    validateText();
                }
                break;

            case 1999:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                    break;
                }
                rememberMeCheckBox.setChecked(false);
                loginEnabled = true;
                break;
            case 1034:
                // Only an OK result with extras refills the password and retries. The break below
                // is reached either way, so login is always re-enabled.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    passwordEditText.setText(data.getExtras().getString("pass"));
                    validateText();
                }
                loginEnabled = true;
                break;
        }

    }
    /**
     * A successful reply stores the username, zeroed notification counters, the user id, the
     * profile fields, the remember-me choice and the token. It then branches on email verification
     * and the size of the organisation list. A failed reply builds an error message, logs it,
     * shows it in a dialog and re-enables login.
     */
    public final void onLoginResponse(final DoctorLogin response) {
        if (response.getStatus()) {
            String emailId = doctorValidation.getUsername();
            final SharedPreferences.Editor prefsEditor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
            prefsEditor.putString("DOCTOREMAILIDORMOBILENUM", emailId);
            // commit writes synchronously, so the value is on disk before the steps below read
            // preferences.
            prefsEditor.commit();
            // Resets every notification counter to zero for the newly logged-in user.
            String fcmJson = "{\"module\":\"notification\",\"healthNetworkCount\":0,\"phrUnreadCount\":0,\"trackersUnreadCount\":0,\"reviewNotesUnreadCount\":0,\"questionReplyUnreadCount\":0,\"questionCount\":0,\"videoAppointmentCount\":0,\"inPersonAppointmentCount\":0,\"questionAnswerCount\":0,\"videoAppointmentConfirmCount\":0,\"inPersonAppointmentConfirmCount\":0,\"totalConsultationCount\":0,\"totalPhrCount\":0}";
            AppPrefs.setNotificationJson(fcmJson, activity);
            AppPrefs.setUserId(response.getUserAuth().getUser().getUserId(), activity);
            AppUtils.updateProfileField("user_image", response.getUserAuth().getUser().getProfileIcon());
            AppUtils.updateProfileField("fullname", response.getUserAuth().getUser().getFullName());
            AppUtils.updateProfileField("name", response.getUserAuth().getUser().getUsername());
            AppPrefs.setAppRememberSession(rememberMeCheckBox.isChecked(), activity);
            AppPrefs.setUserAuthToken(response.getAuthToken(), activity);
            if (response.getIsEmailVerified() != null && response.getIsEmailVerified()) {
                // The list size picks the path. With 3 entries the loop looks for an id matching
                // this screen's organisation. With 1 entry that entry is used without any
                // matching. With 0 entries neither branch runs, so no profile load starts.
                if (response.getOrgList().size() > 1) {
                    for (Organisation org : response.getOrgList()) {
                        // The comparison ignores case. Each entry's id must be non-null, and the
                        // first match ends the loop. If nothing matches, no profile load starts.
                        if (org.getId().equalsIgnoreCase(organisation.getId())) {
                            // This branch stores the matched list entry's id as the organisation
                            // id, as the single-organisation branch below does.
                            AppPrefs.setOrganisationId(org.getId(), activity);
                            authToken = response.getAuthToken();
                            AppPrefs.setCurrentVpProfileImage(org.getLogo(), activity);
                            AppPrefs.setDefaultPackageId(org.getDefaultPackageId(), activity);
                            // This branch stores the employee uuid, so the matched entry's
                            // employee user must be non-null. The single-entry branch stores the
                            // organisation uuid instead.
                            AppPrefs.setEmployeeUuid(org.getEmployeeUser().getUuid(), activity);
                            loadProfileAfterLogin();
                            break;
                        }
                    }
                } else if (response.getOrgList().size() != 0) {
                    AppPrefs.setOrganisationId(response.getOrgList().get(0).getId(), activity);
                    authToken = response.getAuthToken();
                    AppPrefs.setOrganizationUuid(response.getOrgList().get(0).getUuid(), activity);
                    // Uses this screen's organisation logo, not the logo of the list entry.
                    AppPrefs.setCurrentVpProfileImage(organisation.getLogo(), activity);
                    AppPrefs.setDefaultPackageId(response.getOrgList().get(0).getDefaultPackageId(), activity);
                    loadProfileAfterLogin();
                }
            } else {
                // The email is not yet verified. The login is tracked and the verification screen
                // opens with the token, the username, the untrimmed password text and the
                // organisation. Its result comes back as request code 1034.
                OrganizationSession orgSession = new OrganizationSession();
                orgSession.userId = AppPrefs.getUserId(this);
                setPeople(orgSession);
                track(AnalyticsEvents.EVENT_LOGIN);
                Intent intent = new Intent(VirtualPracticeLoginWithPassword.this, EmailVerificationPendingActivity.class);
                AppPrefs.setOrganisationId(organisation.getId(), VirtualPracticeLoginWithPassword.this);
                intent.putExtra("token", response.getAuthToken());
                intent.putExtra("email", doctorValidation.getUsername());
                intent.putExtra("pass", passwordEditText.getText().toString());
                intent.putExtra("ORGANISATION", organisation);
                startActivityForResult(intent, 1034);
            }
            try {
                // Any exception, for example from a null authorities value, is swallowed, so the
                // login flow above is not undone.
                AppPrefs.setPermissions(response.getAuthorities().toString(), VirtualPracticeLoginWithPassword.this);
            } catch (Exception e) {
            }

        } else {
            // A null or blank server message falls back to a generic string.
            String errorMessage = (response.getErr() == null || response.getErr().trim().length() == 0) ? getString(R.string.something_went_wrong) : response.getErr();
            // Objects.equals tolerates a null code. For example, err "Too many attempts" with code
            // "14" becomes "Too many attempts. " followed by the limited-calls text.
            if (Objects.equals(response.getErrCode(), "14")) {
                errorMessage = errorMessage.trim() + ". " + getResources().getString(R.string.info_limited_calls);
            }
            final Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_LOGIN_FAILED);
            event.properties.put("reason", errorMessage);
            String emailId = doctorValidation.getUsername();
            event.properties.put("username",emailId);
            // The four texts pair by index with the four colours below. The third text is empty.
            String[] messages = {getString(R.string.Aunthentication_Failed), errorMessage, "",
                    getString(R.string.login_dialog_ok)};
            Dialog errorDialog = new FourViewDialog(this, messages, new int[]{AppUtils.getColor2(this,R.color.app_label_color),
                    AppUtils.getColor2(this,R.color.app_label_color_secondary),
                    AppUtils.getColor2(this,R.color.app_dialog_label_color),
                    AppUtils.getColor2(this,R.color.app_dialog_label_color)}, new VirtualPracticeDialogCallbackNoOp());
            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Showing a dialog over a destroyed activity fails, so the dialog is skipped in that
            // case. Login is re-enabled either way.
            if (!isDestroyed()) {
                errorDialog.show();
            }
            loginEnabled = true;
        }

    }

    /**
     * The base URL must already carry a query string, because parameters are appended with '&'.
     * The organisation id is read back from AppPrefs, which both callers set just before calling.
     * This again replaces the request held by the shared ApiClient.
     */
    public final void loadProfileAfterLogin() {
        final ApiClient client = ApiClient.getInstance();
        String url = ApiEndpoints.getOrganizationInfo + "&organizationId=" + AppPrefs.getOrganisationId(this) + "&deviceType=1&token=" + authToken;
        final LoginServiceCallback infoCallback = new LoginServiceCallback(this);
        String[] urls = {url};
        client.request = new ApiRequest(this, urls[0], getProgressViewLayout());
        client.request.get(false, 1, new OrganisationCallback(client, this, urls, infoCallback));
    }

    /**
     * Re-enables login and records this activity as current before starting the two-factor screen.
     * That screen is started without a result, so this one stays on the back stack.
     */
    public final void openTwoFactorActivity(DoctorLogin doctorResponse, String qrCodeUrl, String userSecret) {
        loginEnabled = true;
        AppUtils.currentActivity = activity;
        Intent twoFactorAuthenticationActivity = new Intent(activity, TwoFactorAuthentication.class);
        twoFactorAuthenticationActivity.putExtra("doctorLogin", doctorResponse);
        twoFactorAuthenticationActivity.putExtra("qrCodeUrl", qrCodeUrl);
        twoFactorAuthenticationActivity.putExtra("userSecret", userSecret);
        activity.startActivity(twoFactorAuthenticationActivity);
    }
    /**
     * An account that already has two-factor activated goes straight to the two-factor screen with
     * an empty QR URL and secret. Otherwise the organisation and user uuids are posted as JSON to
     * the QR-code endpoint. QrCodeResponseCallback, bound to this activity, receives the reply.
     */
    public final void fetchTwoFactorStatus(DoctorLogin response) {

        if (response.isHasActivated2FA()) {
            openTwoFactorActivity(response, "", "");
        } else {
            response.isHasActivated2FA();
            String identifier = ApiEndpoints.twoFaQrCode;
            String reqKeys[] = new String[]{
                    "organizationId",
                    "userId"
            };
            // Parallel to reqKeys: the organisation uuid at index 0 and the user uuid at index 1.
            Object reqValues[] = new Object[]{doctorLoginResponse.getOrgUuid(),
                    doctorLoginResponse.getUseruuid()
            };

            doctorLoginResponse.getOrgUuid();
            for (int i = 0; i < 2; i++) {
                reqKeys.toString();
                reqValues.toString();
            }
            final ApiService apiService = new ApiService(identifier, false, getProgressViewLayout());
            apiService.postJson(getApplicationContext(), reqKeys, reqValues, 0, new QrCodeResponseCallback(this));
        }

    }

    /**
     * The two-factor path applies only when two-factor is enabled, in use, and the reply reports
     * no VP. In that case a mandatory, prompted, already-activated or reset account goes to
     * fetchTwoFactorStatus. For example, a reply that is enabled and in use but has none of those
     * four flags set falls through to onLoginResponse, as does any reply outside the path.
     */
    public final void routeAfterLogin(DoctorLogin response) {
        if (response.isIs2FAEnabled()
                && response.isIsUsing2FA()
                && !response.getHasVP()) {
            if (response.isIs_2FaMandatoryForTeamUsers()) {
                fetchTwoFactorStatus(response);
            } else if (!response.isIs_2FaMandatoryForTeamUsers()) {
                if (response.isPrompt2FaSettingForTeamUsers()) {
                    fetchTwoFactorStatus(response);
                } else {
                    if (response.isHasActivated2FA() || response.isTwoFactorReset()) {
                        fetchTwoFactorStatus(response);
                    } else {
                        onLoginResponse(response);
                    }
                }
            }
        } else {
            onLoginResponse(response);
        }
    }
}
