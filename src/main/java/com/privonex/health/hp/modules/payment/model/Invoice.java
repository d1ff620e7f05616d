/*
 * Jackson-mapped holder for a bill's amount, currency and payment state, with no logic of its own.
 * Every field is nullable and stays null when the JSON leaves it out; unknown fields are ignored
 * on reading, and null or empty fields are dropped on writing.
 */
package com.privonex.health.hp.modules.payment.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import org.jetbrains.annotations.Nullable;

//Invoice (bill) model class, nested in consultations, questions, subscriptions and billing responses
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Invoice extends BaseModel {
	//Variables
	@Nullable
	private String currencyCode;
	/**
	 * Null when absent; callers must check before unboxing.
	 */
	@Nullable
	private Double totalAmount;
	/**
	 * Payment status code as the server sends it (e.g. 1 unpaid, 2 paid, 6 paid offline, 7 free);
	 * null when absent.
	 */
	@Nullable
	private Integer paymentStatus;
	/**
	 * Kept apart from the numeric paymentStatus; nothing in this class keeps the two in step.
	 */
	@Nullable
	private String paymentStatusText;
	/**
	 * A boxed Boolean, so null, true and false are three separate states, and null means the field
	 * was absent.
	 */
	@Nullable
	private Boolean isFree;

	@Nullable
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(@Nullable String currencyCode) {
		this.currencyCode = currencyCode;
	}

	@Nullable
	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(@Nullable Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	@Nullable
	public Integer getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(@Nullable Integer paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	@Nullable
	public String getPaymentStatusText() {
		return paymentStatusText;
	}

	public void setPaymentStatusText(@Nullable String paymentStatusText) {
		this.paymentStatusText = paymentStatusText;
	}

	@Nullable
	public Boolean getIsFree() {
		return isFree;
	}

	public void setIsFree(@Nullable Boolean isFree) {
		this.isFree = isFree;
	}
}
