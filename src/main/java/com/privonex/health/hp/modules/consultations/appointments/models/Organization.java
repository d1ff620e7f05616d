/*
 * Holds an organization's id, name, logo, clinic flag and time zone, mapped from JSON by Jackson,
 * with plain accessors and no other logic.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.privonex.health.hp.home.model.OrganizationInfo.OrganizationConfigurationTimeZone;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Organization extends BaseModel {

    private Boolean isClinic;

    private String id;

    private String logo;

    private String name;

    private OrganizationConfigurationTimeZone timezone;

    /**
     * getClinic/setClinic and getIsClinic/setIsClinic all read or write the same isClinic field,
     * so either JSON key, clinic or isClinic, sets it.
     */
    public Boolean getClinic() {
        return isClinic;
    }

    /**
     * Overrides the base model's id accessors so the id is kept in this class's own field.
     */
    @Override
    public String getId() {
        return id;
    }

    public Boolean getIsClinic() {
        return isClinic;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public OrganizationConfigurationTimeZone getTimezone() {
        return timezone;
    }

    public void setClinic(Boolean clinic) {
        isClinic = clinic;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setIsClinic(Boolean isClinic) {
        this.isClinic = isClinic;
    }



    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setTimezone(OrganizationConfigurationTimeZone timezone) {
        this.timezone = timezone;
    }
}
