/*
 * Holds a patient's profile flags, emergency contacts, monitored plans, nested profile info and
 * user settings as a Jackson-mapped bean with no logic of its own. Reading skips unknown
 * properties, and writing drops null values and empty lists.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import app.base.BaseModel;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientProfileInfo extends BaseModel {

    /**
     * The flags are boxed Booleans, so a flag absent from the JSON stays null rather than false,
     * and unboxing it in an if or a boolean assignment throws NullPointerException.
     */
    private Boolean isCCPackage;
    private List<EmergencyContact> emergencyContacts;
    private Boolean isHealthTip;
    /**
     * The spelling mointoredPlans is repeated in its getter and setter, so the accessors and the
     * field must be renamed together.
     */
    private List<String> mointoredPlans;
    private Boolean isPost;
    private ProfileInfo profileInfo;
    private Boolean isQAndA;
    private Boolean status;
    private Boolean isUserApproved;
    private UserSettings userSettings;

    public Boolean getCCPackage() {
        return this.isCCPackage;
    }

    public List<EmergencyContact> getEmergencyContacts() {
        return this.emergencyContacts;
    }

    public Boolean getHealthTip() {
        return this.isHealthTip;
    }

    public List<String> getMointoredPlans() {
        return this.mointoredPlans;
    }

    public Boolean getPost() {
        return this.isPost;
    }

    public ProfileInfo getProfileInfo() {
        return this.profileInfo;
    }

    public Boolean getQAndA() {
        return this.isQAndA;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public Boolean getUserApproved() {
        return this.isUserApproved;
    }

    public UserSettings getUserSettings() {
        return this.userSettings;
    }

    public void setCCPackage(Boolean isCCPackage) {
        this.isCCPackage = isCCPackage;
    }

    public void setEmergencyContacts(List<EmergencyContact> emergencyContacts) {
        this.emergencyContacts = emergencyContacts;
    }

    public void setHealthTip(Boolean isHealthTip) {
        this.isHealthTip = isHealthTip;
    }

    public void setMointoredPlans(List<String> mointoredPlans) {
        this.mointoredPlans = mointoredPlans;
    }

    public void setPost(Boolean isPost) {
        this.isPost = isPost;
    }

    public void setProfileInfo(ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
    }

    public void setQAndA(Boolean isQAndA) {
        this.isQAndA = isQAndA;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setUserApproved(Boolean isUserApproved) {
        this.isUserApproved = isUserApproved;
    }

    public void setUserSettings(UserSettings userSettings) {
        this.userSettings = userSettings;
    }
}
