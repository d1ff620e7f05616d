/*
 * Lets the user record or edit one thyroid lab entry, made of eight numeric values, a date-time
 * and a note, and sends it to the tracker API. onCreate builds the action bar, binds the views,
 * attaches the listeners and then reads the intent extras. A serialized model in the extras
 * switches the screen into edit mode and fills in the form. Saving runs validate for presence and
 * date checks, then valueValidation for reference ranges from a stored template, which clears
 * canSubmit and calls either sedData or updateTRackerData. Both senders build the request body
 * from JsonString.sendJson keyed by FIELD_TYPE and fill the eight values by position, so index
 * order 0 to 7 must agree across setModelData, the senders, valueValidation and
 * setUpdatedResponseInModel. A successful response sets RESULT_OK and closes the screen, and the
 * edit path also returns the refreshed model under "MODEL".
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;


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
 * BaseActivity subclass; the empty overrides further down fill in its callback methods, while the
 * working back handling is the listener set on the CustomActionBar in setUpActionBar.
 */
public class AddThyroidTrackerAdd extends BaseActivity {

    /**
     * Arrow icon whose drawable switches between up and down each time hideAndShowOptionalFields
     * toggles the optional section.
     */
    public ImageView imageViewArrow;
    /**
     * Progress view owned by the action bar; it is passed to every ContinuousCareController
     * request made from this screen.
     */
    public View progressViewLayout;
    public RelativeLayout relDateTop;
    /**
     * Together with relativeLayout268 and relativeLayout266, these rows form the optional section
     * that is hidden or shown as one.
     */
    public LinearLayout relativeLayout267;
    public LinearLayout relativeLayout268;
    public RelativeLayout relativeLayout266;
    public RipplesButton saveButton;
    public ScrollView scrolViewBase;
    public SquareEditTextExt editTextNote;
    /**
     * Header row of the optional section; a tap on it toggles the three optional rows.
     */
    public RelativeLayout relativeLayout271;
    /**
     * Inputs for the eight values in template order, TSH at index 0 through the TPO antibody at
     * index 7; validate requires the first five and leaves the last three optional.
     */
    public FloatingEditText
            editTextDate,
            editTextTSH,
            editTextTotalT4,
            editTextFieldFreeT4,
            editTextTotalT3,
            editTextFreeT3,
            editTextThyroglobulin,
            editTextAntiThyroglobulinAntibody,
            editTextTPOAb_Anti_TPO_Antibody;
    /**
     * Key that selects this tracker's object in both JsonString.sendJson and the stored tracker
     * template; it comes from the "TYPE" extra and is also shown as the title.
     */
    public String FIELD_TYPE = "";
    /**
     * Id sent as "trackableId" in both the add and the update request.
     */
    public String TRACKER_ID = "";
    public CustomActionBar actionBar;
    public String ALL_TRACKERS = "";
    /**
     * Entry being edited; set only when a "MODEL" extra is present, and updated in place from the
     * server response before it is handed back to the caller.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Picks update over add in valueValidation; only setModelData sets it, so it is true exactly
     * when a model arrived in the extras.
     */
    public boolean isUpdateProcess = false;
    /**
     * Guard against duplicate submissions: valueValidation clears it just before a request, and
     * the error callback or a false "status" sets it back so the user can try again.
     */
    public boolean canSubmit = true;
    /**
     * True means the optional rows count as visible, so the next toggle hides them. It starts true
     * and init toggles once, so the screen opens with the optional section collapsed.
     */
    public boolean optionalFielaIsShow = true;

