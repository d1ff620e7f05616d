/*
 * Wraps a business-details reply as a status string plus a nested ResultModel, both nullable and
 * set by Jackson through the setters.
 */
package com.privonex.health.hp.home.model.kt;

import app.base.BaseModel;

import org.jetbrains.annotations.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public final class BusinessDetailsModel extends BaseModel {

    @Nullable
    private ResultModel result;
    /**
     * Starts as an empty string, so a reply without a status key yields "" rather than null; an
     * explicit JSON null still stores null.
     */
    @Nullable
    private String status = "";

    @Nullable
    public final ResultModel getResult() {
        return this.result;
    }

    @Nullable
    public final String getStatus() {
        return this.status;
    }

    public final void setResult(@Nullable ResultModel result) {
        this.result = result;
    }

    public final void setStatus(@Nullable String status) {
        this.status = status;
    }
}
