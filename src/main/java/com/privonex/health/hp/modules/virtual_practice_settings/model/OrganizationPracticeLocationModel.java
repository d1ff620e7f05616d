/*
 * Maps a practice location object from JSON to its contact strings, a nested Location address and
 * a list of per-day timings, each parsed through its own class. Jackson ignores unknown keys and
 * leaves out null or empty fields when writing.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import app.base.BaseModel;

import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Location;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A practice location of the organization: name, address, contact details and working hours per day.
 * Passed to AddPracticeLocationActivity as an Intent extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class OrganizationPracticeLocationModel extends BaseModel {

    private String name;
    private String email;
    private String phone;
    /**
     * Calling code stored apart from the phone number string.
     */
    private String phoneCallingCode;
    private Location location;
    /**
     * Each entry is a VideoAppointmentTiming, not the VideoTimingModel the consultation timing
     * adapter edits. The list is null when the key is absent.
     */
    private List<VideoAppointmentTiming> timings;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCallingCode() {
        return phoneCallingCode;
    }

    public void setPhoneCallingCode(String phoneCallingCode) {
        this.phoneCallingCode = phoneCallingCode;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<VideoAppointmentTiming> getTimings() {
        return timings;
    }

    public void setTimings(List<VideoAppointmentTiming> timings) {
        this.timings = timings;
    }
}
