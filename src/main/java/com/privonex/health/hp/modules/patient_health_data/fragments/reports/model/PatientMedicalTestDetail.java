/*
 * Carries the answer to a report save or detail request; AddReportActivity reads status to decide
 * success and passes medicalTest back to its caller unchanged.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Response of one medical report's detail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientMedicalTestDetail extends BaseModel {
    /**
     * Null when the response carries no report.
     */
    private Value medicalTest;

    /**
     * Unboxed by the caller: an absent status reads as false.
     */
    private Boolean status = false;

    public Value getMedicalTest() {
        return medicalTest;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setMedicalTest(Value medicalTest) {
        this.medicalTest = medicalTest;
    }

    public void setStatus(Boolean status) {
        // A JSON null becomes false, so after the default and any set, getStatus never returns
        // null.
        this.status = status != null ? status : false;
    }
}
