/*
 * An Android screen that records one blood sugar tracker entry, either adding a new one or editing
 * one passed in under the "MODEL" extra. onCreate builds the action bar, binds views, reads extras
 * and the stored unit settings, fills the dropdowns and then wires the listeners. Save runs
 * validate() and then valueValidation(), which posts the form either to the add endpoint (sedData)
 * or to the update endpoint (updateTRackerData). Both fill a JSON template's fields by fixed index
 * 0 to 7. The canSubmit flag is shared by the save button, both back paths and every request
 * callback, and it blocks new actions while a request is pending. Choosing another blood sugar
 * unit posts the user's unit settings, and leaving after a successful unit change returns
 * RESULT_OK.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;


import com.privonex.health.hp.customview.actionbar.CustomActionBar;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.DateTimePickerDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import api.ContinuousCareController;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBloodSugerTrackerEntry extends BaseActivity
{


    /**
     * Input fields for the reading, bolus insulin amount, insulin time, entry date-time and basal
     * insulin. editTextDate always holds text in the "dd/MMM/yyyy hh:mm a" form, which every later
     * parse of it expects.
     */
    public FloatingEditText editTextFieldBloodSugerReading, editTextInsulin, editTextTakenAt, editTextDate, editTextBasalInsulin;

    public View progressViewLayout;
    public IndividualTrackerLogModel individualTrackerLogModel;
    public SmallTextView textVieweBloodSugerReading;
    public String[] bloodSuger;
    public RipplesButton saveButton;
    public DropDownView bloodSugerTrackerType, dropDownBloodSugarUnit;
    public RelativeLayout timeTopLayout, relDateTop, relativeLayout700, relativeLayout262, relativeLayout263, relativeLayout264;
    /**
     * Key for this tracker in the send template, the tracker template and, after lowercasing and
     * replacing spaces with underscores, the unit JSON. It stays empty when the "TYPE" extra is
     * absent.
     */
    public String FIELD_TYPE = "";
    /**
     * Sent as "trackableId" in both the add and the update request.
     */
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Reading method sent as field 4. The radio button listeners keep it at "Glucometer" or "Lab
     * Test", whichever button was last checked.
     */
    public String readingFrom = "Glucometer";
    /**
     * isUpdateProcess is set only by setModelData. canSubmit is false while a save or unit change
     * request is pending, and the error callbacks or a false status set it back to true.
     */
    public boolean isUpdateProcess = false, canSubmit = true;
    public CustomActionBar actionBar;
    public RadioButtonCustom radioButtonGlucometer, radioButtonAtLab;
    public SquareEditTextExt editTextNote;
    /**
     * Unit codes read as ints from the stored user unit settings. originalUnit keeps the blood
     * sugar unit as it was at load, and mBloodSugarUnit changes after a successful unit update, so
     * the two differ exactly when the user changed the unit on this screen.
     */
    private int mWeightUnit, originalUnit, mWaistUnit, mHeightUnit, mTemperatureUnit, mBloodSugarUnit, mCholesterolUnit;

    /**
     * Must run before getExtras(), which writes the tracker type into actionBar.titleView.
     * progressViewLayout is handed to every request controller so they can show progress.
     */
    private void setUpActionBar()
    {
        this.actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.progressView;
        actionBar.setActionBarListener(new CustomActionBar.ActionBarListener()
        {
            @Override
            public void onBackButtonCLick()
            {
                // Back is ignored while a request is pending. When the unit was changed, RESULT_OK
                // is set without data so the caller can refresh its values.
                if (canSubmit)
                {
                    if (originalUnit != mBloodSugarUnit)
                    {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                }
            }

            @Override
            public void onMenuItemButtnCalick()
            {

            }

            @Override
            public void onMenuMainButtonClick()
            {

            }

            @Override
            public void onSearchButtonClick(String searchText)
            {

            }
        });
        actionBar.searchListener = new CustomActionBar.SearchListener()
        {
            @Override
            public void searchBackClicked()
            {

            }

            @Override
            public void searchInitialClicked()
            {

            }
        };
    }

    /**
     * Reads the "TYPE", "ALL_TRACKERS", "TRACKER_ID" and "MODEL" extras. A model switches the
     * screen to update mode through setModelData, which writes into views, so init() must already
     * have bound them. It then loads the unit codes and finds the unit label to show in update
     * mode.
     */
    public void getExtras()
    {
        String textString = "";
        if (null != this.getIntent().getExtras())
        {
            if (null != this.getIntent().getExtras().getString("TYPE"))
            {
                FIELD_TYPE = this.getIntent().getExtras().getString("TYPE");
                actionBar.titleView.setText(FIELD_TYPE);
            }
            if (null != this.getIntent().getExtras().getString("ALL_TRACKERS"))
            {
                ALL_TRACKERS = this.getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (null != this.getIntent().getExtras().getString("TRACKER_ID"))
            {
                TRACKER_ID = this.getIntent().getExtras().getString("TRACKER_ID");
            }

            if (null != this.getIntent().getExtras().getSerializable("MODEL"))
            {
                individualTrackerLogModel = (IndividualTrackerLogModel) this.getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
            }
        }
        try
        {
            // The label lookup needs FIELD_TYPE's key to exist in the unit JSON. For example, type
            // "Blood Sugar" looks up object "blood_sugar" and then the entry named after the unit
            // code, so code 2 reads key "2".
            JSONObject temp = new JSONObject(JsonString.unitJson);
            JSONObject unitJsonData = new JSONObject(AppPrefs.getUserUnitSettings(this));
            temp.toString();
            unitJsonData.toString();

            mWeightUnit = unitJsonData.optInt("weight");
            mWaistUnit = unitJsonData.optInt("waist");
            mTemperatureUnit = unitJsonData.optInt("temperature");
            mBloodSugarUnit = unitJsonData.optInt("bloodsugar");
            mHeightUnit = unitJsonData.optInt("height");
            mCholesterolUnit = unitJsonData.optInt("cholesterol");
            originalUnit = unitJsonData.optInt("bloodsugar");


            textString = temp.optJSONObject(FIELD_TYPE.toLowerCase().replaceAll(" ", "_")).optString(unitJsonData.optInt("bloodsugar") + "");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // In update mode the unit is shown as fixed text and the unit dropdown is hidden, so the
        // unit can be changed only while adding an entry.
        if (isUpdateProcess)
        {
            this.textVieweBloodSugerReading.setVisibility(View.VISIBLE);
            this.dropDownBloodSugarUnit.setVisibility(View.GONE);
        }
        else
        {
            this.textVieweBloodSugerReading.setVisibility(View.GONE);
            this.dropDownBloodSugarUnit.setVisibility(View.VISIBLE);
        }

        textVieweBloodSugerReading.setText(textString);
    }

    /**
     * Binds every view and makes the numeric fields accept decimals. It prefills the date with the
     * current time in the same format that validate(), sedData() and toMillisString later parse.
     * In update mode setModelData overwrites that date because getExtras() runs after this method.
     */
    public void init()
    {

        textVieweBloodSugerReading = (SmallTextView) this.findViewById(R.id.textVieweBloodSugerReading);
        bloodSuger = this.getResources().getStringArray(R.array.blood_suger_type);
        bloodSugerTrackerType = (DropDownView) this.findViewById(R.id.bloodSugerTrackerType);
        editTextDate = (FloatingEditText) this.findViewById(R.id.editTextDate);
        editTextBasalInsulin = (FloatingEditText) this.findViewById(R.id.editTextBasalInsulin);
        relDateTop = (RelativeLayout) this.findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) this.findViewById(R.id.saveButton);

        editTextTakenAt = (FloatingEditText) this.findViewById(R.id.editTextTakenAt);
        editTextInsulin = (FloatingEditText) this.findViewById(R.id.editTextInsulin);

        editTextFieldBloodSugerReading = (FloatingEditText) this.findViewById(R.id.editTextFieldBloodSugerReading);
        editTextNote = (SquareEditTextExt) this.findViewById(R.id.editTextNotes);
        radioButtonGlucometer = (RadioButtonCustom) this.findViewById(R.id.radioButtonGlucometer);
        radioButtonAtLab = (RadioButtonCustom) this.findViewById(R.id.radioButtonAtLab);

        timeTopLayout = (RelativeLayout) this.findViewById(R.id.timeTopLayout);
        relativeLayout700 = (RelativeLayout) this.findViewById(R.id.relativeLayout700);
        relativeLayout262 = (RelativeLayout) this.findViewById(R.id.relativeLayout262);
        relativeLayout263 = (RelativeLayout) this.findViewById(R.id.relativeLayout263);
        relativeLayout264 = (RelativeLayout) this.findViewById(R.id.relativeLayout264);

        radioButtonGlucometer = (RadioButtonCustom) this.findViewById(R.id.radioButtonGlucometer);
        radioButtonAtLab = (RadioButtonCustom) this.findViewById(R.id.radioButtonAtLab);
        editTextTakenAt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextInsulin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextBasalInsulin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextFieldBloodSugerReading.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));

        dropDownBloodSugarUnit = (DropDownView) this.findViewById(R.id.dropDownBloodSugarUnit);
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.vp_activity_blood_suger_tracker_entry_ui;
    }

    @Override
    public int setActionBarTitle()
    {
        return 0;
    }

    @Override
    public int[] setToolBarIcons()
    {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public String getActivityId()
    {
        return "AddBloodSugerTrackerEntry";
    }

    /**
     * The base-class action bar callbacks stay empty. The listener set in setUpActionBar handles
     * these events.
     */
    @Override
    public void onBackButtonCLick()
    {

    }

    @Override
    public void onMenuItemButtnCalick()
    {

    }

    @Override
    public void onMenuMainButtonClick()
    {

    }

    @Override
    public void onSearchButtonClick(String searchText)
    {

    }

    @Override
    public void searchInitialClicked()
    {

    }

    @Override
    public void searchBackClicked()
    {

    }

    /**
     * The order matters. The action bar and views must exist before getExtras() fills them.
     * getExtras() must finish before setValue(), which relies on isUpdateProcess and
     * mBloodSugarUnit to skip defaults and preselect the current unit.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        getExtras();
        setValue();
        setAction();
        findViewById(R.id.editTextFieldBloodSugerReading).requestFocus();
    }


    /**
     * Builds the add request from the JsonString.sendJson template under FIELD_TYPE. Fields are
     * set by position, so the indexes must match the template's order: 0 reading type, 1 reading,
     * 2 time, 3 date, 4 method, 5 insulin, 6 insulin time, 7 basal insulin. Any JSONException is
     * only printed.
     */
    public void sedData()
    {

        JSONObject object = null;
        try
        {
            object = new JSONObject(JsonString.sendJson);
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", bloodSugerTrackerType.getText().toString());
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFieldBloodSugerReading.getText().toString());
            // The single date-time text is split into two values. The time part is reformatted to
            // "hh:mm a" for field 2, and the date part to "dd-MM-yyyy" for field 3 below.
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", AppUtils.formatDateString(editTextDate.getText().toString(), "hh:mm a","dd/MMM/yyyy hh:mm a"));
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", AppUtils.formatDateString(editTextDate.getText().toString(), "dd-MM-yyyy","dd/MMM/yyyy hh:mm a"));
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", readingFrom);
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", editTextInsulin.getText().toString());
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", editTextTakenAt.getText().toString());
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", editTextBasalInsulin.getText().toString());

            object.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        ContinuousCareController control = new ContinuousCareController(this, ApiEndpoints.addMonitorTrackerEntry, progressViewLayout);

        // Keys and values are parallel arrays, matched by position. "-1" is sent as trackerId for
        // a new entry. The attachment is empty, and the date goes as a millisecond string parsed
        // from the displayed text, with the device's UTC offset and zone id.
        String array[] = new String[]{"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz"};
        String array1[] = new String[]{"-1", TRACKER_ID, object.optJSONObject(FIELD_TYPE).toString(), "", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        control.fetchWithParams(array, array1, 1, new ContinuousCareController.LiveResponseCallback()
        {
            @Override
            public void responseFromLive(String response)
            {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String reponse)
            {
                // A failed request makes the save button usable again.
                canSubmit = true;
            }

            @Override
            public void responseFromCache(String response)
            {

            }

            // A true status closes the screen with RESULT_OK. A false status re-enables saving. A
            // reply with no "status" key, or one that fails to parse, leaves canSubmit false.
            private void parseApiResponse(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status"))
                    {
                        if (jsonObject.optBoolean("status"))
                        {
                            setResult(Activity.RESULT_OK, new Intent());
                            finish();
                        }
                        else
                        {
                            canSubmit = true;
                        }
                    }
                }
                catch (Exception e)
                {

                }
            }
        });
    }

    /**
     * Wires the date and time pickers, the save button and the two reading-method radio buttons.
     */
    public void setAction()
    {
        relDateTop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(AddBloodSugerTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener()
                {
                    @Override
                    public void saveClicked(String finalTime, String finalDate)
                    {
                        // The picker hands back the date as "dd-MM-yyyy HH:mm". It is reformatted
                        // to the display form the rest of the class parses.
                        editTextDate.setText(AppUtils.formatDateString(finalDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, dateTimePickerDialog.getWindow(), dateTimePickerDialog);
            }
        });

        timeTopLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // showTimeDialog comes from the base class. Hour and minute are joined as "H:m"
                // and read as "HH:mm", so 14 and 30 become "14:30" and are shown as 02:30 PM.
                showTimeDialog(new TimeSetListener()
                {
                    @Override
                    public void onTimeReceive(TimePicker view, int hourOfDay, int minute)
                    {
                        editTextTakenAt.setText(AppUtils.formatDateString(hourOfDay + ":" + minute, "hh:mm a", "HH:mm"));
                    }
                });
            }
        });
        saveButton.setOnClickListener(new RipplesButton.RippleClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Taps are ignored while a request is pending, which prevents duplicate
                // submissions.
                if (canSubmit)
                {
                    validate();
                }
            }
        });


        // Each listener sets the other button to the opposite state, so the two behave as a pair
        // and readingFrom follows the checked one.
        radioButtonGlucometer.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(boolean checked)
            {
                radioButtonAtLab.setChecked(!checked);
                readingFrom = checked ? "Glucometer" : "Lab Test";
            }
        });

        radioButtonAtLab.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(boolean checked)
            {

                radioButtonGlucometer.setChecked(!checked);
                readingFrom = checked ? "Lab Test" : "Glucometer";
            }
        });
    }


    /**
     * Range checks the reading and the insulin amount against "refMin"/"refMax" in the stored
     * tracker template under FIELD_TYPE. It uses template field 1 for blood sugar and field 4 for
     * insulin. A value equal to a bound passes. It submits only if no check returns early.
     */
    public void valueValidation()
    {

        try
        {
            JSONObject temp1 = new JSONObject(AppPrefs.getTrackerTemplate(this));
            JSONArray jsonArray = temp1.optJSONObject(FIELD_TYPE).optJSONArray("fields");

            JSONObject bloodSugarFiled = jsonArray.optJSONObject(1);
            double bloodSugarMax = Double.parseDouble(bloodSugarFiled.optString("refMax"));
            double bloodSugarMin = Double.parseDouble(bloodSugarFiled.optString("refMin"));


            JSONObject insulinFiled = jsonArray.optJSONObject(4);
            double insulineMax = Double.parseDouble(insulinFiled.optString("refMax"));
            double insulineMin = Double.parseDouble(insulinFiled.optString("refMin"));


            // An empty field skips its check. For example, with refMin 20 and refMax 600, a
            // reading of 650 shows the "greater" error and returns without sending anything.
            if (editTextFieldBloodSugerReading.getText().toString().length() > 0)
            {
                double tempBloodSuger = Double.parseDouble(editTextFieldBloodSugerReading.getText().toString());
                if (tempBloodSuger > bloodSugarMax)
                {
                    editTextFieldBloodSugerReading.setError(getResources().getString(R.string.tracker_Blood_Sugar) + " " + getResources().getString(R.string.error_value_greater));
                    return;
                }
                else if (tempBloodSuger < bloodSugarMin)
                {
                    editTextFieldBloodSugerReading.setError(getResources().getString(R.string.tracker_Blood_Sugar) + " " + getResources().getString(R.string.error_value_less));
                    return;
                }
            }

            if (editTextInsulin.getText().toString().length() != 0)
            {
                double tempInsuline = Double.parseDouble(editTextInsulin.getText().toString());
                if (tempInsuline > insulineMax)
                {
                    editTextInsulin.setError(getResources().getString(R.string.tracker_Insulin) + " " + getResources().getString(R.string.error_value_greater));
                    return;
                }
                else if (tempInsuline < insulineMin)
                {
                    editTextInsulin.setError(getResources().getString(R.string.tracker_Insulin) + " " + getResources().getString(R.string.error_value_less));
                    return;
                }
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Cleared before sending so that save and back are blocked until a callback re-enables
        // them.
        canSubmit = false;
        if (isUpdateProcess)
        {
            updateTRackerData();
        }
        else
        {
            sedData();
        }


    }


    /**
     * Checks run in order, and only the first failure sets an error. The order is: date present,
     * date not in the future, the mandatory value present, then an insulin time whenever an
     * insulin amount is given. Only when all pass does valueValidation() run.
     */
    public void validate()
    {

        AppUtils.hideKeyboard(this);
        if (editTextDate.getText().length() == 0)
        {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
        }
        else if (AppUtils.isDateInFuture(this.editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"))
        {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        }
        else if (bloodSugerTrackerType.getText().equalsIgnoreCase("Basal Insulin") ? editTextBasalInsulin.getText().length() == 0 : editTextFieldBloodSugerReading.getText().length() == 0)
        {
            if (bloodSugerTrackerType.getText().equalsIgnoreCase("Basal Insulin"))
            {
                editTextBasalInsulin.setError(getResources().getString(R.string.error_mandatory_field_missing));
            }
            else
            {
                editTextFieldBloodSugerReading.setError(getResources().getString(R.string.error_mandatory_field_missing));
            }

        }
        else if (editTextInsulin.getText().length() != 0 ? editTextTakenAt.getText().length() == 0 : false)
        {
            editTextTakenAt.setError(getResources().getString(R.string.error_text_time_missing));
        }
        else
        {
            valueValidation();
        }
    }

    /**
     * Fills the reading type and unit dropdowns. This runs after getExtras(), so the default type
     * and checked radio button are set here only for a new entry.
     */
    public void setValue()
    {
        ArrayList<DropDownModel> itemsOne = new ArrayList<DropDownModel>();
        for (String bloodSugerType : bloodSuger)
        {
            DropDownModel one = new DropDownModel();
            one.setObject(bloodSugerType);
            one.setText(bloodSugerType);
            itemsOne.add(one);
        }

        // Choosing "Basal Insulin" shows relativeLayout700 and hides relativeLayout262, 263 and
        // 264, and any other type reverses that.
        bloodSugerTrackerType.setupSelectionDialog(this, itemsOne, new DropDownView.DropDownSelectedListener()
        {
            @Override
            public void OnItemSelected(DropDownModel selectedModel)
            {
                bloodSugerTrackerType.setText((String) selectedModel.getObject());

                if (((String) selectedModel.getObject()).equalsIgnoreCase("Basal Insulin"))
                {
                    relativeLayout700.setVisibility(View.VISIBLE);
                    relativeLayout262.setVisibility(View.GONE);
                    relativeLayout263.setVisibility(View.GONE);
                    relativeLayout264.setVisibility(View.GONE);
                }
                else
                {
                    relativeLayout700.setVisibility(View.GONE);
                    relativeLayout262.setVisibility(View.VISIBLE);
                    relativeLayout263.setVisibility(View.VISIBLE);
                    relativeLayout264.setVisibility(View.VISIBLE);
                }
            }
        });

        // Only a new entry gets the first array type and Glucometer. In update mode the values
        // loaded by setModelData stay.
        if (!isUpdateProcess)
        {
            bloodSugerTrackerType.setText(bloodSuger[0]);
            radioButtonGlucometer.setChecked(true);
        }

        ArrayList<DropDownModel> itemsBloodSugar = new ArrayList<DropDownModel>();
        // Each unit array entry has the form "label=code". The label is shown, and the code is
        // compared with mBloodSugarUnit to preselect the current unit. For example, entry "X=2"
        // shows "X" and is selected when the unit is 2.
        for (String bloodSugerType : this.getResources().getStringArray(R.array.dropDownBloodSugarUnit))
        {

            // The listener below splits getObject() on "=", so the model's object must be the
            // whole "label=code" entry.
            DropDownModel one = DialogHelper.createDropDownModel(bloodSugerType);

            one.setText(bloodSugerType.split("=")[0]);
            if (bloodSugerType.split("=")[1].equalsIgnoreCase(mBloodSugarUnit + ""))
            {
                dropDownBloodSugarUnit.setText(bloodSugerType.split("=")[0]);
            }

            itemsBloodSugar.add(one);
        }
        dropDownBloodSugarUnit.setupSelectionDialog(this, itemsBloodSugar, new DropDownView.DropDownSelectedListener()
        {
            @Override
            public void OnItemSelected(DropDownModel selectedModel)
            {
                // If the code fails to parse, it stays 0 and is treated as no change, just like
                // choosing the current unit.
                int newBloodSugarUnit = 0;
                try
                {
                    newBloodSugarUnit = Integer.parseInt(((String) selectedModel.getObject()).split("=")[1]);
                }
                catch (NumberFormatException e)
                {

                }

                if (newBloodSugarUnit != 0 && newBloodSugarUnit != mBloodSugarUnit)
                {
                    // The dropdown and save stay disabled until the request finishes. The new
                    // label is shown at once, and the old label is passed along so a failure can
                    // restore it.
                    dropDownBloodSugarUnit.setEnabled(false);
                    saveButton.setEnabled(false);
                    setUnitSettingsUsingToken(dropDownBloodSugarUnit.getText(), newBloodSugarUnit);
                    dropDownBloodSugarUnit.setText(((String) selectedModel.getObject()).split("=")[0]);
                }
            }
        });


    }

    /**
     * Posts the whole unit settings set with only "bloodsugar" replaced. The other units are
     * resent as they were loaded in getExtras(). canSubmit stays false until either callback runs.
     */
    private void setUnitSettingsUsingToken(final String previousSelectedBloodSugarUnit, final int newBloodSugarUnit)
    {
        canSubmit = false;
        String url = ApiEndpoints.setUnitSettingsUsingTokenV2;
        ContinuousCareController controller = new ContinuousCareController(this, url, progressViewLayout);
        // first parmter is for key
        String[] array = new String[]{"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol", "timezoneOffset", "deviceType", "token"};
        // second parameter is for values
        String[] array1 = new String[]{mHeightUnit + "", mWeightUnit + "", mWaistUnit + "", mTemperatureUnit + "", newBloodSugarUnit + "", mCholesterolUnit + "", AppUtils.getUtcOffset(), "1", AppPrefs.getUserAuthToken(this)};


        controller.fetchWithParams(array, array1, 1, new ContinuousCareController.LiveResponseCallback()
        {
            @Override
            public void responseFromLive(String response)
            {
                // parseApiResponse updates mBloodSugarUnit only on success. If it still differs
                // from the requested code, the old label is restored.
                canSubmit = true;
                parseApiResponse(response, newBloodSugarUnit);
                if (mBloodSugarUnit != newBloodSugarUnit)
                {
                    dropDownBloodSugarUnit.setText(previousSelectedBloodSugarUnit);
                }
                saveButton.setEnabled(true);
                dropDownBloodSugarUnit.setEnabled(true);
            }

            @Override
            public void responseFromLiveError(String reponse)
            {
                canSubmit = true;
                saveButton.setEnabled(true);
                dropDownBloodSugarUnit.setEnabled(true);
                // On a network error the label always goes back to the previous unit.
                dropDownBloodSugarUnit.setText(previousSelectedBloodSugarUnit);
            }

            @Override
            public void responseFromCache(String response)
            {

            }
        });
    }

    /**
     * This two-argument method serves the unit request. The one-argument parseApiResponse methods
     * inside the save callbacks belong to those anonymous classes. On a true status it stores the
     * returned "userSettings", adopts the new unit and shows a toast. originalUnit is left alone
     * so the change is reported on exit.
     */
    private void parseApiResponse(String response, int newBloodSugarUnit)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status") && jsonObject.optBoolean("status"))
            {
                JSONObject tempUnitData = jsonObject.optJSONObject("userSettings");
                AppPrefs.setUserUnitSettings(tempUnitData.toString(), this);
                mBloodSugarUnit = newBloodSugarUnit;
                AppUtils.showToast(this, this.getResources().getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Unlike the action bar back, the system back always leaves. RESULT_OK is set only when no
     * request is pending and the unit changed.
     */
    @Override
    public void onBackPressed()
    {
        if (canSubmit && originalUnit != mBloodSugarUnit)
        {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Builds the same template as sedData but posts it to the update endpoint, with
     * "trackerEntryId" set to the loaded model's id and updateAttachmentid "0". It is reached only
     * in update mode, where setModelData has already set individualTrackerLogModel.
     */
    public void updateTRackerData()
    {
        JSONObject object = null;
        try
        {
            object = new JSONObject(JsonString.sendJson);
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", bloodSugerTrackerType.getText().toString());
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFieldBloodSugerReading.getText().toString());
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", AppUtils.formatDateString(editTextDate.getText().toString(), "hh:mm a","dd/MMM/yyyy hh:mm a"));
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", AppUtils.formatDateString(editTextDate.getText().toString(), "dd-MM-yyyy","dd/MMM/yyyy hh:mm a"));
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", readingFrom);
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", editTextInsulin.getText().toString());
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", editTextTakenAt.getText().toString());
            // Field 7 carries the basal amount only when the type is "Basal Insulin", and an empty
            // string otherwise.
            object.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", (bloodSugerTrackerType.getText().toString().equalsIgnoreCase("Basal Insulin")  ? editTextBasalInsulin.getText().toString() : ""));
            editTextBasalInsulin.getText().toString();
            object.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        ContinuousCareController control = new ContinuousCareController(this, ApiEndpoints.updateMonitorTrackerEntry, progressViewLayout);

        String array[] = new String[]{"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz"};
        String array1[] = new String[]{individualTrackerLogModel.getId(), TRACKER_ID, object.optJSONObject(FIELD_TYPE).toString(), "0", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        control.fetchWithParams(array, array1, 1, new ContinuousCareController.LiveResponseCallback()
        {
            @Override
            public void responseFromLive(String response)
            {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String reponse)
            {
                canSubmit = true;
            }

            @Override
            public void responseFromCache(String response)
            {

            }

            private void parseApiResponse(String response)
            {
                setUpdatedResponseInModel(response);
            }
        });
    }

    /**
     * On success it copies the returned recorded date, time and note into the model and stores the
     * typed reading as its data. It also saves the returned entry JSON, which setModelData parses
     * on the next edit. It then returns the model under "MODEL" with RESULT_OK. A false status
     * re-enables saving.
     */
    private void setUpdatedResponseInModel(String response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status"))
            {
                if (jsonObject.optBoolean("status"))
                {
                    if (AppUtils.hasValue(jsonObject, "entry"))
                    {
                        JSONObject jsonObjectEntry = jsonObject.optJSONObject("entry");
                        if (AppUtils.hasValue(jsonObjectEntry, "recordedDate"))
                        {
                            individualTrackerLogModel.setRecordedDate(jsonObjectEntry.optString("recordedDate"));
                        }
                        if (AppUtils.hasValue(jsonObjectEntry, "recordedTime"))
                        {
                            individualTrackerLogModel.setRecordedTime(jsonObjectEntry.optString("recordedTime"));
                        }
                        if (AppUtils.hasValue(jsonObjectEntry, "data"))
                        {
                            JSONObject dataObj = jsonObjectEntry.optJSONObject("data");
                            if (AppUtils.hasValue(dataObj, "note"))
                            {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObj.optString("note"));
                            }
                            individualTrackerLogModel.setData(editTextFieldBloodSugerReading.getText().toString());
                            individualTrackerLogModel.setEntrieItemResponse(jsonObjectEntry.toString());
                        }
                    }

                    Intent intent = new Intent();
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                else
                {
                    canSubmit = true;
                }
            }
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Sets update mode first so that getExtras() and setValue() see it. Each template field is
     * loaded only if the array is long enough and the field has the expected label. For example,
     * the insulin time is read only when index 6 exists and is labelled "Insulin at".
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel)
    {
        isUpdateProcess = true;

        try
        {
            // Runs before the JSON parse, so the reading is filled even when the stored entry JSON
            // is invalid.
            editTextFieldBloodSugerReading.setText(individualTrackerLogModel.getData());

            JSONObject temp = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
            JSONObject tempData = temp.optJSONObject("data");
            if (tempData != null)
            {
                JSONArray tempFields = tempData.optJSONArray("fields");

                if (tempFields.length() > 0 && tempFields.optJSONObject(0).optString("label").equalsIgnoreCase("Reading Type"))
                {
                    bloodSugerTrackerType.setText(tempFields.optJSONObject(0).optString("value"));
                }
                if (tempFields.length() > 4 && tempFields.optJSONObject(4).optString("label").equalsIgnoreCase("Reading Method"))
                {
                    // Any method value other than "Lab Test" checks Glucometer.
                    if (tempFields.optJSONObject(4).optString("value").equalsIgnoreCase("Lab Test"))
                    {
                        radioButtonGlucometer.setChecked(false);
                        radioButtonAtLab.setChecked(true);
                    }
                    else
                    {
                        radioButtonGlucometer.setChecked(true);
                        radioButtonAtLab.setChecked(false);
                    }
                }

                if (tempFields.length() > 5 && tempFields.optJSONObject(5).optString("label").equalsIgnoreCase("Insulin"))
                {
                    editTextInsulin.setText(tempFields.optJSONObject(5).optString("value"));
                }
                if (tempFields.length() > 6 && tempFields.optJSONObject(6).optString("label").equalsIgnoreCase("Insulin at"))
                {
                    editTextTakenAt.setText(tempFields.optJSONObject(6).optString("value"));
                }

                if (tempFields.length() > 7)
                {
                    if (tempFields.optJSONObject(7).optString("label").equalsIgnoreCase("Basal Insulin"))
                    {
                        editTextBasalInsulin.setText(tempFields.optJSONObject(7).optString("value"));
                    }
                    // A non-empty basal value forces the type to "Basal Insulin" and shows the
                    // basal layout. Otherwise the reading layouts are shown.
                    if(editTextBasalInsulin.getText().length() > 0)
                    {
                        bloodSugerTrackerType.setText("Basal Insulin");
                        relativeLayout700.setVisibility(View.VISIBLE);
                        relativeLayout262.setVisibility(View.GONE);
                        relativeLayout263.setVisibility(View.GONE);
                        relativeLayout264.setVisibility(View.GONE);
                    }
                    else
                    {
                        relativeLayout700.setVisibility(View.GONE);
                        relativeLayout262.setVisibility(View.VISIBLE);
                        relativeLayout263.setVisibility(View.VISIBLE);
                        relativeLayout264.setVisibility(View.VISIBLE);
                    }

                }


            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Runs after the catch, so the date and note are set even if the fields failed to load.
        // The joined text has the same "dd/MMM/yyyy hh:mm a" form that init() uses.
        editTextDate.setText(AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedTime(), "hh:mm a", null));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());
    }
}
