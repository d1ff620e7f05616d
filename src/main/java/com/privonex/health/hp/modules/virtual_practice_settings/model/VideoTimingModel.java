/*
 * Plain serializable row model with getters and setters; only setWorking does any work, turning a
 * boxed, possibly null flag into a primitive so isWorking never needs a null check.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the working-hours lists (video consultations, practice locations): the week day, whether
 * the day is a working day, and its time slots.
 */
public class VideoTimingModel implements Serializable {

    private String weekString;
    /**
     * Primitive, so it is false when setWorking is never called.
     */
    private boolean working;
    /**
     * Kept as given and may be null, as a day's slot list can be.
     */
    private List<TimeSlot> timeSlots;

    public String getWeekString() {
        return weekString;
    }

    public void setWeekString(String weekString) {
        this.weekString = weekString;
    }

    public boolean isWorking() {
        return working;
    }

    /**
     * A null value (flag absent from the server's answer) counts as not working.
     */
    public void setWorking(Boolean working) {
        this.working = working != null && working;
    }

    public List<TimeSlot> getTimeSlots() {
        return timeSlots;
    }

    public void setTimeSlots(List<TimeSlot> timeSlots) {
        this.timeSlots = timeSlots;
    }
}
