/*
 * Holds a set of independent on/off switches for feedback collection and display, filled from JSON
 * by Jackson and read back through the is-prefixed getters. Each switch is a public primitive
 * boolean, so it can be read or written directly or through its accessor, and any key missing from
 * the JSON leaves that switch false. No method links one switch to another, so any rule between
 * them, such as collecting a rating only when feedback is enabled, has to be applied by the
 * caller.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Unknown JSON keys are skipped instead of raising an error, so payloads that carry extra options
 * still map onto the known switches.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class FeedbackConfiguration implements Serializable {

    /**
     * Like every field below, a primitive boolean that starts false, so its getter never returns
     * null and an omitted JSON key reads as off.
     */
    public boolean requestForFeedback;

    public boolean enableExternalFeedback;

    public boolean displayFeedbackFormAfterVideoConsultation;

    public boolean enableInternalFeedback;

    public boolean patientFeedbackFrontendDisplay;

    public boolean addFeedbackOptionForPatient;

    public boolean collectFeedbackRating;

    public boolean displayFeedbackRating;

    public boolean collectFeedbackComment;

    public boolean displayFeedbackComment;

    public boolean sendGeneralFeedbackRequestForOrganization;

    public boolean patientFeedbackEnabled;


    /**
     * The no-argument constructor lets Jackson create the object before it fills the fields; it
     * sets nothing, so a fresh instance has all twelve switches off.
     */
    public FeedbackConfiguration() {

    }

    /**
     * Getters use the is prefix that Jackson and JavaBeans recognise for booleans, so each one
     * maps to a property named after its field.
     */
    public boolean isAddFeedbackOptionForPatient() {
        return addFeedbackOptionForPatient;
    }

    public boolean isCollectFeedbackComment() {
        return collectFeedbackComment;
    }

    public boolean isCollectFeedbackRating() {
        return collectFeedbackRating;
    }

    public boolean isDisplayFeedbackComment() {
        return displayFeedbackComment;
    }

    public boolean isDisplayFeedbackFormAfterVideoConsultation() {
        return displayFeedbackFormAfterVideoConsultation;
    }

    public boolean isDisplayFeedbackRating() {
        return displayFeedbackRating;
    }

    public boolean isEnableExternalFeedback() {
        return enableExternalFeedback;
    }

    public boolean isEnableInternalFeedback() {
        return enableInternalFeedback;
    }

    public boolean isPatientFeedbackEnabled() {
        return patientFeedbackEnabled;
    }

    public boolean isPatientFeedbackFrontendDisplay() {
        return patientFeedbackFrontendDisplay;
    }

    public boolean isRequestForFeedback() {
        return requestForFeedback;
    }

    public boolean isSendGeneralFeedbackRequestForOrganization() {
        return sendGeneralFeedbackRequestForOrganization;
    }

    /**
     * Setters only store the value; they change no other switch and send no notification, so
     * turning one flag on or off never adjusts a related one.
     */
    public void setAddFeedbackOptionForPatient(boolean addFeedbackOptionForPatient) {
        this.addFeedbackOptionForPatient = addFeedbackOptionForPatient;
    }

    public void setCollectFeedbackComment(boolean collectFeedbackComment) {
        this.collectFeedbackComment = collectFeedbackComment;
    }

    public void setCollectFeedbackRating(boolean collectFeedbackRating) {
        this.collectFeedbackRating = collectFeedbackRating;
    }

    public void setDisplayFeedbackComment(boolean displayFeedbackComment) {
        this.displayFeedbackComment = displayFeedbackComment;
    }

    public void setDisplayFeedbackFormAfterVideoConsultation(boolean displayFeedbackFormAfterVideoConsultation) {
        this.displayFeedbackFormAfterVideoConsultation = displayFeedbackFormAfterVideoConsultation;
    }

    public void setDisplayFeedbackRating(boolean displayFeedbackRating) {
        this.displayFeedbackRating = displayFeedbackRating;
    }

    public void setEnableExternalFeedback(boolean enableExternalFeedback) {
        this.enableExternalFeedback = enableExternalFeedback;
    }

    public void setEnableInternalFeedback(boolean enableInternalFeedback) {
        this.enableInternalFeedback = enableInternalFeedback;
    }

    public void setPatientFeedbackEnabled(boolean patientFeedbackEnabled) {
        this.patientFeedbackEnabled = patientFeedbackEnabled;
    }

    public void setPatientFeedbackFrontendDisplay(boolean patientFeedbackFrontendDisplay) {
        this.patientFeedbackFrontendDisplay = patientFeedbackFrontendDisplay;
    }

    public void setRequestForFeedback(boolean requestForFeedback) {
        this.requestForFeedback = requestForFeedback;
    }

    public void setSendGeneralFeedbackRequestForOrganization(boolean sendGeneralFeedbackRequestForOrganization) {
        this.sendGeneralFeedbackRequestForOrganization = sendGeneralFeedbackRequestForOrganization;
    }
}
