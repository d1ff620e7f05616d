/*
 * Records a new oxygen-level reading for a patient's tracker, or edits an existing one. The screen
 * has a reading-method dropdown, a numeric level field, a date/time field, notes and optional
 * attachments. onCreate reads the intent extras first, then builds the views, then wires the date
 * picker and dropdown; when a serialized entry arrives it also fills the form and switches to
 * update mode. Tapping save runs validate, then valueValidation, which checks the level against
 * the stored template's limits and pending uploads before calling sendData or updateTrackerData.
 * canSubmit is cleared before each request and restored on failure or a false status; success
 * returns RESULT_OK and finishes.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;


import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.DateTimePickerDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOxygenLevelTrackerEntry extends BaseActivity {
    public FloatingEditTextExt editTextDate;
    public FloatingEditTextExt editTextFieldLevel;
    public FloatingMultiLineEditTextExt editTextNote;
    public DropDownView oxygenLevelReadingDropdown;
    public RelativeLayout relDateTop;
    public CentralFileUploadView fileUploadView;
    /**
     * Holds the two reading methods built in init; each model stores the same string as object and
     * text, so the selection listener can show the object directly.
     */
    public ArrayList<DropDownModel> dropDownValues;
    /**
     * Set only from the "MODEL" extra; when non-null the form is filled from it, and
     * updateTrackerData takes the record id from it.
     */
    public Entry entry = null;
    /**
     * Boxed so it stays null when the intent has no extras; init treats null like false and hides
     * the upload view.
     */
    private Boolean hasAttachment;
    /**
     * Key from the "TYPE" extra that selects this tracker's object both in the outgoing JSON
     * template and in the stored tracker template; stays empty when the extra is missing.
     */
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Becomes true only in setModelData, and valueValidation uses it to choose between the update
     * and add requests.
     */
    public boolean isUpdateProcess = false;
    public String patientId = "";
    public String patientUserIdId = "";
    public String TRACKABLEID = "";
    /**
     * Guards against double submission: cleared just before a request and set back only when the
     * request fails or the server reports a false status.
     */
    public boolean canSubmit = true;
    private TextViewBase lblTimeZone;
    private ImageView btnAttachFile;
    /**
     * Filled from the entry's existing attachments in setModelData and handed to the upload view
     * so they appear in edit mode.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    public View progressViewLayout;
    private String ERR_UPLOAD_INCOMPLETE;

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public int[] setToolBarIcons() {

        int[] icons = {
                R.drawable.logo_back,
                0,
                0,
                R.drawable.notifications_save_icon,
        };

        return icons;
    }

    @Override
    public String getActivityId() {
        return "AddOxygenLevelTrackerEntry";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_oxygen_level_tracker_entry_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras has to run before init, because init reads hasAttachment to decide whether the
        // upload view is shown. setModelData runs last because it writes into views that init
        // looks up.
        getExtras();
        init();
        setAction();
        if (entry != null) {
            setModelData(entry);
        }
    }

    /**
     * Fields are matched by position, not searched: index 0 is used only if labelled
     * OxygenLevelReading and index 1 only if labelled oxygenlevel, case-insensitively. If a label
     * does not match, that view keeps the default set in init.
     */
    private void setModelData(Entry entry) {
        PersonalHealthRecordItemEntry data = entry.getPersonalHealthRecordItemEntry();
        String authToken;
        isUpdateProcess = true;
        // With no data block, the dropdown, level and note keep their defaults, but the date and
        // attachments below are still filled.
        if (data.getData() != null) {
            if (data.getData().getFields().size() > 0)
                if (data.getData().getFields().get(0).getLabel().equalsIgnoreCase("OxygenLevelReading")) {
                    oxygenLevelReadingDropdown.setText(data.getData().getFields().get(0).getValue());
                }
            if (data.getData().getFields().size() > 1)
                if (data.getData().getFields().get(1).getLabel().equalsIgnoreCase("oxygenlevel")) {
                    editTextFieldLevel.setText((data.getData().getFields().get(1).getValue()));
                }
            editTextNote.setText(data.getData().getNote());
        }

        // The day is formatted alone and the stored recorded-time text is appended after a space.
        // validate and both send methods later parse this text with "dd/MMM/yyyy hh:mm a", so the
        // appended text has to fit the "hh:mm a" part.
        editTextDate.setText(AppUtils.formatTimestampInZone(data.getRecordedDate(), "dd/MMM/yyyy", null) + " " + data.getRecordedTimeTimezone());

        authToken = AppPrefs.getUserAuthToken(this);
        // The base download URL is built once, ending in an empty attachmentId parameter, so each
        // attachment only needs its id appended.
        String url = ApiEndpoints.getPhrItemEntryAttachment + "&token=" + authToken + "&phrItemEntryId=" + data.getId() + "&attachmentId=";

        if (data.getAttachments() != null && !data.getAttachments().isEmpty()) {
            for (AttachmentModel attachment : data.getAttachments()) {
                AttachImageModel attachImageModel = new AttachImageModel();
                // The value returned by AttachmentMapper.mapAttachment is extended with the shared
                // URL and this attachment's id, and the resulting string becomes the image URL.
                attachImageModel.setUrl(AttachmentMapper.mapAttachment(attachment, attachImageModel, "ON_ATTACHMENTS", false, data).append(url).append(attachment.getId()).toString());
                attachImageModels.add(attachImageModel);
            }
            // The list goes to the upload view only when the entry has at least one attachment;
            // otherwise the view keeps its own state.
            fileUploadView.setAttachments(attachImageModels);
        }

    }

    public void init() {

        editTextDate = (FloatingEditTextExt) findViewById(R.id.editTextDate);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
        oxygenLevelReadingDropdown = findViewById(R.id.oxygenLevelReadingDropdown);
        editTextFieldLevel = (FloatingEditTextExt) findViewById(R.id.editTextFieldLevel);
        dropDownValues = new ArrayList<>();
        // These two strings are both the dropdown items and the values sent to the server as field
        // 0, so renaming one changes the stored data.
        final String[] valueString = new String[]{"Pulse Oximeter Method", "Arterial Blood Gas"};
        for (String readingMethod : valueString) {
            final DropDownModel model = new DropDownModel();
            model.setObject(readingMethod);
            model.setText(readingMethod);
            dropDownValues.add(model);
        }
        // The first method is preselected, so a new entry always has a reading method even if the
        // user never opens the dropdown.
        oxygenLevelReadingDropdown.setText(dropDownValues.get(0).getText());

        // Prefills the current time in the same pattern that validate and the send methods parse,
        // so an untouched form passes the date checks.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
        btnAttachFile = (ImageView) findViewById(R.id.btnAttachFile);
        lblTimeZone = findViewById(R.id.lblTimeZone);
        attachImageModels = new ArrayList<>();

        // Shown only when the HAS_ATTACHMENT extra was true.
        fileUploadView.setVisibility(hasAttachment != null && hasAttachment ? View.VISIBLE : View.GONE);

        lblTimeZone.setText(AppUtils.getTimeZoneAbbreviation());
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);

    }

    public void setAction() {

        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns text in "dd-MM-yyyy HH:mm", which is reformatted into the
                // display pattern; a picked time of 14:30, for example, is shown as 02:30 PM.
                DateTimePickerDialog dialog = new DateTimePickerDialog(AddOxygenLevelTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String notes, String dateTime) {
                        editTextDate.setText(AppUtils.formatDateString(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);
            }
        });

        oxygenLevelReadingDropdown.setupSelectionDialog(this, dropDownValues, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                // The object and text of each model are the same string, so showing the object
                // gives the label the user picked.
                oxygenLevelReadingDropdown.setText((String) model.getObject());
            }
        });

    }

    public void getExtras() {
        // Without extras every field keeps its default: empty strings, entry null, and
        // hasAttachment null.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                setActionBarTitle(FIELD_TYPE);
            }
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null)
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            if (getIntent().getExtras().getString("TRACKER_ID") != null)
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            if (getIntent().getExtras().getString("TRACKABLEID") != null)
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            if (getIntent().getExtras().getSerializable("MODEL") != null)
                entry = (Entry) getIntent().getExtras().getSerializable("MODEL");

            // Unlike the checks above, these two are read without a null test, so they are null
            // when the extras lack them.
            patientId = getIntent().getExtras().getString("patientId");
            patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
            // Read from the intent rather than the bundle, defaulting to false when absent.
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
        }

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onMenuMainButtonClick() {
        // Ignored while a request is in flight, because canSubmit is false from submission until a
        // failure or false status.
        if (canSubmit)
            validate();
    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    /**
     * Parses JsonString.sendJson, takes the object under FIELD_TYPE, writes the dropdown into
     * fields[0] and the level into fields[1], and adds the note. These positions match the ones
     * setModelData reads back, so a stored entry round-trips.
     */
    public void sendData() {

        //API CALL
        JSONObject mainObject = null;
        try {
            mainObject = new JSONObject(JsonString.sendJson);
            JSONArray fields = mainObject.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            fields.getJSONObject(0).put("value", oxygenLevelReadingDropdown.getText().toString());
            fields.getJSONObject(1).put("value", editTextFieldLevel.getText().toString());
            mainObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Keys and values are parallel arrays: the i-th key is paired with the i-th value, so
        // adding or moving an entry in one array needs the same change in the other. trackerId is
        // sent as "-1", attachment ids are joined or sent as "" when there are none, and the date
        // text is converted to milliseconds.
        TrackerService.getInstance().addTrackerEntry(this, new String[]{"patientUserId",
                        "trackerId",
                        "trackableId",
                        "data",
                        "attachmentId",
                        "hasMedicalReport",
                        "date",
                        "token",
                        "timezoneOffset",
                        "tz",
                        "ts",
                        }, new String[]{patientUserIdId,
                        "-1",
                        TRACKABLEID,
                        mainObject.optJSONObject(FIELD_TYPE).toString(),
                        fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                        "1",
                        AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                        AppPrefs.getUserAuthToken(this),
                        AppUtils.getUtcOffset(),
                        AppUtils.getTimeZoneId(),
                        "123456789",
                },
                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceFailed(String error) {
                        // Failure logs the server's reason with the trackable id and re-enables
                        // saving so the user can retry.
                        Analytics.AnalyticsEvent addtrackerfailed = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                        addtrackerfailed.properties.put("from", "Patient Detials");
                        addtrackerfailed.properties.put("trackableId", TRACKABLEID);
                        addtrackerfailed.properties.put("reason", error);
                        // the flag is read but its value is not used
                        int trackingFlag = Analytics.flag;
                        canSubmit = true;
                    }

                    @Override
                    public void serviceSuccess(AddTrackerEntry response) {
                        Analytics.AnalyticsEvent addSuccessfully = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                        addSuccessfully.properties.put("from", "Patient Detials");
                        addSuccessfully.properties.put("trackableId", TRACKABLEID);
                        int trackingFlag = Analytics.flag;
                        // A false status leaves the user on the screen with saving enabled again,
                        // keeping their input.
                        if (response.getStatus()) {
                            setResult(Activity.RESULT_OK, new Intent());
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }
                }, ApiEndpoints.addTrackerEntry);


    }

    /**
     * Builds the same payload as sendData, but its keys also carry patientId and the edited
     * record's id as trackerEntryId. When no attachments remain it sends "0" instead of "" for
     * updateAttachmentid.
     */
    public void updateTrackerData() {
        //API CALL
        JSONObject mainObject = null;
        try {
            mainObject = new JSONObject(JsonString.sendJson);
            JSONArray fields = mainObject.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            fields.getJSONObject(0).put("value", oxygenLevelReadingDropdown.getText().toString());
            fields.getJSONObject(1).put("value", editTextFieldLevel.getText().toString());
            mainObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This calls the same service method as adding; only the key set and the endpoint passed
        // last differ.
        TrackerService.getInstance().addTrackerEntry(this, new String[]{"patientId",
                        "patientUserId",
                        "trackerEntryId",
                        "trackableId",
                        "data",
                        "updateAttachmentid",
                        "hasMedicalReport",
                        "date",
                        "token",
                        "timezoneOffset",
                        "tz",
                        "ts",
                        }, new String[]{patientId,
                        patientUserIdId,
                        entry.getPersonalHealthRecordItemEntry().getId(),
                        TRACKABLEID,
                        mainObject.optJSONObject(FIELD_TYPE).toString(),
                        fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                        "1",
                        AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                        AppPrefs.getUserAuthToken(this),
                        AppUtils.getUtcOffset(),
                        AppUtils.getTimeZoneId(),
                        "123456789",
                },
                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceFailed(String error) {
                        Analytics.AnalyticsEvent UpdateTrackerEntryfailed = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                        UpdateTrackerEntryfailed.properties.put("from", "Patient Detials");
                        UpdateTrackerEntryfailed.properties.put("trackableId", TRACKABLEID);
                        UpdateTrackerEntryfailed.properties.put("reason", error);
                        int trackingFlag = Analytics.flag;
                        canSubmit = true;
                    }

                    @Override
                    public void serviceSuccess(AddTrackerEntry response) {
                        Analytics.AnalyticsEvent UpdateTrackerEntrySuccess = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                        UpdateTrackerEntrySuccess.properties.put("from", "Patient Detials");
                        UpdateTrackerEntrySuccess.properties.put("trackableId", TRACKABLEID);
                        int trackingFlag = Analytics.flag;
                        if (response.getStatus()) {
                            Intent intent = new Intent();
                            // Hands the server's updated entry back to the caller so it can
                            // refresh its list without refetching.
                            intent.putExtra("PersonalHealthRecordItemEntry", response.getEntry());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }
                }, ApiEndpoints.updateTrackerEntry);

    }

    /**
     * Checks run in order and stop at the first failure: date empty, date in the future, level
     * empty. valueValidation runs only when all three pass.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        if (DialogHelper.getTextLength(editTextDate) == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        } else if (DialogHelper.getTextLength(editTextFieldLevel) == 0) {
            editTextFieldLevel.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            valueValidation();
        }
    }

    public void valueValidation() {
        try {
            // Limits come from the tracker template stored in preferences, under the same
            // FIELD_TYPE key. The template's fields[1] supplies absMax and absMin; with limits of
            // 70 and 100, a reading of 101 fails as too high, 69 as too low, and 95 passes.
            JSONObject mainObject = new JSONObject(AppPrefs.getTrackerTemplate(this));
            JSONArray fields = mainObject.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            double maxValue = Double.parseDouble((fields.optJSONObject(1).optString("absMax")));
            double minValue = Double.parseDouble((fields.optJSONObject(1).optString("absMin")));
            try {
                // Text that is not a number, such as "9x", is reported as an invalid reading, and
                // nothing is sent.
                double valueEntered = Double.parseDouble((editTextFieldLevel.getText().toString()));

                if (valueEntered > maxValue) {
                    editTextFieldLevel.setError(getString(R.string.error_value_greater));
                    return;
                } else if (valueEntered < minValue) {
                    editTextFieldLevel.setError(getString(R.string.error_value_less));
                    return;
                }

            } catch (NumberFormatException e) {
                editTextFieldLevel.setError(getString(R.string.err_invalid_reading));
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Saving while files are still uploading only shows a toast; canSubmit is untouched, so
        // the user can tap save again once uploads finish.
        if (fileUploadView.hasPendingUploads()) {
            AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
        } else {
            // Cleared before the request starts, so taps made while it is running are dropped by
            // onMenuMainButtonClick.
            canSubmit = false;
            if (isUpdateProcess) {
                updateTrackerData();
            } else {
                sendData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload view handles the result first, so files picked from another screen reach it
        // before the base activity processes the same result.
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


}
