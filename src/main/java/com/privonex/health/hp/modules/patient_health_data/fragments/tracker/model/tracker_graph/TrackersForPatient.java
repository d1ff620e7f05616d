/*
 * Carries the response that lists a patient's trackers together with the user's settings, the
 * unread counts and a status flag. Jackson fills it; the tracker list is kept non-null, while the
 * other fields stay null when the server leaves them out.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hp.models.PatientUnreadCounts;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the patient's tracker list: the trackers with their last entries, the user's unit
 * settings and the unread counts per health-record section.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TrackersForPatient extends BaseModel {
    /**
     * Its toString is the JSON text that is stored for the notification bubbles.
     */
    private PatientUnreadCounts patientUnreadCounts;

    /**
     * Boxed and without a default, so it is null when absent; check before unboxing.
     */
    private Boolean status;

    /**
     * Never null: it starts empty and setTrackers maps a null to an empty list, so an empty
     * response still gives a list to iterate.
     */
    private List<Tracker> trackers = new ArrayList<>();

    /**
     * Null when the response carries no settings.
     */
    private UserSettings userSettings;

    public PatientUnreadCounts getPatientUnreadCounts() {
        return patientUnreadCounts;
    }

    public Boolean getStatus() {
        return status;
    }

    public List<Tracker> getTrackers() {
        return trackers;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void setPatientUnreadCounts(PatientUnreadCounts patientUnreadCounts) {
        this.patientUnreadCounts = patientUnreadCounts;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setTrackers(List<Tracker> trackers) {
        this.trackers = trackers != null ? trackers : new ArrayList<Tracker>();
    }

    public void setUserSettings(UserSettings userSettings) {
        this.userSettings = userSettings;
    }
}
