/*
 * Organization-level patient settings in this package: introductory note and its switch,
 * registration switch, daily-log visibility, automatic confirmation and currency. It is a
 * Jackson-mapped bean with no logic. Its name matches the home-package OrganizationConfiguration,
 * which is why other files here spell that type out in full.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import app.base.BaseModel;

import com.privonex.health.hp.home.model.OrganizationInfo.Currency;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class OrganizationConfiguration extends BaseModel {
    /**
     * The Boolean flags are boxed, so each is null when its key is absent.
     */
    private Boolean patientIntroductoryNoteEnabled;
    private Boolean patientRegisterationEnabled;
    private String patientIntroductoryNote;
    /**
     * Held as a String, unlike the Boolean of the same name in
     * GetHealthJournalSettingsResponseModel.
     */
    private String viewDailyLogFromPatient;
    private Boolean automaticPatientConfirmation;
    /**
     * Currency comes from the home-package model. It is omitted on write when null.
     */
    private Currency currency;

    public Boolean getAutomaticPatientConfirmation() {
        return automaticPatientConfirmation;
    }

    public void setAutomaticPatientConfirmation(Boolean automaticPatientConfirmation) {
        this.automaticPatientConfirmation = automaticPatientConfirmation;
    }

    public Boolean getPatientIntroductoryNoteEnabled() {
        return patientIntroductoryNoteEnabled;
    }

    public void setPatientIntroductoryNoteEnabled(Boolean patientIntroductoryNoteEnabled) {
        this.patientIntroductoryNoteEnabled = patientIntroductoryNoteEnabled;
    }

    public Boolean getPatientRegisterationEnabled() {
        return patientRegisterationEnabled;
    }

    public void setPatientRegisterationEnabled(Boolean patientRegisterationEnabled) {
        this.patientRegisterationEnabled = patientRegisterationEnabled;
    }

    public String getPatientIntroductoryNote() {
        return patientIntroductoryNote;
    }

    public void setPatientIntroductoryNote(String patientIntroductoryNote) {
        this.patientIntroductoryNote = patientIntroductoryNote;
    }

    public String getViewDailyLogFromPatient() {
        return viewDailyLogFromPatient;
    }

    public void setViewDailyLogFromPatient(String viewDailyLogFromPatient) {
        this.viewDailyLogFromPatient = viewDailyLogFromPatient;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }
}
