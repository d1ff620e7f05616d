/*
 * Binds one family history entry from JSON: familyhistoryid is a boxed Long, so an absent id stays
 * null instead of becoming 0, then come the key and value strings and the canEdit and canDelete
 * flags. Unlike Contraindication, it keeps its own id under familyhistoryid and does not override
 * the BaseModel id accessors.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_family_history.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One family history entry: the family member (key) and the conditions (value).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class FamilyHistory extends BaseModel {
    private Long familyhistoryid;

    private String key;

    private String value;

    /**
     * Whether the server lets the current user edit or delete this entry; false when absent.
     */
    private boolean canEdit;

    /**
     * The same rule as canEdit applies: it is a primitive, so a missing key reads as false.
     */
    private boolean canDelete;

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

    public Long getFamilyhistoryid() {
        return familyhistoryid;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setFamilyhistoryid(Long familyhistoryid) {
        this.familyhistoryid = familyhistoryid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
