/*
 * Maps the reply that carries one question with its configuration and a status flag; unknown JSON
 * fields are ignored on read, and null or empty ones are dropped on write.
 */
package com.privonex.health.hp.modules.consultations.questions.models;

import app.base.BaseModel;

import com.privonex.health.hp.modules.virtual_practice_settings.model.QuestionConfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionDetails extends BaseModel {

   /**
    * Public and also exposed through accessors; a null status makes the status check in
    * QuestionService.getQuestionDetails throw, and that method reports it as a failure.
    */
   public Boolean status;
   public QuestionConfig questionConfig;
   public Questions question;

    public Questions getQuestion() {
        return question;
    }

    public QuestionConfig getQuestionConfig() {
        return questionConfig;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setQuestion(Questions question) {
        this.question = question;
    }

    public void setQuestionConfig(QuestionConfig questionConfig) {
        this.questionConfig = questionConfig;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
