/*
 * Provides the screen for adding or editing one blood sugar tracker entry: it reads the reading
 * type, the value, the date and time, the reading method, insulin amounts, a note and attachments.
 * onCreate sets up the form in a fixed order: intent extras, then views, then the user's saved
 * units, then the template-driven dropdowns, then listeners, and finally, when an existing entry
 * was passed in, its values. The save button runs validate and then valueValidation, which send an
 * eight-field JSON record through TrackerService, either as a new entry or as an update depending
 * on isUpdateProcess. The shared canSubmit flag stops a second save while a request or a unit
 * change is still running. Choosing another unit in the unit dropdown saves the user's unit
 * settings to the server straight away, apart from saving the entry.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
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
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.SmallTextView;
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
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.unit_chnage.UnitChange;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is created by onCreate in its lifecycle order, and it returns RESULT_OK to its
 * caller after a successful save or a successful unit change.
 */
public class AddBloodSugarTrackerEntry extends BaseActivity {
    /**
     * Names of the reading types, taken from the "options" of field 0 in the stored tracker
     * template for FIELD_TYPE. These fill the type dropdown, and the first one is the default for
     * a new entry.
     */
    public String[] bloodSuger;
    private TextViewBase lblTimeZone;
    public CentralFileUploadView fileUploadView;
    public RelativeLayout relDateTop;
    public RelativeLayout timeTopLayout;
    public RelativeLayout relativeLayout700;
    public RelativeLayout relativeLayout262;
    public RelativeLayout relativeLayout263;
    public RelativeLayout relativeLayout264;

    public RadioButtonCustom radioButtonGlucometer;
    public RadioButtonCustom radioButtonAtLab;
    public FloatingEditTextExt editTextDate;
    public FloatingEditTextExt editTextInsulin;
    public FloatingEditTextExt editTextBasalInsulin;
    public FloatingEditTextExt editTextTakenAt;
    public FloatingMultiLineEditTextExt editTextNote;
    public FloatingEditTextExt editTextFieldBloodSugerReading;
    public DropDownView dropDownBloodSugarUnit;
    public SmallTextView textVieweBloodSugerReading;
    public DropDownView bloodSugerTrackerType;
    private ImageView btnAttachFile;
    public View progressViewLayout;
    /**
     * Key of this tracker inside the stored template JSON and inside JsonString.sendJson. It comes
     * from the "TYPE" extra and stays empty when that extra is missing.
     */
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Set from the "HAS_ATTACHMENT" extra in getExtras, which runs before init. init reads it to
     * decide whether the upload view is shown.
     */
    private Boolean hasAttachment;
    /**
     * Value sent as field 4 ("Reading Method"). The two radio button listeners keep it set to
     * "Glucometer" or "Lab Test".
     */
    public String readingFrom = "Glucometer";
    public String patientId = "";
    public String patientUserIdId = "";
    public String TRACKABLEID = "";
    public Entry entryModel = null;
    /**
     * Becomes true only in setModelData. valueValidation then calls updateTrackerData instead of
     * sendData.
     */
    public boolean isUpdateProcess = false;
    /**
     * Guards onMenuMainButtonClick. It is cleared while an entry save or a unit change request is
     * running, and set again when a request fails or returns a false status.
     */
    public boolean canSubmit = true;
    private String ERR_UPLOAD_INCOMPLETE;
    private ArrayList<AttachImageModel> attachImageModels;
    private int originalUnit;
    /**
     * Allowed range for the reading, read from the template in the refVal entry for the current
     * blood sugar unit each time valueValidation runs.
     */
    public double absMax, absMin;
    private int mCholesterolUnit;
    private int mBloodKetoneUnit;
    private int mUrineGlucoseUnit;
    private int mTemperatureUnit;
    private int mWeightUnit;
    private int mWaistUnit;
    private int mHeightUnit;
    /**
     * Unit codes from the saved user unit settings, loaded in manageUnitSettings.
     * setUnitSettingsUsingToken sends all of them again, so the other trackers' units stay as they
     * were.
     */
    private int mBloodSugarUnit;

