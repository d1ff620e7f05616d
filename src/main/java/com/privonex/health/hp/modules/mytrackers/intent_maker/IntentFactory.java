/*
 * Maps a tracker's display name to an Intent that opens the matching entry screen, with the stored
 * activity as the Intent's context. getTrackerIntent checks the name against a fixed set of labels
 * in order, ignoring case. Any non-null name it does not recognise gets the generic single-field
 * entry screen. A null name gives a null Intent. The returned Intent carries no extras, so callers
 * must add any data the target screen needs before starting it.
 */
package com.privonex.health.hp.modules.mytrackers.intent_maker;

import android.content.Intent;

import app.base.BaseActivity;

import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddBloodPresureTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddBloodSugerTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddCholesterolTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddCreatineTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddExerciseTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddFoodTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddJointStiffnessEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddMoodTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddOxygenLevelTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddPainTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddPulseTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddSkinTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddSleepTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddThyroidTrackerAdd;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddTrackerSingleField;

public class IntentFactory {

    /**
     * Used as the package context for every Intent built here. It is public and can be reassigned,
     * so a later call uses whichever activity is set at that moment.
     */
    public BaseActivity baseActivity;

    /**
     * The activity is stored as given, with no null check.
     */
    public IntentFactory(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * Returns null only for a null trackerName. Every non-null name produces an Intent. For
     * example, "blood sugar" matches "Blood Sugar" because equalsIgnoreCase ignores case. " Blood
     * Sugar" with a leading space does not match and falls through to the generic screen.
     */
    public Intent getTrackerIntent(String trackerName) {

        Intent intent = null;

        if (trackerName != null) {
            // Each test compares the whole string, so no two branches can match the same name.
            // Reordering them does not change the result.
            if (trackerName.equalsIgnoreCase("Blood Pressure")) {
                intent = new Intent(baseActivity, AddBloodPresureTrackerEntry.class);
            } else if (trackerName.equalsIgnoreCase("Oxygen Level")) {
                intent = new Intent(baseActivity, AddOxygenLevelTrackerEntry.class);
            } else if (trackerName.equalsIgnoreCase("Pulse")) {
                intent = new Intent(baseActivity, AddPulseTrackerEntry.class);
            } else if (trackerName.equalsIgnoreCase("Exercise")) {
                intent = new Intent(baseActivity, AddExerciseTrackerEntry.class);
            } else if (trackerName.equalsIgnoreCase("Food")) {
                intent = new Intent(baseActivity, AddFoodTrackerEntry.class);
            } else if (trackerName.equalsIgnoreCase("Sleep")) {
                intent = new Intent(baseActivity, AddSleepTrackerEntry.class);
            } else if (trackerName.equalsIgnoreCase("Creatinine")) {
                intent = new Intent(baseActivity, AddCreatineTrackerEntry.class);
            } else if (trackerName.equalsIgnoreCase("Thyroid")) {
                intent = new Intent(baseActivity, AddThyroidTrackerAdd.class);
            } else if (trackerName.equalsIgnoreCase("Cholesterol")) {
                intent = new Intent(baseActivity, AddCholesterolTrackerEntry.class);
            } else if (trackerName.equalsIgnoreCase("Joint Stiffness")) {
                intent = new Intent(baseActivity, AddJointStiffnessEntry.class);
            } else if (trackerName.equalsIgnoreCase("Skin Condition")) {
                intent = new Intent(baseActivity, AddSkinTrackerEntry.class);
            } else if (trackerName.equalsIgnoreCase("Pain")) {
                intent = new Intent(baseActivity, AddPainTrackerEntry.class);
            } else if (trackerName.equalsIgnoreCase("Blood Sugar")) {
                intent = new Intent(baseActivity, AddBloodSugerTrackerEntry.class);
            } else if (trackerName.equalsIgnoreCase("Mood") ||
                    trackerName.equalsIgnoreCase("Mood Tracker")) {
                // Both "Mood" and "Mood Tracker" open the same mood entry screen.
                intent = new Intent(baseActivity, AddMoodTrackerEntry.class);
            } else {
                // Catch-all for any non-null label not listed above, including a misspelled one.
                // Adding a new dedicated screen means adding a branch before this else.
                intent = new Intent(baseActivity, AddTrackerSingleField.class);
            }
        }
        // Callers must handle null here when they passed a null name.
        return intent;
    }
}
