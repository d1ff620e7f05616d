/*
 * Binds the organization object of the contact reply to fields. The address is nested as a
 * Location, the settings as a configuration model and the creator as a user model, so callers walk
 * from here into those parts. Jackson fills each nested object through its own class, ignores
 * unknown keys, and omits null or empty values when writing.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import app.base.BaseModel;

import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Location;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The organization part of the contact-for-user response: its id as shown to the user (orgid), name,
 * address, configuration and the account of its creator (owner). Any of them may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetContactForUserResponseModelOrganization extends BaseModel {
    /**
     * Kept apart from the base model's id accessors, so the two can hold different values.
     */
    private String orgid;
    private String name;
    private Location location;
    private GetContactForUserResponseModelOrganizationConfiguration configuration;
    /**
     * Parsed with the same class as the user part of the reply, so any of its fields,
     * changeNewEmail included, may be present or null.
     */
    private GetContactForUserResponseModelUser creator;

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public GetContactForUserResponseModelOrganizationConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(GetContactForUserResponseModelOrganizationConfiguration configuration) {
        this.configuration = configuration;
    }

    public GetContactForUserResponseModelUser getCreator() {
        return creator;
    }

    public void setCreator(GetContactForUserResponseModelUser creator) {
        this.creator = creator;
    }
}
