/*
 * Lets the user add a new metabolic tracker entry, or edit an existing one, and sends it to the
 * tracker service. onCreate runs init (views and JSON templates), getExtras (TYPE, FIELD_TYPE,
 * trackerJson and ids), setAction (date picker) and setValue. setValue in turn runs setModelData,
 * setRadioButton and setMetabolicValue, which build one numeric input per row of a string-array
 * resource chosen by TYPE. The position of each input in arryEditTextFieldOne is shared by
 * setEditValue, validateField and dataSend. Saving checks the date and each value against
 * absMin/absMax limits read from the stored tracker template for the chosen unit, writes the
 * values into sendJson and posts it with the add or update endpoint, with canSubmit blocking
 * overlapping saves.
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
import android.widget.LinearLayout;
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
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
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
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableMinandMax;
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

public class AddMetabolicTrackersActivity extends BaseActivity implements TrackerConstants, AddTrackerConstant {
    private LinearLayout layFields, layRadioButton, mainRadio;
    private SquareEditTextExt editTextNotes;
    /**
     * Inputs in the order of the rows of the setUnitsArray resource; setEditValue and dataSend
     * reach them by fixed index 0 to 2, so that row order must match the label mapping in those
     * methods.
     */
    private ArrayList<LineEditTextExtMaterial> arryEditTextFieldOne;
    private ArrayList<TextViewBase> arryTextUnit;
    public BaseActivity mActivity;
    private TextViewBase textRadioTitle;
    /**
     * Request template parsed in init; dataSend writes values into its trackerJson sub-object in
     * place, and that sub-object's string is the "data" parameter.
     */
    private JSONObject sendJson = null;
    private Boolean hasAttachment;
    private String[] radioArray;
    public String FIELD_TYPE = "", TYPE = "";
    /**
     * strUnitID "0" or empty means no unit is chosen yet, and setMetabolicValue then takes the
     * first unit's id. strLocation is a 1-based radio position, so addRadioButton receives
     * strLocation - 1, and the default "1" checks the first button.
     */
    private String TRACKER_ID = "", strUnit = "", strUnitID = "0", strLocation = "1";
    public String patientId = "", patientUserIdId = "", TRACKABLEID = "";
    private String ERR_UPLOAD_INCOMPLETE;
    private String trackerJson;
    private LineEditTextExtMaterial editTextDate;
    /**
     * canSubmit is set to false just before a request is dispatched and back to true by the
     * request callbacks, as described in onClickingSaveButton.
     */
    private boolean isUnitMulti = false, canSubmit = true;
    public JSONObject trackersList, zeroObject, unitJson = null;
    /**
     * Per-label limits for the current unit, rebuilt by setMinMaxValidation each time a unit label
     * is set.
     */
    public ArrayList<TrackableMinandMax> trackableMinandMaxArrayList;
    public ArrayList<DropDownModel> dropDownUnits;
    public int takenFrom = 1;
    public Entry entryModel;
    public boolean isUpdateProcess = false;
    private boolean HAS_ATTACHMENT;
    public boolean addMissedEntry = false;
    private String missedEntryId = "";
    private String MONITORING_PACKAGE_ID = "";
    private ArrayList<AttachImageModel> attachImageModels;
    public CentralFileUploadView fileUploadView;

    @Override
    public int getLayoutResourceId() {
        return (R.layout.activity_metabolic_tracker_ui);
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public String getActivityId() {
        return "AddTrackerEntry";
    }

    @Override
    public int[] setToolBarIcons() {
        return (new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        init();
        getExtras();
        setAction();
        setValue();
    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void onMenuMainButtonClick() {
        onClickingSaveButton();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onBackButtonCLick() {
        this.finish();
    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    /**
     * Picks the unit-choice array for FIELD_TYPE; both metabolic types share one array, and any
     * other type yields 0.
     */
    public int getUnit() {
        int arrayId = 0;
        try {

            if (AppUtils.isValidString(FIELD_TYPE)) {
                switch (FIELD_TYPE) {
                    case "Metabolic Rate":
                    case "Metabolic Consumption":
                        arrayId = R.array.menu_metabolic_units;
                        break;
                    default:
                        break;

                }
            }
        } catch (Exception e) {

        }
        return arrayId;
    }

    public void init() {
        attachImageModels = new ArrayList<AttachImageModel>();
        fileUploadView = findViewById(R.id.fileUploadView);
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
        editTextDate = findViewById(R.id.editTextDate);
        editTextNotes = findViewById(R.id.editTextNotes);
        layRadioButton = findViewById(R.id.layRadioButton);
        mainRadio = findViewById(R.id.mainRadio);
        textRadioTitle = findViewById(R.id.textRadioTitle);
        layFields = findViewById(R.id.layFields);
        attachImageModels = new ArrayList<>();
        // Defaults the date to now in "dd/MMM/yyyy hh:mm a", the format that validateField and the
        // save methods parse back.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
        // Both templates are parsed here, before any input is built; if parsing fails, the
        // exception is swallowed and the fields keep their earlier values.
        try {
            sendJson = new JSONObject(JsonString.sendJson);
            unitJson = new JSONObject(JsonString.unitJson);
        } catch (Exception e) {
        }
    }

    /**
     * A serialized Entry extra named "MODEL" switches the screen to update mode and pre-fills the
     * note, date and attachments. This runs inside setValue before setMetabolicValue, so
     * isUpdateProcess is already true when setMetabolicValue decides whether to call setEditValue.
     */
    private void setModelData() {
        if (getIntent().getExtras().getSerializable("MODEL") != null) {
            entryModel = (Entry) getIntent().getExtras().getSerializable("MODEL");
            isUpdateProcess = true;
            PersonalHealthRecordItemEntry entryDatum = entryModel.getPersonalHealthRecordItemEntry();
            if (entryDatum.getData() != null) {
                editTextNotes.setText(entryDatum.getData().getNote());
            }
            // The recorded date is formatted without a time and the stored time string is
            // appended, because validateField and the save methods parse this text back as
            // "dd/MMM/yyyy hh:mm a".
            editTextDate.setText(AppUtils.formatTimestampInZone(entryDatum.getRecordedDate(), "dd/MMM/yyyy", null) + " " + entryDatum.getRecordedTimeTimezone());
            // Base URL for downloading this entry's attachments; the attachment id is appended per attachment
            String download_url = ApiEndpoints.getPhrItemEntryAttachment + "&token=" + AppPrefs.getUserAuthToken(this) + "&phrItemEntryId=" + entryDatum.getId() + "&attachmentId=";
            if (entryDatum.getAttachments() != null && !entryDatum.getAttachments().isEmpty()) {
                for (AttachmentModel model : entryDatum.getAttachments()) {
                    AttachImageModel attachImageModel = new AttachImageModel();
                    // Each server attachment is copied into an AttachImageModel, and its URL is
                    // then replaced with download_url plus the attachment id.
                    AttachmentMapper.mapAttachment(model, attachImageModel, "ON_ATTACHMENTS", false, entryDatum);
                    attachImageModel.setUrl(download_url + model.getId());
                    attachImageModels.add(attachImageModel);
                }
                // Load attachments into view
                fileUploadView.setAttachments(attachImageModels);
            }
        }
    }

    /**
     * Opens the date-time picker when the date field's click area is tapped.
     */
    public void setAction() {
        editTextDate.getLayClick().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(mActivity, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String notes, String dateTime) {

                        // The picker returns "dd-MM-yyyy HH:mm", which is converted to the display
                        // format. A future date only marks the field with an error; the text is
                        // still set, and validateField checks it again before saving.
                        editTextDate.setText(AppUtils.formatDateString(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        if (AppUtils.isDateInFuture(dateTime, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setError(getString(R.string.error_text_future_date));
                        }
                    }
                });

                WindowDialogHelper.showColoredDialog(0, dateTimePickerDialog.getWindow(), dateTimePickerDialog);
            }
        });

    }

    /**
     * Reads the launch extras. TYPE keeps the raw type and FIELD_TYPE the template name, with "RQ"
     * widened to "Respiratory Quotient". trackerJson is FIELD_TYPE without spaces, so "Metabolic
     * Rate" becomes "MetabolicRate", and that is the key used in both sendJson and the stored
     * tracker template.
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
                setActionBarTitle(AppUtils.translateTrackerLabel(mActivity, TYPE));
            }
            patientId = getIntent().getExtras().getString("patientId");
            patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("TRACKABLEID") != null) {
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            }
        }
    }

    /**
     * Only "Metabolic Rate" shows the radio group, with its title hidden; the initial checked
     * position comes from strLocation, so the default "1" checks position 0.
     */
    public void setRadioButton() {
        switch (TYPE) {
            case "Metabolic Rate":
                textRadioTitle.setVisibility(View.GONE);
                radioArray = mActivity.getResources().getStringArray(R.array.menu_lactatecapillary);
                addRadioButton(Integer.parseInt(strLocation) - 1);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the resource that defines the input rows for TYPE. setMetabolicValue reads
     * comma-separated fields from each row: field 0 is the hint, field 2 is a "true"/"false" flag
     * for a selectable unit, and field 4 is the fixed unit text.
     */
    public int setUnitsArray() {
        int arrayId = 0;
        try {
            switch (TYPE) {
                case "Metabolic Consumption":
                    arrayId = R.array.menu_metabolic_consumption;
                    break;
                case "Metabolic Rate":
                    arrayId = R.array.menu_metabolic_rate;
                    break;

                default:
                    break;
            }
        } catch (Exception e) {

        }
        return arrayId;
    }

    /**
     * Builds the unit choices and one inflated input row per resource row, then fills saved values
     * when editing.
     */
    public void setMetabolicValue() {
        dropDownUnits = new ArrayList<>();
        arryEditTextFieldOne = new ArrayList<LineEditTextExtMaterial>();
        arryTextUnit = new ArrayList<TextViewBase>();
        for (String unitString : getResources().getStringArray(getUnit())) {
            DropDownModel dropDownModel = DialogHelper.createDropDownModel(unitString);
            // Each unit string has the display text as its first comma field and, as the lookup
            // below shows, the unit id as its second; a string "name,3" gives the text "name" and
            // the id "3".
            dropDownModel.setText(unitString.split(",")[0]);
            dropDownUnits.add(dropDownModel);
        }
        // With no unit chosen yet, the first unit becomes the default for both the id and the
        // label.
        if (strUnitID.equals("") || strUnitID.equals("0")) {
            strUnitID = dropDownUnits.get(0).getObject().toString().split(",")[1];
            strUnit = dropDownUnits.get(0).getText();
        }

        String[] unitsArray = getResources().getStringArray(setUnitsArray());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < unitsArray.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_singlefield_unit, null);
            LineEditTextExtMaterial editTextFieldOne = view.findViewById(R.id.editTextFieldOne);
            TextViewBase textViewUnit = view.findViewById(R.id.textViewUnit);
            ImageViewBase imgEdit = view.findViewById(R.id.imgEdit);
            LinearLayout layUnits = view.findViewById(R.id.layUnits);
            if (i == 0) {
                editTextFieldOne.requestFocus();
            }
            editTextFieldOne.getTextInputLayout().setHint(unitsArray[i].split(",")[0]);
            // The label, not the hint, is what validateField matches against the min/max entries,
            // so it is converted to the template's field name.
            editTextFieldOne.setLabel(getLabelValue(unitsArray[i].split(",")[0]));
            arryEditTextFieldOne.add(editTextFieldOne);
            // isUnitMulti is a single field overwritten for each row, and the click listener below
            // reads it when tapped, so it sees the value left by the last row processed.
            isUnitMulti = Boolean.parseBoolean(unitsArray[i].split(",")[2]);
            if (isUnitMulti) {
                arryTextUnit.add(textViewUnit);
                // Rows with a selectable unit show the saved unit for this TYPE; setUnit also
                // reloads the min/max limits for that unit.
                setUnit(AppUtils.loadUnitSettings(mActivity, TYPE), textViewUnit);
                layUnits.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isUnitMulti) {
                            showUnitDialog(mActivity, dropDownUnits);
                        }
                    }
                });
            } else {
                // Rows with a fixed unit show that row's fifth comma field, and the edit icon is
                // hidden so the row looks non-selectable.
                textViewUnit.setText(unitsArray[i].split(",")[4].toString());
                imgEdit.setVisibility(View.INVISIBLE);
                textViewUnit.setTextColor(getResources().getColor(R.color.black));
            }

            layFields.addView(view, layoutParams);

            editTextFieldOne.getAppCompatEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // Runs after every row exists, because setEditValue writes into arryEditTextFieldOne by
        // index.
        if (isUpdateProcess) {
            setEditValue();
        }
    }

    /**
     * Maps a row hint to its template label by comparing it, ignoring case, with the first CSV
     * field of fixed rows: rate rows 0 and 1 and consumption rows 0, 1 and 2. A hint that matches
     * none is returned unchanged, so those array positions must stay in this order.
     */
    public String getLabelValue(String label) {
        String[] metabolicRatearry = mActivity.getResources().getStringArray(R.array.menu_metabolic_rate);
        String[] metabolicConsumptionarry = mActivity.getResources().getStringArray(R.array.menu_metabolic_consumption);

        if (AppUtils.getFirstCsvField(metabolicRatearry[0]).equalsIgnoreCase(label)) {
            label = "BaseMetabolicRate";
        } else if (AppUtils.getFirstCsvField(metabolicRatearry[1]).equalsIgnoreCase(label)) {
            label = "RestingMetabolicRate";
        } else if (AppUtils.getFirstCsvField(metabolicConsumptionarry[0]).equalsIgnoreCase(label)) {
            label = "MetabolicActivity";
        } else if (AppUtils.getFirstCsvField(metabolicConsumptionarry[1]).equalsIgnoreCase(label)) {
            label = "ThermicEffect";
        } else if (AppUtils.getFirstCsvField(metabolicConsumptionarry[2]).equalsIgnoreCase(label)) {
            label = "TotalDailyMetabolic";
        }
        return label;
    }

    /**
     * Lets the user pick a unit. The choice is saved per TYPE, and every selectable unit label is
     * refreshed, which also reloads the limits for the new unit.
     */
    public void showUnitDialog(final BaseActivity baseActivity, ArrayList<DropDownModel> units) {

        Dialog materialDialog = new SelectionDialog(baseActivity, units, new SelectionDialog.SelectionCallback() {
            @Override
            public void positiveClicked(DropDownModel dropDownModelModel) {
                try {

                    // The unit id is the second comma field of the chosen model's object string;
                    // any parse failure is swallowed and the labels stay unchanged.
                    strUnitID = ((String) dropDownModelModel.getObject()).split(",")[1];
                    int unit_ID = Integer.parseInt(((String) dropDownModelModel.getObject()).split(",")[1]);
                    AppUtils.saveUnitSettings(unit_ID, TYPE, mActivity);
                    for (int i = 0; i < arryTextUnit.size(); i++) {
                        setUnit(unit_ID, arryTextUnit.get(i));
                    }
                } catch (Exception e) {
                }
            }

            public void negativeClicked() {

            }
        });
        materialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        materialDialog.show();
    }

    /**
     * Order matters: the entry model must be loaded before the inputs are built, and the radio
     * group is drawn with the default strLocation, which setEditValue may redraw later.
     */
    public void setValue() {
        setModelData();
        setRadioButton();
        setMetabolicValue();
    }

    /**
     * unitJson is keyed by TYPE in lowercase with spaces turned into underscores, so "Metabolic
     * Rate" becomes "metabolic_rate", and then by the unit id as a string. Any failure leaves the
     * label text unchanged and skips reloading the limits.
     */
    public void setUnit(int unit_ID, TextViewBase textViewUnit) {
        try {

            JSONObject unitObject = unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_").trim());
            textViewUnit.setText(AppUtils.translateTrackerLabel(mActivity, unitObject.optString("" + unit_ID)));
            setMinMaxValidation(unit_ID + "");
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the limit list from the tracker template saved in AppPrefs: for each field under
     * trackerJson, refVal is looked up by unit id and absMin/absMax are parsed as floats. Entries
     * are added in template order; if one lookup throws, the rest are not added.
     */
    public void setMinMaxValidation(String id) {
        trackableMinandMaxArrayList = new ArrayList<TrackableMinandMax>();
        try {
            trackersList = new JSONObject(AppPrefs.getTrackerTemplate(this));
            JSONArray fieldsarry = trackersList.optJSONObject(trackerJson).optJSONArray("fields");
            for (int j = 0; j < fieldsarry.length(); j++) {
                JSONObject refValObjedt = fieldsarry.getJSONObject(j).optJSONObject("refVal");
                String label = fieldsarry.getJSONObject(j).optString("label");
                // ThermicEffect always takes its limits from unit "2"
                if (label.equalsIgnoreCase("ThermicEffect")) {
                    zeroObject = refValObjedt.optJSONObject("2");
                } else {
                    zeroObject = refValObjedt.optJSONObject(id);
                }
                TrackableMinandMax trackableMinandMax = new TrackableMinandMax();
                trackableMinandMax.setLabel(label);
                trackableMinandMax.setAbsMax(Float.parseFloat(zeroObject.getString("absMax")));
                trackableMinandMax.setAbsMin(Float.parseFloat(zeroObject.getString("absMin")));
                trackableMinandMaxArrayList.add(trackableMinandMax);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Redraws every radio button on each call so that only the button at pos is checked. A change
     * reads the row's second comma field into strLocation and redraws with that index, which gives
     * single-choice behavior.
     */
    public void addRadioButton(int pos) {
        layRadioButton.removeAllViews();
        mainRadio.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < radioArray.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.activity_radio_multi, null);
            RadioButtonCustom radio_button = view.findViewById(R.id.radio_button);
            radio_button.getTextView().setText(radioArray[i].split(",")[0].toString());
            radio_button.setValue(i);
            if (pos == i) {
                radio_button.setChecked(true);
            }
            radio_button.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean value) {
                    int k = radio_button.getValue();
                    strLocation = radioArray[k].split(",")[1].toString();
                    addRadioButton(k);
                }
            });
            layRadioButton.addView(view, layoutParams);
        }
    }

    private void onClickingSaveButton() {
        // canSubmit becomes false once a request starts. It is set back to true in the failure
        // callbacks and when an add or update returns a false status, which blocks a second save
        // while a call is in progress.
        if(canSubmit){
            validateField();
        } else {
            AppUtils.showToast( this,getString(R.string.info_server_call_in_progress), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Checks run in order: date missing, date in the future, then each input in list order. The
     * first failure sets an error and stops, and nothing is sent.
     */
    public void validateField() {
        AppUtils.hideKeyboard(this);
        if (editTextDate.getText().length() == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isDateInFuture(editTextDate.getText(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        } else {
            for (int i = 0; i < arryEditTextFieldOne.size(); i++) {
                LineEditTextExtMaterial fieldone = arryEditTextFieldOne.get(i);
                // An empty input gets the mandatory-field error and stops the whole validation at
                // that field.
                if (!AppUtils.isValidString(fieldone.getText())) {
                    fieldone.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
                //-------------------validate minmax-------------------
                double progressFloat = 0;
                try {
                    // The text is first normalized by parseLocalizedNumber; if it still cannot be
                    // parsed, validation returns without setting an error on the field.
                    progressFloat = Double.parseDouble(AppUtils.parseLocalizedNumber(fieldone.getText()));
                } catch (NumberFormatException e) {
                    return;
                }
                try {
                    for (int j = 0; j < trackableMinandMaxArrayList.size(); j++) {
                        TrackableMinandMax trackableMinandMax = trackableMinandMaxArrayList.get(j);
                        // Only limit entries whose label equals the field's label apply. Both
                        // bounds are inclusive: with absMin 0 and absMax 5000, 5000 passes and
                        // 5000.5 gets the exceeds error.
                        if (fieldone.getLabel().equalsIgnoreCase(trackableMinandMax.getLabel())) {
                            if (progressFloat < trackableMinandMax.getAbsMin()) {
                                fieldone.setError(getResources().getString(R.string.error_value_below));
                                return;
                            }
                            if (progressFloat > trackableMinandMax.getAbsMax()) {
                                fieldone.setError(getResources().getString(R.string.error_value_exceeds));
                                return;
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
            // Saving waits until every attachment upload has finished. canSubmit is cleared only
            // once a request is really dispatched.
            if (fileUploadView.hasPendingUploads()) {
                AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
            } else {
                canSubmit = false;
                if (isUpdateProcess) {
                    updateTrackerData();
                } else {
                    sendData();
                }
            }
        }

    }

    /**
     * Copies saved field values back into the inputs by label. Rate labels map to indexes 0 and 1,
     * consumption labels to 0, 1 and 2, and "TrackedDuring" restores the radio position. An
     * exception stops the loop, leaving later fields empty.
     */
    public void setEditValue() {
        try {
            List<Field> list = entryModel.getPersonalHealthRecordItemEntry().getData().getFields();
            for (int m = 0; m < list.size(); m++) {
                Field fieldModel = list.get(m);
                String key = fieldModel.getLabel();
                String value = fieldModel.getValue();
                if (key.equals("TrackedDuring")) {
                    strLocation = value;
                    addRadioButton(Integer.parseInt(strLocation) - 1);
                } else if (key.equals("BaseMetabolicRate")) {
                    arryEditTextFieldOne.get(0).setText(value);
                } else if (key.equals("RestingMetabolicRate")) {
                    arryEditTextFieldOne.get(1).setText(value);
                } else if (key.equals("MetabolicActivity")) {
                    arryEditTextFieldOne.get(0).setText(value);
                } else if (key.equals("ThermicEffect")) {
                    arryEditTextFieldOne.get(1).setText(value);
                } else if (key.equals("TotalDailyMetabolic")) {
                    arryEditTextFieldOne.get(2).setText(value);
                }
            }
        } catch (Exception r) {
        }
    }

    /**
     * Fills sendJson in place using the same label-to-index mapping as setEditValue, plus the
     * note. Because the same object is reused, each later save simply overwrites these values.
     */
    public void dataSend() {
        try {
            for (int k = 0; k < sendJson.optJSONObject(trackerJson).getJSONArray("fields").length(); k++) {
                String label = sendJson.optJSONObject(trackerJson).getJSONArray("fields").getJSONObject(k).getString("label");
                if (label.equals("TrackedDuring")) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(k).put("value", strLocation);
                } else if (label.equals("BaseMetabolicRate")) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(k).put("value", arryEditTextFieldOne.get(0).getText());
                } else if (label.equals("RestingMetabolicRate")) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(k).put("value", arryEditTextFieldOne.get(1).getText());
                } else if (label.equals("MetabolicActivity")) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(k).put("value", arryEditTextFieldOne.get(0).getText());
                } else if (label.equals("ThermicEffect")) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(k).put("value", arryEditTextFieldOne.get(1).getText());
                } else if (label.equals("TotalDailyMetabolic")) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(k).put("value", arryEditTextFieldOne.get(2).getText());
                }
            }
            sendJson.optJSONObject(trackerJson).put("note", editTextNotes.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a new entry. Names and values are paired by position, 11 of each, so any added
     * parameter needs an entry in both arrays. The trackerId is "-1", "attachmentId" is an empty
     * string when there are no attachments, and the date text is converted to milliseconds from
     * the display format.
     */
    public void sendData() {
        try {
            dataSend();
            TrackerService.getInstance().addTrackerEntry(this,
                    new String[]{"patientUserId",
                            "trackerId", "trackableId",
                            "data", "attachmentId", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                    new String[]{patientUserIdId,
                            -1 + "", TRACKABLEID,
                            sendJson.optJSONObject(trackerJson).toString(),
                            fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                            1 + "", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                            AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(),
                            AppUtils.getTimeZoneId()
                            , "123456789"}, new TrackerService.ServiceListener<com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry>() {

                        @Override
                        public void serviceSuccess(com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry response) {
                            Analytics.AnalyticsEvent e = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                            e.params.put("from", "Patient Detials");
                            e.params.put("trackableId", TRACKABLEID);
                            int eventCount = Analytics.eventCount;
                            // The screen closes with RESULT_OK only when the response status is
                            // true. Otherwise canSubmit is reset so the entry can be saved again.
                            if (response.getStatus()) {
                                setResult(RESULT_OK, new Intent());
                                AppUtils.hideKeyboard(mActivity);
                                finish();
                            } else {
                                canSubmit = true;
                            }
                        }

                        @Override
                        public void serviceFailed(String result) {
                            Analytics.AnalyticsEvent e = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                            e.params.put("from", "Patient Detials");
                            e.params.put("trackableId", TRACKABLEID);
                            e.params.put("reason", result);
                            int eventCount = Analytics.eventCount;
                            canSubmit = true;
                        }


                    }, ApiEndpoints.addTrackerEntry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the entry loaded in setModelData through the update endpoint, using 12 paired names
     * and values. "updateAttachmentid" is "0" when no attachments remain.
     */
    public void updateTrackerData() {
        try {
            dataSend();
            TrackerService.getInstance().addTrackerEntry(this,
                    new String[]{"patientId", "patientUserId",
                            "trackerEntryId", "trackableId",
                            "data", "updateAttachmentid", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                    new String[]{patientId
                            ,
                            patientUserIdId, entryModel.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID, sendJson.optJSONObject(trackerJson).toString(),
                            fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                           1 + "", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                            AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(),
                            AppUtils.getTimeZoneId()
                            , "123456789"}, new TrackerService.ServiceListener<com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry>() {

                        @Override
                        public void serviceSuccess(com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry response) {
                            Analytics.AnalyticsEvent e = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                            e.params.put("from", "Patient Detials");
                            e.params.put("trackableId", TRACKABLEID);
                            int eventCount = Analytics.eventCount;
                            // On a true status, the returned entry is passed back under
                            // "PersonalHealthRecordItemEntry" so the caller can refresh its copy;
                            // otherwise canSubmit is reset so the user can retry.
                            if (response.getStatus()) {
                                Intent intent = new Intent();
                                intent.putExtra("PersonalHealthRecordItemEntry", response.getEntry());
                                setResult(RESULT_OK, intent);
                                AppUtils.hideKeyboard(mActivity);
                                finish();
                            } else {
                                canSubmit = true;
                            }
                        }

                        @Override
                        public void serviceFailed(String result) {
                            Analytics.AnalyticsEvent e = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                            e.params.put("from", "Patient Detials");
                            e.params.put("trackableId", TRACKABLEID);
                            e.params.put("reason", result);
                            int eventCount = Analytics.eventCount;
                            canSubmit = true;
                        }


                    }, ApiEndpoints.updateTrackerEntry);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are passed to the upload view first, so chosen files reach it before the
        // base class handles the result.
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
