/*
 * Holds one appointment record and its nested objects for Jackson to read and write through plain
 * getters and setters, with no logic beyond storing what it is given. The class annotations decide
 * how unknown input keys and empty values are handled, and bean naming decides the JSON key of
 * each getter and setter pair. Status codes are kept as string constants. Times appear both as
 * several formatted strings and as Long values, and this class never converts between them.
 * Setters store the references they are given, so nested objects are shared with whoever passed
 * them in.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.privonex.health.hp.home.model.OrganizationInfo.OrganizationConfigurationTimeZone;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.User;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * With ignoreUnknown, Jackson skips input keys that match no property instead of throwing, so
 * extra keys do not break reading; NON_EMPTY leaves null values, empty strings and empty
 * collections out when the object is written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class SingleAppointment extends BaseModel {

    /**
     * The codes are strings running from 1 to 12 without gaps, so they must be compared with
     * equals; == compares references and can be false even for equal text.
     */
    public static final String APPOINTMENT_STATUS_NEW = "1";
    public static final String APPOINTMENT_STATUS_CONFIRMED = "2";
    public static final String APPOINTMENT_STATUS_CANCELED = "3";
    public static final String APPOINTMENT_STATUS_RESCHEDULED = "4";
    public static final String APPOINTMENT_STATUS_REJECTED = "5";
    public static final String APPOINTMENT_STATUS_NEW_FROM_ORGANIZATION = "6";
    public static final String APPOINTMENT_STATUS_IN_PROGRESS = "7";
    public static final String APPOINTMENT_STATUS_COMPLETED = "8";
    public static final String APPOINTMENT_STATUS_EXPIRED = "9";
    public static final String APPOINTMENT_STATUS_CONCLUDED = "10";
    public static final String APPOINTMENT_STATUS_CONFIRMED_WALKIN = "11";
    public static final String APPOINTMENT_STATUS_NO_SHOW = "12";

    /**
     * Session start and duration are raw strings; nothing here parses them or checks their format,
     * so each reader parses them itself and must handle null.
     */
    private String sessionStartTime;
    private String sessionDuration;
    private String type;
    private String reason, addedDate;
    private String state, stateId;
    private String consultationLocation;
    /**
     * Public and also reachable through getPosition and setPosition, so writes may come from
     * either path; as a primitive it starts at 0 and can never be null, and Jackson treats the
     * field and the accessors as one position property.
     */
    public int position =0;
    private String paymentStatus, timezone, timeDifference;
    /**
     * Each requested and scheduled value is held in four independent string forms; setting one
     * never touches the other three, so code that changes a date has to update the related forms
     * itself to keep them consistent.
     */
    private String requestedDate, requestedTime, requestedDateString,requestedDateStringcc ;
    private String scheduledDate, scheduledTime, scheduledDateString,scheduledDateStringcc ;
    /**
     * The nested objects declared from here on are held by reference; a getter returns the same
     * instance that was set, so changes made through it are seen by this appointment too.
     */
    private User user;
    /**
     * Stored as the same ServicesModel type that JsonParserAppointment.parseServicesList returns,
     * so an offering built there can be set here directly.
     */
    private ServicesModel serviceOffering;
    private String consultationFee;
    private String dateCreated;
    private String patientId;
    private Organization organization;
    private Branch branch;
    private RequestedForEmployee requestedForEmployee;
    private EmployeeInteractionRating employeeInteractionRating;
    private String name;
    /**
     * Primitive booleans start as false, so an absent key and an explicit false look the same,
     * unlike the Boolean fields further down that stay null when absent.
     */
    private boolean val;
    private String thankDoctor;
    private String organizationNote;
    private String reviewNote;
    private String employeeState;
    private String requestedSpecialization;
    private boolean isPaid;

    private Invoicedetails invoice;
    /**
     * Typed only as BaseModel, so callers see these objects only through BaseModel's members
     * unless they cast.
     */
    private BaseModel encounter;
    private BaseModel patient;
    private OrganizationConfigurationTimeZone organizationTimezone;
    /**
     * These Long values carry no unit here and stay null until set; unboxing a null one into long,
     * for example in arithmetic or a comparison, throws NullPointerException.
     */
    private Long startTime;
    private Long endTime;
    /**
     * Boxed Booleans keep three states: true, false, and null when not sent; using one directly in
     * an if unboxes it and throws NullPointerException when it is null, so check for null first.
     */
    private Boolean isAppointmentRescheduledByDoctor;
    private Boolean showConfirmButton;
    private Long sessionStartDate;
    private Boolean isRescheduledByDoctor;
    private Boolean isAppointmentBookedByAdmin;
    private Long duetime;


    public String getAddedDate() {
        return addedDate;
    }

    public Branch getBranch() {
        return branch;
    }

    public String getConsultationFee() {
        return consultationFee;
    }

    public String getConsultationLocation() {
        return consultationLocation;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public Long getDuetime() {
        return duetime;
    }

    public EmployeeInteractionRating getEmployeeInteractionRating() {
        return employeeInteractionRating;
    }

    public String getEmployeeState() {
        return employeeState;
    }

    public BaseModel getEncounter() {
        return encounter;
    }

    public Invoicedetails getInvoice() {
        return invoice;
    }

    public Boolean getIsAppointmentBookedByAdmin() {
        return isAppointmentBookedByAdmin;
    }

    public Boolean getIsAppointmentRescheduledByDoctor() {
        return isAppointmentRescheduledByDoctor;
    }

    public Boolean getIsRescheduledByDoctor() {
        return isRescheduledByDoctor;
    }

    public String getName() {
        return name;
    }

    public Organization getOrganization() {
        return organization;
    }

    public String getOrganizationNote() {
        return organizationNote;
    }

    public OrganizationConfigurationTimeZone getOrganizationTimezone() {
        return organizationTimezone;
    }

    public BaseModel getPatient() {
        return patient;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public int getPosition() {
        return position;
    }

    public String getReason() {
        return reason;
    }

    public String getRequestedDate() {
        return requestedDate;
    }

    public String getRequestedDateString() {
        return requestedDateString;
    }

    public String getRequestedDateStringcc() {
        return requestedDateStringcc;
    }

    public RequestedForEmployee getRequestedForEmployee() {
        return requestedForEmployee;
    }

    public String getRequestedSpecialization() {
        return requestedSpecialization;
    }

    public String getRequestedTime() {
        return requestedTime;
    }

    public String getReviewNote() {
        return reviewNote;
    }

    public String getScheduledDate() {
        return scheduledDate;
    }

    public String getScheduledDateString() {
        return scheduledDateString;
    }

    public String getScheduledDateStringcc() {
        return scheduledDateStringcc;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public ServicesModel getServiceOffering() {
        return serviceOffering;
    }

    public String getSessionDuration() {
        return sessionDuration;
    }

    public Long getSessionStartDate() {
        return sessionStartDate;
    }

    public String getSessionStartTime() {
        return sessionStartTime;
    }

    public Boolean getShowConfirmButton() {
        return showConfirmButton;
    }

    public String getState() {
        return state;
    }

    public String getStateId() {
        return stateId;
    }

    public String getThankDoctor() {
        return thankDoctor;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    /**
     * Jackson's default naming takes the name after get as it stands when it begins lowercase, so
     * getendTime and setendTime still bind to the endTime key.
     */
    public Long getendTime() {
        return endTime;
    }

    /**
     * The same naming rule as getendTime applies, so this pair binds to startTime.
     */
    public Long getstartTime() {
        return startTime;
    }


    /**
     * Under Jackson's default naming this getter and setPaid make a property named paid, since the
     * is prefix is stripped, so the JSON key they bind to is paid rather than isPaid.
     */
    public boolean isPaid() {
        return isPaid;
    }

    public boolean isVal() {
        return val;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public void setBranch(Branch branch) {
        this.branch = branch;
    }

    public void setConsultationFee(String consultationFee) {
        this.consultationFee = consultationFee;
    }

    public void setConsultationLocation(String consultationLocation) {
        this.consultationLocation = consultationLocation;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDuetime(Long duetime) {
        this.duetime = duetime;
    }

    public void setEmployeeInteractionRating(EmployeeInteractionRating employeeInteractionRating) {
        this.employeeInteractionRating = employeeInteractionRating;
    }

    public void setEmployeeState(String employeeState) {
        this.employeeState = employeeState;
    }

    public void setEncounter(BaseModel encounter) {
        this.encounter = encounter;
    }

    public void setInvoice(Invoicedetails invoice) {
        this.invoice = invoice;
    }

    /**
     * The Is prefix stays in both the getter and setter names, so this pair binds to the key
     * isAppointmentBookedByAdmin; the same holds for the two rescheduled flags below.
     */
    public void setIsAppointmentBookedByAdmin(Boolean appointmentBookedByAdmin) {
        isAppointmentBookedByAdmin = appointmentBookedByAdmin;
    }

    public void setIsAppointmentRescheduledByDoctor(Boolean appointmentRescheduledByDoctor) {
        isAppointmentRescheduledByDoctor = appointmentRescheduledByDoctor;
    }

    public void setIsRescheduledByDoctor(Boolean rescheduledByDoctor) {
        isRescheduledByDoctor = rescheduledByDoctor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public void setOrganizationNote(String organizationNote) {
        this.organizationNote = organizationNote;
    }

    public void setOrganizationTimezone(OrganizationConfigurationTimeZone organizationTimezone) {
        this.organizationTimezone = organizationTimezone;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public void setPatient(BaseModel patient) {
        this.patient = patient;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRequestedDate(String requestedDate) {
        this.requestedDate = requestedDate;
    }

    public void setRequestedDateString(String requestedDateString) {
        this.requestedDateString = requestedDateString;
    }

    public void setRequestedDateStringcc(String requestedDateStringcc) {
        this.requestedDateStringcc = requestedDateStringcc;
    }

    public void setRequestedForEmployee(RequestedForEmployee requestedForEmployee) {
        this.requestedForEmployee = requestedForEmployee;
    }

    public void setRequestedSpecialization(String requestedSpecialization) {
        this.requestedSpecialization = requestedSpecialization;
    }

    public void setRequestedTime(String requestedTime) {
        this.requestedTime = requestedTime;
    }

    public void setReviewNote(String reviewNote) {
        this.reviewNote = reviewNote;
    }

    public void setScheduledDate(String scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public void setScheduledDateString(String scheduledDateString) {
        this.scheduledDateString = scheduledDateString;
    }

    public void setScheduledDateStringcc(String scheduledDateStringcc) {
        this.scheduledDateStringcc = scheduledDateStringcc;
    }

    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public void setServiceOffering(ServicesModel serviceOffering) {
        this.serviceOffering = serviceOffering;
    }

    public void setSessionDuration(String sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public void setSessionStartDate(Long sessionStartDate) {
        this.sessionStartDate = sessionStartDate;
    }

    public void setSessionStartTime(String sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public void setShowConfirmButton(Boolean showConfirmButton) {
        this.showConfirmButton = showConfirmButton;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setThankDoctor(String thankDoctor) {
        this.thankDoctor = thankDoctor;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setVal(boolean val) {
        this.val = val;
    }

    public void setendTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setstartTime(Long startTime) {
        this.startTime = startTime;
    }
}
