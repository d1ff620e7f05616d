/*
 * Holds the list of phone calling codes that Jackson binds from JSON; unknown JSON properties are
 * skipped when reading, and a null or empty list is left out when writing.
 */
package com.privonex.health.hp.managers.callingCode.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * Root model holding the list of country phone calling codes
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CountryPhoneCallingCodes {
    /**
     * Stays null until set or bound from a JSON key named countryPhoneCallingCodes.
     */
    private List<PhoneCallingCode> countryPhoneCallingCodes;

    public List<PhoneCallingCode> getCountryPhoneCallingCodes() {
        return countryPhoneCallingCodes;
    }

    public void setCountryPhoneCallingCodes(List<PhoneCallingCode> countryPhoneCallingCodes) {
        this.countryPhoneCallingCodes = countryPhoneCallingCodes;
    }
}
