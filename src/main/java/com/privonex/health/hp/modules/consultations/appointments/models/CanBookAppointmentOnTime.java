/*
 * status, canBook and message are nullable and filled independently, so a true status does not
 * mean canBook is present.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The reply of the check whether an appointment can be booked at a given time.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CanBookAppointmentOnTime extends BaseModel {

    private Boolean status;

    /**
     * Boxed: null when the reply omits canBook, so treat null separately from false.
     */
    private Boolean canBook;

    /**
     * Null when absent; because of NON_EMPTY an empty message is also left out of written JSON.
     */
    private String message;

// ------------------------------ Setter Getter

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Boolean getCanBook() {
        return canBook;
    }

    public void setCanBook(Boolean canBook) {
        this.canBook = canBook;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
