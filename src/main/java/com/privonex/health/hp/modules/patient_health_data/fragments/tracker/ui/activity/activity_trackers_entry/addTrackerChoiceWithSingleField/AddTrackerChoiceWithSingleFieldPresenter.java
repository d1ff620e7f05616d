/*
 * Declares what the screen asks of its presenter: the units in use, whether a save is in flight,
 * changing the unit, and validating then submitting the form.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField;

import app.config.AppCallback;

public interface AddTrackerChoiceWithSingleFieldPresenter extends AppCallback {
    String TAG = "AddTrackerChoiceWithSingleField";

    int getCurrentUnit();

    int getOriginalUnit();

    boolean isAPICallInProgress();

    void updateUnitSettings(int unit);

    void validateFields(AddTrackerChoiceWithSingleFieldDataSet dataSet, boolean isNew);
}
