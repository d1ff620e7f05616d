/*
 * Reply model for adding a medication, read by MedicationService.addMedication. It carries the
 * saved MedicationModel and a status flag and ignores unknown JSON fields.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import app.base.BaseModel;

import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientMedicationDetail extends BaseModel {

    private MedicationModel medication;

    /**
     * Boxed Boolean, so a reply without status leaves it null rather than false.
     */
    private Boolean status;

    public MedicationModel getMedication() {
        return medication;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setMedication(MedicationModel medication) {
        this.medication = medication;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
