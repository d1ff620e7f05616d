/*
 * Lets the user record a mood on a seek bar, with a note and a date-time, and either posts it as a
 * new tracker entry or updates an existing one through ContinuousCareController. onCreate builds
 * the action bar and views first, then wires listeners, and reads the intent extras last, because
 * an incoming MODEL extra fills those views at once and switches the screen into update mode. The
 * seek progress divided by 20 is the single index shared by the mood labels, placeholder hints and
 * icons, and the same index, plus one, is sent as the entry id. The canSubmit flag blocks a second
 * save while a request is running.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;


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
import com.privonex.health.hp.customview.seekbar.SeekBarSingleColor;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used both to add and to edit a mood entry; the presence of a MODEL extra decides which.
 */
public class AddMoodTrackerEntry extends BaseActivity {


    public CustomActionBar actionBar;
    public MediumTextView textViewSmilyText;
    public ImageView imageViewSmilySingle;
    public View progressViewLayout;
    public SeekBarSingleColor seekBarMood;
    public RipplesButton saveButton;
    public SquareEditTextExt editTextNote;
    public FloatingEditText editTextDate;
    public RelativeLayout relDateTop;
    /**
     * Value of the TYPE extra; it also selects which object of the JsonString.sendJson template
     * becomes the request payload, so it must match one of that template's keys.
     */
    public String FIELD_TYPE = "";
    /**
     * Sent as trackableId in both the add and the update request.
     */
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Mood labels indexed by progress / 20; the same index goes into the payload's value field.
     */
    public String moodType[];
    /**
     * Set only by setModelData; validate reads it to choose between updateTRackerData and sedData.
     */
    public boolean isUpdateProcess = false;
    /**
     * The entry being edited, or null when adding; updateTRackerData reads its id, and
     * setUpdatedResponseInModel writes the server's reply back into it.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Hint shown under the note field for each mood index, kept in step with moodType.
     */
    public String moodTrackerPlaceholderText[];

    /**
     * Icons in mood-index order, from awful at index 0 to excellent at index 5, so progress 60
     * gives index 3 and the fine icon.
     */
    public int mood_icons[] = {
            R.drawable.mood_tracker_awful,
            R.drawable.mood_tracker_sad,
            R.drawable.mood_tracker_unhappy,
            R.drawable.mood_tracker_fine,
            R.drawable.mood_tracker_happy,
            R.drawable.mood_tracker_excellent
    };

    /**
     * Cleared by validate before a request starts, and set again only on a network error or a
     * reply whose status is false.
     */
    public boolean canSubmit = true;

