/*
 * Links one trackable item to its per-patient settings, such as monitoring and logging frequency,
 * a personalized threshold and instructions. Jackson binds it from JSON, skipping unknown
 * properties, and drops null or empty values on write.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TrackableRecord extends BaseModel {

    /**
     * This is typed Object so the JSON value binds whatever its shape, as a Map, List, String,
     * Number, Boolean or null. It is separate from the String loggingFrequency below, and nothing
     * here keeps the two in step.
     */
    private Object frequencyOfLogging;
    /**
     * The threshold is kept as a string, so any numeric comparison needs parsing by the caller.
     */
    private String frequencyOfMonitoring,loggingFrequency,personalizedThreshold,trackerInstruction;
    private TrackableRecordItem trackable;

    public Object getFrequencyOfLogging() {
        return frequencyOfLogging;
    }

    public String getFrequencyOfMonitoring() {
        return frequencyOfMonitoring;
    }

    public String getLoggingFrequency() {
        return loggingFrequency;
    }

    public String getPersonalizedThreshold() {
        return personalizedThreshold;
    }

    public TrackableRecordItem getTrackable() {
        return trackable;
    }

    public String getTrackerInstruction() {
        return trackerInstruction;
    }

    public void setFrequencyOfLogging(Object frequencyOfLogging) {
        this.frequencyOfLogging = frequencyOfLogging;
    }

    public void setFrequencyOfMonitoring(String frequencyOfMonitoring) {
        this.frequencyOfMonitoring = frequencyOfMonitoring;
    }

    public void setLoggingFrequency(String loggingFrequency) {
        this.loggingFrequency = loggingFrequency;
    }

    public void setPersonalizedThreshold(String personalizedThreshold) {
        this.personalizedThreshold = personalizedThreshold;
    }

    public void setTrackable(TrackableRecordItem trackable) {
        this.trackable = trackable;
    }

    public void setTrackerInstruction(String trackerInstruction) {
        this.trackerInstruction = trackerInstruction;
    }
}
