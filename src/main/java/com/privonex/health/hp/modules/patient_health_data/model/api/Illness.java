/*
 * Holds one health condition record as Jackson maps it: name, code, status, diagnosis date parts,
 * treating party, numeric id, notes, linked medications and edit and delete permissions.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown JSON keys are ignored when reading, and null or empty values are left out when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Illness extends BaseModel {
    private String diagnosedDate;
    private String name;
    private String code;
    /**
     * illnessStatus is a plain string with no fixed set of values in this class.
     */
    private String illnessStatus;
    private String diagnosedMonth;
    private String diagnosedYear;
    private String treatedBy;
    /**
     * The id is a Long wrapper, so it is null when absent, and its field name starts with a
     * capital letter.
     */
    private Long IllnessId;
    private List<Notes> notes;
    private List<MedicationForHealthConditionModel> medications;
    /**
     * canEdit defaults to false, while canDelete has no default and can be null.
     */
    private Boolean canEdit = false;
    private Boolean canDelete;

    public Boolean getCanDelete() {
        return canDelete;
    }

    public Boolean getCanEdit() {
        return canEdit;
    }

    public String getCode() {
        return code;
    }

    public String getDiagnosedDate() {
        return diagnosedDate;
    }

    public String getDiagnosedMonth() {
        return diagnosedMonth;
    }

    public String getDiagnosedYear() {
        return diagnosedYear;
    }

    public Long getIllnessId() {
        return IllnessId;
    }

    public String getIllnessStatus() {
        return illnessStatus;
    }

    public List<MedicationForHealthConditionModel> getMedications() {
        return medications;
    }

    public String getName() {
        return name;
    }

    public List<Notes> getNotes() {
        return notes;
    }

    public String getTreatedBy() {
        return treatedBy;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDiagnosedDate(String diagnosedDate) {
        this.diagnosedDate = diagnosedDate;
    }

    public void setDiagnosedMonth(String diagnosedMonth) {
        this.diagnosedMonth = diagnosedMonth;
    }

    public void setDiagnosedYear(String diagnosedYear) {
        this.diagnosedYear = diagnosedYear;
    }

    /**
     * The annotation binds the capitalized JSON key IllnessId to this setter.
     */
    @JsonProperty("IllnessId")
    public void setIllnessId(Long illnessId) {
        IllnessId = illnessId;
    }

    public void setIllnessStatus(String illnessStatus) {
        this.illnessStatus = illnessStatus;
    }

    public void setMedications(List<MedicationForHealthConditionModel> medications) {
        this.medications = medications;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(List<Notes> notes) {
        this.notes = notes;
    }

    public void setTreatedBy(String treatedBy) {
        this.treatedBy = treatedBy;
    }


    @Override
    public String toString() {
        return name;
    }
}
