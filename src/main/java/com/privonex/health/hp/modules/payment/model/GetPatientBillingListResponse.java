package com.privonex.health.hp.modules.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;

import java.util.List;

//Get patient billing list response class
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetPatientBillingListResponse extends ResponseModel {
	//Variables
	private List<Invoice> billInvoices;
	/**
	 * A Long wrapper, so it is null when absent and unboxing it then throws; it may differ from
	 * the size of billInvoices.
	 */
	private Long count;

	/**
	 * Gets bill invoices.
	 *
	 * @return the bill invoices
	 */
	public List<Invoice> getBillInvoices() {
		// Null when the response had no invoices, so callers must check.
		return billInvoices;
	}

	/**
	 * Gets count.
	 *
	 * @return the count
	 */
	public Long getCount() {
		return count;
	}

	//Setter

	/**
	 * Sets bill invoices.
	 *
	 * @param billInvoices the bill invoices
	 */
	public void setBillInvoices(List<Invoice> billInvoices) {
		this.billInvoices = billInvoices;
	}

	//Setter

	/**
	 * Sets count.
	 *
	 * @param count the count
	 */
	public void setCount(Long count) {
		// Stored as given, with no check against the invoice list.
		this.count = count;
	}
}
