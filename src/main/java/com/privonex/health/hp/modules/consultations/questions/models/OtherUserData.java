/*
 * Jackson binding for the person a question was asked for, holding only a name and a relation.
 */
package com.privonex.health.hp.modules.consultations.questions.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The person a question was asked for, when the patient asked on someone else's behalf.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OtherUserData extends BaseModel {

    /**
     * When this is a valid string, the chat screen shows it in place of the creator's full name.
     */
    private String name;

    /**
     * Free text from the server.
     */
    private String relation;

// ------------------------------ Setter Getter

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
