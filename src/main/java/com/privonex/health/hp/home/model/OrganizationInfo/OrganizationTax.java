/*
 * Jackson model for tax settings: values for appointments, in-clinic, questions and video, a
 * maximum online in-clinic amount, and a tax name with a tax value. All the numeric fields are
 * nullable Double wrappers.
 */
package com.privonex.health.hp.home.model.OrganizationInfo;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)


public class OrganizationTax extends BaseModel {


    private Double appointmentTax;


    private Double inclinicOnlineMaxAmount;


    private Double inclinicTax;


    private Double questionTax;


    /**
     * tax is a String while the per-service values are Double, so it must be parsed before any
     * arithmetic, and a null or non-numeric string fails at that point.
     */
    private String tax;


    private String taxName;


    private Double videoTax;


    /**
     * Returns null when the field was absent, and unboxing that into a double throws
     * NullPointerException. Default it first, for example value == null ? 0.0 : value.
     */
    public Double getAppointmentTax() {
        return appointmentTax;
    }


    public Double getInclinicOnlineMaxAmount() {
        return inclinicOnlineMaxAmount;
    }


    public Double getInclinicTax() {
        return inclinicTax;
    }


    public Double getQuestionTax() {
        return questionTax;
    }


    public String getTax() {
        return tax;
    }


    public String getTaxName() {
        return taxName;
    }


    public Double getVideoTax() {
        return videoTax;
    }


    public void setAppointmentTax(Double appointmentTax) {
        this.appointmentTax = appointmentTax;
    }


    public void setInclinicOnlineMaxAmount(Double inclinicOnlineMaxAmount) {
        this.inclinicOnlineMaxAmount = inclinicOnlineMaxAmount;
    }


    public void setInclinicTax(Double inclinicTax) {
        this.inclinicTax = inclinicTax;
    }


    public void setQuestionTax(Double questionTax) {
        this.questionTax = questionTax;
    }


    public void setTax(String tax) {
        this.tax = tax;
    }


    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }


    public void setVideoTax(Double videoTax) {
        this.videoTax = videoTax;
    }


}
