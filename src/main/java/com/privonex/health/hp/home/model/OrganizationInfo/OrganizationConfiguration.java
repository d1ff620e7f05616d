/*
 * Jackson model for organization-wide settings: an appointment leave note, a currency code, flags
 * for the portal, the daily log, appointment-as-service and patient feedback, and a timezone
 * object. The fields mix nullable wrappers with primitives, so whether a value the JSON omitted
 * can be told apart from false or 0 depends on each field's type.
 */
package com.privonex.health.hp.home.model.OrganizationInfo;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)


public class OrganizationConfiguration  extends BaseModel{



    private String appointmentLeaveNote;


    /**
     * A public int that also has accessors: an absent value reads as 0, not null, and the field
     * can be assigned directly, bypassing setClientOrganizationEnabled.
     */
    public int clientOrganizationEnabled;


    /**
     * An Integer, unlike the String code in Currency; the two are separate values.
     */
    private Integer currencyCode;

    private  Boolean giveAppointmentAsService;

    /**
     * Like clientOrganizationEnabled, this is public and primitive, and reads 0 when unset.
     */
    public int hasAdherence;


    /**
     * Primitive booleans default to false. Of these three, only patientFeedbackEnabled has a
     * getter and a setter.
     */
    private boolean patientFeedbackBackendCollectionOnly;
    private boolean patientFeedbackEnabled;
    private boolean patientFeedbackFrontendDisplay;


    private Boolean patientPortalEnabled;


    private OrganizationConfigurationTimeZone timezone;


    private Boolean viewDailyLogFromPatient;


    public String getAppointmentLeaveNote() {
        return appointmentLeaveNote;
    }


    public int getClientOrganizationEnabled() {
        return clientOrganizationEnabled;
    }


    public Integer getCurrencyCode() {
        return currencyCode;
    }


    public Boolean getGiveAppointmentAsService() {
        return giveAppointmentAsService;
    }


    public int getHasAdherence() {
        return hasAdherence;
    }

    public Boolean getPatientPortalEnabled() {
        return patientPortalEnabled;
    }


    public OrganizationConfigurationTimeZone getTimezone() {
        return timezone;
    }


    public Boolean getViewDailyLogFromPatient() {
        return viewDailyLogFromPatient;
    }


    public void setAppointmentLeaveNote(String appointmentLeaveNote) {
        this.appointmentLeaveNote = appointmentLeaveNote;
    }


    public void setClientOrganizationEnabled(int clientOrganizationEnabled) {
        this.clientOrganizationEnabled = clientOrganizationEnabled;
    }


    public void setCurrencyCode(Integer currencyCode) {
        this.currencyCode = currencyCode;
    }


    public void setGiveAppointmentAsService(Boolean giveAppointmentAsService) {
        this.giveAppointmentAsService = giveAppointmentAsService;
    }


    public void setHasAdherence(int hasAdherence) {
        this.hasAdherence = hasAdherence;
    }

    /**
     * Uses the is-prefix form for the primitive boolean, unlike the get-prefixed Boolean getters
     * beside it.
     */
    public boolean isPatientFeedbackEnabled() {
        return patientFeedbackEnabled;
    }

    public void setPatientFeedbackEnabled(boolean patientFeedbackEnabled) {
        this.patientFeedbackEnabled = patientFeedbackEnabled;
    }

    public void setPatientPortalEnabled(Boolean patientPortalEnabled) {
        this.patientPortalEnabled = patientPortalEnabled;
    }


    public void setTimezone(OrganizationConfigurationTimeZone timezone) {
        this.timezone = timezone;
    }


    public void setViewDailyLogFromPatient(Boolean viewDailyLogFromPatient) {
        this.viewDailyLogFromPatient = viewDailyLogFromPatient;
    }


}
