/*
 * Jackson binding for one response page of the patient list; unknown keys are skipped and empty
 * fields are omitted on write.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import java.util.List;

/**
 * One page of the organization's patient list: the patients and the total count of
 * patients matching the query.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllPatients extends BaseModel {

    /**
     * Only this page's patients; count is the total across all pages.
     */
    private List<Patient> patients;

    /**
     * A primitive int, so a response without a count key leaves 0.
     */
    private int count;

// ------------------------------ Setter Getter

    public List<Patient> getPatients() {
        return patients;
    }

    public void setPatients(List<Patient> patients) {
        this.patients = patients;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
