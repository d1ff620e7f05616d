/*
 * Subclasses inherit the status property and, through the class annotation, the skipping of reply
 * keys they do not declare.
 */
package com.privonex.health.hp.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Base of the server replies: the status flag every reply carries. The flag is boxed and is null
 * when the reply had no "status".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseModel extends BaseModel {

    /**
     * Check for null before unboxing, because unboxing a null status throws NullPointerException.
     */
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
