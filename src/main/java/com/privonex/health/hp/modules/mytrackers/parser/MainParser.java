/*
 * Builds list rows and graph series from tracker JSON replies. parseLogResp walks the entries,
 * flattening month groups, and hands each one to parseEntry. parseEntry copies the fields every
 * tracker shares and works out the user's unit choice. It then calls fillEntry, which dispatches
 * on the tracker name to the matching LogListObjectCreater method or falls back to
 * getSingleValueObject. parseGraphValus2 is independent of the log path: it sorts plotted entries
 * by date and spreads each field into its own series by field index.
 */
package com.privonex.health.hp.modules.mytrackers.parser;

import android.app.Activity;

import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.GraphValueModel;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a tracker log reply into list rows and its graph entries into plot series.
 * <p>
 * Log rows: every object of "entries" (or of the "value" list of an entry grouped by month) gives
 * one IndividualTrackerLogModel, filled by the LogListObjectCreater method of its tracker; other
 * trackers get a single-value row (view type 3) with the field values joined by "/".
 * <p>
 * Graph: one series per field of the entries, in recorded-date order; a field without a value is
 * kept as "###" so it leaves a gap.
 */
public class MainParser {

    /**
     * Appends one row per log entry of response to individualTrackerLogModels.
     */
    public void parseLogResp(String response, ArrayList<IndividualTrackerLogModel> individualTrackerLogModels, Activity activity) throws JSONException {
        // A malformed reply throws JSONException to the caller. A reply without an "entries" array
        // returns early and leaves the list unchanged.
        JSONObject root = new JSONObject(response);
        JSONArray entries = root.optJSONArray("entries");
        if (entries == null) {
            return;
        }
        // Both lookup objects are parsed once per call and shared by every entry parsed below.
        JSONObject unitJsonObject = new JSONObject(JsonString.unitJson);
        JSONObject trackerJsonObject = new JSONObject(JsonString.sendJson);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            // When "value" is an array, the entry is only a group header: its children become rows
            // and the header itself is never added.
            JSONArray grouped = entry.optJSONArray("value");
            if (grouped != null) {
                for (int j = 0; j < grouped.length(); j++) {
                    JSONObject groupedEntry = grouped.optJSONObject(j);
                    if (groupedEntry != null) {
                        individualTrackerLogModels.add(parseEntry(groupedEntry, unitJsonObject, trackerJsonObject, activity));
                    }
                }
            } else {
                individualTrackerLogModels.add(parseEntry(entry, unitJsonObject, trackerJsonObject, activity));
            }
        }
    }

    /**
     * Fields missing from entry come back as "" or false from optString and optBoolean, so every
     * row gets non-null strings. The same model object is passed to fillEntry on both attempts. If
     * both attempts fail, the model returned may hold whatever fillEntry set before it threw, on
     * top of the common fields.
     */
    public IndividualTrackerLogModel parseEntry(JSONObject entry, JSONObject unitJsonObject, JSONObject trackerJsonObject, Activity activity) {
        IndividualTrackerLogModel model = new IndividualTrackerLogModel();
        String trackerName = entry.optString("trackerName");
        model.setId(entry.optString("id"));
        model.setTrackerName(trackerName);
        model.setTrackerId(entry.optString("trackerId"));
        model.setTrackableId(entry.optString("trackableId"));
        model.setRecordedDate(entry.optString("recordedDate"));
        model.setRecordedTime(entry.optString("recordedTime"));
        model.setTimezone(entry.optString("timezone"));
        model.setDateCreated(entry.optString("dateCreated"));
        model.setLastUpdated(entry.optString("lastUpdated"));
        model.setAddedDate(entry.optString("addedDate"));
        model.setItemEntryType(entry.optString("itemEntryType"));
        model.setNoteEntryType(entry.optString("noteEntryType"));
        model.setIsMonitored(entry.optBoolean("isMonitored"));
        // Keeps the whole raw entry, so fields the row does not parse can still be read later.
        model.setEntrieItemResponse(entry.toString());

        // The user's unit choice for this tracker; with none (0), the unit of the tracker
        // definition is used.
        String unitSystem = "";
        // The unitJson key is the tracker name lowercased with spaces turned to underscores, e.g.
        // "Blood Sugar" becomes "blood_sugar". A null activity skips the lookup, so the
        // definition's unit is used.
        if (activity != null && unitJsonObject.has(trackerName.toLowerCase().replaceAll(" ", "_"))) {
            int unit = AppUtils.loadUnitSettings(activity, trackerName);
            if (unit > 0) {
                unitSystem = String.valueOf(unit);
            }
        }
        try {
            return fillEntry(model, entry, unitJsonObject, trackerJsonObject, unitSystem);
        } catch (Exception e) {
            // A unit label missing from unitJson: fall back to the definition's unit.
            if (unitSystem.length() > 0) {
                // The retry happens only when a user unit was tried. With an empty unitSystem, a
                // second call would repeat the failing one.
                try {
                    return fillEntry(model, entry, unitJsonObject, trackerJsonObject, "");
                } catch (Exception ignored) {
                }
            }
            // Prints the first failure, not the retry's.
            e.printStackTrace();
        }
        return model;
    }

    /**
     * The tracker name is compared ignoring case, and the first branch that matches wins.
     * "Metabolic" is matched as a substring, so any name containing it, e.g. "Basic Metabolic
     * Panel", goes to getMetabolicObject. An empty or unknown name falls through to the
     * single-value row.
     */
    public IndividualTrackerLogModel fillEntry(IndividualTrackerLogModel model, JSONObject entry, JSONObject unitJsonObject, JSONObject trackerJsonObject, String unitSystem) {
        String trackerName = entry.optString("trackerName");
        if (trackerName.equalsIgnoreCase("Blood Sugar")) {
            return LogListObjectCreater.getBloodSugerObject(model, entry, unitJsonObject, trackerJsonObject, unitSystem);
        } else if (trackerName.equalsIgnoreCase("Mood") || trackerName.equalsIgnoreCase("Mood Tracker")) {
            return LogListObjectCreater.getMoodObject(model, entry, unitJsonObject, trackerJsonObject, unitSystem);
        } else if (trackerName.equalsIgnoreCase("Cholesterol")) {
            return LogListObjectCreater.getCholesterolObject(model, entry, unitJsonObject, trackerJsonObject, unitSystem);
        } else if (trackerName.equalsIgnoreCase("Creatinine")) {
            return LogListObjectCreater.getCreatinineObject(model, entry, unitJsonObject, trackerJsonObject, unitSystem);
        } else if (trackerName.equalsIgnoreCase("Exercise")) {
            return LogListObjectCreater.getExerciseObject(model, entry, unitJsonObject, trackerJsonObject, unitSystem);
        } else if (trackerName.equalsIgnoreCase("Menstrual Cycle")) {
            return LogListObjectCreater.getMenstrualCycleObject(model, entry, unitJsonObject, trackerJsonObject, unitSystem);
        } else if (trackerName.toLowerCase().contains("metabolic")) {
            return LogListObjectCreater.getMetabolicObject(model, entry, unitJsonObject, trackerJsonObject, unitSystem);
        } else if (trackerName.equalsIgnoreCase("Pain")) {
            return LogListObjectCreater.getPainObject(model, entry, unitJsonObject, trackerJsonObject, unitSystem);
        } else if (trackerName.equalsIgnoreCase("Pulse")) {
            return LogListObjectCreater.getPulseObject(model, entry, unitJsonObject, trackerJsonObject, unitSystem);
        } else if (trackerName.equalsIgnoreCase("Sleep")) {
            return LogListObjectCreater.getSleepObject(model, entry, unitJsonObject, trackerJsonObject, unitSystem);
        } else if (trackerName.equalsIgnoreCase("Thyroid")) {
            return LogListObjectCreater.getThyroidObject(model, entry, unitJsonObject, trackerJsonObject, unitSystem);
        }
        return getSingleValueObject(model, entry);
    }

    /**
     * Any other tracker: its field values joined by "/" (e.g. "120/80") with the first field's
     * unit; a plain-text entry becomes a note row (view type 2) as in LogListObjectCreater.
     */
    public IndividualTrackerLogModel getSingleValueObject(IndividualTrackerLogModel model, JSONObject entry) {
        JSONObject data = entry.optJSONObject("data");
        if (data != null) {
            // View type 3 is set even when "fields" is missing or empty; in that case data and
            // unit stay unset.
            model.setViewType(3);
            JSONArray fields = data.optJSONArray("fields");
            if (fields != null && fields.length() > 0) {
                StringBuilder value = new StringBuilder();
                for (int i = 0; i < fields.length(); i++) {
                    JSONObject field = fields.optJSONObject(i);
                    // Empty values are skipped so no stray separator appears. For example, values
                    // "120", "" and "80" give "120/80".
                    if (field != null && field.optString("value").length() > 0) {
                        if (value.length() > 0) {
                            value.append("/");
                        }
                        value.append(field.optString("value"));
                    }
                }
                model.setData(value.toString());
                // The unit always comes from field 0, even when that field's value was empty and
                // skipped above.
                model.setDataUnit(fields.optJSONObject(0) == null ? "" : fields.optJSONObject(0).optString("unit"));
            }
        } else if (AppUtils.hasValue(entry, "data")) {
            model.setData(entry.optString("data"));
            JSONObject creator = entry.optJSONObject("creator");
            if (creator != null && AppUtils.hasValue(creator, "name")) {
                model.setCreatorName(creator.optString("name"));
            }
            model.setViewType(2);
        }
        return model;
    }

    /**
     * One series per field index of the plotted entries, each named after the field's label.
     */
    public ArrayList<ArrayList<GraphValueModel>> parseGraphValus2(String graphPlotEntries, Activity activity) throws JSONException {
        // Entries without a "data" object are dropped before sorting, so they never produce
        // points.
        JSONArray entries = new JSONArray(graphPlotEntries);
        ArrayList<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null && entry.optJSONObject("data") != null) {
                sorted.add(entry);
            }
        }
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                // A missing recordedDate reads as 0 and sorts first. Collections.sort is stable,
                // so entries with equal dates keep their input order.
                return Long.compare(a.optLong("recordedDate"), b.optLong("recordedDate"));
            }
        });

        ArrayList<ArrayList<GraphValueModel>> series = new ArrayList<>();
        for (JSONObject entry : sorted) {
            JSONArray fields = entry.optJSONObject("data").optJSONArray("fields");
            if (fields == null) {
                continue;
            }
            for (int f = 0; f < fields.length(); f++) {
                JSONObject field = fields.optJSONObject(f);
                // A null field adds no point to series f, so series can end up with different
                // lengths.
                if (field == null) {
                    continue;
                }
                // Grows the list up to index f. This can leave lower series empty when their
                // fields never appear as objects.
                while (series.size() <= f) {
                    series.add(new ArrayList<GraphValueModel>());
                }
                GraphValueModel point = new GraphValueModel();
                String reading = field.optString("value");
                // Only blank readings are replaced; other readings keep their spaces. For example,
                // "  " becomes "###", while " 98" stays " 98".
                point.setReading(reading.trim().isEmpty() ? "###" : reading);
                point.setTrackerEntryNamel(field.optString("label"));
                point.setRecordedDate(entry.optLong("recordedDate"));
                point.setRecordedDateTimezone(entry.optString("recordedDateTimezone"));
                point.setRecordedTime(entry.optLong("recordedTime"));
                point.setRecordedTimeTimezone(entry.optString("recordedTimeTimezone"));
                point.setTimezone(entry.optString("timezone"));
                point.setGraphDateTime(entry.optString("graphDateTime"));
                series.get(f).add(point);
            }
        }
        // Series with no point at all (e.g. an optional field never filled) are dropped.
        ArrayList<ArrayList<GraphValueModel>> plotted = new ArrayList<>();
        // Dropping empty series shifts the later ones down. For example, if field 0 never has a
        // point, field 1's series is returned at index 0.
        for (ArrayList<GraphValueModel> line : series) {
            if (!line.isEmpty()) {
                plotted.add(line);
            }
        }
        return plotted;
    }
}
