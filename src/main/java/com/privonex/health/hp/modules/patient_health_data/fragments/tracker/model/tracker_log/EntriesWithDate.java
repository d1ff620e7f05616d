/*
 * Groups tracker entries under a date heading read by Jackson; day and month are plain strings and
 * either may be null, depending on how the list is grouped.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of tracker entries under one date heading: the log lists group by month, the monitoring
 * log by day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class EntriesWithDate extends BaseModel {
    private String day;

    private String month;

    /**
     * Never null: it starts empty and setValue maps a null to an empty list, so an empty group
     * iterates without a check.
     */
    private List<Entry> value = new ArrayList<>();

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public List<Entry> getValue() {
        return value;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setValue(List<Entry> value) {
        this.value = value != null ? value : new ArrayList<Entry>();
    }
}
