/*
 * Jackson binding for a single message of a question. The chat screen turns each one into a chat
 * row and its attachments into bubble entries keyed by this message's id.
 */
package com.privonex.health.hp.modules.consultations.questions.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;

import java.util.List;

/**
 * One message of a question thread, with when it was written: the raw date and the date text
 * in the organization's timezone ("day, date time").
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionContent extends BaseModel {

    private String messageText;

    /**
     * The fallback date: the chat screen shows it only when dateCreatedTimezone is not a valid
     * string.
     */
    private String dateCreated;

    /**
     * Preferred by the chat screen whenever it is a valid string.
     */
    private String dateCreatedTimezone;
    /**
     * May be null; the chat screen then builds an empty attachment strip for the message.
     */
    private List<Attachments> attachments;

// ------------------------------ Setter Getter

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateCreatedTimezone() {
        return dateCreatedTimezone;
    }

    public void setDateCreatedTimezone(String dateCreatedTimezone) {
        this.dateCreatedTimezone = dateCreatedTimezone;
    }

    public List<Attachments> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachments> attachments) {
        this.attachments = attachments;
    }
}
