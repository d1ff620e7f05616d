/*
 * Routes a launching intent that was opened from a push notification. The MODULE extra picks a
 * branch that fills a NotificationPayload with a tab index, module and item id. The branch may
 * also start a detail activity, and it hands the payload to the caller's
 * NotificationHandlerCallback. Several branches read further data from the serialized GCMModel
 * stored under MODEL. For MONITORING the package list is fetched asynchronously, and
 * MonitoringPackageListener, which holds this loader, stores the matching package in
 * selectedPackage and opens its detail screen.
 */
package notifications;

import android.content.Intent;
import android.os.Bundle;

import com.privonex.health.hp.R;
import com.privonex.health.hp.models.GCMModel;
import com.privonex.health.hp.modules.HealthNetworks.ui.detailview.BlogDetailView;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui.DetailReportActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail.TrackerSingleFieldDetailActivity;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;
import com.privonex.health.hp.modules.payment.ui.PaymentMainListActivity;

import app.config.ApiEndpoints;
import app.base.BaseActivity;
import app.session.AppPrefs;
import app.util.AppUtils;

public final class HomeConfigLoader {

    /**
     * Host activity used for intents, resources and request results; MonitoringPackageListener
     * also starts its detail screen through this reference.
     */
    public BaseActivity activity;

    /**
     * Written by MonitoringPackageListener when a fetched package's id matches the notification
     * id; null until then.
     */
    public Package selectedPackage;

