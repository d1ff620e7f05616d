/*
 * A data holder for a JSON reply, filled by Jackson through its getters and setters on top of the
 * fields inherited from ResponseModel. Unknown JSON properties are skipped instead of failing the
 * read. When the object is written out, null or empty fields, such as an empty organisation list,
 * are left out.
 */
package com.privonex.health.hp.home.login_models;

import com.privonex.health.hp.home.model.login_model.Organisation;
import com.privonex.health.hp.models.ResponseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply to the first login step (the user name alone): with status true, the organisations the user
 * belongs to, from which ChooseAccountActivity lets the user pick one. Passed on as the
 * "DOCTORORGMODEL" extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class DoctorValidationWithUserName extends ResponseModel {
    private String username;
    /**
     * Stays null when the reply has no organisation list, so callers need to check it before
     * iterating.
     */
    private List<Organisation> organizationList;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<Organisation> getOrganizationList() {
        return organizationList;
    }

    public void setOrganizationList(List<Organisation> organizationList) {
        this.organizationList = organizationList;
    }
}
