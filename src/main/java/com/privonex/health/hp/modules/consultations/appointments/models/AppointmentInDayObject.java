/*
 * Holds one time entry of a day view: the appointments listed under it, whether booking is
 * allowed, and the time kept as a plain string. Jackson fills it from JSON, skipping keys the
 * class does not declare, and leaves out null or empty fields when writing it back.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AppointmentInDayObject extends BaseModel {
    private List<SingleAppointment> appointments;

    /**
     * Boxed Boolean, so it stays null when the JSON has no canBook key; unboxing it directly would
     * throw.
     */
    private Boolean canBook;

    private String time;

    public List<SingleAppointment> getAppointments ()
    {
        return appointments;
    }

    public void setAppointments (List<SingleAppointment> appointments)
    {
        this.appointments = appointments;
    }

    public Boolean getCanBook ()
    {
        return canBook;
    }

    public void setCanBook (Boolean canBook)
    {
        this.canBook = canBook;
    }

    public String getTime ()
    {
        return time;
    }

    public void setTime (String time)
    {
        this.time = time;
    }

    @Override
    public String toString()
    {
        // Null fields print as "null"; the list prints through each SingleAppointment's own
        // toString.
        return "ClassPojo [canBook = "+canBook+", time = "+time+", appointments = "+appointments+"]";
    }
}
