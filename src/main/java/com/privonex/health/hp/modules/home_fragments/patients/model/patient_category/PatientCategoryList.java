/*
 * Wraps a response that holds a list of categories, a count of patients in no category, and a
 * status, each kept as received.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.patient_category;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientCategoryList extends BaseModel {
    private String noCategoryCount;

    /**
     * The public field is named categories but its accessors are getCategory and setCategory, so
     * Jackson sees both the key categories and the key category, and either one fills this list.
     */
    public List<Category> categories;


    private String status;

    @Override
    public String toString() {
        // Prints the list under the label category, matching the accessor name and not the field
        // name.
        return
                "ClassPojo [noCategoryCount = " + noCategoryCount + ", category = " + categories + ", status = " + status + "]";
    }


// --------------------------------- Getter Setter------------------------

    public List<Category> getCategory() {
        return categories;
    }

    public String getNoCategoryCount() {
        return noCategoryCount;
    }

    public String getStatus() {
        return status;
    }

    public void setCategory(List<Category> category) {
        this.categories = category;
    }

    public void setNoCategoryCount(String noCategoryCount) {
        this.noCategoryCount = noCategoryCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
