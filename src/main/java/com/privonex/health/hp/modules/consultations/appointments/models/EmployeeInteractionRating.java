/*
 * Holds one rating record: a free-text comment, an int rating, interaction ids, a modified
 * timestamp and retry count as strings, a feedback state, and a boolean for the external review
 * link. Fields are public and also exposed through getters and setters. Its id field overrides
 * BaseModel's getId and setId, so calls through a BaseModel reference read and write this field.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class EmployeeInteractionRating extends BaseModel {

    public String comment;
    /**
     * Primitive int, so an absent rating reads as 0 and cannot be told apart from a real 0.
     */
    public int rating;
    public String interactionId;
    public String employeeRatingInteractionId;
    public String id;
    public String modifiedTs;
    /**
     * Kept as a String; counting retries requires parsing it.
     */
    public String retryCount;
    public String feedBackState;
    /**
     * Primitive, so false when never set; the getter uses the get prefix, keeping the JSON name
     * externalReviewLinkClicked.
     */
    public boolean externalReviewLinkClicked;

    public String getComment() {
        return comment;
    }

    public String getEmployeeRatingInteractionId() {
        return employeeRatingInteractionId;
    }

    public boolean getExternalReviewLinkClicked() {
        return externalReviewLinkClicked;
    }

    public String getFeedBackState() {
        return feedBackState;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public String getModifiedTs() {
        return modifiedTs;
    }

    public int getRating() {
        return rating;
    }

    public String getRetryCount() {
        return retryCount;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setEmployeeRatingInteractionId(String employeeRatingInteractionId) {
        this.employeeRatingInteractionId = employeeRatingInteractionId;
    }

    public void setExternalReviewLinkClicked(boolean externalReviewLinkClicked) {
        this.externalReviewLinkClicked = externalReviewLinkClicked;
    }

    public void setFeedBackState(String feedBackState) {
        this.feedBackState = feedBackState;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public void setModifiedTs(String modifiedTs) {
        this.modifiedTs = modifiedTs;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setRetryCount(String retryCount) {
        this.retryCount = retryCount;
    }
}
