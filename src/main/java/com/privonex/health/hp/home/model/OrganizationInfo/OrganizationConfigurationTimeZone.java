/*
 * Jackson model of the organization's configured time zone. Unknown fields are skipped on read,
 * and null or empty fields are dropped on write.
 */
package com.privonex.health.hp.home.model.OrganizationInfo;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The organization's time zone: its display name, its code (e.g. Asia/Kolkata) and the offset
 * from UTC as the server writes it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)


public class OrganizationConfigurationTimeZone extends BaseModel {


    /**
     * Declared here again, so the overridden getId and setId below read and write this field and
     * not any id the base model keeps; toString leaves it out.
     */
    private String id;

    private String name;

    private String timezoneCode;

    /**
     * Kept as the server's text and never parsed here, so callers that need a number must convert
     * it themselves.
     */
    private String timeDifference;

    @Override
    public String getId() {
        return id;
    }


    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimezoneCode() {
        return timezoneCode;
    }

    public void setTimezoneCode(String timezoneCode) {
        this.timezoneCode = timezoneCode;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    @Override
    public String toString() {
        return "OrganizationConfigurationTimeZone{" +
                "name='" + name + '\'' +
                ", timezoneCode='" + timezoneCode + '\'' +
                ", timeDifference='" + timeDifference + '\'' +
                '}';
    }
}
