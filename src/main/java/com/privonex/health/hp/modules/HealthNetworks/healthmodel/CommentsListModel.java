/*
 * A mutable bean whose fields all start null and are filled one by one through setters; it adds no
 * behaviour of its own to BaseModel.
 */
package com.privonex.health.hp.modules.HealthNetworks.healthmodel;

import app.base.BaseModel;

/**
 * One comment on a health network item: the commenter's name, node, type and picture, the text and when it was written.
 */
public class CommentsListModel extends BaseModel {

    private String comment;
    /**
     * Kept as the text received; nothing here parses it as a date, so any sorting or formatting is
     * up to the reader.
     */
    private String created;
    private String name;
    /**
     * Holds whatever image reference was stored; nothing here checks that it can be loaded.
     */
    private String profileImg;
    /**
     * nodeId and type are plain strings; no set of allowed values is enforced here.
     */
    private String nodeId;
    private String type;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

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

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
