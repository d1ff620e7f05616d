/*
 * Holds one key/value pair read from the server's JSON: unknown JSON fields are skipped, and empty
 * fields are left out when it is written back. toString gives only the value and never the key.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A key and its value as listed in the health data (family history, social history,
 * contraindication); the value of a social history key is itself a JSON array of name/value pairs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class KeyValueModel extends BaseModel {
    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The value, as the profile dashboard lists a contraindication. */
    @Override
    public String toString() {
        // A null value prints as an empty string rather than the text "null".
        return value == null ? "" : value;
    }
}
