/*
 * Lets a clinician add a health condition to a patient's record, or edit one passed in through the
 * intent, and sends it to the save-illness endpoint. The flow starts in onCreate, which reads the
 * intent extras, binds the views, fills the status drop-down, loads the patient's medications and
 * attaches a debounced name search. For an edit, it then fills the form from the illness. Typing a
 * name queries the ICD-11 search and shows the results as suggestions; picking one fills the name
 * and code fields. The save button runs validate and then addPatientHealthCondition, which joins
 * the picked medication ids and the split diagnosis date into one request and, on success, returns
 * the saved illness to the caller.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.activity;

import android.text.TextUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;


import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.patient_health_data.model.api.Illness;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationForHealthConditionModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.Notes;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.adapter.PatientHealthConditionAddMedicationAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.GetAllHealthCondition;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.HealthCondition;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.PatientHealthConditionDetailModel;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.patient_health_condition_service.PatientHealthConditionService;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.activity.AddMedicationSingleNew;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.medication_service.MedicationService;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.PatientMedication;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;
import api.ApiService;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The illness extra decides the mode: when it is null the screen adds a condition, otherwise it
 * edits that one. The click, ADDING_PHR, keepPickedMedications and medicationListLoaded flags are
 * shared between the UI callbacks and the network callbacks, so they are only safe to change with
 * every reader in mind.
 */
public class AddHealthConditionActivity extends BaseActivity {
    public RelativeLayout relativeLayoutAddButton;
    public PatientHealthConditionAddMedicationAdapter patientHealthConditionAddMedicationAdapter;
    public MediumTextView lblNameOfCondition;
    public FloatingEditTextExt lblNameOfConditionCode;
    public AutoCompleteEditText editTextNameHealthConditionauto;
    public AutoCompleteTextView editTextNameHealthCondition;
    public RelativeLayout lytMedications;
    public FloatingMultiLineEditTextExt editTextNote;
    public RelativeLayout relativeLayout40;
    public DropDownView medicationSelectDrp;
    public RelativeLayout timeTopLayoutStartDate;
    public FloatingEditTextExt editTextstartDate;
    public DropDownView medicationStatus;
    public LinearLayout textViewNotesBase;
    /**
     * The same list instance is handed to the medication adapter in init, so it must be cleared or
     * appended to, never replaced, or the list view would stop showing the picks.
     */
    public List<MedicationModel> medicationses = new ArrayList<>();
    public ListView listViewMedicationSelect;
    public FloatingEditTextExt editTextTreatedBy;
    public RelativeLayout lytEmptyMedication;
    /**
     * Passed to the medication adapter as the height of one row.
     */
    public double SINGLE_CELL_HEIGHT = 0.07;
    /**
     * When true, the next debounced text change skips the search and resets the flag to false. It
     * is set when an illness is being edited and when a suggestion is picked, because both write
     * the name field from code.
     */
    public boolean click = false;
    public String searchText = "";
    private String INFO_MEDICATION_DUPLICATION;
    private String INFO_ADDING_PHR;
    /**
     * Set just before a save request and cleared only when the request fails, so
     * onMenuMainButtonClick can reject a second save while one is still in flight.
     */
    private boolean ADDING_PHR;
    private String patientUserId;
    private String PATIENT_ID;
    private String ERR_FUTURE_DATE;
    private Illness illness;
    /**
     * The status code sent to the server, taken from the part after the comma in a
     * health_condition_status entry; "1" is sent when the user never picks a status.
     */
    public String illnessStatus = "1";
    /**
     * Set once a medication has been added on AddMedicationSingleNew. It makes later reloads keep
     * the current picks instead of resetting them to the illness's linked medications.
     */
    private boolean keepPickedMedications;
    /**
     * Becomes true after the first successful medication fetch; until then,
     * addPatientHealthCondition sends the illness's own linked ids.
     */
    private boolean medicationListLoaded;
    private BaseActivity activity;

