/*
 * Holds one ECG reading as Jackson maps it from a tracker reply and back. Unknown JSON keys are
 * skipped when reading, and null or empty values are left out when writing. The fields hold the
 * values as sent, and the class does no conversion or check between them.
 */
package com.privonex.health.hp.modules.mytrackers.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * An ECG reading as shown on the tracker screens: heart rate (0 when absent), RR interval
 * and HRV in ms, the device's classification, the recording settings (paper speed, gain), the
 * signal quality, the symptoms noted and the raw lead points (wave, comma separated).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ECGModel {
    private int hr;

    /**
     * Jackson takes the JSON key from the getter name, getHeartrate_unit, so the key stays
     * "heartrate_unit" with its underscore; the same holds for paper_speed and signal_quality.
     */
    private String heartrate_unit;

    /**
     * Primitive, like hr and hrv, so a reply without this key leaves 0, not null.
     */
    private int rr;

    private int hrv;

    private String classification;

    private String paper_speed;

    private String gain;

    private String signal_quality;

    private String symptoms;

    /**
     * Kept as one string; nothing in this class splits it into points.
     */
    private String wave;

    public String getClassification() {
        return classification;
    }

    public String getGain() {
        return gain;
    }

    public String getHeartrate_unit() {
        return heartrate_unit;
    }

    public int getHr() {
        return hr;
    }

    public int getHrv() {
        return hrv;
    }

    public String getPaper_speed() {
        return paper_speed;
    }

    public int getRr() {
        return rr;
    }

    public String getSignal_quality() {
        return signal_quality;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public String getWave() {
        return wave;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public void setHeartrate_unit(String heartrate_unit) {
        this.heartrate_unit = heartrate_unit;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public void setPaper_speed(String paper_speed) {
        this.paper_speed = paper_speed;
    }

    public void setRr(int rr) {
        this.rr = rr;
    }

    public void setSignal_quality(String signal_quality) {
        this.signal_quality = signal_quality;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public void setWave(String wave) {
        this.wave = wave;
    }
}
