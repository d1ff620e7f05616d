/*
 * A Jackson reply holder. On success, status and goals are expected; on failure, err and errors
 * are expected. Any of them can be null.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import com.privonex.health.hp.models.ErrorResponse;
import java.util.List;

/**
 * The reply of saving a goal: whether it was saved, the saved goal, or the error text and the
 * field errors.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveGoals extends BaseModel {

    /**
     * A boxed Boolean, so a missing status is null; Boolean.TRUE.equals(getStatus()) treats both
     * null and false as not saved.
     */
    private Boolean status;

    /**
     * Holds a single Goal despite the plural name.
     */
    private Goal goals;

    private String err;

    /**
     * ErrorResponse entries from the shared models package; null when the reply lists none.
     */
    private List<ErrorResponse> errors;

// ------------------------------ Setter Getter

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Goal getGoals() {
        return goals;
    }

    public void setGoals(Goal goals) {
        this.goals = goals;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public List<ErrorResponse> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorResponse> errors) {
        this.errors = errors;
    }
}
