/*
 * Holds one named series of readings for a tracker graph, each reading a tracker_graph Value, read
 * by Jackson from the graph response.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

/**
 * One plotted series of a tracker graph: the field's name (e.g. Systolic) and its readings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PlotEntrie extends BaseModel {
    private String name;

    /**
     * Never null: it starts empty and setValue swaps a null for an empty list, so a series without
     * readings iterates as empty.
     */
    private List<Value> value = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<Value> getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(List<Value> value) {
        this.value = value != null ? value : new ArrayList<Value>();
    }
}
