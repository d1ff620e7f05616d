/*
 * Shows one medication record from the launching intent: its name, form icon, type and strength,
 * duration, notes, prescriber, side effects, dosage schedule and change history. onCreate runs
 * init to bind views and load resource arrays, then getExtras to read the patient ids and
 * medication and attach listeners, then setValues to fill the views; the dosage list and history
 * load half a second later. Menu items stop or delete the medication, and the floating button
 * opens the edit screen, whose result redraws the view. The isStopMedication, isType and
 * permission checks decide which actions appear, and going back returns RESULT_OK with the
 * medication and, when something changed, a phrUpdated flag.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientHistory;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service.MedicalReportService;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicineDosages;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.adapter.MedicationDosageAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.MedicationDosageModel;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.patient_health_data.template.PHRHistoryController;
import com.privonex.health.hp.modules.patient_health_data.ui.PHRHistoryListActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;
import java.util.Objects;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;
import alertdialog.AppAlertDialog;
import api.ApiService;
import app.common.ActivityLauncher;
import com.android.volley.VolleyError;
import com.privonex.health.hp.managers.display.DisplayManager;

import org.json.JSONObject;

public class MedicationDetailViewActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    //Individual Views
    public MediumTextViewSecondary medicationTakenForLabel, medicationPrescribedByLabel, textViewTypeAndStrength, noteLabel, knownSideEffectLabel;
    public MediumTextView textViewFormOfMedication;
    public SmallTextView textViewMedicineTakenFor, textViewPrescribedBy, textViewDuration, textViewKnownSideEffect, noteValue;
    public ListView listViewDosage;
    public ArrayList<MedicationDosageModel> medicationDosageModels;
    public MedicationDosageAdapter medicationDosageAdapter;
    public MedicationModel medication;
    public MenuItem stopMedicationItem, deleteMedicationItem;
    public ImageView imageViewFormOfDosage;
    public RelativeLayout relativeLayoutListBase, relativeLayout53;
    public DisplayManager displayManager;
    public ScrollView scrollView;
    public FloatingActionButton floatingActionButton;
    /**
     * The two show flags are worked out again each time the options menu is built.
     * isStopMedication becomes true when the loaded model is already stopped or after a successful
     * stop request, and from then on the edit button and both menu actions are hidden.
     */
    public boolean showStopMedication = false, showDeleteMedication = false, isStopMedication = false;
    /**
     * Set only after a successful stop request, so that onBackClick adds phrUpdated to the result.
     */
    public Boolean refreshListOnBackPressed = false;
    /**
     * isType comes from the "isType" extra and stays false when that extra is absent, which turns
     * off edit, stop and delete. canSubmit stops a second stop dialog from opening: it is cleared
     * when the dialog opens and set again on cancel or when the stop request answers.
     */
    public boolean isType = false, canSubmit = true;
    public RelativeLayout relativeLayout57;
    /**
     * Last scroll position, read and updated by ScrollChangedListener to tell which way the
     * content moved.
     */
    int oldScrollY = 0;
    /**
     * Each entry in these resource arrays is a comma-separated record, and field 1 is the code
     * matched against the model. DOSAGE_QUANTITY supplies its label from field 0, and DOSAGE_TYPE
     * supplies two drawable names, in fields 2 and 3.
     */
    private String[] DOSAGE_QUANTITY, DOSAGE_TYPE;
    private String patientUserId, patientId, medicationId;
    /**
     * Result intent kept for the whole life of the screen: an edit result adds phrUpdated to it,
     * and onBackClick adds the medication and returns it.
     */
    private Intent intentForCaller;
    private String NOT_SPECIFIED;
    private OrganizationInfoController organizationInfoController;

    /**
     * Fills the history view inside historyBase with the events that getHistoryList receives.
     */
    public PHRHistoryController historyController;
    public RelativeLayout lytHistoryBase;
    private LinearLayout lytHistoryList;
    public View historyBase;

    /**
     * A true argument means the content scrolled down, so the button hides; scrolling up or no
     * change shows it again when the medication may be edited, as in isEditVisible.
     */
    final void onScroll(boolean isShow) {
        if (isShow)
            this.floatingActionButton.hide();
        else if (medication != null && canEdit("emp.patient_management.patient_health_profile.edit"))
            this.floatingActionButton.show();
    }

    @Override
    public int[] setToolBarIcons() {
        // Slots are back, two empty slots, then help; init later puts the consultation icon into
        // the third slot.
        return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.allergy_Medication_detail_taken;

    }

    @Override
    public String getActivityId() {
        return "MedicationDetailViewActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_medication_view_detail_new;
    }

    /**
     * Must run before getExtras, because setAction attaches listeners to views found here, and
     * before setValues, which reads the dosage arrays loaded here.
     */
    public void init() {
        organizationInfoController = new OrganizationInfoController(this);
        relativeLayout57 = findViewById(R.id.relativeLayout57);
        imageViewFormOfDosage = findViewById(R.id.imageViewFormOfDosage);
        imageViewFormOfDosage.setColorFilter(AppUtils.getColor2(this, R.color.app_label_color));
        noteLabel = findViewById(R.id.noteLabel);
        noteValue = findViewById(R.id.noteValue);
        textViewFormOfMedication = findViewById(R.id.textViewFormOfMedication);
        textViewFormOfMedication.setTypeface(Typeface.DEFAULT_BOLD);
        textViewTypeAndStrength = findViewById(R.id.textViewTypeAndStrength);
        textViewDuration = findViewById(R.id.textViewDuration);
        medicationTakenForLabel = findViewById(R.id.medicationTakenForLabel);
        textViewMedicineTakenFor = findViewById(R.id.textViewMedicineTakenFor);
        medicationPrescribedByLabel = findViewById(R.id.medicationPrescribedByLabel);
        textViewPrescribedBy = findViewById(R.id.textViewPrescribedBy);
        knownSideEffectLabel = findViewById(R.id.knownSideEffectLabel);
        textViewKnownSideEffect = findViewById(R.id.textViewKnownSideEffect);
        displayManager = new DisplayManager(this);
        relativeLayoutListBase = findViewById(R.id.relativeLayoutListBase);
        listViewDosage = findViewById(R.id.listViewDosage);
        scrollView = findViewById(R.id.scrollView);
        floatingActionButton = findViewById(R.id.floatingActionButton);
        medicationDosageModels = new ArrayList<>();
        // The adapter shares medicationDosageModels, so setMedicationDosageList refills that same
        // list and then calls notifyDataSetChanged.
        medicationDosageAdapter = new MedicationDosageAdapter(this, medicationDosageModels, listViewDosage, true);
        listViewDosage.setAdapter(medicationDosageAdapter);
        DOSAGE_QUANTITY = getResources().getStringArray(R.array.dosage_Quantity);
        DOSAGE_TYPE = getResources().getStringArray(R.array.dosage_for_type);
        NOT_SPECIFIED = getResources().getString(R.string.vp_default_empty_text_not_specified);
        intentForCaller = new Intent();
        relativeLayout53 = findViewById(R.id.relativeLayout53);
        lytHistoryBase = findViewById(R.id.lytHistoryBase);
        historyBase = findViewById(R.id.historyBase);
        lytHistoryList = findViewById(R.id.lytHistoryList);
        historyController = new PHRHistoryController(historyBase);
        // History stays hidden until getHistoryList receives a non-empty result.
        lytHistoryBase.setVisibility(View.GONE);

        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);
    }

    private int getActionIcon() {
        // Returns the consultation icon only when the user may add consultation notes and
        // AddLogConsultationActivity is not already running; 0 leaves the slot empty.
        // organizationInfoController is set in init, so after init only those two checks matter.
        return (organizationInfoController != null && AppUtils.hasPermission("emp.services.consultation_note.add") && !containsActivity("AddLogConsultationActivity")) ? R.drawable.vp_consult_detail_icon : 0;
    }

    private void setActionBarWithMedicationStatus() {
        // When the medication is not ongoing, HELP_ICON is set to 0 before redrawing, and the
        // inherited field stays 0 for any later call that reads it.
        if (medication.getMedicationStatus().equalsIgnoreCase("Ongoing")) {
            setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);
        } else {
            HELP_ICON = 0;
            setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);
        }
    }

    @Override
    public void onMenuItemButtnCalick() {
        // Opens the consultation-note screen for this patient as a patient-side entry from
        // medication detail, with consultationType 1; no result is awaited.
        Intent intent = new Intent(MedicationDetailViewActivity.this, AddLogConsultationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("isFromPatient", true);
        intent.putExtra("from", "patient_medication_detail");
        intent.putExtra("consultationType", 1);
        startActivity(intent);
    }

    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.launch(this, 24);
    }

    @Override
    public void onBackButtonCLick() {
        onBackClick();
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }


    @Override
    public void onSearchButtonClick(String text) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is needed: views and arrays first, then the intent data that sets medication,
        // then the display that reads it.
        init();
        getExtras(getIntent());
        setValues(medication);
    }

    /**
     * Without extras, medication stays null and setValues returns early. setAction runs even when
     * no medication was passed, and its click handlers read medication only at click time.
     */
    private void getExtras(Intent intent) {
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            patientUserId = bundle.getString("patientUserId");
            patientId = bundle.getString("patientId");
            setAction();
            if (intent.getExtras().getSerializable("medication") != null) {
                medication = (MedicationModel) intent.getExtras().getSerializable("medication");
                medicationId = medication.getId();
            }
            // A boxed Boolean extra is Serializable, so this null check shows whether "isType" was
            // supplied at all.
            if (intent.getExtras().getSerializable("isType") != null) {
                isType = intent.getExtras().getBoolean("isType");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // invalidateOptionsMenu in isEditVisible rebuilds the menu, so the flags are reset here
        // and worked out again from the current stop state each time.
        getMenuInflater().inflate(R.menu.menu_medication, menu);
        stopMedicationItem = menu.findItem(R.id.action_stop_medication);
        deleteMedicationItem = menu.findItem(R.id.action_delete_medication);
        showStopMedication = false;
        showDeleteMedication = false;
        medicationSettings();
        return true;
    }

    /**
     * Stop is offered only for an ongoing medication that has not been stopped here, when the user
     * has the stop permission and isType is true.
     */
    private Boolean isStopMedication() {
        return medication.getMedicationStatus().equalsIgnoreCase("Ongoing") && !isStopMedication &&
                AppUtils.hasPermission("emp.patient_management.patient_health_profile.stop_medication") && isType;
    }

    /**
     * Same gate as stop, but it also needs the model's canDelete and takes the permission as an
     * argument.
     */
    private Boolean isDeleteEdit(String permission) {
        return AppUtils.hasPermission(permission)
                && medication.getCanDelete() && isType &&
                medication.getMedicationStatus().equalsIgnoreCase("Ongoing") && !isStopMedication;
    }

    private void medicationSettings() {
        // Picks which items show. For example, for an ongoing medication with the stop permission
        // where canDelete is false, only the stop item becomes visible.
        if (isStopMedication() &&
                isDeleteEdit("emp.patient_management.patient_health_profile.delete")) {
            showStopMedication = true;
            showDeleteMedication = true;
        } else if (isStopMedication()) {
            showStopMedication = true;

        } else if (isDeleteEdit("emp.patient_management.patient_health_profile.delete")) {
            showDeleteMedication = true;
        }
        isMenu();
    }

    private void isMenu() {
        stopMedicationItem.setVisible(showStopMedication);
        deleteMedicationItem.setVisible(showDeleteMedication);
    }

    /**
     * The medication extra lets the caller update its entry. phrUpdated may already be on
     * intentForCaller from an edit result, and this adds it after a stop.
     */
    public void onBackClick() {
        intentForCaller.putExtra("medication", medication);

        if (refreshListOnBackPressed)
            intentForCaller.putExtra("phrUpdated", true);
        setResult(RESULT_OK, intentForCaller);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_stop_medication:
                // Taps made while the dialog is open or the stop request is pending do nothing
                // until canSubmit is set again.
                if (canSubmit) {
                    canSubmit = false;
                    stopMedicationDialog();
                }
                return true;
            case R.id.action_delete_medication:
                deleteMedication();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteMedication() {
        // On success the screen closes with phrUpdated true and no medication extra; on failure it
        // stays open unchanged.
        new HealthDataDialog(this).deletePHRItem(R.string.dialog_patient_health_data_title_medication,
                R.string.dialog_patient_health_data_content_medication, new PatientHealthDataServices.ServiceListener() {
                    @Override
                    public void serviceSuccess(Object objectData) {
                        objectData.toString();
                        Intent intent = new Intent();
                        intent.putExtra("phrUpdated", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void serviceFailed() {

                    }
                }, medication.getMedicationId());
    }

    /**
     * Editing needs the permission, the model's canEdit, isType, an ongoing status and no stop
     * done here.
     */
    private Boolean canEdit(String permission) {
        return AppUtils.hasPermission(permission)
                && medication.getCanEdit() && isType &&
                medication.getMedicationStatus().equalsIgnoreCase("Ongoing") && !isStopMedication;
    }

    private void isEditVisible() {
        // The extra terms repeat conditions already inside canEdit. invalidateOptionsMenu makes
        // the menu flags follow the new stop state.
        floatingActionButton.setVisibility((canEdit("emp.patient_management.patient_health_profile.edit") &&
                !isStopMedication && isType && medication.getMedicationStatus().equalsIgnoreCase("Ongoing")) ? View.VISIBLE : View.GONE);
        invalidateOptionsMenu();
    }

    private void refreshListBase() {
        // Allots 10% of the display width per dosage row; for example, a width of 1080 with 3
        // dosages gives a height of 324.
        int height = (int) (0.1 * displayManager.width * medicationDosageModels.size());
        relativeLayoutListBase.getLayoutParams().height = height;
        relativeLayoutListBase.requestLayout();
    }

    private void setAction() {
        // Opens the edit screen with the current medication and patient ids; request code 1993 is
        // handled in onActivityResult.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(MedicationDetailViewActivity.this, AddMedicationSingleNew.class);
                mIntent.putExtra("medication", medication);
                mIntent.putExtra("patientUserId", patientUserId);
                mIntent.putExtra("patientId", patientId);
                startActivityForResult(mIntent, 1993);
            }
        });

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A positive difference means the content moved down, which hides the button.
                MedicationDetailViewActivity.this.onScroll(scrollY - oldScrollY > 0);
            }
        });
        lytHistoryList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full change history for this medication by its uuid.
                Intent intent = new Intent(MedicationDetailViewActivity.this, PHRHistoryListActivity.class);
                intent.putExtra("historyUuid", medication.getUuid());
                intent.putExtra("type", "medication");
                startActivity(intent);
            }
        });
    }

    /**
     * Scans every DOSAGE_TYPE record for one whose field 1 matches dosageCode, and takes field 2
     * when imageValueIndex is 0, otherwise field 3. The last match wins, and 0 is returned when
     * nothing matches.
     */
    private int getDosageFromResId(String dosageCode, int imageValueIndex) {
        String[] mDosageType;
        int imageResId = 0;

        for (String aDOSAGE_TYPE : DOSAGE_TYPE) {
            mDosageType = aDOSAGE_TYPE.split(",");
            if (mDosageType[1].equalsIgnoreCase(dosageCode)) {
                imageResId = (imageValueIndex == 0) ? AppUtils.getDrawableId(mDosageType[2], this) : AppUtils.getDrawableId(mDosageType[3], this);
            }
        }
        return imageResId;
    }

    /**
     * Returns field 0 of the first record whose field 1 matches code, or an empty string for a
     * null or blank code or when nothing matches.
     */
    private String getDosageQuantitySelectStringFromCode(String code) {
        String[] mQuantity;
        String quantityString = "";
        if (code != null && !code.trim().isEmpty()) {
            for (String aDOSAGE_QUANTITY : DOSAGE_QUANTITY) {
                mQuantity = aDOSAGE_QUANTITY.split(",");
                if (mQuantity[1].equalsIgnoreCase(code)) {
                    return mQuantity[0];
                }
            }
        }
        return quantityString;
    }

    /**
     * Called from onCreate and again after an edit, so each view is either set or hidden on every
     * branch, which clears anything left from the previous model.
     */
    private void setValues(MedicationModel medication) {
        // A null medication leaves the views as they are, which can happen when the screen is
        // opened without a medication extra.
        if (medication == null) return;
        isStopMedication = medication.isMedicationStopped();
        imageViewFormOfDosage.setImageResource(getDosageFromResId(medication.getDosageForm(), 0));
        textViewDuration.setText(getMedicationDate(medication.getEndDate()));
        textViewFormOfMedication.setText(medication.getName());
        if (medication.getHowTaken() != null && !medication.getHowTaken().trim().isEmpty()) {
            noteValue.setText(medication.getHowTaken());
            noteValue.setVisibility(View.VISIBLE);
            noteLabel.setVisibility(View.VISIBLE);
        } else {
            noteValue.setVisibility(View.GONE);
            noteLabel.setVisibility(View.GONE);
        }
        //MEDICATION TYPE AND STRENGTH
        String medType = medication.getDosageFormName() == null ? "" : medication.getDosageFormName().trim();
        if (medication.getDosageStrength() != null && !medication.getDosageStrength().trim().isEmpty()) {
            // Strength is stored as "amount,unitCode" and is used only when it splits into exactly
            // two parts. The unit code is matched against field 1 of dosage_Strength to get the
            // label in field 0. For example, "5,c" with an entry "ml,c" gives "5 ml", so medType
            // becomes "Syrup 5 ml".
            String[] strength = medication.getDosageStrength().split(",");
            String[] strengthArray = getResources().getStringArray(R.array.dosage_Strength);
            if (strength.length == 2) {
                String strengthText = "";
                String assignUnit = "";
                // A blank amount leaves strengthText empty, so medType gets only a trailing space.
                if (!strength[0].trim().isEmpty()) {
                    for (int i = 0; i < strengthArray.length; i++) {
                        if (strengthArray[i].split(",")[1].equalsIgnoreCase(strength[1]))
                            assignUnit = strengthArray[i].split(",")[0];
                    }
                    strengthText = new StringBuilder().append(strength[0]).append(" ").append(assignUnit).toString();
                }
                medType = medType + " " + strengthText;
            }
        }
        // Dosage taken is added in brackets, giving "Syrup 5 ml (twice)", or nothing when it is
        // blank.
        CharSequence dosageTaken = medication.getDosageTaken() == null || medication.getDosageTaken().trim().isEmpty() ?
                "" : TextUtils.concat(" (", medication.getDosageTaken().trim(), ")");
        textViewTypeAndStrength.setText(TextUtils.concat(medType, dosageTaken));


        if (medication.getPrescribedBy() != null && !medication.getPrescribedBy().trim().isEmpty()) {
            textViewPrescribedBy.setText(medication.getPrescribedBy());
            medicationPrescribedByLabel.setVisibility(View.VISIBLE);
            textViewPrescribedBy.setVisibility(View.VISIBLE);
        } else {

            medicationPrescribedByLabel.setVisibility(View.GONE);
            textViewPrescribedBy.setVisibility(View.GONE);
        }
        if (medication.getExpectedSideEffects() != null && !medication.getExpectedSideEffects().trim().isEmpty()) {
            textViewKnownSideEffect.setText(medication.getExpectedSideEffects());
            knownSideEffectLabel.setVisibility(View.VISIBLE);
            textViewKnownSideEffect.setVisibility(View.VISIBLE);
        } else {
            knownSideEffectLabel.setVisibility(View.GONE);
            textViewKnownSideEffect.setVisibility(View.GONE);
        }
        if (medication.getPrescribedFor() != null && !medication.getPrescribedFor().trim().isEmpty()) {
            textViewMedicineTakenFor.setText(medication.getPrescribedFor());
            medicationTakenForLabel.setVisibility(View.VISIBLE);
            textViewMedicineTakenFor.setVisibility(View.VISIBLE);
        } else {
            medicationTakenForLabel.setVisibility(View.GONE);
            textViewMedicineTakenFor.setVisibility(View.GONE);
        }
        // relativeLayout57 holds the three optional rows and is hidden only when all three are
        // empty.
        if ((medication.getPrescribedBy() != null && !medication.getPrescribedBy().trim().isEmpty()) || (medication.getExpectedSideEffects() != null && !medication.getExpectedSideEffects().trim().isEmpty())
                || (medication.getPrescribedFor() != null && !medication.getPrescribedFor().trim().isEmpty())) {
            relativeLayout57.setVisibility(View.VISIBLE);
        } else {
            relativeLayout57.setVisibility(View.GONE);
        }
        isEditVisible();
        // After 500 ms, this fills the dosage list, hides the history and requests it again, so a
        // redraw after an edit starts with the history hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setMedicationDosageList();
                lytHistoryBase.setVisibility(View.GONE);
                getHistoryList(false);
            }
        }, 500);

    }

    /**
     * Parses the model's dosage JSON and keeps only entries with a non-blank quantity input. It
     * fills in their quantity label, the icon from field 3 and the dosage taken. A parse failure
     * is caught and keeps whatever was added so far.
     */
    public void setMedicationDosageList() {
        medicationDosageModels.clear();
        try {
            MedicineDosages mMedicineDosages = AppController.getJsonParser().parseJson(medication.getDosageStrengthString(), MedicineDosages.class);
            for (MedicationDosageModel medicationDosageModel : mMedicineDosages.getMedicineDosage()) {
                if (medicationDosageModel.getDosageQuantityInput() != null && !medicationDosageModel.getDosageQuantityInput().trim().isEmpty()) {
                    medicationDosageModel.setDosageQuantityDrop(getDosageQuantitySelectStringFromCode(medicationDosageModel.getDosageQuantitySelect()));
                    medicationDosageModel.setImageResId(getDosageFromResId(medication.getDosageForm(), 1));
                    medicationDosageModel.setDosageTaken(medication.getDosageTaken());
                    medicationDosageModels.add(medicationDosageModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // relativeLayout53 is the dosage section, hidden when no entry qualified.
        if (medicationDosageModels.isEmpty()) relativeLayout53.setVisibility(View.GONE);
        else relativeLayout53.setVisibility(View.VISIBLE);

        medicationDosageAdapter.notifyDataSetChanged();
        refreshListBase();
    }

    /**
     * Builds "start - end" or "start - Long term". With no start date, an end date appears alone
     * with no dash, while long term still gives " - Long term". Long term takes priority over any
     * end date.
     */
    private String getMedicationDate(String endDate) {
        String duration = "";
        if (medication.getStartDate() != null && !medication.getStartDate().trim().isEmpty()) {
            duration = AppUtils.formatDateString(medication.getStartDate().trim(), "dd MMM yyyy", "dd/MM/yyyy");
        }
        if (medication.getLongTerm()) {
            duration = duration + " - Long term";
        } else if (endDate != null && !endDate.trim().isEmpty()) {
            duration += (!duration.trim().isEmpty()) ? " - " : "";
            duration += AppUtils.formatDateString(endDate.trim(), "dd MMM yyyy", "dd/MM/yyyy");
        }
        return duration;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1993 matches the edit screen launched by the floating button.
        if (requestCode == 1993 && resultCode == RESULT_OK) {
            // The result replaces the medication. If it has no medication extra, the current
            // medication is kept and shown again.
            if (data.getExtras() != null && data.getExtras().getSerializable("medication") != null)
                medication = (MedicationModel) data.getExtras().getSerializable("medication");
            setValues(medication);
            getHistoryList(false);
            // Marks the result as changed, so the caller refreshes after going back.
            intentForCaller.putExtra("phrUpdated", true);
        }
    }

    /**
     * OK starts the stop request without setting canSubmit again; the request callbacks do that.
     * Cancel sets canSubmit again right away.
     */
    public void stopMedicationDialog() {
        AppAlertDialog appAlertDialog = new AppAlertDialog(MedicationDetailViewActivity.this);
        appAlertDialog.showAlert(getResources().getString(R.string.label_header_stop_medication), getResources().getString(R.string.label_description_stop_medication),
                "", getResources().getString(R.string.Confirm_dialog_text_ok), getResources().getString(R.string.Confirm_dialog_text_cancel), new AppAlertDialog.AlertListener() {
                    @Override
                    public void positiveButtonClickListener() {
                        callStopMedication();
                        appAlertDialog.dismissDialog();
                    }

                    @Override
                    public void negativeButtonClickListener() {
                        canSubmit = true;
                        appAlertDialog.dismissDialog();
                    }
                });


    }

    private void callStopMedication() {
        // The uuid is appended to the stop endpoint and sent as a PUT with no body fields.
        String url = ApiEndpoints.stopMedication + medication.getUuid();

        String[] key = {};
        Object[] value = {};

        ApiService apiService = new ApiService(url, false, getProgressViewLayout());
        apiService.put(this, key, value, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                try {
                    canSubmit = true;
                    refreshListOnBackPressed = true;
                    // Only the response fields handled by setMedicationModel update the screen.
                    setMedicationModel(response);
                } catch (Exception e) {
                    e.getMessage();
                }

            }

            @Override
            public void responseFailure(VolleyError error) {
                Objects.toString(error);
                canSubmit = true;
                // On failure, the medication keeps showing as ongoing and the stop item stays
                // available.
                AppUtils.handleVolleyError(error, MedicationDetailViewActivity.this);
            }
        });
    }

    /**
     * Copies longTerm into the model when present. Only an endDate field redraws the duration,
     * converting its date format before getMedicationDate, and marks the medication stopped, which
     * hides the edit button and menu actions. A parse error is swallowed and leaves the screen as
     * it was.
     */
    private void setMedicationModel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("longTerm")) {
                medication.setLongTerm(jsonObject.optBoolean("longTerm"));
            }
            if (jsonObject.has("endDate")) {
                String date = jsonObject.optString("endDate").trim();
                String endDate = AppUtils.formatDateString(date, "dd/MM/yyyy", "dd-MM-yyyy");
                textViewDuration.setText(getMedicationDate(endDate));
                isStopMedication = true;
                isEditVisible();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void getHistoryList(boolean isCache) {
        // The query carries the patient id, the stored auth token and the medication id; isCache
        // is passed on to the service.
        String url = ApiEndpoints.getHistoryForPhrItem + "itemType=4" +
                "&patientId=" + patientId +
                "&token=" + AppPrefs.getUserAuthToken(this) +
                "&itemId=" + medication.getMedicationId();

        MedicalReportService.getInstance().getHistoryList(isCache, this, new MedicalReportService.ServiceListener<PatientHistory>() {
            @Override
            public void serviceSuccess(PatientHistory patientHistory) {
                // Only the first history entry's events are shown. A failed or empty result leaves
                // the section hidden.
                if (patientHistory != null && patientHistory.getHistory() != null && !patientHistory.getHistory().isEmpty()) {
                    historyController.addHistories(patientHistory.getHistory().get(0).getEvents());
                    lytHistoryBase.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void serviceFailed(String message) {

            }
        }, url);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key returns the same result as the toolbar back button.
        onBackClick();
    }
}
