/*
 * Turns the year-grouped reports into rows of one list, where viewType decides whether a row shows
 * its title or its Value; it is a plain holder, not read from JSON.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

/**
 * One row of the reports list: a year heading (view type 0, with a title) or a report (view type
 * 1, with its Value).
 */
public class ReportsListModel {
    /**
     * Nothing here checks the value, so whoever builds the rows must set title for 0 and value for
     * 1.
     */
    private int viewType;

    private String title;

    private Value value;

    public String getTitle() {
        return title;
    }

    public Value getValue() {
        return value;
    }

    public int getViewType() {
        return viewType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
