/*
 * A Jackson bean pairing display text with an untyped value; unknown keys are skipped when
 * reading, and null or empty fields are left out when writing.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A suggestion of the patient search in the new-appointment form: the text shown and the patient
 * it stands for.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoCompleteModelAppointment extends BaseModel {

    /**
     * The text a suggestion list shows; null until set.
     */
    private String autoText;

    /**
     * Untyped, so readers must cast it to whatever was stored; when Jackson fills it from a JSON
     * object it becomes a Map.
     */
    private Object object;

// ------------------------------ Setter Getter

    public String getAutoText() {
        return autoText;
    }

    public void setAutoText(String autoText) {
        this.autoText = autoText;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
