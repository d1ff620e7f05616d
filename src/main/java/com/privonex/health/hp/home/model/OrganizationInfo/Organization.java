/*
 * Jackson model for the organization itself: String identifiers and labels, plus nested
 * ClinicService, Currency, TextService and VideoService objects. Each accessor simply reads or
 * writes its field. getUuid and setUuid override BaseModel, so the uuid is kept in this class's
 * own field.
 */
package com.privonex.health.hp.home.model.OrganizationInfo;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)


public class Organization extends BaseModel {

    private String adminPortal;


    private ClinicService clinicService;


    private String contactEmail;


    /**
     * May be null when the response omits it, so check it before calling getCurrencySymbol.
     */
    private Currency currency;



    private String dmsCustomerCode;


    /**
     * Nullable Boolean; Boolean.TRUE.equals(getIsTestVP()) treats a missing value as false.
     */
    private Boolean isTestVP;


    private String name;


    private String portalType;


    private TextService textService;


    private String uuid;


    private VideoService videoService;


    public String getAdminPortal() {
        return adminPortal;
    }


    public ClinicService getClinicService() {
        return clinicService;
    }


    public String getContactEmail() {
        return contactEmail;
    }


    public Currency getCurrency() {
        return currency;
    }

    public String getDmsCustomerCode() {
        return dmsCustomerCode;
    }


    public Boolean getIsTestVP() {
        return isTestVP;
    }


    public String getName() {
        return name;
    }


    public String getPortalType() {
        return portalType;
    }


    public TextService getTextService() {
        return textService;
    }


    /**
     * Because this overrides BaseModel's getUuid, callers holding a BaseModel reference also get
     * this field.
     */
    @Override
    public String getUuid() {
        return uuid;
    }


    public VideoService getVideoService() {
        return videoService;
    }


    public void setAdminPortal(String adminPortal) {
        this.adminPortal = adminPortal;
    }


    public void setClinicService(ClinicService clinicService) {
        this.clinicService = clinicService;
    }


    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }


    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setDmsCustomerCode(String dmsCustomerCode) {
        this.dmsCustomerCode = dmsCustomerCode;
    }


    public void setIsTestVP(Boolean isTestVP) {
        this.isTestVP = isTestVP;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setPortalType(String portalType) {
        this.portalType = portalType;
    }


    public void setTextService(TextService textService) {
        this.textService = textService;
    }


    /**
     * Pairs with getUuid, so a write through either a BaseModel or an Organization reference
     * reaches the same field.
     */
    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    public void setVideoService(VideoService videoService) {
        this.videoService = videoService;
    }


}
