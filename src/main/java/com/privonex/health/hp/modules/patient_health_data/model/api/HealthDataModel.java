/*
 * Holds a patient's health data sections as Jackson maps them from a response. Each section has a
 * list of records and, for most sections, a Boolean flag, and the class also holds the section
 * display titles.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * Unknown JSON keys are ignored when reading, and null or empty values, including empty lists, are
 * left out when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class HealthDataModel extends BaseModel {

    /**
     * Display titles for the profile sections. For example, the allergy section is titled
     * Allergies while its JSON key is allergy, so titles and keys are separate strings.
     */
    public static final String PATIENT_PROFILE_TITLE_HOSPITALIZATIONS = "Hospitalizations";
    public static final String PATIENT_PROFILE_TITLE_MEDICATION = "Medications";
    public static final String PATIENT_PROFILE_TITLE_VACCINATIONS = "Vaccinations";
    public static final String PATIENT_PROFILE_TITLE_PROCEDURES = "Surgery / Procedure";
    public static final String PATIENT_PROFILE_TITLE_CONTRAINDICATION = "Contraindications";
    public static final String PATIENT_PROFILE_TITLE_ALLERGY = "Allergies";
    public static final String PATIENT_PROFILE_TITLE_FAMILY_MEDICAL_HISTORY = "Family Medical History";
    public static final String PATIENT_PROFILE_TITLE_HEALTH_CONDITION = "Health Conditions";
    public static final String PATIENT_PROFILE_TITLE_SOCIAL_HISTORY = "Social History";

    private Boolean status;
    /**
     * Section lists use singular JSON keys such as hospitalization and vaccination. A section
     * missing from the response stays null rather than empty.
     */
    private List<Hospitalization> hospitalization;
    private List<Vaccination> vaccination;
    private List<MedicationModel> medication;
    private List<Procedure> procedure;
    /**
     * Contraindication, family history and social history all use the KeyValueModel shape, while
     * the other sections have their own record types.
     */
    private List<KeyValueModel> contraindication;
    private List<AllergyModel> allergy;
    private List<KeyValueModel> familyHistory;
    private List<KeyValueModel> socialHistory;
    /**
     * The health condition list holds Illness records, and its flag is isIllness, not one named
     * after healthCondition.
     */
    private List<Illness> healthCondition;
    /**
     * Section flags. Because the getters are named getIsMedication and so on, Jackson maps them to
     * JSON keys that keep the is prefix, such as isMedication. Hospitalization has no flag.
     */
    private Boolean isMedication;
    private Boolean isVaccination;
    private Boolean isAllergy;
    private Boolean isFamilyHistory;
    private Boolean isContraindication;
    private Boolean isIllness;
    private Boolean isSocialHistory;
    private Boolean isProcedure;


    public List<AllergyModel> getAllergy() {
        return allergy;
    }

    public List<KeyValueModel> getContraindication() {
        return contraindication;
    }

    public List<KeyValueModel> getFamilyHistory() {
        return familyHistory;
    }

    public List<Illness> getHealthCondition() {
        return healthCondition;
    }

    public List<Hospitalization> getHospitalization() {
        return hospitalization;
    }

    /**
     * These Boolean wrappers return null, not false, when the key was missing, so unboxing them
     * directly can fail.
     */
    public Boolean getIsAllergy() {
        return isAllergy;
    }

    public Boolean getIsContraindication() {
        return isContraindication;
    }

    public Boolean getIsFamilyHistory() {
        return isFamilyHistory;
    }

    public Boolean getIsIllness() {
        return isIllness;
    }

    public Boolean getIsMedication() {
        return isMedication;
    }

    public Boolean getIsProcedure() {
        return isProcedure;
    }

    public Boolean getIsSocialHistory() {
        return isSocialHistory;
    }

    public Boolean getIsVaccination() {
        return isVaccination;
    }

    public List<MedicationModel> getMedication() {
        return medication;
    }

    public List<Procedure> getProcedure() {
        return procedure;
    }

    public List<KeyValueModel> getSocialHistory() {
        return socialHistory;
    }

    /**
     * status is a Boolean wrapper too, so it is null when the key is absent.
     */
    public Boolean getStatus() {
        return status;
    }

    public List<Vaccination> getVaccination() {
        return vaccination;
    }

    public void setAllergy(List<AllergyModel> allergy) {
        this.allergy = allergy;
    }

    public void setContraindication(List<KeyValueModel> contraindication) {
        this.contraindication = contraindication;
    }

    public void setFamilyHistory(List<KeyValueModel> familyHistory) {
        this.familyHistory = familyHistory;
    }

    public void setHealthCondition(List<Illness> healthCondition) {
        this.healthCondition = healthCondition;
    }

    public void setHospitalization(List<Hospitalization> hospitalization) {
        this.hospitalization = hospitalization;
    }

    public void setIsAllergy(Boolean isAllergy) {
        this.isAllergy = isAllergy;
    }

    public void setIsContraindication(Boolean isContraindication) {
        this.isContraindication = isContraindication;
    }

    public void setIsFamilyHistory(Boolean isFamilyHistory) {
        this.isFamilyHistory = isFamilyHistory;
    }

    public void setIsIllness(Boolean isIllness) {
        this.isIllness = isIllness;
    }

    public void setIsMedication(Boolean isMedication) {
        this.isMedication = isMedication;
    }

    public void setIsProcedure(Boolean isProcedure) {
        this.isProcedure = isProcedure;
    }

    public void setIsSocialHistory(Boolean isSocialHistory) {
        this.isSocialHistory = isSocialHistory;
    }

    public void setIsVaccination(Boolean isVaccination) {
        this.isVaccination = isVaccination;
    }

    public void setMedication(List<MedicationModel> medication) {
        this.medication = medication;
    }

    public void setProcedure(List<Procedure> procedure) {
        this.procedure = procedure;
    }

    public void setSocialHistory(List<KeyValueModel> socialHistory) {
        this.socialHistory = socialHistory;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setVaccination(List<Vaccination> vaccination) {
        this.vaccination = vaccination;
    }
}
