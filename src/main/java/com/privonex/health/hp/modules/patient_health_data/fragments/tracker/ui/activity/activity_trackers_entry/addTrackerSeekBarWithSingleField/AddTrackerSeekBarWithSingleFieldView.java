/*
 * Callbacks the presenter uses to build the screen's inputs from field definitions, to show
 * validation errors and to report how the server call ended. The presenter obtains it by casting
 * the activity it is given.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;

public interface AddTrackerSeekBarWithSingleFieldView {

    void showSlider(RadioButtonCustom option, boolean isFromUserClick);

    void showValidationErrorForReadingTaken();

    void showAttachmentNotCompleteError();

    void showEmptyValidationErrorForReadingTaken();

    void setUpRadioButtons(TrackableFieldModel radioButtonModel);

    void setUpSeekBar(TrackableFieldModel radioButtonModel);

    /**
     * Checked before sending; if it returns false, nothing is sent and the attachment error is
     * shown.
     */
    boolean isAttachmentComplete();

    void onAPISuccess(AddTrackerEntry response);

    void onAPIFailure();

    void initHelp(String currentTrackableId);

}
