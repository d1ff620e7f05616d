/*
 * Holds the parts of a name (honorific, first and last name) kept apart, plus a designation and a
 * profile icon, all as texts moved to and from JSON by Jackson. No full name is built here, so
 * joining the parts and handling any null part is left to the caller. Unknown properties are
 * ignored on reading, and null or empty ones are omitted on writing.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The doctor an appointment is booked with, as parsed from the employee details.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmployeeModel extends BaseModel {

    private String honorific;

    private String firstName;

    private String lastName;

    private String designation;

    private String profileIcon;

// ------------------------------ Setter Getter

    public String getHonorific() {
        return honorific;
    }

    public void setHonorific(String honorific) {
        this.honorific = honorific;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }
}
