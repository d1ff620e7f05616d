/*
 * Android screen for adding a new allergy record for a patient, or editing one passed in through
 * the intent. onCreate reads the intent extras, binds the views, requests the patient's
 * medications for the picker and pre-fills the fields when editing. Saving checks two required
 * fields, then posts every form value in one request. On success the saved allergy is returned as
 * the activity result. On failure the server's error JSON is mapped onto fields or toasts. The
 * ADDING_PHR flag blocks a second save while one is in flight, and medicationListLoaded decides
 * where the sent medication ids come from.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_allergy.activity;

import android.text.TextUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;


import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.AllergyModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationForHealthConditionModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.Notes;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.allergy_service.PatientAllergyService;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.models.PatientAllergyDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.adapter.PatientHealthConditionAddMedicationAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.medication_service.MedicationService;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.PatientMedication;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAllergyActivity extends BaseActivity {

    public FloatingEditTextExt editTextstartDate, editTextAllergy, editTextTriggered,editTextReaction, editTextHowoftenDoesItOccur;
    public FloatingMultiLineEditTextExt editTextNote;
    public DropDownView medicationSelectDrp;
    public PatientHealthConditionAddMedicationAdapter patientHealthConditionAddMedicationAdapter;
    /**
     * Medications picked for this allergy. The same list instance is handed to the adapter in
     * init, so after any add or clear, refreshAdapter() is enough to update the list view.
     */
    public List<MedicationModel> medicationses = new ArrayList<MedicationModel>();
    public ListView listViewMedicationSelect;
    public LinearLayout textViewNotesBase;
    /**
     * Handed unchanged to the medication list adapter together with the list view.
     */
    public double SINGLE_CELL_HEIGHT = 0.07;
    public RelativeLayout timeTopLayoutStatus, timeTopLayoutStartDate, lytEmptyMedication, lytMedications;
    private String INFO_MEDICATION_DUPLICATION, INFO_ADDING_PHR, ERR_FUTURE_DATE;
    /**
     * Set to true when a save request starts and back to false only when it fails. On success the
     * activity finishes, so the flag is never reset then.
     */
    private boolean ADDING_PHR;
    private String patientUserId,PATIENT_ID;
    private ScrollView scrolViewBase;
    private AllergyModel allergy;
    /**
     * Becomes true only on a successful medication list response. While it is false,
     * addPatientAllergy also sends the ids already linked to the edited allergy.
     */
    private boolean medicationListLoaded;

    @Override
    public String getActivityId() {
        return "AddAllergyActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_patient_allergy;
    }

    @Override
    public void onBackButtonCLick() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before base setup, so allergy is already set by the time
        // setActionBarTitle is asked for a title.
        getExtra();
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        setAction();
        // Medications linked to the edited allergy are preselected when the list response is
        // applied in setMedicationOnDropBox, not in setValues.
        callPatientMedicationList(true);
        if (allergy != null) {
            setValues(allergy);
        }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        // While a save is pending, pressing save again only shows a toast, so the same record is
        // not posted twice.
        if(!ADDING_PHR){
            validate();
        }else{
            AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSearchButtonClick(String text) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public int setActionBarTitle() {
        return allergy == null? R.string.my_add_Allergy_title_bar_text :  R.string.edit_Allergy_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    /**
     * Only the allergy name and triggered-by are required, checked in that order. Only the first
     * empty one gets an error, so an empty trigger is reported only after a name is given.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        if (AppUtils.isEditTextEmpty(editTextAllergy.getEditText())) {
            editTextAllergy.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (AppUtils.isEditTextEmpty(editTextTriggered.getEditText())) {
            editTextTriggered.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            addPatientAllergy();
        }
    }

    /**
     * Builds one dropdown entry per medication, keeping the MedicationModel as the entry's object,
     * and rebuilds the selection from the edited allergy's linked ids.
     */
    private void setMedicationOnDropBox(List<MedicationModel> medicationsesList) {
        ArrayList<DropDownModel> dropDownModels = new ArrayList<DropDownModel>();
        // The selection is rebuilt from scratch, so applying a list again does not add duplicates.
        medicationses.clear();
        for (MedicationModel medicationsForRegularUsage : medicationsesList) {
            DropDownModel medicationModel = new DropDownModel();
            medicationModel.setObject(medicationsForRegularUsage);
            String dosagestr = medicationsForRegularUsage.getDosageStrength();
            // A dosage string like "10,mg" splits into two parts, so the name is shown with
            // getMedStr(). Any other shape, or a null dosage string, shows the name only.
            String[] dosstrArray = dosagestr != null ? dosagestr.split(",") : new String[]{""};
            String stopped_string = "";
            if (medicationsForRegularUsage.isMedicationStopped()) {
                stopped_string = " " + getResources().getString(R.string.label_stopped_use);
            }
            // A dosage of " ,mg" also splits into two parts, but the first part trims to empty, so
            // only the name and any stopped label are shown.
            if (dosstrArray.length == 2 && !dosstrArray[0].trim().isEmpty()) {
                medicationModel.setText(medicationsForRegularUsage.getName() + " " + medicationsForRegularUsage.getMedStr() + stopped_string);
            } else {
                medicationModel.setText(medicationsForRegularUsage.getName() + stopped_string);
            }
            dropDownModels.add(medicationModel);
            if (allergy != null  && allergy.getMedications() != null && !allergy.getMedications().isEmpty()) {
                for (MedicationForHealthConditionModel pickedMedication : allergy.getMedications()) {
                    // Linked ids are compared as text, so a picked id of 42 matches a medication
                    // id "42", ignoring case.
                    if (medicationsForRegularUsage.getMedicationId().equalsIgnoreCase("" + pickedMedication.getId())) {
                        medicationses.add(medicationsForRegularUsage);
                    }
                }

            }

        }
        patientHealthConditionAddMedicationAdapter.refreshAdapter();
        // An empty list shows the empty placeholder and hides the medication area. The dropdown
        // prompt text is set only when at least one medication exists.
        lytEmptyMedication.setVisibility(medicationsesList.isEmpty() ? View.VISIBLE : View.GONE);
        lytMedications.setVisibility(medicationsesList.isEmpty() ? View.GONE : View.VISIBLE);
        if (medicationsesList.size() != 0) {
            medicationSelectDrp.setText(getResources().getString(R.string.vp_Select_a_medication));
        }
        medicationSelectDrp.setupSelectionDialog(this, dropDownModels, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                MedicationModel medicationModel = (MedicationModel) model.getObject();
                // Preselected entries are the same instances the dropdown holds, so picking one of
                // them again is caught here and only shows the duplication toast.
                if (medicationses.contains(medicationModel)) {
                    AppUtils.showToast(AddAllergyActivity.this, INFO_MEDICATION_DUPLICATION, Toast.LENGTH_SHORT);
                } else {
                    medicationses.add((MedicationModel) model.getObject());
                    patientHealthConditionAddMedicationAdapter.refreshAdapter();
                }
            }
        });

    }

    /**
     * With no "allergy" extra the field stays null and the screen works in add mode. This is the
     * same key the result intent uses.
     */
    private void getExtra() {
        patientUserId = getIntent().getExtras().getString("PATIENTUSERID");
        PATIENT_ID = getIntent().getExtras().getString("PATIENT_ID");
        allergy = (AllergyModel)getIntent().getSerializableExtra("allergy");
    }

    /**
     * Caches message strings and wires the adapter to medicationses before any medication data
     * arrives.
     */
    private void init(Bundle savedInstanceState) {
        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNote);
        editTextHowoftenDoesItOccur = (FloatingEditTextExt) findViewById(R.id.editTextHowoftenDoesItOccur);
        editTextReaction = (FloatingEditTextExt) findViewById(R.id.editTextReaction);
        listViewMedicationSelect = (ListView) findViewById(R.id.listViewMedicationSelect);
        timeTopLayoutStartDate = (RelativeLayout) findViewById(R.id.timeTopLayoutStartDate);
        lytEmptyMedication = (RelativeLayout) findViewById(R.id.lytEmptyMedication);
        lytMedications = (RelativeLayout) findViewById(R.id.lytMedications);
        editTextAllergy = (FloatingEditTextExt) findViewById(R.id.editTextAllergy);
        editTextTriggered = (FloatingEditTextExt) findViewById(R.id.editTextTriggered);
        medicationSelectDrp = (DropDownView) findViewById(R.id.medicationSelectDrp);
        editTextstartDate = (FloatingEditTextExt) findViewById(R.id.editTextstartDate);
        scrolViewBase = (ScrollView) findViewById(R.id.scrolViewBase);
        patientHealthConditionAddMedicationAdapter = new PatientHealthConditionAddMedicationAdapter(this, medicationses, listViewMedicationSelect, SINGLE_CELL_HEIGHT);
        listViewMedicationSelect.setAdapter(patientHealthConditionAddMedicationAdapter);
        textViewNotesBase = (LinearLayout) findViewById(R.id.textViewNotesBase);
        INFO_MEDICATION_DUPLICATION = getResources().getString(R.string.info_medication_duplication);
        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);
        ERR_FUTURE_DATE = getResources().getString(R.string.err_future_date);
        ADDING_PHR = false;
    }

    private void setAction() {

        // The start-date field is filled by DateCustomDialog. Its text is read as "dd MMM yyyy"
        // here and again when the request is built.
        timeTopLayoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                if (!TextUtils.isEmpty(editTextstartDate.getText())) {
                    long convertedDate = AppUtils.parseMillis(editTextstartDate.getText(), "dd MMM yyyy");
                    cal.setTimeInMillis(convertedDate);

                }
                DateCustomDialog(AddAllergyActivity.this, editTextstartDate);
            }
        });
    }

    public void callPatientMedicationList(final boolean showProgress) {
        // The query string is appended straight onto the endpoint, with the auth token as one of
        // the parameters.
        String url = ApiEndpoints.getPatientMedication + "patientUserId=" + patientUserId + "&patientId=" + PATIENT_ID + "&token=" + AppPrefs.getUserAuthToken(this);
        MedicationService.getInstance().getMedicationList(showProgress, this, new MedicationService.ServiceListener<PatientMedication>() {
            // A failed list load is ignored. medicationListLoaded stays false, so a save still
            // sends the allergy's previously linked ids.
            @Override
            public void serviceFailed(String response) {
            }

            @Override
            public void serviceSuccess(PatientMedication response) {
                medicationListLoaded = true;
                setMedicationOnDropBox(response.getMedications());
            }
        }, url);
    }

    /**
     * Fills only the fields whose stored value is non-blank, leaving the others as the layout
     * defines them.
     */
    private void setValues(AllergyModel allergy) {
        if (allergy.getName() != null && !allergy.getName().trim().isEmpty()) {
            editTextAllergy.setText(allergy.getName());
        }
        // The start date is set only when day, month and year are all present. For example, parts
        // 5 and 3 plus a year are joined as "5 3 <year>" and reformatted to "05 Mar <year>".
        if (allergy.getDiagnosedDate() != null && !allergy.getDiagnosedDate().trim().isEmpty() && allergy.getDiagnosedMonth() != null && !allergy.getDiagnosedMonth().trim().isEmpty() && allergy.getDiagnosedYear() != null && !allergy.getDiagnosedYear().trim().isEmpty()) {
            String date = allergy.getDiagnosedDate() + " " + allergy.getDiagnosedMonth() + " " + allergy.getDiagnosedYear();
            String date_edit_text = AppUtils.formatDateString(date, "dd MMM yyyy", "d M yyyy");
            editTextstartDate.setText(date_edit_text);
        }
        if (allergy.getTriggeredBy() != null && !allergy.getTriggeredBy().trim().isEmpty()) {
            editTextTriggered.setText(allergy.getTriggeredBy());
        }
        if (allergy.getReaction() != null && !allergy.getReaction().trim().isEmpty()) {
            editTextReaction.setText(allergy.getReaction());

        }
        if (allergy.getHowOftenItOccur() != null && !allergy.getHowOftenItOccur().trim().isEmpty()) {
            editTextHowoftenDoesItOccur.setText(allergy.getHowOftenItOccur());

        }
        // Each stored note becomes a read-only row. Its creation time is reformatted here and then
        // passed through formatDateTime again in addLayout.
        if (allergy.getNotes() != null && !allergy.getNotes().isEmpty()) {
            for (Notes noteses : allergy.getNotes()) {
                String createdDate = AppUtils.formatDateString(noteses.getDateCreated(), "dd MMM yyyy hh:mm a", "MMM dd yyyy HH:mm a");
                addLayout(createdDate, noteses.getNote());
            }
        }

    }

    /**
     * Inflating with the parent but attachToRoot false gives the row the container's layout
     * params. addView then attaches it once; attaching it during inflation as well would add it
     * twice.
     */
    private void addLayout(String date, String notes) {
        View viewNotes = LayoutInflater.from(this).inflate(R.layout.vp_patient_helath_condition_notes_row, textViewNotesBase, false);


        SmallTextView dates = (SmallTextView) viewNotes.findViewById(R.id.textViewNotesDate);
        SmallTextView textViewNotesText = (SmallTextView) viewNotes.findViewById(R.id.textViewNotesText);

        dates.setText(AppUtils.formatDateTime(date));
        textViewNotesText.setText(notes);
        textViewNotesBase.addView(viewNotes);
    }
    /**
     * Collects medication ids into a comma-terminated string, so ids 3 and 7 become "3,7,", then
     * posts the form.
     */
    public void addPatientAllergy() {
        // Raised before the request so that onMenuMainButtonClick refuses a second save until this
        // one fails.
        ADDING_PHR = true;
        String medicationIdToSend = "";
        for (MedicationModel model : medicationses) {
            medicationIdToSend += model.getMedicationId() + ",";
        }
        // Until the medication list has loaded, the medications already linked to the edited
        // allergy are sent as they are.
        if (!medicationListLoaded && allergy != null && allergy.getMedications() != null) {
            for (MedicationForHealthConditionModel linked : allergy.getMedications()) {
                medicationIdToSend += linked.getId() + ",";
            }
        }
        // Keys and values are parallel arrays matched by position. A new field needs its key and
        // value at the same index in both arrays. The start date "05 Mar <year>" is split into
        // "05", "03" and the year. A new allergy sends an empty allergyId.
        PatientAllergyService.getInstance().addPatientAllergy(this, new String[]{
                "patientId",
                "patientUserId",
                "allergyId",
                "triggeredBy",
                "name",
                "reaction",
                "howOftenItOccur",
                "diagnosedDate",
                "diagnosedMonth",
                "diagnosedYear",
                "token",
                "timezoneOffset",
                "tz",
                "notes",
                "medicationId"
        }, new String[]{
                PATIENT_ID,
                patientUserId,
                (allergy != null ? allergy.getAllergyId():""),
                editTextTriggered.getText().trim(),
                editTextAllergy.getText().trim(),
                editTextReaction.getText().trim(),
                editTextHowoftenDoesItOccur.getText().trim(),
                AppUtils.formatDateString(editTextstartDate.getText().trim(), "dd", "dd MMM yyyy"),
                AppUtils.formatDateString(editTextstartDate.getText().trim(), "MM", "dd MMM yyyy"),
                AppUtils.formatDateString(editTextstartDate.getText().trim(), "yyyy", "dd MMM yyyy"),
                AppPrefs.getUserAuthToken(this),
                AppUtils.getUtcOffset(),
                AppUtils.getTimeZoneId(),
                editTextNote.getText().trim(),
                medicationIdToSend
        }, new PatientAllergyService.ServiceListenerNew<PatientAllergyDetail>() {
            @Override
            public void serviceFailed(String response) {
                // Clearing the flag lets the user correct the fields and save again.
                ADDING_PHR = false;
                setError(response);
            }

            @Override
            public void serviceSuccess(PatientAllergyDetail response) {
                // Returns the saved allergy under the same "allergy" key that getExtra reads, so
                // the caller can reopen it for editing.
                Intent intent = new Intent();
                intent.putExtra("allergy", response.getAllergies());
                setResult(RESULT_OK, intent);
                finish();

            }
        }, ApiEndpoints.saveAllergy);

    }

    /**
     * Walks the server errors in order. A "name" or "note" error marks that field, scrolls to the
     * top and stops. Any other field is toasted and the loop continues. For example, errors for
     * "reaction" then "name" toast the reaction message, then mark the name field and stop.
     */
    public void validation(JSONArray errors) {
        for (int i = 0; i < errors.length(); i++) {
            try {
                JSONObject jsonObject = errors.getJSONObject(i);
                String field = jsonObject.getString("field");
                String message = jsonObject.getString("message");
                if (field.equalsIgnoreCase("name")) {
                    editTextAllergy.setError(message);
                } else if (field.equalsIgnoreCase("note")) {
                    editTextNote.setError(message);
                } else {
                    AppUtils.showToast(this, field + " " + message, Toast.LENGTH_LONG);
                    continue;
                }
                scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
                break;
            } catch (JSONException je) {

            }
        }
    }

    /**
     * Field errors are applied only when handleApiError returns 0 and the body holds a "msg"
     * object with an "errors" array. A body that is not JSON is swallowed and shows nothing here.
     */
    public void setError(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            Integer code = AppUtils.handleApiError(jsonObject, this);
            if (code == 0 && jsonObject.has("msg")) {
                JSONObject errorjObjct = jsonObject.getJSONObject("msg");
                if (errorjObjct.has("errors")) {
                    JSONArray errorsArra = errorjObjct.getJSONArray("errors");
                    validation(errorsArra);
                }
            }
        } catch (Exception e) {

        }
    }

}
