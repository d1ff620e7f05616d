/*
 * Response body holding the country list. When it is serialized, null or empty fields are omitted,
 * and any JSON properties without a matching field are skipped on reading.
 */
package com.privonex.health.hp.modules.profile.patient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;

import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CountriesModel extends ResponseModel {
	private List<NameModel> countries;

	public List<NameModel> getCountries() {
		return countries;
	}

	public void setCountries(List<NameModel> countries) {
		this.countries = countries;
	}
}
