/*
 * A Jackson aggregate for one note. Each part is its own model, bound from the matching JSON key.
 * Any part missing from the reply stays null, so each one must be checked before it is shown.
 * Unknown keys are ignored when reading, and null or empty parts are dropped when writing.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import java.util.List;

/**
 * The full content of a consultation note: the note (encounter), the appointment it belongs to,
 * its bill, the prescription and the goals set.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogConsultationSummary extends BaseModel {

    private Encounter encounter;

    /**
     * Uses SingleAppointment from the appointments models, not this package's Appointment.
     */
    private SingleAppointment appointment;

    private BillingInvoice billingInvoice;

    private Prescription prescription;

    /**
     * Holds Goals rather than Goal, so each entry also carries its display-ready proposed
     * achievement date.
     */
    private List<Goals> goals;

// ------------------------------ Setter Getter

    public Encounter getEncounter() {
        return encounter;
    }

    public void setEncounter(Encounter encounter) {
        this.encounter = encounter;
    }

    public SingleAppointment getAppointment() {
        return appointment;
    }

    public void setAppointment(SingleAppointment appointment) {
        this.appointment = appointment;
    }

    public BillingInvoice getBillingInvoice() {
        return billingInvoice;
    }

    public void setBillingInvoice(BillingInvoice billingInvoice) {
        this.billingInvoice = billingInvoice;
    }

    public Prescription getPrescription() {
        return prescription;
    }

    public void setPrescription(Prescription prescription) {
        this.prescription = prescription;
    }

    public List<Goals> getGoals() {
        return goals;
    }

    public void setGoals(List<Goals> goals) {
        this.goals = goals;
    }
}
