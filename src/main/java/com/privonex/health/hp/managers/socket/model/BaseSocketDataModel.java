/*
 * Jackson model of an incoming socket message; data is untyped, so Jackson fills it with a Map,
 * List, String, Number or Boolean to match the JSON.
 */
package com.privonex.health.hp.managers.socket.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A message received over the socket: its payload, handed to the screen that listens for the
 * message's type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseSocketDataModel {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
