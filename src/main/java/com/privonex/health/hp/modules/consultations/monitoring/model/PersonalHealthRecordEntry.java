/*
 * Holds one entry of a personal health record as Jackson binds it from JSON: dates and times kept
 * as raw strings, integer codes for type, source, status and view state, the creator, the item and
 * review comments. Unlike the other models beside it, it is written with NON_NULL, so only nulls
 * are dropped and empty strings and empty lists are still sent. Fields whose shape varies are
 * typed Object and carry whatever Jackson builds for untyped values. The accessors only read or
 * store fields.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import app.base.BaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PersonalHealthRecordEntry extends BaseModel {

    /**
     * Dates and times stay as the strings received. Nothing here parses them or applies timezone,
     * so any formatting or comparison must happen in the caller.
     */
    private String addedDate, dateCreated, healthAppId, lastUpdated, recordedDate, recordedTime, timezone;
    /**
     * These are all nullable wrappers, and a key missing from the JSON leaves null, so unbox them
     * only after a null check.
     */
    private Integer historyCount, itemEntryType,source, status, takenFrom, viewStatus;
    /**
     * These are typed Object so any JSON shape binds: Jackson gives a Map for an object, a List
     * for an array, a String, Number or Boolean for a scalar, or null. Callers must check the
     * runtime type before casting.
     */
    private Object sourceType, medicalReports, commentThread;
    /**
     * Each element is untyped as well and is bound by the same rule as the Object fields above.
     */
    private List<Object> attachments;
    private Creator creator;
    private Item item;
    private List<Comment> reviewComments;

    public String getAddedDate() {
        return addedDate;
    }

    public List<Object> getAttachments() {
        return attachments;
    }

    public Object getCommentThread() {
        return commentThread;
    }

    public Creator getCreator() {
        return creator;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getHealthAppId() {
        return healthAppId;
    }

    public Integer getHistoryCount() {
        return historyCount;
    }

    public Item getItem() {
        return item;
    }

    public Integer getItemEntryType() {
        return itemEntryType;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public Object getMedicalReports() {
        return medicalReports;
    }

    public String getRecordedDate() {
        return recordedDate;
    }

    public String getRecordedTime() {
        return recordedTime;
    }

    /**
     * Returns the stored list itself, so changes made by callers show in this entry.
     */
    public List<Comment> getReviewComments() {
        return reviewComments;
    }

    public Integer getSource() {
        return source;
    }

    public Object getSourceType() {
        return sourceType;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTakenFrom() {
        return takenFrom;
    }

    public String getTimezone() {
        return timezone;
    }

    public Integer getViewStatus() {
        return viewStatus;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public void setAttachments(List<Object> attachments) {
        this.attachments = attachments;
    }

    public void setCommentThread(Object commentThread) {
        this.commentThread = commentThread;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setHealthAppId(String healthAppId) {
        this.healthAppId = healthAppId;
    }

    public void setHistoryCount(Integer historyCount) {
        this.historyCount = historyCount;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setItemEntryType(Integer itemEntryType) {
        this.itemEntryType = itemEntryType;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setMedicalReports(Object medicalReports) {
        this.medicalReports = medicalReports;
    }

    public void setRecordedDate(String recordedDate) {
        this.recordedDate = recordedDate;
    }

    public void setRecordedTime(String recordedTime) {
        this.recordedTime = recordedTime;
    }

    public void setReviewComments(List<Comment> reviewComments) {
        this.reviewComments = reviewComments;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setSourceType(Object sourceType) {
        this.sourceType = sourceType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTakenFrom(Integer takenFrom) {
        this.takenFrom = takenFrom;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setViewStatus(Integer viewStatus) {
        this.viewStatus = viewStatus;
    }
}
