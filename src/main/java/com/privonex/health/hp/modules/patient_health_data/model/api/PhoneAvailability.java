/*
 * Extends the shared response model with one flag. Because its accessors are named getIsAvailable
 * and setIsAvailable, Jackson binds the flag to the JSON key isAvailable, and a reply without that
 * key leaves it false.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;

/**
 * Reply saying whether a phone number is still free for a new patient account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PhoneAvailability extends ResponseModel {
    private boolean isAvailable;

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }
}
