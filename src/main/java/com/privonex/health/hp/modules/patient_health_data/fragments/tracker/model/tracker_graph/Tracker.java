/*
 * Jackson model of one tracker as used for graphs: identity and type strings, entry lists, plot
 * points, display flags, and a nested Trackersub repeating many of the same fields. Unknown JSON
 * properties are ignored on read, and null or empty fields are dropped on write. setLastEntry and
 * setPlotEntries return this so they can be chained. The other setters return void. Several fields
 * are public and carry defaults, so code can read or assign them directly or through the
 * accessors, which touch the same fields.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph;

import app.base.BaseModel;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Tracker extends BaseModel {

    /**
     * Starts as false, so a tracker whose JSON lacks this field reads as false rather than null.
     */
    public Boolean canAddReadings = false;
    /**
     * Public, and also reachable through getEntries and setEntries.
     */
    public List<Entry> entries;

    private String graph;

    /**
     * Primitive defaulting to true, so it is never null and stays true unless the JSON or
     * setGraphDashboard supplies false. Its getter uses the is prefix.
     */
    public boolean graphDashboard = true;

    private Boolean hasAttachment;

    private Entry lastEntry;

    private String name;

    /**
     * Null until set, and omitted from the output JSON when null or empty.
     */
    private List<PlotEntrie> plotEntries;

    /**
     * Held apart from entries in its own list. Like entries, it is public and also reachable
     * through its accessors.
     */
    public List<Entry> sleepEntries;

    private String status;

    public String symbol;

    private String trackableId;

    /**
     * Nested copy with its own entries, graph, lastEntry, plotEntries, status, symbol, ids and
     * version. These are separate from the outer fields of the same names, so setting one copy
     * does not change the other.
     */
    public Trackersub tracker;

    private String trackerId;

    private String trackerType;

    private String trackerTypeName;

    private String version;


    public Boolean getCanAddReadings() {
        return canAddReadings;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getGraph() {
        return graph;
    }

    public Boolean getHasAttachment() {
        return hasAttachment;
    }

    public Entry getLastEntry() {
        return lastEntry;
    }

    public String getName() {
        return name;
    }

    public List<PlotEntrie> getPlotEntries() {
        return plotEntries;
    }

    public List<Entry> getSleepEntries() {
        return sleepEntries;
    }

    public String getStatus() {
        return status;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public Trackersub getTracker() {
        return tracker;
    }

    public String getTrackerId() {
        return trackerId;
    }

    public String getTrackerType() {
        return trackerType;
    }

    public String getTrackerTypeName() {
        return trackerTypeName;
    }

    public String getVersion() {
        return version;
    }

    public boolean isGraphDashboard() {
        return graphDashboard;
    }

    public void setCanAddReadings(Boolean canAddReadings) {
        this.canAddReadings = canAddReadings;
    }

    public void setEntries(List<Entry> entries) {
        this.entries = entries;
    }

    public void setGraph(String graph) {
        this.graph = graph;
    }

    public void setGraphDashboard(boolean graphDashboard) {
        this.graphDashboard = graphDashboard;
    }

    public void setHasAttachment(Boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    /**
     * Returns this so calls chain, for example tracker.setLastEntry(e).setPlotEntries(points).
     */
    public Tracker setLastEntry(Entry lastEntry) {
        this.lastEntry = lastEntry;
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns this like setLastEntry, so both can be combined in one expression.
     */
    public Tracker setPlotEntries(List<PlotEntrie> plotEntries) {
        this.plotEntries = plotEntries;
        return this;
    }

    public void setSleepEntries(List<Entry> sleepEntries) {
        this.sleepEntries = sleepEntries;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTrackableId(String trackableId) {
        this.trackableId = trackableId;
    }

    public void setTracker(Trackersub tracker) {
        this.tracker = tracker;
    }

    public void setTrackerId(String trackerId) {
        this.trackerId = trackerId;
    }

    public void setTrackerType(String trackerType) {
        this.trackerType = trackerType;
    }

    public void setTrackerTypeName(String trackerTypeName) {
        this.trackerTypeName = trackerTypeName;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
