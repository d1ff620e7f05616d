/*
 * Adds the Hospitalization list, read from the JSON key hospitalization, to the shared response
 * fields. The field stays null, not an empty list, when that key is missing, so callers check it
 * before they iterate.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.Hospitalization;

import java.util.List;

/**
 * Response of the patient's hospitalization list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientHospitalization extends ResponseModel {
    private List<Hospitalization> hospitalization;

    public List<Hospitalization> getHospitalization() {
        return hospitalization;
    }

    public void setHospitalization(List<Hospitalization> hospitalization) {
        this.hospitalization = hospitalization;
    }
}
