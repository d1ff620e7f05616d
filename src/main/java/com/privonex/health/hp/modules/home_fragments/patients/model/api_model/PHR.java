/*
 * Holds one patient's health record as a Jackson-mapped bean: JSON fields bind through the paired
 * getters and setters, and nothing here computes or checks a value. Unknown JSON properties are
 * skipped when reading, and null values are left out when writing.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import app.base.BaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * ignoreUnknown lets the server send extra fields without failing deserialization; NON_EMPTY also
 * drops an empty insurances list from serialized output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PHR extends BaseModel {
    private Integer age;
    /**
     * Blood type and gender each arrive as a numeric code plus a separate text field; neither is
     * derived from the other here, so the source must supply both.
     */
    private Integer bloodType;
    private String bloodTypeTxt;
    /**
     * Birth date is held twice, as a string and as a Long, with no conversion or consistency check
     * between the two.
     */
    private String dateOfBirth;
    private Long dob;
    private Integer gender;
    private String genderTxt;
    private Double height;
    private List<Insurance> insurances;
    private Double weight;

    public Integer getAge() {
        return this.age;
    }

    public Integer getBloodType() {
        return this.bloodType;
    }

    public String getBloodTypeTxt() {
        return this.bloodTypeTxt;
    }

    public String getDateOfBirth() {
        return this.dateOfBirth;
    }

    public Long getDob() {
        return this.dob;
    }

    public Integer getGender() {
        return this.gender;
    }

    public String getGenderTxt() {
        return this.genderTxt;
    }

    public Double getHeight() {
        return this.height;
    }

    public List<Insurance> getInsurances() {
        return this.insurances;
    }

    public Double getWeight() {
        return this.weight;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBloodType(Integer bloodType) {
        this.bloodType = bloodType;
    }

    public void setBloodTypeTxt(String bloodTypeTxt) {
        this.bloodTypeTxt = bloodTypeTxt;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDob(Long dob) {
        this.dob = dob;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setGenderTxt(String genderTxt) {
        this.genderTxt = genderTxt;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public void setInsurances(List<Insurance> insurances) {
        this.insurances = insurances;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }
}
