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

/**
 * Handles the organization info reply after login and either opens the dashboard or clears the
 * saved session.
 */
public final class LoginServiceCallback implements ApiClient.ServiceResultListener {
    public final VirtualPracticeLoginWithPassword password;

    public void serviceSuccess(Object response) {
        GetOrganizationInfo organizationInfo = (GetOrganizationInfo) response;
        // Re-enables login first so every reply, success or refusal, lets the user try again.
        this.password.loginEnabled = true;
        if (organizationInfo.getStatus()) {
            organizationInfo.getEmployeeUser().getStatus();
            if (organizationInfo.getEmployeeUser().getStatus()) {
                // These three values are saved only when both the reply and the employee status
                // are true.
                AppPrefs.setUserAuthToken(this.password.authToken, this.password);
                AppPrefs.setOrganizationUuid(organizationInfo.getOrganization().getUuid(), this.password);
                AppPrefs.setEmployeeUuid(organizationInfo.getEmployeeUser().getUuid(), this.password);
                // Guards against opening the dashboard twice if this reply arrives more than once.
                if (!this.password.dashboardOpened) {
                    OrganizationSession people = new OrganizationSession();
                    try {
                        // Reads the saved organization info JSON rather than the reply just
                        // received; a null result leaves every field but the user id unset.
                        GetOrganizationInfo organizationInfo2 = AppController.getInstance().parseJson(AppPrefs.getOrganizationInfoJson(this.password), GetOrganizationInfo.class);
                        people.userId = AppPrefs.getUserId(this.password);
                        if (organizationInfo2 != null) {

                            people.isAdmin = organizationInfo2.getIsAdmin();
                            people.isDoc = organizationInfo2.getIsDoc();
                            people.isHPAssistant = organizationInfo2.getIsHPAssistant();
                            UserInfo userInfo = organizationInfo2.getUser();
                            if (userInfo != null) {

                                people.phoneNumber = userInfo.getSmsPhone();

                                people.emailId = userInfo.getEmail();
                            }
                            Organization organization = organizationInfo2.getOrganization();
                            if (organization != null) {

                                people.organizationId = organization.getId();

                                people.organizationName = organization.getName();

                                people.isTestVP = organization.getIsTestVP();
                            }
                            EmployeeUser employeeUser2 = organizationInfo2.getEmployeeUser();
                            if (employeeUser2 != null) {
                                people.nameString = employeeUser2.getName();
                            }
                        }
                        this.password.setPeople(people);
                    } catch (IOException iOException) {
                        this.password.setPeople(people);
                    }
                    this.password.track(AnalyticsEvents.EVENT_LOGIN);
                    // Set before starting the dashboard so a later reply skips this block.
                    this.password.dashboardOpened = true;
                    Intent test = new Intent(this.password, VirtualPracticeDashboard.class);
                    // Passes the launch extras on to the dashboard so whatever opened the login
                    // reaches it.
                    if (this.password.getIntent().getExtras() != null) {
                        test.putExtras(this.password.getIntent().getExtras());
                    }
                    this.password.setResult(Activity.RESULT_OK);
                    this.password.startActivity(test);
                    this.password.finish();
                }
                return;
            }
            // A disabled employee gets the saved ids and token blanked before the error dialog
            // shows. A false top-level status does nothing here beyond re-enabling login.
            AppPrefs.setOrganisationId("", this.password);
            AppPrefs.setUserAuthToken("", this.password);
            AppPrefs.setCurrentVpProfileImage("", this.password);
            AppPrefs.setEmployeeUuid("", this.password);
            AppPrefs.setDefaultPackageId("", this.password);
            FourViewDialog logoutErrorDialog = new FourViewDialog(this.password,
                    new String[]{this.password.getResources().getString(R.string.dialog_login_doctor_desabled_title1),
                            this.password.getResources().getString(R.string.dialog_login_doctor_desabled_desc),
                            this.password.getResources().getString(R.string.dialog_login_doctor_desabled_button_1),
                            this.password.getResources().getString(R.string.dialog_login_doctor_desabled_button_2)}, new int[]{this.password.getResources().getColor(R.color.app_label_color),
                    this.password.getResources().getColor(R.color.app_label_color_secondary),
                    0,
                    this.password.getResources().getColor(R.color.app_dialog_label_color)},
                    new EmptyDialogCallback2()
            );
            WindowDialogHelper.showColoredPopup(0, logoutErrorDialog.getWindow(),
                    logoutErrorDialog
            );
        }
    }

    public void serviceFailed() {
        this.password.loginEnabled = true;
    }

    public LoginServiceCallback(VirtualPracticeLoginWithPassword owner) {
        super();
        this.password = owner;
    }
}
