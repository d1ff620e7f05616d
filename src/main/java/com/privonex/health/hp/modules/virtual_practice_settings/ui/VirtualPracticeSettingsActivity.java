/*
 * Shows the organisation's patient-portal and admin-portal addresses together with an optional
 * help button. onCreate looks up the views, wires the help button and sets visibility from
 * OrganizationInfoController and a boolean resource. It then requests the organisation record, and
 * setValues fills the labels only when that reply's status is true. The views must be found before
 * the request so the reply has labels to write to.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetOrganizationForUserResponse;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetOrganizationForUserResponseOrganization;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

public class VirtualPracticeSettingsActivity extends BaseActivity {
    private final String TAG = this.getClass().getSimpleName();

    private TextViewBase lblPatientPortalURL,lblAdminPortalUrl;
    private RelativeLayout btnHelp;

    private View lytPatientPortalInfo;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_virtual_practice_settings;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.settings_label_virtual_practice_web;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String buttonText) {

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
        init();
        setAction();
        setUI();
        getOrganizationForUser();
    }

    private void getOrganizationForUser() {

        String serviceName = ApiEndpoints.getOrganizationForUser;
        // Query pairs are appended to the endpoint as organizationId=<id>&token=<auth token>, both
        // read from AppPrefs.
        serviceName += "organizationId=" + AppPrefs.getOrganisationId(this);
        serviceName += "&token=" + AppPrefs.getUserAuthToken(this);
        AllSettingsService.getInstance().getOrganizationForUser(true,this, new AllSettingsService.ServiceListener<GetOrganizationForUserResponse>() {
            @Override
            public void serviceSuccess(GetOrganizationForUserResponse response) {
                // A false status, or a failure, leaves the labels with whatever text the layout
                // gave them.
                if (response.getStatus()) {
                    setValues(response.getOrganization());
                }
            }

            @Override
            public void serviceFailed() {

            }
        }, serviceName);
    }

    private void init() {
        lblPatientPortalURL = findViewById(R.id.lblPatientPortalURL);
        lblAdminPortalUrl = findViewById(R.id.lblAdminPortalUrl);
        btnHelp = findViewById(R.id.btnHelp);
        lytPatientPortalInfo = findViewById(R.id.lytPatientPortalInfo);
    }

    private void onClickingLearnMore() {
        AppUtils.openUrlInBrowser(this, ApiEndpoints.helpVirtualPractice);
    }

    private void setAction() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only taps on btnHelp open the help page.
                if (v.getId() == R.id.btnHelp) {
                    onClickingLearnMore();
                }
            }
        };
        btnHelp.setOnClickListener(listener);
    }

    private void setUI() {
        // The patient-portal block shows only when the controller reports the portal as enabled,
        // and the help button only when the in_app_help_enabled resource is true. Both use GONE,
        // so hidden parts take no space.
        OrganizationInfoController controller = new OrganizationInfoController(this);
        boolean isPatientPortalEnabled = controller.isPatientPortalEnabled();
        lytPatientPortalInfo.setVisibility(isPatientPortalEnabled ? View.VISIBLE : View.GONE);
        boolean isInAppHelpEnabled = getResources().getBoolean(R.bool.in_app_help_enabled);
        btnHelp.setVisibility(isInAppHelpEnabled ? View.VISIBLE : View.GONE);
    }

    private void setValues(GetOrganizationForUserResponseOrganization organization) {
        // A reply without an organisation changes nothing on screen.
        if (organization == null) {
            return;
        }

        String patientPortalURL = organization.getPatientPortal();
        String adminPortalUrl = organization.getAdminPortalUrl();

        // A value that is null or only whitespace, such as "  ", counts as missing: the label is
        // emptied and any click listener on it is removed.
        if (patientPortalURL != null && !patientPortalURL.trim().isEmpty()) {
            lblPatientPortalURL.setText(patientPortalURL);
        } else {
            lblPatientPortalURL.setText("");
            lblPatientPortalURL.setOnClickListener(null);
        }

        // The admin portal address follows the same rule as the patient portal address.
        if (adminPortalUrl != null && !adminPortalUrl.trim().isEmpty()) {
            lblAdminPortalUrl.setText(adminPortalUrl);
        } else {
            lblAdminPortalUrl.setText("");
            lblAdminPortalUrl.setOnClickListener(null);
        }
    }

    @Override
    public String getActivityId() {
        return "VirtualPracticeSettingsActivity";
    }
}
