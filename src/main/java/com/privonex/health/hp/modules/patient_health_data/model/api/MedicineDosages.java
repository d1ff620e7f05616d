/*
 * Maps a JSON object whose medicineDosage key holds a list into a list of MedicationDosageModel
 * entries.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.MedicationDosageModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Unknown JSON keys are skipped on reading, and a null or empty list is left out on writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class MedicineDosages {
    private List<MedicationDosageModel> medicineDosage;

    public List<MedicationDosageModel> getMedicineDosage() {
        return medicineDosage;
    }

    public void setMedicineDosage(List<MedicationDosageModel> medicineDosage) {
        this.medicineDosage = medicineDosage;
    }
}
