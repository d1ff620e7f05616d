/*
 * Wraps the saved comment in the common ResponseModel reply, ignoring any other keys.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;

/**
 * Response of a reply posted to a journal thread: the comment as saved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class HealthJournalReplyResponse extends ResponseModel {
    /**
     * Null when the reply carries no "comment".
     */
    private CommentModel comment;

    public CommentModel getComment() {
        return comment;
    }

    public void setComment(CommentModel comment) {
        this.comment = comment;
    }
}
