/*
 * Wraps a list of patients with a status string, a total-count string and a CcPackage, mapped from
 * JSON by Jackson, with plain accessors and a debug toString.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.privonex.health.hp.modules.log_consultations.model.CcPackage;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class PatientsByName extends BaseModel {

    private List<Patient> patients;
    private String status;
    private CcPackage ccPackage;
    private String totalPatients;

    public PatientsByName() {

    }

    /**
     * Builds a debug string from all four fields; patients and ccPackage print through their own
     * toString, and null fields print as null.
     */
    @Override
    public String toString() {
        return "ClassPojo [patients = " + patients + ", status = " + status + ", ccPackage = " + ccPackage + ", totalPatients = " + totalPatients + "]";
    }

    public CcPackage getCcPackage() {
        return ccPackage;
    }

    public List<Patient> getPatients() {
        return patients;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The total is a string, so callers parse it before using it as a number.
     */
    public String getTotalPatients() {
        return totalPatients;
    }

    public void setCcPackage(CcPackage ccPackage) {
        this.ccPackage = ccPackage;
    }

    public void setPatients(List<Patient> patients) {
        this.patients = patients;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalPatients(String totalPatients) {
        this.totalPatients = totalPatients;
    }
}
