/*
 * Holds country data (calling code, id, name), a network count kept as text and a nested
 * InitNativeUpdateInfo. Jackson fills these fields through the setters, and callers read them back
 * through the getters. The class also inherits whatever fields ResponseModel declares.
 */
package com.privonex.health.hp.home.model.initNativeResponse;

import com.privonex.health.hp.models.ResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Unknown JSON keys are skipped instead of failing the read, and null or empty values are left out
 * when the object is written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class InitNativeResponse extends ResponseModel {

    private String countryCallingCode;
    private String countryId;
    private String countryName;
    /**
     * Kept as a String, so callers parse it themselves; a non-numeric value is not rejected here.
     */
    private String healthNetworkCount;
    private InitNativeUpdateInfo updateInfo;

    public String getCountryCallingCode() {
        return countryCallingCode;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getHealthNetworkCount() {
        return healthNetworkCount;
    }

    public InitNativeUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setCountryCallingCode(String countryCallingCode) {
        this.countryCallingCode = countryCallingCode;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setHealthNetworkCount(String healthNetworkCount) {
        this.healthNetworkCount = healthNetworkCount;
    }

    public void setUpdateInfo(InitNativeUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
}
