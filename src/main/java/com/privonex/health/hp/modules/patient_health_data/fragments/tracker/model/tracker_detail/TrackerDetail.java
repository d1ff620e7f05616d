/*
 * Carries the detail response for one tracker entry: the Entry from the tracker log model, the
 * history Event list and a status flag, all filled by Jackson with unknown properties ignored.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_detail;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;

import java.util.List;

/**
 * Response of one tracker entry's detail: the entry and the events of its change history.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TrackerDetail extends BaseModel {
    private Entry entry;

    /**
     * No default list is set, so this is null when the response has no events and callers must
     * check before iterating.
     */
    private List<Event> events;

    /**
     * Unboxed by the caller: an absent status reads as false.
     */
    private Boolean status = false;

    public Entry getEntry() {
        return entry;
    }

    public List<Event> getEvents() {
        return events;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public void setStatus(Boolean status) {
        // A JSON null becomes false, so after the default and any set, getStatus never returns
        // null and can be unboxed safely by callers.
        this.status = status != null ? status : false;
    }
}
