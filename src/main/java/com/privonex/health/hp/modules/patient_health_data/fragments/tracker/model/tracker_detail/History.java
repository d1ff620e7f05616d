/*
 * Holds one history event in display form, a title and a list of text lines, read by Jackson with
 * unknown properties ignored.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_detail;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

/**
 * The readable form of a history event: a title (who changed what, when) and one line per changed
 * value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class History extends BaseModel {
    private String title;

    /**
     * Never null: it starts empty and setValues turns a null into a new empty list, so an event
     * with only a title iterates as empty with no null check.
     */
    private List<String> values = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<String> getValues() {
        return values;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValues(List<String> values) {
        this.values = values != null ? values : new ArrayList<String>();
    }
}
