/*
 * Shows one patient procedure record (title, date, implants, performer and notes) with its change
 * history, and lets a permitted user edit it. onCreate reads the ids and an optional Procedure
 * from the launching intent, starts a request for the full record, and paints any passed
 * Procedure. Each successful fetch repaints the views and then requests the history list. Editing
 * goes through AddProcedureActivity under request code 1993. A successful edit repaints, refetches
 * and flags phrUpdated in intentForCaller, which both back paths hand to the caller as the result.
 * The procedure field is shared state: onScroll and editPHR read it, and every fetch or edit
 * result replaces it.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_procedure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientHistory;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service.MedicalReportService;
import com.privonex.health.hp.modules.patient_health_data.model.api.Notes;
import com.privonex.health.hp.modules.patient_health_data.model.api.Procedure;
import com.privonex.health.hp.modules.patient_health_data.patient_procedure.model.PatientProcedureDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_procedure.service.ProcedureService;
import com.privonex.health.hp.modules.patient_health_data.template.PHRHistoryController;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;
import app.common.ActivityLauncher;

public class PatientProcedureDetailActivity extends BaseActivity {

    //region COMPONENT VIEWS

    public SmallTextView textViewNotes;
    public LinearLayout textViewNotesBase;
    public MediumTextView textViewProcedureTitle;
    public SmallTextView textViewConductedOn;
    public SmallTextView textViewSupportDevices;
    public SmallTextView textViewDoneBy;
    public FloatingActionButton floatingActionButton;
    public View historyBase;
    public RelativeLayout lytHistoryBase;
    public PHRHistoryController historyController;
    public ScrollView scrollView;
    //endregion

    //region COMPONENT VARIABLES

    private final String TAG = getClass().getSimpleName();

    /**
     * Only its null state is read here, in getActionIcon; init creates it before calling
     * setActionBarIcons, so that check passes there.
     */
    private OrganizationInfoController organizationInfoController;

    /**
     * Record currently on screen. It stays null until the intent or a fetch supplies one, and
     * while it is null the edit button stays hidden in both getExtra and onScroll.
     */
    private Procedure procedure;
    /**
     * Placeholder text loaded from resources in init and used for every blank field.
     */
    private String NOT_SPECIFIED;
    /**
     * Result intent returned to the caller on back; it carries phrUpdated=true only after an edit
     * has come back with RESULT_OK.
     */
    private Intent intentForCaller;
    /**
     * Key for both the detail and the history requests. It comes from the passed Procedure when
     * there is one, else from the "procedureId" extra.
     */
    private String procedureId;
    private String patientId;
    private String patientUserId;
    //endregion

    private int getActionIcon() {
        // Returns the consultation-note icon only when the controller exists, the user may add
        // consultation notes, and containsActivity does not report an AddLogConsultationActivity
        // already open; every other case yields 0.
        if (organizationInfoController != null)
            if (AppUtils.hasPermission("emp.services.consultation_note.add")) {

                if (!containsActivity("AddLogConsultationActivity")) {
                    return R.drawable.vp_consult_detail_icon;
                }
            }
        return 0;
    }

    /**
     * Must run before getExtra, which sets the visibility of the floatingActionButton found here.
     */
    private void init() {
        organizationInfoController = new OrganizationInfoController(this);
        textViewNotes = (SmallTextView) findViewById(R.id.textViewNotes);
        textViewNotesBase = (LinearLayout) findViewById(R.id.textViewNotesBase);
        textViewProcedureTitle = (MediumTextView) findViewById(R.id.textViewProcedureTitle);
        textViewConductedOn = (SmallTextView) findViewById(R.id.textViewConductedOn);
        textViewSupportDevices = (SmallTextView) findViewById(R.id.textViewSupportDevices);
        textViewDoneBy = (SmallTextView) findViewById(R.id.textViewDoneBy);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        NOT_SPECIFIED = getResources().getString(R.string.vp_default_empty_text_not_specified);
        intentForCaller = new Intent();
        lytHistoryBase = (RelativeLayout) findViewById(R.id.lytHistoryBase);
        historyBase = findViewById(R.id.historyBase);
        // The controller wraps historyBase, and getHistoryList later fills it through
        // addHistories.
        historyController = new PHRHistoryController(historyBase);
        // Stays hidden until getHistoryList receives at least one history entry.
        lytHistoryBase.setVisibility(View.GONE);
        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);
    }

    /**
     * Requires the launching intent to carry extras, because getExtras() is dereferenced directly.
     * The list screen sends both "procedure" and "procedureId", so the Procedure's own id is the
     * one used.
     */
    private void getExtra() {
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
        procedure = (Procedure) getIntent().getExtras().getSerializable("procedure");
        procedureId = procedure == null ? getIntent().getExtras().getString("procedureId") : procedure.getProcedureId();
        // Editing needs both the item's canEdit flag and the edit permission. With no Procedure
        // passed, the button starts hidden; onScroll applies the same rule to the refetched one.
        boolean canEdit = procedure != null && procedure.getCanEdit();
        if (canEdit) floatingActionButton.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit") ? View.VISIBLE : View.GONE);
            else floatingActionButton.setVisibility(View.GONE);
    }

    /**
     * Last scroll position seen by PatientProcedureDetailScrollListener, which reads it to compute
     * the delta and then overwrites it; the listener set in setAction uses its own oldScrollY
     * parameter instead.
     */
    int oldScrollY=0;

    /**
     * A positive delta means the content is moving down the screen (scrolling up), so the edit
     * button hides. A zero or negative delta shows it only when the procedure may be edited
     * and the user has the edit permission.
     */
    final void onScroll(boolean scrollUp) {
        if (scrollUp) {
            floatingActionButton.hide();
        } else if (procedure != null && procedure.getCanEdit()
                && AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit")) {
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
                // The flag is true when scrollY grew. For example, going from 200 to 260 gives 60
                // > 0, so the button hides, while going from 260 to 200 gives -60 and may show it.
                onScroll((scrollY - oldScrollY) > 0);
            }
        });
    }

    private void preBackPressed(){
        // Always reports RESULT_OK, so the caller can tell whether anything changed only from the
        // phrUpdated extra.
        setResult(RESULT_OK, intentForCaller);
    }

    private void editPHR() {
        // Opens the editor with the current Procedure and the patient ids; the outcome returns to
        // onActivityResult under the same request code, 1993.
        Intent intent = new Intent(this, AddProcedureActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("procedure", procedure);
        startActivityForResult(intent,1993);
    }

    /**
     * Fetches the full record by patient and procedure id using the stored auth token. On success
     * the fetched Procedure replaces the field, so later onScroll and editPHR calls use it. The
     * views are then repainted, and the history block is hidden again before getHistoryList
     * repopulates it. A failure leaves the current display unchanged.
     */
    public void callProcedureDetail(boolean isLoader) {
        String url = ApiEndpoints.getPatientProcedure+ "patientUserId=" + patientUserId + "&patientId=" + patientId + "&procedureId=" + procedureId + "&token=" + AppPrefs.getUserAuthToken(PatientProcedureDetailActivity.this);
        ProcedureService.getInstance().getProcedureDetail(isLoader, PatientProcedureDetailActivity.this, new ProcedureService.ServiceListener<PatientProcedureDetail>() {

            @Override
            public void serviceSuccess(PatientProcedureDetail object) {
                procedure = object.getProcedure();
                setValues(procedure);
                lytHistoryBase.setVisibility(View.GONE);
                getHistoryList(false);
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    /**
     * Each text field falls back to NOT_SPECIFIED when its value is null or only whitespace. This
     * runs from onCreate, from fetch success and from an edit result, so it may repaint the same
     * screen several times.
     */
    public void setValues(Procedure procedure) {

        if (procedure.getName() != null && !procedure.getName().trim().isEmpty())
            textViewProcedureTitle.setText(procedure.getName());
        else
            textViewProcedureTitle.setText(NOT_SPECIFIED);

        // The date shows only when day, month and year are all non-blank. The parts are joined
        // with spaces, so "07", "Mar" and "2021" become "07 Mar 2021", which then goes through
        // formatDateString with the same pattern on both sides.
        if (procedure.getProceduresDate() != null && !procedure.getProceduresDate().trim().isEmpty() &&
                procedure.getProceduresMonth() != null && !procedure.getProceduresMonth().trim().isEmpty() &&
                procedure.getProceduresYear() != null && !procedure.getProceduresYear().trim().isEmpty()) {

            String conductedOn = procedure.getProceduresDate() + " " + procedure.getProceduresMonth() + " " + procedure.getProceduresYear();

            conductedOn = AppUtils.formatDateString(conductedOn, "dd MMM yyyy", "dd MMM yyyy");
            textViewConductedOn.setText(conductedOn);

        } else
            textViewConductedOn.setText(NOT_SPECIFIED);

        if (procedure.getImplants() != null && !procedure.getImplants().trim().isEmpty())
            textViewSupportDevices.setText(procedure.getImplants());
        else
            textViewSupportDevices.setText(NOT_SPECIFIED);

        if (procedure.getDoneBy() != null && !procedure.getDoneBy().trim().isEmpty())
            textViewDoneBy.setText(procedure.getDoneBy());
        else
            textViewDoneBy.setText(NOT_SPECIFIED);

        // Clears note rows left by an earlier call; without this, each repaint would append
        // another copy of every note.
        textViewNotesBase.removeAllViews();

        // When there are notes, the placeholder view is hidden and one row per note is added in
        // list order; null or empty notes show the placeholder with NOT_SPECIFIED.
        if (procedure.getNotes() != null && !procedure.getNotes().isEmpty()) {
            textViewNotes.setVisibility(View.GONE);
            for (Notes object : procedure.getNotes()) {
                // The creation date is first reformatted between the two patterns given here, and
                // addLayout then passes the result through AppUtils.formatDateTime before display.
                String dateTime = AppUtils.formatDateString(object.getDateCreated(), "dd MMM yyyy hh:mm a", "MMM dd yyyy HH:mm a");
                addLayout(dateTime, object.getNote());
            }

        } else {
            textViewNotes.setVisibility(View.VISIBLE);
            textViewNotes.setText(NOT_SPECIFIED);
        }
    }

    private void addLayout(String dateTime, String notes) {
        // Inflates with textViewNotesBase as parent for layout parameters but with attachToRoot
        // false; the row is attached explicitly by addView at the end.
        View view = LayoutInflater.from(PatientProcedureDetailActivity.this).inflate(R.layout.vp_patient_helath_condition_notes_row, textViewNotesBase, false);
        TextView viewNotesDate = (SmallTextView) view.findViewById(R.id.textViewNotesDate);
        TextView viewNotesText = (SmallTextView) view.findViewById(R.id.textViewNotesText);

        dateTime = AppUtils.formatDateTime(dateTime);

        viewNotesDate.setText(dateTime);
        viewNotesText.setText(notes);

        textViewNotesBase.addView(view);
    }

    private void getHistoryList(boolean isLoader) {
        // Requests this item's change history using itemType=8, the patient id, the token and
        // procedureId. It is called only after a successful detail fetch and passes false for the
        // loader.
        String url = ApiEndpoints.getHistoryForPhrItem + "itemType=8&" + "patientId=" + patientId + "&token=" + AppPrefs.getUserAuthToken(this) + "&" +"itemId=" + procedureId;
        MedicalReportService.getInstance().getHistoryList(isLoader, this, new MedicalReportService.ServiceListener<PatientHistory>() {
            @Override
            public void serviceSuccess(PatientHistory object) {
                // Only the first history entry's events are shown. A null or empty response leaves
                // the block hidden, and so does a failure.
                if (object != null && object.getHistory() != null && !object.getHistory().isEmpty()) {
                    historyController.addHistories(object.getHistory().get(0).getEvents());
                    lytHistoryBase.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void serviceFailed(String resCode) {

            }
        }, url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: init finds the views that getExtra and setAction use, and getExtra sets
        // the ids the fetch needs. A passed Procedure is painted after the fetch is started, and a
        // successful fetch replaces it.
        super.onCreate(savedInstanceState);
        init();
        getExtra();
        setAction();
        callProcedureDetail(true);

        if(procedure != null)
            setValues(procedure);
    }

    @Override
    public int setActionBarTitle() {
        return R.string.my_procedure_title_bar_text;
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.launch(this, 32);
    }

    @Override
    public int[] setToolBarIcons() {
        int[] icons = {R.drawable.logo_back, 0, 0, HELP_ICON};
        return icons;
    }

    @Override
    public void onMenuItemButtnCalick() {
        // Opens the consultation log for this patient, tagged with this screen's origin string; no
        // result is awaited.
        Intent intent = new Intent(this, AddLogConsultationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("isFromPatient", true);
        intent.putExtra("from", "patient_procedure_detail");
        startActivity(intent);
    }

    @Override
    public void onBackButtonCLick() {
        // The toolbar back and the system back both set the result before finishing, so the caller
        // receives intentForCaller either way.
        preBackPressed();
        finish();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_procedure_detail;
    }

    @Override
    public void onBackPressed() {
        preBackPressed();
        super.onBackPressed();
    }

    @Override
    public String getActivityId() {
        return "PatientProcedureDetailActivity";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Check which request we're responding to
        if (requestCode == 1993) {
            if(resultCode == RESULT_OK){
                // The Procedure returned by the editor is shown at once, then the server copy is
                // fetched again and replaces it on success; phrUpdated tells the list screen to
                // reload.
                procedure = (Procedure) data.getSerializableExtra("procedure");
                setValues(procedure);
                callProcedureDetail(true);
                intentForCaller.putExtra("phrUpdated", true);
            }
        }
    }
}
