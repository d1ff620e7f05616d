/*
 * Wraps the allergy list found under the JSON key allergies, on top of the shared response fields.
 * The list is null, not empty, when the key is missing, so callers must check it before they
 * iterate.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_allergy.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.AllergyModel;

import java.util.List;

/**
 * Response of the patient's allergy list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientAllergy extends ResponseModel {
    private List<AllergyModel> allergies;

    public List<AllergyModel> getAllergies() {
        return allergies;
    }

    public void setAllergies(List<AllergyModel> allergies) {
        this.allergies = allergies;
    }
}
