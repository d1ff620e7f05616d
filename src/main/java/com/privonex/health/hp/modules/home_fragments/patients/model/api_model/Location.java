/*
 * Jackson binding for one postal address; unknown keys are skipped and null or empty fields are
 * omitted on write. EmergencyContact keeps a list of these, so one contact can have several
 * addresses.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A postal address of a user or an emergency contact, with the country and state both as id and
 * display name.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Location extends BaseModel {

    /**
     * address and street are separate free-text fields, and nothing here derives one from the
     * other.
     */
    private String address;

    private String street;

    private String city;

    /**
     * Stored as text, so leading zeros and letters in postal codes survive.
     */
    private String zip;

    /**
     * The state id and state name are set independently, and so are the country id and country
     * name; changing one never updates its partner, so a caller that edits a state or country must
     * set both.
     */
    private String stateId;

    private String stateName;

    private String countryId;

    private String countryName;

// ------------------------------ Setter Getter

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
