/*
 * Uses the same JSON key, illness, as the list reply, but binds one Illness object on top of the
 * shared response fields. The field is null when the reply leaves the key out.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.Illness;

/**
 * Response of one health condition (its detail, or the condition as saved).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientHealthConditionDetailModel extends ResponseModel {
    private Illness illness;

    public Illness getIllness() {
        return illness;
    }

    public void setIllness(Illness illness) {
        this.illness = illness;
    }
}
