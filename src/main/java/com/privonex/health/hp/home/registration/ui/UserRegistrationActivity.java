/*
 * First registration screen, collecting name, email, password, address, country, mobile number,
 * name title and timezone. onCreate records the sign-up event and starts the overall and step 1
 * registration timers. It then calls init to bind views and fill the timezone, mobile code, title
 * and country dropdowns, and attaches the click, focus and text listeners. The static
 * requestVerification sends the email and mobile number to the user validity endpoint. When a
 * screen started with request code 2017 returns RESULT_OK, its CreateAccount is passed back and
 * this screen closes.
 */
package com.privonex.health.hp.home.registration.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import api.ContinuousCareController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.network.CheckUserValidityResponseHandler;
import app.network.RegistrationManager;
import listeners.UserValidityCallback;
import listeners.TimezoneSelectionListener;
import listeners.CountrySelectionListener;
import listeners.NameTitleSelectionListener;
import app.dialog.DropDownItemSelectedListener;
import listeners.LegalLinksClickListener;
import app.registration.listeners.RegistrationSubmitClickListener;
import app.registration.listeners.PasswordVisibilityClickListener;
import app.registration.listeners.EmailFocusChangeListener;
import app.registration.listeners.PasswordFocusChangeListener;
import app.registration.listeners.EmailChangeWatcher;
import app.registration.listeners.NameChangeWatcher;
import app.registration.listeners.NoOpFocusChangeListener;
import app.registration.listeners.CreateAccountOptionsClickListener;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.registration.model.CreateAccount;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.Timezone;
import com.privonex.health.hp.modules.profile.patient.model.NameModel;

import java.util.ArrayList;
import java.util.List;

import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

public class UserRegistrationActivity extends BaseActivity
{
    public ImageView infoImage, emailErrorImage, showPasswordImage;

    public FloatingEditTextExt vpNameInput, emailInput, passwordInput, addressInput;

    public FloatingEditTextExt firstNameInput, lastNameInput;


    public String selectedId = "-1";

    public RelativeLayout createAccountLayout;

    public TextViewBase passwordError, fullNameError;
    public DropDownView timezoneDropdown, mobileCodeDropdown, countryDropdown, titleDropdown;
    public RelativeLayout termsOfUseButton, privacyPolicyButton;
    public String termsText, privacyPolicyText, selectedCountryId;
    public ScrollView scrollView;


    public ArrayList history;
    public FloatingEditTextExt mobileInput, stateInput, cityInput, pincodeInput;

    public boolean passwordVisible = false;

    public boolean emailChecked = false, nameChecked = false;
    public static final int NO_REQUEST_CODE = 0;

    /**
     * Set in init from the preselected timezone, so it holds a name even before the user opens the
     * timezone dialog.
     */
    public String selectedTimezoneName = "";

