/*
 * Wraps one logged PersonalHealthRecordItemEntry with its id, a breach flag and a view status as
 * Jackson reads them, plus a client-only maxLines used when showing the note.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One row of a tracker log: the logged item entry with its review state. viewStatus "0" means the
 * entry has not been viewed by the doctor yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Entry extends BaseModel {
    private String id;

    /**
     * Boxed and without a default, so it is null when the server leaves it out; check before
     * unboxing.
     */
    private Boolean isValueBreached;

    private PersonalHealthRecordItemEntry personalHealthRecordItemEntry;

    /**
     * Kept as text, so it is compared with the string "0", not a number.
     */
    private String viewStatus;

    /**
     * Lines shown of the entry's note in the list; 0 means the note is shown in full. Kept on the
     * client only.
     */
    @JsonIgnore
    private int maxLines;

    /**
     * Overrides the BaseModel id accessors to read and write this class's own id field.
     */
    @Override
    public String getId() {
        return id;
    }

    public Boolean getIsValueBreached() {
        return isValueBreached;
    }

    /**
     * JsonIgnore on both accessors as well as the field keeps maxLines out of JSON in both
     * directions; being an int, it starts at 0, the show-in-full value.
     */
    @JsonIgnore
    public int getMaxLines() {
        return maxLines;
    }

    public PersonalHealthRecordItemEntry getPersonalHealthRecordItemEntry() {
        return personalHealthRecordItemEntry;
    }

    public String getViewStatus() {
        return viewStatus;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setIsValueBreached(Boolean isValueBreached) {
        this.isValueBreached = isValueBreached;
    }

    @JsonIgnore
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setPersonalHealthRecordItemEntry(PersonalHealthRecordItemEntry personalHealthRecordItemEntry) {
        this.personalHealthRecordItemEntry = personalHealthRecordItemEntry;
    }

    public void setViewStatus(String viewStatus) {
        this.viewStatus = viewStatus;
    }
}
