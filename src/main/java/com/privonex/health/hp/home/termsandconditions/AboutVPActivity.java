/*
 * Shows the about screen for the practice: static text from string resources, the app version, the
 * last four characters of a token resource, and business contact details requested from the admin
 * portal. onCreate runs init first. init binds every view, fills the static text and starts the
 * contact request with an OrganizationInfoCallback, and only after that are the click listeners
 * attached. showBusinessDetails turns a BusinessDetailsModel into the name, address, email, phone
 * and website rows. onResume reapplies the stored organization info JSON through the base class
 * and hides the mail-to line when a feature flag is off.
 */
package com.privonex.health.hp.home.termsandconditions;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.model.kt.BusinessDetailsModel;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import listeners.EmailClickListener;
import listeners.MailToClickListener;
import listeners.MoreInfoClickListener;
import listeners.OrganizationInfoCallback;
import listeners.PhoneClickListener;
import listeners.WebsiteClickListener;
import app.session.AppPrefs;
import app.util.AppUtils;
import api.ApiService;

public class AboutVPActivity extends BaseActivity {


    public TextViewBase mailToButton;
    public TextViewBase aboutSentence2;
    public RelativeLayout moreInfoButton;
    public TextViewBase phoneText,emailText,addressText;
    public TextViewBase versionInfo;
    public TextViewBase randomCode;
    public TextView vpNameText;
    public LinearLayout phoneLayout, emailLayout, websiteLayout, businessDetailsLayout;
    public LinkTypeText websiteText;
    
    /**
     * Created in init; onOrganizationInfoCallComplete calls initOrganizationInfo on it, so that
     * callback depends on init having already run.
     */
    public OrganizationInfoController organizationInfoController;


    @Override
    public final int getLayoutResourceId() {
        return R.layout.vp_activity_about_virtual_practice;
    }

    @Override
    public final int setActionBarTitle() {

        return R.string.about_virtual_practice_title_bar_text;
    }

    @Override
    public final void onMenuItemButtnCalick() {

    }

    @Override
    public final void onSearchButtonClick(String searchText) {

    }

    @Override
    public final void onMenuMainButtonClick() {

    }

    @Override
    public final void searchBackClicked() {

    }

    @Override
    public final void searchInitialClicked() {

    }

