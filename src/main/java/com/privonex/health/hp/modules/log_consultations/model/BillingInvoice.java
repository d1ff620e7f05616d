/*
 * A plain Jackson holder with no logic: unknown JSON keys are ignored when reading, and null or
 * empty values are left out when writing.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The bill of a consultation note as the note summary shows it: the amount as the server formats
 * it, its currency and the payment status (code and text).
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingInvoice extends BaseModel {

    private String currencyCode;

    /**
     * Text, not a number, so it is shown exactly as sent and is never added or rounded here; pair
     * it with currencyCode when displaying it.
     */
    private String totalAmount;

    /**
     * A boxed Integer, so a missing status stays null instead of becoming 0; unbox it only after a
     * null check.
     */
    private Integer paymentStatus;

    private String paymentStatusText;

// ------------------------------ Setter Getter

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Integer paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentStatusText() {
        return paymentStatusText;
    }

    public void setPaymentStatusText(String paymentStatusText) {
        this.paymentStatusText = paymentStatusText;
    }
}
