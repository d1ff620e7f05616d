/*
 * Holds one patient's profile as Jackson reads it from JSON and writes it back: identity, contact
 * details, birth date, body measurements, verification flags, a linked user, an organization and a
 * list of categories. Each value is stored and returned exactly as it was set, and no method
 * computes, converts or validates anything. Because unknown keys are ignored, extra keys in a
 * response are dropped instead of failing the parse.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * NON_EMPTY makes serialization skip null fields and also empty strings and empty lists, so a
 * blank name or an empty categories list is left out of the output instead of being sent as an
 * empty value.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileInfo extends BaseModel {

    /**
     * Numeric and flag fields use wrapper types, so each one is null when its key was absent, and
     * a caller that unboxes one, for example into a double, gets a NullPointerException. bmi is
     * kept as given and nothing here derives it from weight and height.
     */
    private Double bmi;
    private String phone;
    private String nhId;
    private String lastName;
    private String fullName;
    /**
     * unReviewedCount and userAccountClaimed are Integers, not Booleans, so callers compare them
     * as numbers and must allow for null.
     */
    private Integer unReviewedCount;
    private String medicalRecordNumber;
    private Integer userAccountClaimed;
    private String profileIcon;

    /**
     * The birth date is held in three fields: dob as a number, and dobDate and dateOfBirth as
     * text. Nothing here converts between them or keeps them in step, so setting one leaves the
     * other two unchanged.
     */
    private Long dob;

    private Boolean showDailyLogsToVp;

    private String gender;

    private String nhAttachment;

    private String dobDate;

    private String nhAttachmentId;

    /**
     * isEmailVerified, isPhoneVerified and isNewPatient each have two getter names and two setter
     * names. Jackson reads these as separate properties that share one field, for example
     * emailVerified and isEmailVerified, so an incoming value under either key lands in the same
     * field.
     */
    private Boolean isEmailVerified;
    /**
     * This field has only the getUserApproved and setUserApproved pair, so its JSON key is
     * userApproved and not isUserApproved.
     */
    private Boolean isUserApproved;
    private String dateOfBirth;
    private User user;
    private String patientEmail;
    private ClientOrganization clientOrganization;
    private List<Category> categories;

    /**
     * Reads the same field as getIsEmailVerified, so the two always return the same value.
     */
    public Boolean getEmailVerified() {
        return isEmailVerified;
    }

    private String patientIdentificationNumber;
    private Boolean status;
    private Integer age;

    private String bloodGroup;

    private String firstName;

    private Boolean hasEmail;

    private String joiningDate;

    private Boolean isPhoneVerified;

    private String phoneCallingCode;

    private Boolean hasPhone;


    private Boolean isNewPatient;


    private Double weight;
    private Integer dailyLogUsed;
    private Double height;