    private void setHealthConditionStatusOnDropBox() {
        ArrayList<DropDownModel> models = new ArrayList<>();
        // Each resource entry has the form "label,code": the label is shown and the code goes into
        // illnessStatus. An entry without a comma would throw when index 1 is read on selection.
        String[] split = getResources().getStringArray(R.array.health_condition_status);
        for (String data : split) {
            DropDownModel model = DialogHelper.createDropDownModel(data);
            model.setText(data.split(",")[0]);
            models.add(model);
        }
        // The first entry's label is the default text; setValues overwrites it later for an edit,
        // which is why onCreate sets up this drop-down first.
        medicationStatus.setText(split[0].split(",")[0]);
        medicationStatus.setupSelectionDialog(this, models, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                medicationStatus.setText(((String) model.getObject()).split(",")[0]);
                // The label and the code are updated together, so the text shown and the value
                // sent stay in step.
                illnessStatus = ((String) model.getObject()).split(",")[1];
            }
        });
    }

    /**
     * Builds the medication picker from a fetched list. On the first load of an edit, it also
     * preselects the illness's linked medications into medicationses, then refreshes the adapter
     * and toggles the empty-state layout.
     */
    private void setMedicationOnDropBox(List<MedicationModel> models) {
        ArrayList<DropDownModel> data = new ArrayList<>();
        // Cleared before refilling so a reload does not stack duplicates into the list the adapter
        // shows; a reload after adding a medication keeps the medications picked so far.
        if (!keepPickedMedications) {
            medicationses.clear();
        }
        for (MedicationModel model : models) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(model);
            // A null dosage strength becomes a single empty part, so the length check below falls
            // to the name-only label.
            String[] dosage = model.getDosageStrength() != null
                    ? model.getDosageStrength().split(",")
                    : new String[]{""};
            String stopped = model.isMedicationStopped() ? " " + getResources().getString(R.string.label_stopped_use) :
                    "";
            // The strength is shown only when the dosage splits into exactly two parts and the
            // first is not blank. For example, "500,mg" gives "name medStr", while "500" or ",mg"
            // gives just the name; the stopped suffix is appended either way.
            dropDownModel.setText(dosage.length == 2 && !dosage[0].trim().isEmpty() ?
                    model.getName() + " " + model.getMedStr() + stopped : model.getName() + stopped);
            data.add(dropDownModel);
            // Preselection happens only on the first load of an edit. After a return from the
            // add-medication screen the earlier picks are kept, and nothing is added twice from
            // the illness.
            if (illness == null || keepPickedMedications) {
                continue;
            }
            if (illness.getMedications() == null || illness.getMedications().isEmpty()) {
                continue;
            }
            for (MedicationForHealthConditionModel pickedMedication : illness.getMedications()) {
                // Linked medication ids are compared as strings, ignoring case, against
                // getMedicationId; each match appends the fetched model itself, so the picker's
                // duplicate check sees the same object.
                if (model.getMedicationId().equalsIgnoreCase(pickedMedication.getId() + "")) {
                    medicationses.add(model);
                }
            }
        }
        patientHealthConditionAddMedicationAdapter.refreshAdapter();
        // The visibility follows the full fetched list, not the picks: no medications at all shows
        // the empty layout and hides the picker area.
        lytEmptyMedication.setVisibility(models.isEmpty() ? View.VISIBLE : View.GONE);
        lytMedications.setVisibility(models.isEmpty() ? View.GONE : View.VISIBLE);
        medicationSelectDrp.setupSelectionDialog(this, data, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                MedicationModel medicationModel = (MedicationModel) model.getObject();
                // Duplicates are detected with List.contains, which relies on MedicationModel's
                // equals; a repeated pick only shows a toast and leaves the list unchanged.
                if (medicationses.contains(medicationModel)) {
                    AppUtils.showToast(AddHealthConditionActivity.this, INFO_MEDICATION_DUPLICATION,
                            Toast.LENGTH_SHORT);
                } else {
                    medicationses.add((MedicationModel) model.getObject());
                    patientHealthConditionAddMedicationAdapter.refreshAdapter();
                }
            }
        });

        relativeLayoutAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddHealthConditionActivity.this, AddMedicationSingleNew.class);
                intent.putExtra("patientUserId", patientUserId);
                intent.putExtra("patientId", PATIENT_ID);
                // onActivityResult reloads the medication list for request code 1992, so a
                // medication added on that screen can be selected here.
                startActivityForResult(intent, 1992);
            }
        });
    }

    /**
     * Sends the form as one save request; an illnessId is included only when editing. The result
     * is handled asynchronously, finishing the screen on success or routing server errors through
     * setError.
     */
    public void addPatientHealthCondition() {
        String MedicationId = "";
        for (MedicationModel model : medicationses) {
            // Each id is followed by a comma, so ids "12" and "7" give "12,7,", and no picks give
            // an empty string.
            MedicationId = MedicationId + model.getMedicationId().trim() + ",";
        }
        // Until the medication list has loaded, the medications already linked to the edited
        // illness are sent as they are.
        if (!medicationListLoaded && illness != null && illness.getMedications() != null) {
            for (MedicationForHealthConditionModel linked : illness.getMedications()) {
                MedicationId = MedicationId + linked.getId() + ",";
            }
        }
        // The key and value arrays are parallel, 14 entries each, matched by position, so a field
        // added to one must be added at the same index in the other. The diagnosis date is read as
        // "dd MMM yyyy" and split into day, month and year; for example, "05 Mar 2021" gives "05",
        // "03" and "2021".
        PatientHealthConditionService.getInstance().addPatientHealthCondition(this, new String[]{"patientId",
                        "patientUserId", "illnessId", "name", "diagnosedDate",
                        "diagnosedMonth", "diagnosedYear", "token", "timezoneOffset", "tz", "illnessStatus", "treatedBy"
                        , "notes", "medicationId"},
                new String[]{PATIENT_ID, patientUserId, illness != null ? illness.getIllnessId() + "" : "",
                        editTextNameHealthCondition.getText().toString().trim(),
                        AppUtils.formatDateString(editTextstartDate.getText().trim(), "dd", "dd MMM yyyy"),
                        AppUtils.formatDateString(editTextstartDate.getText().trim(), "MM", "dd MMM yyyy"),
                        AppUtils.formatDateString(editTextstartDate.getText().trim(), "yyyy", "dd MMM yyyy")
                        , AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(),
                        AppUtils.getTimeZoneId(), illnessStatus, editTextTreatedBy.getText().trim(),
                        editTextNote.getText().trim(), MedicationId}, new PatientHealthConditionService.ServiceListenerNew<PatientHealthConditionDetailModel>() {
                    @Override
                    public void serviceSuccess(PatientHealthConditionDetailModel model) {
                        // When the status is false, the screen stays open and nothing is shown.
                        if (model.getStatus()) {
                            Intent intent = new Intent();
                            intent.putExtra("MODEL", model.getIllness());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void serviceFailed(String error) {
                        // Clearing the flag lets the user save again after correcting the errors
                        // that setError reports.
                        ADDING_PHR = false;
                        setError(error);
                    }
                }, ApiEndpoints.saveIllness);
    }


    /**
     * The query is encoded and appended to the endpoint. Results map "code" to id and
     * "name" to name; any response that is not a success status is ignored.
     */
    public void getGET_HEALTH_CONDITION_ICD11(String searchQuery) {
        String url = ApiEndpoints.medicalConditionsIcd11 + Uri.encode(searchQuery);
        ApiService apiService = new ApiService(url, false, getProgressViewLayout());
        apiService.fetch(this, 1, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (AppUtils.hasValue(jsonObject, "status")) {
                        if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                            GetAllHealthCondition getAllHealthCondition = new GetAllHealthCondition();
                            getAllHealthCondition.setStatus(jsonObject.getString("status"));
                            // getJSONArray throws when "result" is missing, and the catch below
                            // then drops the whole response.
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            ArrayList<HealthCondition> handleList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                HealthCondition handleObj = new HealthCondition();
                                handleObj.setId(object.optString("code"));
                                handleObj.setName(object.optString("name"));
                                handleList.add(handleObj);
                                getAllHealthCondition.setHealthConditions(handleList);
                            }
                            setHealthConditionInUi(getAllHealthCondition);
                        }
                    }

                } catch (Exception ignored) {
                    // Any parse or UI error here is printed and ignored, so the suggestions
                    // already shown stay as they were.
                    ignored.printStackTrace();
                }
            }

            @Override
            public void responseFailure(VolleyError error) {
                AppUtils.handleVolleyError(error, AddHealthConditionActivity.this);
            }
        });
    }

    /**
     * The name is mandatory only when adding, since an edit keeps the name from the passed
     * illness. If the check fails, the method returns before the in-flight flag is set, so the
     * user can try again at once.
     */
    public void validate() {
        if (illness == null) {
            // Whitespace is removed before the length check, so a name made only of spaces counts
            // as empty.
            if (AppUtils.removeWhitespace(editTextNameHealthCondition.getText().toString()).trim().length() == 0) {
                editTextNameHealthCondition.setError(getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }
        }
        // The flag is set before the request starts, so a tap on save during the call is turned
        // away by onMenuMainButtonClick.
        ADDING_PHR = true;
        addPatientHealthCondition();
        AppUtils.hideKeyboard(this);
    }

    /**
     * Shows the server's field errors in order. A "name" error or a "note" error is shown and then
     * stops the loop; any other field shows a "field message" toast and the loop goes on. For
     * example, a treatedBy error followed by a name error shows both toasts, but a name error
     * listed first hides the ones after it. Entries without a "field" or "message" are skipped.
     */
    public void validation(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String key = jsonObject.getString("field");
                String value = jsonObject.getString("message");
                if (key.equalsIgnoreCase("name")) {
                    AppUtils.showToast(this,
                            getResources().getString(R.string.add_Health_Condition_Name_of_Health_Condition) + " : "
                                    + value, Toast.LENGTH_LONG);
                    return;
                } else if (key.equalsIgnoreCase("note")) {
                    editTextNote.setError(value);
                    return;
                } else {
                    AppUtils.showToast(this, key + " " + value, Toast.LENGTH_LONG);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Adds one note row under textViewNotesBase, showing the note's date and text.
     */
    private void addLayout(String date, String data) {
        LayoutInflater layoutInflater = LayoutInflater.from(AddHealthConditionActivity.this);
        // The inflate call is given the parent so the row gets that parent's layout params, but it
        // is not attached; addView below adds it once.
        View notesActivity = layoutInflater.inflate(R.layout.vp_patient_helath_condition_notes_row,
                textViewNotesBase, false);

        SmallTextView textViewNotesDate = (SmallTextView) notesActivity.findViewById(R.id.textViewNotesDate);
        SmallTextView textViewNotesText = (SmallTextView) notesActivity.findViewById(R.id.textViewNotesText);
        textViewNotesDate.setText(AppUtils.formatDateTime(date));
        textViewNotesText.setText(data);
        textViewNotesBase.addView(notesActivity);
    }


    /**
     * getExtras() is used without a null check, so the caller must always supply extras with both
     * patient ids. The illness ("MODEL") is optional and switches the screen to edit mode.
     */
    private void getExtra() {
        patientUserId = getIntent().getExtras().getString("patientUserId");
        PATIENT_ID = getIntent().getExtras().getString("PATIENT_ID");
        // Setting click here stops the name that setValues writes later from starting a search.
        illness = (Illness) getIntent().getSerializableExtra("MODEL");
        if (illness != null) {
            click = true;
        }
    }

    /**
     * Binds the views and creates the medication adapter over medicationses. It must run before
     * any method that touches these fields, including the medication callback, which refreshes the
     * adapter.
     */
    private void init(Bundle data) {
        editTextNameHealthConditionauto = (AutoCompleteEditText) findViewById(R.id.editTextNameHealthConditionauto);
        editTextNameHealthCondition = (AutoCompleteTextView) findViewById(R.id.editTextNameHealthCondition);
        relativeLayout40 = (RelativeLayout) findViewById(R.id.relativeLayout40);
        lytEmptyMedication = (RelativeLayout) findViewById(R.id.lytEmptyMedication);
        relativeLayoutAddButton = (RelativeLayout) findViewById(R.id.relativeLayoutAddButton);
        lytMedications = (RelativeLayout) findViewById(R.id.lytMedications);
        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNote);
        editTextTreatedBy = (FloatingEditTextExt) findViewById(R.id.editTextTreatedBy);
        listViewMedicationSelect = (ListView) findViewById(R.id.listViewMedicationSelect);
        timeTopLayoutStartDate = (RelativeLayout) findViewById(R.id.timeTopLayoutStartDate);
        lblNameOfCondition = (MediumTextView) findViewById(R.id.lblNameOfCondition);
        medicationSelectDrp = (DropDownView) findViewById(R.id.medicationSelectDrp);
        medicationSelectDrp.setText(getResources().getString(R.string.vp_Select_a_medication));
        editTextstartDate = (FloatingEditTextExt) findViewById(R.id.editTextstartDate);
        lblNameOfConditionCode = (FloatingEditTextExt) findViewById(R.id.lblNameOfConditionCode);
        lblNameOfConditionCode.setEditable(false);
        lblNameOfConditionCode.setClickable(false);
        medicationStatus = (DropDownView) findViewById(R.id.medicationStatus);
        medicationStatus.setTextColor(AppUtils.getColor2(this, R.color.app_label_color_secondary));
        // The adapter shares medicationses with this activity, so changes to the list show after
        // refreshAdapter.
        patientHealthConditionAddMedicationAdapter = new PatientHealthConditionAddMedicationAdapter(this,
                medicationses, listViewMedicationSelect, SINGLE_CELL_HEIGHT);
        listViewMedicationSelect.setAdapter(patientHealthConditionAddMedicationAdapter);
        textViewNotesBase = (LinearLayout) findViewById(R.id.textViewNotesBase);
        INFO_MEDICATION_DUPLICATION = getResources().getString(R.string.info_medication_duplication);
        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);
        ERR_FUTURE_DATE = getResources().getString(R.string.err_future_date);
        ADDING_PHR = false;
        editTextNameHealthCondition.setVisibility(View.VISIBLE);
        lblNameOfCondition.setVisibility(View.GONE);
    }

    private void setAction() {

        // Opens the date dialog for the diagnosis date, which is kept in the "dd MMM yyyy" form
        // that addPatientHealthCondition parses.
        timeTopLayoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                // An existing date is parsed with the same "dd MMM yyyy" pattern used to write it.
                if (!TextUtils.isEmpty(editTextstartDate.getText())) {
                    calendar.setTimeInMillis(
                            AppUtils.parseMillis(editTextstartDate.getText(), "dd MMM yyyy"));
                }
                DateCustomDialog(AddHealthConditionActivity.this, editTextstartDate);
            }
        });
    }

    /**
     * With ICD-11 support each suggestion reads "code - name", otherwise just the name; the click
     * handler maps the picked text back to its index in data, so data must stay in the same order
     * as getHealthConditions().
     */
    private void setHealthConditionInUi(GetAllHealthCondition getAllHealthCondition) {
        // Entry i in data comes from entry i in getHealthConditions(), so indexes in data match
        // the model list.
        String[] data = new String[getAllHealthCondition.getHealthConditions().size()];
        for (int i = 0; i < getAllHealthCondition.getHealthConditions().size(); i++) {
            if (AppPrefs.isIcd11Support(activity)) {
                lblNameOfConditionCode.setHint(activity.getString(R.string.label_enter_health_conditioncode));
                data[i] = getAllHealthCondition.getHealthConditions().get(i).getId().trim() + " - " +
                        getAllHealthCondition.getHealthConditions().get(i).getName();
            } else {
                data[i] = getAllHealthCondition.getHealthConditions().get(i).getName();
            }
        }
        ArrayAdapter<String> adapter = new
                ArrayAdapter<String>(this, R.layout.adapter_helath_condition_auto_complete_custom,
                R.id.textViewAutoText, data);
        editTextNameHealthCondition.setAdapter(adapter);
        // Suggestions pop up on their own only while the user is typing, not right after a pick or
        // after the edit form is filled.
        if (!click) {
            editTextNameHealthCondition.showDropDown();
        }
        editTextNameHealthCondition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Setting click before the name is rewritten below stops that setText from
                // starting a new search.
                click = true;
                AppUtils.hideKeyboard(AddHealthConditionActivity.this);
                editTextNameHealthCondition.setSelection(editTextNameHealthCondition.getText().length());
                // The clicked position is relative to the filtered drop-down, so the item text is
                // looked up in the full data array to find the model index. Where two entries have
                // the same text, the first one wins.
                position = Arrays.asList(data).indexOf(adapter.getItem(position));
                if (!getAllHealthCondition.getHealthConditions().get(position).getId().equalsIgnoreCase("")) {
                    lblNameOfConditionCode.setText(getAllHealthCondition.getHealthConditions().get(position).getId());
                    // Writing the name fires onTextChanged, which hides the code label, so the
                    // label must be shown again after this line, as the block below does.
                    editTextNameHealthCondition.setText(getAllHealthCondition.getHealthConditions().get(position).getName());
                    if (AppPrefs.isIcd11Support(activity)) {
                        lblNameOfConditionCode.setHint(activity.getString(R.string.label_enter_health_conditioncode));
                        lblNameOfConditionCode.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Fills the form from an illness being edited and disables the name field. The name is written
     * before the code, because writing the name hides the code label through the text watcher and
     * the code block then shows it again.
     */
    private void setValues(Illness illness) {
        if (illness.getName() != null && !illness.getName().trim().isEmpty()) {
            editTextNameHealthCondition.setText(illness.getName().trim());
            editTextNameHealthCondition.setVisibility(View.VISIBLE);
            lblNameOfCondition.setVisibility(View.VISIBLE);
            editTextNameHealthCondition.setClickable(false);
            editTextNameHealthCondition.setEnabled(false);
            editTextTreatedBy.requestFocus();
        }
        // The code is shown only when the ICD-11 preference is on; otherwise it stays hidden even
        // if the illness has one.
        if (illness.getCode() != null && !illness.getCode().trim().isEmpty()) {
            if (AppPrefs.isIcd11Support(activity)) {
                lblNameOfConditionCode.setHint(activity.getString(R.string.label_enter_health_conditioncode));
                lblNameOfConditionCode.setVisibility(View.VISIBLE);
                lblNameOfConditionCode.setText(illness.getCode());
            }
        }
        // All three date parts must be present. They are joined as "dd MM yyyy" and rewritten as
        // "dd MMM yyyy"; for example, "07 03 2021" becomes "07 Mar 2021".
        if (illness.getDiagnosedDate() != null && !illness.getDiagnosedDate().trim().isEmpty() &&
                illness.getDiagnosedMonth() != null && !illness.getDiagnosedMonth().trim().isEmpty() &&
                illness.getDiagnosedYear() != null && !illness.getDiagnosedYear().trim().isEmpty()) {
            String d = illness.getDiagnosedDate().trim() + " " + illness.getDiagnosedMonth().trim() + " " + illness
                    .getDiagnosedYear().trim();
            editTextstartDate.setText(AppUtils.formatDateString(d,
                    "dd MMM yyyy", "dd MM yyyy"));
        }
        // The stored status is a label; its code is looked up in the same resource array, ignoring
        // case. If no entry matches, illnessStatus keeps its earlier value.
        if (illness.getIllnessStatus() != null && !illness.getIllnessStatus().trim().isEmpty()) {
            medicationStatus.setText(illness.getIllnessStatus().trim());
            String[] health_condition_status = getResources().getStringArray(R.array.health_condition_status);
            for (String status : health_condition_status) {
                if (status.split(",")[0].equalsIgnoreCase(illness.getIllnessStatus().trim())) {
                    illnessStatus = status.split(",")[1];
                }
            }
        }
        if (illness.getTreatedBy() != null && !illness.getTreatedBy().trim().isEmpty()) {
            editTextTreatedBy.setText(illness.getTreatedBy().trim());
        }
        if (illness.getTreatedBy() != null && !illness.getTreatedBy().trim().isEmpty()) {
            editTextTreatedBy.setText(illness.getTreatedBy().trim());
        }
        // The container is cleared first, so filling the form again does not repeat note rows.
        textViewNotesBase.removeAllViews();
        if (illness.getNotes() != null && !illness.getNotes().isEmpty()) {
            for (Notes notes : illness.getNotes()) {
                addLayout(
                        AppUtils.formatDateString(notes.getDateCreated(), "dd MMM yyyy hh:mm a", "MMM dd yyyy HH:mm a")
                        , notes.getNote());
            }
        }
    }

    /**
     * Fetches the patient's medications and passes them to setMedicationOnDropBox. The flag
     * isPullRefresh is passed straight through to MedicationService.
     */
    public void callPatientMedicationList(boolean isPullRefresh) {
        String URL = ApiEndpoints.getPatientMedication + "patientUserId=" + patientUserId + "&patientId=" + PATIENT_ID
                +
                "&token=" + AppPrefs.getUserAuthToken(this);
        MedicationService.getInstance().getMedicationList(isPullRefresh, this, new MedicationService.ServiceListener<PatientMedication>() {
            @Override
            public void serviceSuccess(PatientMedication data) {
                // The flag is set before the list is built, so a save from this point on sends
                // only the picks in medicationses.
                medicationListLoaded = true;
                setMedicationOnDropBox(data.getMedications());
            }

            // When the fetch fails the picker is never set up, and a save during an edit falls
            // back to the illness's linked ids.
            @Override
            public void serviceFailed(String error) {
            }
        }, URL);
    }

    @Override
    public String getActivityId() {
        return "AddHealthConditionActivity";
    }

    /**
     * Loads the full condition list and feeds it through setHealthConditionInUi, the same
     * suggestion path the ICD-11 search uses.
     */
    public void getHealthCondition() {
        String url = ApiEndpoints.getAllHealthCondition + "&patientId=" + PATIENT_ID
                + "&token=" + AppPrefs.getUserAuthToken(this);
        PatientHealthConditionService.getInstance().getAllHealthCondition(true, this,
                new PatientHealthConditionService.ServiceListener<GetAllHealthCondition>() {
                    @Override
                    public void serviceSuccess(GetAllHealthCondition data) {
                        setHealthConditionInUi(data);
                    }

                    @Override
                    public void serviceFailed() {
                    }
                }, url);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_patient_helath_condition;
    }

    /**
     * Request code 1992 is the add-medication screen. The list is reloaded whatever the result
     * code, so a medication created there becomes selectable here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1992) {
            // Set before the reload so the callback keeps the current picks instead of resetting
            // them to the illness's linked medications.
            keepPickedMedications = true;
            callPatientMedicationList(true);
        }
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    /**
     * getExtra runs first, so illness and the patient ids are already set for every later step.
     * init binds the views before the status drop-down and the medication fetch use them. The name
     * watcher is attached before setValues, so the name that setValues writes reaches the watcher
     * while click is still true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = this;
        getExtra();
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        setAction();
        setHealthConditionStatusOnDropBox();
        callPatientMedicationList(true);
        getICD11COde();
        if (illness != null) {
            setValues(illness);
        }
    }

    /**
     * Attaches the name watcher. Each change hides the code label, and a single Handler holds at
     * most one pending search, which runs a second after the last change.
     */
    public void getICD11COde() {
        final Handler handler = new Handler();
        editTextNameHealthCondition.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // A typed change means the shown code may no longer match the name, so the label
                // is hidden until a suggestion is picked or setValues shows it.
                lblNameOfConditionCode.setVisibility(View.GONE);
                searchText = s.toString();
                // Debounce: search only after typing pauses for a second
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // At least three characters are needed, so "ast" searches but "as" does
                        // not. A pending write from code (click true) is used up here: the flag is
                        // reset and no search runs.
                        if (searchText.length() > 2 && !click) {
                            getGET_HEALTH_CONDITION_ICD11(searchText);
                        } else {
                            click = false;
                        }
                    }
                }, 1000);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    /**
     * The save action: it validates and submits when no save is running, and otherwise shows a
     * toast saying a save is already in progress.
     */
    @Override
    public void onMenuMainButtonClick() {
        if (!ADDING_PHR) {
            validate();
        } else {
            AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSearchButtonClick(String searchText) {
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void searchInitialClicked() {
    }

    /**
     * The title follows the mode: the add title when no illness was passed in, the edit title when
     * one was.
     */
    @Override
    public int setActionBarTitle() {
        if (illness == null) {
            return R.string.my_add_health_condition_title_bar_text;
        } else {
            return R.string.edit_health_condition_title_bar_text;
        }
    }

    /**
     * The error string must be JSON. Field errors are shown only when handleApiError returns 0 and
     * the body has msg.errors; a body that is not JSON, or any other error, is ignored without a
     * message.
     */
    public void setError(String error) {
        try {
            JSONObject jsonObject = new JSONObject(error);
            // A non-zero return means AppUtils has already handled the error, so the field errors
            // are not shown.
            int returnValue = AppUtils.handleApiError(jsonObject, this);
            if (returnValue == 0) {
                if (jsonObject.has("msg")) {
                    JSONObject object = jsonObject.getJSONObject("msg");
                    if (object.has("errors")) {
                        JSONArray jsonArray = object.getJSONArray("errors");
                        validation(jsonArray);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back
                , 0, 0
                , R.drawable.notifications_save_icon};
    }
}
