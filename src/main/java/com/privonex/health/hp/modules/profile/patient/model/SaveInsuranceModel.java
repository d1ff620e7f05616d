/*
 * Adds a list of insurances to the common response fields of a server reply. Jackson fills it from
 * matching keys, ignores keys it does not know, and omits a null or empty list when writing.
 */
package com.privonex.health.hp.modules.profile.patient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Insurance;

import java.util.List;

/**
 * Response after saving the patient's insurances: the insurances as now stored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class SaveInsuranceModel extends ResponseModel {
    /**
     * Null when the reply has no insurances key.
     */
    private List<Insurance> insurances;

    public List<Insurance> getInsurances() {
        return insurances;
    }

    public void setInsurances(List<Insurance> insurances) {
        this.insurances = insurances;
    }
}
