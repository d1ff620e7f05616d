/*
 * Holds one item's change history as a list of Event objects, filled by Jackson with unknown JSON
 * properties ignored and empty values left out when it is written.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * The history of one health-record item: its change events, newest first as sent by the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class History extends BaseModel {
    /**
     * No default list is set, so this stays null when the response has no events and callers must
     * check before iterating.
     */
    private List<Event> events;

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }
}
