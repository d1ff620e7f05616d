/*
 * Runs a screen for adding a new entry to one health tracker, or editing an existing one, where
 * the tracker holds a single value or, for "Menstrual Cycle", four dropdown choices. onCreate
 * reads the intent extras, binds the views and builds the form from the stored tracker template
 * and unit settings. It then loads any existing entry into the form. manageUnitSettings sets the
 * label, unit and limits, which validateField later checks the typed value against. A save tap
 * passes through validateField to sendData or updateTrackerData, which fill a JSON template and
 * post it through TrackerService. Picking another unit from the unit dropdown posts the user's
 * unit settings right away. The canSubmit flag and the currentUnit/originalUnit pair carry state
 * between the callbacks.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;


import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.DateTimePickerDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.dropdown.LineDropDownClickListener;
import com.privonex.health.hp.customview.dropdown.LineDropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.AddTrackerConstant;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.unit_chnage.UnitChange;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state lives in fields, so the call order in onCreate matters: extras first, then views,
 * then template setup, then entry data.
 */
public class AddTrackerSingleField extends BaseActivity implements AddTrackerConstant {

    // First template field of the current tracker (label, unit and reference ranges)
    private JSONObject zeroObject;

    /**
     * Set to this at the start of onCreate, before getExtras, because getExtras passes it to
     * translateTrackerLabel when it sets the title.
     */
    public Activity mActivity;
    public String errorText = "Error";
    /**
     * Tracker name from the "TYPE" extra, compared without regard to case in almost every method.
     * onCreate calls equalsIgnoreCase on it, so the screen needs that extra to start.
     */
    public String TYPE;
    public String TRACKER_ID = "";
    /**
     * Sent as trackableId on both add and update, and recorded in every analytics event. It stays
     * "" when the extra is missing.
     */
    public String TRACKABLEID = "";
    /**
     * True only when the "MODEL" extra is present. It selects updateTrackerData over sendData,
     * shows the unit as fixed text instead of a dropdown, and skips the prefill from preferences.
     */
    public boolean isUpdateProcess = false;
    /**
     * Entry being edited. It is null in add mode, and the blocks that read it in
     * manageUnitSettings sit inside try/catch so that case is simply skipped.
     */
    public Entry entryModel;
    public RelativeLayout relDateTop;
    public CentralFileUploadView fileUploadView;
    public FloatingEditTextExt editTextDate, editTextFieldOne;
    public FloatingMultiLineEditTextExt editTextNote;
    public TextViewBase lblTimeZone;
    public SmallTextView textViewUnit;
    /**
     * Limits kept as strings and parsed with Float.parseFloat only in validateField. optString
     * yields "" for a missing key, which makes that parse throw, so the user then sees the
     * invalid-reading error.
     */
    public String absMax, absMin;
    public LinearLayout dropDownLay;
    public RelativeLayout relativeLayout26;
    private ImageView btnAttachFile;
    /**
     * Created in init and filled by setModelData, which needs init to have run first or add would
     * hit a null list.
     */
    private ArrayList<AttachImageModel> attachImageModels;

    /**
     * Both come from Bundle.getString, which returns null when the extra is absent.
     * updateTrackerData sends patientId, and both methods send patientUserIdId.
     */
    public String patientId = "", patientUserIdId = "";
    /**
     * Gate for the save button. validateField clears it just before a request, and only a failed
     * request, a false status or a unit-settings callback sets it back to true.
     */
    public boolean canSubmit = true;

    public ArrayList<DropDownModel> dropDownUnits, dropDownFlows, dropDownTypes, dropDownLevels, dropDownCalories, dropDownPains,dropTrackedDuringModels;
    private LineDropDownView dropDownLevel, dropDownFlow, dropDownPain, dropDownType;
    public DropDownView dropDownUnit;
    private DropDownView dropDownSubType;
    public View progressViewLayout;

    /**
     * Body fat measurement method. strTrackedDuringId holds the id sent to the server, and "" or
     * "0" both mean no method chosen.
     */
    private String ERR_UPLOAD_INCOMPLETE,strTrackedDuring="",strTrackedDuringId="";

    /**
     * Menstrual cycle values, one per dropdown. They are filled through setSelectedValue or from a
     * saved entry, and "-1" marks a choice not yet made.
     */
    private String strType, strLevel, strFlow, strPain;
    /**
     * Unit label sent as the "unit" of the Calories Burned field. It is the label part of a
     * "label=code" entry, or the saved field's unit in edit mode.
     */
    public String strCaloriesBurned;

    /**
     * Unit codes from the stored user settings. setUnitSettingsUsingToken posts all of them
     * together, so each must hold the user's current value or the server would store a changed
     * setting for an untouched tracker.
     */
    private int mHeightUnit;
    private int mWeightUnit;
    private int mWaistUnit;
    private int mTemperatureUnit;
    private int mBloodSugarUnit;
    private int mCholesterolUnit;
    private int mBloodKetoneUnit;
    private int mUrineGlucoseUnit;
    /**
     * Code of the unit now shown, used as the key into the template's "refVal" object for limits.
     * It is reset to 0 in init and stays 0 for trackers without a unit dropdown.
     */
    private int currentUnit;
    /**
     * Unit code when the screen opened. onBackPressed compares it with currentUnit to tell the
     * caller that settings changed.
     */
    private int originalUnit;
    private int mCaloriesBurnedUnit;
    private Boolean hasAttachment;

    ////////////////////////////////////////////////////Calories Burned////////////////////////////////////////////////

