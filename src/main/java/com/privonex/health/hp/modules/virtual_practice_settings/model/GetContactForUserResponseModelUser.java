/*
 * Maps a user object of the contact reply to strings for the name parts, login, phone and a
 * pending e-mail, each filled by Jackson from a matching key. Unknown keys are ignored, and null
 * or empty values are omitted on output. Every field is null when its key is missing.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A user account in the contact-for-user response (the signed-in user, or the organization's
 * creator). changeNewEmail holds an e-mail change that still waits for verification.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetContactForUserResponseModelUser extends BaseModel {
    private String honorific;
    private String firstName;
    private String lastName;
    /**
     * setUsername is the only writer. Because two getters read this field, writing the object as
     * JSON gives two keys, username and userName, with the same value.
     */
    private String username;
    private String phone;
    private String phoneCallingCode;
    private String changeNewEmail;

    public String getHonorific() {
        return honorific;
    }

    public void setHonorific(String honorific) {
        this.honorific = honorific;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Same field as getUsername (the account's e-mail address).
     */
    public String getUserName() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCallingCode() {
        return phoneCallingCode;
    }

    public void setPhoneCallingCode(String phoneCallingCode) {
        this.phoneCallingCode = phoneCallingCode;
    }

    public String getChangeNewEmail() {
        return changeNewEmail;
    }

    public void setChangeNewEmail(String changeNewEmail) {
        this.changeNewEmail = changeNewEmail;
    }
}
