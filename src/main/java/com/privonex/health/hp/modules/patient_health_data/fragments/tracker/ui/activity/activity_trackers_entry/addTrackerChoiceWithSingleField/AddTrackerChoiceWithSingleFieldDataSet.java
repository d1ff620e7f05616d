/*
 * Holds the values of one tracker entry as the form collects them, so the presenter can validate
 * them and the interactor can turn them into request parameters. Each setter returns the same
 * instance so calls can be chained, and nothing is checked on set.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldOptionModel;

import java.util.ArrayList;

public class AddTrackerChoiceWithSingleFieldDataSet {
    /**
     * Attachments of the entry. The interactor joins their attachment ids with commas, and a null
     * or empty list means none.
     */
    private ArrayList<AttachImageModel> attachmentIds;
    private String note;
    private String patientId;
    private String patientUserId;
    /**
     * Reading time as text in the pattern dd/MMM/yyyy hh:mm a. The presenter checks it for
     * blankness and future dates and the interactor converts it to milliseconds, so it must be
     * non-null before validation.
     */
    private String takenOn;
    /**
     * Chosen radio option, null while none is picked. Its showSecondary flag decides whether the
     * value is range-checked and sent.
     */
    private TrackableFieldOptionModel testResult;
    private String trackableId;
    private String trackerEntryId;
    /**
     * Key into the JSON template that the interactor fills in for the request data.
     */
    private String type;
    private int unit;
    /**
     * Secondary numeric reading as typed; it is parsed as a double only during validation.
     */
    private String value;

    public ArrayList<AttachImageModel> getAttachmentIds() {
        return this.attachmentIds;
    }

    public String getNote() {
        return this.note;
    }

    public String getPatientId() {
        return this.patientId;
    }

    public String getPatientUserId() {
        return this.patientUserId;
    }

    public String getTakenOn() {
        return this.takenOn;
    }

    public TrackableFieldOptionModel getTestResult() {
        return this.testResult;
    }

    public String getTrackableId() {
        return this.trackableId;
    }

    public String getTrackerEntryId() {
        return this.trackerEntryId;
    }

    public String getType() {
        return this.type;
    }

    public int getUnit() {
        return this.unit;
    }

    public String getValue() {
        return this.value;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setAttachmentIds(ArrayList<AttachImageModel> attachmentIds) {
        this.attachmentIds = attachmentIds;
        return this;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setNote(String note) {
        this.note = note;
        return this;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setPatientId(String patientId) {
        this.patientId = patientId;
        return this;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
        return this;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTakenOn(String takenOn) {
        this.takenOn = takenOn;
        return this;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTestResult(TrackableFieldOptionModel testResult) {
        this.testResult = testResult;
        return this;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTrackableId(String trackableId) {
        this.trackableId = trackableId;
        return this;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTrackerEntryId(String trackerEntryId) {
        this.trackerEntryId = trackerEntryId;
        return this;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setType(String type) {
        this.type = type;
        return this;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setUnit(int unit) {
        this.unit = unit;
        return this;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setValue(String value) {
        this.value = value;
        return this;
    }
}
