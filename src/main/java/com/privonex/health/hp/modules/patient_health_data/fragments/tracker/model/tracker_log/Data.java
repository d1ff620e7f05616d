/*
 * Holds the content of a tracker entry, its Field list and a free-text note, as Jackson reads
 * them.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

/**
 * The data part of a tracker entry: the logged fields in the tracker's order, and the note.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Data extends BaseModel {
    /**
     * Never null: an entry without fields reads as an empty list.
     */
    private List<Field> fields = new ArrayList<>();

    /**
     * Null when the entry has no note, since no empty-string default is set.
     */
    private String note;

    public List<Field> getFields() {
        return fields;
    }

    public String getNote() {
        return note;
    }

    public void setFields(List<Field> fields) {
        // Keeps the never-null rule for a JSON null as well.
        this.fields = fields != null ? fields : new ArrayList<Field>();
    }

    public void setNote(String note) {
        this.note = note;
    }
}
