/*
 * Maps one question as the server describes it: who created it, the organization and assignee, its
 * title, type and status, payment and invoice data, follow-up state, the list of content entries,
 * and data on the other party. Every scalar is a boxed type, so a field absent from the JSON reads
 * back as null rather than 0 or false, and callers must check before unboxing. Jackson ignores
 * unknown properties when reading and, when writing, leaves out nulls and empty strings or lists.
 * Each accessor reads or writes its field directly.
 */
package com.privonex.health.hp.modules.consultations.questions.models;

import app.base.BaseModel;

import com.privonex.health.hp.modules.consultations.appointments.models.Organization;
import com.privonex.health.hp.modules.payment.model.Invoice;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Questions extends BaseModel {
   private Creator creator;
   private Organization organization;
   private AssignedTo assignedTo;
   private String title;
   private Integer questionType;
   /**
    * Kept as a raw string next to questionStatusName; nothing here derives one from the other.
    */
   private String questionStatus;
   private String questionStatusName;
   private Float rating;
   private String ignoreNote;
   /**
    * An Integer here but a primitive int in AskQuestionChatModel, so copying a null value there by
    * unboxing throws NullPointerException.
    */
   private Integer approvedStatus;
   private Invoice invoice;
   private Boolean isPaid;
   private Boolean isOverDue;
   private Integer followupPayment;
   private String followupPaymentStatus;
   private Boolean hasRemainingFollowups;
   private Boolean isNewFollowupAvailable;
   /**
    * Null, not an empty list, when the JSON lacks it, so iterate only after a null check.
    */
   private List<QuestionContent> questionContents;
   private  OtherUserData otherUserData;


    public Creator getCreator ()
    {
        return creator;
    }

    public void setCreator (Creator creator)
    {
        this.creator = creator;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public Integer getQuestionType() {
        return questionType;
    }

    public void setQuestionType(Integer questionType) {
        this.questionType = questionType;
    }

    public Float getRating ()
    {
        return rating;
    }

    public void setRating (Float rating)
    {
        this.rating = rating;
    }

    public String getIgnoreNote ()
    {
        return ignoreNote;
    }

    public void setIgnoreNote (String ignoreNote)
    {
        this.ignoreNote = ignoreNote;
    }

    public Invoice getInvoice ()
    {
        return invoice;
    }

    public void setInvoice (Invoice invoice)
    {
        this.invoice = invoice;
    }

    public List<QuestionContent> getQuestionContents ()
    {
        return questionContents;
    }

    public void setQuestionContents (List<QuestionContent> questionContents)
    {
        this.questionContents = questionContents;
    }

    public String getTitle ()
    {
        return title;
    }

    public void setTitle (String title)
    {
        this.title = title;
    }

    public String getQuestionStatus ()
    {
        return questionStatus;
    }

    public void setQuestionStatus (String questionStatus)
    {
        this.questionStatus = questionStatus;
    }

    public String getQuestionStatusName() {
        return questionStatusName;
    }

    public void setQuestionStatusName(String questionStatusName) {
        this.questionStatusName = questionStatusName;
    }

    public AssignedTo getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(AssignedTo assignedTo) {
        this.assignedTo = assignedTo;
    }

    public Integer getApprovedStatus() {
        return approvedStatus;
    }

    public void setApprovedStatus(Integer approvedStatus) {
        this.approvedStatus = approvedStatus;
    }

    /**
     * Named getIsPaid rather than isPaid, so Jackson sees a property called isPaid, matching the
     * key it writes through setIsPaid; the same holds for getIsOverDue and
     * getIsNewFollowupAvailable.
     */
    public Boolean getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(Boolean aPaid) {
        isPaid = aPaid;
    }

    /**
     * A number, while followupPaymentStatus is a string; the two are separate fields with no link
     * kept here.
     */
    public Integer getFollowupPayment() {
        return followupPayment;
    }

    public void setFollowupPayment(Integer followupPayment) {
        this.followupPayment = followupPayment;
    }

    public String getFollowupPaymentStatus() {
        return followupPaymentStatus;
    }

    public void setFollowupPaymentStatus(String followupPaymentStatus) {
        this.followupPaymentStatus = followupPaymentStatus;
    }

    public Boolean getHasRemainingFollowups() {
        return hasRemainingFollowups;
    }

    public void setHasRemainingFollowups(Boolean hasRemainingFollowups) {
        this.hasRemainingFollowups = hasRemainingFollowups;
    }

    public OtherUserData getOtherUserData() {
        return otherUserData;
    }

    public void setOtherUserData(OtherUserData otherUserData) {
        this.otherUserData = otherUserData;
    }

    public Boolean getIsNewFollowupAvailable() {
        return isNewFollowupAvailable;
    }

    public void setIsNewFollowupAvailable(Boolean newFollowupAvailable) {
        isNewFollowupAvailable = newFollowupAvailable;
    }

    public Boolean getIsOverDue() {
        return isOverDue;
    }

    public void setIsOverDue(Boolean overDue) {
        isOverDue = overDue;
    }
}
