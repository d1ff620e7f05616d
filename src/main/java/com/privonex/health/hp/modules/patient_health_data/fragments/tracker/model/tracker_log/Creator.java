/*
 * Holds the name and profile icon of the person who logged an entry, as Jackson reads them; either
 * stays null when the server leaves it out.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Who logged a tracker entry: shown as "logged by" on the entry's detail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Creator extends BaseModel {
    private String name;

    private String profileIcon;

    public String getName() {
        return name;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }
}
