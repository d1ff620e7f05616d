/*
 * Groups what one organization-configuration response returns: a status flag, this package's
 * OrganizationConfiguration, the organization contact settings, the logged-in User, an
 * AppointmentConfiguration, a pricing switch and a creator flag. Jackson fills each field
 * directly. No accessor validates or derives anything, so every nested object may be null when its
 * key is missing.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import app.base.BaseModel;

import com.privonex.health.hp.home.model.login_model.User;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetOrganizationConfiguration extends BaseModel {
    /**
     * Boxed, so null when the response omits it.
     */
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Uses the OrganizationConfiguration class from this package, not the home-package type used
     * by the clinic consultation response.
     */
    private OrganizationConfiguration organizationConfiguration;

    public OrganizationConfiguration getOrganizationConfiguration() {
        return organizationConfiguration;
    }

    public void setOrganizationConfiguration(OrganizationConfiguration organizationConfiguration) {
        this.organizationConfiguration = organizationConfiguration;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    private User user;

    /**
     * The getter comes before the field it reads. Declaration order has no effect on Java or on
     * the Jackson mapping.
     */
    public Boolean getDisablePricing() {
        return disablePricing;
    }

    private Organization organization;

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    private AppointmentConfiguration appointmentConfiguration;

    private Boolean disablePricing;

    public void setDisablePricing(Boolean disablePricing) {
        this.disablePricing = disablePricing;
    }

    public AppointmentConfiguration getAppointmentConfiguration() {
        return appointmentConfiguration;
    }

    public void setAppointmentConfiguration(AppointmentConfiguration appointmentConfiguration) {
        this.appointmentConfiguration = appointmentConfiguration;
    }

    /**
     * Boxed; null means the server sent no value, so test it with Boolean.TRUE.equals rather than
     * unboxing.
     */
    private Boolean isCreator;

    public Boolean getIsCreator() {
        return isCreator;
    }

    public void setIsCreator(Boolean isCreator) {
        this.isCreator = isCreator;
    }
}
