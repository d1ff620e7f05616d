/*
 * Model for one line of a billing invoice, filled and written by Jackson. Unknown JSON keys are
 * ignored when reading, and empty or null fields are left out when writing. Every field is a
 * nullable boxed value, so a key missing from the JSON stays null, and readers must check before
 * unboxing.
 */
package com.privonex.health.hp.modules.payment.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import org.jetbrains.annotations.Nullable;

//Billing invoice items model class
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public final class BillingInvoiceItems extends BaseModel {
	//Variables
	@Nullable
	private Integer billingItemId;
	@Nullable
	private Double charge;
	@Nullable
	private String content;
	@Nullable
	private Double discountAmount;
	@Nullable
	private Double tax;
	@Nullable
	private String title;
	/**
	 * Stored as received; nothing here derives it from charge, discount and tax.
	 */
	@Nullable
	private Double totalAmount;

	@Nullable
	public final Integer getBillingItemId() {
		return billingItemId;
	}

	@Nullable
	public final Double getCharge() {
		return charge;
	}

	@Nullable
	public final String getContent() {
		return content;
	}

	@Nullable
	public final Double getDiscountAmount() {
		return discountAmount;
	}

	@Nullable
	public final Double getTax() {
		return tax;
	}

	@Nullable
	public final String getTitle() {
		return title;
	}

	@Nullable
	public final Double getTotalAmount() {
		return totalAmount;
	}

	/**
	 * Jackson fills the fields through these setters; each accepts null.
	 */
	public final void setBillingItemId(@Nullable Integer billingItemId) {
		this.billingItemId = billingItemId;
	}

	public final void setCharge(@Nullable Double charge) {
		this.charge = charge;
	}

	public final void setContent(@Nullable String content) {
		this.content = content;
	}

	public final void setDiscountAmount(@Nullable Double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public final void setTax(@Nullable Double tax) {
		this.tax = tax;
	}

	public final void setTitle(@Nullable String title) {
		this.title = title;
	}

	public final void setTotalAmount(@Nullable Double totalAmount) {
		this.totalAmount = totalAmount;
	}
}
