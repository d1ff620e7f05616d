/*
 * Carries one vaccination record mapped to and from JSON, with name, disease, date, lot, notes and
 * edit/delete flags set through plain accessors. toString builds a display label from the trimmed
 * name and disease name, and joins them with " for " only when both have text.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Unknown JSON properties are ignored when reading, and NON_EMPTY leaves null and empty-string
 * fields out when writing, so an unset lot or notes is not sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Vaccination extends BaseModel {
    private String lot;
    private String details;
    private String notes;
    private String name;
    private String vaccinatedDate;
    /**
     * canEdit and canDelete are boxed Booleans, so they stay null when the JSON omits them, and
     * callers that unbox them must check for null first.
     */
    private Boolean canEdit;
    private Boolean canDelete;
    private String vaccinationId;
    private String diseaseName;


    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getVaccinationId() {
        return vaccinationId;
    }

    public void setVaccinationId(String vaccinationId) {
        this.vaccinationId = vaccinationId;
    }

    public Boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    public Boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * Returns the lot
     *
     * @return the lot
     */
    public String getLot() {
        return lot;
    }

    /**
     * @param lot the lot to set
     */
    public void setLot(String lot) {
        this.lot = lot;
    }

    /**
     * Returns the name
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the vaccinatedDate
     *
     * @return the vaccinatedDate
     */
    public String getVaccinatedDate() {
        return vaccinatedDate;
    }

    /**
     * @param vaccinatedDate the vaccinatedDate to set
     */
    public void setVaccinatedDate(String vaccinatedDate) {
        this.vaccinatedDate = vaccinatedDate;
    }

    /**
     * Name " Flu " with diseaseName "Influenza" gives "Flu for Influenza"; a null name with
     * diseaseName "Influenza" gives "Influenza"; name "Flu" with a blank diseaseName gives "Flu";
     * both null gives "".
     */
    @Override
    public String toString() {
        return new StringBuilder((name == null ? "" : name.trim()))
                .append(
                        (name == null || name.trim().isEmpty() || diseaseName == null || diseaseName.trim().isEmpty()) ?
                                "" : " for "
                )
                .append(
                        diseaseName == null || diseaseName.trim().isEmpty() ? "" : diseaseName.trim()
                )
                .toString()
                ;
    }
}
