/*
 * Collects four numeric readings (Serum, eGFR, Urine, Clearance), a date-time and a note for one
 * tracker type, checks them against reference ranges from a stored template, and posts them as a
 * new or edited entry. onCreate wires the action bar, views and click handlers, then reads intent
 * extras; a MODEL extra puts the screen into edit mode and pre-fills the fields. Saving runs
 * validate, then valueValidation, then either sedData or updateTRackerData, both of which write
 * the four values by position into a JSON template keyed by FIELD_TYPE. The canSubmit flag gates
 * the save button while a request is pending, and a successful response closes the screen with
 * RESULT_OK.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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

/**
 * Every value goes through the four edit texts in a fixed order (Serum, eGFR, Urine, Clearance),
 * and that order must match positions 0 to 3 of the template "fields" arrays used for ranges,
 * sending and reading back.
 */
public class AddCreatineTrackerEntry extends BaseActivity {

    public FloatingEditText editTextFieldSerum;
    public FloatingEditText editTextFieldeFGR;
    public FloatingEditText editTextFieldUrine;
    public FloatingEditText editTextClearanceRate;
    public RipplesButton saveButton;
    public CustomActionBar actionBar;
    /**
     * Key into both JSON templates (JsonString.sendJson and the stored tracker template); it is
     * also shown as the title. If the TYPE extra is absent it stays empty, and no sub-object is
     * found under that key.
     */
    public String FIELD_TYPE = "";
    /**
     * Sent to the server as "trackableId" for both add and update requests.
     */
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    public String location = "Neck";
    public FloatingEditText editTextDate;
    public View progressViewLayout;
    public RelativeLayout relDateTop;
    public SquareEditTextExt editTextNote;
    /**
     * Set only by setModelData, so when it is true individualTrackerLogModel is non-null and
     * updateTRackerData can read its id.
     */
    public boolean isUpdateProcess = false;
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Cleared just before a request is sent and set back on a network error or a false "status",
     * so repeated taps on save cannot send a second request while one is pending.
     */
    public boolean canSubmit = true;

