/*
 * Contract the activity uses to check for a running request and to validate and submit a form,
 * saving when isSave is true and updating otherwise.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry;

import app.config.AppCallback;

public interface AddEcgTrackerPresenter extends AppCallback {
    String TAG = "AddEcgTracker";

    boolean isAPICallInProgress();

    void validateFields(AddEcgTrackerDataSet saveDataSet, boolean isSave);
}
