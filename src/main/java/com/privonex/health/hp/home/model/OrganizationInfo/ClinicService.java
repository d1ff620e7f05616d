/*
 * Jackson model holding an id and a serviceEnabled value for a clinic service, nested inside
 * Organization; VideoService has the same shape.
 */
package com.privonex.health.hp.home.model.OrganizationInfo;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)


public class ClinicService extends BaseModel {


    private String id;

    /**
     * Held as a String rather than a Boolean, so callers compare its text themselves.
     */
    private String serviceEnabled;

    @Override
    public String getId() {
        return id;
    }


    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getServiceEnabled() {
        return this.serviceEnabled;
    }
    public void setServiceEnabled(String serviceEnabled) {
        this.serviceEnabled = serviceEnabled;
    }

}
