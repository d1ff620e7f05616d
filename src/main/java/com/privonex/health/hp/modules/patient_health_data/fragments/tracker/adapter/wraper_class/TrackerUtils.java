/*
 * Turns logged health-tracker entries into display text and resources for list rows, and keeps the
 * lookup tables that tie numeric tracker ids to names, field names, graph types, icons and units.
 * The main path is setTrackerDataInfo. It resolves a tracker id from the entry's tracker name with
 * getTrackableIdFromName, then switches on that id to a per-tracker builder. The builders read
 * fields by fixed position or by the field name that getFieldForRadioButton, getFieldForSeekBar or
 * getFieldForTextField gives. Option labels and units come from the tracker templates, which
 * getTrackableModel parses once from preferences and caches in the shared static map trackers.
 * Unit text for trackers with user-selectable units comes instead from the bundled unit JSON,
 * keyed by the user's stored unit settings. Attachment helpers wire an entry's attachments into a
 * gallery click or a horizontal list, and the seek-bar helpers build gradient backgrounds from
 * color array resources.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.ECGModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldOptionModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.UserUnitSettingsModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.attachments.AttachmentGridAdapter;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers. The interfaces it implements are not referenced by name in this code.
 */
public class TrackerUtils implements AddTrackerConstant, TrackerConstants {


    /**
     * Cache of parsed tracker templates, keyed by tracker name. Only getTrackableModel assigns it
     * in this code: it stays null until the first template lookup and is then reused without
     * reloading.
     */
    public static Map<String, TrackableModel> trackers;

