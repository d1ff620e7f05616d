/*
 * Jackson-mapped response body that carries a status flag and one Vaccination record. Unknown JSON
 * properties are ignored when reading, and empty values are left out when writing.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.model;

import app.base.BaseModel;

import com.privonex.health.hp.modules.patient_health_data.model.api.Vaccination;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientVaccinationDetail extends BaseModel {

    /**
     * This is a boxed Boolean, so it is null when the response has no status field. Callers that
     * unbox it then get a NullPointerException.
     */
    private Boolean status;
    private Vaccination vaccination;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Vaccination getVaccination() {
        return vaccination;
    }

    public void setVaccination(Vaccination vaccination) {
        this.vaccination = vaccination;
    }
}
