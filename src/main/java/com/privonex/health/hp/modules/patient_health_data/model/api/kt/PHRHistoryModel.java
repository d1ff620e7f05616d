/*
 * Wraps a single auditData list of AuditDataModel entries, and each entry holds its own
 * ChangesModel list.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api.kt;

import app.base.BaseModel;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public final class PHRHistoryModel extends BaseModel {
    /**
     * Stays null when the JSON has no auditData key, so callers must check before iterating.
     */
    @Nullable private ArrayList<AuditDataModel> auditData;

    @Nullable public final ArrayList<AuditDataModel> getAuditData() {return auditData;}

}
