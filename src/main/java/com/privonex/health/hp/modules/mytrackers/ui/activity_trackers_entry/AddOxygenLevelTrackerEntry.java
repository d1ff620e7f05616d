/*
 * Records a single oxygen-level tracker entry, either as a new entry or as an edit of an existing
 * one, and returns the result to the calling screen. onCreate builds the action bar, binds the
 * views and listeners, then reads the intent extras; a MODEL extra fills the form and switches the
 * save path to update. Saving runs validate, then valueValidation, which checks the level against
 * the stored template's reference range and then calls sedData or updateTRackerData. Both fill the
 * same JSON template, post it through ContinuousCareController and finish with RESULT_OK on a true
 * status. The canSubmit flag is shared across these calls and blocks repeat submissions while a
 * request is in flight.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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

public class AddOxygenLevelTrackerEntry extends BaseActivity {

    public FloatingEditText editTextDate;
    public RelativeLayout relDateTop;
    public RipplesButton saveButton;
    public SquareEditTextExt editTextNote;
    public CustomActionBar actionBar;
    /**
     * Key that selects this tracker's object inside both the send template and the stored tracker
     * template, and also the action bar title when supplied.
     */
    public String FIELD_TYPE = "";
    /**
     * Sent as the trackableId parameter on both the add and update requests.
     */
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Set by setModelData when a MODEL extra arrives, and read by valueValidation to pick the
     * update request instead of the add request.
     */
    public boolean isUpdateProcess = false;
    public View progressViewLayout;
    public ArrayList<DropDownModel> dropDownValues;
    public DropDownView oxygenLevelReadingDropdown;
    public FloatingEditText editTextFieldLevel;
    /**
     * Cleared just before a request is sent and set back on a false status or a live error, so
     * taps on save are ignored while a request is pending.
     */
    public boolean canSubmit = true;

    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The call order below matters: getExtras writes the title into the action bar and fills
        // views, so it must run after setUpActionBar and init. Running it last also lets the model
        // data overwrite the defaults that init sets.
        super.onCreate(savedInstanceState);

        setUpActionBar();
        init();
        setAction();
        getExtras();

        // Puts the cursor in the numeric level field so the main value can be typed at once.
        findViewById(R.id.editTextFieldLevel).requestFocus();
    }

    @Override
    public String getActivityId() {
        return "AddBloodPresureTrackerEntry";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_oxygen_level_tracker_entry_ui;
    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String search) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onMenuMainButtonClick() {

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
     * Each extra is read only when present, so missing keys leave the empty-string defaults in
     * place. Only MODEL changes the mode, by calling setModelData.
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

    /**
     * Loads an existing entry into the form. Fields are matched by position: index 0 must be
     * labelled OxygenLevelReading and index 1 oxygenlevel, compared without regard to case. A
     * field whose label does not match is skipped and keeps its init default.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        try {
            // Set before parsing, so a malformed stored response still routes the later save to
            // the update request.
            isUpdateProcess = true;
            JSONObject XObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
            JSONObject objectData = XObject.optJSONObject("data");
            if (objectData != null) {
                JSONArray fieldsArray = objectData.optJSONArray("fields");
                if (fieldsArray.length() > 0) {
                    if (fieldsArray.optJSONObject(0).optString("label").equalsIgnoreCase("OxygenLevelReading")) {
                        oxygenLevelReadingDropdown.setText(fieldsArray.optJSONObject(0).optString("value"));
                    }
                }
                if (fieldsArray.length() > 1) {
                    if (fieldsArray.optJSONObject(1).optString("label").equalsIgnoreCase("oxygenlevel")) {
                        editTextFieldLevel.setText(fieldsArray.optJSONObject(1).optString("value"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Date and time arrive as separate timestamps. They are formatted separately and joined
        // with a space into the same dd/MMM/yyyy hh:mm a text that validate and the request
        // builders parse back.
        editTextDate.setText(AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedTime(), "hh:mm a", null));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());

    }

    /**
     * The back button closes the screen without a result, and the other action bar callbacks do
     * nothing. The action bar's progress view is kept so that both controllers can show progress
     * during requests.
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
            public void onSearchButtonClick(String search) {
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
     * Binds the form views and sets new-entry defaults: the method dropdown starts on its first
     * choice, and the date starts at the current time.
     */
    public void init() {

        editTextDate = findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = findViewById(R.id.editTextNotes);
        oxygenLevelReadingDropdown = findViewById(R.id.oxygenLevelReadingDropdown);
        editTextFieldLevel = findViewById(R.id.editTextFieldLevel);
        dropDownValues = new ArrayList<>();
        // The two reading methods offered in the dropdown. Each model stores the same string as
        // object and text, and the selection listener reads the object back as the shown text.
        String[] bannersSpecialityArray = {"Pulse Oximeter Method", "Arterial Blood Gas"};
        for (String value : bannersSpecialityArray) {
            DropDownModel model = new DropDownModel();
            model.setObject(value);
            model.setText(value);
            dropDownValues.add(model);
        }
        oxygenLevelReadingDropdown.setText(dropDownValues.get(0).getText());
        // Limits the level field to numbers with an optional decimal point, which suits the Double
        // parse in valueValidation.
        editTextFieldLevel.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
    }

    /**
     * Builds the add request. It takes a fresh copy of the shared send template, picks the object
     * under FIELD_TYPE and writes the method into fields[0], the level into fields[1] and the note
     * alongside them. That object, turned into a string, becomes the data parameter.
     */
    public void sedData() {
        JSONObject parentJson = null;
        try {
            parentJson = new JSONObject(JsonString.sendJson);
            JSONObject fieldsJson = parentJson.optJSONObject(FIELD_TYPE);
            JSONArray fieldsDataArray = fieldsJson.optJSONArray("fields");

            fieldsDataArray.getJSONObject(0).put("value", oxygenLevelReadingDropdown.getText().toString());
            fieldsDataArray.getJSONObject(1).put("value", editTextFieldLevel.getText().toString());
            fieldsJson.put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ContinuousCareController controller = new ContinuousCareController(this, ApiEndpoints.addMonitorTrackerEntry, progressViewLayout);
        // Keys and values are paired by index, so both arrays must keep the same order and length
        // of eight.
        String[] paramsKey =
                {("trackerId"),                                  //0
                        ("trackableId"),                         //1
                        ("data"),                                //2
                        ("attachmentId"),                        //3
                        ("date"),                                //4
                        ("token"),                               //5
                        ("timezoneOffset"),                      //6
                        ("tz")                                   //7
                };

        String[] paramsValue =
                {("-1"),                                             //0
                        (TRACKER_ID),                                //1
                        (parentJson.optJSONObject(FIELD_TYPE).toString()),   //2
                        (""),                                        //3
                        (AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")),   //4
                        (AppPrefs.getUserAuthToken(this)),           //5
                        (AppUtils.getUtcOffset()),                   //6
                        (AppUtils.getTimeZoneId()),                  //7
                };
        for (String key : paramsKey) {

        }
        controller.fetchWithParams(paramsKey, paramsValue, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String cachedData) {

            }

            @Override
            public void responseFromLive(String responseData) {
                parseApiResponse(responseData);
            }

            // A failed request re-enables saving so the user can retry.
            @Override
            public void responseFromLiveError(String errorData) {
                canSubmit = true;
            }

            // Only a present and true status closes the screen with RESULT_OK, which carries no
            // model. A false status re-enables saving. A missing status or an unparseable body
            // leaves canSubmit false.
            private void parseApiResponse(String incomingResponse) {

                try {
                    JSONObject mainJson = new JSONObject(incomingResponse);
                    boolean isStatus = mainJson.has("status");
                    if (isStatus) {
                        boolean status = mainJson.optBoolean("status");
                        if (status) {
                            setResult(Activity.RESULT_OK, new Intent());
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }

                } catch (Exception ignored) {
                }
            }

        });
    }

    /**
     * Same payload as sedData, but sent to the update endpoint, keyed by the existing entry's id
     * and with 0 in the attachment slot. The response is handled by setUpdatedResponseInModel,
     * which returns the changed model.
     */
    public void updateTRackerData() {
        JSONObject parentJson = null;
        try {
            parentJson = new JSONObject(JsonString.sendJson);
            JSONObject fieldsJson = parentJson.optJSONObject(FIELD_TYPE);
            JSONArray fieldsDataArray = fieldsJson.optJSONArray("fields");

            fieldsDataArray.getJSONObject(0).put("value", oxygenLevelReadingDropdown.getText().toString());
            fieldsDataArray.getJSONObject(1).put("value", editTextFieldLevel.getText().toString());
            fieldsJson.put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController controller = new ContinuousCareController(this, ApiEndpoints.updateMonitorTrackerEntry, progressViewLayout);
        String[] paramsKey =
                {("trackerEntryId"),                         //0
                        ("trackableId"),                         //1
                        ("data"),                                //2
                        ("updateAttachmentid"),                  //3
                        ("date"),                                //4
                        ("token"),                               //5
                        ("timezoneOffset"),                      //6
                        ("tz")                                   //7
                };

        String[] paramsValue =
                {(individualTrackerLogModel.getId()),                      //0
                        (TRACKER_ID),                                //1
                        (parentJson.optJSONObject(FIELD_TYPE).toString()),   //2
                        ("0"),                                        //3
                        (AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")),   //4
                        (AppPrefs.getUserAuthToken(this)),           //5
                        (AppUtils.getUtcOffset()),                   //6
                        (AppUtils.getTimeZoneId()),                  //7
                };
        for (String key : paramsKey) {

        }
        controller.fetchWithParams(paramsKey, paramsValue, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String cachedData) {

            }

            @Override
            public void responseFromLive(String responseData) {
                parseApiResponse(responseData);
            }

            @Override
            public void responseFromLiveError(String errorData) {
                canSubmit = true;
            }

            private void parseApiResponse(String incomingResponse) {

                setUpdatedResponseInModel(incomingResponse);

            }

        });
    }

    /**
     * Copies the server's saved entry back into the model so the caller can show it without
     * reloading. Each of recordedDate, recordedTime, note and fields is copied only when
     * AppUtils.hasValue reports it present, so the model keeps its older values for anything left
     * out.
     */
    private void setUpdatedResponseInModel(String incomingResponse) {
        try {
            JSONObject mainJson = new JSONObject(incomingResponse);
            boolean isStatus = mainJson.has("status");
            if (isStatus) {
                boolean status = mainJson.optBoolean("status");
                if (status) {

                    if (AppUtils.hasValue(mainJson, "entry")) {
                        JSONObject entryJson = mainJson.optJSONObject("entry");
                        if (AppUtils.hasValue(entryJson, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entryJson.optString("recordedDate"));
                        }

                        if (AppUtils.hasValue(entryJson, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entryJson.optString("recordedTime"));
                        }

                        if (AppUtils.hasValue(entryJson, "data")) {
                            JSONObject dataJson = entryJson.optJSONObject("data");
                            if (AppUtils.hasValue(dataJson, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataJson.optString("note"));
                            }

                            if (AppUtils.hasValue(dataJson, "fields")) {
                                JSONArray fieldsJsonArray = dataJson.optJSONArray("fields");
                                // The summary text is built only when exactly two fields come
                                // back, as method and level joined by a colon. For example, Pulse
                                // Oximeter Method and 97 give Pulse Oximeter Method:97.
                                if (fieldsJsonArray.length() == 2) {
                                    JSONObject fieldsJson = fieldsJsonArray.getJSONObject(0);
                                    JSONObject fieldsJson1 = fieldsJsonArray.getJSONObject(1);
                                    individualTrackerLogModel.setData(fieldsJson.optString("value") + ":" + fieldsJson1.optString("value"));
                                }

                            }
                            // Stores the returned entry JSON as the model's response string, which
                            // setModelData reads when the entry is opened for editing again.
                            individualTrackerLogModel.setEntrieItemResponse(entryJson.toString());
                        }
                    }
                    // The result is sent even when no entry object came back, and then carries the
                    // model as it stood before the request.
                    Intent returnResult = new Intent();
                    returnResult.putExtra("MODEL", individualTrackerLogModel);
                    setResult(Activity.RESULT_OK, returnResult);
                    finish();

                } else {
                    canSubmit = true;
                }
            }

        } catch (Exception ignored) {
        }

    }


    /**
     * Checks run in order and stop at the first failure, which shows its error on the relevant
     * field: date missing, date in the future, then level empty. Only when all pass does the range
     * check run.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        if (editTextDate.getText().length() == 0) {
            editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.showError(getResources().getString(R.string.error_text_future_date));
        } else if (editTextFieldLevel.getText().length() == 0) {
            editTextFieldLevel.showError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            valueValidation();
        }
    }

    /**
     * Reads refMax and refMin from fields[1] of this tracker's entry in the stored template. With
     * refMin 90 and refMax 100, an entry of 101 shows the greater-than error, 85 shows the
     * less-than error, and 95 passes. The bounds are inclusive.
     */
    public void valueValidation() {
        try {
            JSONObject parentJson = new JSONObject(AppPrefs.getTrackerTemplate(this));
            JSONArray fieldsJsonArray = parentJson.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            JSONObject fieldsJson = fieldsJsonArray.optJSONObject(1);
            double maxValue = Double.parseDouble(fieldsJson.optString("refMax"));
            double minValue = Double.parseDouble(fieldsJson.optString("refMin"));
            double enteredValue;
            try {
                enteredValue = Double.parseDouble(editTextFieldLevel.getText().toString());
            } catch (NumberFormatException e) {
                // Text that is not a number, such as a lone decimal point, reuses the
                // mandatory-field message.
                editTextFieldLevel.showError(getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }
            if (enteredValue > maxValue) {
                editTextFieldLevel.showError(" Oxygen Level " + getResources().getString(R.string.error_value_greater));
                return;
            }
            if (enteredValue < minValue) {
                editTextFieldLevel.showError(" Oxygen Level " + getResources().getString(R.string.error_value_less));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared before either request starts so that further save taps are ignored until a
        // response resets it.
        canSubmit = false;
        if (isUpdateProcess)
            updateTRackerData();
        else
            sedData();
    }

    /**
     * Wires the three inputs. The date row opens a picker, save runs validation only while
     * canSubmit is true, and the dropdown shows the two method choices.
     */
    public void setAction() {

        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimePickerDialog chooser = new DateTimePickerDialog(AddOxygenLevelTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String notes, String dateTime) {
                        // The picker returns dd-MM-yyyy HH:mm. This reformats it into the 12-hour
                        // display pattern that validation and the request builders expect.
                        editTextDate.setText(AppUtils.formatDateString(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, chooser.getWindow(), chooser);
            }
        });

        saveButton.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View view) {
                if (canSubmit)
                    validate();
            }
        });
        oxygenLevelReadingDropdown.setupSelectionDialog(this, dropDownValues, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel m) {
                oxygenLevelReadingDropdown.setText((String) m.getObject());
            }
        });

    }
}
