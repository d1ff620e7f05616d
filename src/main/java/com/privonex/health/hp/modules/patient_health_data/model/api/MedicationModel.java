package com.privonex.health.hp.modules.patient_health_data.model.api;

import app.base.BaseModel;

import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Maps one medication entry. Unknown incoming properties are ignored, and empty or null fields are
 * left out when serialized. Equality is decided by medicationId alone.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class MedicationModel extends BaseModel {
    private Boolean canDelete;
    private String startDate;
    private String endDate;
    private String prescribedBy;
    private String prescribedQuantity;
    private String prescribedFor;
    private String notes;
    private String howTaken;
    private String expectedSideEffects;
    private String firstprescribed;
    /**
     * Defaults to form "1" named "Tablet", so a new entry without an explicit form still shows a
     * form; change both values together.
     */
    public String dosageForm = "1";
    public String dosageFormName = "Tablet";
    /**
     * Starts as an empty string, not null, so readers can call string methods on it without a null
     * check.
     */
    public String dosageTaken = "";
    public Boolean isLongTerm;
    public String medStr;
    /**
     * Starts empty rather than null. The empty value is dropped under NON_EMPTY serialization.
     */
    public String uuid = "";

    /**
     * Reads the primitive flag, so it is never null, unlike the Boolean fields of this class.
     */
    public boolean isMedicationStopped() {
        return medicationStopped;
    }

    public void setMedicationStopped(boolean medicationStopped) {
        this.medicationStopped = medicationStopped;
    }

    private String medicationStatus;
    /**
     * Public and primitive, defaulting to false. It can be set directly or through
     * setMedicationStopped, with the same result.
     */
    public boolean medicationStopped = false;

    /**
     * Builds the display label as name plus an optional strength in parentheses. For example, name
     * " Aspirin " with strength "100mg" gives "Aspirin (100mg)". A null name gives "". A blank
     * name gives "" even when a strength is set.
     */
    @Override
    public String toString() {
        // A null name becomes an empty string here, so the later trim and isEmpty calls cannot hit
        // null.
        String name = (this.name == null ? "" : this.name.trim());
        // The strength suffix is added only when the trimmed name is non-empty and dosageStrength
        // is non-blank. The strength is appended untrimmed inside the parentheses.
        return new StringBuilder(name)
                .append(
                        name.trim().isEmpty() ? "" : (
                                dosageStrength == null || dosageStrength.trim().isEmpty() ?
                                        "" : DialogHelper.concatStrings(
                                                new StringBuilder(" ("), dosageStrength, ")"
                                        )
                        )
                )
                .toString();
    }

    /**
     * Two entries are equal only when both medicationIds are non-null and match ignoring case, so
     * "ABC" equals "abc". An entry with a null id is equal only to itself.
     * Other fields are not compared.
     */
    @Override
    public boolean equals(Object inObj) {
        if (this == inObj) {
            return true;
        }
        // Stops here when this id or the argument is null, before the cast or any id lookup.
        if (medicationId == null || inObj == null) {
            return false;
        }

        MedicationModel other = (MedicationModel) inObj;
        String inVal = other.getMedicationId();
        // Also false when the other entry has no id.
        return inVal != null && medicationId.equalsIgnoreCase(inVal);
    }

    /**
     * Overrides the base model's uuid handling and stores the value only in this class's public
     * uuid field.
     */
    @Override
    public void setUuid(String medUuid) {
        this.uuid = medUuid;
    }

    /**
     * Returns the field set above. It is "" until a value is assigned and may be null if null was
     * set.
     */
    @Override
    public String getUuid() {
        return this.uuid;
    }

    private String dosageStrengthString;
    private String dosageStrength;
    private String medicineDosage;
    private String name;
    private String medicationId;
    /**
     * Defaults to false, while canDelete defaults to null. Callers that unbox canDelete must
     * handle null.
     */
    private Boolean canEdit = false;

    /**
     * @return the canDelete
     */
    public Boolean getCanDelete() {
        return canDelete;
    }

    /**
     * @param canDelete the canDelete to set
     */
    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * @return the startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * @return the endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * @return the prescribedBy
     */
    public String getPrescribedBy() {
        return prescribedBy;
    }

    /**
     * @return the prescribedQuantity
     */
    public String getPrescribedQuantity() {
        return prescribedQuantity;
    }

    /**
     * @return the prescribedFor
     */
    public String getPrescribedFor() {
        return prescribedFor;
    }

    /**
     * @return the notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * @return the howTaken
     */
    public String getHowTaken() {
        return howTaken;
    }

    /**
     * @return the expectedSideEffects
     */
    public String getExpectedSideEffects() {
        return expectedSideEffects;
    }

    /**
     * @return the firstprescribed
     */
    public String getFirstprescribed() {
        return firstprescribed;
    }


    /**
     * @return the dosageForm
     */
    public String getDosageForm() {
        return dosageForm;
    }

    /**
     * @return the dosageFormName
     */
    public String getDosageFormName() {
        return dosageFormName;
    }

    /**
     * @return the dosageStrengthString
     */
    public String getDosageStrengthString() {
        return dosageStrengthString;
    }

    /**
     * @return the dosageStrength
     */
    public String getDosageStrength() {
        return dosageStrength;
    }

    /**
     * @return the medicineDosage
     */
    public String getMedicineDosage() {
        return medicineDosage;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the medicationId
     */
    public String getMedicationId() {
        return medicationId;
    }

    /**
     * @return the canEdit
     */
    public Boolean getCanEdit() {
        return canEdit;
    }

    /**
     * @return the medicationStatus
     */
    public String getMedicationStatus() {
        return medicationStatus;
    }

    public String getDosageTaken() {
        return dosageTaken;
    }

    /**
     * Returns the boxed value, which is null when the long-term state was never set.
     */
    public Boolean getLongTerm() {
        return isLongTerm;
    }

    public String getMedStr() {
        return medStr;
    }


    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * @param endDate the endDate to set
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * @param prescribedBy the prescribedBy to set
     */
    public void setPrescribedBy(String prescribedBy) {
        this.prescribedBy = prescribedBy;
    }

    /**
     * @param prescribedQuantity the prescribedQuantity to set
     */
    public void setPrescribedQuantity(String prescribedQuantity) {
        this.prescribedQuantity = prescribedQuantity;
    }

    /**
     * @param prescribedFor the prescribedFor to set
     */
    public void setPrescribedFor(String prescribedFor) {
        this.prescribedFor = prescribedFor;
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * @param howTaken the howTaken to set
     */
    public void setHowTaken(String howTaken) {
        this.howTaken = howTaken;
    }

    /**
     * @param expectedSideEffects the expectedSideEffects to set
     */
    public void setExpectedSideEffects(String expectedSideEffects) {
        this.expectedSideEffects = expectedSideEffects;
    }

    /**
     * @param firstprescribed the firstprescribed to set
     */
    public void setFirstprescribed(String firstprescribed) {
        this.firstprescribed = firstprescribed;
    }

    /**
     * @param dosageForm the dosageForm to set
     */
    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }


    /**
     * @param dosageFormName the dosageFormName to set
     */
    public void setDosageFormName(String dosageFormName) {
        this.dosageFormName = dosageFormName;
    }


    /**
     * @param dosageStrengthString the dosageStrengthString to set
     */
    public void setDosageStrengthString(String dosageStrengthString) {
        this.dosageStrengthString = dosageStrengthString;
    }


    /**
     * @param dosageStrength the dosageStrength to set
     */
    public void setDosageStrength(String dosageStrength) {
        this.dosageStrength = dosageStrength;
    }


    /**
     * @param medicineDosage the medicineDosage to set
     */
    public void setMedicineDosage(String medicineDosage) {
        this.medicineDosage = medicineDosage;
    }


    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param medicationId the medicationId to set
     */
    public void setMedicationId(String medicationId) {
        this.medicationId = medicationId;
    }

    /**
     * @param canEdit the canEdit to set
     */
    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * @param medicationStatus the medicationStatus to set
     */
    public void setMedicationStatus(String medicationStatus) {
        this.medicationStatus = medicationStatus;
    }

    public void setDosageTaken(String dosageTaken) {
        this.dosageTaken = dosageTaken;
    }

    public void setLongTerm(Boolean longTerm) {
        isLongTerm = longTerm;
    }

    public void setMedStr(String medStr) {
        this.medStr = medStr;
    }
}
