package com.privonex.health.hp.modules.mytrackers.models;

import app.base.BaseModel;

import java.util.ArrayList;

/**
 * Holds one tracker log entry for display. Every field is public, so code can bypass the
 * accessors. The String defaults are not all the same: trackerId, trackableId, dataTwo and
 * dataThree start as "", while data and dataFour through dataNine start as null.
 */
public class IndividualTrackerLogModel extends BaseModel {
    public String title;
    public String trackerName;
    public String graphTitle;
    public String dateCreated;
    public String lastUpdated;
    public String addedDate;
    public String recordedDate;
    public String recordedTime;
    public String noteEntryType;
    public String entrieItemResponse;
    public int viewType;
    public int imageResorce;
    /**
     * Starts as "" instead of null, so string calls on it do not fail before it is set.
     */
    public String trackerId = "";
    public String data;
    /**
     * dataTwo and dataThree start as "", but data and dataFour through dataNine start as null.
     * Callers reading the later slots must check for null.
     */
    public String dataTwo = "";
    public String dataThree = "";
    public String dataFour;
    public String dataFive;
    public String dataSix;
    public String dataSeven;
    public String dataEight;
    public String dataNine;
    public String dataUnit;
    public String dataNoteCommentFromDr;
    public String creatorName;
    public ArrayList<String> attachments;
    /**
     * A String here, while MyTrackerModel keeps trackableId as an int. Moving a value between the
     * two needs a conversion.
     */
    public String trackableId = "";
    /**
     * Both flags start false until a setter or direct field write changes them.
     */
    public boolean graphDashboard = false;
    public boolean isMonitored = false;
    public String subject;
    public String itemEntryType;
    public String response;
    public String timezone;
    public String userId;
    /**
     * These readings are ints, so any decimal part is lost before the value is stored.
     */
    public int bloodsugar;
    public int waist;
    public int weight;
    public int temperature;
    public int height;
    /**
     * Stays null until set; an entry with no review comments may hold null instead of an empty
     * list.
     */
    public ArrayList<ReviewComments> reviewCommentses;

    /**
     * Instantiates a new Individual tracker log model.
     */
    public IndividualTrackerLogModel() {
    }

    /**
     * Gets added date.
     *
     * @return the added date
     */
    public String getAddedDate() {
        return addedDate;
    }

    /**
     * Gets attachments.
     *
     * @return the attachments
     */
    public ArrayList<String> getAttachments() {
        // Returns the stored list itself, so adding to it changes this model.
        return attachments;
    }

    /**
     * Gets bloodsugar.
     *
     * @return the bloodsugar
     */
    public int getBloodsugar() {
        return bloodsugar;
    }

