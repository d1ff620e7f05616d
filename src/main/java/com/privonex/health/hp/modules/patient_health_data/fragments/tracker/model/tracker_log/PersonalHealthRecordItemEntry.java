/*
 * Holds one tracker entry as Jackson reads it from or writes it to JSON: timestamps, notes,
 * tracker identifiers, an attachment list, the creator and a nested data object. Each value has a
 * plain getter and setter with no checks or conversion. Dates and times stay as the raw strings
 * the JSON carries, each with its own timezone string beside it, so any parsing or formatting is
 * up to the code that reads them. The id accessors override those of BaseModel, so code that works
 * with BaseModel sees this entry's id.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.List;

/**
 * Unknown JSON properties are skipped instead of failing the whole read. When writing, properties
 * that are null or empty, such as an empty string or an empty list, are left out of the output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
        @JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PersonalHealthRecordItemEntry extends BaseModel {
    /**
     * Every date and time field keeps the text exactly as received. Nothing here checks its format
     * or keeps it matched to its timezone field.
     */
    private String addedDate;

    /**
     * The setter stores and the getter returns the same list reference, so a caller that changes
     * the returned list changes this entry. An empty list is left out on writing under the
     * NON_EMPTY rule.
     */
    private List<AttachmentModel> attachments;

    /**
     * Boolean fields use the wrapper type, so a property missing from the JSON stays null.
     * Unboxing a null Boolean throws NullPointerException, so callers must check for null first.
     */
    private Boolean canDelete;

    /**
     * Jackson fills this from a nested JSON object. It stays null when the property is absent.
     */
    private Creator creator;

    private Data data;

    private String dateCreated;
    /**
     * This is separate from dateCreated, so a reader needs both values to place the creation time.
     */
    private String dateCreatedTimezone;

    private String graphDateTime;

    private Boolean hasAttachment;

    private String id;

    /**
     * The accessors are named getIsValueBreached and setIsValueBreached, so Jackson's bean naming
     * binds this field to the JSON property isValueBreached.
     */
    private Boolean isValueBreached;

    private String itemEntryType;

    private String lastUpdated;

    /**
     * This is held as a string, so any arithmetic on it needs parsing by the caller first.
     */
    private String leadPoints;

    private String note;

    private String noteEntryType;

    private String recordedDate;
    /**
     * The recorded date and time each carry their own timezone string, and none of the three
     * timezone fields is checked against the others.
     */
    private String recordedDateTimezone;

    private String recordedTime;
    private String recordedTimeTimezone;

    private String source;

    private String status;

    private String takenFrom;

    private String timezone;

    private String trackableId;

    private String trackerId;

    private String trackerName;
    private String trackerType;

    public String getAddedDate ()
    {
        return addedDate;
    }

    public List<AttachmentModel> getAttachments(){
        return this.attachments;
    }

    public Boolean getCanDelete ()
    {
        return canDelete;
    }

    public Creator getCreator ()
    {
        return creator;
    }

    public Data getData ()
    {
        return data;
    }

    public String getDateCreated ()
    {
        return dateCreated;
    }

    public String getDateCreatedTimezone ()
    {
        return dateCreatedTimezone;
    }

    public String getGraphDateTime ()
    {
        return graphDateTime;
    }

    public Boolean getHasAttachment ()
    {
        return hasAttachment;
    }

    /**
     * This overrides the BaseModel accessor so the id lives in this class's own field. setId, the
     * matching override, writes the same field.
     */
    @Override
    public String getId() {
        return this.id;
    }

    public Boolean getIsValueBreached ()
    {
        return isValueBreached;
    }

    public String getItemEntryType ()
    {
        return itemEntryType;
    }

    public String getLastUpdated ()
    {
        return lastUpdated;
    }

    public String getLeadPoints ()
    {
        return leadPoints;
    }

    public String getNote ()
    {
        return note;
    }

    public String getNoteEntryType ()
    {
        return noteEntryType;
    }

    public String getRecordedDate ()
    {
        return recordedDate;
    }

    public String getRecordedDateTimezone ()
    {
        return recordedDateTimezone;
    }

    public String getRecordedTime ()
    {
        return recordedTime;
    }

    public String getRecordedTimeTimezone ()
    {
        return recordedTimeTimezone;
    }

    public String getSource ()
    {
        return source;
    }

    public String getStatus ()
    {
        return status;
    }

    public String getTakenFrom ()
    {
        return takenFrom;
    }

    public String getTimezone ()
    {
        return timezone;
    }

    public String getTrackableId ()
    {
        return trackableId;
    }

    public String getTrackerId ()
    {
        return trackerId;
    }

    public String getTrackerName ()
    {
        return trackerName;
    }

    public String getTrackerType ()
    {
        return trackerType;
    }

    public void setAddedDate (String addedDate)
    {
        this.addedDate = addedDate;
    }

    public void setAttachments (List<AttachmentModel> attachments)
    {
        this.attachments = attachments;
    }

    public void setCanDelete (Boolean canDelete)
    {
        this.canDelete = canDelete;
    }

    public void setCreator (Creator creator)
    {
        this.creator = creator;
    }

    public void setData (Data data)
    {
        this.data = data;
    }

    public void setDateCreated (String dateCreated)
    {
        this.dateCreated = dateCreated;
    }

    public void setDateCreatedTimezone (String dateCreatedTimezone)
    {
        this.dateCreatedTimezone = dateCreatedTimezone;
    }

    public void setGraphDateTime (String graphDateTime)
    {
        this.graphDateTime = graphDateTime;
    }

    public void setHasAttachment (Boolean hasAttachment)
    {
        this.hasAttachment = hasAttachment;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setIsValueBreached (Boolean isValueBreached)
    {
        this.isValueBreached = isValueBreached;
    }

    public void setItemEntryType (String itemEntryType)
    {
        this.itemEntryType = itemEntryType;
    }

    public void setLastUpdated (String lastUpdated)
    {
        this.lastUpdated = lastUpdated;
    }

    public void setLeadPoints (String leadPoints)
    {
        this.leadPoints = leadPoints;
    }

    public void setNote (String note)
    {
        this.note = note;
    }

    public void setNoteEntryType (String noteEntryType)
    {
        this.noteEntryType = noteEntryType;
    }

    public void setRecordedDate (String recordedDate)
    {
        this.recordedDate = recordedDate;
    }

    public void setRecordedDateTimezone (String recordedDateTimezone)
    {
        this.recordedDateTimezone = recordedDateTimezone;
    }

    public void setRecordedTime (String recordedTime)
    {
        this.recordedTime = recordedTime;
    }

    public void setRecordedTimeTimezone (String recordedTimeTimezone)
    {
        this.recordedTimeTimezone = recordedTimeTimezone;
    }

    public void setSource (String source)
    {
        this.source = source;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public void setTakenFrom (String takenFrom)
    {
        this.takenFrom = takenFrom;
    }

    public void setTimezone (String timezone)
    {
        this.timezone = timezone;
    }

    public void setTrackableId (String trackableId)
    {
        this.trackableId = trackableId;
    }

    public void setTrackerId (String trackerId)
    {
        this.trackerId = trackerId;
    }

    public void setTrackerName (String trackerName)
    {
        this.trackerName = trackerName;
    }

    public void setTrackerType (String trackerType)
    {
        this.trackerType = trackerType;
    }
}
