/*
 * Opens the screen a notification points to, then closes itself. onCreate hands a callback to
 * HomeConfigLoader.handleNotification, and loadContextView picks the target activity from the
 * payload's module, matched ignoring case, and passes on the payload's item id. The patient
 * feedback case appears as a dialog on this activity and sets feedbackDialogShown, which alone
 * keeps onResume from finishing it. getMonitoringPlans and viewPackage form a separate route that
 * finds a monitoring package by id, opens its detail screen and finishes.
 */
package com.privonex.health.hp.modules.inappnotification.ui;

import android.content.Intent;
import android.os.Bundle;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import notifications.HomeConfigLoader;
import app.session.AppPrefs;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.ViewFeedbackDialog;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentDetailView;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentVideoDetailView;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetAllMonitoredPackagesForOrganization;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringDetailActivity;
import com.privonex.health.hp.modules.consultations.questions.ui.AskQuestionDetailView;

public class InNotification extends BaseActivity {

    /**
     * Holds the package last matched by getMonitoringPlans.
     */
    private com.privonex.health.hp.modules.consultations.monitoring.model.Package pack;
    /**
     * Set only for the feedback dialog; while true, onResume leaves the activity open.
     */
    private boolean feedbackDialogShown;

    @Override
    public String getActivityId() {
        return "DoctorsListActivityUpdated";
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_doctors_list_ui_updated;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.doctor_list;
    }

    @Override
    public void onBackButtonCLick() {

        finish();//return back activity
    }

    @Override
    public void onSearchButtonClick(String text) {
    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {


    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationHandler();

    }



    /**
     * Both appointment screens are started for a result with request code 3000, while the question
     * screen is started plainly; a module that matches no branch opens nothing, so onResume just
     * closes the activity.
     */
    private void loadContextView(HomeConfigLoader.NotificationPayload notificationPayload) {
        if (notificationPayload.module.equalsIgnoreCase("VIDEO_CONSULTATION")) {
            Intent intentVideo = new Intent(this, AppointmentVideoDetailView.class);
            intentVideo.putExtra("ID", notificationPayload.itemId);
            startActivityForResult(intentVideo, 3000);
        } else if (notificationPayload.module.equalsIgnoreCase("MY_APPOINTMENTS")) {
            Intent intentAPT = new Intent(this, AppointmentDetailView.class);
            intentAPT.putExtra("ID", notificationPayload.itemId);
            startActivityForResult(intentAPT, 3000);
        } else if (notificationPayload.module.equalsIgnoreCase("HEALTH_QUESTIONS")) {
            Intent intent = new Intent(this, AskQuestionDetailView.class);
            intent.putExtra("QUESTION_ID", notificationPayload.itemId);
            startActivity(intent);
        } else if (notificationPayload.module.equalsIgnoreCase("patientFeedback")) {
            // Shown as a dialog on this activity, so onResume keeps the activity open for it.
            feedbackDialogShown = true;
            ViewFeedbackDialog.display(getSupportFragmentManager(), null, this, notificationPayload.itemId);
        }
    }

    /**
     * Fetches the organisation's packages with the same URL form as the monitoring list, without
     * pull-to-refresh, and scans them in order: the first package whose id equals the given id is
     * stored in pack and opened, and the loop stops. If none matches, or the request fails,
     * nothing opens. id must be non-null, since equals is called on it.
     */
    private void getMonitoringPlans(String id) {
        String service = ApiEndpoints.getAllMonitoredPackagesForOrganization +
                "organizationId=" + AppPrefs.getOrganisationId(this) +
                "&token=" +
                AppPrefs.getUserAuthToken(this);
        MonitoringService.getInstance().getMonitoringPackagesForOrganisation(false, this, new MonitoringService.ServiceListener<GetAllMonitoredPackagesForOrganization>() {
            @Override
            public void serviceSuccess(GetAllMonitoredPackagesForOrganization packageList) {
                for(int i=0;i<packageList.getCcPackage().size();i++) {
                    if (id.equals(packageList.getCcPackage().get(i).getId())){
                        pack=packageList.getCcPackage().get(i);
                        viewPackage(pack);
                        break;
                    }
                }
            }

            @Override
            public void serviceFailed(String errorMessage) {
            }
        }, service);
    }
    private void notificationHandler() {
        new HomeConfigLoader(this).handleNotification(new HomeConfigLoader.NotificationHandlerCallback() {
            @Override
            public void notificationHandlerCallBack(HomeConfigLoader.NotificationPayload notificationPayloadObj) {
                loadContextView(notificationPayloadObj);
            }
        });
    }


    /**
     * Finishing right after starting the detail screen means this routing activity does not stay
     * open behind it.
     */
    public void viewPackage(com.privonex.health.hp.modules.consultations.monitoring.model.Package monitoringPackage) {
        Intent intent= new Intent(this, MonitoringDetailActivity.class);
        intent.putExtra("MonitoringPackage", monitoringPackage);
        startActivity(intent);
        finish();
    }
    /**
     * Closes the activity as soon as it is resumed, unless it hosts the feedback dialog, so any
     * routing has to be started before this point, during onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!feedbackDialogShown) {
            finish();
        }
    }

}
