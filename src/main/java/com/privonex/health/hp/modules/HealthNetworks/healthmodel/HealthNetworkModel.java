/*
 * A mutable bean carrying every field that any feed item type may use, so for a given item many of
 * its fields stay null. Strings start null and flags start false until the parsers call the
 * setters. Counts stay text, so any arithmetic on them means parsing first and dealing with a null
 * or non-numeric value. Changing a flag never updates its count; each is set separately.
 */
package com.privonex.health.hp.modules.HealthNetworks.healthmodel;

import app.base.BaseModel;

/**
 * One item of the health network feed (article, post, blog, repost or profile action) as the parsers fill it from the feed JSON; counts are kept as the text the server sends. Serializable, passed to the detail screens under "MODEL".
 */
public class HealthNetworkModel extends BaseModel {

    /**
     * Plain text as received; this class checks no set of action values.
     */
    private String action;
    private String agreeCount;
    private String author;
    private String commentCount;
    private String contentImage;
    private String created;
    /**
     * created and created2 are separate fields; nothing here keeps them in step.
     */
    private String created2;
    private String imageDet;
    /**
     * itemId and nodeId are separate identifiers, which is why the detail screens accept NODEID
     * and ITEMID as separate extras.
     */
    private String itemId;
    /**
     * Text, not a number. setIsItemLikedUser does not touch it, so the count and the liked flag
     * must each be written when either changes.
     */
    private String likeCount;
    private String modified;
    private String name;
    private String nodeId;
    /**
     * The field and both of its accessors are spelled poatType, so bean-based mapping sees a
     * property of exactly that name.
     */
    private String poatType;
    /**
     * post and postSnippet are independent; the snippet is not derived from post here.
     */
    private String post;
    private String postSnippet;
    private String profileImg;
    /**
     * profileImg and profileImg2 are separate fields; setting one leaves the other unchanged.
     */
    private String profileImg2;
    private String repostComment;
    private String shareCount;
    /**
     * A String, unlike the Boolean status of ResponseModel, which this class does not extend.
     */
    private String status;
    private String title;
    private String type;
    private String url;
    /**
     * Like the other flags, false until set, so an item not yet filled reads as not liked,
     * endorsed, followed or recommended.
     */
    private boolean itemLikedUser;
    private boolean endorsedByUser;
    /**
     * Spelled endosersCount in the field and both accessors; it is text and is not changed when
     * endorsedByUser changes.
     */
    private String endosersCount;
    private boolean followedByUser;
    /**
     * followersCount and followingCount are text and stay as set when followedByUser changes.
     */
    private String followersCount;
    private String followingCount;
    private boolean recommendedByUser;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreated2() {
        return created2;
    }

    public void setCreated2(String created2) {
        this.created2 = created2;
    }

    public String getImageDet() {
        return imageDet;
    }

    public void setImageDet(String imageDet) {
        this.imageDet = imageDet;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getPoatType() {
        return poatType;
    }

    public void setPoatType(String poatType) {
        this.poatType = poatType;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPostSnippet() {
        return postSnippet;
    }

    public void setPostSnippet(String postSnippet) {
        this.postSnippet = postSnippet;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getProfileImg2() {
        return profileImg2;
    }

    public void setProfileImg2(String profileImg2) {
        this.profileImg2 = profileImg2;
    }

    public String getRepostComment() {
        return repostComment;
    }

    public void setRepostComment(String repostComment) {
        this.repostComment = repostComment;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Getter for itemLikedUser; under bean naming this names the property itemLikedUser.
     */
    public boolean isItemLikedUser() {
        return itemLikedUser;
    }

    public boolean isEndorsedByUser() {
        return endorsedByUser;
    }

    public void setEndorsedByUser(boolean endorsedByUser) {
        this.endorsedByUser = endorsedByUser;
    }

    public String getEndosersCount() {
        return endosersCount;
    }

    public void setEndosersCount(String endosersCount) {
        this.endosersCount = endosersCount;
    }

    public boolean isFollowedByUser() {
        return followedByUser;
    }

    public void setFollowedByUser(boolean followedByUser) {
        this.followedByUser = followedByUser;
    }

    public String getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(String followersCount) {
        this.followersCount = followersCount;
    }

    public String getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(String followingCount) {
        this.followingCount = followingCount;
    }

    /**
     * Writes itemLikedUser. Under bean naming this setter names a property isItemLikedUser, which
     * differs from the itemLikedUser its getter names.
     */
    public void setIsItemLikedUser(boolean isItemLikedUser) {
        this.itemLikedUser = isItemLikedUser;
    }

    public boolean isRecommendedByUser() {
        return recommendedByUser;
    }

    public void setRecommendedByUser(boolean recommendedByUser) {
        this.recommendedByUser = recommendedByUser;
    }
}
