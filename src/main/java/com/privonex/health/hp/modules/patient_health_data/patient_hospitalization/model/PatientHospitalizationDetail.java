/*
 * Binds one Hospitalization from the JSON key hospitalization on top of the shared response
 * fields; the list reply uses that same key for an array. The field is null when the key is
 * missing.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.Hospitalization;

/**
 * Response of one hospitalization (its detail, or the stay as saved).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientHospitalizationDetail extends ResponseModel {
    private Hospitalization hospitalization;

    public Hospitalization getHospitalization() {
        return hospitalization;
    }

    public void setHospitalization(Hospitalization hospitalization) {
        this.hospitalization = hospitalization;
    }
}
