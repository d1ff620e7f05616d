/*
 * Response holding profile information and user settings after a save. With NON_EMPTY, either
 * field is left out of the JSON when it is null. Properties in the JSON that have no matching
 * field are ignored on reading.
 */
package com.privonex.health.hp.modules.profile.patient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveProfileModel extends ResponseModel {
	/**
	 * Jackson fills each field independently through its setter, so either may be null after
	 * reading.
	 */
	private ProfileInfo profileInfo;
	private UserSettings userSettings;

	public ProfileInfo getProfileInfo() {
		return profileInfo;
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}

	public void setProfileInfo(ProfileInfo profileInfo) {
		this.profileInfo = profileInfo;
	}

	public void setUserSettings(UserSettings userSettings) {
		this.userSettings = userSettings;
	}
}
