/*
 * Carries one payment report entry as a mutable bean that Jackson reads from and writes to JSON
 * through its public get/set pairs. It groups patient details, provider and service labels,
 * amounts, invoice and payment identifiers, and several date and time strings. Every setter stores
 * its argument as given and every getter returns the stored value, so no field is computed,
 * rounded or checked against another. Callers therefore keep related fields in step themselves,
 * such as names, totals, and status codes with their text.
 */
package com.privonex.health.hp.modules.payment.model;

import java.util.ArrayList;

/**
 * Extra keys in the incoming JSON are skipped instead of making the whole read fail, so this class
 * only has to declare the keys it uses.
 */
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_EMPTY)
public final class ReportRecords extends app.base.BaseModel {

    /**
     * Patient naming is spread over this field and the first, last and full name fields below;
     * each is stored on its own and none is filled from the others.
     */
    private @org.jetbrains.annotations.Nullable String patientName;

    /**
     * One of three patient identifiers, with patientMRN and patientPID further down; all are
     * independent text, and nothing here checks that they refer to the same person.
     */
    private @org.jetbrains.annotations.Nullable String patientId;

    private @org.jetbrains.annotations.Nullable String providerName;

    /**
     * Held as text, so its value is kept exactly as sent; nothing here checks its format or
     * length.
     */
    private @org.jetbrains.annotations.Nullable String identificationNumber;

    private @org.jetbrains.annotations.Nullable String consultationServiceName;

    /**
     * The raw service type and its display name are set separately; changing one leaves the other
     * as it was, so callers that change the type must also set the name.
     */
    private @org.jetbrains.annotations.Nullable String serviceType;

    private @org.jetbrains.annotations.Nullable String serviceTypeDisplayName;

    /**
     * The only currency field in the record; the Double and double amounts below carry no currency
     * of their own and are stored without conversion or rounding.
     */
    private @org.jetbrains.annotations.Nullable String currencyCode;

    /**
     * Stored as sent; nothing here checks it against taxAmount or baseAmountTax, and no setter
     * recomputes it when those change.
     */
    private @org.jetbrains.annotations.Nullable Double taxRate;

    private @org.jetbrains.annotations.Nullable Double taxAmount;

    /**
     * Not computed from the base, tax, discount or fee fields; for example a record with
     * baseAmount 100.0 and taxAmount 8.0 still reports whatever total was set, or null if none
     * was.
     */
    private @org.jetbrains.annotations.Nullable Double totalAmount;

    /**
     * Raw text with no parsing; comparing two of these with compareTo orders them character by
     * character, not by time.
     */
    private @org.jetbrains.annotations.Nullable String dateCreated;

    /**
     * Null and an empty list differ in memory, yet both are left out of the written JSON, so after
     * a round trip an empty list comes back as null.
     */
    private @org.jetbrains.annotations.Nullable ArrayList<com.privonex.health.hp.modules.payment.model.BillingInvoiceItems> billingInvoiceItems;

    private @org.jetbrains.annotations.Nullable String patientFirstName;

    private @org.jetbrains.annotations.Nullable String patientLastName;

    /**
     * Not joined from patientFirstName and patientLastName; if only those two are set, this stays
     * null.
     */
    private @org.jetbrains.annotations.Nullable String patientFullName;

    /**
     * A single address string kept beside the separate zip, street, city, state and country
     * fields; the parts and the whole are not kept in step.
     */
    private @org.jetbrains.annotations.Nullable String patientAddress;

    private @org.jetbrains.annotations.Nullable String patientZip;

    private @org.jetbrains.annotations.Nullable String patientStreetName;

    private @org.jetbrains.annotations.Nullable String patientCity;

    private @org.jetbrains.annotations.Nullable String patientStateName;

    private @org.jetbrains.annotations.Nullable String patientCountry;

    private @org.jetbrains.annotations.Nullable String patientPhone;

    private @org.jetbrains.annotations.Nullable String patientEmail;

    private @org.jetbrains.annotations.Nullable String title;

    /**
     * Nullable like the other boxed amounts, so it is null rather than 0.0 when the key is absent.
     */
    private @org.jetbrains.annotations.Nullable Double charge;

    /**
     * Raw text like the other time fields; no accessor parses it, so a value that cannot be parsed
     * only shows up in the code that reads it later.
     */
    private @org.jetbrains.annotations.Nullable String transactionDateTime;

    private @org.jetbrains.annotations.Nullable String transactionId;

