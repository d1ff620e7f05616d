/*
 * Lets a user record a new blood pressure reading, or edit an existing one, with a date, a note
 * and file attachments, and sends it to the tracker service. onCreate reads the intent extras
 * first, then binds the views, wires the date picker, and prefills the form when an existing entry
 * was passed in. A save tap goes through validate, then valueValidation, which checks the readings
 * against the limits in the stored tracker template. It then calls either sendData or
 * updateTrackerData, depending on isUpdateProcess. The canSubmit flag blocks repeat saves while a
 * request is in flight.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;


import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import app.attachments.AttachmentGridAdapter;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import config.RequestCodes;
import app.dialog.DateTimePickerDialog;
import app.dialog.ImageChooseDialog;
import app.session.AppPrefs;
import app.util.ApiRequestParams;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Activity for adding or updating blood pressure tracker entries
 */
public class AddBloodPressureTrackerEntry extends BaseActivity {

    //===================================================VARIABLES===================================
    public String TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS= "";
    /**
     * Sent only by updateTrackerData, as "patientId"; getExtras assigns it without a null check,
     * so it can be null.
     */
    public String patientId = "";
    /**
     * Sent as "patientUserId" by both the add and the update request.
     */
    public String patientUserIdId = "";
    /**
     * Sent as "trackableId" in both requests and added to every analytics event fired from the
     * service callbacks.
     */
    public String TRACKABLEID = "";
    /**
     * Seeds the date field in init. getExtras sets it to the current time from AppUtils, and
     * replaces it with the "DATE" extra when one is present.
     */
    public String DATETIME = "";

    //===================================================WIDGETS===================================
    public FloatingEditTextExt editTextDate;
    /**
     * Tap target for the date row; setAction opens the date-time picker from it.
     */
    public RelativeLayout relDateTop;

    /**
     * Holds picked and uploaded attachments. Its attachment list feeds the id strings in both
     * requests, and its pending-upload state blocks saving in validate.
     */
    public CentralFileUploadView fileUploadView;
    public FloatingEditTextExt editTextFieldSystolic;
    public FloatingEditTextExt editTextFieldDiastolic;
    public FloatingMultiLineEditTextExt editTextNote;

    private ImageView btnAttachFile;
    private TextViewBase lblTimeZone;

    private AttachmentGridAdapter attachImageAdapter;
    /**
     * Created empty in init and filled only by setModelData, so init must run before setModelData.
     */
    private ArrayList<AttachImageModel> attachImageModels;

    /**
     * Cleared just before a request is sent, and set back to true on a failed or false-status
     * response. On success it stays false because the activity finishes.
     */
    public boolean canSubmit = true;
    /**
     * Set only by setModelData once an existing entry is loaded; valueValidation uses it to choose
     * the update request over the add request.
     */
    public boolean isUpdateProcess = false;

    private String ERR_UPLOAD_INCOMPLETE;

    /**
     * A boxed Boolean that stays null when the intent carried no extras bundle; init treats null
     * the same as false.
     */
    private Boolean hasAttachment;

    //===================================================MODEL=======================================
    public Entry entry;

