/*
 * Holds the account record nested in a patient profile, which Jackson maps to and from JSON,
 * leaving out null and empty values and ignoring unknown keys. Most fields are public and also
 * have plain getters and setters, so a caller may read or write a field directly or through its
 * accessor with the same effect.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class User extends BaseModel {

    public List<ContactNumber> contactNumbers;

    public String name;

    public String lastName;

    public String firstName;

    public String phone;

    public String phoneCallingCode;

    /**
     * identificationUuid is the only private field, so code outside the class reaches it only
     * through getIdentificationUuid and setIdentificationUuid.
     */
    private String identificationUuid;

    public PHR phr;

    public String username;

    public String identificationNumber;

    public String identificationImage;

    public String uuid;
    public Location userLocation;
    public String profileIcon;
    /**
     * The type is primitive boolean, so the value is false rather than null when the key is
     * missing. Its getter uses the is prefix that Jackson accepts for primitive booleans, which
     * keeps the JSON key twoFactorReset.
     */
    public boolean twoFactorReset = false;

    public String twoFactorResetRequestApprovalStatus;

// ------------------------------ Getter Setter


    public List<ContactNumber> getContactNumbers() {
        return contactNumbers;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIdentificationImage() {
        return identificationImage;
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public String getIdentificationUuid() {
        return identificationUuid;
    }

    public String getLastName() {
        return lastName;
    }


    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneCallingCode() {
        return phoneCallingCode;
    }

    public PHR getPhr() {
        return phr;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public String getTwoFactorResetRequestApprovalStatus() {
        return twoFactorResetRequestApprovalStatus;
    }

    public Location getUserLocation() {
        return userLocation;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Overrides the BaseModel accessor to return the uuid field declared here, so code holding a
     * BaseModel reference to a User gets this value.
     */
    @Override
    public String getUuid() {
        return uuid;
    }

    public boolean isTwoFactorReset() {
        return twoFactorReset;
    }

    public void setContactNumbers(List<ContactNumber> contactNumbers) {
        this.contactNumbers = contactNumbers;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIdentificationImage(String identificationImage) {
        this.identificationImage = identificationImage;
    }

    public void setIdentificationNumber(String identificationNumber) {
        this.identificationNumber = identificationNumber;
    }

    public void setIdentificationUuid(String identificationUuid) {
        this.identificationUuid = identificationUuid;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCallingCode(String phoneCallingCode) {
        this.phoneCallingCode = phoneCallingCode;
    }

    public void setPhr(PHR phr) {
        this.phr = phr;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    public void setTwoFactorReset(boolean twoFactorReset) {
        this.twoFactorReset = twoFactorReset;
    }

    public void setTwoFactorResetRequestApprovalStatus(String twoFactorResetRequestApprovalStatus) {
        this.twoFactorResetRequestApprovalStatus = twoFactorResetRequestApprovalStatus;
    }

    public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Overrides the BaseModel setter to write the uuid field declared in this class.
     */
    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
