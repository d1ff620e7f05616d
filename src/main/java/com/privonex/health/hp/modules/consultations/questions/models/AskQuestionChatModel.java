/*
 * Holds the data for one chat entry of a question as plain fields, each also reachable through a
 * getter and setter that read or write it directly with no checks or conversion. Fields are
 * public, so code may bypass the accessors, and both routes always see the same value. The class
 * carries a nested Questions object next to its own flat copies of fields such as title, status,
 * approval and overdue state, and nothing here keeps the two in step.
 */
package com.privonex.health.hp.modules.consultations.questions.models;

import com.privonex.health.hp.models.AttachImageModel;

import java.util.ArrayList;

public class AskQuestionChatModel {
    public String paymentAMount;
    /**
     * Starts false for every new instance; the other fields start at the Java defaults, null for
     * objects and 0 for approvedStatus.
     */
    public boolean thankDoctor = false;
    public String drName;
    public ArrayList<AttachImageModel> attacedImageOrDocUrl;
    public String chatText;
    public String profImage;
    public String type;
    public String title;
    public String dateCreated;
    public String questionStatus;
    public int approvedStatus;
    public String gender;
    public String patientAsked;
    public String organizationId;
    public boolean isOverDue;
    public Questions questions;
    /**
     * Boxed, so it stays null until set; unboxing the result of isPaid() into a boolean while it
     * is unset throws NullPointerException.
     */
    public Boolean isPaid;
    public String getPaymentAMount() {
        return paymentAMount;
    }

    public void setPaymentAMount(String paymentAMount) {
        this.paymentAMount = paymentAMount;
    }

    public String getPatientAsked() {
        return patientAsked;
    }

    public void setPatientAsked(String patientAsked) {
        this.patientAsked = patientAsked;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public boolean isThankDoctor() {
        return thankDoctor;
    }

    public void setThankDoctor(boolean thankDoctor) {
        this.thankDoctor = thankDoctor;
    }

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    /**
     * The getter and setter keep the lowercase spelling after get and set, so callers must use
     * these exact names.
     */
    public ArrayList<AttachImageModel> getattacedImageOrDocUrl() {
        return attacedImageOrDocUrl;
    }

    public void setattacedImageOrDocUrl(ArrayList<AttachImageModel> attacedImageOrDocUrl) {
        this.attacedImageOrDocUrl = attacedImageOrDocUrl;
    }

    public String getChatText() {
        return chatText;
    }

    /**
     * The parameter is named positionText, but the value is stored in chatText.
     */
    public void setChatText(String positionText) {
        this.chatText = positionText;
    }

    public String getProfImage() {
        return profImage;
    }

    public void setProfImage(String profImage) {
        this.profImage = profImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isOverDue() {
        return isOverDue;
    }

    /**
     * Pairs with the isOverDue() getter; the setter keeps the Is prefix.
     */
    public void setIsOverDue(boolean isOverDue) {
        this.isOverDue = isOverDue;
    }

    public int getApprovedStatus() {
        return approvedStatus;
    }

    public void setApprovedStatus(int approvedStatus) {
        this.approvedStatus = approvedStatus;
    }

    public Questions getQuestions() {
        return questions;
    }

    public void setQuestions(Questions questions) {
        this.questions = questions;
    }

    public Boolean isPaid() {
        return isPaid;
    }

    public void setPaid(Boolean paid) {
        isPaid = paid;
    }
}
