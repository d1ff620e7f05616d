/*
 * Maps a JSON object keyed by the strings "1" to "4" into four string slots, and exposes them
 * either through fixed getters or by key through getValue.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.api_model.references;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Units extends BaseModel {
    @JsonProperty("1")

    private String _1;
    @JsonProperty("2")
    private String _2;
    @JsonProperty("3")
    private String _3;
    @JsonProperty("4")
    private String _4;

    public String get1() {
        return this._1;
    }

    public String get2() {
        return this._2;
    }

    public String get3() {
        return this._3;
    }

    public String get4() {
        return this._4;
    }

    /**
     * Returns the slot for the given key, so getValue("3") gives the third string. Any other key,
     * such as "0" or "5", returns null, and a null key throws NullPointerException from the string
     * switch.
     */
    public String getValue(String key) {
        switch (key) {
            case "1":
                return get1();
            case "2":
                return get2();
            case "3":
                return get3();
            case "4":
                return get4();
            default:
                return null;
        }
    }

    public void set1(String value) {
        this._1 = value;
    }

    public void set2(String value) {
        this._2 = value;
    }

    public void set3(String value) {
        this._3 = value;
    }

    public void set4(String value) {
        this._4 = value;
    }
}
