/*
 * Response wrapper carrying the list of per-time entries for a calendar view, on top of whatever
 * ResponseModel holds; unknown JSON keys are ignored when Jackson reads it.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import com.privonex.health.hp.models.ResponseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AppointmentListCalendarView extends ResponseModel {

    /**
     * Null, not empty, when the response has no appointmentInDay key.
     */
    private List<AppointmentInDayObject> appointmentInDay;





    public List<AppointmentInDayObject> getAppointmentInDay ()
    {
        return appointmentInDay;
    }

    public void setAppointmentInDay (List<AppointmentInDayObject> appointmentInDay)
    {
        this.appointmentInDay = appointmentInDay;
    }


}
