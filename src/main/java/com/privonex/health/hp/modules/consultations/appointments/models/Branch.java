/*
 * A Jackson bean for one branch entry. It adds branchId, serviceOfferingId, status and cost to the
 * name and organizationId that BranchModel has, and every field stays null when the reply omits
 * it.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A practice location (branch) of the organization as an appointment or a service offering
 * refers to it: its name, the branch it is, its status there and the cost of a booking.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Branch extends BaseModel {

    private String name;

    /**
     * branchId and organizationId are separate ids; setting one never fills the other.
     */
    private String branchId;

    private String organizationId;

    /**
     * Null when the branch is not tied to a service offering in the reply.
     */
    private String serviceOfferingId;

    /**
     * Free text; no set of status values is checked here.
     */
    private String status;

    /**
     * Boxed, so it is null when the reply has no cost; unboxing a null cost throws
     * NullPointerException, and the null is left out when written.
     */
    private Integer cost;

// ------------------------------ Setter Getter

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getServiceOfferingId() {
        return serviceOfferingId;
    }

    public void setServiceOfferingId(String serviceOfferingId) {
        this.serviceOfferingId = serviceOfferingId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getCost() {
        return cost;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }
}
