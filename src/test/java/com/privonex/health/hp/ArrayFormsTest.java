/*
 * Loads each listed string array from the app's resources and fails on the first entry that its
 * readers could not split into the part they use. Four shapes are checked: label and code
 * separated by a comma, label=unit id, the five-field metabolic rows, and one array that only has
 * to parse as a number after a dash. Each failure message names the array and the entry.
 */
package com.privonex.health.hp;

import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The choice arrays whose readers split each entry and take the part after the separator (a code sent to the
 * server or compared with its values; index [1] is read without a check) hold that part in every entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrayFormsTest {

    /**
     * Entries shaped label,code; only the second field is checked, so extra fields are allowed.
     */
    static final int[] LABEL_COMMA_CODE = {R.array.blood_groups_code, R.array.gender_code, R.array.BleedingLevel,
            R.array.DayType, R.array.Flow, R.array.PeriodPain, R.array.ECG_Symptoms, R.array.appointment_filter_array,
            R.array.array_branches, R.array.dosage_Frequency, R.array.dosage_Quantity, R.array.dosage_Strength,
            R.array.dosage_Taken_Type, R.array.dosage_for_type, R.array.health_condition_status,
            R.array.medicine_taken_for, R.array.medicine_when, R.array.menu_measurement, R.array.menu_metabolic_units,
            R.array.monitoring_patient_status, R.array.monitoring_status, R.array.name_title,
            R.array.priority_category, R.array.question_filter_status_options, R.array.tracker_log_filter,
            R.array.vp_log_consultation_option, R.array.vp_videoAppointmentDuration, R.array.settings_mime_type,
            R.array.monitoring_details_assign_patient_payment_method};

    /**
     * Entries shaped label=id, where the id must be a positive integer.
     */
    static final int[] LABEL_EQUALS_UNIT_ID = {R.array.calories_burned_unit, R.array.calories_consumed_unit,
            R.array.dropDownBloodSugarUnit, R.array.dropDownCholesterolUnit, R.array.dropDownHeightUnit,
            R.array.dropDownKetoneUnit, R.array.dropDownTemperatureUnit, R.array.dropDownUrineGlucoseUnit,
            R.array.dropDownWaistUnit, R.array.dropDownWeightUnit};

    @Test
    public void everyEntryHoldsItsCodeAfterTheSeparator() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // String.split drops trailing empty strings, so an entry such as Male, yields one part and
        // fails the length check, while A,,B keeps its empty middle part and fails the isEmpty
        // check.
        for (int id : LABEL_COMMA_CODE)
            for (String item : res.getStringArray(id))
                assertTrue(res.getResourceEntryName(id) + ": " + item, item.split(",").length >= 2 && !item.split(",")[1].isEmpty());
        // The unit pickers parse the id as a number; 0 would mean "no unit".
        for (int id : LABEL_EQUALS_UNIT_ID)
            for (String item : res.getStringArray(id))
                assertTrue(res.getResourceEntryName(id) + ": " + item, Integer.parseInt(item.split("=")[1]) > 0);
        // The metabolic rows read "label,code,selectable unit,unit id,fixed unit text".
        for (int id : new int[]{R.array.menu_metabolic_rate, R.array.menu_metabolic_consumption})
            for (String item : res.getStringArray(id))
                assertTrue(item, item.split(",").length == 5 && item.split(",")[2].matches("true|false"));
        // No assertion here: a missing dash, or a non-number after it, throws and fails the test.
        for (String item : res.getStringArray(R.array.payment_filter_service_types))
            Integer.parseInt(item.split("-")[1]);
    }
}
