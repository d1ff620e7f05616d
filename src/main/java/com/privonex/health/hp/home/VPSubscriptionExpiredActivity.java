/*
 * Blocking screen for an organization whose virtual practice subscription is not active. It picks
 * a title and message from the subscription status reported by OrganizationInfoController, adds a
 * tappable help link, and offers a logout button. Creators see a plain message, while other users
 * see the organization's contact email as a link, or an error text when no email is stored.
 * Leaving with back takes two presses within 2000 ms. When onOrganizationInfoCallComplete runs and
 * restrictVP returns false, the screen opens VirtualPracticeDashboard in a cleared task.
 */
package com.privonex.health.hp.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import app.base.BaseActivity;
import app.home.handlers.VPSubscriptionExpiredContactSpan;
import app.home.handlers.VPSubscriptionExpiredUrlSpan;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import api.ApiClient;
import com.privonex.health.hp.managers.analytics.Analytics;

public class VPSubscriptionExpiredActivity extends BaseActivity implements View.OnClickListener{

    public TextViewBase titleLabel, subLabel, logoutButton, helpLabel;

    /**
     * Time of the previous back press in milliseconds. It starts at 0, so the first press always
     * falls outside the 2000 ms window.
     */
    public long lastBackPressTime;

    public OrganizationInfoController organizationInfoController;

    @Override
    public String getActivityId() {
        return this.getClass().getSimpleName();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_vp_subscription_expired;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{};
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public void onBackButtonCLick() {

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

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init creates organizationInfoController, which the status lookup on the next line needs.
        init();

        String subscriptionStatus = organizationInfoController.getServiceSubscriptionStatus();

        int titleId=0, subId=0;

        // Status matching is exact and case-sensitive. Null or blank input skips the switch and
        // leaves titleId at 0.
        if(subscriptionStatus != null && !subscriptionStatus.trim().isEmpty()) {

            switch(subscriptionStatus){
                case "TRIAL_EXPIRED":
                    titleId = R.string.vp_subscription_expired_title_trial_expired;
                    subId = R.string.vp_subscription_expired_text_trial_expired;
                    break;
                case "CANCELLED":
                    titleId = R.string.vp_subscription_expired_title_subscription_cancelled;
                    subId = R.string.vp_subscription_expired_text_subscription_cancelled;
                    break;
                case "EXPIRED":
                    titleId = R.string.vp_subscription_expired_title_subscription_expired;
                    subId = R.string.vp_subscription_expired_text_subscription_expired;
                    break;
            }
        }

        // An unknown status is treated like a missing one
        if(titleId != 0) {

            titleLabel.setText(titleId);

            CharSequence message;
            // Creators get the status text for their case. Everyone else gets a staff message, so
            // subId is used only on the creator path.
            if (organizationInfoController.isCreator()) {

               message = getString(subId);

            } else {
                String organizationContactEmail = organizationInfoController.getOrganizationContactEmailAddress();
                if(organizationContactEmail != null && !organizationContactEmail.trim().isEmpty()) {

                    // The email is coloured over its full length and given
                    // VPSubscriptionExpiredUrlSpan, then placed into the staff template at %1$s,
                    // so only the address part of the message is tappable.
                    SpannableString emailText = new SpannableString(organizationContactEmail);
                    emailText.setSpan(new ForegroundColorSpan(AppUtils.getColor2(this, R.color.link_type_textview)), 0, organizationContactEmail.length(), 0);
                    emailText.setSpan(new VPSubscriptionExpiredUrlSpan(this, organizationContactEmail), 0, organizationContactEmail.length(), 0);

                    SpannableString contactString = new SpannableString(getString(R.string.vp_subscription_expired_text_2_staff));
                    message = TextUtils.replace(contactString, new String[]{"%1$s"}, new CharSequence[]{emailText});
                }
                else{
                    message = getString(R.string.vp_subscription_expired_text_2_staff_error);
                }
            }
            subLabel.setText(message);
            titleLabel.setVisibility(View.VISIBLE);
            subLabel.setVisibility(View.VISIBLE);
        }
        else{
            titleLabel.setVisibility(View.GONE);
            subLabel.setVisibility(View.GONE);
        }

        // The help text is built whatever the status. The help-section phrase gets the link colour
        // and VPSubscriptionExpiredContactSpan, then replaces %1$s in the help template.
        SpannableString spannableString = new SpannableString(getString(R.string.vp_subscription_expired_help_section));
        spannableString.setSpan(new ForegroundColorSpan(AppUtils.getColor2(this, R.color.link_type_textview)), 0, spannableString.length(), 0);
        spannableString.setSpan(new VPSubscriptionExpiredContactSpan(this), 0, spannableString.length(), 0);

        CharSequence message = TextUtils.replace(new SpannableString(getString(R.string.vp_subscription_expired_help)), new String[]{"%1$s"}, new CharSequence[]{spannableString});

        helpLabel.setText(message);

        // LinkMovementMethod is needed for the clickable spans in both labels to receive taps. The
        // transparent highlight hides the coloured background those spans would show when pressed.
        subLabel.setMovementMethod(LinkMovementMethod.getInstance());
        helpLabel.setMovementMethod(LinkMovementMethod.getInstance());

        subLabel.setHighlightColor(Color.TRANSPARENT);
        helpLabel.setHighlightColor(Color.TRANSPARENT);

        logoutButton.setOnClickListener(this);

        Analytics.setOrganizationSession(null);
        ApiClient.getInstance().setCurrentActivity(this);
    }

    public void init(){
        titleLabel = (TextViewBase)findViewById(R.id.lblTitle);
        subLabel = (TextViewBase)findViewById(R.id.lblSub);
        logoutButton = (TextViewBase)findViewById(R.id.btnLogOut);
        helpLabel = (TextViewBase)findViewById(R.id.btnHelp);
        organizationInfoController = new OrganizationInfoController(this);
    }

    @Override
    public void onBackPressed() {
        // AppUtils.getCurrentTimeMillis returns a String, so it is parsed here. Presses at t and
        // t+1500 ms leave the screen, while presses at t and t+2500 ms show the toast both times.
        if(Long.parseLong(AppUtils.getCurrentTimeMillis()) - lastBackPressTime < 2000){
            super.onBackPressed();
        }else {
            AppUtils.showToast(VPSubscriptionExpiredActivity.this,getResources().getString(R.string.Please_again_to_exit), Toast.LENGTH_SHORT);
        }
        // The time is recorded after every press, including the one that leaves, so each press
        // starts a new window.
        lastBackPressTime =Long.parseLong(AppUtils.getCurrentTimeMillis());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the logout view is registered with this listener, so other ids do nothing.
        if(id == R.id.btnLogOut){
            signout(1899);
        }
    }

    @Override
    public void onOrganizationInfoCallComplete(String response) {

        // initOrganizationInfo runs before restrictVP is checked. The response string itself is
        // not read here.
        organizationInfoController.initOrganizationInfo();

        if(!organizationInfoController.restrictVP()){
            Intent intent = new Intent(this, VirtualPracticeDashboard.class);
            // CLEAR_TASK together with NEW_TASK clears the task, this screen included, so going
            // back from the dashboard does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
