/*
 * Carries one video session's record: two identifiers, a token for each side, the nested patient
 * details, and start, end, duration and seconds values. Unlike the other models here it does not
 * extend BaseModel, so it has only the fields declared below. Every timing value is a String, so
 * any arithmetic on them needs parsing first.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AppointmentVideoSession {

    /**
     * Doctor-side and patient-side tokens are stored in separate fields; neither is derived from
     * the other.
     */
    private String doctorToken;

    /**
     * Distinct from sessionId below; the two identifiers are read from separate JSON keys.
     */
    private String id;

    /**
     * Nested object; stays null when the JSON has no patient key.
     */
    private PatientVideoSession patient;

    private String patientToken;

    /**
     * Duration, end, start and seconds are strings; parsing them as numbers or times can fail on
     * malformed text.
     */
    private String sessionDuration;

    private String sessionEndTime;

    private String sessionId;

    private String sessionSeconds;

    private String sessionStartTime;

    public String getDoctorToken ()
    {
        return doctorToken;
    }

    public void setDoctorToken (String doctorToken)
    {
        this.doctorToken = doctorToken;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public PatientVideoSession getPatient ()
    {
        return patient;
    }

    public void setPatient (PatientVideoSession patient)
    {
        this.patient = patient;
    }

    public String getPatientToken ()
    {
        return patientToken;
    }

    public void setPatientToken (String patientToken)
    {
        this.patientToken = patientToken;
    }

    public String getSessionDuration ()
    {
        return sessionDuration;
    }

    public void setSessionDuration (String sessionDuration)
    {
        this.sessionDuration = sessionDuration;
    }

    public String getSessionEndTime ()
    {
        return sessionEndTime;
    }

    public void setSessionEndTime (String sessionEndTime)
    {
        this.sessionEndTime = sessionEndTime;
    }

    public String getSessionId ()
    {
        return sessionId;
    }

    public void setSessionId (String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getSessionSeconds ()
    {
        return sessionSeconds;
    }

    public void setSessionSeconds (String sessionSeconds)
    {
        this.sessionSeconds = sessionSeconds;
    }

    public String getSessionStartTime ()
    {
        return sessionStartTime;
    }

    public void setSessionStartTime (String sessionStartTime)
    {
        this.sessionStartTime = sessionStartTime;
    }

}
