/*
 * Holds a comment author as Jackson maps it; unknown keys are skipped and empty values are left
 * out when written.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The author of a journal comment: name and profile picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CreatorModel extends BaseModel {
    private String name;

    /**
     * Kept as the server sends it.
     */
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
