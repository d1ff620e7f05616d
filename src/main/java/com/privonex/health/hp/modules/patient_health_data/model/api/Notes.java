/*
 * Binds one note object from JSON: fields not declared here are skipped, and null or empty fields
 * are omitted on output. dateCreated keeps the raw text the server sent and is never parsed in
 * this class.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A note added to a health-record item, with the date it was written (server date text).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Notes extends BaseModel {
    private String note;

    private String dateCreated;

    public String getDateCreated() {
        return dateCreated;
    }

    public String getNote() {
        return note;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