    /**
     * transactionId, orderId and paymentId are separate identifier strings; nothing here ties them
     * together or checks that any of them is set.
     */
    private @org.jetbrains.annotations.Nullable String orderId;

    /**
     * The one amount kept as text rather than a number, so arithmetic needs parsing first;
     * Double.parseDouble throws NumberFormatException on non-numeric text and NullPointerException
     * on null.
     */
    private @org.jetbrains.annotations.Nullable String creditAmount;

    private @org.jetbrains.annotations.Nullable String subscriptionStatus;

    private @org.jetbrains.annotations.Nullable String packageName;

    private @org.jetbrains.annotations.Nullable String providerPaymentMethod;

    private @org.jetbrains.annotations.Nullable String offerCode;

    /**
     * Kept as a plain String, so any text is accepted, and nothing ties it to paymentMethodName or
     * providerPaymentMethod.
     */
    private @org.jetbrains.annotations.Nullable String paymentMethodEnum;

    private @org.jetbrains.annotations.Nullable String paymentMethodName;

    private @org.jetbrains.annotations.Nullable String service;

    private @org.jetbrains.annotations.Nullable String paymentId;

    /**
     * Numeric status code stored apart from paymentStatusText; setting one does not update the
     * other, and as a boxed Integer it is null when the key is missing.
     */
    private @org.jetbrains.annotations.Nullable Integer paymentStatus;

    private @org.jetbrains.annotations.Nullable String paymentStatusText;

    /**
     * Boxed Integer, so an absent key gives null; switching on it or unboxing it throws
     * NullPointerException in that case.
     */
    private @org.jetbrains.annotations.Nullable Integer invoiceType;

    private @org.jetbrains.annotations.Nullable String invoiceNumber;

    private @org.jetbrains.annotations.Nullable String invoiceVersion;

    /**
     * Unlike the boxed amounts above, the six double fields from here down default to 0.0, so a
     * missing key and an explicit zero read the same; for example JSON without baseAmount yields
     * getBaseAmount() == 0.0, while JSON without totalAmount yields getTotalAmount() == null.
     */
    private double baseAmount;

    private double baseAmountTax;

    private double discountAmount;

    private double discountFromCode;

    /**
     * Stored as sent; nothing here applies it to baseAmount or checks how it relates to
     * discountAmount and discountFromCode.
     */
    private double discountPercentage;

    /**
     * Kept separate from baseAmount; no field in the record adds the two.
     */
    private double startUpFees;

    private @org.jetbrains.annotations.Nullable String paymentFrequency;

    private @org.jetbrains.annotations.Nullable String practiceLocation;

    private @org.jetbrains.annotations.Nullable String branchName;

    /**
     * Jackson takes the JSON key from the accessor name getPatientMRN, so renaming the accessor
     * changes which key is read and written.
     */
    private @org.jetbrains.annotations.Nullable String patientMRN;

    private @org.jetbrains.annotations.Nullable String patientPID;

    /**
     * timezoneCode, billDate, billDateWithoutZoneCode and billTimestamp are four separate strings;
     * none is derived from or checked against another, so updating one bill time means setting
     * each of them.
     */
    private @org.jetbrains.annotations.Nullable String timezoneCode;

    private @org.jetbrains.annotations.Nullable String billDate;

    private @org.jetbrains.annotations.Nullable String serviceDateTime;

    /**
     * Plain int, so it reads 0 when the key is absent and cannot hold null; an unset duration and
     * a zero one look the same.
     */
    private int scheduledDurationInMins;

    private @org.jetbrains.annotations.Nullable String billDateWithoutZoneCode;

    /**
     * Null on records where no cancellation time was supplied; that null is omitted again when the
     * record is written.
     */
    private @org.jetbrains.annotations.Nullable String cancelledDateTime;

    private @org.jetbrains.annotations.Nullable String billTimestamp;

    @org.jetbrains.annotations.Nullable
    public final String getPatientName() {
        return patientName;
    }

