/*
 * Wraps a status flag and the user's unit settings returned for the current token, mapped by
 * Jackson.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import app.base.BaseModel;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetUnitSettingsUsingToken extends BaseModel
{
    private Boolean status;

    private UserSettings userSettings;

    public Boolean getStatus ()
    {
        return status;
    }

    public void setStatus (Boolean status)
    {
        this.status = status;
    }

    public UserSettings getUserSettings ()
    {
        return userSettings;
    }

    public void setUserSettings (UserSettings userSettings)
    {
        this.userSettings = userSettings;
    }

    /**
     * Builds the text by string concatenation, so null fields print as "null" and userSettings is
     * rendered through its own toString.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [status = "+status+", userSettings = "+userSettings+"]";
    }
}
