package com.privonex.health.hp.modules.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;

import java.util.List;

//Get billing list class
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetBillingList extends ResponseModel {
	//Variable
	private List<Billing> billingItems;

	/**
	 * Gets billing items.
	 *
	 * @return the billing items
	 */
	public List<Billing> getBillingItems() {
		// Null when the response had no items; callers must check before iterating.
		return billingItems;
	}

	//Setter

	/**
	 * Sets billing items.
	 *
	 * @param billingItems the billing items
	 */
	public void setBillingItems(List<Billing> billingItems) {
		// Filled during deserialization; unknown fields in the payload are ignored.
		this.billingItems = billingItems;
	}
}