    /**
     * Fills the form from an existing entry so that the next save becomes an update. Fields are
     * matched by both position and label: index 0 is the reading type, 1 the value, 4 the method,
     * 5 insulin, 6 the insulin time and 7 basal insulin.
     */
    private void setModelData(Entry personalHealthRecordItemEntry) {
        PersonalHealthRecordItemEntry model = personalHealthRecordItemEntry.getPersonalHealthRecordItemEntry();
        if (model == null) {
            return;
        }
        // Set before the fields are read, so even a partly filled entry is saved through
        // updateTrackerData.
        isUpdateProcess = true;
        editTextFieldBloodSugerReading.setText(model.getData().getFields().get(1).getValue());
        if (model.getData() != null) {
            if (model.getData().getFields().size() > 0) {
                // A label test guards each positional read, so a field at the expected index with
                // a different label is skipped and the default from setValue stays in place.
                if (model.getData().getFields().get(0).getLabel().equalsIgnoreCase("Reading Type"))
                    bloodSugerTrackerType.setText(model.getData().getFields().get(0).getValue());
            }
            // Any stored method other than "Lab Test" shows as Glucometer. The radio listeners
            // then set readingFrom to match the checked button.
            if (model.getData().getFields().size() > 4)
                if (model.getData().getFields().get(4).getLabel().equalsIgnoreCase("Reading Method")) {
                    if (model.getData().getFields().get(4).getValue().equalsIgnoreCase("Lab Test")) {
                        radioButtonGlucometer.setChecked(false);
                        radioButtonAtLab.setChecked(true);
                    } else {
                        radioButtonGlucometer.setChecked(true);
                        radioButtonAtLab.setChecked(false);
                    }
                }

            if (model.getData().getFields().size() > 5)
                if (model.getData().getFields().get(5).getLabel().equalsIgnoreCase("Insulin"))
                    editTextInsulin.setText(model.getData().getFields().get(5).getValue());
            if (model.getData().getFields().size() > 6)
                if (model.getData().getFields().get(6).getLabel().equalsIgnoreCase("Insulin at"))
                    editTextTakenAt.setText(model.getData().getFields().get(6).getValue());
            // The layout switch only runs when the entry has at least eight fields. A non-empty
            // basal insulin value forces the type to "Basal Insulin" and shows the layout for that
            // value, using the same visibility sets as the type dropdown listener in setValue.
            if (model.getData().getFields().size() > 7) {
                if (model.getData().getFields().get(7).getLabel().equalsIgnoreCase("Basal Insulin"))
                    editTextBasalInsulin.setText(model.getData().getFields().get(7).getValue());
                if (editTextBasalInsulin.getText().length() > 0) {
                    bloodSugerTrackerType.setText("Basal Insulin");
                    relativeLayout700.setVisibility(View.VISIBLE);
                    relativeLayout262.setVisibility(View.GONE);
                    relativeLayout263.setVisibility(View.GONE);
                    relativeLayout264.setVisibility(View.GONE);
                } else {
                    relativeLayout700.setVisibility(View.GONE);
                    relativeLayout262.setVisibility(View.VISIBLE);
                    relativeLayout263.setVisibility(View.VISIBLE);
                    relativeLayout264.setVisibility(View.VISIBLE);
                }
            }


            editTextNote.setText(model.getData().getNote());
        }
        // Base download path for this entry's attachments. Only the attachment id has to be
        // appended for each file.
        String basePathString = ApiEndpoints.getPhrItemEntryAttachment
                + "&token=" + AppPrefs.getUserAuthToken(this) + "&" + "phrItemEntryId=" + model.getId()
                + "&attachmentId=";
        if (model.getAttachments() != null && !model.getAttachments().isEmpty()) {
            for (com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel attachment :
                    model.getAttachments()) {
                AttachImageModel imageModel = new AttachImageModel();

                // The builder returned by AttachmentMapper.mapAttachment gets the base path and
                // the attachment id appended, and the result becomes the preview URL of this
                // image.
                imageModel.setUrl(AttachmentMapper.mapAttachment(attachment, imageModel, "ON_ATTACHMENTS", false, model).append(basePathString).append(attachment.getId()).toString());

                attachImageModels.add(imageModel);
            }
            // The list created in init is handed to the upload view, so getAttachImages later
            // includes these existing files when the update is sent.
            fileUploadView.setAttachments(attachImageModels);
        }


        String format = "dd/MMM/yyyy";

        // The date is followed by the recorded time (recordedTimeTimezone, "hh:mm a"), giving the
        // "dd/MMM/yyyy hh:mm a" pattern that validate and sendData parse.
        editTextDate.setText(AppUtils.formatTimestampInZone(
                model.getRecordedDate(),
                format,
                null) + " " + model.getRecordedTimeTimezone());

        // When an entry is being edited, its unit is shown as fixed text in place of the dropdown,
        // so the unit cannot be switched for a stored reading.
        if (isUpdateProcess) {
            textVieweBloodSugerReading.setVisibility(View.VISIBLE);
            dropDownBloodSugarUnit.setVisibility(View.INVISIBLE);
        } else {
            dropDownBloodSugarUnit.setVisibility(View.VISIBLE);
            textVieweBloodSugerReading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Saves a new blood sugar unit to the user's server-side settings. The parameter code holds
     * the dropdown label shown before the change, and both failure paths put that label back.
     */
    private void setUnitSettingsUsingToken(final String code, final int unit) {
        // Blocks saving the entry until this request answers, because valueValidation picks its
        // range by mBloodSugarUnit, which changes only on success.
        canSubmit = false;
        String url = ApiEndpoints.setUnitSettingsUsingToken;
        String deviceType = com.privonex.health.hp.appconstant.ApiConstant.DEVICE_TYPE;
        // Both arrays are matched by position. Only the "bloodsugar" slot takes the new unit; the
        // other units are the cached values from manageUnitSettings, so they are sent back
        // unchanged.
        TrackerService.getInstance().setUnitSettingsUsingToken(AddBloodSugarTrackerEntry.this,
                new String[]{
                        "height",
                        "weight",
                        "waist",
                        "temperature",
                        "bloodsugar",
                        "cholesterol",
                        "bloodKetone",
                        "urineGlucose",
                        "timezoneOffset",
                        "deviceType",
                        "token"},
                new String[]{mHeightUnit + "",
                        mWeightUnit + "",
                        mWaistUnit + "",
                        mTemperatureUnit + "",
                        unit + "",
                        mCholesterolUnit + "",
                        mBloodKetoneUnit + "",
                        mUrineGlucoseUnit + "",
                        AppUtils.getUtcOffset(),
                        "1",
                        AppPrefs.getUserAuthToken(this)}
                , new TrackerService.ServiceListener<UnitChange>() {
                    @Override
                    public void serviceSuccess(UnitChange object) {
                        // When the call succeeds but the status is false, it is handled like a
                        // failure: the old label is put back and saving is allowed again.
                        if (object.getStatus()) {
                            canSubmit = true;
                            // The returned settings replace the saved ones, so manageUnitSettings
                            // reads the new unit the next time any tracker screen opens.
                            AppPrefs.setUserUnitSettings(object.getUserSettings().toString(), AddBloodSugarTrackerEntry.this);
                            mBloodSugarUnit = unit;
                            AppUtils.showToast( AddBloodSugarTrackerEntry.this, getResources()
                                    .getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);
                            dropDownBloodSugarUnit.setEnabled(true);
                            // RESULT_OK is set here without finishing, so the caller is told about
                            // the unit change even if the user then leaves with back.
                            setResult(RESULT_OK, new Intent());
                        } else {
                            canSubmit = true;
                            dropDownBloodSugarUnit.setEnabled(true);
                            dropDownBloodSugarUnit.setText(code);
                        }
                    }

                    @Override
                    public void serviceFailed(String message) {
                        canSubmit = true;
                        dropDownBloodSugarUnit.setEnabled(true);
                        dropDownBloodSugarUnit.setText(code);
                    }
                }, ApiEndpoints.setUnitSettingsUsingToken);
    }


    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result. The caller still gets RESULT_OK if a unit change
        // already succeeded on this screen.
        finish();
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {
        // While a save or unit request is running, taps on the save icon are ignored.
        if (canSubmit)
            validate();
    }

    /**
     * Binds the views and fills the defaults that do not depend on the template. It must run after
     * getExtras because it reads hasAttachment.
     */
    public void init() {

        textVieweBloodSugerReading = (SmallTextView) findViewById(R.id.textVieweBloodSugerReading);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        bloodSugerTrackerType = (DropDownView) findViewById(R.id.bloodSugerTrackerType);
        editTextDate = (FloatingEditTextExt) findViewById(R.id.editTextDate);
        editTextBasalInsulin = (FloatingEditTextExt) findViewById(R.id.editTextBasalInsulin);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        editTextTakenAt = (FloatingEditTextExt) findViewById(R.id.editTextTakenAt);
        editTextInsulin = (FloatingEditTextExt) findViewById(R.id.editTextInsulin);
        editTextFieldBloodSugerReading = (FloatingEditTextExt) findViewById(R.id.editTextFieldBloodSugerReading);
        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
        radioButtonGlucometer = (RadioButtonCustom) findViewById(R.id.radioButtonGlucometer);
        radioButtonAtLab = (RadioButtonCustom) findViewById(R.id.radioButtonAtLab);
        timeTopLayout = (RelativeLayout) findViewById(R.id.timeTopLayout);
        relativeLayout700 = (RelativeLayout) findViewById(R.id.relativeLayout700);
        relativeLayout262 = (RelativeLayout) findViewById(R.id.relativeLayout262);
        relativeLayout263 = (RelativeLayout) findViewById(R.id.relativeLayout263);
        relativeLayout264 = (RelativeLayout) findViewById(R.id.relativeLayout264);
        radioButtonGlucometer = (RadioButtonCustom) findViewById(R.id.radioButtonGlucometer);
        radioButtonAtLab = (RadioButtonCustom) findViewById(R.id.radioButtonAtLab);

        // New entries start at the current time in "dd/MMM/yyyy hh:mm a". validate, sendData and
        // updateTrackerData all parse the date field with this same pattern.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
        dropDownBloodSugarUnit = (DropDownView) findViewById(R.id.dropDownBloodSugarUnit);
        btnAttachFile = (ImageView) findViewById(R.id.btnAttachFile);
        lblTimeZone = (TextViewBase) findViewById(R.id.lblTimeZone);
        // Holds the attachments of an existing entry; setModelData adds to it.
        attachImageModels = new ArrayList<>();


        // hasAttachment is a Boolean that stays null when there are no extras, so the null check
        // keeps the upload view hidden in that case.
        if (hasAttachment != null && hasAttachment) {
            fileUploadView.setVisibility(View.VISIBLE);
        } else {
            fileUploadView.setVisibility(View.GONE);
        }
        lblTimeZone.setText(AppUtils.getTimeZoneAbbreviation());
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);

    }

    @Override
    public String getActivityId() {
        return "AddBloodSugarTrackerEntry";
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    /**
     * Copies the launch extras into fields. The patient ids are read only when "TYPE" is present,
     * and "MODEL" gives the entry to edit.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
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
            if (getIntent().getExtras().getString("TRACKABLEID") != null) {
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            }
            // This is read outside the "TYPE" check, so any launch with extras sets it, and it
            // defaults to false.
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                entryModel = (Entry) getIntent().getExtras().
                        getSerializable("MODEL");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: extras give FIELD_TYPE and hasAttachment, init binds the views,
        // manageUnitSettings sets mBloodSugarUnit, setValue uses that unit to preselect the unit
        // label, and setModelData last overwrites the defaults with the stored entry.
        getExtras();
        init();
        manageUnitSettings();
        setValue();
        setAction();
        if (entryModel != null) {
            setModelData(entryModel);
        }
    }

    @Override
    public int[] setToolBarIcons() {
        // Four toolbar slots: back first, the save icon last, and 0 for the unused middle slots.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_blood_suger_tracker_entry_ui;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload view gets the result first, so files picked from the chooser or camera are
        // added to it.
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSearchButtonClick(String editText) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    /**
     * Creates a new entry. The template from JsonString.sendJson is filled by field index, and
     * only the object under FIELD_TYPE is sent as "data". Field 2 gets the time part of the date
     * field and field 3 the day part, both parsed from "dd/MMM/yyyy hh:mm a".
     */
    public void sendData() {
        JSONObject json = null;
        try {
            json = new JSONObject(JsonString.sendJson);
            // The selected type is passed through AppUtils.translateTrackerName before it is
            // stored, so the value sent may differ from the label the user sees.
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", AppUtils.translateTrackerName(this, bloodSugerTrackerType.getText().toString()));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFieldBloodSugerReading.getText().toString());
            // AppUtils.formatDateString gets the text, the output pattern and then the input
            // pattern. A date field text becomes "hh:mm a" here and "dd-MM-yyyy" on the next line.
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", AppUtils.formatDateString(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", AppUtils.formatDateString(editTextDate.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", readingFrom);

            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", editTextInsulin.getText().toString());
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", editTextTakenAt.getText().toString());
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", editTextBasalInsulin.getText().toString());

            json.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike an update, a new entry sends trackerId "-1", an empty attachmentId when nothing
        // was uploaded, and the date as milliseconds parsed from the same date text.
        TrackerService.getInstance().addTrackerEntry(this, new String[]
                        {"patientUserId", "trackerId", "trackableId", "data", "attachmentId", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                new String[]{patientUserIdId, "-1", TRACKABLEID,
                        json.optJSONObject(FIELD_TYPE).toString(),
                        fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                        "1",
                        AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                        AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(), "123456789"},
                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceSuccess(AddTrackerEntry object) {
                        // The success analytics event is logged whenever the server answers, even
                        // when the status is false.
                        Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                        event.properties.put("from","Patient Detials");
                        event.properties.put("trackableId",TRACKABLEID);
                        int category = Analytics.category;
                        // Only a true status closes the screen. A false status leaves the form as
                        // it was and allows another save.
                        if (object.getStatus()) {
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            canSubmit = true;
                        }

                    }

                    @Override
                    public void serviceFailed(String message) {
                        Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                        event.properties.put("from","Patient Detials");
                        event.properties.put("trackableId",TRACKABLEID);
                        event.properties.put("reason",message);
                        int category = Analytics.category;
                        canSubmit = true;
                    }
                }, ApiEndpoints.addTrackerEntry);
    }

    /**
     * Builds both dropdowns. The type list comes from the stored tracker template for FIELD_TYPE.
     * The unit list comes from a string array whose entries have the form "label=code"; for an
     * entry "A=2" the label is "A" and the code is "2".
     */
    public void setValue() {
        try {
            JSONObject object = new JSONObject(AppPrefs.getTrackerTemplate(this));
            // The options sit on field 0 of the template, the same index that sendData writes the
            // type to.
            JSONArray jsonArray = object.optJSONObject(FIELD_TYPE).optJSONArray("fields").optJSONObject(0).optJSONArray("options");
            bloodSuger = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                bloodSuger[i] = jsonArray.optJSONObject(i).optString("name");
            }
            final ArrayList<DropDownModel> data = new ArrayList<>();
            for (String typeName : bloodSuger) {
                DropDownModel model = new DropDownModel();
                model.setObject(typeName);
                model.setText(typeName);
                data.add(model);
            }

            bloodSugerTrackerType.setupSelectionDialog(this, data, new DropDownView.DropDownSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel model) {
                    bloodSugerTrackerType.setText((String) model.getObject());
                    // "Basal Insulin" shows only the basal insulin layout and hides the three
                    // layouts for the reading and the regular insulin. Any other type does the
                    // opposite. validate and the two send methods test the type by the same
                    // string.
                    if (((String) model.getObject()).equalsIgnoreCase("Basal Insulin")) {
                        relativeLayout700.setVisibility(View.VISIBLE);
                        relativeLayout262.setVisibility(View.GONE);
                        relativeLayout263.setVisibility(View.GONE);
                        relativeLayout264.setVisibility(View.GONE);
                    } else {
                        relativeLayout700.setVisibility(View.GONE);
                        relativeLayout262.setVisibility(View.VISIBLE);
                        relativeLayout263.setVisibility(View.VISIBLE);
                        relativeLayout264.setVisibility(View.VISIBLE);
                    }
                }
            });
            // A default type and the Glucometer method are set only for a new entry; setModelData
            // fills them for an edit.
            if (entryModel == null)
                if (bloodSuger.length != 0) {
                    bloodSugerTrackerType.setText(bloodSuger[0]);
                    radioButtonGlucometer.setChecked(true);
                }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even when the template JSON failed, so the unit dropdown is built in either
        // case.
        final ArrayList<DropDownModel> unitdata = new ArrayList<>();
        String[] unitItems = getResources().getStringArray(R.array.dropDownBloodSugarUnit);
        for (String unitItem : unitItems) {
            DropDownModel optionmodel = DialogHelper.createDropDownModel(unitItem);
            optionmodel.setText(unitItem.split("=")[0]);
            // Compared as strings against the saved unit code, so the label of the matching entry
            // replaces the one manageUnitSettings put in. A saved code that matches no entry
            // leaves the earlier text in place.
            if (unitItem.split("=")[1].equalsIgnoreCase(mBloodSugarUnit + ""))
                dropDownBloodSugarUnit.setText(unitItem.split("=")[0]);
            unitdata.add(optionmodel);
        }
        dropDownBloodSugarUnit.setupSelectionDialog(this, unitdata, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                // A code that does not parse stays 0, and 0 is treated as "no change". The same
                // applies to picking the unit already in use.
                int intUnit = 0;
                try {
                    intUnit = Integer.parseInt(((String) model.getObject()).split("=")[1]);
                } catch (NumberFormatException e) {
                }
                if (intUnit != 0 && intUnit != mBloodSugarUnit) {
                    dropDownBloodSugarUnit.setEnabled(false);
                    // The current label is read before the new one is set, so
                    // setUnitSettingsUsingToken gets the old label to restore on failure. The
                    // dropdown stays disabled until the request answers.
                    setUnitSettingsUsingToken(dropDownBloodSugarUnit.getText(), intUnit);
                    dropDownBloodSugarUnit.setText(((String) model.getObject()).split("=")[0]);

                }
            }
        });

    }

