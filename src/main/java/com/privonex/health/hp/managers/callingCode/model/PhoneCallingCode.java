/*
 * Jackson model of one row of the calling code list. Unknown fields are skipped on read, and null
 * or empty ones are omitted on write.
 */
package com.privonex.health.hp.managers.callingCode.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One country of the calling code table: its id, calling code (without "+"), ISO code and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PhoneCallingCode {
    /**
     * All four fields are null when the row omits them.
     */
    private String id;
    /**
     * Kept as text rather than a number, so any leading zeros survive.
     */
    private String callingCode;
    private String isoCode;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCallingCode() {
        return callingCode;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
