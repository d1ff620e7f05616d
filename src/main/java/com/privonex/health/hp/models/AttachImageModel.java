package com.privonex.health.hp.models;

import android.graphics.Bitmap;

/**
 * Holds one image attachment: its ids, where it lives locally or remotely, an optional in-memory
 * bitmap and upload state.
 */
public class AttachImageModel {

    public String attachmentId;
    public String attachment_uuid;
    public String downloadURL;
    public String imageFilePath;
    public Bitmap bitmap;
    public int defaultErrorIcon;
    public String TYPE;
    /**
     * These link fields and contextType can only be set through setters, unlike the public fields
     * above.
     */
    private String  trackerLink, answerLink , questionLink , contextType;
    private String url;

	public String attachmentProfileId, organizationId,  questionContentId;
	/**
	 * Integer rather than int, so the width stays null until it is set.
	 */
	private Integer imageIconWidth;
	/**
	 * Both flags start true, so a new model counts as temporary and uploaded until a caller
	 * changes them.
	 */
	public boolean isTempImage = true;
	public boolean isUploaded = true;
  
    
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return the imageIconWidth
	 */
	public Integer getImageIconWidth() {
		return imageIconWidth;
	}
	/**
	 * @param imageIconWidth the imageIconWidth to set
	 */
	public void setImageIconWidth(Integer imageIconWidth) {
		this.imageIconWidth = imageIconWidth;
	}
	/**
	 * @return the isTempImage
	 */
	public boolean isTempImage() {
		return isTempImage;
	}
	/**
	 * @param isTempImage the isTempImage to set
	 */
	public void setIsTempImage(boolean isTempImage) {
		this.isTempImage = isTempImage;
	}
	/**
	 * @return the isUploaded
	 */
	public boolean isUploaded() {
		return isUploaded;
	}
	/**
	 * @param isUploaded the isUploaded to set
	 */
	public void setUploaded(boolean isUploaded) {
		this.isUploaded = isUploaded;
	}
	/**
	 * @return the downloadURL
	 */
	public String getDownloadURL() {
		return downloadURL;
	}
	/**
	 * @param downloadURL the downloadURL to set
	 */
	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}
	/**
	 * @return the imageFilePath
	 */
	public String getImageFilePath() {
		return imageFilePath;
	}
	/**
	 * @param imageFilePath the imageFilePath to set
	 */
	public void setImageFilePath(String imageFilePath) {
		this.imageFilePath = imageFilePath;
	}
	/**
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}
	/**
	 * @param bitmap the bitmap to set
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	/**
	 * @return the attachmentId
	 */
	public String getAttachmentId() {
		return attachmentId;
	}
	/**
	 * @param attachmentId the attachmentId to set
	 */
	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}
	/**
	 * @return the attachmentProfileId
	 */
	public String getAttachmentProfileId() {
		return attachmentProfileId;
	}
	/**
	 * @param attachmentProfileId the attachmentProfileId to set
	 */
	public void setAttachmentProfileId(String attachmentProfileId) {
		this.attachmentProfileId = attachmentProfileId;
	}
	/**
	 * @return the organizationId
	 */
	public String getOrganizationId() {
		return organizationId;
	}
	/**
	 * @param organizationId the organizationId to set
	 */
	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}
	/**
	 * @return the attachment_uuid
	 */
	public String getAttachment_uuid() {
		return attachment_uuid;
	}
	/**
	 * @param attachment_uuid the attachment_uuid to set
	 */
	public void setAttachment_uuid(String attachment_uuid) {
		this.attachment_uuid = attachment_uuid;
	}
	/**
	 * @return the questionContentId
	 */
	public String getQuestionContentId() {
		return questionContentId;
	}
	/**
	 * @param questionContentId the questionContentId to set
	 */
	public void setQuestionContentId(String questionContentId) {
		this.questionContentId = questionContentId;
	}
	public int getDefaultErrorIcon() {
		return defaultErrorIcon;
	}
	public void setDefaultErrorIcon(int defaultErrorIcon) {
		this.defaultErrorIcon = defaultErrorIcon;
	}
	/**
	 * @param isUploaded the isUploaded to set
	 */
	public void setUploadStatus(boolean isUploaded) {
		this.isUploaded = isUploaded;
	}
	/**
	 * TYPE is public too, so it can be changed without this setter.
	 */
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}
	public String getTrackerLink() {
		return trackerLink;
	}
	public void setTrackerLink(String trackerLink) {
		this.trackerLink = trackerLink;
	}
	public String getAnswerLink() {
		return answerLink;
	}
	public void setAnswerLink(String answerLink) {
		this.answerLink = answerLink;
	}
	/**
	 * @return the questionLink
	 */
	public String getQuestionLink() {
		return questionLink;
	}
	/**
	 * @param questionLink the questionLink to set
	 */
	public void setQuestionLink(String questionLink) {
		this.questionLink = questionLink;
	}
	/**
	 * @return the contextType
	 */
	public String getContextType() {
		return contextType;
	}
	/**
	 * @param contextType the contextType to set
	 */
	public void setContextType(String contextType) {
		this.contextType = contextType;
	}
}
