/*
 * Carries the same two list types as GetConsultationsAndDoctor, but under the names
 * consultationList and doctorList. JSON keyed consultations and doctors would therefore not bind
 * here: with unknown keys ignored, those keys are dropped silently and both lists stay null.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import com.privonex.health.hp.modules.consultations.appointments.models.Consultation;
import com.privonex.health.hp.modules.consultations.appointments.models.RequestedForEmployee;
import java.util.List;

/**
 * The choices of the consultation-details screen, handed between the note screens: the
 * consultations and the doctors to pick from.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultationDetailsSpec extends BaseModel {

    /**
     * The setter keeps the given list by reference, so later changes to that list show through
     * this spec.
     */
    private List<Consultation> consultationList;

    /**
     * Null until set; a spec built from JSON without this key has no doctors list at all.
     */
    private List<RequestedForEmployee> doctorList;

// ------------------------------ Setter Getter

    public List<Consultation> getConsultationList() {
        return consultationList;
    }

    public void setConsultationList(List<Consultation> consultationList) {
        this.consultationList = consultationList;
    }

    public List<RequestedForEmployee> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<RequestedForEmployee> doctorList) {
        this.doctorList = doctorList;
    }
}
