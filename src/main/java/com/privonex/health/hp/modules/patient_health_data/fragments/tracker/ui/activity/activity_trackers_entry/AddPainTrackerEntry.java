/*
 * Lets a user record a new pain tracker entry or edit an existing one: intensity on a labelled
 * seek bar, duration, location, trigger, relief, a note, a date and time, and attachments.
 * onCreate reads the intent extras (template key, trackable id, patient ids, an optional existing
 * Entry), binds the views and wires the listeners. If an Entry was passed, it fills the form and
 * switches to update mode. The toolbar save button runs validate, which checks the date, the
 * template's mandatory flags and pending uploads, then calls sendData or updateTrackerData. Both
 * build JSON from a static template keyed by FIELD_TYPE and send parallel param/value arrays
 * through TrackerService, and canSubmit blocks a second submit while a request is running.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.DateTimePickerDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPainTrackerEntry extends BaseActivity {

    /**
     * Key into both JSON templates: the static JsonString.sendJson and the template stored in
     * AppPrefs. It is set from the "TYPE" extra and stays empty if that extra is missing.
     */
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Set to true only by setModelData. validate uses it to choose updateTrackerData over
     * sendData.
     */
    public boolean isUpdateProcess = false;
    public String patientId = "";
    public String patientUserIdId = "";
    public String TRACKABLEID = "";
    /**
     * Existing entry taken from the "MODEL" extra. When it is non-null, onCreate fills the form
     * from it and the screen works as an editor.
     */
    public Entry entry;
    public MediumTextView textVieweInfo;
    public CentralFileUploadView fileUploadView;
    public SeekBarWithLabel seekBarPain;
    /**
     * Option labels indexed by seek position. The intensity sent to the server is
     * painType[position], and the info text shows the same label.
     */
    public String[] painType;
    public FloatingEditTextExt editTextDate;
    public RelativeLayout relDateTop;
    public FloatingMultiLineEditTextExt editTextNote;
    public FloatingEditTextExt editTextDuration;
    public FloatingEditTextExt editTextWhatTrigerThePain;
    public FloatingEditTextExt editTextWhatRelievesThePain;
    public AutoCompleteEditText editTextLocationOfPain;
    public View progressViewLayout;
    /**
     * Cleared in validate just before a request is sent. It is set back to true when the request
     * fails or the server reports a false status; on success the activity finishes instead.
     */
    public boolean canSubmit = true;
    private ImageView btnAttachFile;
    private ArrayList<AttachImageModel> attachImageModels;
    private String ERR_UPLOAD_INCOMPLETE;
    /**
     * Boxed, so it stays null until getExtras reads it. init treats null the same as false.
     */
    private Boolean hasAttachment;
    private TextViewBase lblTimeZone;

    /**
     * Fills the form from an existing entry. Field i is applied only if the list has more than i
     * items and its label matches case-insensitively; any other field keeps the default set in
     * init.
     */
    private void setModelData(Entry entry) {
        PersonalHealthRecordItemEntry personalHealthRecordItemEntry = entry.getPersonalHealthRecordItemEntry();
        // Must be set before the user can save, so that the save goes to the update endpoint.
        isUpdateProcess = true;
        if (personalHealthRecordItemEntry.getData() != null) {

            if (personalHealthRecordItemEntry.getData().getFields().size() > 0)
                if (personalHealthRecordItemEntry.getData().getFields().get(0).getLabel().equalsIgnoreCase("Intensity")) {
                    // The matched option index is multiplied by 10 before it reaches
                    // setSeekPosition. For example, a value equal to painType[3] gives 30. A value
                    // with no match gives index 0 and position 0.
                    seekBarPain.setSeekPosition(getPainStatusIndex(personalHealthRecordItemEntry.getData().getFields().get(0).getValue()) * 10);
                }

            if (personalHealthRecordItemEntry.getData().getFields().size() > 1)
                if (personalHealthRecordItemEntry.getData().getFields().get(1).getLabel()
                        .equalsIgnoreCase("Duration")) {

                    editTextDuration
                            .setText(personalHealthRecordItemEntry.getData().getFields().get(1).getValue());
                }
            if (personalHealthRecordItemEntry.getData().getFields().size() > 2)
                if (personalHealthRecordItemEntry.getData().getFields().get(2).getLabel()
                        .equalsIgnoreCase("Location")) {

                    editTextLocationOfPain
                            .setText(personalHealthRecordItemEntry.getData().getFields().get(2).getValue());
                }
            if (personalHealthRecordItemEntry.getData().getFields().size() > 3)
                if (personalHealthRecordItemEntry.getData().getFields().get(3).getLabel()
                        .equalsIgnoreCase("trigger")) {

                    editTextWhatTrigerThePain
                            .setText(personalHealthRecordItemEntry.getData().getFields().get(3).getValue());
                }
            if (personalHealthRecordItemEntry.getData().getFields().size() > 4)
                if (personalHealthRecordItemEntry.getData().getFields().get(4).getLabel()
                        .equalsIgnoreCase("Relief")) {

                    editTextWhatRelievesThePain
                            .setText(personalHealthRecordItemEntry.getData().getFields().get(4).getValue());
                }
            // The note is applied whenever data exists, even if the fields list is empty.
            editTextNote.setText(personalHealthRecordItemEntry.getData().getNote());
        }

        // Shows the recorded timestamp as day/month/year and appends the entry's recorded timezone
        // text.
        editTextDate.setText(AppUtils.formatTimestampInZone(personalHealthRecordItemEntry.getRecordedDate(),
                "dd/MMM/yyyy", null) + " " + personalHealthRecordItemEntry.getRecordedTimeTimezone());
        // The base URL ends in "attachmentId=" and includes the user's auth token, so the loop
        // only has to append each attachment's id.
        String attachemnetURI = ApiEndpoints.getPhrItemEntryAttachment + "&token=" + AppPrefs.getUserAuthToken(this)
                + "&phrItemEntryId=" + personalHealthRecordItemEntry.getId() + "&attachmentId=";
        // With null or empty attachments, nothing is added and the upload view keeps the empty
        // list created in init.
        if (personalHealthRecordItemEntry.getAttachments() != null && !personalHealthRecordItemEntry.getAttachments().isEmpty()) {
            List<AttachmentModel> attachmentModels = personalHealthRecordItemEntry.getAttachments();
            for (AttachmentModel attachmentModel : attachmentModels) {
                AttachImageModel model = new AttachImageModel();
                StringBuilder dummyModel = AttachmentMapper.map(attachmentModel, model, "ON_ATTACHMENTS", false, personalHealthRecordItemEntry);
                dummyModel.append(attachemnetURI + "" + attachmentModel.getAttachment().getId());
                // Each model points at its own attachment by appending that attachment's id to the
                // shared base URL.
                model.setUrl(attachemnetURI + "" + attachmentModel.getAttachment().getId());
                attachImageModels.add(model);
            }
            // Passes the whole list in one call after the loop has built every model.
            fileUploadView.setAttachments(attachImageModels);
        }

    }

    /**
     * Binds the views and sets their defaults. It must run after getExtras, because it reads
     * painType and hasAttachment, which getExtras fills.
     */
    public void init() {
        textVieweInfo = (MediumTextView) findViewById(R.id.textVieweInfo);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        // The info text starts at the first label, which matches seek position 0.
        textVieweInfo.setText(painType[0]);
        painType = getResources().getStringArray(R.array.pain_locations);
        editTextDate = (FloatingEditTextExt) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
        seekBarPain = (SeekBarWithLabel) findViewById(R.id.seekBarPain);
        RelativeLayout relativeLayout26121 = (RelativeLayout) findViewById(R.id.relativeLayout26121);
        editTextDuration = (FloatingEditTextExt) findViewById(R.id.editTextDuration);
        editTextLocationOfPain = (AutoCompleteEditText) findViewById(R.id.editTextLocationOfPain);
        // Suggestions for the location field come from a fixed resource array, not from the
        // template.
        editTextLocationOfPain.setStringArray(getResources().getStringArray(R.array.joint_stiffness_locations));
        editTextWhatTrigerThePain = (FloatingEditTextExt) findViewById(R.id.editTextWhatTrigerThePain);
        editTextWhatRelievesThePain = (FloatingEditTextExt) findViewById(R.id.editTextWhatRelievesThePain);
        // The default date is now, written in the same "dd/MMM/yyyy hh:mm a" pattern that validate
        // and both send methods parse.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
        btnAttachFile = (ImageView) findViewById(R.id.btnAttachFile);
        lblTimeZone = (TextViewBase) findViewById(R.id.lblTimeZone);
        attachImageModels = new ArrayList<>();
        // The upload area is shown only when the HAS_ATTACHMENT extra was true.
        if (hasAttachment != null && hasAttachment)
            fileUploadView.setVisibility(View.VISIBLE);
        else fileUploadView.setVisibility(View.GONE);
        lblTimeZone.setText(AppUtils.getTimeZoneAbbreviation());
        // Cached here for the toast that validate shows while uploads are still pending.
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }


    /**
     * Builds and sends a new-entry request. It is called only from validate, after the checks pass
     * and canSubmit has been cleared.
     */
    public void sendData() {
        seekBarPain.getSeekPosition();
        String value = painType[seekBarPain.getSeekPosition()];
        JSONObject objDatas = null;
        try {
            String json = JsonString.sendJson;
            // The template string is parsed again on every call, so values from an earlier attempt
            // never carry over.
            objDatas = new JSONObject(json);
            // The five fields are filled by fixed index: 0 intensity label, 1 duration, 2
            // location, 3 trigger, 4 relief. The note goes on the outer object. These positions
            // must match the template and the labels that setModelData checks.
            objDatas.optJSONObject(FIELD_TYPE)
                    .optJSONArray("fields").getJSONObject(0)
                    .put("value", painType[seekBarPain.getSeekPosition()]);
            objDatas.optJSONObject(FIELD_TYPE)
                    .optJSONArray("fields").getJSONObject(1)
                    .put("value", editTextDuration.getText().toString());
            objDatas.optJSONObject(FIELD_TYPE)
                    .optJSONArray("fields").getJSONObject(2)
                    .put("value", editTextLocationOfPain.getText().toString());
            objDatas.optJSONObject(FIELD_TYPE)
                    .optJSONArray("fields").getJSONObject(3)
                    .put("value", editTextWhatTrigerThePain.getText().toString());
            objDatas.optJSONObject(FIELD_TYPE)
                    .optJSONArray("fields").getJSONObject(4)
                    .put("value", editTextWhatRelievesThePain.getText().toString());
            objDatas.optJSONObject(FIELD_TYPE)
                    .put("note", editTextNote.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // param and val are parallel arrays: val[i] is sent as param[i]. Any reorder or insertion
        // must be made in both arrays.
        String[] param = {
                "patientUserId",
                "trackerId",
                "trackableId",
                "data", "attachmentId", "hasMedicalReport",
                "date", "token", "timezoneOffset",
                "tz",
                "ts"
        };

        // trackerId is sent as "-1". attachmentId is an empty string when there are no uploads,
        // otherwise the joined ids. hasMedicalReport is always "1", the date is parsed from the
        // displayed text, and ts is a constant.
        String[] val = {
                patientUserIdId,
                "-1",
                TRACKABLEID,
                objDatas.optJSONObject(FIELD_TYPE)
                        .toString(), fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", AppUtils.getTimestampFromDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(),
                AppUtils.getTimeZoneId(), "123456789"
        };
        // Posts to the add endpoint. The listener below handles both outcomes.
        TrackerService.getInstance().addTrackerEntry(this,
                param,
                val
                , new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceFailed(String errorMessage) {
                        // A failure only logs an analytics event with the reason and re-enables
                        // saving. No message is shown to the user.
                        Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        event.properties.put("reason", errorMessage);
                        canSubmit = true;

                    }

                    @Override
                    public void serviceSuccess(AddTrackerEntry addTrackerEntry) {
                        Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        // Only a true status closes the screen, with RESULT_OK and an empty
                        // intent. A false status keeps the form open and allows a retry.
                        if (addTrackerEntry.getStatus()) {
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }
                }, ApiEndpoints.addTrackerEntry);
    }

    /**
     * Builds the same payload as sendData but for an update. It adds patientId and the existing
     * entry's id, and sends "0" for updateAttachmentid when there are no uploads. entry is
     * non-null here because isUpdateProcess is set only by setModelData, which runs only when
     * entry exists.
     */
    public void updateTrackerData() {

        seekBarPain.getSeekPosition();
        String value = painType[seekBarPain.getSeekPosition()];

        JSONObject objDatas = null;
        try {
            String json = JsonString.sendJson;
            objDatas = new JSONObject(json);
            objDatas.optJSONObject(FIELD_TYPE)
                    .optJSONArray("fields").getJSONObject(0)
                    .put("value", painType[seekBarPain.getSeekPosition()]);
            objDatas.optJSONObject(FIELD_TYPE)
                    .optJSONArray("fields").getJSONObject(1)
                    .put("value", editTextDuration.getText().toString());
            objDatas.optJSONObject(FIELD_TYPE)
                    .optJSONArray("fields").getJSONObject(2)
                    .put("value", editTextLocationOfPain.getText().toString());
            objDatas.optJSONObject(FIELD_TYPE)
                    .optJSONArray("fields").getJSONObject(3)
                    .put("value", editTextWhatTrigerThePain.getText().toString());
            objDatas.optJSONObject(FIELD_TYPE)
                    .optJSONArray("fields").getJSONObject(4)
                    .put("value", editTextWhatRelievesThePain.getText().toString());
            objDatas.optJSONObject(FIELD_TYPE)
                    .put("note", editTextNote.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same parallel-array rule as in sendData. This list has two more leading keys, so val
        // must keep the same order.
        String[] param = {
                "patientId",
                "patientUserId",
                "trackerEntryId",
                "trackableId",
                "data", "updateAttachmentid", "hasMedicalReport",
                "date", "token", "timezoneOffset",
                "tz",
                "ts"
        };

        String[] val = {
                patientId,
                patientUserIdId,
                entry.getPersonalHealthRecordItemEntry().getId(),
                TRACKABLEID,
                objDatas.optJSONObject(FIELD_TYPE)
                        .toString(), fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", AppUtils.getTimestampFromDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(),
                AppUtils.getTimeZoneId(), "123456789"
        };
        // Uses the same service method as the add path, with the update endpoint passed as the
        // last argument.
        TrackerService.getInstance().addTrackerEntry(this,
                param,
                val
                , new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceFailed(String errorMessage) {
                        Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        event.properties.put("reason", errorMessage);
                        canSubmit = true;
                    }

                    @Override
                    public void serviceSuccess(AddTrackerEntry addTrackerEntry) {
                        Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        if (addTrackerEntry.getStatus()) {
                            Intent intent = new Intent();
                            // Returns the server's updated entry to the caller under
                            // "PersonalHealthRecordItemEntry" so it can refresh without fetching
                            // again.
                            intent.putExtra("PersonalHealthRecordItemEntry", addTrackerEntry.getEntry());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else canSubmit = true;
                    }
                }, ApiEndpoints.updateTrackerEntry);

    }


    /**
     * Runs the checks in order and stops at the first one that fails, showing an error on that
     * view. Any exception is printed and swallowed; canSubmit changes only if every check passes.
     */
    public void validate() {
        try {
            // Hides the keyboard first so the error messages are not covered.
            AppUtils.hideKeyboard(this);


            if (editTextDate
                    .getText().toString().length() == 0) {
                editTextDate
                        .setError(getResources().getString(R.string.error_text_date_missing));
                return;
            }
            // Parses the displayed text with the same pattern used when sending. A time later than
            // now is rejected.
            if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
                editTextDate.setError(getResources().getString(R.string.error_text_future_date));
                return;
            }


            // Mandatory flags come from the stored tracker template at FIELD_TYPE. Each field is
            // checked only if its flag is true, and only the first failing field gets an error.
            String jsonTexts = AppPrefs.getTrackerTemplate(this);
            JSONObject jsonObject = new JSONObject(jsonTexts);

            JSONArray fields = jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            if (fields.optJSONObject(2).optBoolean("mandatory") && editTextDuration
                    .getText().toString().length() == 0) {
                editTextDuration
                        .setError(getResources().getString(R.string.error_mandatory_field_missing));
                return;
            } else if (fields.optJSONObject(1).optBoolean("mandatory") && editTextLocationOfPain
                    .getText().toString().length() == 0) {
                editTextLocationOfPain.getEditTextAutoComplete()
                        .setError(getResources().getString(R.string.error_mandatory_field_missing));
                return;
            } else if (fields.optJSONObject(3).optBoolean("mandatory") && editTextWhatTrigerThePain
                    .getText().toString().length() == 0) {
                editTextWhatTrigerThePain
                        .setError(getResources().getString(R.string.error_mandatory_field_missing));
                return;

            } else if (fields.optJSONObject(4).optBoolean("mandatory") && editTextWhatRelievesThePain
                    .getText().toString().length() == 0) {
                editTextWhatRelievesThePain
                        .setError(getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }

            // An upload still in progress blocks the save, and a toast tells the user why.
            if (fileUploadView.hasPendingUploads()) {
                AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
                return;
            }
            // Cleared before the request starts, so onMenuMainButtonClick ignores further taps
            // until the listener sets it back.
            canSubmit = false;
            if (isUpdateProcess)
                updateTrackerData();
            else
                sendData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_pain_entry_ui;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public int[] setToolBarIcons() {
        // Back icon in the first slot and save icon in the fourth; the two middle slots are 0.
        return new int[]{R.drawable.logo_back,
                0,
                0, R.drawable.notifications_save_icon
        };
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
        // The save path. Taps made while a request is running are dropped here.
        if (canSubmit) {
            validate();
        }
    }

    @Override
    public void onSearchButtonClick(String key) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public String getActivityId() {
        // Fixed identifier this activity reports to BaseActivity.
        return "AddPainTrackerEntry";
    }


    /**
     * The call order matters. getExtras sets FIELD_TYPE, painType, hasAttachment and entry; init
     * binds the views; setAction needs those views; setModelData needs the views and painType.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
        init();
        setAction();
        if (entry != null)
            setModelData(entry);
        // The seek bar's progress drawable is chosen from the trackable id.
        setSeekBarColor(TRACKABLEID);
    }

    /**
     * Linear, case-insensitive search of painType. An unmatched value returns 0, so an unknown
     * stored value shows as the first level.
     */
    private int getPainStatusIndex(String type) {
        for (int i = 0; i < painType.length; i++) {
            if (type.equalsIgnoreCase(painType[i])) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Replaces painType with the "value" of each option of the first template field. On a JSON
     * error, painType keeps its previous contents.
     */
    private void setPainType() {
        try {
            String jsonTexts = AppPrefs.getTrackerTemplate(this);
            JSONObject jsonObject = new JSONObject(jsonTexts);
            JSONArray fields = jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            JSONArray options = fields.optJSONObject(0).optJSONArray("options");
            // The array length follows the number of template options, so seek positions beyond it
            // have no label.
            painType = new String[options.length()];
            for (int i = 0; i < options.length(); i++) {
                painType[i] = options.optJSONObject(i).optString("value");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gets a drawable from TrackerUtils for this trackable and sets it on the seek bar's inner
     * progress bar.
     */
    private void setSeekBarColor(String trackableid) {
        Drawable drawable = TrackerUtils.getSeekbarDrawable(this, trackableid);
        seekBarPain.getProgressBar().setProgressDrawable(drawable);


    }

    /**
     * Each string extra replaces the "" default only when it is present. patientId and
     * patientUserIdId are assigned directly and can become null.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // The toolbar title becomes the raw type string.
                setActionBarTitle(FIELD_TYPE);
                // Runs right after FIELD_TYPE is set, because it reads the template at that key.
                setPainType();
            }

            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }

            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }

            if (getIntent().getExtras().getString("TRACKABLEID") != null) {
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            }

            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                entry = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }

            patientId = (getIntent().getExtras().getString("patientId"));
            patientUserIdId = (getIntent().getExtras().getString("PATIENTUSER_ID"));
            // Read with a default of false, so the upload view stays hidden unless the extra is
            // true.
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
        }
    }

    /**
     * Wires the date picker and the seek bar. It must run after init, which binds relDateTop and
     * seekBarPain.
     */
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DateTimePickerDialog dialog = new DateTimePickerDialog(AddPainTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String selectedDate, String selectedDateTime) {
                        // The picker returns "dd-MM-yyyy HH:mm". It is converted to the display
                        // pattern, so a 24-hour time such as 14:30 appears as 02:30 PM, the format
                        // validate expects.
                        editTextDate.setText(AppUtils.formatDateString(selectedDateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                // Shows the picker with a transparent window background through the shared helper.
                WindowDialogHelper.showColoredDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
            }
        });

        seekBarPain.setOnSeekBarChangeListener(new SeekBarWithLabel.OnWithLabelSeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the info label in step with the seek position on every change, whether the
                // user or code moved the bar.
                textVieweInfo.setText(painType[seekBarPain.getSeekPosition()]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results to the upload view first, so files picked through it are handled before
        // the base class sees the result.
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
