/*
 * A Jackson holder with no logic. Every value is a string as received, unknown keys are ignored
 * when reading, and null or empty values are left out when writing. An order built in the app is
 * therefore written with only the fields that were filled.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A lab test ordered with a consultation note: the test, why and with what supporting
 * information, its priority and due date, the type of order, and notes for the lab and the patient.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class LabOrder extends BaseModel {

    private String testName;

    private String testReason;

    /**
     * The supporting information for the test, kept as free text.
     */
    private String supporting;

    private String note;

    private String instructions;

    /**
     * Plain text, so any ordering or checking of priority values happens outside this class.
     */
    private String priority;

    /**
     * A date kept as text with no parsing here; it follows whatever format the sender uses.
     */
    private String duedate;

    /**
     * The kind of order as text; it is unrelated to Appointment's field of the same name.
     */
    private String type;

// ------------------------------ Setter Getter

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestReason() {
        return testReason;
    }

    public void setTestReason(String testReason) {
        this.testReason = testReason;
    }

    public String getSupporting() {
        return supporting;
    }

    public void setSupporting(String supporting) {
        this.supporting = supporting;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getDuedate() {
        return duedate;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
