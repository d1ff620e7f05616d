/*
 * Holds one history event as Jackson maps it, ignoring unknown keys and leaving null or empty
 * values out when written. Each event names the actor, the event, the changed property and its old
 * and new values as strings.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One change in a health-record item's history: which property changed, from which value to which,
 * and when (epoch millis).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Event extends BaseModel {
    private String actor;

    /**
     * Boxed, so it is null when absent.
     */
    private Long dateCreated;

    private String eventName;

    /**
     * Kept as a string whatever the property's type, as are oldValue and the other text fields.
     */
    private String newValue;

    private String oldValue;

    private String propertyName;

    public String getActor() {
        return actor;
    }

    /**
     * May return null; check it before unboxing or formatting.
     */
    public Long getDateCreated() {
        return dateCreated;
    }

    public String getEventName() {
        return eventName;
    }

    public String getNewValue() {
        return newValue;
    }

    public String getOldValue() {
        return oldValue;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setDateCreated(Long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }
}