    /**
     * Fills the form from the stored entry JSON, reading its "data.fields" array by position. Each
     * value is copied only when the label at that index matches the expected name, ignoring case,
     * so an array in a different order leaves the mismatched inputs blank.
     */
    private void setModelData(IndividualTrackerLogModel model) {
        try {
            // Set before parsing, so an edit stays an update even when the stored JSON fails to
            // parse and the catch below swallows the error.
            isUpdateProcess = true;
            JSONObject eachObject = new JSONObject(model.getEntrieItemResponse());
            eachObject = eachObject.optJSONObject("data");
            if (eachObject != null) {
                JSONArray fields = eachObject.optJSONArray("fields");
                boolean ismandatory = false;
                // The length guards keep a short array from being read past its end; with five
                // fields, for example, only the mandatory inputs are filled.
                if (fields.length() > 0 && fields.optJSONObject(0).optString("label").equalsIgnoreCase("TSH")) {
                    editTextTSH.setText(fields.optJSONObject(0).optString("value"));
                }
                if (fields.length() > 1 && fields.optJSONObject(1).optString("label").equalsIgnoreCase("TotalT4")) {
                    editTextTotalT4.setText(fields.optJSONObject(1).optString("value"));
                }
                if (fields.length() > 2 && fields.optJSONObject(2).optString("label").equalsIgnoreCase("FreeT4")) {
                    editTextFieldFreeT4.setText(fields.optJSONObject(2).optString("value"));
                }
                if (fields.length() > 3 && fields.optJSONObject(3).optString("label").equalsIgnoreCase("TotalT3")) {
                    editTextTotalT3.setText(fields.optJSONObject(3).optString("value"));
                }
                if (fields.length() > 4 && fields.optJSONObject(4).optString("label").equalsIgnoreCase("FreeT3")) {
                    editTextFreeT3.setText(fields.optJSONObject(4).optString("value"));
                }
                if (fields.length() > 5 && fields.optJSONObject(5).optString("label").equalsIgnoreCase("Thyroglobulin")) {
                    editTextThyroglobulin.setText(fields.optJSONObject(5).optString("value"));
                    if (fields.optJSONObject(5).optString("value").length() > 0) {
                        ismandatory = true;
                    }
                }
                if (fields.length() > 6 && fields.optJSONObject(6).optString("label").equalsIgnoreCase("AntiThyroglobulinantibody")) {
                    editTextAntiThyroglobulinAntibody.setText(fields.optJSONObject(6).optString("value"));
                    if (fields.optJSONObject(6).optString("value").length() > 0) {
                        ismandatory = true;
                    }
                }
                if (fields.length() > 7 && fields.optJSONObject(7).optString("label").equalsIgnoreCase("ThyroidPeroxidaseAntibodies")) {
                    editTextTPOAb_Anti_TPO_Antibody.setText(fields.optJSONObject(7).optString("value"));
                    if (fields.optJSONObject(7).optString("value").length() > 0) {
                        ismandatory = true;
                    }
                }

                // Expand the optional section when any optional value is filled in
                if (ismandatory) {
                    // init has already collapsed the section and left the flag false, so this one
                    // toggle shows it; a second call would collapse it again.
                    hideAndShowOptionalFields();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Date and time are formatted separately and joined with a space, giving the "dd/MMM/yyyy
        // hh:mm a" shape that validate and the senders parse back. This runs outside the try, so
        // the date and the note are filled even when the field JSON fails to parse.
        editTextDate.setText(AppUtils.formatTimestampInZone(model.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestampInZone(model.getRecordedTime(), "hh:mm a", null));
        editTextNote.setText(model.getDataNoteCommentFromDr());
    }

    /**
     * Must run before getExtras, which writes the incoming type into titleTextView, and before any
     * request, which needs progressViewLayout.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setToolbarIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.progressView;
        actionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                // The action bar's back icon closes the screen without setting a result.
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String value) {

            }
        });
        // Search callbacks are left empty because this screen performs no search.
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
     * BaseActivity callbacks left empty; the back icon is handled by the listener registered in
     * setUpActionBar.
     */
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
    public void onSearchButtonClick(String value) {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    /**
     * The order matters: init must bind the views before setAction attaches listeners to them and
     * before getExtras fills them through setModelData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras();
    }

    /**
     * Copies the launch extras into fields, reading each one only when it is non-null so that
     * missing extras keep their defaults. "MODEL" is handled last, after FIELD_TYPE and TRACKER_ID
     * are set, and it puts the screen into edit mode.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.titleTextView.setText(FIELD_TYPE);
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
     * Binds views by id from the layout named in getLayoutResourceId, then sets the defaults:
     * decimal number keyboards for all eight values, focus on TSH, and the current time as the
     * date.
     */
    public void init() {

        scrolViewBase = findViewById(R.id.scrolViewBase);
        editTextDate = findViewById(R.id.editTextDate);
        relDateTop = findViewById(R.id.relDateTop);
        saveButton = findViewById(R.id.saveButton);
        editTextNote = findViewById(R.id.editTextNotes);
        relativeLayout266 = findViewById(R.id.relativeLayout266);
        relativeLayout267 = findViewById(R.id.relativeLayout267);
        relativeLayout268 = findViewById(R.id.relativeLayout268);
        relativeLayout271 = findViewById(R.id.relativeLayout271);
        imageViewArrow = findViewById(R.id.imageViewArrow);
        // Must come after the lookups of imageViewArrow and the three optional rows above, since
        // this toggle uses them; it flips optionalFielaIsShow from true to false and hides the
        // rows.
        hideAndShowOptionalFields();
        editTextTSH = findViewById(R.id.editTextTSH);
        editTextTotalT4 = findViewById(R.id.editTextTotalT4);
        editTextFieldFreeT4 = findViewById(R.id.editTextFieldFreeT4);
        editTextTotalT3 = findViewById(R.id.editTextFieldTotalT3);
        editTextFreeT3 = findViewById(R.id.editTextFreeT3);
        editTextThyroglobulin = findViewById(R.id.editTextThyroglobulin);
        editTextAntiThyroglobulinAntibody = findViewById(R.id.editTextAntiThyroglobulinAntibody);
        editTextTPOAb_Anti_TPO_Antibody = findViewById(R.id.editTextTPOAb_Anti_TPO_Antibody);

        editTextTSH.requestFocus();
        // The number class with the decimal flag limits typing to digits and a decimal point, so
        // valueValidation can read the text with Double.parseDouble.
        editTextTSH.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextTotalT4.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextFieldFreeT4.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextTotalT3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextFreeT3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextThyroglobulin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextAntiThyroglobulinAntibody.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextTPOAb_Anti_TPO_Antibody.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The default date uses the one pattern "dd/MMM/yyyy hh:mm a", the same pattern validate
        // checks and the senders turn into a millisecond string.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
    }

    /**
     * Adds a new entry. It writes the eight inputs into fields 0 to 7 and the note into the object
     * keyed by FIELD_TYPE, then posts that object's JSON as "data" to the add endpoint.
     */
    public void sedData() {

        JSONObject jsonObject = null;
        try {
            // A new object is parsed from the template string on every call, so values from an
            // earlier attempt never carry over.
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextTSH.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextTotalT4.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldFreeT4.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextTotalT3.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", editTextFreeT3.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", editTextThyroglobulin.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", editTextAntiThyroglobulinAntibody.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", editTextTPOAb_Anti_TPO_Antibody.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController continuousCareController = new ContinuousCareController(AddThyroidTrackerAdd.this, ApiEndpoints.addMonitorTrackerEntry, progressViewLayout);
        // Names and values are paired by position, so the two arrays must keep the same order and
        // length, eight each here.
        String[] fieldsName = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz"};
        // A new entry sends "-1" as trackerId and an empty attachmentId; the shown date goes back
        // through AppUtils.toMillisString with the same pattern it was displayed in.
        String[] fieldsValue = {"-1", TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), "", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        for (String fn : fieldsName) {
        }
        for (String fv : fieldsValue) {
        }
        // Only live responses are acted on; a cached response is ignored.
        continuousCareController.fetchWithParams(fieldsName, fieldsValue, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String cachedResponse) {

            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String error) {
                canSubmit = true;
            }

            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        // A true status returns RESULT_OK with an empty Intent and closes the
                        // screen, while a false one turns saving back on; a response that fails to
                        // parse lands in the empty catch.
                        if (jsonObject.optBoolean("status")) {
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
     * Updates the entry being edited. It builds the body the same way as sedData but posts to the
     * update endpoint and names the entry by the model's id, so individualTrackerLogModel must be
     * set, which holds whenever isUpdateProcess is true.
     */
    public void updateTRackerData() {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextTSH.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextTotalT4.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldFreeT4.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextTotalT3.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", editTextFreeT3.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", editTextThyroglobulin.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", editTextAntiThyroglobulinAntibody.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", editTextTPOAb_Anti_TPO_Antibody.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController continuousCareController = new ContinuousCareController(AddThyroidTrackerAdd.this, ApiEndpoints.updateMonitorTrackerEntry, progressViewLayout);
        // Same positional pairing as in sedData; "updateAttachmentid" is sent as "0".
        String[] fieldsName = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz"};
        String[] fieldsValue = {individualTrackerLogModel.getId(), TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), "0",
                AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        for (String fn : fieldsName) {
        }
        for (String fv : fieldsValue) {
        }
        continuousCareController.fetchWithParams(fieldsName, fieldsValue, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String cachedResponse) {

            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String error) {
                canSubmit = true;
            }

            // The response is handed to setUpdatedResponseInModel so the refreshed model can be
            // returned to the caller.
            private void parseApiResponse(String response) {
                setUpdatedResponseInModel(response);
            }
        });
    }

    /**
     * First-stage check run from the save button. It hides the keyboard, then stops at the first
     * rule that fails, marks that field and returns without sending. The order is: date present,
     * date not in the future, then TSH, Total T4, Free T4, Total T3 and Free T3 present. The three
     * optional values are not checked here, and valueValidation runs only when every rule passes.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);

        if (editTextDate.getText().length() == 0) {
            editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        } else if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.showError(getResources().getString(R.string.error_text_future_date));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }
        if (editTextTSH.getText().length() == 0) {
            editTextTSH.showError(getResources().getString(R.string.error_mandatory_field_missing));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }
        if (editTextTotalT4.getText().length() == 0) {
            editTextTotalT4.showError(getResources().getString(R.string.error_mandatory_field_missing));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }
        if (editTextFieldFreeT4.getText().length() == 0) {
            editTextFieldFreeT4.showError(getResources().getString(R.string.error_mandatory_field_missing));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }

        if (editTextTotalT3.getText().length() == 0) {
            editTextTotalT3.showError(getResources().getString(R.string.error_mandatory_field_missing));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }
        if (editTextFreeT3.getText().length() == 0) {
            editTextFreeT3.showError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }

        valueValidation();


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
     * Layout id given to BaseActivity; init looks up every view id in it, so each id used there
     * must exist in this layout.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_thyroid_tracker_entry_ui;
    }

    @Override
    public String getActivityId() {
        return "AddCholesterolTrackerEntry";
    }

    /**
     * Toggles the optional section. With the flag true it shows the up arrow, hides the three rows
     * and sets the flag false; with the flag false it does the reverse. Trace: the flag starts
     * true, init hides the rows (false), a tap on the header shows them (true), and another tap
     * hides them (false).
     */
    public void hideAndShowOptionalFields() {
        if (optionalFielaIsShow) {
            imageViewArrow.setImageResource(R.drawable.up_arrow);
            optionalFielaIsShow = !optionalFielaIsShow;
            relativeLayout266.setVisibility(View.GONE);
            relativeLayout267.setVisibility(View.GONE);
            relativeLayout268.setVisibility(View.GONE);
        } else {
            imageViewArrow.setImageResource(R.drawable.down_arrow2);
            optionalFielaIsShow = !optionalFielaIsShow;
            relativeLayout266.setVisibility(View.VISIBLE);
            relativeLayout267.setVisibility(View.VISIBLE);
            relativeLayout268.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Attaches the three click handlers, so it depends on init having bound relDateTop, saveButton
     * and relativeLayout271.
     */
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog aDialog = new DateTimePickerDialog(AddThyroidTrackerAdd.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String date, String backEndDate) {
                        // The picker's backEndDate in "dd-MM-yyyy HH:mm" is rewritten into the
                        // display pattern, so a time of 14:30 becomes 02:30 PM, which validate and
                        // the senders can then read back.
                        editTextDate.setText(AppUtils.formatDateString(backEndDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, aDialog.getWindow(), aDialog);
            }
        });

        saveButton.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View view) {
                // While a request is in flight canSubmit is false, so further taps do nothing.
                if (canSubmit) {
                    validate();
                }
            }
        });

        relativeLayout271.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAndShowOptionalFields();
            }
        });
    }

