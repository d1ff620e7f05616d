/*
 * Pairs a lang string with a value string, and RegistrationFormFieldsModel keeps a list of these
 * for each form field. Both start null and can be changed through the setters, unlike the
 * getter-only audit models.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api.kt;

import org.jetbrains.annotations.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public final class Labels {
    @Nullable
    private String lang;
    @Nullable
    private String value;

    @Nullable
    public final String getLang() {return lang;}
    @Nullable
    public final String getValue() {return value;}
    public final void setLang(@Nullable String lang) {this.lang=lang;}
    public final void setValue(@Nullable String value) {this.value=value;}
}
