/*
 * Shows a patient's tracker log for one monitoring package as a paged list of day header rows,
 * each followed by that day's entry rows, and lets the user review entries and add day notes. The
 * date filter, either a preset from the dropdown or a custom from/to range, is stored in AppPrefs
 * and written into the two date fields. checkDate validates those fields, resets paging and clears
 * the list, then getTrackerEntriesOfPatient fetches a page and appends rows to the shared trackers
 * list that the adapter displays. Review and note requests set isSent, which makes the public
 * entry points show a wait toast instead of sending another request. On success these requests
 * reset paging and reload from the first page.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.listview.ScrollLinearLayoutManager;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringTrackerLogListAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.dialog.MonitoringReviewDialog;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Data;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.EntriesWithDate;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.TrackerEntries;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail.TrackerSingleFieldDetailActivity;

import app.session.AppPrefs;
import app.base.BaseActivity;
import app.config.ApiEndpoints;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.util.AppUtils;

import org.joda.time.DateTime;

/*
* Monitoring Log Fragment
* */
public class MonitoringLogFragment extends Fragment {

    private VerticalRecyclerView lstRecyclerView;
    /**
     * Its scrollEnabled flag is switched off by enableScrollAction while a page load or note
     * request is pending, and switched back on when it ends.
     */
    public ScrollLinearLayoutManager layoutManager;
    private PatientProfileInfo patient;
    private Package mPackage;
    /**
     * Backing list handed to the adapter in init, holding header and entry rows in display order,
     * so a list position indexes it directly. Reloads clear and refill it in place, so the adapter
     * keeps the same reference.
     */
    private List<TrackerBase> trackers;
    /**
     * Set once a page comes back empty; while true, getTrackerEntriesOfPatient sends no request.
     * Only checkDate and successful review or note reloads clear it.
     */
    private boolean limitExceeded = false;
    private int lowerLimit = 0;
    private int upperLimit = 24;
    /**
     * Page size sent as the max parameter; getNextPage advances offset by this amount.
     */
    private int max = 24;
    /**
     * Index of the first entry to request; it is reset to 0 before every reload from the top.
     */
    private int offset = 0;
    private boolean canReview;
    private boolean canAddNote;
    /**
     * Wait message shown while isSent is true. Each method that sets isSent assigns this first, so
     * it is never shown unset.
     */
    private String INFO_PLEASE_WAIT;

    private DropDownView dateRangeDrp;
    private LinearLayout filterBaseDate;
    private FloatingEditTextExt editTextDateTO;
    private FloatingEditTextExt editTextDateFROM;
    private RelativeLayout relDateTopFROM;
    private RelativeLayout relDateTopTO;
    /**
     * Tells the date-picker callback which field's preference to save.
     */
    private final int FROM_DATE = 1;
    private final int TO_DATE = 2;

