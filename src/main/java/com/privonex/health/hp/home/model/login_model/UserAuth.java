/*
 * Jackson model of the login reply's userAuth wrapper; unknown fields are skipped.
 */
package com.privonex.health.hp.home.model.login_model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The userAuth object of the login response: wraps the signed-in user's account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class UserAuth extends BaseModel {
    /**
     * Null when the reply has no user object, so getUser callers must check before use.
     */
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "UserAuth{" +
                "user=" + user +
                '}';
    }
}
