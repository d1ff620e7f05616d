/*
 * Jackson model of one consultation encounter: its start and consultation times, creation
 * timezone, type code and label, publish status and legacy flag, along with the doctor, patient,
 * consultation and invoice attached to it. A second group of fields is filled only by the note
 * summary. Unknown JSON properties are ignored, and null or empty values are left out when
 * serializing.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import com.privonex.health.hp.modules.consultations.appointments.models.Consultation;
import com.privonex.health.hp.modules.consultations.appointments.models.RequestedForEmployee;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.payment.model.Invoice;

import java.io.Serializable;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Java serialization of an Encounter also writes every non-null object field. Each of those field
 * types must therefore be Serializable too, or writeObject throws NotSerializableException.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Encounter implements Serializable {

        /**
         * All of these stay as the raw strings from the JSON; nothing in this class parses or
         * validates them.
         */
        private String startTime,id,typeTxt,dateCreatedTimezone,type,uuid,consultationTime,publishStatus;

        /**
         * A primitive, so it reads 0 when the reply has no isLegacy value.
         */
        private int isLegacy;
        private Invoice billInvoice;

        private Consultation consultation;

        /**
         * Encounter type codes. getType returns a String, so a value such as "2" matches
         * TYPE_VIDEO_CONSULTATION only after Integer.parseInt, which throws NumberFormatException
         * on null or non-numeric text.
         */
        public static final int TYPE_CLINIC_CONSULTATION = 1;
        public static final int TYPE_VIDEO_CONSULTATION = 2;
        public static final int TYPE_PATIENT_QUESTION_FOLLOWUP = 3;
        public static final int TYPE_REMOTE_MONITORING_FOLLOWUP = 4;
        public static final int TYPE_MEDICAL_REPORT_REVIEW = 5;

        private com.privonex.health.hp.modules.consultations.appointments.models.Doctor doctor;

        private Patient patient;

        /**
         * Filled by the consultation-note summary only: why the patient came, who assisted, how
         * many lab orders were written, the review notes (newest first), the files attached and
         * the monitoring plan the note belongs to.
         */
        private String reason, labOrderCount;
        private RequestedForEmployee assistedTeamUser;
        private List<CommentModel> reviewNotes;
        private List<Attachments> attachments;
        private RmSubscription rmSubscription;

        @Override
        public String toString()
        {
            // Prints only six of the string fields. uuid, publishStatus, isLegacy, the linked
            // objects and the summary fields never appear in the output.
            return "ClassPojo [startTime = "+startTime+", id = "+id+", typeTxt = "+typeTxt+", dateCreatedTimezone = "+dateCreatedTimezone+", type = "+type+", consultationTime = "+ consultationTime +"]";
        }

    public Invoice getBillInvoice() {
        return billInvoice;
    }

    public Consultation getConsultation() {
        return consultation;
    }

    public String getConsultationTime() {
        return consultationTime;
    }

    public String getDateCreatedTimezone() {
        return dateCreatedTimezone;
    }

    public com.privonex.health.hp.modules.consultations.appointments.models.Doctor getDoctor() {
        return doctor;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns 0 both for an explicit zero and for a reply that had no value.
     */
    public int getIsLegacy() {
        return isLegacy;
    }

    public Patient getPatient() {
        return patient;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public String getTypeTxt() {
        return typeTxt;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBillInvoice(Invoice billInvoice) {
        this.billInvoice = billInvoice;
    }

    public void setConsultation(Consultation consultation) {
        this.consultation = consultation;
    }

    public void setConsultationTime(String consultationTime) {
        this.consultationTime = consultationTime;
    }

    public void setDateCreatedTimezone(String dateCreatedTimezone) {
        this.dateCreatedTimezone = dateCreatedTimezone;
    }

    public void setDoctor(com.privonex.health.hp.modules.consultations.appointments.models.Doctor doctor) {
        this.doctor = doctor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLegacy(int isLegacy) {
        this.isLegacy = isLegacy;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeTxt(String typeTxt) {
        this.typeTxt = typeTxt;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * A String rather than a number, so a count such as "3" must be parsed before any arithmetic.
     */
    public String getLabOrderCount() {
        return labOrderCount;
    }

    public void setLabOrderCount(String labOrderCount) {
        this.labOrderCount = labOrderCount;
    }

    public RequestedForEmployee getAssistedTeamUser() {
        return assistedTeamUser;
    }

    public void setAssistedTeamUser(RequestedForEmployee assistedTeamUser) {
        this.assistedTeamUser = assistedTeamUser;
    }

    /**
     * Null when the reply has no reviewNotes property, while an empty JSON array gives an empty
     * list, so callers must check for null before iterating.
     */
    public List<CommentModel> getReviewNotes() {
        return reviewNotes;
    }

    public void setReviewNotes(List<CommentModel> reviewNotes) {
        this.reviewNotes = reviewNotes;
    }

    /**
     * Follows the same null rule as the review notes.
     */
    public List<Attachments> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachments> attachments) {
        this.attachments = attachments;
    }

    public RmSubscription getRmSubscription() {
        return rmSubscription;
    }

    public void setRmSubscription(RmSubscription rmSubscription) {
        this.rmSubscription = rmSubscription;
    }
}
