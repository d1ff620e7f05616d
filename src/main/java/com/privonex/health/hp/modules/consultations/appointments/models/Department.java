/*
 * Wraps a single name for Jackson: unknown JSON properties are ignored when reading, and a null or
 * empty name is left out when writing.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A department of the organization, used to filter the appointment list.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Department extends BaseModel {

    private String name;

// ------------------------------ Setter Getter

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
