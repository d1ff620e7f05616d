/*
 * Shows one patient health condition (an Illness) on a detail screen. onCreate binds the views in
 * init, then reads the Illness or its id from the launching intent. It then wires the listeners
 * and fetches the condition from the server. A successful fetch fills the fields through setValues
 * and then loads the change history through getHistoryList. The floating button opens
 * AddHealthConditionActivity for editing; a successful edit refreshes the screen and sets
 * phrUpdated on intentForCaller, which is returned to the caller on back. illness, illnessId,
 * PATIENT_ID and patientUserId are shared state and must be set before any request URL is built.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.History;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientHistory;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service.MedicalReportService;
import com.privonex.health.hp.modules.patient_health_data.model.api.Illness;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.Notes;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.adapter.PatientHealthConditionMedicationAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.PatientHealthConditionDetailModel;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.patient_health_condition_service.PatientHealthConditionService;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.activity.MedicationDetailViewActivity;
import com.privonex.health.hp.modules.patient_health_data.template.PHRHistoryController;
import com.privonex.health.hp.modules.patient_health_data.ui.PHRHistoryListActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.List;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.common.ActivityLauncher;
import app.session.AppPrefs;
import app.util.AppUtils;

/**
 * Activity class for patient health condition detail view.
 */

public class PatientHealthConditionDetailView extends BaseActivity {

  private final String TAG = getClass().getSimpleName();
  public String PATIENT_ID;
  public MediumTextView textViewHealthConditionTitle;
  public ImageView imageViewEdit;
  public MediumTextViewSecondary textViewDiagnosedOnLabel;
  public SmallTextView textViewDiagnosedOn;
  public MediumTextViewSecondary textViewStatusLabel;
  public SmallTextView textViewStatus;
  public MediumTextViewSecondary textViewMedicationLabel;
  public MediumTextViewSecondary textViewMedication;
  public MediumTextViewSecondary textViewTreatedByLabel;
  public SmallTextView textViewTreatedBy;
  public ListView listViewMedicationList;
  public PatientHealthConditionMedicationAdapter patientHealthConditionMedicationAdapter;
  public BaseActivity activity;
  /**
   * Set from the MODEL extra, then replaced by the server copy and by each edit result; editPHR
   * and the history-list click both read it.
   */
  public Illness illness = null;
  public RelativeLayout relativeLayout100;
  public MediumTextViewSecondary textViewNotesLabel;
  public RelativeLayout lytHistoryBase;
  public View historyBase;
  public PHRHistoryController historyController;
  public SmallTextView textViewNotes;
  public LinearLayout textViewNotesBase;
  private LinearLayout lytHistoryList;
  public ScrollView scrollView;
  public FloatingActionButton floatingActionButton;
  /**
   * Previous scroll offset, used by PatientHealthConditionScrollListener, which compares against
   * it and then updates it; the listener set in setAction uses its own oldScrollY argument
   * instead.
   */
  int oldScrollY = 0;
  /**
   * Fraction of the screen height given to each medication row, also handed to the medication
   * adapter.
   */
  public double SINGLE_CELL_HEIGHT = 0.07;
  private String NOT_SPECIFIED;
  /**
   * Result returned to the caller on both back paths; it gains phrUpdated only after an edit
   * returns RESULT_OK.
   */
  public Intent intentForCaller;
  private RelativeLayout rlyICD;
  private TextViewBase textViewICD;
  public String illnessId;

  /**
   * Sizes the medication list to show every row without inner scrolling, so the outer ScrollView
   * scrolls the whole page.
   */
  public void setListHeight(List list) {
    ViewGroup.LayoutParams params = listViewMedicationList.getLayoutParams();
    DisplayMetrics displaymetrics = new DisplayMetrics();
    PatientHealthConditionDetailView.this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    // Example: heightPixels 1920 gives 1920 * 0.07 = 134.4 per row; three medications give 403.2,
    // truncated by the cast to 403.
    params.height = (int) (((displaymetrics.heightPixels) * SINGLE_CELL_HEIGHT) * list.size());
  }

