/*
 * Records one property change as three strings: the property name with its old and new values.
 * Instances sit inside AuditDataModel.changes, expose getters only, and a value missing from the
 * JSON stays null.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api.kt;

import app.base.BaseModel;

import org.jetbrains.annotations.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public final class ChangesModel extends BaseModel {
    @Nullable private String newValue;
    @Nullable private String oldValue;
    @Nullable private String propertyName;

    @Nullable public final String getNewValue() {return newValue;}
    @Nullable public final String getOldValue() {return oldValue;}
    @Nullable public final String getPropertyName() {return propertyName;}
}
