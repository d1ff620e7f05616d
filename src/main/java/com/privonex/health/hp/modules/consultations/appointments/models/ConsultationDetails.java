/*
 * Carries an appointment id, an elapsed-time text, the sender and a participant list between JSON
 * and code through Jackson. Unknown properties are skipped when reading, and null or empty values
 * are omitted when writing, so an empty participant list is not sent at all.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * The state of a running video consultation that the parties send each other over the socket:
 * who takes part, the appointment, the seconds elapsed and who sent it.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultationDetails extends BaseModel {

    private String appointmentId;

    /**
     * Kept as text, not a number: callers must parse it themselves, and a value that is not
     * numeric only shows up then.
     */
    private String timeInSeconds;

    private String sender;

    private List<Participant> participants;

// ------------------------------ Setter Getter

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getTimeInSeconds() {
        return timeInSeconds;
    }

    public void setTimeInSeconds(String timeInSeconds) {
        this.timeInSeconds = timeInSeconds;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object.
     */
    public List<Participant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }
}