  private void addLayout( String date, String notes) {

    LayoutInflater inflater = LayoutInflater.from(this);
    // Inflated against textViewNotesBase so its layout params apply, but not attached (false),
    // because addView below attaches it.
    View view = inflater.inflate(R.layout.vp_patient_helath_condition_notes_row, textViewNotesBase, false);
    SmallTextView textViewNotesDate = view.findViewById(R.id.textViewNotesDate);
    SmallTextView textViewNotesText = view.findViewById(R.id.textViewNotesText);
    textViewNotesDate.setText(date);
    textViewNotesText.setText(notes);
    textViewNotesBase.addView(view);
  }

  private void editPHR() {

      Intent i = new Intent(this, AddHealthConditionActivity.class);
      i.putExtra("PATIENT_ID", PATIENT_ID);
      i.putExtra("patientUserId", patientUserId);
      i.putExtra("MODEL", illness);
      // 1993 is the request code that onActivityResult matches to treat the result as an edited
      // Illness.
      startActivityForResult(i, 1993);
  }

  /**
   * Returns 0 (no icon) when the controller is not yet created, when the consultation-note add
   * permission is missing, or when AddLogConsultationActivity is already open; otherwise it
   * returns the consult icon.
   */
  private int getActionIcon() {

      if (null == organizationInfoController)
          return 0;
      else if (!AppUtils.hasPermission("emp.services.consultation_note.add"))
          return 0;
      else if (containsActivity("AddLogConsultationActivity"))
          return 0;
      else
          return R.drawable.vp_consult_detail_icon;
  }

  private void getHistoryList(boolean isBackgroundCall){
      // illnessId and PATIENT_ID must already be set; string concatenation turns a null value into
      // the text "null" in the query.
      String url = ApiEndpoints.getHistoryForPhrItem +
              "itemType=" + 9 + "&" +
              "patientId=" + PATIENT_ID + "&" +
              "token=" + AppPrefs.getUserAuthToken(this)
              + "&itemId=" + illnessId;
      MedicalReportService medicalReportService = MedicalReportService.getInstance();
      medicalReportService.getHistoryList(isBackgroundCall, this, new MedicalReportService.ServiceListener<PatientHistory>() {
          // Failures are ignored, so the history section keeps the visibility it had before the
          // call.
          @Override
          public void serviceFailed(String responseString) {

          }

          @Override
          public void serviceSuccess(PatientHistory patientHistory) {
              // Only the first History entry is used, and the section appears only when the
              // response has at least one entry.
              if (patientHistory != null && patientHistory.getHistory() != null && !patientHistory.getHistory().isEmpty()) {
                  History history = patientHistory.getHistory().get(0);
                  historyController.addHistories(history.getEvents());
                  lytHistoryBase.setVisibility(View.VISIBLE);
              }
          }
      }, url);
  }

