/*
 * Carries the answer to a history request: a status flag and a list of History objects, each
 * holding its own Event list, so the data runs from PatientHistory to History to Event.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * Response of the history list of a health-record item (report, allergy, medication, ...).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientHistory extends BaseModel {
    /**
     * No default list is set, so this is null when the response has none.
     */
    private List<History> history;

    /**
     * Boxed and without a default, so it stays null when the response has no status; check for
     * null before unboxing.
     */
    private Boolean status;

    public List<History> getHistory() {
        return history;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setHistory(List<History> history) {
        this.history = history;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
