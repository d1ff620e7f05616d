/*
 * Holds a business's contact and location details as twelve nullable Strings, each with a plain
 * getter and setter that Jackson uses to read and write it; BusinessDetailsModel carries an
 * instance as its result. Every field starts as an empty string, so a getter returns "" rather
 * than null for any key missing from the JSON. A key sent as null does reach the setter and stores
 * null, so the @Nullable marks on the accessors still hold.
 */
package com.privonex.health.hp.home.model.kt;

import app.base.BaseModel;

import org.jetbrains.annotations.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * With ignoreUnknown, extra keys in the reply are skipped. With NON_EMPTY, the "" defaults and
 * nulls are omitted when the object is written, so a freshly made instance serializes with none of
 * these twelve fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public final class ResultModel extends BaseModel {

    /**
     * Calling code is kept apart from businessPhone, so a full number is the two joined by the
     * caller; neither is checked for format here.
     */
    @Nullable
    private String businessPhoneCode = "";

    @Nullable
    private String businessPhone = "";
    @Nullable
    private String businessEmail = "";
    /**
     * businessAddress and businessStreet are separate fields with no link between them in this
     * class; setting one leaves the other unchanged.
     */
    @Nullable
    private String businessAddress = "";

    @Nullable
    private String businessStreet = "";

    @Nullable
    private String businessWebsiteAddress = "";
    /**
     * Country id and country name are stored independently, and nothing here keeps them
     * consistent, so a caller changing one should set the other too.
     */
    @Nullable
    private String businessCountryId = "";
    @Nullable
    private String businessCountryName = "";
    @Nullable
    private String businessStateName = "";
    @Nullable
    private String businessCity = "";
    @Nullable
    private String businessZip = "";
    @Nullable
    private String businessName = "";

    @Nullable
    public final String getBusinessAddress() {
        return this.businessAddress;
    }

    @Nullable
    public final String getBusinessCity() {
        return this.businessCity;
    }

    @Nullable
    public final String getBusinessCountryId() {
        return this.businessCountryId;
    }

    @Nullable
    public final String getBusinessCountryName() {
        return this.businessCountryName;
    }

    @Nullable
    public final String getBusinessEmail() {
        return this.businessEmail;
    }

    @Nullable
    public final String getBusinessName() {
        return this.businessName;
    }

    @Nullable
    public final String getBusinessPhone() {
        return this.businessPhone;
    }

    @Nullable
    public final String getBusinessPhoneCode() {
        return this.businessPhoneCode;
    }

    @Nullable
    public final String getBusinessStateName() {
        return this.businessStateName;
    }

    @Nullable
    public final String getBusinessStreet() {
        return this.businessStreet;
    }

    @Nullable
    public final String getBusinessWebsiteAddress() {
        return this.businessWebsiteAddress;
    }

    @Nullable
    public final String getBusinessZip() {
        return this.businessZip;
    }

    public final void setBusinessAddress(@Nullable String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public final void setBusinessCity(@Nullable String businessCity) {
        this.businessCity = businessCity;
    }

    public final void setBusinessCountryId(@Nullable String businessCountryId) {
        this.businessCountryId = businessCountryId;
    }

    public final void setBusinessCountryName(@Nullable String businessCountryName) {
        this.businessCountryName = businessCountryName;
    }

    public final void setBusinessEmail(@Nullable String businessEmail) {
        this.businessEmail = businessEmail;
    }

    public final void setBusinessName(@Nullable String businessName) {
        this.businessName = businessName;
    }

    public final void setBusinessPhone(@Nullable String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public final void setBusinessPhoneCode(@Nullable String businessPhoneCode) {
        this.businessPhoneCode = businessPhoneCode;
    }

    public final void setBusinessStateName(@Nullable String businessStateName) {
        this.businessStateName = businessStateName;
    }

    public final void setBusinessStreet(@Nullable String businessStreet) {
        this.businessStreet = businessStreet;
    }

    public final void setBusinessWebsiteAddress(@Nullable String businessWebsiteAddress) {
        this.businessWebsiteAddress = businessWebsiteAddress;
    }

    public final void setBusinessZip(@Nullable String businessZip) {
        this.businessZip = businessZip;
    }
}
