/*
 * Builds both JSON strings once, when the class is initialised, from the private tables. Each
 * tracker row becomes an entry object, and each unit row becomes an object of numbered labels.
 * Only the finished text is public. Adding a tracker or a unit therefore means adding a row, and
 * the extra key without spaces follows from the row's name.
 */
package com.privonex.health.hp.modules.mytrackers.json_constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON templates the tracker screens start from.
 * <p>
 * sendJson holds, for every tracker, the body of a new entry: {"fields":[{"label","name","unit",
 * "value"}...],"note":""}, the fields in the order the entry screens fill them (index 0 first).
 * Each tracker is keyed by its name as the server sends it ("Blood Pressure") and by that name
 * without spaces ("BloodPressure"), the two forms the screens look it up by. The general entry
 * screen (AddTrackerEntry) finds its reading's field by that name without spaces.
 * <p>
 * unitJson holds, for every tracker with a unit setting, the unit labels by unit code ("1", "2",
 * ...), keyed by the tracker name in lower case with underscores ("blood_sugar"). A label reads
 * "Name (symbol)"; the symbol is what is shown beside a value.
 */
public final class JsonString {

    /**
     * Tracker name, then its fields as label|unit pairs.
     */
    private static final String[][] TRACKER_FIELDS = {
            {"Blood Pressure", "Systolic|mmHg", "Diastolic|mmHg"},
            {"Weight", "Weight|kg"},
            {"Blood Sugar", "Reading Type|", "Blood Sugar|mg/dL", "Time|", "Date|", "Reading Method|", "Insulin|units", "Insulin at|", "Basal Insulin|units"},
            {"Exercise", "Date|", "Time|", "Duration|min", "Exercise Type|"},
            {"Sleep", "Sleep Time|", "Wake Time|", "Duration|hours", "Sleep Quality|", "Interruptions|"},
            {"Food", "Food Item|", "Fluid Intake|ml", "MealType|", "CaloriesConsumed|kcal"},
            {"Cholesterol", "Total Cholesterol|mg/dL", "HDL|mg/dL", "LDL|mg/dL", "Triglycerides|mg/dL", "VLDL|mg/dL"},
            {"Pulse", "Pulse|bpm", "Location|", "TrackedDuring|"},
            {"Thyroid", "TSH|mIU/L", "TotalT4|mcg/dL", "FreeT4|ng/dL", "TotalT3|ng/dL", "FreeT3|pg/mL", "Thyroglobulin|ng/mL", "AntiThyroglobulinantibody|IU/mL", "ThyroidPeroxidaseAntibodies|IU/mL"},
            {"Haemoglobin", "Haemoglobin|g/dL"},
            {"HbA1c", "HbA1c|%"},
            {"INR", "INR|"},
            {"Urea", "Urea|mg/dL"},
            {"Creatinine", "Serum|mg/dL", "eGFR|mL/min/1.73m2", "Urine|mg/dL", "Clearance|mL/min"},
            {"Oxygen Level", "OxygenLevelReading|", "oxygenlevel|%"},
            {"ESR", "ESR|mm/hr"},
            {"CRP", "CRP|mg/L"},
            {"RF", "RF|IU/mL"},
            {"Anti-CCP", "Anti-CCP|U/mL"},
            {"Waist Measurement", "Waist Measurement|cm"},
            {"Skin Condition", "Details|", "Location|"},
            {"WBC", "WBC|10^3/uL"},
            {"Platelet", "Platelet|10^3/uL"},
            {"RBC", "RBC|10^6/uL"},
            {"Sodium", "Sodium|mEq/L"},
            {"Potassium", "Potassium|mEq/L"},
            {"Chloride", "Chloride|mEq/L"},
            {"Bicarbonate", "Bicarbonate|mEq/L"},
            {"Blood Urea Nitrogen", "Blood Urea Nitrogen|mg/dL"},
            {"UPC Ratio", "UPC Ratio|mg/mg"},
            {"Uric Acid in Blood", "Uric Acid in Blood|mg/dL"},
            {"24 hour Urine Protein", "24 hour Urine Protein|mg/24hr"},
            {"Bilirubin", "Bilirubin|mg/dL"},
            {"SGOT", "SGOT|U/L"},
            {"SGPT", "SGPT|U/L"},
            {"GGT", "GGT|U/L"},
            {"Alkaline Phosphatase", "Alkaline Phosphatase|U/L"},
            {"Albumin", "Albumin|g/dL"},
            {"Total Protein", "Total Protein|g/dL"},
            {"Calcium", "Calcium|mg/dL"},
            {"Phosphate", "Phosphate|mg/dL"},
            {"Temperature", "Temperature|°F"},
            {"Respiratory Rate", "Respiratory Rate|breaths/min"},
            {"Height", "Height|cm"},
            {"Peak Expiratory Flow", "Peak Expiratory Flow|L/min"},
            {"Prolactin", "Prolactin|ng/mL"},
            {"Pain", "Intensity|", "Duration|", "Location|", "Trigger|", "Relief|"},
            {"Joint Stiffness", "Level|", "Location|"},
            {"Mood Tracker", "Mood|"},
            {"Blood Ketone", "ketoneType|", "ketoneValue|mmol/L"},
            {"ECG"},
            {"Urine Glucose", "urineGlucoseType|", "urineGlucoseValue|mg/dL"},
            {"Urine Output", "UrineOutputType|", "UrineOutputValue|ml"},
            {"Thirst", "Thirst|", "quantity|"},
            {"Steps", "Steps|steps"},
            {"Lean Body Mass", "Lean Body Mass|kg"},
            {"Body Fat", "Body Fat|%", "FatMeasurementMethod|"},
            {"Menstrual Cycle", "Menstrual Cycle|"},
            {"Water", "Water|%"},
            {"Muscle", "Muscle|%"},
            {"Calories Burned", "Calories Burned|kcal"},
            {"Chest Circumference", "ChestCircumference|cm"},
            {"Hip Circumference", "HipCircumference|cm"},
            {"Glutathione", "Glutathione|umol/L"},
            {"Lean Muscle Mass", "LeanMuscleMass|kg"},
            {"Lactate Capillary", "LactateCapillary|mmol/L"},
            {"Respiratory Quotient", "RespiratoryQuotient|"},
            {"Activity Level", "ActivityLevel|"},
            {"Metabolic Rate", "BaseMetabolicRate|kcal/day", "RestingMetabolicRate|kcal/day", "TrackedDuring|"},
            {"Metabolic Consumption", "MetabolicActivity|kcal/day", "ThermicEffect|kcal/day", "TotalDailyMetabolic|kcal/day", "TrackedDuring|"},
            {"Appetite", "Appetite|", "scaleValue|"},
            {"Sores Not Healing", "SoresNotHealing|"},
            {"Melena", "Melena|"},
            {"Hypoglycemia Episode", "glycemiaepisode|"},
    };

