/*
 * A mutable bean used for the followers list and, through the subclass
 * HealthNetworksFollowinModel, for the following list. It adds no behaviour to BaseModel. Its
 * strings start null and followedByUser starts false until set.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.models;

import app.base.BaseModel;

/**
 * One person in a health network profile's list (followers, following or recommended): name, node, qualification, picture, whether the signed-in user follows them, and TYPE_HP_OR_OTHERS telling a health professional from others.
 */
public class HealthNetworksFollowersListModel extends BaseModel {

    /**
     * Kept as text; nothing here parses it as a date.
     */
    private String created;
    private String name;
    private String nodeId;
    private String profileImg;
    /**
     * Free text as received; no format is checked.
     */
    private String qualification;
    /**
     * Keeps its upper-case name in the field and in both accessors. It is separate from type, and
     * nothing here relates the two values.
     */
    private String TYPE_HP_OR_OTHERS;
    /**
     * False until set, so a row reads as not followed unless the list data says otherwise;
     * toggling it changes only this object.
     */
    private boolean followedByUser;
    private String type;

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getTYPE_HP_OR_OTHERS() {
        return TYPE_HP_OR_OTHERS;
    }

    public void setTYPE_HP_OR_OTHERS(String TYPE_HP_OR_OTHERS) {
        this.TYPE_HP_OR_OTHERS = TYPE_HP_OR_OTHERS;
    }

    /**
     * Reads the flag as last set here; a change made elsewhere reaches this row only when it is
     * set again.
     */
    public boolean isFollowedByUser() {
        return followedByUser;
    }

    public void setFollowedByUser(boolean followedByUser) {
        this.followedByUser = followedByUser;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
