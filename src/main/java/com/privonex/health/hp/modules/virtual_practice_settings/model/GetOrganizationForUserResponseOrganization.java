/*
 * Organization summary nested in GetOrganizationForUserResponse. Unlike most models here it
 * extends no base class, so it has no inherited id accessors, and its fields are mapped by Jackson
 * as plain properties.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetOrganizationForUserResponseOrganization {
    /**
     * Boxed, so null when absent; check it before unboxing.
     */
    private Boolean isEditable;
    /**
     * The portal addresses are kept exactly as received. No URL parsing or checking is done here.
     */
    private String adminPortalUrl;
    private String patientPortal;
    /**
     * The organization id is a plain field here rather than an override of a base-class accessor.
     */
    private String organizationId;
    private String organizationName;

    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }

    public String getAdminPortalUrl() {
        return adminPortalUrl;
    }

    public void setAdminPortalUrl(String adminPortalUrl) {
        this.adminPortalUrl = adminPortalUrl;
    }

    public String getPatientPortal() {
        return patientPortal;
    }

    public void setPatientPortal(String patientPortal) {
        this.patientPortal = patientPortal;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }
}
