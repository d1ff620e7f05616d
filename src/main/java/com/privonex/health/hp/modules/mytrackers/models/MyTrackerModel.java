/*
 * A tracker entry holding a name, several int identifiers and a monitored flag, each available as
 * a public field and through a getter and setter. Unlike the other tracker models shown, it does
 * not extend BaseModel, so it cannot be passed where a BaseModel is expected.
 */
package com.privonex.health.hp.modules.mytrackers.models;

public class MyTrackerModel {

    public int trackerType;
    /**
     * trackableId is an int here, while IndividualTrackerLogModel stores trackableId as a String
     * that defaults to empty. Copying the value between the two models therefore needs a
     * conversion.
     */
    public int trackableId;
    public String name;
    public int id;
    public boolean isMonitored;
    public int resorceId;
    public int itemType;

    public int getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public int getResorceId() {
        return resorceId;
    }

    public int getTrackableId() {
        return trackableId;
    }

    public int getTrackerType() {
        return trackerType;
    }

    public boolean isMonitored() {
        return isMonitored;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsMonitored(boolean isMonitored) {
        this.isMonitored = isMonitored;
    }


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setResorceId(int resorceId) {
        this.resorceId = resorceId;
    }

    public void setTrackableId(int trackableId) {
        this.trackableId = trackableId;
    }


    public void setTrackerType(int trackerType) {
        this.trackerType = trackerType;
    }
}
