/*
 * Jackson-bound holder for one medication's dosage entries, all kept as strings, plus an int image
 * resource id. The annotations ignore unknown JSON properties when reading and omit empty values
 * when writing.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class MedicationDosageModel {

    /**
     * Dosage quantities and frequency stay as raw strings. Nothing here parses or checks them, so
     * any text from JSON or the UI is kept as is.
     */
    public String dosageTaken;
    public String dosageQuantitySelect;
    public String dosageQuantityInput;
    public String dosageQuantityDrop;
    public String dosageQuantityFrequency;
    public String dosageQuantityTaken;

    /**
     * A primitive int, so it is 0 whenever JSON and setters leave it unset.
     */
    public int imageResId;


    public String getDosageTaken() {
        return dosageTaken;
    }

    public String getDosageQuantityTaken() {
        return dosageQuantityTaken;
    }

    public String getDosageQuantitySelect() {
        return dosageQuantitySelect;
    }

    public String getDosageQuantityDrop() {
        return dosageQuantityDrop;
    }

    public String getDosageQuantityFrequency() {
        return dosageQuantityFrequency;
    }

    public String getDosageQuantityInput() {
        return dosageQuantityInput;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setDosageQuantityDrop(String dosageQuantityDrop) {
        this.dosageQuantityDrop = dosageQuantityDrop;
    }

    public void setDosageQuantityFrequency(String dosageQuantityFrequency) {
        this.dosageQuantityFrequency = dosageQuantityFrequency;
    }

    public void setDosageQuantityInput(String dosageQuantityInput) {
        this.dosageQuantityInput = dosageQuantityInput;
    }

    public void setDosageQuantitySelect(String dosageQuantitySelect) {
        this.dosageQuantitySelect = dosageQuantitySelect;
    }

    public void setDosageQuantityTaken(String dosageQuantityTaken) {
        this.dosageQuantityTaken = dosageQuantityTaken;
    }

    public void setDosageTaken(String dosageTaken) {
        this.dosageTaken = dosageTaken;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
