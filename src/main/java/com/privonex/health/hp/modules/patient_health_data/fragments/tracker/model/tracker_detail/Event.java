/*
 * Jackson model for one change event in a tracker's history: who acted, when it was created, the
 * event name, and which property of which persisted object changed, with old and new value holders
 * and a link back to the history. Unknown JSON properties are ignored on read, and null or empty
 * fields are dropped on write.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_detail;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Event extends BaseModel {

    private String actor;

    /**
     * Boxed Long, so it stays null when the JSON has no creation time.
     */
    private Long dateCreated;

    private String eventName;

    /**
     * Public as well as exposed through getHistory and setHistory, which read and write this same
     * field.
     */
    public History history;

    /**
     * NewValue declares no properties and ignores unknown ones, so a JSON object here yields an
     * empty instance; only its presence, not its content, is kept.
     */
    private NewValue newValue;

    private OldValue oldValue;

    private String persistedObjectId;

    private String propertyName;

    private String uri;

    public String getActor() {
        return actor;
    }

    public Long getDateCreated() {
        return dateCreated;
    }

    public String getEventName() {
        return eventName;
    }

    public History getHistory() {
        return history;
    }

    public NewValue getNewValue() {
        return newValue;
    }

    public OldValue getOldValue() {
        return oldValue;
    }

    public String getPersistedObjectId() {
        return persistedObjectId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getUri() {
        return uri;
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

    public void setHistory(History history) {
        this.history = history;
    }

    public void setNewValue(NewValue newValue) {
        this.newValue = newValue;
    }

    public void setOldValue(OldValue oldValue) {
        this.oldValue = oldValue;
    }

    public void setPersistedObjectId(String persistedObjectId) {
        this.persistedObjectId = persistedObjectId;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
