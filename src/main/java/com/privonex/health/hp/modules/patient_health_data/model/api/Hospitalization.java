/*
 * Holds one hospital stay as Jackson reads it, with its dates kept as strings and its attachments
 * as report Attachments. Edit and delete rights come as primitive flags, and toString picks the
 * label that lists show for the stay.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;

import java.util.List;

/**
 * A hospital stay in the patient's health record: where, why, by whom, from and to (dd/MM/yyyy),
 * with the attached discharge papers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Hospitalization extends BaseModel {
    /**
     * Primitive int: a missing id reads as 0, which cannot be told apart from an id of 0.
     */
    private int hospitalizationId;

    private String hospitalName;

    private String doctorName;

    private String reason;

    private String diagnosis;

    private String complications;

    /**
     * Strings, not dates: sorting or comparing needs parsing, since dd/MM/yyyy text order does not
     * follow time.
     */
    private String startDate;

    private String endDate;

    /**
     * Primitive, so it is false when the server sends no flag and editing is off by default;
     * canDelete works the same way.
     */
    private boolean canEdit;

    private boolean canDelete;

    /**
     * No default list is set, so this is null when the stay has no attachments.
     */
    private List<Attachments> attachments;

    public List<Attachments> getAttachments() {
        return attachments;
    }

    /**
     * Named with get rather than is; Jackson still reads it as the canEdit property.
     */
    public boolean getCanEdit() {
        return canEdit;
    }

    public boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public String getComplications() {
        return complications;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getHospitalizationId() {
        return hospitalizationId;
    }

    public String getReason() {
        return reason;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setAttachments(List<Attachments> attachments) {
        this.attachments = attachments;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setComplications(String complications) {
        this.complications = complications;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setHospitalizationId(int hospitalizationId) {
        this.hospitalizationId = hospitalizationId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /** The hospital, or the reason when no hospital was named, as the profile dashboard lists a stay. */
    @Override
    public String toString() {
        // Falls back to reason when hospitalName is null, empty or only spaces, and to "" when
        // reason is null as well; a hospital name is returned untrimmed. For example, hospitalName
        // "  " with reason "Fever" gives "Fever".
        return hospitalName == null || hospitalName.trim().isEmpty() ? (reason == null ? "" : reason) : hospitalName;
    }
}
