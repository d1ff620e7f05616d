/*
 * Carries one medication entry parsed from JSON: plain text fields plus a nested MedicationModel
 * that Jackson fills from the matching sub-object. Unknown JSON fields are ignored, and null or
 * empty fields are dropped when it is serialised.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A medication linked to an allergy or a health condition: its display name, the fuller
 * text with quantity (medStr) and the medication record it points to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class MedicationForHealthConditionModel extends BaseModel {
    private String id;

    private String name;

    private String quantity;

    private String medStr;

    private MedicationModel medication;

    /**
     * Both id accessors are overridden to read and write this class's own field, so the id that
     * Jackson binds for this type is the one held here.
     */
    @Override
    public String getId() {
        return id;
    }

    public String getMedStr() {
        return medStr;
    }

    public MedicationModel getMedication() {
        return medication;
    }

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setMedStr(String medStr) {
        this.medStr = medStr;
    }

    public void setMedication(MedicationModel medication) {
        this.medication = medication;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