// ------------------------------ Setter Getter


    public Integer getAge() {
        return age;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public Double getBmi() {
        return bmi;
    }


    public List<Category> getCategories() {
        return categories;
    }


    public ClientOrganization getClientOrganization() {
        return clientOrganization;
    }

    public Integer getDailyLogUsed() {
        return dailyLogUsed;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public Long getDob() {
        return dob;
    }

    public String getDobDate() {
        return dobDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGender() {
        return gender;
    }

    public Boolean getHasEmail() {
        return hasEmail;
    }

    public Boolean getHasPhone() {
        return hasPhone;
    }

    public Double getHeight() {
        return height;
    }

    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public Boolean getIsNewPatient() {
        return isNewPatient;
    }

    public Boolean getIsPhoneVerified() {
        return isPhoneVerified;
    }

    public String getJoiningDate() {
        return joiningDate;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMedicalRecordNumber() {
        return medicalRecordNumber;
    }

    /**
     * Reads the same field as getIsNewPatient.
     */
    public Boolean getNewPatient() {
        return isNewPatient;
    }

    public String getNhAttachment() {
        return nhAttachment;
    }

    public String getNhAttachmentId() {
        return nhAttachmentId;
    }

    public String getNhId() {
        return nhId;
    }

    public String getPatientEmail() {
        return patientEmail;
    }

    public String getPatientIdentificationNumber() {
        return patientIdentificationNumber;
    }


    public String getPhone() {
        return phone;
    }

    public String getPhoneCallingCode() {
        return phoneCallingCode;
    }

    /**
     * Reads the same field as getIsPhoneVerified.
     */
    public Boolean getPhoneVerified() {
        return isPhoneVerified;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public Boolean getShowDailyLogsToVp() {
        return showDailyLogsToVp;
    }

    public Boolean getStatus() {
        return status;
    }

    public Integer getUnReviewedCount() {
        return unReviewedCount;
    }

    public User getUser() {
        return user;
    }

    public Integer getUserAccountClaimed() {
        return userAccountClaimed;
    }

    public Boolean getUserApproved() {
        return isUserApproved;
    }

    public Double getWeight() {
        return weight;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public void setBmi(Double bmi) {
        this.bmi = bmi;
    }


    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getCategories.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setClientOrganization(ClientOrganization clientOrganization) {
        this.clientOrganization = clientOrganization;
    }

    public void setDailyLogUsed(Integer dailyLogUsed) {
        this.dailyLogUsed = dailyLogUsed;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDob(Long dob) {
        this.dob = dob;
    }

    public void setDobDate(String dobDate) {
        this.dobDate = dobDate;
    }

    /**
     * Writes the same field as setIsEmailVerified, so whichever of the two is called last decides
     * the value.
     */
    public void setEmailVerified(Boolean emailVerified) {
        isEmailVerified = emailVerified;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns this so calls can be chained, as in setHasEmail(true).setHasPhone(false).
     * setHasPhone, setIsEmailVerified, setIsPhoneVerified and setStatus do the same, while the
     * other setters return void.
     */
    public ProfileInfo setHasEmail(Boolean hasEmail) {
        this.hasEmail = hasEmail;
        return this;
    }

    public ProfileInfo setHasPhone(Boolean hasPhone) {
        this.hasPhone = hasPhone;
        return this;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public ProfileInfo setIsEmailVerified(Boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
        return this;
    }

    public void setIsNewPatient(Boolean isNewPatient) {
        this.isNewPatient = isNewPatient;
    }

    public ProfileInfo setIsPhoneVerified(Boolean isPhoneVerified) {
        this.isPhoneVerified = isPhoneVerified;
        return this;
    }

    public void setJoiningDate(String joiningDate) {
        this.joiningDate = joiningDate;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMedicalRecordNumber(String medicalRecordNumber) {
        this.medicalRecordNumber = medicalRecordNumber;
    }

    /**
     * Writes the same field as setIsNewPatient, so the last call of either one wins.
     */
    public void setNewPatient(Boolean newPatient) {
        isNewPatient = newPatient;
    }

    public void setNhAttachment(String nhAttachment) {
        this.nhAttachment = nhAttachment;
    }

    public void setNhAttachmentId(String nhAttachmentId) {
        this.nhAttachmentId = nhAttachmentId;
    }

    public void setNhId(String nhId) {
        this.nhId = nhId;
    }

    public void setPatientEmail(String patientEmail) {
        this.patientEmail = patientEmail;
    }


    public void setPatientIdentificationNumber(String patientIdentificationNumber) {
        this.patientIdentificationNumber = patientIdentificationNumber;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCallingCode(String phoneCallingCode) {
        this.phoneCallingCode = phoneCallingCode;
    }

    /**
     * Writes the same field as setIsPhoneVerified, so the last call of either one wins.
     */
    public void setPhoneVerified(Boolean phoneVerified) {
        isPhoneVerified = phoneVerified;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    public void setShowDailyLogsToVp(Boolean showDailyLogsToVp) {
        this.showDailyLogsToVp = showDailyLogsToVp;
    }

    public ProfileInfo setStatus(Boolean status) {
        this.status = status;
        return this;
    }

    public void setUnReviewedCount(Integer unReviewedCount) {
        this.unReviewedCount = unReviewedCount;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserAccountClaimed(Integer userAccountClaimed) {
        this.userAccountClaimed = userAccountClaimed;
    }

    public void setUserApproved(Boolean userApproved) {
        isUserApproved = userApproved;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }
}
