/*
 * Holds one monitoring package as Jackson binds it from JSON: descriptive text, a status code with
 * its display text, counts, and nested lists of FAQ entries, subscriptions and trackable records.
 * Unknown JSON properties are skipped on read. On write, null values, empty strings and empty
 * lists are left out. Every accessor only reads or stores one field, so no method depends on
 * another and calls can come in any order.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import app.base.BaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Package extends BaseModel {

    /**
     * packageStatus is a nullable Integer, so check it for null before comparing it with these int
     * codes, because unboxing null throws a NullPointerException; -2 sits apart from the 0 to 4
     * block below.
     */
    public static final int PACKAGE_STATUS_UNKNOWN = -2;
    public static final int PACKAGE_STATUS_ALL = 0,
            PACKAGE_STATUS_DRAFT = 1,PACKAGE_STATUS_PUBLISHED = 2,PACKAGE_STATUS_DISABLED = 3,
                    PACKAGE_STATUS_DISALLOW = 4;

    private String description, lastUpdated, name;
    private String packageStatusText, termsAndInstructions,thumbnailUrl;
    private Boolean isDefault;
    private List<MonitoringFAQ> faq;
    private List<Subscription> subscriptions;
    /**
     * Both this flag and monitoringQuestionsCount are primitive ints. When the JSON omits them
     * they read 0, not null, so an absent value looks the same as a sent 0. Nothing here derives
     * one value from the other.
     */
    private int hasMonitoringQuestions ;
    private int monitoringQuestionsCount;
    private Integer unreviewCount;
    private Integer subscriptionsCount;
    private List<TrackableRecord> trackables;
    private Integer isCustomPackage;
    private Integer packageStatus;

    /**
     * The accessor pair is named getDefault and setDefault, so Jackson binds this field under the
     * property name default, not isDefault. Renaming either accessor changes the JSON key.
     */
    public Boolean getDefault() {
        return isDefault;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it change this model. It
     * is null when the JSON left the list out.
     */
    public List<MonitoringFAQ> getFaq() {
        return faq;
    }

    public int getHasMonitoringQuestions() {
        return hasMonitoringQuestions;
    }

    public Integer getIsCustomPackage() {
        return isCustomPackage;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public int getMonitoringQuestionsCount() {
        return monitoringQuestionsCount;
    }

    public String getName() {
        return name;
    }

    public Integer getPackageStatus() {
        return packageStatus;
    }

    public String getPackageStatusText() {
        return packageStatusText;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

    public Integer getSubscriptionsCount() {
        return subscriptionsCount;
    }

    public String getTermsAndInstructions() {
        return termsAndInstructions;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public List<TrackableRecord> getTrackables() {
        return trackables;
    }

    public Integer getUnreviewCount() {
        return unreviewCount;
    }

    public void setDefault(Boolean aDefault) {
        isDefault = aDefault;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFaq(List<MonitoringFAQ> faq) {
        this.faq = faq;
    }

    public void setHasMonitoringQuestions(int hasMonitoringQuestions) {
        this.hasMonitoringQuestions = hasMonitoringQuestions;
    }

    public void setIsCustomPackage(Integer isCustomPackage) {
        this.isCustomPackage = isCustomPackage;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setMonitoringQuestionsCount(int monitoringQuestionsCount) {
        this.monitoringQuestionsCount = monitoringQuestionsCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageStatus(Integer packageStatus) {
        this.packageStatus = packageStatus;
    }

    public void setPackageStatusText(String packageStatusText) {
        this.packageStatusText = packageStatusText;
    }

    public void setSubscriptions(List<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public void setSubscriptionsCount(Integer subscriptionsCount) {
        this.subscriptionsCount = subscriptionsCount;
    }

    public void setTermsAndInstructions(String termsAndInstructions) {
        this.termsAndInstructions = termsAndInstructions;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTrackables(List<TrackableRecord> trackables) {
        this.trackables = trackables;
    }

    public void setUnreviewCount(Integer unreviewCount) {
        this.unreviewCount = unreviewCount;
    }
}