    /**
     * Null is accepted here and in every other reference-typed setter, which simply clears the
     * field; no setter validates or trims its argument.
     */
    public final void setPatientName(@org.jetbrains.annotations.Nullable String patientName) {
        this.patientName = patientName;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPatientId() {
        return patientId;
    }

    public final void setPatientId(@org.jetbrains.annotations.Nullable String patientId) {
        this.patientId = patientId;
    }

    @org.jetbrains.annotations.Nullable
    public final String getProviderName() {
        return providerName;
    }

    public final void setProviderName(@org.jetbrains.annotations.Nullable String providerName) {
        this.providerName = providerName;
    }

    @org.jetbrains.annotations.Nullable
    public final String getIdentificationNumber() {
        return identificationNumber;
    }

    public final void setIdentificationNumber(@org.jetbrains.annotations.Nullable String identificationNumber) {
        this.identificationNumber = identificationNumber;
    }

    @org.jetbrains.annotations.Nullable
    public final String getConsultationServiceName() {
        return consultationServiceName;
    }

    public final void setConsultationServiceName(@org.jetbrains.annotations.Nullable String consultationServiceName) {
        this.consultationServiceName = consultationServiceName;
    }

    @org.jetbrains.annotations.Nullable
    public final String getServiceType() {
        return serviceType;
    }

    public final void setServiceType(@org.jetbrains.annotations.Nullable String serviceType) {
        this.serviceType = serviceType;
    }

    @org.jetbrains.annotations.Nullable
    public final String getServiceTypeDisplayName() {
        return serviceTypeDisplayName;
    }

    public final void setServiceTypeDisplayName(@org.jetbrains.annotations.Nullable String serviceTypeDisplayName) {
        this.serviceTypeDisplayName = serviceTypeDisplayName;
    }

    @org.jetbrains.annotations.Nullable
    public final String getCurrencyCode() {
        return currencyCode;
    }

    public final void setCurrencyCode(@org.jetbrains.annotations.Nullable String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @org.jetbrains.annotations.Nullable
    public final Double getTaxRate() {
        return taxRate;
    }

    public final void setTaxRate(@org.jetbrains.annotations.Nullable Double taxRate) {
        this.taxRate = taxRate;
    }

    @org.jetbrains.annotations.Nullable
    public final Double getTaxAmount() {
        return taxAmount;
    }

    public final void setTaxAmount(@org.jetbrains.annotations.Nullable Double taxAmount) {
        this.taxAmount = taxAmount;
    }

    /**
     * Returns the stored box as is, so code such as double t = getTotalAmount() throws
     * NullPointerException when no total was set.
     */
    @org.jetbrains.annotations.Nullable
    public final Double getTotalAmount() {
        return totalAmount;
    }

    public final void setTotalAmount(@org.jetbrains.annotations.Nullable Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    @org.jetbrains.annotations.Nullable
    public final String getDateCreated() {
        return dateCreated;
    }

    public final void setDateCreated(@org.jetbrains.annotations.Nullable String dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * Returns the stored list itself, not a copy, so items a caller adds or removes change this
     * record directly.
     */
    @org.jetbrains.annotations.Nullable
    public final ArrayList<com.privonex.health.hp.modules.payment.model.BillingInvoiceItems> getBillingInvoiceItems() {
        return billingInvoiceItems;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too; passing null clears it.
     */
    public final void setBillingInvoiceItems(@org.jetbrains.annotations.Nullable ArrayList<com.privonex.health.hp.modules.payment.model.BillingInvoiceItems> billingInvoiceItems) {
        this.billingInvoiceItems = billingInvoiceItems;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPatientFirstName() {
        return patientFirstName;
    }

    public final void setPatientFirstName(@org.jetbrains.annotations.Nullable String patientFirstName) {
        this.patientFirstName = patientFirstName;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPatientLastName() {
        return patientLastName;
    }

    public final void setPatientLastName(@org.jetbrains.annotations.Nullable String patientLastName) {
        this.patientLastName = patientLastName;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPatientFullName() {
        return patientFullName;
    }

    /**
     * Setting a full name leaves patientFirstName and patientLastName unchanged, and setting those
     * never refreshes this value.
     */
    public final void setPatientFullName(@org.jetbrains.annotations.Nullable String patientFullName) {
        this.patientFullName = patientFullName;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPatientAddress() {
        return patientAddress;
    }

    public final void setPatientAddress(@org.jetbrains.annotations.Nullable String patientAddress) {
        this.patientAddress = patientAddress;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPatientZip() {
        return patientZip;
    }

    public final void setPatientZip(@org.jetbrains.annotations.Nullable String patientZip) {
        this.patientZip = patientZip;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPatientStreetName() {
        return patientStreetName;
    }

    public final void setPatientStreetName(@org.jetbrains.annotations.Nullable String patientStreetName) {
        this.patientStreetName = patientStreetName;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPatientCity() {
        return patientCity;
    }

    public final void setPatientCity(@org.jetbrains.annotations.Nullable String patientCity) {
        this.patientCity = patientCity;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPatientStateName() {
        return patientStateName;
    }

    public final void setPatientStateName(@org.jetbrains.annotations.Nullable String patientStateName) {
        this.patientStateName = patientStateName;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPatientCountry() {
        return patientCountry;
    }

    public final void setPatientCountry(@org.jetbrains.annotations.Nullable String patientCountry) {
        this.patientCountry = patientCountry;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPatientPhone() {
        return patientPhone;
    }

    public final void setPatientPhone(@org.jetbrains.annotations.Nullable String patientPhone) {
        this.patientPhone = patientPhone;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPatientEmail() {
        return patientEmail;
    }

    public final void setPatientEmail(@org.jetbrains.annotations.Nullable String patientEmail) {
        this.patientEmail = patientEmail;
    }

    @org.jetbrains.annotations.Nullable
    public final String getTitle() {
        return title;
    }

    public final void setTitle(@org.jetbrains.annotations.Nullable String title) {
        this.title = title;
    }

    @org.jetbrains.annotations.Nullable
    public final Double getCharge() {
        return charge;
    }

    public final void setCharge(@org.jetbrains.annotations.Nullable Double charge) {
        this.charge = charge;
    }

    @org.jetbrains.annotations.Nullable
    public final String getTransactionDateTime() {
        return transactionDateTime;
    }

    public final void setTransactionDateTime(@org.jetbrains.annotations.Nullable String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    @org.jetbrains.annotations.Nullable
    public final String getTransactionId() {
        return transactionId;
    }

    public final void setTransactionId(@org.jetbrains.annotations.Nullable String transactionId) {
        this.transactionId = transactionId;
    }

    @org.jetbrains.annotations.Nullable
    public final String getOrderId() {
        return orderId;
    }

    public final void setOrderId(@org.jetbrains.annotations.Nullable String orderId) {
        this.orderId = orderId;
    }

    @org.jetbrains.annotations.Nullable
    public final String getCreditAmount() {
        return creditAmount;
    }

    public final void setCreditAmount(@org.jetbrains.annotations.Nullable String creditAmount) {
        this.creditAmount = creditAmount;
    }

    @org.jetbrains.annotations.Nullable
    public final String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public final void setSubscriptionStatus(@org.jetbrains.annotations.Nullable String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(@org.jetbrains.annotations.Nullable String packageName) {
        this.packageName = packageName;
    }

    @org.jetbrains.annotations.Nullable
    public final String getProviderPaymentMethod() {
        return providerPaymentMethod;
    }

    public final void setProviderPaymentMethod(@org.jetbrains.annotations.Nullable String providerPaymentMethod) {
        this.providerPaymentMethod = providerPaymentMethod;
    }

    @org.jetbrains.annotations.Nullable
    public final String getOfferCode() {
        return offerCode;
    }

    public final void setOfferCode(@org.jetbrains.annotations.Nullable String offerCode) {
        this.offerCode = offerCode;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPaymentMethodEnum() {
        return paymentMethodEnum;
    }

    public final void setPaymentMethodEnum(@org.jetbrains.annotations.Nullable String paymentMethodEnum) {
        this.paymentMethodEnum = paymentMethodEnum;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPaymentMethodName() {
        return paymentMethodName;
    }

    public final void setPaymentMethodName(@org.jetbrains.annotations.Nullable String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    @org.jetbrains.annotations.Nullable
    public final String getService() {
        return service;
    }

    public final void setService(@org.jetbrains.annotations.Nullable String service) {
        this.service = service;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPaymentId() {
        return paymentId;
    }

    public final void setPaymentId(@org.jetbrains.annotations.Nullable String paymentId) {
        this.paymentId = paymentId;
    }

    /**
     * Unboxing the returned value, for example in a switch or a comparison with an int, throws
     * NullPointerException when the status was never set.
     */
    @org.jetbrains.annotations.Nullable
    public final Integer getPaymentStatus() {
        return paymentStatus;
    }

    public final void setPaymentStatus(@org.jetbrains.annotations.Nullable Integer paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPaymentStatusText() {
        return paymentStatusText;
    }

    public final void setPaymentStatusText(@org.jetbrains.annotations.Nullable String paymentStatusText) {
        this.paymentStatusText = paymentStatusText;
    }

    @org.jetbrains.annotations.Nullable
    public final Integer getInvoiceType() {
        return invoiceType;
    }

    public final void setInvoiceType(@org.jetbrains.annotations.Nullable Integer invoiceType) {
        this.invoiceType = invoiceType;
    }

    @org.jetbrains.annotations.Nullable
    public final String getInvoiceNumber() {
        return invoiceNumber;
    }

    public final void setInvoiceNumber(@org.jetbrains.annotations.Nullable String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    @org.jetbrains.annotations.Nullable
    public final String getInvoiceVersion() {
        return invoiceVersion;
    }

    public final void setInvoiceVersion(@org.jetbrains.annotations.Nullable String invoiceVersion) {
        this.invoiceVersion = invoiceVersion;
    }

    public final double getBaseAmount() {
        return baseAmount;
    }

    public final void setBaseAmount(double baseAmount) {
        this.baseAmount = baseAmount;
    }

    public final double getBaseAmountTax() {
        return baseAmountTax;
    }

    public final void setBaseAmountTax(double baseAmountTax) {
        this.baseAmountTax = baseAmountTax;
    }

    public final double getDiscountAmount() {
        return discountAmount;
    }

    public final void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public final double getDiscountFromCode() {
        return discountFromCode;
    }

    public final void setDiscountFromCode(double discountFromCode) {
        this.discountFromCode = discountFromCode;
    }

    public final double getDiscountPercentage() {
        return discountPercentage;
    }

    public final void setDiscountPercentage(double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public final double getStartUpFees() {
        return startUpFees;
    }

    public final void setStartUpFees(double startUpFees) {
        this.startUpFees = startUpFees;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPaymentFrequency() {
        return paymentFrequency;
    }

    public final void setPaymentFrequency(@org.jetbrains.annotations.Nullable String paymentFrequency) {
        this.paymentFrequency = paymentFrequency;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPracticeLocation() {
        return practiceLocation;
    }

    public final void setPracticeLocation(@org.jetbrains.annotations.Nullable String practiceLocation) {
        this.practiceLocation = practiceLocation;
    }

    @org.jetbrains.annotations.Nullable
    public final String getBranchName() {
        return branchName;
    }

    public final void setBranchName(@org.jetbrains.annotations.Nullable String branchName) {
        this.branchName = branchName;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPatientMRN() {
        return patientMRN;
    }

    public final void setPatientMRN(@org.jetbrains.annotations.Nullable String patientMRN) {
        this.patientMRN = patientMRN;
    }

    @org.jetbrains.annotations.Nullable
    public final String getPatientPID() {
        return patientPID;
    }

    public final void setPatientPID(@org.jetbrains.annotations.Nullable String patientPID) {
        this.patientPID = patientPID;
    }

    @org.jetbrains.annotations.Nullable
    public final String getTimezoneCode() {
        return timezoneCode;
    }

    /**
     * Changing the zone here does not rewrite billDate or billTimestamp, which keep whatever text
     * they were given.
     */
    public final void setTimezoneCode(@org.jetbrains.annotations.Nullable String timezoneCode) {
        this.timezoneCode = timezoneCode;
    }

    @org.jetbrains.annotations.Nullable
    public final String getBillDate() {
        return billDate;
    }

    public final void setBillDate(@org.jetbrains.annotations.Nullable String billDate) {
        this.billDate = billDate;
    }

    @org.jetbrains.annotations.Nullable
    public final String getServiceDateTime() {
        return serviceDateTime;
    }

    public final void setServiceDateTime(@org.jetbrains.annotations.Nullable String serviceDateTime) {
        this.serviceDateTime = serviceDateTime;
    }

    public final int getScheduledDurationInMins() {
        return scheduledDurationInMins;
    }

    public final void setScheduledDurationInMins(int scheduledDurationInMins) {
        this.scheduledDurationInMins = scheduledDurationInMins;
    }

    @org.jetbrains.annotations.Nullable
    public final String getBillDateWithoutZoneCode() {
        return billDateWithoutZoneCode;
    }

    public final void setBillDateWithoutZoneCode(@org.jetbrains.annotations.Nullable String billDateWithoutZoneCode) {
        this.billDateWithoutZoneCode = billDateWithoutZoneCode;
    }

    @org.jetbrains.annotations.Nullable
    public final String getCancelledDateTime() {
        return cancelledDateTime;
    }

    /**
     * Passing null clears the cancellation time, and the key then disappears from written JSON.
     */
    public final void setCancelledDateTime(@org.jetbrains.annotations.Nullable String cancelledDateTime) {
        this.cancelledDateTime = cancelledDateTime;
    }

    /**
     * Returns the text exactly as set; nothing here converts it to a number or date, so callers
     * parse it themselves.
     */
    @org.jetbrains.annotations.Nullable
    public final String getBillTimestamp() {
        return billTimestamp;
    }

    public final void setBillTimestamp(@org.jetbrains.annotations.Nullable String billTimestamp) {
        this.billTimestamp = billTimestamp;
    }
}
