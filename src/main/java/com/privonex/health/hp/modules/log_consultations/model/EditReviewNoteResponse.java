/*
 * Reply to saving a review note: the common ResponseModel fields plus the saved CommentModel.
 * LogService.saveSummary parses and caches it without checking its status.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import com.privonex.health.hp.models.ResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EditReviewNoteResponse extends ResponseModel {
    private CommentModel Comment;

    public CommentModel getComment() {
        return Comment;
    }

    public void setComment(CommentModel comment) {
        Comment = comment;
    }
}
