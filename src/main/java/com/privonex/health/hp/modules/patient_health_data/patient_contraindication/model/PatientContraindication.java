/*
 * Extends the shared response with the list found under the JSON key contraindication. The field
 * is null, not empty, when the key is absent, and unknown keys in the reply are ignored.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;

import java.util.List;

/**
 * Response of the patient's contraindication list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientContraindication extends ResponseModel {
    private List<Contraindication> contraindication;

    public List<Contraindication> getContraindication() {
        return contraindication;
    }

    public void setContraindication(List<Contraindication> contraindication) {
        this.contraindication = contraindication;
    }
}