    /**
     * Gets creator name.
     *
     * @return the creator name
     */
    public String getCreatorName() {
        return creatorName;
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public String getData() {
        return data;
    }

    /**
     * Gets data eight.
     *
     * @return the data eight
     */
    public String getDataEight() {
        return dataEight;
    }

    /**
     * Gets data five.
     *
     * @return the data five
     */
    public String getDataFive() {
        return dataFive;
    }

    /**
     * Gets data four.
     *
     * @return the data four
     */
    public String getDataFour() {
        return dataFour;
    }

    /**
     * Gets data nine.
     *
     * @return the data nine
     */
    public String getDataNine() {
        return dataNine;
    }

    /**
     * Gets data note comment from dr.
     *
     * @return the data note comment from dr
     */
    public String getDataNoteCommentFromDr() {
        return dataNoteCommentFromDr;
    }

    /**
     * Gets data seven.
     *
     * @return the data seven
     */
    public String getDataSeven() {
        return dataSeven;
    }

    /**
     * Gets data six.
     *
     * @return the data six
     */
    public String getDataSix() {
        return dataSix;
    }

    /**
     * Gets data three.
     *
     * @return the data three
     */
    public String getDataThree() {
        return dataThree;
    }

    /**
     * Gets data two.
     *
     * @return the data two
     */
    public String getDataTwo() {
        return dataTwo;
    }

    /**
     * Gets data unit.
     *
     * @return the data unit
     */
    public String getDataUnit() {
        return dataUnit;
    }

    /**
     * Gets date created.
     *
     * @return the date created
     */
    public String getDateCreated() {
        return dateCreated;
    }

    /**
     * Gets entrie item response.
     *
     * @return the entrie item response
     */
    public String getEntrieItemResponse() {
        return entrieItemResponse;
    }

    /**
     * Gets graph title.
     *
     * @return the graph title
     */
    public String getGraphTitle() {
        return graphTitle;
    }

    /**
     * Gets height.
     *
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Gets image resorce.
     *
     * @return the image resorce
     */
    public int getImageResorce() {
        return imageResorce;
    }

    /**
     * Gets item entry type.
     *
     * @return the item entry type
     */
    public String getItemEntryType() {
        return itemEntryType;
    }

    /**
     * Gets last updated.
     *
     * @return the last updated
     */
    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Gets note entry type.
     *
     * @return the note entry type
     */
    public String getNoteEntryType() {
        return noteEntryType;
    }

    /**
     * Gets recorded date.
     *
     * @return the recorded date
     */
    public String getRecordedDate() {
        return recordedDate;
    }

    /**
     * Gets recorded time.
     *
     * @return the recorded time
     */
    public String getRecordedTime() {
        return recordedTime;
    }


    /**
     * Gets response.
     *
     * @return the response
     */
    public String getResponse() {
        return response;
    }

    /**
     * Gets review commentses.
     *
     * @return the review commentses
     */
    public ArrayList<ReviewComments> getReviewCommentses() {
        // Returns the stored list itself, which may be null when no comments were set.
        return reviewCommentses;
    }

    /**
     * Gets subject.
     *
     * @return the subject
     */
    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Gets temperature.
     *
     * @return the temperature
     */
    public int getTemperature() {
        return temperature;
    }

    /**
     * Gets timezone.
     *
     * @return the timezone
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * Gets trackable id.
     *
     * @return the trackable id
     */
    public String getTrackableId() {
        return trackableId;
    }

    /**
     * Gets tracker id.
     *
     * @return the tracker id
     */
    public String getTrackerId() {
        return trackerId;
    }

    /**
     * Gets tracker name.
     *
     * @return the tracker name
     */
    public String getTrackerName() {
        return trackerName;
    }

    /**
     * Gets user id.
     *
     * @return the user id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Gets view type.
     *
     * @return the view type
     */
    public int getViewType() {
        return viewType;
    }

    /**
     * Gets waist.
     *
     * @return the waist
     */
    public int getWaist() {
        return waist;
    }

    /**
     * Gets weight.
     *
     * @return the weight
     */
    public int getWeight() {
        return weight;
    }

    /**
     * Is graph dashboard boolean.
     *
     * @return the boolean
     */
    public boolean isGraphDashboard() {
        return graphDashboard;
    }

    /**
     * Is monitored boolean.
     *
     * @return the boolean
     */
    public boolean isMonitored() {
        // The getter is isMonitored but the setter is setIsMonitored, so the two accessor names do
        // not match.
        return isMonitored;
    }

    /**
     * Sets added date.
     *
     * @param addedDate the added date
     */
    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    /**
     * Sets attachments.
     *
     * @param attachments the attachments
     */
    public void setAttachments(ArrayList<String> attachments) {
        this.attachments = attachments;
    }

    /**
     * Sets bloodsugar.
     *
     * @param bloodsugar the bloodsugar
     */
    public void setBloodsugar(int bloodsugar) {
        this.bloodsugar = bloodsugar;
    }

    /**
     * Sets creator name.
     *
     * @param creatorName the creator name
     */
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    /**
     * Sets data.
     *
     * @param data the data
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Sets data eight.
     *
     * @param dataEight the data eight
     */
    public void setDataEight(String dataEight) {
        this.dataEight = dataEight;
    }

    /**
     * Sets data five.
     *
     * @param dataFive the data five
     */
    public void setDataFive(String dataFive) {
        this.dataFive = dataFive;
    }

    /**
     * Sets data four.
     *
     * @param dataFour the data four
     */
    public void setDataFour(String dataFour) {
        this.dataFour = dataFour;
    }

    /**
     * Sets data nine.
     *
     * @param dataNine the data nine
     */
    public void setDataNine(String dataNine) {
        this.dataNine = dataNine;
    }

    /**
     * Sets data note comment from dr.
     *
     * @param dataNoteCommentFromDr the data note comment from dr
     */
    public void setDataNoteCommentFromDr(String dataNoteCommentFromDr) {
        this.dataNoteCommentFromDr = dataNoteCommentFromDr;
    }

    /**
     * Sets data seven.
     *
     * @param dataSeven the data seven
     */
    public void setDataSeven(String dataSeven) {
        this.dataSeven = dataSeven;
    }

    /**
     * Sets data six.
     *
     * @param dataSix the data six
     */
    public void setDataSix(String dataSix) {
        this.dataSix = dataSix;
    }

    /**
     * Sets data three.
     *
     * @param dataThree the data three
     */
    public void setDataThree(String dataThree) {
        this.dataThree = dataThree;
    }

    /**
     * Sets data two.
     *
     * @param dataTwo the data two
     */
    public void setDataTwo(String dataTwo) {
        this.dataTwo = dataTwo;
    }

    /**
     * Sets data unit.
     *
     * @param dataUnit the data unit
     */
    public void setDataUnit(String dataUnit) {
        this.dataUnit = dataUnit;
    }

    /**
     * Sets date created.
     *
     * @param dateCreated the date created
     */
    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * Sets entrie item response.
     *
     * @param entrieItemResponse the entrie item response
     */
    public void setEntrieItemResponse(String entrieItemResponse) {
        this.entrieItemResponse = entrieItemResponse;
    }

    /**
     * Sets graph dashboard.
     *
     * @param graphDashboard the graph dashboard
     */
    public void setGraphDashboard(boolean graphDashboard) {
        this.graphDashboard = graphDashboard;
    }

    /**
     * Sets graph title.
     *
     * @param graphTitle the graph title
     */
    public void setGraphTitle(String graphTitle) {
        this.graphTitle = graphTitle;
    }

    /**
     * Sets height.
     *
     * @param height the height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Sets image resorce.
     *
     * @param imageResorce the image resorce
     */
    public void setImageResorce(int imageResorce) {
        this.imageResorce = imageResorce;
    }

    /**
     * Sets is monitored.
     *
     * @param isMonitored the is monitored
     */
    public void setIsMonitored(boolean isMonitored) {
        // The only way to change the flag besides writing the public field directly.
        this.isMonitored = isMonitored;
    }

    /**
     * Sets item entry type.
     *
     * @param itemEntryType the item entry type
     */
    public void setItemEntryType(String itemEntryType) {
        this.itemEntryType = itemEntryType;
    }

    /**
     * Sets last updated.
     *
     * @param lastUpdated the last updated
     */
    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Sets note entry type.
     *
     * @param noteEntryType the note entry type
     */
    public void setNoteEntryType(String noteEntryType) {
        this.noteEntryType = noteEntryType;
    }

    /**
     * Sets recorded date.
     *
     * @param recordedDate the recorded date
     */
    public void setRecordedDate(String recordedDate) {
        this.recordedDate = recordedDate;
    }

    /**
     * Sets recorded time.
     *
     * @param recordedTime the recorded time
     */
    public void setRecordedTime(String recordedTime) {
        this.recordedTime = recordedTime;
    }

    /**
     * Sets response.
     *
     * @param response the response
     */
    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * Sets review commentses.
     *
     * @param reviewCommentses the review commentses
     */
    public void setReviewCommentses(ArrayList<ReviewComments> reviewCommentses) {
        this.reviewCommentses = reviewCommentses;
    }

    /**
     * Sets subject.
     *
     * @param subject the subject
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Sets temperature.
     *
     * @param temperature the temperature
     */
    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    /**
     * Sets timezone.
     *
     * @param timezone the timezone
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets trackable id.
     *
     * @param trackableId the trackable id
     */
    public void setTrackableId(String trackableId) {
        this.trackableId = trackableId;
    }

    /**
     * Sets tracker id.
     *
     * @param trackerId the tracker id
     */
    public void setTrackerId(String trackerId) {
        this.trackerId = trackerId;
    }

    /**
     * Sets tracker name.
     *
     * @param trackerName the tracker name
     */
    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    /**
     * Sets user id.
     *
     * @param userId the user id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Sets view type.
     *
     * @param viewType the view type
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Sets waist.
     *
     * @param waist the waist
     */
    public void setWaist(int waist) {
        this.waist = waist;
    }

    /**
     * Sets weight.
     *
     * @param weight the weight
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }
}
