/*
 * Jackson model of the create-account reply, extending ResponseModel with the new account's
 * credentials, its verification token and the two portal addresses.
 */
package com.privonex.health.hp.home.registration.model;

import com.privonex.health.hp.models.ResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply to the create-account request: the new account's e-mail (user name) and password, the
 * verification token, and the admin and patient portal addresses of the new practice. Passed between
 * the registration screens as the "MODEL" extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CreateAccount extends ResponseModel {
    /**
     * Each field is null when the reply omits it; with NON_EMPTY, writing the model drops null and
     * empty strings.
     */
    private String email;
    /**
     * Holds the password as a plain String; this class has no toString that would print it.
     */
    private String pass;
    private String token;
    /**
     * Both portal addresses are stored exactly as received; nothing here checks or normalizes
     * them.
     */
    private String adminPortalUrl;
    private String patientPortal;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAdminPortalUrl() {
        return adminPortalUrl;
    }

    public void setAdminPortalUrl(String adminPortalUrl) {
        this.adminPortalUrl = adminPortalUrl;
    }

    public String getPatientPortal() {
        return patientPortal;
    }

    public void setPatientPortal(String patientPortal) {
        this.patientPortal = patientPortal;
    }
}
