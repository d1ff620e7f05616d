/*
 * Lets the user add a new joint stiffness tracker entry or edit an existing one. The form holds a
 * pain level chosen on a seek bar, a pain location, a note, a date and time, and optional file
 * attachments. onCreate reads the intent extras, binds the views and wires the listeners; when an
 * Entry was passed in, it fills the form and switches to update mode. The toolbar save button runs
 * validate, which hands off to sendData or updateTrackerData. Both build JSON from a shared
 * template and post it through TrackerService; on a true status the activity returns RESULT_OK and
 * finishes.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;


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
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddJointStiffnessEntry extends BaseActivity {


    /**
     * Key read from the "TYPE" extra that picks which object of the JSON template is filled and
     * sent as "data"; it also sets the toolbar title.
     */
    public String FIELD_TYPE="";
    public String TRACKER_ID="";
    public String ALL_TRACKERS="";
     /**
      * Set to true only by setModelData, and read by validate to choose between updateTrackerData
      * and sendData.
      */
     public boolean isUpdateProcess=false;
     public String patientId="";
     /**
      * Filled from the "PATIENTUSER_ID" extra and sent as "patientUserId" in both the add and the
      * update request.
      */
     public String patientUserIdId="";
     /**
      * Selects the seek bar drawable and is sent as "trackableId" in requests and analytics; it
      * stays "" when the extra is absent.
      */
     public String TRACKABLEID="";

    /**
     * Created in init, then filled by setModelData with the existing attachments before being
     * handed to fileUploadView.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    /**
     * Wrapper type, so it stays null when the intent has no extras; init checks for null before
     * unboxing it.
     */
    private Boolean hasAttachment;
    public SeekBarWithLabel seekBarPain;
    public AutoCompleteEditText editTextLocationOfPain;
    /**
     * Pain level labels loaded from resources. The seek position indexes this array, and the label
     * text, not the index, is what gets sent and later matched back by getPainStatusINdex.
     */
    public  String[] jointPainType;
    /**
     * Deserialized from the "MODEL" extra; when it is non-null, the screen edits that entry
     * instead of creating a new one.
     */
    public Entry entry;

    public FloatingEditTextExt editTextDate;
    public FloatingMultiLineEditTextExt editTextNote;
    public RelativeLayout relDateTop;
    private TextViewBase lblTimeZone;

    public CentralFileUploadView fileUploadView;
    private ImageView btnAttachFile;
    private String ERR_UPLOAD_INCOMPLETE;

    public View progressViewLayout;

    public MediumTextView textVieweInfo;
    /**
     * Cleared just before a request is sent and set back to true on failure or a false status. It
     * stays false on success because the activity finishes.
     */
    public boolean canSubmit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init reads hasAttachment set here, and setAction and setModelData use the
        // views and the attachImageModels list that init creates.
        getExtras();
        init();
        setAction();
        if(entry!=null) {
            setModelData(entry);
        }
        // Applied after the extras are read, because the drawable depends on TRACKABLEID.
        setSeekBarColor(TRACKABLEID);
    }


    /**
     * Fills the form from a stored entry and marks the screen as an update; fields are read by
     * position, not looked up by label.
     */
    private void setModelData(Entry item) {
        PersonalHealthRecordItemEntry recordItem = item.getPersonalHealthRecordItemEntry();
        isUpdateProcess = true;
        if (recordItem.getData() != null) {
            // Field 0 is used only when its label is "Level", ignoring case; otherwise the seek
            // bar keeps its default.
            if(recordItem.getData().getFields().size() > 0 && recordItem.getData().getFields().get(0).getLabel().equalsIgnoreCase("Level")){
                textVieweInfo.setText(recordItem.getData().getFields().get(0).getValue());
                // Seek position is the label's index times 25, so a stored value matching the
                // third label gives index 2 and position 50. A value matching no label gives index
                // 0 and position 0, while the text view still shows the stored value.
                seekBarPain.setSeekPosition(getPainStatusINdex(recordItem.getData().getFields().get(0).getValue())*25);
            }

            // Field 1 is used only when at least two fields exist and its label is "Location".
            if(recordItem.getData().getFields().size() > 1 && recordItem.getData().getFields().get(1).getLabel().equalsIgnoreCase("Location")){
                editTextLocationOfPain.setText(recordItem.getData().getFields().get(1).getValue());
            }

            // The note is copied whenever data is present, whatever the fields hold.
            editTextNote.setText(recordItem.getData().getNote());

        }

        /** Full Details */

        editTextDate.setText(AppUtils.formatTimestampInZone(recordItem.getRecordedDate(),"dd/MMM/yyyy",null)+" "+recordItem.getRecordedTimeTimezone());
        // Base attachment URL carrying the auth token and this entry's id. Each attachment's own
        // id is appended after "attachmentId=" in the loop below.
        String attachmentUrl = ApiEndpoints.getPhrItemEntryAttachment+"&token="+ AppPrefs.getUserAuthToken(this)+"&phrItemEntryId="+recordItem.getId()+"&attachmentId=";
        if (recordItem.getAttachments() != null && !recordItem.getAttachments().isEmpty()) {
            for (AttachmentModel attachmentModel : recordItem.getAttachments()) {
                AttachImageModel attachImageModel = new AttachImageModel();
                // The value returned by AttachmentMapper.mapAttachment gets the base URL and the
                // attachment id appended, and the result becomes the model's URL.
                attachImageModel.setUrl(AttachmentMapper.mapAttachment(attachmentModel,attachImageModel,"ON_ATTACHMENTS",false,recordItem).append(attachmentUrl).append(attachmentModel.getId()).toString());
                attachImageModels.add(attachImageModel);
            }
            // The upload view receives the list only when the entry has at least one attachment.
            fileUploadView.setAttachments(attachImageModels);

        }



    }


    /**
     * Binds the views, loads the string arrays and sets the defaults: the first pain label, and
     * the current time as the date.
     */
    public void init() {
        jointPainType =  getResources().getStringArray(R.array.tracker_joint_stiffness_pain_type);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (FloatingEditTextExt) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
        editTextLocationOfPain = (AutoCompleteEditText) findViewById(R.id.editTextLocationOfPain);
        editTextLocationOfPain.setStringArray(getResources().getStringArray(R.array.joint_stiffness_locations));

        /** Pain */
        RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout26121);
        seekBarPain = (SeekBarWithLabel) findViewById(R.id.seekBarPain);
        textVieweInfo = (MediumTextView) findViewById(R.id.textVieweInfo);
        textVieweInfo.setText(jointPainType[0]);
        // Same "dd/MMM/yyyy hh:mm a" pattern that validate checks and that the requests convert to
        // milliseconds, so the default date passes parsing unchanged.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));

        btnAttachFile = (ImageView) findViewById(R.id.btnAttachFile);
        lblTimeZone = (TextViewBase) findViewById(R.id.lblTimeZone);

        attachImageModels = new ArrayList<>();

        // The upload view is shown only when the caller passed HAS_ATTACHMENT as true; otherwise
        // it is removed from the layout.
        if (hasAttachment != null && hasAttachment) {

            fileUploadView.setVisibility(View.VISIBLE);
        } else {

            fileUploadView.setVisibility(View.GONE);
        }


        lblTimeZone.setText(AppUtils.getTimeZoneAbbreviation());
        // Message cached here for validate to show while uploads are still pending.
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }






    /**
     * Back icon in the first slot and save icon in the last; the two middle slots are 0.
     */
    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0,0, R.drawable.notifications_save_icon};
    }

    @Override
    public int setActionBarTitle() {

        return R.string.add_tracker_activity_title;
    }

    @Override
    public void onSearchButtonClick(String searchString) {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_joint_stiffness_entry_ui;
    }

    /**
     * The save icon submits only while no request is in flight, which blocks double taps.
     */
    @Override
    public void onMenuMainButtonClick() {
            if(canSubmit){
                validate();
            }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    /**
     * The result goes to the upload view first, so files picked from another activity reach it
     * before the base class handles the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads nothing when the intent has no extras bundle, leaving every field at its default.
     */
    public void getExtras() {
        if(getIntent().getExtras()!=null)
        {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                setActionBarTitle(FIELD_TYPE);
            }
            // Assigned without a null check, unlike the other strings, so these two become null
            // when their extras are missing.
            patientId = getIntent().getExtras().getString("patientId");
             patientUserIdId=getIntent().getExtras().getString("PATIENTUSER_ID");

            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }

            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");

            }

            if (getIntent().getExtras().getString("TRACKABLEID") != null) {
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            }


            // Defaults to false when the extra is absent.
            hasAttachment =getIntent().getBooleanExtra("HAS_ATTACHMENT",false);
            if(getIntent().getExtras().getSerializable("MODEL")!=null){
                // Cast to Entry; any non-null "MODEL" extra must be that type.
                entry = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }
        }
    }

    @Override
    public void onBackButtonCLick() {
        this.finish();
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getActivityId() {
        return "AddJointStiffnessEntry";
    }

    /**
     * Wires the date row to a date-time picker and keeps the pain label in step with the seek bar.
     */
    public void setAction(){
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog datePickerDialog = new DateTimePickerDialog(AddJointStiffnessEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String currentDate, String currentTime) {
                        // The picker returns time as "dd-MM-yyyy HH:mm", reformatted to
                        // "dd/MMM/yyyy hh:mm a" so the 24-hour hour 14 appears as 02 PM, matching
                        // the pattern validate parses.
                        editTextDate.setText(AppUtils.formatDateString(currentTime,"dd/MMM/yyyy hh:mm a","dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, datePickerDialog.getWindow(), datePickerDialog);
            }
        });

        seekBarPain.setOnSeekBarChangeListener(new SeekBarWithLabel.OnWithLabelSeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Label is recomputed from the seek position on every change, whether the user or
                // setModelData moved the bar.
                textVieweInfo.setText(jointPainType[seekBarPain.getSeekPosition()]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


    }



    /**
     * Checks run in order and the first failure sets an error and stops. The order is: date
     * present, date not in the future, location not empty, no uploads pending. The note is
     * optional.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        if(DialogHelper.getTextLength(editTextDate) == 0){

            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));

        }
        else  if(AppUtils.isDateInFuture(editTextDate.getText().toString(),"dd/MMM/yyyy hh:mm a")){

            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        }
    else if (editTextLocationOfPain.getText().toString().length() == 0) {
            editTextLocationOfPain.getEditTextAutoComplete().setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        else if (fileUploadView.hasPendingUploads()) {
            AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
            return;
        }

        else
        {
            // Cleared before the request starts, so another tap on save is ignored until a
            // callback sets it back to true.
            canSubmit = false;
          if (isUpdateProcess) {
                updateTrackerData();
              } else {
                sendData();
              }
        }


    }

    /**
     * Builds the payload for a new entry. The template string is parsed afresh on every call, so
     * edits never touch the shared JSON constant.
     */
    public void sendData(){
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(JsonString.sendJson);
            // Field 0 gets the selected label text and field 1 the location text; the note goes on
            // the same object.
            jsonData.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value",jointPainType[seekBarPain.getSeekPosition()]);
            jsonData.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value",editTextLocationOfPain.getText().toString());
            jsonData.optJSONObject(FIELD_TYPE).put("note",editTextNote.getText().toString());

        }catch (JSONException e){
            e.printStackTrace();
        }


        // Keys and values are paired by position, eleven of each. The "date" value is the field
        // text converted to milliseconds, and "attachmentId" is "" when no files were attached or
        // the joined ids otherwise.
        TrackerService.getInstance().addTrackerEntry(AddJointStiffnessEntry.this,
                new String[]{"patientUserId","trackerId", "trackableId", "data","attachmentId", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                new String[]{patientUserIdId,"-1", TRACKABLEID, jsonData.optJSONObject(FIELD_TYPE).toString(),fileUploadView.getAttachImages().isEmpty()?"":AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(AddJointStiffnessEntry.this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(), "123456789"},
                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceSuccess(AddTrackerEntry response) {
                        {
                            // Success event tagged with the source screen and the trackable id,
                            // logged before the response status is checked.
                            Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                            analyticsEvent.properties.put("from", "Patient Detials");
                            analyticsEvent.properties.put("trackableId", TRACKABLEID);
                            int state = Analytics.state;
                        }
                        // A true status returns RESULT_OK with an empty intent and closes the
                        // screen; a false status only re-enables saving.
                        if (response.getStatus()) {
                            Intent intent = new Intent();
                            AddJointStiffnessEntry.this.setResult(RESULT_OK, intent);
                            finish();
                        } else {

                            canSubmit = true;
                        }
                    }
                    @Override
                    public void serviceFailed(String errorMessage) {
                        {
                            Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                            analyticsEvent.properties.put("from", "Patient Detials");
                            analyticsEvent.properties.put("trackableId", TRACKABLEID);
                            analyticsEvent.properties.put("reason", errorMessage);
                            int state = Analytics.state;
                        }

                        // A failed call re-enables saving so the user can retry with the same
                        // form.
                        canSubmit = true;
                    }
                }, ApiEndpoints.addTrackerEntry);

    }


    /**
     * Builds the same payload as sendData but also sends "patientId" and the stored entry's id as
     * "trackerEntryId". It uses the key "updateAttachmentid", sent as "0" when there are no
     * attachments, and posts to updateTrackerEntry; there are twelve keys and values.
     */
    public void updateTrackerData(){
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(JsonString.sendJson);
            jsonData.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value",jointPainType[seekBarPain.getSeekPosition()]);
            jsonData.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value",editTextLocationOfPain.getText().toString());
            jsonData.optJSONObject(FIELD_TYPE).put("note",editTextNote.getText().toString());

        }catch (JSONException e){
            e.printStackTrace();
        }

        // entry is non-null here, because isUpdateProcess is set only by setModelData, which runs
        // only for a non-null entry.
        TrackerService.getInstance().addTrackerEntry(AddJointStiffnessEntry.this,
                new String[]{"patientId", "patientUserId","trackerEntryId", "trackableId", "data","updateAttachmentid", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                new String[]{patientId, patientUserIdId,entry.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID, jsonData.optJSONObject(FIELD_TYPE).toString(),fileUploadView.getAttachImages().isEmpty()?"0":AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),"1", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(AddJointStiffnessEntry.this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(), "123456789"},
                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceSuccess(AddTrackerEntry response) {
                        {
                            Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                            analyticsEvent.properties.put("from", "Patient Detials");
                            analyticsEvent.properties.put("trackableId", TRACKABLEID);
                            int state = Analytics.state;
                        }
                        if (response.getStatus()) {

                            Intent intent = new Intent();
                            // The updated entry from the response goes back to the caller under
                            // "PersonalHealthRecordItemEntry".
                            intent.putExtra("PersonalHealthRecordItemEntry",  response.getEntry());
                            AddJointStiffnessEntry.this.setResult(RESULT_OK, intent);
                            finish();
                        } else {

                            canSubmit = true;
                        }
                    }
                    @Override
                    public void serviceFailed(String errorMessage) {
                        {
                            Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                            analyticsEvent.properties.put("from", "Patient Detials");
                            analyticsEvent.properties.put("trackableId", TRACKABLEID);
                            analyticsEvent.properties.put("reason", errorMessage);
                            int state = Analytics.state;
                        }

                        canSubmit = true;
                    }
                }, ApiEndpoints.updateTrackerEntry);

    }


    /**
     * Linear search of the pain labels, ignoring case; it returns the first matching index, or 0
     * when nothing matches, the same as the first label.
     */
    private int getPainStatusINdex(String ptstatus){

        for(int i = 0 ; i<jointPainType.length ; i++){
            if(ptstatus.equalsIgnoreCase(jointPainType[i])){
                return i;

            }
        }



        return 0;
    }




    /**
     * Swaps the seek bar's progress drawable for the one TrackerUtils picks for this trackable id.
     */
    private void setSeekBarColor(String tracableId){
        Drawable drawable = TrackerUtils.getSeekbarDrawable(AddJointStiffnessEntry.this, tracableId);
        seekBarPain.getProgressBar().setProgressDrawable(drawable);
    }

}
