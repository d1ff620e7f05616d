/*
 * The value string is not parsed here: readers such as the detail activity decode it themselves,
 * and there a blank value means no pairs. No id field is declared in this class.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_social_history.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The patient's social history: value holds a JSON array of name/value pairs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class SocialHistory extends BaseModel {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
