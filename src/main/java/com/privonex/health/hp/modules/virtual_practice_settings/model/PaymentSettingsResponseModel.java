/*
 * Carries a payment settings reply made of bank account, currency, PayPal account and tax objects,
 * plus error code, error, message and error detail fields. Each getter returns whatever was last
 * set or parsed, or null if it was absent, and no method reads one field based on another.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import com.privonex.health.hp.home.model.OrganizationInfo.Currency;
import com.privonex.health.hp.home.model.OrganizationInfo.OrganizationTax;
import com.privonex.health.hp.models.ErrorResponseModel;
import com.privonex.health.hp.models.ResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Unknown JSON keys are skipped when reading, and null or empty fields are left out when this
 * object is written back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PaymentSettingsResponseModel extends ResponseModel {

    private BankAccountModel bankAccount;

    private Currency currency;

    private PayPalAccountModel paypalAccount;

    private OrganizationTax organizationTax;

    /**
     * These four fields sit beside the payload, and nothing in this class links the two, so a
     * reply can hold payload and error values at the same time.
     */
    private String errCode;

    private String err;

    private String msg;

    private ErrorResponseModel errors;


    public BankAccountModel getBankAccount() {
        return this.bankAccount;
    }

    public Currency getCurrency() {
        return this.currency;
    }


    public String getErr() {
        return this.err;
    }

    public String getErrCode() {
        return this.errCode;
    }

    public ErrorResponseModel getErrors() {
        return this.errors;
    }

    public String getMsg() {
        return this.msg;
    }

    public OrganizationTax getOrganizationTax() {
        return this.organizationTax;
    }

    /**
     * Returns the nested PayPalAccountModel as parsed, or null when the reply had no such object.
     */
    public PayPalAccountModel getPaypalAccount() {
        return this.paypalAccount;
    }

    public void setBankAccount(BankAccountModel bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }


    public void setErr(String err) {
        this.err = err;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrors(ErrorResponseModel errors) {
        this.errors = errors;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrganizationTax(OrganizationTax organizationTax) {
        this.organizationTax = organizationTax;
    }

    public void setPaypalAccount(PayPalAccountModel paypalAccount) {
        this.paypalAccount = paypalAccount;
    }
}
