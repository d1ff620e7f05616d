/*
 * Adds a list of currency entries to the common response fields. Jackson ignores unknown keys and
 * omits a null or empty list when writing.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import com.privonex.health.hp.models.ResponseModel;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply of getSupportedCurrencyList: the currencies a practice may bill in; cached when status is true.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetSupportedCurrencyListResponseModel extends ResponseModel {

    /**
     * The element type is written with its full package path. The list is null when the reply has
     * no currencyList key.
     */
    private List<com.privonex.health.hp.home.model.OrganizationInfo.Currency> currencyList;

    public List<com.privonex.health.hp.home.model.OrganizationInfo.Currency> getCurrencyList() {
        return currencyList;
    }

    public void setCurrencyList(List<com.privonex.health.hp.home.model.OrganizationInfo.Currency> currencyList) {
        this.currencyList = currencyList;
    }

}
