/*
 * Mutable holder with only the default constructor; field and message stay null until their
 * setters run, and nothing links one to the other.
 */
package com.privonex.health.hp.models;

/**
 * One error of a failed request: the form field it concerns and the message for it.
 */
public class ErrorResponse {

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
