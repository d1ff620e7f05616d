/*
 * A Jackson reply holder: keys other than consultations and doctors are ignored, and either list
 * stays null when its key is missing. ConsultationDetailsSpec holds the same two list types under
 * other names.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import com.privonex.health.hp.modules.consultations.appointments.models.Consultation;
import com.privonex.health.hp.modules.consultations.appointments.models.RequestedForEmployee;
import java.util.List;

/**
 * The consultations (practices) and doctors a consultation note can be written under.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetConsultationsAndDoctor extends BaseModel {

    /**
     * Consultation and RequestedForEmployee come from the appointments models, so this reply
     * shares those types with the appointment screens.
     */
    private List<Consultation> consultations;

    /**
     * Null rather than empty when the reply has no doctors key.
     */
    private List<RequestedForEmployee> doctors;

// ------------------------------ Setter Getter

    public List<Consultation> getConsultations() {
        return consultations;
    }

    public void setConsultations(List<Consultation> consultations) {
        this.consultations = consultations;
    }

    public List<RequestedForEmployee> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<RequestedForEmployee> doctors) {
        this.doctors = doctors;
    }
}
