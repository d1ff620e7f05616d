/*
 * Lets the user confirm or edit a patient portal address during registration and returns the
 * updated CreateAccount to the screen that opened it. onCreate reads the CreateAccount from the
 * "MODEL" extra, binds views in init, attaches the click and text listeners, and prefills the team
 * URL label and the address input. checkPortalUrl sends one of two requests, chosen by the
 * checkPending and urlNotChecked fields, which are public so the listeners can share them. If
 * checkPending is set it asks whether the domain is available. Otherwise, while urlNotChecked is
 * still true, it sends the address and token for validation. A successful validation stops the
 * analytics timers, stores the address on the model and finishes with RESULT_OK.
 */
package com.privonex.health.hp.home.registration.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.RelativeLayout;

import api.ContinuousCareController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.network.CheckDomainNameResponseHandler;
import app.network.RegistrationManager;
import app.network.ValidateDomainResponseHandler;
import listeners.ConfirmUrlClickListener;
import listeners.DomainAvailabilityCallback;
import listeners.PortalAddressClickListener;
import listeners.PortalAddressWatcher;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.registration.model.CreateAccount;
import com.privonex.health.hp.home.registration.model.ValidateDomainModel;

import java.util.ArrayList;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

public class ConfirmAdminPortalUrl extends BaseActivity
{
    public String urlErrorFormat;
    public String emptyUrlErrorFormat;
    public String urlError;
    public String tipText;
    public EditText portalAddressInput;
    public RelativeLayout patientPortalLayout;
    public RelativeLayout createAccountLayout;

    public CreateAccount createAccount;
    public TextViewBase errorLabel, teamUrlLabel, emptyLabel;

    public static final int NO_REQUEST_CODE = 0;
    public boolean checkPending = false;
    public boolean urlNotChecked = true;
    public ArrayList attempts;

    @Override
    public final int getLayoutResourceId()
    {
        return R.layout.activity_confirm_admin_portal_url;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Precondition: the screen must be started with a "MODEL" extra holding a CreateAccount.
        // Without extras, getExtras returns null and this line throws.
        createAccount = (CreateAccount) getIntent().getExtras().getSerializable("MODEL");

        init();

        createAccountLayout.setOnClickListener(new ConfirmUrlClickListener(this));

        patientPortalLayout.setOnClickListener(new PortalAddressClickListener(this));

        portalAddressInput.addTextChangedListener(new PortalAddressWatcher(this));

        CreateAccount createAccount = this.createAccount;
        teamUrlLabel.setText(createAccount.getAdminPortalUrl());
        portalAddressInput.setText(createAccount.getPatientPortal());
        // Moves the cursor to the end of the prefilled address so typing appends to it.
        portalAddressInput.setSelection(portalAddressInput.getText().length());
        setIgnoreSession(true);
    }

    @Override
    public final String getActivityId()
    {
        return "ConfirmAdminPortalUrl";
    }

    public final void init()
    {
        createAccountLayout = (RelativeLayout) findViewById(R.id.vpCreateAcount);
        patientPortalLayout = (RelativeLayout) findViewById(R.id.patientportalBase);
        emptyLabel = (TextViewBase) findViewById(R.id.emptyLabel);
        errorLabel = (TextViewBase) findViewById(R.id.lblError);
        teamUrlLabel = (TextViewBase) findViewById(R.id.lblTeamURL);
        portalAddressInput = (EditText) findViewById(R.id.patientPortalAddress);

        emptyUrlErrorFormat = getString(R.string.vp_account_patient_url_empty_err_format);
        urlErrorFormat = getString(R.string.vp_account_patient_url_err_format);
        urlError = getString(R.string.vp_account_patient_url_err);
        tipText = getString(R.string.vp_reg_string_tip);

        // Sent as the "url_attempts" property of the step 3 analytics event when validation
        // succeeds.
        attempts = new ArrayList();

        // Caps the address at 57 characters and drops typed chunks that ForbiddenCharFilter
        // rejects.
        portalAddressInput.setFilters(new InputFilter[]
                {
                        new InputFilter.LengthFilter(57),
                        new ForbiddenCharFilter()
                });
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    /**
     * Leaving this override empty, with no super call, means the system back key does not close
     * this screen.
     */
    @Override
    public final void onBackPressed()
    {

    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    public final void checkPortalUrl(final String along)
    {
        // Availability branch. It clears checkPending and also sets urlNotChecked to false, so the
        // check at the next step returns before any validation request. For example, a call with
        // checkPending true sends only the availability request. A later call with checkPending
        // false also returns at once, unless urlNotChecked has been set back to true.
        if (checkPending)
        {
            checkPending = false;
            urlNotChecked = false;
            // With along set to "clinic", the request URL becomes the availability endpoint
            // followed by "/clinic?".
            String url = ApiEndpoints.checkDomainNameAvailability + "/" + along + "?";
            RegistrationManager registrationManager = RegistrationManager.getInstance();
            DomainAvailabilityCallback availabilityCallback = new DomainAvailabilityCallback(this, along);
            String[] urls = {url};
            (registrationManager.request = new ContinuousCareController(this, urls[0], getProgressViewLayout()))
                    .fetch(false, 0, new CheckDomainNameResponseHandler(registrationManager, urls, availabilityCallback));
        }
        if (!urlNotChecked)
        {
            return;
        }

        // The account token is sent under the "token" key; the local name email does not match its
        // content.
        String email = createAccount.getToken();
        // Keys and values are paired by index: the address goes with "patientPortalUrl" and the
        // token with "token".
        String[] keys = {"patientPortalUrl", "token"};
        String[] values = {along, email};

        RegistrationManager manager = RegistrationManager.getInstance();
        RegistrationManager.RegistrationCallback validateCallback = new RegistrationManager.RegistrationCallback() {
            @Override
            public void serviceSuccess(Object response)
            {
                ValidateDomainModel model = (ValidateDomainModel) response;
                model.getStatus();
                // Only a true status completes the step; a false status leaves the screen open so
                // the user can edit the address.
                if(model.getStatus())
                {
                    // Stops the step 3 timer and attaches the list of attempts; the overall
                    // registration timer, started on UserRegistrationActivity, is stopped next.
                    Analytics.AnalyticsEvent event = stopTimerWithProperties(AnalyticsEvents.EVENT_REGISTRATION_STEP_3);
                    event.properties.put("url_attempts", attempts);
                    int trackingMode = Analytics.trackingMode;
                    stopTimer(AnalyticsEvents.EVENT_REGISTRATION);
                    // The accepted address is written onto the model before it goes back as the
                    // "MODEL" extra.
                    createAccount.setPatientPortal(along);
                    Intent intent = new Intent();
                    intent.putExtra("MODEL", createAccount);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            // A failed request leaves the screen and its fields as they are.
            @Override
            public void serviceFailed()
            {

            }
        };
        (manager.request = new ContinuousCareController(this, ApiEndpoints.validateDomainUrl, getProgressViewLayout()))
                .fetchWithParams(keys, values, 0, new ValidateDomainResponseHandler(manager, validateCallback));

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
        return R.string.signup_WEB_Address;
    }

    @Override
    public final int[] setToolBarIcons() {
        // All four toolbar slots are 0, so no toolbar icons are shown on this screen.
        int[] drawables = {0, 0, 0, 0};
        return drawables;
    }

}
