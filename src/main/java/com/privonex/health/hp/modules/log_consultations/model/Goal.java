/*
 * Jackson model of one care goal: its name and description, the proposed and actual achievement
 * dates, and the actual outcome. Unknown properties are ignored, and empty values are left out on
 * output.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Goal extends BaseModel {

    /**
     * Dates are kept as the strings the server sends, with no format check. An actual date or
     * outcome that is missing from the reply stays null.
     */
    private String actualAchievementDate,actualOutcome,description,name,proposedAchievementDate;

    public String getActualAchievementDate() {
        return actualAchievementDate;
    }

    public String getActualOutcome() {
        return actualOutcome;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
    public String getProposedAchievementDate() {
        return proposedAchievementDate;
    }

    public void setActualAchievementDate(String actualAchievementDate) {
        this.actualAchievementDate = actualAchievementDate;
    }

    public void setActualOutcome(String actualOutcome) {
        this.actualOutcome = actualOutcome;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProposedAchievementDate(String proposedAchievementDate) {
        this.proposedAchievementDate = proposedAchievementDate;
    }
}
