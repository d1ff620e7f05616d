/*
 * Binds a single Procedure from the JSON key procedure, plus the shared response fields; the list
 * reply uses the same key for an array. The field is null when the reply has no such key.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_procedure.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.Procedure;

/**
 * Response of one procedure (its detail, or the procedure as saved).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientProcedureDetail extends ResponseModel {
    private Procedure procedure;

    public Procedure getProcedure() {
        return procedure;
    }

    public void setProcedure(Procedure procedure) {
        this.procedure = procedure;
    }
}
