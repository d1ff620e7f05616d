/*
 * Jackson-mapped result of adding a tracker entry: the saved entry, the trackable it belongs to,
 * and two Boolean flags. Unknown JSON properties are skipped when reading, and null or empty
 * fields are left out when writing.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import com.privonex.health.hp.modules.log_consultations.model.Trackable;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AddTrackerEntry extends BaseModel {

    @Override
    public String toString() {
        // String concatenation turns a null field into "null" instead of throwing, so this is safe
        // to call on a partly filled object.
        return "ClassPojo [status = " + status + ", entry = " + entry + ", trackable = " + trackable + ", success = " + success + "]";
    }

    private PersonalHealthRecordItemEntry entry;

    /**
     * Boxed, so the flag stays null when the JSON omits it; check for null before unboxing.
     */
    private Boolean status;

    private Boolean success;

    private Trackable trackable;

    public PersonalHealthRecordItemEntry getEntry() {
        return entry;
    }

    public Boolean getStatus() {
        return status;
    }

    public Boolean getSuccess() {
        return success;
    }

    public Trackable getTrackable() {
        return trackable;
    }

    public void setEntry(PersonalHealthRecordItemEntry entry) {
        this.entry = entry;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTrackable(Trackable trackable) {
        this.trackable = trackable;
    }
}
