/*
 * Jackson model of the subscription status object; name is the status text, which Utils.restrictVP
 * tests case-insensitively against TRIAL_EXPIRED, CANCELLED and EXPIRED.
 */
package com.privonex.health.hp.home.model.OrganizationInfo;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Status of the organization's subscription; name holds values such as TRIAL or EXPIRED.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)


public class ServiceSubscriptionStatus extends BaseModel {


    /**
     * Own id field, so the overrides below bypass the base model's id.
     */
    private String id;

    private String name;

    @Override
    public String getId() {
        return id;
    }


    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
