/*
 * Holds a name and a profile icon text, both read from and written to JSON by Jackson through
 * plain getters and setters. Properties the JSON carries beyond these two are ignored, and null or
 * empty ones are not written.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The patient's side of a video session: the patient's user and name.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientVideoSession extends BaseModel {

    private String name;

    private String profileIcon;

// ------------------------------ Setter Getter

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }
}
