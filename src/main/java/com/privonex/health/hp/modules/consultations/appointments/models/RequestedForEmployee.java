/*
 * Maps a name, a numeric gender and a profile icon between JSON and Java through Jackson, dropping
 * unknown properties when reading and null or empty fields when writing.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The doctor (employee) an appointment is booked with or a consultation note is written by.
 * gender is 1 for male and 2 for female.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestedForEmployee extends BaseModel {

    private String name;

    /**
     * Boxed Integer: a missing gender stays null, and any number the JSON sends is stored without
     * a range check.
     */
    private Integer gender;

    private String profileIcon;

// ------------------------------ Setter Getter

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }
}
