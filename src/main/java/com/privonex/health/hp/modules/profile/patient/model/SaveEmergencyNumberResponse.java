/*
 * Response to saving an emergency contact. The saved contact arrives in the "numbers" property,
 * and unknown JSON properties are ignored.
 */
package com.privonex.health.hp.modules.profile.patient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.EmergencyContact;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveEmergencyNumberResponse extends ResponseModel {
    /**
     * Holds a single EmergencyContact, not a list, even though it is named in the plural.
     */
    private EmergencyContact numbers;

    public EmergencyContact getNumbers() {
        return numbers;
    }

    public void setNumbers(EmergencyContact numbers) {
        this.numbers = numbers;
    }
}
