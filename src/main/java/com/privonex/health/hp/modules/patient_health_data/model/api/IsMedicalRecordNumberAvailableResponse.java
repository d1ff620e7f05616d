/*
 * Adds to the ResponseModel fields one flag saying whether a medical record number is available.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class IsMedicalRecordNumberAvailableResponse extends ResponseModel {
    /**
     * A primitive boolean, so it reads false when never set.
     */
    private boolean isMedicalRecordAvailable;

    public boolean getIsMedicalRecordAvailable() {
        return isMedicalRecordAvailable;
    }

    public void setMedicalRecordAvailable(boolean medicalRecordAvailable) {
        isMedicalRecordAvailable = medicalRecordAvailable;
    }
}
