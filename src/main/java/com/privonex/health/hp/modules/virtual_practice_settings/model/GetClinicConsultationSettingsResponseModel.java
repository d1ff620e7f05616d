/*
 * Response body for the clinic consultation settings call. It extends ResponseModel and bundles an
 * AppointmentConfiguration with the organization configuration, tax, practice location and a list
 * of slot key/value pairs. Every field is filled by Jackson and read back through plain accessors,
 * with no logic beyond one getter that always returns null.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import com.privonex.health.hp.home.model.OrganizationInfo.Currency;
import com.privonex.health.hp.home.model.OrganizationInfo.OrganizationTax;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.KeyValueModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetClinicConsultationSettingsResponseModel extends ResponseModel {
    private AppointmentConfiguration appointmentConfiguration;
    /**
     * Written with its full package name because this package has its own
     * OrganizationConfiguration class. An import would clash with that same-package name, and the
     * two types are not interchangeable.
     */
    private com.privonex.health.hp.home.model.OrganizationInfo.OrganizationConfiguration configuration;
    private OrganizationTax organizationTax;
    private Boolean disablePricing;

    public com.privonex.health.hp.home.model.OrganizationInfo.OrganizationConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(com.privonex.health.hp.home.model.OrganizationInfo.OrganizationConfiguration configuration) {
        this.configuration = configuration;
    }

    public OrganizationPracticeLocationModel getPracticeLocation() {
        return practiceLocation;
    }

    public void setPracticeLocation(OrganizationPracticeLocationModel practiceLocation) {
        this.practiceLocation = practiceLocation;
    }

    private OrganizationPracticeLocationModel practiceLocation;

    /**
     * Slots arrive as generic key/value pairs rather than a typed model. An empty list is omitted
     * on write.
     */
    private List<KeyValueModel> slots;

    public List<KeyValueModel> getSlots() {
        return slots;
    }

    public void setSlots(List<KeyValueModel> slots) {
        this.slots = slots;
    }

    public AppointmentConfiguration getAppointmentConfiguration() {
        return appointmentConfiguration;
    }

    public void setAppointmentConfiguration(AppointmentConfiguration appointmentConfiguration) {
        this.appointmentConfiguration = appointmentConfiguration;
    }

    /**
     * Always returns null because no field backs it. When this object is written, NON_EMPTY leaves
     * currency out. On read, any currency key is ignored, since there is no setter and unknown
     * keys are skipped.
     */
    public Currency getCurrency() {
        return null;
    }

    public OrganizationTax getOrganizationTax() {
        return organizationTax;
    }

    public void setOrganizationTax(OrganizationTax organizationTax) {
        this.organizationTax = organizationTax;
    }

    /**
     * Boxed, so null when the server does not send it.
     */
    public Boolean getDisablePricing() {
        return disablePricing;
    }

    public void setDisablePricing(Boolean disablePricing) {
        this.disablePricing = disablePricing;
    }
}
