/*
 * Top-level Jackson model for the organization-info response, tying role flags, a status and a
 * user node id to nested models: Organization, AppointmentConfig, OrganizationTax,
 * OrganizationConfiguration, ServiceSubscription, UserInfo, EmployeeUser and UserSettings. It
 * holds state only, and each accessor reads or writes one field with no checks. Every is-prefixed
 * flag has two accessor pairs, such as getAdmin and getIsAdmin, that share a single field, so a
 * value written through either setter is read back by both getters. toString prints every field.
 */
package com.privonex.health.hp.home.model.OrganizationInfo;

import app.base.BaseModel;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)


public class GetOrganizationInfo extends BaseModel {


    private AppointmentConfig appointmentConfig;


    /**
     * Like the role flags, this is a Boolean wrapper: it is null when absent, so test it with
     * Boolean.TRUE.equals rather than unboxing it in an if.
     */
    private Boolean disablePricing;

    private EmployeeUser employeeUser;


    private Boolean isAdmin;


    private Boolean isAppointments;


    private Boolean isCreator;


    private Boolean isDoc;


    private Boolean isHPAssistant;

    private Boolean isInGeneralPackage;

    private Boolean isPhysicianAssistant;



    private Organization organization;



    private Boolean status;

    private String userNodeId;



    private UserInfo user;


    private UserSettings userSettings;


    private OrganizationTax organizationTax;

    private OrganizationConfiguration  configuration;




    private ServiceSubscription serviceSubscription;

    public Boolean getAdmin() {
        return isAdmin;
    }


    public AppointmentConfig getAppointmentConfig() {
        return appointmentConfig;
    }


    public Boolean getAppointments() {
        return isAppointments;
    }


    public OrganizationConfiguration getConfiguration() {
        return configuration;
    }




    public Boolean getCreator() {
        return isCreator;
    }

    public Boolean getDisablePricing() {
        return disablePricing;
    }


    public Boolean getDoc() {
        return isDoc;
    }

    public EmployeeUser getEmployeeUser() {
        return this.employeeUser;
    }

    public Boolean getHPAssistant() {
        return isHPAssistant;
    }

    /**
     * Returns the same field as getIsInGeneralPackage.
     */
    public Boolean getInGeneralPackage() {return isInGeneralPackage;}
    public Boolean getIsAdmin() {
        return isAdmin;
    }


    public Boolean getIsAppointments() {
        return isAppointments;
    }


    public Boolean getIsCreator() {
        return isCreator;
    }


    public Boolean getIsDoc() {
        return isDoc;
    }


    public Boolean getIsHPAssistant() {
        return isHPAssistant;
    }


    public Boolean getIsInGeneralPackage() {
        return isInGeneralPackage;
    }

    public Boolean getIsPhysicianAssistant() {
        return isPhysicianAssistant;
    }


    public Organization getOrganization() {
        return organization;
    }


    public OrganizationTax getOrganizationTax() {
        return organizationTax;
    }

    public Boolean getPhysicianAssistant() {
        return isPhysicianAssistant;
    }

    public ServiceSubscription getServiceSubscription() {
        return serviceSubscription;
    }

    public Boolean getStatus() {
        return status;
    }


    public UserInfo getUser() {
        return user;
    }


    public String getUserNodeId() {
        return userNodeId;
    }


    public UserSettings getUserSettings() {
        return userSettings;
    }


    /**
     * setAdmin and setIsAdmin write the same field, so whichever call comes last wins, whatever
     * name it used.
     */
    public void setAdmin(Boolean admin) {
        isAdmin = admin;
    }


    public void setAppointmentConfig(AppointmentConfig appointmentConfig) {
        this.appointmentConfig = appointmentConfig;
    }


    public void setAppointments(Boolean appointments) {
        isAppointments = appointments;
    }


    public void setConfiguration(OrganizationConfiguration configuration) {
        this.configuration = configuration;
    }




    public void setCreator(Boolean creator) {
        isCreator = creator;
    }

    public void setDisablePricing(Boolean disablePricing) {
        this.disablePricing = disablePricing;
    }



    public void setDoc(Boolean doc) {
        isDoc = doc;
    }

    public void setEmployeeUser(EmployeeUser employeeUser) {
        this.employeeUser = employeeUser;
    }

    public void setHPAssistant(Boolean HPAssistant) {
        isHPAssistant = HPAssistant;
    }
    public void setInGeneralPackage(Boolean inGeneralPackage) {
        isInGeneralPackage = inGeneralPackage;
    }
    public void setIsAdmin(Boolean admin) {
        isAdmin = admin;
    }


    public void setIsAppointments(Boolean appointments) {
        isAppointments = appointments;
    }


    public void setIsCreator(Boolean creator) {
        isCreator = creator;
    }


    public void setIsDoc(Boolean doc) {
        isDoc = doc;
    }


    public void setIsHPAssistant(Boolean HPAssistant) {
        isHPAssistant = HPAssistant;
    }


    public void setIsInGeneralPackage(Boolean inGeneralPackage) {
        isInGeneralPackage = inGeneralPackage;
    }

    public void setIsPhysicianAssistant(Boolean physicianAssistant) {
        isPhysicianAssistant = physicianAssistant;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }


    public void setOrganizationTax(OrganizationTax organizationTax) {
        this.organizationTax = organizationTax;
    }

    public void setPhysicianAssistant(Boolean physicianAssistant) {
        isPhysicianAssistant = physicianAssistant;
    }

    public void setServiceSubscription(ServiceSubscription serviceSubscription) {
        this.serviceSubscription = serviceSubscription;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }


    public void setUser(UserInfo user) {
        this.user = user;
    }


    public void setUserNodeId(String userNodeId) {
        this.userNodeId = userNodeId;
    }


    public void setUserSettings(UserSettings userSettings) {
        this.userSettings = userSettings;
    }
    /**
     * String concatenation prints a null field as "null" and calls toString on each non-null
     * nested object, so the output depends on those classes' own toString.
     */
    @Override
    public String toString() {
        return "GetOrganizationInfo{" +
                "userNodeId='" + userNodeId + '\'' +
                ", organization=" + organization +
                ", status=" + status +
                ", disablePricing=" + disablePricing +
                ", isDoc=" + isDoc +
                ", isHPAssistant=" + isHPAssistant +
                ", isCreator=" + isCreator +
                ", appointmentConfig=" + appointmentConfig +
                ", isAdmin=" + isAdmin +
                ", isInGeneralPackage=" + isInGeneralPackage +
                ", isPhysicianAssistant=" + isPhysicianAssistant +
                ", employeeUser=" + employeeUser +
                ", isAppointments=" + isAppointments +
                ", user=" + user +
                ", userSettings=" + userSettings +
                ", organizationTax=" + organizationTax +
                ", configuration=" + configuration +
                ", serviceSubscription=" + serviceSubscription +
                '}';
    }
}
