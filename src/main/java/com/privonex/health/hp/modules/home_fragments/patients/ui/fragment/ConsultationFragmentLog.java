/*
 * Shows the main consultation-note log as a date-grouped list and starts the flows to filter, add,
 * view and download notes. onViewCreated builds the views and the adapter, sets the click
 * listeners and reads the employee user id. onResume then checks the list permission, resets
 * paging after a newly applied filter, and calls getLogConsultationsList. That method renders the
 * filter summary, turns the stored date-range choice into start and end dates, requests the list,
 * and refills the shared model list. The adapter receives this fragment, and getNextPage,
 * openLogConsultationDetailView and openPDF are not called within this class.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.textview.BlackTextView;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.PatientListActivity;
import com.privonex.health.hp.modules.home_fragments.patients.ui.adapter.ConsultationFragmentAdapter;
import com.privonex.health.hp.modules.log_consultations.log_service.LogService;
import com.privonex.health.hp.modules.log_consultations.model.Encounter;
import com.privonex.health.hp.modules.log_consultations.model.EncounterAdapterModel;
import com.privonex.health.hp.modules.log_consultations.model.Encounters;
import com.privonex.health.hp.modules.log_consultations.model.LogConsultationsList;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.log_consultations.ui.CNPDFActivity;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultationDetal;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultationsFilter;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;
import java.util.List;

public class ConsultationFragmentLog extends Fragment {
    /**
     * onActivityResult and showPatientListToAddLogConsultation use the literal 1998, which equals
     * this constant.
     */
    public static final int PATIENT_LIST_TO_ADD_CONSULTATION_LOG_REQUEST_CODE = 1998;
    private String employeeUserID;
    /**
     * Set once a response holds fewer items than requested; after that getLogConsultationsList
     * returns at once until onResume resets it before reloading.
     */
    private boolean limitExceeded = false;
    private int lowerLimit = 0;
    private OrganizationInfoController organizationInfoController;
    /**
     * Created in init and handed to the adapter. serviceSuccess clears and refills this same
     * instance and never replaces it.
     */
    private List<EncounterAdapterModel> reportsListModels;
    /**
     * Sent as max together with offset=0, so each request fetches from the start. It starts at 24
     * and grows by 25 per getNextPage, giving 24, 49, 74 and so on.
     */
    private int upperLimit = 24;
    /**
     * Looked up with the filter button's id, so hiding it in onResume hides the filter button.
     */
    private RelativeLayout filterBaseKey;
    private RelativeLayout imageViewFilterButtonBase;
    private VerticalRecyclerView listLog;
    private BlackTextView txtSearchTextFIlter;

    /**
     * Builds a summary such as "Video @ BranchName by DoctorName Last 7 days" from the stored
     * filter. The type label comes first, then the branch and doctor names when their ids are set,
     * then the date-range text.
     */
    private void setFilterTextString() {
        Context context = getContext();
        // A type id with no matching option yields an empty label, so the summary starts with the
        // branch or date part.
        String consultationType = getConsultationType(AppPrefs.getMainLogConsultationFilterConsultationTypeId(context).trim());
        // The stored branch id decides whether to append, but the appended text is the separately
        // stored branch display name. A null context gives an empty name.
        if (!AppPrefs.getMainLogConsultationFilterConsultation(context).trim().isEmpty()) {
            consultationType = consultationType + " " + "@" + " " + (context == null ? "" : context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("MAINLOGCONSULTATIONFILTERCONSULTATIONNAME", "")).trim();
        }
        if (AppPrefs.getMainLogConsultationFilterDoctor(context).length() != 0) {
            consultationType = consultationType + " " + "by" + " " + (context != null ? context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("MAINLOGCONSULTATIONFILTERDOCTORNAME", "") : "").trim();
        }
        // A range of "-1" puts the all-dates text in front. "7" and "30" append a relative range,
        // and "0" appends a custom range. Any other value adds no date text.
        if (AppPrefs.getMainLogDateRange(context).equalsIgnoreCase("-1")) {
            consultationType = getString(R.string.vp_log_consultation_option_date_all) + " " + consultationType;
        } else if (AppPrefs.getMainLogDateRange(context).equalsIgnoreCase("7")) {
            consultationType = consultationType + " " + getString(R.string.vp_log_consultation_option_date_7_days);
        } else if (AppPrefs.getMainLogDateRange(context).equalsIgnoreCase("30")) {
            consultationType = consultationType + " " + getString(R.string.vp_log_consultation_option_date_30_days);
        } else if (AppPrefs.getMainLogDateRange(context).equalsIgnoreCase("0")) {
            // The stored custom range is "start,end". If it has no comma, dates[1] throws, the
            // exception is caught, and no date text is added.
            try {
                String[] dates = AppPrefs.getMainLogDateRangeDate(context).split(",");
                consultationType = consultationType + " " + String.format(getString(R.string.vp_log_consultation_option_date_date_range), new Object[]{dates[0], dates[1]}).trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.txtSearchTextFIlter.setText(consultationType.trim());
        // When no filter is set and the range is "-1", the built text is replaced by the label of
        // option id "-1".
        if (AppPrefs.getMainLogDateRange(context).equalsIgnoreCase("-1") && AppPrefs.getMainLogConsultationFilterConsultation(context).trim().isEmpty() && AppPrefs.getMainLogConsultationFilterDoctor(context).trim().isEmpty() && AppPrefs.getMainLogConsultationFilterConsultationTypeId(context).trim().isEmpty()) {
            this.txtSearchTextFIlter.setText(getConsultationType("-1"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a VirtualPracticeDashboard host has a header to refresh. With any other host the
        // cast fails, and the exception is swallowed.
        try {
            ((VirtualPracticeDashboard) getActivity()).updateProfileHeader();
        } catch (Exception e) {
            e.getMessage();
        }
        // The filter screen sets this flag. Clearing it right after resetting paging means a new
        // filter restarts from the first page only once.
        if ((getContext() == null ? Boolean.FALSE : Boolean.valueOf(getContext().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean("MAIN_LOG_CONSULTATION_FILTER_APPLIED", false))).booleanValue()) {
            this.limitExceeded = false;
            this.lowerLimit = 0;
            this.upperLimit = 24;
            AppPrefs.setMainLogConsultationFilterApplied(Boolean.FALSE, getContext());
        }
        // Clearing limitExceeded here means every resume with permission reloads the list, even
        // after the last page was reached.
        if (AppUtils.hasPermission("emp.services.consultation_note.list_view").booleanValue()) {
            this.limitExceeded = false;
            getLogConsultationsList();
            return;
        }
        // Without permission, the list shows a permission empty state with no action button, and
        // filtering is hidden.
        this.listLog.setEmptyCaseImage(R.drawable.phr_profile);
        this.listLog.setInfoText(R.string.all_Consultation_Logs_list_text_main_1, R.string.permission_access, R.string.all_Consultation_Logs_list_text_main_1);
        this.listLog.hideActionButton();
        this.listLog.refreshEmptyState();
        this.filterBaseKey.setVisibility(View.GONE);
    }

    // Option entries are comma-separated: index 1 holds the type id, index 2 its label.
    private String getConsultationType(String typeId) {
        String trimmedTypeId;
        // A null id is treated as empty, so it matches only an option whose id part is empty.
        if (typeId == null) {
            trimmedTypeId = "";
        } else {
            trimmedTypeId = typeId.trim();
        }
        for (String option : getResources().getStringArray(R.array.vp_log_consultation_option)) {
            // Each entry needs at least three comma-separated parts, or parts[2] throws.
            String[] parts = option.split(",");
            if (trimmedTypeId.equalsIgnoreCase(parts[1])) {
                return parts[2];
            }
        }
        return "";
    }

    private void getEmployeeUserID() {
        this.employeeUserID = this.organizationInfoController.getEmployeeUserId();
    }

    public static ConsultationFragmentLog getInstance() {
        return new ConsultationFragmentLog();
    }

    private void getLogConsultationsList() {
        // Set when the previous response was short. getNextPage still grows the limits but then
        // makes no request.
        if (this.limitExceeded) {
            return;
        }
        Context context = getContext();
        setFilterTextString();
        String startDate = "";
        String endDate;
        // Dates are sent as dd-MM-yyyy. "7" gives today minus seven days through today, "30" the
        // same over thirty days, "0" the stored pair, and "-1" or any other value sends both
        // empty.
        if (!AppPrefs.getMainLogDateRange(context).equalsIgnoreCase("-1")) {
            if (AppPrefs.getMainLogDateRange(context).equalsIgnoreCase("7")) {
                String sevenDaysAgo = AppUtils.formatDateWithPattern(AppUtils.getDateAfterDays(-7), "dd-MM-yyyy");
                endDate = AppUtils.formatDateWithPattern(AppUtils.getDateAfterDays(0), "dd-MM-yyyy");
                startDate = sevenDaysAgo;
            } else if (AppPrefs.getMainLogDateRange(context).equalsIgnoreCase("30")) {
                String thirtyDaysAgo = AppUtils.formatDateWithPattern(AppUtils.getDateAfterDays(-30), "dd-MM-yyyy");
                endDate = AppUtils.formatDateWithPattern(AppUtils.getDateAfterDays(0), "dd-MM-yyyy");
                startDate = thirtyDaysAgo;
            } else if (AppPrefs.getMainLogDateRange(context).equalsIgnoreCase("0")) {
                String start = "";
                String end = "";
                // A malformed stored pair leaves start and end empty, or only start set when there
                // is no comma.
                try {
                    String[] dates = AppPrefs.getMainLogDateRangeDate(context).split(",");
                    start = dates[0];
                    end = dates[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startDate = start;
                endDate = end;
            } else {
                endDate = "";
            }
        } else {
            endDate = "";
        }
        // The filter values are sent as stored in preferences: doctor and type ids, and the branch
        // id as branchId. employeeUserID must already be set by onViewCreated.
        String url = ApiEndpoints.getLogConsultationsList + "organizationId=" + AppPrefs.getOrganisationId(context) + "&startDateStr=" + startDate + "&endDateStr=" + endDate + "&employeeUserId=" + this.employeeUserID + "&isFromMainConsultation=true&doctor=" + AppPrefs.getMainLogConsultationFilterDoctor(context) + "&type=" + AppPrefs.getMainLogConsultationFilterConsultationTypeId(context) + "&branchId=" + AppPrefs.getMainLogConsultationFilterConsultation(context) + "&offset=0&max=" + this.upperLimit + "&token=" + AppPrefs.getUserAuthToken(context);
        LogService.getInstance().getLogConsultationsList(true, (BaseActivity) getActivity(), new LogService.ServiceListener<LogConsultationsList>() {
            // On failure nothing changes; the list keeps its previous rows and limitExceeded its
            // previous value.
            @Override
            public void serviceFailed() {
            }

            @Override
            public void serviceSuccess(LogConsultationsList logConsultationsList) {
                // Example: max=49 and a count of 40 gives 40 < 49, so paging stops. A count of
                // exactly 49 leaves it open for another request.
                ConsultationFragmentLog.this.limitExceeded = logConsultationsList.getCount() < ConsultationFragmentLog.this.upperLimit;
                // Rebuilding from scratch fits the offset-0 requests, which return all earlier
                // rows again.
                ConsultationFragmentLog.this.reportsListModels.clear();
                // Each date group adds one header row, view type 0 with the date string, followed
                // by one row of view type 1 per encounter. Two dates with three notes each give
                // eight rows.
                for (Encounters encounters : logConsultationsList.getEncounters()) {
                    EncounterAdapterModel encounterAdapterModel = new EncounterAdapterModel();
                    encounterAdapterModel.setViewType(0);
                    encounterAdapterModel.setDateString(encounters.getDate());
                    ConsultationFragmentLog.this.reportsListModels.add(encounterAdapterModel);
                    for (Encounter encounter : encounters.getValue()) {
                        EncounterAdapterModel encounterAdapterModel2 = new EncounterAdapterModel();
                        encounterAdapterModel2.setEncounter(encounter);
                        encounterAdapterModel2.setViewType(1);
                        ConsultationFragmentLog.this.reportsListModels.add(encounterAdapterModel2);
                    }
                }
                // Called after the rows are rebuilt so that the empty-case view reflects the new
                // contents.
                ConsultationFragmentLog.this.listLog.refreshEmptyState();
            }
        }, url);
    }

    private void init(View view) {
        // Runs before getEmployeeUserID, which reads from this controller.
        this.organizationInfoController = new OrganizationInfoController(view.getContext());
        this.imageViewFilterButtonBase = (RelativeLayout) view.findViewById(R.id.imageViewFilterButtonBase);
        this.txtSearchTextFIlter = (BlackTextView) view.findViewById(R.id.txtSearchTextFIlter);
        this.filterBaseKey = (RelativeLayout) view.findViewById(R.id.imageViewFilterButtonBase);
        VerticalRecyclerView verticalRecyclerView = (VerticalRecyclerView) view.findViewById(R.id.lstLog);
        this.listLog = verticalRecyclerView;
        verticalRecyclerView.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getContext()));
        this.listLog.setEmptyCaseImage(R.drawable.vp_patient_log_consultation_empty_case_image);
        // The middle info text depends on whether the user may add notes.
        this.listLog.setInfoText(R.string.all_Consultation_Logs_list_text_main_1, AppUtils.hasPermission("emp.services.consultation_note.add").booleanValue() ? R.string.all_Consultation_Logs_list__text_main_2 : R.string.all_Consultation_Logs_list__text_main_2_no_privilage, R.string.all_Consultation_Logs_list_main_buton_text);
        // When the physical consultation preference is "false" the add button stays hidden.
        // Otherwise it is shown only with the add permission.
        if (AppPrefs.getPhysicalConsultation(getActivity()).equals("false")) {
            this.listLog.getDoActionButtonVList().setVisibility(View.GONE);
        } else {
            this.listLog.getDoActionButtonVList().setVisibility(AppUtils.hasPermission("emp.services.consultation_note.add").booleanValue() ? View.VISIBLE : View.GONE);
        }
        // Must exist before the adapter is built, because the adapter receives this list.
        this.reportsListModels = new ArrayList<>();
        this.listLog.setAdapter(new ConsultationFragmentAdapter(this, (ArrayList) this.reportsListModels, this.organizationInfoController));
    }

    /**
     * The patient goes to AddLogConsultationActivity both as an object and as its id. The "from"
     * marker tells that screen the request came from the main log.
     */
    public void addLogConsultationToPatient(Patient patient) {
        Intent intent = new Intent(getActivity(), AddLogConsultationActivity.class);
        intent.putExtra("patient", patient);
        intent.putExtra("patientId", patient.getId());
        intent.putExtra("from", "main_log_consultation");
        startActivity(intent);
    }

    /**
     * Only upperLimit reaches the request, so the next call asks for 25 more rows from offset 0.
     */
    public void getNextPage() {
        this.lowerLimit += 25;
        this.upperLimit += 25;
        getLogConsultationsList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The patient extra is expected in the returned intent.
        if (1998 == requestCode && Activity.RESULT_OK == resultCode) {
            // 1998 is the request code set by showPatientListToAddLogConsultation, so a patient
            // chosen there goes straight to the add screen.
            addLogConsultationToPatient((Patient) intent.getSerializableExtra("patient"));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.vp_dashboard_fragment_consultation, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        init(view);
        setAction();
        // Runs after init has created organizationInfoController. onResume, which runs later,
        // builds the request URL with this id.
        getEmployeeUserID();
    }

    public void openLogConsultationDetailView(EncounterAdapterModel encounterAdapterModel) {
        // Legacy notes (isLegacy 1) open the native detail screen with the whole model. All others
        // open in the note viewer.
        if (encounterAdapterModel.getEncounter().getIsLegacy() == 1) {
            Intent intent = new Intent(getActivity(), LogConsultationDetal.class);
            intent.putExtra("MODEL", encounterAdapterModel);
            startActivity(intent);
            return;
        }
        openPDF(encounterAdapterModel);
    }

    public void openPDF(EncounterAdapterModel encounterAdapterModel) {
        // A null model or a model without an encounter opens nothing.
        if (!(encounterAdapterModel == null || encounterAdapterModel.getEncounter() == null)) {
            // The viewer URL is the admin portal host plus the note path, followed by the auth
            // token, the organization UUID, the patient's UUID and the note id.
            String viewUrl = ApiEndpoints.httpsPrefix + AppPrefs.getAdminPortal(getActivity()) + ApiEndpoints.noteWebviewPath + AppPrefs.getUserAuthToken(getActivity()) + "&orgUUID=" + AppPrefs.getOrganizationUuid(getActivity()) + "&patientId=" + encounterAdapterModel.getEncounter().getPatient().getUuid() + "&noteId=" + encounterAdapterModel.getEncounter().getId();
            // The download link is given separately so that CNPDFActivity can offer the PDF with
            // sourceType=4.
            String downloadUrl = ApiEndpoints.logConsultationSummaryPdfLink + "/" + encounterAdapterModel.getEncounter().getId() + "?token=" + AppPrefs.getUserAuthToken(getActivity()) + "&sourceType=4";
            Intent intent = new Intent(getActivity(), CNPDFActivity.class);
            intent.putExtra("url", viewUrl);
            intent.putExtra("download_url", downloadUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void setAction() {
        this.imageViewFilterButtonBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConsultationFragmentLog.this.getActivity(), LogConsultationsFilter.class);
                intent.putExtra("fromMainContext", true);
                ConsultationFragmentLog.this.startActivity(intent);
            }
        });
        this.listLog.setActionButtonClickListener(new VerticalRecyclerView.ActionButtonClickListener() {
            @Override
            public void onActionButtonClicked() {
                ConsultationFragmentLog.this.showPatientListToAddLogConsultation();
            }
        });
    }

    public void showPatientListToAddLogConsultation() {
        Intent intent = new Intent(getActivity(), PatientListActivity.class);
        // Context 1 is passed to PatientListActivity. The chosen patient comes back through
        // onActivityResult under request code 1998.
        intent.putExtra("context", 1);
        startActivityForResult(intent, 1998);
    }
}
