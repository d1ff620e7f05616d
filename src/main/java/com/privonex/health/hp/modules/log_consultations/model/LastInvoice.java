/*
 * Holds one invoice record as a Jackson-bound bean: JSON is read into the private fields through
 * the setters and written back through the getters, with no logic in between. Every field except
 * paymentStatus is kept as text, so amounts, tax figures, timestamps and yes/no values arrive and
 * leave exactly as the JSON gave them, and any arithmetic or comparison is left to the caller. It
 * ties into the rest of the model through BaseModel, whose id accessors it overrides, and
 * RmSubscription holds one of these as its lastInvoice.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so the payload may carry more
 * properties than the fields below. When serializing, null and empty-string fields are dropped, so
 * an unset field and one set to "" both vanish from the output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public
class LastInvoice extends BaseModel
{
	/**
	 * Timestamps such as this one, dateCreated, validTill, refundedAt, respondedAt, lastUpdated,
	 * cancelledAt and paymentAuthorizedOn are raw strings. No format is parsed or checked here, so
	 * ordering or comparing them needs parsing by the caller.
	 */
	private String initiatedAt;
	private String chargePayableToDoctor;
	private String dateCreated;
	private String validTill;
	private String tax2;
	private String phone;
	private String detailsCalculated;
	/**
	 * Values named as flags, such as this one and isFlagged, are Strings rather than booleans, so
	 * a caller must compare the text itself; null means the key was absent.
	 */
	private String isPaymentAuthorized;
	private String taxRate;
	/**
	 * Money figures here and in baseAmount, discountAmount, the tax fields and startUpFees are
	 * text. Nothing in this class ties totalAmount to the other amounts, so any sum must be parsed
	 * and checked by the caller.
	 */
	private String totalAmount;
	private String invoiceType;
	private String id;
	private String isFlagged;
	private String refundedAt;
	private String discountAmount;
	private String invoiceNumber;
	/**
	 * The currency code is stored beside the amounts but never applied to them here; the amount
	 * strings carry no currency of their own.
	 */
	private String currencyCode;
	private String responseMessage;
	private String respondedAt;
	private String status;
	private String baseAmount;
	private String sourceType;
	private String tax3;
	private String lastUpdated;
	private String providerPaymentMethod;
	private String name;
	private String email;
	private String transactionId;
	/**
	 * The only numeric field. It is an Integer rather than an int, so it stays null when the JSON
	 * has no such key instead of defaulting to 0, and callers must null-check it before unboxing.
	 */
	private Integer paymentStatus;
	private String tax1;
	private String cancelledAt;
	private String startUpFees;
	private String offerCode;
	private String note;
	private String particulars;
	private String responseCode;
	private String tax;
	private String nsTransactionCharge;
	private String paymentFromMobile;
	private String paymentAuthorizedOn;
	/**
	 * paymentId, transactionId, invoiceNumber and id are independent strings; nothing here keeps
	 * them consistent with each other or unique.
	 */
	private String paymentId;
	
	/**
	 * Builds a bracketed, comma-separated dump of every field by string concatenation, so unset
	 * fields print as "null"; the lastUpdated value appears under the label "class".
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [tax2 = " + tax2 + ", phone = " + phone + ", transactionId = " + transactionId
				+ ", tax1 = " + tax1 + ", chargePayableToDoctor = " + chargePayableToDoctor
				+ ", paymentId = " + paymentId + ", detailsCalculated = " + detailsCalculated + ", paymentFromMobile = " + paymentFromMobile
				+ ", validTill = " + validTill + ", tax3 = " + tax3 + ", respondedAt = " + respondedAt + ", discountAmount = " + discountAmount
				+ ", offerCode = " + offerCode + ", responseMessage = " + responseMessage + ", id = " + id
				+ ", baseAmount = " + baseAmount + ", name = " + name + ", totalAmount = " + totalAmount
				+ ", nsTransactionCharge = " + nsTransactionCharge + ", note = " + note + ", sourceType = " + sourceType + ", responseCode = " + responseCode
				+ ", currencyCode = " + currencyCode + ", taxRate = " + taxRate + ", status = " + status
				+ ", cancelledAt = " + cancelledAt + ", invoiceType = " + invoiceType
				+ ", class = " + lastUpdated + ", paymentStatus = " + paymentStatus + ", invoiceNumber = " + invoiceNumber
				+ ", initiatedAt = " + initiatedAt + ", tax = " + tax + ", providerPaymentMethod = " + providerPaymentMethod
				+ ", email = " + email + ", startUpFees = " + startUpFees + ", refundedAt = " + refundedAt + ", dateCreated = " + dateCreated
				+ ", paymentAuthorizedOn = " + paymentAuthorizedOn + ", isPaymentAuthorized = " + isPaymentAuthorized + ", particulars = "
				+ particulars + ", isFlagged = " + isFlagged + "]";
	}
	
	/**
	 * The getters and setters below only read and write their field, with no validation or
	 * conversion, so whatever text the JSON held is returned unchanged.
	 */
	public String getInitiatedAt()
	{
		return initiatedAt;
	}
	
	public void setInitiatedAt(String initiatedAt)
	{
		this.initiatedAt = initiatedAt;
	}
	
	public String getChargePayableToDoctor()
	{
		return chargePayableToDoctor;
	}
	
	public void setChargePayableToDoctor(String chargePayableToDoctor)
	{
		this.chargePayableToDoctor = chargePayableToDoctor;
	}
	
	public String getDateCreated()
	{
		return dateCreated;
	}
	
	public void setDateCreated(String dateCreated)
	{
		this.dateCreated = dateCreated;
	}
	
	public String getValidTill()
	{
		return validTill;
	}
	
	public void setValidTill(String validTill)
	{
		this.validTill = validTill;
	}
	
	public String getTax2()
	{
		return tax2;
	}
	
	public void setTax2(String tax2)
	{
		this.tax2 = tax2;
	}
	
	public String getPhone()
	{
		return phone;
	}
	
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	
	public String getDetailsCalculated()
	{
		return detailsCalculated;
	}
	
	public void setDetailsCalculated(String detailsCalculated)
	{
		this.detailsCalculated = detailsCalculated;
	}
	
	public String getIsPaymentAuthorized()
	{
		return isPaymentAuthorized;
	}
	
	public void setIsPaymentAuthorized(String isPaymentAuthorized)
	{
		this.isPaymentAuthorized = isPaymentAuthorized;
	}
	
	public String getTaxRate()
	{
		return taxRate;
	}
	
	public void setTaxRate(String taxRate)
	{
		this.taxRate = taxRate;
	}
	
	public String getTotalAmount()
	{
		return totalAmount;
	}
	
	public void setTotalAmount(String totalAmount)
	{
		this.totalAmount = totalAmount;
	}
	
	public String getInvoiceType()
	{
		return invoiceType;
	}
	
	public void setInvoiceType(String invoiceType)
	{
		this.invoiceType = invoiceType;
	}
	
	/**
	 * Overrides BaseModel's id accessors so the id lives in this class's own field; RmSubscription
	 * follows the same pattern.
	 */
	@Override
	public String getId()
	{
		return id;
	}
	
	@Override
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getIsFlagged()
	{
		return isFlagged;
	}
	
	public void setIsFlagged(String isFlagged)
	{
		this.isFlagged = isFlagged;
	}
	
	public String getRefundedAt()
	{
		return refundedAt;
	}
	
	public void setRefundedAt(String refundedAt)
	{
		this.refundedAt = refundedAt;
	}
	
	public String getDiscountAmount()
	{
		return discountAmount;
	}
	
	public void setDiscountAmount(String discountAmount)
	{
		this.discountAmount = discountAmount;
	}
	
	public String getInvoiceNumber()
	{
		return invoiceNumber;
	}
	
	public void setInvoiceNumber(String invoiceNumber)
	{
		this.invoiceNumber = invoiceNumber;
	}
	
	public String getCurrencyCode()
	{
		return currencyCode;
	}
	
	public void setCurrencyCode(String currencyCode)
	{
		this.currencyCode = currencyCode;
	}
	
	public String getResponseMessage()
	{
		return responseMessage;
	}
	
	public void setResponseMessage(String responseMessage)
	{
		this.responseMessage = responseMessage;
	}
	
	public String getRespondedAt()
	{
		return respondedAt;
	}
	
	public void setRespondedAt(String respondedAt)
	{
		this.respondedAt = respondedAt;
	}
	
	public String getStatus()
	{
		return status;
	}
	
	public void setStatus(String status)
	{
		this.status = status;
	}
	
	public String getBaseAmount()
	{
		return baseAmount;
	}
	
	public void setBaseAmount(String baseAmount)
	{
		this.baseAmount = baseAmount;
	}
	
	public String getSourceType()
	{
		return sourceType;
	}
	
	public void setSourceType(String sourceType)
	{
		this.sourceType = sourceType;
	}
	
	public String getTax3()
	{
		return tax3;
	}
	
	public void setTax3(String tax3)
	{
		this.tax3 = tax3;
	}
	
	public String getLastUpdated()
	{
		return lastUpdated;
	}
	
	public void setLastUpdated(String lastUpdated)
	{
		this.lastUpdated = lastUpdated;
	}
	
	public String getProviderPaymentMethod()
	{
		return providerPaymentMethod;
	}
	
	public void setProviderPaymentMethod(String providerPaymentMethod)
	{
		this.providerPaymentMethod = providerPaymentMethod;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getEmail()
	{
		return email;
	}
	
	public void setEmail(String email)
	{
		this.email = email;
	}
	
	public String getTransactionId()
	{
		return transactionId;
	}
	
	public void setTransactionId(String transactionId)
	{
		this.transactionId = transactionId;
	}
	
	public Integer getPaymentStatus()
	{
		return paymentStatus;
	}
	
	public void setPaymentStatus(Integer paymentStatus)
	{
		this.paymentStatus = paymentStatus;
	}
	
	public String getTax1()
	{
		return tax1;
	}
	
	public void setTax1(String tax1)
	{
		this.tax1 = tax1;
	}
	
	public String getCancelledAt()
	{
		return cancelledAt;
	}
	
	public void setCancelledAt(String cancelledAt)
	{
		this.cancelledAt = cancelledAt;
	}
	
	public String getStartUpFees()
	{
		return startUpFees;
	}
	
	public void setStartUpFees(String startUpFees)
	{
		this.startUpFees = startUpFees;
	}
	
	public String getOfferCode()
	{
		return offerCode;
	}
	
	public void setOfferCode(String offerCode)
	{
		this.offerCode = offerCode;
	}
	
	public String getNote()
	{
		return note;
	}
	
	public void setNote(String note)
	{
		this.note = note;
	}
	
	public String getParticulars()
	{
		return particulars;
	}
	
	/**
	 * Like the other setters, this one accepts null, and a null field is then left out of
	 * serialized output under the NON_EMPTY rule.
	 */
	public void setParticulars(String particulars)
	{
		this.particulars = particulars;
	}
	
	public String getResponseCode()
	{
		return responseCode;
	}
	
	public void setResponseCode(String responseCode)
	{
		this.responseCode = responseCode;
	}
	
	public String getTax()
	{
		return tax;
	}
	
	public void setTax(String tax)
	{
		this.tax = tax;
	}
	
	public String getNsTransactionCharge()
	{
		return nsTransactionCharge;
	}
	
	public void setNsTransactionCharge(String nsTransactionCharge)
	{
		this.nsTransactionCharge = nsTransactionCharge;
	}
	
	public String getPaymentFromMobile()
	{
		return paymentFromMobile;
	}
	
	public void setPaymentFromMobile(String paymentFromMobile)
	{
		this.paymentFromMobile = paymentFromMobile;
	}
	
	public String getPaymentAuthorizedOn()
	{
		return paymentAuthorizedOn;
	}
	
	public void setPaymentAuthorizedOn(String paymentAuthorizedOn)
	{
		this.paymentAuthorizedOn = paymentAuthorizedOn;
	}
	
	public String getPaymentId()
	{
		return paymentId;
	}
	
	public void setPaymentId(String paymentId)
	{
		this.paymentId = paymentId;
	}
	
}
