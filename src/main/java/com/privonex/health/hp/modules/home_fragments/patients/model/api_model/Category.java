/*
 * Jackson binding for a patient's category entry; unknown keys are skipped and null or empty
 * fields are omitted on write.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A category the organization has put the patient in, as it comes inside a patient record.
 * status is the category's state on the server (1 active).
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Category extends BaseModel {

    /**
     * Held separately from any id inherited from BaseModel, as the server sends it.
     */
    private String categoryId;

    private String name;

    /**
     * Boxed, so a missing key stays null, and unboxing that null into an int throws
     * NullPointerException.
     */
    private Integer status;

// ------------------------------ Setter Getter

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