  private void init() {
    // Created first so that getActionIcon, called at the end of init, finds it non-null.
    organizationInfoController = new OrganizationInfoController(this);
    textViewNotesBase = findViewById(R.id.textViewNotesBase);
    listViewMedicationList = findViewById(R.id.listViewMedicationList);
    textViewHealthConditionTitle  = findViewById(R.id.textViewAllergyTitle);
    imageViewEdit = findViewById(R.id.imageViewEdit);
    textViewDiagnosedOnLabel = findViewById(R.id.textViewDiagnosedOnLabel);
    textViewDiagnosedOn = findViewById(R.id.textViewDiagnosedOn);
    textViewStatusLabel = findViewById(R.id.textViewStatusLabel);
    textViewStatus = findViewById(R.id.textViewStatus);
    textViewMedicationLabel = findViewById(R.id.textViewMedicationLabel);
    textViewMedication = findViewById(R.id.textViewMedication);
    textViewTreatedByLabel = findViewById(R.id.textViewTreatedByLabel);
    textViewTreatedBy = findViewById(R.id.textViewTreatedBy);
    textViewNotes = findViewById(R.id.txtNotes);
    textViewNotesLabel = findViewById(R.id.textViewNotesLabel);
    relativeLayout100= findViewById(R.id.relativeLayout100);
    lytHistoryBase= findViewById(R.id.lytHistoryBase);
    historyBase= findViewById(R.id.historyBase);
    lytHistoryList= findViewById(R.id.lytHistoryList);
    // Needs historyBase to be bound already, which is why it follows that lookup.
    historyController = new PHRHistoryController(historyBase);
    scrollView= findViewById(R.id.scrollView);
    floatingActionButton= findViewById(R.id.floatingActionButton);
    rlyICD = findViewById(R.id.rlyICD);
    textViewICD = findViewById(R.id.textViewICD);

    // Must be loaded before setValues runs, which getAndsetExtras can trigger during onCreate.
    NOT_SPECIFIED = getResources().getString(R.string.vp_default_empty_text_not_specified);
    intentForCaller = new Intent();
     // Hidden until getHistoryList receives a non-empty history.
     lytHistoryBase. setVisibility(View.GONE);

    setActionBarIcons(R.drawable.logo_back, 0,
            getActionIcon(), HELP_ICON);
  }

  /**
   * toUp is true when the scroll offset grew; the button hides then and shows again when the
   * offset shrinks or stays the same.
   */
  final void onScroll(boolean toUp) {
    if (toUp) {
      floatingActionButton.hide();
    }
    else {
      floatingActionButton.show();
    }
  }


