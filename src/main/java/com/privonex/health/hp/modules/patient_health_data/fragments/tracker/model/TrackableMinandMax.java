/*
 * Holds a label with an optional pair of Float bounds, filled from JSON by Jackson, which ignores
 * unknown properties and omits null values when writing. It is not Parcelable, and its setters
 * return void.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TrackableMinandMax {
    private Float absMax;
    private Float absMin;
    private String label;

    public Float getAbsMax() { return this.absMax; }

    public Float getAbsMin() {
        return this.absMin;
    }

    public String getLabel() {
        return this.label;
    }

    public void setAbsMax(Float absMax) { this.absMax = absMax; }

    public void setAbsMin(Float absMin) {
        this.absMin = absMin;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
