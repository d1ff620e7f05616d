/*
 * Holds one category with its id, name, patient count and status as text, plus a selection flag,
 * and Jackson binds it to JSON.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.patient_category;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Category of a patient.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Category  extends BaseModel {

    private String categoryId;

    private String name;

    /**
     * patientCount is a String, so callers must parse it before doing any arithmetic.
     */
    private String patientCount;

    private String status;

    /**
     * This flag is public and false by default. It is read through isSelected() and written
     * through setIsSelected, and the two method names differ.
     */
    public boolean isSelected;

// -------------------------------------- Getter Setter-------------------------

    @Override
    public String toString() {
        // Lists status, name, categoryId and patientCount under the label ClassPojo, and leaves
        // out isSelected.
        return
                "ClassPojo [status = " + status + ", name = " + name + ", categoryId = " + categoryId + ", patientCount = " + patientCount + "]";
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getPatientCount() {
        return patientCount;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientCount(String patientCount) {
        this.patientCount = patientCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
