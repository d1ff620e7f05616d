/*
 * Binds a search reply that extends BaseModel and carries its own status string, unlike the
 * replies based on ResponseModel. The list is declared as an ArrayList, so Jackson builds an
 * ArrayList of HealthCondition. Status is kept as text and is not checked here, and a missing list
 * leaves the field null.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;

/**
 * The health conditions found for a search; status is the text the server sent ("success").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetAllHealthCondition extends BaseModel {
    private String status;

    private ArrayList<HealthCondition> healthConditions;

    public ArrayList<HealthCondition> getHealthConditions() {
        return healthConditions;
    }

    public String getStatus() {
        return status;
    }

    public void setHealthConditions(ArrayList<HealthCondition> healthConditions) {
        this.healthConditions = healthConditions;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
