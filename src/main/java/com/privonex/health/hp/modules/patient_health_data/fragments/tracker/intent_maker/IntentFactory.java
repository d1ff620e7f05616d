/*
 * Chooses which data-entry screen opens for a tracker by matching its string code, and returns an
 * explicit Intent aimed at that screen. The constructor stores the activity that each call to
 * getTrackerIntent uses as the Intent's context, so one factory serves repeated lookups from the
 * same screen. The Intent is returned without being started or given extras, so the caller decides
 * what to attach and when to launch it.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.intent_maker;

import android.content.Intent;

import app.base.BaseActivity;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerConstants;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddBloodPressureTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddBloodSugarTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddCholesterolTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddCreatineTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddExerciseTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddFoodTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddJointStiffnessEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddMetabolicTrackersActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddMoodTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddOxygenLevelTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddPainTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddPulseTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddSkinTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddSleepTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddThyroidTrackerAdd;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddTrackerSingleField;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry.AddEcgTrackerActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField.AddTrackerChoiceWithSingleFieldActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField.AddTrackerSeekBarWithSingleFieldActivity;

/**
 * Each call builds a fresh Intent, and no state other than the stored activity is kept between
 * calls.
 */
public class IntentFactory implements TrackerConstants {

    /**
     * Public and mutable: assigning a different activity here changes the context of every Intent
     * built afterwards.
     */
    public BaseActivity baseActivity;

    public IntentFactory(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    // Maps a tracker code to its entry screen; codes not listed use the single-field screen.
    public Intent getTrackerIntent(String trackerCode) {
        // A null code skips the switch and reaches the null return below; without this check,
        // switching on a null String throws NullPointerException in Java.
        if (trackerCode != null)
            switch (trackerCode) {
                // Matching is exact String equality, so "05" or " 5" does not match "5" and falls
                // through to the default single-field screen.
                case "50":
                    return new Intent(baseActivity, AddMoodTrackerEntry.class);
                case "5":
                    return new Intent(baseActivity, AddSleepTrackerEntry.class);
                case "6":
                    return new Intent(baseActivity, AddFoodTrackerEntry.class);
                case "4":
                    return new Intent(baseActivity, AddExerciseTrackerEntry.class);
                case "8":
                    return new Intent(baseActivity, AddPulseTrackerEntry.class);
                case "15":
                    return new Intent(baseActivity, AddOxygenLevelTrackerEntry.class);
                case "3":
                    return new Intent(baseActivity, AddBloodSugarTrackerEntry.class);
                case "1":
                    return new Intent(baseActivity, AddBloodPressureTrackerEntry.class);
                // Stacked case labels share one return, so codes "48" and "70" both open the pain
                // screen.
                case "48":
                case "70":
                    return new Intent(baseActivity, AddPainTrackerEntry.class);
                case "21":
                    return new Intent(baseActivity, AddSkinTrackerEntry.class);
                case "49":
                    return new Intent(baseActivity, AddJointStiffnessEntry.class);
                case "9":
                    return new Intent(baseActivity, AddThyroidTrackerAdd.class);
                case "7":
                    return new Intent(baseActivity, AddCholesterolTrackerEntry.class);
                // Codes "51", "53", "54" and "55" share the choice screen, while "52", which sits
                // between them numerically, opens the ECG screen further down.
                case "51":
                case "53":
                case "54":
                case "55":
                    return new Intent(baseActivity, AddTrackerChoiceWithSingleFieldActivity.class);
                case "14":
                    return new Intent(baseActivity, AddCreatineTrackerEntry.class);
                case "52":
                    return new Intent(baseActivity, AddEcgTrackerActivity.class);

                // The seek-bar group runs from "56" to "69" and then jumps to "71", because "70"
                // is already routed to the pain screen above.
                case "56":
                case "57":
                case "58":
                case "59":
                case "60":
                case "61":
                case "62":
                case "63":
                case "64":
                case "65":
                case "66":
                case "67":
                case "68":
                case "69":
                // A code can appear in only one case of a switch, so adding a label here that
                // already exists above is a compile error.
                case "71":
                    return new Intent(baseActivity, AddTrackerSeekBarWithSingleFieldActivity.class);

                // Only these two codes reach the metabolic screen.
                case "86":
                case "87":
                    return new Intent(baseActivity, AddMetabolicTrackersActivity.class);

                // The generic entry screen covers "79" through "85"; codes "72" to "78" are not
                // listed anywhere, so "75", for example, reaches the default single-field screen.
                case "79":
                case "80":
                case "81":
                case "82":
                case "83":
                case "84":
                case "85":
                    return new Intent(baseActivity, AddTrackerEntry.class);
                // Any non-null code not listed above lands here, including "" and non-numeric
                // text, so a non-null code always produces an Intent.
                default:
                    return new Intent(baseActivity, AddTrackerSingleField.class);

            }

        // Only a null tracker code reaches this line, so callers must handle a null result.
        return null;

    }
}
