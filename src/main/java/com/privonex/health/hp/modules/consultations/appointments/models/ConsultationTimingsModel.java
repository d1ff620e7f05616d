/*
 * Maps a day text and two Long times to and from JSON through Jackson. Unknown properties are
 * ignored on reading and null fields are dropped on writing; TimeTableModel extends it without
 * adding anything.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One consultation slot of a doctor: the day of the week and the start and end time, in minutes
 * after midnight.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultationTimingsModel extends BaseModel {

    private String dayOfWeek;

    /**
     * Boxed Long, so a missing time stays null, and unboxing it into a long without a check
     * throws.
     */
    private Long startTime;

    private Long endTime;

// ------------------------------ Setter Getter

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
