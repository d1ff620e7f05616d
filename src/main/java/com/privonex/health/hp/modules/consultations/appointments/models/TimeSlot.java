/*
 * Groups a list of Slot objects under one branch id for Jackson, ignoring unknown JSON properties
 * when reading and leaving out a null id or an empty list when writing.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * The slots of a doctor at one practice location.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeSlot extends BaseModel {

    private String branchId;

    private List<Slot> slots;

// ------------------------------ Setter Getter

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List<Slot> getSlots() {
        return slots;
    }

    public void setSlots(List<Slot> slots) {
        this.slots = slots;
    }
}
