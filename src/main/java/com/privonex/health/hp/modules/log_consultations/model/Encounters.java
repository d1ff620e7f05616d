/*
 * A Jackson holder for one date group of a LogConsultationsList page: unknown keys are skipped,
 * and null or empty values are omitted when writing.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * The consultation notes of one date: the date as shown and the notes.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Encounters extends BaseModel {

    private String date;

    /**
     * Bound from the JSON key "value"; it stays null when that key is absent.
     */
    private List<Encounter> value;

// ------------------------------ Setter Getter

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Encounter> getValue() {
        return value;
    }

    public void setValue(List<Encounter> value) {
        this.value = value;
    }
}
