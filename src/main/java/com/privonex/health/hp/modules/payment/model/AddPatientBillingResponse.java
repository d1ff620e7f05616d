package com.privonex.health.hp.modules.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;

/**
 * The type Add patient billing response.
 */
//Add patient billing response class
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AddPatientBillingResponse extends ResponseModel {
	//Variables
	private Invoice billingInvoice;

	/**
	 * Gets billing invoice.
	 *
	 * @return the billing invoice
	 */
	public Invoice getBillingInvoice() {
		// Null when the response carried no invoice.
		return billingInvoice;
	}

	//Setter

	/**
	 * Sets billing invoice.
	 *
	 * @param billingInvoice the billing invoice
	 */
	public void setBillingInvoice(Invoice billingInvoice) {
		// Set by JSON deserialization; unknown response fields are ignored.
		this.billingInvoice = billingInvoice;
	}
}
