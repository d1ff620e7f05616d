/*
 * Describes one organisation a user can act in: its id and uuid, name, logo, approval status,
 * several endpoint and portal URLs, a default package id, the linked EmployeeUser and a selection
 * flag. DoctorLogin holds a list of these, and Jackson fills each entry through the setters and
 * public fields.
 */
package com.privonex.health.hp.home.model.login_model;

import app.base.BaseModel;

import com.privonex.health.hp.home.model.OrganizationInfo.EmployeeUser;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Organisation extends BaseModel {
    /**
     * adminPortal, defaultPackageId, employeeUser, patientPortal and uuid are public, so they can
     * be set without their setters.
     */
    public String adminPortal;
    private String apiUrl;
    private String approvedStatus;
    private String ccapiUrl;
    public String defaultPackageId;
    public EmployeeUser employeeUser;
    private String id;
    /**
     * This private field is read through isSelected and written through setSelected, so Jackson
     * sees the property as selected; it starts false.
     */
    private boolean isSelected;
    private String logo;
    private String name;
    private String operationUrl;
    public String patientPortal;
    public String uuid;

    public String getAdminPortal() {
        return adminPortal;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getApprovedStatus() {
        return approvedStatus;
    }

    public String getCcapiUrl() {
        return ccapiUrl;
    }

    public String getDefaultPackageId() {
        return defaultPackageId;
    }

    public EmployeeUser getEmployeeUser() {
        return employeeUser;
    }

    /**
     * Overrides the BaseModel accessor so the id comes from this class's own field; the same holds
     * for getUuid, setId and setUuid.
     */
    @Override
    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getOperationUrl() {
        return operationUrl;
    }

    public String getPatientPortal() {
        return patientPortal;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAdminPortal(String adminPortal) {
        this.adminPortal = adminPortal;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setApprovedStatus(String approvedStatus) {
        this.approvedStatus = approvedStatus;
    }

    /**
     * The parameter name differs in case from the field, but it writes ccapiUrl, the same field
     * getCcapiUrl reads.
     */
    public void setCcapiUrl(String cCApiUrl) {
        this.ccapiUrl = cCApiUrl;
    }

    public void setDefaultPackageId(String defaultPackageId) {
        this.defaultPackageId = defaultPackageId;
    }

    public void setEmployeeUser(EmployeeUser employeeUser) {
        this.employeeUser = employeeUser;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperationUrl(String operationUrl) {
        this.operationUrl = operationUrl;
    }

    public void setPatientPortal(String patientPortal) {
        this.patientPortal = patientPortal;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
