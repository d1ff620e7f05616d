/*
 * Jackson binding for the patient who created a question: unknown response keys are skipped and
 * null or empty fields are left out when it is written back. The question chat screen reads
 * fullName as the patient's display name when no OtherUserData name is set, and reads profileIcon
 * and gender for the patient's bubbles.
 */
package com.privonex.health.hp.modules.consultations.questions.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The patient who asked a question.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Creator extends BaseModel {

    /**
     * Kept alongside fullName; the chat screen reads only fullName.
     */
    private String name;

    private String fullName;

    private String gender;

    /**
     * Passed unchanged to each patient bubble of the chat.
     */
    private String profileIcon;

// ------------------------------ Setter Getter

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }
}
