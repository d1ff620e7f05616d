/*
 * Binds one name/value object from JSON, and unlike most models here it does not extend BaseModel.
 * Both fields are plain strings, so any meaning of a value is left to the caller; unknown keys are
 * skipped and empty ones are left out on output.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;


import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One name/value pair inside a social history value (e.g. smoking: true).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientSocialHistoryValueModel {
    private String name;

    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
