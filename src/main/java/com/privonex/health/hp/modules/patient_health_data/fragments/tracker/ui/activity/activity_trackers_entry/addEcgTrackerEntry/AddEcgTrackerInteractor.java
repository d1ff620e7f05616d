/*
 * Contract for sending a new or edited ECG entry to the tracker service; both methods report the
 * outcome through the given listener.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;

import app.config.AppCallback;

public interface AddEcgTrackerInteractor extends AppCallback {
    String TAG = "AddEcgTracker";

    void saveData(AddEcgTrackerDataSet saveDataSet, TrackerService.ServiceListener listener);

    void updateData(AddEcgTrackerDataSet saveDataSet, TrackerService.ServiceListener listener);
}
