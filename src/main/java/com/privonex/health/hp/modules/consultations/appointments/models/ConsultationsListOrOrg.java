/*
 * Response payload with a list of consultations together with the organization's clock context:
 * its date, current time, time zone and a time difference, all as strings. It also carries the
 * video appointment time slots, a doctor profile, and a Boolean status. Jackson fills it, ignoring
 * undeclared keys. No field here is derived from another; callers that compare times must combine
 * the organization values themselves.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ConsultationsListOrOrg extends BaseModel {

    private List<Consultation> consultation;
    /**
     * Kept as text; any offset arithmetic needs parsing by the caller.
     */
    private String timeDifference;
    private String organizationDate;
    /**
     * Same TimeSlot type as the timings built inside Doctor.
     */
    private List<TimeSlot> videoAppointmentTiming;
    private String organizationCurrentTime;
    private String orgTimeZone;
    private DoctorProfile doctorProfile;

    /**
     * Boxed, so null when the key is missing; check before unboxing.
     */
    private Boolean status;

    // Getter Methods

    public List<Consultation> getConsultation() {
        return consultation;
    }

    public DoctorProfile getDoctorProfile() {
        return doctorProfile;
    }

    public String getOrgTimeZone() {
        return orgTimeZone;
    }

    public String getOrganizationCurrentTime() {
        return organizationCurrentTime;
    }

    public String getOrganizationDate() {
        return organizationDate;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public List<TimeSlot> getVideoAppointmentTiming() {
        return videoAppointmentTiming;
    }

    public void setConsultation(List<Consultation> consultation) {
        this.consultation = consultation;
    }

    public void setDoctorProfile(DoctorProfile doctorProfile) {
        this.doctorProfile = doctorProfile;
    }

    public void setOrgTimeZone(String orgTimeZone) {
        this.orgTimeZone = orgTimeZone;
    }

    public void setOrganizationCurrentTime(String organizationCurrentTime) {
        this.organizationCurrentTime = organizationCurrentTime;
    }

    public void setOrganizationDate(String organizationDate) {
        this.organizationDate = organizationDate;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    public void setVideoAppointmentTiming(List<TimeSlot> videoAppointmentTiming) {
        this.videoAppointmentTiming = videoAppointmentTiming;
    }
}
