/*
 * Provides a screen for adding or editing one exercise log entry: a duration, an exercise type
 * from a fixed list, a date-time and a note. onCreate builds the views and then reads the intent
 * extras. A "MODEL" extra switches the screen into update mode and fills the views from the stored
 * entry. On save, validate blocks repeat submits with canSubmit and calls either sedData to create
 * an entry or updateTRackerData to update one. Both fill a JSON template by position (0 date, 1
 * time, 2 duration, 3 exercise type) and post it with the auth token and time zone. Success
 * finishes the screen with RESULT_OK; a failure re-enables saving.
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
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is held in public fields that the anonymous listeners and response callbacks read and
 * write after onCreate has returned.
 */
public class AddExerciseTrackerEntry extends BaseActivity {

    public CustomActionBar actionBar;

    /**
     * Set from the "TYPE" extra. It picks the sub-object of the JSON template that is sent, and it
     * is also shown as the title. While it is empty the default title stays.
     */
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";

    public FloatingEditText editTextDate;
    public FloatingEditText editTextFieldDuration;


    public SquareEditTextExt editTextNote;

    public RelativeLayout relDateTop;
    public RipplesButton saveButton;

    public View progressViewLayout;

    public IndividualTrackerLogModel individualTrackerLogModel;

    /**
     * Only setModelData sets this to true, and validate then sends to the update endpoint instead
     * of the add endpoint.
     */
    public boolean isUpdateProcess = false;
    /**
     * Guards against sending twice. validate clears it once the input passes, and only an error
     * response or a false "status" sets it back to true.
     */
    public boolean canSubmit = true;

    public DropDownView exerciseTypeDropDown;
    /**
     * Built in init and handed to the drop-down in setAction, so init must run before setAction.
     */
    public ArrayList<DropDownModel> dropDownValues;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_exercise_tracker_entry_ui;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This order matters: setAction uses views and the list that init creates, and getExtras
        // writes to actionBar.titleView and into the views. Because getExtras runs after init,
        // edit data replaces init's defaults.
        setUpActionBar();
        init();
        setAction();
        getExtras();

