/*
 * Holds one feedback record as bound by Jackson from JSON. It carries the comment and rating, the
 * employee, practice location and organization names, state and collection values, service and
 * request dates, a list of ExternalReviewLinksModel entries and a nested TimezoneModel. Unknown
 * properties are ignored, and null or empty values are dropped on serialization. The class and
 * both nested types implement Serializable and the list is an ArrayList, so the whole object graph
 * can go through Java serialization. Apart from the fields, the class has only getters and
 * setters.
 */
package com.privonex.health.hp.modules.feedback.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackDetailsModel implements Serializable {
    /**
     * Flag-like values such as this one, displayFeedbackPublicly and externalReviewLinkClicked are
     * Strings. Callers compare them as text, because nothing here parses them.
     */
    public String anonymous;

    public String comment;

    public String commentHelpText;

    /**
     * This is a long while modifiedTs is a String. If the JSON omits it, the field stays 0, which
     * cannot be told apart from an explicit 0.
     */
    public long createdTs;

    public  String displayFeedbackPublicly;

    public String getCommentHelpText() {
        return commentHelpText;
    }

    public void setCommentHelpText(String commentHelpText) {
        this.commentHelpText = commentHelpText;
    }

    public String getDisplayFeedbackPublicly() {
        return displayFeedbackPublicly;
    }

    public void setDisplayFeedbackPublicly(String displayFeedbackPublicly) {
        this.displayFeedbackPublicly = displayFeedbackPublicly;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public int getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(int serviceTime) {
        this.serviceTime = serviceTime;
    }

    public long getServiceTimeDate() {
        return serviceTimeDate;
    }

    public void setServiceTimeDate(long serviceTimeDate) {
        this.serviceTimeDate = serviceTimeDate;
    }

    public String employeeName;

    public String externalReviewLinkClicked;

    /**
     * Names such as feedBackCollectionType keep their exact capitalization because Jackson matches
     * the JSON key against the field or setter name.
     */
    public String feedBackCollectionType;

    public String feedBackState;

    public String honorific;

    public String id;

    public String modifiedTs;

    public String offeringType;

    public String organizationName;

    public String patientFeedbackLvl;

    public String practiceLocationName;

    /**
     * serviceTime and serviceTimeDate are primitives, so a missing key leaves 0 rather than null.
     */
    public int serviceTime;

    public long serviceTimeDate;

    public String requestedDateString;

    public String getExternalReviewLinkClicked() {
        return externalReviewLinkClicked;
    }

    public void setExternalReviewLinkClicked(String externalReviewLinkClicked) {
        this.externalReviewLinkClicked = externalReviewLinkClicked;
    }

    /**
     * This is a separate property from requestedDateString. Each one is bound only from its own
     * exact JSON key, so the two are never kept in sync.
     */
    public String requestedDateStringcc;

    public String getRequestedDateStringcc() {
        return requestedDateStringcc;
    }

    public void setRequestedDateStringcc(String requestedDateStringcc) {
        this.requestedDateStringcc = requestedDateStringcc;
    }

    /**
     * A primitive int, so feedback without a rating key reads as 0, the same as a zero rating.
     */
    public int rating;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String status;

    public String getRequestedDateString() {
        return requestedDateString;
    }

    public void setRequestedDateString(String requestedDateString) {
        this.requestedDateString = requestedDateString;
    }



    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }




    /**
     * Null when the JSON has no externalReviewLinks key, because nothing initializes the list, so
     * callers must check it before iterating. Each element is deserialized as an
     * ExternalReviewLinksModel.
     */
    public ArrayList<ExternalReviewLinksModel> externalReviewLinks;

    public ArrayList<ExternalReviewLinksModel> getExternalReviewLinks() {
        return externalReviewLinks;
    }

    public void setExternalReviewLinks(ArrayList<ExternalReviewLinksModel> externalReviewLinks) {
        this.externalReviewLinks = externalReviewLinks;
    }
    /**
     * Deserialized as a nested TimezoneModel object and left null when the key is absent.
     */
    public TimezoneModel timezone;

    public String getAnonymous() {
        return anonymous;
    }

    public String getComment() {
        return comment;
    }

    public long getCreatedTs() {
        return createdTs;
    }

    public String getFeedBackCollectionType() {
        return feedBackCollectionType;
    }

    public String getFeedBackState() {
        return feedBackState;
    }

    public String getHonorific() {
        return honorific;
    }

    public String getId() {
        return id;
    }

    public String getModifiedTs() {
        return modifiedTs;
    }

    public String getOfferingType() {
        return offeringType;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getPatientFeedbackLvl() {
        return patientFeedbackLvl;
    }

    public String getPracticeLocationName() {
        return practiceLocationName;
    }

    public TimezoneModel getTimezone() {
        return timezone;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreatedTs(long createdTs) {
        this.createdTs = createdTs;
    }

    public void setFeedBackCollectionType(String feedBackCollectionType) {
        this.feedBackCollectionType = feedBackCollectionType;
    }

    public void setFeedBackState(String feedBackState) {
        this.feedBackState = feedBackState;
    }

    public void setHonorific(String honorific) {
        this.honorific = honorific;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifiedTs(String modifiedTs) {
        this.modifiedTs = modifiedTs;
    }

    public void setOfferingType(String offeringType) {
        this.offeringType = offeringType;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setPatientFeedbackLvl(String patientFeedbackLvl) {
        this.patientFeedbackLvl = patientFeedbackLvl;
    }

    public void setPracticeLocationName(String practiceLocationName) {
        this.practiceLocationName = practiceLocationName;
    }

    public void setTimezone(TimezoneModel timezone) {
        this.timezone = timezone;
    }


}
