/*
 * Question-settings payload holding the currency, a status flag, a pricing switch and a nested
 * QuestionConfig. It is a Jackson-mapped bean with no logic, so any field may be null when its key
 * is absent.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import app.base.BaseModel;

import com.privonex.health.hp.home.model.OrganizationInfo.Currency;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetQuestionSettings extends BaseModel {
    /**
     * Currency is the home-package type, the same one returned by OrganizationConfiguration in
     * this package.
     */
    private Currency currency;
    private Boolean status;
    /**
     * Boxed; null means not sent, which is distinct from false.
     */
    private Boolean disablePricing;
    private QuestionConfig questionConfig;

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Boolean getDisablePricing() {
        return disablePricing;
    }

    public void setDisablePricing(Boolean disablePricing) {
        this.disablePricing = disablePricing;
    }

    public QuestionConfig getQuestionConfig() {
        return questionConfig;
    }

    public void setQuestionConfig(QuestionConfig questionConfig) {
        this.questionConfig = questionConfig;
    }
}
