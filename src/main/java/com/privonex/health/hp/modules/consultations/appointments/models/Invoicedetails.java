/*
 * Pairs a currency code with a total amount for Jackson, ignoring unknown JSON properties on
 * reading and omitting null values when writing.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The invoice of a paid appointment.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Invoicedetails extends BaseModel {

    private String currencyCode;

    /**
     * Boxed Double, so an absent amount reads as null rather than 0 and must be checked before
     * unboxing.
     */
    private Double totalAmount;

// ------------------------------ Setter Getter

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
