/*
 * Holds the identifiers a notification payload names. Because of ignoreUnknown, Jackson skips
 * payload keys that have no matching property here. Every id is a String and stays null when the
 * payload leaves it out, so the opening screen must check the ones it needs. The two flags differ:
 * they start true and keep that value unless the payload sets them.
 */
package com.privonex.health.hp.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * What a push or in-app notification points at: the item type and url, and the patient, profile,
 * report or tracker entry to open. Handed to the opening screen as the "MODEL" extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GCMModel implements Serializable {

    /**
     * itemType and itemUrl are stored as received; no value is checked or normalised here.
     */
    private String itemType;
    private String itemUrl;
    /**
     * patientId and patientUserId are set independently; neither is derived from the other here.
     */
    private String patientId;
    private String patientUserId;
    private String profileId;
    private String reportId;
    private String entryId;
    /**
     * trackableId, trackerId and trackerName are likewise independent; setting one leaves the
     * others untouched.
     */
    private String trackableId;
    private String trackerId;
    private String trackerName;
    /**
     * A notification that does not say otherwise has attachments and can be reviewed.
     */
    private boolean hasAttachment = true;
    /**
     * Starts true, like hasAttachment. Jackson calls setters only for keys that are present, so a
     * payload without canReview leaves it true.
     */
    private boolean canReview = true;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public void setTrackableId(String trackableId) {
        this.trackableId = trackableId;
    }

    public String getTrackerId() {
        return trackerId;
    }

    public void setTrackerId(String trackerId) {
        this.trackerId = trackerId;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    /**
     * Uses get rather than is for a boolean; under bean naming this getter and setHasAttachment
     * still pair up as the property hasAttachment.
     */
    public boolean getHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    /**
     * Under bean naming this pairs with setCanReview as the property canReview.
     */
    public boolean getCanReview() {
        return canReview;
    }

    public void setCanReview(boolean canReview) {
        this.canReview = canReview;
    }
}
