/*
 * Jackson model of the user account object, holding e-mail and SMS phone. Unknown fields are
 * ignored on read, and null or empty ones are omitted on write.
 */
package com.privonex.health.hp.home.model.OrganizationInfo;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The signed-in user's account in the organization info response: e-mail and the phone used for SMS.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)


public class UserInfo extends BaseModel {


    private String email;

    private String smsPhone;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSmsPhone() {
        return smsPhone;
    }

    public void setSmsPhone(String smsPhone) {
        this.smsPhone = smsPhone;
    }

    /**
     * Prints only email and smsPhone; the id and uuid from the base model are not included.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "email='" + email + '\'' +
                ", smsPhone='" + smsPhone + '\'' +
                '}';
    }
}
