/*
 * A Jackson holder that joins a patient-health-data MedicationModel with values that belong only
 * to the prescription. Unknown keys are skipped, and null or empty values are omitted when
 * writing.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;

/**
 * One medicine of a prescription: the medication, its dosage and the quantity prescribed.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrescriptionItems extends BaseModel {

    /**
     * A nested model bound from its own JSON object; null when the key is absent.
     */
    private MedicationModel medication;

    /**
     * Dosage and quantity are free text, so a value such as "2 tablets" is kept unchanged and
     * never used in arithmetic.
     */
    private String dosage;

    private String quantity;

// ------------------------------ Setter Getter

    public MedicationModel getMedication() {
        return medication;
    }

    public void setMedication(MedicationModel medication) {
        this.medication = medication;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
