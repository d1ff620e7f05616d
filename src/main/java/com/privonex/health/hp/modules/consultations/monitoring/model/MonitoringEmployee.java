/*
 * Maps a name, a gender, a phone and a profile icon between JSON and Java through Jackson. All
 * four are texts with unchecked setters; unknown properties are ignored, and null or empty ones
 * are not written.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The employee (doctor, nurse, coach) behind a member of a monitoring team.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitoringEmployee extends BaseModel {

    private String name;

    /**
     * Stored as text here, unlike the Integer gender of RequestedForEmployee, so the two cannot be
     * compared without converting.
     */
    private String gender;

    private String phone;

    private String profileIcon;

// ------------------------------ Setter Getter

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }
}
