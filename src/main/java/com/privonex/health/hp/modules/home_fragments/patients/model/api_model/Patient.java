/*
 * Jackson binding for a patient row from the patient lists; unknown keys are skipped and null or
 * empty fields are left out when it is written back. Identity rests on the id inherited from
 * BaseModel: equals and hashCode both use it, so a serialized copy from an Intent matches the
 * original in lists and hash-based collections. The nested User, Category, Illness,
 * MedicationModel and ClientOrganization objects are bound the same way.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.modules.patient_health_data.model.api.Illness;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;

import java.util.List;

/**
 * A patient as the patient lists return it: the summary row of a patient (name, gender, birth date,
 * flags) plus the linked user account. The full record is a PatientProfileInfo, fetched by id.
 * Flags are boxed, so a key missing from the response stays null.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Patient extends BaseModel {

    private String fullName;
    private String gender;
    private String dateOfBirth;
    /**
     * Held as text as the server sends it; it is not computed from dateOfBirth here.
     */
    private String age;
    private String profileIcon;
    private String phone;
    /**
     * Kept apart from phone, as in ContactNumber.
     */
    private String phoneCallingCode;
    private String patientEmail;
    /**
     * All flags from here on are boxed Booleans, so a caller must check for null before unboxing
     * one into a boolean.
     */
    private Boolean status;
    private Boolean isUserApproved;
    private Boolean isEmailVerified;
    private Boolean isPhoneVerified;
    private Boolean hasEmail;
    private Boolean hasPhone;
    private Boolean isMonitored;
    private Boolean isNewPatient;
    /**
     * The linked user account; null when the response omits it.
     */
    private User user;
    /**
     * The categories the organization has put this patient in, each with its own status.
     */
    private List<Category> patientCategories;
    private List<Illness> illness;
    private List<MedicationModel> medication;
    /**
     * medicalRecordNumber and patientIdentificationNumber are independent text fields.
     */
    private String medicalRecordNumber;
    private String patientIdentificationNumber;
    /**
     * Its id and name are also public fields, so this object can be changed without going through
     * a setter here.
     */
    private ClientOrganization clientOrganization;

// ------------------------------ Setter Getter

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCallingCode() {
        return phoneCallingCode;
    }

    public void setPhoneCallingCode(String phoneCallingCode) {
        this.phoneCallingCode = phoneCallingCode;
    }

    public String getPatientEmail() {
        return patientEmail;
    }

    public void setPatientEmail(String patientEmail) {
        this.patientEmail = patientEmail;
    }

    /**
     * Returns null when the key was missing; writing it to a boolean in that case throws
     * NullPointerException.
     */
    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Boolean getIsUserApproved() {
        return isUserApproved;
    }

    public void setIsUserApproved(Boolean isUserApproved) {
        this.isUserApproved = isUserApproved;
    }

    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public void setIsEmailVerified(Boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public Boolean getIsPhoneVerified() {
        return isPhoneVerified;
    }

    public void setIsPhoneVerified(Boolean isPhoneVerified) {
        this.isPhoneVerified = isPhoneVerified;
    }

    public Boolean getHasEmail() {
        return hasEmail;
    }

    public void setHasEmail(Boolean hasEmail) {
        this.hasEmail = hasEmail;
    }

    public Boolean getHasPhone() {
        return hasPhone;
    }

    public void setHasPhone(Boolean hasPhone) {
        this.hasPhone = hasPhone;
    }

    public Boolean getIsMonitored() {
        return isMonitored;
    }

    public void setIsMonitored(Boolean isMonitored) {
        this.isMonitored = isMonitored;
    }

    public Boolean getIsNewPatient() {
        return isNewPatient;
    }

    public void setIsNewPatient(Boolean isNewPatient) {
        this.isNewPatient = isNewPatient;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Category> getPatientCategories() {
        return patientCategories;
    }

    public void setPatientCategories(List<Category> patientCategories) {
        this.patientCategories = patientCategories;
    }

    public List<Illness> getIllness() {
        return illness;
    }

    public void setIllness(List<Illness> illness) {
        this.illness = illness;
    }

    public List<MedicationModel> getMedication() {
        return medication;
    }

    public void setMedication(List<MedicationModel> medication) {
        this.medication = medication;
    }

    public String getMedicalRecordNumber() {
        return medicalRecordNumber;
    }

    public void setMedicalRecordNumber(String medicalRecordNumber) {
        this.medicalRecordNumber = medicalRecordNumber;
    }

    public String getPatientIdentificationNumber() {
        return patientIdentificationNumber;
    }

    public void setPatientIdentificationNumber(String patientIdentificationNumber) {
        this.patientIdentificationNumber = patientIdentificationNumber;
    }

    public ClientOrganization getClientOrganization() {
        return clientOrganization;
    }

    public void setClientOrganization(ClientOrganization clientOrganization) {
        this.clientOrganization = clientOrganization;
    }

    /**
     * Two patients are the same when they carry the same id, so a patient handed back through an
     * Intent (a serialized copy) is still found in a selection list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rather than a class check, so an instance of a subclass with the same id also
        // matches.
        if (!(o instanceof Patient)) return false;
        String id = getId();
        // Two patients with null ids are never equal unless they are the same object; patients
        // with id "42" on both sides are equal even when they are distinct copies.
        return id != null && id.equals(((Patient) o).getId());
    }

    @Override
    public int hashCode() {
        // Equal ids give equal String hashes, which keeps hashCode consistent with equals; without
        // an id, the identity hash matches the identity-only equality above.
        return getId() != null ? getId().hashCode() : System.identityHashCode(this);
    }
}
