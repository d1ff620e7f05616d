/*
 * Binds one employee object from JSON into plain string fields. The name parts, honorific and
 * designation are kept apart, so the caller decides how to join them. Unknown fields are skipped
 * and empty ones are left out on output, and no id field is declared in this class.
 */
package com.privonex.health.hp.modules.patient_health_data.model.feedback;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A care-team member that feedback can be asked about: name parts, honorific,
 * designation and profile picture; the uuid identifies the member.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Employees extends BaseModel {
    private String honorific;

    private String firstName;

    private String lastName;

    private String designation;

    /**
     * Kept as the text the server sends; this class neither loads it nor checks it.
     */
    private String profileIcon;

    public String getDesignation() {
        return designation;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHonorific() {
        return honorific;
    }

    public String getLastName() {
        return lastName;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHonorific(String honorific) {
        this.honorific = honorific;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }
}
