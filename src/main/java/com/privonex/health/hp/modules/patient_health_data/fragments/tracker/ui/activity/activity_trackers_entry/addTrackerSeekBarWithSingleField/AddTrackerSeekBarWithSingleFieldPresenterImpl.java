/*
 * Drives the add or edit screen for one trackable. On construction it looks up the trackable's
 * field definitions and asks the view to build the radio buttons and the seek bar for the matching
 * fields. On submit it checks the reading time and the attachments, then passes the data set to
 * the interactor together with one shared listener. That listener logs an analytics event, clears
 * the pending flag and tells the view how the call ended.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

public class AddTrackerSeekBarWithSingleFieldPresenterImpl extends AddTrackerSeekBarWithSingleFieldActivity implements AddTrackerSeekBarWithSingleFieldPresenter {

    private final String TAG = getClass().getSimpleName();

    private BaseActivity activity;
    private AddTrackerSeekBarWithSingleFieldView view;
    private AddTrackerSeekBarWithSingleFieldInteractor interactor;
    private boolean apiCallInProgress;
    private TrackerService.ServiceListener response;

    private TrackableModel tracker;

    private String trackableId;

    /**
     * The activity must also implement the view interface, as the cast runs before the type check.
     * A null or blank type throws.
     */
    public AddTrackerSeekBarWithSingleFieldPresenterImpl(BaseActivity activity, String trackableType) {
        this.activity = activity;
        this.view = (AddTrackerSeekBarWithSingleFieldView) activity;
        if (trackableType == null || trackableType.trim().isEmpty()) {
            throw new IllegalArgumentException("Tracker type must be set");
        }
        this.trackableId = trackableType.trim();
        this.interactor = new AddTrackerSeekBarWithSingleFieldInteractorImpl(activity);
        init();
    }

    private void init() {
        tracker = TrackerUtils.getTrackableModel(trackableId);
        String radioName = TrackerUtils.getFieldForRadioButton(trackableId);
        String seekBarName = TrackerUtils.getFieldForSeekBar(trackableId);
        // Field names are compared with the radio name first, ignoring case, so a field matching
        // both names only gets radio buttons.
        for (TrackableFieldModel filed : tracker.getFields()) {
            if (radioName != null && radioName.equalsIgnoreCase(filed.getName())) {
                view.setUpRadioButtons(filed);
            } else if (seekBarName != null && seekBarName.equalsIgnoreCase(filed.getName())) {
                view.setUpSeekBar(filed);
            }
            // Runs once for every field, not once in all.
            view.initHelp(this.trackableId);
        }

        // One listener serves both save and update, so a failed edit is logged under the same
        // failed-add event.
        response = new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceFailed(String error) {
                // Also runs when the interactor could not build the data and sent nothing, in
                // which case the reason is null.
                Analytics.AnalyticsEvent eventTrack = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                eventTrack.properties.put("from", "Patient Detials");
                eventTrack.properties.put("trackableId", trackableId);
                eventTrack.properties.put("reason", error);
                apiCallInProgress = false;
                view.onAPIFailure();
            }

            @Override
            public void serviceSuccess(AddTrackerEntry object) {
                Analytics.AnalyticsEvent eventTrack = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                eventTrack.properties.put("from", "Patient Detials");
                eventTrack.properties.put("trackableId", trackableId);
                apiCallInProgress = false;
                view.onAPISuccess(object);
            }
        };
    }

    @Override
    public boolean isAPICallInProgress() {
        return apiCallInProgress;
    }

    @Override
    public void validateFields(AddTrackerSeekBarWithSingleFieldDataSet dataSet, boolean isNewEntry) {
        // The checks run in order and only the first failing one is shown: empty time, then a time
        // in the future, then incomplete attachments.
        AppUtils.hideKeyboard(activity);
        if (dataSet.getTakenOn().trim().isEmpty()) {
            view.showEmptyValidationErrorForReadingTaken();
        } else if (AppUtils.isDateInFuture(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a")) {
            view.showValidationErrorForReadingTaken();
        } else if (!view.isAttachmentComplete()) {
            view.showAttachmentNotCompleteError();
        }else {
            // Set before the call because the interactor may call the failure callback
            // synchronously, and that callback must be able to clear the flag.
            apiCallInProgress = true;
            if (isNewEntry)
            interactor.saveData(dataSet, response);
            else
                interactor.updateData(dataSet, response);
        }
    }
}
