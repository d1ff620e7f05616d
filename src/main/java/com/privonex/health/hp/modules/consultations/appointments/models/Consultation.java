/*
 * Holds two texts and a Location that Jackson reads from and writes to JSON, each reached only
 * through a plain getter and setter with no checks. Unknown JSON properties are skipped on reading
 * rather than failing, and null or empty fields are left out when the object is written.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Location;

/**
 * A consultation (a practice of an individual portal) that appointments and consultation notes
 * are booked under: the organization's name, the doctor's designation and the practice address.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Consultation extends BaseModel {

    private String organizationName;

    private String designation;

    /**
     * The getter hands back the stored Location itself, so changes made through it show up in this
     * object.
     */
    private Location location;

// ------------------------------ Setter Getter

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
