/*
 * Holds one journal response as Jackson binds it: the comment threads, a count, the patient and a
 * status flag. Unknown JSON fields are skipped on read, and empty or null fields are left out on
 * write. JournalFragment compares the count with its page size and flattens the thread list into
 * rows for display.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.model;

import app.base.BaseModel;

import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class HealthJournalModel extends BaseModel {

    private List<CommentThreadModel> commentThreadList;
    /**
     * Compared with the requested page size to decide whether more journal pages can be fetched.
     */
    private Long count;
    private Patient patient;
    private Boolean status;

    public List<CommentThreadModel> getCommentThreadList() {
        return commentThreadList;
    }

    public Long getCount() {
        return count;
    }

    public Patient getPatient() {
        return patient;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setCommentThreadList(List<CommentThreadModel> commentThreadList) {
        this.commentThreadList = commentThreadList;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

}
