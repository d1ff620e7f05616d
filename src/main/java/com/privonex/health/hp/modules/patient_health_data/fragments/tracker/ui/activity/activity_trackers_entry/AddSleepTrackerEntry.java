/*
 * Records or edits one sleep log entry: a bed time, a wake-up time, one of three sleep-quality
 * choices, a note and file attachments. onCreate reads the intent extras, binds the views and
 * fills in defaults, wires the pickers and radio buttons, and then, if a serialized entry was
 * passed in, fills the form from it and switches to update mode. The save toolbar action runs
 * validate, which checks both times, their order and any pending uploads, then blocks further
 * saves and calls sendData or updateTrackerData. Both build the same JSON payload from a template
 * and post parallel name/value arrays through TrackerService. Success returns RESULT_OK and
 * finishes; a failure or a false status re-enables saving.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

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
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSleepTrackerEntry extends BaseActivity {

    /**
     * Set only when the intent carries a "MODEL" extra; a non-null value makes onCreate call
     * setModelData, which turns on update mode.
     */
    public Entry entry;
    /**
     * TRACKABLEID is sent with both requests and every analytics event; patientId is sent only by
     * updateTrackerData.
     */
    public String patientId = "", patientUserIdId = "", TRACKABLEID = "";

    public RelativeLayout relDateTop, timeToBedTop, wakeUpTimeTop;

    public RadioButtonCustom radioButtonRestful;
    public RadioButtonCustom radioButtonGood;
    public RadioButtonCustom radioButtonDisturbed;
    public FloatingMultiLineEditTextExt editTextNote;
    private ImageView btnAttachFile;
    public CentralFileUploadView fileUploadView;
    private TextViewBase lblToTimeZone;
    private TextViewBase lblFromTimeZone;
    private ArrayList<AttachImageModel> attachImageModels;

    private String ERR_UPLOAD_INCOMPLETE;
    /**
     * Both fields always hold text in the "dd/MMM/yyyy hh:mm a" display pattern, and validate,
     * sendData and updateTrackerData all parse them with that exact pattern.
     */
    public FloatingEditTextExt editTextFieldTimeToBed, editTextFieldWakeUpTime;
    /**
     * FIELD_TYPE comes from the "TYPE" extra, is also shown as the title, and is the key of the
     * sub-object read from the JSON template when building a payload.
     */
    public String FIELD_TYPE = "", TRACKER_ID = "", ALL_TRACKERS = "";
    private Boolean hasAttachment;
    public View progressViewLayout;
    /**
     * The default matches radioButtonGood, which init checks, and the string is written as-is into
     * field index 4 of the payload.
     */
    public String sleepType = "Good";
    /**
     * Turned on only by setModelData; validate uses it to choose between the update endpoint and
     * the add endpoint.
     */
    public boolean isUpdateProcess = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_sleeep_tracker_entry_ui;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public String getActivityId() {
        return "AddSleepTrackerEntry";
    }

    @Override
    public int[] setToolBarIcons() {
        // Back icon in the first slot and save icon in the last slot, with 0 in the two middle
        // slots.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the extras must be read before setModelData can see entry, and init must
        // bind the views and create attachImageModels before setModelData writes into them and
        // replaces the default times.
        getExtras();

        init();

        setAction();

        if (entry != null) {
            setModelData(entry);
        }
    }

    /**
     * Each guarded extra replaces its "" default only when present, so a missing key leaves an
     * empty string, while patientId and patientUserIdId are assigned directly and become null when
     * absent; if the intent has no extras at all, nothing here runs.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                setActionBarTitle(FIELD_TYPE);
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
                // The cast assumes the serialized "MODEL" extra is an Entry; any other type throws
                // ClassCastException here.
                entry = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }
            patientId = getIntent().getExtras().getString("patientId");
            patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
        }
    }

    public void init() {
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);

        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);

        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);

        timeToBedTop = (RelativeLayout) findViewById(R.id.timeToBedTop);
        wakeUpTimeTop = (RelativeLayout) findViewById(R.id.wakeUpTimeTop);

        editTextFieldTimeToBed = (FloatingEditTextExt) findViewById(R.id.editTextFieldTimeToBed);
        editTextFieldWakeUpTime = (FloatingEditTextExt) findViewById(R.id.editTextFieldWakeUpTime);
        radioButtonRestful = (RadioButtonCustom) findViewById(R.id.radioButtonRestful);
        radioButtonGood = (RadioButtonCustom) findViewById(R.id.radioButtonGood);
        radioButtonDisturbed = (RadioButtonCustom) findViewById(R.id.radioButtonDisturbed);
        // Good starts checked to match the sleepType default; setModelData may switch this later.
        radioButtonGood.setChecked(true);

        // Default range: bed time is one day before today at 10:00 PM, and wake-up is today at
        // 6:00 AM, both in the display pattern so validate can parse them without user input.
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(AppUtils.getDateFromMillis(Long.parseLong(AppUtils.getCurrentTimeMillis())));

        // Calendar.add rolls across month and year boundaries, so on the first of a month the bed
        // date becomes the last day of the month before.
        todayCalendar.add(Calendar.DATE, -1);

        editTextFieldTimeToBed.setText(AppUtils.formatDateWithPattern(todayCalendar.getTime(), "dd/MMM/yyyy") + " " + "10:00 PM");
        editTextFieldWakeUpTime.setText(AppUtils.formatEpochMillis(Long.parseLong(AppUtils.getCurrentTimeMillis()), "dd/MMM/yyyy") + " " + "6:00 AM");

        btnAttachFile = (ImageView) findViewById(R.id.btnAttachFile);

        lblFromTimeZone = (TextViewBase) findViewById(R.id.lblFromTimeZone);
        lblToTimeZone = (TextViewBase) findViewById(R.id.lblToTimeZone);

        attachImageModels = new ArrayList<>();

        // Both labels show the device's local zone abbreviation, because both times are entered
        // and parsed in local time.
        String timeZone = AppUtils.getTimeZoneAbbreviation();
        lblFromTimeZone.setText(timeZone);
        lblToTimeZone.setText(timeZone);

        fileUploadView.setVisibility(View.VISIBLE);

        // Cached once here so validate can show it without looking up the resource again.
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }

    public void setAction() {

        timeToBedTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns its value as "dd-MM-yyyy HH:mm", and the callback converts it
                // to the 12-hour display pattern, so a picked 22:30 shows as 10:30 PM.
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(AddSleepTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String notes, String dateTime) {
                        editTextFieldTimeToBed.setText(AppUtils.formatDateString(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, dateTimePickerDialog.getWindow(), dateTimePickerDialog);
            }
        });

        wakeUpTimeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same conversion as for bed time, written into the wake-up field.
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(AddSleepTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String notes, String dateTime) {
                        editTextFieldWakeUpTime.setText(AppUtils.formatDateString(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, dateTimePickerDialog.getWindow(), dateTimePickerDialog);
            }
        });

        // The three buttons are made to act as one single-choice group: the handler runs whatever
        // isChecked is, clears the other two buttons and records the choice in sleepType.
        radioButtonRestful.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Re-checking the tapped button after 100 ms keeps it selected even when the tap
                // itself unchecked it, so tapping the current choice never leaves no choice
                // selected.
                radioButtonRestful.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonRestful.setChecked(true);
                    }
                }, 100);
                radioButtonGood.setChecked(false);
                radioButtonDisturbed.setChecked(false);
                sleepType = "Restful";
            }
        });


        // Same single-choice handling as Restful, selecting "Good".
        radioButtonGood.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                radioButtonGood.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonGood.setChecked(true);
                    }
                }, 100);
                radioButtonRestful.setChecked(false);
                radioButtonDisturbed.setChecked(false);
                sleepType = "Good";
            }
        });

        // Same single-choice handling as Restful, selecting "Disturbed".
        radioButtonDisturbed.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                radioButtonDisturbed.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonDisturbed.setChecked(true);
                    }
                }, 100);
                radioButtonRestful.setChecked(false);
                radioButtonGood.setChecked(false);
                sleepType = "Disturbed";
            }
        });
    }

    @Override
    public void onBackButtonCLick() {
        // Finishing without setResult leaves the caller with Android's default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {
        // canSubmit stays false from the moment validate starts a request until a service callback
        // sets it back, so repeated save taps while a request is in flight do nothing.
        if (canSubmit) {
            validate();
        }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    public boolean canSubmit = true;

    /**
     * Checks run in a fixed order and stop at the first failure, showing the error on the field
     * that failed; a request is sent only when every check passes.
     */
    public void validate() {

        AppUtils.hideKeyboard(this);

        if (DialogHelper.getTextLength(editTextFieldTimeToBed) == 0) {
            editTextFieldTimeToBed.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }

        // A bed time later than now is rejected; the text is parsed with the same display pattern
        // the fields are filled in.
        if (AppUtils.isDateInFuture(editTextFieldTimeToBed.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextFieldTimeToBed.setError(getResources().getString(R.string.error_text_future_date));
            return;
        }

        if (DialogHelper.getTextLength(editTextFieldWakeUpTime) == 0) {
            editTextFieldWakeUpTime.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }

        if (AppUtils.isDateInFuture(editTextFieldWakeUpTime.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextFieldWakeUpTime.setError(getResources().getString(R.string.error_text_future_date));
            return;
        }

        // Both times become epoch millis, and only a wake-up strictly earlier than bed time is
        // rejected, so equal times pass; 11:00 PM to 6:00 AM the next day passes because the dates
        // differ.
        float wakeUpMillis = Float.parseFloat(AppUtils.toMillisString(editTextFieldWakeUpTime.getText().toString(), "dd/MMM/yyyy hh:mm a"));
        float bedTimeMillis = Float.parseFloat(AppUtils.toMillisString(editTextFieldTimeToBed.getText().toString(), "dd/MMM/yyyy hh:mm a"));

        if (wakeUpMillis < bedTimeMillis) {
            editTextFieldWakeUpTime.setError(getResources().getString(R.string.error_text_1_date_less_than_2_dsate));
            editTextFieldWakeUpTime.setError("Invalid date");
            return;
        }

        // Saving waits until every upload in the upload view has finished, so the attachment ids
        // sent below are complete.
        if (fileUploadView.hasPendingUploads()) {
            AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
            return;
        }

        // Cleared after every check has passed, so a failed check leaves saving enabled.
        canSubmit = false;

        if (isUpdateProcess) {
            updateTrackerData();
        } else {
            sendData();
        }
    }

    public void sendData() {
        JSONObject obj = null;
        try {
            // The template string is parsed again on each call, so values written here never carry
            // over into a later payload.
            obj = new JSONObject(JsonString.sendJson);

            // Fields 0 to 3 split the two times into a "dd-MM-yyyy" date and a 24-hour "HH:mm"
            // time, so a bed time of 10:00 PM is stored as 22:00; setModelData joins them back
            // together in the same index order.
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", AppUtils.formatDateString(editTextFieldTimeToBed.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", AppUtils.formatDateString(editTextFieldTimeToBed.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", AppUtils.formatDateString(editTextFieldWakeUpTime.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", AppUtils.formatDateString(editTextFieldWakeUpTime.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));
            // Index 4 holds the sleep-quality string as the radio handlers or setModelData last
            // set it.
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", sleepType);
            obj.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

        } catch (JSONException e) {
            // A JSON failure is only printed, and execution continues to build the request.
            e.printStackTrace();
        }

        // pn and pv are parallel arrays matched index by index, so any name added or moved must be
        // mirrored in pv at the same position.
        String[] pn = {"patientUserId", "trackerEntryId", "trackableId", "data", "attachmentId", "hasMedicalReport", "date", "token", "timezoneOffset", "tz"};
        // trackerEntryId is fixed to "-1" here, while updateTrackerData sends the existing entry's
        // id; attachmentId is "" when nothing is attached, and date is the bed time in epoch
        // millis.
        String[] pv = {patientUserIdId, "-1", TRACKABLEID, obj.optJSONObject(FIELD_TYPE).toString(), fileUploadView.getAttachImages().isEmpty()?"":AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", AppUtils.toMillisString(editTextFieldTimeToBed.getText(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        TrackerService.getInstance().addTrackerEntry(this, pn, pv, new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceFailed(String errorMsg) {

                // The failure event records the service's error message as its reason.
                Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                analyticsEvent.properties.put("from", "Patient Detials");
                analyticsEvent.properties.put("trackableId", TRACKABLEID);
                analyticsEvent.properties.put("reason", errorMsg);
                int analyticsState = Analytics.state;
                // Re-enables saving so the user can retry after a failed request.
                canSubmit = true;
            }

            @Override
            public void serviceSuccess(AddTrackerEntry object) {

                Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                analyticsEvent.properties.put("from", "Patient Detials");
                analyticsEvent.properties.put("trackableId", TRACKABLEID);
                int analyticsState = Analytics.state;

                // A response whose status is false keeps the screen open and re-enables saving,
                // just like a failure.
                if (object.getStatus()) {
                    // An empty result intent is enough here; the caller gets only RESULT_OK.
                    AddSleepTrackerEntry.this.setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    canSubmit = true;
                }
            }
        }, ApiEndpoints.addTrackerEntry);
    }

    /**
     * Builds the same payload as sendData but posts it to the update endpoint and returns the
     * saved entry to the caller.
     */
    public void updateTrackerData() {
        JSONObject obj = null;
        try {
            obj = new JSONObject(JsonString.sendJson);

            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", AppUtils.formatDateString(editTextFieldTimeToBed.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", AppUtils.formatDateString(editTextFieldTimeToBed.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", AppUtils.formatDateString(editTextFieldWakeUpTime.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", AppUtils.formatDateString(editTextFieldWakeUpTime.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", sleepType);
            obj.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Compared with sendData, this adds patientId, sends the existing entry id, and names the
        // attachment parameter "updateAttachmentid", which is "0" when nothing is attached.
        String[] pn = {"patientId", "patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid", "hasMedicalReport", "date", "token", "timezoneOffset", "tz"};
        // entry is non-null here because isUpdateProcess is set only in setModelData, which
        // onCreate calls only when entry is present.
        String[] pv = {patientId, patientUserIdId, entry.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID, obj.optJSONObject(FIELD_TYPE).toString(), fileUploadView.getAttachImages().isEmpty()?"0": AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", AppUtils.toMillisString(editTextFieldTimeToBed.getText(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        TrackerService.getInstance().addTrackerEntry(this, pn, pv, new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceFailed(String errorMsg) {

                // Failure and success use the update-specific analytics events instead of the add
                // events.
                Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                analyticsEvent.properties.put("from", "Patient Detials");
                analyticsEvent.properties.put("trackableId", TRACKABLEID);
                analyticsEvent.properties.put("reason", errorMsg);
                int analyticsState = Analytics.state;
                canSubmit = true;
            }

            @Override
            public void serviceSuccess(AddTrackerEntry object) {

                Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                analyticsEvent.properties.put("from", "Patient Detials");
                analyticsEvent.properties.put("trackableId", TRACKABLEID);
                int analyticsState = Analytics.state;

                // A false status keeps the screen open and re-enables saving.
                if (object.getStatus()) {
                    Intent intent = new Intent();
                    // The saved entry from the response goes back under
                    // "PersonalHealthRecordItemEntry" so the caller can refresh its copy without a
                    // reload.
                    intent.putExtra("PersonalHealthRecordItemEntry", object.getEntry());
                    AddSleepTrackerEntry.this.setResult(RESULT_OK, intent);
                    finish();
                } else {
                    canSubmit = true;
                }
            }
        }, ApiEndpoints.updateTrackerEntry);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload view gets the result first so files picked through it are taken in before the
        // base class handles it.
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills the form from an existing entry by fixed field positions (0 and 1 bed date and time, 2
     * and 3 wake date and time, 4 quality), and each read is guarded by a size check so a shorter
     * field list leaves the default values in place.
     */
    private void setModelData(Entry entry) {
        PersonalHealthRecordItemEntry personalHealthRecordItemEntry = entry.getPersonalHealthRecordItemEntry();

        isUpdateProcess = true;

        if (personalHealthRecordItemEntry.getData() != null) {

            if (personalHealthRecordItemEntry.getData().getFields().size() > 1) {
                // Joins the stored "dd-MM-yyyy" date and "HH:mm" time and converts them to the
                // display pattern, the reverse of the split done in sendData.
                String dateTimeString = personalHealthRecordItemEntry.getData().getFields().get(0).getValue() + " " + personalHealthRecordItemEntry.getData().getFields().get(1).getValue();
                editTextFieldTimeToBed.setText(AppUtils.formatDateString(dateTimeString, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
            }
            if (personalHealthRecordItemEntry.getData().getFields().size() > 3) {
                String dateTimeString = personalHealthRecordItemEntry.getData().getFields().get(2).getValue() + " " + personalHealthRecordItemEntry.getData().getFields().get(3).getValue();
                editTextFieldWakeUpTime.setText(AppUtils.formatDateString(dateTimeString, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
            }

            if (personalHealthRecordItemEntry.getData().getFields().size() > 4) {
                // Quality is read only when field 4 is labelled "Sleep Quality"; any other value
                // than Good or Disturbed, ignoring case, falls through to Restful.
                if (personalHealthRecordItemEntry.getData().getFields().get(4).getLabel().equalsIgnoreCase("Sleep Quality")) {
                    if (personalHealthRecordItemEntry.getData().getFields().get(4).getValue().equalsIgnoreCase("Good")) {
                        sleepType = "Good";
                        radioButtonGood.setChecked(true);
                        radioButtonRestful.setChecked(false);
                        radioButtonDisturbed.setChecked(false);
                    } else if (personalHealthRecordItemEntry.getData().getFields().get(4).getValue().equalsIgnoreCase("Disturbed")) {
                        sleepType = "Disturbed";
                        radioButtonDisturbed.setChecked(true);
                        radioButtonGood.setChecked(false);
                        radioButtonRestful.setChecked(false);
                    } else {
                        sleepType = "Restful";
                        radioButtonRestful.setChecked(true);
                        radioButtonGood.setChecked(false);
                        radioButtonDisturbed.setChecked(false);
                    }
                }
            }
            // Runs whenever the entry has data, whatever its field count.
            editTextNote.setText(personalHealthRecordItemEntry.getData().getNote());
        }

        // The prefix ends in "attachmentId=" so that each attachment's id can be appended to it
        // directly inside the loop.
        String attachmentUrl = ApiEndpoints.getPhrItemEntryAttachment + "&token=" + AppPrefs.getUserAuthToken(this) + "&phrItemEntryId=" + personalHealthRecordItemEntry.getId() + "&attachmentId=";
        if (personalHealthRecordItemEntry.getAttachments() != null && !personalHealthRecordItemEntry.getAttachments().isEmpty()) {
            for (AttachmentModel attachmentModel : personalHealthRecordItemEntry.getAttachments()) {
                AttachImageModel attachImageModel = new AttachImageModel();
                // The attachment's thumbnail is served from the entry's attachment endpoint
                StringBuilder thumbUrl = AttachmentMapper.map(attachmentModel, attachImageModel, "ON_ATTACHMENTS", false, personalHealthRecordItemEntry);
                // The prefix and id are added after whatever the mapper has already written into
                // the returned builder.
                thumbUrl.append(attachmentUrl);
                thumbUrl.append(attachmentModel.getId());
                attachImageModel.setUrl(thumbUrl.toString());
                attachImageModels.add(attachImageModel);
            }

            // The list is handed over once after the loop; it was created in init, which is why
            // init must run before this method.
            fileUploadView.setAttachments(attachImageModels);
        }
    }
}