    private void setCaloriesBurnedDropDown(int arrayId, final DropDownView dropDown, final ArrayList<DropDownModel> array, JSONObject unitJson) {
        // Reads "calorieUnit" from the settings JSON, and optInt gives 0 when it is absent. Each
        // array entry has the form "label=code", so an entry such as "label=3" shows "label" and
        // carries code 3.
        mCaloriesBurnedUnit = unitJson.optInt("calorieUnit");
        final ArrayList<DropDownModel> models = new ArrayList<>();
        final String[] units = getResources().getStringArray(arrayId);
        String selectedLabel = "";
        for (String unit : units) {
            final DropDownModel unitModel = new DropDownModel();
            unitModel.setObject(unit);
            unitModel.setText(unit.split("=")[0]);
            try {
                // The entry whose code matches the stored setting becomes the preselected label. A
                // non-numeric code is skipped silently, so that entry can only be picked by hand.
                if (mCaloriesBurnedUnit == Integer.parseInt(unit.split("=")[1]))
                    selectedLabel = unit.split("=")[0];
            }catch (NumberFormatException nfe){
            }
            models.add(unitModel);
        }
        // When no code matched (for example calorieUnit missing, so 0), the first entry is shown
        // and its label becomes strCaloriesBurned.
        dropDown.setText(selectedLabel.equals("") ? models.get(0).getText() : selectedLabel);
        // strCaloriesBurned starts as the shown label. It follows the user's choice after a
        // selection is made.
        strCaloriesBurned = selectedLabel.equals("") ? models.get(0).getObject().toString().split("=")[0] : selectedLabel;
        // Handler for a user pick. It updates the label sent with the value and, for a new valid
        // code, posts the changed unit setting.
        dropDown.setupSelectionDialog(this, models, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                strCaloriesBurned = model.getObject().toString().split("=")[0];
                dropDown.setText(model.getText());
                // unitId stays 0 when the code part cannot be parsed, and the check below treats 0
                // as "do nothing beyond the label".
                int unitId = 0;
                try {
                    unitId = Integer.parseInt(model.getObject().toString().split("=")[1]);
                }catch (NumberFormatException nfe){
                    nfe.printStackTrace();
                }

                // Only a nonzero code that differs from currentUnit goes to the server. The
                // dropdown is disabled until the callback re-enables it, which blocks overlapping
                // requests.
                if (unitId != 0)
                    if (unitId != currentUnit){
                        // Stored before the call because setUnitSettingsUsingToken writes
                        // mCaloriesBurnedUnit into the "caloriesburned" parameter, and the type
                        // switch there has no calories case.
                        mCaloriesBurnedUnit = unitId;
                        dropDownUnit.setEnabled(false);
                        // dropDownUnit.getText() is read before the next line changes the label,
                        // so it passes the old label that the failure path restores.
                        setUnitSettingsUsingToken(dropDownUnit.getText(), unitId, TYPE);
                        dropDownUnit.setText(AppUtils.translateTrackerLabel(mActivity,model.getObject().toString().split("=")[0]));
                    }
            }
        });
    }

    //////////////////////////////////////Set Drop Dowm //////////////////////////////////////////////////////////////

    private void setDropDown(final int arrayId, final DropDownView dropDown, final ArrayList<DropDownModel> models) {
        // Builds the body fat method dropdown from "label,id" entries and shows the sub-type view,
        // which is hidden otherwise. It must run after setModelData so strTrackedDuringId already
        // holds any saved id.
        dropDownSubType.setVisibility(View.VISIBLE);
        final ArrayList<DropDownModel> array = new ArrayList<>();
        final String[] types = getResources().getStringArray(arrayId);
        for (String type : types) {
            final DropDownModel model = new DropDownModel();
            model.setObject(type);
            model.setText(type.split(",")[0]);
            array.add(model);

            // A saved id that matches an entry's id part makes that entry the shown label and sets
            // strTrackedDuring.
            if(strTrackedDuringId.equals(type.split(",")[1])) {
                strTrackedDuring=type.split(",")[0];
                dropDown.setText(type.split(",")[0]);
            }
        }
        // No saved method ("" or "0"): both strings are cleared and the first entry is shown, so
        // an untouched dropdown sends an empty method id.
        if(strTrackedDuringId.equals("") || strTrackedDuringId.equals("0"))
        {
            strTrackedDuring="";
            strTrackedDuringId="";
            dropDown.setText(array.get(0).getText());
        }
        dropDown.setupSelectionDialog(this, array, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                // The picked entry's label and id are kept for sendData and updateTrackerData,
                // which send strTrackedDuringId as the second field.
                strTrackedDuring=model.getObject().toString().split(",")[0];
                strTrackedDuringId=model.getObject().toString().split(",")[1];
                // Picking the entry whose id is "0" clears both values, so the request then
                // carries "" instead of "0".
                if(strTrackedDuringId.equals("0"))
                {
                    strTrackedDuring="";
                    strTrackedDuringId="";
                }
                dropDown.setText(model.getText());
            }
        });
    }

    //////////////////////////////////////////Model Data//////////////////////////////////////////////////////////////

    private void setModelData(Entry modelData)
    {
        // Fills the form from a saved entry. The first field's value goes into the single input,
        // and a field labelled FatMeasurementMethod supplies the body fat method id.
        PersonalHealthRecordItemEntry entryData = modelData.getPersonalHealthRecordItemEntry();
        if(entryData.getData() != null) {
            if (entryData.getData().getFields().size() > 0) {
                editTextFieldOne.setText(entryData.getData().getFields().get(0).getValue());
                // Any exception in the scan, such as a field with a null label, is swallowed and
                // leaves the method id as it was.
                try {
                    for (int i = 0; i < entryData.getData().getFields().size(); i++) {
                        if (entryData.getData().getFields().get(i).getLabel().equalsIgnoreCase("FatMeasurementMethod")) {
                            strTrackedDuringId = entryData.getData().getFields().get(i).getValue();
                        }
                    }
                }
                catch (Exception e){}
            }
            // The note is set only when the entry has data. An entry without data keeps the note
            // empty.
            editTextNote.setText(entryData.getData().getNote());
        }

        // Shows the stored date formatted with "dd/MMM/yyyy", followed by a space and the entry's
        // stored time/timezone string as it is.
        editTextDate.setText(AppUtils.formatTimestampInZone(entryData.getRecordedDate(),"dd/MMM/yyyy",null) + " "+ entryData.getRecordedTimeTimezone());

        List<AttachmentModel> attachments = entryData.getAttachments();

        // The URL prefix is built once per entry with the auth token and entry id. Each attachment
        // id is appended at the end inside the loop.
        String attachmentApiEndPoint = ApiEndpoints.getPhrItemEntryAttachment + "&token=" + AppPrefs.getUserAuthToken(this) + "&phrItemEntryId=" + entryData.getId() + "&attachmentId=";
        if (attachments != null && !attachments.isEmpty()) {
            for (AttachmentModel model : attachments) {
                AttachImageModel attachImageModel = new AttachImageModel();
                // AttachmentMapper.mapAttachment fills the view model and returns a builder. The
                // final URL is the builder's content followed by the endpoint prefix and this
                // attachment's id.
                StringBuilder modelMap = com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AttachmentMapper.mapAttachment(model,attachImageModel, "ON_ATTACHMENTS",false,entryData);
                attachImageModel.setUrl(modelMap.append(attachmentApiEndPoint).append(model.getId()).toString());
                attachImageModels.add(attachImageModel);
            }
            // The upload view gets the list only when there is at least one attachment, so an
            // entry without attachments leaves it as init set it.
            fileUploadView.setAttachments(attachImageModels);
        }
    }

    //////////////////////////////////////Type Drop Dowm ///////////////////////////////////////////////////////////////////
    private void setTypeDropDown(final int arrayId, final LineDropDownView dropDown, final ArrayList<DropDownModel> models, final String values) {
        // Builds one menstrual cycle dropdown from "label,value" entries. The values argument
        // names which of strType, strLevel, strFlow or strPain this dropdown writes.
        final ArrayList<DropDownModel> array = new ArrayList<>();
        final String[] types = getResources().getStringArray(arrayId);
        for (String type : types) {
            final DropDownModel model = new DropDownModel();
            model.setObject(type);
            model.setText(type.split(",")[0]);
            array.add(model);
        }

        // The first entry is shown and its value stored right away, so each of the four strings
        // holds a value even if the user never opens the dropdown. validateField still rejects a
        // day type of "-1".
        dropDown.setText(array.get(0).getText());
        setSelectedValue(values,array.get(0).getObject().toString().split(",")[1]);
        LineDropDownView.LineDropDownSelectedListener selectedListener = new LineDropDownView.LineDropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                setSelectedValue(values,model.getObject().toString().split(",")[1]);
                dropDown.setText(model.getText());
            }
        };

        // The click listener goes on the view's touch area, and it is attached only when the array
        // has entries.
        if (array != null)
            if (array.size() > 0)
                dropDown.touchArea.setOnClickListener(new LineDropDownClickListener(dropDown, this, array, selectedListener));

    }

    /**
     * Posts the full set of user unit settings with one entry replaced by the newly picked code.
     * For example, on the weight tracker with mWeightUnit 1, a pick of code 2 sends weight "2" and
     * every other unit unchanged. The field for the tracker is updated only when the server
     * reports success.
     */
    private void setUnitSettingsUsingToken(final String oldUnit, final int unitCode, final String type) {
        String url = ApiEndpoints.setUnitSettingsUsingToken;
        // Keys and values are parallel arrays matched by position, so keys[i] is paired with
        // params[i], and the two must stay the same length and order.
        String[] keys = {"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol", "bloodKetone",
                "urineGlucose", "timezoneOffset", "deviceType", "token", "caloriesburned"};
        String[] params = new String[12];
        params[0] = mHeightUnit + "";
        params[1] = mWeightUnit + "";
        params[2] = mWaistUnit + "";
        params[3] = mTemperatureUnit + "";
        params[4] = mBloodSugarUnit + "";
        params[5] = mCholesterolUnit + "";
        params[6] = mBloodKetoneUnit + "";
        params[7] = mUrineGlucoseUnit + "";
        // Offset from AppUtils.getUtcOffset, sent as "timezoneOffset" alongside the units.
        params[8] = AppUtils.getUtcOffset();
        String deviceType = com.privonex.health.hp.appconstant.ApiConstant.DEVICE_TYPE;
        params[9] = "1";
        params[10] = AppPrefs.getUserAuthToken(this);
        params[11] = mCaloriesBurnedUnit + "";

        // Only height, weight, "Waist Measurement" and temperature replace their slot here.
        // Calories Burned relies on mCaloriesBurnedUnit having been set by the caller before this
        // call.
        if (type.equalsIgnoreCase("height"))
            params[0] = unitCode + "";
        else if (type.equalsIgnoreCase("weight"))
            params[1] = unitCode + "";
        else if (type.equalsIgnoreCase("Waist Measurement"))
            params[2] = unitCode + "";
        else if (type.equalsIgnoreCase("temperature"))
            params[3] = unitCode + "";

        TrackerService.getInstance().setUnitSettingsUsingToken(this, keys, params, new TrackerService.ServiceListener<UnitChange>() {
            @Override
            public void serviceSuccess(UnitChange param) {
                // A response with a false status re-enables the dropdown and restores the old label.
                if (param.getStatus()) {
                    // On success the returned settings are saved to preferences, so later screens
                    // and the next manageUnitSettings read the new unit.
                    canSubmit = true;
                    AppPrefs.setUserUnitSettings(param.getUserSettings().toString(), AddTrackerSingleField.this);
                    dropDownUnit.setEnabled(true);
                    AppUtils.showToast(AddTrackerSingleField.this, getResources().getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);
                    if (type.equalsIgnoreCase("height"))
                        mHeightUnit = unitCode;
                    else if (type.equalsIgnoreCase("weight"))
                        mWeightUnit = unitCode;
                    else if (type.equalsIgnoreCase("Waist Measurement"))
                        mWaistUnit = unitCode;
                    else if (type.equalsIgnoreCase("temperature"))
                        mTemperatureUnit = unitCode;

                    // Once currentUnit moves away from originalUnit, onBackPressed will report
                    // RESULT_OK.
                    currentUnit = unitCode;
                    AppUtils.showToast(AddTrackerSingleField.this, getResources().getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);

                    // Limits are re-read for the new unit from the template's "refVal" object
                    // keyed by the code as a string. With currentUnit 2, this reads
                    // refVal["2"].absMax and refVal["2"].absMin.
                    absMax = zeroObject.optJSONObject("refVal").optJSONObject(currentUnit + "").optString("absMax");
                    absMin = zeroObject.optJSONObject("refVal").optJSONObject(currentUnit + "").optString("absMin");

                    // RESULT_OK is set now so the caller learns of the unit change even if the
                    // user leaves without saving an entry.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                } else {
                    // A false status re-enables the dropdown and puts back the label from before
                    // the pick. The field for the tracker and currentUnit keep their old values.
                    canSubmit = true;
                    dropDownUnit.setEnabled(true);
                    dropDownUnit.setText(oldUnit);
                }
            }

            @Override
            public void serviceFailed(String response) {
                // A failed request undoes the pick the same way as a false status and lets the
                // save button work again.
                canSubmit = true;
                dropDownUnit.setEnabled(true);
                dropDownUnit.setText(oldUnit);
            }
        }, ApiEndpoints.setUnitSettingsUsingToken);
    }

    ///////////////////////////////////// Parse Response and not use///////////////////////////////////////////////////

    private void parseApiResponse(String response, final int unitCode, final String type) {
        // Handles a raw unit-settings response string. When "status" is present and true, it saves
        // "userSettings", updates the field for the tracker and currentUnit, and reloads the
        // limits the same way the success callback does. Any exception is only printed.
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("status") && object.optBoolean("status")) {
                AppPrefs.setUserUnitSettings(object.optJSONObject("userSettings").toString(), AddTrackerSingleField.this);
                if (type.equalsIgnoreCase("height"))
                    mHeightUnit = unitCode;
                else if (type.equalsIgnoreCase("weight"))
                    mWeightUnit = unitCode;
                else if (type.equalsIgnoreCase("Waist Measurement"))
                    mWaistUnit = unitCode;
                else if (type.equalsIgnoreCase("temperature"))
                    mTemperatureUnit = unitCode;

                currentUnit = unitCode;
                AppUtils.showToast(AddTrackerSingleField.this, getResources().getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);
                absMax = zeroObject.optJSONObject("refVal").optJSONObject(currentUnit + "").optString("absMax");
                absMin = zeroObject.optJSONObject("refVal").optJSONObject(currentUnit + "").optString("absMin");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ////////////////////////////////////////// Initalization ////////////////////////////////////////////////////////////

    public void init() {
        // Binds every view used later, so it must run before manageUnitSettings and setModelData,
        // which write to these fields.
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (FloatingEditTextExt) findViewById(R.id.editTextDate);
        editTextFieldOne = (FloatingEditTextExt) findViewById(R.id.editTextFieldOne);
        textViewUnit = (SmallTextView) findViewById(R.id.textViewUnit);
        lblTimeZone = (TextViewBase) findViewById(R.id.lblTimeZone);
        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
        // Default date is the current time in "dd/MMM/yyyy hh:mm a", the same pattern
        // validateField and both send methods parse back.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(),"dd/MMM/yyyy hh:mm a",null));
        dropDownUnit = (DropDownView) findViewById(R.id.dropDownUnit);
        // Zero means no unit has been resolved yet. manageUnitSettings replaces it for trackers
        // with a unit dropdown.
        currentUnit = 0;
        dropDownSubType = (DropDownView)findViewById(R.id.dropDownSubType);
        btnAttachFile = (ImageView) findViewById(R.id.btnAttachFile);
        // The list must exist before setModelData adds saved attachments to it.
        attachImageModels = new ArrayList<>();
        lblTimeZone.setText(AppUtils.getTimeZoneAbbreviation());
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
        dropDownLay = (LinearLayout) findViewById(R.id.dropDownLay);

        dropDownType = (LineDropDownView) findViewById(R.id.dropDownType);
        dropDownLevel = (LineDropDownView) findViewById(R.id.dropDownLevel);
        dropDownFlow = (LineDropDownView) findViewById(R.id.dropDownFlow);
        dropDownPain = (LineDropDownView) findViewById(R.id.dropDownPain);
        relativeLayout26 = (RelativeLayout) findViewById(R.id.relativeLayout26);
    }


    /////////////////////////////////////////// validate field ///////////////////////////////////////////////////////


    public void validateField() {
        // Checks run in order and the first failure shows its error and returns, so at most one
        // error is shown per tap.
        AppUtils.hideKeyboard(this);
        if (editTextDate.getText().toString().trim().length() == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
            return;
        }

        // The date text is parsed with the same pattern init and the date picker write, and a time
        // later than now is rejected.
        if (AppUtils.isDateInFuture(editTextDate.getText().toString(),"dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
            return;
        }

        // Menstrual Cycle only checks that a day type was chosen. The other three dropdowns may
        // stay at any value, and the numeric input is not checked.
        if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
            if (strType.equals("-1")) {
                dropDownType.setError(getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }
        }
        else {
            if (editTextFieldOne.getText().toString().trim().length() == 0) {
                editTextFieldOne.setError(getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }
            try {
                // Input and limits are compared as floats. With absMin "20" and absMax "300", an
                // input of "350" fails the upper check and "20" passes, since both bounds are
                // inclusive.
                float temp = Float.parseFloat(editTextFieldOne.getText().toString());
                if (temp < Float.parseFloat(absMin)) {
                    editTextFieldOne.setError(getResources().getString(R.string.error_value_less));
                    return;
                }
                if (temp > Float.parseFloat(absMax)) {
                    editTextFieldOne.setError(getResources().getString(R.string.error_value_greater));
                    return;
                }
            }catch (NumberFormatException nfe){
                editTextFieldOne.setError(getString(R.string.err_invalid_reading));
                return;
            }
        }
        // Saving waits until every attachment upload has finished. Otherwise the attachment ids
        // sent would be incomplete.
        if (fileUploadView.hasPendingUploads()) {
            AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
            return;
        }
        // canSubmit stays false until a service failure or a false status resets it. This keeps
        // repeated save taps from sending duplicate requests.
        canSubmit = false;
        // Edit mode posts to the update endpoint with the entry id, and add mode posts a new
        // entry.
        if (isUpdateProcess)
            updateTrackerData();
        else
            sendData();
    }

    /**
     * Sets up the single-field form from the tracker template. It sets the input label, the unit
     * text or unit dropdown and the limits, and for Menstrual Cycle it shows the four dropdowns
     * instead.
     */
    private void manageUnitSettings() {
        // In add mode the input starts with the value stored in preferences under the tracker
        // name.
        if (!isUpdateProcess)
            editTextFieldOne.setText(AppPrefs.getPrefValue(this, TYPE));

        try {
            // setUnitSetting runs first to give default limits from the template. The unit
            // branches below may replace them with per-unit limits.
            JSONObject object = new JSONObject(AppPrefs.getTrackerTemplate(this));
            setUnitSetting(object);
            boolean isTrackerAvailable = false;
            JSONArray suggestionarray = null;
            // Calories Burned is always treated as present and looked up with spaces removed.
            // Other trackers are looked up by TYPE as written, after AppUtils.hasValue confirms
            // the key.
            if (TYPE.equalsIgnoreCase("Calories Burned"))
                isTrackerAvailable = true;
            else
                isTrackerAvailable = AppUtils.hasValue(object, TYPE);
            if (isTrackerAvailable) {
                String trackerName = null;
                if (TYPE.equalsIgnoreCase("Calories Burned"))
                    trackerName = AppUtils.removeSpaces(TYPE);
                else
                    trackerName = TYPE;
                // Only the first template field is used. It supplies the label, the unit and the
                // limits for the single input.
                suggestionarray = object.optJSONObject(trackerName).optJSONArray("fields");
                zeroObject = suggestionarray.optJSONObject(0);
                String lbl = zeroObject.optString("label");
                editTextFieldOne.setHintTextAppearance(lbl);
                String typeCheck = zeroObject.optString("type");
                if (typeCheck.equalsIgnoreCase("Decimal")) {
                }
                // These trackers have a unit chosen by the user. In this group, blood sugar,
                // height, temperature, "Waist Measurement", weight and Calories Burned each get a
                // branch below, and a plain "waist" type matches this group but none of those
                // branches.
                if (TYPE.equalsIgnoreCase("blood sugar") ||
                        TYPE.equalsIgnoreCase("height") ||
                        TYPE.equalsIgnoreCase("temperature") ||
                        TYPE.equalsIgnoreCase("Waist Measurement") ||
                        TYPE.equalsIgnoreCase("Calories Burned") ||
                        TYPE.equalsIgnoreCase("weight") ||
                        TYPE.equalsIgnoreCase("waist"))
                {
                    // Edit mode shows the unit as fixed text, since the saved value was recorded
                    // in a given unit. Add mode shows the dropdown instead.
                    dropDownUnit.setVisibility(isUpdateProcess ? View.GONE : View.VISIBLE);
                    textViewUnit.setVisibility(isUpdateProcess ? View.VISIBLE : View.GONE);
                    // unitJson maps a lowercased tracker name with underscores to an object of
                    // code-to-label strings. For example, "Waist Measurement" becomes the key
                    // "waist_measurement".
                    JSONObject unitJson = new JSONObject(JsonString.unitJson);
                    String json = AppPrefs.getUserUnitSettings(AddTrackerSingleField.this);

                    // The user's unit codes are loaded into the fields here, because
                    // setUnitSettingsUsingToken later posts all of them back.
                    JSONObject userUnit = new JSONObject(AppPrefs.getUserUnitSettings(this));
                    json = userUnit.toString();

                    mWeightUnit = userUnit.optInt("weight");
                    mWaistUnit = userUnit.optInt("waist");
                    mTemperatureUnit = userUnit.optInt("temperature");
                    mBloodSugarUnit = userUnit.optInt("bloodsugar");
                    mHeightUnit = userUnit.optInt("height");
                    mCholesterolUnit = userUnit.optInt("cholesterol");
                    mBloodKetoneUnit = userUnit.optInt("bloodKetone");
                    mUrineGlucoseUnit = userUnit.optInt("urineGlucose");
                    mCaloriesBurnedUnit = userUnit.optInt("calorieUnit");

                    int dropDownArray = 0;
                    // Blood sugar sets limits and unit text only. dropDownArray stays 0, so no
                    // unit picker is built, and currentUnit stays 0.
                    if (TYPE.equalsIgnoreCase("blood sugar")) {
                        absMax = zeroObject.optJSONObject("refVal").optJSONObject(mBloodSugarUnit + "").optString("absMax");
                        absMin = zeroObject.optJSONObject("refVal").optJSONObject(mBloodSugarUnit + "").optString("absMin");
                        textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mBloodSugarUnit + ""));
                    } else if (TYPE.equalsIgnoreCase("temperature")) {
                        absMax = zeroObject.optJSONObject("refVal").optJSONObject(mTemperatureUnit + "").optString("absMax");
                        absMin = zeroObject.optJSONObject("refVal").optJSONObject(mTemperatureUnit + "").optString("absMin");
                        dropDownUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mTemperatureUnit + ""));
                        textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mTemperatureUnit + ""));
                        dropDownArray = R.array.dropDownTemperatureUnit;
                        // currentUnit and originalUnit start equal. Only a successful unit change
                        // makes them differ.
                        currentUnit = mTemperatureUnit;
                        originalUnit = mTemperatureUnit;
                    } else if (TYPE.equalsIgnoreCase("Waist Measurement")) {
                        absMax = zeroObject.optJSONObject("refVal").optJSONObject(mWaistUnit + "").optString("absMax");
                        absMin = zeroObject.optJSONObject("refVal").optJSONObject(mWaistUnit + "").optString("absMin");
                        dropDownUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWaistUnit + ""));
                        textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWaistUnit + ""));
                        dropDownArray = R.array.dropDownWaistUnit;
                        currentUnit = mWaistUnit;
                        originalUnit = mWaistUnit;
                    } else if (TYPE.equalsIgnoreCase("weight")) {
                        absMax = zeroObject.optJSONObject("refVal").optJSONObject(mWeightUnit + "").optString("absMax");
                        absMin = zeroObject.optJSONObject("refVal").optJSONObject(mWeightUnit + "").optString("absMin");
                        dropDownUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWeightUnit + ""));
                        textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWeightUnit + ""));
                        dropDownArray = R.array.dropDownWeightUnit;
                        currentUnit = mWeightUnit;
                        originalUnit = mWeightUnit;
                    } else if (TYPE.equalsIgnoreCase("height")) {
                        absMax = zeroObject.optJSONObject("refVal").optJSONObject(mHeightUnit + "").optString("absMax");
                        absMin = zeroObject.optJSONObject("refVal").optJSONObject(mHeightUnit + "").optString("absMin");
                        dropDownUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mHeightUnit + ""));
                        textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mHeightUnit + ""));
                        dropDownArray = R.array.dropDownHeightUnit;
                        currentUnit = mHeightUnit;
                        originalUnit = mHeightUnit;
                    } else if (TYPE.equalsIgnoreCase("Calories Burned")) {
                        // In add mode the text view is hidden, so only edit mode gets the stored
                        // unit label here.
                        if (textViewUnit.getVisibility() == View.VISIBLE)
                            textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mCaloriesBurnedUnit + ""));
                        editTextFieldOne.setHintTextAppearance(AppUtils.translateTrackerName(getApplicationContext(), TYPE));
                        setCaloriesBurnedDropDown(R.array.calories_burned_unit, dropDownUnit, dropDownCalories, userUnit);

                        // In edit mode the saved first field's value and unit replace the
                        // defaults. In add mode entryModel is null, the call throws, and the catch
                        // keeps the defaults from setCaloriesBurnedDropDown.
                        try {
                            if (!entryModel.getPersonalHealthRecordItemEntry().getData().getFields().isEmpty()) {
                                List<Field> fields = entryModel.getPersonalHealthRecordItemEntry().getData().getFields();
                                if (fields.size() == 2)
                                    editTextFieldOne.setText(fields.get(0).getValue());
                                else
                                    editTextFieldOne.setText(fields.get(0).getValue());
                                dropDownUnit.setText(AppUtils.translateUnit(this, fields.get(0).getUnit()));
                                strCaloriesBurned = fields.get(0).getUnit();
                            }
                        } catch (Exception exception) {
                        }
                    }

                    // A unit picker is built only for temperature, waist measurement, weight and
                    // height, from "label=code" entries in their resource arrays.
                    if (dropDownArray != 0) {
                        ArrayList<DropDownModel> array = new ArrayList<>();
                        for (String unit : getResources().getStringArray(dropDownArray)) {
                            DropDownModel model = new DropDownModel();
                            model.setObject(unit);
                            model.setText(unit.split("=")[0]);
                            array.add(model);
                        }
                        dropDownUnit.setupSelectionDialog(this, array, new DropDownView.DropDownSelectedListener() {
                            @Override
                            public void OnItemSelected(DropDownModel model) {
                                int unitId = 0;
                                try {
                                    unitId = Integer.parseInt(model.getObject().toString().split("=")[1]);
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }
                                // Same rule as the calories picker: a parse failure gives 0 and
                                // sends nothing, and a pick of the current unit also sends
                                // nothing.
                                if (unitId != 0)
                                    if (unitId != currentUnit) {
                                        dropDownUnit.setEnabled(false);
                                        // The current label is read before setText so that a
                                        // failure restores the unit shown before the pick.
                                        setUnitSettingsUsingToken(dropDownUnit.getText(), unitId, TYPE);
                                        dropDownUnit.setText(model.getObject().toString().split("=")[0]);
                                    }
                            }
                        });
                    }
                } else {
                    // Trackers without a unit choice take a fixed unit and flat limits straight
                    // from the first template field.
                    textViewUnit.setText(zeroObject.optString("unit"));
                    absMax = zeroObject.optString("absMax");
                    absMin = zeroObject.optString("absMin");
                }
            }

            // Menstrual Cycle swaps the numeric row for four dropdowns, sets each to its default
            // and then, in edit mode, shows the saved values.
            if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
                textViewUnit.setVisibility(View.GONE);
                dropDownLay.setVisibility(View.VISIBLE);
                relativeLayout26.setVisibility(View.GONE);
                setTypeDropDown(R.array.DayType, dropDownType, dropDownTypes,"DayType");
                setTypeDropDown(R.array.BleedingLevel, dropDownLevel, dropDownLevels,"BleedingLevel");
                setTypeDropDown(R.array.Flow, dropDownFlow, dropDownFlows,"Flow");
                setTypeDropDown(R.array.PeriodPain, dropDownPain, dropDownPains,"PeriodPain");

                try{
                    List<Field> fields = entryModel.getPersonalHealthRecordItemEntry().getData().getFields();
                    // An entry without fields keeps the defaults. The return ends
                    // manageUnitSettings, which has nothing left to do for this tracker.
                    if (fields.size() == 0)
                        return;

                    // Saved fields are read by position 0 to 3 in the same order sendData writes
                    // them. A value of "-1" keeps the default label shown, but the field still
                    // takes the stored "-1".
                    strType = fields.get(0).getValue();
                    if (!strType.equals("-1"))
                        dropDownType.setText(AppUtils.getDayTypeLabel(mActivity,fields.get(0).getValue(),fields.get(0).getName()));

                    strLevel = fields.get(1).getValue();
                    if (!strLevel.equals("-1"))
                        dropDownLevel.setText(AppUtils.getDayTypeLabel(mActivity,fields.get(1).getValue(),fields.get(1).getName()));

                    strFlow = fields.get(2).getValue();
                    if (!strFlow.equals("-1"))
                        dropDownFlow.setText(AppUtils.getDayTypeLabel(mActivity,fields.get(2).getValue(),fields.get(2).getName()));

                    strPain = fields.get(3).getValue();
                    if (!strPain.equals("-1"))
                        dropDownPain.setText(AppUtils.getDayTypeLabel(mActivity,fields.get(3).getValue(),fields.get(3).getName()));


                }catch (Exception nfe){}

            }
            else if(TYPE.equalsIgnoreCase("Body Fat"))
            {
                // The template hint is cleared and the translated tracker name is used as the
                // label instead.
                editTextFieldOne.setHint("");
                editTextFieldOne.setHintTextAppearance(AppUtils.translateTrackerName(getApplicationContext(),TYPE));
                textViewUnit.setText(mActivity.getString(R.string.body_fat_unit));
            }
            else if(TYPE.equalsIgnoreCase("Water"))
            {
                // Water reuses the body fat unit string.
                editTextFieldOne.setHint("");
                editTextFieldOne.setHintTextAppearance(AppUtils.translateTrackerName(getApplicationContext(),TYPE));
                textViewUnit.setText(mActivity.getString(R.string.body_fat_unit));
            }
            else if(TYPE.equalsIgnoreCase("Muscle"))
            {
                // Muscle also reuses the body fat unit string.
                editTextFieldOne.setHint("");
                editTextFieldOne.setHintTextAppearance(AppUtils.translateTrackerName(getApplicationContext(),TYPE));
                textViewUnit.setText(mActivity.getString(R.string.body_fat_unit));
            }
            else if(TYPE.equalsIgnoreCase("Lean Body Mass"))
            {
                editTextFieldOne.setHint("");
                textViewUnit.setText(mActivity.getString(R.string.kg));
                editTextFieldOne.setHintTextAppearance(AppUtils.translateTrackerName(getApplicationContext(),TYPE));
            }
            else if(TYPE.equalsIgnoreCase("Steps"))
            {
                editTextFieldOne.setHint("");
                // Steps takes whole numbers only, via a numeric input type without decimals, and
                // shows the lowercased step label as its unit.
                textViewUnit.setText(mActivity.getString(R.string.tracker_step).toLowerCase());
                editTextFieldOne.setInputType(InputType.TYPE_CLASS_NUMBER);

            }
            else if(TYPE.equalsIgnoreCase("Respiratory Rates"))
            {
                editTextFieldOne.setHint("");
                editTextFieldOne.setHintTextAppearance(AppUtils.translateTrackerLabel(getApplicationContext(),TYPE));


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Opens the date-time picker when the date row is tapped and writes the picked time back into
     * the date field.
     */
    private void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dateTimePicker = new DateTimePickerDialog(AddTrackerSingleField.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String date, String dateStamp) {
                        // The picker's stamp in "dd-MM-yyyy HH:mm" is converted to "dd/MMM/yyyy
                        // hh:mm a", the pattern validation and sending expect.
                        editTextDate.setText(AppUtils.formatDateString(dateStamp,"dd/MMM/yyyy hh:mm a","dd-MM-yyyy HH:mm"));
                    }
                });
                // A transparent window background so only the dialog's own layout is drawn.
                dateTimePicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dateTimePicker.show();
            }
        });
    }

    /**
     * Routes a dropdown value to the field named by key. The parameter shadows the field strType,
     * hence this.strType in the first branch.
     */
    private void setSelectedValue(String key,String strType) {
        if (key.equalsIgnoreCase("DayType"))
            this.strType = strType;
        if (key.equalsIgnoreCase("BleedingLevel"))
            strLevel = strType;
        if (key.equalsIgnoreCase("Flow"))
            strFlow = strType;
        if (key.equalsIgnoreCase("PeriodPain"))
            strPain = strType;
    }



    @Override
    public String getActivityId() {
        // Returns the class's simple name as the screen id.
        return AddTrackerSingleField.class.getSimpleName();
    }

    /**
     * Reads the launch extras. Every read sits under one null check, so with no extras TYPE stays
     * null.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {

            // A "MODEL" extra switches the screen into edit mode for that entry.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                entryModel = (Entry) getIntent().getExtras().getSerializable("MODEL");
                isUpdateProcess =true;
            }
            if (getIntent().getExtras().getString("TYPE") != null) {
                TYPE = getIntent().getExtras().getString("TYPE");
                // Runs after mActivity is set in onCreate, since the title translation uses it.
                setActionBarTitle(AppUtils.translateTrackerLabel(mActivity,TYPE));
            }
            patientId = getIntent().getExtras().getString("patientId");
            patientUserIdId=getIntent().getExtras().getString("PATIENTUSER_ID");
            // Defaults to false when the extra is absent.
            hasAttachment = (Boolean) getIntent().getBooleanExtra("HAS_ATTACHMENT",false);
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("TRACKABLEID") != null) {
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            }
        }
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_tracker_single_field_ui;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The upload view sees the result first, since it started the picker or camera request
        // whose result arrives here.
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackButtonCLick() {
        // Finishes directly without setting a result here. A successful unit change has already
        // set RESULT_OK in its callback.
        finish();
    }

    @Override
    public void onBackPressed() {
        // A changed unit makes the caller get RESULT_OK, so it can reload data shown in the old
        // unit.
        if (originalUnit != currentUnit)
            setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity =  this;
        // Order matters: extras give TYPE and entryModel, init binds the views, and
        // manageUnitSettings needs both.
        getExtras();
        init();
        manageUnitSettings();
        setAction();
        if(entryModel!=null)
        {
            // Runs after manageUnitSettings, so the saved value replaces any preference prefill,
            // and it sets strTrackedDuringId before the body fat dropdown below reads it.
            setModelData(entryModel);
        }
        if(TYPE.equalsIgnoreCase("Body Fat"))
        {
            // The body fat method dropdown is built last so it can preselect the saved method id.
            setDropDown(R.array.menu_fatmeasurement_method, dropDownSubType,dropTrackedDuringModels);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onMenuMainButtonClick() {
        // Taps while a request is pending are ignored, because canSubmit is false until a callback
        // resets it.
        if (canSubmit)
          validateField();
    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public int[] setToolBarIcons() {
        // Toolbar slots: back icon first, save icon last. The save button is handled by
        // onMenuMainButtonClick.
        return new int[]{R.drawable.logo_back, 0, 0,  R.drawable.notifications_save_icon};
    }

    /**
     * Sets default limits from the first field of the tracker, found by the name with spaces
     * removed. Any failure, such as a tracker missing from the template, leaves absMin and absMax
     * unchanged.
     */
    public void setUnitSetting(JSONObject dropDownObject) {
        try {
            String type = AppUtils.removeSpaces(TYPE);
            JSONObject trackerObject = dropDownObject.optJSONObject(type);
            JSONArray suggestionarray = trackerObject.optJSONArray("fields");
            JSONObject dataObject = suggestionarray.optJSONObject(0);
            absMin = dataObject.optString("absMin");
            absMax = dataObject.optString("absMax");
        }catch (Exception e){}
    }

    /**
     * Send Data or Add attachment  Tracker
     */

    public void sendData() {
        // Copies the JSON template and fills the tracker's fields. type holds the template key,
        // which is TYPE itself or TYPE with spaces removed, depending on the branch.
        try {
            String type = TYPE;
            JSONObject sendJson = new JSONObject(JsonString.sendJson);

            if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
                // The four menstrual values go into fields 0 to 3 in the same order
                // manageUnitSettings reads them back.
                sendJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", strType);
                sendJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(1).put("value", strLevel);
                sendJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(2).put("value", strFlow);
                sendJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(3).put("value", strPain);
            }

            else  if(TYPE.equalsIgnoreCase("Calories Burned")){
                // Calories Burned sends the typed value and the selected unit label together in
                // the first field.
                type = AppUtils.removeSpaces(TYPE);
                sendJson.optJSONObject(type).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
                sendJson.optJSONObject(type).optJSONArray("fields").getJSONObject(0).put("unit", strCaloriesBurned);
            }
            else  if(TYPE.equalsIgnoreCase("Body Fat"))
            {
                type = AppUtils.removeSpaces(TYPE);
                sendJson.optJSONObject(type).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
                // Body fat's second field carries the method id, "" when none was chosen.
                sendJson.optJSONObject(type).optJSONArray("fields").getJSONObject(1).put("value", strTrackedDuringId);
            }
            else  if(TYPE.equalsIgnoreCase("Water") ||
                    TYPE.equalsIgnoreCase("77") ||
                    TYPE.equalsIgnoreCase("Lean Body Mass"))
            {
                type = AppUtils.removeSpaces(TYPE);
                sendJson.optJSONObject(type).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
            }
            else {
                // Any other tracker name is used as the template key unchanged.
                sendJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
            }
            // The note goes into whichever tracker object the branch selected, and only that
            // object is sent as "data".
            sendJson.optJSONObject(type).put("note", editTextNote.getText().toString());
            // Keys and values are parallel arrays matched by position, so adding a parameter means
            // adding to both at the same index.
            TrackerService.getInstance().addTrackerEntry(AddTrackerSingleField.this, new String[]{
                            "patientUserId",
                            "trackerId",
                            "trackableId",
                            "data",
                            "attachmentId",
                            "hasMedicalReport",
                            "date",
                            "token",
                            "timezoneOffset",
                            "tz",
                            "ts"
                    }, new String[]{
                            patientUserIdId,
                            "-1",
                            TRACKABLEID,
                            sendJson.optJSONObject(type).toString(),
                            fileUploadView.getAttachImages().isEmpty() ? "":AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                            "1",
                            AppUtils.toMillisString(editTextDate.getText().toString(),"dd/MMM/yyyy hh:mm a"),
                            AppPrefs.getUserAuthToken(AddTrackerSingleField.this),
                            AppUtils.getUtcOffset(),
                            AppUtils.getTimeZoneId(),
                            "123456789"
                    }, new TrackerService.ServiceListener<AddTrackerEntry>() {
                        @Override
                        public void serviceSuccess(AddTrackerEntry param) {
                            // Analytics records the outcome before the status is checked, so a
                            // false status still counts as a success event.
                            Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                            event.properties.put("from", "Patient Detials");
                            event.properties.put("trackableId", TRACKABLEID);
                            int analyticsState = Analytics.state;
                            // A false status keeps the form open and allows another tap on save.
                            if (param.getStatus()) {
                                editTextFieldOne.setText("");
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                canSubmit = true;
                            }
                        }

                        @Override
                        public void serviceFailed(String response) {
                            Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                            event.properties.put("from", "Patient Detials");
                            event.properties.put("trackableId", TRACKABLEID);
                            event.properties.put("reason", response);
                            int analyticsState = Analytics.state;
                            // A failed request logs the reason and lets the user try to save
                            // again.
                            canSubmit = true;
                        }
                    }, ApiEndpoints.addTrackerEntry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request body the same way sendData does. It then sends it to the update endpoint
     * with patientId and the saved entry's id, which edit mode always has because MODEL set
     * isUpdateProcess.
     */
    public void updateTrackerData() {
        try {
            String type = TYPE;


            JSONObject sendJson = new JSONObject(JsonString.sendJson);
            if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
                sendJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", strType);
                sendJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(1).put("value", strLevel);
                sendJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(2).put("value", strFlow);
                sendJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(3).put("value", strPain);
            }
            else if(TYPE.equalsIgnoreCase("Calories Burned")){
                type = AppUtils.removeSpaces(TYPE);
                sendJson.optJSONObject(type).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
                sendJson.optJSONObject(type).optJSONArray("fields").getJSONObject(0).put("unit", strCaloriesBurned);
            }
            else  if(TYPE.equalsIgnoreCase("Body Fat"))
            {
                AppUtils.removeSpaces(TYPE);
                type = AppUtils.removeSpaces(TYPE);
                sendJson.optJSONObject(type).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
                sendJson.optJSONObject(type).optJSONArray("fields").getJSONObject(1).put("value", strTrackedDuringId);
            }
            else  if(TYPE.equalsIgnoreCase("Water") ||
                    TYPE.equalsIgnoreCase("77") ||
                    TYPE.equalsIgnoreCase("Lean Body Mass"))
            {
                type = AppUtils.removeSpaces(TYPE);
                sendJson.optJSONObject(type).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
            }
            else {
                // A JSONException here, for example an empty fields array, is printed, and the
                // note and request still go out.
                try {
                    sendJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
                }catch (JSONException jex)
                {
                    jex.printStackTrace();
                }

            }
            // The note is written into the object chosen by type, the same one sent as "data".
            sendJson.optJSONObject(type).put("note", editTextNote.getText().toString());
            TrackerService.getInstance().addTrackerEntry(AddTrackerSingleField.this, new String[]{
                    "patientId",
                    "patientUserId",
                    "trackerEntryId",
                    "trackableId",
                    "data",
                    "updateAttachmentid",
                    "hasMedicalReport",
                    "date",
                    "token",
                    "timezoneOffset",
                    "tz",
                    "ts"
            }, new String[]{
                    patientId,
                    patientUserIdId,
                    entryModel.getPersonalHealthRecordItemEntry().getId(),

                    TRACKABLEID,
                    sendJson.optJSONObject(type).toString(),
                    fileUploadView.getAttachImages().isEmpty() ? "0":AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                    "1",
                    AppUtils.toMillisString(editTextDate.getText().toString(),"dd/MMM/yyyy hh:mm a"),
                    AppPrefs.getUserAuthToken(AddTrackerSingleField.this),
                    AppUtils.getUtcOffset(),
                    AppUtils.getTimeZoneId(),
                    "123456789"
            }, new TrackerService.ServiceListener<AddTrackerEntry>() {
                @Override
                public void serviceSuccess(AddTrackerEntry param) {
                    Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                    event.properties.put("from", "Patient Detials");
                    event.properties.put("trackableId", TRACKABLEID);
                    int analyticsState = Analytics.state;
                    // On success the updated entry from the response is returned to the caller
                    // under "PersonalHealthRecordItemEntry" before the screen closes.
                    if (param.getStatus()) {
                        editTextFieldOne.setText("");
                        Intent res = new Intent();
                        res.putExtra("PersonalHealthRecordItemEntry",param.getEntry());
                        setResult(RESULT_OK, res);
                        finish();
                    } else {
                        canSubmit = true;
                    }
                }

                @Override
                public void serviceFailed(String response) {
                    Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                    event.properties.put("from", "Patient Detials");
                    event.properties.put("trackableId", TRACKABLEID);
                    event.properties.put("reason", response);
                    int analyticsState = Analytics.state;
                    // Failure logs the reason and lets the user try again.
                    canSubmit = true;
                }
            }, ApiEndpoints.updateTrackerEntry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
