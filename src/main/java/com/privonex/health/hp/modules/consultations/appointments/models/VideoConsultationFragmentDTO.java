/*
 * Carries session values from a screen to its fragment through Java serialization rather than
 * Jackson. The numeric values are kept as text and parsed on demand by the AsInt getters and
 * getRemainingTime, all through the one lenient parse method.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import java.io.Serializable;

/**
 * What the video consultation screen hands its fragment: the session id, the booked length of the
 * session in minutes and the seconds already used, as the server sends them (text), and the
 * appointment. The seconds are counted up by the fragment while the call is active.
 */
public class VideoConsultationFragmentDTO implements Serializable {

    private String sessionId;

    private String sessionDuration;

    private String sessionSeconds;

    private SingleAppointment appointment;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionDuration() {
        return sessionDuration;
    }

    public void setSessionDuration(String sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public String getSessionSeconds() {
        return sessionSeconds;
    }

    public void setSessionSeconds(String sessionSeconds) {
        this.sessionSeconds = sessionSeconds;
    }

    /**
     * Stores the int as its decimal text, so 125 becomes "125" and reads back through parse as
     * 125.
     */
    public void setSessionSeconds(int sessionSeconds) {
        this.sessionSeconds = String.valueOf(sessionSeconds);
    }

    public SingleAppointment getAppointment() {
        return appointment;
    }

    public void setAppointment(SingleAppointment appointment) {
        this.appointment = appointment;
    }

    /**
     * The booked length in minutes; 0 when it is missing or not a number.
     */
    public int getSessionDurationAsInt() {
        return parse(sessionDuration);
    }

    /**
     * The seconds used so far; 0 when missing or not a number.
     */
    public int getSessionSecondsAsInt() {
        return parse(sessionSeconds);
    }

    /**
     * Seconds left of the booked time (negative once the session runs over), or null when the
     * booked length is not known.
     */
    public Integer getRemainingTime() {
        // Only the duration is checked here, and a blank or whitespace-only duration counts as
        // unknown. A duration that is not blank but not numeric parses to 0, so the result is
        // minus the seconds used.
        if (sessionDuration == null || sessionDuration.trim().isEmpty())
            return null;
        // Example: a duration of "30" and seconds of "125" give 30 * 60 - 125 = 1675 seconds left.
        return getSessionDurationAsInt() * 60 - getSessionSecondsAsInt();
    }

    /**
     * Trims, parses as a double and truncates toward zero, so "12.9" gives 12 and "-1.5" gives -1.
     * The cast clamps values past the int range to Integer.MAX_VALUE or MIN_VALUE, and "NaN"
     * becomes 0.
     */
    private static int parse(String value) {
        if (value == null)
            return 0;
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
