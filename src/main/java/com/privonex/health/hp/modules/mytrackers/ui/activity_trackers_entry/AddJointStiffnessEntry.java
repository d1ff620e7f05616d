/*
 * Screen that records a new joint stiffness tracker entry or edits an existing one. onCreate
 * builds the action bar, binds the views, attaches listeners and then reads the intent extras. A
 * "MODEL" extra fills the form through setModelData and switches the screen to update mode. On
 * save, validate checks the form and then calls either sedData (new entry) or updateTRackerData
 * (edit). Both build their payload from the JsonString.sendJson template under the FIELD_TYPE key.
 * The canSubmit flag blocks repeat saves while a request is pending, and a successful response
 * finishes the screen with RESULT_OK.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;


import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.DateTimePickerDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import api.ContinuousCareController;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hp.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddJointStiffnessEntry extends BaseActivity  {

    public FloatingEditText editTextDate ;
    public RelativeLayout relDateTop ;
    public CustomActionBar actionBar ;
    public View progressViewLayout ;
    /**
     * Filled from the "TYPE" extra and shown as the title; it must name a top-level key of the
     * sendJson template, because both senders look up their payload object with it.
     */
    public String FIELD_TYPE = "" ;
    public String TRACKER_ID = "" ;
    public String ALL_TRACKERS = "" ;
    public SquareEditTextExt editTextNote ;
    public RipplesButton saveButton ;
    public IndividualTrackerLogModel individualTrackerLogModel ;
    /**
     * Set only by setModelData, so it is true exactly when a model arrived in the intent; validate
     * uses it to choose between updating and creating an entry.
     */
    public boolean isUpdateProcess = false ;
    public SeekBarWithLabel seekBarPain ;
    public MediumTextView textVieweInfo ;
    /**
     * Five levels, where the array index is the level number; the chosen label text itself is sent
     * as the field value, and getPainStatusINdex maps a stored label back to its index.
     */
    public String jointPainType[] = {"No joint stiffness","Slight joint stiffness",
            "Moderate joint stiffness - pain affecting regular movement",
            "Significant joint stiffness - able to move but with lot of pain",
            "Severe joint stiffness - almost unable to move. Severe pain"};
    /**
     * Cleared by validate just before a request goes out. It is set back to true on a network
     * error or a false status, and stays false on success because the screen then finishes.
     */
    public boolean canSubmit = true ;
    public AutoCompleteEditText editTextLocationOfPain ;
    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }
    @Override
    public int setActionBarTitle() {
        return 0;
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_joint_stiffness_entry_ui;
    }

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
    public void onSearchButtonClick(String string) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }
    /**
     * The order matters: getExtras writes into action bar and form views, so setUpActionBar and
     * init must run first or those views would still be null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras();
        findViewById(R.id.editTextLocationOfPain).requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Back finishes the screen without a result. The bar's progress view is kept so both senders
     * can pass it to their network controllers.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.progressView;
        actionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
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
            public void onSearchButtonClick(String string) {

            }
        });

        // add search listener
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
     * Each extra is read only when present, so absent values keep their empty-string defaults.
     * "MODEL" is handled last and is the only extra that changes the screen's mode.
     */
    public void getExtras() {

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.titleView.setText(FIELD_TYPE);
            }
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS  = getIntent().getExtras().getString("ALL_TRACKERS") ;
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID  = getIntent().getExtras().getString("TRACKER_ID") ;
            }
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel  = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL") ;
                setModelData(individualTrackerLogModel);
            }


        }

    }
    /**
     * Binds the form and sets its defaults: the first stiffness level and the current time as the
     * entry date.
     */
    public void init() {
        relDateTop = findViewById(R.id.relDateTop);
        editTextDate = findViewById(R.id.editTextDate);
        saveButton = findViewById(R.id.saveButton);
        editTextNote = findViewById(R.id.editTextNotes);
        editTextLocationOfPain = findViewById(R.id.editTextLocationOfPain);
        editTextLocationOfPain.setStringArray(getResources().getStringArray(R.array.joint_stiffness_locations));
        RelativeLayout relativeLayout26 =  findViewById(R.id.relativeLayout26121);
        seekBarPain = (SeekBarWithLabel)findViewById(R.id.seekBarPain);
        textVieweInfo = findViewById(R.id.textVieweInfo);
        textVieweInfo.setText(jointPainType[0]);
        // This "dd/MMM/yyyy hh:mm a" pattern is the one validate and both senders use when they
        // parse the field back, so any text placed here has to follow it.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(),"dd/MMM/yyyy hh:mm a",null));

    }

    public void setAction() {

        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker reports its chosen date through saveClicked, and the field is
                // rewritten from the full date using the display pattern and the picker's 24-hour
                // "dd-MM-yyyy HH:mm" pattern.
                DateTimePickerDialog dpd = new DateTimePickerDialog(AddJointStiffnessEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String date, String fullDate) {
                        editTextDate.setText(AppUtils.formatDateString(fullDate
                                ,  "dd/MMM/yyyy" + " " + "hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(Color.TRANSPARENT, dpd.getWindow(), dpd);
            }
        });
        saveButton.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring taps while canSubmit is false stops a second request being sent before
                // the first one answers.
                if (canSubmit)
                    validate();
            }
        });
        seekBarPain.setOnSeekBarChangeListener(new SeekBarWithLabel.OnWithLabelSeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label comes from the bar's seek position used as an index into
                // jointPainType, not from the raw progress value passed in.
                textVieweInfo.setText(jointPainType[seekBarPain.getSeekPosition()]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }
    /**
     * Sends a new entry. The trackerId is "-1" and the attachmentId is empty; a live response goes
     * to parseApiResponse, and a network error re-enables saving.
     */
    public void sedData() {
        JSONObject jsonObjectNew = null;
        try {

            // The template is parsed from its string on every call, so each payload starts fresh
            // and values from an earlier attempt never carry over.
            jsonObjectNew = new JSONObject(JsonString.sendJson);
            JSONObject jsonObject =  jsonObjectNew.optJSONObject(FIELD_TYPE);
            JSONArray jsonArray = jsonObject.optJSONArray("fields");
            // Field 0 gets the level label and field 1 the location text, so the template's fields
            // array for this type needs at least two entries.
            jsonArray.getJSONObject(0).put("value",jointPainType[seekBarPain.getSeekPosition()]);
            jsonArray.getJSONObject(1).put("value",editTextLocationOfPain.getText().toString());
            jsonObjectNew.optJSONObject(FIELD_TYPE).put("note",editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController continuousCareController =
                new ContinuousCareController(this, ApiEndpoints.addMonitorTrackerEntry,progressViewLayout);

        // The keys and values are parallel arrays of eight entries each, paired by index. The date
        // is turned from the display text back into a millisecond string using the same pattern.
        String keyArray[] = {"trackerId","trackableId", "data", "attachmentId", "date","token","timezoneOffset","tz"};
        String valueArray[] = {"-1",TRACKER_ID, jsonObjectNew.optJSONObject(FIELD_TYPE).toString(),"", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        for (int i = 0; i < keyArray.length; i++) {
            String key = keyArray[i];
            String value = valueArray[i];
        }


        continuousCareController.fetchWithParams(keyArray, valueArray,1
                ,new ContinuousCareController.LiveResponseCallback() {
                    @Override
                    public void responseFromCache(String response) {

                    }

                    @Override
                    public void responseFromLive(String response) {
                        parseApiResponse(response);
                    }
                    @Override
                    public void responseFromLiveError(String error) {
                        canSubmit = true ;
                    }
                });
    }
    /**
     * Same payload as sedData, but it targets the update endpoint with the model's id as
     * trackerEntryId and "0" as updateAttachmentid. It relies on individualTrackerLogModel, which
     * exists whenever isUpdateProcess is true.
     */
    public void updateTRackerData() {
        JSONObject jsonObjectNew = null;
        try {

            jsonObjectNew = new JSONObject(JsonString.sendJson);
            JSONObject jsonObject =  jsonObjectNew.optJSONObject(FIELD_TYPE);
            JSONArray jsonArray = jsonObject.optJSONArray("fields");
            jsonArray.getJSONObject(0).put("value",jointPainType[seekBarPain.getSeekPosition()]);
            jsonArray.getJSONObject(1).put("value",editTextLocationOfPain.getText().toString());
            jsonObjectNew.optJSONObject(FIELD_TYPE).put("note",editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController continuousCareController =
                new ContinuousCareController(this, ApiEndpoints.updateMonitorTrackerEntry,progressViewLayout);

        String keyArray[] = {"trackerEntryId","trackableId", "data", "updateAttachmentid", "date","token","timezoneOffset","tz"};
        String valueArray[] = {individualTrackerLogModel.getId(),TRACKER_ID, jsonObjectNew.optJSONObject(FIELD_TYPE).toString(),"0", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        for (int i = 0; i < keyArray.length; i++) {
            String key = keyArray[i];
            String value = valueArray[i];
        }


        continuousCareController.fetchWithParams(keyArray, valueArray,1
                ,new ContinuousCareController.LiveResponseCallback() {
                    @Override
                    public void responseFromCache(String response) {

                    }

                    @Override
                    public void responseFromLive(String response) {
                        // A successful update hands the server's entry to
                        // setUpdatedResponseInModel, so the caller gets the refreshed model back.
                        setUpdatedResponseInModel(response);
                    }
                    @Override
                    public void responseFromLiveError(String error) {

                        canSubmit = true ;
                    }
                });
    }

    /**
     * Checks run in this order: empty date, then a future date, then an empty location. Each
     * failure shows an error and leaves canSubmit true, so the user can correct it and tap again.
     * Only when all three pass is saving locked and a request sent.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);

        if(editTextDate.getText().length() == 0) {
            editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
        }


        else if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.showError(getResources().getString(R.string.error_text_future_date));
        } else {
            // The location is the only required text; the note may be empty and is sent as an
            // empty string.
            if (editTextLocationOfPain.getText().toString().length() == 0) {
                editTextLocationOfPain.getEditTextAutoComplete().setError(getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }
            canSubmit = false ;
            if (isUpdateProcess)
                updateTRackerData();
            else
                sedData();

        }
    }




    /**
     * A true "status" finishes the screen with RESULT_OK and an empty intent, and a false one
     * re-enables saving. A reply without "status", or one that cannot be parsed, leaves canSubmit
     * false.
     */
    private void parseApiResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status") ) {
                if (jsonObject.optBoolean("status")) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }

                else {
                    canSubmit = true ;
                }

            }
        } catch (Exception e) {
        }


    }
    @Override
    public String getActivityId() {
        return "AddCholesterolTrackerEntry" ;
    }
    /**
     * Update mode is switched on before any parsing, so a malformed stored response still sends
     * later saves through updateTRackerData. Each field is applied only when its label matches
     * ("Level" at index 0, "Location" at index 1).
     */
    private void setModelData(IndividualTrackerLogModel trackerModel) {
        try {
            isUpdateProcess = true ;
            JSONObject jsonObject = new JSONObject(trackerModel.getEntrieItemResponse());
            JSONObject dataObj = jsonObject.optJSONObject("data");
            if (dataObj != null)
            {
                JSONArray fieldsArray = dataObj.optJSONArray("fields");
                if (fieldsArray.length() > 0 ) {
                    JSONObject jsonObject1 = fieldsArray.optJSONObject(0);
                    if (jsonObject1.optString("label").equalsIgnoreCase("Level")) {
                        textVieweInfo.setText(fieldsArray.optJSONObject(0).optString("value"));
                        // The seek position is the level index times 25. For example, "Moderate
                        // joint stiffness - pain affecting regular movement" matches index 2,
                        // which gives position 50.
                        seekBarPain.setSeekPosition(getPainStatusINdex(fieldsArray.optJSONObject(0).optString("value")) * 25);
                    }
                }

                if (fieldsArray.length() > 1 ) {
                    JSONObject jsonObject1 = fieldsArray.optJSONObject(1);
                    if (jsonObject1.optString("label").equalsIgnoreCase("Location")) {
                        editTextLocationOfPain.setText(fieldsArray.optJSONObject(1).optString("value"));
                    }
                }

            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        // The date and time are stored separately and formatted one by one, then joined with a
        // space. The result matches the display pattern that validate parses.
        editTextDate.setText(AppUtils.formatTimestampInZone(trackerModel.getRecordedDate(), "dd/MMM/yyyy"
                , null) + " " +
                AppUtils.formatTimestampInZone(trackerModel.getRecordedTime(), "hh:mm a",null));
        editTextNote.setText(trackerModel.getDataNoteCommentFromDr());

    }
    /**
     * The match ignores case. A label that matches none of the entries falls back to 0, the "No
     * joint stiffness" level.
     */
    private int getPainStatusINdex(String status) {
        for (int i = 0 ; i < jointPainType.length ; i++) {
            if (status.equalsIgnoreCase(jointPainType[i]))
                return i ;
        }
        return 0;
    }
    /**
     * Copies the returned entry into the model before handing it back under "MODEL". The date,
     * time and note are copied only when the response supplies them, so missing ones keep their
     * old values.
     */
    private void setUpdatedResponseInModel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status") ) {
                if (jsonObject.optBoolean("status")) {
                    if (AppUtils.hasValue(jsonObject,"entry")) {
                        JSONObject jsonObjectEntry = jsonObject.optJSONObject("entry") ;

                        if (AppUtils.hasValue(jsonObjectEntry,"recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(jsonObjectEntry.optString("recordedDate"));
                        }
                        if (AppUtils.hasValue(jsonObjectEntry,"recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(jsonObjectEntry.optString("recordedTime"));
                        }
                        if (AppUtils.hasValue(jsonObjectEntry,"data")) {
                            JSONObject jsonData = jsonObjectEntry.optJSONObject("data") ;
                            if (AppUtils.hasValue(jsonData,"note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(jsonData.optString("note"));
                            }
                            if (AppUtils.hasValue(jsonData,"fields")) {
                                JSONArray jsonField = jsonData.optJSONArray("fields") ;
                                // The summary is built only when there are exactly two fields, as
                                // level and location joined by a colon. For example, "Slight joint
                                // stiffness" and "Knee" become "Slight joint stiffness:Knee".
                                if (jsonField.length() == 2) {
                                    JSONObject jsonFieldOne = jsonField.getJSONObject(0);
                                    JSONObject jsonFieldTwo = jsonField.getJSONObject(1);
                                   individualTrackerLogModel.setData(jsonFieldOne.optString("value") + ":" + jsonFieldTwo.optString("value")) ;
                                }
                            }
                            // The whole entry is stored so that reopening this model in
                            // setModelData shows the updated level and location.
                            individualTrackerLogModel.setEntrieItemResponse(jsonObjectEntry.toString());
                        }
                    }
                    Intent intent = new Intent() ;
                    intent.putExtra("MODEL",individualTrackerLogModel);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                else {
                    canSubmit = true ;
                }
            }
        }
        catch (Exception e) {
        }
    }

}
