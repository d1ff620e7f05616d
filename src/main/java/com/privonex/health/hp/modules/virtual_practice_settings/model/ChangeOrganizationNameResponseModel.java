/*
 * Maps the rename reply onto the common response plus a message string and a structured error
 * object. Jackson ignores keys it does not know and drops null or empty fields on output.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import com.privonex.health.hp.models.ErrorResponseModel;
import com.privonex.health.hp.models.ResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply to the rename-virtual-practice request; only its status is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ChangeOrganizationNameResponseModel extends ResponseModel {

    /**
     * Plain text, unlike err, which is parsed into an ErrorResponseModel.
     */
    private String msg;
    private ErrorResponseModel err;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /** The errors the server gives with a false status. */
    public ErrorResponseModel getErr() {
        return err;
    }

    public void setErr(ErrorResponseModel err) {
        this.err = err;
    }

}
