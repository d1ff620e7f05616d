/*
 * Shows an informational screen for a feature that is not yet available, choosing an icon, a
 * title, two info texts and an optional help link from the integer "context" extra of the
 * launching intent. onCreate reads that extra and calls init to bind the views and load the stored
 * organization info. It then fills the views from a switch over the context value. Context 8
 * rewrites the first info text with two tappable help links built by getClickableSpannableString,
 * and context 9 turns the admin portal label into a tappable link. The help button appears only
 * when a non-blank help URL exists and the in_app_help_enabled boolean resource is true.
 */
package com.privonex.health.hp.home;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;
import app.home.handlers.NextVersionLinkClickListener;
import app.home.handlers.NextVersionStoreClickListener;
import app.session.AppPrefs;
import app.util.AppUtils;
import app.config.ApiEndpoints;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;

import java.io.IOException;

public class NextVersionInfoActivity extends BaseActivity {

    public ImageView contextIcon;
    public TextViewBase contextLabel, infoLabel1, infoLabel2,adminPortalUrlLabel,learnMoreLabel;
    public RelativeLayout helpButton;

    /**
     * Value of the "context" intent extra. It is -1 when the extra is absent, which falls to the
     * default branch of the switch and hides the title and both info labels.
     */
    public int contextType;

    /**
     * Parsed in init from the organization JSON saved in AppPrefs. onCreate checks it and its
     * nested organization and admin portal for null before using them.
     */
    public GetOrganizationInfo organizationInfo;

