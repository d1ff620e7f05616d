/*
 * Response body carrying the list of state entries. Null or empty fields are omitted when it is
 * written as JSON, and unknown properties are ignored when it is read.
 */
package com.privonex.health.hp.modules.profile.patient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;

import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatesModel extends ResponseModel {
	private List<NameModel> states;

	public List<NameModel> getStates() {
		return states;
	}

	public void setStates(List<NameModel> states) {
		this.states = states;
	}
}
