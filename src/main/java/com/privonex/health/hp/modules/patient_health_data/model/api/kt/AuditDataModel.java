/*
 * Holds one audit entry bound from JSON: event name and type, class name, object id, creation time
 * as both a number and a string, attachment history, and a list of ChangesModel property changes.
 * PHRHistoryModel carries a list of these entries. Only getters are declared, so Java code can
 * read the values but not change them.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api.kt;

import app.base.BaseModel;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload keys with no matching property are skipped instead of failing the read, and when the
 * object is written, null or empty values are left out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public final class AuditDataModel extends BaseModel {
    @Nullable private String attachmentHistory;
    @Nullable private ArrayList<ChangesModel> changes;
    @Nullable private String className;
    @Nullable private Long createdDate;
    @Nullable private String createdDateString;
    @Nullable private String eventName;
    @Nullable private String eventType;
    @Nullable private String name;
    @Nullable private String persistedObjectId;

    @Nullable public final String getAttachmentHistory() {return attachmentHistory;}
    @Nullable public final ArrayList<ChangesModel> getChanges() {return changes;}
    @Nullable public final String getClassName() {return className;}
    @Nullable public final Long getCreatedDate() {return createdDate;}
    @Nullable public final String getCreatedDateString() {return createdDateString;}
    @Nullable public final String getEventName() {return eventName;}
    @Nullable public final String getEventType() {return eventType;}
    @Nullable public final String getName() {return name;}
    @Nullable public final String getPersistedObjectId() {return persistedObjectId;}
}
