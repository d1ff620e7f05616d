/*
 * Wraps one tracker log reply that Jackson reads: the list of entries grouped under dates, the
 * most recent entry, points for plotting, the tracker itself, the user's unit settings, a count
 * and several flags. TrackerService reads status and userSettings from it to decide whether to
 * save the unit settings into the app preferences.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.PlotEntrie;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.Tracker;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
        @JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TrackerEntries extends BaseModel {
    private Boolean canAddNote;

    private Boolean canReview;

    /**
     * The count is a separate property and is not derived from or checked against the size of
     * entries.
     */
    private Long count;

    /**
     * Each element groups entries under a date. The list is null when the property is absent and
     * is left out on writing when empty.
     */
    private List<EntriesWithDate> entries;

    private Entry lastEntry;

    private List<PlotEntrie> plotEntries;

    /**
     * TrackerService saves userSettings to the preferences only when this is non-null and true.
     */
    private Boolean status;

    private Tracker tracker;

    private UserSettings userSettings;

    public Boolean getCanAddNote ()
    {
        return canAddNote;
    }

    public Boolean getCanReview ()
    {
        return canReview;
    }

    public Long getCount ()
    {
        return count;
    }

    public List<EntriesWithDate> getEntries ()
    {
        return entries;
    }

    public Entry getLastEntry ()
    {
        return lastEntry;
    }

    public List<PlotEntrie> getPlotEntries ()
    {
        return plotEntries;
    }

    public Boolean getStatus ()
    {
        return status;
    }

    public Tracker getTracker ()
    {
        return tracker;
    }

    public UserSettings getUserSettings ()
    {
        return userSettings;
    }

    public void setCanAddNote (Boolean canAddNote)
    {
        this.canAddNote = canAddNote;
    }

    public void setCanReview (Boolean canReview)
    {
        this.canReview = canReview;
    }

    public void setCount (Long count)
    {
        this.count = count;
    }

    public void setEntries (List<EntriesWithDate> entries)
    {
        this.entries = entries;
    }

    /**
     * Unlike the other setters, this returns the same instance, so calls can be chained.
     */
    public TrackerEntries setLastEntry (Entry lastEntry)
    {
        this.lastEntry = lastEntry;
        return this;
    }

    public void setPlotEntries (List<PlotEntrie> plotEntries)
    {
        this.plotEntries = plotEntries;
    }

    public void setStatus (Boolean status)
    {
        this.status = status;
    }

    public void setTracker (Tracker tracker)
    {
        this.tracker = tracker;
    }

    public void setUserSettings (UserSettings userSettings)
    {
        this.userSettings = userSettings;
    }
}
