/*
 * Response body holding the single health-journal setting, on top of ResponseModel.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import com.privonex.health.hp.models.ResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetHealthJournalSettingsResponseModel extends ResponseModel {
    /**
     * Boxed Boolean, so null when absent. OrganizationConfiguration in this package holds a field
     * of the same name as a String, so the two values do not copy across without conversion.
     */
    private Boolean viewDailyLogFromPatient;

    public Boolean getViewDailyLogFromPatient() {
        return viewDailyLogFromPatient;
    }

    public void setViewDailyLogFromPatient(Boolean viewDailyLogFromPatient) {
        this.viewDailyLogFromPatient = viewDailyLogFromPatient;
    }
}
