/*
 * One medical report as read from JSON: its name, test date, results and notes, the files attached
 * to it, and flags that say whether it may be edited or deleted. ReportsListRecyclerAdapter reads
 * the name, the test date, the attachments and the DICOM files to draw a report row. Because the
 * class is Serializable, it can be passed through Java serialization. The counter and the flags
 * are boxed types, so they stay null when the JSON leaves them out.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import java.io.Serializable;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Value implements Serializable {
    /**
     * With exactly one entry, the row icon follows the first attachment's file extension; with
     * several entries, a multi-file icon is shown.
     */
    private List<Attachments> attachments;

    /**
     * Only decides the row icon when there are no attachments.
     */
    private List<DICOMImageFiles> dicomImageFiles;

    private String medicalTestId;

    private String notes;

    private String prescribedBy;

    private String testResults;

    /**
     * Kept as text; the adapter reformats it with AppUtils.formatDateString before showing it.
     */
    private String testTakenDate;

    /**
     * Null when the field is absent, so unboxing it to int throws NullPointerException.
     */
    private Integer historyCount;

    private String testCentre;

    /**
     * Like canDelete, this is null when absent, so a caller that unboxes it must check for null
     * first.
     */
    private Boolean canEdit;

    private Boolean canDelete;

    /**
     * Shown as the title of the report row.
     */
    private String name;

    public List<Attachments> getAttachments() {
        return this.attachments;
    }

    public Boolean getCanDelete() {
        return canDelete;
    }

    public Boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setAttachments(List<Attachments> attachments) {
        this.attachments = attachments;
    }

    public List<DICOMImageFiles> getDicomImageFiles() {
        return this.dicomImageFiles;
    }

    public void setDicomImageFiles(List<DICOMImageFiles> dicomImageFiles) {
        this.dicomImageFiles = dicomImageFiles;
    }

    public String getMedicalTestId() {
        return this.medicalTestId;
    }

    public void setMedicalTestId(String medicalTestId) {
        this.medicalTestId = medicalTestId;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPrescribedBy() {
        return this.prescribedBy;
    }

    public void setPrescribedBy(String prescribedBy) {
        this.prescribedBy = prescribedBy;
    }

    public String getTestResults() {
        return this.testResults;
    }

    public void setHistoryCount(Integer historyCount) {
        this.historyCount = historyCount;
    }

    public void setTestCentre(String testCentre) {
        this.testCentre = testCentre;
    }

    public void setTestResults(String testResults) {
        this.testResults = testResults;
    }

    public String getTestTakenDate() {
        return this.testTakenDate;
    }

    public void setTestTakenDate(String testTakenDate) {
        this.testTakenDate = testTakenDate;
    }

    public Integer getHistoryCount() {
        return historyCount;
    }

    public String getTestCentre() {
        return testCentre;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
