/*
 * Response body for fetching a user's contact details. It extends ResponseModel with an error
 * code, an editable flag, and separate organization and user sub-objects, all mapped by Jackson
 * without further logic.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import com.privonex.health.hp.models.ResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetContactForUserResponseModel extends ResponseModel {
    /**
     * errorCode stays null unless the server sets one. isEditable is boxed, so callers must
     * null-check it before using it as a condition.
     */
    private String errorCode;
    private Boolean isEditable;
    /**
     * The organization and user parts are separate nested models. Either may be null when its key
     * is missing.
     */
    private GetContactForUserResponseModelOrganization organization;
    private GetContactForUserResponseModelUser user;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }

    public GetContactForUserResponseModelOrganization getOrganization() {
        return organization;
    }

    public void setOrganization(GetContactForUserResponseModelOrganization organization) {
        this.organization = organization;
    }

    public GetContactForUserResponseModelUser getUser() {
        return user;
    }

    public void setUser(GetContactForUserResponseModelUser user) {
        this.user = user;
    }
}
