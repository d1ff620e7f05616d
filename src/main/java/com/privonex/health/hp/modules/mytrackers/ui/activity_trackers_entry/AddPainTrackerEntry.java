/*
 * Activity screen for recording a pain tracker entry, or for editing one when a serialized log
 * model arrives in the intent. onCreate builds the action bar, binds the form views, wires the
 * date picker and save button, and then reads the intent extras; in edit mode the extras fill the
 * form through setModelData and switch isUpdateProcess on. Saving runs validate, which on success
 * clears canSubmit and calls either sedData to add or updateTRackerData to update. Both fill a
 * copy of the JsonString.sendJson template under the FIELD_TYPE key and post it through
 * ContinuousCareController. A true status in the response finishes the activity with RESULT_OK,
 * and the update path also returns the refreshed model under "MODEL"; an error callback or a false
 * status sets canSubmit back to true.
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
import com.privonex.health.hp.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hp.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPainTrackerEntry  extends BaseActivity {

    public FloatingEditText editTextDate,editTextDuration, editTextWhatRelievesThePain, editTextWhatTrigerThePain;
    public AutoCompleteEditText editTextLocationOfPain;
    public RelativeLayout relDateTop;

    public RipplesButton saveButton;
    /**
     * Shown as the screen title and used as the key into the JSON template in both submit methods;
     * it stays empty unless the TYPE extra is given, so the extra must name a key present in
     * JsonString.sendJson.
     */
    public String FIELD_TYPE = "";
    /**
     * Sent to the server as trackableId in both the add and the update request.
     */
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    public SeekBarWithLabel seekBarPain;
    public SquareEditTextExt editTextNote;
    /**
     * Labels loaded from R.array.pain_locations; the intensity is sent as one of these strings,
     * and getPainStatusINdex maps a stored string back to its index.
     */
    public String[]painType;
    /**
     * Progress view owned by the action bar, handed to each ContinuousCareController so request
     * progress shows there.
     */
    public View progressViewLayout;
    public CustomActionBar actionBar;
    /**
     * Set only in edit mode; updateTRackerData reads its id, and setUpdatedResponseInModel writes
     * the server's values into it before handing it back to the caller.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Chooses the update request over the add request in validate; only setModelData sets it.
     */
    public boolean isUpdateProcess = false;
    /**
     * Cleared when a request starts so repeated taps on save send nothing; reset on an error
     * callback or a false status.
     */
    public boolean canSubmit = true;

    /**
     * Fills the form from a stored entry. Each field is read from the entry's data.fields array by
     * position, and the date and note come from the model's own getters.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        try {
            // Set before parsing, so the update path is chosen even when the stored response
            // cannot be read.
            isUpdateProcess = true;
            // The stored response is the entry object whose "data" holds "fields", the same shape
            // setUpdatedResponseInModel saves after an update.
            JSONObject entryItemResposneObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse()).optJSONObject("data");
            if (entryItemResposneObject != null){

                JSONArray fieldsArray = entryItemResposneObject.optJSONArray("fields");

                // Each field is taken only if it sits at its expected index with the expected
                // label, compared ignoring case; a missing or reordered field leaves the form
                // default in place.
                if (fieldsArray.length() > 0 && fieldsArray.optJSONObject(0).optString("label").equalsIgnoreCase("Intensity")){
                    // The seek position is ten times the label's index, so a value equal to
                    // painType[3] sets position 30, and an unknown value sets position 0.
                    seekBarPain.setSeekPosition(getPainStatusINdex(fieldsArray.optJSONObject(0).optString("value")) * 10);
                }

                if (fieldsArray.length() > 1 && fieldsArray.optJSONObject(1).optString("label").equalsIgnoreCase("Duration")){
                    editTextDuration.setText(fieldsArray.optJSONObject(1).optString("value"));
                }

                if (fieldsArray.length() > 2 && fieldsArray.optJSONObject(2).optString("label").equalsIgnoreCase("Location")){
                    editTextLocationOfPain.setText(fieldsArray.optJSONObject(2).optString("value"));
                }


                if (fieldsArray.length() > 3 && fieldsArray.optJSONObject(3).optString("label").equalsIgnoreCase("trigger")){
                    editTextWhatTrigerThePain.setText(fieldsArray.optJSONObject(3).optString("value"));
                }


                if (fieldsArray.length() > 4 && fieldsArray.optJSONObject(4).optString("label").equalsIgnoreCase("Relief")){
                    editTextWhatRelievesThePain.setText(fieldsArray.optJSONObject(4).optString("value"));
                }
            }
        } catch (Exception e) {
            // Catches unparsable JSON and also the null-pointer failure that occurs when "fields"
            // is absent, leaving the remaining inputs unfilled.
            e.printStackTrace();
        }
        // Runs outside the try, so date and note are filled even when the fields fail. Date and
        // time are formatted separately and joined with a space, giving the dd/MMM/yyyy hh:mm a
        // shape that validate and the submit methods parse.
        String monitorDate = AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedDate(),"dd/MMM/yyyy", null );
        String monitorTime = AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedTime(),"hh:mm a", null );
        editTextDate.setText(monitorDate + " " + monitorTime);
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }


    @Override
    public int[] setToolBarIcons() {
        int[]icons=new int[4];
        icons[0]= R.drawable.logo_back;
        icons[1]=R.drawable.search_icon;
        icons[2]=R.drawable.phr_my_profile_edit;
        icons[3]=0;
        return icons;
    }


    @Override
    public String getActivityId() {
        return "AddCholesterolTrackerEntry";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_pain_entry_ui;
    }


    /**
     * Order matters: getExtras needs the action bar's title view and the bound inputs, because
     * setModelData writes into them, so it runs last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras();
        findViewById(R.id.editTextDuration).requestFocus();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Each extra is read only when it is non-null, so absent extras keep the field defaults; MODEL
     * switches the screen into edit mode.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null){
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.titleText.setText(FIELD_TYPE);
            }
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null){
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
                if (getIntent().getExtras().getString("TRACKER_ID") != null){
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }

                if (getIntent().getExtras().getSerializable("MODEL") != null){
                    individualTrackerLogModel  = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                    setModelData(individualTrackerLogModel);
                }

        }
    }

    public void init() {
        // The index into this array doubles as the intensity value sent to the server.
        painType=getResources().getStringArray(R.array.pain_locations);
        editTextDate=(FloatingEditText)findViewById(R.id.editTextDate);
        relDateTop=(RelativeLayout)findViewById(R.id.relDateTop);
        saveButton=(RipplesButton)findViewById(R.id.saveButton);
        editTextNote=(SquareEditTextExt)findViewById(R.id.editTextNotes);
        seekBarPain = (SeekBarWithLabel)findViewById(R.id.seekBarPain);
        RelativeLayout relativeLayout26121=(RelativeLayout)findViewById(R.id.relativeLayout26121);

        editTextDuration=(FloatingEditText) findViewById(R.id.editTextDuration);
        editTextLocationOfPain=(AutoCompleteEditText) findViewById(R.id.editTextLocationOfPain);
        // Location suggestions come from the joint_stiffness_locations array, not from painType.
        editTextLocationOfPain.setStringArray(getResources().getStringArray(R.array.joint_stiffness_locations));
        editTextWhatTrigerThePain=(FloatingEditText) findViewById(R.id.editTextWhatTrigerThePain);
        editTextWhatRelievesThePain=(FloatingEditText) findViewById(R.id.editTextWhatRelievesThePain);
        // Limits duration input to numbers with an optional decimal point.
        editTextDuration.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // New entries default to the current time, written in the same pattern that validate and
        // toMillisString parse.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(),"dd/MMM/yyyy hh:mm a", null ));
    }

    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DateTimePickerDialog d = new DateTimePickerDialog(AddPainTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String unixEpochTimeStamp, String dateWithMonthName) {
                        // The picked value is stored in the date field, which is later parsed with
                        // dd/MMM/yyyy hh:mm a, so this conversion's output must match that
                        // pattern.
                        editTextDate.setText(AppUtils.formatDateString(dateWithMonthName, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));

                    }
                });
                WindowDialogHelper.showColoredDialog(0, d.getWindow(), d);
            }
        });

       saveButton.setOnClickListener(new RipplesButton.RippleClickListener() {
           @Override
           public void onClick(View paramView) {
               // Ignores taps while a request is pending; validate clears the flag only once every
               // check passes.
               if (canSubmit){
                   validate();
               }

           }
       });
    }

    /**
     * Builds and posts a new entry. The five field values and the note go into the FIELD_TYPE
     * object of the template, and only that object is sent as "data".
     */
    public void sedData(){
        int currentPainStatus = seekBarPain.getSeekPosition();
        currentPainStatus = currentPainStatus / 10;
        String painStataus = painType[seekBarPain.getSeekPosition()];
        JSONObject jsonObject = null;
        try {
            // Parsed afresh on each call, so the template string itself is never changed between
            // submissions.
            jsonObject = new JSONObject(JsonString.sendJson);
            try {
                JSONObject newdata =jsonObject.optJSONObject(FIELD_TYPE);
                // The intensity is the painType label at the raw seek position. The indexes 0 to 4
                // follow the same order setModelData reads back: intensity, duration, location,
                // trigger, relief.
                newdata.optJSONArray("fields").getJSONObject(0).put("value",painType[seekBarPain.getSeekPosition()]);
                newdata.optJSONArray("fields").getJSONObject(1).put("value",editTextDuration.getText().toString());
                newdata.optJSONArray("fields").getJSONObject(2).put("value",editTextLocationOfPain.getText().toString());
                newdata.optJSONArray("fields").getJSONObject(3).put("value",editTextWhatTrigerThePain.getText().toString());
                newdata.optJSONArray("fields").getJSONObject(4).put("value",editTextWhatRelievesThePain.getText().toString());
                jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController continuousCareController = new
                ContinuousCareController(this, ApiEndpoints.addMonitorTrackerEntry, this.progressViewLayout);
        // Names and values are parallel arrays matched by index, so any added parameter needs an
        // entry at the same position in both.
        String [] field_name = { "trackerId","trackableId","data", "attachmentId", "date","token","timezoneOffset", "tz" };
        // trackerId is "-1" and the attachment is empty for a new entry; the displayed date text
        // is converted to milliseconds, and the token, UTC offset and zone id are sent with it.
        String [] field_Values = { "-1", TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), "", AppUtils.toMillisString(this.editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        for (int i = 0; i < field_name.length; i++ ){
            String key = field_name[i];
            String Value = field_Values[i];
        }
        continuousCareController.fetchWithParams(field_name, field_Values, 1,
                new ContinuousCareController.LiveResponseCallback() {
                    @Override
                    public void responseFromLive(String result) {
                        parseApiResponse(result);
                    }

                    @Override
                    public void responseFromCache(String cacheKey) {

                    }

                    @Override
                    public void responseFromLiveError(String result) {
                        // A failed request only re-enables saving; the form keeps its contents for
                        // another try.
                        canSubmit = true;
                    }
                });
    }

    /**
     * Finishes with RESULT_OK and an empty intent when the response has a true status; a false
     * status re-enables the save button.
     */
    private void parseApiResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("status")){
                if (object.optBoolean("status")){
                    setResult(RESULT_OK, new Intent());
                    finish();
                }else {
                    canSubmit = true;
                }
            }

        } catch (Exception e) {

        }
    }
    /**
     * Same payload as sedData, but posted to the update endpoint against the existing entry, with
     * the response handed to setUpdatedResponseInModel.
     */
    public void updateTRackerData(){
        int currentPainStatus = seekBarPain.getSeekPosition();
        currentPainStatus = currentPainStatus / 10;
        String painStataus = painType[seekBarPain.getSeekPosition()];
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            try {
                JSONObject newdata =jsonObject.optJSONObject(FIELD_TYPE);
                newdata.optJSONArray("fields").getJSONObject(0).put("value",painType[seekBarPain.getSeekPosition()]);
                newdata.optJSONArray("fields").getJSONObject(1).put("value",editTextDuration.getText().toString());
                newdata.optJSONArray("fields").getJSONObject(2).put("value",editTextLocationOfPain.getText().toString());
                newdata.optJSONArray("fields").getJSONObject(3).put("value",editTextWhatTrigerThePain.getText().toString());
                newdata.optJSONArray("fields").getJSONObject(4).put("value",editTextWhatRelievesThePain.getText().toString());
                jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController continuousCareController = new ContinuousCareController(this, ApiEndpoints.updateMonitorTrackerEntry,this.progressViewLayout);
        // trackerEntryId comes from the model's id, and updateAttachmentid is sent as "0" rather
        // than empty.
        String [] field_name = { "trackerEntryId","trackableId","data", "updateAttachmentid", "date","token", "timezoneOffset", "tz" };
        String [] field_Values = { individualTrackerLogModel.getId(), TRACKER_ID,jsonObject.optJSONObject(FIELD_TYPE).toString(), "0", AppUtils.toMillisString(this.editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        for (int i = 0; i < field_name.length; i++ ){
            String key = field_name[i];
            String Value = field_Values[i];
        }
        continuousCareController.fetchWithParams(field_name, field_Values, 1,
                new ContinuousCareController.LiveResponseCallback() {
                    @Override
                    public void responseFromLive(String result) {
                        setUpdatedResponseInModel(result);
                    }

                    @Override
                    public void responseFromCache(String cacheKey) {

                    }

                    @Override
                    public void responseFromLiveError(String result) {
                        canSubmit = true;
                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure, so only one error shows at a time. The
     * note is optional, and the date must parse as dd/MMM/yyyy hh:mm a and must not be in the
     * future.
     */
    public void validate(){
        AppUtils.hideKeyboard(this);
        if(editTextDate.getText().length()==0){
            editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
        }
        else if(AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")){
            editTextDate.showError(getResources().getString(R.string.error_text_future_date));
        }
        else if(editTextDuration.getText().length()==0){
            editTextDuration.showError(getResources().getString(R.string.error_mandatory_field_missing));
        }
        else if(editTextLocationOfPain.getText().toString().length()==0){
            // The auto-complete wrapper reports its error through its inner text view's setError,
            // not through showError.
            editTextLocationOfPain.getEditTextAutoComplete().setError(getResources().getString(R.string.error_mandatory_field_missing));
        }
        else if(editTextWhatTrigerThePain.getText().length()==0){
            editTextWhatTrigerThePain.showError(getResources().getString(R.string.error_mandatory_field_missing));
        }
        else if(editTextWhatRelievesThePain.getText().length()==0){
            editTextWhatRelievesThePain.showError(getResources().getString(R.string.error_mandatory_field_missing));
        }
        else{
            // Cleared before the request so a second tap cannot start a duplicate while the first
            // is in flight.
            canSubmit = false;
            if (isUpdateProcess){
                updateTRackerData();
            }else {
                sedData();
            }
        }
    }


    /**
     * These base-class callbacks do nothing here; the back button and search are handled by the
     * listeners registered in setUpActionBar.
     */
    @Override
    public void onBackButtonCLick() {

    }


    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void searchBackClicked() {

    }

    /**
     * Shows only the back icon; back finishes the activity without a result, and the other
     * callbacks are left empty.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setAppTitle(R.string.add_tracker_activity_title);
        // Must be assigned before any submit method runs, since both pass it to their controller.
        progressViewLayout = actionBar.progressView;
        actionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                AddPainTrackerEntry.this.finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onSearchButtonClick(String query) {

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
     * Case-insensitive linear search. With labels A, B, C, the value "b" returns 1, and an
     * unmatched value returns 0, the same as a match on the first label.
     */
    private int getPainStatusINdex(String painStatus) {
        for (int i = 0; i < painType.length; i++){
            if (painStatus.equalsIgnoreCase(painType[i])){
                return i;
            }
        }
      return 0;
    }

    /**
     * On a true status, copies the server's recorded date, time, note and display strings into the
     * model and returns it under "MODEL", the same key getExtras reads.
     */
    private void setUpdatedResponseInModel(String response){
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("status")){
                if (object.optBoolean("status")){
                    if (AppUtils.hasValue(object, "entry")) {
                        JSONObject entryObject = object.optJSONObject("entry");
                        if (AppUtils.hasValue(entryObject, "recordedDate")){
                            individualTrackerLogModel.setRecordedDate(entryObject.optString("recordedDate"));
                        }
                        if (AppUtils.hasValue(entryObject, "recordedTime")){
                            individualTrackerLogModel.setRecordedTime(entryObject.optString("recordedTime"));
                        }
                        if (AppUtils.hasValue(entryObject, "data")){
                            JSONObject data = entryObject.optJSONObject("data");
                            if (AppUtils.hasValue(data, "note")){
                                individualTrackerLogModel.setDataNoteCommentFromDr(data.optString("note"));
                            }

                            if (AppUtils.hasValue(data, "fields")){
                                JSONArray fieldsArray = data.optJSONArray("fields");
                                // The display strings are rebuilt only when exactly five fields
                                // come back; otherwise the model keeps its earlier ones.
                                if (fieldsArray.length() == 5){
                                    JSONObject painStatusObject =fieldsArray.getJSONObject(0);
                                    JSONObject painDurationObject =fieldsArray.getJSONObject(1);
                                    JSONObject painLocationObject =fieldsArray.getJSONObject(2);
                                    JSONObject painWhatTriggeredObject =fieldsArray.getJSONObject(3);
                                    JSONObject painRecifeObject =fieldsArray.getJSONObject(4);
                                    // Intensity "X" with location "Y" gives "[X] Y"; a duration of
                                    // "15" becomes "15 min".
                                    individualTrackerLogModel.setData("[" +painStatusObject.optString("value") + "] " + painLocationObject.optString("value"));
                                    individualTrackerLogModel.setDataTwo(painDurationObject.optString("value")+ " min");
                                    individualTrackerLogModel.setDataThree(painWhatTriggeredObject.optString("value"));
                                    individualTrackerLogModel.setDataFour(painRecifeObject.optString("value"));
                                }

                            }


                            // Saving the whole entry lets a later setModelData call read
                            // data.fields from this response.
                            individualTrackerLogModel.setEntrieItemResponse(entryObject.toString());
                        }
                    }

                    // Sent even when "entry" is missing, in which case the model goes back
                    // unchanged.
                    Intent intent = new Intent();
                    intent.putExtra("MODEL",individualTrackerLogModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    canSubmit = true;
                }
            }
        } catch (Exception e) {

        }
    }

}
