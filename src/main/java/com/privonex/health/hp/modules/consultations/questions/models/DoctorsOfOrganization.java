/*
 * Jackson binding that holds only a doctor's display name and profile icon; unknown response keys
 * are skipped, and null or empty fields are omitted when it is serialized.
 */
package com.privonex.health.hp.modules.consultations.questions.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A doctor of the organization, offered when a question is assigned or the question list is
 * filtered by doctor.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DoctorsOfOrganization extends BaseModel {

    private String name;

    /**
     * Kept exactly as the server sends it; no URL is built from it here.
     */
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
