/*
 * Shows an organization's patients as a paged, searchable and filterable list, and lets the user
 * multi-select patients to add them to categories or remove them. onCreateView binds views and the
 * adapter in init, wires listeners in setAction, then loads the first page through
 * callPatientList. callPatientList stores the current search and filter values in fields, builds
 * parallel key/value arrays and hands them to PatientService; a successful response appends to
 * patientList, which the adapter was built over. Paging depends on upperLimit (the request
 * offset), limitExceeded (stops further requests) and flag (the next response replaces the list
 * instead of extending it). A long press switches into multi-selection mode, where scrolling
 * slides the category menu in and out.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionMenu;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.modules.home_fragments.patients.adapter.PatientListRecyclerAdapter;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.AllPatients;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.bundle.PatientFragmentBundle;
import com.privonex.health.hp.modules.home_fragments.patients.patient_service.PatientService;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.CategoryManagementActivity;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.PatientFilterActivity;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.ui.AddPatientActivity;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;
import com.privonex.health.hp.modules.payment.ui.PaymentMainListActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PatientsFragment extends Fragment {

    //region Fields

    //region Variables
    public final static String FROM_OPENED_FROM_NAVIGATION_DRAWER = "navigation_drawer";
    public final static String FROM_BOTTOM_BAR = "bottombar";
    /**
     * Shared with the adapter created in init; results are appended to or cleared in this same
     * instance, never replaced.
     */
    public List<Patient> patientList;
    /**
     * The search text and category ids of the last request, reused by paging and reloads so the
     * next page keeps the same query.
     */
    public String searchKey = "", patientCategoryId = "";
    public GetOrganizationInfo getOrganizationInfo;
    /**
     * Set once a response reports a total no larger than the offset just requested; while true,
     * callPatientList returns before making a request. Each new query resets it first.
     */
    public boolean limitExceeded;
    public PatientListRecyclerAdapter patientListRecyclerAdapter;
    private String INFO_FILTER_BY, INFO_SHOWING, INFO_ACTIVE_PATIENTS;
    private String FILTER_CATEGORIES, FILTER_JOIN_DATE, FILTER_APPROVAL_STATUS, FILTER_UNAPPROVAL_STATUS, FILTER_STATUS_INACTIVE;

    private OrganizationInfoController organizationInfoController;

    /**
     * Used through the host activity's startActivityForResult, so the filter result goes to the
     * activity rather than to this fragment's onActivityResult.
     */
    public final int FILTER_REQUEST_CODE = 2000;
    public final static int CATEGORY_REQUEST_CODE = 2010;
    /**
     * upperLimit is sent as the "offset" request value and grows by progression per page; both are
     * zeroed whenever the query changes.
     */
    public int lowerLimit, upperLimit;
    /**
     * Page size; it matches the "max" value of 25 sent with each request.
     */
    public int progression = 25;
    public PatientService patientService;

    private final int NORMAL_MODE = 1881;
    private final int PATIENT_IN_MULTI_SELECTION = 1882;

    /**
     * Holds NORMAL_MODE or PATIENT_IN_MULTI_SELECTION; the scroll listener only slides the
     * category menu in the second mode.
     */
    private int CURRENT_MODE;
    private final int PATIENT_DETAIL_REQUEST_CODE = 1882;

    public final int ADD_PATIENT_REQUEST_CODE = 2001;
    private boolean isAllSelected;
    /**
     * When true, the next successful response clears patientList before adding results, so a new
     * query replaces the list instead of appending to it.
     */
    public boolean flag = false;
    /**
     * Default filter state: "-1" means no join month or year, "0" means no approval filter, and
     * "true" limits the list to enabled patients.
     */
    public String joinMonth = "-1", joinYear = "-1", isAdminApproved = "0", enabledStatusOnly = "true";
    //endregion

    //region View Variables

    public VerticalRecyclerView recyclerView;

    public SmallTextView textViewShowing;
    public MediumTextViewSecondary textViewShowingFilterText;
    public MediumTextViewSecondary txtTotalCount;
    public RipplesButton imageViewFilterButton;
    private RelativeLayout filterBase;
    public RelativeLayout imageViewFilterButtonBase;

    public FloatingActionButton btnAddPatientToCategory, btnRemovePatientFromCategory;
    public FloatingActionMenu mnuCategoryActions;
    /**
     * Pixel height of the 65dp offset set in init; a bottom padding of zero on the menu means it
     * is slid down.
     */
    private int bottomPaddingForMenuButton = 0;

    //endregion

    //endregion

    //region Methods

    //region Default Methods
    public PatientsFragment() {
    }

    public static PatientsFragment newInstance(PatientFragmentBundle bundle) {
        PatientsFragment fragment = new PatientsFragment();
        return fragment;
    }

    private static PatientsFragment patientsFragment ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dashboard_fragment_patients, container, false);
        // Views are only bound and the first page only fetched while the fragment is attached to
        // an activity; otherwise the unbound layout is returned.
        if (getActivity() != null && isAdded()) {
            init(rootView);
            setAction();
            // First load uses the default filters with an empty search and no category.
            callPatientList(true, "", "", joinMonth, joinYear, isAdminApproved, enabledStatusOnly);
        }
        return rootView;
    }

    private void init(View rootView) {

        // Must be created before setEmptyInfoText(false) runs below, because that method skips the
        // text and the action button while the controller is null.
        organizationInfoController = new OrganizationInfoController(getContext().getApplicationContext());
        imageViewFilterButtonBase = rootView.findViewById(R.id.imageViewFilterButtonBase);
        textViewShowing = rootView.findViewById(R.id.textViewShowing);
        textViewShowingFilterText = rootView.findViewById(R.id.textViewShowingFilterText);
        imageViewFilterButton = rootView.findViewById(R.id.imageViewFilterButton);
        txtTotalCount = rootView.findViewById(R.id.txtTotalCount);
        mnuCategoryActions = rootView.findViewById(R.id.mnuCategoryActions);
        btnAddPatientToCategory = rootView.findViewById(R.id.btnAddPatientToCategory);
        btnRemovePatientFromCategory = rootView.findViewById(R.id.btnRemovePatientFromCategory);

        // Each category button is hidden unless the user holds its permission;
        // showCategoryMultiActionButtons shows the menu if either one is held.
        btnAddPatientToCategory.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_category.add") ? View.VISIBLE : View.GONE);
        btnRemovePatientFromCategory.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_category.edit") ? View.VISIBLE : View.GONE);

        filterBase = rootView.findViewById(R.id.filterBase);
        patientList = new ArrayList<>();


        recyclerView = rootView.findViewById(R.id.recycler_view);

        recyclerView.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setEmptyCaseImage(R.drawable.vp_empty_patients_list);
        setEmptyInfoText(false);
        patientListRecyclerAdapter = new PatientListRecyclerAdapter(this, patientList, organizationInfoController);
        recyclerView.setAdapter(patientListRecyclerAdapter);

        INFO_SHOWING = getString(R.string.info_showing);
        INFO_FILTER_BY = getString(R.string.info_filter_by);
        INFO_ACTIVE_PATIENTS = getString(R.string.info_active_patients);
        FILTER_CATEGORIES = getString(R.string.filter_categories);
        FILTER_JOIN_DATE = getString(R.string.filter_join_date);
        FILTER_APPROVAL_STATUS = getString(R.string.filter_approval_status);
        FILTER_UNAPPROVAL_STATUS = getString(R.string.filter_unapproval_status);
        FILTER_STATUS_INACTIVE = getString(R.string.filter_status_inactive);

        mnuCategoryActions.setVisibility(View.GONE);

        CURRENT_MODE = NORMAL_MODE;
        isAllSelected = false;
        // Converts 65dp to pixels for the current screen, e.g. 130 px at a density of 2.0.
        bottomPaddingForMenuButton = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65.0F, getResources().getDisplayMetrics());

        try {
            // Reads the organization info saved as JSON in preferences; on IOException the trace
            // is printed and the field keeps its previous value.
            getOrganizationInfo = AppController.getInstance().fromJson(AppPrefs.getOrganizationInfoJson(AppController.appContext), GetOrganizationInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Points ApiClient at the dashboard's static instance on each resume; any exception is
            // ignored so resuming never fails here.
            VirtualPracticeDashboard dashboard = VirtualPracticeDashboard.instance;
            ApiClient.getInstance().setActivity(dashboard);
        } catch (Exception e) {
        }
        AppUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from patient details or from adding a patient reloads the list from the first
        // page.
        if (requestCode == PATIENT_DETAIL_REQUEST_CODE || requestCode == ADD_PATIENT_REQUEST_CODE)
            onAddingPatient();

    }


    @Override
    public void onStop() {
        super.onStop();
    }
    //endregion

    private void setAction() {
        Events events = new Events();
        btnAddPatientToCategory.setOnClickListener(events);
        btnRemovePatientFromCategory.setOnClickListener(events);

        imageViewFilterButtonBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFilter();
            }
        });

        // The filter button and its surrounding layout both open the filter screen.
        imageViewFilterButton.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View v) {
                goToFilter();
            }
        });

        recyclerView.setOnScrollChangeListener(new VerticalRecyclerView.ScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // In multi-selection mode, scrolling with a positive dy slides the category menu
                // down out of the way, and scrolling the other way slides it back up.
                if (CURRENT_MODE == PATIENT_IN_MULTI_SELECTION)
                    if (dy > 0)
                        slideDown(true);
                    else
                        slideUp(true);

            }
        });

        recyclerView.setActionButtonClickListener(new VerticalRecyclerView.ActionButtonClickListener() {
            @Override
            public void onActionButtonClicked() {
                // The empty-list action button opens the add-patient screen; its result triggers a
                // reload through onActivityResult.
                Intent goToAddPatient = new Intent(getActivity(), AddPatientActivity.class);
                startActivityForResult(goToAddPatient, ADD_PATIENT_REQUEST_CODE);
            }
        });


    }

    /**
     * emptyData is true when a search or filter is active: it picks the "no match" message and
     * always hides the action button. When false, the message and button depend on the patient add
     * permission.
     */
    private void setEmptyInfoText(boolean emptyData) {
        if (!emptyData) {
            if (organizationInfoController != null) {
                if (AppUtils.hasPermission("emp.patient_management.patient.add")) {
                    recyclerView.setInfoText(
                            R.string.all_patients_list_text_main_1,
                            R.string.all_patients_list__text_main_2,
                            R.string.all_patients_list_main_buton_text
                    );
                } else {
                    recyclerView.setInfoText(
                            R.string.all_patients_list_text_main_1,
                            R.string.all_patients_list__text_main_3,
                            R.string.all_patients_list_main_buton_text_2
                    );
                }
            }
        } else {
            recyclerView.setInfoText(
                    R.string.all_patients_list_text_main_1,
                    R.string.all_patients_list__text_main_4,
                    R.string.all_patients_list_main_buton_text_2
            );

        }

        // The button shows only with no filter active and with add permission, e.g. an unfiltered
        // list for a user who can add patients.
        if (organizationInfoController != null)
            recyclerView.getDoActionButtonVList().setVisibility(!emptyData && AppUtils.hasPermission("emp.patient_management.patient.add") ? View.VISIBLE : View.GONE);
    }
    //endregion

    //region Goto Activity Methods
    private void goToFilter() {
        Intent goToPatientFilterPage = new Intent(getActivity(), PatientFilterActivity.class);
        getActivity().startActivityForResult(goToPatientFilterPage, FILTER_REQUEST_CODE);
    }
    //endregion

    //region AsyncService Methods
    public void callPatientList(boolean isBackEnabled, String searchKey, String patientCategoryId, String monthString, String yearSting, String isAdminApproved, String enabledStatusOnly) {

        try {
            // State is stored before the limitExceeded check, so even a skipped request updates
            // the remembered query.
            this.isAdminApproved = isAdminApproved;
            this.enabledStatusOnly = enabledStatusOnly;

            this.searchKey = searchKey;
            this.patientCategoryId = patientCategoryId;

            if (limitExceeded) return;

            // A changed join month or year resets the offsets so the new filter starts from the
            // first page.
            if (!joinMonth.equals(monthString)) {

                lowerLimit = 0;
                upperLimit = 0;


                // "-1" is kept as is; any other month goes through AppUtils.formatDateString with
                // the patterns "M" and "MMM".
                joinMonth = monthString.trim().equalsIgnoreCase("-1") ? "-1" : AppUtils.formatDateString(monthString, "M", "MMM");
            }
            if (!joinYear.equals(yearSting)) {

                lowerLimit = 0;
                upperLimit = 0;

                joinYear = yearSting.trim().equalsIgnoreCase("-1") ? "-1" : yearSting;
            }

            // The wider "no results for this filter" text is shown whenever any filter or search
            // differs from the default state. The plain empty text is used only when year, month,
            // category and search are blank, "0" or "-1", approval is "0" and only enabled patients are
            // included.
            if (!((joinYear.trim().isEmpty() || "0".equals(joinYear.trim()) || "-1".equals(joinYear.trim())) && (joinMonth.trim().isEmpty() || "0".equals(joinMonth.trim()) || "-1".equals(joinMonth.trim())) && this.patientCategoryId.trim().length() == 0 && this.searchKey.length() == 0 && (this.isAdminApproved.trim().equalsIgnoreCase("0")) && (this.enabledStatusOnly.trim().equalsIgnoreCase("true")))) {
                setEmptyInfoText(true);
            } else {
                setEmptyInfoText(false);
            }

            // The month sent is one less than the stored value, e.g. "3" is sent as "2"; "-1" is
            // sent unchanged.
            monthString = (joinMonth.equalsIgnoreCase("-1") ? joinMonth : (Integer.parseInt(joinMonth) - 1) + "");


            String[] arr;
            String[] values;

            // arr and values are matched by index, so a key added to one must be added at the same
            // position in the other. Outside the general package the request also carries the
            // employee user's uuid as employeeUserId.
            if(getOrganizationInfo.getInGeneralPackage()){
                arr = new String[]{"joinYear", "max", "token", "orgId", "offset", "patientCategoryMultiSelect", "enabledStatusOnly", "isAdminApproved", "searchString", "joinMonth", "includeCount", "categoryName","generalTeam"};
                // An empty join year is sent as "0", and the current upperLimit is sent as the
                // offset.
                values = new String[]{(joinYear.equalsIgnoreCase("") ? "0" : joinYear), "25", AppPrefs.getUserAuthToken(getContext()), AppPrefs.getOrganisationId(getContext()), (upperLimit) + "", this.patientCategoryId, enabledStatusOnly, isAdminApproved, (searchKey.length() <= 0) ? "" : searchKey, monthString, "true", "" ,"2"};
            }else{
                arr = new String[]{"joinYear", "max", "token", "orgId", "offset", "patientCategoryMultiSelect", "enabledStatusOnly", "isAdminApproved", "searchString", "joinMonth", "includeCount", "employeeUserId", "categoryName","generalTeam"};
                values = new String[]{(joinYear.equalsIgnoreCase("") ? "0" : joinYear), "25", AppPrefs.getUserAuthToken(getContext()), AppPrefs.getOrganisationId(getContext()), (upperLimit) + "", this.patientCategoryId, enabledStatusOnly, isAdminApproved, (searchKey.length() <= 0) ? "" : searchKey, monthString, "true", getOrganizationInfo.getEmployeeUser().getUuid() ,"","2"};
            }


            for (int i = 0; i < arr.length; i++) {
                String key = arr[i];
                String value = values[i];
            }


            patientService = PatientService.getInstance();
            // The response arrives through the listener; on failure the default empty text returns
            // and the refresh indicator stops.
            patientService.getAllPatientsUpdated((BaseActivity) getActivity(), isBackEnabled, arr, values, new PatientService.ServiceListener<AllPatients>() {
                @Override
                public void serviceFailed() {
                    setEmptyInfoText(false);
                    recyclerView.setRefreshingState(false);
                }

                @Override
                public void serviceSuccess(AllPatients result) {
                    int totalCount = result.getCount();

                    // Example with a total of 60: offsets 0, 25 and 50 pass, but a request at
                    // offset 75 sets limitExceeded, so later paging calls return early.
                    if (totalCount <= upperLimit) limitExceeded = true;

                    // A pending replace clears whatever earlier pages added before this response
                    // is added.
                    if (flag) {
                        patientList.clear();
                        recyclerView.setRefreshingState(true);
                        flag = false;
                    }

                    // Without the list-view permission no patients are added; a permission message
                    // and image are shown and the filter bar is hidden.
                    if (AppUtils.hasPermission("emp.patient_management.patient_list.view")) {
                        patientList.addAll(result.getPatients());
                        recyclerView.setRefreshingState(false);
                        filterBase.setVisibility(View.VISIBLE);

                    } else {
                        recyclerView.setInfoText(R.string.all_patients_list_text_main_1, R.string.permission_access, R.string.all_patients_list_main_buton_text_2);
                        recyclerView.setEmptyCaseImage(R.drawable.phr_profile);
                        recyclerView.setRefreshingState(false);
                        filterBase.setVisibility(View.GONE);

                    }

                }
            }, ApiEndpoints.patientV4Search);

        } catch (Exception e) {
            // Any exception while building or sending the request ends here; if views are bound,
            // the default empty text returns and the refresh indicator stops.
            e.printStackTrace();
            if (recyclerView != null) {
                setEmptyInfoText(false);
                recyclerView.setRefreshingState(false);
            }
        }
    }


    public void callPatientListNextIndex() {
        // Paging only continues once at least one full page is held, e.g. with 18 patients loaded
        // no further page is asked for. The size checked is the whole list, not the last page.
        if (patientList.size() < progression) return;
        upperLimit += progression;
        callPatientList(false, searchKey, patientCategoryId, joinMonth, joinYear, isAdminApproved, enabledStatusOnly);

    }
    //endregion

    //region Adapter Methods
    public void onSearchButtonClick(String text) {
        try {
            // Paging is reset before the equality check, so repeating the same search still clears
            // limitExceeded but makes no request.
            upperLimit = 0;
            limitExceeded = false;

            if (this.searchKey.equalsIgnoreCase(text)) return;

            flag = true;

            // The list is emptied and the spinner shown at once, and flag makes the response
            // replace the list.
            patientList.clear();
            recyclerView.setRefreshingState(true);

            callPatientList(false, text, patientCategoryId, joinMonth, joinYear, isAdminApproved, enabledStatusOnly);
        } catch (Exception e) {
        }
    }

    public void onLongPressingPatient() {
        imageViewFilterButtonBase.setVisibility(View.GONE);
        txtTotalCount.setVisibility(View.VISIBLE);
        // Hides the filter button, shows the selection count and switches to multi-selection mode,
        // which enables menu sliding on scroll.
        CURRENT_MODE = PATIENT_IN_MULTI_SELECTION;
        showCategoryMultiActionButtons();
    }

    public void onListUpdate(boolean isAllSelected) {
        this.isAllSelected = isAllSelected;
        // Shows the number of selected patients in parentheses, e.g. "(3)".
        txtTotalCount.setText("(" + patientListRecyclerAdapter.getSelectedPatients().size() + ")");
    }

    public void selectAllPatients() {
        isAllSelected = true;
        patientListRecyclerAdapter.selectAllPatients();
    }

    public void deSelectAllPatients() {
        isAllSelected = false;
        patientListRecyclerAdapter.deSelectAllPatients();
    }

    public void cancelMultiSelection() {
        patientListRecyclerAdapter.cancelMultiSelection();
        // Clears the selection in the adapter and hides the menu; CURRENT_MODE is left as is,
        // since restoreFragmentToNormalMode is what sets NORMAL_MODE.
        mnuCategoryActions.hideMenu();
        txtTotalCount.setVisibility(View.GONE);
        imageViewFilterButtonBase.setVisibility(View.VISIBLE);
    }


    /**
     * Full reload from the first page: clears the search text but keeps the category, join date,
     * approval and status filters.
     */
    public void onAddingPatient() {
        patientList.clear();
        recyclerView.setRefreshingState(true);

        lowerLimit = 0;
        upperLimit = 0;
        flag = true;
        limitExceeded = false;
        callPatientList(false, "", patientCategoryId, joinMonth, joinYear, isAdminApproved, enabledStatusOnly);
    }

    public void searchBackClicked() {
        try {

            upperLimit = 0;

            flag = true;
            limitExceeded = false;

            patientList.clear();
            recyclerView.setRefreshingState(true);
            // Stops any request still running through the service before the reload, which drops
            // both the search text and the category.
            if (patientService != null)
                patientService.cancelRunningService();
            callPatientList(true, "", "", joinMonth, joinYear, isAdminApproved, enabledStatusOnly);

        } catch (Exception e) {
        }
    }
    //endregion

    //region Category Management Methods
    private void removePatientFromCategories() {
        // The ACTION extra tells the category screen which operation to run: 1994 here for
        // removing, 1993 for adding.
        openCategoryManagementActivity(1994);
    }

    private void addPatientToCategory() {
        openCategoryManagementActivity(1993);
    }

    private void openCategoryManagementActivity(int ACTION) {
        List<Patient> selectedPatients = patientListRecyclerAdapter.getSelectedPatients();

        // The selected patients are wrapped in an AllPatients object to send them as the
        // "SELECTED_PATIENTS" extra.
        AllPatients allPatients = new AllPatients();
        allPatients.setPatients(selectedPatients);

        Intent goToCategoryManagementPage = new Intent(getActivity(), CategoryManagementActivity.class);
        goToCategoryManagementPage.putExtra("ACTION", ACTION);
        goToCategoryManagementPage.putExtra("SELECTED_PATIENTS", allPatients);
        // Started through the host activity, so the result is delivered to the activity, not to
        // this fragment.
        getActivity().startActivityForResult(goToCategoryManagementPage, CATEGORY_REQUEST_CODE);
    }

    private void showCategoryMultiActionButtons() {

        if (AppUtils.hasPermission("emp.patient_management.patient_category.edit") || AppUtils.hasPermission("emp.patient_management.patient_category.add"))
            mnuCategoryActions.setVisibility(View.VISIBLE);
        else
            mnuCategoryActions.setVisibility(View.GONE);

        // Starts with full bottom padding, which slideDown treats as the slid-up state.
        mnuCategoryActions.setPadding(0, 0, 0, bottomPaddingForMenuButton);
        mnuCategoryActions.showMenu();
    }


    private void showFloatingMenuItems(boolean show) {
        if (show)
            mnuCategoryActions.showMenu();
        else
            mnuCategoryActions.hideMenu();
    }

    private void slideUp(boolean animate) {
        // Padding doubles as the slide state: slideUp only acts when the padding is zero, and
        // slideDown only when it is not, so repeated scroll events do not replay the animation.
        if (mnuCategoryActions.getPaddingBottom() == 0) {
            if (animate)
                mnuCategoryActions.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vp_slide_up));
            mnuCategoryActions.setPadding(0, 0, 0, bottomPaddingForMenuButton);
        }
    }

    private void slideDown(boolean animate) {
        if (mnuCategoryActions.getPaddingBottom() != 0) {
            if (animate)
                mnuCategoryActions.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vp_slide_down));
            mnuCategoryActions.setPadding(0, 0, 0, 0);
        }
    }

    //endregion

    //region Filter Methods
    public void callPatientListWithFilter(Intent data) {
        // Rebuilds the filter label and reloads from the filter values saved in shared
        // preferences; the intent passed in is not read.
        String newFilterText = "";

        final String filterCategoryIds = AppController.appContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("FILTER_CATEGORIES", "");
        final String FILTER_JOIN_MONTH = AppPrefs.getFilterDateMonth(AppController.appContext);
        final String FILTER_JOIN_YEAR = AppPrefs.getFilterDateYear(AppController.appContext);
        String isAdminApproved = AppController.appContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("IS_ADMIN_APPROVED", "0");
        String enabledStatusOnly = AppController.appContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("ENABLED_STATUS_ONLY", "true");

        // Passed to callPatientList as isBackEnabled; it becomes false as soon as any filter is
        // active.
        boolean isAktive = true;

        // Labels are joined with ", " in a fixed order (inactive status, approval, categories,
        // join date), e.g. an inactive filter plus categories gives "<inactive>, <categories>".
        if (!(enabledStatusOnly == null || enabledStatusOnly.trim().isEmpty() || enabledStatusOnly.trim().equalsIgnoreCase("true")))
            newFilterText += FILTER_STATUS_INACTIVE;

        String currentFilterText = "";
        if (!(isAdminApproved == null || isAdminApproved.trim().isEmpty() || isAdminApproved.trim().equalsIgnoreCase("0"))) {
            // Approval value "2" shows the approval label and "1" the unapproval label; "0", blank
            // or any other value adds nothing.
            if (isAdminApproved.trim().equalsIgnoreCase("2"))
                currentFilterText = FILTER_APPROVAL_STATUS;
            else if (isAdminApproved.trim().equalsIgnoreCase("1"))
                currentFilterText = FILTER_UNAPPROVAL_STATUS;
        }


        if (!currentFilterText.trim().isEmpty())
            newFilterText += (newFilterText.trim().isEmpty() ? "" : ", ") + currentFilterText;


        if (!(filterCategoryIds == null || filterCategoryIds.trim().isEmpty()))
            newFilterText += (newFilterText.trim().isEmpty() ? "" : ", ") + FILTER_CATEGORIES;

        // Either a join month or a join year, i.e. any value other than blank or "-1", adds the
        // single join-date label.
        if ((!(FILTER_JOIN_MONTH == null || FILTER_JOIN_MONTH.trim().isEmpty() || FILTER_JOIN_MONTH.trim().equals("-1"))) || !(FILTER_JOIN_YEAR == null || FILTER_JOIN_YEAR.trim().isEmpty() || FILTER_JOIN_YEAR.trim().equals("-1")))
            newFilterText += (newFilterText.trim().isEmpty() ? "" : ", ") + FILTER_JOIN_DATE;

        // Reset even when no request follows, so later paging can continue.
        limitExceeded = false;

        if (!newFilterText.trim().isEmpty()) {
            isAktive = false;
            textViewShowing.setText(INFO_FILTER_BY);
            textViewShowingFilterText.setText(newFilterText);
        } else {
            textViewShowing.setText(INFO_SHOWING);
            textViewShowingFilterText.setText(INFO_ACTIVE_PATIENTS);
        }

        //Try to reduce network call
        if (!(this.joinYear.equalsIgnoreCase(FILTER_JOIN_YEAR) && this.joinMonth.equalsIgnoreCase(FILTER_JOIN_MONTH) && this.isAdminApproved.equalsIgnoreCase(isAdminApproved) && this.enabledStatusOnly.equalsIgnoreCase(enabledStatusOnly) && this.patientCategoryId.equalsIgnoreCase(filterCategoryIds))) {
            // A request is made only when a saved filter differs from what the fragment last used;
            // flag makes the response replace the list, which is not cleared beforehand.
            upperLimit = 0;           // reset the upper limit for the new search
            flag = true;
            callPatientList(isAktive, searchKey, filterCategoryIds, FILTER_JOIN_MONTH, FILTER_JOIN_YEAR, isAdminApproved, enabledStatusOnly);
        }
    }
    //endregion

    //region Inner Class
    public class Events implements View.OnClickListener {
        private Events() {
        }

        @Override
        public void onClick(View v) {
            // The same listener serves both category buttons; the add branch hides the menu before
            // opening the screen, and the remove branch hides it afterwards.
            switch (v.getId()) {
                case R.id.btnAddPatientToCategory: {
                    showFloatingMenuItems(false);
                    addPatientToCategory();
                    break;
                }
                case R.id.btnRemovePatientFromCategory: {
                    removePatientFromCategories();
                    showFloatingMenuItems(false);
                    break;
                }
            }
        }
    }

    public void openPatientDetailActivity(Patient patient) {
        Intent goToPatientEdit;
        // Without the details permission the patient is opened in the payment list instead; both
        // screens report back under PATIENT_DETAIL_REQUEST_CODE, which reloads the list.
        if (!AppUtils.hasPermission("emp.patient_management.patient_details.view"))
            goToPatientEdit = new Intent(getContext(), PaymentMainListActivity.class);
        else
            goToPatientEdit = new Intent(getContext(), PatientDetailsActivity.class);

        goToPatientEdit.putExtra("patient", patient);
        startActivityForResult(goToPatientEdit, PATIENT_DETAIL_REQUEST_CODE);
    }

    public void restoreFragmentToNormalMode() {
        imageViewFilterButtonBase.setVisibility(View.VISIBLE);

        CURRENT_MODE = NORMAL_MODE;
        txtTotalCount.setVisibility(View.GONE);
        // Registers every listener again; since setOnClickListener and the other setters replace
        // the previous listener, each view still has only one.
        setAction();
        mnuCategoryActions.hideMenu();
    }

    public void addLogConsultationForThePatient(Patient patient)
    {
        // Started without a request code, so returning from this screen does not reload the list.
        Intent intent = new Intent(getActivity(), AddLogConsultationActivity.class);
        intent.putExtra("patient", patient);
        intent.putExtra("from", "patient_list");
        startActivity(intent);
    }
    //endregion
    //endregion
}
