/*
 * Holds one year's group of reports: Jackson fills the year label and the list of Value reports
 * that the reports list shows under it, ignoring unknown properties.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

/**
 * The patient's medical reports of one year: the year heading and its reports.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class MedicalTest extends BaseModel {
    /**
     * Kept as the text the server sends and never parsed here.
     */
    private String year;

    /**
     * Never null: it starts empty and setValue swaps a null for a new empty list, so a year
     * without reports iterates as empty with no null check.
     */
    private List<Value> value = new ArrayList<>();

    public List<Value> getValue() {
        return value;
    }

    public String getYear() {
        return year;
    }

    public void setValue(List<Value> value) {
        this.value = value != null ? value : new ArrayList<Value>();
    }

    public void setYear(String year) {
        this.year = year;
    }
}
