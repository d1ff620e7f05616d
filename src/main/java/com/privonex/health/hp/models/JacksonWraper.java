/*
 * Stores the text unchanged and parses it only when readAs is called, so one reply can be read
 * into several types.
 */
package com.privonex.health.hp.models;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * A server reply kept as its JSON text, read into a model class with Jackson when asked.
 */
public class JacksonWraper {
    private final String json;

    public JacksonWraper(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    /**
     * Builds a new ObjectMapper on every call. It throws IOException when the text is not valid
     * JSON or, unless the target ignores unknown properties, when the text has keys the target
     * lacks.
     */
    public <T> T readAs(Class<T> type) throws IOException {
        return new ObjectMapper().readValue(json, type);
    }
}
