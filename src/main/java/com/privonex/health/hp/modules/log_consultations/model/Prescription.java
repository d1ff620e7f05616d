/*
 * A Jackson holder with one list: unknown keys are ignored, and an absent items key leaves the
 * list null, not empty.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * The prescription written with a consultation note.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Prescription extends BaseModel {

    /**
     * Each item pairs a MedicationModel with dosage and quantity text.
     */
    private List<PrescriptionItems> items;

// ------------------------------ Setter Getter

    public List<PrescriptionItems> getItems() {
        return items;
    }

    public void setItems(List<PrescriptionItems> items) {
        this.items = items;
    }
}
