/*
 * Lets the user record one tracker reading, or edit an existing one, and posts it to the server as
 * the JSON object for that tracker type. onCreate builds the action bar, binds the views and wires
 * the date picker and save button, then getExtras reads the intent. A "MODEL" extra switches to
 * edit mode, "TYPE" selects the tracker and drives the template lookup, hint, input type,
 * reference bounds and unit widgets, and "TRACKER_ID" is sent as trackableId. For unit-based
 * trackers, picking another unit posts all unit settings at once and, on success, swaps the bounds
 * to that unit. validateField gates both submit paths, and canSubmit blocks a second submit while
 * one is pending.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.base.BaseActivity;

import app.dialog.DateTimePickerDialog;

import api.ApiController;

import app.config.ApiEndpoints;

import app.session.AppPrefs;

import app.util.AppUtils;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.dropdown.LineDropDownView;
import com.privonex.health.hp.customview.dropdown.LineDropDownClickListener;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditText;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are shared state: getExtras fills them from the intent and the stored
 * template, and the submit and unit-change callbacks read them later.
 */
public class AddTrackerSingleField extends BaseActivity {
    public FloatingEditText editTextFieldOne;
    /**
     * Sent as trackableId on both add and update; stays empty when the intent has no "TRACKER_ID"
     * extra.
     */
    public String TRACKER_ID = "";
    public RipplesButton saveButton;
    /**
     * Tracker type name from the intent. It picks the template key, the key inside the send
     * template, the unit branch in getExtras and the pref key used for the draft value.
     */
    public String TYPE;
    public RelativeLayout relDateTop;
    public FloatingEditText editTextDate;
    public SmallTextView textViewUnit;
    public DropDownView dropDownUnit;
    public SquareEditText editTextNote;
    /**
     * Bounds are kept as strings, taken from the template field or from its per-unit refVal;
     * validateField parses them on each run and skips a bound that is null or empty.
     */
    public String refMax;
    public String refMin;
    public Activity mActivity;
    /**
     * Entry being edited, set only from the "MODEL" extra and null for a new entry. After a
     * successful update it is refreshed from the server reply and handed back to the caller.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    public String errorText = "Error";
    public View progressViewLayout;
    /**
     * Set by setModelData. It selects update over add on submit, hides the unit dropdown for
     * unit-based types and stops onDestroy from saving a draft.
     */
    public boolean isUpdateProcess = false;
    /**
     * Cleared just before a request is sent and set again on a failed or status-false reply, so
     * the save button cannot start a second request meanwhile.
     */
    public boolean canSubmit = true;
    public LinearLayout dropDownLay;
    public ArrayList<DropDownModel> dropDownTypes, dropDownLevels, dropDownFlows,
            dropDownPains, dropDownCalories, dropDownUnits;
    public RelativeLayout relativeLayout26;
    /**
     * Four pickers shown only for "Menstrual Cycle"; their chosen values live in strType,
     * strLevel, strFlow and strPain.
     */
    private LineDropDownView dropDownType, dropDownLevel, dropDownFlow, dropDownPain;
    /**
     * Values sent as the four Menstrual Cycle fields, in this order. setSelectedValue sets them
     * from the "label,value" entries, and getExtras sets them from a saved entry.
     */
    private String strType, strLevel, strFlow, strPain;
    /**
     * Unit ids per measure, loaded from the stored user settings and all sent together when one
     * changes. originalUnit is the id on opening and currentUnit the id now in force; back reports
     * RESULT_OK when they differ.
     */
    private int mHeightUnit, originalUnit, mWeightUnit, mWaistUnit, mTemperatureUnit,
            mBloodSugarUnit, mCholesterolUnit, mCaloriesBurnedUnit, currentUnit;
    /**
     * First field of this tracker type in the stored template. It supplies the hint, the input
     * type, the unit label and the per-unit refVal bounds.
     */
    private JSONObject zeroObject;
    /**
     * Unit label sent as the "unit" of a Calories Burned entry.
     */
    public String strCaloriesBurned;

