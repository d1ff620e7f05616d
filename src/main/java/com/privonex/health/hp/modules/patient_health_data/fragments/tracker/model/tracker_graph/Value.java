/*
 * Jackson model of one recorded reading: an id, a raw value string, recorded date and time as
 * Longs each paired with its own timezone string, a general timezone, a display name, a symbol and
 * a graph date-time string. Reading the value goes through AppUtils.truncateNumber instead of
 * returning the stored text. Unknown JSON properties are ignored on read, and null or empty fields
 * are dropped on write.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import app.util.AppUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Value extends BaseModel {

    @Override
    public String toString() {
        // Prints the raw value field rather than getValue, so the text here can differ from what
        // getValue returns. Only id, recordedTime, value and recordedDate are shown.
        return "ClassPojo [id = " + id + ", recordedTime = " + recordedTime + ", value = " + value + ", recordedDate = " + recordedDate + "]";
    }

    private String displayName;

    private String graphDateTime;

    private String id;

    /**
     * Boxed, so it stays null when the JSON omits it, and the same holds for recordedTime.
     */
    private Long recordedDate;

    private String recordedDateTimezone;

    private Long recordedTime;

    private String recordedTimeTimezone;

    private String symbol;

    private String timezone;

    private String value;

    public String getDisplayName() {
        return displayName;
    }

    public String getGraphDateTime() {
        return graphDateTime;
    }

    /**
     * Overrides the BaseModel accessor, so code working through BaseModel reads this class's own
     * id field.
     */
    @Override
    public String getId() {
        return id;
    }

    public Long getRecordedDate() {
        return recordedDate;
    }

    public String getRecordedDateTimezone() {
        return recordedDateTimezone;
    }

    public Long getRecordedTime() {
        return recordedTime;
    }

    public String getRecordedTimeTimezone() {
        return recordedTimeTimezone;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTimezone() {
        return timezone;
    }

    /**
     * The stored string is passed through AppUtils.truncateNumber on every read, and Jackson
     * serializes through this getter, so callers and outgoing JSON see the converted form.
     * setValue still stores the input unchanged.
     */
    public String getValue() {
        return AppUtils.truncateNumber(value);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setGraphDateTime(String graphDateTime) {
        this.graphDateTime = graphDateTime;
    }

    /**
     * Overrides the BaseModel setter to write this class's own id field.
     */
    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setRecordedDate(Long recordedDate) {
        this.recordedDate = recordedDate;
    }

    public void setRecordedDateTimezone(String recordedDateTimezone) {
        this.recordedDateTimezone = recordedDateTimezone;
    }

    public void setRecordedTime(Long recordedTime) {
        this.recordedTime = recordedTime;
    }

    public void setRecordedTimeTimezone(String recordedTimeTimezone) {
        this.recordedTimeTimezone = recordedTimeTimezone;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
