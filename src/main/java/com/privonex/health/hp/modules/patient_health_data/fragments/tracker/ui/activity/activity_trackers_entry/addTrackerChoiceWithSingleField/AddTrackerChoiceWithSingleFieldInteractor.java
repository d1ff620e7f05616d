/*
 * Declares the calls that send a tracker entry or the user's unit settings to the server through
 * the tracker service. Each call reports back to the given listener instead of returning a result.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.virtual_practice_settings.model.UserUnitSettingsModel;

import app.config.AppCallback;

public interface AddTrackerChoiceWithSingleFieldInteractor extends AppCallback {
    String TAG = "AddTrackerChoiceWithSingleField";

    void saveData(AddTrackerChoiceWithSingleFieldDataSet addTrackerChoiceWithSingleFieldDataSet, TrackerService.ServiceListener serviceListener);

    /**
     * Sends an edit of an existing entry, identified by the data set's tracker entry id.
     */
    void updateData(AddTrackerChoiceWithSingleFieldDataSet addTrackerChoiceWithSingleFieldDataSet, TrackerService.ServiceListener serviceListener);

    void updateUnitSettings(UserUnitSettingsModel userUnitSettingsModel, TrackerService.ServiceListener serviceListener);
}
