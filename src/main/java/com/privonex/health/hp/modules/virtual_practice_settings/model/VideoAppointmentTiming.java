/*
 * Jackson-bound holder for one day of working hours: unknown JSON properties are ignored on
 * reading, and null or empty fields are left out on writing. Values are only stored and returned;
 * nothing is checked or converted.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import java.io.Serializable;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A day of the working hours as the server sends it: the day's name, whether it is a working day and
 * its time slots (null when the day has none).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class VideoAppointmentTiming implements Serializable {

    private String day;
    /**
     * Boxed, so a reply without the flag leaves it null; VideoTimingModel.setWorking accepts such
     * a null and treats it as false.
     */
    private Boolean isWorking;
    private List<TimeSlot> timeSlot;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Boolean getIsWorking() {
        return isWorking;
    }

    public void setIsWorking(Boolean isWorking) {
        this.isWorking = isWorking;
    }

    public List<TimeSlot> getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(List<TimeSlot> timeSlot) {
        this.timeSlot = timeSlot;
    }
}