    //===== Call Camera
    /**
     * Calling camera
     */
    private void callCamera() {
        // The capture result returns through onActivityResult, which hands every result to
        // fileUploadView before the base class sees it.
        AppUtils.openCamera(this, RequestCodes.CAPTURE_IMAGE_REQUEST_CODE);
    }
    //===== Call file
    /**
     * Calling gallery for choosing file and image
     */
    private void callFileOpen() {
        fileUploadView.openGallery(this);
    }
    /**
     * integrating the ImageChooseDialog for camera and gallery
     */
    private void showImageChooseDialog() {
        // The dialog routes its camera choice to callCamera and its gallery choice to
        // callFileOpen; the cancel callback does nothing here.
        final Dialog dialog = new ImageChooseDialog(this, new ImageChooseDialog.ImageChooseListener() {
            @Override
            public void selectCamera() {
                callCamera();
            }

            @Override
            public void selectGalery() {
                callFileOpen();
            }

            @Override
            public void negativeClicked() {

            }

        });
        // A transparent window background lets the dialog's own layout show, instead of the
        // default window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    //========================================================initialize===========================
    /**
     * initializing all widgets and variables
     */
    public void init() {

        editTextDate = findViewById(R.id.editTextDate);
        relDateTop = findViewById(R.id.relDateTop);

        fileUploadView = findViewById(R.id.fileUploadView);
        editTextFieldSystolic = findViewById(R.id.editTextFieldSystolic);
        editTextFieldDiastolic = findViewById(R.id.editTextFieldDiastolic);
        editTextNote = findViewById(R.id.editTextNote);

        btnAttachFile = findViewById(R.id.btnAttachFile);
        lblTimeZone = findViewById(R.id.lblTimeZone);


        // Depends on getExtras having already set DATETIME. It uses the same pattern that
        // validate, sendData and updateTrackerData later parse the field with.
        editTextDate.setText( AppUtils.formatDate( DATETIME, "dd/MMM/yyyy hh:mm a", null));


        attachImageModels = new ArrayList<>();
        // Shows the upload view only when the caller passed HAS_ATTACHMENT as true; otherwise it
        // is removed from the layout.
        if(hasAttachment != null && hasAttachment){
            fileUploadView.setVisibility(View.VISIBLE);
        }else{
            fileUploadView.setVisibility(View.GONE);
        }
        lblTimeZone.setText(AppUtils.getTimeZoneLabel());

        // Loaded once here for use by validate when uploads are still pending.
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }
    //========================================================setAction===========================
    /**
     * setting up click actions
     */
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dateDialog = new DateTimePickerDialog(AddBloodPressureTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String date, String selectedDate) {
                        // Writes the picked date back into the field. The "dd/MMM/yyyy hh:mm a"
                        // pattern here is the one validation and the requests parse, so the field
                        // text must stay in that form.
                        editTextDate.setText(AppUtils.convertDateFormat(selectedDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, dateDialog.getWindow(), dateDialog);
            }
        });
    }
    //========================================================send data============================
    /**
     * send data to server for adding trackers
     */
    public void sendData() {
        // Fills a copy of the JsonString.sendJson template under the TYPE key. Field index 0 takes
        // the systolic value and index 1 the diastolic value, so the template's field order must
        // match.
        JSONObject addSymptomJson = null;
        try {
            addSymptomJson = new JSONObject(JsonString.sendJson);
            addSymptomJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldSystolic.getText().toString());
            addSymptomJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFieldDiastolic.getText().toString());
            addSymptomJson.optJSONObject(TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Keys and values are parallel arrays, so each value must sit at the same index as its
        // key. "data" gets only the TYPE sub-object, trackerId is fixed at "-1", and attachmentId
        // is an empty string when there are no attachments. The date text is converted to
        // milliseconds using the field's display pattern.
        TrackerService.getInstance().addTrackerEntry(this, new String[]{"patientUserId", "trackerId", "trackableId", "data", "attachmentId", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                new String[]{patientUserIdId, "-1", TRACKABLEID, addSymptomJson.optJSONObject(TYPE).toString(),
                        fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.getAttachmentIds( fileUploadView.getAttachImages()),
                        "1", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getTimezoneOffset(), AppUtils.getTimeZoneId(), "123456789"}, new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceSuccess(AddTrackerEntry addHealthTracker) {
                Analytics.AnalyticsEvent eventProperties = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                eventProperties.values.put("from", "Patient Detials");
                eventProperties.values.put("trackableId", TRACKABLEID);
                int trackingMode = Analytics.trackingMode;
                // A response with a false status re-enables saving and keeps the typed values so
                // the user can retry.
                if (addHealthTracker.getStatus()) {
                    editTextFieldSystolic.setText("");
                    editTextFieldDiastolic.setText("");

                    // Returns RESULT_OK with an empty Intent; unlike the update path, no entry
                    // data is passed back.
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    canSubmit = true;
                }
            }

            @Override
            public void serviceFailed(String message) {
                Analytics.AnalyticsEvent eventProperties = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                eventProperties.values.put("from", "Patient Detials");
                eventProperties.values.put("trackableId", TRACKABLEID);
                eventProperties.values.put("reason", message);
                int trackingMode = Analytics.trackingMode;
                // Re-enabling here lets the user tap save again after a failed request.
                canSubmit = true;
            }

        }, ApiEndpoints.addTrackerEntry);
    }

    //===================================================set data============================
    /**
     * setting data if user want to update tracker data
     */
    private void setModelData(Entry entry){
        // Returns early when there is no item entry. isUpdateProcess then stays false, and a later
        // save goes through the add request.
        PersonalHealthRecordItemEntry PersonalHealthRecordItemEntry = entry.getPersonalHealthRecordItemEntry();
        if( PersonalHealthRecordItemEntry == null) return;
        isUpdateProcess = true;
        // Readings are filled in only when the stored entry has exactly two fields, systolic then
        // diastolic; otherwise both boxes stay empty.
        if(PersonalHealthRecordItemEntry.getData().getFields().size() == 2){
            editTextFieldSystolic.setText(PersonalHealthRecordItemEntry.getData().getFields().get(0).getValue());
            editTextFieldDiastolic.setText(PersonalHealthRecordItemEntry.getData().getFields().get(1).getValue());
        }
        // Joins the formatted date and the recorded time string with a space. Validation and the
        // update request parse this text with "dd/MMM/yyyy hh:mm a", so the appended part has to
        // fit the "hh:mm a" portion.
        editTextDate.setText( AppUtils.formatDate( PersonalHealthRecordItemEntry.getRecordedDate(), "dd/MMM/yyyy", null) + " " +PersonalHealthRecordItemEntry.getRecordedTimeTimezone());
        editTextNote.setText(PersonalHealthRecordItemEntry.getData().getNote());

        // Builds the shared download URL prefix, ending in "attachmentId=", so that each
        // attachment only needs its id appended.
        String prefixURL = ApiEndpoints.getPhrItemEntryAttachment + "&token=" +
                AppPrefs.getUserAuthToken(this) + "&phrItemEntryId=" + PersonalHealthRecordItemEntry.getId() + "&attachmentId=";

        if (PersonalHealthRecordItemEntry.getAttachments() != null && !PersonalHealthRecordItemEntry.getAttachments().isEmpty()) {
            for (AttachmentModel attachmentModel : PersonalHealthRecordItemEntry.getAttachments()) {
                AttachImageModel attachImageModel = new AttachImageModel();
                // Appends the prefix and the attachment id to the builder returned by
                // AttachmentMapper.map, and stores the result as the image URL.
                attachImageModel.setUrl(AttachmentMapper.map(attachmentModel, attachImageModel, "ON_ATTACHMENTS", false, PersonalHealthRecordItemEntry).append(prefixURL).append(attachmentModel.getId()).toString());
                attachImageModels.add(attachImageModel);
            }
            // The view is handed the list only when at least one attachment exists.
            fileUploadView.setAttachments(attachImageModels);
        }
    }

    //===================================================UPDATE TRACKER MODEL=======================
    /**
     * sending request using TrackerService for updating tracker
     */
    public void updateTrackerData() {
        // Builds the same payload as sendData. The request differs by adding patientId and the
        // existing entry's id as trackerEntryId, and by sending "0" instead of an empty string
        // when there are no attachments. The entry is non-null here, because isUpdateProcess is
        // set only from setModelData, which onCreate calls only with a non-null entry.
        JSONObject addSymptomJson = null;
        try {
            addSymptomJson = new JSONObject(JsonString.sendJson);
            addSymptomJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldSystolic.getText().toString());
            addSymptomJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFieldDiastolic.getText().toString());
            addSymptomJson.optJSONObject(TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TrackerService.getInstance().addTrackerEntry(this, new String[]{"patientId","patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                new String[]{patientId,patientUserIdId, entry.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID, addSymptomJson.optJSONObject(TYPE).toString(),
                        fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.getAttachmentIds( fileUploadView.getAttachImages()),
                        "1", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getTimezoneOffset(), AppUtils.getTimeZoneId(), "123456789"}, new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceSuccess(AddTrackerEntry addHealthTracker) {
                Analytics.AnalyticsEvent eventProperties = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                eventProperties.values.put("from","Patient Detials");
                eventProperties.values.put("trackableId",TRACKABLEID);
                int trackingMode = Analytics.trackingMode;
                if (addHealthTracker.getStatus()) {

                    Intent intent = new Intent();
                    // Returns the updated entry to the caller under the
                    // "PersonalHealthRecordItemEntry" extra.
                    intent.putExtra("PersonalHealthRecordItemEntry", addHealthTracker.getEntry());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {

                    // Re-enabling saving lets the user retry after the server reports a false
                    // status.
                    canSubmit = true;
                }
            }

            @Override
            public void serviceFailed(String message) {
                Analytics.AnalyticsEvent eventProperties = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                eventProperties.values.put("from","Patient Detials");
                eventProperties.values.put("trackableId",TRACKABLEID);
                eventProperties.values.put("reason",message);
                int trackingMode = Analytics.trackingMode;
                canSubmit = true;
            }

        }, ApiEndpoints.updateTrackerEntry);
    }

    //===================================================validate============================
    /**
     * validating the user input
     */
    public void validate() {
        // Checks run in a fixed order and stop at the first failure, so each tap shows one error:
        // date present, date not in the future, systolic present, diastolic present, then no
        // pending uploads.
        AppUtils.hideKeyboard(this);

        if (DialogHelper.getTextLength(editTextDate) == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        } else if (DialogHelper.getTextLength(editTextFieldSystolic) == 0) {
            editTextFieldSystolic.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (DialogHelper.getTextLength(editTextFieldDiastolic) == 0) {
            editTextFieldDiastolic.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            // Pending uploads block the save without touching canSubmit, so the user can tap save
            // again once uploads finish.
            if(fileUploadView.hasPendingUploads()){
                AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
            }else {
                valueValidation();
            }
        }
    }

    //===================================================VALUE VALIDATION===========================
    /**
     * checking the input values against the limits stored for the tracker
     */
    public void valueValidation() {
        try {
            // Reads the reading limits from the tracker template stored in preferences, under the
            // TYPE key. Field 0 holds the systolic limits and field 1 the diastolic limits, each
            // as absMax and absMin strings parsed to double.
            JSONObject trackerJSON = new JSONObject( AppPrefs.getTrackerTemplate(this));
            JSONArray valueJSON = trackerJSON.optJSONObject(TYPE).optJSONArray("fields");
            JSONObject systolicJSON = valueJSON.optJSONObject(0);
            double systolicMax = Double.parseDouble(systolicJSON.optString("absMax"));
            double systolicMin = Double.parseDouble(systolicJSON.optString("absMin"));

            JSONObject diastolicJSON = valueJSON.optJSONObject(1);
            double diastolicMax = Double.parseDouble(diastolicJSON.optString("absMax"));
            double diastolicMin = Double.parseDouble(diastolicJSON.optString("absMin"));

            double systolicValue;
            double diastolicValue;

            try {
                // Text that does not parse as a number, such as "12a", marks the field invalid and
                // returns, leaving canSubmit true.
                systolicValue = Double.parseDouble(editTextFieldSystolic.getText().toString());
            } catch (NumberFormatException ex) {
                editTextFieldSystolic.setError(getString(R.string.err_invalid_reading));
                return;
            }

            try {
                diastolicValue = Double.parseDouble(editTextFieldDiastolic.getText().toString());
            } catch (NumberFormatException ex) {
                editTextFieldDiastolic.setError(getString(R.string.err_invalid_reading));
                return;
            }

            // Equal readings get their own message before the general ordering check below. For
            // example, 120/120 shows the equal message, while 80/120 reaches the next check and
            // shows the less-than message.
            if (systolicValue == diastolicValue) {
                AppUtils.showToast(this, getString(R.string.err_systolic_equals_diastolic), Toast.LENGTH_SHORT);
                return;
            }

            if (systolicValue <= diastolicValue) {
                AppUtils.showToast(this, getString(R.string.err_systolic_less_than_diastolic), Toast.LENGTH_SHORT);
                return;
            }

            // Range checks run in the order systolic max, systolic min, diastolic max, diastolic
            // min, and stop at the first failure. For example, with systolic limits 60 to 250 and
            // diastolic limits 40 to 150, a reading of 260/90 flags only the systolic box as too
            // high, and 120/30 flags only the diastolic box as too low.
            if (systolicValue > systolicMax) {
                editTextFieldSystolic.setError(getString(R.string.error_value_greater));
                return;
            }

            if (systolicValue < systolicMin) {
                editTextFieldSystolic.setError(getString(R.string.error_value_less));
                return;
            }

            if (diastolicValue > diastolicMax) {
                editTextFieldDiastolic.setError(getString(R.string.error_value_greater));
                return;
            }

            if (diastolicValue < diastolicMin) {
                editTextFieldDiastolic.setError(getString(R.string.error_value_less));
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Clearing the flag here makes onMenuMainButtonClick ignore further save taps until a
        // service callback sets it back.
        canSubmit = false;
        if(isUpdateProcess){
            updateTrackerData();
        }else {
            sendData();
        }
    }

    //===================================================ACTIVITY RESULT=============================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes each result to the upload view first, so camera and gallery picks reach it before
        // the base class handles the result.
        fileUploadView.onActivityResult(requestCode, resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    //====================================================OVVERRIDDEN METHODS===============================
    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_blood_presure_tracker_entry_ui;
    }

    @Override
    public String getActivityId() {
        return "AddBloodPressureTrackerEntry";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras must run before init, because init reads DATETIME and hasAttachment.
        // setModelData runs last because it needs the bound views and the list that init creates.
        getExtras(getIntent());
        //for inflating widgets and variables
        init();
        //for setting up click actions
        setAction();
        if(entry != null){
            setModelData(entry);
        }
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0,0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {
        // Ignored while a request is in flight, since canSubmit is false from submit until a
        // callback resets it.
        if(canSubmit)
            validate();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String name) {

    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    public void getExtras(Intent extras){
        // Optional string extras overwrite their "" defaults only when present. patientId and
        // patientUserIdId are assigned directly, so a missing key leaves them null.
        if(extras.getExtras() != null){
            if(extras.getExtras().getString("TYPE") != null) {
                TYPE = extras.getExtras().getString("TYPE");
                // Also uses the TYPE value as the action bar title.
                setActionBarTitle(TYPE);
            }
            if(extras.getExtras().getString("ALL_TRACKERS") != null)
                ALL_TRACKERS = extras.getExtras().getString("ALL_TRACKERS");
            if(extras.getExtras().getString("TRACKER_ID") != null)
                TRACKER_ID = extras.getExtras().getString("TRACKER_ID");
            if(getIntent().getExtras().getString("TRACKABLEID") != null)
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            DATETIME = AppUtils.getCurrentTimeMillis();
            if(getIntent().getExtras().getString("DATE") != null){
                DATETIME = getIntent().getExtras().getString("DATE");

            }
            patientId = getIntent().getExtras().getString("patientId");
            patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
            // Defaults to false when the key is absent, so hasAttachment is non-null whenever an
            // extras bundle exists.
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT",false);

            // A serialized Entry under "MODEL" switches the screen into edit mode through
            // setModelData in onCreate.
            if(extras.getExtras().getSerializable("MODEL") != null)
                entry = (Entry) extras.getExtras().getSerializable("MODEL");
        }
    }
}
