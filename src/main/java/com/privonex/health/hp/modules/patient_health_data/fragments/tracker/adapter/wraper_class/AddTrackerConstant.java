/*
 * Collects string constants for the add-tracker flow: three selection-mode tags whose values equal
 * their own names, labels for tracked details such as location, meal type and duration, and keys
 * for metabolic measurements. As interface fields they are implicitly public, static and final,
 * and as compile-time constants their values are copied into each class that uses them, so
 * changing one means rebuilding those classes.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

public interface AddTrackerConstant {

    public String SELECT_RADIO_LIST = "SELECT_RADIO_LIST";
    public String SELECT_SUB_LIST = "SELECT_SUB_LIST";
    public String SELECT_UNIT = "SELECT_UNIT";


    public String TRACKED_LOCATION = "Location";
    public String TRACKED_TRACKED_ACTIVITY = "TrackedActivity";
    public String TRACKED_DURING = "TrackedDuring";
    public String TRACKED_FASTING = "Fasting";
    public String TRACKED_POSTPRANDIAL = "Postprandial";
    public String THERMIC_EFFECT_OF_FOOD = "Thermic Effect of Food";
    /**
     * Food item and fluid intake each have two label constants, one without a space and one with
     * it; they are separate strings, so equals on one never matches the other.
     */
    public String TRACKED_FOOD_ITEM = "FoodItem";
    public String TRACKED_FOOD_ITEM_1 = "Food Item";
    public String TRACKED_FOOD_INTAKE = "FluidIntake";
    public String TRACKED_FOOD_INTAKE_1= "Fluid Intake";
    public String TRACKED_MEAL_TYPE = "MealType";
    public String TRACKED_DURATION = "Duration";

    public String BASE_METABOLIC_RATE = "BaseMetabolicRate";
    public String METABOLIC_ACTIVITY = "MetabolicActivity";
    public String THERMIC_EFFECT = "ThermicEffect";
    public String TOTAL_DAILY_METABOLIC = "TotalDailyMetabolic";
    public String RESTING_METABOLIC_RATE = "RestingMetabolicRate";

    public String CALORIES_CONSUMED = "Calories Consumed";
    public String FATMEASUREMENTMETHOD = "FatMeasurementMethod";

}
