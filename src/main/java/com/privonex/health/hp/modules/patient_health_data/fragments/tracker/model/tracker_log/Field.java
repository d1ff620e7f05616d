/*
 * Holds one logged value of a tracker entry with its id, label, name and unit, all as strings the
 * server sends; Jackson fills it and ignores unknown properties.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One logged field of a tracker entry (e.g. Systolic, TSH): its label, display name, unit and the
 * value as sent by the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Field extends BaseModel {
    private String id;

    private String label;

    private String name;

    private String unit;

    /**
     * Kept as text, not a number, so any numeric use has to parse it and handle empty or
     * non-numeric values.
     */
    private String value;

    /**
     * Overrides the BaseModel id accessors to read and write this class's own id field.
     */
    @Override
    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
