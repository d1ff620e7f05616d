/*
 * Holds the update details nested in InitNativeResponse: change logs, file size, the latest and
 * mandatory versions and an update URL. Each is a plain String that Jackson sets through the
 * setters.
 */
package com.privonex.health.hp.home.model.initNativeResponse;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Unknown keys are ignored on read, and null or empty strings are omitted on write.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class InitNativeUpdateInfo extends BaseModel {
    private String changeLogs;
    private String fileSize;
    private String latestVersion;
    /**
     * Both version fields are raw strings with no parsing or ordering here, so any comparison,
     * such as latest against mandatory, falls to the caller.
     */
    private String mandatoryVersion;
    private String updateUrl;

    public String getChangeLogs() {
        return changeLogs;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getMandatoryVersion() {
        return mandatoryVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setChangeLogs(String changeLogs) {
        this.changeLogs = changeLogs;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setMandatoryVersion(String mandatoryVersion) {
        this.mandatoryVersion = mandatoryVersion;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
