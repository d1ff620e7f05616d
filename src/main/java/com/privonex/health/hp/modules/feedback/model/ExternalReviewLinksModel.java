/*
 * Holds one external review link entry, with a review URL and its type, ids, enabled flag, status
 * and timestamps, as bound by Jackson from JSON. Every value is kept as a String, including the
 * enabled flag and both timestamps, so callers that need a boolean or a time must parse it.
 */
package com.privonex.health.hp.modules.feedback.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * NON_EMPTY leaves null and empty-string fields out when serializing. ignoreUnknown lets payloads
 * carry extra properties without failing deserialization.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExternalReviewLinksModel implements Serializable {
    public String applyToAllPracticeLocationsString;

    public String createdTs;

    public String getApplyToAllPracticeLocationsString() {
        return applyToAllPracticeLocationsString;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    /**
     * Returns the raw string from the JSON. Nothing here converts or validates it, so comparing it
     * against expected values is up to the caller.
     */
    public String getEnabled() {
        return enabled;
    }

    public String getExternalReviewUrl() {
        return externalReviewUrl;
    }

    public String getExternalReviewUrlType() {
        return externalReviewUrlType;
    }

    public String getId() {
        return id;
    }

    public String getModifiedTs() {
        return modifiedTs;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getPracticeLocationId() {
        return practiceLocationId;
    }

    public String getStatus() {
        return status;
    }

    public void setApplyToAllPracticeLocationsString(String applyToAllPracticeLocationsString) {
        this.applyToAllPracticeLocationsString = applyToAllPracticeLocationsString;
    }

    public void setCreatedTs(String createdTs) {
        this.createdTs = createdTs;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setExternalReviewUrl(String externalReviewUrl) {
        this.externalReviewUrl = externalReviewUrl;
    }

    public void setExternalReviewUrlType(String externalReviewUrlType) {
        this.externalReviewUrlType = externalReviewUrlType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifiedTs(String modifiedTs) {
        this.modifiedTs = modifiedTs;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPracticeLocationId(String practiceLocationId) {
        this.practiceLocationId = practiceLocationId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The fields are public and also have setters. Jackson binds each JSON property by its exact
     * name, so renaming a field or an accessor changes which key it reads.
     */
    public String enabled;

    public String externalReviewUrl;

    public String externalReviewUrlType;

    public String id;

    public String modifiedTs;

    public String organizationId;

    public String practiceLocationId;

    public String status;

}
