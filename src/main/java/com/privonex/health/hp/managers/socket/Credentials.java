/*
 * Holds the token handed to Socket.open; setToken returns this so calls can chain.
 */
package com.privonex.health.hp.managers.socket;

public class Credentials {
    private String token;

    public String getToken() {
        return token;
    }

    public Credentials setToken(String token) {
        this.token = token;
        return this;
    }
}
