/*
 * Validates the ECG form and forwards it to the interactor, tracking whether a request is running.
 * The activity passed in also serves as the AddEcgTrackerView, so validation errors and results go
 * back to it. The single listener built in init clears the in-progress flag, informs the view and
 * logs an analytics event for success or failure.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

public class AddEcgTrackerPresenterImpl extends AddEcgTrackerActivity implements AddEcgTrackerPresenter {
    private BaseActivity activity;
    private AddEcgTrackerView view;
    private AddEcgTrackerInteractor interactor;
    private String trackableId;
    private TrackerService.ServiceListener response;
    private boolean hasAttachment, apiCallInProgress;

    public AddEcgTrackerPresenterImpl(BaseActivity baseActivity, boolean hasAttachment, String trackableId) {
        this.activity = baseActivity;
        this.hasAttachment = hasAttachment;
        // Throws ClassCastException unless the given activity implements AddEcgTrackerView.
        view = (AddEcgTrackerView) baseActivity;
        interactor = new AddEcgTrackerInteractorImpl(baseActivity);
        this.trackableId = trackableId;
        init();
    }

    private void init() {

        response = new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceFailed(String error) {
                Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                event.properties.put("from", "Patient Detials");
                event.properties.put("trackableId", trackableId);
                event.properties.put("reason", error);
                Analytics.trackEvent(event);
                // Cleared before informing the view, so a save attempted after a failure is
                // accepted again.
                apiCallInProgress = false;
                view.onAPIFailure();
            }

            @Override
            public void serviceSuccess(AddTrackerEntry success) {
                apiCallInProgress = false;
                // The view finishes the activity here, and the analytics event is logged after
                // that.
                view.onAPISuccess(success);
                Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                event.properties.put("from", "Patient Detials");
                event.properties.put("trackableId", trackableId);
                Analytics.trackEvent(event);
            }
        };
    }


    @Override
    public boolean isAPICallInProgress() {return apiCallInProgress;}

    @Override
    public void validateFields(AddEcgTrackerDataSet saveDataSet, boolean isSave) {
        AppUtils.hideKeyboard(activity);
        // Checks run in order (blank date, future date, no attachments when required, uploads
        // still pending); the first failure shows its error and stops.
        if (saveDataSet.getTakenOn().trim().isEmpty()) {
            view.showEmptyValidationErrorForReadingTaken();
            return;
        } else if (AppUtils.isDateInFuture(saveDataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a")) {
            view.showValidationErrorForReadingTaken();
            return;
        }
        if (hasAttachment && saveDataSet.getAttachmentIds().isEmpty()) {
            view.showEmptyValidationErrorForAttachments();
            return;
        }

        if (view.isAttachmentComplete()) {
            // Set before the call, so further save taps only show the in-progress toast until the
            // listener clears it.
            apiCallInProgress = true;
            if (isSave)
                interactor.saveData(saveDataSet, response);
            else
                interactor.updateData(saveDataSet, response);
        } else
            view.showAttachmentNotCompleteError();
    }
}
