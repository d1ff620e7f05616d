/*
 * Binds one condition the user can pick from JSON. getId and setId are overridden to use this
 * class's own id field, so the id that Jackson reads and writes here is the one declared below;
 * unknown keys are ignored.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A health condition the user can pick: its code (kept as id) and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class HealthCondition extends BaseModel {
    private String id;

    private String name;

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
