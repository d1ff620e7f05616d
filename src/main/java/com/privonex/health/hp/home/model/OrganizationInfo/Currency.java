/*
 * Jackson model for an organization's currency, holding its code, name, symbol and payment mode.
 * getCurrencySymbol builds a display string from the symbol, or from the code when there is no
 * usable symbol.
 */
package com.privonex.health.hp.home.model.OrganizationInfo;

import android.text.TextUtils;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)


public class Currency extends BaseModel {

    public static final int PAYMENT_MODE_NOT_CONFIGURED = 0;
    public static final int PAYMENT_MODE_BANK = 1;
    public static final int PAYMENT_MODE_PAYPAL = 2;


    private String code;


    private String name;


    /**
     * Nullable Integer: unboxing a null value to compare it with the PAYMENT_MODE constants throws
     * NullPointerException.
     */
    private Integer paymentMode;


    private String symbol;


    public String getCode() {
        return code;
    }


    public String getName() {
        return name;
    }


    public Integer getPaymentMode() {
        return paymentMode;
    }


    public String getSymbol() {
        return symbol;
    }


    public void setCode(String code) {
        this.code = code;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setPaymentMode(Integer paymentMode) {
        this.paymentMode = paymentMode;
    }


    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }


    // Uses the symbol, falling back to the code; values longer than one character get a trailing space.
    public String getCurrencySymbol(){

        String currency = "";

        // A symbol that is null, empty or only whitespace falls through to the code, so symbol " "
        // with code "USD" gives "USD ".
        if(getSymbol()!=null && !getSymbol().trim().isEmpty()){
            currency = currency + getSymbol().trim();
        }else{

            // The code is trimmed but not tested for emptiness. A blank code yields "", as does a
            // null code when there is no usable symbol.
            if(getCode() != null ){
                currency = currency + getCode().trim();
            }
        }

        // Only results of two or more characters get the space: "$" stays "$", while "Rs" becomes
        // "Rs ".
        if(currency.length()>1) {
            currency = currency + " ";
        }


        return  currency;
    }






}
