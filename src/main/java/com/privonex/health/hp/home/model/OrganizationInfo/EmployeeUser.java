/*
 * Jackson model of an employee entry in the organization info reply: name, profile icon and an
 * active flag, on top of the id and uuid the base model carries. Unknown JSON fields are skipped
 * when reading, and null or empty values are left out when writing.
 */
package com.privonex.health.hp.home.model.OrganizationInfo;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The signed-in user's employee record in the organization; id and uuid come from the base model.
 * status is null when the JSON leaves it out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)


public class EmployeeUser extends BaseModel {


    private String name;

    /**
     * Not part of toString, which prints only id, uuid, name and status.
     */
    private String profileIcon;

    private Boolean status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "EmployeeUser{" +
                "id='" + getId() + '\'' +
                ", uuid='" + getUuid() + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                '}';
    }
}