    /**
     * Loads a stored entry into the form: the mood from data.fields[0] of the saved response, then
     * the date and note from the model. Parsing failures are caught inside the try block, so the
     * date and note are still filled even when the JSON cannot be read.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        try {
            // Set before parsing, so the screen stays in update mode even if the stored JSON is
            // broken.
            isUpdateProcess = true;
            JSONObject jsonObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
            jsonObject = jsonObject.optJSONObject("data");
            if (jsonObject != null) {
                JSONArray fields = jsonObject.optJSONArray("fields");
                if (fields.length() > 0) {
                    String label = fields.optJSONObject(0).optString("label");
                    // The seek bar is moved only when the first field is labelled Mood, compared
                    // without regard to case.
                    if (label.equalsIgnoreCase("Mood")) {
                        int pos = fields.optJSONObject(0).optInt("id");
                        // Entry ids are stored one-based, so after subtracting one the index is
                        // scaled by 10 to a seek position. If the id is missing or not a number,
                        // it reads as 0 and the position becomes -10.
                        seekBarMood.setSeekPosition((pos - 1) * 10);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Date and time are formatted separately and joined with a space so the text matches the
        // dd/MMM/yyyy hh:mm a pattern that validate and the request builders parse.
        editTextDate.setText(AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy", null) + " " +
                AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedTime(), "hh:mm a", null));

        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());
    }

    @Override
    public String getActivityId() {
        return "AddCholesterolTrackerEntry";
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

    /**
     * Returns 0 because setUpActionBar sets the title itself, and getExtras may replace it with
     * the TYPE value.
     */
    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public void onBackButtonCLick() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The order matters: getExtras uses actionBar.titleView and the views found in init, so
     * calling it earlier would hit fields that are still null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_mood_entry_ui;
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.add_tracker_activity_title);
        // Kept so each ContinuousCareController can show this action bar's progress view while a
        // request runs.
        progressViewLayout = actionBar.progressView;
        actionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onBackButtonCLick() {
                // The back arrow in the custom action bar closes the screen without setting a
                // result.
                finish();
            }

            @Override
            public void onSearchButtonClick(String text) {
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

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onSearchButtonClick(String text) {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void searchBackClicked() {

    }

    /**
     * Each extra is read only when present, so missing extras keep their empty-string defaults. A
     * MODEL extra loads the entry and turns on update mode.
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
     * Looks up the views and loads the mood string arrays. The date field starts at the current
     * time in the same pattern that validate later checks.
     */
    public void init() {
        imageViewSmilySingle = findViewById(R.id.imageViewSmilySingle);
        textViewSmilyText = findViewById(R.id.textViewSmilyText);
        moodType = getResources().getStringArray(R.array.mood_tracker);
        moodTrackerPlaceholderText = getResources().getStringArray(R.array.mood_tracker_Placeholder_text);
        editTextDate = findViewById(R.id.editTextDate);
        relDateTop = findViewById(R.id.relDateTop);
        saveButton = findViewById(R.id.saveButton);
        editTextNote = findViewById(R.id.editTextNotes);
        seekBarMood = findViewById(R.id.seekBarPain);
        RelativeLayout relativeLayoutSmily = findViewById(R.id.relativeLayout26121);
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
    }


    /**
     * Builds a new-entry payload from the shared JSON template and posts it; on success it returns
     * RESULT_OK with an empty intent and closes.
     */
    public void sedData() {
        int mPositionSelected = seekBarMood.seekBar.getProgress() / 20;
        // The raw progress divided by 20, as in the seek listener, is the index into moodType.
        String painText = moodType[seekBarMood.seekBar.getProgress() / 20];
        JSONObject parentObject = null;
        try {
            // A fresh copy of the template is parsed on every call, so earlier submissions do not
            // change it.
            parentObject = new JSONObject(JsonString.sendJson);
            JSONObject mainObject = parentObject.optJSONObject(FIELD_TYPE);
            JSONArray jsonArray = mainObject.optJSONArray("fields");
            JSONObject jsonObjectSalary = jsonArray.getJSONObject(0);
            jsonObjectSalary.put("value", moodType[seekBarMood.seekBar.getProgress() / 20]);
            // The stored id is the index plus one, so ids are one-based. setModelData
            // subtracts one again when it loads an existing entry.
            jsonObjectSalary.put("id", (seekBarMood.seekBar.getProgress() / 20 + 1));

            // The note goes on the FIELD_TYPE object beside its fields array, not inside a field.
            mainObject.put("note", editTextNote.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController continuousCareController = new ContinuousCareController(this, ApiEndpoints.addMonitorTrackerEntry, progressViewLayout);
        // request and value are parallel arrays: the name at each position is paired with the
        // value at the same position, so both must keep the same length and order.
        String request[] = {"trackerId", "trackableId",
                "data", "attachmentId",
                "date",
                "token", "timezoneOffset", "tz"

        };
        String value[] = {
                "-1", TRACKER_ID,
                parentObject.optJSONObject(FIELD_TYPE).toString(),
                "0",
                AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()
        };
        for (int i = 0; i < request.length; i++) {
            String request_data = request[i];
            String value_data = value[i];
        }
        continuousCareController.fetchWithParams(request, value, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                // Re-enables the save button so the user can retry after a failed request.
                canSubmit = true;
            }

            private void parseApiResponse(String response) {
                try {
                    JSONObject jObjError = new JSONObject(response);
                    // A reply without a status key is ignored, so the screen stays open and
                    // canSubmit stays false.
                    if (jObjError.has("status")) {
                        if (jObjError.optBoolean("status")) {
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
     * Builds the same payload as sedData but sends it to the update endpoint, keyed by the edited
     * entry's id as trackerEntryId; the reply is handled by setUpdatedResponseInModel.
     */
    public void updateTRackerData() {
        int mPositionSelected = seekBarMood.seekBar.getProgress() / 20;
        String painText = moodType[seekBarMood.seekBar.getProgress() / 20];
        JSONObject parentObject = null;
        try {
            parentObject = new JSONObject(JsonString.sendJson);
            JSONObject mainObject = parentObject.optJSONObject(FIELD_TYPE);
            JSONArray jsonArray = mainObject.optJSONArray("fields");
            JSONObject jsonObjectSalary = jsonArray.getJSONObject(0);
            jsonObjectSalary.put("value", moodType[seekBarMood.seekBar.getProgress() / 20]);
            jsonObjectSalary.put("id", (seekBarMood.seekBar.getProgress() / 20 + 1));

            mainObject.put("note", editTextNote.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        ContinuousCareController continuousCareController = new ContinuousCareController(this, ApiEndpoints.updateMonitorTrackerEntry, progressViewLayout);
        String request[] = {"trackerEntryId", "trackableId",
                "data", "updateAttachmentid",
                "date",
                "token", "timezoneOffset", "tz"};
        String value[] = {
                individualTrackerLogModel.getId(), TRACKER_ID,
                parentObject.optJSONObject(FIELD_TYPE).toString(),
                "0" ,
                AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()
        };
        for (int i = 0; i < request.length; i++) {
            String request_data = request[i];
            String value_data = value[i];
        }
        continuousCareController.fetchWithParams(request, value, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                canSubmit = true;
            }

            private void parseApiResponse(String response) {
                setUpdatedResponseInModel(response);

            }
        });
    }

    /**
     * Runs only while canSubmit is true. It rejects an empty or future date, showing the error on
     * the date field, before any request is built.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        if (editTextDate.getText().length() == 0) {
            editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
            return;
        }
        if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.showError(getResources().getString(R.string.error_text_future_date));
            return;
        }
        // Cleared before the request starts so further taps on save do nothing until a reply or an
        // error resets it.
        canSubmit = false;
        if (isUpdateProcess) {
            updateTRackerData();
        } else {
            sedData();
        }
    }

    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(AddMoodTrackerEntry.this,
                        new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String notes, String dateTime) {
                        // The picker's value is rewritten into the display pattern so that
                        // validate and toMillisString can parse it.
                        editTextDate.setText(AppUtils.formatDateString(dateTime,
                                "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0,
                        dateTimePickerDialog.getWindow(), dateTimePickerDialog);
            }
        });

        saveButton.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit)
                    validate();
            }
        });
        seekBarMood.setOnSeekBarChangeListener(new SeekBarSingleColor.OnSingleColorSeekListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The placeholder hint, the label and the icon all use the same index, so all three
            // arrays must have an entry for every progress / 20 the seek bar can reach.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                editTextNote.getTextViewInfoText().setText(moodTrackerPlaceholderText[progress / 20]);
                textViewSmilyText.setText(moodType[progress / 20]);
                imageViewSmilySingle.setImageResource(mood_icons[progress / 20]);


            }
        });
    }


    /**
     * On a true status, copies the recorded date, the time, the note and a single field value from
     * the returned entry into the model, then sends the model back as the MODEL extra with
     * RESULT_OK and closes. A false status only re-enables saving.
     */
    private void setUpdatedResponseInModel(String response) {
        try {
            JSONObject jObjError = new JSONObject(response);
            if (jObjError.has("status")) {
                if (jObjError.optBoolean("status")) {
                    if (AppUtils.hasValue(jObjError, "entry")) {
                        JSONObject entriesObject = jObjError.optJSONObject("entry");
                        if (AppUtils.hasValue(entriesObject, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entriesObject.optString("recordedDate"));
                        }
                        if (AppUtils.hasValue(entriesObject, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entriesObject.optString("recordedTime"));
                        }
                        if (AppUtils.hasValue(entriesObject, "data")) {
                            JSONObject dataObject = entriesObject.optJSONObject("data");
                            if (AppUtils.hasValue(dataObject, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObject.optString("note"));
                            }
                            if (AppUtils.hasValue(dataObject, "fields")) {
                                JSONArray fields = dataObject.optJSONArray("fields");
                                // The value is copied only when exactly one field is returned; any
                                // other count leaves the model's data unchanged.
                                if (fields.length() == 1) {
                                    JSONObject jsonObject = fields.getJSONObject(0);
                                    individualTrackerLogModel.setData(jsonObject.optString("value"));
                                }
                            }
                            // The whole entry is stored as the item response, whose data.fields is
                            // the shape setModelData reads when the entry is opened again.
                            individualTrackerLogModel.setEntrieItemResponse(entriesObject.toString());
                        }


                    }
                    Intent mIntent = new Intent();
                    mIntent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, mIntent);
                    finish();
                } else {
                    canSubmit = true;
                }
            }
        } catch (Exception e) {
        }
    }
}
