/*
 * Jackson model of the user-name check reply. It adds code, errMsg and a nested err object to what
 * ResponseModel holds, and each stays null when the reply leaves it out.
 */
package com.privonex.health.hp.home.registration.model;

import com.privonex.health.hp.models.ResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply to the check whether an e-mail (user name) is free for a new account. With status true, code organization_exists and errMsg tell that it is taken; with status false, err lists the field errors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CheckUserNameResponseModel extends ResponseModel {
    private String code;
    private String errMsg;
    /**
     * Null on a successful check; when present, its errors list pairs each invalid field with a
     * message.
     */
    private Err err;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public Err getErr() {
        return err;
    }

    public void setErr(Err err) {
        this.err = err;
    }

    /**
     * The err object of a failed check: its list of field errors.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Err implements java.io.Serializable {
        /**
         * Each entry is an Errors item; the list is null, not empty, when the JSON has no errors
         * array.
         */
        private java.util.List<Errors> errors;

        public java.util.List<Errors> getErrors() {
            return errors;
        }

        public void setErrors(java.util.List<Errors> errors) {
            this.errors = errors;
        }
    }
}
