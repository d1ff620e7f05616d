/*
 * Jackson model for the medical report list response, holding a status string and a list of
 * MedicalTest entries. Unknown JSON fields are skipped when reading, and null or empty fields are
 * left out when writing. MedicalReportService.getMedicalReportList parses responses into this
 * type, writes it to the cache and passes it to its listener.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;


import app.base.BaseModel;

import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientMedicalTest extends BaseModel {
    private String status;

    /**
     * Stays null when the JSON has no medicalTest field, so callers should check it before
     * iterating.
     */
    private List<MedicalTest> medicalTest;

    public List<MedicalTest> getMedicalTest() {
        return this.medicalTest;
    }

    public void setMedicalTest(List<MedicalTest> medicalTest) {
        this.medicalTest = medicalTest;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Debug text naming both fields, with the status and closing bracket joined on through
        // DialogHelper.concatStrings.
        return DialogHelper.concatStrings(new StringBuilder("ClassPojo [medicalTest = ").append(medicalTest).append(", status = "), status, "]");
    }
}