    /**
     * Symptom trackers rated on one level scale; each has a single "scaleValue" field.
     */
    private static final String[] LEVEL_TRACKERS = {
            "Fatigue", "Blurred Vision", "Shortness Of Breath",
            "Nausea / Vomiting", "Headache", "Chest Pain", "Edema Formation",
            "Sleeping Problem", "Constipation", "Muscle Cramps", "Persistent Itching", "Surgical Pain",
    };

    /**
     * Tracker key, then its unit labels for codes 1, 2, ...
     */
    private static final String[][] TRACKER_UNITS = {
            {"weight", "Kilogram (kg)", "Pound (lb)"},
            {"height", "Centimetre (cm)", "Inch (in)", "Foot (ft)"},
            {"blood_sugar", "Milligrams per decilitre (mg/dL)", "Millimoles per litre (mmol/L)"},
            {"temperature", "Fahrenheit (°F)", "Celsius (°C)"},
            {"waist_measurement", "Centimetre (cm)", "Inch (in)"},
            {"urine_glucose", "Milligrams per decilitre (mg/dL)", "Millimoles per litre (mmol/L)"},
            {"blood_ketone", "Millimoles per litre (mmol/L)", "Milligrams per decilitre (mg/dL)"},
            {"cholesterol", "Milligrams per decilitre (mg/dL)", "Millimoles per litre (mmol/L)"},
            {"food", "Millilitre (ml)", "Fluid ounce (fl oz)"},
            {"glutathione", "Micromoles per litre (umol/L)", "Milligrams per litre (mg/L)"},
            {"lactate_capillary", "Millimoles per litre (mmol/L)", "Milligrams per decilitre (mg/dL)"},
            {"calories_burned", "Kilocalorie (kcal)", "Kilojoule (kJ)"},
            {"chest_circumference", "Centimetre (cm)", "Inch (in)"},
            {"hip_circumference", "Centimetre (cm)", "Inch (in)"},
            {"metabolic_rate", "Kilocalories per day (kcal/day)", "Kilojoules per day (kJ/day)"},
            {"metabolic_consumption", "Kilocalories per day (kcal/day)", "Kilojoules per day (kJ/day)"},
    };

