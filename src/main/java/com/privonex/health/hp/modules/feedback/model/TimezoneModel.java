/*
 * Holds a timezone record that FeedbackDetailsModel carries in its timezone field. Jackson binds
 * it with unknown properties ignored and null or empty values omitted on serialization. It has
 * only fields with their getters and setters, and it implements Serializable so that
 * FeedbackDetailsModel can be serialized along with it.
 */
package com.privonex.health.hp.modules.feedback.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimezoneModel implements Serializable {
    public String codeMeaningString;

    /**
     * This is a long while lastUpdated is a String, so the creation and update values need
     * different handling. An absent dateCreated reads as 0.
     */
    public long dateCreated;

    public String id;

    public String lastUpdated;

    public String miniName;

    public String name;

    public String status;

    /**
     * Kept as text rather than a number, so any arithmetic on it requires parsing first.
     */
    public String timeDifference;

    /**
     * timezoneCode, name and miniName are independent strings, and nothing here derives one from
     * another.
     */
    public String timezoneCode;

    public String uuid;

    public String getCodeMeaningString() {
        return codeMeaningString;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public String getId() {
        return id;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getMiniName() {
        return miniName;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public String getTimezoneCode() {
        return timezoneCode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCodeMeaningString(String codeMeaningString) {
        this.codeMeaningString = codeMeaningString;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setMiniName(String miniName) {
        this.miniName = miniName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    public void setTimezoneCode(String timezoneCode) {
        this.timezoneCode = timezoneCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


}
