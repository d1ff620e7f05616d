/*
 * Holds one attachment entry of a blog item as a Jackson-mapped bean: a title, status, attachment
 * type code, source URL and attachment name, each read and written through plain getters and
 * setters. Unknown JSON keys are skipped on read, and null or empty strings are left out on write.
 */
package com.privonex.health.hp.modules.HealthNetworks.healthmodel;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class BlogResources extends BaseModel {

    private String title;
    private String status;
    /**
     * Kept as a raw int code; nothing here checks its range or meaning.
     */
    private int attachmentType;
    private String sourceUrl;
    private String attachmentName;

    public String getAttachmentName() {
        return attachmentName;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
