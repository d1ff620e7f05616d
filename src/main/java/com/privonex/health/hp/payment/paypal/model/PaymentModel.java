/*
 * Jackson-bound bag of fifteen string fields describing a payment: payer details, amount,
 * reference number, date and the address the payment returns to. Every field, amount and date
 * included, keeps the raw string the server sent; nothing is parsed, checked or derived. Unknown
 * JSON properties are skipped on reading, and null or empty fields are left out on writing.
 */
package com.privonex.health.hp.payment.paypal.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Fields of a payment request (payer, amount, return address) as read from the server by PaymentParser.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PaymentModel implements Serializable {

    /**
     * Through getters such as getAccount_id, Jackson uses the underscore names account_id,
     * postal_code, reference_no and return_url as the JSON keys.
     */
    private String account_id;
    private String address;
    /**
     * A string, so its format and currency are whatever the server sends; no arithmetic is done
     * here.
     */
    private String amount;
    private String city;
    private String country;
    /**
     * Kept as text, with no parsing or format check.
     */
    private String date;
    private String description;
    private String email;
    private String name;
    private String nameDr;
    private String phone;
    private String postal_code;
    private String reference_no;
    /**
     * Stored exactly as received; this class does not check it.
     */
    private String return_url;
    private String state;

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameDr() {
        return nameDr;
    }

    public void setNameDr(String nameDr) {
        this.nameDr = nameDr;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getReference_no() {
        return reference_no;
    }

    public void setReference_no(String reference_no) {
        this.reference_no = reference_no;
    }

    public String getReturn_url() {
        return return_url;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
