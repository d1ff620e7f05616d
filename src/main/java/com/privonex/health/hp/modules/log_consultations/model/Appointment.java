/*
 * A Jackson-bound holder with no logic. When reading, JSON keys with no matching field are skipped
 * rather than failing. When writing, null or empty strings are left out. The same class serves
 * both the filter entries and the day's appointments, so an instance usually has only part of its
 * fields set and the rest null.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * An appointment as the consultation note screens list it: an entry of the appointment-type
 * filter (name, status) or an appointment of the day a note can be linked to (type, requested and
 * scheduled date and time, timezone).
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Appointment extends BaseModel {

    private String name;

    /**
     * Stored as received; a filter entry is read through this and name.
     */
    private String status;

    private String type;

    /**
     * Dates and times are kept as the strings received, split into date and time parts. Nothing is
     * parsed here, so code that combines them also has to apply timezone itself.
     */
    private String requestedDate;

    private String requestedTime;

    private String scheduledDate;

    private String scheduledTime;

    /**
     * Plain text kept beside the requested and scheduled values; nothing in this class converts
     * between zones.
     */
    private String timezone;

// ------------------------------ Setter Getter

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRequestedDate() {
        return requestedDate;
    }

    public void setRequestedDate(String requestedDate) {
        this.requestedDate = requestedDate;
    }

    public String getRequestedTime() {
        return requestedTime;
    }

    public void setRequestedTime(String requestedTime) {
        this.requestedTime = requestedTime;
    }

    public String getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(String scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
