/*
 * Runs a screen that adds a new food tracker entry or edits an existing one, with food item, fluid
 * intake, meal type, an optional calories value with a unit, a note, date, time and attachments.
 * onCreate reads the intent extras, binds the views and wires the listeners. When an Entry was
 * passed, it prefills the form and switches to update mode, then builds the meal-type and unit
 * lists. The save button runs validate, which checks the fields in a fixed order and then posts
 * through TrackerService to either the add or the update endpoint. Shared state ties the steps
 * together: strTrackedDuring holds the chosen meal-type id, strUnit the unit id, absMin and absMax
 * the allowed calories range for that unit, and canSubmit blocks a second request while one is
 * pending.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.DateTimePickerDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.SelectionDialog;
import com.privonex.health.hp.customview.dropdown.kt.LineDropDown;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.customview.edittext.kt.LineEditTextExtMaterial;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerConstants;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all form state in fields. The public ones (views, ids, entry and flags) are read by the
 * methods below and by the service callbacks that run after a request returns.
 */
public class AddFoodTrackerEntry extends BaseActivity implements TrackerConstants {
    /**
     * Set to this in onCreate and used as the context for the picker dialogs, the unit dialog and
     * the unit-settings calls.
     */
    public BaseActivity mActivity;
    public CentralFileUploadView fileUploadView;
    /**
     * The date box holds "dd/MMM/yyyy" text and the time box "hh:mm a". validate, sendData and
     * updateTrackerData join them with a space and parse the result as "dd/MMM/yyyy hh:mm a".
     */
    public LineEditTextExtMaterial editTextDate, editTextFoodIntake, editTextFluidIntake, editTime;
    /**
     * Holds the calories value. It is optional, is range-checked only when non-empty, and is sent
     * trimmed as the fourth template field.
     */
    private LineEditTextExtMaterial editTextFieldOne;
    public SquareEditTextExt editTextNote;
    private LineDropDown dropDownMealType;
    public View progressViewLayout;
    private TextViewBase textViewUnit;
    public RelativeLayout relDateTop;
    private ImageViewBase imgEdit;
    /**
     * dropDownUnits is filled by setCaloriesUnits and dropDownSub by setMealType, both through
     * setDownModel.
     */
    private ArrayList<DropDownModel> dropDownUnits;
    private ArrayList<DropDownModel> dropDownSub;
    /**
     * FIELD_TYPE and TYPE both receive the "TYPE" extra. FIELD_TYPE keys the send template, while
     * TYPE keys the unit settings, unitJson and the stored tracker template.
     */
    public String FIELD_TYPE = "", TYPE = "", TRACKER_ID = "", ALL_TRACKERS = "";
    /**
     * Set to true only in setModelData. It makes validate call updateTrackerData instead of
     * sendData.
     */
    public boolean isUpdateProcess = false;
    /**
     * patientId is sent only on update, and patientUserIdId on both add and update.
     */
    public String patientId = "", patientUserIdId = "";
    public String TRACKABLEID = "";
    private Boolean hasAttachment;
    /**
     * The record being edited, taken from the "MODEL" extra. When it stays null, the screen adds a
     * new entry.
     */
    public Entry entry;
    public boolean canSubmit = true;
    private ImageView btnAttachFile;
    private ArrayList<AttachImageModel> attachImageModels;
    private String ERR_UPLOAD_INCOMPLETE;

