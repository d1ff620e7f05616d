/*
 * Has the same shape as PatientSocialHistory: one SocialHistory under the lowercase JSON key
 * socialhistory, on top of the shared response fields. It is null when the key is missing, and
 * unknown keys are skipped.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_social_history.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;

/**
 * Response of the social history as saved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientSocialHistoryDetail extends ResponseModel {
    private SocialHistory socialhistory;

    public SocialHistory getSocialhistory() {
        return socialhistory;
    }

    public void setSocialhistory(SocialHistory socialhistory) {
        this.socialhistory = socialhistory;
    }
}
