/*
 * A Jackson holder with no logic: unknown keys are skipped when reading, and null or empty values
 * are omitted when writing.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * A review note of a consultation note: the text, whether the patient may see it (1) and its
 * edit history.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentModel extends BaseModel {

    private String messageText;

    /**
     * A primitive int, so an absent key leaves 0, which reads as not visible to the patient.
     */
    private int isPatientVisible;

    /**
     * Null, not empty, when the JSON has no history key; check it before iterating.
     */
    private List<History> history;

// ------------------------------ Setter Getter

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public int getIsPatientVisible() {
        return isPatientVisible;
    }

    public void setIsPatientVisible(int isPatientVisible) {
        this.isPatientVisible = isPatientVisible;
    }

    public List<History> getHistory() {
        return history;
    }

    public void setHistory(List<History> history) {
        this.history = history;
    }
}
