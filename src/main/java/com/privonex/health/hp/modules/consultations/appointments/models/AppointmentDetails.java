/*
 * Jackson skips unknown reply keys when reading this class and, when writing it, leaves out fields
 * that are null or empty.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The reply of the appointment detail and action calls (confirm, reject, reschedule, no-show):
 * whether the call succeeded and the appointment as it stands afterwards.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppointmentDetails extends BaseModel {

    /**
     * Boxed, so it is null when the reply has no status; check for null before unboxing.
     */
    private Boolean status;

    /**
     * Null when the reply carries no appointment; check it before reading any appointment field.
     */
    private SingleAppointment appointment;

// ------------------------------ Setter Getter

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public SingleAppointment getAppointment() {
        return appointment;
    }

    public void setAppointment(SingleAppointment appointment) {
        this.appointment = appointment;
    }
}
