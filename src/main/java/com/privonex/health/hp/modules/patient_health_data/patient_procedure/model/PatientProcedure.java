/*
 * Adds the Procedure list under the JSON key procedure to the shared response fields. The field is
 * null if the reply omits the key, and any other unknown keys are ignored.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_procedure.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.Procedure;

import java.util.List;

/**
 * Response of the patient's procedure list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientProcedure extends ResponseModel {
    private List<Procedure> procedure;

    public List<Procedure> getProcedure() {
        return procedure;
    }

    public void setProcedure(List<Procedure> procedure) {
        this.procedure = procedure;
    }
}
