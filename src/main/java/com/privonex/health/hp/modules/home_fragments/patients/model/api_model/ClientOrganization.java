/*
 * Jackson binding holding only a client organization's id and name; unknown keys are skipped.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The client organization a patient belongs to. Its id and name are public fields, read
 * directly by the patient record editor.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientOrganization extends BaseModel {

    /**
     * Writing this public field directly and calling setId change the same value.
     */
    public String id;

    public String name;

// ------------------------------ Setter Getter

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
