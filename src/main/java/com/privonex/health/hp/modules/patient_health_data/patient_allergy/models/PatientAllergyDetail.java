/*
 * The JSON key allergies holds one AllergyModel here, not a list as in PatientAllergy. It sits on
 * top of the shared response fields and stays null when the reply has no such key.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_allergy.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.AllergyModel;

/**
 * Response of one allergy (its detail, or the allergy as saved).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientAllergyDetail extends ResponseModel {
    private AllergyModel allergies;

    public AllergyModel getAllergies() {
        return allergies;
    }

    public void setAllergies(AllergyModel allergies) {
        this.allergies = allergies;
    }
}