    /**
     * Second-stage check. It reads reference ranges for FIELD_TYPE from the cached tracker
     * template, parses the inputs and rejects the first value outside its range. The bounds are
     * inclusive: with refMin 1 and refMax 5, an input of 5 passes and 5.1 fails with the "greater"
     * message. When every check passes, or when the catch below is reached, it turns saving off
     * and starts the add or update request.
     */
    public void valueValidation() {

        // These zero defaults are replaced by the template values before any comparison runs,
        // because the comparisons sit inside the same try.
        double TSH_MAX_VALUE = 0;
        double TSH_MIN_VALUE = 0;

        double TotalT4_MAX_VALUE = 0;
        double TotalT4_MIN_VALUE = 0;

        double FreeT4_MAX_VALUE = 0;
        double FreeT4_MIN_VALUE = 0;

        double TotalT3_MAX_VALUE = 0;
        double TotalT3_MIN_VALUE = 0;

        double FreeT3_MAX_VALUE = 0;
        double FreeT3_MIN_VALUE = 0;

        double Thyroglobulin_MAX_VALUE = 0;
        double Thyroglobulin_MIN_VALUE = 0;

        double AntiThyroglobulinantibody_MAX_VALUE = 0;
        double AntiThyroglobulinantibody_MIN_VALUE = 0;

        double ThyroidPeroxidaseAntibodies_MAX_VALUE = 0;
        double ThyroidPeroxidaseAntibodies_MIN_VALUE = 0;

        try {
            // If the template has no entry for FIELD_TYPE, a runtime exception escapes past the
            // catch below.
            JSONObject jsonObject = new JSONObject(AppPrefs.getTrackerTemplate(this));
            // Indexes 0 to 7 of the template follow the same order as the inputs and the send
            // template.
            JSONArray jsonArray = jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields");

            // Double.parseDouble throws NumberFormatException on an empty "refMax" or "refMin";
            // the catch below then skips the range checks.
            TSH_MAX_VALUE = Double.parseDouble(jsonArray.optJSONObject(0).optString("refMax"));
            TSH_MIN_VALUE = Double.parseDouble(jsonArray.optJSONObject(0).optString("refMin"));


            TotalT4_MAX_VALUE = Double.parseDouble(jsonArray.optJSONObject(1).optString("refMax"));
            TotalT4_MIN_VALUE = Double.parseDouble(jsonArray.optJSONObject(1).optString("refMin"));


            FreeT4_MAX_VALUE = Double.parseDouble(jsonArray.optJSONObject(2).optString("refMax"));
            FreeT4_MIN_VALUE = Double.parseDouble(jsonArray.optJSONObject(2).optString("refMin"));


            TotalT3_MAX_VALUE = Double.parseDouble(jsonArray.optJSONObject(3).optString("refMax"));
            TotalT3_MIN_VALUE = Double.parseDouble(jsonArray.optJSONObject(3).optString("refMin"));


            FreeT3_MAX_VALUE = Double.parseDouble(jsonArray.optJSONObject(4).optString("refMax"));
            FreeT3_MIN_VALUE = Double.parseDouble(jsonArray.optJSONObject(4).optString("refMin"));


            Thyroglobulin_MAX_VALUE = Double.parseDouble(jsonArray.optJSONObject(5).optString("refMax"));
            Thyroglobulin_MIN_VALUE = Double.parseDouble(jsonArray.optJSONObject(5).optString("refMin"));

            AntiThyroglobulinantibody_MAX_VALUE = Double.parseDouble(jsonArray.optJSONObject(6).optString("refMax"));
            AntiThyroglobulinantibody_MIN_VALUE = Double.parseDouble(jsonArray.optJSONObject(6).optString("refMin"));


            ThyroidPeroxidaseAntibodies_MAX_VALUE = Double.parseDouble(jsonArray.optJSONObject(7).optString("refMax"));
            ThyroidPeroxidaseAntibodies_MIN_VALUE = Double.parseDouble(jsonArray.optJSONObject(7).optString("refMin"));

            double TSH_INPUT_VALUE = 0;
            double TotalT4_INPUT_VALUE = 0;
            double FreeT4_INPUT_VALUE = 0;
            double TotalT3_INPUT_VALUE = 0;
            double FreeT3_INPUT_VALUE = 0;
            double Thyroglobulin_INPUT_VALUE = 0;
            double AntiThyroglobulinantibody_INPUT_VALUE = 0;
            double ThyroidPeroxidaseAntibodies_INPUT_VALUE = 0;


            // validate() has already ensured these five inputs are non-empty, but text such as "."
            // still fails to parse and throws NumberFormatException, caught below.
            TSH_INPUT_VALUE = Double.parseDouble(editTextTSH.getText().toString());
            TotalT4_INPUT_VALUE = Double.parseDouble(editTextTotalT4.getText().toString());
            FreeT4_INPUT_VALUE = Double.parseDouble(editTextFieldFreeT4.getText().toString());
            TotalT3_INPUT_VALUE = Double.parseDouble(editTextTotalT3.getText().toString());
            FreeT3_INPUT_VALUE = Double.parseDouble(editTextFreeT3.getText().toString());

            // An optional value is parsed only when it is non-empty.
            if (editTextThyroglobulin.getText().toString().length()>0) {
                Thyroglobulin_INPUT_VALUE = Double.parseDouble(editTextThyroglobulin.getText().toString());
            }
            if (editTextAntiThyroglobulinAntibody.getText().toString().length()>0) {
                AntiThyroglobulinantibody_INPUT_VALUE = Double.parseDouble(editTextAntiThyroglobulinAntibody.getText().toString());
            }
            if (editTextTPOAb_Anti_TPO_Antibody.getText().toString().length()>0) {
                ThyroidPeroxidaseAntibodies_INPUT_VALUE = Double.parseDouble(editTextTPOAb_Anti_TPO_Antibody.getText().toString());
            }


            // Checks run in field order and return at the first failure, so only one error is
            // shown per save.
            if (TSH_INPUT_VALUE > TSH_MAX_VALUE) {
                editTextTSH.showError(" TSH " + getResources().getString(R.string.error_value_greater));
                scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
                return;
            } else if (TSH_INPUT_VALUE < TSH_MIN_VALUE) {
                editTextTSH.showError(" TSH " + getResources().getString(R.string.error_value_less));
                scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
                return;
            }

            if (TotalT4_INPUT_VALUE > TotalT4_MAX_VALUE) {
                editTextTotalT4.showError(" Total T4 " + getResources().getString(R.string.error_value_greater));
                scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
                return;
            } else if (TotalT4_INPUT_VALUE < TotalT4_MIN_VALUE) {
                editTextTotalT4.showError(" Total T4 " + getResources().getString(R.string.error_value_less));
                scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
                return;
            }

            if (FreeT4_INPUT_VALUE > FreeT4_MAX_VALUE) {
                editTextFieldFreeT4.showError(" Free T4 " + getResources().getString(R.string.error_value_greater));
                scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
                return;
            } else if (FreeT4_INPUT_VALUE < FreeT4_MIN_VALUE) {
                editTextFieldFreeT4.showError(" Free T4 " + getResources().getString(R.string.error_value_less));
                scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
                return;
            }
            if (TotalT3_INPUT_VALUE > TotalT3_MAX_VALUE) {
                editTextTotalT3.showError(" Total T3 " + getResources().getString(R.string.error_value_greater));
                scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
                return;
            } else if (TotalT3_INPUT_VALUE < TotalT3_MIN_VALUE) {
                editTextTotalT3.showError(" Total T3 " + getResources().getString(R.string.error_value_less));
                scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
                return;
            }

            if (FreeT3_INPUT_VALUE > FreeT3_MAX_VALUE) {
                editTextFreeT3.showError(" Free T3 " + getResources().getString(R.string.error_value_greater));

                return;
            } else if (FreeT3_INPUT_VALUE < FreeT3_MIN_VALUE) {
                editTextFreeT3.showError(" Free T3 " + getResources().getString(R.string.error_value_less));

                return;

            }

            // An empty optional value keeps its default of 0 because its parse was skipped; this
            // length test stops that 0 from being compared with a minimum above 0.
            if (editTextThyroglobulin.getText().toString().length()!=0) {
                if (Thyroglobulin_INPUT_VALUE > Thyroglobulin_MAX_VALUE) {
                    editTextThyroglobulin.showError(" Thyroglobulin " + getResources().getString(R.string.error_value_greater));
                    return;
                } else if (Thyroglobulin_INPUT_VALUE < Thyroglobulin_MIN_VALUE) {
                    editTextThyroglobulin.showError(" Thyroglobulin " + getResources().getString(R.string.error_value_less));
                    return;
                }
            }
            if (editTextAntiThyroglobulinAntibody.getText().toString().length()!=0) {
                if (AntiThyroglobulinantibody_INPUT_VALUE > AntiThyroglobulinantibody_MAX_VALUE) {
                    editTextAntiThyroglobulinAntibody.showError(" Anti Thyroglobulin antibody " + getResources().getString(R.string.error_value_greater));
                    return;
                } else if (AntiThyroglobulinantibody_INPUT_VALUE < AntiThyroglobulinantibody_MIN_VALUE) {
                    editTextAntiThyroglobulinAntibody.showError(" Anti Thyroglobulin antibody " + getResources().getString(R.string.error_value_less));
                    return;
                }
            }
            if (editTextTPOAb_Anti_TPO_Antibody.getText().toString().length()!=0) {
                if (ThyroidPeroxidaseAntibodies_INPUT_VALUE > ThyroidPeroxidaseAntibodies_MAX_VALUE) {
                    editTextTPOAb_Anti_TPO_Antibody.showError(" Thyroid Peroxidase Antibodies " + getResources().getString(R.string.error_value_greater));
                    return;
                } else if (ThyroidPeroxidaseAntibodies_INPUT_VALUE < ThyroidPeroxidaseAntibodies_MIN_VALUE) {
                    editTextTPOAb_Anti_TPO_Antibody.showError(" Thyroid Peroxidase Antibodies " + getResources().getString(R.string.error_value_less));
                    return;
                }
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        // Reached when all checks pass or after the catch, since only a return inside the try
        // stops submission; clearing canSubmit here blocks a second tap until a callback sets it
        // back.
        canSubmit = false;
        // isUpdateProcess is set only when an entry was passed in, so the launch extras decide
        // between update and add.
        if (isUpdateProcess) {
            updateTRackerData();
        } else {
            sedData();
        }
    }

    /**
     * Handles the update response. On a true status it copies the returned entry into
     * individualTrackerLogModel, each part only when AppUtils.hasValue reports it, and then
     * returns the model with RESULT_OK under "MODEL", the same key getExtras reads. On a false
     * status it turns saving back on.
     */
    private void setUpdatedResponseInModel(String updatedJsonResponse) {
        try {
            JSONObject responseJsonObject = new JSONObject(updatedJsonResponse);
            if (responseJsonObject.has("status")) {
                if (responseJsonObject.optBoolean("status")) {
                    if (AppUtils.hasValue(responseJsonObject, "entry")) {
                        JSONObject object = responseJsonObject.optJSONObject("entry");
                        if (AppUtils.hasValue(object, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(object.optString("recordedDate"));
                        }
                        if (AppUtils.hasValue(object, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(object.optString("recordedTime"));
                        }
                        if (AppUtils.hasValue(object, "data")) {
                            JSONObject dataObject = object.optJSONObject("data");

                            if (AppUtils.hasValue(dataObject, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObject.optString("note"));
                            }
                            if (AppUtils.hasValue(dataObject, "fields")) {
                                JSONArray jsonArray = dataObject.optJSONArray("fields");
                                // The unit-suffixed display strings are rebuilt only when exactly
                                // eight fields come back, mapping index 0 to setData through index
                                // 7 to setDataEight; any other count leaves the earlier display
                                // values in place.
                                if (jsonArray.length() == 8) {
                                    individualTrackerLogModel.setData(jsonArray.optJSONObject(0).optString("value") + " mlU/L");
                                    individualTrackerLogModel.setDataTwo(jsonArray.optJSONObject(1).optString("value") + " ug/dL");
                                    individualTrackerLogModel.setDataThree(jsonArray.optJSONObject(2).optString("value") + " ng/dL");
                                    individualTrackerLogModel.setDataFour(jsonArray.optJSONObject(3).optString("value") + " ng/dL");
                                    individualTrackerLogModel.setDataFive(jsonArray.optJSONObject(4).optString("value") + " ng/dL");
                                    individualTrackerLogModel.setDataSix(jsonArray.optJSONObject(5).optString("value") + " ng/ml");
                                    individualTrackerLogModel.setDataSeven(jsonArray.optJSONObject(6).optString("value") + " IU/ml");
                                    individualTrackerLogModel.setDataEight(jsonArray.optJSONObject(7).optString("value") + " IU/ml");
                                }
                            }
                            // Stores the whole entry, which holds the "data" object, so a later
                            // setModelData can parse it again through its "data.fields" path.
                            individualTrackerLogModel.setEntrieItemResponse(object.toString());
                        }
                    }

                    // Reached on any true status, even one with no "entry"; in that case the model
                    // is returned unchanged.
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
