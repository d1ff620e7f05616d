/*
 * A BaseModel subclass for one review comment that holds the message, employee name, profile icon,
 * employee id and creation date as public Strings. IndividualTrackerLogModel keeps a list of these
 * objects in its reviewCommentses field.
 */
package com.privonex.health.hp.modules.mytrackers.models;

import app.base.BaseModel;

public class ReviewComments extends BaseModel {
    public String msg;
    public String employeeName;
    public String profileIcon;
    public String employId;
    public String dateCreated;

    /**
     * Leaves all five Strings null until the setters or direct field writes fill them in.
     */
    public ReviewComments() {
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getEmployId() {
        return employId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getMsg() {
        return msg;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setEmployId(String employId) {
        this.employId = employId;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }
}
