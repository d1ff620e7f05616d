/*
 * A Jackson bean with only string fields, both null when the reply omits them; it reads unknown
 * keys without failing and writes no null or empty field.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One row of a doctor's weekly timings: the day and the text of its time slots.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppointmentTimingModel extends BaseModel {

    private String week;

    /**
     * Holds all the slots of the day as one string; this class does not split or parse it.
     */
    private String time;

// ------------------------------ Setter Getter

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
