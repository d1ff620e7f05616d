/*
 * Plain holder of the analytics user profile. Analytics.toPeople fills it field by field from an
 * OrganizationSession, and it is then passed to AnalyticsManager.setPeople.
 */
package com.privonex.health.hp.managers.analytics.model;

/**
 * The signed-in user as analytics knows them: contact details, the virtual practice (VP) and the
 * user's roles in it. Flags are boxed and stay null when unknown; AnalyticsManager skips those.
 */
public class People {

    /**
     * Strings stay null until set; no setter checks or trims its value.
     */
    private String userId;
    private String name;
    private String email;
    private String phone;
    /**
     * The session's organization id and name go into VPID and VPName.
     */
    private String VPID;
    private String VPName;
    /**
     * The role flags are filled from the session's isAdmin, isDoc and isHPAssistant.
     */
    private Boolean admin;
    private Boolean doctor;
    private Boolean HPAssistant;
    private Boolean testVP;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVPID() {
        return VPID;
    }

    public void setVPID(String VPID) {
        this.VPID = VPID;
    }

    public String getVPName() {
        return VPName;
    }

    public void setVPName(String VPName) {
        this.VPName = VPName;
    }

    /**
     * Returns the boxed flag; unboxing it into a boolean when it was never set throws
     * NullPointerException.
     */
    public Boolean isAdmin() {
        return admin;
    }

    public void setAdmin(Boolean admin) {
        this.admin = admin;
    }

    public Boolean isDoctor() {
        return doctor;
    }

    public void setDoctor(Boolean doctor) {
        this.doctor = doctor;
    }

    public Boolean isHPAssistant() {
        return HPAssistant;
    }

    public void setHPAssistant(Boolean HPAssistant) {
        this.HPAssistant = HPAssistant;
    }

    /**
     * testVP comes from the session's isTestVP and, like the other role flags, may be null.
     */
    public Boolean isTestVP() {
        return testVP;
    }

    public void setTestVP(Boolean testVP) {
        this.testVP = testVP;
    }
}
