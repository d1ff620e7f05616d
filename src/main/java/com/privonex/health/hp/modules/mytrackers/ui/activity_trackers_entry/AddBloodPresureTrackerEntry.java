/*
 * Records one blood pressure reading, made of a systolic and diastolic value, a date-time and a
 * note, either as a new tracker entry or as an edit of an existing one. onCreate finds the views,
 * then reads the intent extras, and a serialized MODEL extra switches the screen into update mode
 * with its fields prefilled. Saving runs validate for presence and date checks, then
 * valueValidation for range checks against the stored tracker template, then either sedData or
 * updateTRackerData. The canSubmit flag blocks repeat saves while a request is pending, and
 * success sets RESULT_OK and finishes.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;


import api.ContinuousCareController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.DateTimePickerDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBloodPresureTrackerEntry extends BaseActivity {
    public CustomActionBar actionBar;
    public FloatingEditText editTextDate, editTextFieldSystolic, editTextFieldDiastolic;
    public SquareEditTextExt editTextNote;
    public RelativeLayout relDateTop;
    public RipplesButton saveButton;
    /**
     * FIELD_TYPE is the key that selects this tracker's section in both the stored template and
     * JsonString.sendJson, and it is also shown as the title. All three keep their empty defaults
     * unless the matching extra is present.
     */
    public String FIELD_TYPE = "", TRACKER_ID = "", ALL_TRACKERS = "";
    public View progressViewLayout;
    /**
     * Set only by setModelData, so it is true exactly when a MODEL extra arrived; valueValidation
     * uses it to choose the update endpoint over the add endpoint.
     */
    public boolean isUpdateProcess = false;
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Cleared in valueValidation just before a request goes out, and set back to true on a live
     * error or a false status, so repeated taps cannot send duplicate entries.
     */
    public boolean canSubmit = true;
    /**
     * Prefills the form from an existing entry and marks the screen as an edit; stored data such
     * as "120/80" splits into "120" and "80", and any other number of parts leaves both value
     * fields untouched.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel){
        isUpdateProcess = true;
        String cvlaues[] = individualTrackerLogModel.getData().split("/");
        if(cvlaues.length == 2){
            editTextFieldSystolic.setText(cvlaues[0]);
            editTextFieldDiastolic.setText(cvlaues[1]);
        }
        // Date and time are formatted separately but joined into the same "dd/MMM/yyyy hh:mm a"
        // text that validate and both senders parse back.
        editTextDate.setText(AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy", null)  +" "+
                AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedTime(), "hh:mm a", null));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        // init must run before getExtras, because setModelData writes into the views found there,
        // and setUpActionBar must also come first, because the TYPE extra sets
        // actionBar.titleView.
        init();
        setAction();
        getExtras(getIntent());
        findViewById(R.id.editTextFieldSystolic).requestFocus();
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0,0,0);
        actionBar.setTitle(R.string.add_tracker_activity_title);
        // The same progress view is handed to both request controllers so they can show activity
        // while a save is in flight.
        progressViewLayout = actionBar.progressView;
        actionBar.setListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String s) {
            }
        });
        actionBar.searchListener = new CustomActionBar.ActionBarSearchListener() {
            @Override
            public void searchBackClicked() {

            }

            @Override
            public void searchInitialClicked() {

            }
        };
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_blood_presure_tracker_entry_ui;
    }

    @Override
    public String getActivityId() {
        return "AddBloodPresureTrackerEntry";
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    /**
     * These BaseActivity callbacks do nothing here; back and search events are handled by the
     * listeners set in setUpActionBar.
     */
    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String searchValue) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    public void init(){
        editTextDate = findViewById(R.id.editTextDate);
        relDateTop = findViewById(R.id.relDateTop);
        saveButton  = findViewById(R.id.saveButton);
        editTextFieldSystolic = findViewById(R.id.editTextFieldSystolic);
        editTextFieldDiastolic = findViewById(R.id.editTextFieldDiastolic);
        editTextNote = findViewById(R.id.editTextNote);
        // The decimal flag allows values like "120.5", which valueValidation reads with
        // Double.parseDouble.
        editTextFieldSystolic.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextFieldDiastolic.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Defaults to the current time in the display pattern that the picker writes and that the
        // date checks parse.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
    }

    /**
     * Each extra is read only when it is non-null, so missing ones leave the defaults in place;
     * MODEL is handled last, after TRACKER_ID and TYPE are already stored.
     */
    public void getExtras(Intent intent){
        if (intent.getExtras() != null) {
            if(intent.getExtras().getString("TYPE") != null){
                FIELD_TYPE = intent.getExtras().getString("TYPE");
                actionBar.titleView.setText(FIELD_TYPE);
            }

            if(intent.getExtras().getString("ALL_TRACKERS") != null){
                ALL_TRACKERS = intent.getExtras().getString("ALL_TRACKERS");
            }

            if(intent.getExtras().getString("TRACKER_ID") != null){
                TRACKER_ID = intent.getExtras().getString("TRACKER_ID");
            }

            if(intent.getExtras().getSerializable("MODEL") != null){
                individualTrackerLogModel = (IndividualTrackerLogModel) intent.getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
            }
        }
    }

    public void setAction(){
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dilalog = new DateTimePickerDialog(AddBloodPresureTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String formattedLabel, String formattedData) {
                        // The picker hands back its data in "dd-MM-yyyy HH:mm", which is
                        // reformatted to the display pattern, so a time of 14:30 shows as 02:30
                        // PM.
                        editTextDate.setText(AppUtils.formatDateString(formattedData, "dd/MMM/yyyy hh:mm a",
                                "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog( 0, dilalog.getWindow(), dilalog);
            }
        });

        saveButton.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a previous request is still pending.
                if(canSubmit)
                validate();
            }
        });
    }


    /**
     * Reads refMin and refMax for each value from the cached tracker template, taking field index
     * 0 as systolic and index 1 as diastolic. Both bounds are inclusive: with refMin 90 and refMax
     * 140, a value of 140 passes, 150 shows the "greater" error and 85 shows the "less" error.
     */
    public void valueValidation()
    {
        try{
            JSONObject root = new JSONObject(AppPrefs.getTrackerTemplate(AddBloodPresureTrackerEntry.this));
            JSONArray fields = root.optJSONObject(FIELD_TYPE).optJSONArray("fields");

            JSONObject fieldSystolic = fields.optJSONObject(0);
            double systolicRangeMax = Double.parseDouble(fieldSystolic.optString("refMax"));
            double systolicRangeMIn = Double.parseDouble(fieldSystolic.optString("refMin"));

            JSONObject fieldDiastolic = fields.optJSONObject(1);
            double DiastolicRangeMax = Double.parseDouble(fieldDiastolic.optString("refMax"));
            double DiastolicRangeMIn = Double.parseDouble(fieldDiastolic.optString("refMin"));

            double valueSystolic, valueDiastolic;
            // validate only checks that the text is non-empty, so input such as "." still reaches
            // this point and fails here with the mandatory-field error.
            try {
                valueSystolic = Double.parseDouble(editTextFieldSystolic.getText().toString());
            } catch (NumberFormatException e) {
                editTextFieldSystolic.showError(getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }
            try {
                valueDiastolic = Double.parseDouble(editTextFieldDiastolic.getText().toString());
            } catch (NumberFormatException e) {
                editTextFieldDiastolic.showError(getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }

            // Systolic is checked before diastolic and each branch returns, so only the first
            // out-of-range value gets an error on one tap.
            if(valueSystolic > systolicRangeMax){
                editTextFieldSystolic.showError(
                        getResources().getString(R.string.tracker_Systolic)+" "+
                                getResources().getString(R.string.error_value_greater));
                return;
            }
            else if(valueSystolic < systolicRangeMIn){
                editTextFieldSystolic.showError(
                        getResources().getString(R.string.tracker_Systolic)+" "+
                                getResources().getString(R.string.error_value_less));
                return;
            }

            if(valueDiastolic > DiastolicRangeMax){
                editTextFieldDiastolic.showError(
                        getResources().getString(R.string.tracker_Diastolic)+" "+
                                getResources().getString(R.string.error_value_greater));
                return;
            }
            else if(valueDiastolic < DiastolicRangeMIn){
                editTextFieldDiastolic.showError(
                        getResources().getString(R.string.tracker_Diastolic)+" "+
                                getResources().getString(R.string.error_value_less));
                return;
            }



        }catch (JSONException e){
            e.printStackTrace();
        }
        // Cleared before the request is dispatched; the response handlers decide whether it is
        // restored.
        canSubmit = false;
        if(isUpdateProcess){
            updateTRackerData();
        }
        else{
            sedData();
        }
    }



    /**
     * Fills a fresh copy of the JsonString.sendJson template with the two values and the note,
     * then sends only the FIELD_TYPE section as the "data" parameter to the add endpoint.
     */
    public void sedData() {
        JSONObject root = null;
        try {
            root = new JSONObject(JsonString.sendJson);


            JSONArray fields = root.optJSONObject(FIELD_TYPE).
                    optJSONArray("fields");

            JSONObject fieldSystolic = fields.getJSONObject(0);
            fieldSystolic.put("value", editTextFieldSystolic.getText().toString());

            JSONObject fieldDiastolic = fields.getJSONObject(1);
            fieldDiastolic.put("value", editTextFieldDiastolic.getText().toString());

            root.optJSONObject(FIELD_TYPE).put("note",editTextNote.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController continuousCareController = new ContinuousCareController(this, ApiEndpoints.addMonitorTrackerEntry, progressViewLayout);
        // param and paramValue are parallel arrays, so position i of one names the value at
        // position i of the other; a new entry sends trackerId "-1" and an empty attachmentId.
        String[] param = {"trackerId", "trackableId","data","attachmentId",
                "date","token","timezoneOffset", "tz"};
        // The displayed date text is converted to milliseconds with the same pattern it was shown
        // in, and it goes along with the device UTC offset and zone id.
        String[] paramValue = new String[]{"-1",TRACKER_ID,root.optJSONObject(FIELD_TYPE).toString(),"",
                AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPrefs.getUserAuthToken(AddBloodPresureTrackerEntry.this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        // Only live responses are acted on; cached responses are ignored, and a live error
        // re-enables saving so the user can retry.
        continuousCareController.fetchWithParams(param, paramValue, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String jsonResponse) {

            }

            @Override
            public void responseFromLiveError(String error) {
                canSubmit = true;
            }
        });
    }

    /**
     * Finishes with RESULT_OK only when "status" is true; a false status re-enables saving, while
     * a missing status or unparsable text leaves the screen as it is.
     */
    private void parseApiResponse(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("status")){
                if(jsonObject.optBoolean("status")){
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else{
                    canSubmit = true;
                }

            }
        } catch (Exception e) {

        }
    }




    /**
     * Checks run in the order of empty date, future date, empty systolic, then empty diastolic,
     * and only the first failure is shown; range checks run only when all four pass.
     */
    public void validate(){
        AppUtils.hideKeyboard(AddBloodPresureTrackerEntry.this);
        if(editTextDate.getText().length() == 0){
            editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
        }
        else if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.showError(getResources().getString(R.string.error_text_future_date));
        }
        else{
            if(editTextFieldSystolic.getText().length() == 0){
                editTextFieldSystolic.showError(getResources().getString(R.string.error_mandatory_field_missing));
            }
            else if(editTextFieldDiastolic.getText().length() == 0){
                editTextFieldDiastolic.showError(getResources().getString(R.string.error_mandatory_field_missing));
            }
            else{
                valueValidation();
            }
        }
    }


    /**
     * Builds the same payload as sedData but targets the update endpoint, passing the entry id
     * from the model as trackerEntryId and "0" as updateAttachmentid. The model is non-null here
     * because isUpdateProcess is only set alongside it.
     */
    public void updateTRackerData() {
        JSONObject root = null;
        try {
            root = new JSONObject(JsonString.sendJson);


            JSONArray fields = root.optJSONObject(FIELD_TYPE).
                    optJSONArray("fields");

            JSONObject fieldSystolic = fields.getJSONObject(0);
            fieldSystolic.put("value", editTextFieldSystolic.getText().toString());

            JSONObject fieldDiastolic = fields.getJSONObject(1);
            fieldDiastolic.put("value", editTextFieldDiastolic.getText().toString());

            root.optJSONObject(FIELD_TYPE).put("note",editTextNote.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController continuousCareController = new ContinuousCareController(this, ApiEndpoints.updateMonitorTrackerEntry, progressViewLayout);
        String[] param = {"trackerEntryId", "trackableId","data","updateAttachmentid",
                "date","token","timezoneOffset", "tz"};
        String[] paramValue = new String[]{individualTrackerLogModel.getId(),TRACKER_ID,root.optJSONObject(FIELD_TYPE).toString(),"0",
                AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPrefs.getUserAuthToken(AddBloodPresureTrackerEntry.this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        continuousCareController.fetchWithParams(param, paramValue, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                setUpdatedResponseInModel(response);
            }

            @Override
            public void responseFromCache(String jsonResponse) {

            }

            @Override
            public void responseFromLiveError(String error) {
                canSubmit = true;
            }
        });
    }


    /**
     * Copies what the server returns back into the model and returns it under MODEL, so the caller
     * can refresh the entry without reloading.
     */
    private void setUpdatedResponseInModel(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("status")){
                if(jsonObject.optBoolean("status")){
                    editTextFieldSystolic.setText("");
                    editTextFieldDiastolic.setText("");


                    if(AppUtils.hasValue(jsonObject, "entry")) {
                        JSONObject entryObject = jsonObject.optJSONObject("entry");
                        if(AppUtils.hasValue(entryObject, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entryObject.optString("recordedDate"));
                        }
                        if(AppUtils.hasValue(entryObject, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entryObject.optString("recordedTime"));
                        }
                        if(AppUtils.hasValue(entryObject, "data")) {
                            JSONObject dataObject = entryObject.optJSONObject("data");
                            if(AppUtils.hasValue(dataObject, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObject.optString("note"));
                            }

                            if(AppUtils.hasValue(dataObject, "fields")) {
                                JSONArray fields = dataObject.optJSONArray("fields");
                                // The data string is rebuilt only when exactly two fields come
                                // back, joining the values as "first/second", for example "118"
                                // and "76" become "118/76", which is the form setModelData splits.
                                if(fields.length() == 2){
                                    JSONObject field1 = fields.getJSONObject(0);
                                    JSONObject field2 = fields.getJSONObject(1);
                                    if(AppUtils.hasValue(field1, "value")) {
                                        individualTrackerLogModel.setData(field1.optString("value"));
                                    }
                                    if(AppUtils.hasValue(field2, "value")) {
                                        // This appends to whatever getData holds at this point, so
                                        // if only the second field has a value it is joined onto
                                        // the model's earlier data.
                                        individualTrackerLogModel.setData(individualTrackerLogModel.getData()+"/"+field2.optString("value"));
                                    }
                                }
                            }
                        }
                    }

                    // The updated model travels back in the result intent under the same MODEL key
                    // that getExtras reads.
                    Intent intent = new Intent();
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else{
                    canSubmit = true;
                }

            }
        } catch (Exception e) {

        }
    }
}
