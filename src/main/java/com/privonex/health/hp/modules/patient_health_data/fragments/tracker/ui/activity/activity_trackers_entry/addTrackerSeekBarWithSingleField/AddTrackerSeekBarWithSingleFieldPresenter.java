/*
 * Contract for the screen's logic: checking a reading before it is sent and reporting whether a
 * send is still pending.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import app.config.AppCallback;

public interface AddTrackerSeekBarWithSingleFieldPresenter extends AppCallback {

    String TAG = "AddTrackerSeekBarWithSingleField";

    /**
     * Lets the screen avoid starting a second send while one is pending.
     */
    boolean isAPICallInProgress();

    void validateFields(AddTrackerSeekBarWithSingleFieldDataSet dataSet, boolean isNewEntry);

}
