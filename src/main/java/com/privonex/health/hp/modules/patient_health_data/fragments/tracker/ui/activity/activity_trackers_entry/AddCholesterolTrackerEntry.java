/*
 * Android screen for entering or editing one cholesterol tracker reading: five numeric values, a
 * note, a date and time, and file attachments, which it sends to a tracker service. onCreate reads
 * the intent extras, binds the views, loads the user's cholesterol unit from saved preferences,
 * and fills the form when an existing entry is passed in; an existing entry switches saving from
 * add to update. Picking a new unit in the dropdown sends the full unit set to the server right
 * away, and the stored preferences change only when the server accepts it. Saving runs date
 * checks, then range and mandatory checks from a stored template keyed by the current unit, then
 * waits for uploads to finish before the add or update call. The shared canSubmit flag blocks a
 * second request while one is in flight.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.DateTimePickerDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Data;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.unit_chnage.UnitChange;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AttachmentMapper;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

public class AddCholesterolTrackerEntry extends BaseActivity {
    public View progressViewLayout;
    /**
     * Tracker type from the "TYPE" extra, used in two ways: lowercased with spaces turned into
     * underscores as the key into the unit JSON, and unchanged as the key into the send and
     * template JSON.
     */
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Set only when the "MODEL" extra is present; a non-null entry makes onCreate fill the form
     * and puts the screen into update mode.
     */
    public Entry entryModel;
    public FloatingEditTextExt editTextDate;
    public FloatingMultiLineEditTextExt editTextNote;
    public RelativeLayout relDateTop;
    public ScrollView scrolViewBase;
    public SmallTextView textVieweTotalCholesterol,textVieweHDL_CUnit, textViewTriglyceridesUnit,textViewVLDLUnit,textViewLDL_CUnit;
    public FloatingEditTextExt editTextHDL_C, editTextFieldLDL_C, editTextTriglyceridesRate, editTextVLDL, editTextTotalCholesterol;
    public DropDownView dropDownCholesterolUnit;
    /**
     * Unit codes read from the saved unit settings; optInt leaves a code at 0 when its key is
     * absent. All of them are resent whenever the cholesterol unit changes, because the settings
     * call takes the whole set.
     */
    private int mWeightUnit, mWaistUnit, mTemperatureUnit, mBloodSugarUnit, mCholesterolUnit, mBloodKetoneUnit,
            mUrineGlucoseUnit, mHeightUnit;
    private ImageView btnAttachFile;
    private ArrayList<AttachImageModel> attachImageModels;
    public CentralFileUploadView fileUploadView;
    /**
     * Boxed, so it stays null when the intent has no extras; init treats null as false.
     */
    private Boolean hasAttachment;
    private String ERR_UPLOAD_INCOMPLETE;
    private TextViewBase lblTimeZone;
    public boolean isUpdateProcess = false;
    /**
     * Cholesterol unit as it was when the screen opened; preFinish compares it with
     * mCholesterolUnit to tell the caller that the unit changed.
     */
    private int originalUnit;
    /**
     * Display label of the current unit looked up in the unit JSON; it is passed as the revert
     * label when a unit change fails.
     */
    public String unitType = "";
    public String patientId = "";
    public String patientUserIdId = "";
    public String TRACKABLEID = "";
    /**
     * False while a unit change or a save request is pending; each response path that does not
     * finish the screen sets it back to true.
     */
    public boolean canSubmit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras must run first: init reads hasAttachment, and manageUnitSettings needs
        // FIELD_TYPE. init must run before the unit setup and setModelData because both write to
        // the views it binds.
        getExtras();
        init();
        manageUnitSettings();
        setAction();

        if (entryModel!= null){
            setModelData(entryModel);
        }
    }

    private void manageUnitSettings() {
        try {
            // sJson maps each tracker type key to an object of unit code to label; unitObj holds
            // the user's saved unit codes by measurement name.
            JSONObject sJson = new JSONObject(JsonString.unitJson);
            JSONObject unitObj = new JSONObject(AppPrefs.getUserUnitSettings(AddCholesterolTrackerEntry.this));
            sJson.toString();
            unitObj.toString();
            mWeightUnit = unitObj.optInt("weight");
            mWaistUnit = unitObj.optInt("waist");
            mTemperatureUnit = unitObj.optInt("temperature");
            mBloodSugarUnit = unitObj.optInt("bloodsugar");
            mHeightUnit = unitObj.optInt("height");
            mCholesterolUnit = unitObj.optInt("cholesterol");
            mBloodKetoneUnit = unitObj.optInt("bloodKetone");
            mUrineGlucoseUnit = unitObj.optInt("urineGlucose");
            originalUnit = mCholesterolUnit;
            // For example, FIELD_TYPE "Cholesterol" becomes the key "cholesterol", and a saved
            // code of 2 looks up the label under "2".
            unitType = sJson.optJSONObject(FIELD_TYPE.toLowerCase().replaceAll(" ", "_")).optString(mCholesterolUnit + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shows the current unit label on the dropdown and on all five unit labels before any
        // selection is made.
        changeUnits(unitType);
        ArrayList<DropDownModel> models = new ArrayList<>();
        // Each entry has the form "label=unitCode"
        String[] baseArray = getResources().getStringArray(R.array.dropDownCholesterolUnit);
        for (String arg : baseArray) {
            // The listener below reads the raw "label=code" string back from the model's object,
            // so only the display name is trimmed here.
            DropDownModel model =  DialogHelper.createDropDownModel(arg);
            // The visible name is the text before "="; the code after it stays only in the model
            // object.
            model.setName(arg.split("=")[0]);
            models.add(model);
        }
        dropDownCholesterolUnit.setupSelectionDialog(AddCholesterolTrackerEntry.this, models,
                new DropDownView.DropDownSelectedListener() {
                    @Override
                    public void OnItemSelected(com.privonex.health.hp.models.DropDownModel model) {
                        int cUnit = 0;
                        try {
                            // For an entry "X=3", splitting on "=" gives index 1 "3", so cUnit is
                            // 3. A non-numeric code falls back to 0.
                            cUnit = Integer.parseInt(((String) model.getObject()).split("=")[1]);
                        } catch (java.lang.NumberFormatException e) {
                            cUnit = 0;
                        }
                        // A code of 0 counts as no valid choice, and choosing the unit already in
                        // use sends nothing.
                        if (cUnit != 0 && cUnit != mCholesterolUnit) {
                            // The dropdown stays disabled until a response arrives, so only one
                            // unit change can be pending at a time.
                            dropDownCholesterolUnit.setEnabled(false);
                            // The old label goes in so the dropdown can revert to it if the server
                            // rejects the change.
                            setUnitSettingsUsingToken(unitType, cUnit);
                            // The labels change at once; a rejected or failed request puts back
                            // only the dropdown's own text.
                            changeUnits(((String) model.getObject()).split("=")[0]);
                        }
                    }
                });
    }

    private void setUnitSettingsUsingToken(String label, final int unit) {
        // Blocks saving while the unit change is pending, so validation cannot use ranges for a
        // unit that may not be adopted.
        canSubmit = false;
        String url = ApiEndpoints.setUnitSettingsUsingTokenV2;
        // params and values are matched by index; every unit except cholesterol is resent with its
        // current code, and cholesterol takes the newly picked code.
        String params[] = new String[]{
                "height", "weight", "waist", "temperature", "bloodsugar", "cholesterol",
                "bloodKetone", "urineGlucose", "timezoneOffset",
                "deviceType", "token"};
        String values[] = new String[]{
                mHeightUnit + "",
                mWeightUnit + "",
                mWaistUnit + "",
                mTemperatureUnit + "",
                mBloodSugarUnit + "",
                unit + "",
                mBloodKetoneUnit + "",
                mUrineGlucoseUnit + "",
                AppUtils.getUtcOffset(),
                "1",
                AppPrefs.getUserAuthToken(AddCholesterolTrackerEntry.this)
        };

        TrackerService.getInstance().setUnitSettingsUsingToken(AddCholesterolTrackerEntry.this, params, values, new TrackerService.ServiceListener<UnitChange>() {
            @Override
            public void serviceSuccess(UnitChange object) {

                // Only an accepted change stores the returned settings and updates
                // mCholesterolUnit; valueValidation later picks ranges by this code.
                if (object.getStatus()) {
                    canSubmit = true;
                    AppPrefs.setUserUnitSettings(object.getUserSettings().toString(), AddCholesterolTrackerEntry.this);
                    mCholesterolUnit = unit;
                    // The toast is skipped if the activity has already been destroyed when the
                    // response arrives.
                    if (!isDestroyed()) {
                        AppUtils.showToast(AddCholesterolTrackerEntry.this, getResources().getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);
                    }
                    dropDownCholesterolUnit.setEnabled(true);
                    // RESULT_OK tells the caller the settings changed, even if the user then
                    // leaves without saving a reading.
                    setResult(Activity.RESULT_OK, new Intent());
                } else {
                    // A false status and a network failure are handled the same way: the dropdown
                    // is re-enabled and its text goes back to the old label, while
                    // mCholesterolUnit stays unchanged.
                    canSubmit = true;
                    dropDownCholesterolUnit.setEnabled(true);
                    dropDownCholesterolUnit.setText(label);
                }
            }

            @Override
            public void serviceFailed(String message) {
                canSubmit = true;
                dropDownCholesterolUnit.setEnabled(true);
                dropDownCholesterolUnit.setText(label);
            }
        }, ApiEndpoints.setUnitSettingsUsingToken);
    }

    /**
     * Parses a raw JSON response; only a true "status" stores the "userSettings" object and adopts
     * the new unit. The catch-all also covers a missing settings object.
     */
    private void parseApiResponse(String response, final int unit) {
        try {
            JSONObject responseJson = new JSONObject(response);
            if (responseJson.has("status") && responseJson.optBoolean("status")) {
                AppPrefs.setUserUnitSettings(responseJson.optJSONObject("userSettings").toString(), AddCholesterolTrackerEntry.this);
                mCholesterolUnit = unit;
                AppUtils.showToast(AddCholesterolTrackerEntry.this, getResources().getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setModelData(Entry entryModel) {
        PersonalHealthRecordItemEntry personalHealthRecordItemEntry= entryModel.getPersonalHealthRecordItemEntry();
        // Without a record entry the method returns before isUpdateProcess is set, so the screen
        // stays in add mode with blank fields.
        if (personalHealthRecordItemEntry==null)
            return;
        isUpdateProcess = true;
        Data data = personalHealthRecordItemEntry.getData();
        if (data!= null) {
            List<Field> fieldList = data.getFields();
            if (fieldList != null && !fieldList.isEmpty()) {
                // Fields are matched by position and by label, ignoring case. A field is filled
                // only when both match; otherwise its input is left empty. The positions 0 to 4
                // are the same order that sendData and updateTrackerData write back.
                if (fieldList.size()>0  && "Total Cholesterol".equalsIgnoreCase(fieldList.get(0).getLabel()))
                    editTextTotalCholesterol.setText(fieldList.get(0).getValue());

                if (fieldList.size()>1 && "HDL".equalsIgnoreCase(fieldList.get(1).getLabel()) )
                    editTextHDL_C.setText(fieldList.get(1).getValue());

                if (fieldList.size()>2 && "LDL".equalsIgnoreCase(fieldList.get(2).getLabel()) )
                    editTextFieldLDL_C.setText(fieldList.get(2).getValue());

                if (fieldList.size()>3  && "Triglycerides".equalsIgnoreCase(fieldList.get(3).getLabel()) )
                    editTextTriglyceridesRate.setText(fieldList.get(3).getValue());

                if (fieldList.size()>4  && "VLDL".equalsIgnoreCase(fieldList.get(4).getLabel()) )
                    editTextVLDL.setText(fieldList.get(4).getValue());

            }
            editTextNote.setText(data.getNote());
        }

        // Base URL ending in "attachmentId="; each attachment's id is appended to it inside the
        // loop.
        String attachmentURL = ApiEndpoints.getPhrItemEntryAttachment + "&token=" + AppPrefs.getUserAuthToken(AddCholesterolTrackerEntry.this)
                +"&phrItemEntryId="+ personalHealthRecordItemEntry.getId()+"&attachmentId=";

        if (personalHealthRecordItemEntry.getAttachments() != null && !personalHealthRecordItemEntry.getAttachments().isEmpty())
        {
            for (AttachmentModel attachment : personalHealthRecordItemEntry.getAttachments()) {
                AttachImageModel file = new AttachImageModel();

                AttachmentMapper.mapAttachment(
                        attachment,
                        file,
                        "ON_ATTACHMENTS",
                        false,
                        personalHealthRecordItemEntry);
                // Each file is given its download URL and id after mapping, so the upload view can
                // show it as already uploaded.
                file.setUrl(attachmentURL + attachment.getId());
                file.setAttachmentId(attachment.getId());
                attachImageModels.add(file);
            }
            // Called only when there are attachments; an entry without them leaves the upload view
            // as init set it.
            fileUploadView.setAttachments(attachImageModels);
        }

        // Date and time are formatted separately and joined with a space, which gives the same
        // "dd/MMM/yyyy hh:mm a" pattern that init uses and that validation and submission parse.
        editTextDate.setText(
                AppUtils.formatTimestampInZone(personalHealthRecordItemEntry.getRecordedDate(),"dd/MMM/yyyy",null) + " " +AppUtils.formatTimestampInZone(personalHealthRecordItemEntry.getRecordedTime(),"hh:mm a",null)
        );

        // isUpdateProcess is always true at this point, so the unit dropdown is hidden and the
        // static unit label is shown; the unit cannot be changed while editing.
        if (isUpdateProcess) {
            textVieweTotalCholesterol.setVisibility(View.VISIBLE);
            dropDownCholesterolUnit.setVisibility(View.INVISIBLE);
        } else {
            dropDownCholesterolUnit.setVisibility(View.VISIBLE);
            textVieweTotalCholesterol.setVisibility(View.INVISIBLE);
        }
    }

    public void init() {
        // Binds every view this class uses; all later methods expect these fields to be non-null.
        textVieweHDL_CUnit = (SmallTextView) findViewById(R.id.textVieweHDL_CUnit);
         fileUploadView= (CentralFileUploadView) findViewById(R.id.fileUploadView);
        textViewLDL_CUnit = (SmallTextView) findViewById(R.id.textViewLDL_CUnit);
        textViewTriglyceridesUnit= (SmallTextView) findViewById(R.id.textViewTriglyceridesUnit);
        textViewVLDLUnit = (SmallTextView) findViewById(R.id.textViewVLDLUnit);
        textVieweTotalCholesterol = (SmallTextView) findViewById(R.id.textVieweTotalCholesterol);
        scrolViewBase = (ScrollView) findViewById(R.id.scrolViewBase);
        editTextDate = (FloatingEditTextExt) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
        editTextTotalCholesterol = findViewById(R.id.editTextTotalCholesterol);
        editTextHDL_C = findViewById(R.id.editTextHDL_C);
        editTextFieldLDL_C = findViewById(R.id.editTextFieldLDL_C);
        editTextTriglyceridesRate = findViewById(R.id.editTextTriglyceridesRate);
        editTextVLDL = findViewById(R.id.editTextVLDL);
        // Defaults the reading time to now in the same pattern that validate and the submit
        // methods parse.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
        dropDownCholesterolUnit = (DropDownView) findViewById(R.id.dropDownCholesterolUnit);
        btnAttachFile= findViewById(R.id.btnAttachFile);
        lblTimeZone = findViewById(R.id.lblTimeZone);
        // Created here before setModelData adds existing attachments to it.
        attachImageModels = new ArrayList<>();

        // Explicit null check because hasAttachment is a Boolean that stays null when the intent
        // has no extras.
        if (hasAttachment != null && hasAttachment)
            fileUploadView.setVisibility(View.VISIBLE);
        else fileUploadView.setVisibility(View.GONE);

        lblTimeZone.setText(AppUtils.getTimeZoneAbbreviation());
        // Read once here so valueValidation can show it without another resource lookup.
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }

    public void sendData() {
        JSONObject sJson = null;
        try {
            // Starts from a fresh copy of the send template each time; the five field values go in
            // by index in the order total cholesterol, HDL, LDL, triglycerides, VLDL, and the note
            // is set on the same type object.
            sJson = new JSONObject(JsonString.sendJson);
            sJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextTotalCholesterol.getText().toString());
            sJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextHDL_C.getText().toString());
            sJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldLDL_C.getText().toString());
            sJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextTriglyceridesRate.getText().toString());
            sJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", editTextVLDL.getText().toString());
            sJson.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        
        // Request keys matched by index to the values array below.
        String params[] = new String[]{
                "patientUserId",
                "trackerId",
                "trackableId",
                "data",
                "attachmentId",
                "hasMedicalReport",
                "date",
                "token",
                "timezoneOffset",
                "tz"};

        String values[] = new String[]{
                patientUserIdId,
                "-1",
                TRACKABLEID,
                sJson.optJSONObject(FIELD_TYPE).toString(),
                fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                "1",
                "" + AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                AppPrefs.getUserAuthToken(this),
                AppUtils.getUtcOffset(),
                AppUtils.getTimeZoneId()


        };


        TrackerService.getInstance().addTrackerEntry(AddCholesterolTrackerEntry.this,
                params,
                values, new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceSuccess(AddTrackerEntry object) {
                        // The analytics event is logged whenever a response arrives, whether or
                        // not the server accepted the entry.
                        Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                        analyticsEvent.putParams("from", "Patient Detials");
                        analyticsEvent.putParams("trackableId", TRACKABLEID);

                        analyticsEvent.track();
                        // Only an accepted entry closes the screen with RESULT_OK; a false status
                        // re-enables saving so the user can try again.
                        if (object.getStatus()) {
                            setResult(Activity.RESULT_OK, new Intent());
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }

                    @Override
                    public void serviceFailed(String message) {
                        Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                        analyticsEvent.putParams("from", "Patient Detials");
                        analyticsEvent.putParams("trackableId", TRACKABLEID);
                        analyticsEvent.putParams("reason", message);
                        analyticsEvent.track();
                        // A failed request re-enables saving; no error message is shown from here.
                        canSubmit = true;
                    }
                }, ApiEndpoints.addTrackerEntry);
    }

    public void validate() {

        // Hides the keyboard first so an error set on a field is not covered.
        AppUtils.hideKeyboard(this);
        // Both date errors scroll the form to the top, where the date field sits, and skip the
        // value checks.
        if (DialogHelper.getTextLength(editTextDate) == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        }else if(AppUtils.isDateInFuture(editTextDate.getText().toString(),"dd/MMM/yyyy hh:mm a")){
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else {
            valueValidation();
        }
    }

    public void valueValidation() {
        try {
            // Loads the tracker template stored in preferences; each field's "refVal" holds range
            // objects keyed by unit code, so the current mCholesterolUnit picks which absMin and
            // absMax apply.
            JSONObject responseObj = new JSONObject(AppPrefs.getTrackerTemplate(this));
            JSONArray fields = responseObj.optJSONObject(FIELD_TYPE).optJSONArray("fields");

            // All five range pairs are read before any input is checked, using the template's
            // field order 0 to 4.
            JSONObject params = fields.optJSONObject(1);
            JSONObject HDL_C = params.optJSONObject("refVal").optJSONObject(mCholesterolUnit+"");
            double maxValue = Double.parseDouble(HDL_C.optString("absMax"))  ;
            double minValue = Double.parseDouble(HDL_C.optString("absMin"));

            JSONObject totalCholesterol = fields.optJSONObject(0);
            JSONObject totalCholesterol_data = totalCholesterol.optJSONObject("refVal").optJSONObject(mCholesterolUnit+"");
            double maxValuetotalCholesterol = Double.parseDouble(totalCholesterol_data.optString("absMax"))  ;
            double minValuetotalCholesterol = Double.parseDouble(totalCholesterol_data.optString("absMin"));

            JSONObject diastolic = fields.optJSONObject(2);
            JSONObject diastolic_data = diastolic.optJSONObject("refVal").optJSONObject(mCholesterolUnit+"");
            double maxValuediastolic  = Double.parseDouble(diastolic_data.optString("absMax"))  ;
            double minValuediastolic  = Double.parseDouble(diastolic_data.optString("absMin"));

            JSONObject triglycerides = fields.optJSONObject(3);
            JSONObject triglycerides_data = triglycerides.optJSONObject("refVal").optJSONObject(mCholesterolUnit+"");
            double maxValuetriglycerides = Double.parseDouble(triglycerides_data.optString("absMax"))  ;
            double minValuetriglycerides = Double.parseDouble(triglycerides_data.optString("absMin"));

            JSONObject vldl = fields.optJSONObject(4);
            JSONObject vldl_date = vldl.optJSONObject("refVal").optJSONObject(mCholesterolUnit+"");
            double maxValuevldl = Double.parseDouble(vldl_date.optString("absMax"))  ;
            double minValuevldl = Double.parseDouble(vldl_date.optString("absMin"));

            // The inputs are checked one by one, and the first failure sets an error and stops. A
            // non-empty value must parse as a number and fall within the bounds read above. An
            // empty value fails only if that template field's "mandatory" flag is true. With
            // bounds 0 and 100, "120" gives the greater-than error, "abc" gives the
            // invalid-reading error, and "" with mandatory true gives the missing-field error.
            if (editTextTotalCholesterol.getText().toString().length() > 0) {
                try {
                    double currentValue = Double.parseDouble(editTextTotalCholesterol.getText().toString());
                    if (currentValue > maxValue) {
                        editTextTotalCholesterol.setError(getString(R.string.error_value_greater));
                        return;
                    } else if (currentValue < minValue) {
                        editTextTotalCholesterol.setError(getString(R.string.error_value_less));
                        return;
                    }
                } catch (java.lang.NumberFormatException e) {
                    editTextTotalCholesterol.setError(getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (params.optBoolean("mandatory")) {
                    editTextTotalCholesterol.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            // Same pattern as above for the HDL input, using the second pair of bounds read above.
            if (editTextHDL_C.getText().toString().length() > 0) {
                try {
                    double currentValue = Double.parseDouble(editTextHDL_C.getText().toString());
                    if (currentValue > maxValuetotalCholesterol) {
                        editTextHDL_C.setError(getString(R.string.error_value_greater));
                        return;
                    } else if (currentValue < minValuetotalCholesterol) {
                        editTextHDL_C.setError(getString(R.string.error_value_less));
                        return;
                    }
                } catch (java.lang.NumberFormatException e) {
                    editTextHDL_C.setError(getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (totalCholesterol.optBoolean("mandatory")) {
                    editTextHDL_C.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            // Same pattern for the LDL input, against the bounds read from template field 2.
            if (editTextFieldLDL_C.getText().toString().length() > 0) {
                try {
                    double currentValue = Double.parseDouble(editTextFieldLDL_C.getText().toString());
                    if (currentValue > maxValuediastolic) {
                        editTextFieldLDL_C.setError(getString(R.string.error_value_greater));
                        return;
                    } else if (currentValue < minValuediastolic) {
                        editTextFieldLDL_C.setError(getString(R.string.error_value_less));
                        return;
                    }
                } catch (java.lang.NumberFormatException e) {
                    editTextFieldLDL_C.setError(getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (diastolic.optBoolean("mandatory")) {
                    editTextFieldLDL_C.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            // Same pattern for the triglycerides input, against the bounds read from template
            // field 3.
            if (editTextTriglyceridesRate.getText().toString().length() > 0) {
                try {
                    double currentValue = Double.parseDouble(editTextTriglyceridesRate.getText().toString());
                    if (currentValue > maxValuetriglycerides) {
                        editTextTriglyceridesRate.setError(getString(R.string.error_value_greater));
                        return;
                    } else if (currentValue < minValuetriglycerides) {
                        editTextTriglyceridesRate.setError(getString(R.string.error_value_less));
                        return;
                    }
                } catch (java.lang.NumberFormatException e) {
                    editTextTriglyceridesRate.setError(getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (triglycerides.optBoolean("mandatory")) {
                    editTextTriglyceridesRate.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            // Same pattern for the VLDL input, against the bounds read from template field 4.
            if (editTextVLDL.getText().toString().length() > 0) {
                try {
                    double currentValue = Double.parseDouble(editTextVLDL.getText().toString());
                    if (currentValue > maxValuevldl) {
                        editTextVLDL.setError(getString(R.string.error_value_greater));
                        return;
                    } else if (currentValue < minValuevldl) {
                        editTextVLDL.setError(getString(R.string.error_value_less));
                        return;
                    }
                } catch (java.lang.NumberFormatException e) {
                    editTextVLDL.setError(getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (vldl.optBoolean("mandatory")) {
                    editTextVLDL.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Saving waits until every attachment has finished uploading, because only uploaded files
        // have ids to send.
        if (fileUploadView.hasPendingUploads()) {
            AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
            return;
        }
        // Set false before the request starts so repeated taps on the save icon are ignored until
        // a response arrives.
        canSubmit = false;
        // Update mode is set only by setModelData, which also guarantees that entryModel is
        // non-null for updateTrackerData.
        if (isUpdateProcess) {
            updateTrackerData();
        } else {
            sendData();
        }
    }

    @Override
    public int getLayoutResourceId() {
        // Layout bound in init; every view id looked up there must exist in it.
        return R.layout.vp_activity_cholesterol_entry_ui;
    }

    @Override
    public String getActivityId() {
        // Identifier string this screen reports to BaseActivity.
        return "AddCholesterolTrackerEntry";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public int[] setToolBarIcons() {
        // The back icon is in the first slot and the save icon in the last.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onBackButtonCLick() {
        // The toolbar back button and the system back key both go through preFinish, so either one
        // reports a unit change to the caller.
        preFinish();
    }

    @Override
    public void onBackPressed() {
        preFinish();
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        // Save taps do nothing while a unit change or a save request is pending.
        if (canSubmit) {
            validate();
        }
    }

    private void changeUnits(String unit) {
        // Every unit label, including the one shown in edit mode, shows the same text, because all
        // five values share one unit.
        dropDownCholesterolUnit.setText(unit);
        textVieweHDL_CUnit.setText(unit);
        textViewLDL_CUnit.setText(unit);
        textViewTriglyceridesUnit.setText(unit);
        textViewVLDLUnit.setText(unit);
        textVieweTotalCholesterol.setText(unit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload view gets the result first so it can handle a file the user picked, then the
        // base class handles it.
        fileUploadView.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void preFinish() {
        // Reports RESULT_OK only when the unit differs from the one at open and no request is
        // pending. For example, opening with unit 1 and getting unit 2 accepted returns RESULT_OK.
        // If a unit request is still pending, no result is set.
        if (canSubmit && originalUnit != mCholesterolUnit) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            // Only a non-null "TYPE" sets the tracker type, patient ids and title; without it
            // FIELD_TYPE stays empty.
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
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

            // The entry arrives as a Serializable and is cast to Entry; its presence is what later
            // puts the screen into edit mode.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                entryModel = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }
            // Read whenever extras exist, defaulting to false, so it is null only when the intent
            // carries no extras at all.
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
            if (getIntent().getExtras().getString("TRACKABLEID") != null) {
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            }
        }


    }

    public void setAction()
    {
        // Tapping the date row opens a date and time picker; the text field is changed only from
        // the picker's save callback.
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                final DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(AddCholesterolTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String notes, String dateTime) {
                        // The picker returns "dd-MM-yyyy HH:mm", which is converted to the 12-hour
                        // display pattern that validation and submission parse.
                        editTextDate.setText(AppUtils.formatDateString(dateTime,"dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                Window window = dateTimePickerDialog.getWindow();
                WindowDialogHelper.showColoredDialog(0, window, dateTimePickerDialog);
            }
       });
    }

    public void updateTrackerData() {
        JSONObject sJson = null;
        try {
            sJson = new JSONObject(JsonString.sendJson);
            // The body is built the same way as in sendData, so both requests carry the fields in
            // the same order.
            sJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextTotalCholesterol.getText().toString());
            sJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextHDL_C.getText().toString());
            sJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldLDL_C.getText().toString());
            sJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextTriglyceridesRate.getText().toString());
            sJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", editTextVLDL.getText().toString());
            sJson.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Request keys matched by index to the values array; unlike an add, it also sends the
        // patient id and the id of the entry being edited.
        String params[] = {
                "patientId", "patientUserId", "trackerEntryId", "trackableId", "data",
                "updateAttachmentid",
                "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"
        };
        String values[] = {
                patientId, patientUserIdId, entryModel.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID,
                sJson.optJSONObject(FIELD_TYPE).toString(),
                fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                "1",
                AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a") + "",
                AppPrefs.getUserAuthToken(this),
                AppUtils.getUtcOffset(),
                AppUtils.getTimeZoneId(),
                "123456789",
        };

        // Uses the same service method as adding, but the last argument names the update endpoint.
        TrackerService.getInstance().addTrackerEntry(this, params, values, new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceSuccess(AddTrackerEntry object) {
                Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                analyticsEvent.putParams("from", "Patient Detials");
                analyticsEvent.putParams("trackableId", TRACKABLEID);

                analyticsEvent.track();
                // An accepted update returns the server's updated entry under the
                // "PersonalHealthRecordItemEntry" extra so the caller can refresh its copy; a
                // false status re-enables saving.
                if (object.getStatus()) {
                    Intent intent = new Intent();
                    intent.putExtra("PersonalHealthRecordItemEntry", object.getEntry());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    canSubmit = true;
                }
            }

            @Override
            public void serviceFailed(String message) {
                Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                analyticsEvent.putParams("from", "Patient Detials");
                analyticsEvent.putParams("trackableId", TRACKABLEID);

                analyticsEvent.putParams("reason", message);
                analyticsEvent.track();
                // Failure re-enables saving and logs the message as the analytics reason; nothing
                // is shown to the user from here.
                canSubmit = true;
            }
        }, ApiEndpoints.updateTrackerEntry);
    }
}
