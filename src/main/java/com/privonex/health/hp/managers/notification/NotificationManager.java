package com.privonex.health.hp.managers.notification;

import android.content.Intent;
import android.util.Log;

import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.ApiConstant;
import app.base.BaseActivity;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.models.GCMModel;
import com.privonex.health.hp.modules.HealthNetworks.ui.detailview.HealthNetworksDetailViewArticle;
import com.privonex.health.hp.modules.HealthNetworks.ui.detailview.HealthNetworksDetailViewPost;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetAllMonitoredPackagesForOrganization;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringDetailActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui.DetailReportActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail.TrackerSingleFieldDetailActivity;

public class NotificationManager {

    BaseActivity baseActivity;
    NotificationHandler notificationHandler;

    public NotificationManager(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;

    }


    public void getIntentExtras(NotificationHandler notificationHandler) {

        NotificationModel notificationModel = new NotificationModel();

        if (baseActivity.getIntent().getExtras() != null) {
            if (baseActivity.getIntent().getExtras().getBoolean("IS_NOTIFICATION", false)) {
                String mModule = baseActivity.getIntent().getExtras().getString("MODULE");
                String mId = baseActivity.getIntent().getExtras().getString("ID");
                Log.v("LOG", "26Sep2016 getIntentExtras");
                if (mModule.equalsIgnoreCase("VIDEO_CONSULTATION")) {
                    notificationModel.setPageCount(1);
                    notificationModel.setType("VIDEO_CONSULTATION");
                    notificationModel.setId(mId);
                    notificationHandler.notificationHandlerCallBack(notificationModel);
                } else if (mModule.equalsIgnoreCase("MY_APPOINTMENTS")) {
                    notificationModel.setPageCount(1);
                    notificationModel.setType("MY_APPOINTMENTS");
                    notificationModel.setId(mId);
                    notificationHandler.notificationHandlerCallBack(notificationModel);
                } else if (mModule.equalsIgnoreCase("HEALTH_QUESTIONS")) {
                    notificationModel.setPageCount(4);
                    notificationModel.setType("HEALTH_QUESTIONS");
                    notificationModel.setId(mId);
                    notificationHandler.notificationHandlerCallBack(notificationModel);
                }else if (mModule.equalsIgnoreCase("HEALTH_NETWORK")) {
                    notificationModel.setPageCount(baseActivity.getInteger(R.integer.default_dashboard_tab_selection));
                    notificationModel.setType("HEALTH_NETWORK");
                    final GCMModel healthNetWorkModel = (GCMModel) baseActivity.getIntent().getExtras().getSerializable("MODEL");
                    Intent intent;
                    if (healthNetWorkModel.getItemType().equalsIgnoreCase("POST") || healthNetWorkModel.getItemType().equalsIgnoreCase("HEALTH_TIP")) {
                        intent = new Intent(baseActivity, HealthNetworksDetailViewPost.class);
                    } else {
                        intent = new Intent(baseActivity, HealthNetworksDetailViewArticle.class);
                    }
                    intent.putExtra("NODEID", healthNetWorkModel.getProfileId());
                    intent.putExtra("ITEMID", mId);
                    intent.putExtra("TYPE", healthNetWorkModel.getItemType());
                    intent.putExtra("FROM", "push");
                    baseActivity.startActivity(intent);
                    notificationHandler.notificationHandlerCallBack(notificationModel);
                    String[][] mixPanel = {{"type", baseActivity.getResources().getString(R.string.Clicked_push_message_for_Health_Network)}};
                    baseActivity.setMixPanelEntry(mixPanel);
                } else if (mModule.equalsIgnoreCase("TRACKER")) {
                    notificationModel.setPageCount(0);
                    notificationModel.setType("TRACKER");
                    GCMModel gcmModel = (GCMModel) baseActivity.getIntent().getExtras().getSerializable("MODEL");
                    Intent intent = new Intent(baseActivity, TrackerSingleFieldDetailActivity.class);
                    intent.putExtra("ENTRY_ID", gcmModel.getEntryId());
                    intent.putExtra("TYPE", gcmModel.getTrackerName());
                    intent.putExtra("TRACKER_ID", gcmModel.getTrackerId());
                    intent.putExtra("TRACKABLEID", gcmModel.getTrackerId());
                    intent.putExtra("PATIENT_ID", gcmModel.getPatientId());
                    intent.putExtra("HAS_ATTACHMENT", gcmModel.getHasAttachment());
                    intent.putExtra("PATIENTUSER_ID", gcmModel.getPatientUserId());
                    intent.putExtra("CAN_REVIEW", gcmModel.getCanReview());
                    baseActivity.startActivity(intent);
                    notificationHandler.notificationHandlerCallBack(notificationModel);
                } else if (mModule.equalsIgnoreCase("MEDICALREPORT")) {

                    notificationModel.setPageCount(0);
                    notificationModel.setType("TRACKER");
                    GCMModel gcmModel = (GCMModel) baseActivity.getIntent().getExtras().getSerializable("MODEL");
                    Intent intent = new Intent(baseActivity, DetailReportActivity.class);
                    intent.putExtra("patientUserId", gcmModel.getPatientUserId());
                    intent.putExtra("patientId", gcmModel.getPatientId());
                    intent.putExtra("medicalTestId", gcmModel.getReportId());
                    baseActivity.startActivity(intent);
                    notificationHandler.notificationHandlerCallBack(notificationModel);
                } else if (mModule.equalsIgnoreCase("MONITORING")) {
                    notificationModel.setPageCount(3);
                    notificationModel.setType("MONITORING");
                    notificationModel.setId(mId);
                    notificationHandler.notificationHandlerCallBack(notificationModel);
                    if (!mId.equals("")) {
                        getMonitoringPlans(mId);
                    }
                }
            }
        }
    }


    public class NotificationModel {
        String id;
        String type;
        private int pageCount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    private com.privonex.health.hp.modules.consultations.monitoring.model.Package pack;

    private void getMonitoringPlans(final String mId) {
        String url = ApiConstant.VP_GET_ALL_MONITORED_PACKAGES_FOR_ORGANIZATION
                + "organizationId=" + AppPreference.getOrganisationID(baseActivity) + "&token=" + AppPreference.getAuthToken(baseActivity);

        com.privonex.health.hp.managers.utils.Log.v("LOG", "21Jul2015  url " + mId);
        MonitoringService.getInstance().getMonitoringPackagesForOrganisation(false, baseActivity, new MonitoringService.ServiceListener<GetAllMonitoredPackagesForOrganization>() {
            @Override
            public void serviceSuccess(GetAllMonitoredPackagesForOrganization object) {
                for (int i = 0; i < object.getCcPackage().size(); i++) {
                    if (mId.equals(object.getCcPackage().get(i).getId())) {
                        pack = object.getCcPackage().get(i);
                        viewPackage(pack);
                        break;
                    }
                }
            }

            @Override
            public void serviceFailed(String message) {

            }
        }, url);
    }

    /**
     * To view monitoring details screen
     */

    public void viewPackage(com.privonex.health.hp.modules.consultations.monitoring.model.Package aPackage) {
        Intent intent = new Intent(baseActivity, MonitoringDetailActivity.class);
        intent.putExtra("MonitoringPackage", aPackage);
        baseActivity.startActivity(intent);
    }

    public interface NotificationHandler {
        void notificationHandlerCallBack(NotificationModel model);
    }

}
