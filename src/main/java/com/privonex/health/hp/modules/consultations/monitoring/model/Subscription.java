/*
 * Holds one patient subscription to a monitoring package as Jackson binds it from JSON: a status
 * code, payment and renewal details as strings, the current, last and listed invoices, the
 * patient, and the monitored records and trackables. Unknown properties are skipped on read, and
 * nulls, empty strings and empty lists are dropped on write. The accessors only read or store
 * fields, so there is no required call order.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import app.base.BaseModel;

import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.payment.model.Invoice;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Subscription  extends BaseModel {

    /**
     * DISCONTINUED and INACTIVE both equal 6, so a status of 6 matches either name, and a switch
     * over these constants can use only one of them as a case label. Codes 7 to 12 cover trial and
     * renewal states. subscriptionStatus is an Integer, so compare it with these only after a null
     * check.
     */
    public static final int SUBSCRIPTION_STATUS_NOT_ACTIVATED = 1,
            SUBSCRIPTION_STATUS_ACTIVATED = 2, SUBSCRIPTION_STATUS_STARTED = 3,
            SUBSCRIPTION_STATUS_PAYMENT_DUE = 4, SUBSCRIPTION_STATUS_PAYMENT_DEFAULT = 5,
            SUBSCRIPTION_STATUS_DISCONTINUED = 6, SUBSCRIPTION_STATUS_INACTIVE = 6,
            SUBSCRIPTION_STATUS_TRIAL = 7, SUBSCRIPTION_STATUS_TRIAL_EXPIRED = 8,
            SUBSCRIPTION_STATUS_SUBSCRIPTION_GOING_TO_EXPIRE = 9,
            SUBSCRIPTION_STATUS_SUBSCRIPTION_EXPIRED = 10,
            SUBSCRIPTION_STATUS_SUBSCRIPTION_RENEWED = 11,
            SUBSCRIPTION_STATUS_SUBSCRIPTION_STOPPED = 12;
    
    private Integer adherencePercentage;
    private Invoice invoice;
    private Invoice lastInvoice;
    /**
     * This is a Long, so it holds values beyond int range. It is null when the JSON leaves it out,
     * so unbox only after a null check.
     */
    private Long noOfDaysRemaining;
    private Patient patient;
    /**
     * Nothing here derives invoiceSize from the invoices list; it is read as its own value, so the
     * two may differ.
     */
    private Integer invoiceSize, subscriptionStatus;
    private String paymentFrequency, paymentMethod,paymentMode;
    /**
     * Renewal dates stay as the strings received; nothing here parses them.
     */
    private String lastRenewed, nextRenewal;
    /**
     * This is a nullable Boolean that reads null when absent, so test it with Boolean.TRUE.equals
     * rather than unboxing it.
     */
    private Boolean showExpiry;
    private List<Invoice> invoices;
    private List<MonitoredHealthRecords> monitoredHealthRecords;
    private List<TrackableRecord> trackables;


    public Integer getAdherencePercentage() {
        return adherencePercentage;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public Integer getInvoiceSize() {
        return invoiceSize;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Invoice> getInvoices() {
        return invoices;
    }

    public Invoice getLastInvoice() {
        return lastInvoice;
    }

    public String getLastRenewed() {
        return lastRenewed;
    }

    public List<MonitoredHealthRecords> getMonitoredHealthRecords() {
        return monitoredHealthRecords;
    }

    public String getNextRenewal() {
        return nextRenewal;
    }

    public Long getNoOfDaysRemaining() {
        return noOfDaysRemaining;
    }

    public Patient getPatient() {
        return patient;
    }

    public String getPaymentFrequency() {
        return paymentFrequency;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public Boolean getShowExpiry() {
        return showExpiry;
    }

    public Integer getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public List<TrackableRecord> getTrackables() {
        return trackables;
    }

    public void setAdherencePercentage(Integer adherencePercentage) {
        this.adherencePercentage = adherencePercentage;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public void setInvoiceSize(Integer invoiceSize) {
        this.invoiceSize = invoiceSize;
    }

    public void setInvoices(List<Invoice> invoices) {
        this.invoices = invoices;
    }

    public void setLastInvoice(Invoice lastInvoice) {
        this.lastInvoice = lastInvoice;
    }

    public void setLastRenewed(String lastRenewed) {
        this.lastRenewed = lastRenewed;
    }

    public void setMonitoredHealthRecords(List<MonitoredHealthRecords> monitoredHealthRecords) {
        this.monitoredHealthRecords = monitoredHealthRecords;
    }

    public void setNextRenewal(String nextRenewal) {
        this.nextRenewal = nextRenewal;
    }

    public void setNoOfDaysRemaining(Long noOfDaysRemaining) {
        this.noOfDaysRemaining = noOfDaysRemaining;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public void setPaymentFrequency(String paymentFrequency) {
        this.paymentFrequency = paymentFrequency;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setShowExpiry(Boolean showExpiry) {
        this.showExpiry = showExpiry;
    }

    public void setSubscriptionStatus(Integer subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public void setTrackables(List<TrackableRecord> trackables) {
        this.trackables = trackables;
    }
}
