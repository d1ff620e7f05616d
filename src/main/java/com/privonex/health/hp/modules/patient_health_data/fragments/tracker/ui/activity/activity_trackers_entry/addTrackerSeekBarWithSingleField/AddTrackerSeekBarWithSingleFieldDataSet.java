/*
 * Mutable holder for one tracker reading that is being added or edited, filled by the screen and
 * read by the interactor to build request parameters. Each setter returns the same instance, so
 * the fields can be set in one chained expression. Nothing is checked here; the presenter checks
 * the reading time, and the interactor turns the status, scale and note into the data JSON.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldOptionModel;

import java.util.List;

public class AddTrackerSeekBarWithSingleFieldDataSet {
    private String trackerEntryId;
    private String patientId;
    private String patientUserId;
    private String trackableId;
    /**
     * Used as the key that picks this tracker's block out of the shared JSON template, so it must
     * match a key there or the entry is not sent.
     */
    private String type;
    /**
     * Its value fills the status field of the template; for trackables that need a status, leaving
     * it null stops the entry from being sent.
     */
    private TrackableFieldOptionModel status;
    /**
     * Sent as text through string concatenation, so a scale of 7 becomes "7".
     */
    private Integer scaleValue;
    private String note;
    /**
     * Expected in the form dd/MMM/yyyy hh:mm a, which both the future-date check and the
     * conversion to milliseconds parse.
     */
    private String takenOn;
    /**
     * Only each model's attachment id is sent, joined with commas.
     */
    private List<AttachImageModel> attachmentIds;

    public List<AttachImageModel> getAttachmentIds() {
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

    public Integer getScaleValue() {
        return scaleValue;
    }

    public TrackableFieldOptionModel getStatus() {
        return status;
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

    public AddTrackerSeekBarWithSingleFieldDataSet setAttachmentIds(List<AttachImageModel> attachmentIds) {
        this.attachmentIds = attachmentIds;
        return this;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setNote(String note) {
        this.note = note;
        return this;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setPatientId(String patientId) {
        this.patientId = patientId;
        return this;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
        return this;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setScaleValue(Integer scaleValue) {
        this.scaleValue = scaleValue;
        return this;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setStatus(TrackableFieldOptionModel status) {
        this.status = status;
        return this;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setTakenOn(String takenOn) {
        this.takenOn = takenOn;
        return this;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setTrackableId(String trackableId) {
        this.trackableId = trackableId;
        return this;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setTrackerEntryId(String trackerEntryId) {
        this.trackerEntryId = trackerEntryId;
        return this;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setType(String type) {
        this.type = type;
        return this;
    }
}
