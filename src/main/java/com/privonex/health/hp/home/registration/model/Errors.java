/*
 * Jackson model of one entry in a check reply's errors list; Serializable, so a list of it can
 * travel in an Intent or Bundle with the reply.
 */
package com.privonex.health.hp.home.registration.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One field error of a registration check reply: the field and the message to show beside it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Errors implements Serializable {
    /**
     * Both fields are null when the entry omits them.
     */
    private String field;
    private String message;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
