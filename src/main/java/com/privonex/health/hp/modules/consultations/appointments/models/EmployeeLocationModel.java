/*
 * Holds the branches an employee is linked to and a list of offering type strings, filled by
 * Jackson with undeclared keys ignored.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class EmployeeLocationModel extends BaseModel {

    /**
     * Typed as the concrete ArrayList, so setBranches accepts only an ArrayList and Jackson builds
     * one when reading.
     */
    public ArrayList<BranchModel> branches;
    public List<String> offeringTypes;

    public ArrayList<BranchModel> getBranches() {
        return branches;
    }

    public List<String> getOfferingTypes() {
        return offeringTypes;
    }


    public void setBranches(ArrayList<BranchModel> branches) {
        this.branches = branches;
    }

    public void setOfferingTypes(List<String> offeringTypes) {
        this.offeringTypes = offeringTypes;
    }
}
