/*
 * Maps tracker types to the string ids and display names used across the tracker screens, and also
 * holds reading-source codes, display-kind numbers, meal-timing labels, exercise names and one
 * unit label. Ids are numeric strings rather than ints, so they are compared as text; for example,
 * an id of "2" equals WEIGHT. Being interface constants, the values are implicitly static and
 * final and are inlined into each class that reads them, so a change needs those classes rebuilt.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

public interface TrackerConstants {


    /**
     * Codes for where a reading came from, a device or a health-data service, numbered "2" to "15"
     * with no gaps; the same strings are also used as tracker ids below ("2" is also WEIGHT), so a
     * code only has meaning next to the field it was read from.
     */
    public String TAKEN_FROM_HEALTH_KIT_IOS = "2";
    public String TAKEN_FROM_BLE_SENSOR_ANDROID = "3";
    public String TAKEN_FROM_IHEALTH_ANDROID = "4";
    public String TAKEN_FROM_OMRON_HEM_9200T = "5";
    public String TAKEN_FROM_DNURSE = "6";
    public String TAKEN_FROM_HM = "7";
    public String TAKEN_FROM_BLE_BG = "8";
    public String TAKEN_FROM_GOOGLE_FIT_RESTAPI = "9";
    public String TAKEN_FROM_YANO = "10";
    public String TAKEN_FROM_THB_LINKTOP = "11";
    public String TAKEN_FROM_UDDHAAR_LINKTOP = "12";
    public String TAKEN_FROM_BINAH = "13";
    public String TAKEN_FROM_YANO_GLUCOMETER = "14";
    public String TAKEN_FROM_SPECTRA_CARE_LINKTOP = "15";


    /**
     * Core tracker ids; their order in the file does not follow their numbers (blood pressure is
     * "1", weight "2").
     */
    public String WEIGHT = "2";
    public String BLOOD_PRESSURE = "1";
    public String BLOOD_SUGAR = "3";
    public String PULSE = "8";

    /**
     * Body composition ids run from "73" to "77", with "75" given to MENSTRUALCYCLE further down.
     */
    public String LEANBODYMASS="73";
    public String BODYFAT="74";
    public String MUSCLE_PERCENTAGE="77";
    public String WATER_PERCENTAGE="76";

    /**
     * Symptom and lab ids numbered "51" up to "72" in declaration order, one new value per
     * constant up to UAC_RATIO.
     */
    public String BLOOD_KETONE = "51";
    public String ECG = "52";
    public String URINE_GLUCOSE = "53";
    public String URINE_OUTPUT = "54";
    public String THIRST = "55";
    public String APPETITE = "56";
    public String FATIGUE = "57";
    public String BLURRED_VISION = "58";
    public String SORES_NOT_HEALING = "59";
    public String SHORTNESS_OF_BREATH = "60";
    public String NAUSEA_VOMITING = "61";
    public String HEADACHE = "62";
    public String CHEST_PAIN = "63";
    public String MELENA = "64";
    public String EDEMA_FORMATION = "65";
    public String SLEEPING_PROBLEM = "66";
    public String CONSTIPATION = "67";
    public String MUSCLE_CRAMPS = "68";
    public String PERSISTENT_ITCHING = "69";
    public String SURGICAL_PAIN = "70";
    public String HYPOGLYCEMIA_EPISODE = "71";
    public String UAC_RATIO = "72";
    /**
     * STEP holds the same "72" as UAC_RATIO, and HM_TRACKERID the same "73" as LEANBODYMASS; since
     * equal strings compare equal, a check against one of a pair also accepts the other.
     */
    public String STEP = "72";
    public String HM_TRACKERID = "73";


    /**
     * Ids "78" to "87" in order, except "86", which is declared separately below as
     * METABOLIC_RATE.
     */
    public String CALORIES_BURNED = "78";
    public String CHESTCIRCUMFERENCE = "79";
    public String HIPCIRCUMFERENCE = "80";
    public String GLUTATHIONE = "81";
    public String LEANMUSCLEMASS = "82";
    public String LACTATECAPILLARY = "83";
    public String RESPIRATORY_QUOTIENT = "84";
    public String ACTIVITYLEVEL = "85";
    public String METABOLIC_CONSUMPTION = "87";

    public String METABOLIC_RATE = "86";

    /**
     * From here most ids are paired with a display-name constant ending in _NAME; those hold
     * user-facing text such as "Menstrual Cycle", not ids, so a name never equals a numeric id.
     */
    public String MENSTRUALCYCLE="75";
    public String MENSTRUALCYCLE_NAME="Menstrual Cycle";
    public String PAIN = "48";
    public String PAIN_NAME="Pain";
    public String MOOD = "50";
    public String MOOD_NAME="Mood Tracker";
    public String JOINT_STIFFNESS = "49";
    public String JOINT_STIFFNESS_NAME="Joint Stiffness";
    public String BLOOD_KETONE_NAME="Blood Ketone";
    public String ECG_NAME="ECG";
    public String URINE_GLUCOSE_NAME="Urine Glucose";
    public String URINE_OUTPUT_NAME="Urine Output";
    public String THIRST_NAME="Thirst";
    public String APPETITE_NAME="Appetite";
    public String FATIGUE_NAME="Fatigue";
    public String BLURRED_VISION_NAME="Blurred Vision";
    public String SORES_NOT_HEALING_NAME="Sores Not Healing";
    public String SHORTNESS_OF_BREATH_NAME="Shortness Of Breath";
    public String NAUSEA_VOMITING_NAME="Nausea / Vomiting";
    public String HEADACHE_NAME="Headache";
    public String CHEST_PAIN_NAME="Chest Pain";
    public String MELENA_NAME="Melena";
    public String EDEMA_FORMATION_NAME="Edema Formation";
    public String SLEEPING_PROBLEM_NAME="Sleeping Problem";
    public String CONSTIPATION_NAME="Constipation";
    public String MUSCLE_CRAMPS_NAME="Muscle Cramps";
    public String PERSISTENT_ITCHING_NAME="Persistent Itching";
    public String SURGICAL_PAIN_NAME="Surgical Pain";
    public String HYPOGLYCEMIA_EPISODE_NAME="Hypoglycemia Episode";
    public String UAC_RATIO_NAME="UAC Ratio";
    public String STEP_NAME="Steps";
    public String RF_NAME="RF";
    public String CRP_NAME="CRP";
    public String ESR_NAME="ESR";
    public String ANTI_CCP_NAME="Anti-CCP";
    public String SKIN_CONDITION_NAME="Skin Condition";
    public String WAIST_MEASUREMENT_NAME="Waist Measurement";
    public String WBC_NAME="WBC";
    public String PLATELET_NAME="Platelet";
    public String RBC_NAME="RBC";
    public String SODIUM_NAME="Sodium";
    public String POTASSIUM_NAME="Potassium";
    public String CHLORIDE_NAME="Chloride";
    public String BICARBONATE_NAME="Bicarbonate";
    public String BLOOD_UREA_NITROGEN_NAME="Blood Urea Nitrogen";
    public String UPC_RATIO_NAME="UPC Ratio";
    public String URIC_ACID_IN_BLOOD_NAME="Uric Acid in Blood";
    public String T4_HOUR_URINE_PROTEIN_NAME="24 hour Urine Protein";
    public String BILIRUBIN_NAME="Bilirubin";
    public String SGOT_NAME="SGOT";
    public String SGPT_NAME="SGPT";
    public String GGT_NAME="GGT";
    public String ALKALINE_PHOSPHATASE_NAME="Alkaline Phosphatase";
    public String ALBUMIN_NAME="Albumin";
    public String TOTAL_PROTEIN_NAME="Total Protein";
    public String CALCIUM_NAME="Calcium";
    public String PHOSPHATE_NAME="Phosphate";
    public String TEMPERATURE_NAME="Temperature";
    /**
     * RESPIRATORY_RATE_NAME and RESPIRATORY_RATES_NAME are different texts ("Respiratory Rate" and
     * "Respiratory Rates"), and only RESPIRATORY_RATES has an id constant, "44".
     */
    public String RESPIRATORY_RATE_NAME="Respiratory Rate";
    public String HEIGHT_NAME="Height";
    public String PEAK_EXPIRATORY_FLOW_NAME="Peak Expiratory Flow";
    public String PROLACTIN_NAME="Prolactin";
    public String RESPIRATORY_RATES_NAME="Respiratory Rates";
    public String CHOLESTEROL_NAME="Cholesterol";
    public String PULSE_NAME="Pulse";
    public String FOOD_NAME="Food";
    public String BLOOD_PRESSURE_NAME="Blood Pressure";
    public String BLOOD_SUGAR_NAME="Blood Sugar";
    public String SLEEP_NAME="Sleep";
    public String EXERCISE_NAME="Exercise";
    public String WEIGHT_NAME="Weight";
    public String THYROID_NAME="Thyroid";
    public String FROM_PATIENT_DETIALS="Patient Detials";
    public String BODYFAT_NAME="Body Fat";
    public String MUSCLE_PERCENTAGE_NAME="Muscle";
    public String WATER_PERCENTAGE_NAME="Water";
    public String LEANBODYMASS_NAME="Lean Body Mass";
    /**
     * Numeric ids for labs and vitals continue here from "13" to "47", followed by ids from "4" to
     * "12" for cholesterol, food, sleep, exercise, thyroid, haemoglobin, HbA1c and INR.
     */
    public String UREA="13";
    public String CREATININE="14";
    public String OXYGEN_LEVEL="15";
    public String ESR="16";
    public String CRP="17";
    public String RF="18";
    public String ANTI_CCP="19";
    public String WAIST_MEASUREMENT="20";
    public String SKIN_CONDITION="21";
    public String WBC="22";
    public String PLATELET="23";
    public String RBC="24";
    public String SODIUM="25";
    public String POTASSIUM="26";
    public String CHLORIDE="27";
    public String BICARBONATE="28";
    public String BLOOD_UREA_NITROGEN="29";
    public String UPC_RATIO="30";
    public String URIC_ACID_IN_BLOOD="31";
    public String T4_HOUR_URINE_PROTEIN="32";
    public String BILIRUBIN="34";
    public String SGOT="35";
    public String SGPT="36";
    public String GGT="37";
    public String ALKALINE_PHOSPHATASE="38";
    public String ALBUMIN="39";
    public String TOTAL_PROTEIN="40";
    public String CALCIUM="41";
    public String PHOSPHATE="42";
    public String TEMPERATURE="43";
    public String RESPIRATORY_RATES="44";
    public String HEIGHT="45";
    public String PEAK_EXPIRATORY_FLOW="46";
    public String PROLACTIN="47";
    public String CHOLESTEROL="7";
    public String HAEMOGLOBIN="10";
    public String HBA1C="11";
    public String FOOD="6";
    public String SLEEP="5";
    public String EXERCISE="4";
    public String THYROID="9";
    public String INR="12";
    public String HAEMOGLOBIN_NAME="Haemoglobin";
    public String HBA1C_NAME="HbA1c";
    public String INR_NAME="INR";
    public String UREA_NAME="Urea";
    public String CREATININE_NAME="Creatinine";
    public String OXYGEN_LEVEL_NAME="Oxygen Level";
    public String ACTIVITYLEVEL_NAME="Activity Level";
    public String RESPIRATORY_QUOTIENT_NAME="Respiratory Quotient";
    public String LACTATECAPILLARY_NAME="Lactate Capillary";
    public String LEANMUSCLEMASS_NAME="Lean Muscle Mass";
    public String GLUTATHIONE_NAME="Glutathione";
    public String HIPCIRCUMFERENCE_NAME="Hip Circumference";
    public String CHESTCIRCUMFERENCE_NAME="Chest Circumference";
    public String CALORIES_BURNED_NAME="Calories Burned";
    public String METABOLIC_RATE_NAME="Metabolic Rate";
    public String METABOLIC_CONSUMPTION_NAME="Metabolic Consumption";


    /**
     * Unit label containing HTML sup tags, so it needs HTML rendering to show the 2 as a
     * superscript; set as plain text, the tags appear literally.
     */
    public String mLminm="mL/min/1.73m<sup>2</sup>";

    /**
     * Display kinds for a tracker row, 1 to 4, named attachments only, text only, pie chart and
     * line chart; these are ints, unlike the string ids above.
     */
    public int ATTACHMENT_ONLY_TRACKER = 1;

    public int TEXT_ONLY_TRACKER = 2;

    public int PIE_CHART_TRACKER = 3;

    public int LINE_CHART_TRACKER = 4;

    /**
     * Two sets of meal-timing labels, short ones here and "2 hours Post …" ones below; they differ
     * in wording and capitalisation, so String.equals on a value from one set never matches the
     * other.
     */
    public String POST_BREAKFAST = "Post Breakfast";
    public String POST_LUNCH = "Post lunch";
    public String POST_DINNER = "Post dinner";
    /**
     * NO_TRACKER is the sentinel "-1", distinct from every id above, all of which are positive.
     */
    public String NO_TRACKER = "-1";
    public String POSTBREAKFAST="2 hours Post Breakfast";

    public String POSTLUNCH="2 hours Post Lunch";

    public String POSTDINNER="2 hours Post Dinner";

    public String TOTAL_SECONDS = "Total Seconds";

    /**
     * Exercise type labels; "Others" and "other" differ in case and in the trailing s, so an exact
     * match on one does not match the other.
     */
    public String add_exercise_tracker_Regular_Walk = "Regular Walk";
    public String add_exercise_tracker_Brisk_Walk = "Brisk Walk";
    public String add_exercise_tracker_Others = "Others";
    public String add_exercise_tracker_Others_2 = "other";

}
