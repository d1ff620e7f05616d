/*
 * Jackson model for the tracker object nested in Tracker.tracker. It carries the same entries,
 * graph, lastEntry, plotEntries, status, symbol, ids and version fields as Tracker, but has no
 * name, type, sleep entries or canAddReadings. Unknown JSON properties are ignored on read, and
 * null or empty fields are dropped on write. setLastEntry and setPlotEntries return this for
 * chaining.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph;

import app.base.BaseModel;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Trackersub extends BaseModel {

    /**
     * Public, and also reachable through getEntries and setEntries.
     */
    public List<Entry> entries;

    private String graph;

    /**
     * Primitive defaulting to true, independent of the outer Tracker's graphDashboard.
     */
    public boolean graphDashboard = true;

    private Boolean hasAttachment;

    private Entry lastEntry;

    private List<PlotEntrie> plotEntries;

    private String status;

    /**
     * Public, and also reachable through getSymbol and setSymbol.
     */
    public String symbol;

    private String trackableId;

    private String trackerId;

    private String version;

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

    public List<PlotEntrie> getPlotEntries() {
        return plotEntries;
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

    public String getTrackerId() {
        return trackerId;
    }

    public String getVersion() {
        return version;
    }

    public boolean isGraphDashboard() {
        return graphDashboard;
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
     * Returns this, typed as Trackersub, so it chains with setPlotEntries.
     */
    public Trackersub setLastEntry(Entry lastEntry) {
        this.lastEntry = lastEntry;
        return this;
    }

    /**
     * Returns this like setLastEntry, for chaining.
     */
    public Trackersub setPlotEntries(List<PlotEntrie> plotEntries) {
        this.plotEntries = plotEntries;
        return this;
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

    public void setTrackerId(String trackerId) {
        this.trackerId = trackerId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
