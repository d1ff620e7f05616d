/*
 * A subclass that only adds prefilling. It hooks the parent's scrollViewToUP callback to write two
 * intent extras into the parent's fields once, then lets the parent carry on unchanged.
 */
package com.privonex.health.hp.modules.log_consultations.ui;

import com.privonex.health.hp.modules.patient_health_data.patient_medication.activity.AddMedicationSingleNew;

import app.util.AppUtils;

/**
 * Adds a new medication for the patient of a logged consultation and hands it back to
 * AddLogConsultationActivity for its prescription. It is the add-medication form (saved through
 * the prescription endpoint, returned as the "medication" result), with "Prescribed by" filled
 * from the "doctor" extra and the start date from "prescribedDate" (epoch millis as text).
 */
public class AddMedicationToPrescriptionActivity extends AddMedicationSingleNew {

    /**
     * Guards the one-time fill across repeated scrollViewToUP calls.
     */
    private boolean prescriptionValuesSet = false;

    /**
     * Runs once the staggered form inflation has finished and the fields exist; the prescription
     * values are filled on that first call only.
     */
    @Override
    public void scrollViewToUP() {
        // The flag is set before filling, so later calls never overwrite what the user has typed.
        if (!prescriptionValuesSet) {
            prescriptionValuesSet = true;
            String doctor = getIntent().getStringExtra("doctor");
            // A blank or missing extra leaves the field as the parent set it; the null check
            // covers a form that has not created the field.
            if (doctor != null && !doctor.trim().isEmpty() && editTextPrescribedBy != null) {
                editTextPrescribedBy.setText(doctor.trim());
            }
            String prescribedDate = getIntent().getStringExtra("prescribedDate");
            if (prescribedDate != null && !prescribedDate.trim().isEmpty() && editTextDateFROM != null) {
                try {
                    // The text is trimmed and parsed as a long, so " 123 " becomes 123. A
                    // non-numeric value such as "12 May" throws, and the date field is left as it
                    // was.
                    editTextDateFROM.setText(AppUtils.formatEpochMillis(Long.parseLong(prescribedDate.trim()), "dd MMM yyyy"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Always runs, whether or not the fill happened, so the parent's own behaviour for this
        // callback is kept.
        super.scrollViewToUP();
    }

    @Override
    public String getActivityId() {
        // Built from this class's simple name, so it differs from the parent's id.
        return AddMedicationToPrescriptionActivity.class.getSimpleName();
    }
}
