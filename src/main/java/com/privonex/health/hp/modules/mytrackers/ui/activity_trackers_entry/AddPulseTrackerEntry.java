/*
 * Lets a user record one pulse reading (rate, measurement location, tracked-during option, date
 * and time, note) and either posts it as a new tracker entry or updates an existing one. onCreate
 * sets up the action bar, binds views, attaches listeners, reads intent extras and then fills the
 * tracked-during dropdown. Extras must be read before the dropdown is built, because a "MODEL"
 * extra switches to update mode and loads the saved tracked-during id that the dropdown
 * preselects. Save runs validate, then valueValidation against the stored tracker template's
 * reference range, then sedData or updateTRackerData. Both of those fill a fresh copy of
 * JsonString.sendJson under the FIELD_TYPE key and send it through ContinuousCareController. The
 * location, tracked-during strings and canSubmit flag are shared state read at submit time.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;


import app.base.BaseActivity;

import app.dialog.DateTimePickerDialog;

import api.ContinuousCareController;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DropDownModelFactory;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.AddTrackerConstant;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerConstants;

import app.session.AppPrefs;

import app.util.AppUtils;

import app.config.ApiEndpoints;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPulseTrackerEntry extends BaseActivity implements TrackerConstants, AddTrackerConstant {

    /**
     * Key taken from the "TYPE" extra and also shown as the title. The submit methods and
     * valueValidation use it to pick the matching block in the send template and in the stored
     * tracker template.
     */
    public String FIELD_TYPE = "";
    /**
     * Comes from the "TRACKER_ID" extra and is sent as the "trackableId" parameter on both add and
     * update.
     */
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    public CustomActionBar actionBar;
    public View progressViewLayout;
    public FloatingEditText editTextDate;
    public FloatingEditText editTextFieldPulseRate;
    public RipplesButton saveButton;
    public SquareEditTextExt editTextNote;
    /**
     * Set only when a "MODEL" extra is present. In update mode it supplies the entry id, is
     * refreshed from the server reply and is handed back to the caller.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    public ArrayList<DropDownModel> dropTrackedDuringModels;
    //variable for choosing between updating an entry and adding a new one
    public boolean isUpdateProcess = false;
    public RadioButtonCustom radioButtonWrist, radioButtonNeck, radioButtonFinger, radioButtonFace;
    /**
     * Sent as the second field value. It defaults to "Wrist" to match the radio button that init
     * checks.
     */
    public String location = "Wrist";
    public RelativeLayout relDateTop;
    private DropDownView dropDownSubType;
    /**
     * Label and id of the chosen tracked-during option. Only the id is sent, as the third field
     * value. An empty id means no option is chosen.
     */
    private String strTrackedDuring = "", strTrackedDuringId = "";
    /**
     * Cleared just before a request is sent and set back on an error or a false status, so taps on
     * save are ignored while a request is pending.
     */
    public boolean canSubmit = true;

    /**
     * Builds the dropdown from a string array whose items each have the form "label,id". Every
     * item needs a comma, or reading index 1 of the split throws. If an item's id equals
     * strTrackedDuringId, that label is preselected; for example, item "Rest,2" with stored id "2"
     * shows "Rest".
     */
    private void setDropDown(int menuId, DropDownView dropDownView, ArrayList<DropDownModel> models) {
        models = new ArrayList<>();
        String[] arrMenu = getResources().getStringArray(menuId);
        int length = arrMenu.length;
        for (int i = 0; i < length; ) {
            String menu = arrMenu[i];
            DropDownModel ddModel = DropDownModelFactory.createDropDownModel(menu);
            if (strTrackedDuringId.equals(menu.split(",")[1])) {
                strTrackedDuring = menu.split(",")[0];
                dropDownView.setText(menu.split(",")[0]);
            }
            ddModel.setText(menu.split(",")[0]);
            models.add(ddModel);
            i += 1;
        }
        // With no stored id (empty or "0") the first item's label is only displayed. The id stays
        // empty, so nothing is sent as tracked-during unless the user picks an option. This needs
        // at least one item in the array.
        if (strTrackedDuringId.equals("") || strTrackedDuringId.equals("0")) {
            strTrackedDuring = "";
            strTrackedDuringId = "";
            dropDownView.setText(models.get(0).getText());
        }
        dropDownView.setupSelectionDialog(this, models, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel selectedText) {
                // The selected model's object is expected to be the raw "label,id" string and is
                // split again here. A label of "0" clears both values, so that option counts as no
                // selection.
                strTrackedDuring = ((String) selectedText.getObject()).split(",")[0];
                strTrackedDuringId = ((String) selectedText.getObject()).split(",")[1];
                if (strTrackedDuring.equals("0")) {
                    strTrackedDuring = "";
                    strTrackedDuringId = "";
                }
                dropDownView.setText(selectedText.getText());
            }
        });
    }

    /**
     * Fills the form from a saved entry. isUpdateProcess is set first, so save goes to the update
     * path even if the stored JSON fails to parse. The "data.fields" array is scanned by label,
     * and the pulse and location values are read from positions 0 and 1 of that array.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        try {
            isUpdateProcess = true;
            JSONObject jsonObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse())
                    .optJSONObject("data");
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("fields");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    if (jsonObject1.optString("label").equalsIgnoreCase("Pulse")) {
                        editTextFieldPulseRate.setText(jsonArray.optJSONObject(0).optString("value"));
                    } else if (jsonObject1.optString("label").equalsIgnoreCase("Location")) {
                        if (jsonArray.optJSONObject(1).optString("value").equalsIgnoreCase("Wrist")) {
                            radioButtonWrist.setChecked(true);
                            radioButtonNeck.setChecked(false);
                            radioButtonFinger.setChecked(false);
                            location = "Wrist";
                        } else if (jsonArray.optJSONObject(1).optString("value").equalsIgnoreCase("Neck")) {
                            radioButtonWrist.setChecked(false);
                            radioButtonNeck.setChecked(true);
                            radioButtonFinger.setChecked(false);
                            location = "Neck";
                        } else if (jsonArray.optJSONObject(1).optString("value").equalsIgnoreCase("Face")) {
                            radioButtonWrist.setChecked(false);
                            radioButtonNeck.setChecked(false);
                            radioButtonFinger.setChecked(false);
                            radioButtonFace.setChecked(true);
                            location = "Face";
                        } else {
                            radioButtonWrist.setChecked(false);
                            radioButtonNeck.setChecked(false);
                            radioButtonFinger.setChecked(true);
                            location = "Finger";
                        }
                    } else if (jsonObject1.optString("label").equalsIgnoreCase("TrackedDuring")) {
                        // Only stored here; setDropDown runs after getExtras and uses this id to
                        // preselect the matching option.
                        strTrackedDuringId = jsonObject1.optString("value");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Date and time are formatted separately and joined with a space. The result matches the
        // "dd/MMM/yyyy hh:mm a" text that init writes and that validate and the submit methods
        // parse.
        editTextDate.setText(AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy", null)
                + " " + AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedTime(), "hh:mm a", null));

        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_pulse_rate_entry_ui;
    }

    @Override
    public int setActionBarTitle() {
        return 0;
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpActionBar();
        init();
        setAction();
        // Runs after init because setModelData writes into the views bound there.
        getExtras();
        setDropDown(R.array.menu_heartrate_trackedduring, dropDownSubType, dropTrackedDuringModels);
        findViewById(R.id.editTextFieldPulseRate).requestFocus();
    }

    @Override
    public String getActivityId() {
        return "AddBloodPresureTrackerEntry";
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setLeftIcon(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.add_tracker_activity_title);
        // This view is passed to each ContinuousCareController so the request can show progress in
        // the action bar.
        progressViewLayout = actionBar.progressView;
        actionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                // Back closes the screen without setting a result.
                finish();
            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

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
     * These activity-level callbacks do nothing; action bar events reach the listener attached in
     * setUpActionBar instead.
     */
    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    /**
     * Each extra is read only when it is non-null, so missing keys leave the empty-string
     * defaults. A "TYPE" extra also replaces the title set in setUpActionBar, and a "MODEL" extra
     * loads the entry into the form.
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
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
            }
        }
    }

    public void init() {
        editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        editTextFieldPulseRate = (FloatingEditText) findViewById(R.id.editTextFieldPulseRate);
        // Numeric keyboard with a decimal point, so a value such as "72.5" can be typed.
        editTextFieldPulseRate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        radioButtonWrist = (RadioButtonCustom) findViewById(R.id.radioButtonWrist);
        radioButtonNeck = (RadioButtonCustom) findViewById(R.id.radioButtonNeck);
        radioButtonFinger = (RadioButtonCustom) findViewById(R.id.radioButtonFinger);
        radioButtonFace = (RadioButtonCustom) findViewById(R.id.radioButtonFace);
        dropDownSubType = (DropDownView) findViewById(R.id.dropDownSubType);
        radioButtonWrist.setChecked(true);
        // New entries start at the current time, in the same pattern that setModelData uses and
        // validate parses.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
    }

    /**
     * Adds a new entry. The template is parsed again on each call, so values from an earlier
     * attempt are not carried over. Fields are filled by position: 0 is the pulse rate, 1 is the
     * location and 2 is the tracked-during id, with the note set on the block itself.
     */
    public void sedData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0)
                    .put("value", editTextFieldPulseRate.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", location);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", strTrackedDuringId);
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Names are paired with strParamValues by position, so both arrays must keep the same
        // order and length.
        String[] strApiParams = new String[]{"trackerId", "trackableId", "data",
                "attachmentId", "date", "token", "timezoneOffset", "tz"};

        ContinuousCareController continuousCareController = new ContinuousCareController(this, ApiEndpoints.addMonitorTrackerEntry,
                progressViewLayout);
        // "-1" is sent as trackerId and the attachment is empty for a new entry. The displayed
        // date text is converted to a milliseconds string using the display pattern.
        String[] strParamValues = new String[]{"-1", TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(),
                "", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()
        };
        for (int i = 0; i < strApiParams.length; i++) {
            String key = strApiParams[i];
            String value = strParamValues[i];
        }

        // Cached replies are ignored. Only a live reply can finish the screen, and a live error
        // re-enables save.
        continuousCareController.fetchWithParams(strApiParams, strParamValues, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String cachedString) {

            }

            @Override
            public void responseFromLive(String body) {
                parseApiResponse(body);
            }

            @Override
            public void responseFromLiveError(String errorString) {
                canSubmit = true;
            }

            // A true status returns RESULT_OK with an empty intent and closes the screen. A false
            // status re-enables save, and a body without "status" changes nothing.
            private void parseApiResponse(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            setResult(RESULT_OK, new Intent());
                            AddPulseTrackerEntry.this.finish();
                        } else
                            canSubmit = true;
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Builds the same payload as sedData but sends it to the update endpoint. It sends the edited
     * entry's id as trackerEntryId and "0" as updateAttachmentid. It relies on
     * individualTrackerLogModel being set, which holds because isUpdateProcess becomes true only
     * inside setModelData.
     */
    public void updateTRackerData() {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0)
                    .put("value", editTextFieldPulseRate.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", location);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", strTrackedDuringId);
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String[] updateParams = new String[]{
                "trackerEntryId", "trackableId", "data",
                "updateAttachmentid", "date", "token", "timezoneOffset", "tz"};

        ContinuousCareController continuousCareController = new ContinuousCareController(this, ApiEndpoints.updateMonitorTrackerEntry,
                progressViewLayout);
        String[] strParamValues = new String[]{
                individualTrackerLogModel.getId(), TRACKER_ID,
                jsonObject.optJSONObject(FIELD_TYPE).toString(),
                "0", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()
        };
        for (int i = 0; i < updateParams.length; i++) {
            String key = updateParams[i];
            String value = strParamValues[i];
        }

        continuousCareController.fetchWithParams(updateParams, strParamValues, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String cachedString) {

            }

            @Override
            public void responseFromLive(String body) {
                parseApiResponse(body);
            }

            @Override
            public void responseFromLiveError(String errorString) {
                canSubmit =  true;
            }

            // On success the model is refreshed from the reply before it is returned, so the
            // caller can show the edited entry without reloading.
            private void parseApiResponse(String body) {
                setUpdatedResponseInModel(body);
            }
        });
    }


    public void setAction() {

        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog returns "dd-MM-yyyy HH:mm", which is reformatted to the display
                // pattern. For example, 24-hour 14:30 becomes 02:30 with a PM marker.
                final DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(AddPulseTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String notes, String dateTime) {
                        editTextDate.setText(AppUtils.formatDateString(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(Color.TRANSPARENT, dateTimePickerDialog.getWindow(), dateTimePickerDialog);

            }
        });
        // Taps are ignored while a request is pending.
        saveButton.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View rippleView) {
                if (canSubmit)
                    validate();
            }
        });

        // The four radio buttons form a group by hand: checking one unchecks the other three and
        // sets location. An uncheck event does nothing, so location keeps the last checked value.
        radioButtonWrist.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked) {
                    radioButtonNeck.setChecked(!checked);
                    radioButtonFinger.setChecked(!checked);
                    radioButtonFace.setChecked(!checked);
                    location = "Wrist";
                }
            }
        });
        radioButtonNeck.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked) {
                    radioButtonWrist.setChecked(!checked);
                    radioButtonFinger.setChecked(!checked);
                    radioButtonFace.setChecked(!checked);
                    location = "Neck";
                }
            }
        });
        radioButtonFinger.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked) {
                    radioButtonWrist.setChecked(!checked);
                    radioButtonNeck.setChecked(!checked);
                    radioButtonFace.setChecked(!checked);
                    location = "Finger";
                }
            }
        });
        radioButtonFace.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked) {
                    radioButtonWrist.setChecked(!checked);
                    radioButtonNeck.setChecked(!checked);
                    radioButtonFinger.setChecked(!checked);
                    location = "Face";
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, which shows an error on that field:
     * missing date, date in the future, then missing pulse rate. The keyboard is hidden first so
     * the error is visible.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        if (editTextDate.getText().length() == 0) {
            editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.showError(getResources().getString(R.string.error_text_future_date));
        } else if (editTextFieldPulseRate.getText().length() == 0) {
            editTextFieldPulseRate.showError(getResources().getString(R.string.error_mandatory_field_missing));
        } else
            valueValidation();
    }


    /*
    Pulse Rate in normal range
    Pulse Rate in more than range
    Pulse Rate in less than range
     */
    public void valueValidation() {
        // Compares the entered rate with refMin and refMax of field 0 in the stored template for
        // FIELD_TYPE. Both bounds are inclusive. For example, with a range of 40 to 180, 200 shows
        // the "greater" error, 30 shows the "less" error, and 72 or exactly 180 passes.
        try {
            JSONObject jsonObject = new JSONObject(AppPrefs.getTrackerTemplate(this));
            JSONObject jsonObjectCurrent = jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").optJSONObject(0);
            double maxValue = Double.parseDouble(jsonObjectCurrent.optString("refMax"));
            double minValue = Double.parseDouble(jsonObjectCurrent.optString("refMin"));
            double enterValue = Double.parseDouble(editTextFieldPulseRate.getText().toString());
            if (enterValue > maxValue) {
                editTextFieldPulseRate.showError(" Pulse Rate " + getResources().getString(R.string.error_value_greater));
                return;
            } else if (enterValue < minValue) {
                editTextFieldPulseRate.showError(" Pulse Rate " + getResources().getString(R.string.error_value_less));
                return;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        // Cleared before the request so later taps do nothing until a callback sets it back.
        canSubmit = false;
        //update the existing entry or add a new one
        if(isUpdateProcess)
            updateTRackerData();
        else   sedData();
    }


    /**
     * Handles the update reply. On a true status it copies the recorded date and time, note,
     * fields and raw entry JSON into the model where present. It then returns the model as "MODEL"
     * with RESULT_OK and closes the screen. A false status re-enables save, and a parse failure
     * changes nothing.
     */
    private void setUpdatedResponseInModel(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    JSONObject object;

                    if (AppUtils.hasValue(jsonObject, "entry")) {
                        object = jsonObject.optJSONObject("entry");
                        if (AppUtils.hasValue(object, "recordedDate"))
                            individualTrackerLogModel.setRecordedDate(object.optString("recordedDate"));
                        if (AppUtils.hasValue(object, "recordedTime"))
                            individualTrackerLogModel.setRecordedTime(object.optString("recordedTime"));
                        if (AppUtils.hasValue(object, "data")) {

                            JSONObject entryData = object.optJSONObject("data");
                            if (AppUtils.hasValue(entryData, "note"))
                                individualTrackerLogModel.setDataNoteCommentFromDr(entryData.optString("note"));

                            if (AppUtils.hasValue(entryData, "fields")) {
                                JSONArray fieldsArray = entryData.optJSONArray("fields");
                                // Data and unit are refreshed only when at least two fields come
                                // back. The first value gets a " bpm " suffix, for example "72"
                                // becomes "72 bpm ", and the second value is stored as the unit.
                                if (fieldsArray.length() >= 2) {
                                    JSONObject jsonObject1 = fieldsArray.getJSONObject(0);
                                    JSONObject jsonObject2 = fieldsArray.getJSONObject(1);

                                    individualTrackerLogModel.setData(jsonObject1.optString("value") + " bpm ");
                                    individualTrackerLogModel.setDataUnit(jsonObject2.optString("value"));
                                }
                            }
                            // Stored as the entry response so that setModelData, which reads its
                            // "data.fields", sees the new values if this model is opened for
                            // editing again.
                            individualTrackerLogModel.setEntrieItemResponse(object.toString());
                        }
                    }

                    Intent intent = new Intent();
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, intent);
                    AddPulseTrackerEntry.this.finish();
                } else {
                    canSubmit = true;
                }
            }
        } catch (Exception e) {
        }
    }

}
