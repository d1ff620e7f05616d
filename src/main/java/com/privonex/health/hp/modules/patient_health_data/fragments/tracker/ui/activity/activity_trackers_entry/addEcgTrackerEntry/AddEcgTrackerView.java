/*
 * Callbacks the presenter uses to ask about upload state and to show validation errors and request
 * results on the ECG entry screen.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;

public interface AddEcgTrackerView {
    String TAG = "AddEcgTracker";

    boolean isAttachmentComplete();

    void onAPIFailure();

    void onAPISuccess(AddTrackerEntry trackerEntry);


    void showAttachmentNotCompleteError();

    void showEmptyValidationErrorForAttachments();

    void showEmptyValidationErrorForReadingTaken();

    void showValidationErrorForReadingTaken();
}
