/*
 * Jackson binding for one emergency contact of a patient; unknown keys are skipped and null or
 * empty fields are omitted on write. A contact holds its addresses as a list of Location and its
 * phones as a list of ContactNumber, so one contact may have several of each.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import java.util.List;

/**
 * An emergency contact of a patient: who it is, how they relate to the patient, their
 * addresses and phone numbers.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmergencyContact extends BaseModel {

    /**
     * A separate field from any id inherited from BaseModel.
     */
    private String emergencyContactId;

    private String name;

    /**
     * Free text, like OtherUserData's relation.
     */
    private String relation;

    private String notes;

    /**
     * Singular in name but a list; it is null when the response has no such key.
     */
    private List<Location> location;

    /**
     * Entries are told apart by their numberType (office, home or mobile), not by their position
     * in the list.
     */
    private List<ContactNumber> contactNumbers;

// ------------------------------ Setter Getter

    public String getEmergencyContactId() {
        return emergencyContactId;
    }

    public void setEmergencyContactId(String emergencyContactId) {
        this.emergencyContactId = emergencyContactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<Location> getLocation() {
        return location;
    }

    public void setLocation(List<Location> location) {
        this.location = location;
    }

    public List<ContactNumber> getContactNumbers() {
        return contactNumbers;
    }

    public void setContactNumbers(List<ContactNumber> contactNumbers) {
        this.contactNumbers = contactNumbers;
    }
}
