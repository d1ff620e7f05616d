/*
 * Describes one registration form field: a formField string, active and mandatory flags, and a
 * list of Labels. SignUpValidationModel holds a list of these, and every property has a setter.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api.kt;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public final class RegistrationFormFieldsModel {
    @Nullable
    private String formField;
    /**
     * Under Jackson's default naming, the isActive()/setActive pair maps to the JSON key active
     * rather than isActive; mandatory follows the same rule.
     */
    private boolean isActive;
    private boolean isMandatory;
    @Nullable
    private List<Labels> labels;

    @Nullable
    public final String getFormField() {return formField;}

    @Nullable
    public final List<Labels> getLabels() {return labels;}
    public final boolean isActive() {return isActive;}
    public final boolean isMandatory() {return isMandatory;}
    public final void setActive(boolean active) {isActive=active;}
    public final void setFormField(@Nullable String formField) {this.formField=formField;}
    public final void setLabels(@Nullable List<Labels> labels) {this.labels=labels;}
    public final void setMandatory(boolean mandatory) {isMandatory=mandatory;}
}
