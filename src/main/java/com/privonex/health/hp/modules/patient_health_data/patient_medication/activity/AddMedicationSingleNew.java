/*
 * Builds the screen for adding a new medication or editing an existing one for a patient, and
 * submits the result through MedicationService. onCreate reads the intent extras, then inflates
 * four layout stubs one after another on 50 ms delays; only after the last one does it look up the
 * remaining views, start the medication-name autocomplete fetch, fill the form from a passed
 * medication or default the form code to "1", attach listeners and scroll to the top. Dosage rows
 * live in medicationDosageModels, which MedicationDosageAdapter shows; the public editDosage and
 * deleteDosage methods put a row into edit mode or remove it. Dropdown callbacks keep unit codes
 * in fields such as dosageStrength and dosageQuantity, and saveMedication reads those fields at
 * submit time. validateSec checks the form, adds any pending dosage, and hands off to
 * saveMedication, which finishes with RESULT_OK only when the server reports success.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import android.graphics.Color;


import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

import app.base.BaseActivity;

import app.dialog.DatePickerDialog2;

import com.privonex.health.hp.managers.display.DisplayManager;

import api.ContinuousCareController;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.adapter.MedicationDosageAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.adapter.form_of_medicine_list.FormOfMedicineAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.json_string.MedicationForms;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.medication_service.MedicationService;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.FormOfMedicationModel;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.MedicationDosageModel;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.PatientMedicationDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import app.session.AppPrefs;

import app.util.AppUtils;

import app.config.ApiEndpoints;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMedicationSingleNew extends BaseActivity {

    public HorizontalListView horizontalListView;
    public RelativeLayout arrowLeft;
    public RelativeLayout arrowRight;
    public FloatingEditTextExt editTextQuantity;
    public ListView listViewDosage;
    /**
     * Looked up by R.id.editTextNameOfMedication; in the shown code it is used only to show a
     * server-side "name" error in validation, while the text itself is read from
     * editTextNameOfMedication.
     */
    public AutoCompleteEditText editNameOfMedication;
    public FloatingEditTextExt editTextMedicineTakenFor;
    public FloatingEditTextExt editTextPrescribedBy;
    public FloatingEditTextExt editTextKnownSideEffects;
    public CompoundCheckBox checkBoxSms;
    public ScrollView scrollViewBase;
    /**
     * Shares formOfMedicationModels with the horizontal list; both are created in
     * initialiseFormOfMedication before setFormOfMedicineList fills them.
     */
    public FormOfMedicineAdapter formOfMedicineAdapter;
    public ArrayList<FormOfMedicationModel> formOfMedicationModels;
    public MediumTextView textViewAddDosage;
    public MediumTextView textViewEditCancel;
    public RelativeLayout relativeLayoutListBase;
    /**
     * Wraps the medicationDosageModels list by reference, so every add, remove or edit of that
     * list must be followed by notifyDataSetChanged to show up.
     */
    public MedicationDosageAdapter medicationDosageAdapter;
    public ArrayList<MedicationDosageModel> medicationDosageModels;
    public RelativeLayout relDateTopFROM;
    public RelativeLayout relDateTopTO;
    public FloatingEditTextExt editTextDateTO;
    public FloatingEditTextExt editTextDateFROM;
    public RelativeLayout relativeLayoutDosageQuantityDrop;
    public DisplayManager displayManager;
    public TextViewBase lblHintOtherInstructions;
    public DropDownView dropDos;
    public DropDownView dropMethodOfIntake;
    public DropDownView dosageQuantityDrop;
    /**
     * Recreated on each getMedicationList call and filled by parseResponse in the same index order
     * as the autocomplete string array.
     */
    public ArrayList<MedicationModel> autoCompleteModelsTemp;
    /**
     * The AutoCompleteTextView with id autoMedication; its text is the medication name that is
     * validated and submitted.
     */
    public AutoCompleteTextView editTextNameOfMedication;
    public DropDownView dropFrequencyOfIntake;
    public DropDownView dropWhen;
    public RipplesButton imageViewAddDosage;
    public SquareEditTextExt editTextNotes;
    public FloatingEditTextExt editTextStrength;
    /**
     * Holds the end-date text that was showing when the long-term box was checked, so unchecking
     * can put it back.
     */
    public String tempEndDate;
    /**
     * Fixed label sent as the "from" property with both the success and failure analytics events.
     */
    private final String from;
        /**
         * Index of the dosage row being edited; it is read only while textViewAddDosage shows the
         * save label, and is set by editDosage.
         */
        private int editMedicationDosageModelPosition;
        private MedicationModel medication;
        /**
         * Sent to the server as "true" or "false". The checkbox sets it both ways, while
         * validateSec only ever sets it to true.
         */
        private boolean longTerm;
        private String when;
        /**
         * Unit code of the selected strength unit, taken from the second comma part of a unit
         * entry; it is submitted after a comma in the "dosageStrength" value.
         */
        private String dosageStrength;
        private String dosageFrequency;
        /**
         * Unit code for the quantity dropdown. It is set to "0" when the chosen form has no
         * quantity units, and is copied into each new dosage row.
         */
        private String dosageQuantity;
        private String patientUserId;
        private String patientId;
        private String medicationId;
        /**
         * Compared case-insensitively with textViewAddDosage's text to tell "save edited row" mode
         * apart from "add row" mode.
         */
        private String btnSaveDosageString;
        /**
         * Server code of the selected medicine form. It starts as "1", and is replaced by the
         * passed medication's form, a tap in the form list, or an autocomplete pick.
         */
        private String formOfMedicineCode;
        /**
         * Blocks a second submit while a save request is in flight; it is cleared in validateSec
         * and set back when the request fails or the server returns a false status.
         */
        private boolean canSubmit;
        /**
         * Reassigned to a new model for every item parsed, so after parsing it refers only to the
         * last one.
         */
        private MedicationModel autoCompleteModel;
        private String btnAddAnotherDosageString;
        /**
         * Drawable set on new dosage rows; it follows the inactive icon of the selected form.
         */
        private int formOfMedicineResID;
    private Activity mActivity;

    /**
     * Sets the defaults used for a new medication. The constructor runs before onCreate, so
     * getExtra can overwrite formOfMedicineCode for an edit.
     */
    public AddMedicationSingleNew() {
        editMedicationDosageModelPosition = 0;
        longTerm = false;
        when = "0";
        dosageQuantity = "";
        dosageStrength = "";
        dosageFrequency = "";
        formOfMedicineCode = "1";
        btnSaveDosageString = "SAVE";
        canSubmit = true;
        tempEndDate = "";

        formOfMedicineResID = R.drawable.tablet_medication_inactive;
        from = "Patient health profile";
    }

    @Override
    public String getActivityId() {
        // Identifier string this screen reports to the base activity.
        return "AddMedicationSingleNew";
    }

    @Override
    public int getLayoutResourceId() {
        // The layout holds the four ViewStubs (ViewStub1 to ViewStub4) that onCreate inflates one
        // by one.
        return R.layout.activity_add_medication_single_new_pref;
    }

    /**
     * The base activity's three search callbacks do nothing on this screen.
     */
    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void onSearchButtonClick(String textToSearch) {
    }


    /**
     * Loads the organisation's medication list and turns it into autocomplete suggestions. The
     * auth token and organisation id are appended to the endpoint as query parameters. Cached and
     * live responses both go through parseResponse, so the adapter can be set more than once per
     * fetch. Errors are ignored.
     */
    private void getMedicationList() {
        autoCompleteModelsTemp = new ArrayList<>();
        String url = ApiEndpoints.orgMedicationList + "&token=" + AppPrefs.getUserAuthToken(this) + "&organizationId=" + AppPrefs.getOrganisationId(mActivity);
        ContinuousCareController continuousCareController = new ContinuousCareController(
                AddMedicationSingleNew.this, url, getProgressViewLayout());
        // Passed to fetch as its hours argument, together with true as the first argument.
        int hoursValidWithInternet = 1;
        continuousCareController.fetch(true, hoursValidWithInternet, new ContinuousCareController.LiveResponseCallback() {

            // Parses one response body. A JSONException is printed and leaves the autocomplete
            // without a new adapter.
            private void parseResponse(String responseString) {
                try {
                    JSONObject response = new JSONObject(responseString);
                    // Anything other than a status of true is ignored, so the suggestions stay as
                    // they were.
                    if (AppUtils.hasValue(response, "status") && response.optBoolean("status")) {
                        JSONArray medicationList = response.optJSONArray("medicationList");
                        // Suggestion strings and models share indexes, but setAutoMedication
                        // matches by the selected text, not by position.
                        String[] autoCompleteValues = new String[medicationList.length()];
                        for (int i = 0; i < medicationList.length(); i++) {
                            JSONObject medicationObject = medicationList.getJSONObject(i);
                            autoCompleteModel = new MedicationModel();
                            // The suggestion list shows medicineName; on selection the field is
                            // replaced with the "name" value kept as medStr.
                            autoCompleteValues[i] = medicationObject.optString("medicineName");
                            autoCompleteModel.setName(medicationObject.optString("medicineName"));
                            autoCompleteModel.setMedStr(medicationObject.optString("name"));
                            autoCompleteModel.setDosageFormName(medicationObject.optString("dosageFormName"));
                            autoCompleteModel.setDosageForm(medicationObject.optString("dosageForm"));
                            autoCompleteModel.setDosageStrength(medicationObject.optString("strength"));
                            autoCompleteModel.setDosageTaken(medicationObject.optString("howTaken"));
                            autoCompleteModel.setDosageStrengthString(medicationObject.optString("dosageStrengthName"));
                            autoCompleteModelsTemp.add(autoCompleteModel);
                        }
                        ArrayAdapter<String> adapterAutoComplete = new ArrayAdapter<>(mActivity, R.layout.adapter_helath_condition_auto_complete_row, autoCompleteValues);
                        // A threshold of 1 shows suggestions from the first typed character.
                        editTextNameOfMedication.setThreshold(1);
                        editTextNameOfMedication.setAdapter(adapterAutoComplete);
                        // Installs the click and selection handlers against the freshly parsed
                        // model list.
                        setAutoMedication(autoCompleteModelsTemp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromCache(String cacheFetchedValue) {
                parseResponse(cacheFetchedValue);
            }

            @Override
            public void responseFromLive(String liveFetchedValue) {
                parseResponse(liveFetchedValue);
            }

            // Live fetch errors are ignored; a cached response, if one was delivered, stays in
            // effect.
            @Override
            public void responseFromLiveError(String errorMsg) {
            }
        });
    }

    /**
     * Runs only after all four stubs are inflated. The autocomplete view must be found before
     * getMedicationList, because parseResponse writes its adapter into that field.
     */
    private void init() {
        scrollViewBase = findViewById(R.id.scrolViewBase);
        editNameOfMedication = findViewById(R.id.editTextNameOfMedication);
        editTextNameOfMedication = findViewById(R.id.autoMedication);
        displayManager = new DisplayManager(this);
        btnAddAnotherDosageString = getString(R.string.medication_add_dosage);
        getMedicationList();
    }

    @Override
    public int setActionBarTitle() {
        // medication is assigned by getExtra, which onCreate calls before super.onCreate, so an
        // edit gets the edit title.
        return medication == null ? R.string.allergy_add_Medication_taken : R.string.edit_medication_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons() {
        // Four icon slots: the back logo first, the save icon last, and 0 in the two middle slots.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onMenuMainButtonClick() {
        // The save icon and the main button both go through validateSec, and only while canSubmit
        // is true, so a tap during a pending save does nothing.
        if (canSubmit) {
            validateSec();
        }
    }

    @Override
    public void onMenuItemButtnCalick() {
        if (canSubmit) {
            validateSec();
        }
    }

    @Override
    public void onBackButtonCLick() {
        // Both back paths return RESULT_CANCELED with an empty intent, so the caller gets no
        // medication back.
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * Reads the patient ids and, when a serializable "medication" extra is present, switches to
     * edit mode by keeping its id and form code. A blank form code falls back to "1".
     */
    private void getExtra(Intent intent) {
        if (intent.getExtras() != null) {
            patientUserId = intent.getExtras().getString("patientUserId");
            patientId = intent.getExtras().getString("patientId");
            if (intent.getExtras().getSerializable("medication") != null) {
                medication = (MedicationModel) intent.getExtras().getSerializable("medication");
                medicationId = medication.getMedicationId();
                formOfMedicineCode = medication.getDosageForm();
                if (formOfMedicineCode.trim().isEmpty()) {
                    formOfMedicineCode = "1";
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Extras are read before super.onCreate, so the medication and ids are set before any
        // base-class setup runs.
        getExtra(getIntent());
        this.mActivity = this;
        super.onCreate(savedInstanceState);


        // Each stub is inflated on its own 50 ms delayed post on the main thread. Views inside a
        // stub are null until that stub is inflated, so init, setValues and setAction wait until
        // after the fourth one. The order matters: stub 2's setup calls resetDropdown, which
        // writes to dropDos from stub 1.
        new Handler().postDelayed(() -> {
            inflateViewStub(R.id.ViewStub1);
            new Handler().postDelayed(() -> {
                inflateViewStub(R.id.ViewStub2);
                new Handler().postDelayed(() -> {
                    inflateViewStub(R.id.ViewStub3);
                    new Handler().postDelayed(() -> {
                        inflateViewStub(R.id.ViewStub4);
                        init();
                        // A non-empty value makes setDosageTakenType build the selection list. The
                        // drop's text only changes if an entry's label equals this value, ignoring
                        // case.
                        setDosageTakenType(dropMethodOfIntake, "Select one...");
                        if (medication != null) {
                            setValues(medication);
                        } else {
                            // A new medication starts on form code "1". setFormOfMedicineList
                            // marks that row and loads its unit dropdowns.
                            formOfMedicineCode = "1";
                            setFormOfMedicineList(formOfMedicineCode);
                        }
                        // Listeners are attached last, once every section's views exist and the
                        // initial values are in place.
                        setAction();
                        // The scroll and focus happen a further second later, inside
                        // scrollViewToUP.
                        scrollViewToUP();
                    }, 50);
                }, 50);
            }, 50);
        }, 50);
    }

    /**
     * Copies a saved medication into the form. Each text field is set only when its value is
     * non-null and non-blank; otherwise the default from stub setup stays.
     */
    private void setValues(MedicationModel medication) {
        if (medication == null) {
            return;
        }
        if (medication.getName() != null && !medication.getName().trim().isEmpty()) {
            editTextNameOfMedication.setText(medication.getName().trim());
        }
        // The "other instructions" hint is hidden when notes are filled in and shown when they are
        // empty.
        if (medication.getHowTaken() != null && !medication.getHowTaken().trim().isEmpty()) {
            editTextNotes.setText(medication.getHowTaken().trim());
            lblHintOtherInstructions.setVisibility(View.GONE);
        } else {
            lblHintOtherInstructions.setVisibility(View.VISIBLE);
        }
        if (medication.getDosageTaken() != null && !medication.getDosageTaken().trim().isEmpty()) {
            dropMethodOfIntake.setText(medication.getDosageTaken().trim());
        }

        // Stored dates use the pattern dd/MM/yyyy and are shown as dd MMM yyyy. formatDateString
        // takes the value, then the target pattern, then the source pattern. The end date is
        // copied only for a medication that is not long term.
        if (medication.getEndDate() != null && !medication.getEndDate().trim().isEmpty() && !medication.isLongTerm) {
            editTextDateTO.setText(AppUtils.formatDateString(medication.getEndDate().trim(), "dd MMM yyyy", "dd/MM/yyyy"));
        }
        if (medication.getStartDate() != null && !medication.getStartDate().trim().isEmpty()) {
            editTextDateFROM.setText(AppUtils.formatDateString(medication.getStartDate().trim(), "dd MMM yyyy", "dd/MM/yyyy"));
        }
        // A null long-term flag leaves the box unchecked.
        if (medication.getLongTerm() != null) {
            checkBoxSms.setChecked(medication.getLongTerm());
        } else {
            checkBoxSms.setChecked(false);
        }

        // For a long-term medication the end field shows "Long term" instead of a date;
        // validateSec and saveMedication compare against that exact text.
        if (Boolean.TRUE.equals(medication.getLongTerm())) {
            editTextDateTO.setText("Long term");
        }
        if (medication.getPrescribedFor() != null && !medication.getPrescribedFor().trim().isEmpty()) {
            editTextMedicineTakenFor.setText(medication.getPrescribedFor().trim());
        }
        if (medication.getPrescribedBy() != null && !medication.getPrescribedBy().trim().isEmpty()) {
            editTextPrescribedBy.setText(medication.getPrescribedBy().trim());
        }
        if (medication.getExpectedSideEffects() != null && !medication.getExpectedSideEffects().trim().isEmpty()) {
            editTextKnownSideEffects.setText(medication.getExpectedSideEffects().trim());
        }

        // Also selects the form and resets the unit dropdowns, which puts dropDos on the form's
        // first strength unit. The returned inactive icon (0 if no code matched) is applied to
        // every restored dosage row.
        int icon1 = setFormOfMedicineList(medication.getDosageForm());

        // Stored strength has the form "amount,unitCode". For example "10,X" puts 10 in the
        // strength field and X into dosageStrength. Any other number of comma parts leaves the
        // strength inputs at their defaults.
        if (medication.getDosageStrength() != null && !medication.getDosageStrength().trim().isEmpty()) {
            String[] dosageStrength = medication.getDosageStrength().split(",");
            String[] sentences = getResources().getStringArray(R.array.dosage_Strength);
            if (dosageStrength.length == 2) {
                this.dosageStrength = dosageStrength[1];
                String dosageStrengthString = "";
                // dosage_Strength entries are "label,code". The loop keeps the last label whose
                // code matches; with no match the label stays "" and dropDos is blanked.
                for (int i = 0; i < sentences.length; i++) {
                    if (sentences[i].split(",")[1].equalsIgnoreCase(dosageStrength[1])) {
                        dosageStrengthString = sentences[i].split(",")[0];
                    }
                }

                String medicationName = medication.getName().trim();
                String Unit = medicationName.substring(medicationName.lastIndexOf(" ") + 1);
                for (int i = 0; i < sentences.length; i++) {
                }
                editTextStrength.setText(dosageStrength[0]);
                // This runs after setFormOfMedicineList, so it overrides the default unit label
                // that resetDropdown put in dropDos.
                dropDos.setText(dosageStrengthString);
            }

        }
        // Holds the JSON text produced by setDosageStrengthString at save time, of the form
        // {"medicineDosage":[...]}.
        String dosageQuantity = medication.getDosageStrengthString();

        // Dosage rows are filled in once the dosage list has been inflated
        new Handler().postDelayed(() -> {
            try {
                // Malformed JSON is caught as a JSONException and printed, leaving the dosage list
                // empty.
                JSONArray medicineDosage = new JSONObject(dosageQuantity).optJSONArray("medicineDosage");
                for (int i = 0; i < medicineDosage.length(); i++) {
                    {
                        JSONObject medicationDosageObj = medicineDosage.optJSONObject(i);
                        MedicationDosageModel medicationDosageModel = new MedicationDosageModel();

                        // Rows with a blank quantity are skipped, so only entries with an amount
                        // are restored.
                        if (medicationDosageObj.optString("dosageQuantityInput") != null && !medicationDosageObj.optString("dosageQuantityInput").trim().isEmpty()) {
                            {
                                medicationDosageModel.setDosageQuantityFrequency(medicationDosageObj.optString("dosageQuantityFrequency"));
                                medicationDosageModel.setDosageQuantityTaken(medicationDosageObj.optString("dosageQuantityTaken"));
                                medicationDosageModel.setDosageQuantityInput(medicationDosageObj.optString("dosageQuantityInput"));
                                String dosageQuantitySelect = medicationDosageObj.optString("dosageQuantitySelect");
                                // A blank unit code is stored as "0", which becomes the label ""
                                // unless dosage_Quantity has an entry with code "0".
                                if (dosageQuantitySelect.trim().isEmpty()) {
                                    dosageQuantitySelect = "0";
                                }
                                medicationDosageModel.setDosageQuantitySelect(dosageQuantitySelect);
                                medicationDosageModel.setDosageQuantityDrop(getDosageQuantitySelectStringFromCode(dosageQuantitySelect));
                                medicationDosageModel.setImageResId(icon1);
                                medicationDosageModels.add(medicationDosageModel);
                            }
                        }
                    }
                }
                // refreshListBase must follow each change to the list, because the container's
                // height is computed from the row count.
                medicationDosageAdapter.notifyDataSetChanged();
                refreshListBase();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 500);
    }

    /**
     * Entries of dosage_for_type have the form "label,code,activeDrawable,inactiveDrawable". Every
     * entry is appended as a model, and the one whose code matches (ignoring case) is marked
     * selected, gets the adapter's click position and has its unit dropdowns loaded. The list is
     * appended to, not cleared, and onCreate reaches this method once, through one of its two
     * branches.
     */
    private int setFormOfMedicineList(String medicineCode) {

        String[] split;
        // Stays 0 when no entry's code matches, and callers then use 0 as the row icon.
        int resultId = 0;
        String[] medicationList = getResources().getStringArray(R.array.dosage_for_type);
        for (int i = 0; i < medicationList.length; i++) {
            split = medicationList[i].split(",");
            FormOfMedicationModel formOfMedicationModel = new FormOfMedicationModel();
            if (medicineCode.equalsIgnoreCase(split[1])) {
                formOfMedicationModel.setIsSelected(true);
                formOfMedicineAdapter.setClickPosition(i);
                resetDropdown(split[0]);
                // The selected form's inactive drawable is returned; this matches what a tap in
                // the form list stores in formOfMedicineResID.
                resultId = AppUtils.getDrawableId(split[3], this);
            } else {
                formOfMedicationModel.setIsSelected(false);
            }
            formOfMedicationModel.setLabel(split[0]);
            formOfMedicationModel.setId(split[1]);
            formOfMedicationModel.setImageResIdAct(AppUtils.getDrawableId(split[2], this));
            formOfMedicationModel.setImageResIdInAct(AppUtils.getDrawableId(split[3], this));
            formOfMedicationModels.add(formOfMedicationModel);
        }
        formOfMedicineAdapter.refreshList();
        return resultId;
    }

    private void setAction() {

        // Picking a form switches the code, the icon for new rows and the unit dropdowns, and
        // clears the strength, quantity, frequency, when and method-of-intake inputs. Rows already
        // in the dosage list keep their earlier values.
        horizontalListView.setOnItemClickListener((parent, view, position, id) -> {
            formOfMedicineAdapter.updateListViewOnTouch(position);
            formOfMedicineCode = formOfMedicationModels.get(position).getId();
            formOfMedicineResID = formOfMedicationModels.get(position).getImageResIdInAct();
            resetDropdown(formOfMedicationModels.get(position).getLabel());
            editTextStrength.setText("");
            editTextQuantity.setText("");
            dropFrequencyOfIntake.setText("");
            dropWhen.setText("");
            dropMethodOfIntake.setText("");
        });
        arrowLeft.setOnClickListener(view -> {
        });
        arrowRight.setOnClickListener(view -> {
        });
        // Leaves edit mode without changing the row: the inputs are cleared and the button goes
        // back to the add label and icon.
        textViewEditCancel.setOnClickListener(view -> {
            textViewEditCancel.setVisibility(View.INVISIBLE);
            editTextQuantity.setText("");
            dropFrequencyOfIntake.setText("");
            dropWhen.setText("");
            textViewAddDosage.setText(btnAddAnotherDosageString);
            medicationDosageAdapter.setHideEditDeleteButton(false);
            medicationDosageAdapter.notifyDataSetChanged();
            imageViewAddDosage.setRippleImage(R.drawable.add_dosage_entry);
        });

        // The icon button and the label share one rule. If the label reads the add text, the input
        // is validated and appended; if it reads SAVE, the inputs are written back into the row at
        // editMedicationDosageModelPosition. Both comparisons ignore case.
        imageViewAddDosage.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View view) {
                if (textViewAddDosage.getText().toString().equalsIgnoreCase(btnAddAnotherDosageString)) {
                    validate();
                } else if (textViewAddDosage.getText().toString().equalsIgnoreCase(btnSaveDosageString)) {
                    editSaveMedicationDosageModel(editMedicationDosageModelPosition);
                }
            }

        });
        textViewAddDosage.setOnClickListener(view -> {
            if (((MediumTextView) view).getText().toString().equalsIgnoreCase(btnAddAnotherDosageString)) {
                validate();
            } else if (((MediumTextView) view).getText().toString().equalsIgnoreCase(btnSaveDosageString)) {
                editSaveMedicationDosageModel(editMedicationDosageModelPosition);
            }
        });

        // Checking saves the current end text and shows "Long term". Unchecking restores the saved
        // text, or, if nothing was saved, the passed medication's end date converted from
        // dd/MM/yyyy to the display format.
        checkBoxSms.setOnClickListener(new CompoundCheckBox.CheckBoxClickListener() {
            @Override
            public void onClick(View view) {
                if (((CompoundCheckBox) view).isChecked()) {
                    tempEndDate = editTextDateTO.getText();
                    editTextDateTO.setText("Long term");
                    longTerm = true;
                } else {
                    if (TextUtils.isEmpty(tempEndDate)) {
                        tempEndDate = AppUtils.formatDateString(medication.getEndDate().trim(), "dd MMM yyyy", "dd/MM/yyyy");
                    }
                    editTextDateTO.setText(tempEndDate);
                    longTerm = false;
                }
            }
        });

        relDateTopFROM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(editTextDateFROM);
            }
        });

        // The end-date picker opens only while the long-term box is unchecked.
        relDateTopTO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkBoxSms.isChecked()) {
                    showDateDialog(editTextDateTO);
                }
            }
        });
        // The hint comes back only when the notes field loses focus while empty; any other focus
        // change hides it.
        editTextNotes.getEditTextCustomSquareExt().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b && editTextNotes.getText().trim().isEmpty()) {
                    lblHintOtherInstructions.setVisibility(View.VISIBLE);
                } else {
                    lblHintOtherInstructions.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The list container gets 10% of displayManager.height for each row. For example, a height of
     * 2000 with 3 rows gives 2000 × 0.10 × 3 = 600. With no rows the height becomes 0.
     */
    private void refreshListBase() {
        relativeLayoutListBase.getLayoutParams().height = (int) (displayManager.height * 0.10 * medicationDosageModels.size());
        relativeLayoutListBase.requestLayout();
    }

    public void validate() {
        // Only the quantity is required to add a dosage; frequency and when may be empty.
        if (DialogHelper.getTextLength(editTextQuantity) == 0) {
            editTextQuantity.setError(getResources().getString(R.string.error_text_mandatory_field));
        } else {
            insertModel();
        }
    }

    /**
     * Takes a snapshot of the dosage inputs as a new row. Frequency, when and the unit label are
     * stored as display text, the unit code comes from dosageQuantity, and the icon comes from the
     * current form. Afterwards quantity, frequency and when are cleared, but the unit selection is
     * kept for the next row.
     */
    public void insertModel() {

        MedicationDosageModel medicationDosageModel = new MedicationDosageModel();
        medicationDosageModel.setDosageQuantityFrequency(dropFrequencyOfIntake.getText().toString());
        medicationDosageModel.setDosageQuantityTaken(dropWhen.getText().toString());
        medicationDosageModel.setDosageQuantityInput(editTextQuantity.getText().toString());
        medicationDosageModel.setDosageQuantitySelect(dosageQuantity);
        medicationDosageModel.setDosageQuantityDrop(dosageQuantityDrop.getText().toString());
        medicationDosageModel.setImageResId(formOfMedicineResID);
        medicationDosageModels.add(medicationDosageModel);
        medicationDosageAdapter.notifyDataSetChanged();
        refreshListBase();

        editTextQuantity.setText("");
        dropFrequencyOfIntake.setText("");
        dropWhen.setText("");


    }

    /**
     * Requires a medication name. When both dates are filled and the end is a real date, both are
     * parsed with dd MMM yyyy and a start later than the end stops the save with a toast. An end
     * of "Long term", or either date being empty, marks the medication long term.
     */
    public void validateSec() {
        AppUtils.hideKeyboard(this);
        if (editTextNameOfMedication.getText().toString().length() == 0) {
            editTextNameOfMedication.setError(getResources().getString(R.string.error_text_mandatory_field));
            return;
        } else if (DialogHelper.getTextLength(editTextDateFROM) != 0 && DialogHelper.getTextLength(editTextDateTO) != 0) {
            if (!editTextDateTO.getText().toString().equalsIgnoreCase("Long term")) {
                if (AppUtils.parseMillis(editTextDateFROM.getText().toString(), "dd MMM yyyy") > AppUtils.parseMillis(editTextDateTO.getText().toString(), "dd MMM yyyy")) {
                    AppUtils.showToast(this, getResources().getString(R.string.error_text_end_date_start_date_error), Toast.LENGTH_SHORT);
                    return;
                }
            } else {
                longTerm = true;
            }
        } else {
            longTerm = true;
        }
        // A quantity that was typed but never added is added as a row here, or written back to the
        // row being edited, so it is not lost on save.
        if (!editTextQuantity.getText().toString().trim().isEmpty()) {
            if (textViewAddDosage.getText().toString().equalsIgnoreCase(btnSaveDosageString)) {
                editSaveMedicationDosageModel(editMedicationDosageModelPosition);
            } else {
                insertModel();
            }
        }
        // Cleared just before the asynchronous request so repeated taps cannot send duplicate
        // saves; the service callbacks set it back on failure.
        canSubmit = false;
        saveMedication();
    }

    /**
     * Collects the form into parallel key and value arrays for MedicationService. Only the first
     * dosage row fills the flat quantity, unit, frequency and when fields; the full row list goes
     * out as JSON under "dosageStrengthString". With no rows the flat fields stay "" and the unit
     * code stays "0".
     */
    private void saveMedication() {
        MedicationService medicationService = MedicationService.getInstance();
        String dosageQuantityFrequency = "";
        String dosageQuantityTaken = "";
        String dosageQuantitySelect = "0";
        String dosageQuantityInput = "";
        try {
            // The dosage JSON is rebuilt from medicationDosageModels here and again for the
            // request values; the list does not change between the two builds.
            JSONArray medicineDosage = new JSONObject(setDosageStrengthString()).optJSONArray("medicineDosage");
            if (medicineDosage.length() > 0) {
                dosageQuantityInput = medicineDosage.optJSONObject(0).optString("dosageQuantityInput");
                dosageQuantitySelect = medicineDosage.optJSONObject(0).optString("dosageQuantitySelect");
                dosageQuantityFrequency = medicineDosage.optJSONObject(0).optString("dosageQuantityFrequency");
                dosageQuantityTaken = medicineDosage.optJSONObject(0).optString("dosageQuantityTaken");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Dates go to the server as dd-MM-yyyy, converted from the dd MMM yyyy display text.
        String StartDate = AppUtils.formatDateString(editTextDateFROM.getText().toString(), "dd-MM-yyyy", "dd MMM yyyy");
        String EndDate;
        // When the end reads "Long term", a new medication sends today's date, while an existing
        // one sends its stored end date converted from dd/MM/yyyy. Any other end text is converted
        // from the display format.
        if ((editTextDateTO.getText().trim()).equalsIgnoreCase("Long term") && medication == null) {
            EndDate = AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd-MM-yyyy", null);
        } else if ((editTextDateTO.getText().trim()).equalsIgnoreCase("Long term") && medication != null) {

            if (medication != null) {
                EndDate = AppUtils.formatDateString(medication.getEndDate(), "dd-MM-yyyy", "dd/MM/yyyy");
            } else {
                EndDate = AppUtils.formatDateString(editTextDateTO.getText().trim(), "dd-MM-yyyy", "dd MMM yyyy");
            }
        } else {
            EndDate = AppUtils.formatDateString(editTextDateTO.getText().trim(), "dd-MM-yyyy", "dd MMM yyyy");
        }
        // Keys and values are matched by index, 20 of each, so adding or moving a field must be
        // done in both arrays at the same spot. Combined values are "quantity,unitCode" and
        // "strength,unitCode", and medicationId is "" for a new medication.
        medicationService.addMedication(this, new String[]{
                        "dosageForm",
                        "dosageQuantity",
                        "dosageStrength",
                        "dosageWhenTaken",
                        "dosageTaken",
                        "expectedSideEffects",
                        "frequency",
                        "howTaken",
                        "longTerm",
                        "medicationId",
                        "name",
                        "organizationId",
                        "patientId",
                        "patientUserId",
                        "prescribedBy",
                        "prescribedFor",
                        "startDateTxt",
                        "endDateTxt",
                        "dosageStrengthString",
                        "token"
                },
                new String[]{
                        formOfMedicineCode,
                        dosageQuantityInput.trim() + "," + dosageQuantitySelect.trim(),
                        editTextStrength.getText().trim() + "," + dosageStrength,
                        dosageQuantityTaken,
                        dropMethodOfIntake.getText().trim(),
                        editTextKnownSideEffects.getText().trim(),
                        dosageQuantityFrequency,
                        editTextNotes.getText().trim(),
                        longTerm + "",
                        medicationId != null ? medicationId : "",
                        editTextNameOfMedication.getText().toString(),
                        AppPrefs.getOrganisationId(this),
                        patientId,
                        patientUserId,
                        editTextPrescribedBy.getText().trim(),
                        editTextMedicineTakenFor.getText().trim(),
                        StartDate,
                        EndDate,
                        setDosageStrengthString(),
                        AppPrefs.getUserAuthToken(this)
                }, new MedicationService.ServiceListener<PatientMedicationDetail>() {
                    @Override
                    public void serviceFailed(String responseString) {
                        // A failed request re-enables saving, shows the server's errors through
                        // setError, and logs the failure event.
                        canSubmit = true;
                        setError(responseString);
                        trackWithProperties(AnalyticsEvents.EVENT_ADD_MEDICATION_FAILED)
                                .properties.put("from", from);
                    }

                    @Override
                    public void serviceSuccess(PatientMedicationDetail patientMedicationDetail) {
                        // The success event is logged whenever the call succeeds, even if the
                        // returned status is false.
                        trackWithProperties(AnalyticsEvents.EVENT_MEDICATION_ADDED_SUCCESS)
                                .properties.put("from", from);
                        // Only a detail with a true status closes the screen and returns the saved
                        // medication under "medication"; otherwise the user stays on the form with
                        // saving re-enabled.
                        if (patientMedicationDetail != null && patientMedicationDetail.getStatus()) {
                            Objects.toString(patientMedicationDetail.getMedication());
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("medication", patientMedicationDetail.getMedication());
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }
                }, ApiEndpoints.savePrescription);
    }

    /**
     * Serialises every dosage row as {"medicineDosage":[{...}, ...]}, with one object per row
     * holding the input, unit code, frequency and when values. An empty list gives
     * {"medicineDosage":[]}, and a JSONException gives "".
     */
    private String setDosageStrengthString() {
        String dosageString = "{\"medicineDosage\":[]}";
        try {
            JSONObject jsonObject = new JSONObject(dosageString);
            if (AppUtils.hasValue(jsonObject, "medicineDosage")) {
                JSONArray jsonArray = jsonObject.optJSONArray("medicineDosage");
                for (int i = 0; i < medicationDosageModels.size(); i++) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("dosageQuantityInput", medicationDosageModels.get(i).getDosageQuantityInput());
                    jsonObject1.put("dosageQuantitySelect", medicationDosageModels.get(i).getDosageQuantitySelect());
                    jsonObject1.put("dosageQuantityFrequency", medicationDosageModels.get(i).getDosageQuantityFrequency());
                    jsonObject1.put("dosageQuantityTaken", medicationDosageModels.get(i).getDosageQuantityTaken());
                    // Rows go in at their own index, so the array order matches
                    // medicationDosageModels and setValues rebuilds the rows in that same order.
                    jsonArray.put(i, jsonObject1);
                }
            }
            dosageString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            dosageString = "";
        }
        return dosageString;

    }

    /**
     * Inflates one stub and binds the views of its section. onCreate's delayed chain calls this
     * once for each stub id, and the section initialisers depend on that order.
     */
    private void inflateViewStub(int number) {
        View viewInflated = ((ViewStub) findViewById(number)).inflate();
        switch (number) {
            case R.id.ViewStub1:
                initialiseFormOfMedication(viewInflated);
                break;
            case R.id.ViewStub2:
                initialiseDosage(viewInflated);
                break;
            case R.id.ViewStub3:
                initialiseDuration(viewInflated);
                break;
            case R.id.ViewStub4:
                initialiseAdditionalDetails(viewInflated);
                break;
        }
    }

    private void initialiseFormOfMedication(View v) {
        horizontalListView = v.findViewById(R.id.horizontalListView);
        editTextStrength = v.findViewById(R.id.editTextStrength);
        arrowLeft = v.findViewById(R.id.arrowLeft);
        arrowRight = v.findViewById(R.id.arrowRight);
        dropDos = v.findViewById(R.id.dropDos);
        dropMethodOfIntake = v.findViewById(R.id.dropMethodOfIntake);


        // The model list and adapter must exist before setFormOfMedicineList runs, because that
        // method adds to the list and sets the adapter's click position.
        formOfMedicationModels = new ArrayList<>();
        formOfMedicineAdapter = new FormOfMedicineAdapter(this, horizontalListView, formOfMedicationModels);
        horizontalListView.setAdapter(formOfMedicineAdapter);


    }

    private void initialiseDosage(View v) {
        textViewAddDosage = v.findViewById(R.id.textViewAddDossage);
        textViewEditCancel = v.findViewById(R.id.textViewEditCancel);
        imageViewAddDosage = v.findViewById(R.id.imageViewAddDosage);
        relativeLayoutListBase = v.findViewById(R.id.relativeLayoutListBase);
        listViewDosage = v.findViewById(R.id.listViewDosage);
        relativeLayoutDosageQuantityDrop = v.findViewById(R.id.relativeLayoutDosageQuantityDrop);
        editTextQuantity = v.findViewById(R.id.editTextQuantity);
        dosageQuantityDrop = v.findViewById(R.id.dosageQuantityDrop);
        dropFrequencyOfIntake = v.findViewById(R.id.dropFrequencyOfIntake);
        dropWhen = v.findViewById(R.id.dropWhen);
        editTextNotes = v.findViewById(R.id.editTextNotes);
        // The notes text is limited to 750 characters.
        editTextNotes.getEditTextCustomSquareExt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(750)});
        lblHintOtherInstructions = v.findViewById(R.id.lblHintOtherInstructions);


        textViewEditCancel.setTextColor(AppUtils.getColor2(this, R.color.app_label_red_color));
        lblHintOtherInstructions.setVisibility(View.GONE);
        textViewEditCancel.setVisibility(View.INVISIBLE);
        String[] Quantity = getResources().getStringArray(R.array.dosage_Quantity_2);
        // Loads the "Tablet" units so the strength and quantity dropdowns have entries before any
        // form is chosen. This relies on dropDos from stub 1 already being bound.
        resetDropdown("Tablet");
        // Non-empty defaults make both helpers build their selection lists; the frequency helper
        // also shows the matching label.
        setDosageFrequencyDropdown(dropFrequencyOfIntake, "daily");
        setWhenDropdown(dropWhen, "Before Meals");
        // Created here so that setValues' delayed row restore and insertModel have a list and
        // adapter to write into.
        medicationDosageModels = new ArrayList<>();
        medicationDosageAdapter = new MedicationDosageAdapter(this, medicationDosageModels, listViewDosage, false);
        listViewDosage.setAdapter(medicationDosageAdapter);
    }

    private void initialiseDuration(View v) {
        relDateTopFROM = v.findViewById(R.id.relDateTopFROM);
        relDateTopTO = v.findViewById(R.id.relDateTopTO);
        editTextDateTO = v.findViewById(R.id.editTextDateTO);
        editTextDateFROM = v.findViewById(R.id.editTextDateFROM);
        checkBoxSms = v.findViewById(R.id.checkBoxSms);
        // Both dates start as today in the dd MMM yyyy pattern that validateSec and showDateDialog
        // parse.
        editTextDateFROM.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd MMM yyyy", null));
        editTextDateTO.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd MMM yyyy", null));
    }

    private void initialiseAdditionalDetails(View v) {
        editTextMedicineTakenFor = v.findViewById(R.id.editTextMedicineTakenFor);
        editTextPrescribedBy = v.findViewById(R.id.editTextPrescribedBy);
        editTextKnownSideEffects = v.findViewById(R.id.editTextKnownSideEffects);
    }

    /**
     * After one second, scrolls to the top and puts focus on the medication name.
     */
    public void scrollViewToUP() {
        new Handler().postDelayed(() -> {
            scrollViewBase.fullScroll(ScrollView.FOCUS_UP);
            scrollViewBase.scrollTo(0, 0);
            editTextNameOfMedication.requestFocus();
        }, 1000);

    }

    /**
     * Opens the custom date picker for the given field. The picker hands back a dd-MM-yyyy date,
     * which is stored in the field as dd MMM yyyy.
     */
    public void showDateDialog(final FloatingEditTextExt textView) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(textView.getText())) {
            calendar.setTimeInMillis(AppUtils.parseMillis(textView.getText(), "dd MMM yyyy"));
        }
        DatePickerDialog2 datePickerDialog = new DatePickerDialog2(mActivity, new DatePickerDialog2.DateSaveListener() {
            @Override
            public void saveClicked(String dateISO, String date) {
                textView.setText(AppUtils.formatDateString(date, "dd MMM yyyy", "dd-MM-yyyy"));
            }

        });
        // Gives the dialog window a transparent background.
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePickerDialog.show();
    }


    /**
     * Refuses deletion while a row is being edited, so editMedicationDosageModelPosition cannot
     * end up pointing at a shifted row. Otherwise it removes the row and resizes the list
     * container.
     */
    public void deleteDosage(int selectedPosition) {
        if (textViewAddDosage.getText().toString().equalsIgnoreCase(btnSaveDosageString)) {

            AppUtils.showToast(this, getString(R.string.please_save_dosage), Toast.LENGTH_SHORT);
            return;
        }
        medicationDosageModels.remove(selectedPosition);
        medicationDosageAdapter.notifyDataSetChanged();
        refreshListBase();
    }


    /**
     * Looks up the form by its label in the MedicationForms JSON and rebuilds both unit dropdowns
     * from its "strengthUnit" and "quantityUnit" arrays, with "name" as the label and "nameId" as
     * the code. The first strength unit becomes the shown label and the value of dosageStrength. A
     * JSONException is only printed.
     */
    public void resetDropdown(String drugType) {
        try {
            JSONObject jsonObject = new JSONObject(MedicationForms.medicationForms).optJSONObject("medicationForms");
            JSONObject medicationForm = jsonObject.optJSONObject(drugType);
            JSONArray strengthUnits = medicationForm.optJSONArray("strengthUnit");
            JSONArray quantityUnits = medicationForm.optJSONArray("quantityUnit");
            ArrayList<DropDownModel> items = new ArrayList<>();
            for (int i = 0; i < strengthUnits.length(); i++) {
                JSONObject object = strengthUnits.optJSONObject(i);
                DropDownModel model = new DropDownModel();
                model.setObject(object.optString("nameId"));
                model.setText(object.optString("name"));
                items.add(model);
            }
            dropDos.setText(items.get(0).getText());
            dosageStrength = items.get(0).getObject().toString();
            dropDos.setupSelectionDialog(this, items,
                    new DropDownView.DropDownSelectedListener() {
                        @Override
                        public void OnItemSelected(DropDownModel Model) {
                            dropDos.setText(Model.getText());
                            dosageStrength = Model.getObject().toString();
                        }
                    });

            ArrayList<DropDownModel> itemsQuantityDrop = new ArrayList<>();
            for (int i = 0; i < quantityUnits.length(); i++) {
                JSONObject object = quantityUnits.optJSONObject(i);
                DropDownModel model = new DropDownModel();
                model.setObject(object.optString("nameId"));
                model.setText(object.optString("name"));
                itemsQuantityDrop.add(model);
            }
            // isNull(0) is also true for an empty array, so a form with no quantity units hides
            // the quantity dropdown and uses the code "0".
            if (quantityUnits.isNull(0)) {
                dosageQuantityDrop.setVisibility(View.GONE);
                dosageQuantityDrop.setText("");
                dosageQuantity = "0";
                dosageQuantityDrop.setupSelectionDialog(this, itemsQuantityDrop,
                        null);
            } else {
                dosageQuantityDrop.setVisibility(View.VISIBLE);
                // Otherwise the first quantity unit becomes the default label and code until the
                // user picks another.
                dosageQuantityDrop.setText(itemsQuantityDrop.get(0).getText());
                dosageQuantity = itemsQuantityDrop.get(0).getObject().toString();
                dosageQuantityDrop.setupSelectionDialog(this, itemsQuantityDrop,
                        new DropDownView.DropDownSelectedListener() {
                            @Override
                            public void OnItemSelected(DropDownModel Model) {
                                dosageQuantityDrop.setText(Model.getText());
                                dosageQuantity = Model.getObject().toString();
                            }
                        });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a row into the dosage inputs and switches the button to save mode. The unit label and
     * code are restored only when the quantity dropdown is visible; otherwise the label is cleared
     * and the code is set to "0".
     */
    public void editDosage(int position) {
        editMedicationDosageModelPosition = position;
        dropFrequencyOfIntake.setText(medicationDosageModels.get(position).getDosageQuantityFrequency());
        dropWhen.setText(medicationDosageModels.get(position).getDosageQuantityTaken());
        editTextQuantity.setText(medicationDosageModels.get(position).getDosageQuantityInput());
        dosageQuantityDrop.setText(dosageQuantityDrop.getVisibility() == View.VISIBLE ? medicationDosageModels.get(position).getDosageQuantityDrop() : "");
        dosageQuantity = dosageQuantityDrop.getVisibility() == View.VISIBLE ? medicationDosageModels.get(position).getDosageQuantitySelect() : "0";
        textViewEditCancel.setVisibility(View.VISIBLE);
        textViewAddDosage.setText(btnSaveDosageString);
        imageViewAddDosage.setRippleImage(R.drawable.medication_edit_save);
    }

    /**
     * Writes the inputs back into the row at the given index and returns to add mode. The unit
     * code is looked up again from the shown label through dosage_Quantity, so a label not in that
     * array is stored as "0".
     */
    private void editSaveMedicationDosageModel(int position) {
        if (medicationDosageModels.get(position) == null) {
            return;
        }

        medicationDosageModels.get(position).setDosageQuantityFrequency(dropFrequencyOfIntake.getText().toString());
        medicationDosageModels.get(position).setDosageQuantityTaken(dropWhen.getText().toString());
        medicationDosageModels.get(position).setDosageQuantityInput(editTextQuantity.getText().toString());
        medicationDosageModels.get(position).setDosageQuantitySelect(getDosageQuantitySelectCodeFromString(dosageQuantityDrop.getText().toString()));
        medicationDosageModels.get(position).setDosageQuantityDrop(dosageQuantityDrop.getText().toString());


        editTextQuantity.setText("");
        dropFrequencyOfIntake.setText("");
        dropWhen.setText("");

        textViewEditCancel.setVisibility(View.INVISIBLE);
        textViewAddDosage.setText(btnAddAnotherDosageString);
        medicationDosageAdapter.setHideEditDeleteButton(false);
        medicationDosageAdapter.notifyDataSetChanged();
        imageViewAddDosage.setRippleImage(R.drawable.add_dosage_entry);

    }

    /**
     * Maps a unit label to its code using dosage_Quantity entries of the form "label,code",
     * ignoring case. Blank input or no match gives "0".
     */
    private String getDosageQuantitySelectCodeFromString(String quantitySelect) {
        if (quantitySelect != null && !quantitySelect.trim().isEmpty()) {
            String[] sentences = getResources().getStringArray(R.array.dosage_Quantity);
            for (int i = 0; i < sentences.length; i++) {
                String currentItem = sentences[i].split(",")[0];
                if (currentItem.equalsIgnoreCase(quantitySelect)) {
                    return sentences[i].split(",")[1];
                }
            }
        }
        return "0";
    }

    /**
     * Does the reverse of getDosageQuantitySelectCodeFromString, mapping a code to its label.
     * Blank input or no match gives "".
     */
    private String getDosageQuantitySelectStringFromCode(String quantitySelect) {
        if (quantitySelect != null && !quantitySelect.trim().isEmpty()) {
            String[] sentences = getResources().getStringArray(R.array.dosage_Quantity);
            for (int i = 0; i < sentences.length; i++) {
                String currentItem = sentences[i].split(",")[1];
                if (currentItem.equalsIgnoreCase(quantitySelect)) {
                    return sentences[i].split(",")[0];
                }
            }
        }
        return "";
    }

    /**
     * Tapping the field opens the suggestion list. Picking a suggestion finds the first model
     * whose name exactly equals the field's text, replaces the text with that model's medStr, and
     * fills in strength, method of intake, form and units. The clicked position is not used.
     */
    public void setAutoMedication(final ArrayList<MedicationModel> medications) {

        editTextNameOfMedication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextNameOfMedication.showDropDown();
            }
        });


        editTextNameOfMedication.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < medications.size(); i++) {
                    String value = editTextNameOfMedication.getText().toString();
                    if (value.equals(medications.get(i).getName())) {
                        editTextNameOfMedication.setText(medications.get(i).getMedStr());
                        editTextStrength.setText(medications.get(i).getDosageStrength());
                        // A JSON null read through optString comes back as the text "null", so it
                        // is checked here to avoid putting "null" into the dropdown.
                        if (!medications.get(i).getDosageTaken().equals("null")) {
                            dropMethodOfIntake.setText(medications.get(i).getDosageTaken());
                        }
                        formOfMedicineCode = medications.get(i).getDosageForm();
                        AppUtils.hideKeyboard(mActivity);

                        // Selects the form row whose code matches, updating its icon and units. If
                        // no code matches, the previous selection stays.
                        for (int r = 0; r < formOfMedicationModels.size(); r++) {
                            if (formOfMedicineCode.equals(formOfMedicationModels.get(r).getId())) {
                                formOfMedicineAdapter.updateListViewOnTouch(r);
                                formOfMedicineCode = formOfMedicationModels.get(r).getId();
                                formOfMedicineResID = formOfMedicationModels.get(r).getImageResIdInAct();
                                resetDropdown(formOfMedicationModels.get(r).getLabel());

                                break;
                            }
                        }

                        // Reloads the units by the server's form name, replacing the units set in
                        // the loop above and resetting dosageStrength to that form's first unit.
                        resetDropdown(medications.get(i).getDosageFormName());
                        dropDos.setText(medications.get(i).getDosageStrengthString());
                        // Looks up the strength label in dosage_Strength ("label,code") and keeps
                        // the last matching code. With no match, dosageStrength keeps the first
                        // unit from resetDropdown.
                        for (String entry : getResources().getStringArray(R.array.dosage_Strength)) {
                            if (entry.split(",")[0].equalsIgnoreCase(medications.get(i).getDosageStrengthString())) {
                                dosageStrength = entry.split(",")[1];
                            }
                        }
                        return;
                    }

                }
            }

        });
    }

    /**
     * Entries of medicine_when have the form "label,code". A blank value shows the first label and
     * returns without attaching a selection list. Any other value builds the list, but the shown
     * text is left as it is.
     */
    public void setWhenDropdown(DropDownView dropFrequencyOfIntake, String whenStringValue) {
        ArrayList<DropDownModel> items = new ArrayList<>();
        String[] sentences = getResources().getStringArray(R.array.medicine_when);
        if (whenStringValue == null || whenStringValue.trim().isEmpty()) {
            when = sentences[0].split(",")[1];
            dropFrequencyOfIntake.setText(sentences[0].split(",")[0]);
            return;
        }
        for (int i = 0; i < sentences.length; i++) {
            DropDownModel model = new DropDownModel();
            model.setObject(sentences[i].split(",")[1]);
            model.setText(sentences[i].split(",")[0]);
            items.add(model);
        }
        dropFrequencyOfIntake.setupSelectionDialog(this, items,
                new DropDownView.DropDownSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel Model) {
                        dropFrequencyOfIntake.setText(Model.getText());
                        when = Model.getObject().toString();
                    }
                });
    }


    /**
     * Works like setWhenDropdown but uses dosage_Frequency. It also shows the label that matches
     * the given value (ignoring case) and stores its code in dosageFrequency.
     */
    public void setDosageFrequencyDropdown(DropDownView dropFrequencyOfIntake, String dosageFrequencyStringSelected) {
        ArrayList<DropDownModel> items = new ArrayList<>();
        String[] sentences = getResources().getStringArray(R.array.dosage_Frequency);
        if (dosageFrequencyStringSelected == null || dosageFrequencyStringSelected.trim().isEmpty()) {
            dosageFrequency = sentences[0].split(",")[1];
            dropFrequencyOfIntake.setText(sentences[0].split(",")[0]);
            return;
        }
        for (int i = 0; i < sentences.length; i++) {
            DropDownModel model = new DropDownModel();
            model.setObject(sentences[i].split(",")[1]);
            model.setText(sentences[i].split(",")[0]);
            if (dosageFrequencyStringSelected.equalsIgnoreCase(sentences[i].split(",")[0])) {
                dosageFrequency = sentences[i].split(",")[1];
                dropFrequencyOfIntake.setText(sentences[i].split(",")[0]);
            }
            items.add(model);
        }
        dropFrequencyOfIntake.setupSelectionDialog(this, items,
                new DropDownView.DropDownSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel Model) {
                        dropFrequencyOfIntake.setText(Model.getText());
                        dosageFrequency = Model.getObject().toString();
                    }
                });
    }

    /**
     * The method-of-intake dropdown keeps only the label. saveMedication sends that text as
     * "dosageTaken", and no code is kept.
     */
    public void setDosageTakenType(DropDownView drop, String val) {
        ArrayList<DropDownModel> items = new ArrayList<>();
        String[] sentences = getResources().getStringArray(R.array.dosage_Taken_Type);
        if (val == null || val.trim().isEmpty()) {
            drop.setText(sentences[0].split(",")[0]);
            return;
        }
        for (int i = 0; i < sentences.length; i++) {
            DropDownModel model = new DropDownModel();
            model.setObject(sentences[i].split(",")[1]);
            model.setText(sentences[i].split(",")[0]);
            if (val.equalsIgnoreCase(sentences[i].split(",")[0])) {
                drop.setText(sentences[i].split(",")[0]);
            }
            items.add(model);
        }
        drop.setupSelectionDialog(this, items,
                new DropDownView.DropDownSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel Model) {
                        drop.setText(Model.getText());
                    }
                });
    }

    /**
     * Maps a form code to its label in dosage_for_type, ignoring case, and returns "" when no
     * entry matches.
     */
    public String getFormOfMedicine(String value) {
        String[] sentences = getResources().getStringArray(R.array.dosage_for_type);
        for (int i = 0; i < sentences.length; i++) {
            String[] medicationString = sentences[i].split(",");
            if (value.equalsIgnoreCase(medicationString[1])) {
                return medicationString[0];
            }
        }
        return "";
    }

    /**
     * Shows field errors from a failed save. Only when AppUtils.handleApiError returns 0 does it
     * look for msg.errors and pass them on. Any exception, including a body that is not JSON, is
     * ignored.
     */
    public void setError(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (AppUtils.handleApiError(jsonObject, this) == 0) {
                if (jsonObject.has("msg")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("msg");
                    JSONArray array;
                    if (jsonObject1.has("errors")) {
                        array = jsonObject1.getJSONArray("errors");
                        validation(array);
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Goes through the server's errors in order. A "name" error is shown on the name field and
     * stops the loop; each other error becomes a long toast reading "field message". An entry
     * missing "field" or "message" is skipped.
     */
    public void validation(JSONArray array) {

        for (int i = 0; i < array.length(); i++) {
            String field = "";
            try {
                JSONObject object = array.getJSONObject(i);
                field = object.getString("field");
                String message = object.getString("message");
                if (field.equalsIgnoreCase("name")) {
                    editNameOfMedication.editText.setError(message);
                    break;
                } else {
                    AppUtils.showToast(this, field + " " + message, Toast.LENGTH_LONG);
                    continue;
                }
            } catch (JSONException je) {

            }
        }
    }
}
