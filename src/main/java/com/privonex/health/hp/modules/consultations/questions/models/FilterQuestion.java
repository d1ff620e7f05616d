/*
 * Jackson binding for one response page of the filtered question list; unknown keys are skipped
 * and empty fields are omitted on write.
 */
package com.privonex.health.hp.modules.consultations.questions.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * One page of the question list: whether the call succeeded, the questions and how many
 * questions match the filter in all.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterQuestion extends BaseModel {

    /**
     * Boxed, so it stays null when the response has no status key, unlike questionCount.
     */
    private Boolean status;

    /**
     * A primitive int, so a missing key leaves 0.
     */
    private int questionCount;

    /**
     * Holds only this page, while questionCount counts every match, so the two differ whenever
     * further pages remain.
     */
    private List<Questions> questions;

// ------------------------------ Setter Getter

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public List<Questions> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Questions> questions) {
        this.questions = questions;
    }
}