    /**
     * Connects the date, insulin time and reading method controls. The pickers write their text in
     * the patterns that validate and the send methods parse.
     */
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DateTimePickerDialog dialog = new DateTimePickerDialog(AddBloodSugarTrackerEntry.this,
                        new DateTimePickerDialog.DateTimeSaveListener() {
                            @Override
                            public void saveClicked(String selectedDate, String isoDate) {
                                // The picker's "dd-MM-yyyy HH:mm" result is turned into the
                                // 12-hour "dd/MMM/yyyy hh:mm a" form of the date field.
                                editTextDate.setText(AppUtils.formatDateString(isoDate,
                                        "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                            }
                        });

                WindowDialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);
            }
        });

        timeTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeDialog(new TimeSetListener() {
                    @Override
                    public void onTimeReceive(TimePicker v, int hourOfDay, int minute) {
                        // Hour and minute are joined as "H:m" text, read with "HH:mm" and written
                        // as "hh:mm a". For example, 14 and 5 go in as "14:5".
                        editTextTakenAt.setText(
                                AppUtils.formatDateString(
                                        hourOfDay + ":" + minute,
                                        "hh:mm a",
                                        "HH:mm"));
                    }
                });

            }
        });


        radioButtonGlucometer.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Each button unchecks the other and sets readingFrom, so exactly one method is
                // kept no matter which button was tapped.
                radioButtonAtLab.setChecked(!isChecked);
                if (isChecked)
                    readingFrom = "Glucometer";
                else
                    readingFrom = "Lab Test";
            }
        });
        radioButtonAtLab.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                radioButtonGlucometer.setChecked(!isChecked);
                if (isChecked)
                    readingFrom = "Lab Test";
                else
                    readingFrom = "Glucometer";

            }
        });
    }

    /**
     * Checks the required fields in a fixed order and marks only the first one that fails. When
     * all pass and no upload is still running, it hands off to valueValidation for the range
     * checks and the send.
     */
    public void validate() {
        FloatingEditTextExt eText;
        String errorText;
        AppUtils.hideKeyboard(this);
        // The order of checks: a date is present, the date is not in the future, basal insulin is
        // given for the "Basal Insulin" type, a reading is given for any other type, and a time is
        // given when an insulin amount is entered.
        if (DialogHelper.getTextLength(editTextDate) == 0) {
            eText = editTextDate;
            errorText = getResources().getString(R.string.
                    error_text_date_missing);
        } else if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            eText = editTextDate;
            errorText = getResources().getString(R.string.
                    error_text_future_date);

        } else if (bloodSugerTrackerType.getText().equalsIgnoreCase("Basal Insulin") &&
                DialogHelper.getTextLength(editTextBasalInsulin) == 0) {
            eText = editTextBasalInsulin;
            errorText = getResources().getString(R.string.
                    error_mandatory_field_missing);
        } else if (!bloodSugerTrackerType.getText().equalsIgnoreCase("Basal Insulin") && DialogHelper.getTextLength(editTextFieldBloodSugerReading) == 0) {
            eText = editTextFieldBloodSugerReading;
            errorText = getResources().getString(R.string.
                    error_mandatory_field_missing);
        } else if (DialogHelper.getTextLength(editTextInsulin) != 0 && DialogHelper.getTextLength(editTextTakenAt) == 0) {
            eText = editTextTakenAt;
            errorText = getResources().getString(R.string.
                    error_text_time_missing);
        } else {
            // A pending upload blocks the save with a toast instead of a field error, because its
            // attachment id would not yet be included.
            if (fileUploadView.hasPendingUploads()) {
                AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
                return;
            }
            valueValidation();
            return;
        }
        eText.setError(errorText);

    }

    /**
     * Loads the user's saved unit codes and shows the matching unit label. A missing key gives 0
     * from optInt. The label is looked up in JsonString.unitJson under FIELD_TYPE lowercased with
     * spaces turned into underscores, so "Foo Bar" becomes "foo_bar", and then under the unit
     * code.
     */
    private void manageUnitSettings() {
        String unit = "";
        try {
            JSONObject unitJsonObject = new JSONObject(JsonString.unitJson);
            final JSONObject unitSettings = new JSONObject(AppPrefs.getUserUnitSettings(this));
            unitJsonObject.toString();
            unitSettings.toString();
            mWeightUnit = unitSettings.optInt("weight");
            mWaistUnit = unitSettings.optInt("waist");
            mTemperatureUnit = unitSettings.optInt("temperature");
            mBloodSugarUnit = unitSettings.optInt("bloodsugar");
            mHeightUnit = unitSettings.optInt("height");
            mCholesterolUnit = unitSettings.optInt("cholesterol");
            mBloodKetoneUnit = unitSettings.optInt("bloodKetone");
            mUrineGlucoseUnit = unitSettings.optInt("urineGlucose");
            originalUnit = mBloodSugarUnit;
            unit = unitJsonObject.optJSONObject(FIELD_TYPE.
                    toLowerCase().replaceAll(" ", "_")).optString(unitSettings.optInt("bloodsugar") + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If parsing fails, unit stays empty and both unit views are cleared.
        dropDownBloodSugarUnit.setText(unit);
        textVieweBloodSugerReading.setText(unit);
    }

    /**
     * Sends the edited entry to the update endpoint with the entry's id. It fills the same eight
     * fields as sendData, except that the value field not used by the chosen type is sent empty.
     */
    public void updateTrackerData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").
                    getJSONObject(0).put("value", AppUtils.translateTrackerName(this,
                    bloodSugerTrackerType.getText().toString()));
            // For "Basal Insulin" the reading is sent empty, and field 7 below carries the basal
            // value only for that type, so text left over from a type switch is not saved.
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").
                    getJSONObject(1).put("value",
                    bloodSugerTrackerType.getText().equalsIgnoreCase("Basal Insulin") ?
                            "" : editTextFieldBloodSugerReading.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").
                    getJSONObject(2).put("value", AppUtils.formatDateString(
                    editTextDate.getText().toString(),
                    "hh:mm a",
                    "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").
                    getJSONObject(3).put("value", AppUtils.formatDateString(
                    editTextDate.getText().toString(),
                    "dd-MM-yyyy",
                    "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").
                    getJSONObject(4).put("value", readingFrom);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").
                    getJSONObject(5).put("value", editTextInsulin.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").
                    getJSONObject(6).put("value", editTextTakenAt.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").
                    getJSONObject(7).put("value", bloodSugerTrackerType.getText().toString().equalsIgnoreCase("Basal Insulin") ?
                    editTextBasalInsulin.getText().toString() : "");
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Needs entryModel, so it is reached only after setModelData has run. The attachment list
        // falls back to "0" here, where sendData uses an empty string.
        TrackerService.getInstance().addTrackerEntry(this, new String[]
                        {"patientId", "patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid", "hasMedicalReport",
                                "date", "token", "timezoneOffset", "tz", "ts"},
                new String[]{
                        patientId,
                        patientUserIdId,
                        entryModel.getPersonalHealthRecordItemEntry().getId(),
                        TRACKABLEID,
                        jsonObject.optJSONObject(FIELD_TYPE).toString(),
                        fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                        "1",
                        AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                        AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(), "123456789"},

                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceSuccess(AddTrackerEntry object) {
                        Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                        event.properties.put("from","Patient Detials");
                        event.properties.put("trackableId",TRACKABLEID);
                        int category = Analytics.category;
                        if (object.getStatus()) {
                            Intent intent = new Intent();
                            // The updated entry returned by the server goes back to the caller
                            // under "PersonalHealthRecordItemEntry".
                            intent.putExtra("PersonalHealthRecordItemEntry", object.getEntry());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            canSubmit = true;
                        }

                    }

                    @Override
                    public void serviceFailed(String message) {
                        Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                        event.properties.put("from","Patient Detials");
                        event.properties.put("trackableId",TRACKABLEID);
                        event.properties.put("reason",message);
                        int category = Analytics.category;
                        canSubmit = true;
                    }
                }, ApiEndpoints.updateTrackerEntry);
    }

    /**
     * Range-checks the numbers and then starts the save. The reading is tested against the
     * template's field 1 refVal for the current unit, and insulin against the absMax and absMin on
     * field 4. A failing value gets an error and stops the save.
     */
    public void valueValidation() {
        try {
            JSONObject object = new JSONObject(AppPrefs.getTrackerTemplate(this));
            JSONArray jsonArrayNew = object.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            JSONObject blood_suger = jsonArrayNew.optJSONObject(1);
            // The refVal object is keyed by the unit code as a string, so changing the unit
            // through the dropdown changes which range applies.
            absMax = Double.parseDouble(blood_suger.optJSONObject("refVal").optJSONObject(mBloodSugarUnit + "")
                    .optString("absMax"));
            absMin = Double.parseDouble(blood_suger.optJSONObject("refVal").optJSONObject(mBloodSugarUnit + "")
                    .optString("absMin"));
            JSONObject altUnit = jsonArrayNew.optJSONObject(4);
            double altabsMax = Double.parseDouble(altUnit.optString("absMax"));
            double altabsMin = Double.parseDouble(altUnit.optString("absMin"));
            // The reading is checked only for types other than "Basal Insulin" and only when it is
            // not empty. With absMin 20 and absMax 600, a value of 700 gets the "greater" error,
            // 15 gets the "less" error and 100 passes.
            if (!bloodSugerTrackerType.getText().equalsIgnoreCase("Basal Insulin") &&
                    editTextFieldBloodSugerReading.getText().toString().length() > 0) {
                try {
                    double value = Double.parseDouble(editTextFieldBloodSugerReading.getText().toString());
                    if (value > absMax) {
                        editTextFieldBloodSugerReading.setError(getString(R.string.error_value_greater));
                        return;
                    } else if (value < absMin) {
                        editTextFieldBloodSugerReading.setError(getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextFieldBloodSugerReading.setError(getString(R.string.err_invalid_reading));
                    return;
                }

            }
            // An insulin amount that is not a number stops the save with the invalid-reading
            // error, just as the reading does.
            if (editTextInsulin.getText().toString().length() != 0) {
                try {
                    double value = Double.parseDouble(editTextInsulin.getText().toString());
                    if (value > altabsMax) {
                        editTextInsulin.setError(getString(R.string.error_value_greater));
                        return;
                    } else if (value < altabsMin) {
                        editTextInsulin.setError(getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextInsulin.setError(getString(R.string.err_invalid_reading));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saving is blocked from here until the request fails, returns a false status or finishes
        // the activity.
        canSubmit = false;
        if (isUpdateProcess)
            updateTrackerData();
        else
            sendData();
    }

}