    /**
     * Meal-type id from the dropdown. Both "" and "0" count as nothing chosen.
     */
    private String strTrackedDuring = "";
    /**
     * Parsed in init. If parsing fails it stays null, and the setUnit call made from
     * setCaloriesUnits or the unit dialog throws inside their catch blocks.
     */
    public JSONObject unitJson = null;
    private String strUnit = "";
    /**
     * Kept as strings and replaced by setMinMaxValidation. Until then the allowed range is 0 to 0,
     * so a calories value of 5 fails the 5 > 0 check.
     */
    private String absMin = "0";
    private String absMax = "0";
    private JSONObject trackersList;
    private JSONObject zeroObject;
    private JSONObject userSettings;
    /**
     * Prefills the form from an existing entry. Fields are matched by label ignoring case, with
     * and without the space, and each attachment is rebuilt as an AttachImageModel with a download
     * URL.
     */
    private void setModelData(Entry entry){

        PersonalHealthRecordItemEntry PersonalHealthRecordItemEntry=entry.getPersonalHealthRecordItemEntry();
        // Set before any data is read, so the save goes to the update endpoint even when the entry
        // has no data.
        isUpdateProcess = true;
        if (PersonalHealthRecordItemEntry.getData() != null) {
            try {
                List<Field> fields = PersonalHealthRecordItemEntry.getData().getFields();
                // Any exception thrown in this loop, such as from a null label, ends it silently
                // and leaves the remaining fields unread.
                for (int i = 0; i < fields.size(); i++) {
                    Field field = fields.get(i);
                    if (field.getLabel().equalsIgnoreCase("Food Item")||
                            field.getLabel().equalsIgnoreCase("FoodItem")) {
                        editTextFoodIntake.setText(field.getValue());

                    } else if (field.getLabel().equalsIgnoreCase("Fluid Intake")||
                            field.getLabel().equalsIgnoreCase("FluidIntake")) {
                        editTextFluidIntake.setText(field.getValue());
                    } else if (field.getLabel().equalsIgnoreCase("MealType")) {
                        // Stored only, not shown. setMealType, which onCreate calls after this
                        // method, uses it to show the matching dropdown label.
                        strTrackedDuring = field.getValue();
                    } else if (field.getLabel().equalsIgnoreCase("CaloriesConsumed")) {
                // Only a value of exactly "0.0" after trimming leaves the box empty; "0" or "0.00"
                // are still shown.
                if(!field.getValue().trim().equalsIgnoreCase("0.0"))
                    editTextFieldOne.setText(field.getValue());
                    }
                }
            } catch (Exception e) {
            }
            // The first two fields are also read by position
            if (PersonalHealthRecordItemEntry.getData().getFields().size() > 0 && PersonalHealthRecordItemEntry.getData().getFields().get(0).getLabel().equalsIgnoreCase("Food Item")) {
                // These reads by position run after the label loop, so they still fill both boxes
                // when that loop stopped early.
                editTextFoodIntake.setText(PersonalHealthRecordItemEntry.getData().getFields().get(0).getValue());
            }
            if (PersonalHealthRecordItemEntry.getData().getFields().size() > 1 && PersonalHealthRecordItemEntry.getData().getFields().get(1).getLabel().equalsIgnoreCase("Fluid Intake")) {
                editTextFluidIntake.setText(PersonalHealthRecordItemEntry.getData().getFields().get(1).getValue());
            }
            editTextNote.setText(PersonalHealthRecordItemEntry.getData().getNote());
        }
        // The date box gets the formatted date as the same plain "dd/MMM/yyyy" text set in init
        // and checked in validate, and the time box the recorded time ("hh:mm a").
        editTextDate.setText(AppUtils.formatTimestampInZone(PersonalHealthRecordItemEntry.getRecordedDate(),"dd/MMM/yyyy",null));
        editTime.setText(PersonalHealthRecordItemEntry.getRecordedTimeTimezone());
        // Each attachment's id is appended to this prefix, so an attachment with id 42 gets a URL
        // ending in "&attachmentId=42".
        String urlPrefix = ApiEndpoints.getPhrItemEntryAttachment + "&token=" + AppPrefs.getUserAuthToken(this) + "&phrItemEntryId=" + PersonalHealthRecordItemEntry.getId() + "&attachmentId=";
        if (PersonalHealthRecordItemEntry.getAttachments() != null && !PersonalHealthRecordItemEntry.getAttachments().isEmpty()){
            for (AttachmentModel attachment : PersonalHealthRecordItemEntry.getAttachments()) {
                AttachImageModel image = new AttachImageModel();
                // mapAttachment fills the image model and returns a builder. The prefix and the id
                // are appended to that builder to form the stored URL.
                image.setUrl(AttachmentMapper.mapAttachment(attachment, image, "ON_ATTACHMENTS",false, PersonalHealthRecordItemEntry).append(urlPrefix).append(attachment.getId()).toString());
                attachImageModels.add(image);
            }
            // The upload view is given the list only when there is at least one attachment.
            fileUploadView.setAttachments(attachImageModels);
        }
    }
    /**
     * The order matters. Extras supply entry and TYPE, init binds the views, setModelData needs
     * those views and sets strTrackedDuring before setMealType reads it, and setCaloriesUnits
     * needs TYPE and textViewUnit.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        getExtras();
        init();
        setAction();
        if (entry != null) {
            setModelData(entry);
        }
        setMealType();
        setCaloriesUnits();
    }
    public void init() {
        editTextDate = findViewById(R.id.editTextDate);
        fileUploadView = findViewById(R.id.fileUploadView);
        editTextNote = findViewById(R.id.editTextNotes);
        editTextFoodIntake = findViewById(R.id.editTextFoodIntake);
        editTextFluidIntake = findViewById(R.id.editTextFluidIntake);
        editTime = findViewById(R.id.editTime);
        dropDownMealType = findViewById(R.id.dropDownMealType);
        textViewUnit = findViewById(R.id.textViewUnit);
        editTextFieldOne=findViewById(R.id.editTextFieldOne);
        imgEdit = findViewById(R.id.imgEdit);
        // Date and time default to now. setModelData overwrites both when editing.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(),"dd/MMM/yyyy",null));
        editTime.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(),"hh:mm a",null));
        try {
            // A parse failure is ignored and leaves unitJson null.
            unitJson = new JSONObject(JsonString.unitJson);
        } catch (Exception e) {

        }
        btnAttachFile = findViewById(R.id.btnAttachFile);
        attachImageModels = new ArrayList<>();
        fileUploadView.setVisibility(View.VISIBLE);
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }

    /**
     * Each resource string is split into a label and an id. "=" is first replaced with ",", index
     * 0 becomes the label and index 1 the id, so "Label=3" gives the label "Label" and the id "3".
     * A string with neither separator throws ArrayIndexOutOfBoundsException. A null view means the
     * unit list, whose matching label goes to textViewUnit; otherwise the matching meal label goes
     * to the dropdown. The model is always appended.
     */
    public void setDownModel(String modelString, ArrayList<DropDownModel> dropDownModels, LineDropDown view) {
        String id = modelString.replace("=", ",").split(",")[1];
        // The selection listeners later split model.getObject() on "," and take index 1 as the id.
        DropDownModel model = DialogHelper.createDropDownModel(modelString.replace("=", ","));
        model.setText(modelString.replace("=", ",").split(",")[0]);
        if (view == null) {
            if (strUnit.equals(id)) {
                strUnit=id;
                textViewUnit.setText(model.getText());
            }
        } else {
            if (strTrackedDuring.equals(id)) {
                strTrackedDuring=id;
                view.setText(model.getText());
            }
        }
        dropDownModels.add(model);
    }
    /**
     * Checks run in order and stop at the first failure, setting an error on that view and
     * returning. Only when every check passes is canSubmit cleared and the request sent.
     */
    public void validate(){
        AppUtils.hideKeyboard(this);

        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
            return;
        }
        if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
            return;
        }
        if (editTime.getText().toString().length() == 0) {
            editTime.setError(getResources().getString(R.string.label_time_missing));
            return;
        }
        // Catches a time that is later than now on today's date.
        if (AppUtils.isDateInFuture(editTextDate.getText().toString() + " " + editTime.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTime.setError(getResources().getString(R.string.label_future_time));
            return;
        }
        if (strTrackedDuring.equals("0")||strTrackedDuring.equals("")){
            dropDownMealType.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        if (editTextFoodIntake.getText().toString().length()==0){
            editTextFoodIntake.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        if (editTextFluidIntake.getText().toString().length()==0){
            editTextFluidIntake.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        // An unparsable calories value throws NumberFormatException, caught by the outer catch,
        // which returns with no error shown and canSubmit still true. Both bounds are inclusive:
        // with a range of 0 to 3000, the value 3000 passes and 3001 fails. If absMin or absMax
        // cannot be parsed, for example when empty, the inner catch skips the range check.
        try {
            if (AppUtils.isValidString(editTextFieldOne.getText())) {
                float entryValue = Float.parseFloat(AppUtils.parseLocalizedNumber(editTextFieldOne.getText().toString()));
                try {
                    if (entryValue < Float.parseFloat(absMin)) {
                        editTextFieldOne.setError(getResources().getString(R.string.error_value_below));
                        return;
                    } else if (entryValue > Float.parseFloat(absMax)) {
                        editTextFieldOne.setError(getResources().getString(R.string.error_value_exceeds));
                        return;
                    }
                } catch (Exception ignored) { }
            }
        } catch (NumberFormatException ignored) {return;}

        // Saving is blocked with a toast while any attachment is still uploading.
        if (fileUploadView.hasPendingUploads()) {
            AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
            return;
        }
        // canSubmit is cleared before the request so repeated taps on save do not send it twice;
        // a failed request or a failure status sets it back to true.
        canSubmit = false;
        if (isUpdateProcess) {
            updateTrackerData();
        } else {
            sendData();
        }
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackButtonCLick() {
        finish();
    }

    /**
     * Save is ignored while an earlier request is still pending.
     */
    @Override
    public void onMenuMainButtonClick() {
        if (canSubmit) {
            validate();
        }
    }

    /**
     * The following overrides are required by BaseActivity and do nothing on this screen.
     */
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

    /**
     * Fills a fresh copy of the JsonString.sendJson template and posts it as a new entry. The
     * "fields" array under FIELD_TYPE is filled by position (food, fluid, meal id, calories), so
     * the template's field order must match these indexes. The key and value arrays pair by index
     * and must stay the same length and order.
     */
    public void sendData() {
        // The combined date and time text is converted to a millisecond string.
        String date = AppUtils.toMillisString(editTextDate.getText() + " " + editTime.getText(), "dd/MMM/yyyy hh:mm a");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);

            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFoodIntake.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFluidIntake.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", strTrackedDuring);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextFieldOne.getText().trim());
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // trackerId is "-1" for a new entry. attachmentId is empty when there are no attachments
        // and otherwise holds the joined attachment ids.
        TrackerService.getInstance().addTrackerEntry(this, new String[]{"patientUserId", "trackerId", "trackableId", "data", "attachmentId", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"}, new String[]{patientUserIdId, "-1", TRACKABLEID, jsonObject.optJSONObject(FIELD_TYPE).toString(), fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", date, AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(), "123456789"}, new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceSuccess(AddTrackerEntry result) {
                // The analytics event is logged whether the returned status is true or false.
                Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                analyticsEvent.params.put("from", "Patient Detials");
                analyticsEvent.params.put("trackableId", TRACKABLEID);
                // A true status returns RESULT_OK and closes the screen. A false status re-enables
                // save and keeps the form open.
                if (result.getStatus()) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    canSubmit = true;
                }
            }

            @Override
            public void serviceFailed(String errorMsg) {
                Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                analyticsEvent.params.put("from", "Patient Detials");
                analyticsEvent.params.put("trackableId", TRACKABLEID);
                analyticsEvent.params.put("reason", errorMsg);
                canSubmit = true;
            }
        }, ApiEndpoints.addTrackerEntry);
    }

    /**
     * Builds the same payload as sendData, then adds patientId and the edited entry's id as
     * trackerEntryId and posts to the update endpoint. The attachment key is "updateAttachmentid",
     * sent as "0" when there are no attachments rather than the empty string used on add.
     */
    public void updateTrackerData() {
        String date = AppUtils.toMillisString(editTextDate.getText() + " " + editTime.getText(), "dd/MMM/yyyy hh:mm a");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);

            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFoodIntake.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFluidIntake.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", strTrackedDuring);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextFieldOne.getText().trim());
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TrackerService.getInstance().addTrackerEntry(this,
                new String[]{"patientId", "patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                new String[]{patientId, patientUserIdId,entry.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID, jsonObject.optJSONObject(FIELD_TYPE).toString(), fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", date, AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(), "123456789"},
                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceSuccess(AddTrackerEntry result) {
                        Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                        analyticsEvent.params.put("from", "Patient Detials");
                        analyticsEvent.params.put("trackableId", TRACKABLEID);
                        if (result.getStatus()) {
                            Intent data = new Intent();
                            // The returned entry goes back to the caller in the result Intent
                            // under "PersonalHealthRecordItemEntry".
                            data.putExtra("PersonalHealthRecordItemEntry", result.getEntry());
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }

                    @Override
                    public void serviceFailed(String errorMsg) {
                        Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                        analyticsEvent.params.put("from", "Patient Detials");
                        analyticsEvent.params.put("trackableId", TRACKABLEID);
                        analyticsEvent.params.put("reason", errorMsg);
                        canSubmit = true;
                    }
                }, ApiEndpoints.updateTrackerEntry);
    }

    /**
     * Each missing extra leaves its field at its default. patientId and the patient user id are
     * read only when "TYPE" is present, and "MODEL" is cast to Entry.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                TYPE = FIELD_TYPE;
                patientId = getIntent().getExtras().getString("patientId");
                patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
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
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                entry = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_food_tracker_entry_ui;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public String getActivityId() {
        return "AddFoodTrackerEntry";
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    /**
     * Wires the date and time pickers. Both the unit label and the edit icon open the unit dialog.
     */
    public void setAction() {
        editTextDate.getLayClick().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 1 picks a date. Its value arrives as "dd-MM-yyyy HH:mm" and is reformatted
                // to "dd/MMM/yyyy"; a future date is flagged here but only blocked by validate.
                DateTimePickerDialog datePick = new DateTimePickerDialog(mActivity, 1, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String timeValue, String DateValue) {
                        editTextDate.setText(AppUtils.formatDateString(DateValue, "dd/MMM/yyyy", "dd-MM-yyyy HH:mm"));
                        if (AppUtils.isDateInFuture(DateValue, "dd-MM-yyyy")) {
                            editTextDate.setError(getString(R.string.error_text_future_date));
                        }
                    }
                });
                WindowDialogHelper.showColoredDialog(0, datePick.getWindow(), datePick);
            }
        });
        editTime.getLayClick().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mode 2 picks a time, which is reformatted to "hh:mm a" and checked together with
                // the current date text.
                DateTimePickerDialog timePick = new DateTimePickerDialog(mActivity, 2, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String timeValue, String DateValue) {
                        editTime.setText(AppUtils.formatDateString(DateValue, "hh:mm a", "dd-MM-yyyy HH:mm"));
                        if (AppUtils.isDateInFuture(editTextDate.getText() + " " + editTime.getText(), "dd/MMM/yyyy hh:mm a")) {
                            editTime.setError(getString(R.string.label_future_time));
                        }
                    }
                });
                WindowDialogHelper.showColoredDialog(0, timePick.getWindow(), timePick);
            }
        });
        textViewUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnitDialog(mActivity, dropDownUnits);
            }
        });
        editTextFieldOne.getAppCompatEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnitDialog(mActivity, dropDownUnits);
            }
        });
    }

    /**
     * Builds the meal list from R.array.menu_meal_type. When editing, setDownModel shows the label
     * whose id matches strTrackedDuring.
     */
    public void setMealType() {
        dropDownSub = new ArrayList<>();
        String[] stringArray = getResources().getStringArray(R.array.menu_meal_type);
        for (String string : stringArray) {
            setDownModel(string, dropDownSub, dropDownMealType);
        }
        if (strTrackedDuring.equals("0") || strTrackedDuring.equals("")) {
            strTrackedDuring ="";
        }
        dropDownMealType.setDropDownItems(dropDownSub, new LineDropDown.OnDropItemSelectedListener() {
            @Override
            public void DropItemSelected(DropDownModel model) {
                // Choosing the item whose id is "0" clears the selection, so validate reports the
                // field as missing.
                if (((String) model.getObject()).split(",")[1].equals("0")) {
                    strTrackedDuring="";
                } else {
                    strTrackedDuring=((String) model.getObject()).split(",")[1];
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload view receives activity results before the base class does, so picked files
        // reach it.
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the first unit's label as the default, then loads the saved unit id for TYPE and
     * applies it through setUnit. If that fails, the default label and the 0 to 0 range remain.
     */
    public void setCaloriesUnits() {
        dropDownUnits = new ArrayList<>();
        String[] arrUnits = getResources().getStringArray(R.array.calories_burned_unit);
        for (String s : arrUnits) {
            setDownModel(s, dropDownUnits, null);
        }
        if (strUnit.equals("")) {
            strUnit = "";
            textViewUnit.setText(dropDownUnits.get(0).getText());
        }
        try {
            int unitId = AppUtils.loadUnitSettings(mActivity, TYPE);
            setUnit(unitId);
        } catch (Exception e){}
    }
    /**
     * Finds the label in unitJson under TYPE lowercased with spaces turned into underscores ("My
     * Type" becomes "my_type"), keyed by the unit id as text (2 becomes "2"). It then translates
     * the label, shows it and loads that unit's range.
     */
    public void setUnit(int valueInt) {
        String value = String.valueOf(valueInt);
        String unitStr = unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_").trim()).optString(value);
        unitStr = AppUtils.translateTrackerLabel(mActivity, unitStr);
        textViewUnit.setText(unitStr);
        setMinMaxValidation(value);

    }

    /**
     * On confirm, stores the id from index 1 in strUnit, saves it as the unit setting for TYPE so
     * the next visit loads it, and applies it. A non-numeric id is caught after strUnit has
     * already been set.
     */
    public void showUnitDialog(final BaseActivity activity, ArrayList<DropDownModel> dropDownUnits) {
        final SelectionDialog selectionDialog = new SelectionDialog(activity, dropDownUnits, new SelectionDialog.SelectionCallback() {
            @Override
            public void positiveClicked(DropDownModel model) {
                try {
                    strUnit = ((String) model.getObject()).split(",")[1];
                    int unitValue = Integer.parseInt(((String) model.getObject()).split(",")[1]);
                    AppUtils.saveUnitSettings(unitValue, TYPE, mActivity);
                    setUnit(unitValue);
                }catch (Exception ignored){}
            }
            public void negativeClicked() {

            }
        });
        selectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        selectionDialog.show();
    }

    /**
     * Reads the tracker template stored in prefs, takes the "refVal" object of the third field
     * under TYPE, and looks up the entry for the unit id. For example, a refVal of
     * {"1":{"absMin":"0","absMax":"3000"}} with unit "1" gives a range of 0 to 3000. Any missing
     * piece throws, the exception is ignored, and the previous range stays.
     */
    public void setMinMaxValidation(String unitType) {
        try {
            trackersList = new JSONObject(AppPrefs.getTrackerTemplate(this));
            JSONArray jsonArray = trackersList.optJSONObject(TYPE).optJSONArray("fields");
            JSONObject jsonObject = jsonArray.getJSONObject(2).optJSONObject("refVal");
            if (jsonArray.length() != 0) {
                    zeroObject = jsonObject.optJSONObject(unitType);
                    absMax = zeroObject.optString("absMax");
                    absMin = zeroObject.optString("absMin");
            }
        } catch (Exception ignore) {}
    }
}
