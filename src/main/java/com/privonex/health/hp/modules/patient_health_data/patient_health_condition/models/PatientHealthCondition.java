/*
 * Adds the list of Illness entries, bound from the JSON key illness, to the shared response
 * fields. The field is null when the key is absent, and unknown keys are ignored.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.Illness;

import java.util.List;

/**
 * Response of the patient's health condition list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientHealthCondition extends ResponseModel {
    private List<Illness> illness;

    public List<Illness> getIllness() {
        return illness;
    }

    public void setIllness(List<Illness> illness) {
        this.illness = illness;
    }
}
