/*
 * Jackson model of the verification-code check reply; it adds only msg to what ResponseModel
 * carries.
 */
package com.privonex.health.hp.home.registration.model;

import com.privonex.health.hp.models.ResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply to the e-mail verification code check: status and the message to show.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ValidateVerificationCodeResponseModel extends ResponseModel {
    /**
     * Null when the reply has no msg, and omitted on write when null or empty.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
