/*
 * Adds three string fields to the common response for the change-e-mail reply, filled by Jackson
 * from matching keys. Keys not declared here or in the parent are skipped, and null or empty
 * fields are left out when writing.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import com.privonex.health.hp.models.ResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply to the change-e-mail request. With status true, errCode tells the outcome (success or the failing field) and err/msg carry the text to show.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ChangeEmailWithPasswordResponse extends ResponseModel {

    /**
     * Any of these three is null when the reply omits its key.
     */
    private String errCode;
    private String err;
    private String msg;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
