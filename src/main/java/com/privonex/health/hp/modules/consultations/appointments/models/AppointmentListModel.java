/*
 * Mutable row model for an appointment list: an int type and position, date and time strings, the
 * SingleAppointment it shows, a time zone, and both a Date and a string form of the current day.
 * Fields are public and also have getters and setters, so code and Jackson can reach the same
 * state either way. Nothing here converts between the string dates, the Date, or the time zone;
 * callers keep them consistent.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import java.util.Date;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AppointmentListModel extends BaseModel {

    /**
     * Primitive int, so it reads 0 when never set and cannot tell "unset" apart from a real 0.
     */
    public int type;

    public String date;

    public String appointmentTime;

    public SingleAppointment singleAppointment;

    public int pos;

    /**
     * Starts as "0", so a row built without a status still carries one; its getter is isDateStatus
     * and returns this String.
     */
    public String dateStatus = "0";

    public String timeZone;

    /**
     * Held as a java.util.Date, unlike date and currentDate, which are strings.
     */
    public Date today_date;

    public String currentDate;

    public String getAppointmentTime ()
    {
        return appointmentTime;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public String getDate () {
        return date;
    }


    public int getPos() {
        return pos;
    }


    public SingleAppointment getSingleAppointment() {
        return singleAppointment;
    }


    public String getTimeZone() {
        return timeZone;
    }

    public Date getToday_date() {
        return today_date;
    }


    public int getType() {
        return type;
    }

    public void setAppointmentTime (String appointmentTime)
    {
        this.appointmentTime = appointmentTime;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setDate (String date)
    {
        this.date = date;
    }

    public String isDateStatus() {
        return dateStatus;
    }


    public void setDateStatus(String dateStatus) {
        this.dateStatus = dateStatus;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setSingleAppointment(SingleAppointment singleAppointment) {
        this.singleAppointment = singleAppointment;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setToday_date(Date today_date) {
        this.today_date = today_date;
    }

    public void setType(int type) {
        this.type = type;
    }


}