    public HomeConfigLoader(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing unless the intent extras carry IS_NOTIFICATION set to true. The callback fires
     * at most once per call, but its timing differs by branch: after starting the detail activity
     * for HEALTH_NETWORK, before it for blog posts, before the network request for MONITORING, and
     * at the end for the rest.
     */
    public final void handleNotification(NotificationHandlerCallback callback) {
        NotificationPayload payload = new NotificationPayload();
        if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().getBoolean("IS_NOTIFICATION", false)) {
            String module = activity.getIntent().getExtras().getString("MODULE");
            String id = activity.getIntent().getExtras().getString("ID");
            Bundle modelBundle;
            // Module names compare case-insensitively, so video_consultation also takes this
            // branch; the payload module is then written in a fixed upper-case form.
            if (module.equalsIgnoreCase("VIDEO_CONSULTATION")) {
                payload.tabIndex = 1;
                payload.module = "VIDEO_CONSULTATION";
                payload.itemId = id;
            } else if (module.equalsIgnoreCase("MY_APPOINTMENTS")) {
                payload.tabIndex = 1;
                payload.module = "MY_APPOINTMENTS";
                payload.itemId = id;
            } else if (module.equalsIgnoreCase("HEALTH_QUESTIONS")) {
                payload.tabIndex = 4;
                payload.module = "HEALTH_QUESTIONS";
                payload.itemId = id;
            } else if (module.equalsIgnoreCase("HEALTH_NETWORK")) {
                // The tab comes from an integer resource rather than a literal, so it follows
                // whatever the default dashboard tab resource holds.
                payload.tabIndex = activity.getInteger(R.integer.default_dashboard_tab_selection);
                payload.module = "HEALTH_NETWORK";
                modelBundle = activity.getIntent().getExtras();
                // The MODEL extra must hold a GCMModel; its profile id and item type feed the blog
                // detail screen.
                GCMModel mModel = (GCMModel) modelBundle.getSerializable("MODEL");
                Intent mIntent = new Intent(activity, BlogDetailView.class);
                mIntent.putExtra("NODEID", mModel.getProfileId());
                mIntent.putExtra("ITEMID", id);
                mIntent.putExtra("TYPE", mModel.getItemType());
                mIntent.putExtra("FROM","push");
                activity.startActivity(mIntent);
                callback.notificationHandlerCallBack(payload);
                // Builds a one-row key/value table, the key type with a localized label, and hands
                // it to the activity.
                String[][] pushEntry = {
                        {"type", activity.getResources().getString(R.string.Clicked_push_message_for_Health_Network)},
                };
                activity.setMixPanelEntry(pushEntry);
                return;
            } else if (module.equalsIgnoreCase("blog") || (module.equalsIgnoreCase("HealthPost")) || (module.equalsIgnoreCase("HealthTip"))) {
                modelBundle = activity.getIntent().getExtras();
                GCMModel mModel = (GCMModel) modelBundle.getSerializable("MODEL");
                callback.notificationHandlerCallBack(payload);
                Intent mIntent = new Intent(activity, BlogDetailView.class);
                mIntent.putExtra("header", module);
                mIntent.putExtra("NODEID", mModel.getProfileId());
                mIntent.putExtra("ITEMID", id);
                mIntent.putExtra("TYPE", module.toUpperCase());
                mIntent.putExtra("FROM","");
                activity.startActivity(mIntent);
                return;
            } else if (module.equalsIgnoreCase("TRACKER")) {
                payload.tabIndex = 0;
                payload.module = "TRACKER";
                modelBundle = activity.getIntent().getExtras();
                GCMModel model = (GCMModel) modelBundle.getSerializable("MODEL");
                Intent intent = new Intent(activity, TrackerSingleFieldDetailActivity.class);
                intent.putExtra("ENTRY_ID", model.getEntryId());
                intent.putExtra("TYPE", model.getTrackerName());
                intent.putExtra("TRACKER_ID", model.getTrackerId());
                intent.putExtra("TRACKABLEID", model.getTrackerId());
                intent.putExtra("PATIENT_ID", model.getPatientId());
                intent.putExtra("HAS_ATTACHMENT", model.getHasAttachment());
                intent.putExtra("PATIENTUSER_ID", model.getPatientUserId());
                intent.putExtra("CAN_REVIEW", model.getCanReview());
                activity.startActivity(intent);
            } else if (module.equalsIgnoreCase("MEDICALREPORT")) {
                payload.tabIndex = 0;
                payload.module = "TRACKER";
                modelBundle = activity.getIntent().getExtras();
                GCMModel model = (GCMModel) modelBundle.getSerializable("MODEL");
                Intent intent = new Intent(activity, DetailReportActivity.class);
                intent.putExtra("patientUserId", model.getPatientUserId());
                intent.putExtra("patientId", model.getPatientId());
                intent.putExtra("medicalTestId", model.getReportId());
                activity.startActivity(intent);
            } else if (module.equalsIgnoreCase("MONITORING")) {
                payload.tabIndex = 3;
                payload.module = "MONITORING";
                payload.itemId = id;
                // The callback runs before the lookup, so the caller receives tab 3 and the id
                // before any packages are fetched.
                callback.notificationHandlerCallBack(payload);
                // An empty id skips the lookup. Otherwise all monitored packages of the
                // organization are requested, and the listener opens the one whose id equals this
                // id.
                if (!id.equals("")) {
                    String function = ApiEndpoints.getAllMonitoredPackagesForOrganization;
                    // The query string is appended directly to the endpoint constant, with the
                    // organisation id and auth token read from the stored preferences.
                    String params = "organizationId=" + AppPrefs.getOrganisationId(activity) + "&token=" + AppPrefs.getUserAuthToken(activity);
                    String packageUrl = function + params;
                    MonitoringService.getInstance().getMonitoringPackagesForOrganisation(false,
                            activity, new MonitoringPackageListener(this, id),
                            packageUrl);
                }
                return;
            } else if (module.equalsIgnoreCase("HEALTHJOURNAL")) {
                payload.tabIndex = 0;
                payload.module = "HEALTHJOURNAL";
                Intent intent;
                // Without the patient-details view permission, the journal notification opens the
                // payment list instead; both screens receive the id as patientId.
                if (!AppUtils.hasPermission("emp.patient_management.patient_details.view")) {
                    intent = new Intent(activity, PaymentMainListActivity.class);
                } else {
                    intent = new Intent(activity, PatientDetailsActivity.class);
                }
                intent.putExtra("patientId", id);
                // Started for a result with request code 1882, so the outcome returns to this
                // activity's result handling under that code.
                activity.startActivityForResult(intent, 1882);
            } else if (module.equalsIgnoreCase("patientFeedback")) {
                payload.tabIndex = 0;
                payload.module = "patientFeedback";
                payload.itemId = id;
            } else {
                // Unrecognised modules end here without invoking the callback.
                return;
            }

            callback.notificationHandlerCallBack(payload);
        }
    }

    /**
     * Inner class, so each instance is tied to a loader; fields left unset keep their defaults of
     * 0 and null.
     */
    public final class NotificationPayload {

        public int tabIndex;
        public String module;
        public String itemId;

    }

    /**
     * Receives the routed payload; handleNotification calls it at most once per call.
     */
    public interface NotificationHandlerCallback {

        void notificationHandlerCallBack(NotificationPayload payload);

    }

}
