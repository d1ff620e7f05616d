/*
 * Adds the patient's MedicationModel list, bound from the JSON key medications, to the shared
 * response fields. When the key is absent the field is null rather than an empty list, and unknown
 * keys are skipped.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;

import java.util.List;

/**
 * Response of the patient's medication list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientMedication extends ResponseModel {
    private List<MedicationModel> medications;

    public List<MedicationModel> getMedications() {
        return medications;
    }

    public void setMedications(List<MedicationModel> medications) {
        this.medications = medications;
    }
}
