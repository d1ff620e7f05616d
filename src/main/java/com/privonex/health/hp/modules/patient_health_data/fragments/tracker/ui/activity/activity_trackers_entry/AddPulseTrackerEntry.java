/*
 * Collects one pulse reading and submits it to the tracker service, either as a new entry or as an
 * edit of an existing one. The reading has a rate, a measuring site, a tracked-during choice, a
 * note, a date and optional attachments. onCreate reads the intent extras, binds the views, wires
 * the listeners, fills the form from a passed Entry when there is one, and then builds the
 * tracked-during drop-down, so any stored choice is known before the drop-down is built. The save
 * button runs validate and then valueValidation, which checks the reading against the stored
 * template's bounds and hands off to sendData or updateTrackerData depending on isUpdateProcess.
 * canSubmit is cleared before a request goes out and set back by every callback that does not
 * close the screen, so a second tap cannot send twice.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;


import app.base.BaseActivity;
import app.dialog.DateTimePickerDialog;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.AddTrackerConstant;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AttachmentMapper;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPulseTrackerEntry extends BaseActivity implements AddTrackerConstant {

    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Site name written into the second field of the payload. It starts as "Wrist" to match the
     * radio button that init checks by default, and the radio listeners and setModelData overwrite
     * it.
     */
    public String location = "Wrist";

    /**
     * Within this class only setModelData sets this true, and it runs only when an Entry was
     * passed in. valueValidation uses the flag to pick updateTrackerData, which reads entry, over
     * sendData.
     */
    public boolean isUpdateProcess = false;


    public Entry entry;
    public FloatingEditTextExt editTextDate;

    public CentralFileUploadView fileUploadView;

    public RelativeLayout relDateTop;
    public FloatingMultiLineEditTextExt editTextNote;
    public FloatingEditTextExt editTextFieldPulseRate;

    public RadioButtonCustom radioButtonWrist;
    public RadioButtonCustom radioButtonNeck;
    public RadioButtonCustom radioButtonFinger;
    public RadioButtonCustom radioButtonFace;
    public View progressViewLayout;
    public String patientId = "";
    public String patientUserIdId = "";
    public String TRACKABLEID = "";
    /**
     * Guards the save button. valueValidation sets it false right before a request, and the
     * service callbacks set it true again unless the screen finishes.
     */
    public boolean canSubmit = true;
    private ImageView   btnAttachFile;
    private Boolean   hasAttachment;
    private ArrayList<AttachImageModel> attachImageModels;

    private DropDownView dropDownSubType;
    public ArrayList<DropDownModel> dropTrackedDuringModels;
    /**
     * The id is the second comma-separated part of a resource item and is the value that gets
     * sent. It starts at "1", so a new entry preselects the item whose id is "1". setModelData may
     * replace it with the stored value before setDropDown runs.
     */
    private String strTrackedDuring = "", strTrackedDuringId = "1";
    private String ERR_UPLOAD_INCOMPLETE;
    private TextViewBase lblTimeZone;

    /**
     * Builds the drop-down from a string array whose items are "label,id" pairs. For an item "A,2"
     * the model's text is "A", and if strTrackedDuringId is "2" then "A" is shown in the field and
     * kept as strTrackedDuring.
     */
    private void setDropDown(int menuId, final DropDownView dropDown, ArrayList<DropDownModel> list) {
        ArrayList<DropDownModel> models = new ArrayList<>();
        String[] trackedDuringArray = getResources().getStringArray(menuId);
        int length = trackedDuringArray.length;
        String trackedDuringItem;
        DropDownModel modelTrackedDuring;
        // Each pass ends by giving the model its label and adding it to the list.
        for (int index = 0; index < length; modelTrackedDuring.setText(trackedDuringItem.split(",")[0]), models.add(modelTrackedDuring), index += 1) {
            trackedDuringItem = trackedDuringArray[index];
            modelTrackedDuring = DialogHelper.createDropDownModel(trackedDuringItem);
            // Compares against the id part; when more than one item matches, the label of the last
            // match is the one kept.
            if (strTrackedDuringId.equals(trackedDuringItem.split(",")[1])) {
                strTrackedDuring = trackedDuringItem.split(",")[0];
                dropDown.setText(trackedDuringItem.split(",")[0]);
            }
        }
        // An empty or "0" id means no choice. Both strings are cleared so an empty id is sent, and
        // the first item's label is shown in the field.
        if (strTrackedDuringId.equals("") || strTrackedDuringId.equals("0")) {
            strTrackedDuring = "";
            strTrackedDuringId = "";
            dropDown.setText(models.get(0).getText());
        }
        dropDown.setupSelectionDialog(this, models, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel modelMedicationRegimen) {
                // getObject is cast to String and split the same way, so the model's object must
                // be a String with at least one comma, or the cast or the [1] index fails.
                strTrackedDuring = ((String) modelMedicationRegimen.getObject()).split(",")[0];
                strTrackedDuringId = ((String) modelMedicationRegimen.getObject()).split(",")[1];
                if (strTrackedDuring.equals("0")) {
                    strTrackedDuring = "";
                    strTrackedDuringId = "";
                }
                dropDown.setText(modelMedicationRegimen.getText());
            }
        });


    }private void setModelData(Entry entry) {
        // Fills the form from a stored entry and puts the screen in edit mode. Fields are matched
        // by label ignoring case, so their order in the stored data does not matter to the loop.
        PersonalHealthRecordItemEntry personalHealthRecordItemEntry = entry.getPersonalHealthRecordItemEntry();
        isUpdateProcess = true;


        if (personalHealthRecordItemEntry.getData() != null) {
            if (personalHealthRecordItemEntry.getData().getFields().size() > 0) {
                if (personalHealthRecordItemEntry.getData().getFields().get(0).getLabel().equalsIgnoreCase("Pulse")) {
                    editTextFieldPulseRate.setText(personalHealthRecordItemEntry.getData().getFields().get(0).getValue());

                }
            }

            List<Field> fields = personalHealthRecordItemEntry.getData().getFields();
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                if (field.getLabel().equalsIgnoreCase("Pulse")) {
                    editTextFieldPulseRate.setText(field.getValue());
                } else if (field.getLabel().equalsIgnoreCase("Location")) {
                    if (field.getValue().equalsIgnoreCase("Wrist")) {
                        radioButtonWrist.setChecked(true);
                        radioButtonNeck.setChecked(false);
                        radioButtonFinger.setChecked(false);
                        location = "Wrist";
                    } else if (field.getValue().equalsIgnoreCase("Neck")) {
                        radioButtonWrist.setChecked(false);
                        radioButtonNeck.setChecked(true);
                        radioButtonFinger.setChecked(false);
                        location = "Neck";
                    } else if (field.getValue().equalsIgnoreCase("Face")) {
                        radioButtonWrist.setChecked(false);
                        radioButtonNeck.setChecked(false);
                        radioButtonFinger.setChecked(false);
                        radioButtonFace.setChecked(true);
                        location = "Face";
                    } else {
                        radioButtonWrist.setChecked(false);
                        radioButtonNeck.setChecked(false);
                        radioButtonFinger.setChecked(true);
                        location = "Finger";
                    }
                }else if (field.getLabel().equalsIgnoreCase("TrackedDuring")) {
                    // Only stores the id here; setDropDown, which onCreate calls after this
                    // method, turns it into the shown label.
                    strTrackedDuringId = field.getValue();
                }
            }
            editTextNote.setText(personalHealthRecordItemEntry.getData().getNote());

        }

        // Shows the recorded day followed by the stored time-with-zone text. validate and the send
        // methods parse this field with "dd/MMM/yyyy hh:mm a", so the appended part has to fit the
        // "hh:mm a" part of that pattern.
        editTextDate.setText(AppUtils.formatTimestampInZone(personalHealthRecordItemEntry.getRecordedDate(), "dd/MMM/yyyy", null) + " " + personalHealthRecordItemEntry.getRecordedTimeTimezone());

        // Shared prefix for attachment links. It ends with "&attachmentId=" so each attachment's
        // id can be appended directly after it.
        String url =   ApiEndpoints.getPhrItemEntryAttachment +"&token="+ AppPrefs.getUserAuthToken(this) + "&phrItemEntryId=" + personalHealthRecordItemEntry.getId() + "&attachmentId=";

        if (personalHealthRecordItemEntry.getAttachments() != null && !personalHealthRecordItemEntry.getAttachments().isEmpty()) {

            for (AttachmentModel attachmentModel : personalHealthRecordItemEntry.getAttachments()) {
                AttachImageModel model = new AttachImageModel();

                // The builder returned by AttachmentMapper.map is extended with the prefix and
                // this attachment's id, and the whole string becomes the model's URL.
                model.setUrl(AttachmentMapper.map(attachmentModel, model, "ON_ATTACHMENTS", false,personalHealthRecordItemEntry).append(url).append(attachmentModel.getId()).toString());
                attachImageModels.add(model);
            }
            // Hands the existing attachments to the upload view, whose getAttachImages later
            // supplies the ids sent with an update.
            fileUploadView.setAttachments(attachImageModels);
        }
    }

    /**
     * Binds views and sets defaults. It reads hasAttachment, so getExtras must run first, and it
     * creates attachImageModels, which setModelData fills afterwards.
     */
    public void init() {
        editTextDate = (FloatingEditTextExt) findViewById(R.id.editTextDate);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
        editTextFieldPulseRate = (FloatingEditTextExt) findViewById(R.id.editTextFieldPulseRate);
        radioButtonWrist = (RadioButtonCustom) findViewById(R.id.radioButtonWrist);
        radioButtonNeck = (RadioButtonCustom) findViewById(R.id.radioButtonNeck);
        radioButtonFinger = (RadioButtonCustom) findViewById(R.id.radioButtonFinger);
        radioButtonFace = (RadioButtonCustom) findViewById(R.id.radioButtonFace);
        radioButtonWrist.setChecked(true);
        // Defaults the date to now, in the same "dd/MMM/yyyy hh:mm a" pattern that validate and
        // the send methods parse.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
        btnAttachFile = (ImageView) findViewById(R.id.btnAttachFile);
        lblTimeZone=(TextViewBase)findViewById(R.id.lblTimeZone);
        attachImageModels   =   new ArrayList<>();
        dropDownSubType = findViewById(R.id.dropDownSubType);
        // A null flag, as left when the intent had no extras, hides the upload view just like
        // false.
        if (hasAttachment != null && hasAttachment) {

            fileUploadView.setVisibility(View.VISIBLE);
        } else {

            fileUploadView.setVisibility(View.GONE);
        }
        lblTimeZone.setText(AppUtils.getTimeZoneAbbreviation());
        ERR_UPLOAD_INCOMPLETE=getResources().getString(R.string.err_upload_incomplete);
    }

    /**
     * Creates a new entry. It copies the JSON template from JsonString.sendJson, writes the
     * reading, site and tracked-during id into fields 0, 1 and 2 of the FIELD_TYPE section along
     * with the note, and posts that section as the data value.
     */
    public void sendData() {
        JSONObject jsonData = null;

        try {
            jsonData = new JSONObject(JsonString.sendJson);

            jsonData.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldPulseRate.getText().toString());
            jsonData.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", location);
            jsonData.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", strTrackedDuringId);
            jsonData.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Keys and values are matched by position, so both arrays must keep the same length and
        // order. trackerId is sent as "-1", an empty attachmentId means no attachments, and the
        // date text is converted to a millisecond string.
        TrackerService.getInstance().addTrackerEntry(this, new String[]
                        {"patientUserId", "trackerId", "trackableId", "data", "attachmentId", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"}, new String[]
                        {patientUserIdId, "-1", TRACKABLEID,  jsonData.optJSONObject(FIELD_TYPE).toString(), fileUploadView.getAttachImages().isEmpty()? "": AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),"1"
                        , AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(), "123456789"},

                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceSuccess(AddTrackerEntry object) {
                        // Records the outcome with the screen origin and trackableId before acting
                        // on the returned status.
                        Analytics.AnalyticsEvent event=trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        int trackingLevel = Analytics.trackingLevel;
                        // Only a true status returns RESULT_OK and closes the screen. A false
                        // status keeps the screen open and re-enables saving so the user can try
                        // again.
                        if (object.getStatus()) {

                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            canSubmit = true;
                        }

                    }

                    @Override
                    public void serviceFailed(String error) {
                        Analytics.AnalyticsEvent event=trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        event.properties.put("reason", error);
                        int trackingLevel = Analytics.trackingLevel;
                        // Re-enables saving after a failed call so the save button responds again.
                        canSubmit = true;
                    }
                }, ApiEndpoints.addTrackerEntry);

    }

    public void setAction() {
        // Opens the date-time picker. Its result arrives as "dd-MM-yyyy HH:mm" and is reformatted
        // for display, so a time of 14:30 is shown as 02:30 PM.
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(AddPulseTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String notes, String dateTime) {
                        editTextDate.setText(AppUtils.formatDateString(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });

                WindowDialogHelper.showColoredDialog(0, dateTimePickerDialog.getWindow(), dateTimePickerDialog);
            }
        });
        // The four listeners make the custom buttons act as one group. Checking one unchecks the
        // other three and sets location, while an uncheck changes nothing.
        radioButtonWrist.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    radioButtonNeck.setChecked(!isChecked);
                    radioButtonFinger.setChecked(!isChecked);
                    radioButtonFace.setChecked(!isChecked);
                    location = "Wrist";
                }
            }
        });
        radioButtonNeck.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    radioButtonWrist.setChecked(!isChecked);
                    radioButtonFinger.setChecked(!isChecked);
                    radioButtonFace.setChecked(!isChecked);
                    location = "Neck";
                }
            }
        });
        radioButtonFinger.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    radioButtonWrist.setChecked(!isChecked);
                    radioButtonNeck.setChecked(!isChecked);
                    radioButtonFace.setChecked(!isChecked);
                    location = "Finger";
                }
            }
        });
        radioButtonFace.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    radioButtonWrist.setChecked(!isChecked);
                    radioButtonNeck.setChecked(!isChecked);
                    radioButtonFinger.setChecked(!isChecked);
                    location = "Face";
                }
            }
        });

    }


    /**
     * Reads the launch data. FIELD_TYPE is both the screen title and the key of the section used
     * in the JSON template and in the stored tracker template, so every later lookup depends on
     * TYPE being passed.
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
                // A passed MODEL puts the screen in edit mode through setModelData in onCreate.
                entry = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }
            patientId = getIntent().getExtras().getString("patientId");
            patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
            // A missing flag defaults to false here; when the intent has no extras at all, the
            // flag stays null.
            hasAttachment   =   getIntent().getBooleanExtra("HAS_ATTACHMENT",false);

        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload view gets the result first, so files picked on another screen reach it before
        // the base class handles the result.
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The extras feed init, the listeners are in place before the stored
        // entry is applied, and setModelData must set strTrackedDuringId before setDropDown reads
        // it.
        super.onCreate(savedInstanceState);
        getExtras();
        init();
        setAction();

        if (entry != null) {
            setModelData(entry);
        }
        setDropDown(R.array.menu_heartrate_trackedduring,dropDownSubType,dropTrackedDuringModels);
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        // Taps are ignored while a request is in flight, which prevents a double submission.
        if (canSubmit) {
            validate();
        }


    }


    @Override
    public void onSearchButtonClick(String query) {

    }


    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public String getActivityId() {
        return "AddPulseTrackerEntry";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_pulse_rate_entry_ui;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }



    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }




    /**
     * The checks run in order and stop at the first failure, so one error is shown at a time:
     * empty date, a date in the future, an empty reading, then uploads still in progress.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);

        if (DialogHelper.getTextLength(editTextDate) == 0) {
            //Date
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
        }  else if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        }  else if (DialogHelper.getTextLength(editTextFieldPulseRate) == 0) {

            editTextFieldPulseRate.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            // Saving while a file is still uploading would send an incomplete attachment list, so
            // the user is told and nothing is sent.
            if(fileUploadView.hasPendingUploads()) {
                AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
                return;
            }
            valueValidation();

        }
    }
    /**
     * Checks the reading against the bounds of the first field in the FIELD_TYPE section of the
     * stored tracker template, then submits. With absMin 30 and absMax 220, a reading of 250 gets
     * the too-high error, 20 gets the too-low error, and 220 itself passes because the tests are
     * strict.
     */
    public void valueValidation() {
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(AppPrefs.getTrackerTemplate(this));
            JSONArray fieldArray = jsonData.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            JSONObject jsonFieldObject =  fieldArray.optJSONObject(0);
            double max = Double.parseDouble(jsonFieldObject.optString("absMax"));
            double min = Double.parseDouble(jsonFieldObject.optString("absMin"));

            try {
                double num1= Double.parseDouble(editTextFieldPulseRate.getText().toString());

                if(num1>max) {
                    editTextFieldPulseRate.setError(getString(R.string.error_value_greater));
                    return;
                }else if(num1<min) {
                    editTextFieldPulseRate.setError(getString(R.string.error_value_less));
                    return;
                }
            } catch (NumberFormatException e) {
                editTextFieldPulseRate.setError(getString(R.string.err_invalid_reading));
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared before the request so further save taps are ignored until a callback sets it
        // back.
        canSubmit = false;
        if (isUpdateProcess) {
            updateTrackerData();
        } else {
            sendData();
        }

    }

    /**
     * Sends an edit of the entry that was passed in. It builds the data the same way as sendData,
     * but adds patientId and the stored entry's id, and sends "0" rather than an empty string when
     * there are no attachments. entry is non-null here because within this class isUpdateProcess
     * is set only by setModelData.
     */
    public void updateTrackerData() {
        JSONObject jsonData = null;

        try {
            jsonData = new JSONObject(JsonString.sendJson);

            jsonData.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldPulseRate.getText().toString());
            jsonData.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", location);
            jsonData.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", strTrackedDuringId);
            jsonData.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TrackerService.getInstance().addTrackerEntry(this, new String[]
                        {"patientId", "patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"}, new String[]
                        {patientId, patientUserIdId, entry.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID,  jsonData.optJSONObject(FIELD_TYPE).toString(), fileUploadView.getAttachImages().isEmpty()? "0": AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(), "123456789"},

                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceSuccess(AddTrackerEntry object) {
                        Analytics.AnalyticsEvent event=trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        int trackingLevel = Analytics.trackingLevel;
                        // On success the saved entry is returned to the caller in the
                        // "PersonalHealthRecordItemEntry" extra; a false status re-enables saving
                        // instead.
                        if (object.getStatus()) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("PersonalHealthRecordItemEntry", object.getEntry());
                            setResult(RESULT_OK, returnIntent);
                            finish();

                        } else {
                            canSubmit = true;
                        }

                    }

                    @Override
                    public void serviceFailed(String error) {
                        Analytics.AnalyticsEvent event=trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        event.properties.put("reason", error);
                        int trackingLevel = Analytics.trackingLevel;
                        // Re-enables saving after a failed update so the user can retry.
                        canSubmit = true;
                    }
                }, ApiEndpoints.updateTrackerEntry);

    }
}
