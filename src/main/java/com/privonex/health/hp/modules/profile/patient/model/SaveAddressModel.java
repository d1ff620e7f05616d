/*
 * Carries a user's location and contact numbers. It serves either as a request built with the
 * two-argument constructor or as a Jackson-read response that may also hold the user and an error
 * string. Null or empty fields are omitted on writing, and unknown properties are ignored on
 * reading.
 */
package com.privonex.health.hp.modules.profile.patient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ContactNumber;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Location;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.User;

import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveAddressModel extends ResponseModel {
	private User user;
	private Location userLocation;
	private String err;
	private List<ContactNumber> contactNumbers;

	/**
	 * No-argument constructor, which Jackson needs to create the object when reading a response.
	 */
	public SaveAddressModel() {
	}

	/**
	 * Sets only the location and contact numbers. User and err stay null and are therefore left
	 * out of the written JSON.
	 */
	public SaveAddressModel(final Location userLocation, List<ContactNumber> contactNumbers) {
		this.userLocation = userLocation;
		this.contactNumbers = contactNumbers;
	}

	public List<ContactNumber> getContactNumbers() {
		return contactNumbers;
	}

	public String getErr() {
		return err;
	}

	public User getUser() {
		return user;
	}

	public Location getUserLocation() {
		return userLocation;
	}

	public void setContactNumbers(List<ContactNumber> contactNumbers) {
		this.contactNumbers = contactNumbers;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setUserLocation(Location userLocation) {
		this.userLocation = userLocation;
	}
}
