/*
 * A Jackson reply holder with a single list. Unknown keys in the reply are ignored, and an absent
 * appointments key leaves the list null rather than empty.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * The appointments of a patient on a given day, that a consultation note can be linked to.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAppointmentsForTheSpecifiedDayResponse extends BaseModel {

    /**
     * Each entry fills the type, requested and scheduled date and time fields of Appointment.
     */
    private List<Appointment> appointments;

// ------------------------------ Setter Getter

    public List<Appointment> getAppointments() {
        return appointments;
    }

    public void setAppointments(List<Appointment> appointments) {
        this.appointments = appointments;
    }
}
