/*
 * Holds one DICOM image entry as Jackson maps it: id, title and frame count.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A DICOM image of a medical report; its frames are fetched one by one for the viewer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class DICOMImageFiles extends BaseModel {
    private String id;

    private String title;

    /**
     * Boxed, so it is null when the reply omits it; unboxing it to int without a check throws
     * NullPointerException.
     */
    private Integer totalFrames;

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTotalFrames() {
        return totalFrames;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalFrames(Integer totalFrames) {
        this.totalFrames = totalFrames;
    }
}
