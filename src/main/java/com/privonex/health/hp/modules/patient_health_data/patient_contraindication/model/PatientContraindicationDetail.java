/*
 * Uses the same key as the list reply, contraindication, but here it binds a single
 * Contraindication object on top of the shared response fields; the field is null when the key is
 * absent.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;

/**
 * Response of one contraindication as saved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientContraindicationDetail extends ResponseModel {
    private Contraindication contraindication;

    public Contraindication getContraindication() {
        return contraindication;
    }

    public void setContraindication(Contraindication contraindication) {
        this.contraindication = contraindication;
    }
}
