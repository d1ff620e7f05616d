/*
 * Lets a user record a new tracker reading for a patient, or edit an existing one, then posts it
 * to the server. onCreate binds views, reads the intent extras, loads value limits from the stored
 * tracker template, attaches listeners and fills the controls. Those steps run in a fixed order
 * because later ones read fields that earlier ones set, such as trackerJson, isTextBox,
 * isUpdateProcess and strTrackedDuring. Radio and dropdown listeners keep shared string fields
 * current (strTrackedDuring, strLocation, strTrackedActivity, strUnit). On save, validateField
 * checks the input, clears canSubmit and calls sendData or updateTrackerData. Both of those call
 * dataSend, which copies the form state into the sendJson template before TrackerService posts it.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;


import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.DateTimePickerDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.SelectionDialog;
import com.privonex.health.hp.customview.dropdown.kt.LineDropDown;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.customview.edittext.kt.LineEditTextExt;
import com.privonex.health.hp.customview.edittext.kt.LineEditTextExtMaterial;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.AddTrackerConstant;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerConstants;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single tracker entry. Which controls appear depends on FIELD_TYPE: a plain numeric
 * reading, a unit chooser, a sub-type dropdown, a plain radio group, or radio rows that each hold
 * a duration box and an activity dropdown.
 */
