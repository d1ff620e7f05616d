/*
 * Turns one tracker log entry's JSON into display strings on an IndividualTrackerLogModel, with
 * one static method per kind of tracker. Each method reads the entry's "data" object, picks values
 * out of its "fields" array by fixed position, and writes formatted text into the model's data
 * slots, a unit and a view type, then returns the same model it was given. The unit comes either
 * from a units lookup keyed by a field label and the unit system, or from the first field of the
 * tracker definition named by "trackerName" when the unit system is empty. When "data" is present
 * but is not an object, most methods copy it as plain text along with the creator's name and set
 * view type 2. The class holds no state, and the caller chooses the method that matches the
 * tracker.
 */
package com.privonex.health.hp.modules.mytrackers.parser;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.Objects;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method writes into the model passed in and returns that same instance, so the result can
 * be used or ignored.
 */
public class LogListObjectCreater {

    /**
     * Blood sugar entry: the main reading comes from field 1, a "[reading/carbs]" summary from
     * fields 0 and 4, an insulin note from fields 5 and 6, and an optional basal-insulin fallback
     * from field 7.
     */
    public static IndividualTrackerLogModel getBloodSugerObject(IndividualTrackerLogModel newIndividualTrackerLog, JSONObject jsonObject, JSONObject unitJsonObject, JSONObject trackerJsonObject, String unitSystem) {

        // If hasValue reports no "data", none of the branches run and the model comes back exactly
        // as it was passed in.
        if (AppUtils.hasValue(jsonObject, "data")) {
            // optJSONObject returns null when "data" holds a non-object such as a plain string,
            // and that null sends control to the plain-text branch below.
            JSONObject sugarJsonObject = jsonObject.optJSONObject("data");
            if (sugarJsonObject != null) {
                JSONArray fieldJsonArray;
                JSONObject fieldJsonObjectA;
                String data, modifiedValue;
                // The view type is set before the "fields" check, so an object without fields
                // still gets view type 4 and nothing else.
                newIndividualTrackerLog.setViewType(4);
                if (AppUtils.hasValue(sugarJsonObject, "fields")) {
                    fieldJsonArray = sugarJsonObject.optJSONArray("fields");
                    fieldJsonObjectA = fieldJsonArray.optJSONObject(1);
                    // Field 1's value is kept aside because whether it is empty decides the
                    // basal-insulin fallback further down.
                    data = fieldJsonArray.optJSONObject(1).optString("value");
                    // Reset before the try so that a failed lookup leaves the summary empty rather
                    // than partly built.
                    modifiedValue = "";
                    // optJSONObject returns null for an index past the end, so fewer than five
                    // fields makes optString throw here; the catch keeps the summary as "".
                    try {
                        JSONObject bgReading = fieldJsonArray.optJSONObject(0);
                        String bgReadingValue = bgReading.optString("value");

                        JSONObject carbInFood = fieldJsonArray.optJSONObject(4);
                        String carbInFoodValue = carbInFood.optString("value");

                        // Example: a reading of "110" and carbs of "45" give "[110/45]"; empty
                        // values still produce "[/]".
                        modifiedValue = "[" + bgReadingValue + "/" + carbInFoodValue + "]";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    newIndividualTrackerLog.setDataTwo(modifiedValue);

                    Objects.toString(unitJsonObject);
                    String key = fieldJsonObjectA.optString("label").toLowerCase().replaceAll(" ", "_");
                    // With a non-empty unitSystem, field 1's label is lowercased and spaces become
                    // underscores (e.g. "Blood Sugar" becomes "blood_sugar"), that object is
                    // looked up in unitJsonObject, and its entry under the unitSystem key is used.
                    // With an empty unitSystem, the unit comes from the first field of the tracker
                    // definition keyed by the entry's "trackerName".
                    newIndividualTrackerLog.setDataUnit(unitSystem.length() > 0 ? unitJsonObject.optJSONObject(fieldJsonObjectA.optString("label").toLowerCase().replaceAll(" ", "_")).optString(unitSystem) : trackerJsonObject.optJSONObject(jsonObject.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"));

                    // These reads sit outside the try, so the array must hold at least seven
                    // entries for this line to complete. Example: "4" and "08:00" give "Insulin 4
                    // Unit taken at 08:00".
                    if (fieldJsonArray.optJSONObject(5).optString("value").length() != 0 ){
                        newIndividualTrackerLog.setDataThree( "Insulin " + fieldJsonArray.optJSONObject(5).optString("value") + " Unit taken at " + fieldJsonArray.optJSONObject(6).optString("value"));
                    }

                    // Fall back to the basal insulin value when the main reading is empty
                    if (data.length() != 0){
                        newIndividualTrackerLog.setData(data);
                    } else {
                        // Field 7 is only read when the array is long enough, and it is only used
                        // when its label matches "Basal Insulin" ignoring case; in every other
                        // case the empty main reading is stored as it is.
                        if (fieldJsonArray.length() > 7){
                            if (fieldJsonArray.optJSONObject(7).optString("label").equalsIgnoreCase("Basal Insulin")){
                                newIndividualTrackerLog.setData(fieldJsonArray.optJSONObject(7).optString("value"));
                            } else {
                                newIndividualTrackerLog.setData(data);
                            }
                        } else {
                            newIndividualTrackerLog.setData(data);
                        }
                    }
                }
            } else {
                // Plain-text entry: "data" is stored as a string and the creator's name is copied
                // when present; view type 2 marks this layout.
                if (AppUtils.hasValue(jsonObject, "data")) {
                    newIndividualTrackerLog.setData(jsonObject.optString("data"));
                }
                if (AppUtils.hasValue(jsonObject, "creator")) {
                    JSONObject creatorJsonObject = jsonObject.optJSONObject("creator");
                    if (AppUtils.hasValue(creatorJsonObject, "name")) {
                        newIndividualTrackerLog.setCreatorName(creatorJsonObject.optString("name"));
                    }
                }
                newIndividualTrackerLog.setViewType(2);
            }
        }
        return newIndividualTrackerLog;
    }

    /**
     * Mood entry: joins every non-empty field value with ":" into the main data slot.
     */
    public static IndividualTrackerLogModel getMoodObject(IndividualTrackerLogModel newIndividualTrackerLog, JSONObject jsonObject, JSONObject unitJsonObject, JSONObject trackerJsonObject, String unitSystem) {
        if (AppUtils.hasValue(jsonObject, "data")) {
            // Unlike the other methods, this one has no plain-text branch, so a non-object "data"
            // leaves the model unchanged.
            JSONObject titleJsonObject = jsonObject.optJSONObject("data");
            if (titleJsonObject != null) {
                JSONArray fieldJsonArray;
                // Set before the "fields" check, like the other methods, so an entry without
                // fields still gets view type 1.
                newIndividualTrackerLog.setViewType(1);
                if (AppUtils.hasValue(titleJsonObject, "fields")) {
                    fieldJsonArray = titleJsonObject.optJSONArray("fields");
                    JSONObject fieldJsonObject;
                    String mood = "";
                    // Each non-empty value is added with a trailing ":". Example: values "Happy",
                    // "" and "Calm" build "Happy:Calm:".
                    for (int i = 0; i < fieldJsonArray.length(); i++) {
                        fieldJsonObject = fieldJsonArray.optJSONObject(i);
                        if (fieldJsonObject.optString("value").length() > 0) {
                            mood += fieldJsonObject.optString("value") + ":";
                        }
                        String yes = fieldJsonObject.optString("label").toLowerCase().replaceAll(" ", "_");
                        unitJsonObject.toString();
                        Objects.toString(unitJsonObject.optJSONObject(fieldJsonObject.optString("label").toLowerCase().replaceAll(" ","_")));

                        // This runs on every pass and overwrites the unit each time, so the label
                        // of the last field decides the final unit. Every field's label must
                        // therefore resolve in unitJsonObject when unitSystem is non-empty.
                        newIndividualTrackerLog.setDataUnit(unitSystem.length() > 0 ? unitJsonObject.optJSONObject(fieldJsonObject.optString("label").toLowerCase().replaceAll(" ","_")).optString(unitSystem) : trackerJsonObject.optJSONObject(jsonObject.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"));

                    }
                    // Drop the trailing separator
                    newIndividualTrackerLog.setData(mood.isEmpty() ? mood : mood.substring(0, mood.length() - 1));
                }
            }
        }
        return newIndividualTrackerLog;
    }

    /**
     * Cholesterol entry: fields 0 to 4 go into five data slots, each followed by a unit suffix
     * picked from unitSystem.
     */
    public static IndividualTrackerLogModel getCholesterolObject(IndividualTrackerLogModel newIndividualTrackerLog, JSONObject jsonObject, JSONObject unitJsonObject, JSONObject trackerJsonObject, String unitSystem) {

        if (AppUtils.hasValue(jsonObject, "data")) {
            JSONObject cholesterolJsonObject = jsonObject.optJSONObject("data");
            if (cholesterolJsonObject != null) {
                JSONArray fieldJsonArray;
                JSONObject fieldJsonObjectA;
                // View type 8 is kept even when "fields" is absent.
                newIndividualTrackerLog.setViewType(8);
                if (AppUtils.hasValue(cholesterolJsonObject, "fields")) {
                    fieldJsonArray = cholesterolJsonObject.optJSONArray("fields");
                    fieldJsonObjectA = fieldJsonArray.optJSONObject(0);

                    // The unit always comes from the tracker definition here, whatever unitSystem
                    // holds, so unitJsonObject is never consulted.
                    newIndividualTrackerLog.setDataUnit(trackerJsonObject.optJSONObject(jsonObject.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"));

                    // A unitSystem equal to "1" (ignoring case) gives " mg/dl", and any other
                    // value, including empty, gives " mmol/L". Example: "190" with "1" shows "190
                    // mg/dl". The five lines below need at least five fields.
                    newIndividualTrackerLog.setData(fieldJsonArray.optJSONObject(0).optString("value") + ((unitSystem.equalsIgnoreCase("1")) ? " mg/dl" : " mmol/L"));
                    newIndividualTrackerLog.setDataTwo(fieldJsonArray.optJSONObject(1).optString("value") + ((unitSystem.equalsIgnoreCase("1")) ? " mg/dl" : " mmol/L"));
                    newIndividualTrackerLog.setDataThree(fieldJsonArray.optJSONObject(2).optString("value") + ((unitSystem.equalsIgnoreCase("1")) ? " mg/dl" : " mmol/L"));
                    newIndividualTrackerLog.setDataFour(fieldJsonArray.optJSONObject(3).optString("value") + ((unitSystem.equalsIgnoreCase("1")) ? " mg/dl" : " mmol/L"));
                    newIndividualTrackerLog.setDataFive(fieldJsonArray.optJSONObject(4).optString("value") + ((unitSystem.equalsIgnoreCase("1")) ? " mg/dl" : " mmol/L"));
                }
            } else {
                if (AppUtils.hasValue(jsonObject, "data")) {
                    newIndividualTrackerLog.setData(jsonObject.optString("data"));
                }
                if (AppUtils.hasValue(jsonObject, "creator")) {
                    JSONObject creatorJsonObject = jsonObject.optJSONObject("creator");
                    if (AppUtils.hasValue(creatorJsonObject, "name")) {
                        newIndividualTrackerLog.setCreatorName(creatorJsonObject.optString("name"));
                    }
                }
                newIndividualTrackerLog.setViewType(2);
            }
        }
        return newIndividualTrackerLog;
    }

    /**
     * Creatinine entry: fields 0 to 3 fill four data slots, each with a fixed unit suffix that
     * does not depend on unitSystem.
     */
    public static IndividualTrackerLogModel getCreatinineObject(IndividualTrackerLogModel newIndividualTrackerLog, JSONObject jsonObject, JSONObject unitJsonObject, JSONObject trackerJsonObject, String unitSystem) {

        if (AppUtils.hasValue(jsonObject, "data")) {
            JSONObject titleJsonObject = jsonObject.optJSONObject("data");
            if (titleJsonObject != null) {
                JSONArray fieldJsonArray;
                JSONObject fieldJsonObjectA;

                // View type 7 is kept even when "fields" is absent.
                newIndividualTrackerLog.setViewType(7);
                if (AppUtils.hasValue(titleJsonObject, "fields")) {
                    fieldJsonArray = titleJsonObject.optJSONArray("fields");
                    fieldJsonObjectA = fieldJsonArray.optJSONObject(0);

                    // The resolved unit is stored, but the data lines below carry their own
                    // hard-coded suffixes rather than reading it back.
                    newIndividualTrackerLog.setDataUnit(unitSystem.length() > 0 ? unitJsonObject.optJSONObject(fieldJsonObjectA.optString("label").toLowerCase().replaceAll(" ","_")).optString(unitSystem) : trackerJsonObject.optJSONObject(jsonObject.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"));

                    // Needs at least four fields; a shorter array makes optJSONObject return null
                    // and the chained optString throw.
                    newIndividualTrackerLog.setData(fieldJsonArray.optJSONObject(0).optString("value") + " mg/dL");
                    newIndividualTrackerLog.setDataTwo(fieldJsonArray.optJSONObject(1).optString("value") + " mL/min/1.73?");
                    newIndividualTrackerLog.setDataThree(fieldJsonArray.optJSONObject(2).optString("value") + " g/24h");
                    newIndividualTrackerLog.setDataFour(fieldJsonArray.optJSONObject(3).optString("value") + " mL/min");
                }
            } else {
                if (AppUtils.hasValue(jsonObject, "data")) {
                    newIndividualTrackerLog.setData(jsonObject.optString("data"));
                }
                if (AppUtils.hasValue(jsonObject, "creator")) {
                    JSONObject creatorJsonObject = jsonObject.optJSONObject("creator");
                    if (AppUtils.hasValue(creatorJsonObject, "name")) {
                        newIndividualTrackerLog.setCreatorName(creatorJsonObject.optString("name"));
                    }
                }
                newIndividualTrackerLog.setViewType(2);
            }
        }
        return newIndividualTrackerLog;
    }

    /**
     * Exercise entry: field 2's value with the resolved unit becomes the main data, then field 3's
     * value takes over the unit slot.
     */
    public static IndividualTrackerLogModel getExerciseObject(IndividualTrackerLogModel newIndividualTrackerLog, JSONObject jsonObject, JSONObject unitJsonObject, JSONObject trackerJsonObject, String unitSystem) {

        if (AppUtils.hasValue(jsonObject, "data")) {
            JSONObject titleJsonObject = jsonObject.optJSONObject("data");
            if (titleJsonObject != null) {
                JSONArray fieldJsonArray;
                JSONObject fieldJsonObjectA;
                // Shares view type 1 with the mood entry and keeps it even when "fields" is
                // absent.
                newIndividualTrackerLog.setViewType(1);

                if (AppUtils.hasValue(titleJsonObject, "fields")) {
                    fieldJsonArray = titleJsonObject.optJSONArray("fields");
                    fieldJsonObjectA = fieldJsonArray.optJSONObject(0);

                    newIndividualTrackerLog.setDataUnit(unitSystem.length() > 0 ? unitJsonObject.optJSONObject(fieldJsonObjectA.optString("label").toLowerCase().replaceAll(" ","_")).optString(unitSystem) : trackerJsonObject.optJSONObject(jsonObject.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"));

                    // This has to run after setDataUnit and before it is overwritten below,
                    // because getDataUnit supplies the suffix. Example: "30" and unit "min" give
                    // "30 min".
                    String data = fieldJsonArray.optJSONObject(2).optString("value") + " " + newIndividualTrackerLog.getDataUnit();
                    String dataTwo = fieldJsonArray.optJSONObject(3).optString("value");

                    newIndividualTrackerLog.setData(data);
                    // From here on the unit slot holds field 3's raw value, not the unit resolved
                    // above.
                    newIndividualTrackerLog.setDataUnit(dataTwo);
                }
            } else {
                if (AppUtils.hasValue(jsonObject, "data")) {
                    newIndividualTrackerLog.setData(jsonObject.optString("data"));
                }
                if (AppUtils.hasValue(jsonObject, "creator")) {
                    JSONObject creatorJsonObject = jsonObject.optJSONObject("creator");
                    if (AppUtils.hasValue(creatorJsonObject, "name")) {
                        newIndividualTrackerLog.setCreatorName(creatorJsonObject.optString("name"));
                    }
                }
                newIndividualTrackerLog.setViewType(2);
            }
        }
        return newIndividualTrackerLog;
    }

    /**
     * Menstrual cycle entry: fields 0 and 2 are joined into the main data, and fields 1, 3 and 4
     * fill the next three slots unchanged.
     */
    public static IndividualTrackerLogModel getMenstrualCycleObject(IndividualTrackerLogModel newIndividualTrackerLog, JSONObject jsonObject, JSONObject unitJsonObject, JSONObject trackerJsonObject, String unitSystem) {

        if (AppUtils.hasValue(jsonObject, "data")) {
            JSONObject titleJsonObject = jsonObject.optJSONObject("data");
            if (titleJsonObject != null) {
                JSONArray fieldJsonArray;
                JSONObject fieldJsonObjectA;

                // View type 10 is shared with the metabolic and pain entries and is kept even
                // without "fields".
                newIndividualTrackerLog.setViewType(10);
                if (AppUtils.hasValue(titleJsonObject, "fields")) {
                    fieldJsonArray = titleJsonObject.optJSONArray("fields");
                    fieldJsonObjectA = fieldJsonArray.optJSONObject(0);

                    newIndividualTrackerLog.setDataUnit(unitSystem.length() > 0 ? unitJsonObject.optJSONObject(fieldJsonObjectA.optString("label").toLowerCase().replaceAll(" ","_")).optString(unitSystem) : trackerJsonObject.optJSONObject(jsonObject.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"));

                    // The two values are joined with no separator; "12" and "3" give "123". At
                    // least five fields are needed for the lines below.
                    newIndividualTrackerLog.setData(fieldJsonArray.optJSONObject(0).optString("value") + fieldJsonArray.optJSONObject(2).optString("value"));
                    newIndividualTrackerLog.setDataTwo(fieldJsonArray.optJSONObject(1).optString("value"));
                    newIndividualTrackerLog.setDataThree(fieldJsonArray.optJSONObject(3).optString("value"));
                    newIndividualTrackerLog.setDataFour(fieldJsonArray.optJSONObject(4).optString("value"));
                }
            } else {
                if (AppUtils.hasValue(jsonObject, "data")) {
                    newIndividualTrackerLog.setData(jsonObject.optString("data"));
                }
                if (AppUtils.hasValue(jsonObject, "creator")) {
                    JSONObject creatorJsonObject = jsonObject.optJSONObject("creator");
                    if (AppUtils.hasValue(creatorJsonObject, "name")) {
                        newIndividualTrackerLog.setCreatorName(creatorJsonObject.optString("name"));
                    }
                }
                newIndividualTrackerLog.setViewType(2);
            }
        }
        return newIndividualTrackerLog;
    }

    /**
     * Metabolic entry: field 0 goes in brackets ahead of field 2, field 1 becomes a minutes
     * figure, and field 3 is copied as it is.
     */
    public static IndividualTrackerLogModel getMetabolicObject(IndividualTrackerLogModel newIndividualTrackerLog, JSONObject jsonObject, JSONObject unitJsonObject, JSONObject trackerJsonObject, String unitSystem) {
        if (AppUtils.hasValue(jsonObject, "data")) {
            JSONObject titleJsonObject = jsonObject.optJSONObject("data");
            if (titleJsonObject != null) {
                JSONArray fieldJsonArray;
                JSONObject fieldJsonObjectA;

                // Same view type as the menstrual and pain entries, set even when "fields" is
                // absent.
                newIndividualTrackerLog.setViewType(10);
                if (AppUtils.hasValue(titleJsonObject, "fields")) {
                    fieldJsonArray = titleJsonObject.optJSONArray("fields");
                    fieldJsonObjectA = fieldJsonArray.optJSONObject(0);

                    newIndividualTrackerLog.setDataUnit(unitSystem.length() > 0 ? unitJsonObject.optJSONObject(fieldJsonObjectA.optString("label").toLowerCase().replaceAll(" ","_")).optString(unitSystem) : trackerJsonObject.optJSONObject(jsonObject.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"));

                    // Example: field 0 "7" and field 2 "x" give "[7] x"; empty values still give
                    // "[] ". At least four fields are required.
                    newIndividualTrackerLog.setData("[" + fieldJsonArray.optJSONObject(0).optString("value") + "] " + fieldJsonArray.optJSONObject(2).optString("value"));
                    // " min" is always added, so an empty field 1 shows as " min".
                    newIndividualTrackerLog.setDataTwo(fieldJsonArray.optJSONObject(1).optString("value") + " min");
                    newIndividualTrackerLog.setDataThree(fieldJsonArray.optJSONObject(3).optString("value"));
                }
            } else {
                if (AppUtils.hasValue(jsonObject, "data")) {
                    newIndividualTrackerLog.setData(jsonObject.optString("data"));
                }
                if (AppUtils.hasValue(jsonObject, "creator")) {
                    JSONObject creatorJsonObject = jsonObject.optJSONObject("creator");
                    if (AppUtils.hasValue(creatorJsonObject, "name")) {
                        newIndividualTrackerLog.setCreatorName(creatorJsonObject.optString("name"));
                    }
                }
                newIndividualTrackerLog.setViewType(2);
            }
        }
        return newIndividualTrackerLog;
    }

    /**
     * Pain entry: built the same way as the metabolic entry, plus a fourth slot taken from field
     * 4, so at least five fields are required.
     */
    public static IndividualTrackerLogModel getPainObject(IndividualTrackerLogModel newIndividualTrackerLog, JSONObject jsonObject, JSONObject unitJsonObject, JSONObject trackerJsonObject, String unitSystem) {
        if (AppUtils.hasValue(jsonObject, "data")) {
            JSONObject titleJsonObject = jsonObject.optJSONObject("data");
            if (titleJsonObject != null) {
                JSONArray fieldJsonArray;
                JSONObject fieldJsonObjectA;

                // View type 10 again, shared with the menstrual and metabolic entries.
                newIndividualTrackerLog.setViewType(10);
                if (AppUtils.hasValue(titleJsonObject, "fields")) {
                    fieldJsonArray = titleJsonObject.optJSONArray("fields");
                    fieldJsonObjectA = fieldJsonArray.optJSONObject(0);

                    newIndividualTrackerLog.setDataUnit(unitSystem.length() > 0 ? unitJsonObject.optJSONObject(fieldJsonObjectA.optString("label").toLowerCase().replaceAll(" ","_")).optString(unitSystem) : trackerJsonObject.optJSONObject(jsonObject.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"));

                    // Example: "7" and "x" give "[7] x", with field 1 below shown as "<value>
                    // min".
                    newIndividualTrackerLog.setData("[" + fieldJsonArray.optJSONObject(0).optString("value") + "] " + fieldJsonArray.optJSONObject(2).optString("value"));
                    newIndividualTrackerLog.setDataTwo(fieldJsonArray.optJSONObject(1).optString("value") + " min");
                    newIndividualTrackerLog.setDataThree(fieldJsonArray.optJSONObject(3).optString("value"));
                    // This extra slot is the only difference from the metabolic layout.
                    newIndividualTrackerLog.setDataFour(fieldJsonArray.optJSONObject(4).optString("value"));
                }
            } else {
                if (AppUtils.hasValue(jsonObject, "data")) {
                    newIndividualTrackerLog.setData(jsonObject.optString("data"));
                }
                if (AppUtils.hasValue(jsonObject, "creator")) {
                    JSONObject creatorJsonObject = jsonObject.optJSONObject("creator");
                    if (AppUtils.hasValue(creatorJsonObject, "name")) {
                        newIndividualTrackerLog.setCreatorName(creatorJsonObject.optString("name"));
                    }
                }
                newIndividualTrackerLog.setViewType(2);
            }
        }
        return newIndividualTrackerLog;
    }

    /**
     * Pulse entry: a two-field entry gives a single value with its unit, and any other length
     * gives a three-line text built from fields 2 to 4.
     */
    public static IndividualTrackerLogModel getPulseObject(IndividualTrackerLogModel newIndividualTrackerLog, JSONObject jsonObject, JSONObject unitJsonObject, JSONObject trackerJsonObject, String unitSystem) {
        if (AppUtils.hasValue(jsonObject, "data")) {
            JSONObject pulseJsonObject = jsonObject.optJSONObject("data");
            if (pulseJsonObject != null) {
                JSONArray fieldJsonArray;
                JSONObject fieldJsonObject;
                int fieldLength;
                String data, dataUnit;
                // View type 5 is set before "fields" is checked and is kept on both layouts below.
                newIndividualTrackerLog.setViewType(5);

                if (AppUtils.hasValue(pulseJsonObject, "fields")) {
                    fieldJsonArray = pulseJsonObject.optJSONArray("fields");
                    fieldJsonObject = fieldJsonArray.optJSONObject(0);

                    // The unit is resolved first because both layouts read it back through
                    // getDataUnit.
                    newIndividualTrackerLog.setDataUnit(unitSystem.length() > 0 ? unitJsonObject.optJSONObject(fieldJsonObject.optString("label").toLowerCase().replaceAll(" ","_")).optString(unitSystem) : trackerJsonObject.optJSONObject(jsonObject.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"));

                    fieldLength = fieldJsonArray.length();

                    // With exactly two fields, field 0 plus the unit becomes the data and field
                    // 1's value replaces the unit. Example: "72" and "bpm" give "72 bpm".
                    if (fieldLength == 2) {
                        data = fieldJsonArray.optJSONObject(0).optString("value") + " " + newIndividualTrackerLog.getDataUnit();
                        dataUnit = fieldJsonArray.optJSONObject(1).optString("value");

                        newIndividualTrackerLog.setData(data);
                        newIndividualTrackerLog.setDataUnit(dataUnit);
                    } else {
                        String pulseData = "";
                        try {
                            // Each line is the field's "name", its value and the unit, ending in
                            // "\n", so the text ends with a trailing newline. Fewer than five
                            // fields makes a lookup return null, and the catch then leaves
                            // pulseData as "".
                            pulseData = fieldJsonArray.optJSONObject(2).optString("name") + " " + fieldJsonArray.optJSONObject(2).optString("value") + " " + newIndividualTrackerLog.getDataUnit() + "\n"
                                    + fieldJsonArray.optJSONObject(3).optString("name") + " " + fieldJsonArray.optJSONObject(3).optString("value") + " " + newIndividualTrackerLog.getDataUnit() + "\n"
                                    + fieldJsonArray.optJSONObject(4).optString("name") + " " + fieldJsonArray.optJSONObject(4).optString("value") + " " + newIndividualTrackerLog.getDataUnit() + "\n";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        newIndividualTrackerLog.setData(pulseData);

                        // The unit is cleared because it is already part of each line, and
                        // recordedTime is copied only on this layout.
                        newIndividualTrackerLog.setDataUnit("");
                        newIndividualTrackerLog.setRecordedTime(jsonObject.optString("recordedTime"));
                    }
                }
            } else {
                if (AppUtils.hasValue(jsonObject, "data")) {
                    newIndividualTrackerLog.setData(jsonObject.optString("data"));
                }
                if (AppUtils.hasValue(jsonObject, "creator")) {
                    JSONObject creatorJsonObject = jsonObject.optJSONObject("creator");
                    if (AppUtils.hasValue(creatorJsonObject, "name")) {
                        newIndividualTrackerLog.setCreatorName(creatorJsonObject.optString("name"));
                    }
                }
                newIndividualTrackerLog.setViewType(2);
            }
        }
        return newIndividualTrackerLog;
    }

    /**
     * Sleep entry: builds start and end times from fields 0 to 3, works out the duration, lets a
     * non-zero field 5 replace it, and formats the result; field 4 names the sleep type.
     */
    public static IndividualTrackerLogModel getSleepObject(IndividualTrackerLogModel newIndividualTrackerLog, JSONObject jsonObject, JSONObject unitJsonObject, JSONObject trackerJsonObject, String unitSystem) {

        if (AppUtils.hasValue(jsonObject, "data")) {
            JSONObject sleepJsonObject = jsonObject.optJSONObject("data");
            if (sleepJsonObject != null) {
                JSONArray fieldJsonArray;
                JSONObject fieldJsonObject;
                // View type 6 is kept even when "fields" is absent.
                newIndividualTrackerLog.setViewType(6);

                if (AppUtils.hasValue(sleepJsonObject, "fields")) {
                    fieldJsonArray = sleepJsonObject.optJSONArray("fields");
                    fieldJsonObject = fieldJsonArray.optJSONObject(0);

                    newIndividualTrackerLog.setDataUnit(unitSystem.length() > 0 ? unitJsonObject.optJSONObject(fieldJsonObject.optString("label").toLowerCase().replaceAll(" ","_")).optString(unitSystem) : trackerJsonObject.optJSONObject(jsonObject.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"));

                    // Fields 0 and 1 are joined with a space, and so are fields 2 and 3, so each
                    // pair must together match the "dd-MM-yyyy HH:mm" pattern used below, with the
                    // day part first and the time second.
                    String from = fieldJsonArray.optJSONObject(0).optString("value") + " " + fieldJsonArray.optJSONObject(1).optString("value");
                    String to = fieldJsonArray.optJSONObject(2).optString("value") + " " + fieldJsonArray.optJSONObject(3).optString("value");
                    String sleepType = fieldJsonArray.optJSONObject(4).optString("value");

                    // These parses are not inside a try, so a failed Long.parseLong throws
                    // NumberFormatException out to the caller.
                    long startTime = Long.parseLong(AppUtils.toMillisString(from, "dd-MM-yyyy HH:mm"));
                    long endTime = Long.parseLong(AppUtils.toMillisString(to, "dd-MM-yyyy HH:mm"));

                    // The duration is the end value minus the start value; an end earlier than the
                    // start gives a negative number.
                    long sleep = endTime - startTime;
                    // An explicit, non-zero duration field overrides the computed span
                    try {
                        // Field 5 is only read when present. Both "" and "0" keep the computed
                        // span, and a value that does not parse is swallowed by the empty catch,
                        // which also keeps the computed span.
                        if (fieldJsonArray.length() > 5){
                            String hours = fieldJsonArray.optJSONObject(5).optString("value");
                            if (!hours.equals("")  && !hours.equals("0")){
                                sleep = Long.parseLong(hours);
                            }
                        }
                    } catch (Exception e){

                    }

                    // formatSleepDuration takes the application context from the AppController
                    // singleton, so that must be ready before this runs.
                    newIndividualTrackerLog.setData(AppUtils.formatSleepDuration(sleep, AppController.getInstance().getAppContext(), false));
                    // A non-empty type replaces the resolved unit with text such as " of deep
                    // sleep "; an empty type leaves the resolved unit in place.
                    if (!sleepType.equals("")){
                        newIndividualTrackerLog.setDataUnit(" of " + sleepType + " sleep ");
                    }
                }
            } else {
                if (AppUtils.hasValue(jsonObject, "data")) {
                    newIndividualTrackerLog.setData(jsonObject.optString("data"));
                }
                if (AppUtils.hasValue(jsonObject, "creator")) {
                    JSONObject creatorJsonObject = jsonObject.optJSONObject("creator");
                    if (AppUtils.hasValue(creatorJsonObject, "name")) {
                        newIndividualTrackerLog.setCreatorName(creatorJsonObject.optString("name"));
                    }
                }
                newIndividualTrackerLog.setViewType(2);
            }
        }
        return newIndividualTrackerLog;
    }

    /**
     * Thyroid entry: fields 0 to 7 fill eight data slots, each with a fixed unit suffix, so at
     * least eight fields are required.
     */
    public static IndividualTrackerLogModel getThyroidObject(IndividualTrackerLogModel newIndividualTrackerLog, JSONObject jsonObject, JSONObject unitJsonObject, JSONObject trackerJsonObject, String unitSystem) {

        if (AppUtils.hasValue(jsonObject, "data")) {
            JSONObject titleJsonObject = jsonObject.optJSONObject("data");
            if (titleJsonObject != null) {
                JSONArray fieldJsonArray;
                JSONObject fieldJsonObjectA;

                // View type 9 is kept even when "fields" is absent.
                newIndividualTrackerLog.setViewType(9);
                if (AppUtils.hasValue(titleJsonObject, "fields")) {
                    fieldJsonArray = titleJsonObject.optJSONArray("fields");
                    fieldJsonObjectA = fieldJsonArray.optJSONObject(0);

                    // The resolved unit is stored, but unitSystem has no effect on the suffixes
                    // below.
                    newIndividualTrackerLog.setDataUnit(unitSystem.length() > 0 ? unitJsonObject.optJSONObject(fieldJsonObjectA.optString("label").toLowerCase().replaceAll(" ","_")).optString(unitSystem) : trackerJsonObject.optJSONObject(jsonObject.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"));

                    // Each suffix is hard-coded per position. Example: "2.1" in field 0 shows as
                    // "2.1 mlU/L".
                    newIndividualTrackerLog.setData(fieldJsonArray.optJSONObject(0).optString("value") + " mlU/L");
                    newIndividualTrackerLog.setDataTwo(fieldJsonArray.optJSONObject(1).optString("value") + " ug/dL");
                    newIndividualTrackerLog.setDataThree(fieldJsonArray.optJSONObject(2).optString("value") + " ng/dL");
                    newIndividualTrackerLog.setDataFour(fieldJsonArray.optJSONObject(3).optString("value") + " ng/dL");
                    newIndividualTrackerLog.setDataFive(fieldJsonArray.optJSONObject(4).optString("value") + " ng/dL");
                    newIndividualTrackerLog.setDataSix(fieldJsonArray.optJSONObject(5).optString("value") + " ng/ml");
                    newIndividualTrackerLog.setDataSeven(fieldJsonArray.optJSONObject(6).optString("value") + " IU/ml");
                    // Field 7 is the last one read, and a shorter array makes this chained call
                    // throw before the method can return.
                    newIndividualTrackerLog.setDataEight(fieldJsonArray.optJSONObject(7).optString("value") + " IU/ml");
                }
            } else {
                if (AppUtils.hasValue(jsonObject, "data")) {
                    newIndividualTrackerLog.setData(jsonObject.optString("data"));
                }
                if (AppUtils.hasValue(jsonObject, "creator")) {
                    JSONObject creatorJsonObject = jsonObject.optJSONObject("creator");
                    if (AppUtils.hasValue(creatorJsonObject, "name")) {
                        newIndividualTrackerLog.setCreatorName(creatorJsonObject.optString("name"));
                    }
                }
                newIndividualTrackerLog.setViewType(2);
            }
        }
        // Both branches finish here, and only the view type and the fields they set have changed
        // on the returned model.
        return newIndividualTrackerLog;
    }
}
