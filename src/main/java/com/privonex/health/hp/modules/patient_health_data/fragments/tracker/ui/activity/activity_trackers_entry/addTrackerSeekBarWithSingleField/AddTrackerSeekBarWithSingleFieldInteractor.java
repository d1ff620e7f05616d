/*
 * Contract for sending a tracker reading to the server, either as a new entry or as an edit of an
 * existing one, with the result reported through the given listener.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;

import app.config.AppCallback;

public interface AddTrackerSeekBarWithSingleFieldInteractor extends AppCallback {

    String TAG = "AddTrackerSeekBarWithSingleField";

    void saveData(AddTrackerSeekBarWithSingleFieldDataSet dataSet, TrackerService.ServiceListener listener);

    /**
     * Edits the entry named by the data set's tracker entry id instead of creating a new one.
     */
    void updateData(AddTrackerSeekBarWithSingleFieldDataSet dataSet, TrackerService.ServiceListener listener);

}
