/*
 * Carries a service's name, offering type, scheduled length and its branches between JSON and code
 * through Jackson. Unknown properties are skipped on reading, and null fields and an empty branch
 * list are omitted on writing.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;

/**
 * A service offering of the organization (a kind of consultation) with its type, its booked
 * length in minutes and the branches it is offered at.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServicesModel extends BaseModel {

    private String name;

    private String offeringsType;

    /**
     * Boxed Long, null when the JSON has no duration, so callers must check it before doing
     * arithmetic with it.
     */
    private Long scheduledDurationInMins;

    private ArrayList<Branch> branches;

// ------------------------------ Setter Getter

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOfferingsType() {
        return offeringsType;
    }

    public void setOfferingsType(String offeringsType) {
        this.offeringsType = offeringsType;
    }

    public Long getScheduledDurationInMins() {
        return scheduledDurationInMins;
    }

    public void setScheduledDurationInMins(Long scheduledDurationInMins) {
        this.scheduledDurationInMins = scheduledDurationInMins;
    }

    /**
     * Returns the stored ArrayList itself, so edits to it change this model.
     */
    public ArrayList<Branch> getBranches() {
        return branches;
    }

    public void setBranches(ArrayList<Branch> branches) {
        this.branches = branches;
    }
}
