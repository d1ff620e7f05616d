/*
 * Holds one blog or stream item as a Jackson-mapped bean: author and profile links, post text and
 * snippet, image fields, counters, status fields, timestamps and a list of BlogResources
 * attachments. Every field is public and also has a plain getter and setter, so callers can use
 * either and both see the same value. No method checks, parses or converts anything; each accessor
 * just passes its field through.
 */
package com.privonex.health.hp.modules.HealthNetworks.healthmodel;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.Date;

/**
 * ignoreUnknown lets the input carry keys with no matching field without failing deserialization;
 * NON_EMPTY means a null or empty string, or a null or empty attachment list, is not written at
 * all, so a reader of the produced JSON must treat a missing key like an empty one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Blogs extends BaseModel {

    /**
     * Agree, comment, like, share and view counts are kept as strings exactly as received; code
     * doing arithmetic on them must parse them first and handle null or non-numeric text.
     */
    public String agreeCount;

    public String approvalStatus;

    public String author;

    /**
     * Stays null unless set or present in the input; the getter returns this same list reference,
     * so a caller's changes to it show up here.
     */
    public ArrayList<BlogResources> blogResourcesArrayList;

    /**
     * Separate from status and approvalStatus; with the getter named getBlog_status, the JSON
     * property name is blog_status.
     */
    public String blog_status;

    public String commentCount;

    public String contentImage;

    /**
     * created, dateCreated, modified and lastUpdated hold timestamps as raw strings, while
     * createdDate is a Date mapped by Jackson's own date handling; nothing here keeps them in
     * step.
     */
    public String created;

    public Date createdDate;


    public String dateCreated;

    public String destinationUser;

    /**
     * The JSON key must use this exact spelling, destintationFilter, for its value to land here.
     */
    public String destintationFilter;

    public String generalItem;

    public String graphId;

    public String honorific;

    /**
     * Backs the overridden getId and setId, so calls through a BaseModel reference read and write
     * this field.
     */
    public String id;

    public String image;

    /**
     * A flag kept as a string rather than a boolean; the getter getIsItemLikedUser maps to the
     * property isItemLikedUser.
     */
    public String isItemLikedUser;

    public String itemId;

    public String lastUpdated;

    public String likeCount;

    public String modified;

    public String node;

    public String nodeId;

    public String post;

    public String postSnippet;

    public String profileFullUrl;

    public String profileUrl;

    public String resource;

    public String shareCount;

    public String showCopyWriteText;

    public String sourceType;

    public String status;

    public String title;

    public String titleSanitized;

    public String type;

    public String url;

    /**
     * Backs the overridden getUuid and setUuid, the same way id backs getId.
     */
    public String uuid;

    public String viewCount;

    public String getAgreeCount() {
        return agreeCount;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public String getAuthor() {
        return author;
    }

    public ArrayList<BlogResources> getBlogResourcesArrayList() {
        return blogResourcesArrayList;
    }

    public String getBlog_status() {
        return blog_status;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getContentImage() {
        return contentImage;
    }

    public String getCreated() {
        return created;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDestinationUser() {
        return destinationUser;
    }

    public String getDestintationFilter() {
        return destintationFilter;
    }

    public String getGeneralItem() {
        return generalItem;
    }

    public String getGraphId() {
        return graphId;
    }

    public String getHonorific() {
        return honorific;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIsItemLikedUser() {
        return isItemLikedUser;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getModified() {
        return modified;
    }

    public String getNode() {
        return node;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getPost() {
        return post;
    }

    public String getPostSnippet() {
        return postSnippet;
    }

    public String getProfileFullUrl() {
        return profileFullUrl;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getResource() {
        return resource;
    }

    public String getShareCount() {
        return shareCount;
    }

    public String getShowCopyWriteText() {
        return showCopyWriteText;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleSanitized() {
        return titleSanitized;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Stores the given list reference as is; passing null drops the attachments, and Jackson then
     * omits them on write.
     */
    public void setBlogResourcesArrayList(ArrayList<BlogResources> blogResourcesArrayList) {
        this.blogResourcesArrayList = blogResourcesArrayList;
    }

    public void setBlog_status(String blog_status) {
        this.blog_status = blog_status;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * A null date is simply stored and, under NON_EMPTY, left out when written.
     */
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDestinationUser(String destinationUser) {
        this.destinationUser = destinationUser;
    }

    public void setDestintationFilter(String destintationFilter) {
        this.destintationFilter = destintationFilter;
    }

    public void setGeneralItem(String generalItem) {
        this.generalItem = generalItem;
    }

    public void setGraphId(String graphId) {
        this.graphId = graphId;
    }

    public void setHonorific(String honorific) {
        this.honorific = honorific;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsItemLikedUser(String isItemLikedUser) {
        this.isItemLikedUser = isItemLikedUser;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setPostSnippet(String postSnippet) {
        this.postSnippet = postSnippet;
    }

    public void setProfileFullUrl(String profileFullUrl) {
        this.profileFullUrl = profileFullUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public void setShowCopyWriteText(String showCopyWriteText) {
        this.showCopyWriteText = showCopyWriteText;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSanitized(String titleSanitized) {
        this.titleSanitized = titleSanitized;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
