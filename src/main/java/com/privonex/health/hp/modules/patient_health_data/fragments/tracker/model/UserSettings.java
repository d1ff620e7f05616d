/*
 * Holds a user's chosen setting for each kind of measurement as a plain String, one field per
 * kind, on top of BaseModel, which supplies getId. Jackson fills it from JSON by property names
 * that match the field names, skipping unknown properties and leaving null or empty strings out
 * when writing. toString renders the id and every setting on one brace-wrapped line.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class UserSettings extends BaseModel {
    /**
     * Every setting is stored exactly as received; nothing here parses, validates or restricts the
     * strings.
     */
    private String bloodKetone;
    private String bloodsugar;
    private String calorieUnit;
    private String chestUnit;
    private String cholesterol;
    private String foodUnit;
    private String glutathioneUnit;
    private String height;
    private String hipUnit;
    private String lactateUnit;
    private String metabolicConsumption;
    private String metabolicRate;
    private String temperature;
    private String urineGlucose;
    private String waist;
    private String weight;

    /**
     * Builds text such as {id = <id>, weight = <weight>, height = null, ...}, where a null setting
     * prints as the word null. The first six settings are read from their fields directly and the
     * rest through getters; here both return the same fields, but a subclass that overrides a
     * getter would change only those later entries.
     */
    @Override
    public String toString() {
        return "{id = " + getId() + ", weight = " + this.weight + ", height = " + this.height + ", bloodsugar = " + this.bloodsugar + ", waist = " + this.waist + ", cholesterol = " + this.cholesterol + ", temperature = " + this.temperature + ", bloodKetone = " + getBloodKetone() + ", calorieUnit = " + getCalorieUnit() + ", urineGlucose = " + getUrineGlucose() + ", chestUnit = " + getChestUnit() + ", hipUnit = " + getHipUnit() + ", glutathioneUnit = " + getGlutathioneUnit() + ", lactateUnit = " + getLactateUnit() + ", foodUnit = " + getFoodUnit() + ", metabolicRate = " + getMetabolicRate() + ", metabolicConsumption = " + getMetabolicConsumption() + "}";
    }

    /**
     * Getters and setters follow the bean naming that Jackson binds to, so renaming one changes
     * the JSON property it reads or writes.
     */
    public String getBloodKetone() {
        return this.bloodKetone;
    }

    public String getBloodsugar() {
        return this.bloodsugar;
    }

    public String getCalorieUnit() {
        return this.calorieUnit;
    }

    public String getChestUnit() {
        return this.chestUnit;
    }

    public String getCholesterol() {
        return this.cholesterol;
    }

    public String getFoodUnit() {
        return this.foodUnit;
    }

    public String getGlutathioneUnit() {
        return this.glutathioneUnit;
    }

    public String getHeight() {
        return this.height;
    }

    public String getHipUnit() {
        return this.hipUnit;
    }

    public String getLactateUnit() {
        return this.lactateUnit;
    }

    public String getMetabolicConsumption() {
        return this.metabolicConsumption;
    }

    public String getMetabolicRate() {
        return this.metabolicRate;
    }

    public String getTemperature() {
        return this.temperature;
    }

    public String getUrineGlucose() {
        return this.urineGlucose;
    }

    public String getWaist() {
        return this.waist;
    }

    public String getWeight() {
        return this.weight;
    }

    /**
     * Setters return void, unlike the chained setters of the Trackable models, so each call has to
     * be its own statement.
     */
    public void setBloodKetone(String bloodKetone) {
        this.bloodKetone = bloodKetone;
    }

    public void setBloodsugar(String bloodsugar) {
        this.bloodsugar = bloodsugar;
    }

    public void setCalorieUnit(String calorieUnit) {
        this.calorieUnit = calorieUnit;
    }

    public void setChestUnit(String chestUnit) {
        this.chestUnit = chestUnit;
    }

    public void setCholesterol(String cholesterol) {
        this.cholesterol = cholesterol;
    }

    public void setFoodUnit(String foodUnit) {
        this.foodUnit = foodUnit;
    }

    public void setGlutathioneUnit(String glutathioneUnit) {
        this.glutathioneUnit = glutathioneUnit;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHipUnit(String hipUnit) {
        this.hipUnit = hipUnit;
    }

    public void setLactateUnit(String lactateUnit) {
        this.lactateUnit = lactateUnit;
    }

    public void setMetabolicConsumption(String metabolicConsumption) {
        this.metabolicConsumption = metabolicConsumption;
    }

    public void setMetabolicRate(String metabolicRate) {
        this.metabolicRate = metabolicRate;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setUrineGlucose(String urineGlucose) {
        this.urineGlucose = urineGlucose;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
