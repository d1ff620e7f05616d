/*
 * Describes an attached file as the server returns it: id, title, several download links of which
 * only the ones that apply are set, the id of the owning object, and an optional nested
 * AttachmentModel for the stored file. Jackson fills every field, including sourceUrl, from
 * matching keys and ignores unknown ones.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A file attached to a health-record item (tracker entry, journal comment, report). The link
 * fields are the server paths under which the file is downloaded, depending on where it hangs;
 * sourceUrl is set on the client to the link that is shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AttachmentModel extends BaseModel {
    private String id;

    private String title;

    /**
     * Each link field is null unless the file sits where that link applies, so code showing the
     * file has to pick the non-null one.
     */
    private String link;

    private String trackerLink;

    private String userCommentLink;

    private String employeeUserCommentLink;

    /**
     * Id of the object (e.g. the comment) the file belongs to.
     */
    private String objectId;

    /**
     * Also mapped by Jackson like any field, so a sourceUrl key in the JSON would set it, and with
     * NON_EMPTY it is written only when non-empty.
     */
    private String sourceUrl;

    /**
     * The stored file itself, when the server nests it under the attachment record.
     */
    private AttachmentModel attachment;

    /**
     * The type nests itself, so the nested record can hold a further one; code walking it stops at
     * the first null.
     */
    public AttachmentModel getAttachment() {
        return attachment;
    }

    public String getEmployeeUserCommentLink() {
        return employeeUserCommentLink;
    }

    /**
     * Overrides the BaseModel id accessors to read and write this class's own id field.
     */
    @Override
    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTrackerLink() {
        return trackerLink;
    }

    public String getUserCommentLink() {
        return userCommentLink;
    }

    public void setAttachment(AttachmentModel attachment) {
        this.attachment = attachment;
    }

    public void setEmployeeUserCommentLink(String employeeUserCommentLink) {
        this.employeeUserCommentLink = employeeUserCommentLink;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackerLink(String trackerLink) {
        this.trackerLink = trackerLink;
    }

    public void setUserCommentLink(String userCommentLink) {
        this.userCommentLink = userCommentLink;
    }
}
