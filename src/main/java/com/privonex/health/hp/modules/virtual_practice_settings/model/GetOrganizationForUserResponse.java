/*
 * Response body returning the organization a user belongs to, with an optional error code, on top
 * of ResponseModel.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import com.privonex.health.hp.models.ResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetOrganizationForUserResponse extends ResponseModel {

    /**
     * Null unless the server reports an error code. The organization may be null at the same time.
     */
    private String errorCode;
    private GetOrganizationForUserResponseOrganization organization;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public GetOrganizationForUserResponseOrganization getOrganization() {
        return organization;
    }

    public void setOrganization(GetOrganizationForUserResponseOrganization organization) {
        this.organization = organization;
    }
}