        findViewById(R.id.editTextFieldDuration).requestFocus();
    }


    @Override
    public int setActionBarTitle() {
        return 0;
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
    public void onBackButtonCLick() {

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

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.add_tracker_activity_title);
        // Kept so both request methods can pass it to ContinuousCareController.
        progressViewLayout = actionBar.progressView;
        actionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                // Finishing without setResult gives the caller Android's default RESULT_CANCELED.
                finish();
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

    public void getExtras() {
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.titleView.setText(FIELD_TYPE);
            }
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null)
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            if (getIntent().getExtras().getString("TRACKER_ID") != null)
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");

            // The presence of this model is what turns the screen into edit mode.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {

                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
            }

        }
    }

    /**
     * Parses the entry JSON stored in the model and reads "data.fields". The duration and type are
     * taken from positions 2 and 3 only when those entries carry the labels "Duration" and
     * "Exercise Type", compared without case. For example, a fields[2] of {label:"duration",
     * value:"30"} puts "30" in the duration box. Otherwise the box keeps its default.
     */
    private void setModelData(IndividualTrackerLogModel model) {
        try {
            isUpdateProcess = true;
            JSONObject object = new JSONObject(model.getEntrieItemResponse());
            object = object.optJSONObject("data");
            if (object != null) {

                JSONArray array = object.optJSONArray("fields");

                if (array.length() > 2 && array.optJSONObject(2).optString("label").equalsIgnoreCase("Duration"))
                    editTextFieldDuration.setText(array.optJSONObject(2).optString("value"));

                if (array.length() > 3 && array.optJSONObject(3).optString("label").equalsIgnoreCase("Exercise Type"))
                    exerciseTypeDropDown.setText(array.optJSONObject(3).optString("value"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Date and time are formatted separately and joined with a space, which gives the
        // "dd/MMM/yyyy hh:mm a" text that validate and both send methods parse back.
        editTextDate.setText(AppUtils.formatTimestampInZone(model.getRecordedDate(), "dd/MMM/yyyy", null) + " " +
                AppUtils.formatTimestampInZone(model.getRecordedTime(), "hh:mm a", null));
        editTextNote.setText(model.getDataNoteCommentFromDr());

    }

    public void init() {


        editTextDate = findViewById(R.id.editTextDate);
        relDateTop = findViewById(R.id.relDateTop);

        saveButton = (RipplesButton) findViewById(R.id.saveButton);

        editTextNote = findViewById(R.id.editTextNotes);

        exerciseTypeDropDown = findViewById(R.id.exerciseTypeDropDown);


        editTextFieldDuration = findViewById(R.id.editTextFieldDuration);
        // Accepts numbers with a decimal point, such as "12.5". validate checks only that the text
        // is not empty.
        editTextFieldDuration.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


        dropDownValues = new ArrayList<DropDownModel>();
        // Each name is stored as both the object and the display text, so a selection writes the
        // plain name back to the view.
        String[] exercises = new String[]{"Brisk Walk", "Regular Walk","Jogging", "Yoga", "Aerobics", "Swimming", "Cycling","Others"};

        DropDownModel dropDownModel;
        for (String exercise : exercises) {
            dropDownModel = new DropDownModel();
            dropDownModel.setObject(exercise);
            dropDownModel.setText(exercise);
            dropDownValues.add(dropDownModel);
        }
        // "Brisk Walk" is the default choice, and setModelData replaces it in edit mode.
        exerciseTypeDropDown.setText(dropDownValues.get(0).getText());



        // The current time is the default, already in the single pattern that the rest of the
        // class parses.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));


    }


    public void setAction() {


        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dialog = new DateTimePickerDialog(AddExerciseTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String fDate, String fTime) {
                        // Only fTime is used, so it has to carry both date and time as "dd-MM-yyyy
                        // HH:mm". It is rewritten into the display pattern, turning a 24-hour time
                        // of 14:30 into "02:30 PM".
                        editTextDate.setText(AppUtils.formatDateString(fTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);

            }
        });

        saveButton.setOnClickListener(new RipplesButton.RippleClickListener() {


            @Override
            public void onClick(View v) {
                // Taps are ignored while a request is in flight.
                if (canSubmit)
                    validate();
            }

        });



        exerciseTypeDropDown.setupSelectionDialog(this, dropDownValues, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel selected) {
                // Stores the selected name, which is what sedData and updateTRackerData send as
                // field 3.
                exerciseTypeDropDown.setText((String) selected.getObject());
            }
        });


    }

    /**
     * Creates a new entry from the current view values.
     */
    public void sedData() {
        JSONObject object = null;
        try {
            // The template is parsed again on each call, so values never carry over from one
            // submit to the next.
            object = new JSONObject(JsonString.sendJson);
            // Field 0 gets only the date part as "dd-MM-yyyy" and field 1 only the time part as
            // "hh:mm a". Both are cut from the same date text.
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", AppUtils.formatDateString(editTextDate.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", AppUtils.formatDateString(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));

            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldDuration.getText().toString());
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", exerciseTypeDropDown.getText().toString());

            object.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController controller = new ContinuousCareController(this, ApiEndpoints.addMonitorTrackerEntry, progressViewLayout);
        // Keys and values are matched by their index in these two arrays. "date" is the full date
        // text turned into milliseconds, and "data" is the filled sub-object for FIELD_TYPE.
        String[] keysList = new String[]{"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz"};
        String[] valuesList = new String[]{"-1", TRACKER_ID, object.optJSONObject(FIELD_TYPE).toString(), "", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        for (String key : keysList) {

        }
        for (String value : valuesList) {

        }

        controller.fetchWithParams(keysList, valuesList, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String responseString) {

            }

            @Override
            public void responseFromLive(String responseString) {

                parseApiResponse(responseString);

            }


            @Override
            public void responseFromLiveError(String responseString) {

                // On a network error the button works again, so the user can retry.
                canSubmit = true;

            }


            // A true "status" returns RESULT_OK with an empty intent and closes the screen, and a
            // false one allows a retry. If "status" is missing or the reply is not JSON, canSubmit
            // stays false.
            private void parseApiResponse(String responseString) {

                try {
                    JSONObject object = new JSONObject(responseString);
                    if (object.has("status")) {
                        if (object.optBoolean("status")) {
                            setResult(RESULT_OK, new Intent());
                            finish();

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
     * Builds the same payload as sedData. It sends to the update endpoint with the entry id from
     * the model and "0" for "updateAttachmentid".
     */
    public void updateTRackerData() {
        JSONObject object = null;
        try {
            object = new JSONObject(JsonString.sendJson);
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", AppUtils.formatDateString(editTextDate.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", AppUtils.formatDateString(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldDuration.getText().toString());
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", exerciseTypeDropDown.getText().toString());
            object.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController controller = new ContinuousCareController(this, ApiEndpoints.updateMonitorTrackerEntry, progressViewLayout);
        String[] keysList = new String[]{"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz"};
        // individualTrackerLogModel is set whenever isUpdateProcess is true, because setModelData
        // is the only place that sets the flag.
        String[] valuesList = new String[]{individualTrackerLogModel.getId(), TRACKER_ID, object.optJSONObject(FIELD_TYPE).toString(), "0", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        for (String key : keysList) {

        }
        for (String value : valuesList) {

        }

        controller.fetchWithParams(keysList, valuesList, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String responseString) {

            }

            @Override
            public void responseFromLive(String responseString) {

                parseApiResponse(responseString);

            }


            @Override
            public void responseFromLiveError(String responseString) {
                // Re-enables saving after a network error, just as the create path does.
                canSubmit = true;
            }


            private void parseApiResponse(String responseString) {
                // The reply is written into the model so the caller can get the changed entry
                // back.
                setUpdatedResponseInModel(responseString);

            }

        });
    }

    /**
     * The checks run in order and the first failure shows its error and stops: first an empty
     * date, then a date in the future, then an empty duration. The note and the exercise type are
     * never checked.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        if (editTextDate.getText().length() == 0)
            editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
        else if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"))
            editTextDate.showError(getResources().getString(R.string.error_text_future_date));
        else if (editTextFieldDuration.getText().length() == 0)
            editTextFieldDuration.showError(getResources().getString(R.string.error_mandatory_field_missing));

        else {
            // Cleared before the request starts, so that a second tap during the network call does
            // nothing.
            canSubmit = false;
            if (isUpdateProcess)
                updateTRackerData();
            else
                sedData();
        }
    }


    /**
     * Copies the returned entry into the model when "status" is true. The date, time and note are
     * copied when present. Duration and type are read only if "fields" has exactly four items.
     * Duration is stored with a suffix, so "30" becomes "30 min ", and the exercise name goes into
     * the data unit.
     */
    private void setUpdatedResponseInModel(String responseString) {

        JSONObject responseObject;
        try {
            responseObject = new JSONObject(responseString);
            if (responseObject.has("status")) {
                if (responseObject.optBoolean("status")) {

                    if (AppUtils.hasValue(responseObject, "entry")) {
                        JSONObject entryObject = responseObject.optJSONObject("entry");

                        if (AppUtils.hasValue(entryObject, "recordedDate"))
                            individualTrackerLogModel.setRecordedDate(entryObject.optString("recordedDate"));

                        if (AppUtils.hasValue(entryObject, "recordedTime"))
                            individualTrackerLogModel.setRecordedTime(entryObject.optString("recordedTime"));

                        if (AppUtils.hasValue(entryObject, "data")) {
                            JSONObject dataObject = entryObject.optJSONObject("data");

                            if (AppUtils.hasValue(dataObject, "note"))
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObject.optString("note"));

                            if (AppUtils.hasValue(dataObject, "fields")) {
                                JSONArray dataFieldsArray = dataObject.optJSONArray("fields");
                                if (dataFieldsArray.length() == 4) {


                                    JSONObject duratioObject = dataFieldsArray.getJSONObject(2);
                                    JSONObject exerciseObject = dataFieldsArray.getJSONObject(3);

                                    if (AppUtils.hasValue(duratioObject, "value"))
                                        individualTrackerLogModel.setData(duratioObject.optString("value") + " min ");


                                    if (AppUtils.hasValue(exerciseObject, "value"))
                                        individualTrackerLogModel.setDataUnit(exerciseObject.optString("value"));
                                }
                            }

                            // Saving the whole entry lets setModelData read its "data.fields"
                            // again if this model is edited later.
                            individualTrackerLogModel.setEntrieItemResponse(entryObject.toString());

                        }
                    }


                    // This runs for any true status, even without an "entry", so the caller always
                    // gets back a model. That model may not have changed.
                    Intent intent = new Intent();
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // A false status lets the user save again. If "status" is missing or the reply
                    // cannot be parsed, the screen stays open and saving stays blocked.
                    canSubmit = true;
                }
            }
        } catch (Exception e) {

        }
    }


}
