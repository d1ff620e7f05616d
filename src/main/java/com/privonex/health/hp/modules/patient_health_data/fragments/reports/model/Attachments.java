/*
 * Holds one gallery attachment. Jackson fills the server fields and skips unknown keys. url is set
 * by the screens, and selected never goes to or comes from JSON. The class itself checks or
 * derives nothing.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A file shown in the attachment gallery: a report's or a record's attachment as sent by the
 * server (id, title, fileId, link), plus the url it is loaded from, which the screens build.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Attachments extends BaseModel {
    private String id;

    private String title;

    /**
     * The stored file name; its extension tells the file type.
     */
    private String fileId;

    /**
     * link and attachmentLink are separate JSON keys; the class neither copies nor prefers one
     * over the other.
     */
    private String link;

    private String attachmentLink;

    /**
     * Unlike selected, url is not ignored by Jackson, so once set it is written out when the
     * object is serialized.
     */
    private String url;

    /**
     * Marks the attachment shown in the gallery; client side only.
     */
    @JsonIgnore
    private boolean selected;

    public String getAttachmentLink() {
        return attachmentLink;
    }

    public String getFileId() {
        return fileId;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    /**
     * Marked on both getter and setter, so the flag is neither read from nor written to JSON.
     */
    @JsonIgnore
    public boolean getSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAttachmentLink(String attachmentLink) {
        this.attachmentLink = attachmentLink;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @JsonIgnore
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
