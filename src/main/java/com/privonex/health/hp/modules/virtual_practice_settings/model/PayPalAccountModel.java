/*
 * Holds a PayPal merchant account value, an SDK client id and an SDK secret key as plain strings,
 * with getters and setters that store and return each value unchanged.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import app.base.BaseModel;

public class PayPalAccountModel extends BaseModel {

    private String paypalMerchantAccount;


    private String paypalSdkClientId;

    private String paypalSdkSecretKey;


    public String getPaypalMerchantAccount() {
        return this.paypalMerchantAccount;
    }

    public String getPaypalSdkClientId() {
        return paypalSdkClientId;
    }

    public String getPaypalSdkSecretKey() {
        return paypalSdkSecretKey;
    }

    /**
     * The argument is named as an email, but it is stored in the merchant account field, so
     * getPaypalMerchantAccount returns it.
     */
    public void setPaypalMerchantAccount(String paypalAccountEmail) {
        this.paypalMerchantAccount = paypalAccountEmail;
    }

    public void setPaypalSdkClientId(String paypalSdkClientId) {
        this.paypalSdkClientId = paypalSdkClientId;
    }

    public void setPaypalSdkSecretKey(String paypalSdkSecretKey) {
        this.paypalSdkSecretKey = paypalSdkSecretKey;
    }
}
