/*
 * Jackson model of the organization's text service setting, read with unknown fields skipped.
 */
package com.privonex.health.hp.home.model.OrganizationInfo;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Same layout as ClinicService and VideoService: id and serviceEnabled as text, unknown fields skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)


public class TextService extends BaseModel {


    /**
     * Shadows the base model's id; the getId and setId overrides use this field.
     */
    private String id;

    /**
     * Read as a string, not a Boolean, so callers compare the text the server sends; null when the
     * field is missing.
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
