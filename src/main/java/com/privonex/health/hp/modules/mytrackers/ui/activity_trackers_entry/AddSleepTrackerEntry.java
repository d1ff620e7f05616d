/*
 * Records a new sleep entry, or edits an existing one, made of a bedtime, a wake-up time, a sleep
 * quality choice and a note, and sends it to the tracker endpoints. onCreate builds the action
 * bar, binds the views, wires the listeners and only then reads the intent extras; a MODEL extra
 * pre-fills the form and switches saving to update mode. The save button runs validate, which on
 * success calls sedData or updateTRackerData; both fill the same five-field JSON template and post
 * it through ContinuousCareController. canSubmit blocks repeat saves while a request is pending,
 * and sleepType mirrors the radio selection. A successful response sets RESULT_OK and finishes; an
 * update also returns the refreshed model under MODEL.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;


import app.base.BaseActivity;

import app.dialog.DateTimePickerDialog;

import api.ContinuousCareController;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import app.config.ApiEndpoints;

import app.session.AppPrefs;

import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in public fields that are shared between the click listeners, the two request
 * builders and the response parsers.
 */
public class AddSleepTrackerEntry extends BaseActivity {
    public CustomActionBar actionBar;
    public RelativeLayout relDateTop;
    public RipplesButton saveButton;
    public SquareEditTextExt editTextNote;
    public IndividualTrackerLogModel individualTrackerLogModel;
    public View progressViewLayout;
    public RelativeLayout timeToBedTop,wakeUpTimeTop;
    public FloatingEditText editTextFieldTimeToBed,editTextFieldWakeUpTime;
    /**
     * FIELD_TYPE comes from the TYPE extra and is both the title text and the key of the object
     * filled inside JsonString.sendJson; TRACKER_ID is sent as trackableId.
     */
    public String FIELD_TYPE = "", TRACKER_ID = "", ALL_TRACKERS = "";
    /**
     * Starts as "Good" to match init, which checks radioButtonGood; the radio listeners keep it
     * equal to the checked button's label.
     */
    public String sleepType = "Good";
    /**
     * Set by setModelData when a MODEL extra arrives; validate uses it to pick updateTRackerData
     * instead of sedData.
     */
    public boolean isUpdateProcess = false;
    public RadioButtonCustom radioButtonRestful,radioButtonGood,radioButtonDisturbed;
    /**
     * Cleared by validate just before a request is sent and set again on a network error or a
     * false status, so a second tap cannot post the entry twice.
     */
    public boolean canSubmit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: getExtras writes actionBar.titleView and the form views, so
        // setUpActionBar and init must run before it.
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras();

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_sleeep_tracker_entry_ui;
    }

    @Override
    public String getActivityId() {
        return "AddBloodPresureTrackerEntry";
    }

    /**
     * The visible title is set in setUpActionBar and then replaced by the TYPE extra in getExtras.
     */
    @Override
    public int setActionBarTitle() {
        return 0;
    }

    /**
     * The search and menu callbacks are left empty; only the back button reacts, through the
     * listener registered in setUpActionBar.
     */
    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String queryStr) {

    }

    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    //Method to initalise views
    public void init(){
        relDateTop   = (RelativeLayout)findViewById(R.id.relDateTop);
        saveButton   = (RipplesButton)findViewById(R.id.saveButton);
        editTextNote= (SquareEditTextExt)findViewById(R.id.editTextNotes);
        timeToBedTop   = (RelativeLayout)findViewById(R.id.timeToBedTop);
        wakeUpTimeTop   = (RelativeLayout)findViewById(R.id.wakeUpTimeTop);
        editTextFieldTimeToBed= (FloatingEditText)findViewById(R.id.editTextFieldTimeToBed);
        editTextFieldWakeUpTime= (FloatingEditText)findViewById(R.id.editTextFieldWakeUpTime);
        radioButtonRestful= (RadioButtonCustom)findViewById(R.id.radioButtonRestful);
        radioButtonGood= (RadioButtonCustom)findViewById(R.id.radioButtonGood);
        radioButtonDisturbed= (RadioButtonCustom)findViewById(R.id.radioButtonDisturbed);
        // Checked here so the form opens with a quality already chosen, matching the initial
        // sleepType.
        radioButtonGood.setChecked(true);

    }

    //Method to set action
    public void setAction(){
        // Both time rows open a date-time picker and write the picked value into their field;
        // validate later parses that text with the pattern dd/MMM/yyyy hh:mm a, so the displayed
        // text must follow it.
        timeToBedTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DateTimePickerDialog alertDialog = new DateTimePickerDialog(AddSleepTrackerEntry.this,new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String mainDate, String selectedDate) {
                        // Only selectedDate is used; mainDate from the picker is ignored.
                        editTextFieldTimeToBed.setText(AppUtils.formatDateString(selectedDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, alertDialog.getWindow(), alertDialog);
            }
        });

        wakeUpTimeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DateTimePickerDialog alertDialog = new DateTimePickerDialog(AddSleepTrackerEntry.this,new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String mainDate, String selectedDate) {
                        editTextFieldWakeUpTime.setText(AppUtils.formatDateString(selectedDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, alertDialog.getWindow(), alertDialog);
            }
        });
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a request is pending canSubmit is false, so taps are ignored until the
                // request fails or the screen finishes.
                if(canSubmit) {
                    validate();
                }
            }
        });

        radioButtonRestful.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                // The three buttons act as one group: checking one clears the other two.
                // Unchecking the selected button checks a fallback, so the group never ends up empty.
                if (checked) {
                    sleepType = "Restful";
                    radioButtonGood.setChecked(!checked);
                    radioButtonDisturbed.setChecked(!checked);
                } else if (sleepType.equals("Restful")) {
                    sleepType = "Good";
                    radioButtonGood.setChecked(true);
                }
            }
        });
        // Unlike the other two buttons, unchecking Good falls back to Restful rather than Good
        // itself, so the group still never ends up empty.
        radioButtonGood.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked) {
                    sleepType = "Good";
                    radioButtonRestful.setChecked(!checked);
                    radioButtonDisturbed.setChecked(!checked);
                } else if (sleepType.equals("Good")) {
                    sleepType = "Restful";
                    radioButtonRestful.setChecked(true);
                }
            }
        });
        radioButtonDisturbed.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked) {
                    sleepType = "Disturbed";
                    radioButtonRestful.setChecked(!checked);
                    radioButtonGood.setChecked(!checked);
                } else if (sleepType.equals("Disturbed")) {
                    sleepType = "Good";
                    radioButtonGood.setChecked(true);
                }
            }
        });
    }

    //Method to send data to server
    public void sedData(){
        // The template's object under FIELD_TYPE must hold at least five entries in fields:
        // bedtime date, bedtime time, wake date, wake time and sleep quality, in that order.
        JSONObject json = null;
        try {
            json = new JSONObject(JsonString.sendJson);
            // Each time field is split into a date part (dd-MM-yyyy) and a time part (HH:mm), read
            // from text in the dd/MMM/yyyy hh:mm a pattern; setUpdatedResponseInModel later joins
            // the two parts with a space and parses them as dd-MM-yyyy HH:mm.
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", AppUtils.formatDateString(editTextFieldTimeToBed.getText().toString(),"dd-MM-yyyy","dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", AppUtils.formatDateString(editTextFieldTimeToBed.getText().toString(),"HH:mm","dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", AppUtils.formatDateString(editTextFieldWakeUpTime.getText().toString(),"dd-MM-yyyy","dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", AppUtils.formatDateString(editTextFieldWakeUpTime.getText().toString(),"HH:mm","dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", sleepType);
            // A JSONException here is only printed, so the request below still goes out with
            // whatever values were filled before the failure.
            json.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController controller = new ContinuousCareController(this, ApiEndpoints.addMonitorTrackerEntry, progressViewLayout);
        // key and value are parallel arrays matched by index, so both must keep the same order and
        // length.
        String[] key = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz"};
        // trackerId -1 marks a new entry; data is only the filled object under FIELD_TYPE, not the
        // whole template; date is the wake-up time converted to milliseconds.
        String[] value = {"-1", TRACKER_ID, "" + json.optJSONObject(FIELD_TYPE).toString(), "", AppUtils.toMillisString(editTextFieldWakeUpTime.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        for (int i = 0; i < key.length; i++) {
            String paramKey = key[i];
            String paramValue = value[i];
        }

        controller.fetchWithParams(key, value, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String responseFromCache) {
            }

            @Override
            public void responseFromLive(String responseFromLive) {
                // A cached reply is ignored; only a live reply can close the screen, through
                // parseApiResponse.
                parseApiResponse(responseFromLive);
            }

            @Override
            public void responseFromLiveError(String responseFromliveError) {
                canSubmit = true;
            }
        });

    }
    //Method to update tracker
    public void updateTRackerData(){
        JSONObject json = null;
        try {
            json = new JSONObject(JsonString.sendJson);
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", AppUtils.formatDateString(editTextFieldTimeToBed.getText().toString(),"dd-MM-yyyy","dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", AppUtils.formatDateString(editTextFieldTimeToBed.getText().toString(),"HH:mm","dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", AppUtils.formatDateString(editTextFieldWakeUpTime.getText().toString(),"dd-MM-yyyy","dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", AppUtils.formatDateString(editTextFieldWakeUpTime.getText().toString(),"HH:mm","dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", sleepType);
            json.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Builds the same payload as sedData but posts it to the update endpoint, identifying the
        // entry by the model's id and sending 0 as updateAttachmentid.
        ContinuousCareController controller = new ContinuousCareController(this, ApiEndpoints.updateMonitorTrackerEntry, progressViewLayout);
        String[] key = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz"};
        String[] value = {individualTrackerLogModel.getId(), TRACKER_ID, "" + json.optJSONObject(FIELD_TYPE).toString(), "0", AppUtils.toMillisString(editTextFieldWakeUpTime.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        for (int i = 0; i < key.length; i++) {
            String paramKey = key[i];
            String paramValue = value[i];
        }

        controller.fetchWithParams(key, value, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String responseFromCache) {
            }

            @Override
            public void responseFromLive(String responseFromLive) {
                // The live reply goes to setUpdatedResponseInModel, which refreshes the model
                // before returning it to the caller.
                setUpdatedResponseInModel(responseFromLive);
            }

            @Override
            public void responseFromLiveError(String responseFromliveError) {
                canSubmit = true;
            }
        });

    }

    //Method to parse data after server call
    private void parseApiResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Only a reply with a status key is acted on: true ends the screen with RESULT_OK, and
            // false re-enables the save button so the user can try again.
            if (json.has("status")) {
                if (json.optBoolean("status")) {
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    canSubmit = true;
                }
            }
        } catch (Exception e) {
        }
    }

    //Method to get extra data
    public void getExtras(){
        // Every extra is optional; a missing one leaves the field's empty default in place, and
        // only MODEL switches the screen into edit mode.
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
                // The model is kept for the update request, which needs its id, and for returning
                // a refreshed copy after saving.
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);

            }

        }
    }

    //Method to validate
    public void validate(){
        // The checks run in order and stop at the first failure, so only one error is shown per
        // tap.
        AppUtils.hideKeyboard(this);
        if (editTextFieldTimeToBed.getText().length() == 0) {
            editTextFieldTimeToBed.showError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if(AppUtils.isDateInFuture(editTextFieldTimeToBed.getText().toString(),"dd/MMM/yyyy hh:mm a")){
            editTextFieldTimeToBed.showError(getResources().getString(R.string.error_text_future_date));
        } else if (editTextFieldWakeUpTime.getText().length() == 0) {
            editTextFieldWakeUpTime.showError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if(AppUtils.isDateInFuture(editTextFieldWakeUpTime.getText().toString(),"dd/MMM/yyyy hh:mm a")){
            editTextFieldWakeUpTime.showError(getResources().getString(R.string.error_text_future_date));
        } else if (Float.parseFloat(AppUtils.toMillisString(editTextFieldWakeUpTime.getText().toString(), "dd/MMM/yyyy hh:mm a")) < Float.parseFloat(AppUtils.toMillisString(editTextFieldTimeToBed.getText().toString(), "dd/MMM/yyyy hh:mm a"))) {
            editTextFieldWakeUpTime.showError(getResources().getString(R.string.error_text_1_date_less_than_2_dsate));
        } else {
            // Cleared before the request starts so that the save click handler ignores further
            // taps until a response arrives.
            canSubmit = false;
            if(isUpdateProcess){
                updateTRackerData();
            }else {
                sedData();
            }
        }
    }

    //Method to set data
    private void setModelData(IndividualTrackerLogModel model){
        try {
            // Set before any parsing, so saving goes through the update path even if the stored
            // response cannot be read.
            isUpdateProcess = true;
            // The stored response holds the entry in the same five-field layout that sedData
            // sends, under a data object.
            JSONObject json = new JSONObject(model.getEntrieItemResponse());
            JSONObject data = json.optJSONObject("data");

            if(data!=null){
                JSONArray fieldArray = data.optJSONArray("fields");
                // Each group is filled only when the array is long enough: more than 1 entry for
                // bedtime, more than 3 for wake-up time and more than 4 for quality. The date and
                // time parts are joined with a space before reformatting, for example 21-03-2024
                // and 22:30 become 21-03-2024 22:30.
                if(fieldArray.length()>1){
                    String toTime = fieldArray.optJSONObject(0).optString("value");
                    String frmTime = fieldArray.optJSONObject(1).optString("value");
                    editTextFieldTimeToBed.setText(AppUtils.formatDateString(toTime + " "+frmTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                }
                if(fieldArray.length()>3){
                    String toTime = fieldArray.optJSONObject(2).optString("value");
                    String frmTime = fieldArray.optJSONObject(3).optString("value");
                    editTextFieldWakeUpTime.setText(AppUtils.formatDateString(toTime + " "+frmTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                }

                if(fieldArray.length()>4){
                    JSONObject object = fieldArray.optJSONObject(4);
                    // Quality is read only when the fifth entry's label is Sleep Quality, ignoring
                    // case; any value other than Good or Disturbed selects Restful.
                    if (object.optString("label").equalsIgnoreCase("Sleep Quality")) {
                        if (object.optString("value").equalsIgnoreCase("Good")) {
                            radioButtonGood.setChecked(true);
                            radioButtonRestful.setChecked(false);
                            radioButtonDisturbed.setChecked(false);
                        } else if (object.optString("value").equalsIgnoreCase("Disturbed")) {
                            radioButtonDisturbed.setChecked(true);
                            radioButtonGood.setChecked(false);
                            radioButtonRestful.setChecked(false);
                        } else {
                            radioButtonRestful.setChecked(true);
                            radioButtonGood.setChecked(false);
                            radioButtonDisturbed.setChecked(false);
                        }
                    }
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // Sits outside the try block, so the note is shown even when parsing throws, for example
        // when data has no fields array.
        editTextNote.setText(model.getDataNoteCommentFromDr());
    }

    //Method to set action bar data
    private void setUpActionBar() {
        // progressViewLayout is taken from the action bar and passed to each
        // ContinuousCareController, so this must run before any request is made.
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.progressView;
        actionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                // Back closes the screen without setting a result.
                finish();
            }

            @Override
            public void onSearchButtonClick(String query) {

            }

            @Override
            public void onMenuMainButtonClick() {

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

    //Method to update response in model
    private void setUpdatedResponseInModel(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("status")) {
                if (json.optBoolean("status")) {
                    JSONObject entryObj = null;
                    // Every model field is overwritten only when the reply holds that key; missing
                    // keys keep the values the model already had.
                    if (AppUtils.hasValue(json,"entry")) {
                        entryObj = json.optJSONObject("entry");
                        if (AppUtils.hasValue(entryObj,"recordedDate"))
                            individualTrackerLogModel.setRecordedDate(entryObj.optString("recordedDate"));
                        if (AppUtils.hasValue(entryObj,"recordedTime"))

                            individualTrackerLogModel.setRecordedTime(entryObj.optString("recordedTime"));
                        if (AppUtils.hasValue(entryObj,"data")) {
                            JSONObject data = entryObj.optJSONObject("data");
                            if (AppUtils.hasValue(data,"note")) {
                                String note = data.optString("note");
                                individualTrackerLogModel.setDataNoteCommentFromDr(note);
                            }
                            if (AppUtils.hasValue(data,"fields")) {
                                JSONArray fieldArray = data.optJSONArray("fields");
                                String toDate = fieldArray.optJSONObject(0).optString("value");
                                String tomTime = fieldArray.optJSONObject(1).optString("value");
                                String frmDate = fieldArray.optJSONObject(2).optString("value");
                                String frmTime = fieldArray.optJSONObject(3).optString("value");

                                String fType = fieldArray.optJSONObject(4).optString("value");

                                // Date and time are joined the same way they were split in
                                // updateTRackerData, so the pattern dd-MM-yyyy HH:mm parses them
                                // back.
                                String fullToDate = toDate + " " + tomTime;
                                String fullFrmDate = frmDate + " " + frmTime;

                                String dateTime1 = AppUtils.toMillisString(fullToDate, "dd-MM-yyyy HH:mm");
                                String dateTime2 = AppUtils.toMillisString(fullFrmDate, "dd-MM-yyyy HH:mm");

                                long dateOne = Long.parseLong(dateTime1);
                                long dateTwo = Long.parseLong(dateTime2);

                                // Sleep length is the wake-up time minus the bedtime, in
                                // milliseconds.
                                long diff = dateTwo - dateOne;

                                // Formats the length as hours and leftover minutes. For example,
                                // bedtime 21-03-2024 22:30 and wake-up 22-03-2024 06:45 give
                                // 29,700,000 ms; toHours is 8 and toMinutes is 495, minus 480
                                // leaves 15, so the text is 08:15 hours.
                                String toatalTime = (String.format("%02d:%02d", TimeUnit.MILLISECONDS.toHours(diff), (TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)))) + " hours");
                                individualTrackerLogModel.setData(toatalTime);
                                // The unit text puts the quality into the label, for example " of
                                // Good sleep ".
                                individualTrackerLogModel.setDataUnit(" of "+fType+" sleep ");
                            }
                            // Stores the new entry JSON so that reopening the model in this screen
                            // pre-fills it through setModelData with the saved values.
                            individualTrackerLogModel.setEntrieItemResponse(entryObj.toString());
                        }
                    }
                    Intent returnIntent = new Intent();
                    // The updated model goes back under the same MODEL key that getExtras reads,
                    // so the caller can replace its copy.
                    returnIntent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, returnIntent);
                    finish();

                } else {
                    canSubmit = true;
                }
            }
        } catch (Exception e) {
        }

    }
}
