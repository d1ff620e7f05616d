/*
 * Serializable holder for a list of any item type, read by PatientListActivity from its
 * "patientList" extra, that can turn its Subscription items into patient id strings.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.activity.bundle;

import com.privonex.health.hp.modules.consultations.monitoring.model.Subscription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatientListActivityBundle<T> implements Serializable {

    private List<T> patients;

    /**
     * Returns a new empty list when the list is null or empty. Items that are not Subscription are
     * skipped, and a Subscription without a patient adds "", so the result can contain empty ids.
     */
    public List<String> getPatientIDs() {
        List<String> patientIDs = new ArrayList<>();

        if (getPatients() == null || getPatients().isEmpty()) {
            return patientIDs;
        }

        for (T p : getPatients()) {
            if (p instanceof Subscription) {
                patientIDs.add(getPatientID((Subscription) p));
            }
        }

        return patientIDs;
    }

    private String getPatientID(Subscription subscription) {
        String patientID = "";

        if (subscription != null && subscription.getPatient() != null) {
            patientID = subscription.getPatient().getId();
        }

        return patientID;
    }

    public List<T> getPatients() {
        return patients;
    }

    public void setPatients(List<T> patients) {
        this.patients = patients;
    }
}