    /**
     * Handles the reply to setUnitSettingsUsingToken. Only when "status" is true does it store the
     * returned userSettings, record units in the field for key, make it currentUnit and reload the
     * bounds from zeroObject's refVal, keyed by the unit id as text; units 2 reads refVal["2"].
     * Any exception is printed, and whatever was set before it stays.
     */
    private void parseApiResponse(String response, int units, String key) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                AppPrefs.setUserUnitSettings(jsonObject.optJSONObject("userSettings").toString(), this);
                // key is TYPE. Only these four names change a stored field, so for Calories Burned
                // the listener must set mCaloriesBurnedUnit before the request.
                if (key.equalsIgnoreCase("height"))
                    mHeightUnit = units;
                else if (key.equalsIgnoreCase("weight"))
                    mWeightUnit = units;
                else if (key.equalsIgnoreCase("Waist Measurement"))
                    mWaistUnit = units;
                else if (key.equalsIgnoreCase("temperature"))
                    mTemperatureUnit = units;
                // currentUnit changes only here, after the server accepts the change, so a failed
                // request leaves it as it was.
                currentUnit = units;
                AppUtils.showToast(this, getResources().getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);
                refMax = zeroObject.optJSONObject("refVal").optJSONObject("" + currentUnit).optString("refMax");
                refMin = zeroObject.optJSONObject("refVal").optJSONObject("" + currentUnit).optString("refMin");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Calories Burned unit list and preselects the user's saved unit.
     * entrieItemResponse is the user unit settings object here, and its "calorieUnit" is matched
     * against the id after "=" in each entry; an entry "label=3" matches calorieUnit 3 and shows
     * "label". With no match the first entry is shown. Picking a different nonzero id saves it
     * through setUnitSettingsUsingToken.
     */
    private void setCaloriesBurnedDropDown(int caloriesBurnedUnits, final DropDownView view, ArrayList<DropDownModel> dropDownModels, JSONObject entrieItemResponse) {
        mCaloriesBurnedUnit = entrieItemResponse.optInt("calorieUnit");
        ArrayList<DropDownModel> finalArrayList = new ArrayList<>();
        String selectedItem = "";
        // Entries are stored as "label=unitId"
        for (String str : getResources().getStringArray(caloriesBurnedUnits)) {
            // The listener below splits getObject() on "=" for both label and id, so the model's
            // object must be the raw entry string.
            DropDownModel model = DialogHelper.createDropDownModel(str);
            model.setText(str.split("=")[0]);
            try {
                // An entry whose part after "=" is not a number throws NumberFormatException and
                // is simply not matched.
                if (mCaloriesBurnedUnit == Integer.parseInt(str.split("=")[1])) {
                    selectedItem = str.split("=")[0];
                }
            } catch (NumberFormatException e) {
            }
            finalArrayList.add(model);

        }
        // Needs at least one entry in the array, since get(0) is read whenever nothing matched.
        view.setText(selectedItem.equals("") ? finalArrayList.get(0).getText() : selectedItem);
        // strCaloriesBurned starts as the shown label: the matched one, else the first entry's.
        // When editing, getExtras sets it from the saved entry.
        strCaloriesBurned = selectedItem.equals("") ? ((String) finalArrayList.get(0).getObject()).split("=")[0] : selectedItem;
        // A pick always updates the label that is sent, even when no settings request follows.
        view.setupSelectionDialog(this, finalArrayList, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel selectedItem) {
                strCaloriesBurned = ((String) selectedItem.getObject()).split("=")[0];
                view.setText(selectedItem.getText());
                int units = 0;
                try {
                    units = Integer.parseInt(((String) selectedItem.getObject()).split("=")[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // getExtras never sets currentUnit for Calories Burned, so it starts at 0, and any
                // nonzero id counts as a change until a save succeeds.
                if (units != 0 && units != currentUnit) {
                    mCaloriesBurnedUnit = units;
                    dropDownUnit.setEnabled(false);
                    // dropDownUnit.getText() is read before the label is replaced on the next
                    // line, so the old label is the one the error callback restores.
                    setUnitSettingsUsingToken(dropDownUnit.getText(), units, TYPE);
                    dropDownUnit.setText(AppUtils.translateTrackerLabel(mActivity, ((String) selectedItem.getObject()).split("=")[0]));
                }
            }
        });
    }

    /**
     * Fills the form from a saved entry and switches to update mode. The date is rebuilt as
     * "dd/MMM/yyyy", a space and "hh:mm a", which is the same pattern validateField and
     * toMillisString parse.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        isUpdateProcess = true;
        editTextFieldOne.setText(individualTrackerLogModel.getData());
        editTextDate.setText(AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedTime(), "hh:mm a", null));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());
    }

    /**
     * Fills one Menstrual Cycle picker from a "label,value" string array. It shows the first label
     * and stores the first value through setSelectedValue under the key in value, so an untouched
     * picker still submits a value. value is one of "DayType", "BleedingLevel", "Flow" or
     * "PeriodPain".
     */
    private void setTypeDropDown(int captions, LineDropDownView dropDown, ArrayList<DropDownModel> models, final String value) {
        DropDownModel model;
        ArrayList<DropDownModel> finalArrayList = new ArrayList<>();
        // Entries are stored as "label,value"
        for (String str : getResources().getStringArray(captions)) {
            model = DialogHelper.createDropDownModel(str);
            model.setText(str.split(",")[0]);
            finalArrayList.add(model);
        }
        dropDown.setText(finalArrayList.get(0).getText());
        setSelectedValue(value, ((String) finalArrayList.get(0).getObject()).split(",")[1]);
        LineDropDownView.LineDropDownSelectedListener showPickerCallback = new LineDropDownView.LineDropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel ddModel) {
                // Each pick overwrites the same field that the default filled.
                setSelectedValue(value, ((String) ddModel.getObject()).split(",")[1]);
                dropDown.setText(ddModel.getText());
            }
        };
        if (finalArrayList.size() > 0) {
            // The picker dialog opens from the view's touch area through
            // LineDropDownClickListener, which receives the list and the callback.
            dropDown.touchArea.setOnClickListener(new LineDropDownClickListener(dropDown, this, finalArrayList, showPickerCallback));
        }
    }

    /**
     * Posts every unit setting in one request. It uses the current stored unit values, except that
     * the one matching key is replaced by units. code is the label to restore on failure. Both
     * outcomes re-enable the unit dropdown and the save button that the generic unit listener
     * disables.
     */
    private void setUnitSettingsUsingToken(String code, int units, String key) {
        String requestUrl = ApiEndpoints.setUnitSettingsUsingTokenV2;
        ApiController controller = new ApiController(this, requestUrl, progressViewLayout);
        // Names and values are paired by index, so any new setting must go at the same position in
        // both arrays.
        String[] paramNames = new String[]{"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol", "timezoneOffset", "deviceType", "token", "caloriesburned"};
        String[] paramValues = new String[]{mHeightUnit + "", mWeightUnit + "", mWaistUnit + "", mTemperatureUnit + "", mBloodSugarUnit + "", mCholesterolUnit + "", AppUtils.getUtcOffset(), "1", AppPrefs.getUserAuthToken(this), mCaloriesBurnedUnit + ""};
        // Only these four keys replace a slot; for any other type the arrays carry the stored
        // values unchanged.
        if(key.equalsIgnoreCase("height"))
            paramValues[0] = units+"";
        else if(key.equalsIgnoreCase("weight"))
            paramValues[1] = units+"";
        else if(key.equalsIgnoreCase("Waist Measurement"))
            paramValues[2] = units+"";
        else if(key.equalsIgnoreCase("temperature"))
            paramValues[3] = units+"";


                controller.fetchWithParams(paramNames, paramValues, 1, new ApiController.LiveResponseCallback() {

                    @Override
                    public void responseFromCache(String result) {

                    }

                    @Override
                    public void responseFromLive(String result) {
                        parseApiResponse(result, units, key);
                        saveButton.setEnabled(true);
                        dropDownUnit.setEnabled(true);
                    }

                    @Override
                    public void responseFromLiveError(String result) {
                        saveButton.setEnabled(true);
                        dropDownUnit.setEnabled(true);
                        // Puts back the label shown before the failed change, because the listener
                        // already wrote the new one.
                        dropDownUnit.setText(code);
                    }

                });
    }


    /**
     * Builds the custom action bar with only a back icon. Its menu-item callback runs
     * validateField, and its back callback finishes, with RESULT_OK when the unit changed. It also
     * supplies progressViewLayout, which every ApiController here receives, which is why onCreate
     * calls it first.
     */
    private void setUpActionBar() {
        CustomActionBar.ActionBarListener actionBarListener = new CustomActionBar.ActionBarListener() {
            @Override
            public void onMenuItemButtnCalick() {
                validateField();
            }

            @Override
            public void onMenuMainButtonClick() {


            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onBackButtonCLick() {
                // Tells the caller that the unit settings changed during this visit, even if no
                // entry was saved.
                if(originalUnit!=currentUnit){
                    setResult(Activity.RESULT_OK);
                }
                finish();

            }


        };
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setButtons(
                R.drawable.logo_back,
                0,
                0,
                0
        );
        customActionBar.setTitle(R.string.add_tracker_activity_title);
        // Progress view shown by the ApiController instances for unit and entry requests.
        progressViewLayout = customActionBar.progressView;
        customActionBar.setActionBarListener(actionBarListener);
        CustomActionBar.ActionBarSearchListener searchBarListener = new CustomActionBar.ActionBarSearchListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        };
        customActionBar.searchListener = searchBarListener;
    }

    /**
     * Binds the views and prefills the date with the current time in the "dd/MMM/yyyy hh:mm a"
     * pattern that validation and submit parse.
     */
    public void init() {
        relDateTop = findViewById(R.id.relDateTop);
        editTextDate = findViewById(R.id.editTextDate);
        saveButton = findViewById(R.id.saveButton);
        editTextFieldOne = findViewById(R.id.editTextFieldOne);
        textViewUnit = findViewById(R.id.textViewUnit);
        editTextNote = findViewById(R.id.editTextNotes);
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
        dropDownUnit = findViewById(R.id.dropDownUnit);
        dropDownLay = findViewById(R.id.dropDownLay);
        relativeLayout26 = findViewById(R.id.relativeLayout26);
        dropDownType = findViewById(R.id.dropDownType);
        dropDownLevel = findViewById(R.id.dropDownLevel);
        dropDownFlow = findViewById(R.id.dropDownFlow);
        dropDownPain = findViewById(R.id.dropDownPain);

        // 0 stands for no unit yet; getExtras overwrites it for temperature, waist measurement,
        // weight and height.
        currentUnit = 0;
    }

    /**
     * Checks the form in order and shows the first error on its field: empty date, future date,
     * empty value, non-numeric value, below refMin, above refMax. If every check passes, it clears
     * canSubmit and sends an update when editing, or a new entry otherwise. With refMin "30" and
     * refMax "200", "25.5" gets TYPE plus the "less" message, "250" gets the "greater" message,
     * and "120" is sent.
     */
    public void validateField() {
        AppUtils.hideKeyboard(this);
        String errorTextString = "";
        // The date field is the default target, so the first two errors need no reassignment.
        FloatingEditText fieldToSetError = editTextDate;
        if (editTextDate.getText().toString().trim().length() == 0) {
            errorTextString = getResources().getString(R.string.error_text_date_missing);
        } else if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            fieldToSetError = editTextDate;
            errorTextString = getResources().getString(R.string.error_text_future_date);
        } else if (editTextFieldOne.getText().toString().trim().length() == 0) {
            fieldToSetError = editTextFieldOne;
            errorTextString = getResources().getString(R.string.error_mandatory_field_missing);
        } else {
            float enteredValue;
            try {
                // Float.parseFloat trims surrounding spaces and also accepts exponent forms such
                // as "1e3".
                enteredValue = Float.parseFloat(editTextFieldOne.getText().toString());
            } catch (NumberFormatException e) {
                // A value that is not a number reuses the mandatory-field message and returns at
                // once.
                editTextFieldOne.showError(getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }
            // refMin and refMax are strings from the template or its refVal, parsed each time
            // validation runs. A missing or empty bound is not checked.
            if (refMin != null && !refMin.isEmpty() && enteredValue < Float.parseFloat(refMin)) {
                fieldToSetError = editTextFieldOne;
                errorTextString = TYPE + " " + getResources().getString(R.string.error_value_less);
            } else if (refMax != null && !refMax.isEmpty() && enteredValue > Float.parseFloat(refMax)) {
                fieldToSetError = editTextFieldOne;
                errorTextString = TYPE + " " + getResources().getString(R.string.error_value_greater);
            } else {
                // Cleared before the request goes out, so further save taps are ignored until a
                // reply sets it again.
                canSubmit = false;
                if (isUpdateProcess)
                    updateTRackerData();
                else
                    sedData();
                return;
            }
        }
        // Reached only for a failed check; a passing form returned above.
        fieldToSetError.showError(errorTextString);
    }

    /**
     * Wires the date row to a date-time picker and the save button to validateField.
     */
    private void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(AddTrackerSingleField.this,
                        new DateTimePickerDialog.DateTimeSaveListener() {

                            @Override
                            public void saveClicked(String notes, String dateTime) {
                                // The picker returns "dd-MM-yyyy HH:mm", which is reformatted to
                                // the display pattern, so a 24-hour 14:30 shows as 02:30 PM.
                                editTextDate.setText(AppUtils.formatDateString(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));

                            }
                        });
                WindowDialogHelper.showColoredDialog(0, dateTimePickerDialog.getWindow(),
                        dateTimePickerDialog);
            }
        });

        saveButton.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a submit is pending.
                if(canSubmit)
                validateField();
            }
        });

    }

    @Override
    public String getActivityId() {
        return "AddTrackerSingleField";
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_tracker_single_field_ui;
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the action bar sets progressViewLayout, init binds the views, and only
        // then can setAction and getExtras use those views.
        super.onCreate(savedInstanceState);
        mActivity = this;
        setUpActionBar();
        init();
        setAction();
        getExtras();
        editTextFieldOne.requestFocus();

    }


    /**
     * For a new entry, keeps the typed value as a draft under the TYPE key, which getExtras
     * restores on the next visit. A successful add clears the field first, so the stored draft is
     * then empty.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isUpdateProcess)
            AppPrefs.setPrefValue(editTextFieldOne.getText().toString(), this, TYPE);

    }


    /**
     * Same unit-change result as the action bar back button, for the system back key.
     */
    @Override
    public void onBackPressed() {
        if(originalUnit!=currentUnit){
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{
                R.drawable.logo_back,
                R.drawable.search_icon,
                R.drawable.phr_my_profile_edit,
                0
        };
    }


    /**
     * Adds a new entry. It parses the send template from JsonString.sendJson, writes the form
     * values into the object for this type and posts that object as "data". The request also
     * carries trackerId "-1", the date in milliseconds and the user token, time zone offset and
     * time zone id. A true status clears the field and finishes with RESULT_OK; a false status or
     * network error allows submitting again.
     */
    public void sedData() {
        try {
            // The template key is TYPE itself, except for Calories Burned and the fixed-field
            // types below, which use AppUtils.removeSpaces(TYPE).
            String sendApiKey = TYPE;
            JSONObject jsonObject = new JSONObject(JsonString.sendJson);
            if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
                // The four fields are filled by index in the order DayType, BleedingLevel, Flow,
                // PeriodPain.
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", strType);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(1).put("value", strLevel);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(2).put("value", strFlow);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(3).put("value", strPain);
            } else if (TYPE.equalsIgnoreCase("Calories Burned")) {
                sendApiKey = AppUtils.removeSpaces(TYPE);
                jsonObject.optJSONObject(sendApiKey).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
                // The unit is sent as its label, as held in strCaloriesBurned, not as an id.
                jsonObject.optJSONObject(sendApiKey).optJSONArray("fields").getJSONObject(0).put("unit", strCaloriesBurned);

            } else if (TYPE.equalsIgnoreCase("Body Fat") || TYPE.equalsIgnoreCase("Water") || TYPE.equalsIgnoreCase("77")
                    || TYPE.equalsIgnoreCase("Lean Body Mass")) {
                sendApiKey = AppUtils.removeSpaces(TYPE);
                jsonObject.optJSONObject(sendApiKey).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
            } else
                try {
                    jsonObject = new JSONObject(JsonString.sendJson);
                    jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            // The note is written into the same object that is sent, for every type.
            jsonObject.optJSONObject(sendApiKey).put("note", editTextNote.getText().toString());

            String addMonitorTrackerEntryApiLink = ApiEndpoints.addMonitorTrackerEntry;
            ApiController addMonitorTrackerEntryApi =
                    new ApiController(this, addMonitorTrackerEntryApiLink, progressViewLayout);
            String paramNames[] =
                    {
                            "trackerId",
                            "trackableId",
                            "data",
                            "attachmentId",
                            "date",
                            "token",
                            "timezoneOffset",
                            "tz"
                    };
            String paramValues[] =
                    {
                            "-1",
                            TRACKER_ID,
                            jsonObject.optJSONObject(sendApiKey).toString(),
                            "",
                            AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                            AppPrefs.getUserAuthToken(this),
                            AppUtils.getUtcOffset(),
                            AppUtils.getTimeZoneId()
                    };
            for (int i = 0; i < paramNames.length; i++) {
                String name = paramNames[i];
                String value = paramValues[i];
            }
            addMonitorTrackerEntryApi.fetchWithParams(
                    paramNames,
                    paramValues,
                    1,
                    new ApiController.LiveResponseCallback() {

                        @Override
                        public void responseFromCache(String result) {

                        }

                        // Declared inside the callback, so the call in responseFromLive resolves
                        // here and not to the activity's three-argument parseApiResponse. A reply
                        // without "status", or one that fails to parse, changes nothing, so
                        // canSubmit stays false.
                        private void parseApiResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("status")) {
                                    if (jsonObject.optBoolean("status")) {
                                        // Clearing the field before finishing means onDestroy
                                        // saves an empty draft for this type.
                                        editTextFieldOne.setText("");
                                        setResult(Activity.RESULT_OK, new Intent());
                                        finish();
                                    } else {
                                        canSubmit = true;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void responseFromLive(String result) {
                            parseApiResponse(result);
                        }

                        @Override
                        public void responseFromLiveError(String result) {
                            canSubmit = true;
                        }

                    });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a picker value to its field by key, ignoring case; an unknown key changes nothing.
     */
    private void setSelectedValue(String pickerValue, String val) {
        if (pickerValue.equalsIgnoreCase("DayType"))
            strType = val;
        if (pickerValue.equalsIgnoreCase("BleedingLevel"))
            strLevel = val;
        if (pickerValue.equalsIgnoreCase("Flow"))
            strFlow = val;
        if (pickerValue.equalsIgnoreCase("PeriodPain"))
            strPain = val;
    }

    /**
     * Handles the update reply. On a true status it copies recordedDate, recordedTime, the note
     * and the first field's value from the returned entry into individualTrackerLogModel, returns
     * the model under "MODEL" with RESULT_OK and finishes. Any part missing from the reply keeps
     * the model's earlier value, and a false status allows submitting again.
     */
    private void setUpdatedResponseInModel(String updatedResponse) {
        try {
            JSONObject jsonObject = new JSONObject(updatedResponse);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    editTextFieldOne.setText("");
                    if (AppUtils.hasValue(jsonObject, "entry")) {
                        JSONObject entry = jsonObject.optJSONObject("entry");
                        if (AppUtils.hasValue(entry, "recordedDate"))
                            individualTrackerLogModel.setRecordedDate(entry.optString("recordedDate"));
                        if (AppUtils.hasValue(entry, "recordedTime"))
                            individualTrackerLogModel.setRecordedTime(entry.optString("recordedTime"));
                        if (AppUtils.hasValue(entry, "data")) {
                            JSONObject data = entry.optJSONObject("data");

                            if (AppUtils.hasValue(data, "note"))
                                individualTrackerLogModel.setDataNoteCommentFromDr(data.optString("note"));
                            if (AppUtils.hasValue(data, "fields")) {
                                JSONArray fieldsArray = data.optJSONArray("fields");
                                if (fieldsArray.length() != 0) {
                                    // Only the first field is copied, so for Menstrual Cycle the
                                    // other three picker values are not put into the returned
                                    // model.
                                    JSONObject actualDataObject = fieldsArray.getJSONObject(0);
                                    if (AppUtils.hasValue(actualDataObject, "value"))
                                        individualTrackerLogModel.setData(actualDataObject.optString("value"));

                                }

                            }

                        }
                    }

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("MODEL", individualTrackerLogModel);
                    AddTrackerSingleField.this.setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else {
                    canSubmit = true;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads refMin and refMax from the first template field of TYPE, looked up with spaces
     * removed. optString gives "" for an absent bound, which validateField skips. If the type is
     * missing, the exception is swallowed and the bounds stay as they were.
     */
    public void setUnitSetting(JSONObject trackerJson) {
        try {
            JSONObject entrieItemResponse = trackerJson.optJSONObject(AppUtils.removeSpaces(TYPE)).optJSONArray("fields").optJSONObject(0);
            refMin = entrieItemResponse.optString("refMin");
            refMax = entrieItemResponse.optString("refMax");


        } catch (Exception e) {

        }
    }

    /**
     * Updates an existing entry. The JSON is built as in sedData and posted to the update endpoint
     * with trackerEntryId set to the model's id and updateAttachmentid "0".
     * setUpdatedResponseInModel handles the reply, and a network error allows submitting again.
     */
    public void updateTRackerData() {
        try {
            String sendApiKey = TYPE;
            JSONObject jsonObject = new JSONObject(JsonString.sendJson);
            if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", strType);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(1).put("value", strLevel);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(2).put("value", strFlow);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(3).put("value", strPain);
            } else if (TYPE.equalsIgnoreCase("Calories Burned")) {
                sendApiKey = AppUtils.removeSpaces(TYPE);
                jsonObject.optJSONObject(sendApiKey).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
                jsonObject.optJSONObject(sendApiKey).optJSONArray("fields").getJSONObject(0).put("unit", strCaloriesBurned);

            } else if (TYPE.equalsIgnoreCase("Body Fat") || TYPE.equalsIgnoreCase("Water") || TYPE.equalsIgnoreCase("77") ||
                    TYPE.equalsIgnoreCase("Lean Body Mass")) {
                sendApiKey = AppUtils.removeSpaces(TYPE);
                jsonObject.optJSONObject(sendApiKey).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
            } else {
                try {
                    jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsonObject.optJSONObject(sendApiKey).put("note", editTextNote.getText().toString());
            String addMonitorTrackerEntryApiLink = ApiEndpoints.updateMonitorTrackerEntry;
            ApiController addMonitorTrackerEntryApi =
                    new ApiController(this, addMonitorTrackerEntryApiLink, progressViewLayout);
            String paramNames[] =
                    {
                            "trackerEntryId",
                            "trackableId",
                            "data",
                            "updateAttachmentid",
                            "date",
                            "token",
                            "timezoneOffset",
                            "tz"

                    };
            String paramValues[] =
                    {
                            individualTrackerLogModel.getId(),
                            TRACKER_ID,
                            jsonObject.optJSONObject(sendApiKey).toString(),
                            "0",
                            AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                            AppPrefs.getUserAuthToken(this),
                            AppUtils.getUtcOffset(),
                            AppUtils.getTimeZoneId()

                    };
            for (int i = 0; i < paramNames.length; i++) {
                String name = paramNames[i];
                String value = paramValues[i];
            }

            addMonitorTrackerEntryApi.fetchWithParams(
                    paramNames,
                    paramValues,
                    1,
                    new ApiController.LiveResponseCallback() {

                        @Override
                        public void responseFromCache(String result) {

                        }

                        private void parseApiResponse(String response) {
                            setUpdatedResponseInModel(response);
                        }

                        @Override
                        public void responseFromLive(String result) {
                            parseApiResponse(result);
                        }

                        @Override
                        public void responseFromLiveError(String result) {
                            canSubmit = true;
                        }

                    });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the intent and configures the form. The "MODEL" extra is handled before "TYPE" because
     * the TYPE block checks isUpdateProcess to decide on restoring the draft and on which unit
     * widget to show. The stored tracker template then gives the hint, input type and bounds, and
     * branches for each type set up the pickers, unit labels and unit dropdown.
     */
    public void getExtras() {

        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
            }
            if (getIntent().getExtras().getString("TYPE") != null) {
                TYPE = getIntent().getExtras().getString("TYPE");
                // Only a new entry restores the draft that onDestroy saved for this type.
                if (!isUpdateProcess)
                    editTextFieldOne.setText(AppPrefs.getPrefValue(this, TYPE));
                try {

                    JSONObject trackerJson = new JSONObject(AppPrefs.getTrackerTemplate(this));
                    // Trackers missing from the template are left untouched
                    if (TYPE.equalsIgnoreCase("Calories Burned") || AppUtils.hasValue(trackerJson, TYPE)) {
                        zeroObject = trackerJson.optJSONObject(TYPE.equalsIgnoreCase("Calories Burned") ? AppUtils.removeSpaces(TYPE) : TYPE).optJSONArray("fields").optJSONObject(0);
                        editTextFieldOne.setHint(zeroObject.optString("label"));
                        // "Decimal" fields get a numeric keyboard that allows a decimal point; any
                        // other type gets plain text input.
                        if (zeroObject.optString("type").equalsIgnoreCase("Decimal"))
                            editTextFieldOne.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        else
                            editTextFieldOne.setInputType(InputType.TYPE_CLASS_TEXT);

                        // These bounds are a first pass; the unit branches and the final else
                        // below replace them for their types.
                        setUnitSetting(trackerJson);
                        if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
                            textViewUnit.setVisibility(View.GONE);
                            dropDownLay.setVisibility(View.VISIBLE);
                            relativeLayout26.setVisibility(View.GONE);
                            setTypeDropDown(R.array.DayType, dropDownType, dropDownTypes, "DayType");
                            setTypeDropDown(R.array.BleedingLevel, dropDownLevel, dropDownLevels, "BleedingLevel");
                            setTypeDropDown(R.array.Flow, dropDownFlow, dropDownFlows, "Flow");
                            setTypeDropDown(R.array.PeriodPain, dropDownPain, dropDownPains, "PeriodPain");
                            try {
                                // For a new entry individualTrackerLogModel is null, so the
                                // exception is caught and the first-entry defaults from
                                // setTypeDropDown stay.
                                JSONObject jsonObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
                                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("fields");
                                if (jsonArray.length() != 0) {
                                    strType = jsonArray.optJSONObject(0).optString("value");
                                    // A saved value of "-1" is kept in the field and sent again,
                                    // but the picker keeps its default label.
                                    if (!strType.equals("-1"))
                                        dropDownType.setText(AppUtils.getDayTypeLabel(mActivity,
                                                jsonArray.optJSONObject(0).optString("value"), jsonArray.optJSONObject(0).optString("name")
                                                ));
                                    strLevel = jsonArray.optJSONObject(1).optString("value");
                                    if (!strLevel.equals("-1"))
                                        dropDownLevel.setText(AppUtils.getDayTypeLabel(mActivity,
                                                jsonArray.optJSONObject(1).optString("value"), jsonArray.optJSONObject(1).optString("name")
                                                ));
                                    strFlow = jsonArray.optJSONObject(2).optString("value");
                                    if (!strFlow.equals("-1"))
                                        dropDownFlow.setText(AppUtils.getDayTypeLabel(mActivity,
                                                jsonArray.optJSONObject(2).optString("value"), jsonArray.optJSONObject(2).optString("name")
                                                ));
                                    strPain = jsonArray.optJSONObject(3).optString("value");
                                    if (!strPain.equals("-1"))
                                        dropDownPain.setText(AppUtils.getDayTypeLabel(mActivity,
                                                jsonArray.optJSONObject(3).optString("value"), jsonArray.optJSONObject(3).optString("name")
                                                ));
                                }
                            } catch (Exception e) {

                            }


                        }
                        if (TYPE.equalsIgnoreCase("Body Fat") || TYPE.equalsIgnoreCase("Water") || TYPE.equalsIgnoreCase("Muscle"))
                            textViewUnit.setText(mActivity.getString(R.string.body_fat_unit));
                        if (TYPE.equalsIgnoreCase("Lean Body Mass"))
                            textViewUnit.setText(mActivity.getString(R.string.kg));
                        if (TYPE.equalsIgnoreCase("Steps")) {
                            editTextFieldOne.setHint(AppUtils.translateTrackerLabel(mActivity, TYPE).toLowerCase());
                            textViewUnit.setVisibility(View.GONE);
                        }
                        // Unit-based types. A new entry gets a selectable unit dropdown, while an
                        // edited one shows its unit as fixed text.
                        if (TYPE.equalsIgnoreCase("blood sugar") || TYPE.equalsIgnoreCase("height") || TYPE.equalsIgnoreCase("temperature") || TYPE.equalsIgnoreCase("Waist Measurement") || TYPE.equalsIgnoreCase("weight") || TYPE.equalsIgnoreCase("Calories Burned") || TYPE.equalsIgnoreCase("waist")) {

                            dropDownUnit.setVisibility(isUpdateProcess?View.GONE:View.VISIBLE);
                            textViewUnit.setVisibility(isUpdateProcess?View.VISIBLE:View.GONE);
                            // unitJson maps each type to unit ids and their labels. The type key
                            // is lowercased with spaces turned to underscores, so "Waist
                            // Measurement" reads "waist_measurement".
                            JSONObject unitsObject = new JSONObject(JsonString.unitJson);
                            AppPrefs.getUserUnitSettings(this);
                            JSONObject unitInformation = new JSONObject(AppPrefs.getUserUnitSettings(this));
                            unitInformation.toString();
                            // Settings for every measure are loaded because
                            // setUnitSettingsUsingToken sends them all.
                            mWeightUnit = unitInformation.optInt("weight");
                            mWaistUnit = unitInformation.optInt("waist");
                            mTemperatureUnit = unitInformation.optInt("temperature");
                            mBloodSugarUnit = unitInformation.optInt("bloodsugar");
                            mHeightUnit = unitInformation.optInt("height");
                            mCholesterolUnit = unitInformation.optInt("cholesterol");
                            mCaloriesBurnedUnit = unitInformation.optInt("calorieUnit");
                            int unitsToShow = 0;
                            // Blood sugar sets neither unitsToShow nor currentUnit, so no unit
                            // list is attached for it.
                            if (TYPE.equalsIgnoreCase("blood sugar")) {
                                // Bounds for the user's unit, read from refVal keyed by the unit
                                // id as text.
                                refMax = zeroObject.optJSONObject("refVal").optJSONObject("" + mBloodSugarUnit).optString("refMax");
                                refMin = zeroObject.optJSONObject("refVal").optJSONObject("" + mBloodSugarUnit).optString("refMin");
                                textViewUnit.setText(unitsObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_"))
                                        .optString(mBloodSugarUnit + ""));

                            } else if (TYPE.equalsIgnoreCase("temperature")) {
                                refMax = zeroObject.optJSONObject("refVal").optJSONObject("" + mTemperatureUnit).optString("refMax");
                                refMin = zeroObject.optJSONObject("refVal").optJSONObject("" + mTemperatureUnit).optString("refMin");
                                dropDownUnit.setText(unitsObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_"))
                                        .optString(mTemperatureUnit + ""));
                                textViewUnit.setText(unitsObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_"))
                                        .optString(mTemperatureUnit + ""));
                                unitsToShow = R.array.dropDownTemperatureUnit;
                                // Both start at the same id, so back reports a change only after a
                                // confirmed unit switch.
                                currentUnit = mTemperatureUnit;
                                originalUnit = mTemperatureUnit;

                            } else if (TYPE.equalsIgnoreCase("Waist Measurement")) {
                                refMax = zeroObject.optJSONObject("refVal").optJSONObject("" + mWaistUnit).optString("refMax");
                                refMin = zeroObject.optJSONObject("refVal").optJSONObject("" + mWaistUnit).optString("refMin");
                                dropDownUnit.setText(unitsObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_"))
                                        .optString(mWaistUnit + ""));
                                textViewUnit.setText(unitsObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_"))
                                        .optString(mWaistUnit + ""));
                                unitsToShow = R.array.dropDownWaistUnit;
                                currentUnit = mWaistUnit;
                                originalUnit = mWaistUnit;
                            } else if (TYPE.equalsIgnoreCase("weight")) {
                                refMax = zeroObject.optJSONObject("refVal").optJSONObject("" + mWeightUnit).optString("refMax");
                                refMin = zeroObject.optJSONObject("refVal").optJSONObject("" + mWeightUnit).optString("refMin");
                                dropDownUnit.setText(unitsObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_"))
                                        .optString(mWeightUnit + ""));
                                textViewUnit.setText(unitsObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_"))
                                        .optString(mWeightUnit + ""));
                                unitsToShow = R.array.dropDownWeightUnit;
                                currentUnit = mWeightUnit;
                                originalUnit = mWeightUnit;
                            } else if (TYPE.equalsIgnoreCase("height")) {
                                refMax = zeroObject.optJSONObject("refVal").optJSONObject("" + mHeightUnit).optString("refMax");
                                refMin = zeroObject.optJSONObject("refVal").optJSONObject("" + mHeightUnit).optString("refMin");
                                dropDownUnit.setText(unitsObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_"))
                                        .optString(mHeightUnit + ""));
                                textViewUnit.setText(unitsObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_"))
                                        .optString(mHeightUnit + ""));
                                unitsToShow = R.array.dropDownHeightUnit;
                                currentUnit = mHeightUnit;
                                originalUnit = mHeightUnit;
                            } else if (TYPE.equalsIgnoreCase("Calories Burned")) {
                                // Shown even when editing, unlike the other unit types.
                                dropDownUnit.setVisibility(View.VISIBLE);
                                textViewUnit.setVisibility(View.GONE);
                                editTextFieldOne.setHint(AppUtils.translateTrackerLabel(mActivity, TYPE).toLowerCase());
                                setCaloriesBurnedDropDown(R.array.calories_burned_unit, dropDownUnit, dropDownCalories, unitInformation);
                                try {
                                    // As with the menstrual pickers, a null model for a new entry
                                    // is caught here and the defaults stay.
                                    if (!individualTrackerLogModel.getEntrieItemResponse().isEmpty()) {
                                        JSONObject jsonObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
                                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("fields");
                                        if (jsonArray.length() == 2)
                                            editTextFieldOne.setText(jsonArray.optJSONObject(0).optString("value"));
                                        else
                                            editTextFieldOne.setText(jsonArray.optJSONObject(0).optString("value"));
                                        dropDownUnit.setText(individualTrackerLogModel.getDataUnit());
                                        // Replaces the default label that
                                        // setCaloriesBurnedDropDown chose with the unit saved in
                                        // the entry.
                                        strCaloriesBurned=jsonArray.optJSONObject(0).optString("unit");

                                    }
                                } catch (Exception e) {

                                }
                            }


                            // Only temperature, waist measurement, weight and height reach this
                            // branch with a list to attach.
                            if(unitsToShow!=0){
                            ArrayList<DropDownModel> finalArrayList = new ArrayList<>();
                            // Entries are stored as "label=unitId"
                            for (String str : getResources().getStringArray(unitsToShow)) {
                                DropDownModel model = new DropDownModel();
                                model.setObject(str);
                                model.setText(str.split("=")[0]);
                                finalArrayList.add(model);
                            }
                            dropDownUnit.setupSelectionDialog(this, finalArrayList, new DropDownView.DropDownSelectedListener() {
                                @Override
                                public void OnItemSelected(DropDownModel selectedItem) {
                                    int units = 0;
                                    try {
                                        units = Integer.parseInt(((String) selectedItem.getObject()).split("=")[1]);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();

                                    }

                                    // Choosing the same id, or an entry with an unparsable id
                                    // (left at 0), sends nothing. Both controls stay disabled
                                    // until setUnitSettingsUsingToken's callbacks enable them
                                    // again.
                                    if (units != 0 && units != currentUnit) {
                                        dropDownUnit.setEnabled(false);
                                        saveButton.setEnabled(false);
                                        setUnitSettingsUsingToken(dropDownUnit.getText(), units, TYPE);
                                        dropDownUnit.setText(((String) selectedItem.getObject()).split("=")[0]);
                                    }
                                }
                            });}
                            else if(TYPE.equalsIgnoreCase("Respiratory Rates")) {
                                editTextFieldOne.setHint("");
                                editTextFieldOne.setHint(AppUtils.translateTrackerLabel(getApplicationContext(), TYPE));
                            }


                        } else {
                            // Types outside the unit list take their fixed unit label and bounds
                            // directly from the template field.
                            textViewUnit.setText(zeroObject.optString("unit"));
                            refMax = zeroObject.optString("refMax");
                            refMin = zeroObject.optString("refMin");
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Read last because it is only needed at submit time.
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
        }
    }
}
