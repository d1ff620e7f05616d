/*
 * Shows the patient's trackers for one monitoring package as graph rows, filtered by a date range
 * kept in AppPrefs. onCreateView binds the views and an adapter over the trackers list.
 * onActivityCreated reads the package and patient from the arguments and wires the date pickers.
 * onResume restores the saved filter, and setDateFilterBaseVisibility turns it into from and to
 * dates held in both the text fields and AppPrefs. checkDate then checks the dates and calls
 * getTrackersForPatient, which refills the shared list from the server. openTrackerEntry and
 * openTrackerLogDetail first run setTrackerValue, then pass the ids it sets in the public fields
 * to the next screen.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.text.TextUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringTrackerLogListAdapter;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.intent_maker.IntentFactory;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.Tracker;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.TrackersForPatient;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

public class MonitoringGraphFragment extends Fragment {
    private VerticalRecyclerView lstRecyclerView;
    /**
     * The same list instance is handed to the adapter, so getTrackersForPatient clears and refills
     * it in place; assigning a new list here would leave the adapter showing the old rows.
     */
    private List<TrackerBase> trackers;

    private RelativeLayout relDateTopFROM, relDateTopTO;
    private DropDownView dateRangeDrp;
    private FloatingEditTextExt editTextDateFROM, editTextDateTO;

    /**
     * Type codes passed to showDateDialog so the picker callback knows whether to run setFromDate
     * or setToDate.
     */
    private final int FROM_DATE = 1;
    private final int TO_DATE = 2;
    /**
     * Filled by setTrackerValue for the row being opened and read back when the intent extras are
     * built; they are reset before each fill.
     */
    public String TRACKERID = "", TRACKABLEID = "";
    public boolean HAS_ATTACHMENT = true;

    private com.privonex.health.hp.modules.consultations.monitoring.model.Package mPackage;
    private PatientProfileInfo patient;
    private LinearLayout filterBaseDate;

    /**
     * Parses both fields as dd-MM-yyyy millis, and a blank field counts as 0. If From is set and
     * To is blank, toDate stays 0, so fromDate > 0 shows the error toast and nothing is fetched.
     * If both are blank (the All filter), 0 > 0 is false and the fetch runs with empty dates.
     */
    private void checkDate() {
        long fromDate = 0;
        if (!editTextDateFROM.getText().toString().trim().isEmpty()) {
            fromDate = AppUtils.parseMillis(editTextDateFROM.getText().toString(), "dd-MM-yyyy");
        }
        long toDate = 0;
        if (!editTextDateTO.getText().toString().trim().isEmpty()) {
            toDate = AppUtils.parseMillis(editTextDateTO.getText().toString(), "dd-MM-yyyy");
        }
        if(fromDate > toDate){
            AppUtils.showToast(getActivity(), getString(R.string.error_text_form_date_greater_than_to_date), Toast.LENGTH_SHORT);
        }else{
            getTrackersForPatient(true);
        }
    }

    private void getEmployeeUserID() {

    }

    private void init(View view) {
        lstRecyclerView = view.findViewById(R.id.lstRecyclerView);
        // The layout manager goes on the inner RecyclerView from getRecyclerViewCustom, while the
        // adapter is set through the wrapper.
        lstRecyclerView.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        trackers = new ArrayList<>();
        // The adapter gets this fragment and the same trackers list that later fetches refill.
        MonitoringTrackerLogListAdapter adapter = new MonitoringTrackerLogListAdapter((BaseActivity) getActivity(), this, trackers);
        lstRecyclerView.setAdapter(adapter);

        lstRecyclerView.setInfoText(R.string.monitoring_detail_patient_log_empty_text_1,
                R.string.monitoring_detail_patient_log_empty_text_2,
                R.string.monitoring_detail_patient_log_empty_button_text);
        lstRecyclerView.setEmptyCaseImage(R.drawable.vp_monitoring_patient_tracker_empty_case_image);

        filterBaseDate = view.findViewById(R.id.filterBaseDate);
        dateRangeDrp = view.findViewById(R.id.dateRangeDrp);
        relDateTopFROM = view.findViewById(R.id.relDateTopFROM);
        relDateTopTO = view.findViewById(R.id.relDateTopTO);
        editTextDateTO = view.findViewById(R.id.editTextDateTO);
        editTextDateFROM = view.findViewById(R.id.editTextDateFROM);

        // Runs after both date fields are bound, because the dropdown's selection listener reads
        // and writes them.
        setDateFilter(dateRangeDrp);
    }

    private void setAction() {

        relDateTopFROM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(editTextDateFROM, FROM_DATE);
            }
        });

        relDateTopTO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(editTextDateTO, TO_DATE);
            }
        });
    }

    /**
     * A blank or null value is stored as null in AppPrefs rather than as an empty string, and the
     * field then shows "".
     */
    private void setFromDate(String value){
        if (value != null && !value.trim().isEmpty()) {
            AppPrefs.setMonitoringPlanTrackerFilterStartDate(value, getContext());
        } else {
            AppPrefs.setMonitoringPlanTrackerFilterStartDate(null, getContext());
        }

        editTextDateFROM.setText(value != null ? value : "");
    }

    private void setToDate(String value){
        if (value != null && !value.trim().isEmpty()) {
            AppPrefs.setMonitoringPlanTrackerFilterEndDate(value, getContext());
        } else {
            AppPrefs.setMonitoringPlanTrackerFilterEndDate(null, getContext());
        }

        editTextDateTO.setText(value != null ? value : "");
    }

    /**
     * Each string-array entry is split on commas. For an entry "A,B", A becomes the shown text and
     * B the stored object. An entry with no comma makes index [1] throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setDateFilter(final DropDownView dropdownFilter) {
        ArrayList<DropDownModel> list = new ArrayList<DropDownModel>();
        String[] strAry = getResources().getStringArray(R.array.tracker_log_filter);
        for (int index = 0; index < strAry.length; index++) {

            DropDownModel model = new DropDownModel();
            model.setObject(strAry[index].split(",")[1]);

            model.setText(strAry[index].split(",")[0]);
            list.add(model);
        }

        // The dropdown starts out showing the filter name last saved in AppPrefs.
        dropdownFilter.setText(AppPrefs.getMonitoringPlanTrackerFilter(getContext()));

        dropdownFilter.setupSelectionDialog((BaseActivity) getActivity(), list, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel selectedValue) {
                dropdownFilter.setText(selectedValue.getText());

                // Choosing Date Range fills only the blank fields: To gets today and From gets
                // three months back, both built as day-month-year with no zero padding. Dates the
                // user already entered are kept.
                if("Date Range".equalsIgnoreCase(selectedValue.getText().trim())){
                    if(editTextDateTO.getText().trim().isEmpty()){
                        DateTime toDate = new DateTime();
                        setToDate(toDate.getDayOfMonth() + "-" + toDate.getMonthOfYear() + "-"
                                + toDate.getYear());
                    }

                    if(editTextDateFROM.getText().trim().isEmpty()){
                        DateTime fromDate = new DateTime().plusMonths(-3);
                        setFromDate(fromDate.getDayOfMonth() + "-" + fromDate.getMonthOfYear() + "-"
                                + fromDate.getYear());
                    }
                }

                // isResume is false, so for Date Range this returns before checkDate and nothing
                // is fetched until a date is picked. Any other filter fetches at once.
                setDateFilterBaseVisibility(selectedValue.getText(), false);
            }
        });
    }

    /**
     * The picker opens on the field's current date, parsed as dd-MM-yyyy, or on now when the field
     * is empty.
     */
    public void showDateDialog(final FloatingEditTextExt textView, final int type) {
        Calendar cal = Calendar.getInstance();
        if (!TextUtils.isEmpty(textView.getText())) {
            cal.setTimeInMillis(AppUtils.parseMillis(textView.getText(), "dd-MM-yyyy"));
        }

        ((BaseActivity) getActivity()).showDateDialog(cal, new BaseActivity.DateSetListener() {
            @Override
            public void onDateReceive(DatePicker mDatePicker, int year, int monthOfYear, int dayOfMonth) {
                // The values from the picker callback are joined with dashes exactly as received.
                String date = dayOfMonth + "-" + monthOfYear + "-" + year;

                textView.setText(date);
                if (type == FROM_DATE) {
                    setFromDate(date);
                }else if (type == TO_DATE) {
                    setToDate(date);
                }

                // Every pick re-checks the order of the two dates and, if it is valid, fetches
                // again.
                checkDate();
            }
        });
    }

    public void getTrackersForPatient(boolean status) {

        // startDate and endDate are the raw text of the fields, so both are empty under the All
        // filter. The request asks for one page with max=100 and offset 0.
        String url = ApiEndpoints.allTrackersForPatient + "patientId=" + patient.getProfileInfo().getId()
                + "&patientUserId=" + patient.getProfileInfo().getUser().getId() + "&packageId=" + mPackage.getId()
                + "&max=100&offset=0&startDate=" + editTextDateFROM.getText().toString() + "&endDate=" + editTextDateTO.getText().toString() + "&timezoneOffset=" + AppUtils.getUtcOffset()
                + "&token=" + AppPrefs.getUserAuthToken(getActivity());
        TrackerService.getInstance().getTrackerList(status, (BaseActivity) getActivity(), new TrackerService.ServiceListener<TrackersForPatient>() {

            @Override
            public void serviceFailed(String error) {

            }

            @Override
            public void serviceSuccess(TrackersForPatient dataInfo) {
                // Only a response whose status is true changes the list. A false or null status
                // leaves the current rows as they are.
                if (dataInfo.getStatus() != null && dataInfo.getStatus()) {
                    // The unit settings are saved only while the activity is alive. The list is
                    // still refilled either way.
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        AppPrefs.setUserUnitSettings(dataInfo.getUserSettings().toString(), getActivity());
                    }

                    // The list is cleared before it is refilled so rows from an earlier fetch are
                    // not duplicated.
                    trackers.clear();
                    if (dataInfo.getTrackers() != null && !dataInfo.getTrackers().isEmpty()) {
                        for (Tracker tracker : dataInfo.getTrackers()) {
                            TrackerBase temp = new TrackerBase();
                            temp.setViewType(MonitoringTrackerLogListAdapter.TRACKER_GRAPH_ROW);
                            if (tracker.getTracker() != null) {
                                // When a tracker carries a nested tracker, both are passed to
                                // AppUtils.copyTrackerFields, nested one first, before the row is
                                // stored.
                                AppUtils.copyTrackerFields(tracker.getTracker(), tracker);
                            }

                            temp.setTracker(tracker);
                            trackers.add(temp);
                        }
                    }

                    // The only view refresh after the list is refilled in place.
                    lstRecyclerView.refreshEmptyState();
                }
            }
        }, url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // The keys "package" and "patient" must match the caller's bundle.
            // getTrackersForPatient and the open methods dereference both values, and this runs
            // before the onResume that triggers the first fetch.
            mPackage = (com.privonex.health.hp.modules.consultations.monitoring.model.Package) getArguments().getSerializable("package");
            patient = (PatientProfileInfo) getArguments().getSerializable("patient");
        }
        setAction();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches only when the tracker entry screen started by openTrackerEntry returns
        // RESULT_OK with the shared request code.
        if (requestCode == MonitoringPatientActivity.REQUEST_CODE_TRACKER_ENTRY && resultCode == Activity.RESULT_OK) {
            getTrackersForPatient(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.vp_fragment_monitoring_graph, container, false);
        // init runs only while the fragment is attached to an activity, since it casts
        // getActivity() to BaseActivity and uses its resources.
        if (getActivity() != null && this.isAdded()) {
            init(view);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        dateRangeDrp.setText(AppPrefs.getMonitoringPlanTrackerFilter(getContext()));

        // isResume is true, so every resume ends in checkDate and a fetch, including the Date
        // Range filter and a return from the log detail screen.
        setDateFilterBaseVisibility(AppPrefs.getMonitoringPlanTrackerFilter(getContext()), true);
    }

    public void openTrackerEntry(int position) {
        // Must run before the extras are built so the public id fields describe this row and not
        // the one opened before.
        setTrackerValue(position);
        Tracker mTracker = trackers.get(position).getTracker();

        // IntentFactory is keyed by the trackable id, or by the tracker id when there is none. A
        // null intent means no entry screen exists, and the method returns quietly.
        Intent intent = new IntentFactory((BaseActivity) getActivity()).getTrackerIntent(mTracker.getTrackableId() != null ? mTracker.getTrackableId() : mTracker.getId());
        if (intent == null) {
            return;
        }

        intent.putExtra("TYPE", mTracker.getName());
        intent.putExtra("TRACKER_ID", TRACKERID);
        intent.putExtra("TRACKABLEID", TRACKABLEID);
        intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
        intent.putExtra("PATIENTUSER_ID", patient.getProfileInfo().getUser().getId());
        intent.putExtra("patientId", patient.getProfileInfo().getId());

        intent.putExtra("CAN_ADD_READING", mTracker.getCanAddReadings());

        startActivityForResult(intent, MonitoringPatientActivity.REQUEST_CODE_TRACKER_ENTRY);
    }

    public void filterTracker(){
    }

    /**
     * Started without a result, so no refetch happens here, but the onResume that follows fetches
     * again.
     */
    public void openTrackerLogDetail(int position) {
        setTrackerValue(position);
        Tracker mTracker = trackers.get(position).getTracker();

        Intent intent = new Intent(getActivity(), TrackerLogActivity.class);
        intent.putExtra("TRACKERID", TRACKERID);
        intent.putExtra("TRACKABLEID", TRACKABLEID);
        intent.putExtra("TRACKERNAME", mTracker.getName());
        intent.putExtra("PATIENTUSER_ID", patient.getProfileInfo().getUser().getId());
        intent.putExtra("PATIENT_ID", patient.getProfileInfo().getId());
        intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
        intent.putExtra("CAN_ADD_READING", mTracker.getCanAddReadings());
        intent.putExtra("patient", patient);
        intent.putExtra("CAN_REVIEW", true);
        intent.putExtra("source", 1);
        intent.putExtra("packageId", mPackage.getId());
        startActivity(intent);
    }

    /**
     * Saves the filter name first, so onResume and the dropdown show it next time. Date Range
     * shows the date row and reloads the saved dates. Any other filter hides the row and builds a
     * range that ends today.
     */
    public void setDateFilterBaseVisibility(String dateFilter, boolean isResume) {
        AppPrefs.setMonitoringPlanTrackerFilter(dateFilter, getContext());

        if(dateFilter.equalsIgnoreCase("Date Range")){
            filterBaseDate.setVisibility(View.VISIBLE);

            setFromDate(AppPrefs.getMonitoringPlanTrackerFilterStartDate(getContext()));
            setToDate(AppPrefs.getMonitoringPlanTrackerFilterEndDate(getContext()));

            if(!isResume){
                return;
            }
        }else{
            // Both start at now, so a name that matches none of the branches below gives a range
            // from today to today.
            DateTime toDate = new DateTime();
            DateTime fromDate = new DateTime();

            filterBaseDate.setVisibility(View.GONE);

            if (dateFilter.equalsIgnoreCase("Last Week")) {
                // Last Week, for example, sets From to seven days before the To date, which is
                // today.
                fromDate = toDate.plusDays(-7);
            } else if (dateFilter.equalsIgnoreCase("Last Month")) {
                fromDate = toDate.plusMonths(-1);
            } else if (dateFilter.equalsIgnoreCase("Last 3 months")) {
                fromDate = toDate.plusMonths(-3);
            } else if (dateFilter.equalsIgnoreCase("Last Year")) {
                fromDate = toDate.plusYears(-1);
            }

            setToDate(toDate.getDayOfMonth() + "-" + toDate.getMonthOfYear() + "-"
                    + toDate.getYear());
            setFromDate(fromDate.getDayOfMonth() + "-" + fromDate.getMonthOfYear() + "-"
                    + fromDate.getYear());

            // All still writes the computed dates, then blanks both fields and nulls both prefs.
            // checkDate then sees 0 and 0 and fetches with no date bounds.
            if (dateFilter.equalsIgnoreCase("All")) {
                setToDate("");
                setFromDate("");
            }
        }

        // Reached for every filter except Date Range, and for Date Range only when called from
        // onResume.
        checkDate();

    }

    /**
     * Copies the ids of the item at position into the public fields. A null trackerId or
     * hasAttachment keeps the field default, and the trackable id falls back to the tracker's own
     * id. Any exception, such as a bad position, leaves the remaining fields at their defaults.
     */
    public void setTrackerValue(int position) {
        TRACKERID = "";
        TRACKABLEID = "";
        HAS_ATTACHMENT = true;
        try{
            if (trackers.get(position).getTracker().getTrackerId() != null) {
                TRACKERID = trackers.get(position).getTracker().getTrackerId();
            }

            TRACKABLEID = trackers.get(position).getTracker().getTrackableId() != null ? trackers.get(position).getTracker().getTrackableId() : trackers.get(position).getTracker().getId();

            if (trackers.get(position).getTracker().getHasAttachment() != null) {
                HAS_ATTACHMENT = trackers.get(position).getTracker().getHasAttachment();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
