/*
 * Groups a named personal health record item with its list of entries as Jackson binds them from
 * JSON. Its NON_EMPTY rule drops a null or empty name or entry list on write, while each entry
 * keeps its own NON_NULL rule.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import app.base.BaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PersonalHealthRecordItem extends BaseModel {

    private List<PersonalHealthRecordEntry> itemEntries;

    private String name;

    public List<PersonalHealthRecordEntry> getItemEntries() {
        return itemEntries;
    }

    public String getName() {
        return name;
    }

    public void setItemEntries(List<PersonalHealthRecordEntry> itemEntries) {
        this.itemEntries = itemEntries;
    }

    public void setName(String name) {
        this.name = name;
    }
}