  private void setAction() {

    floatingActionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        editPHR();
      }
    });


    scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
      @Override
      public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // Example: scrollY 300 after 250 gives 50 > 0, so the button hides; 200 after 250 gives
        // -50 and it shows.
        onScroll((scrollY - oldScrollY) > 0);
      }
    });


    lytHistoryList.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {

                  Intent intent = new Intent(PatientHealthConditionDetailView.this, PHRHistoryListActivity.class);
                  // Uses the current illness's uuid.
                  intent.putExtra("historyUuid",illness.getUuid());
                  intent.putExtra("type","healthCondition");
                  startActivity(intent);


              }
          });

  }

  private void setLabelBold() {
  }

  @Override
  public String getActivityId()
  {
    return "PatientHealthConditionDetailView";
  }

  /**
   * With a MODEL extra the screen is filled at once; otherwise only illnessId is taken and the
   * fields wait for the server response.
   */
  public void getAndsetExtras(Intent intent)
  {
      if (intent.getExtras() != null) {
          if (intent.getExtras().getSerializable("MODEL") != null) {
              illness = (Illness) intent.getExtras().getSerializable("MODEL");
              // Concatenating with an empty string turns the id into text, for example 42 becomes
              // "42", ready for the URLs.
              illnessId = illness.getIllnessId() + "";
              setValues(illness);
          }
          else {

          illnessId = getIntent().getExtras().getString("illnessId");
      }

      patientUserId = intent.getExtras().getString("patientUserId");
      // PATIENT_ID and illnessId are read from getIntent() rather than the parameter, so the two
      // must be the same intent, as they are in onCreate.
      PATIENT_ID = getIntent().getExtras().getString("PATIENT_ID");

          // only logedin user's Illness can be edit
          if (illness != null && illness.getCanEdit()) {

              // Even an editable illness shows the button only when the user also has the
              // health-profile edit permission.
              floatingActionButton.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit")
                      ? View.VISIBLE : View.GONE);
          }
          else {
              // Without a MODEL the button stays hidden until the server response decides.
              floatingActionButton.setVisibility(View.GONE);

          }
      }
  }

  @Override
  public int getLayoutResourceId()
  {
    return R.layout.vp_activity_patient_helath_condition_detail;
  }

  public void getPatientHealthCondition(boolean flag){

    // Built from the values getAndsetExtras stored; patientUserId becomes null if that extra was
    // absent.
    String url = ApiEndpoints.getPatientHealthCondition +
            "patientUserId=" + patientUserId + "&" +
            "patientId=" + PATIENT_ID + "&" +
            "illnessId=" + illnessId + "&" +
            "token=" + AppPrefs.getUserAuthToken(this);
    PatientHealthConditionService patientHealthConditionService = PatientHealthConditionService.getInstance();
    patientHealthConditionService.getPatientHealthConditionDetail(flag, this, new PatientHealthConditionService.ServiceListener<PatientHealthConditionDetailModel>() {
      @Override
      public void serviceFailed() {

      }

      @Override
      public void serviceSuccess(PatientHealthConditionDetailModel patientHealthConditionDetailModel) {
          // Replaces any Illness passed in the intent, so the server copy is what gets displayed
          // and edited.
          PatientHealthConditionDetailView.this.illness = patientHealthConditionDetailModel.getIllness();
          setValues(PatientHealthConditionDetailView.this.illness);
          // only logedin user's Illness can be edit
          floatingActionButton.setVisibility(PatientHealthConditionDetailView.this.illness.getCanEdit()
                  && AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit")
                  ? View.VISIBLE : View.GONE);
          // Hidden again before the history request so it reappears only if the new response has
          // events.
          lytHistoryBase.setVisibility(View.GONE);
          getHistoryList(false);

      }
    },url);
  }

  /**
   * Default empty string, overwritten in getAndsetExtras with the extra's value.
   */
  public String patientUserId = "";

  public void goToMedicationDetail(MedicationModel model){

    Intent intent = new Intent(this, MedicationDetailViewActivity.class);
    intent.putExtra("medication", model);
    intent.putExtra("patientUserId", patientUserId);
    intent.putExtra("patientId", PATIENT_ID);
    // Medications opened from here are read-only, and the 1991 request code has no branch in
    // onActivityResult.
    intent.putExtra("CAN_EDIT", false);

    startActivityForResult(intent, 1991);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1993 && resultCode == RESULT_OK) {
      // Expects the edit screen to return the updated Illness under MODEL.
      illness = (Illness) data.getSerializableExtra("MODEL");
      setValues(illness);
        getHistoryList(false);
      // Tells the caller that data changed, so the caller can reload.
      intentForCaller.putExtra("phrUpdated", true);
    }
  }



  @Override
  public void onBackButtonCLick() {
    // Always returns RESULT_OK; the caller tells an edit apart only through phrUpdated.
    setResult(RESULT_OK, intentForCaller );
    finish();
  }

  @Override
  public void onBackPressed(){
    setResult(RESULT_OK, intentForCaller );
    super.onBackPressed();

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Kept for setValues, which passes it to AppPrefs.isIcd11Support.
    activity = this;

    // Runs before getAndsetExtras because that call may call setValues and set the button's
    // visibility, which need bound views and NOT_SPECIFIED.
    init();

    getAndsetExtras(getIntent());

    setAction();

    setLabelBold();

    // The server is always queried, even when a MODEL extra already filled the screen.
    getPatientHealthCondition(true);
  }

  @Override
  public void onMenuItemButtnCalick() {
    Intent intent = new Intent(this, AddLogConsultationActivity.class);
    intent.putExtra("patientId", PATIENT_ID);
    intent.putExtra("isFromPatient", true);
    intent.putExtra("from", "patient_health_condition_detail");
    startActivity(intent);
  }

  @Override
  public void onMenuMainButtonClick() {
    ActivityLauncher.launch(this, 22);
  }

  @Override
  public void searchInitialClicked() {
  }

  @Override
  public void searchBackClicked() {
  }

  @Override
  public void onSearchButtonClick(String txt) {

  }

  @Override
  public int setActionBarTitle()
  {
    return R.string.my_health_condition_title_bar_text;
  }

  @Override
  public int[] setToolBarIcons() {
    // Checks only containsActivity, while getActionIcon also checks the controller and the
    // permission.
    return new int[]{R.drawable.logo_back, 0, containsActivity("AddLogConsultationActivity") ? 0 : R.drawable.vp_consult_detail_icon,
                      HELP_ICON};
  }

  private OrganizationInfoController organizationInfoController;

  /**
   * Each text field gets the value, or NOT_SPECIFIED when the value is null or blank; for example
   * a name of "  " trims to empty and shows the placeholder.
   */
  public void setValues(Illness illness){

    if (illness.getName() != null && !illness.getName().trim().isEmpty())
      textViewHealthConditionTitle.setText(illness.getName());
    else
      textViewHealthConditionTitle.setText(NOT_SPECIFIED);

    //show icd in case of icd 11
    if (illness.getCode() != null && !illness.getCode().trim().isEmpty() && AppPrefs.isIcd11Support(activity)) {
      // The ICD row is shown only when a non-blank code exists and ICD-11 support is enabled for
      // the session.
      textViewICD.setText(illness.getCode());
      rlyICD.setVisibility(View.VISIBLE);
    }

    if (illness.getDiagnosedDate() != null && !illness.getDiagnosedDate().trim().isEmpty() &&
            illness.getDiagnosedMonth() != null && !illness.getDiagnosedMonth().trim().isEmpty() &&
            illness.getDiagnosedYear() != null && !illness.getDiagnosedYear().trim().isEmpty()){
      // All three parts must be non-blank; for example "05", "03" and "2020" are joined as "05 03
      // 2020" and passed with the two patterns to AppUtils.formatDateString.
      String dateString = AppUtils.formatDateString(illness.getDiagnosedDate()+ " "  + illness.getDiagnosedMonth() + " " +  illness.getDiagnosedYear(), "dd MMM yyyy", "dd MM yyyy");
      textViewDiagnosedOn.setText(dateString);
    }else
      textViewDiagnosedOn.setText(NOT_SPECIFIED);


    if (illness.getIllnessStatus() != null && !illness.getIllnessStatus().trim().isEmpty())
      textViewStatus.setText(illness.getIllnessStatus());
    else
      textViewStatus.setText(NOT_SPECIFIED);


    if (illness.getName() != null && !illness.getName().trim().isEmpty())
      textViewMedication.setText(illness.getName());
    else
      textViewMedication.setText(NOT_SPECIFIED);

    if (illness.getTreatedBy() != null && !illness.getTreatedBy().trim().isEmpty())
      textViewTreatedBy.setText(illness.getTreatedBy());
    else
      textViewTreatedBy.setText(NOT_SPECIFIED);

    if (illness.getMedications() != null && !illness.getMedications().isEmpty()) {

      relativeLayout100.setVisibility(View.VISIBLE);
      // A new adapter is built on each call, so refreshed medications replace the old ones.
      patientHealthConditionMedicationAdapter = new PatientHealthConditionMedicationAdapter(this, illness.getMedications(),
              listViewMedicationList, SINGLE_CELL_HEIGHT);
      setListHeight(illness.getMedications());
      listViewMedicationList.setAdapter(patientHealthConditionMedicationAdapter);
    }
    else {
      relativeLayout100.setVisibility(View.GONE);
    }

    // Clears the previous rows so that a repeat call after a refresh or edit does not duplicate
    // notes.
    textViewNotesBase.removeAllViews();

    if (illness.getNotes() != null && !illness.getNotes().isEmpty()) {
        textViewNotes.setVisibility(View.GONE);

      for (Notes notes : illness.getNotes()) {

        // Each note is formatted on its own, so a note whose date fails to parse is logged and
        // skipped while the others still display.
        try
        {
          String date = AppUtils.formatDateTime(AppUtils.formatDateString(notes.getDateCreated()
                  , "dd MMM yyyy hh:mm a", "MMM dd yyyy HH:mm a"));
          addLayout(date, notes.getNote());
        } catch (Exception e)
        {
          e.printStackTrace();
        }

      }
    }else{
        // The placeholder text appears only when there are no notes at all.
        textViewNotes.setVisibility(View.VISIBLE);
        textViewNotes.setText(NOT_SPECIFIED);
    }

  }


}
