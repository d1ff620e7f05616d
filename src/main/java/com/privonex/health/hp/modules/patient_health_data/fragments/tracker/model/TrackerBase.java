/*
 * Wraps an Entry and a Tracker together with two Boolean flags, a date string and a view type, and
 * defines equality by the Entry's id.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import app.base.BaseModel;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.Tracker;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;

public class TrackerBase extends BaseModel {

    private Boolean canAddNote;
    private Boolean canReview;
    private String dateString;
    private Entry entry;
    private Tracker tracker;

    /**
     * Starts at 0; setViewType returns this so the value can be set while the object is being
     * built.
     */
    private int viewType = 0;

    /**
     * Equal only when both sides have an Entry, this Entry's id is non-null, and the two ids match
     * ignoring case; for example, ids "A1" and "a1" match. If either Entry is null or this id is
     * null, the result is false, even when both sides are empty.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof TrackerBase)) {
            return false;
        }
        return (((TrackerBase) obj).getEntry() != null && getEntry() != null &&
                getEntry().getId() != null) && getEntry().getId().equalsIgnoreCase(((TrackerBase) obj).getEntry().getId());
    }

    public Boolean getCanAddNote() {
        return canAddNote;
    }

    public Boolean getCanReview() {
        return canReview;
    }

    public String getDateString() {
        return dateString;
    }

    public Entry getEntry() {
        return entry;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public int getViewType() {
        return viewType;
    }

    public void setCanAddNote(Boolean canAddNote) {
        this.canAddNote = canAddNote;
    }

    public void setCanReview(Boolean canReview) {
        this.canReview = canReview;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public TrackerBase setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }
}
