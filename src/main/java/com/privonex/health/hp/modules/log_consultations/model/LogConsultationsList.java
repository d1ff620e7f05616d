/*
 * A Jackson holder for one list page; encounters stays null if its key is missing.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * One page of the consultation-note list: the notes grouped by date and how many notes the page
 * holds.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogConsultationsList extends BaseModel {

    /**
     * A primitive int, so an absent count reads as 0. It counts notes, not date groups, so it can
     * differ from encounters.size().
     */
    private int count;

    private List<Encounters> encounters;

// ------------------------------ Setter Getter

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Encounters> getEncounters() {
        return encounters;
    }

    public void setEncounters(List<Encounters> encounters) {
        this.encounters = encounters;
    }
}
