/*
 * Holds a single name for Jackson, which ignores JSON properties with no matching field and does
 * not write a null or empty name.
 */
package com.privonex.health.hp.modules.consultations.questions.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The doctor a question is assigned to.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssignedTo extends BaseModel {

    private String name;

// ------------------------------ Setter Getter

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
