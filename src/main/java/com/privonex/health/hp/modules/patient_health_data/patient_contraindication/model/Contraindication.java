/*
 * Binds one contraindication object from JSON, and the id accessors are overridden so that the id
 * lives in this class's own field. canEdit and canDelete map to JSON keys of the same names
 * through their getCan and setCan accessors.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One contraindication of the patient: its id and the text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Contraindication extends BaseModel {
    private String id;

    /**
     * Holds the contraindication text as sent; unknown sibling keys in the JSON are ignored.
     */
    private String value;

    /**
     * The date the entry was created, as dd/MM/yyyy text.
     */
    private String dateCreated;

    /**
     * Whether the server lets the current user edit or delete this entry; false when absent.
     */
    private boolean canEdit;

    /**
     * Like canEdit, this is a primitive, so it reads as false whenever the JSON leaves the key
     * out.
     */
    private boolean canDelete;

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
