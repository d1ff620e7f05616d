/*
 * Jackson model for a subscription: a duration, a nested ServiceSubscriptionStatus and a trial
 * length in days. Its accessors only read and write fields.
 */
package com.privonex.health.hp.home.model.OrganizationInfo;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)


public class ServiceSubscription  extends BaseModel{


    /**
     * Unlike trialDurationInDays, its name carries no unit. It is null when absent, so check it
     * before unboxing.
     */
    private Integer duration;


    private ServiceSubscriptionStatus serviceSubscriptionStatus;


    private Integer trialDurationInDays;


    public Integer getDuration() {
        return duration;
    }


    public ServiceSubscriptionStatus getServiceSubscriptionStatus() {
        return serviceSubscriptionStatus;
    }


    public Integer getTrialDurationInDays() {
        return trialDurationInDays;
    }


    public void setDuration(Integer duration) {
        this.duration = duration;
    }


    public void setServiceSubscriptionStatus(ServiceSubscriptionStatus serviceSubscriptionStatus) {
        this.serviceSubscriptionStatus = serviceSubscriptionStatus;
    }


    public void setTrialDurationInDays(Integer trialDurationInDays) {
        this.trialDurationInDays = trialDurationInDays;
    }


}
