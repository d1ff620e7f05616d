/*
 * Holds settings for paid questions: currency, description, on/off status, disclaimer text and its
 * flag, follow-up and flat prices, a follow-up limit, response time, a note to the patient and an
 * option for unpaid text consultations. Every value is boxed or a string, so any of them can be
 * null, and the class only stores and returns them with no checks.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import app.base.BaseModel;

import com.privonex.health.hp.home.model.OrganizationInfo.Currency;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Unknown JSON keys are ignored on reading, and null or empty-string fields are dropped on
 * writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class QuestionConfig extends BaseModel {

    private Currency currency;


    private String description;


    private Boolean status;


    private String disclaimer;


    /**
     * Prices are kept as strings, so no parsing, rounding or range check happens here, and "12.50"
     * stays exactly as it was received.
     */
    private String followupPaymentPrice;


    /**
     * This is boxed, so it has three states: true, false, or null when the key was absent.
     */
    private Boolean isFlatPrice;


    private String flatPrice;

    private Boolean showDisclaimer;


    private String flatPriceUSD;


    public Currency getCurrency() {
        return this.currency;
    }


    public String getDescription() {
        return this.description;
    }


    public String getDisclaimer(){
        return this.disclaimer;
    }

    public String getFollowupPaymentPrice(){
        return this.followupPaymentPrice;
    }


    public Boolean getIsFlatPrice() {
        return this.isFlatPrice;
    }

    public String getFlatPrice() {
        return this.flatPrice;
    }

    public Boolean getShowDisclaimer() {
        return this.showDisclaimer;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public String getFlatPriceUSD() {
        return this.flatPriceUSD;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    /**
     * This overload writes isFlatPrice, not flatPrice. Java picks an overload by the static type
     * of the argument, so setFlatPrice(true) changes the flag and setFlatPrice("20") changes the
     * price.
     */
    public void setFlatPrice(Boolean isFlatPrice) {
        this.isFlatPrice = isFlatPrice;
    }

    public void setFlatPrice(String flatPrice) {
        this.flatPrice = flatPrice;
    }

    public void setFlatPriceUSD(String flatPriceUSD) {
        this.flatPriceUSD = flatPriceUSD;
    }


    public void setFollowupPaymentPrice(String followupPaymentPrice) {
        this.followupPaymentPrice = followupPaymentPrice;

    }

    /**
     * Has the same effect as setFlatPrice(Boolean).
     */
    public void setIsFlatPrice(Boolean isFlatPrice) {
        this.isFlatPrice = isFlatPrice;
    }

    public void setShowDisclaimer(Boolean showDisclaimer) {
        this.showDisclaimer = showDisclaimer;

    }

    public void setStatus(Boolean status) {
        this.status = status;
    }


    private String handlingUnpaidTextConsultationsOption;

    /**
     * This count is kept as a string, and nothing here converts it to a number.
     */
    private String maxFollowups;

    private String noteToPatient;


    private String responseTime;


    public String getHandlingUnpaidTextConsultationsOption() {
        return this.handlingUnpaidTextConsultationsOption;
    }

    public String getMaxFollowups() {
        return this.maxFollowups;
    }

    public String getNoteToPatient() {
        return this.noteToPatient;
    }

    public String getResponseTime() {
        return this.responseTime;
    }

    public void setHandlingUnpaidTextConsultationsOption(String handlingUnpaidTextConsultationsOption) {
        this.handlingUnpaidTextConsultationsOption = handlingUnpaidTextConsultationsOption;
    }


    public void setMaxFollowups(String maxFollowups) {
        this.maxFollowups = maxFollowups;

    }


    public void setNoteToPatient(String noteToPatient) {
        this.noteToPatient = noteToPatient;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }
}