    /**
     * Wraps secondary text, usually a bracketed note placed after the main value, in the
     * small-label color with normal alignment over its whole length. An empty string gives an
     * empty span, so callers can always append the result.
     */
    private static SpannableString formatExtraInfo(Context context, String extraInfo) {
        SpannableString extraInfoSpan = new SpannableString(extraInfo);
        extraInfoSpan.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, R.color.app_small_label_color)), 0, extraInfoSpan.length(), 0);
        extraInfoSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, extraInfoSpan.length(), 0);
        return extraInfoSpan;
    }

    /**
     * Same styling as formatExtraInfo plus a 0.9 relative size. It is used for the insulin line of
     * a blood sugar entry, so that line reads smaller than the bracketed note before it.
     */
    private static SpannableString formatInsulinInfo(Context context, String extraInfo) {
        SpannableString extraInfoSpan = new SpannableString(extraInfo);
        extraInfoSpan.setSpan(new RelativeSizeSpan(0.9f), 0, extraInfo.length(), 0);
        extraInfoSpan.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, R.color.app_small_label_color)), 0, extraInfoSpan.length(), 0);
        extraInfoSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, extraInfoSpan.length(), 0);
        return extraInfoSpan;
    }

    /**
     * Returns the user's chosen unit code for a tracker. Trackers outside
     * isTrackerWithUnitSettings always get 1. The switch covers every id that
     * isTrackerWithUnitSettings accepts, so the final return of 1 is reached only when the stored
     * settings fail to parse.
     */
    private static Integer getCurrentUnitCodeForTracker(Context context, String trackerId) {
        if (!isTrackerWithUnitSettings(trackerId)) {
            return 1;
        }
        try {
            // org.json parses the stored settings first and throws JSONException on malformed
            // text. The re-serialised string is then mapped by Jackson into the settings model,
            // and either failure lands in the catch below.
            JSONObject jsonObject = new JSONObject(AppPrefs.getUserUnitSettings(context));
            UserUnitSettingsModel userUnitSettingsModel = AppController.getObjectMapper().readValue(jsonObject.toString(), UserUnitSettingsModel.class);
            // Each case reads the settings property for that tracker; getTrackerNameForId names
            // "2" Weight, so "2" reads getWeight(). getTrackerUnitForField turns the returned code
            // into a key of the unit JSON.
            switch (trackerId) {
                case "2":
                    return userUnitSettingsModel.getWeight();
                case "45":
                    return userUnitSettingsModel.getHeight();
                case "3":
                    return userUnitSettingsModel.getBloodsugar();
                case "43":
                    return userUnitSettingsModel.getTemperature();
                case "20":
                    return userUnitSettingsModel.getWaist();
                case "53":
                    return userUnitSettingsModel.getUrineGlucose();
                case "51":
                    return userUnitSettingsModel.getBloodKetone();
                case "7":
                    return userUnitSettingsModel.getCholesterol();
                case "6":
                    return userUnitSettingsModel.getFoodUnit();
                case "81":
                    return userUnitSettingsModel.getGlutathioneUnit();
                case "83":
                    return userUnitSettingsModel.getLactateUnit();
                case "78":
                    return userUnitSettingsModel.getCalorieUnit();
                case "79":
                    return userUnitSettingsModel.getChestUnit();
                case "80":
                    return userUnitSettingsModel.getHipUnit();
                case "86":
                    return userUnitSettingsModel.getMetabolicRate();
                case "87":
                    return userUnitSettingsModel.getMetabolicConsumption();

            }
        } catch (JSONException | IOException ex) {
            ex.printStackTrace();
        }

        return 1;

    }


    /**
     * Builds the ECG summary: an optional heart-rate line and an optional classification line,
     * with labels in colorLabelId and values in colorValueId. Attachments are wired first, and the
     * heartRate view is made visible when the heart rate is valid. An entry with no fields returns
     * null.
     */
    public static SpannableString getECGTextForTracker(BaseActivity context, int colorLabelId, int colorValueId, PersonalHealthRecordItemEntry entry, LinearLayout attachmentLayout, MediumTextView heartRate) {
        // The attachment list is expected to be non-null here; an empty list skips the attachment
        // setup and leaves the layout as it was.
        if (!entry.getAttachments().isEmpty()) {
            TrackerUtils.setAttachmentOnlyTrackerInfo(context, entry, attachmentLayout);
        }
        if (!entry.getData().getFields().isEmpty()) {
            List<Field> fields = entry.getData().getFields();
            SpannableString mainText = new SpannableString("");
            ECGModel ecgModel = new ECGModel();
            // The ECG model comes entirely from buildEcgModel over the logged fields, so the
            // object created on the line above is replaced.
            ecgModel = AppUtils.buildEcgModel(fields);
            // Appending an empty string turns the heart rate into text so the same validity check
            // used for strings can be applied to it.
            if (AppUtils.isValidValue(ecgModel.getHr() + "")) {
                heartRate.setVisibility(View.VISIBLE);
                SpannableString heartRateLabelText = new SpannableString(context.getResources().getString(R.string.heart_rate) + ": ");
                heartRateLabelText.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, colorLabelId)), 0, heartRateLabelText.length(), 0);

                SpannableString heartRateText = new SpannableString(ecgModel.getHr() + " " + ecgModel.getHeartrate_unit());
                heartRateText.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, colorValueId)), 0, heartRateText.length(), 0);
                // A newline goes in only when mainText already holds non-blank text. The first
                // line therefore has no leading break, and a second line gives "label: 72
                // unit\nlabel: value".
                mainText = new SpannableString(TextUtils.concat(mainText, mainText.toString().trim().isEmpty() ? "" : "\n", heartRateLabelText, heartRateText));
            }


            // The classification line is added independently of the heart-rate line. Either, both
            // or neither may appear, depending on which values pass isValidValue.
            if (AppUtils.isValidValue(ecgModel.getClassification())) {
                SpannableString classificationLabelText = new SpannableString(context.getResources().getString(R.string.ecg_classification) + ": ");
                classificationLabelText.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, colorLabelId)), 0, classificationLabelText.length(), 0);

                SpannableString classificationText = new SpannableString(ecgModel.getClassification());
                classificationText.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, colorValueId)), 0, classificationText.length(), 0);
                mainText = new SpannableString(TextUtils.concat(mainText, mainText.toString().trim().isEmpty() ? "" : "\n", classificationLabelText, classificationText));
            }
            if (!mainText.equals("")) {
                return mainText;
            }
        }

        return null;
    }


    /**
     * Maps a tracker id to the name of its radio-button field in a logged entry, for example "51"
     * to "ketoneType". Ids not listed return null, and callers' equalsIgnoreCase(null) comparisons
     * then match no field. "55" and "56" also appear in getFieldForSeekBar, because those trackers
     * carry both kinds of input.
     */
    public static String getFieldForRadioButton(String trackerId) {
        String fieldName = null;
        switch (trackerId) {
            case "54":
                fieldName = "UrineOutputType";
                break;
            case "64":
                fieldName = "Melena";
                break;
            case "51":
                fieldName = "ketoneType";
                break;
            case "53":
                fieldName = "urineGlucoseType";
                break;
            case "55":
                fieldName = "Thirst";
                break;
            case "56":
                fieldName = "Appetite";
                break;
            case "59":
                fieldName = "SoresNotHealing";
                break;
        }

        return fieldName;
    }

    /**
     * Maps a tracker id to the name of its seek-bar field. The symptom-scale trackers share
     * "scaleValue", "71" uses "glycemiaepisode", and any other id returns null.
     */
    public static String getFieldForSeekBar(String trackerId) {


        String fieldName = null;
        switch (trackerId) {
            case "55":
            case "56":
            case "57":
            case "58":
            case "60":
            case "61":
            case "62":
            case "63":
            case "65":
            case "66":
            case "67":
            case "68":
            case "69":
                fieldName = "scaleValue";
                break;
            case "71":
                fieldName = "glycemiaepisode";
                break;
        }

        return fieldName;
    }

    /**
     * Maps a key to the name of a free-text value field. Unlike the radio and seek-bar lookups, an
     * unlisted key returns an empty string rather than null, which getTrackerUnitForField reads as
     * "use the template's first field". Keys are compared exactly and case-sensitively, and both
     * numeric ids and tracker names appear among them.
     */
    public static String getFieldForTextField(String trackerId) {
        String fieldName = "";

        switch (trackerId) {
            case "Respiratory Quotient":
                fieldName = "84";
                break;
            case "Blurred Vision":
                fieldName = "Blood Urea Nitrogen";
                break;
            case "Activity Level":
                fieldName = "85";
                break;
            case "Hip Circumference":
                fieldName = "80";
                break;
            case "Chest Circumference":
                fieldName = "79";
                break;
            case "Glutathione":
                fieldName = "81";
                break;
            case "4":
                fieldName = "duration";
                break;
            case "8":
                fieldName = "Pulse";
                break;
            case "10":
                fieldName = "Haemoglobin";
                break;
            case "11":
                fieldName = "HbA1c";
                break;
            case "12":
                fieldName = "INR";
                break;
            case "15":
                fieldName = "oxygenlevel";
                break;
            case "16":
                fieldName = "ESR";
                break;
            case "17":
                fieldName = "CRP";
                break;
            case "18":
                fieldName = "RF";
                break;
            case "19":
                fieldName = "Anti-CCP";
                break;
            case "20":
                fieldName = "Waist Measurement";
                break;
            case "21":
                fieldName = "skin_desc";
                break;
            case "22":
                fieldName = "WBC";
                break;
            case "23":
                fieldName = "Platelet";
                break;
            case "24":
                fieldName = "RBC";
                break;
            case "25":
                fieldName = "Sodium";
                break;
            case "26":
                fieldName = "Potassium";
                break;
            case "27":
                fieldName = "Chloride";
                break;
            case "28":
                fieldName = "Bicarbonate";
                break;
            case "30":
                fieldName = "Urine Protein Creatinine Ratio";
                break;
            case "31":
                fieldName = "Uric Acid in Blood";
                break;
            case "32":
                fieldName = "24 hour Urine Protein";
                break;
            case "34":
                fieldName = "Bilirubin";
                break;
            case "35":
                fieldName = "SGOT";
                break;
            case "36":
                fieldName = "SGPT";
                break;
            case "37":
                fieldName = "GGT";
                break;
            case "38":
                fieldName = "Alkaline Phosphate";
                break;
            case "39":
                fieldName = "Albumin";
                break;
            case "40":
                fieldName = "Total Protein";
                break;
            case "41":
                fieldName = "Calcium";
                break;
            case "42":
                fieldName = "Phosphate";
                break;
            case "43":
                fieldName = "Temperature";
                break;
            case "44":
                fieldName = "Respiratory Rate";
                break;
            case "45":
                fieldName = "Height";
                break;
            case "46":
                fieldName = "Peak Expiratory Flow";
                break;
            case "47":
                fieldName = "Prolactin";
                break;
            case "49":
                fieldName = "location";
                break;
            case "51":
                fieldName = "ketoneValue";
                break;
            case "53":
                fieldName = "urineGlucoseValue";
                break;
            case "54":
                fieldName = "UrineOutputValue";
                break;
            // For "55", the free-text quantity sits alongside the radio field that
            // getFieldForRadioButton returns for the same id. getMainTextForUrineOutputOrThirst
            // shows both.
            case "55":
                fieldName = "quantity";
                break;
            case "72":
                fieldName = "Steps";
                break;
            case "73":
                fieldName = "Lean Body Mass";
                break;
            case "74":
                fieldName = "Body Fat";
                break;
            case "75":
                fieldName = "Menstrual Cycle";
                break;
            case "76":
                fieldName = "Water";
                break;
            case "77":
                fieldName = "Muscle";
                break;
            case "78":
                fieldName = "Calories Burned";
                break;

        }
        return fieldName;
    }

    /**
     * Picks a graph style code for a tracker. Null, blank or unlisted ids get the default 4, the
     * ECG id "52" gets 1, and the two listed groups get 3 and 2.
     */
    public static int getGraphTypeForTracker(String trackerId) {
        int graphType = 4;

        if (trackerId == null || trackerId.trim().isEmpty()) {
            return graphType;
        }
        switch (trackerId) {
            case "52":
                graphType = 1;
                break;
            case "50":
            case "59":
            case "64":
            case "71":
                graphType = 3;
                break;
            case "21":
            case "48":
            case "49":
            case "70":
            case "75":
            case "85":
                graphType = 2;
                break;
        }

        return graphType;
    }

    /**
     * Resolves the display label for one logged field from the tracker template. The template
     * field is matched by name, ignoring case. A field with no options returns its trimmed label,
     * or the logged value when that label is blank. A field with options returns the label of the
     * option whose value equals the logged value, ignoring case. Null or blank input, or no match,
     * gives "".
     */
    public static String getLabelFromTrackerTemplate(String trackerId, Field loggedField) {
        if (trackerId == null || trackerId.trim().isEmpty() || loggedField == null) {
            return "";
        }
        // Accepts either a numeric id or a tracker name, because getTrackableModel converts
        // numeric ids to names before the cache lookup.
        TrackableModel trackableModel = getTrackableModel(trackerId);
        for (TrackableFieldModel field : trackableModel.getFields()) {
            if (field.getName().equalsIgnoreCase(loggedField.getName())) {
                if (field.getOptions() == null || field.getOptions().isEmpty()) {
                    return field.getLabel().trim().isEmpty() ? loggedField.getValue() : field.getLabel().trim();
                } else {
                    // Example: a logged value "3" against options whose value "3" has label "L3"
                    // returns "L3". If no option matches, the loop carries on with any later
                    // template field of the same name before falling back to "".
                    for (TrackableFieldOptionModel optionModel : field.getOptions()) {
                        if (optionModel.getValue().equalsIgnoreCase(loggedField.getValue())) {
                            return optionModel.getLabel();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Builds one "label: value unit" line per field with a non-empty value, joined by newlines.
     * Labels and units come from translateTrackerLabel under the key "14", which
     * getTrackerNameForId names Creatinine. Fields with null or empty values are skipped, so an
     * entry with nothing logged returns an empty span.
     */
    public static SpannableString getMainTextForCreatinineTracker(Context context, List<Field> fields, int colorLabelId, int colorValueId) {

        SpannableString mainText = new SpannableString("");
        for (Field field : fields) {
            if (field.getValue() != null && !field.getValue().isEmpty()) {
                // The two antibody field names take the template's "shortForm" instead of its
                // "label"; every other field uses "label".
                String label = !"AntiThyroglobulinantibody".equalsIgnoreCase(field.getName()) && !"ThyroidPeroxidaseAntibodies".equalsIgnoreCase(field.getName()) ? "label" : "shortForm";
                SpannableString tempText = new SpannableString(AppUtils.translateTrackerLabel("14", field.getName(), label) + ": ");
                tempText.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, colorLabelId)), 0, tempText.length(), 0);

                String unit = AppUtils.translateTrackerLabel("14", field.getName(), "unit").trim();
                // The template stores this unit with HTML superscript markup. It is swapped for a
                // string resource so the tags do not appear literally in plain TextView text. The
                // check runs after trimming.
                if (context != null && unit.equalsIgnoreCase("mL/min/1.73m<sup>2</sup>")) {
                    unit = context.getResources().getString(R.string.ml_min_1_73m);
                }
                SpannableString fieldValue = new SpannableString(field.getValue() + " " + unit);
                fieldValue.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, colorValueId)), 0, fieldValue.length(), 0);
                // A separator goes in only once text exists, so the first line never starts with a
                // newline.
                mainText = new SpannableString(TextUtils.concat(mainText, mainText.toString().trim().isEmpty() ? "" : "\n", tempText, fieldValue));
            }
        }

        return mainText;
    }

    /**
     * Text for the Blood Ketone and Urine Glucose trackers: the selected radio value, followed by
     * " - value unit" when the selected option allows a secondary value. Example: radio
     * "Positive", whose option has showSecondary true, with text "1.5" and unit "U", gives
     * "Positive - 1.5 U". If the template options are not a JSON array, a JSONException is thrown
     * to the caller.
     */
    public static String getMainTextForUrineGlucoseOrBloodKetone(String trackerId, List<Field> fields, String unit) throws JSONException {
        String radioFieldName = getFieldForRadioButton(trackerId);
        String textFieldName = getFieldForTextField(trackerId);
        String trackerTemplateName = getTrackerNameForId(trackerId);
        String radioSelectedValue = "";
        String textFieldValue = "";
        // When a name appears more than once, the last matching field wins, because the loop never
        // breaks.
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase(radioFieldName)) {
                radioSelectedValue = field.getValue();
            } else if (field.getName().equalsIgnoreCase(textFieldName)) {
                textFieldValue = field.getValue();
            }
        }
        JSONObject showTextFieldJson = null;
        String extraInfo = "";

        // Options are read from the template by tracker name, which is why the numeric id was
        // converted first. The result must parse as an array of objects that each have a "value"
        // key.
        JSONArray optionsJson = new JSONArray(AppUtils.translateTrackerLabel(trackerTemplateName, radioFieldName, "options"));

        for (int i = 0; i < optionsJson.length(); i++) {
            if (radioSelectedValue.equalsIgnoreCase(optionsJson.optJSONObject(i).optString("value"))) {
                showTextFieldJson = optionsJson.optJSONObject(i);
                break;
            }
        }
        // Both conditions must hold: a non-blank text value alone adds nothing when the chosen
        // option does not set showSecondary, and a flagged option with a blank value adds nothing
        // either.
        if (showTextFieldJson != null && showTextFieldJson.optBoolean("showSecondary") && textFieldValue != null && !textFieldValue.trim().isEmpty()) {
            extraInfo = " - " + textFieldValue + " " + unit;
        }

        return new StringBuilder(radioSelectedValue).append(extraInfo).toString();
    }

    /**
     * Text for the Urine Output and Thirst trackers. It combines the free-text amount ("value
     * unit") with a tagged radio label. In target-list mode, or when the radio label resolves to
     * nothing, only the amount is returned, which may be empty. Otherwise the result is the
     * amount, a newline and the radio tag, or the radio tag alone when no amount was entered.
     * Example: "54" with UrineOutputValue "200" and unit "mL" gives "200 mL" then a second line
     * with the urine-output tag and its label.
     */
    public static CharSequence getMainTextForUrineOutputOrThirst(Context context, String trackerId, List<Field> fields, String unit, boolean modeTergetList) {
        String radioFieldName = getFieldForRadioButton(trackerId);
        String textFieldName = getFieldForTextField(trackerId);
        Field radioField = null;
        String textFieldValue = "";
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase(radioFieldName)) {
                radioField = field;
            } else if (field.getName().equalsIgnoreCase(textFieldName)) {
                textFieldValue = field.getValue();
            }
        }
        String extraInfo = "";
        // textFieldValue starts as "" and stays so when no field matches, so a missing amount
        // field is treated like a blank one.
        if (!textFieldValue.trim().isEmpty()) {
            extraInfo = textFieldValue + " " + unit;
        }

        // getRadioFieldInfo returns an empty span when the radio label cannot be resolved. The
        // length check below relies on that.
        SpannableString radioButtonTag = getRadioFieldInfo(context, trackerId, radioField);
        if (modeTergetList || radioButtonTag.length() == 0) {
            return extraInfo;
        } else if (extraInfo.trim().isEmpty()) {
            return radioButtonTag;
        } else {
            return TextUtils.concat(extraInfo, "\n", radioButtonTag);
        }

    }

    /**
     * Returns the cached template for a tracker given its numeric id or its name, loading the
     * cache from stored templates on first use. It returns null when Jackson fails to read the
     * stored templates.
     */
    public static TrackableModel getTrackableModel(String trackerId) {

        try {

            try {
                // Round-tripping through Integer.parseInt normalises ids such as "05" to "5"
                // before mapping them to a name. Text that is not a plain integer, such as a name
                // or " 2", throws and is used as given.
                trackerId = getTrackerNameForId("" + Integer.parseInt(trackerId));
            } catch (NumberFormatException ignored) {
                // not a numeric id, look it up by name
            }
            // The templates are parsed only once per process. Later calls reuse the map even if
            // the stored templates change, unless other code resets trackers to null.
            if (trackers == null) {
                trackers = AppController.getObjectMapper().readValue(AppPrefs.getTrackerTemplates(AppController.appContext), new TypeReference<HashMap<String, TrackableModel>>() {
                });
            }
            // An exact key is tried first, then the key form from AppUtils.toTrackerKey. A name
            // missing under both returns null, as does a numeric id that getTrackerNameForId does
            // not know, since that becomes "".
            return trackers.containsKey(trackerId) ? trackers.get(trackerId) : trackers.get(AppUtils.toTrackerKey(trackerId));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Derives a drawable name from the argument as given and resolves it. The argument is trimmed
     * and lowercased, each whitespace, hyphen or slash becomes an underscore, and "trk_" is
     * prefixed. "Nausea / Vomiting" becomes "trk_nausea___vomiting", because space, slash and
     * space are each replaced. Null or blank input looks up "trk_".
     */
    public static int getTrackerIcon(String trackerId, Context context) {
        String trackerName = "";
        if (trackerId != null && !trackerId.trim().isEmpty()) {
            trackerName = trackerId;
        }
        trackerName = trackerName.trim().toLowerCase();
        trackerName = trackerName.replaceAll("[\\s\\-\\/]", "_");
        trackerName = "trk_" + trackerName;
        return AppUtils.getDrawableId(trackerName, context);
    }

    /**
     * Maps a numeric tracker id to the tracker name used as a template key, as a label, and
     * (lowercased with underscores) as a unit JSON key. Null, blank and unlisted ids such as "33"
     * and "82" return "". The mapping is not the exact inverse of getTrackableIdFromName: "lean
     * muscle mass" maps to "82", which has no name here.
     */
    public static String getTrackerNameForId(String trackerId) {
        if (trackerId == null || trackerId.trim().isEmpty()) {
            return "";
        }
        switch (trackerId) {
            case "1":
                return "Blood Pressure";
            case "2":
                return "Weight";
            case "3":
                return "Blood Sugar";
            case "4":
                return "Exercise";
            case "5":
                return "Sleep";
            case "6":
                return "Food";
            case "7":
                return "Cholesterol";
            case "8":
                return "Pulse";
            case "9":
                return "Thyroid";
            case "10":
                return "Haemoglobin";
            case "11":
                return "HbA1c";
            case "12":
                return "INR";
            case "13":
                return "Urea";
            case "14":
                return "Creatinine";
            case "15":
                return "Oxygen Level";
            case "16":
                return "ESR";
            case "17":
                return "CRP";
            case "18":
                return "RF";
            case "19":
                return "Anti-CCP";
            case "20":
                return "Waist Measurement";
            case "21":
                return "Skin Condition";
            case "22":
                return "WBC";
            case "23":
                return "Platelet";
            case "24":
                return "RBC";
            case "25":
                return "Sodium";
            case "26":
                return "Potassium";
            case "27":
                return "Chloride";
            case "28":
                return "Bicarbonate";
            case "29":
                return "Blood Urea Nitrogen";
            case "30":
                return "UPC Ratio";
            case "31":
                return "Uric Acid in Blood";
            case "32":
                return "24 hour Urine Protein";
            case "34":
                return "Bilirubin";
            case "35":
                return "SGOT";
            case "36":
                return "SGPT";
            case "37":
                return "GGT";
            case "38":
                return "Alkaline Phosphatase";
            case "39":
                return "Albumin";
            case "40":
                return "Total Protein";
            case "41":
                return "Calcium";
            case "42":
                return "Phosphate";
            case "43":
                return "Temperature";
            case "44":
                return "Respiratory Rate";
            case "45":
                return "Height";
            case "46":
                return "Peak Expiratory Flow";
            case "47":
                return "Prolactin";
            case "48":
                return "Pain";
            case "49":
                return "Joint Stiffness";
            case "50":
                return "Mood Tracker";
            case "51":
                return "Blood Ketone";
            case "52":
                return "ECG";
            case "53":
                return "Urine Glucose";
            case "54":
                return "Urine Output";
            case "55":
                return "Thirst";
            case "56":
                return "Appetite";
            case "57":
                return "Fatigue";
            case "58":
                return "Blurred Vision";
            case "59":
                return "Sores Not Healing";
            case "60":
                return "Shortness Of Breath";
            case "61":
                return "Nausea / Vomiting";
            case "62":
                return "Headache";
            case "63":
                return "Chest Pain";
            case "64":
                return "Melena";
            case "65":
                return "Edema Formation";
            case "66":
                return "Sleeping Problem";
            case "67":
                return "Constipation";
            case "68":
                return "Muscle Cramps";
            case "69":
                return "Persistent Itching";
            case "70":
                return "Surgical Pain";
            case "71":
                return "Hypoglycemia Episode";
            case "72":
                return "Steps";
            case "73":
                return "Lean Body Mass";
            case "74":
                return "Body Fat";
            case "75":
                return "Menstrual Cycle";
            case "76":
                return "Water";
            case "77":
                return "Muscle";
            case "78":
                return "Calories Burned";
            case "79":
                return "Chest Circumference";
            case "80":
                return "Hip Circumference";
            case "81":
                return "Glutathione";
            case "83":
                return "Lactate Capillary";
            case "84":
                return "Respiratory Quotient";
            case "85":
                return "Activity Level";
            case "86":
                return "Metabolic Rate";
            case "87":
                return "Metabolic Consumption";
            default:
                return "";
        }
    }

    /**
     * Maps an entry's data-source id to the small icon shown beside it. Null, "1" and any other
     * unlisted id give 0, meaning no drawable. Sources "10" and "14" share an icon.
     */
    public static int getTrackerSourceIndicator(String sourceId) {
        int sourceIcon = 0;
        if (sourceId == null) {
            return 0;
        }
        switch (sourceId) {
            case "2":
                sourceIcon = R.drawable.icon_health_app;
                break;
            case "3":
                sourceIcon = R.drawable.tr_hertrate;
                break;
            case "4":
                sourceIcon = R.drawable.icon_ihealth_indicator;
                break;
            case "5":
                sourceIcon = R.drawable.omron_label;
                break;
            case "6":
                sourceIcon = R.drawable.dnurse_label;
                break;
            case "7":
                sourceIcon = R.drawable.tr_health_monitor;
                break;
            case "8":
                sourceIcon = R.drawable.tr_glucometer;
                break;
            case "9":
                sourceIcon = R.drawable.google_fit_icon;
                break;
            case "10":
                sourceIcon = R.drawable.tr_yano_monitor;
                break;
            case "11":
                sourceIcon = R.drawable.tr_health_monitor_thb;
                break;
            case "12":
                sourceIcon = R.drawable.tr_health_monitor_uddhaar;
                break;
            case "13":
                sourceIcon = R.drawable.tr_binah;
                break;
            case "14":
                sourceIcon = R.drawable.tr_yano_monitor;
                break;
            case "15":
                sourceIcon = R.drawable.tr_health_monitor_spectracare;
                break;


        }

        return sourceIcon;
    }

    /**
     * Convenience overload that looks up the tracker's free-text field name first. An unlisted id
     * yields "", which makes the three-argument version fall back to the template's first field.
     */
    public static String getTrackerUnitForField(Context context, String trackerId) {
        return getTrackerUnitForField(context, trackerId, getFieldForTextField(trackerId));
    }

    /**
     * Resolves the unit text for a tracker field. Trackers with user-selectable units read the
     * bundled unit JSON at the user's chosen unit code; all others read the unit declared in the
     * tracker template. The result is "" when nothing is found or the unit JSON fails to parse.
     */
    public static String getTrackerUnitForField(Context context, String trackerId, String fieldName) {
        String trackerUnit = "";

        if (isTrackerWithUnitSettings(trackerId)) {
            try {
                // Example: "2" gives "Weight", then "weight". With unit code 1, the unit is the
                // "1" entry of the "weight" object, and optString returns "" when that entry is
                // absent.
                String trackerTemplateId = getTrackerNameForId(trackerId).toLowerCase();
                trackerTemplateId = trackerTemplateId.replaceAll(" ", "_");
                JSONObject mainJson = new JSONObject(JsonString.unitJson);
                String currenUnitType = "" + getCurrentUnitCodeForTracker(context, trackerId);
                JSONObject trackerJson = mainJson.optJSONObject(trackerTemplateId);
                return trackerJson.optString(currenUnitType);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            TrackableModel trackableModel = getTrackableModel(trackerId);
            if (trackableModel != null) {
                // With no field name, the first template field's unit is used, and only when it is
                // non-null; otherwise the result stays "".
                if (fieldName == null || fieldName.trim().isEmpty()) {
                    if (trackableModel.getFields() != null && !trackableModel.getFields().isEmpty()) {
                        if (trackableModel.getFields().get(0).getUnit() != null) {
                            trackerUnit = trackableModel.getFields().get(0).getUnit();
                        }
                    }
                } else {
                    for (TrackableFieldModel field : trackableModel.getFields()) {
                        if (fieldName.equalsIgnoreCase(field.getName())) {
                            return field.getUnit() != null ? field.getUnit().trim() : trackerUnit;
                        } else if (fieldName.replace(" ", "").equalsIgnoreCase(field.getName())) {
                            return field.getUnit() != null ? field.getUnit().trim() : trackerUnit;
                        }
                    }

                }
            }
        }
        return trackerUnit;
    }

    /**
     * Reverse lookup from a tracker name to its numeric id, trimmed and case-insensitive. Null,
     * blank and unknown names return "-1", and so does "uac ratio" explicitly. A few aliases share
     * an id: "respiratory rates", "mood" and "insomnia". setTrackerDataInfo depends on this to
     * choose its formatting branch.
     */
    public static String getTrackableIdFromName(String trackerName) {
        if (trackerName == null || trackerName.trim().isEmpty()) {
            return "-1";
        }
        String trackerId = "-1";
        switch (trackerName.trim().toLowerCase()) {
            case "blood pressure":
                trackerId = "1";
                break;
            case "weight":
                trackerId = "2";
                break;
            case "height":
                trackerId = "45";
                break;
            case "blood sugar":
                trackerId = "3";
                break;
            case "temperature":
                trackerId = "43";
                break;
            case "cholesterol":
                trackerId = "7";
                break;
            case "food":
                trackerId = "6";
                break;
            case "sleep":
                trackerId = "5";
                break;
            case "exercise":
                trackerId = "4";
                break;
            case "pulse":
                trackerId = "8";
                break;
            case "haemoglobin":
                trackerId = "10";
                break;
            case "oxygen level":
                trackerId = "15";
                break;
            case "esr":
                trackerId = "16";
                break;
            case "crp":
                trackerId = "17";
                break;
            case "rf":
                trackerId = "18";
                break;
            case "anti-ccp":
                trackerId = "19";
                break;
            case "waist measurement":
                trackerId = "20";
                break;
            case "skin condition":
                trackerId = "21";
                break;
            case "hba1c":
                trackerId = "11";
                break;
            case "inr":
                trackerId = "12";
                break;
            case "urea":
                trackerId = "13";
                break;
            case "creatinine":
                trackerId = "14";
                break;
            case "wbc":
                trackerId = "22";
                break;
            case "platelet":
                trackerId = "23";
                break;
            case "rbc":
                trackerId = "24";
                break;
            case "sodium":
                trackerId = "25";
                break;
            case "potassium":
                trackerId = "26";
                break;
            case "chloride":
                trackerId = "27";
                break;
            case "bicarbonate":
                trackerId = "28";
                break;
            case "blood urea nitrogen":
                trackerId = "29";
                break;
            case "calcium":
                trackerId = "41";
                break;
            case "phosphate":
                trackerId = "42";
                break;
            case "respiratory rates":
                trackerId = "44";
                break;
            case "respiratory rate":
                trackerId = "44";
                break;
            case "peak expiratory flow":
                trackerId = "46";
                break;
            case "upc ratio":
                trackerId = "30";
                break;
            case "uac ratio":
                trackerId = "-1";
                break;
            case "uric acid in blood":
                trackerId = "31";
                break;
            case "24 hour urine protein":
                trackerId = "32";
                break;
            case "bilirubin":
                trackerId = "34";
                break;
            case "sgot":
                trackerId = "35";
                break;
            case "sgpt":
                trackerId = "36";
                break;
            case "ggt":
                trackerId = "37";
                break;
            case "alkaline phosphatase":
                trackerId = "38";
                break;
            case "albumin":
                trackerId = "39";
                break;
            case "total protein":
                trackerId = "40";
                break;
            case "thyroid":
                trackerId = "9";
                break;
            case "prolactin":
                trackerId = "47";
                break;
            case "pain":
                trackerId = "48";
                break;
            case "joint stiffness":
                trackerId = "49";
                break;
            case "mood tracker":
                trackerId = "50";
                break;
            case "mood":
                trackerId = "50";
                break;
            case "ecg":
                trackerId = "52";
                break;
            case "blood ketone":
                trackerId = "51";
                break;
            case "urine glucose":
                trackerId = "53";
                break;
            case "urine output":
                trackerId = "54";
                break;
            case "thirst":
                trackerId = "55";
                break;
            case "appetite":
                trackerId = "56";
                break;
            case "fatigue":
                trackerId = "57";
                break;
            case "blurred vision":
                trackerId = "58";
                break;
            case "sores not healing":
                trackerId = "59";
                break;
            case "shortness of breath":
                trackerId = "60";
                break;
            case "nausea / vomiting":
                trackerId = "61";
                break;
            case "headache":
                trackerId = "62";
                break;
            case "chest pain":
                trackerId = "63";
                break;
            case "melena":
                trackerId = "64";
                break;
            case "edema formation":
                trackerId = "65";
                break;
            case "sleeping problem":
            case "insomnia":
                trackerId = "66";
                break;
            case "constipation":
                trackerId = "67";
                break;
            case "muscle cramps":
                trackerId = "68";
                break;
            case "persistent itching":
                trackerId = "69";
                break;
            case "hypoglycemia episode":
                trackerId = "71";
                break;
            case "menstrual cycle":
                trackerId = "75";
                break;
            case "steps":
                trackerId = "72";
                break;
            case "lean body mass":
                trackerId = "73";
                break;
            case "body fat":
                trackerId = "74";
                break;
            case "muscle":
                trackerId = "77";
                break;
            case "calories burned":
                trackerId = "78";
                break;
            case "chest circumference":
                trackerId = "79";
                break;
            case "hip circumference":
                trackerId = "80";
                break;
            case "glutathione":
                trackerId = "81";
                break;
            case "lean muscle mass":
                trackerId = "82";
                break;
            case "lactate capillary":
                trackerId = "83";
                break;
            case "respiratory quotient":
                trackerId = "84";
                break;
            case "activity level":
                trackerId = "85";
                break;
            case "metabolic rate":
                trackerId = "86";
                break;
            case "metabolic consumption":
                trackerId = "87";
                break;
            case "water":
                trackerId = "76";
                break;
        }

        return trackerId;
    }

    /**
     * Three-way result for the seek-bar colour scheme. It gives true only for "56", false for the
     * other listed scale trackers, and null for null, blank or unlisted ids. The null tells
     * getSeekbarGradientColors to return no colours.
     */
    private static Boolean isSeekBarPositive(String trackerId) {
        if (trackerId == null || trackerId.trim().isEmpty()) {
            return null;
        }
        boolean isPositive = true;
        switch (trackerId) {
            case "56":
                break;
            case "48":
            case "49":
            case "55":
            case "57":
            case "58":
            case "60":
            case "61":
            case "62":
            case "63":
            case "65":
            case "66":
            case "67":
            case "68":
            case "69":
            case "70":
            case "71":
            case "75":
                isPositive = false;
                break;
            default:
                return null;
        }

        return isPositive;
    }

    /**
     * True for the trackers whose unit follows the user's unit settings. Every id listed here has
     * a matching case in getCurrentUnitCodeForTracker, and a new id must be added in both places,
     * otherwise it falls back to unit code 1 or to template units. A null id is not checked here.
     */
    private static boolean isTrackerWithUnitSettings(String trackerId) {
        boolean isPositive = false;
        if (trackerId.equalsIgnoreCase("45")
                || trackerId.equalsIgnoreCase("2")
                || trackerId.equalsIgnoreCase("43")
                || trackerId.equalsIgnoreCase("7")
                || trackerId.equalsIgnoreCase("6")
                || trackerId.equalsIgnoreCase("51")
                || trackerId.equalsIgnoreCase("3")
                || trackerId.equalsIgnoreCase("53")
                || trackerId.equalsIgnoreCase("78")
                || trackerId.equalsIgnoreCase("79")
                || trackerId.equalsIgnoreCase("80")
                || trackerId.equalsIgnoreCase("81")
                || trackerId.equalsIgnoreCase("83")
                || trackerId.equalsIgnoreCase("87")
                || trackerId.equalsIgnoreCase("86")
                || trackerId.equalsIgnoreCase("20")) {
            isPositive = true;
        }

        return isPositive;
    }

    /**
     * Wires an entry's attachments to a layout. When the entry has attachments, the layout is
     * shown and a click opens the gallery with one Attachments item per attachment, titled by the
     * tracker name. A null model returns immediately, and an entry without attachments leaves the
     * layout's visibility and click handler unchanged.
     */
    public static void setAttachmentOnlyTrackerInfo(BaseActivity context, PersonalHealthRecordItemEntry model,
                                                    LinearLayout addAttachment) {
        ArrayList<AttachImageModel> attachImageModelArrayList = new ArrayList<>();

        if (model == null)
            return;
        attachImageModelArrayList.clear();

        final String URL = ApiEndpoints.getPhrItemEntryAttachment;
        final String accessToken = AppPrefs.getUserAuthToken(context);
        final String phrItemEntryId = model.getId();
        // The list is final and filled before the click handler is set, so the handler captures it
        // already complete.
        final ArrayList<Attachments> list = new ArrayList<>();
        if ((model.getAttachments() != null && !model.getAttachments().isEmpty())) {
            for (AttachmentModel attachmentModel : model.getAttachments()) {
                AttachImageModel attachImageModel = new AttachImageModel();
                attachImageModel.setAttachmentId(attachmentModel.getId());
                attachImageModel.setImageFilePath(attachmentModel.getTitle());
                attachImageModel.setTYPE("ON_BUBBLE");
                attachImageModel.setImageIconWidth(40);
                attachImageModel.setIsTempImage(false);
                attachImageModel.setQuestionContentId(phrItemEntryId);
                attachImageModel.setDownloadURL(attachmentModel.getLink());
                attachImageModelArrayList.add(attachImageModel);
                System.out.println(attachmentModel.getTrackerLink() + "090908");
                Attachments attachments = new Attachments();
                attachments.setId(attachmentModel.getId());
                attachments.setTitle(attachmentModel.getTitle());
                if (attachmentModel.getTrackerLink() == null) {
                    // A missing tracker link is written back into the entry's attachment model
                    // with a default path. Later reads of that same model object therefore see the
                    // default too.
                    attachmentModel.setTrackerLink("/api/secureDownload/trackerAttachment");
                }
                // Each gallery URL is built from the tracker link, the entry id, the attachment id
                // and the "TRACKER" type by AppUtils.buildAttachmentUrl.
                attachments.setUrl(AppUtils.buildAttachmentUrl(context, attachmentModel.getTrackerLink(), phrItemEntryId, attachmentModel.getId(), "TRACKER"));
                list.add(attachments);
            }
            addAttachment.setVisibility(View.VISIBLE);
            addAttachment.setOnClickListener(v -> {
                AppUtils.openGallery(context, list, model.getTrackerName());
            });
        }
    }

    /**
     * Variant that fills a horizontal list with thumbnails. The adapter is created and set before
     * the null check, so the view always gets an adapter, which stays empty for a null model or an
     * entry without attachments.
     */
    public static void setAttachmentOnlyTrackerInfo(BaseActivity context, PersonalHealthRecordItemEntry model,
                                                    HorizontalListView addAttachment) {
        ArrayList<AttachImageModel> attachImageModelArrayList = new ArrayList<>();
        AttachmentGridAdapter attachmentGridAdapter = new AttachmentGridAdapter(context, addAttachment,
                attachImageModelArrayList);
        addAttachment.setAdapter(attachmentGridAdapter);

        if (model == null)
            return;
        attachImageModelArrayList.clear();

        final String URL = ApiEndpoints.getPhrItemEntryAttachment;
        final String accessToken = AppPrefs.getUserAuthToken(context);
        final String phrItemEntryId = model.getId();
        // The base URL ends in "&attachmentId=", so each attachment's id is appended directly
        // inside the loop. The entry id and the auth token travel as query parameters.
        String attachmentURL =
                URL + "&token=" + accessToken + "&phrItemEntryId=" + phrItemEntryId
                        + "&attachmentId=";
        if ((model.getAttachments() != null && !model.getAttachments().isEmpty())) {
            for (AttachmentModel attachmentModel : model.getAttachments()) {
                AttachImageModel attachImageModel = new AttachImageModel();
                attachImageModel.setAttachmentId(attachmentModel.getId());
                attachImageModel.setImageFilePath(attachmentModel.getTitle());
                attachImageModel.setTYPE("ON_BUBBLE");
                attachImageModel.setImageIconWidth(40);
                attachImageModel.setIsTempImage(false);
                attachImageModel.setQuestionContentId(phrItemEntryId);
                attachImageModel.setDownloadURL(attachmentURL + attachmentModel.getId());
                attachImageModel.setTrackerLink(attachmentModel.getTrackerLink());
                // The list being filled here is the same object handed to the adapter's
                // constructor. updateUploadState is called once after every item has been added.
                attachImageModelArrayList.add(attachImageModel);
            }
            attachmentGridAdapter.updateUploadState();
        }
    }

    /**
     * Translates a stored value back to its display label using a string-array resource. Each
     * entry is read as "label=value" or "label,value". The first entry whose second part equals
     * the value exactly supplies the label; otherwise the value is returned unchanged. Example:
     * entry "Moderate=2" with value "2" gives "Moderate". Every entry must contain a separator,
     * because an entry without one has no second part and indexing it throws.
     */
    public static String setSubDropDown(Activity context, int menuActivityLevel, String value) {
        String[] list = context.getResources().getStringArray(menuActivityLevel);

        for (String s : list) {
            if (s.replace("=", ",").split(",")[1].equals(value)) return s.replace("=", ",").split(",")[0];
        }

        return value;
    }

    /**
     * Unwraps the log entry and formats its health-record entry. It behaves exactly like the
     * overload below.
     */
    public static void setTrackerDataInfo(BaseActivity context, Entry model, TextView textView, String unitOrOption, ImageView imageView, boolean isForEntryList) {
        setTrackerDataInfo(context, model.getPersonalHealthRecordItemEntry(), textView, unitOrOption, imageView, isForEntryList);
    }

    /**
     * Writes the formatted text of one logged entry into textView. The tracker id comes from the
     * entry's tracker name, and each case reads fields by fixed position, so the entry must have
     * the field order and count that its tracker logs. Any exception is printed and swallowed: the
     * view keeps the empty text set before the switch, or its previous text when the failure
     * happens earlier. unitOrOption is the unit, or option text, chosen by the caller, and
     * isForEntryList selects the shorter form for some trackers.
     */
    public static void setTrackerDataInfo(BaseActivity context, PersonalHealthRecordItemEntry model, TextView textView, String unitOrOption, ImageView imageView, boolean isForEntryList) {
        try {
            JSONObject mainJson = new JSONObject(JsonString.unitJson);
            String trackerName = model.getTrackerName();
            String trackerId = getTrackableIdFromName(trackerName);
            List<Field> fields = model.getData().getFields();
            textView.setText("");
            CharSequence mainText;
            // Names that getTrackableIdFromName does not know resolve to "-1" and fall through to
            // the default branch.
            switch (trackerId) {
                case "1":
                    // Blood Pressure joins the first two field values with a slash, for example
                    // "120/80 mmHg" with unit "mmHg".
                    mainText = fields.get(0).getValue() + "/" + fields.get(1).getValue() + " " + unitOrOption;
                    break;
                case "8":
                    String extraInfoText = "";
                    String pulseValue;
                    // The second pulse field is optional. When it is non-empty, its truncated
                    // number is shown in brackets after "value bpm"; otherwise the bracket part is
                    // an empty span.
                    if (!fields.get(1).getValue().equals("")) {
                        pulseValue = fields.get(1).getValue();
                        pulseValue = AppUtils.truncateNumber(pulseValue);
                        extraInfoText = String.format("[%s]", pulseValue);
                    }
                    mainText = TextUtils.concat(fields.get(0).getValue() + " " + context.getResources().getString(R.string.bpm), " ", formatExtraInfo(context, extraInfoText));
                    break;
                case "2":
                    mainText = AppUtils.truncateNumber(fields.get(0).getValue()) + " " + unitOrOption;
                    break;
                case "3":
                    // A non-blank unit stored on the reading field overrides the caller's unit for
                    // this entry.
                    unitOrOption = ((fields.get(1).getUnit() != null && fields.get(1).getUnit().trim().length() != 0) ? fields.get(1).getUnit() : unitOrOption);

                    // The bracketed note shows the translated first field and the fifth field, as
                    // "[first / fifth]".
                    String bloodSugarExtraInfoText = String.format("[%s / %s]", AppUtils.translateTrackerName(context, fields.get(0).getValue()), fields.get(4).getValue());

                    String units = "";
                    // The insulin line appears only when the sixth field has a value. It combines
                    // two string resources with the sixth and seventh field values, and starts
                    // with a newline so it sits on its own line.
                    if (fields.get(5).getValue() != null && !fields.get(5).getValue().equals("")) {
                        units = "\n" + AppController.getInstance().getResources().getString(R.string.add_tracker_units) + " " + fields.get(5).getValue() + " " + AppController.getInstance().getResources().getString(R.string.unitattaken) + " " + fields.get(6).getValue();
                    }

                    // A non-empty eighth field replaces the reading and is followed by the literal
                    // word "Unit". Otherwise the truncated second field is shown with the resolved
                    // unit. The entry therefore needs at least eight fields.
                    mainText = TextUtils.concat(((fields.get(7).getValue().length() > 0 ? fields.get(7).getValue() : AppUtils.truncateNumber(fields.get(1).getValue()))) + " " + (fields.get(7).getValue().length() > 0 ? "Unit" : unitOrOption), " ", formatExtraInfo(context, bloodSugarExtraInfoText), " ", formatInsulinInfo(context, units));

                    break;
                case "4":
                    String exerciseValue = fields.get(2).getValue();
                    // The fourth field holds the exercise option. The free text in the fifth
                    // field, when present and non-empty, is shown only for an "Others" or "other"
                    // option.
                    String optionLabel = AppUtils.translateOptionLabel(null, fields.get(3).getValue());
                    String optionInfoText;
                    if (!optionLabel.equalsIgnoreCase("Others") && !optionLabel.equalsIgnoreCase("other")) {
                        optionInfoText = String.format("[%s]", optionLabel);
                    } else if (fields.size() > 4) {
                        // "Others" shows the free text entered in the fifth field, if any
                        if (fields.get(4).getValue() == null || Objects.equals(fields.get(4).getValue(), "")) {
                            optionInfoText = String.format("[%s]", optionLabel);
                        } else {
                            optionInfoText = String.format("[%s]", fields.get(4).getValue());
                        }
                    } else {
                        optionInfoText = "";
                    }
                    // A plural "s" is added unless the value is exactly "1". So "1" with unit
                    // "minute" gives "1 minute", "30" gives "30 minutes", and "1.0" also gets the
                    // "s".
                    mainText = TextUtils.concat(exerciseValue + " " + unitOrOption + (!"1".equalsIgnoreCase(exerciseValue) ? "s" : ""), " ", formatExtraInfo(context, optionInfoText));
                    break;
                case "6":
                    // Food is formatted entirely by AppUtils.formatFieldValues. Body Fat below
                    // reuses it and appends " %".
                    mainText = AppUtils.formatFieldValues(fields);
                    break;
                case "74":
                    mainText = AppUtils.formatFieldValues(fields) + " %";
                    break;
                case "49":
                    String jointValue = fields.get(0).getValue();
                    String jointInfo = String.format("[%s]", fields.get(1).getValue());
                    mainText = TextUtils.concat(jointValue, " ", formatExtraInfo(context, jointInfo));
                    break;
                case "50":
                    // Mood writes its own text and sets the mood icon, then returns early, so the
                    // shared setText at the end is skipped. A null imageView simply skips the
                    // icon.
                    textView.setText(fields.get(0).getValue() + " " + unitOrOption);
                    String moodName = AppUtils.getMoodKey(fields.get(0).getId());
                    if (imageView != null) {
                        imageView.setImageResource(AppUtils.getDrawableId(moodName, context));
                    }
                    return;
                case "15":
                    // For Oxygen Level, the first field is the bracketed note and the second is
                    // the truncated main reading.
                    String oxygenInfo = String.format("[%s]", fields.get(0).getValue());
                    mainText = TextUtils.concat(AppUtils.truncateNumber(fields.get(1).getValue()) + " " + unitOrOption, " ", formatExtraInfo(context, oxygenInfo));
                    break;
                case "48":
                case "75":
                    // Pain and Menstrual Cycle both use the per-field line builder, with the same
                    // label and value colours.
                    mainText = getMainTextForMenstrualCycle(context, fields, R.color.app_label_color_secondary, R.color.app_label_medium_color_tertiary);
                    break;
                case "70":
                    String painNote = fields.get(2).getValue();
                    // A Surgical Pain note is shown, trimmed and bracketed, only when it is not
                    // blank.
                    String painInfo = painNote != null && !painNote.trim().isEmpty() ? "[" + painNote.trim() + "]" : "";
                    mainText = TextUtils.concat(fields.get(0).getValue(), " ", formatExtraInfo(context, painInfo));
                    break;
                case "5":
                    // Sleep start and end are each a date field and a time field joined by a
                    // space, and are parsed as "dd MMM yyyy HH:mm" with "dd-MM-yyyy HH:mm" as the
                    // fallback.
                    String startDate = fields.get(0).getValue() + " " + fields.get(1).getValue();
                    String endDate = fields.get(2).getValue() + " " + fields.get(3).getValue();
                    String sleepQuality = fields.get(4).getValue();
                    // difference first holds the start time in milliseconds and is then
                    // overwritten with end minus start. For example, a start of 1,000,000 and an
                    // end of 28,000,000 give 27,000,000 ms, that is 7.5 hours. If both patterns
                    // fail for either time, the exception reaches the outer catch and no text is
                    // shown.
                    long difference = 0;
                    try {
                        difference = Long.parseLong(AppUtils.toMillisString(startDate, "dd MMM yyyy HH:mm"));
                    } catch (Exception ex) {
                        difference = Long.parseLong(AppUtils.toMillisString(startDate, "dd-MM-yyyy HH:mm"));
                        ex.printStackTrace();
                    }
                    try {

                        difference = Long.parseLong(AppUtils.toMillisString(endDate, "dd MMM yyyy HH:mm")) - difference;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        difference = Long.parseLong(AppUtils.toMillisString(endDate, "dd-MM-yyyy HH:mm")) - difference;

                    }

                    try {
                        if (model.getData().getFields().size() > 5) {
                            String time = model.getData().getFields().get(5).getValue();
                            // A sixth field holding a non-zero duration in milliseconds replaces
                            // the computed span. A value that is not a number is ignored.
                            if (!time.equals("") && !time.equals("0")) {
                                difference = Long.parseLong(time);
                            }
                        }
                    } catch (Exception ex) {
                        // keep the duration computed from start and end
                    }

                    String sleepQualityType = "";
                    // A non-empty sleep quality is run through a template string and bracketed. An
                    // empty quality leaves the note empty.
                    if (!sleepQuality.equals("")) {
                        sleepQualityType = context.getString(R.string.sleep_tracker_log_extra_info_template, sleepQuality);
                        sleepQualityType = String.format("[%s]", sleepQualityType);
                    }

                    String sleepFormatTime = AppUtils.formatSleepDuration(difference, context, false);
                    mainText = TextUtils.concat(sleepFormatTime, " ", formatExtraInfo(context, sleepQualityType));

                    break;
                case "14":
                    mainText = getMainTextForCreatinineTracker(context, fields, R.color.app_label_color_secondary, R.color.app_label_medium_color_tertiary);
                    break;
                case "9":
                    mainText = getMainTextForThyroidTracker(context, fields, R.color.app_label_color_secondary, R.color.app_label_medium_color_tertiary);
                    break;
                case "51":
                case "53":
                    // Blood Ketone and Urine Glucose may throw JSONException from their options
                    // lookup; the outer catch absorbs it.
                    mainText = getMainTextForUrineGlucoseOrBloodKetone(trackerId, fields, unitOrOption);
                    break;
                case "54":
                case "55":
                    // In list mode, Urine Output and Thirst show only the amount, without the
                    // radio tag.
                    mainText = getMainTextForUrineOutputOrThirst(context, trackerId, fields, unitOrOption, isForEntryList);
                    break;
                case "56":
                    mainText = getMainTextForTrackersWithRadioButtonsAndSeekBar(context, trackerId, fields, isForEntryList);
                    break;
                case "79":
                case "80":
                    // The unit object is keyed by the tracker name lowercased with spaces as
                    // underscores, for example "chest_circumference". Inside it, the key is the
                    // user's unit setting for that tracker as returned by
                    // AppUtils.loadUnitSettings.
                    JSONObject unitJson = mainJson.optJSONObject(trackerName.toLowerCase().replaceAll(" ", "_"));
                    String tempValue = unitJson.optString("" + AppUtils.loadUnitSettings(context, trackerName));
                    tempValue = AppUtils.translateTrackerName(context, tempValue);
                    mainText = AppUtils.truncateNumber(fields.get(0).getValue()) + " " + tempValue;
                    break;
                case "57":
                case "58":
                case "60":
                case "61":
                case "62":
                case "63":
                case "65":
                case "66":
                case "67":
                case "68":
                case "69":
                case "71":
                    // Scale-only symptoms show the template label of their seek-bar value, and
                    // "71" reads "glycemiaepisode" instead of "scaleValue".
                    mainText = getMainTextForTrackersWithOnlySeekbar(trackerId, fields);
                    break;
                case "59":
                case "64":
                    mainText = getMainTextForTrackersWithOnlyRadioButtons(trackerId, fields);
                    break;
                case "72":
                    // Steps always uses the lowercase word "steps" rather than the caller's unit.
                    String stepsLabel = "Steps".toLowerCase();
                    mainText = AppUtils.truncateNumber(fields.get(0).getValue()) + " " + stepsLabel;
                    break;
                case "78":
                    mainText = AppUtils.truncateNumber(fields.get(0).getValue()) + " " + unitOrOption;
                    break;
                case "85":
                    // Activity Level stores a code; the label for it comes from the
                    // menu_activity_level array entries.
                    mainText = setSubDropDown(context, R.array.menu_activity_level, fields.get(0).getValue());
                    break;
                case "86":
                case "87":
                    // The tracker name is passed on as the key that setUnit uses to look up each
                    // metabolic field's unit.
                    mainText = getMetabolic(context, fields, trackerName, R.color.app_label_color_secondary, R.color.app_label_medium_color_tertiary);
                    break;
                default:
                    String unit = unitOrOption;
                    try {
                        // AppUtils.getUnitForTracker may refine the caller's unit. If it throws,
                        // the caller's unit stays.
                        unit = AppUtils.getUnitForTracker(unitOrOption, trackerName, context);
                    } catch (Exception ex) {
                        // keep the passed unit
                    }

                    // A non-blank unit stored on the first field takes priority over the resolved
                    // tracker unit.
                    mainText = AppUtils.truncateNumber(fields.get(0).getValue()) + " " + ((fields.get(0).getUnit() != null && !fields.get(0).getUnit().trim().isEmpty()) ? fields.get(0).getUnit() : unit);
                    break;

            }

            textView.setText(mainText);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Resolves a unit for one field of the named tracker. A positive stored unit setting picks the
     * translated entry from the unit JSON keyed by the name lowercased with underscores. Otherwise
     * the field's own unit is used when non-empty. Failing that, the first field's "unit" in the
     * send JSON, keyed by the name with spaces removed, is returned. Any exception, including a
     * missing key, gives "". Example: "Metabolic Rate" uses "metabolic_rate" for the unit JSON and
     * "MetabolicRate" for the send JSON.
     */
    public static String setUnit(Field fieldsx, BaseActivity context, String type) {
        try {

            int unitid = AppUtils.loadUnitSettings(context, type);
            String temp = "";


            JSONObject mainJson = new JSONObject(JsonString.unitJson);

            if (unitid > 0) {
                JSONObject unitJson = mainJson.optJSONObject(type.toLowerCase().replaceAll(" ", "_").trim());
                temp = unitJson.optString("" + unitid);
                return AppUtils.translateTrackerName(context, temp);
            } else if (!fieldsx.getUnit().isEmpty()) {
                return fieldsx.getUnit();
            } else {
                return new JSONObject(JsonString.sendJson).optJSONObject(type.replaceAll(" ", "")).optJSONArray("fields").getJSONObject(0).getString("unit");
            }

        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Text for trackers with both a radio choice and a scale, here Appetite ("56"). The scale
     * label is the main text. Unless in target-list mode or the radio tag is empty, the tagged
     * radio label follows on a new line.
     */
    public static CharSequence getMainTextForTrackersWithRadioButtonsAndSeekBar(Context context, String trackerId, List<Field> fields, boolean modeTargetList) {
        String radioFieldName = getFieldForRadioButton(trackerId);
        String seekFieldName = getFieldForSeekBar(trackerId);
        Field radioField = null;
        Field seekField = null;
        // The else-if means a field matching the radio name is never considered as the seek field;
        // the two names differ for every id listed in both lookups.
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase(radioFieldName)) {
                radioField = field;
            } else if (field.getName().equalsIgnoreCase(seekFieldName)) {
                seekField = field;
            }
        }


        // A missing seek field passes null, which getLabelFromTrackerTemplate turns into an empty
        // label.
        SpannableString mainFieldInfo = new SpannableString(getLabelFromTrackerTemplate(trackerId, seekField));

        SpannableString radioButtonTag = getRadioFieldInfo(context, trackerId, radioField);
        if (modeTargetList || radioButtonTag.length() == 0) {
            return mainFieldInfo;
        } else {
            return TextUtils.concat(mainFieldInfo, "\n", radioButtonTag);
        }
    }

    /**
     * Returns the template label of a scale-only tracker's seek-bar value. The last field with the
     * seek-bar name wins, and no match gives "".
     */
    public static String getMainTextForTrackersWithOnlySeekbar(String trackerId, List<Field> fields) {
        String fieldName = getFieldForSeekBar(trackerId);
        Field valueWithLabel = null;
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase(fieldName)) {
                valueWithLabel = field;
            }
        }
        return getLabelFromTrackerTemplate(trackerId, valueWithLabel);
    }

    /**
     * Returns the template label of a radio-only tracker's selection, as for "59" and "64". The
     * last field with the radio name wins, and no match gives "".
     */
    public static String getMainTextForTrackersWithOnlyRadioButtons(String trackerId, List<Field> fields) {
        String fieldName = getFieldForRadioButton(trackerId);
        Field valueWithLabel = null;
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase(fieldName)) {
                valueWithLabel = field;
            }
        }
        return getLabelFromTrackerTemplate(trackerId, valueWithLabel);
    }

    /**
     * Builds the styled radio label: the template label in the tertiary colour, prefixed by a
     * tracker-specific tag and a space when both are non-empty, all at 0.9 relative size. Example:
     * for "56", the appetite tag ending in ":" is followed by the selected option's label. An
     * unresolved label gives an empty span, which callers detect with length() == 0.
     */
    private static SpannableString getRadioFieldInfo(Context context, String trackerId, Field field) {
        SpannableString mainFieldInfo = new SpannableString(getLabelFromTrackerTemplate(trackerId, field));
        mainFieldInfo.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, R.color.app_label_medium_color_tertiary)), 0, mainFieldInfo.length(), 0);
        if (!TextUtils.isEmpty(mainFieldInfo)) {
            SpannableString radioButtonTag = new SpannableString(getRadioFieldInfoForTracker(context, trackerId));
            if (!TextUtils.isEmpty(radioButtonTag)) {
                radioButtonTag.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, R.color.app_label_color_secondary)), 0, radioButtonTag.length(), 0);
                // TextUtils.concat keeps the spans of its styled pieces, so the tag and label
                // colours survive being wrapped in a new SpannableString.
                mainFieldInfo = new SpannableString(TextUtils.concat(radioButtonTag, " ", mainFieldInfo));
            }
        }

        // The size span is applied last so it covers the prefixed tag as well as the label.
        mainFieldInfo.setSpan(new RelativeSizeSpan(0.9f), 0, mainFieldInfo.length(), 0);

        return mainFieldInfo;
    }

    /**
     * Builds "name: value" lines for Menstrual Cycle and Pain. Values that are null, empty or "-1"
     * are skipped. The label is the raw field name, not a translated one, and the value text comes
     * from AppUtils.getDayTypeLabel. Lines are joined by newlines with no leading break.
     */
    public static SpannableString getMainTextForMenstrualCycle(Context context, List<Field> fields, int colorLabelId, int colorValueId) {

        SpannableString mainText = new SpannableString("");
        for (Field field : fields) {
            if (field.getValue() != null && !field.getValue().isEmpty() && !field.getValue().equals("-1")) {

                SpannableString tempText = new SpannableString(field.getName() + ": ");
                tempText.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, colorLabelId)), 0, tempText.length(), 0);

                SpannableString fieldValue = new SpannableString(AppUtils.getDayTypeLabel(context, field.getValue(), field.getName()));
                if (!fieldValue.equals("")) {

                    fieldValue.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, colorValueId)), 0, fieldValue.length(), 0);
                    mainText = new SpannableString(TextUtils.concat(mainText, mainText.toString().trim().isEmpty() ? "" : "\n", tempText, fieldValue));
                }

            }
        }

        return mainText;
    }

    /**
     * Same line builder as the creatinine one, using the "Thyroid" template key. The two antibody
     * fields use "shortForm" labels and all others use "label". Fields with null or empty values
     * are skipped, and the unit text is trimmed.
     */
    public static SpannableString getMainTextForThyroidTracker(Context context, List<Field> fields, int colorLabelId, int colorValueId) {

        SpannableString mainText = new SpannableString("");
        for (Field field : fields) {
            if (field.getValue() != null && !field.getValue().isEmpty()) {
                String label = !"AntiThyroglobulinantibody".equalsIgnoreCase(field.getName()) && !"ThyroidPeroxidaseAntibodies".equalsIgnoreCase(field.getName()) ? "label" : "shortForm";
                SpannableString tempText = new SpannableString(AppUtils.translateTrackerLabel("Thyroid", field.getName(), label) + ": ");
                tempText.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, colorLabelId)), 0, tempText.length(), 0);

                SpannableString fieldValue = new SpannableString(field.getValue() + " " + AppUtils.translateTrackerLabel("Thyroid", field.getName(), "unit").trim());
                fieldValue.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, colorValueId)), 0, fieldValue.length(), 0);
                mainText = new SpannableString(TextUtils.concat(mainText, mainText.toString().trim().isEmpty() ? "" : "\n", tempText, fieldValue));
            }
        }

        return mainText;
    }

    /**
     * Builds "label: value unit" lines for the metabolic trackers. The field whose label is
     * exactly "TrackedDuring" is skipped. Labels go through AppUtils.getMetabolicValue and units
     * through setUnit, keyed by the tracker name passed as trackerTemplateId. Fields are matched
     * on getLabel(), not getName().
     */
    public static SpannableString getMetabolic(BaseActivity context, List<Field> fields, String trackerTemplateId, int colorLabelId, int colorValueId) {

        SpannableString mainText = new SpannableString("");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (!field.getLabel().equals("TrackedDuring")) {
                SpannableString tempText = new SpannableString(AppUtils.getMetabolicValue(field.getLabel(), context) + ": ");
                tempText.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, colorLabelId)), 0, tempText.length(), 0);

                SpannableString fieldValue = SpannableString.valueOf(field.getValue() + " " + setUnit(field, context, trackerTemplateId).toString());
                // ThermicEffect always shows "kcal", whatever setUnit returned.
                if (field.getLabel().equalsIgnoreCase("ThermicEffect"))
                    fieldValue = SpannableString.valueOf(field.getValue() + " kcal");
                if (!fieldValue.equals("")) {

                    fieldValue.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, colorValueId)), 0, fieldValue.length(), 0);
                    mainText = new SpannableString(TextUtils.concat(mainText, mainText.toString().trim().isEmpty() ? "" : "\n", tempText, fieldValue));
                }

            }
        }

        return mainText;
    }

    /**
     * Returns the caption placed before a radio label: a string resource plus ":" for "54", "55"
     * and "56", and "" for any other, null or blank id. With "", getRadioFieldInfo shows the label
     * without a prefix.
     */
    private static String getRadioFieldInfoForTracker(Context context, String trackerId) {
        String radioTag = "";
        if (trackerId == null || trackerId.trim().isEmpty()) {

            return radioTag;
        }
        switch (trackerId) {
            case "54":
                radioTag = context.getString(R.string.tracker_log_radio_info_urine_output) + ":";
                break;
            case "55":
                radioTag = context.getString(R.string.tracker_log_radio_info_thirst) + ":";
                break;
            case "56":
                radioTag = context.getString(R.string.tracker_log_radio_info_appetite) + ":";
                break;
        }
        return radioTag;
    }

    /**
     * Builds the seek-bar track as a left-to-right gradient from the tracker's colour array, with
     * a 50 dp corner radius that rounds the ends of a thin bar fully. Null context or a blank id
     * give null. Unlisted ids reach GradientDrawable with an empty colour array.
     */
    public static Drawable getSeekbarDrawable(Context context, String trackerId) {
        if (context == null || trackerId == null || trackerId.trim().isEmpty()) {
            return null;
        }
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, getSeekbarGradientColors(context, trackerId));
        gradientDrawable.setCornerRadius(AppUtils.dpToPx(50.0f, context.getResources()));
        return gradientDrawable;
    }

    /**
     * Reads the gradient colours from the positive array for "56" and from the negative array for
     * the other scale trackers. Any id that isSeekBarPositive does not list gets an empty array.
     * An entry that does not resolve to a colour reads as 0.
     */
    private static int[] getSeekbarGradientColors(Context context, String trackerId) {
        if (context == null || trackerId == null || trackerId.trim().isEmpty()) {
            return new int[0];
        }
        Boolean isSeekBarPositive = isSeekBarPositive(trackerId);
        if (isSeekBarPositive == null) {
            return new int[0];
        }
        TypedArray typedArray = context.getResources().obtainTypedArray(isSeekBarPositive ? R.array.trackers_with_seek_bar_positive : R.array.trackers_with_seek_bar_negative);
        int[] colors = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            colors[i] = typedArray.getColor(i, 0);
        }
        // The TypedArray is recycled after the colours are copied into a plain int array, as the
        // Android API expects once reading is done.
        typedArray.recycle();
        return colors;
    }
}
