/*
 * A BaseModel subclass that carries one tracker list entry as three int values and a text label,
 * each exposed both as a public field and through a getter and setter pair.
 */
package com.privonex.health.hp.modules.mytrackers.models;

import app.base.BaseModel;

public class AllTrackersModel extends BaseModel {
    /**
     * The fields are public, so a direct assignment and the setter change the same value.
     */
    public int resorceId;
    public String text;
    public int type;
    public int trackerType;

    public int getResorceId() {
        return resorceId;
    }

    public String getText() {
        return text;
    }

    public int getTrackerType() {
        return trackerType;
    }

    public int getType() {
        return type;
    }

    public void setResorceId(int resorceId) {
        this.resorceId = resorceId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTrackerType(int trackerType) {
        this.trackerType = trackerType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
