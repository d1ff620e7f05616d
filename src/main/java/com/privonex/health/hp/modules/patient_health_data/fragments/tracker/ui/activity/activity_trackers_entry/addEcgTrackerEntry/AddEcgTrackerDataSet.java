/*
 * Fluent holder that carries one ECG entry's form values from the activity, through the
 * presenter's validation, to the interactor, where they become request parameters. Each setter
 * returns this, so the activity fills it in one chained expression.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry;

import com.privonex.health.hp.models.AttachImageModel;

import java.util.ArrayList;

public class AddEcgTrackerDataSet {

    /**
     * "-1" for a new entry; only the update request sends it.
     */
    private String trackerEntryId;
    /**
     * Display text in "dd/MMM/yyyy hh:mm a"; the presenter rejects it when blank or in the future,
     * and the interactor converts it to milliseconds.
     */
    private String takenOn;
    private String note;
    /**
     * Holds image models rather than plain ids; the interactor joins their getAttachmentId values
     * into a comma-separated string.
     */
    private ArrayList<AttachImageModel> attachmentIds;
    /**
     * type picks the section of the JSON template used for the entry's data field.
     */
    private String trackableId, type, patientId, patientUserId;

    public ArrayList<AttachImageModel> getAttachmentIds() {
        return attachmentIds;
    }

    public String getNote() {
        return note;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public String getTakenOn() {
        return takenOn;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public String getTrackerEntryId() {
        return trackerEntryId;
    }

    public String getType() {
        return type;
    }

    public AddEcgTrackerDataSet setAttachmentIds(ArrayList<AttachImageModel> attachmentIds) {
        this.attachmentIds = attachmentIds;
        return this;
    }

    public AddEcgTrackerDataSet setNote(String note) {
        this.note = note;
        return this;
    }

    public AddEcgTrackerDataSet setPatientId(String patientId) {
        this.patientId = patientId;
        return this;
    }

    public AddEcgTrackerDataSet setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
        return this;
    }

    public AddEcgTrackerDataSet setTakenOn(String takenOn) {
        this.takenOn = takenOn;
        return this;
    }

    public AddEcgTrackerDataSet setTrackableId(String trackableId) {
        this.trackableId = trackableId;
        return this;
    }

    public AddEcgTrackerDataSet setTrackerEntryId(String trackerEntryId) {
        this.trackerEntryId = trackerEntryId;
        return this;
    }

    public AddEcgTrackerDataSet setType(String type) {
        this.type = type;
        return this;
    }
}
