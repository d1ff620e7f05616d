/*
 * Holds one patient allergy as Jackson maps it: name, reaction, trigger, diagnosis date parts,
 * occurrence details, notes, linked medications and edit and delete permissions.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * Unknown JSON keys are ignored when reading, and null or empty values are left out when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AllergyModel extends BaseModel {

    private String allergyId;
    private String name;
    private String reaction;
    private String triggeredBy;
    /**
     * The diagnosis is held as three separate strings. Each part is set and read on its own, and
     * none is derived from another.
     */
    private String diagnosedDate;
    private String diagnosedMonth;
    private String diagnosedYear;
    private String lastOccurrence;
    private String howOftenItOccur;
    /**
     * Notes and medications stay null when the response omits them, not empty lists.
     */
    private List<Notes> notes;
    private List<MedicationForHealthConditionModel> medications;
    /**
     * canEdit defaults to false, while canDelete has no default. So getCanEdit returns false
     * unless a value is set, but getCanDelete can return null.
     */
    private Boolean canEdit = false;
    private Boolean canDelete;

    public String getAllergyId() {
        return allergyId;
    }

    public Boolean getCanDelete() {
        return canDelete;
    }

    public Boolean getCanEdit() {
        return canEdit;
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

    public String getHowOftenItOccur() {
        return howOftenItOccur;
    }

    public String getLastOccurrence() {
        return lastOccurrence;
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

    public String getReaction() {
        return reaction;
    }

    public String getTriggeredBy() {
        return triggeredBy;
    }

    public void setAllergyId(String allergyId) {
        this.allergyId = allergyId;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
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

    public void setHowOftenItOccur(String howOftenItOccur) {
        this.howOftenItOccur = howOftenItOccur;
    }

    public void setLastOccurrence(String lastOccurrence) {
        this.lastOccurrence = lastOccurrence;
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

    public void setReaction(String reaction) {
        this.reaction = reaction;
    }

    public void setTriggeredBy(String triggeredBy) {
        this.triggeredBy = triggeredBy;
    }

    @Override
    public String toString() {
        return name;
    }
}
