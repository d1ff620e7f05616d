/*
 * Lets the user add a new food and fluid intake tracker entry or edit an existing one, and sends
 * it to the server. onCreate builds the action bar, binds the views, wires the listeners and then
 * reads the intent extras; a serialized "MODEL" extra switches the screen into update mode and
 * prefills the fields. Save runs validate, which checks the date and both intake fields and then
 * posts to either the add or the update endpoint. The payload comes from the JsonString.sendJson
 * template, keyed by FIELD_TYPE. A successful status returns RESULT_OK and finishes; an update
 * also returns the refreshed model. canSubmit blocks repeat submissions while a request is in
 * flight.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;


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
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFoodTrackerEntry extends BaseActivity{

    public CustomActionBar actionBar;
    public View progressViewLayout;
    public RelativeLayout relDateTop;
    public FloatingEditText editTextDate;
    public RipplesButton saveButton;

    public SquareEditTextExt editTextFoodIntake;
    public SquareEditTextExt editTextFluidIntake;
    public SquareEditTextExt editTextNote;

    /**
     * Taken from the "TYPE" extra; it is shown as the screen title and also names the object in
     * the sendJson template that both save paths fill and send.
     */
    public String FIELD_TYPE = "";
    /**
     * Sent as "trackableId" by both the add and the update request.
     */
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Set only by setModelData, so it is true exactly when a "MODEL" extra was received; validate
     * uses it to choose the update request over the add request.
     */
    public boolean isUpdateProcess = false;
    /**
     * Non-null only in update mode; updateTRackerData reads its id, and setUpdatedResponseInModel
     * writes the server's reply back into it.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * validate clears this once all checks pass; it becomes true again only on a request error or
     * a false status, because a successful save closes the screen.
     */
    public boolean canSubmit = true;

    @Override
    public String getActivityId() {
        return "AddBloodPresureTrackerEntry";
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_food_tracker_entry_ui;
    }
    @Override
    public void onBackButtonCLick() {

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
    @Override
    public void onMenuMainButtonClick() {

    }
    @Override
    public void onSearchButtonClick(String text) {

    }
    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: getExtras writes into actionBar.titleView and, through setModelData,
        // into views bound by init. So both must run first. In edit mode, the current-time default
        // that init puts in the date field is then overwritten.
        setUpActionBar();
        init();
        setAction();
        getExtras();
        findViewById(R.id.editTextFoodIntake).requestFocus();
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.add_tracker_activity_title);
        // Kept so that both ContinuousCareController requests get the action bar's progress view.
        progressViewLayout = actionBar.progressView;
        actionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                // Back closes the screen without setting a result.
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String text) {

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
     * Each extra is optional; a missing key leaves the field at its default of "" or null.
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

            // The presence of this extra is the only thing that turns on update mode.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
            }

        }



    }

    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {


        try {
            // Set before parsing, so the screen stays in update mode even if the stored JSON fails
            // to parse.
            isUpdateProcess = true;
            JSONObject object = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
            JSONObject dataObjBloodPres = object.optJSONObject("data");
            if (dataObjBloodPres != null) {
                JSONArray fieldsObBloodPres = dataObjBloodPres.optJSONArray("fields");

                // Fields are matched by both position and label, ignoring case. For example,
                // fields[0] with label "Food Item" fills the food box. If index 0 holds any other
                // label, the box stays empty.
                if(fieldsObBloodPres.length() > 0 && fieldsObBloodPres.optJSONObject(0).optString("label").equalsIgnoreCase("Food Item") ){
                    editTextFoodIntake.setText(fieldsObBloodPres.optJSONObject(0).optString("value"));
                }

                if(fieldsObBloodPres.length() > 1 && fieldsObBloodPres.optJSONObject(1).optString("label").equalsIgnoreCase("Fluid Intake") ){
                    editTextFluidIntake.setText(fieldsObBloodPres.optJSONObject(1).optString("value"));
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The date and time are formatted separately and joined with a space. This gives the same
        // "dd/MMM/yyyy hh:mm a" text that validate and toMillisString parse.
        editTextDate.setText(AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedTime(), "hh:mm a", null));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());
    }

    public void init() {
        editTextDate = findViewById(R.id.editTextDate);

        relDateTop = findViewById(R.id.relDateTop);
        saveButton = findViewById(R.id.saveButton);

        editTextNote = findViewById(R.id.editTextNotes);
        editTextFoodIntake = findViewById(R.id.editTextFoodIntake);
        editTextFluidIntake = findViewById(R.id.editTextFluidIntake);
        // Defaults the entry time to now, in the same display pattern that validate and the save
        // paths parse.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));

    }


    public void setAction(){
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimePickerDialog j = new DateTimePickerDialog(AddFoodTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String backendDate, String displayData) {
                        // The picker's displayData is converted with the "dd/MMM/yyyy hh:mm a" and
                        // "dd-MM-yyyy HH:mm" patterns, so the field keeps the text shape that the
                        // rest of the screen parses.
                        editTextDate.setText(AppUtils.formatDateString(displayData, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, j.getWindow(), j);
            }
        });
        saveButton.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while canSubmit is false, which stops duplicate posts while a
                // request is pending.
                if(canSubmit)
                validate();
            }
        });
    }

    /**
     * Creates a new entry. The template is parsed again on each call, so values from an earlier
     * attempt never carry over. fields[0] gets the food text, fields[1] gets the fluid text, and
     * "note" gets the note.
     */
    public void sedData() {
      
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(JsonString.sendJson);
            jsonData.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFoodIntake.getText().toString()); //set field 0
            jsonData.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFluidIntake.getText().toString()); //set field 1
            jsonData.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ContinuousCareController dc = new ContinuousCareController(this, ApiEndpoints.addMonitorTrackerEntry, progressViewLayout);
        // keys and values are parallel arrays, paired by index. trackerId is "-1" and attachmentId
        // is empty for a new entry. The date is sent as the millisecond string parsed from the
        // field text.
        String[] keys = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz"};
        String[] values = {"-1", TRACKER_ID, jsonData.optJSONObject(FIELD_TYPE).toString(), "", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(AddFoodTrackerEntry.this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        for (String s : keys) {

        }
        for (String s : values) {

        }
        dc.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String err) {
                // A failed request makes Save usable again.
                canSubmit = true;
            }

            @Override
            public void responseFromCache(String cache) {
            }

            // Only a true "status" finishes the screen, with RESULT_OK and an empty intent. A
            // false status re-enables Save.
            private void parseApiResponse(String response) {
                try {
                    JSONObject dataObj = new JSONObject(response);
                    if (dataObj.has("status")) {
                        if (dataObj.optBoolean("status")) {
                            Intent intent= new Intent();
                            setResult(RESULT_OK, intent);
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
     * Builds the same payload as sedData but posts to the update endpoint. It identifies the entry
     * by the model's id and sends "0" for updateAttachmentid. It relies on
     * individualTrackerLogModel, which is always set whenever isUpdateProcess is true.
     */
    public void updateTRackerData() {
      
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(JsonString.sendJson);
            jsonData.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFoodIntake.getText().toString()); //set field 0
            jsonData.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFluidIntake.getText().toString()); //set field 1
            jsonData.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ContinuousCareController dc = new ContinuousCareController(this, ApiEndpoints.updateMonitorTrackerEntry, progressViewLayout);

        String[] keys = {"trackerEntryId","trackableId", "data","updateAttachmentid",  "date", "token", "timezoneOffset", "tz"};
        String[] values = {individualTrackerLogModel.getId(),TRACKER_ID, jsonData.optJSONObject(FIELD_TYPE).toString(),"0", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(AddFoodTrackerEntry.this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        for (String s : keys) {

        }
        for (String s : values) {

        }
        dc.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                setUpdatedResponseInModel(response);
            }

            @Override
            public void responseFromLiveError(String err) {
                canSubmit = true;
            }

            @Override
            public void responseFromCache(String cache) {
            }


        });
    }

    /**
     * Checks run in a fixed order: date present, date not in the future, food filled, fluid
     * filled. The first failure shows its error and returns, so at most one error appears per tap.
     * canSubmit is cleared only when every check passes.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        if(editTextDate.getText().length() == 0){
            editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
            return;
        }else if(AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")){
            editTextDate.showError(getResources().getString(R.string.error_text_future_date));
            return;
        }
          if(editTextFoodIntake.getText().toString().length() == 0){
              editTextFoodIntake.getEditTextCustomSquareExt().setError(getResources().getString(R.string.error_mandatory_field_missing));
                return;
        }else if(editTextFluidIntake.getText().toString().length() == 0){
            editTextFluidIntake.getEditTextCustomSquareExt().setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        canSubmit = false;
        if (isUpdateProcess) {
            updateTRackerData();
        } else {
            sedData();
        }
    }

    /**
     * Copies the server's updated "entry" into the model, so the caller can refresh its list from
     * the returned "MODEL" extra without fetching again.
     */
    private void setUpdatedResponseInModel(String response) {
        try {
            JSONObject dataObj = new JSONObject(response);
            if (dataObj.has("status")) {
                if (dataObj.optBoolean("status")) {
                    // Any of these keys that is missing leaves the model's old value in place; the
                    // model is still returned with RESULT_OK.
                    if(AppUtils.hasValue(dataObj, "entry")){
                        JSONObject entryObj = dataObj.optJSONObject("entry");
                        if(AppUtils.hasValue(entryObj, "recordedDate")){
                            individualTrackerLogModel.setRecordedDate(entryObj.optString("recordedDate"));
                        }
                        if(AppUtils.hasValue(entryObj, "recordedTime")){
                            individualTrackerLogModel.setRecordedTime(entryObj.optString("recordedTime"));
                        }
                        if(AppUtils.hasValue(entryObj, "data")){
                            JSONObject dataObject = entryObj.optJSONObject("data");
                            if(AppUtils.hasValue(dataObject, "note")){
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObject.optString("note"));
                            }


                            if(AppUtils.hasValue(dataObject, "fields")) {
                                JSONArray fieldsArray = dataObject.optJSONArray("fields");
                                // The summary string is built only for exactly two fields. For
                                // example, values "Rice" and "200" give "Rice/200".
                                if(fieldsArray.length() == 2) {
                                    JSONObject jsonObject1 = fieldsArray.getJSONObject(0);
                                    JSONObject jsonObject2 = fieldsArray.getJSONObject(1);
                                    individualTrackerLogModel.setData(jsonObject1.optString("value") +"/"+jsonObject2.optString("value"));
                                }
                            }
                            // Storing the whole entry keeps the data.fields shape that
                            // setModelData reads when this entry is opened again.
                            individualTrackerLogModel.setEntrieItemResponse(entryObj.toString());
                        }
                    }
                    Intent i = new Intent();
                    i.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    canSubmit = true;
                }
            }
        } catch (Exception e) {

        }
    }
}
