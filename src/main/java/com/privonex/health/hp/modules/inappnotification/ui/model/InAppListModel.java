/*
 * Holds one notification row as plain String fields with getters and setters and no logic of its
 * own. Values are stored exactly as set, so parsing the timestamps or testing the read status is
 * left to the caller. Because it is Serializable and every field is a String, a whole row can pass
 * through Java serialization.
 */
package com.privonex.health.hp.modules.inappnotification.ui.model;

import java.io.Serializable;

/**
 * One in-app notification row as InAppActivity reads it from the notification list: ids, text,
 * timestamps (millis as text), read status ("0" unread, "1" read), and the decoded linkToContext
 * message with the module it routes to ("" when there is none).
 */
public class InAppListModel implements Serializable {

    private String id;
    private String status;
    private String content;
    private String createdTs;
    private String modifiedTs;
    /**
     * Kept as text, so the "0" and "1" values must be compared with equals, not parsed or compared
     * with ==.
     */
    private String readStatus;
    private String parseMessage;
    /**
     * Starts as "" rather than null, so getModule() returns null only after setModule(null), and
     * callers can test isEmpty() to mean there is no route.
     */
    private String module = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public void setCreatedTs(String createdTs) {
        this.createdTs = createdTs;
    }

    public String getModifiedTs() {
        return modifiedTs;
    }

    public void setModifiedTs(String modifiedTs) {
        this.modifiedTs = modifiedTs;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getParseMessage() {
        return parseMessage;
    }

    public void setParseMessage(String parseMessage) {
        this.parseMessage = parseMessage;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
