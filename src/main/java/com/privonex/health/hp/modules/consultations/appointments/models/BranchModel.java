/*
 * Holds only name and organizationId, with the same Jackson handling as Branch: unknown keys are
 * skipped on reading, and null or empty fields are left out on writing.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A practice location (branch) of the organization, as offered in the appointment filters and
 * the new-appointment form.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class BranchModel extends BaseModel {

    /**
     * The label shown for the branch; null until set.
     */
    private String name;

    private String organizationId;

// ------------------------------ Setter Getter

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }
}
