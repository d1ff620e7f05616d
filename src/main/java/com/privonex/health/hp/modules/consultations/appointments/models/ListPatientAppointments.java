/*
 * Carries a list of appointments together with several counters, a status flag, paging values and
 * current date and time strings, mapped from JSON by Jackson. The list is private and reached only
 * through its accessors, while the other fields are public and also exposed through getters and
 * setters. Most counters are kept as strings, so callers parse them before doing arithmetic; only
 * max, offset and totalAppointmentsCount are ints.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class ListPatientAppointments extends BaseModel {

    /**
     * Stays null until set or deserialized; the setter keeps the caller's list object itself, so
     * later changes to that list show through the getter.
     */
    private List<SingleAppointment> appointments;
    public String confirmedAppointmentCount;
    public String currentDate;
    public String currentTime;
    /**
     * max and offset are primitive ints, so when the JSON omits them they read as 0 rather than
     * null.
     */
    public int max;
    public String newAppointmentCount;
    public int offset;
    public String pastAppointmentsCount;
    public String pastAppointmentsTotalCount;
    /**
     * A boxed Boolean, so it is null when absent, and unboxing it into a boolean without a null
     * check throws NullPointerException.
     */
    public Boolean status;
    public String upcomingAppointmentsCount;
    public String upcomingAppointmentsTotalCount;
    /**
     * The explicit 0 matches the int default; nothing here computes it from the appointments list,
     * so it holds whatever the JSON or setTotalAppointmentsCount supplies.
     */
    public int totalAppointmentsCount = 0;

    public ListPatientAppointments() {

    }

    public List<SingleAppointment> getAppointments() {
        return appointments;
    }

    public void setAppointments(List<SingleAppointment> appointments) {
        this.appointments = appointments;
    }

    public String getConfirmedAppointmentCount() {
        return confirmedAppointmentCount;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public int getMax() {
        return max;
    }

    public String getNewAppointmentCount() {
        return newAppointmentCount;
    }

    public int getOffset() {
        return offset;
    }

    public String getPastAppointmentsCount() {
        return pastAppointmentsCount;
    }

    public String getPastAppointmentsTotalCount() {
        return pastAppointmentsTotalCount;
    }

    public Boolean getStatus() {
        return status;
    }

    public int getTotalAppointmentsCount() {
        return totalAppointmentsCount;
    }

    public String getUpcomingAppointmentsCount() {
        return upcomingAppointmentsCount;
    }

    public String getUpcomingAppointmentsTotalCount() {
        return upcomingAppointmentsTotalCount;
    }

    public void setConfirmedAppointmentCount(String confirmedAppointmentCount) {
        this.confirmedAppointmentCount = confirmedAppointmentCount;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }


    public void setMax(int max) {
        this.max = max;
    }

    public void setNewAppointmentCount(String newAppointmentCount) {
        this.newAppointmentCount = newAppointmentCount;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPastAppointmentsCount(String pastAppointmentsCount) {
        this.pastAppointmentsCount = pastAppointmentsCount;
    }

    public void setPastAppointmentsTotalCount(String pastAppointmentsTotalCount) {
        this.pastAppointmentsTotalCount = pastAppointmentsTotalCount;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setTotalAppointmentsCount(int totalAppointmentsCount) {
        this.totalAppointmentsCount = totalAppointmentsCount;
    }

    public void setUpcomingAppointmentsCount(String upcomingAppointmentsCount) {
        this.upcomingAppointmentsCount = upcomingAppointmentsCount;
    }

    public void setUpcomingAppointmentsTotalCount(String upcomingAppointmentsTotalCount) {
        this.upcomingAppointmentsTotalCount = upcomingAppointmentsTotalCount;
    }
}