    /**
     * Must stay below the tables. Static fields initialise in text order, so moving this above
     * them would run buildSendJson on null arrays and fail class loading.
     */
    public static final String sendJson = buildSendJson();

    /**
     * The same ordering rule applies here for TRACKER_UNITS.
     */
    public static final String unitJson = buildUnitJson();

    /**
     * Never instantiated; everything in the class is static.
     */
    private JsonString() {
    }

    /**
     * Builds one entry from fields[from..]. Callers pass 1, so the tracker name at index 0 does
     * not become a field. "ECG", which has no fields, yields an empty fields array.
     */
    private static JSONObject tracker(String[] fields, int from) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = from; i < fields.length; i++) {
            // The -1 limit keeps a trailing empty part: "Time|" splits into "Time" and "", while
            // "Systolic|mmHg" gives "Systolic" and "mmHg". Any part after a second bar is ignored.
            String[] parts = fields[i].split("\\|", -1);
            JSONObject field = new JSONObject();
            field.put("label", parts[0]);
            // The name repeats the label, so for "Systolic|mmHg" both read "Systolic".
            field.put("name", parts[0]);
            // Covers an item written without a bar, which gets an empty unit.
            field.put("unit", parts.length > 1 ? parts[1] : "");
            // Value and note start empty, ready to be filled in.
            field.put("value", "");
            // JSONArray keeps insertion order, so the fields come out in table order, with index 0
            // first.
            array.put(field);
        }
        JSONObject tracker = new JSONObject();
        tracker.put("fields", array);
        tracker.put("note", "");
        return tracker;
    }

    private static void putTracker(JSONObject root, String name, JSONObject tracker) throws JSONException {
        // A later put with the same key replaces the earlier entry, so if two rows' names or
        // space-free forms collide, only the last one is kept.
        root.put(name, tracker);
        // Only spaces are removed: "Nausea / Vomiting" becomes "Nausea/Vomiting" and "Oxygen
        // Level" becomes "OxygenLevel", while hyphens and slashes stay.
        String compact = name.replaceAll(" ", "");
        // A name with no spaces, such as "Weight" or "Anti-CCP", is stored under one key only.
        if (!compact.equals(name)) {
            // Stores a copy made by re-parsing the entry, so the two keys hold separate objects;
            // the produced text is the same either way.
            root.put(compact, new JSONObject(tracker.toString()));
        }
    }

    private static String buildSendJson() {
        JSONObject root = new JSONObject();
        try {
            // Table rows are added first, then level trackers, so a level tracker sharing a name
            // with a table row would replace that row's entry.
            for (String[] entry : TRACKER_FIELDS) {
                putTracker(root, entry[0], tracker(entry, 1));
            }
            for (String name : LEVEL_TRACKERS) {
                // A level tracker is built from a two-item row, its name and "scaleValue|", which
                // gives one field, scaleValue, with an empty unit.
                putTracker(root, name, tracker(new String[]{name, "scaleValue|"}, 1));
            }
        } catch (JSONException e) {
            // Rethrown unchecked, so a failure surfaces as ExceptionInInitializerError on first
            // use of the class instead of leaving sendJson null or partly built.
            throw new IllegalStateException(e);
        }
        // Serialised here once; the tables are not read again after class initialisation.
        return root.toString();
    }

    private static String buildUnitJson() {
        JSONObject root = new JSONObject();
        try {
            for (String[] entry : TRACKER_UNITS) {
                JSONObject units = new JSONObject();
                // Unit codes come from position in the row: "weight" becomes {"1":"Kilogram
                // (kg)","2":"Pound (lb)"}, and no unit ever has code 0.
                for (int i = 1; i < entry.length; i++) {
                    units.put(String.valueOf(i), entry[i]);
                }
                // Keyed by the row's lower-case, underscored name, which differs from the sendJson
                // keys: "blood_sugar" here versus "Blood Sugar" there.
                root.put(entry[0], units);
            }
        } catch (JSONException e) {
            // The same unchecked rethrow as in buildSendJson.
            throw new IllegalStateException(e);
        }
        return root.toString();
    }
}