    /**
     * No title resource is supplied here; setUpActionBar sets the title and getExtras may replace
     * it with FIELD_TYPE.
     */
    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    /**
     * The base-class search and menu callbacks are left empty. The back action this screen uses is
     * handled by the listener installed in setUpActionBar.
     */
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
    public void onBackButtonCLick() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_creatine_entry_ui;

    }

    @Override
    public String getActivityId() {
        return "AddBloodPresureTrackerEntry";
    }

    /**
     * The order of these calls matters: getExtras writes into actionBar.titleView and, in edit
     * mode, into the edit texts, so both setUpActionBar and init must run first. setAction needs
     * relDateTop and saveButton, which init looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also exposes actionBar.progressView as progressViewLayout, which both request methods
        // pass to the controller.
        setUpActionBar();
        init();
        setAction();
        // Runs after init has put the current time into editTextDate, so in edit mode the model's
        // recorded date and time overwrite that default.
        getExtras();
        //Request Focus on first Edittext
        findViewById(R.id.editTextFieldSerum).requestFocus();

    }

    /**
     * Fills the form from an existing entry and marks the screen as an update. Each reading is
     * copied only when its index exists and its label matches case-insensitively, so a stored
     * "serum" at index 0 fills Serum, while a field list in another order leaves the mismatched
     * boxes empty.
     */
    private void setModelData(IndividualTrackerLogModel model) {

        try {
            isUpdateProcess = true;
            // The stored response is the "entry" object, either as it arrived in the extras or as
            // setUpdatedResponseInModel saved it. Its "data" object holds the same "fields" array
            // layout that is sent.
            JSONObject json = new JSONObject(model.getEntrieItemResponse());
            JSONObject jobj = json.optJSONObject("data");
            if (jobj != null) {
                JSONArray fields = jobj.optJSONArray("fields");
                if (fields.length() > 0 && fields.optJSONObject(0).optString("label").equalsIgnoreCase("Serum")) {
                    editTextFieldSerum.setText(fields.optJSONObject(0).optString("value"));
                }
                if (fields.length() > 1 && fields.optJSONObject(1).optString("label").equalsIgnoreCase("eGFR")) {
                    editTextFieldeFGR.setText(fields.optJSONObject(1).optString("value"));
                }
                if (fields.length() > 2 && fields.optJSONObject(2).optString("label").equalsIgnoreCase("Urine")) {
                    editTextFieldUrine.setText(fields.optJSONObject(2).optString("value"));
                }
                if (fields.length() > 3 && fields.optJSONObject(3).optString("label").equalsIgnoreCase("Clearance")) {
                    editTextClearanceRate.setText(fields.optJSONObject(3).optString("value"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The date and time are formatted separately and joined with a space. This gives the same
        // "dd/MMM/yyyy hh:mm a" text that init writes and that validate and the senders parse.
        editTextDate.setText(AppUtils.formatTimestampInZone(model.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestampInZone(model.getRecordedTime(), "hh:mm a", null));
        editTextNote.setText(model.getDataNoteCommentFromDr());
    }

    /**
     * Builds the custom bar with only the back icon, which finishes the activity. Its progress
     * view is kept for the network controllers.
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
            public void onSearchButtonClick(String searchText) {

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
     * Reads the optional extras. Each one is copied only when present, so missing ones keep their
     * empty-string defaults. A non-null MODEL is the only thing that switches the screen into edit
     * mode.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // Replaces the generic title set in setUpActionBar with the tracker type name.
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
     * Looks up the views and limits the four reading boxes to decimal numbers. Plain number input
     * with the decimal flag allows entries such as 1.25 but not a minus sign.
     */
    public void init() {
        editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);

        editTextFieldSerum = (FloatingEditText) findViewById(R.id.editTextFieldSerum);

        editTextFieldeFGR = (FloatingEditText) findViewById(R.id.editTextFieldeFGR);

        editTextFieldUrine = (FloatingEditText) findViewById(R.id.editTextFieldUrine);

        editTextClearanceRate = (FloatingEditText) findViewById(R.id.editTextClearanceRate);

        editTextFieldSerum.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextFieldeFGR.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextFieldUrine.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextClearanceRate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


        // Defaults the date to now in the display pattern. For example, a 14:30 time shows as
        // "02:30 PM" after the date part.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
    }


    /**
     * Posts a new entry. A fresh copy of JsonString.sendJson is parsed on each call, so earlier
     * submissions never leave values behind. Only the FIELD_TYPE sub-object, with the four values
     * and the note, is sent as "data".
     */
    public void sedData() {
        JSONObject json = null;
        try {
            json = new JSONObject(JsonString.sendJson);
            // Values are written by array position, not by label, so indices 0 to 3 of the
            // template must be Serum, eGFR, Urine and Clearance.
            json.optJSONObject(FIELD_TYPE).
                    optJSONArray("fields").getJSONObject(0).put("value", editTextFieldSerum.getText().toString());
            json.optJSONObject(FIELD_TYPE).
                    optJSONArray("fields").getJSONObject(1).put("value", editTextFieldeFGR.getText().toString());
            json.optJSONObject(FIELD_TYPE).
                    optJSONArray("fields").getJSONObject(2).put("value", editTextFieldUrine.getText().toString());
            json.optJSONObject(FIELD_TYPE).
                    optJSONArray("fields").getJSONObject(3).put("value", editTextClearanceRate.getText().toString());
            json.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ContinuousCareController controller = new ContinuousCareController(AddCreatineTrackerEntry.this, ApiEndpoints.addMonitorTrackerEntry, progressViewLayout);
        // "trackerId" is sent as "-1", and the attachment value is empty.
        String[] params = new String[]{"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz"};
        // The date text is turned back into milliseconds with the same "dd/MMM/yyyy hh:mm a"
        // pattern that init and the picker write. A text in another format would not match this
        // pattern.
        String[] paramsValues = new String[]{"-1", TRACKER_ID, json.optJSONObject(FIELD_TYPE).toString(), "", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(AddCreatineTrackerEntry.this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(), AppUtils.getTimeZoneId()};
        for (String param : params) {
        }
        for (String paramsValue : paramsValues) {
        }
        controller.fetchWithParams(params, paramsValues, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                canSubmit = true;
            }

            // Only a true "status" closes the screen with RESULT_OK, without extras. A false
            // status enables save again.
            private void parseApiResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("status")) {
                        boolean status = json.optBoolean("status");
                        if (status) {
                            Intent intent = new Intent();
                            AddCreatineTrackerEntry.this.setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void responseFromCache(String response) {

            }
        });
    }

    /**
     * Sends the edited entry to the update endpoint. It builds the same data payload as sedData,
     * but it identifies the entry by the model's id and sends "updateAttachmentid" as "0". It is
     * only reached when isUpdateProcess is true, so the model is set.
     */
    public void updateTRackerData() {
        JSONObject json = null;
        try {
            json = new JSONObject(JsonString.sendJson);
            json.optJSONObject(FIELD_TYPE).
                    optJSONArray("fields").getJSONObject(0).put("value", editTextFieldSerum.getText().toString());
            json.optJSONObject(FIELD_TYPE).
                    optJSONArray("fields").getJSONObject(1).put("value", editTextFieldeFGR.getText().toString());
            json.optJSONObject(FIELD_TYPE).
                    optJSONArray("fields").getJSONObject(2).put("value", editTextFieldUrine.getText().toString());
            json.optJSONObject(FIELD_TYPE).
                    optJSONArray("fields").getJSONObject(3).put("value", editTextClearanceRate.getText().toString());
            json.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ContinuousCareController controller = new ContinuousCareController(AddCreatineTrackerEntry.this, ApiEndpoints.updateMonitorTrackerEntry, progressViewLayout);
        String[] params = new String[]{"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz"};
        String[] paramsValues = new String[]{individualTrackerLogModel.getId(), TRACKER_ID, json.optJSONObject(FIELD_TYPE).toString(), "0", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(AddCreatineTrackerEntry.this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(), AppUtils.getTimeZoneId()};
        for (String param : params) {
        }
        for (String paramsValue : paramsValues) {
        }
        controller.fetchWithParams(params, paramsValues, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                canSubmit = true;
            }

            // A successful update is handed to setUpdatedResponseInModel, which copies the
            // server's copy of the entry back into the model before returning it to the caller.
            private void parseApiResponse(String response) {
                setUpdatedResponseInModel(response);
            }

            @Override
            public void responseFromCache(String response) {

            }
        });
    }

    /**
     * Hides the keyboard and checks the fields in a fixed order: date present, date not in the
     * future, then each reading non-empty. Only the first failure shows an error, and the range
     * checks in valueValidation run only when all of these pass.
     */
    public void validate() {
        AppUtils.hideKeyboard(AddCreatineTrackerEntry.this);
        if (editTextDate.getText().length() == 0) {
            editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.showError(getResources().getString(R.string.error_text_future_date));
        } else if (editTextFieldSerum.getText().length() == 0) {
            editTextFieldSerum.showError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (editTextFieldeFGR.getText().length() == 0) {
            editTextFieldeFGR.showError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (editTextFieldUrine.getText().length() == 0) {
            editTextFieldUrine.showError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (editTextClearanceRate.getText().length() == 0) {
            editTextClearanceRate.showError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            valueValidation();
        }
    }

    /**
     * Checks each reading against the refMin and refMax at the same index in the stored tracker
     * template for FIELD_TYPE. Values equal to either bound pass. For example, with refMin "0.5"
     * and refMax "1.5", an entry of 2.0 shows the "greater" error and returns without sending,
     * while 1.5 passes.
     */
    public void valueValidation() {

        double bpTopMax = 0;
        double bpTopMin = 0;

        double bpBottomMax = 0;
        double bpBottomMin = 0;

        double bpPulseMax = 0;
        double bpPulseMin = 0;

        double bpSpoMax = 0;
        double bpSpoMin = 0;

        try {
            // The template comes from AppPrefs, so the ranges follow whatever template was last
            // stored for this user. The bp-named locals simply hold the four pairs of bounds in
            // field order.
            JSONObject json = new JSONObject(AppPrefs.getTrackerTemplate(this));
            JSONArray jsonArray = json.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            JSONObject object = jsonArray.optJSONObject(0);
            bpTopMax = Double.parseDouble(object.optString("refMax"));
            bpTopMin = Double.parseDouble(object.optString("refMin"));
            object = jsonArray.optJSONObject(1);
            bpBottomMax = Double.parseDouble(object.optString("refMax"));
            bpBottomMin = Double.parseDouble(object.optString("refMin"));
            object = jsonArray.optJSONObject(2);
            bpPulseMax = Double.parseDouble(object.optString("refMax"));
            bpPulseMin = Double.parseDouble(object.optString("refMin"));
            object = jsonArray.optJSONObject(3);
            bpSpoMax = Double.parseDouble(object.optString("refMax"));
            bpSpoMin = Double.parseDouble(object.optString("refMin"));

            double currBpTopMax = Double.parseDouble(editTextFieldSerum.getText().toString());
            double currBpTopMin = Double.parseDouble(editTextFieldeFGR.getText().toString());
            double currBpBottomMax = Double.parseDouble(editTextFieldUrine.getText().toString());
            double currBpPulseMax = Double.parseDouble(editTextClearanceRate.getText().toString());
            // Each failed check returns at once. The user sees one error at a time, starting with
            // Serum.
            if (currBpTopMax > bpTopMax) {
                editTextFieldSerum.showError(" Serum " + getResources().getString(R.string.error_value_greater));
                return;
            } else if (currBpTopMax < bpTopMin) {
                editTextFieldSerum.showError(" Serum " + getResources().getString(R.string.error_value_less));
                return;
            }

            if (currBpTopMin > bpBottomMax) {
                editTextFieldeFGR.showError(" FGR " + getResources().getString(R.string.error_value_greater));
                return;
            } else if (currBpTopMin < bpBottomMin) {
                editTextFieldeFGR.showError(" FGR " + getResources().getString(R.string.error_value_less));
                return;
            }
            if (currBpBottomMax > bpPulseMax) {
                editTextFieldUrine.showError(" Urine " + getResources().getString(R.string.error_value_greater));
                return;
            } else if (currBpBottomMax < bpPulseMin) {
                editTextFieldUrine.showError(" Urine " + getResources().getString(R.string.error_value_less));
                return;
            }

            if (currBpPulseMax > bpSpoMax) {
                editTextClearanceRate.showError(" Clearance Rate " + getResources().getString(R.string.error_value_greater));
                return;
            } else if (currBpPulseMax < bpSpoMin) {
                editTextClearanceRate.showError(" Clearance Rate " + getResources().getString(R.string.error_value_less));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Reached only when every range check passes. Save is blocked before the request starts,
        // and the isUpdateProcess flag set by setModelData picks the endpoint.
        canSubmit = false;
        if (isUpdateProcess) {
            updateTRackerData();
        } else {
            sedData();
        }
    }

    /**
     * Installs the click handlers. The date row opens a picker, and the save button runs
     * validation only while no request is pending.
     */
    public void setAction() {

        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimePickerDialog dialog = new DateTimePickerDialog(AddCreatineTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String notes, String dateTime) {
                        // The picker returns "dd-MM-yyyy HH:mm", which is converted to the display
                        // pattern that validate and the senders parse. For example, 14:30 becomes
                        // "02:30 PM".
                        editTextDate.setText(AppUtils.
                                formatDateString(dateTime, "dd/MMM/yyyy hh:mm a",
                                        "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);
            }
        });

        // When canSubmit is false, taps are ignored with no message until the pending request
        // calls back.
        saveButton.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit) {
                    validate();
                }
            }
        });

    }

    /**
     * On a true status, copies the returned entry's recorded date, time, note and readings into
     * the model, then returns it as the MODEL extra with RESULT_OK. Any field absent from the
     * response keeps the model's earlier value.
     */
    private void setUpdatedResponseInModel(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("status")) {
                boolean status = json.optBoolean("status");
                if (status) {
                    JSONObject jobj;
                    if (AppUtils.hasValue(json, "entry")) {
                        jobj = json.optJSONObject("entry");
                        if (AppUtils.hasValue(jobj, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(jobj.optString("recordedDate"));
                        }
                        if (AppUtils.hasValue(jobj, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(jobj.optString("recordedTime"));
                        }
                        if (AppUtils.hasValue(jobj, "data")) {
                            JSONObject dataObj = jobj.optJSONObject("data");
                            if (AppUtils.hasValue(dataObj, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObj.optString("note"));
                            }
                            if (AppUtils.hasValue(dataObj, "fields")) {
                                JSONArray jsonArray = dataObj.optJSONArray("fields");
                                // The readings are copied only when exactly four fields come back.
                                // Each value is stored as display text with a unit suffix
                                // appended, such as " mg/dL" for the first one.
                                if (jsonArray.length() == 4) {
                                    JSONObject object = jsonArray.getJSONObject(0);
                                    JSONObject object2 = jsonArray.getJSONObject(1);
                                    JSONObject object3 = jsonArray.getJSONObject(2);
                                    JSONObject object4 = jsonArray.getJSONObject(3);
                                    if (AppUtils.hasValue(object, "value")) {
                                        individualTrackerLogModel.setData(object.optString("value") + " mg/dL");
                                    }
                                    if (AppUtils.hasValue(object2, "value")) {
                                        individualTrackerLogModel.setDataTwo(object2.optString("value") + " mL/min/1.73?");
                                    }
                                    if (AppUtils.hasValue(object3, "value")) {
                                        individualTrackerLogModel.setDataThree(object3.optString("value") + " g/24h");
                                    }
                                    if (AppUtils.hasValue(object4, "value")) {
                                        individualTrackerLogModel.setDataFour(object4.optString("value") + " mL/min");
                                    }
                                }
                            }
                            // Stores the entry JSON so a later edit of this model can pre-fill
                            // from it in setModelData, which reads "data" and then "fields" from
                            // this same object.
                            individualTrackerLogModel.setEntrieItemResponse(jobj.toString());
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // A false status leaves the screen open and lets the user tap save again.
                    canSubmit = true;
                }
            }
        } catch (Exception e) {
        }
    }
}
