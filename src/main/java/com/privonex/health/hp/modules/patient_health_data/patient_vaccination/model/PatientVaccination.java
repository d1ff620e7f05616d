/*
 * Jackson response body for a patient's vaccination list, built on ResponseModel; unknown JSON
 * fields are ignored when reading, and a null or empty list is left out when writing.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.Vaccination;

import java.util.List;

/**
 * Response of the patient's vaccination list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientVaccination extends ResponseModel {
    /**
     * Stays null when the response carries no vaccination field.
     */
    private List<Vaccination> vaccination;

    public List<Vaccination> getVaccination() {
        return vaccination;
    }

    public void setVaccination(List<Vaccination> vaccination) {
        this.vaccination = vaccination;
    }
}
