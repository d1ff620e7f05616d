/*
 * Maps a server reply that carries a status flag and a list of an organization's doctors; unknown
 * JSON fields are skipped on read, and null or empty values are left out on write.
 */
package com.privonex.health.hp.modules.consultations.questions.models;

import app.base.BaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAllDoctorsOfOrganization extends BaseModel {
    private List<DoctorsOfOrganization> doctors;

    /**
     * Stays null if the JSON lacks it; QuestionService unboxes it, so such a reply ends in
     * serviceFailed.
     */
    private Boolean status;


    public List<DoctorsOfOrganization> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<DoctorsOfOrganization> doctors) {
        this.doctors = doctors;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ClassPojo [status = " + status + ", doctors = " + doctors + "]";
    }
}
