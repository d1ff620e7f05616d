/*
 * Carries an organization's time zone both as a structured object and as a code string, mapped by
 * Jackson with no logic.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import app.base.BaseModel;

import com.privonex.health.hp.home.model.OrganizationInfo.OrganizationConfigurationTimeZone;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetContactForUserResponseModelOrganizationConfiguration extends BaseModel {
    /**
     * The structured zone and the code string are set independently, and nothing here keeps them
     * in agreement.
     */
    private OrganizationConfigurationTimeZone timezone;
    private String timezoneCode;

    public OrganizationConfigurationTimeZone getTimezone() {
        return timezone;
    }

    public void setTimezone(OrganizationConfigurationTimeZone timezone) {
        this.timezone = timezone;
    }

    public String getTimezoneCode() {
        return timezoneCode;
    }

    public void setTimezoneCode(String timezoneCode) {
        this.timezoneCode = timezoneCode;
    }
}
