/*
 * Holds the result of a login: an auth token, error text and code, the user's authorities and
 * feature list, profile flags, the user's organisations with a chosen org uuid, nested UserAuth
 * and UserSettings, and a group of two-factor flags. Jackson fills it from the reply through the
 * public fields and the setters, and callers read it back through the getters. Several fields are
 * public and also have accessors, so they can be changed either way.
 */
package com.privonex.health.hp.home.model.login_model;

import app.base.BaseModel;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class DoctorLogin extends BaseModel {
    /**
     * authToken, err, twoFactorReset and useruuid are public, so Jackson binds them directly as
     * well as through their accessors.
     */
    public String authToken;
    private List<String> authorities;
    public String err;
    private String errCode;
    private List<String> featureMatrix;
    /**
     * hasDocProfile and hasOrgProfile are Strings, not booleans, so callers compare whatever text
     * the server sends.
     */
    private String hasDocProfile;
    private String hasOrgProfile;
    private boolean hasVP;
    /**
     * Boxed Boolean, so null means the reply had no value. Two accessor pairs share this field:
     * getEmailVerified/setEmailVerified form the property emailVerified, and
     * getIsEmailVerified/setIsEmailVerified form isEmailVerified, so a JSON key of either name
     * sets this one field.
     */
    private Boolean isEmailVerified;
    private List<Organisation> orgList;
    private String orgUuid;
    /**
     * Boxed Boolean, so it stays null when the key is absent; unboxing it into a boolean at that
     * point throws a NullPointerException.
     */
    private Boolean status;
    public boolean twoFactorReset;
    private UserAuth userAuth;
    private UserSettings userSettings;
    public String useruuid;
    /**
     * The 2FA flags start false, so a reply that omits one of them reads as disabled rather than
     * null.
     */
    public boolean hasActivated2FA = false;
    public boolean is2FAEnabled = false;
    public boolean isUsing2FA = false;
    public boolean is_2FaMandatoryForTeamUsers = false;
    public boolean prompt2FaSettingForTeamUsers = false;

    public String getAuthToken() {
        return authToken;
    }

    public List<String> getAuthorities() {
        return authorities;
    }

    public Boolean getEmailVerified() {
        return this.isEmailVerified;
    }

    public String getErr() {
        return err;
    }

    public String getErrCode() {
        return errCode;
    }

    public List<String> getFeatureMatrix() {
        return featureMatrix;
    }

    public String getHasDocProfile() {
        return hasDocProfile;
    }

    public String getHasOrgProfile() {
        return hasOrgProfile;
    }

    /**
     * Uses a get prefix on a primitive boolean; Jackson accepts this and names the property hasVP,
     * and a missing key leaves it false.
     */
    public boolean getHasVP() {
        return hasVP;
    }

    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public List<Organisation> getOrgList() {
        return orgList;
    }

    public String getOrgUuid() {
        return orgUuid;
    }

    public Boolean getStatus() {
        return status;
    }

    public UserAuth getUserAuth() {
        return userAuth;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public String getUseruuid() {
        return useruuid;
    }

    public boolean isHasActivated2FA() {
        return this.hasActivated2FA;
    }

    public boolean isIs2FAEnabled() {
        return this.is2FAEnabled;
    }

    public boolean isIsUsing2FA() {
        return this.isUsing2FA;
    }

    public boolean isIs_2FaMandatoryForTeamUsers() {
        return this.is_2FaMandatoryForTeamUsers;
    }

    public boolean isPrompt2FaSettingForTeamUsers() {
        return this.prompt2FaSettingForTeamUsers;
    }

    public boolean isTwoFactorReset() {
        return this.twoFactorReset;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setAuthorities(List<String> authorities) {
        this.authorities = authorities;
    }

    public void setEmailVerified(Boolean emailVerified) {
        this.isEmailVerified = emailVerified;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setFeatureMatrix(List<String> featureMatrix) {
        this.featureMatrix = featureMatrix;
    }

    public void setHasActivated2FA(boolean hasActivated2FA) {
        this.hasActivated2FA = hasActivated2FA;
    }

    public void setHasDocProfile(String hasDocProfile) {
        this.hasDocProfile = hasDocProfile;
    }

    public void setHasOrgProfile(String hasOrgProfile) {
        this.hasOrgProfile = hasOrgProfile;
    }

    public void setHasVP(boolean hasVP) {
        this.hasVP = hasVP;
    }

    public void setIs2FAEnabled(boolean is2FAEnabled) {
        this.is2FAEnabled = is2FAEnabled;
    }

    public void setIsEmailVerified(Boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public void setIs_2FaMandatoryForTeamUsers(boolean is_2FaMandatoryForTeamUsers) {
        this.is_2FaMandatoryForTeamUsers = is_2FaMandatoryForTeamUsers;
    }

    public void setOrgList(List<Organisation> orgList) {
        this.orgList = orgList;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }

    public void setPrompt2FaSettingForTeamUsers(boolean prompt2FaSettingForTeamUsers) {
        this.prompt2FaSettingForTeamUsers = prompt2FaSettingForTeamUsers;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setTwoFactorReset(boolean twoFactorReset) {
        this.twoFactorReset = twoFactorReset;
    }

    public void setUserAuth(UserAuth userAuth) {
        this.userAuth = userAuth;
    }

    public void setUserSettings(UserSettings userSettings) {
        this.userSettings = userSettings;
    }

    public void setUseruuid(String useruuid) {
        this.useruuid = useruuid;
    }

    /**
     * Named setUsing2FA rather than setIsUsing2FA, so under bean naming it does not pair with
     * isIsUsing2FA; Java callers change isUsing2FA through this method or through the public
     * field.
     */
    public void setUsing2FA(boolean isUsing2FA) {
        this.isUsing2FA = isUsing2FA;
    }
}