    /**
     * True while a review or note request is pending; it gates reviewTracker, reviewAllTrackers
     * and addNote.
     */
    private boolean isSent;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vp_fragment_monitoring_log, container, false);

        // init needs a host activity because the adapter and the dropdown receive it cast to
        // BaseActivity.
        if (getActivity() != null && isAdded()) {
            init(view);
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every request URL reads ids from the package and the patient, so both arguments must be
        // supplied under these keys before any fetch.
        if (getArguments() != null) {
            mPackage = (Package) getArguments().getSerializable("package");
            patient = (PatientProfileInfo) getArguments().getSerializable("patient");
        }
        // Listeners are attached here, after init has looked up the views in onCreateView.
        setAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setDateFilterBaseVisibility is called with isCreated true, so it always ends in
        // checkDate. Each resume therefore clears the list and reloads from the first page,
        // provided the stored dates pass validation. Any exception here is swallowed.
        try {
            // Loading text shown until the first page replaces it with the no-data text.
            lstRecyclerView.setInfoText(R.string.monitoring_Please_wait_while_the_health_tracker_data,
                    R.string.monitoring_detail_patient_log_empty_text_2,
                    R.string.monitoring_detail_patient_log_empty_text_2_emt);
            dateRangeDrp.setText(AppPrefs.getMonitoringPlanTrackerFilter(getContext()));
            setDateFilterBaseVisibility(AppPrefs.getMonitoringPlanTrackerFilter(getContext()),true);
        }catch (Exception e){}
    }

    //////////////////////   Initialization Methods //////////////////////

    private void init(View v) {
        lstRecyclerView =  v.findViewById(R.id.lstRecyclerView);
        layoutManager = new ScrollLinearLayoutManager(getActivity());
        lstRecyclerView.getRecyclerViewCustom().setLayoutManager(layoutManager);
        lstRecyclerView.setEmptyCaseImage(R.drawable.vp_monitoring_patient_tracker_empty_case_image);
        lstRecyclerView.getDoActionButtonVList().setVisibility(View.GONE);
        trackers = new ArrayList<>();
        // The adapter receives this fragment for callbacks and the same trackers list that fetches
        // fill.
        MonitoringTrackerLogListAdapter adapter = new MonitoringTrackerLogListAdapter((BaseActivity) getActivity(), this, trackers);
        lstRecyclerView.setAdapter(adapter);
        lstRecyclerView.getRecyclerViewCustom().setBackgroundColor(AppUtils.getColor2(getContext(),R.color.app_bg_2));

        filterBaseDate = v.findViewById(R.id.filterBaseDate);
        dateRangeDrp = v.findViewById(R.id.dateRangeDrp);
        relDateTopFROM = v.findViewById(R.id.relDateTopFROM);
        relDateTopTO = v.findViewById(R.id.relDateTopTO);
        editTextDateTO = v.findViewById(R.id.editTextDateTO);
        editTextDateFROM = v.findViewById(R.id.editTextDateFROM);

        // Builds the filter dropdown; the first fetch comes later from onResume.
        setDateFilter(dateRangeDrp);
        isSent = false;
    }

    private void getEmployeeUserID() {
    }

    /////////////////////////////////////////////////////////////

    //////////////////////   Action Methods //////////////////////
    private void setAction() {

        // Tapping the area around a date field opens a picker seeded from that field.
        relDateTopFROM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(editTextDateFROM,FROM_DATE);
            }
        });

        relDateTopTO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(editTextDateTO,TO_DATE);
            }
        });

        lstRecyclerView.setOnScrollChangeListener(new VerticalRecyclerView.ScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Both fields are parsed as dd-MM-yyyy, and an empty field counts as 0. An empty range, as set
     * by All, passes, while a from date with an empty to date fails. Example: a from date on the
     * 10th and a to date on the 1st of the same month give from > to, which shows the error toast
     * and leaves the list and offset untouched.
     */
    private void checkDate(){
        limitExceeded = false;
        lowerLimit = 0;
        upperLimit = 24;
        long fromDATE = editTextDateFROM.getText().toString().trim().isEmpty()?0:AppUtils.parseMillis(editTextDateFROM.getText().toString(),"dd-MM-yyyy");
        long toDATE = editTextDateTO.getText().toString().trim().isEmpty()?0:AppUtils.parseMillis(editTextDateTO.getText().toString(),"dd-MM-yyyy");
        if(fromDATE > toDATE)
        {
            AppUtils.showToast(getActivity(),getString(R.string.error_text_form_date_greater_than_to_date), Toast.LENGTH_SHORT);
            return;
        }
        // Paging restarts and the old rows are dropped, so the new range's first page replaces
        // them instead of being appended.
        offset = 0;
        trackers.clear();
        getTrackerEntriesOfPatient(true);
    }

    private void setFromDate(String fromDate) {
        // A null or blank date is stored as null and shown as an empty field, which is how All
        // clears the range.
        AppPrefs.setMonitoringPlanTrackerFilterStartDate((fromDate == null || fromDate.trim().isEmpty())?null:fromDate,getContext());
        editTextDateFROM.setText(fromDate==null?"":fromDate);
    }

    private void setToDate(String toDate) {
        AppPrefs.setMonitoringPlanTrackerFilterEndDate((toDate == null || toDate.trim().isEmpty())?null:toDate,getContext());
        editTextDateTO.setText(toDate==null?"":toDate);
    }

    public void showDateDialog(FloatingEditTextExt editText, final int type) {
        // The picker opens on the field's current date, or on today when the field is empty.
        Calendar toDate = Calendar.getInstance();
        if(!editText.getText().trim().isEmpty()) {
            toDate.setTimeInMillis(AppUtils.parseMillis(editText.getText(),"dd-MM-yyyy"));
        }
        ((BaseActivity) getActivity()).showDateDialog(toDate, new BaseActivity.DateSetListener() {
            @Override
            public void onDateReceive(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Builds day-month-year from the picker's values with no zero padding. Each pick
                // saves the preference for that side and calls checkDate, so every accepted pick
                // reloads the list.
                String date = dayOfMonth + "-" + monthOfYear + "-" + year;
                editText.setText(date);
                if(type ==FROM_DATE){
                    setFromDate(date);
                } else if(type == TO_DATE){
                    setToDate(date);
                }
                checkDate();
            }
        });
    }

    public void setDateFilter(DropDownView dateRangeDrp) {
        // Each R.array.tracker_log_filter item is split at commas: part 0 becomes the visible
        // label and part 1 the model's object. An item without a comma would make the [1] index
        // throw.
        ArrayList<DropDownModel> trackersFilter=new ArrayList<>();
        for (String s : getResources().getStringArray(R.array.tracker_log_filter)) {
            DropDownModel drpModel=new DropDownModel();
            drpModel.setText(s.split(",")[0]);
            drpModel.setObject(s.split(",")[1]);
            trackersFilter.add(drpModel);
        }
        dateRangeDrp.setText(AppPrefs.getMonitoringPlanTrackerFilter(getContext()));
        dateRangeDrp.setupSelectionDialog((BaseActivity) getActivity(), trackersFilter, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dateRangeDrp.setText(model.getText());
                // When Date Range is picked and a field is empty, to is prefilled with today and
                // from with three months earlier. Both are saved to prefs, so the restore in
                // setDateFilterBaseVisibility reads them back.
                if("Date Range".equalsIgnoreCase(model.getText().trim())){
                    if(editTextDateTO.getText().trim().isEmpty()){
                        DateTime dateTime = new DateTime();
                        setToDate(dateTime.getDayOfMonth()+"-"+dateTime.getMonthOfYear()+"-"+dateTime.getYear());
                    }
                    if(editTextDateFROM.getText().trim().isEmpty()){
                        DateTime dateTime = new DateTime().plusMonths(-3);
                        setFromDate(dateTime.getDayOfMonth()+"-"+dateTime.getMonthOfYear()+"-"+dateTime.getYear());
                    }
                }
                // With isCreated false, Date Range only reveals the fields and does not reload;
                // every other option ends in checkDate and reloads.
                setDateFilterBaseVisibility(model.getText(),false);
            }
        });
    }


    ///////////////////  Data Fetching Methods /////////////////////
    public void getTrackerEntriesOfPatient(boolean showDialog) {
        // After an empty page nothing more is fetched; scrolling is only unlocked again.
        if (limitExceeded) {
            enableScrollAction(true);
            return;
        }
        // Scrolling is locked so the list cannot trigger another page while this one is pending;
        // every outcome below unlocks it.
        enableScrollAction(false);

        // The query is built by concatenation. The dates are sent as the raw field text, which is
        // empty under All.
        String postUrl = ApiEndpoints.getTrackerEntryStreams
                + "patientUserId=" + patient.getProfileInfo().getUser().getId()
                + "&packageId=" + mPackage.getId()
                + "&max=" + max
                + "&offset=" + offset
                + "&timezoneOffset=" + AppUtils.getUtcOffset()
                + "&startDate=" + editTextDateFROM.getText().toString()
                + "&endDate=" + editTextDateTO.getText().toString()
                + "&token=" + AppPrefs.getUserAuthToken(getActivity());

        TrackerService.getInstance().getTrackerLogList(showDialog, (BaseActivity) getActivity(), new TrackerService.ServiceListener<TrackerEntries>() {
            @Override
            public void serviceSuccess(TrackerEntries model) {

                // An empty page marks the end of the data. The no-data text is set only when
                // nothing is shown, so an empty later page leaves earlier rows in place.
                if (model.getEntries().isEmpty()) {
                    limitExceeded = true;
                    if (trackers.isEmpty()) {
                        lstRecyclerView.setInfoText(R.string.monitoring_detail_patient_log_empty_text_1_new,
                                R.string.monitoring_detail_patient_log_empty_text_2,
                                R.string.monitoring_detail_patient_log_empty_button_text);
                        lstRecyclerView.refreshEmptyState();
                    }
                } else {
                    AppPrefs.setUserUnitSettings(model.getUserSettings().toString(), getActivity());

                    // The review and note flags are updated only with this permission; otherwise
                    // they keep their previous values, which start false.
                    if (AppUtils.hasPermission("emp.services.monitor_patient_availability")) {
                        canReview = model.getCanReview() == null ? false : model.getCanReview();
                        canAddNote = model.getCanAddNote() == null ? false : model.getCanAddNote();
                    }

                    if (model.getEntries() != null && !model.getEntries().isEmpty()) {

                        // Each day yields one header row carrying the day string and flags,
                        // followed by one row per entry of that day.
                        for (EntriesWithDate entry : model.getEntries()) {
                            TrackerBase tTracker = new TrackerBase();
                            tTracker.setViewType(MonitoringTrackerLogListAdapter.TRACKER_DATE_ROW);
                            tTracker.setDateString(entry.getDay());
                            tTracker.setCanReview(canReview);
                            tTracker.setCanAddNote(canAddNote);
                            trackers.add(tTracker);

                            for (Entry tracker : entry.getValue()) {
                                TrackerBase tracker1 = new TrackerBase();                               //row for a single entry
                                Data data = tracker.getPersonalHealthRecordItemEntry().getData();
                                // The value set from data and tracker name is replaced before it
                                // is stored.
                                int viewType = 1;
                                if (data != null) {
                                    viewType = "ECG".equalsIgnoreCase(tracker.getPersonalHealthRecordItemEntry().getTrackerName()) ? 4 : 1;
                                } else {
                                    viewType = 3;
                                }
                                tracker1.setViewType(viewType);
                                // The final type comes from the item entry type. Type "1" gives 4
                                // when the trackable id is "52", else 1. Type "2" gives 5 when the
                                // note entry type is "3" or "4", else 3. Type "18" gives 6, and
                                // anything else gives 1. Example: type "2" with note type "4"
                                // yields 5.
                                if(tracker.getPersonalHealthRecordItemEntry().getItemEntryType().equalsIgnoreCase("1")){
                                    viewType = tracker.getPersonalHealthRecordItemEntry().getTrackableId().equalsIgnoreCase("52")? 4:1;
                                }else if("2".equalsIgnoreCase(tracker.getPersonalHealthRecordItemEntry().getItemEntryType())){
                                    viewType = ("3".equalsIgnoreCase(tracker.getPersonalHealthRecordItemEntry().getNoteEntryType())
                                            || "4".equalsIgnoreCase(tracker.getPersonalHealthRecordItemEntry().getNoteEntryType()))?5:3;
                                }else if("18".equalsIgnoreCase(tracker.getPersonalHealthRecordItemEntry().getItemEntryType())){
                                    viewType = 6;
                                }else{
                                    viewType = 1;
                                }

                                tracker1.setViewType(viewType);
                                tracker1.setCanReview(canReview);
                                tracker1.setEntry(tracker);
                                trackers.add(tracker1);
                            }
                        }
                        // Clearing isSent here lets the next review or note go through once a
                        // reload after one of them has returned rows.
                        isSent=false;
                        enableScrollAction(true);
                    }

                    int size = trackers.size();
                    // Switches the empty-state text from the loading message to the no-data
                    // message.
                    lstRecyclerView.setInfoText(R.string.monitoring_detail_patient_log_empty_text_1_new,
                            R.string.monitoring_detail_patient_log_empty_text_2,
                            R.string.monitoring_detail_patient_log_empty_button_text);
                    lstRecyclerView.refreshEmptyState();
                }
                enableScrollAction(true);
            }

            @Override
            public void serviceFailed(String error) {
                enableScrollAction(true);
            }
        }, postUrl);
    }

    private void enableScrollAction(boolean enabled) {
        // The custom layout manager reads this flag to allow or block scrolling.
        layoutManager.scrollEnabled = enabled;
    }

    /**
     * Reviews one entry by putting its id in the request URL. On success it resets paging, calls
     * the caller's listener, reloads the first page without a progress dialog and shows a toast.
     */
    private void reviewTrackerEntriesForPatient(final Entry trackerForReview, TrackerService.ServiceListener serviceListener) {
        isSent=true;
        INFO_PLEASE_WAIT=getString(R.string.monitoring_details_patient_reviewing_tracker);
        String postUrl = ApiEndpoints.reviewTrackerEntriesForPatient
                + "patientUserId=" + patient.getProfileInfo().getUser().getId()
                + "&token=" + AppPrefs.getUserAuthToken(getActivity())
                + "&entryIds=" + trackerForReview.getId();

        TrackerService.getInstance().reviewTrackerEntriesForPatient(true, (BaseActivity) getActivity(), new TrackerService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel model) {
                // A null status counts as failure, and isSent is cleared so the user can retry.
                if (model.getStatus() != null && model.getStatus()) {
                    limitExceeded = false;
                    lowerLimit = 0;
                    if (serviceListener != null)
                        serviceListener.serviceSuccess(model);

                    // The reload restarts from the first page with an emptied list, so rows
                    // already shown are not added twice.
                    upperLimit = 24;
                    offset = 0;
                    trackers.clear();
                    getTrackerEntriesOfPatient(false);
                    AppUtils.showToast(getActivity(),
                            getString(R.string.monitoring_details_patient_succ_reviewing_tracker), Toast.LENGTH_SHORT);
                }else{
                    isSent=false;
                    if (serviceListener != null)
                        serviceListener.serviceFailed(model.toString());
                }
            }

            @Override
            public void serviceFailed(String error) {
                isSent=false;
                if (serviceListener != null)
                    serviceListener.serviceFailed(error);
            }
        }, postUrl);
    }


    /**
     * Reviews several entries in one request. The ids are joined with a trailing comma; for
     * example, entries 7 and 9 give "7,9,", and an empty list gives "".
     */
    private void reviewTrackerEntriesForPatient(List<TrackerBase> trackerForReview, TrackerService.ServiceListener serviceListener) {
        isSent=true;
        INFO_PLEASE_WAIT=getString(R.string.monitoring_details_patient_reviewing_trackers);
        String trackerIds = "";
        for (TrackerBase tracker : trackerForReview) {
            trackerIds += tracker.getEntry().getId() + ",";
        }
        String endPoint= ApiEndpoints.reviewTrackerEntriesForPatientAlt;

        // params and values are parallel arrays, so the name at each index pairs with the value at
        // the same index.
        String[] params = new String[]{"patientUserId", "patientId", "packageId", "entryIds", "organisationId", "token", "timezoneOffset","tz"};
        String[] values = new String[]{patient.getProfileInfo().getUser().getId(), patient.getProfileInfo().getId(), mPackage.getId(),
                trackerIds, AppPrefs.getOrganisationId(getActivity()), AppPrefs.getUserAuthToken(getActivity()), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        MonitoringService.getInstance().reviewTrackerEntriesForPatient((BaseActivity) getActivity(),
                params, values, new MonitoringService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel model) {
                if (model.getStatus()) {
                    limitExceeded = false;
                    lowerLimit = 0;
                    // The caller's listener runs before the list is cleared and reloaded, so it
                    // sees the rows currently shown.
                    if (serviceListener != null)
                        serviceListener.serviceSuccess(model);
                    upperLimit = 24;
                    offset = 0;
                    trackers.clear();
                    getTrackerEntriesOfPatient(false);
                    AppUtils.showToast(getActivity(),
                            getString(R.string.monitoring_details_patient_succ_reviewing_trackers), Toast.LENGTH_SHORT);
                    // isSent is cleared at once here instead of waiting for the reload.
                    isSent=false;
                }else{
                    isSent=false;
                    serviceListener.serviceFailed(model.toString());
                }
            }

            @Override
            public void serviceFailed(String error) {
                isSent=false;
                if (serviceListener != null)
                    serviceListener.serviceFailed(error);
            }
        }, endPoint
        );

    }

    /**
     * Saves a note for a day. It locks scrolling and sets isSent first. Success reloads the first
     * page with a progress dialog and hides the keyboard; failure unlocks both right away.
     */
    private void addDayNote(String notes,String dateTime) {
        isSent=true;
        enableScrollAction(false);
        INFO_PLEASE_WAIT=getString(R.string.monitoring_details_patient_add_note);

        String postUrl = ApiEndpoints.addDayNote;
        String[] params = new String[]{"patientUserId", "patientId", "packageId", "date", "note", "organizationId", "token", "timezoneOffset","tz"};
        String[] values = new String[]{patient.getProfileInfo().getUser().getId(), patient.getProfileInfo().getId(), mPackage.getId(),
                dateTime,
                notes, AppPrefs.getOrganisationId(getActivity()), AppPrefs.getUserAuthToken(getActivity()), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        MonitoringService.getInstance().addDayNote((BaseActivity) getActivity(), params, values, new MonitoringService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel model) {
                if (model.getStatus()) {
                    limitExceeded = false;
                    lowerLimit = 0;
                    upperLimit = 24;
                    offset = 0;
                    trackers.clear();
                    getTrackerEntriesOfPatient(true);
                    AppUtils.hideKeyboard(getActivity());
                    AppUtils.showToast(getActivity(),
                            getString(R.string.monitoring_details_patient_succ_add_note), Toast.LENGTH_SHORT);
                } else {
                    isSent=false;
                    enableScrollAction(true);
                }
            }

            @Override
            public void serviceFailed(String error) {
                isSent=false;
                enableScrollAction(true);
            }
        }, postUrl);
    }

    //////////////////////////  Utility Methods /////////////////////////

    public List<TrackerBase> getTrackersForTheDay(int position) {
        List<TrackerBase> trackerForTheDay = new ArrayList<>();
        List<TrackerBase> sublist = trackers.subList(position + 1, trackers.size());
        for (TrackerBase tracker : sublist) {
            if (tracker.getViewType() == MonitoringTrackerLogListAdapter.TRACKER_DATE_ROW) {
                break;
            } else if (tracker.getViewType() == MonitoringTrackerLogListAdapter.TRACKER_LOG_ROW
                    || tracker.getViewType() == MonitoringTrackerLogListAdapter.ATTACHMENT_ONLY_TRACKER_LOG_ROW) {
                trackerForTheDay.add(tracker);
            }
        }
        return trackerForTheDay;
    }


    //////////////////////////////////////////////////////////////
    public void goToDetail(int position) {
        // position must be an entry row, since header rows carry no Entry. The extras below pass
        // that entry and the patient to the detail screen.
        Entry trackerForDetail = trackers.get(position).getEntry();

        Intent intent = new Intent(getActivity(), TrackerSingleFieldDetailActivity.class);
        intent.putExtra("MODEL", trackerForDetail);
        intent.putExtra("ENTRY_ID", trackerForDetail.getId());
        intent.putExtra("patient", patient);
        intent.putExtra("TYPE", trackerForDetail.getPersonalHealthRecordItemEntry().getTrackerName());
        intent.putExtra("TRACKER_ID", trackerForDetail.getPersonalHealthRecordItemEntry().getTrackerId());
        intent.putExtra("TRACKABLEID", trackerForDetail.getPersonalHealthRecordItemEntry().getTrackableId());
        intent.putExtra("PATIENT_ID", patient.getProfileInfo().getId());
        intent.putExtra("HAS_ATTACHMENT", trackerForDetail.getPersonalHealthRecordItemEntry().getHasAttachment());
        intent.putExtra("PATIENTUSER_ID", patient.getProfileInfo().getUser().getId());
        intent.putExtra("CAN_REVIEW", canReview);
        startActivity(intent);
    }

    public void getNextPage() {
        // offset steps by max, so successive calls request 24, 48 and so on. Once limitExceeded is
        // set, no further request goes out.
        lowerLimit += 25;
        upperLimit += 25;
        offset += max;
        getTrackerEntriesOfPatient(false);
    }

    public void filterTracker() {
    }

    public void reviewTracker(int position,TrackerService.ServiceListener serviceListener) {
        Entry trackerForReview = trackers.get(position).getEntry();
        // Only entries whose view status is "0" are sent; other entries are ignored without
        // feedback.
        if (trackerForReview.getViewStatus().equalsIgnoreCase("0")) {
            if(!isSent){
                reviewTrackerEntriesForPatient(trackerForReview,serviceListener);
            }else{
                AppUtils.showToast(getActivity(),INFO_PLEASE_WAIT, Toast.LENGTH_SHORT);
            }
        }
    }

    public void reviewAllTrackers(int position) {
        if(!isSent){
            reviewTrackerEntriesOfDay(position);
        }else{
            AppUtils.showToast(getActivity(),INFO_PLEASE_WAIT, Toast.LENGTH_SHORT);
        }
    }

    private void reviewTrackerEntriesOfDay(int position) {
        final List<TrackerBase> trackerForReview = getTrackersForTheDay(position);

        // This callback runs inside the bulk review's success handler before that handler clears
        // and reloads the list. The entries of the reviewed day are marked "1" so the rows shown
        // reflect the review until the new page arrives.
        reviewTrackerEntriesForPatient(trackerForReview, new TrackerService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel model) {
                if (model != null && model.getStatus() != null && model.getStatus()) {
                    // The rows up to and including the header are copied unchanged, and later rows
                    // are copied after marking. trackers is then refilled from this copy in place.
                    List<TrackerBase> newTrackers = new ArrayList<>(trackers.subList(0, position + 1));
                    for (TrackerBase tracker : trackers.subList(position + 1, trackers.size())) {
                        if (trackerForReview.contains(tracker)) {
                            if (tracker.getEntry() != null) {
                                tracker.getEntry().setViewStatus("1");
                            }
                        }
                        newTrackers.add(tracker);
                    }
                    trackers.clear();
                    trackers.addAll(newTrackers);
                    lstRecyclerView.refreshEmptyState();
                }
            }

            @Override
            public void serviceFailed(String errorReason) {
            }
        });
    }


    public void addNote(int position) {
        if(!isSent){
            showReviewNoteDialog(position);
        }else{
            AppUtils.showToast(getActivity(), INFO_PLEASE_WAIT, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The note date is the first collected entry's recorded time, or the current time when the day
     * has no log rows.
     */
    private void showReviewNoteDialog(int position) {
        final List<TrackerBase> trackerForReview = getTrackersForTheDay(position);

        final MonitoringReviewDialog reviewDialog = new MonitoringReviewDialog((BaseActivity) getActivity(), new MonitoringReviewDialog.OnSaveListener() {
            @Override
            public void saveClicked(String text) {
                AppUtils.hideKeyboard(getActivity());
                String dateTime;
                if (trackerForReview != null && !trackerForReview.isEmpty()) {
                    dateTime=trackerForReview.get(0).getEntry().getPersonalHealthRecordItemEntry().getRecordedTime();
                } else {
                    dateTime=AppUtils.getCurrentTimeMillis();
                }
                addDayNote(text,dateTime);
            }
        });

        reviewDialog.setMaxCharacters(3000);
        // A transparent window background leaves the dialog's own layout to define its visible
        // shape.
        reviewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        reviewDialog.show();
        AppUtils.showKeyboard(getActivity());
    }

    /**
     * Saves the filter choice first, so it is restored on resume. Date Range shows the fields and
     * restores the stored dates, and continues to checkDate only when isCreated is true. Each
     * preset hides the fields and sets to as today and from as today minus the period. Example:
     * Last Week on the 15th of a month gives a from date on the 8th.
     */
    public void setDateFilterBaseVisibility(String filterType, boolean isCreated) {
        AppPrefs.setMonitoringPlanTrackerFilter(filterType,getContext());
        if (filterType.trim().equalsIgnoreCase("Date Range")) {
            filterBaseDate.setVisibility(View.VISIBLE);

            setFromDate(AppPrefs.getMonitoringPlanTrackerFilterStartDate(getContext()));
            setToDate(AppPrefs.getMonitoringPlanTrackerFilterEndDate(getContext()));
            if(!isCreated)
                return;
        } else {
            DateTime toDate = new DateTime();
            // An unrecognised label keeps pastDate at today, giving a one-day range.
            DateTime pastDate = new DateTime();
            filterBaseDate.setVisibility(View.GONE);
            if (filterType.trim().equalsIgnoreCase("Last Week")) {
                pastDate = toDate.plusDays(-7);
            }else if (filterType.trim().equalsIgnoreCase("Last Month")) {
                pastDate = toDate.plusMonths(-1);
            }else if (filterType.trim().equalsIgnoreCase("Last 3 months")){
                pastDate = toDate.plusMonths(-3);
            }else if (filterType.trim().equalsIgnoreCase("Last Year")){
                pastDate = toDate.plusYears(-1);
            }

            setToDate(toDate.getDayOfMonth()+"-"+toDate.getMonthOfYear()+"-"+toDate.getYear());
            setFromDate(pastDate.getDayOfMonth()+"-"+pastDate.getMonthOfYear()+"-"+pastDate.getYear());
            // All first computes dates and then blanks both, so the request is sent with empty
            // start and end dates.
            if(filterType.trim().equalsIgnoreCase("All")){
                setToDate("");
                setFromDate("");
            }
        }
        checkDate();
    }
}
