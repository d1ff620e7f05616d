/*
 * A plain data holder for one doctor or organization entry, with all of its state set through
 * setters after the no-argument constructor and read back through matching getters. It extends
 * BaseModel and overrides the uuid accessors, so BaseModel-typed code works with this class's own
 * uuid field. The only value not returned as stored is the display name, which getDrName assembles
 * from the separate name parts. The boolean flags and the offerings array are kept exactly as set,
 * with no checks between fields.
 */
package com.privonex.health.hp.modules.mydoctor.ui;

import app.base.BaseModel;
import app.util.AppUtils;

import org.json.JSONArray;

public class DoctorModelUpdated extends BaseModel {
    private String uuid;
    private String organizationName;
    private String drName;
    private String specialityGroupName;
    /**
     * The getter and setter pass the same JSONArray reference in and out, so changes made to the
     * array through either one are seen by this model.
     */
    private JSONArray offeringsTypes;
    private String lastInviteSendOn;
    private String organizationId;
    /**
     * viewType starts at 1, so an instance whose setViewType is never called reports 1 from
     * getViewType.
     */
    private int viewType = 1;
    private String typeDrOrOrg;
    private String logoUrl;
    private boolean isAppointments;
    private boolean hasQAndA;
    private boolean hasVideoOnMobile;
    private String lastName;
    private String firstName;
    private String honorofic;
    private String title;
    private String designation;
    private String qualifications;
    private String doctorPhone;
    private String doctorEmail;

    /**
     * Leaves every String and the JSONArray null and every boolean false, while viewType is still
     * 1; callers fill the rest through the setters.
     */
    public DoctorModelUpdated() {
    }


    public String getDesignation() {
        return designation;
    }

    public String getDoctorEmail() {
        return doctorEmail;
    }

    public String getDoctorPhone() {
        return doctorPhone;
    }

    public String getDrName() {
        // Builds the name from honorofic, firstName and lastName, each passed through
        // AppUtils.capitalizeFirst, in that order. A single space is inserted only between the
        // first and last name, so any gap after the honorific must already be part of the
        // honorofic value.
        return AppUtils.capitalizeFirst(honorofic) + AppUtils.capitalizeFirst(firstName) +" "+AppUtils.capitalizeFirst(lastName);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHonorofic() {
        return honorofic;
    }

    public String getLastInviteSendOn() {
        return lastInviteSendOn;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public JSONArray getOfferingsTypes() {
        return offeringsTypes;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getQualifications() {
        return qualifications;
    }

    public String getSpecialityGroupName() {
        return specialityGroupName;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeDrOrOrg() {
        return typeDrOrOrg;
    }

    /**
     * Overrides BaseModel's accessor so that code holding this object as a BaseModel reads and
     * writes the uuid field declared here.
     */
    @Override
    public String getUuid() {
        return uuid;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isAppointments() {
        return isAppointments;
    }

    public boolean isHasQAndA() {
        return hasQAndA;
    }

    public boolean isHasVideoOnMobile() {
        return hasVideoOnMobile;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setDoctorEmail(String doctorEmail) {
        this.doctorEmail = doctorEmail;
    }

    public void setDoctorPhone(String doctorPhone) {
        this.doctorPhone = doctorPhone;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHasQAndA(boolean hasQAndA) {
        this.hasQAndA = hasQAndA;
    }

    public void setHasVideoOnMobile(boolean hasVideoOnMobile) {
        this.hasVideoOnMobile = hasVideoOnMobile;
    }

    public void setHonorofic(String honorofic) {
        this.honorofic = honorofic;
    }

    public void setIsAppointments(boolean appointments) {
        isAppointments = appointments;
    }

    public void setLastInviteSendOn(String lastInviteSendOn) {
        this.lastInviteSendOn = lastInviteSendOn;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setOfferingsTypes(JSONArray offeringsTypes) {
        this.offeringsTypes = offeringsTypes;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setQualifications(String qualifications) {
        this.qualifications = qualifications;
    }

    public void setSpecialityGroupName(String specialityGroupName) {
        this.specialityGroupName = specialityGroupName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeDrOrOrg(String typeDrOrOrg) {
        this.typeDrOrOrg = typeDrOrOrg;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
