/*
 * Lists what the presenter needs from the screen: building the radio, text and unit fields,
 * reporting whether attachments have finished, and showing each validation error or request
 * outcome.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;

public interface AddTrackerChoiceWithSingleFieldView {
    boolean isAttachmentComplete();

    void onAPIFailure();

    void onAPISuccess(AddTrackerEntry addTrackerEntry);

    /**
     * Receives the unit still in effect, so the picker can be set back to it.
     */
    void onUpdatingUnitFailure(int unit);

    void onUpdatingUnitSuccess(int unit);

    void setUpRadioButtons(TrackableFieldModel trackableFieldModel);

    void setUpTextField(TrackableFieldModel trackableFieldModel);

    /**
     * The second argument is an array resource id for the unit choices, or 0 when the trackable
     * has no unit.
     */
    void setUpUnitField(int currentUnit, int type);

    void showAttachmentNotCompleteError();

    void showEmptyValidationErrorForForm();

    void showEmptyValidationErrorForRadioButtons();

    void showEmptyValidationErrorForReadingTaken();

    void showEmptyValidationErrorForValue();

    void showInvalidReadingErrorForValue();

    void showMaxRangeValidationErrorForValue();

    void showMinRangeValidationErrorForValue();

    void showValidationErrorForReadingTaken();

    void showValueField(RadioButtonCustom radSelected, boolean animate);
}
