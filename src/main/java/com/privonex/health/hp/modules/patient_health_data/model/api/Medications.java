package com.privonex.health.hp.modules.patient_health_data.model.api;

import app.base.BaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Maps a procedure-shaped record. It has the same fields as Procedure, but year and date are typed
 * Integer while month stays a String. Unknown incoming properties are ignored, and empty fields
 * are left out when serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Medications extends BaseModel {
    private String procedureId;
    private String name;
    private String doneBy;
    /**
     * Integer, so a value received as non-numeric text will not fit this field. A missing value
     * stays null.
     */
    private Integer proceduresYear;
    private String proceduresMonth;
    /**
     * Day of month as an Integer, null when absent. Procedure keeps the same field as a String.
     */
    private Integer proceduresDate;
    private String implants;
    private Boolean canDelete;
    /**
     * A null list and an empty list are both left out when serialized under NON_EMPTY.
     */
    private List<Notes> notes;

    /**
     * Boxed, so the value is null when the record did not carry it.
     */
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
    public Integer getProceduresYear() {
        return proceduresYear;
    }

    /**
     * @param proceduresYear the proceduresYear to set
     */
    public void setProceduresYear(Integer proceduresYear) {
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
    public Integer getProceduresDate() {
        return proceduresDate;
    }

    /**
     * @param proceduresDate the proceduresDate to set
     */
    public void setProceduresDate(Integer proceduresDate) {
        this.proceduresDate = proceduresDate;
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
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return name;
    }

}
