/*
 * Adds one FamilyHistory, read from the JSON key familyHistory, to the shared response fields. It
 * stays null when the reply lacks that key, so check it before reading the entry.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_family_history.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;

/**
 * Response of one family history entry as saved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientFamilyHistoryDetail extends ResponseModel {
    private FamilyHistory familyHistory;

    public FamilyHistory getFamilyHistory() {
        return familyHistory;
    }

    public void setFamilyHistory(FamilyHistory familyHistory) {
        this.familyHistory = familyHistory;
    }
}
