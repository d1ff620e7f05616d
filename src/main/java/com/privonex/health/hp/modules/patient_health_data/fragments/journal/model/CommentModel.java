/*
 * Holds one journal comment as mapped by Jackson, ignoring unknown keys and leaving null or empty
 * values out when written. It carries the author, attachments and a type code that picks the row
 * layout. The thread id is stored alongside, so a comment can be traced to its thread.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.List;

/**
 * One comment of a health journal thread. type picks the row: 1 the patient's comment,
 * 3 the care team's reply, 0 the divider between threads; commentThreadId is set on the client from
 * the thread the comment is listed under.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CommentModel extends BaseModel {
    private String id;

    /**
     * Stays null until a screen sets it.
     */
    private String commentThreadId;

    private String messageText;

    private String dateCreatedTimezone;

    /**
     * Primitive, so a reply without "type" reads as 0, which is the divider value.
     */
    private int type;

    /**
     * Null when the reply has no "creator".
     */
    private CreatorModel creator;

    /**
     * Null, not an empty list, when the reply has no attachments.
     */
    private List<AttachmentModel> attachments;

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    public String getCommentThreadId() {
        return commentThreadId;
    }

    public CreatorModel getCreator() {
        return creator;
    }

    public String getDateCreatedTimezone() {
        return dateCreatedTimezone;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getMessageText() {
        return messageText;
    }

    public int getType() {
        return type;
    }

    public void setAttachments(List<AttachmentModel> attachments) {
        this.attachments = attachments;
    }

    public void setCommentThreadId(String commentThreadId) {
        this.commentThreadId = commentThreadId;
    }

    public void setCreator(CreatorModel creator) {
        this.creator = creator;
    }

    public void setDateCreatedTimezone(String dateCreatedTimezone) {
        this.dateCreatedTimezone = dateCreatedTimezone;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setType(int type) {
        this.type = type;
    }
}
