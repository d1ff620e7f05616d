/*
 * Holds one question text and one answer text that Jackson reads from and writes to JSON, skipping
 * unknown properties on reading and null or empty values on writing. The two are set
 * independently, so either may be null.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A question and its answer shown with a monitoring plan.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitoringFAQ extends BaseModel {

    private String question;

    private String answer;

// ------------------------------ Setter Getter

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
