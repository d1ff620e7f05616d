package com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One contraindication of the patient: its id and the text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Contraindication extends BaseModel {
    private String id;

    private String value;

    @Override
    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
