/*
 * Holds the reply to a unit settings change: a status flag and the resulting user settings, which
 * Jackson reads in TrackerService.setUnitSettingsUsingToken.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.unit_chnage;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;

@JsonIgnoreProperties(ignoreUnknown = true)
        @JsonInclude(JsonInclude.Include.NON_EMPTY)
public class UnitChange extends BaseModel {
    private Boolean status;

    private UserSettings userSettings;

    /**
     * Builds the text by string concatenation, so a null status or userSettings shows as the word
     * null instead of throwing.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [status = "+status+", userSettings = "+userSettings+"]";
    }

    public Boolean getStatus ()
    {
        return status;
    }

    public UserSettings getUserSettings ()
    {
        return userSettings;
    }

    public void setStatus (Boolean status)
    {
        this.status = status;
    }

    public void setUserSettings (UserSettings userSettings)
    {
        this.userSettings = userSettings;
    }
}
