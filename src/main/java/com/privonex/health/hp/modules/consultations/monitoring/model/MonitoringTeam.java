/*
 * Pairs a team name with its MonitoringMember list for Jackson, which skips unknown properties
 * when reading and omits a null name or an empty list when writing.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * A care team of a monitoring plan and its members.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitoringTeam extends BaseModel {

    private String name;

    private List<MonitoringMember> members;

// ------------------------------ Setter Getter

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so changes made through it alter the team.
     */
    public List<MonitoringMember> getMembers() {
        return members;
    }

    public void setMembers(List<MonitoringMember> members) {
        this.members = members;
    }
}
