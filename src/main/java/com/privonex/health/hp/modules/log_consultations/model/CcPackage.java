/*
 * Jackson model of a named package that holds a list of Trackable items. Unknown JSON properties
 * are ignored, and a null or empty name or trackables list is left out when serializing.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CcPackage  extends BaseModel {

        private String name;

        private List<Trackable> trackables;

        @Override
        public String toString()
        {
            // The label reads ClassPojo rather than the class name, and each trackable prints
            // through its own toString.
            return "ClassPojo [name = "+name+", trackables = "+trackables+"]";
        }

    public String getName() {
        return name;
    }

    public List<Trackable> getTrackables() {
        return trackables;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTrackables(List<Trackable> trackables) {
        this.trackables = trackables;
    }
}
