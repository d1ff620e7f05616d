/*
 * Describes a trackable by name and integer tracker type, with a flag for threshold alerts, as
 * Jackson binds it from JSON. Unknown properties are skipped, and null or empty values are left
 * out on write.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TrackableRecordItem extends BaseModel {

    /**
     * This is a nullable Boolean, so a missing JSON value reads null rather than false.
     */
    private Boolean hasThresholdAlert;
    private String name;
    private Integer trackerType;

    public Boolean getHasThresholdAlert() {
        return hasThresholdAlert;
    }

    public String getName() {
        return name;
    }

    public Integer getTrackerType() {
        return trackerType;
    }

    public void setHasThresholdAlert(Boolean hasThresholdAlert) {
        this.hasThresholdAlert = hasThresholdAlert;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTrackerType(Integer trackerType) {
        this.trackerType = trackerType;
    }
}
