/*
 * Groups the unit options for six measurement types, each held as a Units lookup, in a
 * Jackson-mapped bean with no logic of its own. Reading ignores unknown properties, and writing
 * omits nulls.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.api_model.references;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class UnitSettings extends BaseModel {
    /**
     * The underscores in blood_sugar and waist_measurement carry into getBlood_sugar and
     * getWaist_measurement, so Jackson binds the snake_case JSON keys directly. A measurement
     * missing from the input stays null.
     */
    private Units blood_sugar;
    private Units cholesterol;
    private Units height;
    private Units temperature;
    private Units waist_measurement;
    private Units weight;

    public Units getBlood_sugar() {
        return this.blood_sugar;
    }

    public Units getCholesterol() {
        return this.cholesterol;
    }

    public Units getHeight() {
        return this.height;
    }

    public Units getTemperature() {
        return this.temperature;
    }

    public Units getWaist_measurement() {
        return this.waist_measurement;
    }

    public Units getWeight() {
        return this.weight;
    }

    public void setBlood_sugar(Units blood_sugar) {
        this.blood_sugar = blood_sugar;
    }

    public void setCholesterol(Units cholesterol) {
        this.cholesterol = cholesterol;
    }

    public void setHeight(Units height) {
        this.height = height;
    }

    public void setTemperature(Units temperature) {
        this.temperature = temperature;
    }

    public void setWaist_measurement(Units waist_measurement) {
        this.waist_measurement = waist_measurement;
    }

    public void setWeight(Units weight) {
        this.weight = weight;
    }
}
