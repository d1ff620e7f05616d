/*
 * Jackson data holder for two appointment flags: unknown JSON properties are ignored on read, and
 * empty values are left out on write.
 */
package com.privonex.health.hp.home.model.OrganizationInfo;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)


public class AppointmentConfig extends BaseModel {


    /**
     * These are Boolean wrappers, so a flag the JSON omits stays null rather than false, and
     * callers need a null check before unboxing.
     */
    private Boolean hasVideoAppointment;


    private Boolean isPaidVideoAppointment;


    public Boolean getHasVideoAppointment() {
        return hasVideoAppointment;
    }


    public Boolean getIsPaidVideoAppointment() {
        return isPaidVideoAppointment;
    }


    public void setHasVideoAppointment(Boolean hasVideoAppointment) {
        this.hasVideoAppointment = hasVideoAppointment;
    }


    public void setIsPaidVideoAppointment(Boolean isPaidVideoAppointment) {
        this.isPaidVideoAppointment = isPaidVideoAppointment;
    }


}
