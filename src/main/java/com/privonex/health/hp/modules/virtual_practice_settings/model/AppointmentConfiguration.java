/*
 * Holds the appointment and video-consultation settings of a practice as a Jackson-mapped bean,
 * and is nested inside the settings responses in this package. Every member is a plain field with
 * accessors, so nothing is checked, converted or computed on the way in or out. Prices, discounts,
 * durations and expiry periods travel as strings. Some flags are boxed Booleans and some are
 * primitive booleans, and that choice decides how a missing key reads back. Four video flags each
 * have two accessor pairs sharing one field.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import app.base.BaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Unknown JSON keys are skipped instead of failing the read, so the server can add fields without
 * breaking parsing. On write, NON_EMPTY drops null values, empty strings and empty lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AppointmentConfiguration extends BaseModel {
    /**
     * The boxed Boolean flags stay null when their key is absent. Callers can therefore tell "not
     * sent" from false, but must null-check before unboxing.
     */
    private Boolean acceptPaymentOnline;
    /**
     * The primitive boolean flags cannot be null and read false when their key is absent. A
     * missing value and an explicit false therefore look the same after parsing.
     */
    private boolean isVideoPortalVisitors;
    private Boolean showAppointmentSlotOutSide;
    private String videoAppointmentNoteToPatient;
    private Boolean confirmedSlotForOnlinePayment;
    /**
     * Money amounts are kept as the raw text received, in the practice currency and a separate USD
     * copy. This class does no parsing or arithmetic, so any conversion and its number-format
     * errors belong to the caller.
     */
    private String consultationCharge;
    private String consultationChargeUSD;
    private String paymentNote;
    private boolean isVideoOwnPatient;
    /**
     * Duration and expiry period are free text. No unit or range is enforced here.
     */
    private String videoAppointmentDuration;
    private String offerExpiryPeriod;
    private Boolean manageMultipleAppointmentsAtaTime;

    private boolean isVideoPortalPatient;
    private String id;

    public Boolean getAcceptPaymentOnline() {
        return acceptPaymentOnline;
    }

    public boolean getIsVideoPortalVisitors() {
        return isVideoPortalVisitors;
    }

    public Boolean getShowAppointmentSlotOutSide() {
        return showAppointmentSlotOutSide;
    }

    public String getVideoAppointmentNoteToPatient() {
        return videoAppointmentNoteToPatient;
    }

    public Boolean getConfirmedSlotForOnlinePayment() {
        return confirmedSlotForOnlinePayment;
    }

    public String getConsultationCharge() {
        return consultationCharge;
    }

    public String getConsultationChargeUSD() {
        return consultationChargeUSD;
    }

    public String getPaymentNote() {
        return paymentNote;
    }

    public boolean getIsVideoOwnPatient() {
        return isVideoOwnPatient;
    }

    public String getVideoAppointmentDuration() {
        return videoAppointmentDuration;
    }

    public String getOfferExpiryPeriod() {
        return offerExpiryPeriod;
    }

    public Boolean getManageMultipleAppointmentsAtaTime() {
        return manageMultipleAppointmentsAtaTime;
    }

    public boolean getIsVideoPortalPatient() {
        return isVideoPortalPatient;
    }

    /**
     * Overrides the BaseModel accessor, so the id read and written is this class's own field.
     */
    @Override
    public String getId() {
        return id;
    }

    public void setAcceptPaymentOnline(Boolean acceptPaymentOnline) {
        this.acceptPaymentOnline = acceptPaymentOnline;
    }

    public void setIsVideoPortalVisitors(boolean isVideoPortalVisitors) {
        this.isVideoPortalVisitors = isVideoPortalVisitors;
    }

    public void setShowAppointmentSlotOutSide(Boolean showAppointmentSlotOutSide) {
        this.showAppointmentSlotOutSide = showAppointmentSlotOutSide;
    }

    public void setVideoAppointmentNoteToPatient(String videoAppointmentNoteToPatient) {
        this.videoAppointmentNoteToPatient = videoAppointmentNoteToPatient;
    }

    public void setConfirmedSlotForOnlinePayment(Boolean confirmedSlotForOnlinePayment) {
        this.confirmedSlotForOnlinePayment = confirmedSlotForOnlinePayment;
    }

    public void setConsultationCharge(String consultationCharge) {
        this.consultationCharge = consultationCharge;
    }

    public void setConsultationChargeUSD(String consultationChargeUSD) {
        this.consultationChargeUSD = consultationChargeUSD;
    }

    public void setPaymentNote(String paymentNote) {
        this.paymentNote = paymentNote;
    }

    public void setIsVideoOwnPatient(boolean isVideoOwnPatient) {
        this.isVideoOwnPatient = isVideoOwnPatient;
    }

    public void setVideoAppointmentDuration(String videoAppointmentDuration) {
        this.videoAppointmentDuration = videoAppointmentDuration;
    }

    public void setOfferExpiryPeriod(String offerExpiryPeriod) {
        this.offerExpiryPeriod = offerExpiryPeriod;
    }

    public void setManageMultipleAppointmentsAtaTime(Boolean manageMultipleAppointmentsAtaTime) {
        this.manageMultipleAppointmentsAtaTime = manageMultipleAppointmentsAtaTime;
    }

    public void setIsVideoPortalPatient(boolean isVideoPortalPatient) {
        this.isVideoPortalPatient = isVideoPortalPatient;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Boxed, so null when the response leaves the SMS setting out. The misspelt name is also the
     * JSON property name Jackson derives from the getter, so renaming it changes the wire key.
     */
    private Boolean sendAppointmentRecievedSMSNotifcation;

    public Boolean getSendAppointmentRecievedSMSNotifcation() {
        return sendAppointmentRecievedSMSNotifcation;
    }

    public void setSendAppointmentRecievedSMSNotifcation(Boolean sendAppointmentRecievedSMSNotifcation) {
        this.sendAppointmentRecievedSMSNotifcation = sendAppointmentRecievedSMSNotifcation;
    }

    private String flatPrice;

    /**
     * Stored as a String rather than a boolean, so whatever text the payload carries is kept and
     * must be compared as text.
     */
    private String isfreeService;

    public String getFlatPrice ()
    {
        return flatPrice;
    }

    public void setFlatPrice (String flatPrice)
    {
        this.flatPrice = flatPrice;
    }

    public String getIsfreeService ()
    {
        return isfreeService;
    }

    public void setIsfreeService (String isfreeService)
    {
        this.isfreeService = isfreeService;
    }


    /**
     * Tax-inclusive flag, flat prices and discounts follow the same rules as the charge fields:
     * boxed or textual, unvalidated, and null when absent.
     */
    private Boolean consultationChargeTaxInclusive;

    private String flatPriceUSD;

    private String discount;

    private String discountUSD;

    public Boolean getConsultationChargeTaxInclusive ()
    {
        return consultationChargeTaxInclusive;
    }

    public void setConsultationChargeTaxInclusive (Boolean consultationChargeTaxInclusive)
    {
        this.consultationChargeTaxInclusive = consultationChargeTaxInclusive;
    }

    public String getFlatPriceUSD ()
    {
        return flatPriceUSD;
    }

    public void setFlatPriceUSD (String flatPriceUSD)
    {
        this.flatPriceUSD = flatPriceUSD;
    }

    public String getDiscount ()
    {
        return discount;
    }

    public void setDiscount (String discount)
    {
        this.discount = discount;
    }

    public String getDiscountUSD ()
    {
        return discountUSD;
    }

    public void setDiscountUSD (String discountUSD)
    {
        this.discountUSD = discountUSD;
    }




    /**
     * The slot setting is a single string, while the timing list may be null when absent. An empty
     * list is left out on write because of NON_EMPTY.
     */
    private String appointmentSlot;

    public List<VideoAppointmentTiming> getVideoAppointmentTiming() {
        return videoAppointmentTiming;
    }

    public void setVideoAppointmentTiming(List<VideoAppointmentTiming> videoAppointmentTiming) {
        this.videoAppointmentTiming = videoAppointmentTiming;
    }

    private List<VideoAppointmentTiming> videoAppointmentTiming;

    public String getAppointmentSlot ()
    {
        return appointmentSlot;
    }

    public void setAppointmentSlot (String appointmentSlot)
    {
        this.appointmentSlot = appointmentSlot;
    }

    /**
     * Primitive, so absent input reads false.
     */
    private boolean isVideoAnyPatient;

    public boolean getIsVideoAnyPatient() {
        return isVideoAnyPatient;
    }

    public void setIsVideoAnyPatient(boolean isVideoAnyPatient) {
        this.isVideoAnyPatient = isVideoAnyPatient;
    }

    /**
     * This second accessor pair works on the same field as
     * getIsVideoAnyPatient/setIsVideoAnyPatient. Under Jackson bean naming the field is therefore
     * exposed as both isVideoAnyPatient and videoAnyPatient. Input under either key sets it, and
     * if both keys arrive the one parsed last wins. On write both keys appear with the same value.
     */
    public boolean isVideoAnyPatient() {
        return isVideoAnyPatient;
    }

    public void setVideoAnyPatient(boolean videoAnyPatient) {
        isVideoAnyPatient = videoAnyPatient;
    }

    /**
     * Same double exposure as above, here for isVideoOwnPatient and videoOwnPatient.
     */
    public boolean isVideoOwnPatient() {
        return isVideoOwnPatient;
    }

    public void setVideoOwnPatient(boolean videoOwnPatient) {
        isVideoOwnPatient = videoOwnPatient;
    }

    /**
     * Same double exposure, for isVideoPortalPatient and videoPortalPatient.
     */
    public boolean isVideoPortalPatient() {
        return isVideoPortalPatient;
    }

    public void setVideoPortalPatient(boolean videoPortalPatient) {
        isVideoPortalPatient = videoPortalPatient;
    }

    /**
     * Same double exposure, for isVideoPortalVisitors and videoPortalVisitors.
     */
    public boolean isVideoPortalVisitors() {
        return isVideoPortalVisitors;
    }

    public void setVideoPortalVisitors(boolean videoPortalVisitors) {
        isVideoPortalVisitors = videoPortalVisitors;
    }
}