    @Override
    public String getActivityId() {
        return this.getClass().getSimpleName();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_next_version;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back,0,0,0};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.next_version_info_title;
    }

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
        finish();
    }

    @Override
    public void searchInitialClicked(){

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contextType = getIntent().getIntExtra("context",-1);

        // init has to run before the switch because it assigns the view fields and
        // organizationInfo that the rest of onCreate dereferences.
        init();

        int contextIconId,titleResId,info1ResId,info2ResId;
        String helpUrl = "";
        // These defaults only matter for cases that don't override them. Cases 1 to 5 keep the
        // default icon, and the default branch sets every id to zero.
        int iconId = R.drawable.remote_montoring_coming_soon;
        int titileId = R.string.next_version_info_title;
        int info1 = R.string.next_version_info_monitoring_plan;
        int info2 = R.string.next_version_info_2_settings_general_usage;
        switch (contextType){
            case 1:
            {
                titileId = R.string.next_version_title_add_monitoring_plan;
                info1 = R.string.next_version_info_monitoring_plan;
                info2 = R.string.next_version_info_2_add_monitoring_plan;
                helpUrl = ApiEndpoints.helpRemoteMonitoringSetup;
            }
            break;

            case 2:
            {
                titileId = R.string.next_version_title_edit_monitoring_plan;
                info1 = R.string.next_version_info_monitoring_plan;
                info2 = R.string.next_version_info_2_edit_monitoring_plan;
                helpUrl = ApiEndpoints.helpRemoteMonitoringSetupB;
            }
            break;

            case 3:
            {
                titileId = R.string.next_version_title_delete_monitoring_plan;
                info1 = R.string.next_version_info_monitoring_plan;
                info2 = R.string.next_version_info_2_delete_monitoring_plan;
                helpUrl = ApiEndpoints.helpRemoteMonitoringSetupC;
            }
            break;

            case 4:
            {
                titileId = R.string.next_version_title_add_member_to_monitoring_plan;
                info1 = R.string.next_version_info_monitoring_plan;
                info2 = R.string.next_version_info_2_add_member_to_monitoring_plan;
                helpUrl = ApiEndpoints.helpChronicCareTeams;
            }
            break;

            case 5:
            {
                titileId = R.string.next_version_title_renew_monitoring_plan;
                info1 = R.string.next_version_info_monitoring_plan;
                info2 = R.string.next_version_info_2_renew_monitoring_plan;
                helpUrl = ApiEndpoints.helpRemoteMonitoringSetupD;
            }
            break;

            case 6:
            {
                iconId = R.drawable.clinic_consultations_icon ;
                titileId = R.string.settings_label_clinic_consultation_settings;
                info1 = R.string.next_version_info_1_settings_clinic_consultation;
                info2 = R.string.next_version_info_2_settings_clinic_consultation;
                helpUrl = ApiEndpoints.helpAcceptBookings;
            }
            break;

            case 7:
            {
                iconId = R.drawable.billing_icon ;
                titileId = R.string.settings_label_payment_settings;
                info1 = R.string.next_version_info_1_settings_payment;
                info2 = R.string.next_version_info_2_settings_payment;
                helpUrl = ApiEndpoints.helpVirtualPaymentSettings;
            }
            break;

            case 8:
            {
                iconId = R.drawable.general_usage_settings_icon ;
                titileId = R.string.settings_label_general_usage;
                info1 = R.string.next_version_info_1_settings_general_usage;
                info2 = R.string.next_version_info_2_settings_general_usage;
                helpUrl = "";
            }
            break;

            case 9:
            {
                iconId = R.drawable.question_settings ;
                titileId = R.string.settings_label_text_consultation_settings;

                info1 = R.string.text_consultations_info;
                info2 = R.string.next_version_info_2_settings_general_usage;
                helpUrl = "";
            }
            break;
            // Any value outside 1 to 9, including the -1 used when the extra is missing, sets
            // every resource id to zero, so the checks below hide the labels and the help button.
            default: {
                helpUrl = "";
                iconId = 0;
                titileId = 0;
                info1 = 0;
                info2 = 0;
            }
            break;
        }

        contextIconId = iconId;
        titleResId = titileId;
        info1ResId = info1;
        info2ResId = info2;

        // A zero id means there is no text. The label is made INVISIBLE rather than GONE, so it
        // still takes up its space in the layout.
        if(titleResId == 0){
            contextLabel.setVisibility(View.INVISIBLE);
        }
        else {
            // The title is shown upper-cased in the label and unchanged in the action bar.
            contextLabel.setText(getString(titleResId).toUpperCase());
            setActionBarTitle(getString(titleResId));
        }

        if(info1ResId == 0){
            infoLabel1.setVisibility(View.INVISIBLE);
        }
        else
            infoLabel1.setText(info1ResId);

        if(info2ResId == 0){
            infoLabel2.setVisibility(View.INVISIBLE);
        }
        else
            infoLabel2.setText(info2ResId);
        final String url = helpUrl;

        // Contexts 8 and 9 set an empty URL, so their help button is always GONE. Context 1 shows
        // the button only when in_app_help_enabled is true.
        if( url != null && !url.trim().isEmpty()
                && getBoolean(R.bool.in_app_help_enabled)) {
            helpButton.setVisibility(View.VISIBLE);
            helpButton.setOnClickListener(new NextVersionLinkClickListener(this, url));
        }
        else
            helpButton.setVisibility(View.GONE);

        // In the default branch this passes 0, which leaves the icon without an image.
        contextIcon.setImageResource(contextIconId);

        // Context 8 replaces the plain info text set above. TextUtils.replace swaps the %1$s and
        // %2$s placeholders for the medication and billing link spans, and LinkMovementMethod lets
        // those spans respond to taps.
        if(contextType == 8){

            String infoString = getString(R.string.next_version_info_1_settings_general_usage);
            SpannableString spannedString = new SpannableString(TextUtils.replace(infoString,new String[]{"%1$s", "%2$s"},
                    new SpannableString[]{getClickableSpannableString(getString(R.string.next_version_info_1_settings_general_usage_prescribed_medication), ApiEndpoints.helpFrequentMedications), getClickableSpannableString(getString(R.string.next_version_info_1_settings_general_usage_billing), ApiEndpoints.helpPrescriptionsBilling)}));
            infoLabel1.setText(spannedString);
            infoLabel1.setMovementMethod(LinkMovementMethod.getInstance());
        }
        String adminPortalUrl = "";
        if(organizationInfo != null && organizationInfo.getOrganization() != null && organizationInfo.getOrganization().getAdminPortal() != null && !organizationInfo.getOrganization().getAdminPortal().trim().isEmpty()) {
           adminPortalUrl = "https://"+organizationInfo.getOrganization().getAdminPortal().trim();
        }
        adminPortalUrlLabel.setText(adminPortalUrl);

        // Context 9 resets the first info text. It also overwrites the admin portal label set just
        // above with the portal value from AppPrefs plus the text consultation settings path,
        // shown in the link colour and handled by NextVersionStoreClickListener.
        if(contextType == 9){
            infoLabel1.setText(info1ResId);
            infoLabel1.setMovementMethod(LinkMovementMethod.getInstance());
            adminPortalUrlLabel.setText(AppPrefs.getAdminPortal(this)+ApiEndpoints.textConsultationSettingsPath);
            adminPortalUrlLabel.setTextColor(getResources().getColor(R.color.link_type_textview));
            adminPortalUrlLabel.setOnClickListener(new NextVersionStoreClickListener(this));
        }

    }

    /**
     * Binds the view fields used by onCreate, shows or hides the learn-more label, and loads
     * organizationInfo by passing the JSON saved in AppPrefs to AppController's fromJson.
     */
    public void init(){
        contextIcon = (ImageView)findViewById(R.id.icnContext);
        contextLabel = (TextViewBase)findViewById(R.id.lblContext);
        infoLabel1 = (TextViewBase)findViewById(R.id.lblInfo1);
        infoLabel2 = (TextViewBase)findViewById(R.id.lblInfo2);
        learnMoreLabel = (TextViewBase) findViewById(R.id.learnmore_next_version);
        adminPortalUrlLabel = (TextViewBase)findViewById(R.id.lblAdminPortalUrl);
        RelativeLayout adminPortalButton = (RelativeLayout)findViewById(R.id.btnAdminPortal);
        helpButton = (RelativeLayout)findViewById(R.id.btnHelp);
        // The learn-more label is only shown in the main app package
        if (!getApplicationContext().getPackageName().equals("com.privonex.health.hp")) {
            learnMoreLabel.setVisibility(View.GONE);
        } else {
            learnMoreLabel.setVisibility(View.VISIBLE);
        }
        // If parsing throws IOException, organizationInfo keeps its previous value, which is null
        // on a fresh activity.
        try {
            organizationInfo = AppController.getInstance().fromJson(AppPrefs.getOrganizationInfoJson(this), GetOrganizationInfo.class);
        }catch (IOException io){

        }
    }

    /**
     * When in_app_help_enabled is true, returns msg as a tappable span that opens url in the
     * browser, coloured with link_type_textview and with its underline turned off in
     * updateDrawState. Otherwise it returns the message lower-cased, with no link.
     */
    public SpannableString getClickableSpannableString(String msg, final String url){

        if(getBoolean(R.bool.in_app_help_enabled)) {
            SpannableString helpString = new SpannableString(msg);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(AppUtils.getColor2(NextVersionInfoActivity.this, R.color.link_type_textview));
            // The span runs from 0 to the full length, so the whole message is coloured and
            // clickable.
            helpString.setSpan(foregroundColorSpan, 0, helpString.length(), 0);

            helpString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AppUtils.openUrlInBrowser(NextVersionInfoActivity.this, url);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, helpString.length(), 0);

            return helpString;
        }
        return new SpannableString(msg.toLowerCase());
    }

}
