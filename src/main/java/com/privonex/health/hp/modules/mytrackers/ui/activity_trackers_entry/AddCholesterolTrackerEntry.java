/*
 * Records one cholesterol-panel entry (total cholesterol, HDL, LDL, triglycerides, VLDL, date,
 * note) and sends it either as a new tracker entry or as an update to an existing one. onCreate
 * builds the action bar, binds views, reads intent extras and wires listeners, in that order. A
 * MODEL extra switches the screen into update mode: the form is pre-filled and the unit dropdown
 * is hidden. In add mode, picking a unit posts the full unit-settings set straight away and
 * relabels every field. The canSubmit flag is shared by the unit request, the save path and both
 * back paths, and blocks them while a request is running.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;


import app.base.BaseActivity;

import app.config.ApiEndpoints;

import app.dialog.DateTimePickerDialog;

import app.session.AppPrefs;

import app.util.AppUtils;

import api.ContinuousCareController;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCholesterolTrackerEntry extends BaseActivity {

    public ScrollView scrolViewBase;
    public FloatingEditText editTextDate;
    public FloatingEditText editTextTotalCholesterol;
    public FloatingEditText editTextHDL_C;
    public FloatingEditText editTextFieldLDL_C;
    public FloatingEditText editTextTriglyceridesRate;
    public FloatingEditText editTextVLDL;
    public SmallTextView textVieweHDL_CUnit;
    public SmallTextView textViewLDL_CUnit;
    public SmallTextView textViewTriglyceridesUnit;
    public SmallTextView textViewVLDLUnit;
    public SmallTextView textVieweTotalCholesterol;
    public SquareEditTextExt editTextNote;
    public DropDownView dropDownCholesterolUnit;
    /**
     * Holds the TYPE extra; empty when that extra is absent. It becomes the title text and is the
     * key into the send template, the stored tracker template and, after normalizing, the unit
     * label map.
     */
    public String FIELD_TYPE = "";
    /**
     * Sent as trackableId with both the add request and the update request.
     */
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    public CustomActionBar actionBar;
    public View progressViewLayout;
    /**
     * Set only when a MODEL extra is present; the update path reads its id and writes the server's
     * reply back into it.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * True when editing an existing entry; it selects updateTRackerData over sedData and hides the
     * unit dropdown.
     */
    public boolean isUpdateProcess = false;
    public RelativeLayout relDateTop;
    public RipplesButton saveButton;
    /**
     * Unit ids loaded from the stored user unit settings; the five non-cholesterol ones are resent
     * unchanged because the settings endpoint takes every unit at once.
     */
    private int mCholesterolUnit, mWeightUnit, mWaistUnit, mTemperatureUnit, mBloodSugarUnit, mHeightUnit;
    /**
     * Cholesterol unit at load time; on exit, a difference from mCholesterolUnit makes the screen
     * return RESULT_OK.
     */
    private int originalUnit;
    /**
     * Display label of the current cholesterol unit, not its id; the update path appends it to
     * each returned value.
     */
    public String unitType = "";
    /**
     * False while a unit-settings or save request is running; it gates the save button and the
     * action-bar back button.
     */
    public boolean canSubmit = true;

    /**
     * Handles the unit-settings reply; only a true "status" commits the change, so on any other
     * reply mCholesterolUnit keeps its old id and the caller sees it still differs from the
     * requested unit.
     */
    private void parseApiResponse(String response, int unit) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.has("status")) {
                if (obj.optBoolean("status")) {
                    // Stores the server's full userSettings object, so later reads of the user
                    // unit settings see the new cholesterol unit along with the others.
                    AppPrefs.setUserUnitSettings(obj.optJSONObject("userSettings").toString(), AddCholesterolTrackerEntry.this);
                    mCholesterolUnit = unit;
                    // Reads back the label that changeUnits already wrote when the item was
                    // picked, so unitType becomes the new label only once the server has accepted
                    // it.
                    unitType = textVieweTotalCholesterol.getText().toString();
                    AppUtils.showToast(AddCholesterolTrackerEntry.this, getResources().getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pre-fills the form from a saved entry's stored JSON, whose fields array at data.fields is
     * read by position in this order: total, HDL, LDL, triglycerides, VLDL.
     */
    private void setModelData(IndividualTrackerLogModel mModel) {
        try {
            // Set before any parsing, so update mode holds even if the stored JSON cannot be
            // parsed.
            isUpdateProcess = true;

            JSONArray fieldArray = null;
            JSONObject rObj = new JSONObject(mModel.getEntrieItemResponse());
            JSONObject temObj = null;
            temObj = rObj.optJSONObject("data");
            if (temObj != null) {
                fieldArray = temObj.optJSONArray("fields");
                if (fieldArray.length() > 0) {
                    // Each slot is filled only when its label matches case-insensitively; a
                    // mismatched or missing slot leaves that field empty rather than putting a
                    // value in the wrong box.
                    if (fieldArray.optJSONObject(0).optString("label").equalsIgnoreCase("Total Cholesterol")) {

                        editTextTotalCholesterol.setText(fieldArray.optJSONObject(0).optString("value"));
                    }
                }
                if (fieldArray.length() > 1) {
                    if (fieldArray.optJSONObject(1).optString("label").equalsIgnoreCase("HDL")) {
                        editTextHDL_C.setText(fieldArray.optJSONObject(1).optString("value"));

                    }
                }

                if (fieldArray.length() > 2) {
                    if (fieldArray.optJSONObject(2).optString("label").equalsIgnoreCase("LDL")) {
                        editTextFieldLDL_C.setText(fieldArray.optJSONObject(2).optString("value"));

                    }
                }

                if (fieldArray.length() > 3) {
                    if (fieldArray.optJSONObject(3).optString("label").equalsIgnoreCase("Triglycerides")) {
                        editTextTriglyceridesRate.setText(fieldArray.optJSONObject(3).optString("value"));

                    }
                }

                if (fieldArray.length() > 4) {
                    if (fieldArray.optJSONObject(4).optString("label").equalsIgnoreCase("VLDL")) {
                        editTextVLDL.setText(fieldArray.optJSONObject(4).optString("value"));

                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Date and time are formatted separately and joined with a space, giving the same
        // "dd/MMM/yyyy hh:mm a" pattern that validate and both senders parse.
        editTextDate.setText(AppUtils.formatTimestampInZone(mModel.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestampInZone(mModel.getRecordedTime(), "hh:mm a", null));
        editTextNote.setText(mModel.getDataNoteCommentFromDr());
    }

    /**
     * Saves a new cholesterol unit on the server; unitTypeValue is the label that was in use
     * before the pick, and both reply paths use it to restore the labels when the change is not
     * accepted.
     */
    private void setUnitSettingsUsingToken(String unitTypeValue, final int unit) {
        // Blocks saving and action-bar back until a reply arrives; both reply paths set it true
        // again.
        canSubmit = false;
        ContinuousCareController controller = new ContinuousCareController(AddCholesterolTrackerEntry.this, ApiEndpoints.setUnitSettingsUsingTokenV2, progressViewLayout);
        String[] parmas = {"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol", "timezoneOffset", "deviceType", "token"};
        // The other units are sent with their loaded values, so only the cholesterol unit changes.
        String[] paramValue = {mHeightUnit + "", mWeightUnit + "", mWaistUnit + "", mTemperatureUnit + "", mBloodSugarUnit + "", unit + "", AppUtils.getUtcOffset(), "1", AppPrefs.getUserAuthToken(AddCholesterolTrackerEntry.this)};
        controller.fetchWithParams(parmas, paramValue, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                canSubmit = true;
                parseApiResponse(response, unit);
                // After parseApiResponse, a mismatch means the server did not accept the change,
                // so the labels go back to the old unit.
                if (mCholesterolUnit != unit) {
                    changeUnits(unitTypeValue);
                }
                // Re-enables the controls that the dropdown listener disabled before this request.
                saveButton.setEnabled(true);
                dropDownCholesterolUnit.setEnabled(true);
            }

            @Override
            public void responseFromLiveError(String response) {
                canSubmit = true;
                saveButton.setEnabled(true);
                dropDownCholesterolUnit.setEnabled(true);
                // Revert the shown unit to the one in use before the failed change
                changeUnits(unitTypeValue);

            }
        });
    }

    /**
     * Builds the action bar and takes its progress view, which both network controllers later
     * receive; it must run before getExtras, which writes the title view.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.add_tracker_activity_title);
        this.progressViewLayout = actionBar.progressView;
        actionBar.setListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                if (canSubmit) {
                    // An unsaved entry still reports RESULT_OK when the unit setting changed, so
                    // the caller can react to the new unit.
                    if (originalUnit != mCholesterolUnit) {
                        setResult(RESULT_OK);
                    }
                    AddCholesterolTrackerEntry.this.finish();
                }
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String query) {
            }

            @Override
            public void onMenuItemButtnCalick() {
            }
        });
        actionBar.searchListener = new CustomActionBar.ActionBarSearchListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }

        };
    }

    /**
     * init must run before getExtras because setModelData and changeUnits write to the views it
     * binds; init also puts the current time into the date field, and getExtras overwrites it when
     * editing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpActionBar();
        init();
        getExtras();
        setAction();
        findViewById(R.id.editTextTotalCholesterol).requestFocus();

    }

    @Override
    public String getActivityId() {
        return "AddCholesterolTrackerEntry";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_cholesterol_entry_ui;
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    /**
     * Left empty; this screen's back, search and menu handling lives in the listener set in
     * setUpActionBar.
     */
    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    /**
     * Reads the extras, loads the unit state and sets up the unit dropdown; nothing here runs when
     * the intent has no extras, apart from the final visibility switch.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {


            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.titleView.setText(FIELD_TYPE);
            }

            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }

            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            // Pre-filling happens here, before the unit settings are read, and it sets
            // isUpdateProcess for the visibility switch at the end.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
            }
            JSONObject unitObj = null;
            JSONObject userObj = null;
            try {
                unitObj = new JSONObject(JsonString.unitJson);
                userObj = new JSONObject(AppPrefs.getUserUnitSettings(this));

                unitObj.toString();
                userObj.toString();

                mWeightUnit = userObj.optInt("weight");
                mWaistUnit = userObj.optInt("waist");
                mTemperatureUnit = userObj.optInt("temperature");
                mBloodSugarUnit = userObj.optInt("bloodsugar");
                mHeightUnit = userObj.optInt("height");
                // Both hold the same id at first, so any later difference shows that the user
                // changed the unit on this screen.
                mCholesterolUnit = originalUnit = userObj.optInt("cholesterol");

                // The label is looked up by FIELD_TYPE lowercased with spaces turned to
                // underscores, then by the unit id as a string; for example, type "Lipid Panel"
                // with unit 2 reads key "lipid_panel", then key "2".
                unitType = unitObj.optJSONObject(FIELD_TYPE.toLowerCase().replaceAll(" ", "_")).optString(mCholesterolUnit + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even when the lookup failed, in which case unitType keeps its last value and
            // the labels show that.
            changeUnits(unitType);
            // Each entry has the form "label=unitId"
            ArrayList<DropDownModel> dropDownViewData = new ArrayList<>();
            for (String itemStr : getResources().getStringArray(R.array.dropDownCholesterolUnit)) {
                DropDownModel model = DialogHelper.createDropDownModel(itemStr);
                // Only the part before "=" is shown; for an entry "X=2" the list shows "X".
                model.setName(itemStr.split("=")[0]);
                dropDownViewData.add(model);
            }
            dropDownCholesterolUnit.setupSelectionDialog(AddCholesterolTrackerEntry.this, dropDownViewData, new DropDownView.DropDownSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel selectedItem) {
                    int unit = 0;
                    try {
                        // The selected model's object holds the full "label=unitId" string, so
                        // "X=2" yields unit 2; a non-numeric id leaves unit at 0.
                        unit = Integer.parseInt(((String) selectedItem.getObject()).split("=")[1]);
                    } catch (java.lang.NumberFormatException e) {

                    }
                    // A zero (unparsable) id or the unit already in use sends no request.
                    if (unit != 0 && unit != mCholesterolUnit) {
                        dropDownCholesterolUnit.setEnabled(false);
                        saveButton.setEnabled(false);
                        // unitType still holds the old label here, which the request keeps so it
                        // can restore the labels if the change is not accepted.
                        setUnitSettingsUsingToken(unitType, unit);
                        // The new label is shown at once, before the server reply.
                        changeUnits(((String) selectedItem.getObject()).split("=")[0]);
                    }

                }
            });
        }

        // An existing entry keeps its unit, so editing shows a fixed label instead of the
        // dropdown.
        if (isUpdateProcess) {
            textVieweTotalCholesterol.setVisibility(View.VISIBLE);
            dropDownCholesterolUnit.setVisibility(View.GONE);
        } else {
            dropDownCholesterolUnit.setVisibility(View.VISIBLE);
            textVieweTotalCholesterol.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views, limits the five readings to decimal number input and defaults the date to
     * now.
     */
    public void init() {
        textVieweHDL_CUnit = (SmallTextView) findViewById(R.id.textVieweHDL_CUnit);
        textViewLDL_CUnit = (SmallTextView) findViewById(R.id.textViewLDL_CUnit);
        textViewTriglyceridesUnit = (SmallTextView) findViewById(R.id.textViewTriglyceridesUnit);
        textViewVLDLUnit = (SmallTextView) findViewById(R.id.textViewVLDLUnit);
        textVieweTotalCholesterol = (SmallTextView) findViewById(R.id.textVieweTotalCholesterol);

        scrolViewBase = (ScrollView) findViewById(R.id.scrolViewBase);
        editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        editTextTotalCholesterol = (FloatingEditText) findViewById(R.id.editTextTotalCholesterol);
        editTextHDL_C = (FloatingEditText) findViewById(R.id.editTextHDL_C);
        editTextFieldLDL_C = (FloatingEditText) findViewById(R.id.editTextFieldLDL_C);
        editTextTriglyceridesRate = (FloatingEditText) findViewById(R.id.editTextTriglyceridesRate);
        editTextVLDL = (FloatingEditText) findViewById(R.id.editTextVLDL);

        editTextTotalCholesterol.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextHDL_C.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextFieldLDL_C.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextTriglyceridesRate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextVLDL.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Uses the same combined pattern that validate and the senders parse.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
        dropDownCholesterolUnit = (DropDownView) findViewById(R.id.dropDownCholesterolUnit);
    }

    /**
     * Wires the date picker and the save button.
     */
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dialog = new DateTimePickerDialog(AddCholesterolTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String selectedDate, String todayDate) {
                        // The picker's todayDate value is reformatted between the two patterns, so
                        // the field keeps the text form that validate and the senders parse.
                        editTextDate.setText(AppUtils.formatDateString(todayDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);
            }
        });
        saveButton.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a unit or save request is running.
                if (canSubmit) {
                    validate();
                }
            }
        });
    }

    /**
     * Runs the cheap checks first (date present, date not in the future, total given), scrolling
     * to the top for date errors, then hands off to valueValidation for the range checks.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        if (editTextDate.getText().length() == 0) {
            editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }
        if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.showError(getResources().getString(R.string.error_text_future_date));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }

        if (editTextTotalCholesterol.getText().length() == 0) {
            editTextTotalCholesterol.showError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        valueValidation();
    }

    /**
     * Writes one unit label into the dropdown and all five unit views, so every reading always
     * shows the same unit.
     */
    private void changeUnits(String str) {
        dropDownCholesterolUnit.setText(str);
        textVieweHDL_CUnit.setText(str);
        textViewLDL_CUnit.setText(str);
        textViewTriglyceridesUnit.setText(str);
        textViewVLDLUnit.setText(str);
        textVieweTotalCholesterol.setText(str);
    }

    /**
     * Handles the update reply: on a true status it copies date, time, note and values from the
     * returned entry into the model and returns the model as the MODEL extra.
     */
    private void setUpdatedResponseInModel(String response) {
        try {
            JSONArray fieldsArray = null;
            JSONObject obj = new JSONObject(response);
            if (obj.has("status")) {
                if (obj.optBoolean("status")) {
                    if (AppUtils.hasValue(obj, "entry")) {
                        JSONObject tengObj = obj.optJSONObject("entry");

                        if (AppUtils.hasValue(tengObj, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(tengObj.optString("recordedDate"));
                        }
                        if (AppUtils.hasValue(tengObj, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(tengObj.optString("recordedTime"));
                        }

                        if (AppUtils.hasValue(tengObj, "data")) {
                            JSONObject datObj = tengObj.optJSONObject("data");
                            if (AppUtils.hasValue(datObj, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(datObj.optString("note"));
                            }
                            if (AppUtils.hasValue(datObj, "fields")) {
                                fieldsArray = datObj.optJSONArray("fields");
                                // Values are copied only when exactly five fields come back; any
                                // other count leaves the model's values as they were.
                                if (fieldsArray.length() == 5) {
                                    JSONObject fieldObj1 = fieldsArray.getJSONObject(0);
                                    JSONObject fieldObj2 = fieldsArray.getJSONObject(1);
                                    JSONObject fieldObj3 = fieldsArray.getJSONObject(2);
                                    JSONObject fieldObj4 = fieldsArray.getJSONObject(3);
                                    JSONObject fieldObj5 = fieldsArray.getJSONObject(4);
                                    if (AppUtils.hasValue(fieldObj1, "value")) {
                                        // Each stored value carries the unit label, e.g. value
                                        // "180" with unitType "U" becomes "180 U".
                                        individualTrackerLogModel.setData(fieldObj1.optString("value") + " " + unitType);
                                    }
                                    if (AppUtils.hasValue(fieldObj2, "value")) {
                                        individualTrackerLogModel.setDataTwo(fieldObj2.optString("value") + " " + unitType);
                                    }
                                    if (AppUtils.hasValue(fieldObj3, "value")) {
                                        individualTrackerLogModel.setDataThree(fieldObj3.optString("value") + " " + unitType);
                                    }
                                    if (AppUtils.hasValue(fieldObj4, "value")) {
                                        individualTrackerLogModel.setDataFour(fieldObj4.optString("value") + " " + unitType);
                                    }
                                    if (AppUtils.hasValue(fieldObj5, "value")) {
                                        individualTrackerLogModel.setDataFive(fieldObj5.optString("value") + " " + unitType);
                                    }
                                }
                            }
                            // Saves the whole returned entry, whose data.fields is the shape
                            // setModelData reads when this model is opened again.
                            individualTrackerLogModel.setEntrieItemResponse(tengObj.toString());
                        }
                    }
                    // Runs for any true status, even when no entry came back, so the caller always
                    // gets the model back.
                    Intent intent = new Intent();
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, intent);
                    AddCholesterolTrackerEntry.this.finish();
                } else {
                    // A false status re-enables saving so the user can try again.
                    canSubmit = true;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Adds a new entry: fills a copy of the send template under FIELD_TYPE with the five readings
     * and the note, then posts only that sub-object as "data".
     */
    public void sedData() {
        JSONObject obj = null;
        try {
            obj = new JSONObject(JsonString.sendJson);
            // Slots are filled by index in the same order valueValidation and setModelData use;
            // empty optional readings go out as empty strings.
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextTotalCholesterol.getText().toString());
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextHDL_C.getText().toString());
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldLDL_C.getText().toString());
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextTriglyceridesRate.getText().toString());
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", editTextVLDL.getText().toString());
            obj.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController controller = new ContinuousCareController(AddCholesterolTrackerEntry.this, ApiEndpoints.addMonitorTrackerEntry, progressViewLayout);
        String[] parmas = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz"};
        // trackerId is sent as "-1" on this add path, and the date is sent as a millisecond string
        // parsed from the field's text.
        String[] paramValue = {"-1", TRACKER_ID, obj.optJSONObject(FIELD_TYPE).toString(), "",
                "" + AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(AddCholesterolTrackerEntry.this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        controller.fetchWithParams(parmas, paramValue, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                canSubmit = true;

            }

            // A true status closes the screen with RESULT_OK; a false one re-enables saving.
            private void parseApiResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("status")) {
                        if (obj.optBoolean("status")) {
                            setResult(RESULT_OK, new Intent());
                            AddCholesterolTrackerEntry.this.finish();
                        } else {
                            canSubmit = true;
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Sends the same payload as sedData, but targets the existing entry by the model's id, with
     * updateAttachmentid sent as "0".
     */
    public void updateTRackerData() {
        JSONObject obj = null;
        try {
            obj = new JSONObject(JsonString.sendJson);
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextTotalCholesterol.getText().toString());
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextHDL_C.getText().toString());
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldLDL_C.getText().toString());
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextTriglyceridesRate.getText().toString());
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", editTextVLDL.getText().toString());
            obj.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController controller = new ContinuousCareController(AddCholesterolTrackerEntry.this, ApiEndpoints.updateMonitorTrackerEntry, progressViewLayout);
        String[] parmas = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz"};
        String[] paramValue = {individualTrackerLogModel.getId(), TRACKER_ID, obj.optJSONObject(FIELD_TYPE).toString(), "0",
                "" + AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(AddCholesterolTrackerEntry.this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        controller.fetchWithParams(parmas, paramValue, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                canSubmit = true;
            }

            private void parseApiResponse(String response) {
                // The shared handler refreshes the model and returns it to the caller.
                setUpdatedResponseInModel(response);
            }
        });
    }

    /**
     * Checks each reading against the refMin/refMax of the matching slot in the stored tracker
     * template, then submits; both bounds are inclusive.
     */
    public void valueValidation() {
        double maxHDL_C, minHDL_C, maxLDL_C, minLDL_C, maxTriglycerides, minTriglycerides, maxVLDL, minVLDL, maxCholesterol, minCholesterol, value;
        try {
            // The template slots are read by index, so slot 0 must be total cholesterol through
            // slot 4 VLDL, matching the form's order.
            JSONArray trackerSelectedArray = new JSONObject(AppPrefs.getTrackerTemplate(AddCholesterolTrackerEntry.this)).optJSONObject(FIELD_TYPE).optJSONArray("fields");
            maxCholesterol = Double.parseDouble(trackerSelectedArray.optJSONObject(0).optString("refMax"));
            minCholesterol = Double.parseDouble(trackerSelectedArray.optJSONObject(0).optString("refMin"));

            maxHDL_C = Double.parseDouble(trackerSelectedArray.optJSONObject(1).optString("refMax"));
            minHDL_C = Double.parseDouble(trackerSelectedArray.optJSONObject(1).optString("refMin"));

            maxLDL_C = Double.parseDouble(trackerSelectedArray.optJSONObject(2).optString("refMax"));
            minLDL_C = Double.parseDouble(trackerSelectedArray.optJSONObject(2).optString("refMin"));

            maxTriglycerides = Double.parseDouble(trackerSelectedArray.optJSONObject(3).optString("refMax"));
            minTriglycerides = Double.parseDouble(trackerSelectedArray.optJSONObject(3).optString("refMin"));

            maxVLDL = Double.parseDouble(trackerSelectedArray.optJSONObject(4).optString("refMax"));
            minVLDL = Double.parseDouble(trackerSelectedArray.optJSONObject(4).optString("refMin"));

            // Parsing here can't hit an empty string, because validate() already rejected an empty
            // total. Text that isn't a number is reported on the field.
            try {
                value = Double.parseDouble(editTextTotalCholesterol.getText().toString());
            } catch (NumberFormatException e) {
                editTextTotalCholesterol.showError(getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }
            // Only the first failing check is reported; for example, with refMin 100 and refMax
            // 300, the value 300 passes and 301 shows the "greater" error.
            if (value > maxCholesterol) {
                editTextTotalCholesterol.showError(getResources().getString(R.string.tracker_Total_Cholesterol) + " " + getResources().getString(R.string.error_value_greater));
                return;
            } else if (value < minCholesterol) {
                editTextTotalCholesterol.showError(getResources().getString(R.string.tracker_Total_Cholesterol) + " " + getResources().getString(R.string.error_value_less));
                return;
            }

            // Optional readings are range-checked only when something was typed.
            if (editTextHDL_C.getText().toString().length() > 0) {
                value = Double.parseDouble(editTextHDL_C.getText().toString());
                if (value > maxHDL_C) {
                    editTextHDL_C.showError(getResources().getString(R.string.tracker_HDL_C) + " " + getResources().getString(R.string.error_value_greater));
                    return;
                } else if (value < minHDL_C) {
                    editTextHDL_C.showError(getResources().getString(R.string.tracker_HDL_C) + " " + getResources().getString(R.string.error_value_less));
                    return;
                }
            }

            if (editTextFieldLDL_C.getText().toString().length() > 0) {
                value = Double.parseDouble(editTextFieldLDL_C.getText().toString());
                if (value > maxLDL_C) {
                    editTextFieldLDL_C.showError(getResources().getString(R.string.tracker_LDL_C) + " " + getResources().getString(R.string.error_value_greater));
                    return;
                } else if (value < minLDL_C) {
                    editTextFieldLDL_C.showError(getResources().getString(R.string.tracker_LDL_C) + " " + getResources().getString(R.string.error_value_less));
                    return;
                }
            }

            if (editTextTriglyceridesRate.getText().toString().length() > 0) {
                value = Double.parseDouble(editTextTriglyceridesRate.getText().toString());
                if (value > maxTriglycerides) {
                    editTextTriglyceridesRate.showError(getResources().getString(R.string.tracker_Triglycerides_Rate) + " " + getResources().getString(R.string.error_value_greater));
                    return;
                } else if (value < minTriglycerides) {
                    editTextTriglyceridesRate.showError(getResources().getString(R.string.tracker_Triglycerides_Rate) + " " + getResources().getString(R.string.error_value_less));
                    return;
                }
            }

            if (editTextVLDL.getText().toString().length() > 0) {
                value = Double.parseDouble(editTextVLDL.getText().toString());
                if (value > maxVLDL) {
                    editTextVLDL.showError(getResources().getString(R.string.tracker_VLDL) + " " + getResources().getString(R.string.error_value_greater));
                    return;
                } else if (value < minVLDL) {
                    editTextVLDL.showError(getResources().getString(R.string.tracker_VLDL) + " " + getResources().getString(R.string.error_value_less));
                    return;
                }
            }
        } catch (JSONException e) {
            // A JSONException while reading the template skips the remaining range checks, and the
            // entry is still submitted.
            e.printStackTrace();
        }

        // Cleared before sending so a second tap or an action-bar back cannot start another
        // request; the reply paths restore it.
        canSubmit = false;
        if (isUpdateProcess) {
            updateTRackerData();
        } else {
            sedData();
        }
    }

    /**
     * Unlike the action-bar back, this always closes the screen; RESULT_OK for a changed unit is
     * set only when no request is running.
     */
    @Override
    public void onBackPressed() {
        if (canSubmit) {
            if (originalUnit != mCholesterolUnit) {
                setResult(RESULT_OK);
            }
        }
        super.onBackPressed();
    }
}
