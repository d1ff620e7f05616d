/*
 * Handles the organization-info reply that completes a login. When both the reply and its employee
 * user report a true status, three things happen. The auth token and the organization and employee
 * UUIDs are saved in AppPrefs. Then, if the dashboard has not been opened yet, the activity
 * installs an OrganizationSession built from the organization info already saved in AppPrefs, logs
 * the login event and opens the dashboard. When the employee user's status is false, the stored
 * session values are blanked and a dialog is shown. Success and failure both set loginEnabled back
 * to true.
 */
package app.home.handlers;

import android.app.Activity;
import android.content.Intent;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.VirtualPracticeLoginWithPassword;
import com.privonex.health.hp.home.model.OrganizationInfo.EmployeeUser;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.home.model.OrganizationInfo.Organization;
import com.privonex.health.hp.home.model.OrganizationInfo.UserInfo;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;

import java.io.IOException;

import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import app.dialog.FourViewDialog;
import app.session.OrganizationSession;
import app.organization.ApiClient;
import app.session.AppPrefs;

public final class LoginServiceCallback implements ApiClient.ServiceResultListener {
    public final VirtualPracticeLoginWithPassword activity;

    public void serviceSuccess(Object response) {
        GetOrganizationInfo organizationInfo = (GetOrganizationInfo) response;
        // Set first, so every success path re-enables login: the dashboard path, the
        // disabled-account dialog and a false top-level status.
        this.activity.loginEnabled = true;
        // A false top-level status does nothing beyond re-enabling login, and no message is shown.
        if (organizationInfo.getStatus()) {
            organizationInfo.getEmployeeUser().getStatus();
            if (organizationInfo.getEmployeeUser().getStatus()) {
                // Stored on every successful login, even when dashboardOpened is already true and
                // the rest of this branch is skipped.
                AppPrefs.setUserAuthToken(this.activity.authToken, this.activity);
                AppPrefs.setOrganizationUuid(organizationInfo.getOrganization().getUuid(), this.activity);
                AppPrefs.setEmployeeUuid(organizationInfo.getEmployeeUser().getUuid(), this.activity);
                // Guards against a second successful reply opening the dashboard twice. The flag
                // is set below, before startActivity.
                if (!this.activity.dashboardOpened) {
                    OrganizationSession people = new OrganizationSession();
                    try {
                        // The session is filled from the organization info JSON saved earlier in
                        // AppPrefs, not from this reply. This reply supplies only the UUIDs stored
                        // above.
                        GetOrganizationInfo savedOrganizationInfo = AppController.getInstance().parseJson(AppPrefs.getOrganizationInfoJson(this.activity), GetOrganizationInfo.class);
                        people.userId = AppPrefs.getUserId(this.activity);
                        // Each nested object is null-checked, so a missing part leaves the
                        // matching session fields at their defaults.
                        if (savedOrganizationInfo != null) {

                            people.isAdmin = savedOrganizationInfo.getIsAdmin();
                            people.isDoc = savedOrganizationInfo.getIsDoc();
                            people.isHPAssistant = savedOrganizationInfo.getIsHPAssistant();
                            UserInfo userInfo = savedOrganizationInfo.getUser();
                            if (userInfo != null) {

                                people.phoneNumber = userInfo.getSmsPhone();

                                people.emailId = userInfo.getEmail();
                            }
                            Organization organization = savedOrganizationInfo.getOrganization();
                            if (organization != null) {

                                people.organizationId = organization.getId();

                                people.organizationName = organization.getName();

                                people.isTestVP = organization.getIsTestVP();
                            }
                            EmployeeUser employeeUser = savedOrganizationInfo.getEmployeeUser();
                            if (employeeUser != null) {
                                people.nameString = employeeUser.getName();
                            }
                        }
                        this.activity.setPeople(people);
                    } catch (IOException iOException) {
                        this.activity.setPeople(people);
                    }
                    this.activity.track(AnalyticsEvents.EVENT_LOGIN);
                    this.activity.dashboardOpened = true;
                    Intent dashboardIntent = new Intent(this.activity, VirtualPracticeDashboard.class);
                    // Extras from the intent that opened the login screen are passed to the
                    // dashboard unchanged.
                    if (this.activity.getIntent().getExtras() != null) {
                        dashboardIntent.putExtras(this.activity.getIntent().getExtras());
                    }
                    // RESULT_OK is set before finish, so a caller waiting on this screen sees
                    // success.
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.startActivity(dashboardIntent);
                    this.activity.finish();
                }
                return;
            }
            // Reached when the employee user's status is false. The stored organisation id, auth
            // token, profile image, employee UUID and default package id are blanked before the
            // dialog is shown.
            AppPrefs.setOrganisationId("", this.activity);
            AppPrefs.setUserAuthToken("", this.activity);
            AppPrefs.setCurrentVpProfileImage("", this.activity);
            AppPrefs.setEmployeeUuid("", this.activity);
            AppPrefs.setDefaultPackageId("", this.activity);
            // The third colour is 0 and the other three come from resources. EmptyDialogCallback2
            // gives neither button any further action.
            FourViewDialog logoutErrorDialog = new FourViewDialog(this.activity,
                    new String[]{this.activity.getResources().getString(R.string.dialog_login_doctor_desabled_title1),
                            this.activity.getResources().getString(R.string.dialog_login_doctor_desabled_desc),
                            this.activity.getResources().getString(R.string.dialog_login_doctor_desabled_button_1),
                            this.activity.getResources().getString(R.string.dialog_login_doctor_desabled_button_2)}, new int[]{this.activity.getResources().getColor(R.color.app_label_color),
                    this.activity.getResources().getColor(R.color.app_label_color_secondary),
                    0,
                    this.activity.getResources().getColor(R.color.app_dialog_label_color)},
                    new EmptyDialogCallback2()
            );
            WindowDialogHelper.showColoredPopup(0, logoutErrorDialog.getWindow(),
                    logoutErrorDialog
            );
        }
    }

    public void serviceFailed() {
        // A failed request only re-enables login; the stored preferences are untouched.
        this.activity.loginEnabled = true;
    }

    public LoginServiceCallback(VirtualPracticeLoginWithPassword owner) {
        super();
        this.activity = owner;
    }
}
