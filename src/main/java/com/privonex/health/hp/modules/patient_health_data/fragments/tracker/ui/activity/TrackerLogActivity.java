/*
 * Shows one patient's log for one tracker as a scrollable list, fetched from the tracker-entries
 * endpoint for a date window chosen from a dropdown or two date fields. onCreate reads the intent
 * extras, wires the views, then applies the starting filter, and that filter fills the From/To
 * fields and calls checkDate, which calls getTrackerLogList. Each successful response clears the
 * shared trackers list and rebuilds it as an optional plot header, then a month header per date
 * group, each followed by its entries, each tagged with a view type for the adapter. Paging,
 * review and the screens opened for adding or viewing entries all end by resetting the paging
 * fields and calling getTrackerLogList again. When opened from the monitoring graph, the filter
 * and its dates are also saved in AppPrefs so the next visit restores them.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity;

import android.text.TextUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.base.BaseModel;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.IndividualTrackerLogAdapter;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.intent_maker.IntentFactory;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.EntriesWithDate;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.TrackerEntries;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail.TrackerSingleFieldDetailActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_details.PatientDetailsController;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import app.common.ActivityLauncher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

public class TrackerLogActivity extends BaseActivity {

    /**
     * Request code shared by the detail screen and the add-entry screen, so onActivityResult
     * reloads the list after either one returns RESULT_OK.
     */
    public int ACTIVITY_RESULT_CODE = 1991;
    public VerticalRecyclerView verticalListView;
    public FloatingActionButton addNewTrackerEntry;
    public IndividualTrackerLogAdapter individualTrackerLogAdapter;
    /**
     * Row models for the adapter, rebuilt from scratch on every successful fetch; goToDetailView
     * and reviewTracker index into it by adapter position.
     */
    public List<TrackerBase> trackers;
    public String patientUserIdId = "";
    public String patientId = "";
    public String packageId = "";
    public String trackerId = "";
    public String trackableId = "";
    public String trackerName = "";
    /**
     * Set from the intent; together with the add permission it decides whether the add button may
     * ever be shown, including after scroll animations.
     */
    public boolean CAN_ADD_READING = false;
    /**
     * Becomes true once the server reports fewer entries than the current max; while true,
     * getTrackerLogList returns at once without a request.
     */
    private boolean limitExceeded = false;
    private int lowerLimit = 0;
    /**
     * Sent as the max parameter, starting at 24 and growing by 25 per page; every reset path puts
     * it back to 24 except a successful review.
     */
    private int upperLimit = 24;
    private BaseModel patient;
    private Boolean CAN_REVIEW;
    private PatientDetailsController patientDetailsController;
    private OrganizationInfoController organizationInfoController;
    /**
     * Set when a review request starts and cleared when that request fails or when the following
     * list reload succeeds, so a second review is refused until the list reflects the first.
     */
    private boolean isAPICallInProgress;
    private Boolean addHasAttachment;

    public LinearLayout filterBaseDate;
    public DropDownView dateRangeDrp;
    public RelativeLayout relDateTopFROM, relDateTopTO;
    public FloatingEditTextExt editTextDateFROM, editTextDateTO;

    public static final int SOURCE_PATIENT_TRACKER_FRAGMENT = 0;
    public static final int SOURCE_MONITORING_GRAPH_FRAGMENT = 1;

    /**
     * Decides whether filter choices and dates are saved to and restored from AppPrefs; only
     * SOURCE_MONITORING_GRAPH_FRAGMENT does this.
     */
    private int source = SOURCE_PATIENT_TRACKER_FRAGMENT;

    /**
     * Tells showDateDialog's callback which of the two date fields was picked, so the right setter
     * runs.
     */
    private final int FROM_DATE = 1;
    private final int TO_DATE = 2;

    @Override
    public String getActivityId() {
        return "TrackerLogActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_tracker_log_activity;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0,
                0, HELP_ICON};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void onBackButtonCLick() {
        preBackPressed();
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.launch(this, 37);
    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onMenuItemButtnCalick() {
        addNew();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read first: init uses patient, patientId, trackerName and source, and
        // setAction uses CAN_ADD_READING.
        getExtras(getIntent());
        init();
        // setAction needs the views looked up in init, so this order cannot be swapped.
        setAction();

        // The monitoring-graph caller restores its saved filter; any other caller starts with
        // "Last 3 months". Passing true lets a restored "Date Range" filter fetch right away with
        // its saved dates.
        setDateFilterBaseVisibility(source == SOURCE_MONITORING_GRAPH_FRAGMENT ?
                AppPrefs.getMonitoringPlanTrackerFilter(this) : "Last 3 months", true);

    }

    private void init() {
        // Created before getActionIcon runs at the end of init, which returns no icon while this
        // controller is null.
        organizationInfoController = new OrganizationInfoController(this);
        filterBaseDate = findViewById(R.id.filterBaseDate);
        dateRangeDrp = findViewById(R.id.dateRangeDrp);
        relDateTopFROM = findViewById(R.id.relDateTopFROM);
        relDateTopTO = findViewById(R.id.relDateTopTO);
        editTextDateTO = findViewById(R.id.editTextDateTO);
        editTextDateFROM = findViewById(R.id.editTextDateFROM);

        View patient_details = findViewById(R.id.lytPatientDetails);
        patientDetailsController = new PatientDetailsController(this, patient_details);
        addNewTrackerEntry = findViewById(R.id.addNewTrackerEntry);
        verticalListView = findViewById(R.id.listRecyclerView);

        verticalListView.setEmptyCaseImage(R.drawable.vp_patient_tracker_empty_case_image);
        verticalListView.getDoActionButtonVList().setVisibility(View.GONE);
        verticalListView.setInfoText(R.string.vp_tracker_ind_log_empty_text_1,
                R.string.vp_tracker_ind_log_empty_text_2, R.string.vp_tracker_ind_log_empty_buton_text);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        verticalListView.getRecyclerViewCustom().setLayoutManager(layoutManager);

        trackers = new ArrayList<>();
        // The adapter is built over the trackers list that each fetch clears and refills.
        individualTrackerLogAdapter = new IndividualTrackerLogAdapter(this, null, trackers);
        verticalListView.setAdapter(individualTrackerLogAdapter);
        // A patient already passed in is shown right away; a Patient is also refetched as a full
        // PatientProfileInfo, and with no patient at all the profile is loaded from the server
        // alone.
        if (patient != null) {
            if (patient instanceof Patient) {
                getPatientInfo(patientId);
            }
            patientDetailsController.setValues(patient);
        } else {
            getPatientInfo(patientId);
        }

        // The toolbar title comes from the tracker name, passed through the app's label
        // translation, and replaces the fixed title from setActionBarTitle.
        setActionBarTitle(AppUtils.translateTrackerLabel(this, trackerName));
        setDateRangeDropdown(dateRangeDrp);
        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);

    }

    /**
     * Loads the profile for the given patient id in the current organisation; on success it
     * replaces patient and redraws the header, and on failure nothing changes.
     */
    private void getPatientInfo(String patientId) {
        String url = ApiEndpoints.getPatientProfileInfo + "patientId=" + patientId + "&organizationId=" + AppPrefs.getOrganisationId(this) + "&token=" + AppPrefs.getUserAuthToken(this);
        PatientHealthDataServices.getInstance().getPatientProfileInfo(this, new PatientHealthDataServices.ServiceListener<PatientProfileInfo>() {
            @Override
            public void serviceSuccess(PatientProfileInfo model) {
                patient = model;
                patientDetailsController.setValues(model);
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    /**
     * With no extras every string field stays "" and CAN_REVIEW stays null; a missing or blank
     * packageId falls back to the default package stored in AppPrefs.
     */
    private void getExtras(Intent intent) {
        if (intent.getExtras() != null) {
            trackerId = intent.getExtras().getString("TRACKERID");
            trackableId = intent.getExtras().getString("TRACKABLEID");
            patientUserIdId = intent.getExtras().getString("PATIENTUSER_ID");
            trackerName = intent.getExtras().getString("TRACKERNAME");
            CAN_ADD_READING = intent.getExtras().getBoolean("CAN_ADD_READING");
            patientId = intent.getExtras().getString("PATIENT_ID");
            packageId = intent.getExtras().getString("packageId");
            patient = (BaseModel) intent.getExtras().getSerializable("patient");

            // Missing "source" means the patient tracker fragment, so no filter state is saved.
            source = intent.getIntExtra("source", SOURCE_PATIENT_TRACKER_FRAGMENT);
            CAN_REVIEW = intent.getExtras().getBoolean("CAN_REVIEW", false);
            addHasAttachment = intent.getBooleanExtra("HAS_ATTACHMENT", false);
            if (packageId == null || packageId.trim().isEmpty()) {
                packageId = AppPrefs.getDefaultPackageId(this);
            }

        }
    }

    /**
     * Opens the consultation-note screen for this patient from the toolbar menu item; a reviewer
     * gets consultation type 4, anyone else 1.
     */
    private void addNew() {
        Intent intent = new Intent(TrackerLogActivity.this, AddLogConsultationActivity.class);
        intent.putExtra("patient", patient);
        intent.putExtra("isFromPatient", true);
        intent.putExtra("consultationType", CAN_REVIEW ? 4 : 1);
        // Builds a tag from the tracker name, e.g. "Blood Pressure" becomes
        // "patient_blood_pressure_tracker_list".
        intent.putExtra("from", String.format("patient_%s_tracker_list", trackerName.replaceAll(" ", "_").toLowerCase()));
        startActivity(intent);

    }

    private void setAction() {

        // The button appears only when the user holds the add permission and the caller allowed
        // adding readings.
        addNewTrackerEntry.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_tracker.add")
                && CAN_ADD_READING ? View.VISIBLE : View.GONE);

        addNewTrackerEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewTracker();
            }
        });

        relDateTopFROM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(editTextDateFROM, FROM_DATE);
            }
        });

        relDateTopTO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(editTextDateTO, TO_DATE);
            }
        });

        // Scrolling down (dy > 0) slides the add button away; scrolling up or a zero delta brings
        // it back.
        verticalListView.setOnScrollChangeListener(new VerticalRecyclerView.ScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    slideDownButton(true);
                } else {
                    slideUpButton(true);
                }
            }

        });
        // The empty-state action button opens the same add-entry screen as the floating button.
        verticalListView.setActionButtonClickListener(new VerticalRecyclerView.ActionButtonClickListener() {
            @Override
            public void onActionButtonClicked() {
                addNewTracker();

            }
        });
    }

    /**
     * Change input date
     */
    public void showDateDialog(final FloatingEditTextExt floatingEditTextExt, final int type) {

        // Starts the picker on today unless the field already holds a date, which is parsed as
        // dd-MM-yyyy.
        Calendar calendar = Calendar.getInstance();

        if (!TextUtils.isEmpty(floatingEditTextExt.getText())) {
            calendar.setTimeInMillis(AppUtils.parseMillis(floatingEditTextExt.getText(), "dd-MM-yyyy"));
        }

        showDateDialog(calendar, new BaseActivity.DateSetListener() {
            @Override
            public void onDateReceive(DatePicker view, int day, int month, int year) {

                // Written as year-month-day from the picker's values, then stored through the
                // matching setter, which also saves it for the monitoring-graph caller.
                String date = year + "-" + month + "-" + day;

                floatingEditTextExt.setText(date);

                switch (type) {
                    case FROM_DATE:
                        setFromDate(date);
                        break;
                    case TO_DATE:
                        setToDate(date);
                        break;
                }

                // Every pick re-validates the range and reloads if it is valid.
                checkDate();
            }
        });

    }

    /**
     * Check from date and end date, for getting tracker log.
     */
    private void checkDate() {
        // A new date window starts from the first page again, so the end-of-list flag and the
        // limits are reset before any fetch.
        limitExceeded = false;
        lowerLimit = 0;
        upperLimit = 24;

        // An empty field counts as 0 millis, so both empty (the "All" filter) passes the check,
        // while a From date with an empty To fails it.
        long fromDate = TextUtils.isEmpty(editTextDateFROM.getText()) ? 0 :
                AppUtils.parseMillis(editTextDateFROM.getText(), "dd-MM-yyyy");
        long toDate = TextUtils.isEmpty(editTextDateTO.getText()) ? 0 :
                AppUtils.parseMillis(editTextDateTO.getText(), "dd-MM-yyyy");

        // A start after the end shows a toast and skips the fetch, leaving the old rows on screen.
        if (fromDate > toDate) {
            AppUtils.showToast(this, getString(R.string.error_text_form_date_greater_than_to_date),
                    Toast.LENGTH_SHORT);
            return;
        }

        getTrackerLogList(true);

    }

    public void setDateRangeDropdown(final DropDownView dropdownFilter) {

        ArrayList<DropDownModel> dropDowns = new ArrayList<>();

        // Each array item holds "label,value"; the part before the comma is shown and the part
        // after it is kept as the item's object.
        String[] filters = getResources().getStringArray(R.array.tracker_log_filter);
        for (String s : filters) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(s.split(",")[1]);
            dropDownModel.setText(s.split(",")[0]);
            dropDowns.add(dropDownModel);
        }

        // The monitoring-graph caller shows its saved filter; any other caller shows the label of
        // the fourth array item.
        dropdownFilter.setText(source == SOURCE_MONITORING_GRAPH_FRAGMENT ?
                AppPrefs.getMonitoringPlanTrackerFilter(this) :
                filters[3].split(",")[0]);

        dropdownFilter.setupSelectionDialog(this, dropDowns, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropdownFilter.setText(dropDownModel.getText());

                // Choosing "Date Range" fills only empty fields: To with today and From with three
                // months back, both as day-month-year without padding.
                if ("Date Range".equalsIgnoreCase(dropDownModel.getText().trim())) {
                    if (TextUtils.isEmpty(editTextDateTO.getText())) {
                        DateTime dateTime = new DateTime();
                        setToDate(dateTime.getDayOfMonth() + "-" + dateTime.getMonthOfYear() + "-" +
                                dateTime.getYear());
                    }

                    if (TextUtils.isEmpty(editTextDateFROM.getText())) {
                        DateTime dateTime = new DateTime().plusMonths(-3);
                        setFromDate(dateTime.getDayOfMonth() + "-" + dateTime.getMonthOfYear() + "-" +
                                dateTime.getYear());
                    }
                }
                // Passing false means a "Date Range" choice only reveals the date row here; the
                // fetch comes once the user picks a date.
                setDateFilterBaseVisibility(dropDownModel.getText(), false);

            }
        });
    }

    /**
     * Applies a filter label: saves it for the monitoring-graph caller, sets the empty-state text,
     * fills the From/To fields and, except for "Date Range", always fetches.
     */
    public void setDateFilterBaseVisibility(String filter, boolean isOriginalRequest) {
        if (source == SOURCE_MONITORING_GRAPH_FRAGMENT) {
            AppPrefs.setMonitoringPlanTrackerFilter(filter, this);
        }
        // "Date Range" keeps the user's dates in the visible date row and returns early; only the
        // monitoring-graph caller restores saved dates, and it fetches only on the first load.
        if (filter.equalsIgnoreCase("Date Range")) {
            filterBaseDate.setVisibility(View.VISIBLE);
            if (source == SOURCE_MONITORING_GRAPH_FRAGMENT) {
                setFromDate(AppPrefs.getMonitoringPlanTrackerFilterStartDate(this));
                setToDate(AppPrefs.getMonitoringPlanTrackerFilterEndDate(this));
                if (isOriginalRequest) {
                    checkDate();
                }
            }
            verticalListView.setInfoText(R.string.vp_tracker_ind_log_empty_text_1,
                    R.string.vp_tracker_ind_log_empty_text_3, R.string.vp_tracker_ind_log_empty_buton_text);
            return;
        } else if ("All".equalsIgnoreCase(filter)) {
            verticalListView.setInfoText(R.string.vp_tracker_ind_log_empty_text_1,
                    R.string.vp_tracker_ind_log_empty_text_2, R.string.vp_tracker_ind_log_empty_buton_text);
        } else {
            verticalListView.setInfoText(R.string.vp_tracker_ind_log_empty_text_1,
                    R.string.vp_tracker_ind_log_empty_text_3, R.string.vp_tracker_ind_log_empty_buton_text);

        }

        // From starts equal to now, so a label not matched below yields a one-day window ending
        // today.
        DateTime currentDate = new DateTime();
        DateTime fromDate = new DateTime();

        filterBaseDate.setVisibility(View.GONE);
        // Each preset moves From back from today, e.g. "Last Week" sets From seven days before To.
        if (filter.equalsIgnoreCase("Last Week")) {
            fromDate = currentDate.plusDays(-7);
        } else if (filter.equalsIgnoreCase("Last Month")) {
            fromDate = currentDate.plusMonths(-1);
        } else if (filter.equalsIgnoreCase("Last 3 months")) {
            fromDate = currentDate.plusMonths(-3);
        } else if (filter.equalsIgnoreCase("Last Year")) {
            fromDate = currentDate.plusYears(-1);
        }

        setToDate(currentDate.getDayOfMonth() + "-" + currentDate.getMonthOfYear() +
                "-" + currentDate.getYear());
        setFromDate(fromDate.getDayOfMonth() + "-" + fromDate.getMonthOfYear() +
                "-" + fromDate.getYear());

        // "All" clears both fields, so the request is sent with empty startDate and endDate.
        if (filter.equalsIgnoreCase("All")) {
            setToDate("");
            setFromDate("");
        }

        checkDate();
    }

    /**
     * Raises both limits by 25, so the next request asks for 49, then 74 entries.
     */
    public void getNextPage() {
        lowerLimit = lowerLimit + 25;
        upperLimit = upperLimit + 25;
        getTrackerLogList(true);
    }

    public void getTrackerLogList(boolean hideLoader) {
        if (limitExceeded) {
            return;
        }
        // The request always starts at offset 0 with max set to upperLimit, so each page reloads
        // every entry from the start and the whole list is rebuilt; the dates are sent exactly as
        // typed in the fields.
        String url = ApiEndpoints.getTrackerEntries + "patientUserId=" + patientUserIdId +
                "&packageId=" + packageId + "&trackableId=" + trackableId +
                "&max=" + upperLimit + "&offset=" + 0 +
                "&timezoneOffset=" + AppUtils.getUtcOffset() +
                "&startDate=" + editTextDateFROM.getText() + "&endDate=" + editTextDateTO.getText() +
                "&token=" + AppPrefs.getUserAuthToken(this);
        TrackerService.getInstance().getTrackerLogList(hideLoader, this,
                new TrackerService.ServiceListener<TrackerEntries>() {
                    @Override
                    public void serviceSuccess(final TrackerEntries model) {
                        // Clearing the flag here is what ends a review started in
                        // reviewTrackerEntriesForPatient, since a successful review reloads
                        // through this method.
                        isAPICallInProgress = false;
                        // Marks the end of data when the server count is non-zero and below the
                        // max; e.g. count 30 with max 49 sets it, while count 0 or null never
                        // does.
                        limitExceeded = model.getCount() != null && model.getCount() != 0 &&
                                model.getCount() < upperLimit;
                        // The response's unit settings are saved in AppPrefs and, for a full
                        // profile, copied onto the patient that is handed back when the screen
                        // closes.
                        AppPrefs.setUserUnitSettings(model.getUserSettings().toString(), TrackerLogActivity.this);
                        if (patient instanceof PatientProfileInfo) {
                            ((PatientProfileInfo) patient).setUserSettings(model.getUserSettings());
                        }
                        // Rows are rebuilt from nothing on each response, so no duplicates come
                        // from repeated pages.
                        trackers.clear();

                        try {

                            // Fills the tracker's own entry list, used by the plot header:
                            // trackable "5" gets every entry from every date group, and any other
                            // tracker only the first entry of the first group.
                            model.getTracker().entries = new ArrayList<>();
                            try {
                                if (null != model.getTracker().getTrackerId()) {
                                    if (model.getTracker().getTrackableId().equals("5")) {
                                        if (model.getEntries().size() > 0) {
                                            for (EntriesWithDate entriesWithDate : model.getEntries()) {
                                                for (int i = 0; i < entriesWithDate.getValue().size(); i++) {
                                                    model.getTracker().entries.add(entriesWithDate.getValue().get(i));
                                                }
                                            }
                                        }

                                    } else {
                                        if (model.getEntries().size() > 0)
                                            model.getTracker().entries.add(model.getEntries().get(0).getValue().get(0));
                                    }
                                }
                            } catch (Exception e) {
                                if (model.getEntries().size() > 0)
                                    model.getTracker().entries.add(model.getEntries().get(0).getValue().get(0));
                            }
                            // Copied here so the add and detail screens receive the attachment
                            // flag from the latest response.
                            addHasAttachment = model.getTracker().getHasAttachment();
                            // Trackers with these codes show no plot header
                            switch (AppUtils.getTrackerCode(model.getTracker().getName(), model.getTracker().getTrackableId())) {
                                case "21":
                                case "48":
                                case "85":
                                case "70":
                                case "49":
                                case "52":
                                case "75":
                                    break;
                                default:
                                    // Other trackers get a plot header row (view type 0) only when
                                    // the response has plot entries; it carries the plot entries
                                    // and the last entry.
                                    if (model.getPlotEntries() != null && !model.getPlotEntries().isEmpty()) {
                                        TrackerBase trackerBase = new TrackerBase();
                                        trackerBase.setViewType(0);
                                        model.getTracker().setPlotEntries(model.getPlotEntries())
                                                .setLastEntry(model.getLastEntry());
                                        trackerBase.setTracker(model.getTracker());
                                        trackers.add(trackerBase);
                                    }
                                    break;
                            }

                            // Each date group adds a header row (view type 2) with its month
                            // string, followed by one row per entry.
                            for (EntriesWithDate entriesWithDate : model.getEntries()) {
                                TrackerBase trackerBase = new TrackerBase();
                                trackerBase.setViewType(2);
                                trackerBase.setDateString(entriesWithDate.getMonth());
                                trackers.add(trackerBase);
                                for (Entry entry : entriesWithDate.getValue()) {
                                    int viewTYpe;
                                    TrackerBase tb = new TrackerBase();

                                    // Entry type "1" becomes view type 4 for trackable "52", else
                                    // 1; type "2" becomes 5 for note types "3" or "4", else 3;
                                    // type "18" becomes 6; anything else becomes 1.
                                    if (entry.getPersonalHealthRecordItemEntry().getItemEntryType().equalsIgnoreCase("1")) {
                                        if (entry.getPersonalHealthRecordItemEntry().getTrackableId().equalsIgnoreCase("52")) {
                                            viewTYpe = 4;
                                        } else {
                                            viewTYpe = 1;
                                        }
                                    } else if ("2".equalsIgnoreCase(entry.getPersonalHealthRecordItemEntry().getItemEntryType())) {
                                        if ("3".equalsIgnoreCase(entry.getPersonalHealthRecordItemEntry().getNoteEntryType()) ||
                                                "4".equalsIgnoreCase(entry.getPersonalHealthRecordItemEntry().getNoteEntryType())) {
                                            viewTYpe = 5;
                                        } else {
                                            viewTYpe = 3;
                                        }
                                    } else if ("18".equalsIgnoreCase(entry.getPersonalHealthRecordItemEntry().getItemEntryType())) {
                                        viewTYpe = 6;
                                    } else {
                                        viewTYpe = 1;
                                    }
                                    tb.setViewType(viewTYpe);
                                    tb.setEntry(entry);
                                    // Each entry row carries the caller's review permission so the
                                    // adapter can offer review.
                                    tb.setCanReview(CAN_REVIEW);
                                    trackers.add(tb);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (limitExceeded) {
                            // A footer row of view type 7 closes the list once the end of data is
                            // reached.
                            trackers.add(new TrackerBase().setViewType(7));
                        }
                        verticalListView.refreshEmptyState();
                    }

                    // A failed fetch leaves the list and paging fields as they were.
                    @Override
                    public void serviceFailed(String error) {

                    }
                }, url);
    }

    /**
     * Only acts while the button is hidden, so repeated scroll events do not replay the animation.
     */
    public void slideUpButton(boolean animate) {
        if (addNewTrackerEntry.getVisibility() == View.GONE) {
            animateButton(animate, R.anim.fab_slide_in_from_down, true);
        }
    }

    public void slideDownButton(boolean animate) {
        if (addNewTrackerEntry.getVisibility() == View.VISIBLE) {
            animateButton(animate, R.anim.fab_slide_out_to_down, false);
        }
    }

    /**
     * The animation plays whenever requested, but visibility is re-checked against the add
     * permission and CAN_ADD_READING, so scrolling never shows the button to someone who cannot
     * add.
     */
    private void animateButton(boolean animate, int animationId, boolean isShow) {
        if (animate) {
            Animation slideIn = AnimationUtils.loadAnimation(this, animationId);
            addNewTrackerEntry.startAnimation(slideIn);
        }

        addNewTrackerEntry.setVisibility(isShow && AppUtils.hasPermission("emp.patient_management.patient_tracker.add")
                && CAN_ADD_READING ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the detail screen for the entry at the given row with the same ids and permissions
     * this screen was given; its RESULT_OK triggers a reload.
     */
    public void goToDetailView(int pos) {
        Entry entry = this.trackers.get(pos).getEntry();
        Intent trackerActivity = new Intent(this, TrackerSingleFieldDetailActivity.class);
        trackerActivity.putExtra("MODEL", entry);
        trackerActivity.putExtra("ENTRY_ID", entry.getId());
        trackerActivity.putExtra("patient", patient);
        trackerActivity.putExtra("TYPE", trackerName);
        trackerActivity.putExtra("TRACKER_ID", trackerId);
        trackerActivity.putExtra("TRACKABLEID", trackableId);
        trackerActivity.putExtra("PATIENT_ID", patientId);
        trackerActivity.putExtra("HAS_ATTACHMENT", addHasAttachment);
        trackerActivity.putExtra("PATIENTUSER_ID", patientUserIdId);
        trackerActivity.putExtra("CAN_REVIEW", CAN_REVIEW);
        trackerActivity.putExtra("CAN_ADD_READING", CAN_ADD_READING);
        startActivityForResult(trackerActivity, ACTIVITY_RESULT_CODE);
    }

    /**
     * Only an entry whose view status is "0" can be reviewed, and only while no other review is in
     * flight; otherwise a toast explains that a review is under way.
     */
    public void reviewTracker(int pos, TrackerService.ServiceListener serviceListener) {
        Entry entry = this.trackers.get(pos).getEntry();
        if (entry.getViewStatus().equalsIgnoreCase("0")) {
            if (!isAPICallInProgress) {
                reviewTrackerEntriesForPatient(entry, serviceListener);
            } else {
                AppUtils.showToast(TrackerLogActivity.this,
                        getString(R.string.monitoring_details_patient_reviewing_tracker), Toast.LENGTH_SHORT);
            }
        }
    }

    private void reviewTrackerEntriesForPatient(Entry entry, final TrackerService.ServiceListener serviceListener) {
        // Set before the request so taps made during it are refused by reviewTracker.
        isAPICallInProgress = true;
        String url = ApiEndpoints.reviewTrackerEntriesForPatient + "patientUserId=" + patientUserIdId +
                "&token=" + AppPrefs.getUserAuthToken(this) +
                "&entryIds=" + entry.getId();
        TrackerService.getInstance().reviewTrackerEntriesForPatient(true, this,
                new TrackerService.ServiceListener<ResponseModel>() {
                    @Override
                    public void serviceSuccess(ResponseModel model) {
                        // On success the caller's listener is told first and the list reloads from
                        // the first page; upperLimit is kept, so the reload asks for the same
                        // number of entries already shown.
                        if (model.getStatus() != null && model.getStatus()) {
                            limitExceeded = false;
                            lowerLimit = 0;
                            if (serviceListener != null) {
                                serviceListener.serviceSuccess(model);
                            }
                            getTrackerLogList(true);
                            AppUtils.showToast(TrackerLogActivity.this, getString(R.string.monitoring_details_patient_succ_reviewing_tracker),
                                    Toast.LENGTH_SHORT);
                        } else {
                            // A false or missing status counts as a failure: the flag is cleared
                            // right away and the listener gets the response as text.
                            isAPICallInProgress = false;
                            if (serviceListener != null) {
                                serviceListener.serviceFailed(model.toString());
                            }
                        }

                    }

                    @Override
                    public void serviceFailed(String error) {
                        isAPICallInProgress = false;
                        if (serviceListener != null) {
                            serviceListener.serviceFailed(error);
                        }
                    }
                }, url);
    }

    /**
     * The consultation icon appears only with the consultation-note permission and when
     * containsActivity finds no AddLogConsultationActivity; otherwise 0, the value setToolBarIcons
     * uses for its empty slots.
     */
    private int getActionIcon() {
        if (organizationInfoController != null && AppUtils.hasPermission("emp.services.consultation_note.add") &&
                !containsActivity("AddLogConsultationActivity")) {
            return R.drawable.vp_consult_detail_icon;
        }

        return 0;
    }

    /**
     * IntentFactory picks the entry screen for this trackable id; with no matching screen nothing
     * opens.
     */
    private void addNewTracker() {
        Intent intent = new IntentFactory(this).getTrackerIntent(trackableId);
        if (intent == null) return;

        intent.putExtra("TYPE", trackerName);
        intent.putExtra("TRACKER_ID", trackerId);
        intent.putExtra("TRACKABLEID", trackableId);
        intent.putExtra("HAS_ATTACHMENT", addHasAttachment);
        intent.putExtra("PATIENTUSER_ID", patientUserIdId);
        intent.putExtra("patientId", patientId);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add or detail screen resets paging to the first page
        // and reloads.
        if (requestCode == ACTIVITY_RESULT_CODE && resultCode == RESULT_OK) {
            limitExceeded = false;
            lowerLimit = 0;
            upperLimit = 24;
            getTrackerLogList(true);
        }
    }

    @Override
    public void onBackPressed() {
        preBackPressed();
        super.onBackPressed();
    }

    /**
     * Both back paths hand the current patient, which may have been refetched or updated here, to
     * the caller with RESULT_OK.
     */
    private void preBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("patient", patient);
        setResult(RESULT_OK, intent);
    }

    /**
     * Set from date
     */
    private void setFromDate(String date) {
        if (source == SOURCE_MONITORING_GRAPH_FRAGMENT) {
            // The monitoring-graph caller saves the date, storing null for an empty or blank
            // value; the field shows "" for null.
            AppPrefs.setMonitoringPlanTrackerFilterStartDate(date == null || date.trim().isEmpty() ? null : date, this);
        }
        editTextDateFROM.setText(date == null ? "" : date);
    }

    /**
     * Set end date.
     */
    private void setToDate(String date) {
        if (source == SOURCE_MONITORING_GRAPH_FRAGMENT) {
            AppPrefs.setMonitoringPlanTrackerFilterEndDate(date == null || date.trim().isEmpty() ? null : date, this);
        }
        editTextDateTO.setText(date == null ? "" : date);
    }

    /**
     * A ProfileInfo is merged into a full PatientProfileInfo, which is then shown whole; if
     * patient is not one, the ProfileInfo is shown without being kept, and any other model
     * replaces patient outright.
     */
    @Override
    public void updatePatientDetails(BaseModel baseModel) {
        if (baseModel instanceof ProfileInfo) {
            if (patient instanceof PatientProfileInfo) {
                ((PatientProfileInfo) patient).setProfileInfo((ProfileInfo) baseModel);
                baseModel = patient;
            }
        } else {
            patient = baseModel;
        }
        patientDetailsController.setValues(baseModel);
    }
}