    @Override
    public final int getLayoutResourceId()
    {
        return R.layout.activity_user_registration;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        track(AnalyticsEvents.EVENT_SIGN_UP_BUTTON_CLICKED);
        // The overall registration timer started here is stopped in ConfirmAdminPortalUrl once the
        // portal address is validated.
        startTimer(AnalyticsEvents.EVENT_REGISTRATION);
        startTimer(AnalyticsEvents.EVENT_REGISTRATION_STEP_1);

        init();

        // One listener instance serves both legal buttons, so it has to tell them apart by the
        // clicked view.
        LegalLinksClickListener listenerImpl = new LegalLinksClickListener(this);

        termsOfUseButton.setOnClickListener(listenerImpl);
        privacyPolicyButton.setOnClickListener(listenerImpl);

        createAccountLayout.setOnClickListener(new RegistrationSubmitClickListener(this));

        showPasswordImage.setOnClickListener(new PasswordVisibilityClickListener(this));

        // Focus listeners go on the inner AppCompat edit text, because focus changes happen there
        // rather than on the floating wrapper.
        emailInput.getAppCompatEditText().setOnFocusChangeListener(new EmailFocusChangeListener(this));
        passwordInput.getAppCompatEditText().setOnFocusChangeListener(new PasswordFocusChangeListener(this));
        emailInput.textWatcher = new EmailChangeWatcher(this);
        passwordInput.textWatcher = new NameChangeWatcher(this);
        vpNameInput.getAppCompatEditText().setOnFocusChangeListener(new NoOpFocusChangeListener());
        infoImage.setOnClickListener(new CreateAccountOptionsClickListener(this));

        setIgnoreSession(true);
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final String getActivityId()
    {
        return "UserRegistrationActivity";
    }

    public final void init()
    {
        scrollView = (ScrollView) findViewById(R.id.createAcountScrool);

        fullNameError = (TextViewBase) findViewById(R.id.textViewFSNameError);

        termsOfUseButton = (RelativeLayout) findViewById(R.id.btnTermsOfUse);

        privacyPolicyButton = (RelativeLayout) findViewById(R.id.btnPrivacyPolicy);

        infoImage = (ImageView) findViewById(R.id.infoImage);

        emailErrorImage = (ImageView) findViewById(R.id.editTextEmailErrorImage);

        passwordError = (TextViewBase) findViewById(R.id.lblErrNewPassword);

        showPasswordImage = (ImageView) findViewById(R.id.showPasswordImageView);

        createAccountLayout = (RelativeLayout) findViewById(R.id.vpCreateAcount);


        vpNameInput = (FloatingEditTextExt) findViewById(R.id.editTextVPName);

        firstNameInput = (FloatingEditTextExt) findViewById(R.id.editTextFirstName);

        lastNameInput = (FloatingEditTextExt) findViewById(R.id.editTextSecondName);

        emailInput = (FloatingEditTextExt) findViewById(R.id.editTextEmail);

        passwordInput = (FloatingEditTextExt) findViewById(R.id.editTextPassword);

        // The password error starts hidden until a listener decides to show it.
        passwordError.setVisibility(View.GONE);

        addressInput = (FloatingEditTextExt) findViewById(R.id.editTextAddress);

        countryDropdown = (DropDownView) findViewById(R.id.ddvCountry);

        stateInput = (FloatingEditTextExt) findViewById(R.id.txtState);

        cityInput = (FloatingEditTextExt) findViewById(R.id.txtCity);

        pincodeInput = (FloatingEditTextExt) findViewById(R.id.txtPincode);

        mobileCodeDropdown = (DropDownView) findViewById(R.id.ddvMobileCode);

        mobileInput = (FloatingEditTextExt) findViewById(R.id.txtMobile);

        /////////////////////////////Timezone Dropdown//////////////////////////////////////
        DropDownView dr = timezoneDropdown = (DropDownView) findViewById(R.id.ddvTimezone);

        String localTz = AppUtils.getTimeZoneId();

        // A null or blank ID becomes "" so that equalsIgnoreCase below never runs on null and
        // matches no timezone name.
        if (localTz == null || localTz.trim().isEmpty()) {
            localTz = "";
        } else {
            localTz = localTz.trim();
        }

        // Every timezone becomes a dropdown entry, and the one whose name matches the device ID,
        // ignoring case, is preselected; if several match, the last one wins.
        List<Timezone> timezones = AppUtils.loadTimezones(this);

        ArrayList<DropDownModel> timezoneModels = new ArrayList<>();

        Timezone selectedTimezone = null;
        for (Timezone tz : timezones) {
            DropDownModel timezoneModel = new DropDownModel();
            timezoneModel.setObject(tz);
            timezoneModel.setText(tz.toString());
            timezoneModels.add(timezoneModel);
            if (localTz.equalsIgnoreCase(tz.getName()))
                selectedTimezone = tz;
        }

        // Falls back to the first loaded timezone when nothing matches. An empty list makes get(0)
        // throw.
        if (selectedTimezone == null) {
            selectedTimezone = timezones.get(0);
        }

        dr.setText(selectedTimezone.toString());
        selectedTimezoneName = selectedTimezone.getName();

        // The listener receives the dropdown so it can update the shown text when the user picks a
        // timezone.
        dr.setupSelectionDialog(this, timezoneModels, new TimezoneSelectionListener(this, dr));
        /////////////////////////////End Timezone Dropdown////////////////////////////////////


        titleDropdown = (DropDownView) findViewById(R.id.dropDNameTitle);

        // Starts from the stored default ID. The country loop below replaces it when a loaded
        // country's name matches the dropdown text.
        selectedCountryId = AppPrefs.getDefaultCountryId(this);

        countryDropdown.setText(AppPrefs.getDefaultCountry(this));

        DropDownView dropDownView = mobileCodeDropdown;
        ArrayList list = AppUtils.getCountryCodeList(this);
        dropDownView.setText(AppUtils.getPhoneCallingCodeOrFetch(this));
        dropDownView.setText(AppUtils.getPhoneCallingCodeOrFetch(this));

        // The mobile code dropdown uses the generic listener, which only needs the view it
        // updates.
        dropDownView.setupSelectionDialog(this, list, new DropDownItemSelectedListener(dropDownView));


        DropDownView dropDownView1 = titleDropdown;
        ArrayList<DropDownModel> title = new ArrayList<>();
        String[] titleDropDsn = getResources().getStringArray(R.array.name_title);

        // Each entry in the name title array is split on "," into shown text and stored value, for
        // example "Mr,1" gives text "Mr" and object "1". An entry with no comma makes parts[1]
        // throw.
        int value = 0;

        // each entry is "text,value"
        while (title.size() < titleDropDsn.length) {
            String strName = titleDropDsn[value];
            DropDownModel model = new DropDownModel();
            String parts[] = strName.split(",");
            model.setObject(parts[1]);
            model.setText(parts[0]);
            title.add(model);
            value = value + 1;
        }
        dropDownView1.setupSelectionDialog(this, title, new NameTitleSelectionListener(this, dropDownView1));

        List<NameModel> countries = AppUtils.loadCountries(this);

        // A null or empty country list leaves the country dropdown without a selection dialog, so
        // only the default country text is shown.
        if (countries != null && !countries.isEmpty()) {
            ArrayList<DropDownModel> countryModels = new ArrayList<>();
            for (NameModel country : countries) {
                DropDownModel countryModel = new DropDownModel();
                countryModel.setObject(country.getId());
                countryModel.setText(country.getName());
                countryModels.add(countryModel);

                // The comparison trims both sides and ignores case, so a default of "india " still
                // matches "India" and sets its ID.
                if (countryDropdown.getText().trim().equalsIgnoreCase(country.getName().trim())) {
                    selectedCountryId = country.getId();
                }
            }
            countryDropdown.setupSelectionDialog(this, countryModels, new CountrySelectionListener(this));
        }

        termsText = getString(R.string.registration_terms_and_condition);

        privacyPolicyText = getString(R.string.registration_privacy_policy);


        history = new ArrayList();

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK answer from the screen opened with request code 2017 is forwarded up
        // the chain. Other results keep this screen open.
        if (requestCode == 2017 && resultCode == RESULT_OK) {
            CreateAccount createAccount = (CreateAccount) data.getExtras().getSerializable("MODEL");
            Intent intent = new Intent();
            intent.putExtra("MODEL", createAccount);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final void onBackButtonCLick()
    {
        // Unlike the other registration screens, this one closes when the action bar back button
        // is pressed.
        finish();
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
    public final void onMenuMainButtonClick()
    {

    }

    @Override
    public final void onMenuItemButtnCalick()
    {

    }

    @Override
    public final int setActionBarTitle()
    {
        return R.string.signup_title;
    }

    @Override
    public final int[] setToolBarIcons() {
        // Only the back icon is shown, in the first toolbar slot.
        int[] drawables = {R.drawable.logo_back, 0, 0, 0};
        return drawables;
    }

    public static void requestVerification(final UserRegistrationActivity activity, final String email, String mobileWitCode) {
        // Values are encoded for the query string, so a '+' or '&' in them is read as itself.
        String url = ApiEndpoints.checkUserValidity + "?id=" + Uri.encode(email) + "&check=" + Uri.encode(mobileWitCode);
        RegistrationManager registrationManager = RegistrationManager.getInstance();
        UserValidityCallback validityCallback = new UserValidityCallback(activity);
        String[] urls = {url};
        ContinuousCareController controller = new ContinuousCareController(activity, urls[0], activity.getProgressViewLayout());
        // The controller is stored on the shared RegistrationManager singleton, so each call
        // replaces the request kept there.
        registrationManager.request = controller;
        // Messages from this controller are suppressed, so the validity callback alone decides
        // what the user sees.
        controller.hideAllMessages = true;
        controller.fetch(false, 0, new CheckUserValidityResponseHandler(registrationManager, urls, validityCallback));
    }

}
