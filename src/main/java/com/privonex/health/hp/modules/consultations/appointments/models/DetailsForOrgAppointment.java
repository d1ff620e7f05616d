/*
 * Response payload describing an organization for booking an appointment. It combines the
 * organization's clock context (date, current time, time zone, time difference and a buffer time,
 * all as strings), its doctors, departments and video time slots, one consultation, the
 * organization itself, a contact number, and several yes/no settings. Those settings are Strings
 * while status is a Boolean, so they are compared as text and status is null-checked. Jackson
 * fills every field through the setters, skipping undeclared keys; nothing is computed here.
 * toString prints most of the fields for logging.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class
DetailsForOrgAppointment extends BaseModel{

    /**
     * A String, so any use as a number of minutes or other unit needs parsing first.
     */
    private String bufferTime;
    /**
     * Together with organizationDate, organizationCurrentTime and orgTimeZone, this is raw text
     * from the response; no conversion happens in this class.
     */
    private String timeDifference;
    private String organizationDate;
    private String organizationCurrentTime;
    private String orgTimeZone;
    /**
     * Jackson builds each Doctor through its public no-argument constructor and setters, not the
     * JSONObject constructor, so that constructor's name and honorific expansion and its slot
     * filtering do not apply here.
     */
    private List<Doctor> doctors;
    /**
     * A single Consultation, whereas ConsultationsListOrOrg holds a list of them.
     */
    private Consultation consultation;
    private List<Department> departments;
    /**
     * Flag kept as a String, as are canAddAppointment, hasTimings and hasDepartments; their values
     * are compared as text rather than unboxed.
     */
    private String isAppointmentOnCallOnly;
    private String canAddAppointment;
    private String hasTimings;
    private String orgContactNumber;
    /**
     * Stays null when absent, and NON_EMPTY drops it again on output if it is null or empty.
     */
    private List<TimeSlot> videoAppointmentTiming;
    private Organization organization;
    /**
     * The only yes/no field typed as Boolean; null when the key is missing.
     */
    private Boolean status;
    private String hasDepartments;

    public String getBufferTime() {
        return bufferTime;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public String getOrganizationDate() {
        return organizationDate;
    }

    public String getOrganizationCurrentTime() {
        return organizationCurrentTime;
    }

    public String getOrgTimeZone() {
        return orgTimeZone;
    }

    public List<Doctor> getDoctors() {
        return doctors;
    }

    public Consultation getConsultation() {
        return consultation;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public String getIsAppointmentOnCallOnly() {
        return isAppointmentOnCallOnly;
    }

    public String getCanAddAppointment() {
        return canAddAppointment;
    }

    public String getHasTimings() {
        return hasTimings;
    }

    public String getOrgContactNumber() {
        return orgContactNumber;
    }

    public List<TimeSlot> getVideoAppointmentTiming() {
        return videoAppointmentTiming;
    }

    public Organization getOrganization() {
        return organization;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getHasDepartments() {
        return hasDepartments;
    }

    public void setBufferTime(String bufferTime) {
        this.bufferTime = bufferTime;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    public void setOrganizationDate(String organizationDate) {
        this.organizationDate = organizationDate;
    }

    public void setOrganizationCurrentTime(String organizationCurrentTime) {
        this.organizationCurrentTime = organizationCurrentTime;
    }

    public void setOrgTimeZone(String orgTimeZone) {
        this.orgTimeZone = orgTimeZone;
    }

    public void setDoctors(List<Doctor> doctors) {
        this.doctors = doctors;
    }

    public void setConsultation(Consultation consultation) {
        this.consultation = consultation;
    }

    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    public void setIsAppointmentOnCallOnly(String isAppointmentOnCallOnly) {
        this.isAppointmentOnCallOnly = isAppointmentOnCallOnly;
    }

    public void setCanAddAppointment(String canAddAppointment) {
        this.canAddAppointment = canAddAppointment;
    }

    public void setHasTimings(String hasTimings) {
        this.hasTimings = hasTimings;
    }

    public void setOrgContactNumber(String orgContactNumber) {
        this.orgContactNumber = orgContactNumber;
    }

    public void setVideoAppointmentTiming(List<TimeSlot> videoAppointmentTiming) {
        this.videoAppointmentTiming = videoAppointmentTiming;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setHasDepartments(String hasDepartments) {
        this.hasDepartments = hasDepartments;
    }

    @Override
    public String toString() {
        // organizationDate, organizationCurrentTime and videoAppointmentTiming do not appear in
        // this string.
        return "ClassPojo [bufferTime = "+bufferTime+", consultation = "
                +consultation+", canAddAppointment = "+canAddAppointment+", hasTimings = "+hasTimings+", organization = "+organization+", status = "+status+", hasDepartments = "+hasDepartments+", departments = "+departments+", doctors = "
                +doctors+", timeDifference = "+timeDifference+", orgTimeZone = "+orgTimeZone+", isAppointmentOnCallOnly = "
                +isAppointmentOnCallOnly+", orgContactNumber = "+orgContactNumber+"]";
    }
}
