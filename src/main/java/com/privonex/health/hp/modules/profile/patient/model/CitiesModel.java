/*
 * Response body carrying a list of city entries. Null or empty fields are left out when it is
 * written as JSON, and unknown properties are ignored when it is read.
 */
package com.privonex.health.hp.modules.profile.patient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;

import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CitiesModel extends ResponseModel {
	private List<NameModel> cities;

	public List<NameModel> getCities() {
		return cities;
	}

	public void setCities(List<NameModel> cities) {
		this.cities = cities;
	}
}
