/*
 * Maps the reply's key text and an AppointmentVideoSession between JSON and Java through Jackson.
 * Unknown properties are ignored when reading, and null fields are left out when writing.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The reply of the start-video-session call: the video service key and the session of the
 * appointment (session id, tokens and durations).
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoConsultationSession extends BaseModel {

    private String key;

    private AppointmentVideoSession appointment;

// ------------------------------ Setter Getter

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Null when the reply has no appointment, so callers must check it before reading the session
     * from it.
     */
    public AppointmentVideoSession getAppointment() {
        return appointment;
    }

    public void setAppointment(AppointmentVideoSession appointment) {
        this.appointment = appointment;
    }
}
