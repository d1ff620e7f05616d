/*
 * Holds one point for a tracker graph. It stores a reading as text, a recorded date and time each
 * with its own timezone string, a general timezone, an entry name and a ready-made graph date-time
 * label. It is a plain bean over BaseModel, with a getter and setter per field and no logic
 * linking them, so any field may be null.
 */
package com.privonex.health.hp.modules.mytrackers.models;

import app.base.BaseModel;

public class GraphValueModel extends BaseModel {

    private String reading;
    /**
     * Boxed Long, so an unset date reads as null. Unboxing it to long without a check would throw.
     */
    private Long recordedDate;
    private String recordedDateTimezone;
    private Long recordedTime;
    private String recordedTimeTimezone;
    private String timezone;
    private String trackerEntryNamel;

    /**
     * Not computed from recordedDate or recordedTime here. Whatever the caller sets is returned
     * unchanged.
     */
    private String graphDateTime;

    public String getGraphDateTime() {
        return graphDateTime;
    }

    public String getReading() {
        return reading;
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

    public String getTimezone() {
        return timezone;
    }

    public String getTrackerEntryNamel() {
        return trackerEntryNamel;
    }

    public void setGraphDateTime(String graphDateTime) {
        this.graphDateTime = graphDateTime;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    public void setRecordedDate(Long recordedDate) {
        this.recordedDate = recordedDate;
    }

    public void setRecordedDateTimezone(String recordedDateTimezone) {
        this.recordedDateTimezone = recordedDateTimezone;
    }

    /**
     * The only setter that returns the instance. For example,
     * model.setRecordedTime(t).setReading(r) compiles, but the chain ends there because setReading
     * returns void.
     */
    public GraphValueModel setRecordedTime(Long recordedTime) {
        this.recordedTime = recordedTime;
        return this;
    }

    public void setRecordedTimeTimezone(String recordedTimeTimezone) {
        this.recordedTimeTimezone = recordedTimeTimezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTrackerEntryNamel(String trackerEntryNamel) {
        this.trackerEntryNamel = trackerEntryNamel;
    }
}
