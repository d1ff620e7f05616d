/*
 * Holds a begin and an end time string and can go into a Serializable stream along with the object
 * that contains it. The no-argument constructor lets Jackson create it before setting fields; the
 * two-argument one sets both times at once.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One working-time slot of a day: begin and end time as the settings screens show them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TimeSlot implements Serializable {

    private String beginTime;
    private String endTime;

    public TimeSlot() {
    }

    public TimeSlot(String beginTime, String endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Gives both times in quotes, e.g. TimeSlot{beginTime='09:00 AM', endTime='05:00 PM'}.
        return "TimeSlot{" +
                "beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