    @Override
    public final int[] setToolBarIcons() {

        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public final void onBackButtonCLick() {
        finish();
    }

    @Override
    public final String getActivityId() {

        return "AboutVPActivity";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come first because it assigns every view the five listeners below are attached
        // to; swapping the order would throw a NullPointerException.
        init();
        moreInfoButton.setOnClickListener(new MoreInfoClickListener(this));
        mailToButton.setOnClickListener(new MailToClickListener(this));
        phoneLayout.setOnClickListener(new PhoneClickListener(this));
        emailLayout.setOnClickListener(new EmailClickListener(this));
        websiteLayout.setOnClickListener(new WebsiteClickListener(this));
    }

    public final void init() {
        organizationInfoController = new OrganizationInfoController(this);
        aboutSentence2=(TextViewBase)findViewById(R.id.lblAboutSentence2);
        versionInfo=(TextViewBase)findViewById(R.id.versionInfo);
        randomCode=(TextViewBase)findViewById(R.id.randomCode);
        mailToButton=(TextViewBase)findViewById(R.id.btnMailTo);
        moreInfoButton=(RelativeLayout) findViewById(R.id.btnMoreInfo);
        // The version name gets a leading v, so a version of 3.2 shows as v3.2.
        versionInfo.setText("v"+AppUtils.getAppVersion(this));

        phoneLayout = (LinearLayout) findViewById(R.id.layPhone);
        emailLayout = (LinearLayout) findViewById(R.id.layEmail);
        phoneText = (TextViewBase) findViewById(R.id.textPhone);
        emailText = (TextViewBase) findViewById(R.id.textEmail);
        vpNameText = (TextView) findViewById(R.id.textVPName);
        businessDetailsLayout = (LinearLayout) findViewById(R.id.businessDetails);
        addressText = (TextViewBase) findViewById(R.id.textAddress);
        websiteLayout = (LinearLayout) findViewById(R.id.layWebSite);
        websiteText = (LinkTypeText) findViewById(R.id.textWebSite);

        // The sentence resource is a format string whose placeholder receives the mail-to text;
        // the result is parsed as HTML so its markup renders as styled text.
        String htmlText=String.format(getResources().getString(R.string.about_vp_sentence4),
                getResources().getString(R.string.about_vp_mail_to));
        mailToButton.setText(Html.fromHtml(htmlText));
        // Shows only the last four characters of the token resource; for a ten-character token
        // this is substring(6), characters 6 to 9. A token shorter than four characters makes the
        // start index negative and throws.
        randomCode.setText(getString(R.string.mix_panel_token).substring(getString(R.string.mix_panel_token).length()-4));

        // The second sentence gets its text from the layout, so it is hidden when that text is
        // blank or only whitespace.
        if(aboutSentence2.getText().toString().trim().isEmpty())
            aboutSentence2.setVisibility(View.GONE);
        else
            aboutSentence2.setVisibility(View.VISIBLE);

        // about_vp_sentence1
        TextViewBase aboutSentence1=(TextViewBase)findViewById(R.id.lblAboutSentence1);
        aboutSentence1.setText(Html.fromHtml(getString(R.string.about_vp_sentence1)));

        // The request URL joins the https prefix, the admin portal host from preferences, the
        // contact path and the organization UUID in that order, with no separators added here.
        String businessDetailUrl = ApiEndpoints.httpsPrefix + AppPrefs.getAdminPortal(this)
                + ApiEndpoints.businessContactPath + AppPrefs.getOrganizationUuid(this);
        ApiService apiService = new ApiService(businessDetailUrl, true, getProgressViewLayout());
        String businessContactPath = ApiEndpoints.businessContactPath;
        // The response goes to OrganizationInfoCallback and this method does not wait for it, so
        // init returns before any contact detail can be shown.
        apiService.fetch(this, 1, new OrganizationInfoCallback(this));

    }

    @Override
    public final void onOrganizationInfoCallComplete(String customCssLocation) {
        super.onOrganizationInfoCallComplete(customCssLocation);
        organizationInfoController.initOrganizationInfo();
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Calls the base version directly with the stored JSON, so each resume refreshes base
        // state without running this class's override or the controller.
        super.onOrganizationInfoCallComplete(AppPrefs.getOrganizationInfoJson(this));
        // This only hides the mail-to line; nothing in this class makes it visible again.
        if (!AppUtils.hasFeature("core_settings.provider_patient_poweredby"))
            mailToButton.setVisibility(View.GONE);
    }

    /**
     * Fills the contact rows from model.getResult(). A row is made visible only when its value
     * passes AppUtils.isValidString, so rows for missing values keep their layout visibility. Any
     * exception inside the try, such as a null result, is swallowed, and the container check below
     * still runs.
     */
    public final void showBusinessDetails(BusinessDetailsModel model) {
        try {
            String address="";
            String city="";
            String state="";
            String country="";
            String zip="";

            String street = "";
            if (AppUtils.isValidString(model.getResult().getBusinessName())) {
                vpNameText.setVisibility(View.VISIBLE);
                vpNameText.setText(model.getResult().getBusinessName());
            }
            if(AppUtils.isValidString(model.getResult().getBusinessAddress()))
                address = model.getResult().getBusinessAddress();

            if(AppUtils.isValidString(model.getResult().getBusinessStreet()))
                street = model.getResult().getBusinessStreet();
            // The separator is added only when both address and street are present; a street
            // without an address is used bare, with no newline, so it runs straight into the city.
            if(AppUtils.isValidString(address) && AppUtils.isValidString(street))
                street = " ," + street + "\n";
            if(AppUtils.isValidString(model.getResult().getBusinessCity())) {
                city = model.getResult().getBusinessCity();
            }
            if(AppUtils.isValidString(model.getResult().getBusinessStateName())) {
                state = model.getResult().getBusinessStateName();
            }
            // City and state follow the same pattern: the state gets a leading comma and a
            // trailing newline only when a city comes before it.
            if(AppUtils.isValidString(city) && AppUtils.isValidString(state)) {
                state = ", " + state + "\n";
            }
            if(AppUtils.isValidString(model.getResult().getBusinessCountryName())) {
                country = model.getResult().getBusinessCountryName();
            }
            if(AppUtils.isValidString(model.getResult().getBusinessZip())) {
                zip = model.getResult().getBusinessZip();
            }
            if(AppUtils.isValidString(country) && AppUtils.isValidString(zip)) {
                zip = ", " + zip;
            }

            // trim applies to zip alone. Example: address A, street S, city C, state T, country N
            // and zip Z give A ,S then a newline, C, T then a newline, and N, Z.
            String fullAddress = address+street+city+state+country+zip.trim();
            addressText.setText(fullAddress);

            if (AppUtils.isValidString(model.getResult().getBusinessEmail())) {
                emailLayout.setVisibility(View.VISIBLE);
                emailText.setText(model.getResult().getBusinessEmail());
            }
            if (AppUtils.isValidString(model.getResult().getBusinessPhone())) {
                phoneLayout.setVisibility(View.VISIBLE);
                // Shows the phone code, one space, then the number, so code +1 with number 5550100
                // gives +1 5550100.
                phoneText.setText(model.getResult().getBusinessPhoneCode() + " " + model.getResult().getBusinessPhone());
            }
            if (AppUtils.isValidString(model.getResult().getBusinessWebsiteAddress())) {
                websiteLayout.setVisibility(View.VISIBLE);
                websiteText.setText(model.getResult().getBusinessWebsiteAddress());
            }
        } catch (Exception ex) {
        }
        String add = addressText.getText().toString().trim();
        String phno = phoneText.getText().toString().trim();
        String email = emailText.getText().toString().trim();
        String website = websiteText.getText().toString().trim();
        // The container is revealed unless the trimmed address, phone, email and website texts are
        // all empty and the name text equals the empty string; text left from an earlier call also
        // counts.
        if (!(add.equals("") && phno.equals("") && email.equals("") && website.equals("") && vpNameText.getText().equals(""))) {
            businessDetailsLayout.setVisibility(View.VISIBLE);
        }
    }
}
