/*
 * Drives the add or edit tracker entry screen for a single choice with an optional numeric
 * reading. On construction it loads the trackable's fields and the stored unit settings, tells the
 * view to build its radio buttons, text field and unit picker, and picks the value range for the
 * starting unit. validateFields runs the form checks in a fixed order and, once all pass, hands
 * the data set to the interactor; the shared response listener then clears the in-flight flag and
 * reports to the view. Changing the unit updates the settings model first and rolls it back if the
 * server call fails.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.unit_chnage.UnitChange;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.virtual_practice_settings.model.UserUnitSettingsModel;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseActivity;

import app.session.AppPrefs;

import app.util.AppUtils;

import com.privonex.health.hp.managers.analytics.Analytics;

import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

public class AddTrackerChoiceWithSingleFieldPresenterImpl extends AddTrackerChoiceWithSingleFieldActivity implements AddTrackerChoiceWithSingleFieldPresenter {
    /**
     * Bounds of the typed value for the current unit. A null bound skips that side of the range
     * check.
     */
    private Double absMax;
    private Double absMin;
    private BaseActivity activity;
    /**
     * Set just before a save or update is sent and cleared in either response callback.
     * validateFields itself does not read it.
     */
    private boolean apiCallInProgress;
    /**
     * Unit the value range was last taken for. It starts as the stored unit and changes only after
     * a unit update succeeds.
     */
    private int currentUnit;
    private AddTrackerChoiceWithSingleFieldInteractor interactor;
    /**
     * Unit read from stored settings at start, or 0 for trackables other than 51 and 53.
     */
    private int originalUnit;
    private TrackerService.ServiceListener response;
    private TrackableModel tracker;
    private String trackableId;
    private UserUnitSettingsModel unitSettings;
    /**
     * The text field found in init, whose reference values give the range per unit. It is null if
     * the trackable has no such field.
     */
    private TrackableFieldModel validationField;
    private AddTrackerChoiceWithSingleFieldView view;

    /**
     * Returns true and shows an error at the first field that fails. A field fails if it is a
     * mandatory radio field with no option chosen, or any other field while the chosen option
     * shows a secondary value and the value is blank. For example, a chosen secondary option with
     * value "  " fails on the text field.
     */
    private boolean emptyFieldsValidationsForTypeOne(AddTrackerChoiceWithSingleFieldDataSet dataSet) {
        for (TrackableFieldModel field : this.tracker.getFields()) {
            if ("radio".equalsIgnoreCase(field.getType())) {
                if (field.getMandatory() && dataSet.getTestResult() == null) {
                    this.view.showEmptyValidationErrorForRadioButtons();
                    return true;
                }
            } else if (dataSet.getTestResult().getShowSecondary() && (dataSet.getValue() == null || dataSet.getValue().trim().isEmpty())) {
                this.view.showEmptyValidationErrorForValue();
                return true;
            }
        }
        return false;
    }

    /**
     * Trackables 54 and 55 have no per-field empty checks here, so they always pass.
     */
    private boolean emptyFieldsValidationsForTypeTwo(AddTrackerChoiceWithSingleFieldDataSet dataSet) {
        return false;
    }

    private String type;
    /**
     * The activity must implement the view interface, since it is cast to it. A blank type or
     * trackable id throws IllegalArgumentException, and both values are kept trimmed.
     */
    public AddTrackerChoiceWithSingleFieldPresenterImpl(BaseActivity activity, String type, String trackableId) {

        this.activity = activity;
        this.view = (AddTrackerChoiceWithSingleFieldView) activity;
        if (type == null || type.trim().isEmpty()) {
            throw new IllegalArgumentException("Tracker type must be set");
        }
        this.type = type.trim();
        if (trackableId == null || trackableId.trim().isEmpty()) {
            throw new IllegalArgumentException("Trackable id must be set");
        }
        this.trackableId = trackableId.trim();
        this.interactor = new AddTrackerChoiceWithSingleFieldInteractorImpl(activity);
        init();
    }

    private void init() {
        try {
            // Loads the trackable definition and the names of its radio and text fields, then sets
            // up whichever fields match those names, ignoring case.
            this.tracker = TrackerUtils.getTrackableModel(this.trackableId);
            String fieldForRadioButton = TrackerUtils.getFieldForRadioButton(this.trackableId);
            String fieldForTextField = TrackerUtils.getFieldForTextField(this.trackableId);
            for (TrackableFieldModel field : this.tracker.getFields()) {
                if (fieldForRadioButton.equalsIgnoreCase(field.getName())) {
                    this.view.setUpRadioButtons(field);
                } else if (fieldForTextField.equalsIgnoreCase(field.getName())) {
                    this.validationField = field;
                    this.view.setUpTextField(field);
                }
            }
            int unitRes = 0;
            // Any IOException or JSONException in this block is only printed and skips the rest of
            // the block, while the response listener below is still created.
            this.unitSettings = AppController.getInstance().fromJson(new JSONObject(AppPrefs.getUserUnitSettings(this.activity)).toString(), UserUnitSettingsModel.class);
            // Only urine glucose (53) and blood ketone (51) carry a unit; any other trackable
            // gives the view unit 0 and resource 0.
            if ("53".equalsIgnoreCase(this.trackableId)) {
                this.originalUnit = this.unitSettings.getUrineGlucose();
                unitRes = R.array.dropDownUrineGlucoseUnit;
            } else if ("51".equalsIgnoreCase(this.trackableId)) {
                this.originalUnit = this.unitSettings.getBloodKetone();
                unitRes = R.array.dropDownKetoneUnit;
            }
            this.view.setUpUnitField(this.originalUnit, unitRes);
            updateValidationRange(this.originalUnit);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // One listener serves both save and update. Each outcome logs an analytics event with the
        // trackable id, clears the in-flight flag and notifies the view.
        this.response = new TrackerService.ServiceListener<AddTrackerEntry>() {
            public void serviceFailed(String message) {
                Analytics.AnalyticsEvent event = AddTrackerChoiceWithSingleFieldPresenterImpl.this.trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                event.params.put("from", "Patient Detials");
                event.params.put("trackableId", AddTrackerChoiceWithSingleFieldPresenterImpl.this.trackableId);
                AddTrackerChoiceWithSingleFieldPresenterImpl.this.apiCallInProgress = false;
                AddTrackerChoiceWithSingleFieldPresenterImpl.this.view.onAPIFailure();
            }

            public void serviceSuccess(AddTrackerEntry response) {
                Analytics.AnalyticsEvent event = AddTrackerChoiceWithSingleFieldPresenterImpl.this.trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                event.params.put("from", "Patient Detials");
                event.params.put("trackableId", AddTrackerChoiceWithSingleFieldPresenterImpl.this.trackableId);
                AddTrackerChoiceWithSingleFieldPresenterImpl.this.apiCallInProgress = false;
                AddTrackerChoiceWithSingleFieldPresenterImpl.this.view.onAPISuccess(response);
            }
        };
    }

    /**
     * Returns true when the form must not go on. The per-type checks decide for 51, 53, 54 and 55,
     * and any other trackable id always stops here. A null trackable id throws
     * NullPointerException.
     */
    private boolean isEmptyFieldsValidation(AddTrackerChoiceWithSingleFieldDataSet dataSet) {
        String trackableId = dataSet.getTrackableId();
        Objects.requireNonNull(trackableId);
        switch (trackableId) {
            case "51":
            case "53":
                return emptyFieldsValidationsForTypeOne(dataSet);
            case "54":
            case "55":
                return emptyFieldsValidationsForTypeTwo(dataSet);
            default:
                return true;
        }
    }

    /**
     * Records the unit as current even when it has no reference values; in that case the previous
     * bounds are kept.
     */
    private void updateValidationRange(int unit) {
        this.currentUnit = unit;
        if (this.validationField != null && this.validationField.getRefVal() != null && this.validationField.getRefVal().containsKey(unit)) {
            this.absMax = this.validationField.getRefVal().get(unit).getAbsMax();
            this.absMin = this.validationField.getRefVal().get(unit).getAbsMin();
        }
    }

    /**
     * Writes the unit into the setting that matches this trackable, and throws
     * IllegalArgumentException for any trackable other than 51 and 53.
     */
    private void updateUnitSettingsModel(int unit) {
        if ("53".equalsIgnoreCase(this.trackableId.trim())) {
            this.unitSettings.setUrineGlucose(unit);
        } else if ("51".equalsIgnoreCase(this.trackableId.trim())) {
            this.unitSettings.setBloodKetone(unit);
        } else {
            throw new IllegalArgumentException("Tracker not supported");
        }
    }

    public int getCurrentUnit() {
        return this.currentUnit;
    }

    public int getOriginalUnit() {
        return this.originalUnit;
    }

    public boolean isAPICallInProgress() {
        return this.apiCallInProgress;
    }

    /**
     * The model is changed before the call so the request carries the new unit. On failure, or on
     * a success response with a false status, it is set back to currentUnit, which still holds the
     * old unit because updateValidationRange runs only on success. On success the returned
     * settings are stored and the range switches to the new unit.
     */
    public void updateUnitSettings(final int unit) {
        updateUnitSettingsModel(unit);
        this.interactor.updateUnitSettings(this.unitSettings, new TrackerService.ServiceListener<UnitChange>() {
            public void serviceFailed(String message) {
                AddTrackerChoiceWithSingleFieldPresenterImpl.this.updateUnitSettingsModel(AddTrackerChoiceWithSingleFieldPresenterImpl.this.currentUnit);
                AddTrackerChoiceWithSingleFieldPresenterImpl.this.view.onUpdatingUnitFailure(AddTrackerChoiceWithSingleFieldPresenterImpl.this.currentUnit);
            }

            public void serviceSuccess(UnitChange response) {
                if (response.getStatus()) {
                    AppPrefs.setUserUnitSettings(response.getUserSettings().toString(), AddTrackerChoiceWithSingleFieldPresenterImpl.this.activity);
                    AddTrackerChoiceWithSingleFieldPresenterImpl.this.updateValidationRange(unit);
                    AddTrackerChoiceWithSingleFieldPresenterImpl.this.view.onUpdatingUnitSuccess(unit);
                } else {
                    serviceFailed(null);
                }
            }
        });
    }

    /**
     * Checks run in this order and stop at the first error: reading time blank, reading time in
     * the future, neither option nor value given, per-trackable empty checks, the range check,
     * then attachment completeness. The reading time must be non-null.
     */
    public void validateFields(AddTrackerChoiceWithSingleFieldDataSet dataSet, boolean isNew) {
        AppUtils.hideKeyboard(this.activity);
        if (dataSet.getTakenOn().trim().isEmpty()) {
            this.view.showEmptyValidationErrorForReadingTaken();
        } else if (AppUtils.isDateInFuture(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a")) {
            this.view.showValidationErrorForReadingTaken();
        } else if (dataSet.getTestResult() == null && (dataSet.getValue() == null || dataSet.getValue().trim().isEmpty())) {
            this.view.showEmptyValidationErrorForForm();
        } else if (!isEmptyFieldsValidation(dataSet)) {
            // The range check applies only when the chosen option shows a secondary value and one
            // was typed. With bounds 0 and 20, "25" shows the max error, "-1" shows the min error
            // and "abc" shows the invalid reading error.
            if (dataSet.getTestResult() != null && dataSet.getTestResult().getShowSecondary() && dataSet.getValue() != null && !dataSet.getValue().trim().isEmpty()) {
                try {
                    double textFiledValue = Double.parseDouble(dataSet.getValue());
                    if (this.absMin != null && textFiledValue < this.absMin.doubleValue()) {
                        this.view.showMinRangeValidationErrorForValue();
                        return;
                    } else if (this.absMax != null && textFiledValue > this.absMax.doubleValue()) {
                        this.view.showMaxRangeValidationErrorForValue();
                        return;
                    }
                } catch (NumberFormatException e) {
                    this.view.showInvalidReadingErrorForValue();
                    return;
                }
            }
            if (this.view.isAttachmentComplete()) {
                // The flag is set before the request, so the call reads as pending until a
                // callback clears it. isNew picks the add endpoint; otherwise the update endpoint
                // is used.
                this.apiCallInProgress = true;
                if (isNew) {
                    this.interactor.saveData(dataSet, this.response);
                } else {
                    this.interactor.updateData(dataSet, this.response);
                }
            } else {
                this.view.showAttachmentNotCompleteError();
            }
        }
    }
}
