/*
 * Adds the family history list, bound from the JSON key familyHistory, to the shared response
 * fields. The list is null rather than empty when the key is missing, and extra keys are skipped.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_family_history.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;

import java.util.List;

/**
 * Response of the patient's family history list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientFamilyHistory extends ResponseModel {
    private List<FamilyHistory> familyHistory;

    public List<FamilyHistory> getFamilyHistory() {
        return familyHistory;
    }

    public void setFamilyHistory(List<FamilyHistory> familyHistory) {
        this.familyHistory = familyHistory;
    }
}
