/*
 * Holds a user account's data for Jackson to read and write: names and honorific, user and node
 * ids, phone and SMS details, a profile icon, notification and verification flags, and a one-time
 * password. Each field has a plain getter and setter.
 */
package com.privonex.health.hp.home.model.login_model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Unknown keys are skipped on read, and nulls and empty strings are left out on write, so an unset
 * field never appears in the output JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class User extends BaseModel {
    private String changeNewEmail;
    private String fullName;
    private String honorific;
    private String name;
    private String nodeId;
    /**
     * Held as a plain String and returned as is by its getter; nothing here clears it after use.
     */
    private String oneTimePassword;
    private String phone;
    /**
     * The calling code is kept apart from phone and from smsPhone; the class does not combine them
     * or check their format.
     */
    private String phoneCallingCode;
    /**
     * Integer rather than boolean, so null (key absent) differs from any number the server sends;
     * unboxing a null into int throws a NullPointerException.
     */
    private Integer phoneVerified;
    private String profileIcon;
    /**
     * Boxed Boolean, so null marks an absent value as with the Integer fields; smsChecked below
     * works the same way.
     */
    private Boolean sendNotificationEmail;
    private Boolean smsChecked;
    private String smsPhone;
    /**
     * Integer like phoneVerified, so it holds whatever number the server sends and null when the
     * key is absent.
     */
    private Integer userAccountClaimed;
    private String userId;
    private String username;

    public String getChangeNewEmail() {
        return changeNewEmail;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHonorific() {
        return honorific;
    }

    public String getName() {
        return name;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getOneTimePassword() {
        return oneTimePassword;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneCallingCode() {
        return phoneCallingCode;
    }

    public Integer getPhoneVerified() {
        return phoneVerified;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public Boolean getSendNotificationEmail() {
        return sendNotificationEmail;
    }

    public Boolean getSmsChecked() {
        return smsChecked;
    }

    public String getSmsPhone() {
        return smsPhone;
    }

    public Integer getUserAccountClaimed() {
        return userAccountClaimed;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setChangeNewEmail(String changeNewEmail) {
        this.changeNewEmail = changeNewEmail;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHonorific(String honorific) {
        this.honorific = honorific;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setOneTimePassword(String oneTimePassword) {
        this.oneTimePassword = oneTimePassword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCallingCode(String phoneCallingCode) {
        this.phoneCallingCode = phoneCallingCode;
    }

    public void setPhoneVerified(Integer phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    public void setSendNotificationEmail(Boolean sendNotificationEmail) {
        this.sendNotificationEmail = sendNotificationEmail;
    }

    public void setSmsChecked(Boolean smsChecked) {
        this.smsChecked = smsChecked;
    }

    public void setSmsPhone(String smsPhone) {
        this.smsPhone = smsPhone;
    }

    public void setUserAccountClaimed(Integer userAccountClaimed) {
        this.userAccountClaimed = userAccountClaimed;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
