/*
 * Holds one journal thread mapped by Jackson: its id and its list of CommentModel entries.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * A health journal thread: its comments, oldest first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CommentThreadModel extends BaseModel {
    private String id;

    /**
     * Null when the reply has no "comments".
     */
    private List<CommentModel> comments;

    public List<CommentModel> getComments() {
        return comments;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setComments(List<CommentModel> comments) {
        this.comments = comments;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }
}
