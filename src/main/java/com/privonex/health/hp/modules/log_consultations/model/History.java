/*
 * Jackson model of one history entry, holding its text, creation date and id as plain public
 * strings.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class History extends BaseModel {
    public String dateCreated,history;
    public String id;



    public String getDateCreated() {
        return dateCreated;
    }

    public String getHistory() {
        return history;
    }

    /**
     * Overrides BaseModel's getter to read this class's own public id field; setId below writes
     * the same field.
     */
    @Override
    public String getId() {
        return id;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }
}