public class AddTrackerEntry extends BaseActivity implements TrackerConstants, AddTrackerConstant {
    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_tracker_field_ui;
    }

    @Override
    public int[] setToolBarIcons() {
        // Four toolbar slots: back in the first and save in the last. The save slot reaches
        // onMenuMainButtonClick.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public String getActivityId() {
        return "AddTrackerEntry";
    }

    public BaseActivity mActivity;
    /**
     * Tracker name that every switch in this class tests. It starts as TYPE, except that "RQ"
     * becomes "Respiratory Quotient" in getExtras.
     */
    public String FIELD_TYPE = "";
    private String strUnit;
    private ImageViewBase imgEdit;

    public CentralFileUploadView fileUploadView;

    public LineEditTextExt editRadioButton;
    private TextViewBase textViewErrorMessage;
    /**
     * Raw tracker type from the intent. It is the key for saved unit settings and, lowercased with
     * underscores, the key into unitJson.
     */
    public String TYPE = "";
    private String TRACKER_ID = "";
    private JSONObject trackersList;
    private boolean isUnitMulti = false;
    /**
     * String-array resource id returned by getUnit; 0 means this tracker has no unit list.
     */
    private int UnitStrID = 0;
    private int subStrID = 0;
    /**
     * Cleared just before a network call and set again on failure or a false status. While it is
     * false, the save button only shows a toast.
     */
    private boolean canSubmit = true;

    /**
     * Reading limits kept as strings from the template. validateField parses them, and if either
     * one does not parse, the range check is skipped.
     */
    private String absMin = "0";
    private String absMax = "0";
    private String MONITORING_PACKAGE_ID = "";

    private LinearLayout layRadioButton;
    private LinearLayout mainRadio, layDownSubType;
    private TextViewBase textRadioTitle;
    private int takenFrom = 1;
    /**
     * One-based code of the selected tracked-during option. getMultiLineTextBot and setRadioButton
     * subtract 1 to get a row index, so "2" selects the second row.
     */
    private String strTrackedDuring = "1";
    private String strRadioID = "1";
    /**
     * True while the numeric reading field is shown. hideReadingField clears it for Activity
     * Level, and validation then checks strTrackedDuring instead of the text.
     */
    private boolean isTextBox = true;
    public String patientId = "";
    public String patientUserIdId = "";
    public String TRACKABLEID = "";


    private LineEditTextExtMaterial editTextDate;
    private SquareEditTextExt editTextNotes;
    private TextViewBase textViewUnit;
    private LineDropDown dropDownUnit;
    public LineDropDown dropRadioType;
    private LineDropDown dropDownSubType;

    private LinearLayout layRadioButtonWithTextBox;
    private RelativeLayout relDateTop;
    private String[] radioArray, radioSubArray;

    /**
     * FIELD_TYPE with its spaces removed, used as the key into sendJson and the stored template;
     * "Lactate Capillary" becomes "LactateCapillary".
     */
    private String trackerJson;
    private ArrayList<DropDownModel> dropDownUnits;
    private ArrayList<DropDownModel> dropDownSub;
    private ArrayList<DropDownModel> dropDownRadio;
    private ArrayList<TextViewBase> listRadioTextLayouts;
    private ArrayList<AttachImageModel> attachImageModels;

    private LinearLayout layTextField;
    public LinearLayout layMain;
    private LinearLayout layRadioButtonsub;
    private Boolean hasAttachment;

    public boolean addMissedEntry = false;
    private String missedEntryId = "";
    /**
     * Request body template parsed in init. dataSend writes values into it in place, so a second
     * submit overwrites the same keys.
     */
    private JSONObject sendJson = null;
    public JSONObject unitJson = null;
    private JSONObject userSettings;

    private JSONObject zeroObject;
    private String strLocation = "1";
    private String strTrackedActivity = "1";
    /**
     * Duration boxes, one per radio row in radioArray order. addRadioWithTextBox rebuilds this
     * list on every selection change.
     */
    private ArrayList<LineEditTextExt> listRadioLayouts;
    private String strRadioValue;
    private LineEditTextExtMaterial editTextFieldOne;
    private String ERR_UPLOAD_INCOMPLETE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // init must run first so that the views and sendJson exist. getExtras sets trackerJson,
        // which setMinMax needs for its template lookup.
        init();
        getExtras();
        setMinMax();
        setAction();
        setValue();

    }

    public void setAction() {
        editTextDate.getLayClick().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fills the date box in the same "dd/MMM/yyyy hh:mm a" display pattern that
                // validateField and the request use. A future date is still written, but flagged
                // with an error.
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(mActivity, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String displayDate, String rawDate) {
                        editTextDate.setText(AppUtils.formatDateString(rawDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        if (AppUtils.isDateInFuture(rawDate, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setError(getString(R.string.error_text_future_date));
                        }

                    }
                });
                WindowDialogHelper.showColoredDialog(0, dateTimePickerDialog.getWindow(), dateTimePickerDialog);

            }
        });
        textViewUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit chooser opens only for trackers that getUnit marked as having several
                // units.
                if (isUnitMulti)
                    showUnitDialog(mActivity, dropDownUnits);
            }
        });
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnitMulti)
                    showUnitDialog(mActivity, dropDownUnits);
            }
        });


        editTextFieldOne.getAppCompatEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not needed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String raw = s.toString();

                // An empty box is left alone so that the user can clear the field.
                if (raw.isEmpty()) return;

                String limited = AppUtils.limitDecimalDigits(
                        raw,
                        6,
                        3
                );

                // Rewriting the text fires this watcher again; the equality check stops any
                // further rewrite once a pass leaves the text unchanged.
                if (!limited.equals(raw)) {
                    // Update text if modified
                    editTextFieldOne.getAppCompatEditText().setText(limited);
                    // setText resets the cursor, so it is moved back to the end to let typing
                    // continue naturally.
                    editTextFieldOne.getAppCompatEditText().setSelection(limited.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Not needed
            }
        });


    }

    /**
     * Submits a new entry. canSubmit is already false here; the failure callback and a false
     * status set it back to true.
     */
    public void sendData() {
        try {


            // Must run before the parameter array is built, because the "data" value is read from
            // sendJson, which dataSend has just filled.
            dataSend();

            // Keys and values are parallel arrays, so the value at each position goes with the key
            // at the same position. A new entry sends trackerId "-1" and an empty attachment id
            // when nothing is attached.
            TrackerService.getInstance().addTrackerEntry(this,
                    new String[]{"patientUserId", "trackerId", "trackableId", "data", "attachmentId", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                    new String[]{
                            patientUserIdId,
                            "-1",
                            TRACKABLEID,
                            sendJson.optJSONObject(trackerJson).toString(),
                            fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                            "1",
                            AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                            AppPrefs.getUserAuthToken(this),
                            AppUtils.getUtcOffset(),
                            AppUtils.getTimeZoneId(),
                            "123456789"
                    }, new TrackerService.ServiceListener<com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry>() {

                        @Override
                        public void serviceFailed(String Message) {
                            // Logs the failure with the server message as the reason, then
                            // re-enables saving so the user can retry.
                            Analytics.AnalyticsEvent trackTrackerAlertingDeletedFailed = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                            trackTrackerAlertingDeletedFailed.params.put("from", "Patient Detials");
                            trackTrackerAlertingDeletedFailed.params.put("trackableId", TRACKABLEID);
                            trackTrackerAlertingDeletedFailed.params.put("reason", Message);
                            canSubmit = true;
                        }

                        @Override
                        public void serviceSuccess(com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry app_model) {
                            Analytics.AnalyticsEvent trackTrackerAlertingDeletedSuccess = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                            trackTrackerAlertingDeletedSuccess.params.put("from", "Patient Detials");
                            trackTrackerAlertingDeletedSuccess.params.put("trackableId", TRACKABLEID);
                            // Only a true status closes the screen with RESULT_OK. Otherwise the
                            // screen stays open with its input kept, and saving is allowed again.
                            if (app_model.getStatus()) {
                                editTextFieldOne.setText("");
                                setResult(RESULT_OK, new Intent());
                                AppUtils.hideKeyboard(mActivity);
                                finish();
                            } else {
                                canSubmit = true;
                            }
                        }

                    }, ApiEndpoints.addTrackerEntry);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public Entry entryModel;

    /**
     * Update path, chosen when setModelData found a MODEL extra. entryModel must therefore be set,
     * because its entry id becomes trackerEntryId.
     */
    public void updateTrackerData() {
        try {

            dataSend();

            // Differs from sendData in its extra ids, the key updateAttachmentid, and "0" rather
            // than an empty string when there are no attachments.
            TrackerService.getInstance().addTrackerEntry(this,
                    new String[]{"patientId", "patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                    new String[]{
                            patientId,
                            patientUserIdId,
                            entryModel.getPersonalHealthRecordItemEntry().getId(),
                            TRACKABLEID,
                            sendJson.optJSONObject(trackerJson).toString(),
                            fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                            "1",
                            AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                            AppPrefs.getUserAuthToken(this),
                            AppUtils.getUtcOffset(),
                            AppUtils.getTimeZoneId(),
                            "123456789"
                    }, new TrackerService.ServiceListener<com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry>() {

                        @Override
                        public void serviceFailed(String Message) {
                            Analytics.AnalyticsEvent eventTrackerEntryUpdateFailed = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                            eventTrackerEntryUpdateFailed.params.put("from", "Patient Detials");
                            eventTrackerEntryUpdateFailed.params.put("trackableId", TRACKABLEID);
                            eventTrackerEntryUpdateFailed.params.put("reason", Message);
                            canSubmit = true;
                        }

                        @Override
                        public void serviceSuccess(com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry app_model) {
                            Analytics.AnalyticsEvent eventTrackerEntryUpdateSuccess = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                            eventTrackerEntryUpdateSuccess.params.put("from", "Patient Detials");
                            eventTrackerEntryUpdateSuccess.params.put("trackableId", TRACKABLEID);
                            if (app_model.getStatus()) {
                                editTextFieldOne.setText("");
                                Intent intent = new Intent();
                                // Returns the entry from the server to the caller, so it can
                                // refresh its list without reloading.
                                intent.putExtra("PersonalHealthRecordItemEntry", app_model.getEntry());
                                setResult(RESULT_OK, intent);
                                AppUtils.hideKeyboard(mActivity);
                                finish();
                            } else {
                                canSubmit = true;
                            }
                        }

                    }, ApiEndpoints.updateTrackerEntry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the tracker type and the patient ids. Bundle.getString returns null for a missing key,
     * so patientId and patientUserIdId can end up null.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                TYPE = getIntent().getExtras().getString("TYPE");
                FIELD_TYPE = TYPE;
                if (TYPE.equalsIgnoreCase("RQ")) {
                    FIELD_TYPE = "Respiratory Quotient";
                }
                trackerJson = FIELD_TYPE.replace(" ", "");
                // The title comes from the raw TYPE, so "RQ" is translated as given and not as its
                // expanded name.
                setActionBarTitle(AppUtils.translateTrackerLabel(mActivity, TYPE));
            }
            patientId = getIntent().getExtras().getString("patientId");
            patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
            // Read and stored here.
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
            if (getIntent().getExtras().getString("TRACKER_ID") != null)
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            if (getIntent().getExtras().getString("TRACKABLEID") != null)
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
        }
    }

    public void init() {
        attachImageModels = new ArrayList<>();
        fileUploadView = findViewById(R.id.fileUploadView);
        relDateTop = findViewById(R.id.relDateTop);
        textViewUnit = findViewById(R.id.textViewUnit);
        dropDownUnit = findViewById(R.id.dropDownUnit);
        editTextDate = findViewById(R.id.editTextDate);
        editTextNotes = findViewById(R.id.editTextNotes);
        layRadioButton = findViewById(R.id.layRadioButton);
        dropDownSubType = findViewById(R.id.dropDownSubType);
        layDownSubType = findViewById(R.id.layDownSubType);
        mainRadio = findViewById(R.id.mainRadio);
        textRadioTitle = findViewById(R.id.textRadioTitle);
        imgEdit = findViewById(R.id.imgEdit);
        layTextField = findViewById(R.id.layTextField);
        editTextFieldOne = findViewById(R.id.editTextFieldOne);
        imgEdit = findViewById(R.id.imgEdit);
        // Focuses the reading box so a value can be typed straight away.
        editTextFieldOne.requestFocus();
        editRadioButton = findViewById(R.id.editRadioButton);
        layMain = findViewById(R.id.layMain);
        layRadioButtonsub = findViewById(R.id.layRadioButtonsub);
        dropRadioType = findViewById(R.id.dropRadioType);
        layRadioButtonWithTextBox = findViewById(R.id.layRadioButtonWithTextBox);
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);

        // New entries default to the current time in the display pattern that validation and
        // submission parse.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimestamp(), "dd/MMM/yyyy hh:mm a", null));

        // If either template fails to parse, the field stays null and later lookups on it throw
        // inside those methods' own catch blocks.
        try {
            sendJson = new JSONObject(JsonString.sendJson);
            unitJson = new JSONObject(JsonString.unitJson);
        } catch (Exception ignored) {
        }

    }

    /**
     * Prefills the screen from a MODEL extra and switches to update mode. It runs after
     * setReadingValue, so isTextBox already reflects Activity Level when the field loop branches
     * on it.
     */
    private void setModelData() {
        if (getIntent().getExtras().getSerializable("MODEL") != null) {
            entryModel = (Entry) getIntent().getExtras().getSerializable("MODEL");
            isUpdateProcess = true;
            PersonalHealthRecordItemEntry personalHealthRecordItemEntry = entryModel.getPersonalHealthRecordItemEntry();
            if (personalHealthRecordItemEntry.getData() != null)
                editTextNotes.setText(personalHealthRecordItemEntry.getData().getNote());
            // The date part is formatted from the recorded timestamp, while the time part is the
            // entry's recorded time string appended as it is.
            editTextDate.setText(AppUtils.formatTimestampInZone(personalHealthRecordItemEntry.getRecordedDate(),
                    "dd/MMM/yyyy", null)
                    + " " + personalHealthRecordItemEntry.getRecordedTimeTimezone());


            // Download URL prefix for this entry's attachments. Each attachment id is appended to
            // it in the loop below.
            String itemEntryAttachment = ApiEndpoints.getPhrItemEntryAttachment + "&token=" + AppPrefs.getUserAuthToken(this) + "&phrItemEntryId=" + personalHealthRecordItemEntry.getId() + "&attachmentId=";
            if (personalHealthRecordItemEntry.getAttachments() != null && !personalHealthRecordItemEntry.getAttachments().isEmpty()) {
                for (AttachmentModel attachment : personalHealthRecordItemEntry.getAttachments()) {
                    AttachImageModel attachimageModel = new AttachImageModel();
                    // The builder returned by AttachmentMapper gets the prefix and the attachment
                    // id appended, and the result becomes the preview URL.
                    attachimageModel.setUrl(AttachmentMapper.mapAttachment(attachment, attachimageModel, "ON_ATTACHMENTS", false, personalHealthRecordItemEntry).append(itemEntryAttachment).append(attachment.getId()).toString());
                    attachImageModels.add(attachimageModel);
                }
                fileUploadView.setAttachments(attachImageModels);
            }

            ArrayList<PersonalHealthRecordItemEntry> listItemEntries = new ArrayList<>();
            try {
                // Missing data or fields throw here and are swallowed, which leaves the default
                // selections in place.
                if (personalHealthRecordItemEntry.getData().getFields().size() > 0) {


                    List<Field> fieldList = personalHealthRecordItemEntry.getData().getFields();
                    for (int i = 0; i < fieldList.size(); i++) {
                        Field field = fieldList.get(i);
                        // For non-text trackers every field value goes to strTrackedDuring, so the
                        // last field in the list wins.
                        if (!isTextBox) {
                            strTrackedDuring = field.getValue();
                        } else if (field.getLabel().equals("TrackedDuring")) {
                            strTrackedDuring = field.getValue();
                            // Kept separately so addRadioWithTextBox can tell which row the stored
                            // duration belongs to.
                            editstrTrackedDuring = field.getValue();
                        } else if (field.getLabel().equals("Location")) {
                            strLocation = field.getValue();
                        } else if (field.getLabel().equals("Duration")) {
                            strDuration = field.getValue();
                        } else if (field.getLabel().equals("TrackedActivity")) {
                            strTrackedActivity = field.getValue();
                            editstrTrackedActivity = field.getValue();
                        } else {
                            // Any label not matched above is taken to be the main reading.
                            editTextFieldOne.setText(field.getValue());

                            try {
                                // The entry carries a unit, so a fixed label is shown in place of
                                // the dropdown.
                                if (AppUtils.isValidString(field.getUnit())) {

                                    dropDownUnit.setVisibility(View.GONE);
                                    textViewUnit.setVisibility(View.VISIBLE);
                                    JSONObject jsonObject = new JSONObject(JsonString.unitJson);

                                    try {
                                        // Looks up the label under TYPE lowercased with
                                        // underscores ("Hip Circumference" becomes
                                        // "hip_circumference"), keyed by the saved unit setting
                                        // number.
                                        String trackerLabel = jsonObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(AppUtils.loadUnitSettings(mActivity, TYPE) + "");
                                        String unitLabel = AppUtils.translateTrackerLabel(mActivity, trackerLabel);

                                        // Falls back to the unit stored on the entry when the
                                        // lookup yields "0" or nothing.
                                        if (unitLabel.equals("0") || unitLabel.equals("")) {
                                            textViewUnit.setText(field.getUnit());
                                        } else {
                                            textViewUnit.setText(unitLabel);
                                        }
                                    } catch (Exception e) {
                                        textViewUnit.setText(field.getUnit());
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }


        }
    }

    /**
     * Parses one resource item of the form "text=value" or "text,value". "=" is normalised to ",",
     * part 0 becomes the display text and part 1 the value, so "Kg=1" gives text "Kg" and value
     * "1". The model is always added to fromArray; the tag only decides whether this item is shown
     * as the current choice. An item with no separator throws when part 1 is read.
     */
    public void setDownModel(String txtVal, ArrayList<DropDownModel> fromArray, String tag, LineDropDown dropDown) {
        String selectedValue = txtVal.replace("=", ",").split(",")[1];
        DropDownModel dropDownModel = DialogHelper.createDropDownModel(txtVal.replace("=", ","));
        dropDownModel.setText(txtVal.replace("=", ",").split(",")[0]);
        switch (tag) {
            case "SELECT_UNIT":

                // Shows this item in the dropdown only when it matches the current unit.
                if (strUnit.equals(selectedValue)) {
                    strUnit = selectedValue;
                    dropDown.setText(dropDownModel.getText());
                }

                break;
            case "SELECT_SUB_LIST":
                // A match sets both the sub-type dropdown and the unit label to this item's text.
                if (strTrackedDuring.equals(selectedValue)) {
                    strTrackedDuring = selectedValue;

                    dropDownSubType.setText(dropDownModel.getText());


                    textViewUnit.setText(dropDownModel.getText());


                }


                break;
            // Used only for the checked radio row, whose tag addRadioWithTextBox sets. Rows with
            // an empty tag match no case and are just appended.
            case "SELECT_RADIO_LIST":
                if (strTrackedActivity.equals(selectedValue)) {
                    strTrackedActivity = selectedValue;

                    dropRadioType.setText(dropDownModel.getText());
                }
                break;


        }

        fromArray.add(dropDownModel);
    }

    private void onClickingSaveButton() {
        // canSubmit is false while a request is in flight, which blocks a second submit.
        if (canSubmit) {
            validateField();
        } else {
            AppUtils.showToast(this, getString(R.string.info_server_call_in_progress), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Checks the date first, then either the numeric reading with its range and duration or, for
     * non-text trackers, the sub-type choice, and finally any pending uploads. Only when every
     * check passes does it clear canSubmit and send.
     */
    public void validateField() {
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        } else {

            if (isTextBox) {
                AppUtils.hideKeyboard(this);
                if (editTextFieldOne.getText().toString().length() == 0) {
                    editTextFieldOne.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                } else {
                    float value;

                    try {
                        // A value that cannot be parsed stops the save here without setting an
                        // error message.
                        value = Float.parseFloat(AppUtils.parseLocalizedNumber(editTextFieldOne.getText().toString()));
                    } catch (NumberFormatException e) {
                        return;
                    }

                    try {
                        // For example, with absMin "0" and absMax "100", a reading of 120 gets the
                        // "exceeds" error and nothing is sent.
                        if (value < Float.parseFloat(absMin)) {
                            editTextFieldOne.setError(getResources().getString(R.string.error_value_below));

                            return;
                        } else if (value > Float.parseFloat(absMax)) {
                            editTextFieldOne.setError(getResources().getString(R.string.error_value_exceeds));

                            return;
                        }
                    } catch (Exception ignored) {
                    }

                    // Only Respiratory Quotient and Lactate Capillary can fail here; every other
                    // tracker passes.
                    if (!getTackedDuration()) {
                        return;
                    }

                }
            } else {
                // Empty when the sub dropdown selection had value "0".
                if (strTrackedDuring.equals("")) {
                    AppUtils.showToast(this, getString(R.string.error_text_mandatory_field), Toast.LENGTH_SHORT);
                    return;
                }
            }
            // Blocks submission while attachments are still uploading, because the request sends
            // only their ids.
            if (fileUploadView.hasPendingUploads()) {
                AppUtils.showToast(AddTrackerEntry.this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);

                return;
            }
            // Cleared before the call; the listeners in sendData and updateTrackerData set it back
            // when the user may retry.
            canSubmit = false;

            if (isUpdateProcess) {
                updateTrackerData();
            } else {
                sendData();
            }

        }
    }

    @Override
    public void onMenuMainButtonClick() {
        onClickingSaveButton();
    }

    @Override
    public void onBackButtonCLick() {
        // No result is set, so the caller receives Android's default RESULT_CANCELED.
        finish();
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

    @Override
    public void onMenuItemButtnCalick() {


    }

    private void setDropDown() {
        // Stores the array id as a side effect; getUnit also sets isUnitMulti. A value of 0 skips
        // the whole unit list setup.
        if ((UnitStrID = getUnit()) == 0) {
        } else {

            imgEdit.setVisibility(View.VISIBLE);

            // The saved unit setting number, turned into a string so setDownModel can compare it
            // with item values.
            strUnit = AppUtils.loadUnitSettings(mActivity, TYPE) + "";

            dropDownUnits = new ArrayList<>();
            String[] menuArray = getResources().getStringArray(UnitStrID);
            for (String menu : menuArray) {
                setDownModel(menu, dropDownUnits, "SELECT_UNIT", dropDownUnit);
            }
            // No saved unit ("" or "0"), so the first list entry is shown as the default.
            if (strUnit.equals("") || strUnit.equals("0")) {

                strUnit = dropDownUnits.get(0).getText();
                textViewUnit.setText(dropDownUnits.get(0).getText());
                dropDownUnit.setText(dropDownUnits.get(0).getText());
            }


            dropDownUnit.setDropDownItems(dropDownUnits, new LineDropDown.OnDropItemSelectedListener() {
                @Override
                public void DropItemSelected(DropDownModel dropDownModel) {
                    dropDownUnit.setEnabled(false);

                    // Splits the item's object string on commas. Part 0 goes into strUnit, and
                    // part 1, parsed as an int, is saved as the unit setting for TYPE.
                    strUnit = ((String) dropDownModel.getObject()).split(",")[0];

                    int UnitValue = Integer.parseInt(((String) dropDownModel.getObject()).split(",")[1]);
                    AppUtils.saveUnitSettings(UnitValue, TYPE, mActivity);


                }
            });


        }

        try {
            // Runs for every tracker: it finds the template field whose label equals trackerJson
            // and uses the translated tracker name as the hint on the reading box.
            JSONArray fields = sendJson.optJSONObject(trackerJson).getJSONArray("fields");
            for (int i = 0; i < fields.length(); i++) {
                if (fields.getJSONObject(i).getString("label").equals(trackerJson)) {
                    editTextFieldOne.getTextInputLayout().setHint(AppUtils.translateTrackerLabel(mActivity, FIELD_TYPE));
                    // In update mode setModelData has already set the unit label, so it is left
                    // untouched here.
                    if (!isUpdateProcess) {
                        if (isUnitMulti) {
                            textViewUnit.setVisibility(View.VISIBLE);
                        } else {
                            // A single-unit tracker cannot change its unit, so the edit icon is
                            // hidden and the template's fixed unit is shown.
                            imgEdit.setVisibility(View.GONE);
                            if (AppUtils.hasValue(fields.getJSONObject(i), "unit")) {
                                textViewUnit.setTextColor(mActivity.getResources().getColor(R.color.app_black));
                                textViewUnit.setText(fields.getJSONObject(i).getString("unit"));
                            }
                        }


                    }
                }

            }


        } catch (Exception e) {

        }

    }

    /**
     * Shows the tracked-during dropdown for trackers that getSubDropDown maps to a list. The
     * listener keeps strTrackedDuring as the code of the chosen item.
     */
    private void setSubDropDown() {
        if ((subStrID = getSubDropDown()) == 0) {
        } else {
            layDownSubType.setVisibility(View.VISIBLE);
            dropDownSub = new ArrayList<>();
            String[] menuArray = getResources().getStringArray(subStrID);

            for (String menu : menuArray) {
                setDownModel(menu, dropDownSub, "SELECT_SUB_LIST", dropDownSubType);
            }


            if (strTrackedDuring.equals("")) {
                strTrackedDuring = "";
                // Nothing is selected yet, so the first entry's text is displayed.
                dropDownSubType.setText(dropDownSub.get(0).getText());
            }


            dropDownSubType.setDropDownItems(dropDownSub, new LineDropDown.OnDropItemSelectedListener() {
                @Override
                public void DropItemSelected(DropDownModel dropDownModel) {
                    // An item with value "0" clears the selection, and validateField rejects that
                    // on the non-text path.
                    if (((String) dropDownModel.getObject()).split(",")[1].equals("0")) {
                        strTrackedDuring = "";
                    } else {
                        strTrackedDuring = ((String) dropDownModel.getObject()).split(",")[1];
                    }

                }
            });


        }
    }

    /**
     * Maps FIELD_TYPE to its unit list and marks the tracker as multi-unit. Any other type returns
     * 0 and leaves isUnitMulti false.
     */
    public int getUnit() {
        try {
            if (AppUtils.isValidString(FIELD_TYPE)) {
                switch (FIELD_TYPE) {
                    case "Chest Circumference":
                    case "Hip Circumference":
                        isUnitMulti = true;
                        return R.array.menu_measurement;
                    case "Glutathione":
                    case "Lactate Capillary":
                        isUnitMulti = true;
                        return R.array.dropDownBloodSugarUnit;
                    case "Metabolic Consumption":
                    case "Metabolic Rate":

                        isUnitMulti = true;

                        return R.array.menu_metabolic_units;


                }
            }
        } catch (Exception e) {

        }
        return 0;
    }

    public int getRadioDropDown(String title) {
        try {
            // Respiratory Quotient always uses the fasting list, whatever the row title. For other
            // trackers the translated row title picks the list, and an unknown title gives 0.
            if ((FIELD_TYPE.equals("Respiratory Quotient"))) {
                return R.array.menu_fasting;
            } else {
                if (AppUtils.isValidString(title)) {
                    switch (title) {
                        case "Fasting":
                            return R.array.menu_fasting;
                        case "Postprandial":
                            return R.array.menu_postprandial;


                    }
                }
            }
        } catch (Exception e) {

        }
        return 0;
    }


    public int getSubDropDown() {
        try {
            if (AppUtils.isValidString(FIELD_TYPE)) {
                switch (FIELD_TYPE) {
                    case "Glutathione":
                        return R.array.menu_glutathione_trackedduring;


                    case "Activity Level":
                        // "0" would point before the first entry once it becomes a one-based
                        // index, so it is moved to "1".
                        if (strTrackedDuring.equals("0")) {
                            strTrackedDuring = "1";
                        }
                        return R.array.menu_activity_level;


                    case "Metabolic Consumption":
                        return R.array.menu_metabolic_consumption;


                }
            }
        } catch (Exception e) {

        }
        return 0;
    }


    /**
     * Rebuilds the whole radio group, checking the row at index isChecked. Selecting a row sets
     * strLocation from part 1 of its "label,value" item and rebuilds the group, which is how the
     * other rows get unchecked.
     */
    public void addRadioButton(int isChecked) {
        layRadioButton.removeAllViews();
        mainRadio.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < radioArray.length; i++) {
            final View view = getLayoutInflater().inflate(R.layout.activity_radio_multi, null);
            RadioButtonCustom radio_button = view.findViewById(R.id.radio_button);
            radio_button.getTextView().setText(radioArray[i].split(",")[0].toString());
            radio_button.setValue(i);
            if (isChecked == i) {
                radio_button.setChecked(true);
            }

            radio_button.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean b) {
                    int value = radio_button.getValue();
                    strLocation = radioArray[value].split(",")[1].toString();
                    addRadioButton(value);

                }
            });


            layRadioButton.addView(view, params);
        }

    }

    /**
     * Validates the duration box of the selected row for Respiratory Quotient and Lactate
     * Capillary. strTrackedDuring "2" selects row index 1. An empty box or a value outside
     * absHoursMin..absHoursMax shows that row's error and returns false. Any exception falls
     * through to true.
     */
    public boolean getTackedDuration() {

        try {
            if (AppUtils.isValidString(TYPE)) {
                switch (FIELD_TYPE) {
                    case "Respiratory Quotient":
                    case "Lactate Capillary":
                        int Value = Integer.parseInt(strTrackedDuring) - 1;
                        strDuration = getMultiLineTextBot().getText().toString();
                        if (strDuration.equalsIgnoreCase("")) {
                            listRadioLayouts.get(Value).setError(getResources().getString(R.string.error_mandatory_field_missing));
                            listRadioTextLayouts.get(Value).setVisibility(View.VISIBLE);
                            return false;
                        }
                        float value = Float.parseFloat(AppUtils.parseLocalizedNumber(getMultiLineTextBot().getText().toString()));

                        if (value < Float.parseFloat(absHoursMin)) {
                            listRadioTextLayouts.get(Value).setVisibility(View.VISIBLE);
                            listRadioTextLayouts.get(Value).setText(getResources().getString(R.string.error_value_less));
                            return false;
                        } else if (value > Float.parseFloat(absHoursMax)) {
                            listRadioTextLayouts.get(Value).setVisibility(View.VISIBLE);
                            listRadioTextLayouts.get(Value).setText(getResources().getString(R.string.error_value_greater));
                            return false;
                        }

                        break;

                }
            }
        } catch (Exception e) {

        }
        return true;

    }

    private String strDuration = "";

    /**
     * Needs listRadioLayouts, which only addRadioWithTextBox builds, so it applies only to
     * trackers with duration rows.
     */
    public LineEditTextExt getMultiLineTextBot() {
        int listId = Integer.parseInt(strTrackedDuring) - 1;
        return listRadioLayouts.get(listId);
    }


    public void setRadioButton() {
        try {
            if (AppUtils.isValidString(FIELD_TYPE)) {
                switch (FIELD_TYPE) {
                    case "Glutathione":
                        textRadioTitle.setText(R.string.tracker_location);
                        textRadioTitle.setVisibility(View.VISIBLE);
                        radioArray = mActivity.getResources().getStringArray(R.array.menu_glutathione_Location);
                        // strLocation is one-based, so "1" checks the first location.
                        addRadioButton(Integer.parseInt(strLocation) - 1);
                        break;
                    case "Lactate Capillary":
                    case "Respiratory Quotient":
                        textRadioTitle.setText(R.string.label_tracked);
                        // These rows carry their own labels, so the group title stays hidden.
                        textRadioTitle.setVisibility(View.GONE);
                        radioArray = mActivity.getResources().getStringArray(R.array.menu_lactatecapillary);
                        addRadioWithTextBox(Integer.parseInt(strTrackedDuring) - 1);
                        break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds one row per radioArray item, each with a radio, a duration box, an activity
     * dropdown and an error text. Items need at least three comma parts: the label, the
     * tracked-during code and a caption shown beside the box. Only the checked row's box stays
     * editable, and only that row gets a dropdown listener.
     */
    public void addRadioWithTextBox(int isChecked) {
        listRadioLayouts = new ArrayList<>();
        listRadioTextLayouts = new ArrayList<>();
        layRadioButtonWithTextBox.removeAllViews();
        layRadioButtonWithTextBox.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < radioArray.length; i++) {
            final View view = getLayoutInflater().inflate(R.layout.activity_radiobutton_radio_testbox, null);
            RadioButtonCustom radio_button = view.findViewById(R.id.radio_button);
            radio_button.getTextView().setText(radioArray[i].split(",")[0].toString());
            TextViewBase textViewValue = view.findViewById(R.id.textViewValue);
            // These fields are reassigned on every row, so after the loop they refer to the last
            // row's views.
            editRadioButton = view.findViewById(R.id.editRadioButton);
            dropRadioType = view.findViewById(R.id.dropRadioType);
            textViewErrorMessage = view.findViewById(R.id.textViewErrorMessage);
            String tag = "";
            textViewValue.setText(radioArray[i].split(",")[2]);
            radio_button.setValue(i);
            if (isChecked == i) {
                isClick = true;
                radio_button.setChecked(true);
                // The saved duration and activity are restored only when the checked row is the
                // one the loaded entry used. Otherwise the activity resets to "1".
                if (radioArray[i].split(",")[1].equalsIgnoreCase(editstrTrackedDuring)) {
                    editRadioButton.setText(strDuration);
                    tag = "SELECT_RADIO_LIST";
                    strTrackedActivity = editstrTrackedActivity;
                } else {
                    strTrackedActivity = "1";
                }
            } else {
                isClick = false;
                editRadioButton.getAppCompatEditText().setEnabled(false);
            }

            listRadioLayouts.add(editRadioButton);
            listRadioTextLayouts.add(textViewErrorMessage);
            dropDownRadio = new ArrayList<>();
            // The dropdown list for each row is chosen by its translated label; see
            // getRadioDropDown.
            int tracker = getRadioDropDown(AppUtils.translateTrackerName(mActivity, radioArray[i].split(",")[0]));

            String[] menuArray = getResources().getStringArray(tracker);
            for (String menu : menuArray) {
                setDownModel(menu, dropDownRadio, tag, dropRadioType);
            }

            // With no saved selection, the dropdown shows the first item's text.
            if (Objects.requireNonNull(dropRadioType.getText()).equalsIgnoreCase("")) {
                dropRadioType.setText(dropDownRadio.get(0).getObject().toString().split(",")[0]);
            }


            if (isClick)
                dropRadioType.setDropDownItems(dropDownRadio, new LineDropDown.OnDropItemSelectedListener() {
                    @Override
                    public void DropItemSelected(DropDownModel dropDownModel) {
                        if (((String) dropDownModel.getObject()).split(",")[1].equals("0")) {
                            strTrackedActivity = "";
                        } else {
                            strTrackedActivity = ((String) dropDownModel.getObject()).split(",")[1];
                        }
                    }
                });

            // Checking another row records its code and rebuilds every row, so the new views start
            // empty unless they match the loaded entry.
            radio_button.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean b) {
                    int value = radio_button.getValue();
                    strTrackedDuring = radioArray[value].split(",")[1].toString();
                    addRadioWithTextBox(value);

                }
            });

            layRadioButtonWithTextBox.addView(view, params);
        }
        // Watchers must be attached after each rebuild, because the old boxes have been discarded.
        textListener();
    }

    public boolean isClick = false;

    /**
     * Activity Level has no numeric reading; it is recorded through the sub dropdown only.
     */
    public void setReadingValue() {
        if (!AppUtils.isValidString(FIELD_TYPE)) return;
        switch (FIELD_TYPE) {
            case "Activity Level":
                hideReadingField();
        }

    }

    public void hideReadingField() {
        isTextBox = false;

        editTextFieldOne.setVisibility(View.GONE);
        layTextField.setVisibility(View.GONE);

    }

    /**
     * Reads limits from the stored template. Field 0 gives the reading range, and a field 1
     * labelled Duration gives the hour range. With only one field, the lookup of field 1 throws
     * after the reading limits are already set, and the catch leaves them in place. optString
     * yields "" for a missing key, which makes the range check skip that limit.
     */
    public void setMinMax() {
        try {
            trackersList = new JSONObject(AppPrefs.getTrackerTemplate(this));
            userSettings = new JSONObject(AppPrefs.getUserUnitSettings(mActivity));
            JSONArray data = trackersList.optJSONObject(trackerJson).optJSONArray("fields");
            if (data.length() != 0) {

                zeroObject = data.optJSONObject(0);
                absMax = zeroObject.optString("absMax");
                absMin = zeroObject.optString("absMin");

                if (data.optJSONObject(1).optString("label").equalsIgnoreCase("Duration")) {
                    JSONObject durationObject = data.optJSONObject(1);
                    absHoursMin = durationObject.optString("absMin");
                    absHoursMax = durationObject.optString("absMax");
                }


            }

        } catch (Exception e) {

        }

    }

    private String absHoursMin = "0";
    private String absHoursMax = "0";

    /**
     * Replaces the reading limits with the per-unit range under field 0's "refVal", keyed by unit
     * number; unit "2" reads refVal["2"]. A missing key throws inside the try, so the previous
     * limits stay.
     */
    public void setMinMaxValidation(String min) {
        try {
            trackersList = new JSONObject(AppPrefs.getTrackerTemplate(this));

            JSONArray data = trackersList.optJSONObject(trackerJson).optJSONArray("fields");
            JSONObject dataAttributeObject = data.getJSONObject(0).optJSONObject("refVal");
            if (data.length() != 0) {

                zeroObject = dataAttributeObject.optJSONObject(min);
                absMax = zeroObject.optString("absMax");
                absMin = zeroObject.optString("absMin");

            }


        } catch (Exception e) {

        }

    }


    /**
     * Order matters: isTextBox must be settled before the model is read, and the model must be
     * loaded before the dropdowns and radios pick their initial selections. The unit label and
     * limits for the saved unit are applied last.
     */
    public void setValue() {
        setReadingValue();
        setModelData();
        setDropDown();
        setRadioButton();
        setSubDropDown();
        if (isUnitMulti) {
            textViewUnit.setVisibility(View.VISIBLE);
            try {
                setUnit(AppUtils.loadUnitSettings(mActivity, TYPE));
            } catch (Exception e) {

            }
        }

    }

    public void setUnit(int value) {

        // Label lookup under TYPE lowercased with underscores, keyed by the unit number as a
        // string.
        String trackerLabel = unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_").trim()).optString(value + "");
        String unitLabel = AppUtils.translateTrackerLabel(mActivity, trackerLabel);

        textViewUnit.setText(unitLabel);


        // Switching units also switches the allowed range, so a value is always validated against
        // its own unit.
        setMinMaxValidation(value + "");

    }

    public boolean isUpdateProcess = false;

    public void showUnitDialog(BaseActivity activity, ArrayList<DropDownModel> listItem) {
        Dialog dialogPortion = new SelectionDialog(activity, listItem, new SelectionDialog.SelectionCallback() {
            @Override
            public void positiveClicked(DropDownModel dropDownModel) {
                try {
                    // Part 1 of the chosen item is the unit number; it is saved for TYPE and then
                    // applied through setUnit.
                    strUnit = ((String) dropDownModel.getObject()).split(",")[1];

                    int UnitValue = Integer.parseInt(((String) dropDownModel.getObject()).split(",")[1]);
                    AppUtils.saveUnitSettings(UnitValue, TYPE, mActivity);
                    setUnit(UnitValue);
                } catch (Exception ignored) {
                }
            }

            public void negativeClicked() {

            }
        });
        // Transparent window background, so only the dialog's own layout is drawn.
        Objects.requireNonNull(dialogPortion.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPortion.show();
    }


    /**
     * Adds a watcher to each duration box. The loop index is copied into a final variable so each
     * watcher keeps its own row.
     */
    public void textListener() {
        for (int h = 0; h < listRadioLayouts.size(); h++) {
            final int i = h;
            listRadioLayouts.get(h).getAppCompatEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Not needed
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Typing hides that row's error text straight away.
                    listRadioTextLayouts.get(i).setVisibility(View.GONE);

                    String raw = s.toString();

                    if (raw.isEmpty()) return;

                    // Caps duration input using the 4 and 3 limits.
                    String limited = AppUtils.limitDecimalDigits(
                            raw,
                            4,
                            2
                    );

                    if (!limited.equals(raw)) {
                        // Update text if modified
                        listRadioLayouts.get(i).setText(limited);
                        listRadioLayouts.get(i).getAppCompatEditText().setSelection(limited.length());
                    }


                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Not needed
                }
            });
        }
    }

    /**
     * Tracked-during code of the loaded entry. addRadioWithTextBox compares it with each row's
     * code to decide where the saved duration goes.
     */
    public String editstrTrackedDuring = "0";
    private String editstrTrackedActivity = "1";

    /**
     * Walks the template fields for trackerJson and sets each one's "value" by label. A main field
     * with non-blank text gets the parsed number; a blank main field gets strTrackedDuring, which
     * is the Activity Level case where the box is hidden. Duration is read fresh from the selected
     * row's box. JSONException stops the walk and is only printed.
     */
    public void dataSend() {
        try {
            JSONArray jsonArrayFields = sendJson.optJSONObject(trackerJson).getJSONArray("fields");
            for (int i = 0; i < jsonArrayFields.length(); i++) {
                String labelVal = jsonArrayFields.getJSONObject(i).getString("label");
                if (labelVal.equals(trackerJson) && AppUtils.isValidString(editTextFieldOne.getText().toString().trim())) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value", AppUtils.parseLocalizedNumber(editTextFieldOne.getText().toString()));
                } else if (labelVal.equals(trackerJson)) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value", strTrackedDuring);

                } else if (labelVal.equals("TrackedDuring")) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value", strTrackedDuring);
                } else if (labelVal.equals("Location")) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value", strLocation);
                } else if (labelVal.equals("Duration")) {
                    strDuration = getMultiLineTextBot().getText().toString();
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value", strDuration);

                } else if (labelVal.equals("TrackedActivity")) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value", strTrackedActivity);
                }


            }
            // The note is written after the field loop, so it is sent with every submission.
            sendJson.optJSONObject(trackerJson).put("note", editTextNotes.getText());


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
