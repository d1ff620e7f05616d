package com.privonex.health.hp.modules.patient_health_data.model.api;

import app.base.BaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Maps one procedure record. Year, month and date are all kept as Strings, so any text is accepted
 * as it arrives. Unknown incoming properties are ignored, and empty fields are left out when
 * serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Procedure extends BaseModel {
    private String procedureId;
    private String name;
    private String doneBy;
    /**
     * Kept as a String, unlike the Integer year in Medications, so leading zeros or blank values
     * pass through unchanged.
     */
    private String proceduresYear;
    private String proceduresMonth;
    private String proceduresDate;
    private String implants;
    /**
     * canDelete and canEdit are boxed with no default, so both are null when the record did not
     * include them. Unboxing them without a check throws.
     */
    private Boolean canDelete;
    /**
     * A null list and an empty list are both left out when serialized under NON_EMPTY.
     */
    private List<Notes> notes;
    private Boolean canEdit;

    public Boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Returns the procedureId
     *
     * @return the procedureId
     */
    public String getProcedureId() {
        return procedureId;
    }

    /**
     * @param procedureId the procedureId to set
     */
    public void setProcedureId(String procedureId) {
        this.procedureId = procedureId;
    }

    /**
     * Returns the name
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the doneBy
     *
     * @return the doneBy
     */
    public String getDoneBy() {
        return doneBy;
    }

    /**
     * @param doneBy the doneBy to set
     */
    public void setDoneBy(String doneBy) {
        this.doneBy = doneBy;
    }

    /**
     * Returns the proceduresYear
     *
     * @return the proceduresYear
     */
    public String getProceduresYear() {
        return proceduresYear;
    }

    /**
     * @param proceduresYear the proceduresYear to set
     */
    public void setProceduresYear(String proceduresYear) {
        this.proceduresYear = proceduresYear;
    }

    /**
     * Returns the proceduresMonth
     *
     * @return the proceduresMonth
     */
    public String getProceduresMonth() {
        return proceduresMonth;
    }

    /**
     * @param proceduresMonth the proceduresMonth to set
     */
    public void setProceduresMonth(String proceduresMonth) {
        this.proceduresMonth = proceduresMonth;
    }

    /**
     * Returns the proceduresDate
     *
     * @return the proceduresDate
     */
    public String getProceduresDate() {
        return proceduresDate;
    }

    /**
     * @param proceduresDate the proceduresDate to set
     */
    public void setProceduresDate(String proceduresDate) {
        this.proceduresDate = proceduresDate;
    }

    /**
     * Returns the canEdit
     *
     * @return the canEdit
     */
    public Boolean getCanEdit() {
        return canEdit;
    }

    /**
     * @param canEdit the canEdit to set
     */
    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * Returns the implants
     *
     * @return the implants
     */
    public String getImplants() {
        return implants;
    }

    /**
     * @param implants the implants to set
     */
    public void setImplants(String implants) {
        this.implants = implants;
    }

    /**
     * Returns the notes
     *
     * @return the notes
     */
    public List<Notes> getNotes() {
        return notes;
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(List<Notes> notes) {
        this.notes = notes;
    }

    /*
     (non-Javadoc)
     @see java.lang.Object#toString()
    */
    @Override
    public String toString() {
        return this.name;
    }
}
