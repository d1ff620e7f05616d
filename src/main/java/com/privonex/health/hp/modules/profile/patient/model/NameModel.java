/*
 * Holds one picker entry's id and display name as read from JSON. Jackson skips unknown keys and
 * leaves out null or empty fields when writing.
 */
package com.privonex.health.hp.modules.profile.patient.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A country, state or city the user can pick: its id and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class NameModel extends BaseModel {
    private String id;

    private String name;

    /**
     * Overrides the base model's id accessors, so reads and writes of the id go to this class's
     * own field.
     */
    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
